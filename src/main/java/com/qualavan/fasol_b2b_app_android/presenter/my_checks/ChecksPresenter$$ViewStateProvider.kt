/*
 * Returns a fresh ChecksView$$State whenever the presenter framework asks for the view state of
 * ChecksPresenter.
 */
package com.qualavan.fasol_b2b_app_android.presenter.my_checks

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChecksPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChecksView$$State`()
    }
}
