/*
 * Connects VoucherFragment to its presenter for the MVP library: getPresenterFields returns a
 * one-element list describing the "presenter" field as a LOCAL VoucherPresenter. The library calls
 * providePresenter to get an instance from the fragment, then bind writes that instance into the
 * fragment's lateinit field.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.voucher

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.voucher.VoucherPresenter

//binds the presenter field of VoucherFragment
class `VoucherFragment$$PresentersBinder` : PresenterBinder<VoucherFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<VoucherFragment>> {
        val fields: MutableList<PresenterField<VoucherFragment>> =
            ArrayList(1)
        fields.add(presenterBinder())
        return fields
    }

    //inner class presenterBinder to create and bind the presenter instance
    inner class presenterBinder : PresenterField<VoucherFragment>(
        "presenter",
        PresenterType.LOCAL, null,
        VoucherPresenter::class.java
    ) {
        override fun bind(
            target: VoucherFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because the field above declares VoucherPresenter as its presenter
            // class.
            target.presenter = presenter as VoucherPresenter
        }

        override fun providePresenter(delegated: VoucherFragment): VoucherPresenter {
            return delegated.provideVoucherPresenter()
        }
    }
}
