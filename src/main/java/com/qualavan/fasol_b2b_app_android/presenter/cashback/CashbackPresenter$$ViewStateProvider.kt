/*
 * Supplies a new CashbackView$$State whenever Moxy asks for the cashback presenter's view state,
 * so view commands can be queued and replayed.
 */
package com.qualavan.fasol_b2b_app_android.presenter.cashback

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CashbackPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CashbackView$$State`()
    }
}
