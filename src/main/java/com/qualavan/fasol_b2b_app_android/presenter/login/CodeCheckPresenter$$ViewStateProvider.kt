/*
 * Supplies the view state for CodeCheckPresenter: every call to getViewState builds a new
 * CodeCheckView$$State that buffers view commands.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CodeCheckPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CodeCheckView$$State`()
    }

}
