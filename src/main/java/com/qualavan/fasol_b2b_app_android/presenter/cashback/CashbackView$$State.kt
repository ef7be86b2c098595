/*
 * Stands between CashbackPresenter and its views: each CashbackView call is wrapped in a command
 * object, registered with mViewCommands and then forwarded to every attached view. Each command
 * uses AddToEndStrategy, so it is appended to the queue and replayed in order to any view that
 * attaches later, and the last progress call replayed decides what a returning view shows. Every
 * method follows the same order: beforeApply, return early when hasNotView() is true, forward the
 * call, then afterApply.
 */
package com.qualavan.fasol_b2b_app_android.presenter.cashback

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackUiModel

class `CashbackView$$State` : MvpViewState<CashbackView>(), CashbackView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        // Queues the command before the view check, so a call made while no view is attached is
        // still replayed on the next attach.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showProgress()
        }
        // Skipped by the early return above when no view is present.
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    override fun showAllCashbackInfo(cashbackUiModel: CashbackUiModel, filter: CashbackFilter) {
        val command = ShowAllCashbackInfoCommand(cashbackUiModel, filter )
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showAllCashbackInfo(cashbackUiModel, filter)
        }
        mViewCommands.afterApply(command)
    }

    override fun showFilteredData(cashbackUiModel: CashbackUiModel, filter: CashbackFilter) {
        val command = ShowFilteredDataCommand(cashbackUiModel, filter)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showFilteredData(cashbackUiModel, filter)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showMessage(messageId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The string names the command in the queue, and the strategy class decides how the queue
     * changes when the command is added.
     */
    inner class ShowProgressCommand : ViewCommand<CashbackView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CashbackView) {
            mvpView.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<CashbackView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CashbackView) {
            mvpView.hideProgress()
        }
    }

    /**
     * Holds the arguments as fields, so a replay shows the model and filter captured at the time
     * of the call.
     */
    inner class ShowAllCashbackInfoCommand(@JvmField val cashbackUiModel: CashbackUiModel, @JvmField val filter: CashbackFilter) :  ViewCommand<CashbackView>("showAllCashbackInfo", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CashbackView) {
            mvpView.showAllCashbackInfo(cashbackUiModel, filter)
        }
    }

    inner class ShowFilteredDataCommand(@JvmField val cashbackUiModel: CashbackUiModel, @JvmField val filter: CashbackFilter) :  ViewCommand<CashbackView>("showFilteredData", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CashbackView) {
            mvpView.showFilteredData(cashbackUiModel, filter)
        }
    }

    /**
     * AddToEndStrategy leaves this command queued, so a view that attaches later gets the message
     * again.
     */
    inner class ShowMessageCommand(@JvmField val messageId: Int) : ViewCommand<CashbackView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(mvpView: CashbackView) {
            mvpView.showMessage(messageId)
        }
    }
}
