/*
 * Buffers every CodeCheckView call as a command, so the presenter can talk to the view whether or
 * not one is attached. Each override builds a command and hands it to mViewCommands.beforeApply.
 * If views are present, it then calls the same method on each one in mViews and finishes with
 * afterApply. All commands use AddToEndStrategy, so the queue keeps them in call order and replays
 * them to a view that attaches later.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `CodeCheckView$$State` : MvpViewState<CodeCheckView>(), CodeCheckView {
    override fun showMessage(message: String) {
        val command: ShowMessageCommand =
            ShowMessageCommand(message)
        // beforeApply runs first so the command is recorded in the queue even when the early
        // return below skips the live views.
        mViewCommands.beforeApply(command)
        // On this early return afterApply is not called; the command stays queued and reaches the
        // view when one is attached.
        if (hasNotView()) return
        for (view in mViews) {
            view.showMessage(message)
        }
        // afterApply follows the live calls so the strategy can adjust the queue after they ran;
        // AddToEndStrategy leaves the command in place.
        mViewCommands.afterApply(command)
    }

    override fun showMessage(messageId: Int) {
        // The Int overload gets its own command class, ShowMessage1Command, though both report the
        // name "showMessage".
        val command: ShowMessage1Command =
            ShowMessage1Command(messageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showMessage(messageId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command: ShowErrorCommand =
            ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showFloodWaitMessage() {
        val command: ShowFloodWaitMessageCommand =
            ShowFloodWaitMessageCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showFloodWaitMessage()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideFloodWaitMessage() {
        val command: HideFloodWaitMessageCommand =
            HideFloodWaitMessageCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideFloodWaitMessage()
        }
        mViewCommands.afterApply(command)
    }

    override fun updateCoutDownTimer(time: Long) {
        // The time value is captured in the command, so a replay passes this same number rather
        // than a newer one.
        val command: UpdateCoutDownTimerCommand =
            UpdateCoutDownTimerCommand(
                time
            )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.updateCoutDownTimer(time)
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

    override fun showProgress() {
        val command: ShowProgressCommand =
            ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command: HideProgressCommand =
            HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun clearCodeInputs() {
        val command: ClearCodeInputsCommand =
            ClearCodeInputsCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.clearCodeInputs()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command: HideKeyboardCommand =
            HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }




    /**
     * Each inner command class holds the call's arguments, and apply(view) repeats the call on a
     * given view. The first constructor argument is the method name and the second selects the
     * strategy.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<CodeCheckView>("showMessage",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CodeCheckView) {
            view.showMessage(message)
        }
    }

    inner class ShowMessage1Command(val messageId: Int) :
        ViewCommand<CodeCheckView>("showMessage",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CodeCheckView) {
            view.showMessage(messageId)
        }
    }

    inner class ShowErrorCommand(val message: String) :
        ViewCommand<CodeCheckView>("showError",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CodeCheckView) {
            view.showError(message)
        }
    }

    inner class ShowFloodWaitMessageCommand : ViewCommand<CodeCheckView>("showFloodWaitMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.showFloodWaitMessage()
        }
    }

    /**
     * Paired with ShowFloodWaitMessageCommand. resendCode queues this before its request, so on
     * replay a later showFloodWaitMessage from a TEAPOT error comes after it and wins.
     */
    inner class HideFloodWaitMessageCommand : ViewCommand<CodeCheckView>("hideFloodWaitMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.hideFloodWaitMessage()
        }
    }

    inner class UpdateCoutDownTimerCommand(val time: Long) :
        ViewCommand<CodeCheckView>("updateCoutDownTimer",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CodeCheckView) {
            view.updateCoutDownTimer(time)
        }
    }

    /**
     * This command stays queued under AddToEndStrategy, so a view attached after a successful
     * checkCode gets the whole replay: showProgress, hideKeyboard, hideProgress, clearCodeInputs,
     * then openMainActivity.
     */
    inner class OpenMainActivityCommand : ViewCommand<CodeCheckView>("openMainActivity",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.openMainActivity()
        }
    }

    /**
     * Show and hide progress are separate queued commands, so the last one in the queue decides
     * whether a replayed view ends up showing progress.
     */
    inner class ShowProgressCommand : ViewCommand<CodeCheckView>("showProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<CodeCheckView>("hideProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.hideProgress()
        }
    }

    inner class ClearCodeInputsCommand : ViewCommand<CodeCheckView>("clearCodeInputs",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.clearCodeInputs()
        }
    }

    inner class HideKeyboardCommand : ViewCommand<CodeCheckView>("hideKeyboard",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: CodeCheckView) {
            view.hideKeyboard()
        }
    }



}
