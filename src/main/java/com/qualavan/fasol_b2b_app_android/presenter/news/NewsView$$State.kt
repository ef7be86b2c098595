package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel

/**
 * Buffers NewsView calls for views that attach later, following the strategy set on each command.
 */
class `NewsView$$State` : MvpViewState<NewsView>(), NewsView {
    override fun showProgress() {
        val command = ShowProgressCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.showProgress()
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand : ViewCommand<NewsView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: NewsView) {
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

    inner class HideProgressCommand : ViewCommand<NewsView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: NewsView) {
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
    inner class ShowMessageCommand(val messageId: Int) : ViewCommand<NewsView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: NewsView) {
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
    inner class ShowSwipeRefreshCommand : ViewCommand<NewsView>("showSwipeRefresh", AddToEndStrategy::class.java) {
        override fun apply(view: NewsView) {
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

    inner class HideSwipeRefreshCommand : ViewCommand<NewsView>("hideSwipeRefresh", AddToEndStrategy::class.java) {
        override fun apply(view: NewsView) {
            view.hideSwipeRefresh()
        }
    }
    override fun fillNews(news: NewsDataModel) {
        val command = FillNewsCommand(news)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews.asIterable()) {
            view.fillNews(news)
        }

        mViewCommands.afterApply(command)
    }
    inner class FillNewsCommand(val news: NewsDataModel) : ViewCommand<NewsView>("fillNews", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsView) {
            view.fillNews(news)
        }
    }
}
