/*
 * Fetches the first pop-up from the API and decides locally whether to show it, using values kept
 * in UserPreference. Callers fetch the pop-up and ask shouldShowPopUp with its interval and id.
 * After showing it, they record the time and id, which later checks read back.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.network.PopUpApi
import com.qualavan.fasol_b2b_app_android.model.data_models.FirstPopUpResponseModel
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import java.util.Calendar

class PopUpRepositoryImpl(private val popUpApi: PopUpApi) : PopUpRepository {
    /**
     * Emits one Resource: Success with the body, or Fail for a non-successful HTTP status or any
     * thrown error, including a null body.
     */
    override suspend fun getFirstPopUp() = flow<Resource<FirstPopUpResponseModel>>{
        try {
            with(popUpApi.getFirstPopUp()){
                if (isSuccessful){
                    Resource.Success(body()!!)
                } else {
                    Resource.Fail(HttpException(this))
                }
            }
        } catch (ex: Throwable){
            Resource.Fail(ex)
        }.let {
            emit(it)
        }
    }



    override suspend fun setTimeForPopUpIsShown(timeInMillis: Long) {
        UserPreference.popUpIsShownTimeMilies = timeInMillis
    }

    /**
     * Writes id into the preference that doesPopUpIdSaved later splits on commas.
     */
    override fun saveShownPopUp(id: String){
        UserPreference.popUpIsShownIds = id
    }

    private fun doesPopUpIdSaved(id: String): Boolean{
        return UserPreference.popUpIsShownIds.split(",").contains(id)
    }

    /**
     * Both conditions must hold. The time since the last stored show must exceed interval times
     * RepositoryImpl.ONE_DAY, and the id must not be among the saved ones. With interval 0, any
     * positive elapsed time passes, so only the id check decides.
     */
    override suspend fun shouldShowPopUp(interval: Double, id: String) =
            ((Calendar.getInstance().timeInMillis - UserPreference.popUpIsShownTimeMilies) > interval * RepositoryImpl.ONE_DAY)
                    && !doesPopUpIdSaved(id)
}
