/*
 * Lists the presenter fields of CodeScannerFragment for the MVP library's delegate, which gets
 * each presenter from providePresenter and hands it to the fragment through bind.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.scaner

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.qualavan.fasol_b2b_app_android.presenter.scanner.ScannerCodePresenter

class `CodeScannerFragment$$PresentersBinder` : PresenterBinder<CodeScannerFragment>() {
    override fun getPresenterFields(): List<PresenterField<CodeScannerFragment>> {
        // Capacity 1 matches the fragment's single injected presenter field.
        val list = ArrayList<PresenterField<CodeScannerFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * Binds the field named "presenter" with a LOCAL presenter, so each fragment instance gets its
     * own ScannerCodePresenter, built through provideScannerCodePresenter.
     */
    inner class presenterBinder :
        PresenterField<CodeScannerFragment>("presenter", PresenterType.LOCAL,
            null, ScannerCodePresenter::class.java) {

        override fun bind(target: CodeScannerFragment, presenter: MvpPresenter<*>?) {
            // Fills the fragment's lateinit field, so the fragment must not use presenter before
            // this runs; any presenter other than a ScannerCodePresenter makes the cast throw.
            target.presenter = presenter as ScannerCodePresenter
        }

        override fun providePresenter(delegated: CodeScannerFragment): MvpPresenter<*> {
            // Defers to the fragment's @ProvidePresenter method, which builds a new
            // ScannerCodePresenter on each call.
            return delegated.provideScannerCodePresenter()
        }
    }
}
