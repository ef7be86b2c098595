/*
 * Declares the calls CodeCheckPresenter makes on the SMS code screen; none carries a strategy
 * annotation, and CodeCheckView$$State queues all with AddToEndStrategy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.MvpView

interface CodeCheckView : MvpView {
    fun showMessage(message: String)
    fun showMessage(messageId: Int)
    fun showError(message: String)
    fun showFloodWaitMessage()
    fun hideFloodWaitMessage()
    fun updateCoutDownTimer(time: Long)
    fun openMainActivity()
    fun showProgress()
    fun hideProgress()
    fun clearCodeInputs()
    fun hideKeyboard()
}
