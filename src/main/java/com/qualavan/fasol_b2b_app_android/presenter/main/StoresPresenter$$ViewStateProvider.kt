/*
 * Gives Moxy a new StoresView$$State each time a view state for StoresPresenter is requested.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StoresPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `StoresView$$State`()
}
