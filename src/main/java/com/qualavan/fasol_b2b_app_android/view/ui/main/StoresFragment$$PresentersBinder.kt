/*
 * Tells the Moxy delegate which presenter fields StoresFragment has and how to fill them. There is
 * one field: its presenter is created through the fragment's provideStoresPresenter and then
 * written into the fragment's presenter property.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.main.StoresPresenter

class `StoresFragment$$PresentersBinder` : PresenterBinder<StoresFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<StoresFragment>> {
        val presenters = ArrayList<PresenterField<StoresFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * LOCAL type ties the presenter to this fragment's own delegate instead of a shared global
     * tag, and the null id leaves the key to Moxy.
     */
    inner class presenterBinder : PresenterField<StoresFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            StoresPresenter::class.java) {
        override fun bind(target: StoresFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as StoresPresenter
        }

        override fun providePresenter(delegateTarget: StoresFragment): MvpPresenter<*> {
            return delegateTarget.provideStoresPresenter()
        }
    }
}
