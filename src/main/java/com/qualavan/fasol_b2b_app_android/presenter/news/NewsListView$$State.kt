/*
 * Sits between NewsListPresenter and any attached NewsListView. Each method records a command in
 * the queue and returns early when no view is attached. Otherwise it calls every attached view and
 * then lets the queue finish the command. With AddToEndStrategy on all four commands, every call
 * is appended to the history a view receives when it attaches, so a recreated screen sees
 * progress, content and messages in their original order.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem

class `NewsListView$$State` : MvpViewState<NewsListView>(), NewsListView {
    override fun showProgress() {
        ShowProgressCommand().apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showProgress()
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun hideProgress() {
        HideProgressCommand().apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.hideProgress()
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun fillNews(news: List<NewsListItem>) {
        // The list reference is stored in the command as well as sent now, so a view attached
        // later is filled with the same items.
        FillNewsCommand(news).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.fillNews(news)
            }
            mViewCommands.afterApply(this)
        }
    }

    override fun showMessage(messageId: Int) {
        ShowMessageCommand(messageId).apply {
            mViewCommands.beforeApply(this)
            if (hasNotView()) return
            mViews.forEach {
                it.showMessage(messageId)
            }
            mViewCommands.afterApply(this)
        }
    }

    inner class ShowProgressCommand : ViewCommand<NewsListView>(
        "showProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: NewsListView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<NewsListView>(
        "hideProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: NewsListView) {
            view.hideProgress()
        }
    }

    inner class FillNewsCommand(val news: List<NewsListItem>) :
        ViewCommand<NewsListView>(
            "fillNews",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: NewsListView) {
            view.fillNews(news)
        }
    }

    /**
     * Stores only the integer id, so replaying it shows the same message to each newly attached
     * view.
     */
    inner class ShowMessageCommand(val messageId: Int) :
        ViewCommand<NewsListView>(
            "showMessage",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: NewsListView) {
            view.showMessage(messageId)
        }
    }
}
