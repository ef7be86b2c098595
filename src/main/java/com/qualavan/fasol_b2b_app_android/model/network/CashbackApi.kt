/*
 * Retrofit interface with one POST call that sends a ContentModel body plus a process_id query
 * parameter and emits one CashbackModel.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContentModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface CashbackApi {

    @POST("api/v1/cashback_info_request")
    fun getCashback(
        @Query("process_id") process_id: Int,
        @Body content: ContentModel
    ): Single<CashbackModel>

}
