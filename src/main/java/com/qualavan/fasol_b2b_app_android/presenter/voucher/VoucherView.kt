/*
 * Contract for the voucher screen: a single call that delivers the voucher list, which is empty
 * when loading failed.
 */
package com.qualavan.fasol_b2b_app_android.presenter.voucher

import com.arellomobile.mvp.MvpView
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherItemModel

interface VoucherView: MvpView {
    fun initVouchers(data: List<VoucherItemModel>)
}
