/*
 * Gives the presenter a new ScannerCodeView$$State, which records calls to the scanner view so
 * they can be replayed.
 */
package com.qualavan.fasol_b2b_app_android.presenter.scanner

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ScannerCodePresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView?> {
		return `ScannerCodeView$$State`()
	}
}
