/*
 * Implements MainView as a view state with the same sequence as the other view states:
 * beforeApply, an early return when hasNotView() is true, a forward to each view in mViews, then
 * afterApply. Every command here uses AddToEndStrategy, under which afterApply keeps the command.
 * The queue therefore grows with each call, and a newly attached view replays the full history in
 * order.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `MainView$$State` : MvpViewState<MainView>(), MainView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Because AddToEndStrategy never removes ShowMessageCommand, a message already shown is shown
     * again each time a view reattaches.
     */
    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMessage(messageId)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val messageId: Int) : ViewCommand<MainView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainView?) {
            mvpView!!.showMessage(messageId)
        }
    }

    inner class HideProgressCommand : ViewCommand<MainView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainView?) {
            mvpView!!.hideProgress()
        }
    }

    /**
     * Queued showProgress and hideProgress commands replay in call order, so the last of them
     * decides the restored progress state.
     */
    inner class ShowProgressCommand : ViewCommand<MainView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: MainView?) {
            mvpView!!.showProgress()
        }
    }
}
