/*
 * Connects CodeCheckFragment to its CodeCheckPresenter for the MVP library. The library reads the
 * one field from getPresenterFields, creates the presenter through the fragment's provider and
 * hands it back through bind.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.login.CodeCheckPresenter

/**
 * Must match the fragment's presenter field name and provideCodeCheckPresenter.
 */
class `CodeCheckFragment$$PresentersBinder`: PresenterBinder<CodeCheckFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CodeCheckFragment>> = mutableListOf(presenterBinder())

    inner class presenterBinder: PresenterField<CodeCheckFragment>("presenter", PresenterType.LOCAL, null, CodeCheckPresenter::class.java) {

        override fun bind(objectHostingPresenter: CodeCheckFragment, presenter: MvpPresenter<*>?) {
            // The hard cast throws if the library passes null or a presenter of another class.
            objectHostingPresenter.presenter = presenter as CodeCheckPresenter
        }
        override fun providePresenter(objectHostingPresenter: CodeCheckFragment): MvpPresenter<*> {
            // Each call returns a new instance, since the provider builds one directly.
            return objectHostingPresenter.provideCodeCheckPresenter()
        }
    }
}
