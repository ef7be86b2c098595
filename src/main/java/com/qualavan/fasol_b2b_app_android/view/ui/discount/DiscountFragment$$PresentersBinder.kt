/*
 * Tells the MVP library how to create and attach the DiscountFragment presenter.
 * getPresenterFields returns a single field descriptor. Its providePresenter delegates creation to
 * the fragment's provideDiscountsPresenter, and its bind stores the resulting presenter in the
 * fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.discount

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountPresenter

class `DiscountFragment$$PresentersBinder` : PresenterBinder<DiscountFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<DiscountFragment>> {
        val presenters: MutableList<PresenterField<DiscountFragment>> =
            ArrayList(1)
        val presenter: PresenterField<DiscountFragment> =
            presenterBinder()
        presenters.add(presenter)
        return presenters
    }

    /**
     * Registered under the tag "presenter" as a LOCAL presenter. bind casts without a check, so a
     * presenter of any other class would throw ClassCastException.
     */
    inner class presenterBinder : PresenterField<DiscountFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        DiscountPresenter::class.java
    ) {
        override fun bind(
            target: DiscountFragment,
            presenter: MvpPresenter<*>?
        ) {
            target.presenter = presenter as DiscountPresenter
        }

        override fun providePresenter(
            delegateTarget: DiscountFragment
        ): MvpPresenter<*>? {
            return delegateTarget.provideDiscountsPresenter()
        }
    }
}
