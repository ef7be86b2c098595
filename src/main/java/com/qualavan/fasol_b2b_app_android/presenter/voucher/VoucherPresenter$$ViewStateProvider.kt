/*
 * Gives Moxy the view state for VoucherPresenter: each getViewState call builds a new
 * VoucherView$$State that records and forwards view commands.
 */
package com.qualavan.fasol_b2b_app_android.presenter.voucher

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VoucherPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `VoucherView$$State`()
}
