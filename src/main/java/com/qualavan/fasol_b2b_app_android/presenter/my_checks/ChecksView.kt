/*
 * Declares what ChecksPresenter asks of the checks screen: loader, all checks or one filtered
 * check, filter entries, empty and error messages.
 */
package com.qualavan.fasol_b2b_app_android.presenter.my_checks

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksModel

interface ChecksView : MvpView {

    fun showChecksItems(items: List<MyChecksModel>)

    fun showFilteredItem(item: MyChecksModel, position: Int)

    fun initMyChecksFilter(filters: List<String>)

    fun showEmptyMessage()

    fun showErrorMessage(msg: Int)

    fun showLoader(isLoading: Boolean)

}
