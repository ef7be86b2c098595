/*
 * Records each call made on the notification screen's view as a command and passes it on to every
 * attached view. Each override builds a command holding its arguments and gives it to
 * mViewCommands.beforeApply, where the command's strategy can queue it. The override then stops if
 * hasNotView() is true; otherwise it calls the same method on each view in mViews and then calls
 * afterApply. The list, empty-state and progress commands use AddToEndStrategy, so they stay
 * queued; the message and count commands use OneExecutionStateStrategy.
 */
package com.qualavan.fasol_b2b_app_android.presenter.news

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationItem

class `NotificationView$$State` :
		MvpViewState<NotificationView>(),
		NotificationView {

	/**
	 * Keeps the exact list it was created with. AddToEndStrategy keeps every instance, so a newly
	 * attached view is refilled with each earlier list in call order, not only the last one.
	 */
	inner class FillNotificationCommand(val notifications: List<NotificationItem>) : ViewCommand<NotificationView>("fillNotification", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.fillNotification(notifications)
		}
	}

	override fun fillNotification(notifications: List<NotificationItem>) {
		val command = FillNotificationCommand(notifications = notifications)
		mViewCommands.beforeApply(command)
		// With no view attached the method returns before afterApply. The command stays in the
		// queue as the strategy left it and is replayed when a view attaches.
		if(hasNotView()) return
		mViews.forEach { it.fillNotification(notifications = notifications) }
		mViewCommands.afterApply(command)
	}
	inner class ShowEmptyListCommand : ViewCommand<NotificationView>("showEmptyList", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.showEmptyList()
		}
	}

	override fun showEmptyList() {
		val command = ShowEmptyListCommand()
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.showEmptyList() }
		mViewCommands.afterApply(command)
	}
	inner class DeleteAllNotificationCommand : ViewCommand<NotificationView>("deleteAllNotification", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.deleteAllNotification()
		}
	}

	override fun deleteAllNotification() {
		val command = DeleteAllNotificationCommand()
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.deleteAllNotification() }
		mViewCommands.afterApply(command)
	}
	inner class HideEmptyListCommand : ViewCommand<NotificationView>("hideEmptyList", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.hideEmptyList()
		}
	}

	override fun hideEmptyList() {
		val command = HideEmptyListCommand()
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.hideEmptyList() }
		mViewCommands.afterApply(command)
	}
	inner class ShowProgressCommand : ViewCommand<NotificationView>("showProgress", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.showProgress()
		}
	}

	override fun showProgress() {
		val command = ShowProgressCommand()
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.showProgress() }
		mViewCommands.afterApply(command)
	}
	inner class HideProgressCommand : ViewCommand<NotificationView>("hideProgress", AddToEndStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.hideProgress()
		}
	}

	override fun hideProgress() {
		val command = HideProgressCommand()
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.hideProgress() }
		mViewCommands.afterApply(command)
	}
	/**
	 * Under OneExecutionStateStrategy, afterApply removes the command once it has run on the
	 * attached views, so a recreated view does not show the message again. If no view was
	 * attached, the command waits in the queue until one attaches.
	 */
	inner class ShowMessageCommand(val messageId: Int) : ViewCommand<NotificationView>("showMessage", OneExecutionStateStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.showMessage(messageId = messageId)
		}
	}

	override fun showMessage(messageId: Int) {
		val command = ShowMessageCommand(messageId = messageId)
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.showMessage(messageId = messageId) }
		mViewCommands.afterApply(command)
	}
	/**
	 * Follows the same single-delivery rule as ShowMessageCommand. The count reaches the views
	 * attached now, or else the next view to attach, and is not replayed after that.
	 */
	inner class UpdateNotificationCountCommand(val count: Int) : ViewCommand<NotificationView>("updateNotificationCount", OneExecutionStateStrategy::class.java) {
		override fun apply(view: NotificationView){
			view.updateNotificationCount(count = count)
		}
	}

	override fun updateNotificationCount(count: Int) {
		val command = UpdateNotificationCountCommand(count = count)
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.updateNotificationCount(count = count) }
		mViewCommands.afterApply(command)
	}
}
