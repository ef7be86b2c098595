/*
 * Records each DiscountView call as a command and forwards it to all attached views, so views that
 * attach later can be brought up to date. The progress, swipe-refresh and message commands use
 * AddToEndStrategy: they stay queued and are replayed in order on each attach. fillDiscount uses
 * OneExecutionStateStrategy instead, matching the annotation on DiscountView, so a page of data is
 * delivered once and is not replayed.
 */
package com.qualavan.fasol_b2b_app_android.presenter.discount

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel

class `DiscountView$$State` : MvpViewState<DiscountView>(), DiscountView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        // beforeApply queues the command before any view check, so a call made while no view is
        // attached is still delivered on attach.
        mViewCommands.beforeApply(command)

        // With nothing attached, the queued command is all that remains of this call.
        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showProgress()
        }

        // afterApply runs after the live views have been called, and it lets the strategy adjust
        // the queue.
        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand : ViewCommand<DiscountView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountView) {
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

    inner class HideProgressCommand : ViewCommand<DiscountView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountView) {
            view.hideProgress()
        }
    }

    override fun showMessage(messageId: Int) {
        val command = ShowMessageCommand(messageId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showMessage(messageId)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowMessageCommand(val messageId: Int) : ViewCommand<DiscountView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountView) {
            view.showMessage(messageId)
        }
    }

    override fun showSwipeRefresh() {
        val command = ShowSwipeRefreshCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showSwipeRefresh()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowSwipeRefreshCommand : ViewCommand<DiscountView>("showSwipeRefresh", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountView) {
            view.showSwipeRefresh()
        }
    }

    override fun hideSwipeRefresh() {
        val command = HideSwipeRefreshCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.hideSwipeRefresh()
        }

        mViewCommands.afterApply(command)
    }

    inner class HideSwipeRefreshCommand : ViewCommand<DiscountView>("hideSwipeRefresh", AddToEndStrategy::class.java) {
        override fun apply(view: DiscountView) {
            view.hideSwipeRefresh()
        }
    }

    /**
     * The page is applied to live views now. With none attached, it waits in the queue until a
     * view attaches.
     */
    override fun fillDiscount(news: NewsDataModel) {
        val command = FillDiscountCommand(news)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.fillDiscount(news)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under OneExecutionStateStrategy the command leaves the queue once applied, so a view that
     * reattaches later does not receive this page a second time.
     */
    inner class FillDiscountCommand(val news: NewsDataModel) : ViewCommand<DiscountView>("fillDiscount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DiscountView) {
            view.fillDiscount(news)
        }
    }
}
