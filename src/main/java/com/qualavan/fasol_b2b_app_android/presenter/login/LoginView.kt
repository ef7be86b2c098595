/*
 * Declares the login screen's view calls. Methods annotated with OneExecutionStateStrategy run
 * once, and LoginView$$State queues the rest with AddToEndStrategy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface LoginView : MvpView {
    fun showInputError(messageId: Int, isPhoneError: Boolean)
    fun hideInputError(isPhoneError: Boolean)
    /**
     * Navigation and message calls are one-time, so a view reattaching after they ran does not
     * navigate or show the message again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openScaner()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openEnterCodeFragment()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openMainActivity()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun fillCodeCard(code: String)
    fun showProgressLogin()
    fun hideProgressLogin()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(messageId: Int)




}
