/*
 * Declares endpoint path constants and the Retrofit interface for authentication: password login,
 * SMS-code verification, token refresh, and registering or removing the Firebase push token. Paths
 * written as "api/v1" plus a constant are relative, so Retrofit resolves them against the base
 * URL's path. Paths starting with "/" resolve from the host root.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.FirebaseToken
import com.qualavan.fasol_b2b_app_android.model.data_models.LoginModel
import com.qualavan.fasol_b2b_app_android.model.data_models.RefreshToken
import com.qualavan.fasol_b2b_app_android.model.data_models.TokenModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VerificationModel

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST

const val CHECK_SMS_CODE_TAG = "/auth/verify-sms-code"
const val GET_CONTRACTS_TAG = "/franchisee/me/contracts"
/**
 * This constant embeds a query string, unlike the others.
 */
const val GET_DISCOUNTS_TAG = "api/v1/news?isPromotion=true"
/**
 * Equal to GET_USER_STORE_TAG, so both store calls hit the same URL.
 */
const val GET_DISTRICT_STORES_TAG = "/stores/my"
const val GET_NEAR_STORES = "/stores/nearest"
const val GET_NEWS_FILES_TAG = "api/v1/news/files"
const val GET_NEWS_LIST_TAG = "/api/v1/news/{id}"
const val GET_NEWS_TAG = "api/v1/news"
const val GET_NOTIFICATION_TAG = "/api/v1/notification-messages"
const val GET_OBLIGATIONS_TAG = "/franchisee/me/obligations"
const val GET_PRODUCT_IMAGE_TAG = "/products/by-ean/{ean}/images"
const val GET_PRODUCT_TAG = "/products/by-ean/{ean}"
const val GET_USER_INFO_TAG = "/users/me"
const val GET_USER_STORE_TAG = "/stores/my"
const val SIGN_IN_TAG = "/auth/login"
const val SIGN_IN_WITH_REFRESH_TAG = "/auth/refresh-token"

interface FasolApi {
    /**
     * The response body is discarded; tokens arrive only from checkSmsCode or a refresh.
     */
    @POST("api/v1$SIGN_IN_TAG")
    fun signIn(@Body userData: LoginModel): Single<Unit>

    @POST("api/v1$SIGN_IN_WITH_REFRESH_TAG")
    fun signInWithRefresh(@Body refreshToken: RefreshToken): Single<TokenModel>

    @POST("api/v1$CHECK_SMS_CODE_TAG")
    fun checkSmsCode(@Body verify: VerificationModel): Single<TokenModel>

    /**
     * Same endpoint as signInWithRefresh, but it returns a Call, so it can run synchronously with
     * execute() outside an Rx chain.
     */
    @POST("api/v1$SIGN_IN_WITH_REFRESH_TAG")
    fun refreshTokens(@Body refreshToken: RefreshToken): Call<TokenModel>

    @POST("/api/v1/users/refresh-fb-token")
    fun refreshFirebaseToken(@Body firebaseToken: FirebaseToken): Completable

    @DELETE("/api/v1/users/fb-token")
    fun deleteFirebaseToken(): Completable
}
