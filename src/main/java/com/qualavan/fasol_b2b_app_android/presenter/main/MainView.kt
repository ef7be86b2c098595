/*
 * Declares the progress and message calls a main view must handle.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.MvpView

interface MainView : MvpView {
    fun showProgress()

    fun hideProgress()

    fun showMessage(messageId: Int)
}
