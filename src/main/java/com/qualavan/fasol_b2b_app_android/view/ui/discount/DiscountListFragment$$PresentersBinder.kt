/*
 * Tells the MVP library how to create and attach the single presenter of DiscountListFragment. The
 * library takes the field list, calls providePresenter to get an instance, then calls bind to
 * store it in the fragment.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.discount

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.discount.DiscountListPresenter

class `DiscountListFragment$$PresentersBinder`: PresenterBinder<DiscountListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<DiscountListFragment>> = mutableListOf(presenterBinder())

    /**
     * The tag "presenter" and the LOCAL type tie the instance to this fragment, and the presenter
     * id is left null.
     */
    inner class presenterBinder: PresenterField<DiscountListFragment>("presenter", PresenterType.LOCAL, null, DiscountListPresenter::class.java) {

        override fun bind(objectHostingPresenter: DiscountListFragment, presenter: MvpPresenter<*>?) {
            objectHostingPresenter.presenter = presenter as DiscountListPresenter
        }
        override fun providePresenter(objectHostingPresenter: DiscountListFragment): MvpPresenter<*> {
            return objectHostingPresenter.provideDiscountsListPresenter()
        }
    }
}
