/*
 * Retrofit endpoint returning banners for one category; non-2xx replies arrive inside Response
 * instead of throwing.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.BannersModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface BannerApi {
    @GET("api/v1/banners")
    suspend fun getBanners(@Query("category") category: String): Response<BannersModel>
}
