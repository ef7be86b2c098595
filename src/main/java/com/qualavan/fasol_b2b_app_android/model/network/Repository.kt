/*
 * Defines the app's data-access contract over the Retrofit APIs. Most calls return RxJava Single
 * or Completable for asynchronous use. refreshTokens, the pop-up helpers, getAdList and
 * sendFactOfUse are plain calls instead. Several methods return shapes different from the raw API:
 * login, verification and refresh give Unit, and store, image, product and inspection results are
 * unwrapped or remapped. Arguments the API needs but these signatures omit, such as the refresh
 * token, store number and search radius, must come from the implementation.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.model.data_models.AdModel
import com.qualavan.fasol_b2b_app_android.model.data_models.BannersModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContractsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CreditCardModel
import com.qualavan.fasol_b2b_app_android.model.data_models.FirebaseToken
import com.qualavan.fasol_b2b_app_android.model.data_models.LoginModel
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel
import com.qualavan.fasol_b2b_app_android.model.data_models.News
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationCount
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel
import com.qualavan.fasol_b2b_app_android.model.data_models.TokenModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserStoresModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VerificationModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherResponseModel

import io.reactivex.Completable
import io.reactivex.Single

import java.io.IOException

interface Repository {
    /**
     * Takes no token, so the implementation supplies the stored refresh token.
     */
    fun signInWithRefresh(): Single<Unit>
    fun login(userData: LoginModel): Single<Unit>
    /**
     * Yields Unit, so callers learn only success or failure and never see the TokenModel.
     */
    fun checkSmsCode(data: VerificationModel): Single<Unit>
    /**
     * Synchronous and nullable, matching FasolApi.refreshTokens' Call. Network failures surface as
     * IOException for Java callers.
     */
    @Throws(IOException::class)
    fun refreshTokens(): TokenModel?
    fun getVouchers(): Single<VoucherResponseModel>
    fun getAllNotification(offset: Int,
                           limit: Int
    ): Single<NotificationDataModel>
    fun getContracts(): Single<ContractsDataModel>
    fun getObligations(
        year: Int,
        month: Int,
        contractNumber: String,
        contractId: String
    ): Single<ObligationsDataModel>
    /**
     * There is no radius parameter, and the result is a plain store list rather than the API's
     * NearProductStore.
     */
    fun getNearStore(lat: Double, longtitude: Double): Single<List<StoreModel>>
    fun getDiscounts(offset: Int,
                     limit: Int,
                     timezone: String
    ): Single<NewsDataModel>
    fun getFirstBanners(): Single<BannersModel>
    fun getChargeCashbackInfo(customerNumber: String): Single<CashbackModel>
    fun getWithdrawCashbackInfo(customerNumber: String): Single<CashbackModel>
    /**
     * There is no store number argument, and the result is nullable.
     */
    fun getProductImages(code: String): Single<String?>
    fun refreshFirebaseToken(firebaseToken: FirebaseToken): Completable
    fun getDistrictStore(): Single<UserStoresModel>
    fun deleteFirebaseToken(): Completable
    fun deleteNotification(id: String): Completable
    fun getAdList(): List<AdModel>
    /**
     * Works with setTimeForPopUpIsShown, which records a millisecond timestamp.
     */
    fun shouldShowPopUp(interval: Double): Boolean
    fun setTimeForPopUpIsShown(millies: Long)
    fun getBanners(type : String): Single<BannersModel>
    fun getUserInfo(): Single<UserModel>
    fun getUserStore(): Single<UserStoresModel>
    fun getCreditCardInfo(): Single<CreditCardModel>
    /**
     * Nullable product, looked up without a caller-supplied store number.
     */
    fun getProduct(code: String): Single<ProductData?>
    fun getNotificationCount(): Single<NotificationCount>
    fun getNews(offset: Int, limit: Int, timezone: String): Single<NewsDataModel>
    fun getNewsById(id: String): Single<News>
    /**
     * Returns MyChecksModel items rather than the API's MyChecksResponse.
     */
    fun getMyChecksInfo(franchaisIds: List<String>): Single<List<MyChecksModel>>
    /**
     * Returns nothing, so callers get no completion or error signal.
     */
    fun sendFactOfUse()
}
