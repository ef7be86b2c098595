/*
 * Saves a loyalty card to the Google Wallet through the Play services wallet objects API.
 * addToWallet builds a LoyaltyWalletObject from the card number, wraps it in a create request and
 * sends it through a light-themed production client bound to the activity. AutoResolveHelper
 * returns the outcome to the activity's onActivityResult under REQUEST_CODE_WALLET.
 */
package com.qualavan.fasol_b2b_app_android.presenter.wallet

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.CreateWalletObjectsRequest
import com.google.android.gms.wallet.LoyaltyWalletObject
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.gms.wallet.wobs.WalletObjectsConstants

class WalletPresenter(private val activity: FragmentActivity) {

    fun addToWallet(cardNumber: String) {
        // generate loyalty wallet object
        val walletObject = generateLoyaltyWalletObject(cardNumber)

        // generate wallet object request
        val request = CreateWalletObjectsRequest(walletObject)

        // configure wallet client options
        val options = Wallet.WalletOptions.Builder()
            .setTheme(WalletConstants.THEME_LIGHT)
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build()

        // launch the save-to-wallet flow
        val walletClient = Wallet.getWalletObjectsClient(activity, options)
        val task = walletClient.createWalletObjects(request)
        // If the task needs user interaction, resolveTask starts it from the activity; either way
        // the result arrives as an activity result with the given request code.
        AutoResolveHelper.resolveTask(task, activity, REQUEST_CODE_WALLET)
    }

    /**
     * The card number fills four roles: the object id after the issuer prefix, the account id, the
     * code128 barcode value and the barcode's readable text, so the saved pass shows and scans the
     * same number.
     */
    private fun generateLoyaltyWalletObject(cardNumber: String): LoyaltyWalletObject {
        return LoyaltyWalletObject.newBuilder()
            .setClassId("<ISSUER_ID>.SAMPLE_LOYALTY_CLASS")
            .setId("<ISSUER_ID>.$cardNumber")
            .setState(WalletObjectsConstants.State.ACTIVE)
            // user-facing account ID.
            .setAccountId(cardNumber)
            .setIssuerName("Sample Issuer")
            .setProgramName("Sample Rewards")
            .setBarcodeType("code128")
            // human-readable barcode alternate text.
            .setBarcodeAlternateText(cardNumber)
            // barcode value
            .setBarcodeValue(cardNumber)
            .build()
    }

    companion object {
        /**
         * The activity must tell this request code apart from any other request codes it handles
         * in onActivityResult.
         */
        const val REQUEST_CODE_WALLET = 2340
    }
}
