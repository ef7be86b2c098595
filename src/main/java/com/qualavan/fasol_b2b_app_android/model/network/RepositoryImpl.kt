/*
 * Wraps the app's Retrofit service interfaces in RxJava streams for the rest of the app, plus a
 * few local helpers for ads, pop-up timing and cashback date ranges. Almost every network call
 * subscribes on the io scheduler and delivers its result on the Android main thread. Several calls
 * write to UserPreference as a side effect, and later calls read from it. checkSmsCode and
 * signInWithRefresh store tokens, and getUserStore stores the store number that getProduct and
 * getProductImages then send. The cashback methods share one private path that builds a dated
 * ContentModel per request.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.AdModel
import com.qualavan.fasol_b2b_app_android.model.data_models.BannersModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContentModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ContractsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CreditCardModel
import com.qualavan.fasol_b2b_app_android.model.data_models.FirebaseToken
import com.qualavan.fasol_b2b_app_android.model.data_models.LoginModel
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel
import com.qualavan.fasol_b2b_app_android.model.data_models.NearProductStore
import com.qualavan.fasol_b2b_app_android.model.data_models.News
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationCount
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationsDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductImageData
import com.qualavan.fasol_b2b_app_android.model.data_models.RefreshToken
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel
import com.qualavan.fasol_b2b_app_android.model.data_models.StoresDataModel
import com.qualavan.fasol_b2b_app_android.model.data_models.TokenModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserModel
import com.qualavan.fasol_b2b_app_android.model.data_models.UserStoresModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VerificationModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherResponseModel
import com.qualavan.fasol_b2b_app_android.model.data_models.withType
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class RepositoryImpl : Repository {

    /**
     * The response is passed through unchanged and no tokens are stored here, unlike checkSmsCode.
     * Where subscribeOn sits in the chain does not matter; observeOn only moves the downstream
     * delivery to the main thread.
     */
    override fun login(userData: LoginModel) =
        fasolApi.signIn(userData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun checkSmsCode(data: VerificationModel) =
        fasolApi.checkSmsCode(data).map {
            // A null token from the server is saved as an empty string rather than kept as the
            // previous value. The stream then maps to Unit, so callers only learn success or
            // failure.
            UserPreference.accessToken = it.accessToken ?: ""
            UserPreference.refreshToken = it.refreshToken ?: ""
            Unit
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun signInWithRefresh() =
        fasolApi.signInWithRefresh(RefreshToken()).map {
            UserPreference.accessToken = it.accessToken ?: ""
            UserPreference.refreshToken = it.refreshToken ?: ""
            Unit
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    /**
     * Runs synchronously with execute() and blocks the calling thread, so it must not be called on
     * the main thread. It returns Retrofit's body(), which is null for an unsuccessful HTTP
     * response.
     */
    override fun refreshTokens() = fasolApi.refreshTokens(RefreshToken()).execute().body()

    override fun getUserInfo() =
        userApi.getUserInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getUserStore() =
        userApi.getMyStore()
            .map {
                // The home store becomes both the default store and the current store. Missing
                // values become 0 and "". This map runs before observeOn, so the preferences are
                // written on the io thread.
                UserPreference.userDefaultStore = it.data.homeStore.storeNumber ?: 0
                UserPreference.userDefaultStoreAddress = it.data.homeStore.address ?: ""
                UserPreference.storeNumber = it.data.homeStore.storeNumber ?: 0
                UserPreference.storeAddress = it.data.homeStore.address ?: ""
                it.data
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getProduct(code: String) =
        userApi.getProduct(code = code, storeNumber = UserPreference.storeNumber.toString())
            .map {
                it.data
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getProductImages(code: String) =
        userApi.getProductImages(code = code, storeNumber = UserPreference.storeNumber.toString())
            .map {
                // Only the first image is returned; none gives an empty url, which shows no image.
                it.data?.images?.firstOrNull() ?: ""
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getDistrictStore() =
        userApi.getDistrictStores()
            .map {
                it.data
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getNearStore(lat: Double, lng: Double) =
        userApi
            .getNearStores(lat = lat, longitude = lng, radius = 30000)
            .map { stores ->
                stores.map()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getContracts() =
        userApi.getContracts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getObligations(year: Int, month: Int, contractNumber: String, contractId: String) =
        userApi
            .getObligations(
                year = year,
                month = month,
                contractNumber = contractNumber,
                contractId = contractId
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getNews(
        offset: Int,
        limit: Int,
        timezone: String
    ) = newsApi.getNews(
        offset = offset,
        limit = limit,
        timezone = timezone
    )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    override fun getNewsById(id: String) =
        newsApi.getNewsById(id = id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getDiscounts(
        offset: Int,
        limit: Int,
        timezone: String
    ) =
        newsApi.getDiscounts(
            isPromotion = true,
            offset = offset,
            limit = limit,
            timezone = timezone
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getAllNotification(offset: Int, limit: Int) =
        notificationApi.getNotificationList(offset, limit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getNotificationCount() =
        notificationApi.getNotificationCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun deleteFirebaseToken() = fasolApi.deleteFirebaseToken()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    override fun deleteNotification(id: String) = notificationApi.deleteNotification(id = id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    override fun refreshFirebaseToken(firebaseToken: FirebaseToken) =
        fasolApi.refreshFirebaseToken(firebaseToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    /**
     * Charge and withdraw differ only in redemptionFlag. That flag decides whether getContent
     * applies withType() to the request content.
     */
    override fun getChargeCashbackInfo(customerNumber: String): Single<CashbackModel> =
        getCashbackInfo(customerNumber, false)

    override fun getWithdrawCashbackInfo(customerNumber: String): Single<CashbackModel> =
        getCashbackInfo(customerNumber, true)

    override fun sendFactOfUse() {
        // Fire-and-forget: both the success and error handlers are empty and the Disposable is not
        // kept, so the caller gets no result and any failure is dropped.
        userApi.sendFactOfUse()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * Builds the same fixed list on every call without any network access. Each entry pairs a
     * drawable, a target URL, a type key and a string resource.
     */
    override fun getAdList(): List<AdModel> {
        return listOf(
            AdModel(R.drawable.ic_training, "https://learning.example/", "TRAINING", R.string.ad_training_portal),
            AdModel(R.drawable.ic_mshop, "http://traders.example/", "MSHOP", R.string.ad_mshop),
            AdModel(R.drawable.ic_discount,  "https://www.retail.example/akcii?from=under_search", "DISCOUNT", R.string.ad_discount),
            AdModel(R.drawable.ic_ad_market, "https://kontur.ru/market/news", "MARKET", R.string.ad_market),
            AdModel(R.drawable.ic_honest_mark, "https://честныйзнак.рф", "HONEST_MARK", R.string.ad_honest_mark)
        )
    }

    override fun getBanners(type: String) =
        bannersApi.getBanners(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getVouchers() =
        voucherApi.getVouchers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    /**
     * Equivalent to getBanners("first-banner").
     */
    override fun getFirstBanners() = bannersApi.getBanners("first-banner")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    override fun setTimeForPopUpIsShown(millies: Long) {
        // Stores an absolute time in milliseconds. shouldShowPopUp compares the current time
        // against this value.
        UserPreference.popUpIsShownTimeMilies = millies
    }

    /**
     * interval is in days and may be fractional. For example, interval 0.5 gives 0.5 × 86,400,000
     * = 43,200,000 ms, so a pop-up last shown 13 hours (46,800,000 ms) ago yields true. The
     * comparison is strict, so exactly the interval yields false.
     */
    override fun shouldShowPopUp(interval: Double): Boolean =
        (Calendar.getInstance().timeInMillis - UserPreference.popUpIsShownTimeMilies) > interval * ONE_DAY

    override fun getCreditCardInfo() =
        userApi.getCreditCardInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    override fun getMyChecksInfo(franchaisIds: List<String>): Single<List<MyChecksModel>> =
        userApi.getMyChecks(franchaisIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map { it.inspections }

    private fun getCashbackInfo(customerNumber: String, redemptionFlag: Boolean) =
        cashbackApi.getCashback(PROCESS_ID, getContent(customerNumber, redemptionFlag))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    // Dates are sent as month/day/year
    private fun getContent(customerNumber: String, redemptionFlag: Boolean): ContentModel {
        // dateTo is today in month/day/year with a one-based month, for example "3/15/2024".
        // dateFrom is then built from the same calendar after it has been moved to the first day of
        // the month at index 1. MONTH is printed without the +1, so it reads "1/1/2024", which is
        // January 1 of the current year.
        val currentCalendar = Calendar.getInstance()

        val dateTo =
            "${currentCalendar.get(Calendar.MONTH) + 1}/${currentCalendar.get(Calendar.DAY_OF_MONTH)}/${currentCalendar.get(Calendar.YEAR)}"

        // The day is set to 1 before the month changes. With a lenient Calendar, a date such as
        // January 31 moved straight to month index 1 would roll past February into March.
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1)
        currentCalendar.set(Calendar.MONTH, 1)
        val dateFrom =
            "${currentCalendar.get(Calendar.MONTH)}/${currentCalendar.get(Calendar.DAY_OF_MONTH)}/${currentCalendar.get(
                Calendar.YEAR
            )}"
        // The constructor takes dateTo before dateFrom.
        val content = ContentModel(dateTo, dateFrom, customerNumber)
        // Only the withdraw path, with redemptionFlag true, passes through withType(). The charge
        // path sends the content as built.
        return if (redemptionFlag) content.withType() else content
    }


    /**
     * All service interfaces are created from the single ApiFactory.retrofit instance when the
     * repository is constructed.
     */
    private val fasolApi: FasolApi =
        ApiFactory.retrofit.create(FasolApi::class.java)
    private val userApi = ApiFactory.retrofit.create(FasolUserApi::class.java)
    private val newsApi = ApiFactory.retrofit.create(FasolNewsApi::class.java)
    private val notificationApi = ApiFactory.retrofit.create(FasolNotificationApi::class.java)
    private val cashbackApi = ApiFactory.retrofit.create(CashbackApi::class.java)
    private val voucherApi = ApiFactory.retrofit.create(VoucherApi::class.java)
    /**
     * Unlike the other services, this one is created lazily, on the first call to getBanners or
     * getFirstBanners.
     */
    private val bannersApi by lazy { ApiFactory.retrofit.create(BannersApi::class.java) }

    companion object {
        /**
         * 86,400,000 milliseconds, which fits in an Int. It is multiplied by a Double in
         * shouldShowPopUp, so the product is a Double.
         */
        const val ONE_DAY = 24 * 3600 * 1000
        const val PROCESS_ID = 2196
        const val PDF = "application/pdf"
        const val JPG = "image/jpeg"
        const val FILE = "file"
    }
}
