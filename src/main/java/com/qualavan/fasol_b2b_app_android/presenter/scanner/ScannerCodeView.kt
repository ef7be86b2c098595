/*
 * Declares what the product scanner screen can be told to do. Every method uses the
 * interface-level AddToEndStrategy, so each call is kept and replayed in order.
 */
package com.qualavan.fasol_b2b_app_android.presenter.scanner

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData

@StateStrategyType(AddToEndStrategy::class)
interface ScannerCodeView : MvpView {
	fun showMessage(message: String)
	fun showMessage(messageId: Int)
	fun fillProductInfo(product: ProductData?, otherRegion: Boolean = false)
	fun fillProductImage(url: String?)
	fun showProgress()
	fun hideProgress()
}
