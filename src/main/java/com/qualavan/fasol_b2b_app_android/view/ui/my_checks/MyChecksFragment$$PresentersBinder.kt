/*
 * Connects MyChecksFragment to its ChecksPresenter for the MVP library. getPresenterFields returns
 * one field entry, which gets a presenter from the fragment's provideChecksPresenter and then
 * writes it into the fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.my_checks.ChecksPresenter

class `MyChecksFragment$$PresentersBinder` : PresenterBinder<MyChecksFragment>() {
    override fun getPresenterFields() =
        mutableListOf<PresenterField<MyChecksFragment>>().apply {
            add(presenterBinder())
        }

    /**
     * Registered under the name "presenter" with LOCAL type and a null tag. The cast in bind
     * relies on the presenter being the ChecksPresenter class given here.
     */
    inner class presenterBinder : PresenterField<MyChecksFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ChecksPresenter::class.java
    ) {
        override fun bind(target: MyChecksFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ChecksPresenter
        }

        override fun providePresenter(delegated: MyChecksFragment): MvpPresenter<*> {
            return delegated.provideChecksPresenter()
        }

    }
}
