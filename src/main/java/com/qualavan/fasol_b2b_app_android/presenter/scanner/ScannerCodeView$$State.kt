/*
 * Records each call made on the scanner view as a command, replays it to views that attach later,
 * and forwards it to every view attached now. Each override builds its command and gives it to
 * mViewCommands.beforeApply. It returns early if hasNotView() is true; otherwise it calls the same
 * method on each view in mViews and then afterApply. Every command here uses AddToEndStrategy, so
 * a recreated view receives all earlier calls again in order.
 */
package com.qualavan.fasol_b2b_app_android.presenter.scanner

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData

class `ScannerCodeView$$State` : MvpViewState<ScannerCodeView>(), ScannerCodeView {
	inner class ShowMessageCommand(val message: String) : ViewCommand<ScannerCodeView>("showMessage", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
			view.showMessage(message = message)
		}
	}

	override fun showMessage(message: String) {
		val command = ShowMessageCommand(message = message)
		mViewCommands.beforeApply(command)
		// Returning here skips afterApply and leaves the queued command for the next view that
		// attaches.
		if(hasNotView()) return
		mViews.forEach { it.showMessage(message = message) }
		mViewCommands.afterApply(command)
	}
	/**
	 * The numeric suffix separates this class from the String overload's command. Both use the tag
	 * "showMessage"; under AddToEndStrategy each call is still kept on its own.
	 */
	inner class ShowMessage1Command(val messageId: Int) : ViewCommand<ScannerCodeView>("showMessage", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
			view.showMessage(messageId = messageId)
		}
	}

	override fun showMessage(messageId: Int) {
		val command = ShowMessage1Command(messageId = messageId)
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.showMessage(messageId = messageId) }
		mViewCommands.afterApply(command)
	}
	/**
	 * Stores otherRegion along with the product so that a replay reproduces the same screen. For
	 * example, null plus true replays the other-region state, not the plain not-found state.
	 */
	inner class FillProductInfoCommand(val product: ProductData?, val otherRegion: Boolean) : ViewCommand<ScannerCodeView>("fillProductInfo", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
			view.fillProductInfo(product = product, otherRegion = otherRegion)
		}
	}

	override fun fillProductInfo(product: ProductData?, otherRegion: Boolean) {
		val command = FillProductInfoCommand(product = product, otherRegion = otherRegion)
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.fillProductInfo(product = product, otherRegion = otherRegion) }
		mViewCommands.afterApply(command)
	}
	/**
	 * A null url is queued and replayed like any other value.
	 */
	inner class FillProductImageCommand(val url: String?) : ViewCommand<ScannerCodeView>("fillProductImage", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
			view.fillProductImage(url = url)
		}
	}

	override fun fillProductImage(url: String?) {
		val command = FillProductImageCommand(url = url)
		mViewCommands.beforeApply(command)
		if(hasNotView()) return
		mViews.forEach { it.fillProductImage(url = url) }
		mViewCommands.afterApply(command)
	}
	inner class ShowProgressCommand : ViewCommand<ScannerCodeView>("showProgress", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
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
	inner class HideProgressCommand : ViewCommand<ScannerCodeView>("hideProgress", AddToEndStrategy::class.java) {
		override fun apply(view: ScannerCodeView){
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
}
