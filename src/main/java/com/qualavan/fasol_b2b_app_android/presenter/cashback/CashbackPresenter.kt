/*
 * Loads the charge and withdraw cashback data for the card-holder id once the first view attaches,
 * combines both replies into one CashbackUiModel and shows it unfiltered. The combined model is
 * kept in allCashbackData, and applyFilter always builds its result from that cached copy by
 * emptying the lists a filter hides, so filters never stack. Pending requests are held in
 * disposables and cancelled in onDestroy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.cashback

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackUiModel
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class CashbackPresenter : MvpPresenter<CashbackView>() {

    private val repository = RepositoryImpl()
    private var disposables = CompositeDisposable()
    /**
     * Set only after a successful load; while it is null, applyFilter shows nothing.
     */
    private var allCashbackData: CashbackUiModel? = null
    private var filteredCashbackData: CashbackUiModel? = null

    override fun onFirstViewAttach() {
        viewState.showProgress()

        // An empty stored card number gives an empty id here, and that empty id is still sent with
        // both requests.
        val chargeObservable = repository.getChargeCashbackInfo(UserPreference.getCardHolderId())
        val withdrawObservable = repository.getWithdrawCashbackInfo(UserPreference.getCardHolderId())

        // zipWith waits until both requests have emitted and pairs their results; a failure in
        // either one goes straight to the error handler.
        disposables.add(chargeObservable.zipWith(withdrawObservable)
        { chargeInfo, withdrawInfo ->
            viewState.hideProgress()

            // Takes only the first ops entry of each response; an empty ops list throws inside the
            // zipper and reaches the error branch, and a null arrHist is an empty history.
            CashbackUiModel(
                chargeInfo.ops[0].data.arr,
                chargeInfo.ops[0].data.arrHist ?: emptyList(),
                withdrawInfo.ops[0].data.arr
            )
        }
            .subscribe({ cashbackUiModel ->
                viewState.hideProgress()

                allCashbackData = cashbackUiModel
                viewState.showAllCashbackInfo(allCashbackData!!, CashbackFilter.ALL)

            }, { error ->
                viewState.hideProgress()
                // allCashbackData stays null, so every later filter call does nothing.
                error.printStackTrace()
                viewState.showMessage(error.parseError().getErrorText())
            })
        )

        super.onFirstViewAttach()
    }

    override fun onDestroy() {
        // Cancels the pending requests, so no callback reaches the view state after the presenter
        // is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Lists kept per filter: ALL keeps all three, ACTIVE keeps only activeBonuses, CHARGE keeps
     * activeBonuses and historyBonuses, and WITHDRAW keeps only withdrawBonuses; a model with 3, 5
     * and 2 entries shows 3, 5 and 0 under CHARGE.
     */
    fun applyFilter(filter: CashbackFilter) {
        when(filter) {
            CashbackFilter.ALL -> {
                // ALL passes the cached model itself to showFilteredData rather than calling
                // showAllCashbackInfo.
                allCashbackData?.let { viewState.showFilteredData(it, filter) }
                return
            }
            CashbackFilter.ACTIVE -> {
                allCashbackData?.let {
                    filteredCashbackData = it.copy(historyBonuses = emptyList(), withdrawBonuses = emptyList())
                    viewState.showFilteredData(filteredCashbackData!!, filter)
                }
                return
            }
            CashbackFilter.CHARGE -> {
                allCashbackData?.let {
                    filteredCashbackData = it.copy(withdrawBonuses = emptyList())
                    viewState.showFilteredData(filteredCashbackData!!, filter)
                }
                return
            }
            CashbackFilter.WITHDRAW -> {
                allCashbackData?.let {
                    filteredCashbackData = it.copy(activeBonuses = emptyList(), historyBonuses = emptyList())
                    viewState.showFilteredData(filteredCashbackData!!, filter)
                }
                return
            }
        }
    }
}
