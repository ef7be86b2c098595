/*
 * Declares what the notification screen can be told to do. The interface-level AddToEndStrategy
 * keeps each call for replay, while the two methods marked OneExecutionStateStrategy are delivered
 * once and then dropped.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationItem

@StateStrategyType(AddToEndStrategy::class)
interface NotificationView : MvpView {
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showMessage(messageId: Int)
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun updateNotificationCount(count: Int)
	fun fillNotification(notifications: List<NotificationItem>)
	fun showEmptyList()
	fun deleteAllNotification()
	fun hideEmptyList()
	fun showProgress()
	fun hideProgress()
}
