/*
 * Fetches the user profile, contracts, cashback and obligations over the network, and caches the
 * profile and contracts in local DAOs that screens observe through the load methods. Each update,
 * get and logout method returns a cold Flow that emits one Resource when collected. That Resource
 * is Success with the mapped body, or Fail wrapping either an HttpException for an unsuccessful
 * response or any error thrown along the way. The cache is written only after a successful
 * response, so observers of loadUserInfo and loadContracts see fresh data only once an update
 * succeeds.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.cache.BannersDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.ContractsDao
import com.qualavan.fasol_b2b_app_android.data.main.cache.UserInfoDao
import com.qualavan.fasol_b2b_app_android.data.main.mapper.toContractModel
import com.qualavan.fasol_b2b_app_android.data.main.mapper.toUserInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.network.ObligationRequestModel
import com.qualavan.fasol_b2b_app_android.data.main.network.CashBackApi
import com.qualavan.fasol_b2b_app_android.data.main.network.FrancheiseApi
import com.qualavan.fasol_b2b_app_android.data.main.network.UserInfoApi
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContentModel
import com.qualavan.fasol_b2b_app_android.model.data_models.withType
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference

import java.util.Calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

internal class UserInfoRepositoryImpl(
    private val userInfoApi: UserInfoApi,
    private val francheiseApi: FrancheiseApi,
    private val cashBackApi: CashBackApi,
    private val userInfoDao: UserInfoDao,
    private val contractsDao: ContractsDao,
    private val bannersDao: BannersDao,
) : UserInfoRepository {


    /**
     * A null body throws at the !! and becomes Fail through getOrElse, so nothing is cached in
     * that case.
     */
    override suspend fun updateUserInfo(): Flow<Resource<UserInfoModel>> = flow {
        emit(
            runCatching {
                val response = userInfoApi.getUserInfo()
                if (!response.isSuccessful) {
                    // The labelled return makes Fail the value of runCatching instead of leaving
                    // the flow builder.
                    return@runCatching Resource.Fail(HttpException(response))
                } else {
                    val model = response.body()!!.toUserInfoModel()
                    // The model is stored before Success is emitted, so the loadUserInfo flow can
                    // already carry the new profile.
                    userInfoDao.insertUser(model)
                    Resource.Success(model)
                }
            }.getOrElse { Resource.Fail(it) }
        )
    }

    /**
     * This only reads the cache, and it emits null while no user is stored; the cache changes only
     * through updateUserInfo.
     */
    override fun loadUserInfo(): Flow<UserInfoModel?> = userInfoDao.getUserInfo()

    override suspend fun updateUserContractsInfo(): Flow<Resource<List<ContractInfoModel>>> =
        flow {
            emit(
                runCatching {
                    val response = francheiseApi.getContracts()
                    if (!response.isSuccessful) {
                        return@runCatching Resource.Fail(HttpException(response))
                    } else {
                        val body = response.body()!!.toContractModel()
                        // Clearing the table first means contracts missing from the new response
                        // are not left behind. If the insert then throws, the table stays empty
                        // and Fail is emitted.
                        contractsDao.deleteAllContracts()
                        contractsDao.insertContracts(body.toTypedArray())
                        Resource.Success(body)
                    }
                }.getOrElse { Resource.Fail(it) }
            )
        }

    /**
     * This reads the cache only and is refreshed by updateUserContractsInfo.
     */
    override fun loadContracts(): Flow<List<ContractInfoModel>> = contractsDao.getContracts()

    override suspend fun getCashBackInfo(): Flow<Resource<CashbackModel>> = flow {

        // The try/catch gives the same result as runCatching in the other methods: any thrown
        // error becomes Fail.
        val resource = try {
            // Passing false means the ContentModel is sent without withType applied.
            val contentModel = getContent(UserPreference.getCardHolderId(), false)
            val response = cashBackApi.getCashback(RepositoryImpl.PROCESS_ID, contentModel)
            if (response.isSuccessful) Resource.Success(response.body()!!) else Resource.Fail(
                HttpException(response)
            )
        } catch (e: Throwable) {
            Resource.Fail(e)
        }
        emit(resource)
    }

    // Date range in M/d/yyyy: from "1/1/<year>" (month set to index 1, printed without +1) up to today.
    private fun getContent(customerNumber: String, redemption: Boolean): ContentModel {

        val calendar = Calendar.getInstance()

        // Worked example: on 15 March 2024, to is "3/15/2024" and from is "1/1/2024". The year is
        // never changed, so the range always starts in the current year.
        val to = "${calendar.get(Calendar.MONTH) + 1}/" +
                "${calendar.get(Calendar.DAY_OF_MONTH)}/" +
                "${calendar.get(Calendar.YEAR)}"

        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, 1)


        val from = "${calendar.get(Calendar.MONTH)}/" +
                "${calendar.get(Calendar.DAY_OF_MONTH)}/" +
                "${calendar.get(Calendar.YEAR)}"

        val model = ContentModel(
            toDate = to,
            fromDate = from,
            cardholderId = customerNumber
        )

        // Only the redemption variant goes through withType; the plain model is returned
        // otherwise.
        return if (redemption) model.withType() else model

    }

    override fun logoutUser(): Flow<Resource<Unit>> = flow {

        emit(
            runCatching {
                // The server call comes first, so a failed or thrown request leaves the
                // preferences and every local table untouched.
                val response = userInfoApi.deleteFirebaseToken()
                if (!response.isSuccessful) {
                    return@runCatching Resource.Fail(HttpException(response))
                } else {
                    // Preferences and all three tables are cleared together, so no cached profile,
                    // contract or banner outlives the session.
                    UserPreference.clearUserData()
                    contractsDao.deleteAllContracts()
                    userInfoDao.deleteUserInfo()
                    bannersDao.deleteBanners()
                    Resource.Success(Unit)
                }
            }.getOrElse { Resource.Fail(it) }
        )
    }

    /**
     * Nothing is cached here. The request fields are passed straight to the API, and the result is
     * always fetched fresh.
     */
    override suspend fun getObligations(data: ObligationRequestModel): Flow<Resource<ObligationsDataModel>> =
        flow {
            val resource = try {
                val response = userInfoApi.getObligations(
                    year = data.year,
                    month = data.month,
                    contractId = data.contractId,
                    contractNumber = data.contractNumber,
                )
                if (response.isSuccessful) Resource.Success(response.body()!!) else {
                    Resource.Fail(HttpException(response))
                }
            } catch (e: Throwable) {
                Resource.Fail(e)
            }
            emit(resource)
        }
}
