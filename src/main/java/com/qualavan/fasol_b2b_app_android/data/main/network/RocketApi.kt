/*
 * Retrofit RocketCreds endpoint; the leading slash resolves from the host root, dropping any base
 * URL path.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.RocketCreds
import retrofit2.Response
import retrofit2.http.GET

interface RocketApi {

    @GET("/api/v1/users/rocketdata")
    suspend fun getRocketData(): Response<RocketCreds>
}
