/*
 * Tells the MVP framework how to fill LoginFragment's presenter field: it describes one local
 * LoginPresenter, has the fragment create it through provideLoginPresenter, and assigns it back
 * into the fragment.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.login.LoginPresenter

import java.util.ArrayList

class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {

    override fun getPresenterFields(): List<PresenterField<LoginFragment>> {

        val presenterFields = ArrayList<PresenterField<LoginFragment>>(1)

        presenterFields.add(presenterBinder())

        return presenterFields

    }

    /**
     * Describes the field named "presenter" as a LOCAL presenter with a null tag. bind casts its
     * argument, so the framework must pass the LoginPresenter that this same entry provided.
     */
    inner class presenterBinder : PresenterField<LoginFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        LoginPresenter::class.java
    ) {

        override fun bind(target: LoginFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegateTarget: LoginFragment): MvpPresenter<*> {
            return delegateTarget.provideLoginPresenter()
        }
    }
}
