/*
 * Holds the state for the obligation screen: user info, contracts, banners, a pop-up, cashback and
 * obligation data, each exposed as LiveData the screen observes. Repository flows back the
 * read-only LiveData fields. The public methods launch collections on a private IO scope and post
 * results, error texts or a sign-out signal into the mutable ones. A shared atomic counter, raised
 * before each tracked request and lowered as results arrive, drives one loading flag across
 * concurrent calls. The obligation request keeps the monthly debt details of the selected contract
 * in a private list that callers read as a copy, and clearing the model cancels every launched
 * coroutine.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.qualavan.fasol_b2b_app_android.data.main.BannersRepository
import com.qualavan.fasol_b2b_app_android.data.main.PopUpRepository
import com.qualavan.fasol_b2b_app_android.data.main.UserInfoRepository
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.data.main.model.ContractInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.UserInfoModel
import com.qualavan.fasol_b2b_app_android.data.main.model.network.ObligationRequestModel
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackModel
import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import com.qualavan.fasol_b2b_app_android.model.data_models.ObligationModel
import com.qualavan.fasol_b2b_app_android.model.data_models.PopUpModel
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.Resource
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.network.toError
import com.qualavan.fasol_b2b_app_android.util.PairMediatorLiveData

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ObligationViewModel(
    private val userInfoRepository: UserInfoRepository,
    private val bannersRepository: BannersRepository,
    private val popUpRepository: PopUpRepository
) : ViewModel() {

    /**
     * A SupervisorJob lets one failed coroutine end without cancelling the other requests in the
     * same scope, and cancelling it in onCleared stops them all.
     */
    private val obligationJob = SupervisorJob()

    /**
     * The scope has no dispatcher of its own, so every launch below passes Dispatchers.IO. It is
     * not the ViewModel's built-in scope, so it must be cancelled by hand.
     */
    private val obligationScope = CoroutineScope(obligationJob)

    /**
     * Written with postValue from IO threads by changeLoadingCount, and true while the counter is
     * not zero.
     */
    val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Number of tracked requests still waiting for a result. It is atomic because coroutines on IO
     * threads change it concurrently.
     */
    private val atomicRequestsCount = AtomicInteger(0)

    /**
     * asLiveData collects the repository flow only while the LiveData has active observers, and
     * flowOn moves the upstream work to IO.
     */
    val userInfoLiveData: LiveData<UserInfoModel?> =
        userInfoRepository.loadUserInfo().flowOn(Dispatchers.IO).asLiveData()

    val selectedContractsLiveData: MutableLiveData<ContractInfoModel> = MutableLiveData()

    val popUpLiveData: MutableLiveData<PopUpModel?> = MutableLiveData()

    val userContractLiveData: LiveData<List<ContractInfoModel>?> =
        userInfoRepository.loadContracts().flowOn(Dispatchers.IO).asLiveData()

    /**
     * The three banner fields differ only by the key passed to loadBanners, and the matching
     * update methods below use the same keys.
     */
    val topBannersLiveData: LiveData<List<BannerItemModel>?> =
        bannersRepository.loadBanners("top-banners").flowOn(Dispatchers.IO).asLiveData()

    val firstBannerLiveData: LiveData<List<BannerItemModel>?> =
        bannersRepository.loadBanners("first-banner").flowOn(Dispatchers.IO).asLiveData()

    val educationBannersLiveData: LiveData<List<BannerItemModel>?> =
        bannersRepository.loadBanners("education").flowOn(Dispatchers.IO)
            .asLiveData()

    /**
     * Holds the value returned by getErrorText, posted on failure by getUserInfo, getContractInfo
     * and signOutUser.
     */
    val errorLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Set to true only after logoutUser reports success.
     */
    val signOutLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val selectedMonthYearLiveData: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    /**
     * updateObligationData reads the second element of this pair as the currently chosen contract.
     */
    val selectedObligationParamsLiveData: PairMediatorLiveData<Pair<Int, Int>, ContractInfoModel> =
        PairMediatorLiveData(selectedMonthYearLiveData, selectedContractsLiveData)

    val cashbackInfoLiveData: MutableLiveData<CashbackModel?> = MutableLiveData()

    val obligationLiveData: MutableLiveData<ObligationModel?> = MutableLiveData()

    /**
     * Cleared and refilled, never appended to, on each obligation result that carries monthly debt
     * details; read only through getDebtItems.
     */
    private val debtItems: MutableList<DebtMonthItemModel> = mutableListOf()

    fun getUserInfo() {
        // Raised before the launch so the loading flag turns on at once. The collector lowers it
        // by one for each result the flow emits.
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            userInfoRepository.updateUserInfo().collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {
                        // An INVALID_DATA failure triggers a sign-out instead of an error message.
                        // Other failures are shown and logged with the endpoint path.
                        when (result.error.parseError()) {

                            NetworkError.INVALID_DATA -> {
                                // signOutUser raises the counter again right after it was lowered
                                // above, so loading stays on until the logout result arrives.
                                signOutUser()
                            }
                            else -> {
                                errorLiveData.postValue(result.error.toError().getErrorText())
                                result.error.logThrowableCrashlitics("/users/me", params = emptyList())
                            }
                        }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                    }
                }
            }
        }
    }

    /**
     * Not counted by changeLoadingCount, so it never turns on the loading flag. Only a success
     * posts data, and failures are dropped silently.
     */
    fun getCashbackInfo() {

        obligationScope.launch(Dispatchers.IO) {
            userInfoRepository.getCashBackInfo().collect { result ->
                when (result) {
                    is Resource.Fail -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        cashbackInfoLiveData.postValue(result.data)
                    }
                }
            }
        }
    }

    /**
     * Also not counted by the loading counter. A success with no pop-up posts nothing, so
     * popUpLiveData keeps its last value.
     */
    fun loadFirstPopUp() {
        obligationScope.launch(Dispatchers.IO) {
            popUpRepository.getFirstPopUp().collect { result ->
                when (result) {
                    is Resource.Fail -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        result.data.popup?.let { popUpModel ->
                            val popUpShowNeeded = popUpRepository.shouldShowPopUp(
                                popUpModel.frequencyInDays,
                                popUpModel.id
                            )
                            // When the repository says the pop-up is not due, null is posted so
                            // observers get an empty value.
                            if (!popUpShowNeeded) {
                                popUpLiveData.postValue(null)
                            } else {
                                // The time is recorded when the pop-up is posted, not when the
                                // user closes it. The shown id is saved separately through
                                // saveShownPopUpId.
                                val time = Calendar.getInstance().timeInMillis
                                popUpRepository.setTimeForPopUpIsShown(time)
                                popUpLiveData.postValue(popUpModel)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the id straight to the repository. Nothing in this class calls it, so the caller
     * decides when a pop-up counts as shown.
     */
    fun saveShownPopUpId(id: String) {
        popUpRepository.saveShownPopUp(id)
    }

    /**
     * Every failure is shown through errorLiveData, and unlike getUserInfo this method never signs
     * out.
     */
    fun getContractInfo() {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            userInfoRepository.updateUserContractsInfo().collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {
                        errorLiveData.postValue(result.error.toError().getErrorText())
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                    }
                }
            }
        }
    }

    /**
     * Public for the screen and also called from getUserInfo. Success is reported only through
     * signOutLiveData.
     */
    fun signOutUser() {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            userInfoRepository.logoutUser().collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {
                        errorLiveData.postValue(result.error.toError().getErrorText())
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        signOutLiveData.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Every branch is empty, so here the call only moves the loading counter, and failures are
     * neither shown nor logged.
     */
    fun getTopBanners() {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            bannersRepository.updateBanners("top-banners").collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                    }
                }
            }
        }
    }

    fun getEducationBanners() {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            bannersRepository.updateBanners("education").collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {
                        // Only SERVER, SYNTAX_ERROR and UNKNOWN_ERROR failures are logged. All
                        // other failures are ignored, and none reach errorLiveData.
                        when (result.error.parseError()) {
                            NetworkError.SERVER,
                            NetworkError.SYNTAX_ERROR,
                            NetworkError.UNKNOWN_ERROR -> {
                                result.error.logThrowableCrashlitics("/franchisee/me/contracts", params = emptyList())
                            }
                            else -> {

                            }
                        }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                    }
                }
            }
        }
    }

    /**
     * Same pattern as getTopBanners with the first-banner key.
     */
    fun getFirstBanner() {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            bannersRepository.updateBanners("first-banner").collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                    }
                }
            }
        }
    }

    // Loading is shown while any request is still in flight
    private fun changeLoadingCount(countToAddOrRemove: Int) {
        // Example: two requests start, so the count goes to 1 and then 2, and true is posted
        // twice. The first result brings it to 1, which still posts true. The second brings it to
        // 0, which posts false.
        val requestRemaining = atomicRequestsCount.addAndGet(countToAddOrRemove)
        if (requestRemaining == 0) {
            loadingLiveData.postValue(false)
        } else {
            loadingLiveData.postValue(true)
        }
    }

    /**
     * The year, month and contract number from the request are also attached to the crash log when
     * an unexpected failure occurs.
     */
    fun updateObligationData(data: ObligationRequestModel) {
        changeLoadingCount(1)
        obligationScope.launch(Dispatchers.IO) {
            userInfoRepository.getObligations(data).collect { result ->
                changeLoadingCount(-1)
                when (result) {
                    is Resource.Fail -> {
                        // INVALID_DATA and CONFLICT post null so observers receive no obligation.
                        // Any other failure is only logged and leaves obligationLiveData
                        // unchanged.
                        when (result.error.toError()) {

                            NetworkError.INVALID_DATA -> {
                                obligationLiveData.postValue(null)
                            }

                            NetworkError.CONFLICT -> {
                                obligationLiveData.postValue(null)
                            }

                            else -> {
                                result.error.logThrowableCrashlitics(
                                    "/franchisee/me/obligations",
                                    params = listOf(
                                        Pair("year", data.year.toString()),
                                        Pair("month", data.month.toString()),
                                        Pair("contractNumber", data.contractNumber)
                                    )
                                )
                            }
                        }
                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {

                        // The response may hold several contracts, and only the one whose number
                        // matches the selected contract is kept. If no contract is selected the
                        // compared value is null. If nothing matches, obligation is null.
                        val obligation = result.data.data.firstOrNull {
                            it.contract.contractNumber == selectedObligationParamsLiveData.value?.second?.contractNumber
                        }
                        // If the matched obligation has no monthly details, debtItems keeps the
                        // list it held before, while obligationLiveData still gets the new value.
                        obligation?.debt?.detailsByMonth?.let { detailByMonthList ->
                            debtItems.clear()
                            debtItems.addAll(
                                detailByMonthList
                            )
                        }
                        obligationLiveData.postValue(obligation)
                    }
                }
            }
        }
    }

    /**
     * Returns a new ArrayList copy, so callers can keep or change it without touching the internal
     * list.
     */
    fun getDebtItems(): ArrayList<DebtMonthItemModel> {
        return ArrayList(debtItems)
    }

    /**
     * Cancelling the supervisor job stops every request still running in obligationScope before
     * the ViewModel is released.
     */
    override fun onCleared() {
        obligationJob.cancel()
        super.onCleared()
    }
}
