/*
 * Implements HomeView as a Moxy view state that turns each call into a command object and forwards
 * it to every attached view. Each override builds its command and passes it to
 * mViewCommands.beforeApply so the queue's strategy can store it. It returns early when
 * hasNotView() is true; otherwise it calls the same method on each view in mViews and then calls
 * afterApply. All eight commands use OneExecutionStateStrategy, so a command is kept only until it
 * runs once: with no view attached it waits in the queue and is applied on the next attach, and
 * afterApply drops it after delivery.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Presenters call these methods on their viewState; the class satisfies HomeView and also owns the
 * command queue and view set inherited from MvpViewState.
 */
class `HomeView$$State` : MvpViewState<HomeView>(), HomeView {
    override fun openScanner() {
        val command = OpenScannerCommand()
        // beforeApply must run before the view check so the command is queued even when no view is
        // attached; without it a call made while detached would be lost.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so under OneExecutionStateStrategy the command stays
        // queued and runs once when a view attaches.
        if (hasNotView()) {
            return
        }
        // Attached views get the call directly; the command object is used only for queueing and
        // later replay.
        for (view in mViews) {
            view.openScanner()
        }
        // afterApply lets the strategy remove the delivered command, so a view attaching later
        // does not open the scanner again.
        mViewCommands.afterApply(command)
    }

    /**
     * Resource id overload; it is paired with ShowMessage1Command so a replay calls the Int
     * version.
     */
    override fun showMessage(messageId: Int) {
        val command = ShowMessage1Command(messageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMessage(messageId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * String overload; it builds ShowMessageCommand, so a replay keeps the String argument.
     */
    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.showMessage(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showProgress and hideProgress are separate one-shot commands; if both are queued while
     * detached they replay in call order, so the later one decides what the view ends up showing.
     */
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
     * The username is captured in the command, so a delayed delivery passes the value given at
     * call time.
     */
    override fun fillUsername(username: String) {
        val command = FillUsernameCommand(username)
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillUsername(username)
        }
        mViewCommands.afterApply(command)
    }

    override fun fillUserStore() {
        val command = FillUserStoreCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.fillUserStore()
        }
        mViewCommands.afterApply(command)
    }

    override fun openAuthorizationScreen() {
        val command = OpenAuthorizationScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in mViews) {
            view.openAuthorizationScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command class uses its method name as the tag and OneExecutionStateStrategy as
     * its strategy; apply repeats the call on a single view.
     */
    inner class OpenAuthorizationScreenCommand : ViewCommand<HomeView>("openAuthorizationScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            // The !! means apply needs a non-null view; a null throws NullPointerException.
            mvpView!!.openAuthorizationScreen()
        }
    }

    inner class OpenScannerCommand : ViewCommand<HomeView>("openScanner", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.openScanner()
        }
    }

    inner class FillUserStoreCommand : ViewCommand<HomeView>("fillUserStore", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.fillUserStore()
        }
    }

    /**
     * username is stored as a val so the queued command carries its argument until it is applied.
     */
    inner class FillUsernameCommand(val username: String) : ViewCommand<HomeView>("fillUsername", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.fillUsername(username)
        }
    }

    inner class HideProgressCommand : ViewCommand<HomeView>("hideProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.hideProgress()
        }
    }

    inner class ShowProgressCommand : ViewCommand<HomeView>("showProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.showProgress()
        }
    }

    /**
     * Shares the "showMessage" tag with ShowMessageCommand but holds an Int, so its apply picks
     * the resource-id overload.
     */
    inner class ShowMessage1Command(val messageId: Int) : ViewCommand<HomeView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.showMessage(messageId)
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<HomeView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: HomeView?) {
            mvpView!!.showMessage(message)
        }
    }
}
