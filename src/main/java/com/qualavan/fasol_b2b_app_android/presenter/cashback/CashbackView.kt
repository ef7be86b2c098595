/*
 * The contract the cashback screen implements: showing and hiding progress, showing full or
 * filtered cashback data with its filter, and showing messages given as integer ids.
 */
package com.qualavan.fasol_b2b_app_android.presenter.cashback

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackUiModel

interface CashbackView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun showAllCashbackInfo(cashbackUiModel: CashbackUiModel, filter: CashbackFilter)
    fun showFilteredData(cashbackUiModel: CashbackUiModel, filter: CashbackFilter)
    fun showMessage(messageId: Int)
}
