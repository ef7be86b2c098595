/*
 * Declares the home view contract; every method is marked OneExecutionStateStrategy, and
 * HomeView$$State gives each command that strategy, so each call reaches a view once and is not
 * replayed after delivery.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface HomeView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openScanner()

    /**
     * Two showMessage overloads, one taking a resource id and one a ready string; the view state
     * keeps a separate command class for each.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(messageId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun fillUsername(username: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun fillUserStore()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAuthorizationScreen()
}
