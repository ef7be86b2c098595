/*
 * Tells the Moxy MVP library how to create ObligationFragment's only presenter and attach it.
 * getPresenterFields returns one descriptor. The library creates the presenter through the
 * fragment's provideObligationPresenter, then bind stores it in the fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.obligation

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.main.ObligationPresenter

class `ObligationFragment$$PresentersBinder` : PresenterBinder<ObligationFragment>() {

    override fun getPresenterFields(): List<PresenterField<ObligationFragment>> {
        return ArrayList<PresenterField<ObligationFragment>>(1).apply { add(presenterBinder()) }
    }

    /**
     * Describes the field named "presenter" with LOCAL type, a null tag and the
     * ObligationPresenter class.
     */
    inner class presenterBinder :
        PresenterField<ObligationFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ObligationPresenter::class.java
        ) {

        override fun bind(
            target: ObligationFragment,
            presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as ObligationPresenter
        }

        override fun providePresenter(
            delegateView: ObligationFragment
        ): MvpPresenter<*> {
            return delegateView.provideObligationPresenter()
        }

    }

}
