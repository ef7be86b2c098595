/*
 * Retrofit endpoints under the me paths: monthly obligations for one contract, the user profile,
 * and deleting the Firebase token, each wrapped in Response.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserModel
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Query

interface UserInfoApi {

    @GET("api/v1/franchisee/me/obligations")
    suspend fun getObligations(
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("contractNumber") contractNumber: String,
        @Query("contractId") contractId: String
    ): Response<ObligationsDataModel>

    @GET("api/v1/users/me")
    suspend fun getUserInfo(): Response<UserModel>

    /**
     * The leading slash resolves from the host root, unlike this interface's other two paths.
     */
    @DELETE("/api/v1/users/fb-token")
    suspend fun deleteFirebaseToken(): Response<Unit>
}
