/*
 * Retrofit endpoint that POSTs a ContentModel as the request body, with process_id added to the
 * query string, and wraps the CashbackModel reply in Response.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContentModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface CashBackApi {
    @POST("api/v1/cashback_info_request")
    suspend fun getCashback(
        @Query("process_id") process_id: Int,
        @Body content: ContentModel
    ): Response<CashbackModel>
}
