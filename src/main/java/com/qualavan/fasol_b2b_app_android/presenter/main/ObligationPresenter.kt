/*
 * Loads the user's credit card when the first view attaches and can later add it to a wallet. On
 * success the barcode is saved to UserPreference.creditCardNumber and sent to the view; on error
 * the card section is hidden. addToGPay reads that saved number, and onDestroy disposes the
 * request.
 */
package com.qualavan.fasol_b2b_app_android.presenter.main

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.wallet.WalletPresenter
import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class ObligationPresenter : MvpPresenter<ObligationView>() {
    
    /**
     * Holds the card request's subscription so onDestroy can cancel it.
     */
    private var disposables = CompositeDisposable()
    
    private val repository = RepositoryImpl()
    
    /**
     * The card's barcode is shown, and kept for addToGPay; without a card its section is hidden.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposables.add(repository.getCreditCardInfo().subscribe({
            UserPreference.creditCardNumber = it.barcode
            viewState.fillCreditCard(it.barcode)
        }, {
            viewState.hideCreditCardSection()
        }))
    }
    
    /**
     * A null walletCardManager makes this a no-op; otherwise it passes whatever number the
     * preference holds.
     */
    fun addToGPay(walletCardManager: WalletPresenter?) {
        walletCardManager?.addToWallet(UserPreference.creditCardNumber)
    }
    
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
