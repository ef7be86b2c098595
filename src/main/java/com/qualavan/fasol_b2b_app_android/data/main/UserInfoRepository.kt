/*
 * Contract for user account data. Suspending update and fetch calls return flows of Resource, so
 * callers get success or failure. The non-suspending load calls return plain flows of
 * UserInfoModel or contracts. logoutUser also reports through a Resource flow.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.network.ObligationRequestModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import kotlinx.coroutines.flow.Flow

interface UserInfoRepository {
    suspend fun getCashBackInfo(): Flow<Resource<CashbackModel>>
    suspend fun getObligations(data: ObligationRequestModel): Flow<Resource<ObligationsDataModel>>
    suspend fun updateUserInfo(): Flow<Resource<UserInfoModel>>
    suspend fun updateUserContractsInfo(): Flow<Resource<List<ContractInfoModel>>>
    /**
     * The nullable element means subscribers must handle the case where no user info is present.
     */
    fun loadUserInfo(): Flow<UserInfoModel?>
    fun loadContracts(): Flow<List<ContractInfoModel>>
    fun logoutUser(): Flow<Resource<Unit?>>
}
