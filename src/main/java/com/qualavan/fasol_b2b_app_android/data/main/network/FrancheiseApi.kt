/*
 * Retrofit GET of the franchisee/me/contracts path, taking no parameters and returning
 * ContractsDataModel wrapped in Response.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.ContractsDataModel
import retrofit2.Response
import retrofit2.http.GET

interface FrancheiseApi {
    @GET("api/v1/franchisee/me/contracts")
    suspend fun getContracts(): Response<ContractsDataModel>
}
