/*
 * Retrofit interface for banners: one GET call with a category query parameter, emitting a single
 * BannersModel.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.BannersModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface BannersApi {

    @GET("api/v1/banners")
    fun getBanners(@Query("category") category: String): Single<BannersModel>

}
