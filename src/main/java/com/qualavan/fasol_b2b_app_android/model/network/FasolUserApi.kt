/*
 * Declares the franchisee-facing endpoints: contracts and monthly obligations, the user's stores,
 * profile, product lookup by EAN within a store, nearby stores by coordinates, credit card,
 * inspections, and activity tracking. Most paths are relative to the base URL. Inspections and
 * activity tracking use paths that resolve from the host root.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.ContractsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CreditCardModel
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksResponse
import com.qualavan.fasol_b2b_app_android.model.data_models.NearProductStore
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductImageData
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductStore
import com.qualavan.fasol_b2b_app_android.model.data_models.StoresDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserModel

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FasolUserApi {

    @GET("api/v1$GET_CONTRACTS_TAG")
    fun getContracts(): Single<ContractsDataModel>

    /**
     * Obligations are narrowed to one year and month and need both the contract number and the
     * contract id.
     */
    @GET("api/v1$GET_OBLIGATIONS_TAG")
    fun getObligations(
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("contractNumber") contractNumber: String,
        @Query("contractId") contractId: String
    ): Single<ObligationsDataModel>

    /**
     * Calls the same URL as getDistrictStores, because both path constants equal "/stores/my".
     */
    @GET("api/v1$GET_USER_STORE_TAG")
    fun getMyStore(): Single<StoresDataModel>

    @GET("api/v1$GET_USER_INFO_TAG")
    fun getUserInfo(): Single<UserModel>

    /**
     * The EAN fills the path, and storeNumber selects which store's data is returned.
     */
    @GET("api/v1$GET_PRODUCT_TAG")
    fun getProduct(
        @Path("ean") code: String,
        @Query("storeNumber") storeNumber: String
    ): Single<ProductStore>

    /**
     * The query keys are sent exactly as written, including "longtitude". The radius is sent as a
     * whole number.
     */
    @GET("api/v1$GET_NEAR_STORES")
    fun getNearStores(
        @Query("latitude") lat: Double,
        @Query("longtitude") longitude: Double,
        @Query("searchRadius") radius: Long
    ): Single<NearProductStore>

    @GET("api/v1$GET_DISTRICT_STORES_TAG")
    fun getDistrictStores(): Single<StoresDataModel>

    @GET("api/v1$GET_PRODUCT_IMAGE_TAG")
    fun getProductImages(
        @Path("ean") code: String,
        @Query("storeNumber") storeNumber: String
    ): Single<ProductImageData>

    @GET("api/v1/credit-card")
    fun getCreditCardInfo(): Single<CreditCardModel>

    /**
     * Retrofit repeats franchiseeNumbers once per list element, and an empty list adds no
     * parameter.
     */
    @GET("/api/v1/inspections")
    fun getMyChecks(
        @Query("franchiseeNumbers") items: List<String>
    ): Single<MyChecksResponse>

    /**
     * POST with no body; only success or failure is reported.
     */
    @POST("/api/v1/track-user-activity")
    fun sendFactOfUse() : Completable
}
