/*
 * Records each DiscountListView call as a command and forwards it to every attached view. All four
 * commands use AddToEndStrategy, so they stay queued and are replayed in order to any view that
 * attaches later. This lets a recreated screen get back its progress state, list and messages.
 */
package com.qualavan.fasol_b2b_app_android.presenter.discount

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem

class `DiscountListView$$State` : MvpViewState<DiscountListView>(), DiscountListView {
    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        // The command is queued before the view check, so it is kept for replay even when no view
        // is attached yet.
        mViewCommands.beforeApply(command)

        // With no view attached, the method stops here, and the queued command is applied when a
        // view attaches.
        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showMessage(messageId)
        }

        // afterApply lets the command's strategy update the queue once the live views have
        // received the call.
        mViewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val messageId: Int) : ViewCommand<DiscountListView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountListView) {
            view.showMessage(messageId)
        }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showProgress()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand : ViewCommand<DiscountListView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountListView) {
            view.showProgress()
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideProgressCommand : ViewCommand<DiscountListView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountListView) {
            view.hideProgress()
        }
    }

    override fun fillDiscounts(news: List<NewsListItem>) {
        val command = FillDiscountsCommand(news)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.fillDiscounts(news)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps a reference to the list itself, so a replay delivers the same items the presenter
     * sent.
     */
    inner class FillDiscountsCommand(val news: List<NewsListItem>) : ViewCommand<DiscountListView>("fillDiscounts", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountListView) {
            view.fillDiscounts(news)
        }
    }
}
