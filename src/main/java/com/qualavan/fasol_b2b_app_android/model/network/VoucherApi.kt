/*
 * A single GET endpoint fetching vouchers, with its path resolved relative to the Retrofit base
 * URL.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherResponseModel

import io.reactivex.Single

import retrofit2.http.GET

interface VoucherApi {
    @GET("api/v1/vouchers")
    fun getVouchers() : Single<VoucherResponseModel>
}
