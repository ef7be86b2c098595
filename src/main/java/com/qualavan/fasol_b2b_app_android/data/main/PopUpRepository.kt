/*
 * Contract for pop-up display: fetch the first pop-up as a Resource flow, decide with
 * shouldShowPopUp, and record the shown id and time.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.model.data_models.FirstPopUpResponseModel
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import kotlinx.coroutines.flow.Flow

interface PopUpRepository {
    suspend fun getFirstPopUp(): Flow<Resource<FirstPopUpResponseModel>>
    fun saveShownPopUp(id: String)
    suspend fun shouldShowPopUp(interval: Double, id: String): Boolean
    suspend fun setTimeForPopUpIsShown(timeInMillis: Long)
}
