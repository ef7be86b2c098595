/*
 * Retrofit endpoint for first pop-ups; category=first-popup is hard-coded in the path, so callers
 * pass nothing.
 */
package com.qualavan.fasol_b2b_app_android.data.main.network

import com.qualavan.fasol_b2b_app_android.model.data_models.FirstPopUpResponseModel
import retrofit2.Response
import retrofit2.http.GET

interface PopUpApi {
    @GET("api/v1/popups?category=first-popup")
    suspend fun getFirstPopUp(): Response<FirstPopUpResponseModel>
}
