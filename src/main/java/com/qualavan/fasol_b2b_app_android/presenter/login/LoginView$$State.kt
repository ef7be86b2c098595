/*
 * Buffers LoginView calls as commands, using the same sequence in each method: beforeApply, an
 * early return when hasNotView() is true, a call on each view in mViews, then afterApply.
 * Strategies differ by command. Messages, navigation and fillCodeCard use
 * OneExecutionStateStrategy, while input errors and login progress use AddToEndStrategy. The
 * strategy decides what a view sees when it attaches after calls were made.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {
    override fun showMessage(message: String) {
        val command: ShowMessageCommand =
            ShowMessageCommand(message)
        // With OneExecutionStateStrategy, beforeApply queues the command and afterApply removes
        // it, so a message shown to a live view is not shown again on reattach.
        mViewCommands.beforeApply(command)
        // If this returns, afterApply is skipped and a one-time command waits in the queue. For
        // example, showMessage called while detached runs once when the view attaches, then leaves
        // the queue.
        if (hasNotView()) return
        for (view in mViews) {
            view.showMessage(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(messageId: Int) {
        val command: ShowMessage1Command =
            ShowMessage1Command(messageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showMessage(messageId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showInputError(messageId: Int, isPhoneError: Boolean) {
        // Keeps both messageId and isPhoneError, so a replay restores the error on the same field
        // that the flag chose.
        val command: ShowInputErrorCommand =
            ShowInputErrorCommand(
                messageId,
                isPhoneError
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showInputError(messageId, isPhoneError)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideInputError(isPhoneError: Boolean) {
        // Also kept by AddToEndStrategy, so a replay runs show and hide error calls in their
        // original order and the last call for a field decides its state.
        val command: HideInputErrorCommand =
            HideInputErrorCommand(isPhoneError)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideInputError(isPhoneError)
        }
        mViewCommands.afterApply(command)
    }

    override fun openScaner() {
        val command: OpenScanerCommand =
            OpenScanerCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openScaner()
        }
        mViewCommands.afterApply(command)
    }

    override fun openEnterCodeFragment() {
        val command: OpenEnterCodeFragmentCommand =
            OpenEnterCodeFragmentCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openEnterCodeFragment()
        }
        mViewCommands.afterApply(command)
    }

    override fun openMainActivity() {
        val command: OpenMainActivityCommand =
            OpenMainActivityCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.openMainActivity()
        }
        mViewCommands.afterApply(command)
    }

    override fun fillCodeCard(code: String) {
        val command: FillCodeCardCommand =
            FillCodeCardCommand(code)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.fillCodeCard(code)
        }
        mViewCommands.afterApply(command)
    }

    override fun showProgressLogin() {
        val command: ShowProgressLoginCommand =
            ShowProgressLoginCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showProgressLogin()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgressLogin() {
        val command: HideProgressLoginCommand =
            HideProgressLoginCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideProgressLogin()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each command class repeats its call on a given view through apply. Each strategy here
     * matches the StateStrategyType on the LoginView method, and the unannotated methods get
     * AddToEndStrategy.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<LoginView>("showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: LoginView) {
            view.showMessage(message)
        }
    }

    /**
     * The Int overload has its own class but reports the same name "showMessage" as the String
     * form.
     */
    inner class ShowMessage1Command(val messageId: Int) :
        ViewCommand<LoginView>("showMessage",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: LoginView) {
            view.showMessage(messageId)
        }
    }

    inner class ShowInputErrorCommand(val messageId: Int, val isPhoneError: Boolean) :
        ViewCommand<LoginView>("showInputError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: LoginView) {
            view.showInputError(messageId, isPhoneError)
        }
    }

    inner class HideInputErrorCommand(val isPhoneError: Boolean) :
        ViewCommand<LoginView>("hideInputError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: LoginView) {
            view.hideInputError(isPhoneError)
        }
    }

    inner class OpenScanerCommand : ViewCommand<LoginView>("openScaner",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: LoginView) {
            view.openScaner()
        }
    }

    inner class OpenEnterCodeFragmentCommand : ViewCommand<LoginView>("openEnterCodeFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: LoginView) {
            view.openEnterCodeFragment()
        }
    }

    /**
     * The one-time strategy keeps navigation from running again when a recreated view is
     * reattached and the queue is replayed.
     */
    inner class OpenMainActivityCommand : ViewCommand<LoginView>("openMainActivity",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: LoginView) {
            view.openMainActivity()
        }
    }

    /**
     * fillCodeCard is one-time too, so the passed code is put into the view once and not
     * re-applied on later attaches.
     */
    inner class FillCodeCardCommand(val code: String) :
        ViewCommand<LoginView>("fillCodeCard",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: LoginView) {
            view.fillCodeCard(code)
        }
    }

    /**
     * Progress uses AddToEndStrategy, so after showProgressLogin and hideProgressLogin a replay
     * runs both and ends hidden.
     */
    inner class ShowProgressLoginCommand : ViewCommand<LoginView>("showProgressLogin",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: LoginView) {
            view.showProgressLogin()
        }
    }

    inner class HideProgressLoginCommand : ViewCommand<LoginView>("hideProgressLogin",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: LoginView) {
            view.hideProgressLogin()
        }
    }

}
