/*
 * Tells the MVP library how to create and attach the CashbackFragment presenter.
 * getPresenterFields returns a single field descriptor. Its providePresenter builds a fresh
 * CashbackPresenter, and its bind writes the presenter that the library hands back into the
 * fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.cashback

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackPresenter

class `CashbackFragment$$PresentersBinder` : PresenterBinder<CashbackFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<CashbackFragment>> {
        val presenters: MutableList<PresenterField<CashbackFragment>> =
            ArrayList(1)
        val presenter: PresenterField<CashbackFragment> =
            presenterBinder()
        presenters.add(presenter)
        return presenters
    }

    /**
     * Registered under the tag "presenter" as a LOCAL presenter. bind casts without a check, so a
     * presenter of any other class would throw ClassCastException.
     */
    inner class presenterBinder : PresenterField<CashbackFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        CashbackPresenter::class.java
    ) {
        override fun bind(
            target: CashbackFragment,
            presenter: MvpPresenter<*>?
        ) {
            target.presenter = presenter as CashbackPresenter
        }

        override fun providePresenter(
            delegateTarget: CashbackFragment
        ): MvpPresenter<*>? {
            return CashbackPresenter()
        }
    }
}
