/*
 * Commands the discount list presenter sends to its screen: progress on and off, a message
 * resource, and the list items to display.
 */
package com.qualavan.fasol_b2b_app_android.presenter.discount

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsListItem

interface DiscountListView : MvpView {
    fun showMessage(messageId: Int)

    fun showProgress()

    fun hideProgress()

    fun fillDiscounts(news: List<NewsListItem>)
}
