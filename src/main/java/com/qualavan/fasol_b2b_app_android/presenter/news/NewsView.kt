package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsDataModel

/**
 * Progress, swipe and message calls are replayed to a view that attaches later; fillNews is
 * not.
 */
interface NewsView : MvpView {
    fun showProgress()

    fun hideProgress()

    fun showMessage(messageId: Int)

    fun showSwipeRefresh()

    fun hideSwipeRefresh()

    /**
     * Delivered once, so a recreated view does not receive the same page again and add duplicate
     * rows.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun fillNews(news: NewsDataModel)
}
