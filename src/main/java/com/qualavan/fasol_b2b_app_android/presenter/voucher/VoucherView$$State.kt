/*
 * Moxy view state for VoucherView: each initVouchers call is wrapped in a command and recorded in
 * the command queue, then forwarded to every attached view. Recorded commands are replayed to
 * views that attach later.
 */
package com.qualavan.fasol_b2b_app_android.presenter.voucher

import com.arellomobile.mvp.viewstate.MvpViewState
import com.qualavan.fasol_b2b_app_android.util.hasNotView
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherItemModel

class `VoucherView$$State`(): MvpViewState<VoucherView>(), VoucherView {
    override fun initVouchers(list: List<VoucherItemModel>) {
        val command = InitVouchersCommand(list)
        mViewCommands.beforeApply(command)
        // With no view attached, the command stays recorded by beforeApply so the next attached
        // view receives it; afterApply is skipped.
        if (hasNotView()){
            return
        }
        for (view in mViews) {
            view.initVouchers(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every call, so repeated loads are all replayed in order.
     */
    inner class InitVouchersCommand(val data: List<VoucherItemModel>):
            ViewCommand<VoucherView>("initVouchers",
                AddToEndStrategy::class.java) {
        override fun apply(viewState: VoucherView) {
            viewState.initVouchers(data)
        }
    }
}
