/*
 * Declares the news screen's calls: show and hide progress, fill items, show a message by id.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem

interface NewsListView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun fillNews(news: List<NewsListItem>)

    fun showMessage(messageId: Int)

}
