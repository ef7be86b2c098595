/*
 * Looks up a scanned code. It shows progress once, then starts two requests side by side, one for
 * the product data and one for its image, and sends each result or error to the view. Both
 * subscriptions are held in one CompositeDisposable, which onDestroy disposes before calling the
 * base class.
 */
package com.qualavan.fasol_b2b_app_android.presenter.scanner

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError

import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class ScannerCodePresenter : MvpPresenter<ScannerCodeView>() {
	private var disposables = CompositeDisposable()
	private val repository = RepositoryImpl()

	fun getProductInfo(code: String) {
		viewState.showProgress()
		disposables.add(repository.getProduct(code = code)
				.subscribe({ data ->
					viewState.fillProductInfo(data)
					viewState.hideProgress()
				}, {
					it.printStackTrace()
					val error = it.parseError()
					// Errors are sorted by parseError. The expected cases fill the screen with no
					// product instead of raising an error; any other error is shown as a message
					// and logged with the endpoint, using the code as its ean parameter.
					when (error) {
						// the product exists, but belongs to another region
						NetworkError.TEAPOT -> {
							viewState.fillProductInfo(null, true)
						}
						NetworkError.NOT_FOUND,
						NetworkError.INVALID_DATA -> {
							// Because otherRegion is left out, the interface default of false
							// applies here.
							viewState.fillProductInfo(product = null)
						}
						else -> {
							viewState.showMessage(error.getErrorText())
							logThrowableCrashlitics(
									throwable = it,
									methodAddress = "/products/by-ean/{ean}",
									params = listOf(Pair("ean", code))
							)
						}
					}
					viewState.hideProgress()
				})
		)
		// Runs right after the product request is subscribed, not after it finishes, so the two
		// requests overlap. Each one calls hideProgress, so the indicator goes away when the first
		// of them ends.
		getProductImage(code)
	}
	private fun getProductImage(code: String) {
		disposables.add(repository.getProductImages(code = code)
				.subscribe({
					viewState.fillProductImage(url = it)
					viewState.hideProgress()
				}, {
					val error = it.parseError()
					when (error) {
						// SYNTAX_ERROR counts as "no image" here, while in the product request it
						// falls into the shown-and-logged branch.
						NetworkError.NOT_FOUND,
						NetworkError.INVALID_DATA,
						NetworkError.SYNTAX_ERROR -> {
							viewState.fillProductImage(url = null)
						}
						else -> {
							viewState.showMessage(error.getErrorText())
							logThrowableCrashlitics(
									throwable = it,
									methodAddress = "/products/by-ean/{ean}/images",
									params = listOf(Pair("ean", code))
							)
						}
					}
					it.printStackTrace()
					viewState.hideProgress()
				})
		)
	}

	override fun onDestroy() {
		disposables.dispose()
		super.onDestroy()
	}
}
