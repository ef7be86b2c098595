/*
 * Returns a fresh NewsListView$$State whenever the presenter framework asks for the view state of
 * NewsListPresenter.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `NewsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewsListView$$State`()
    }
}
