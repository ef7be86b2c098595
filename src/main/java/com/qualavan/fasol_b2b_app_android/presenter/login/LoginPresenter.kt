package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.LoginModel
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import io.reactivex.disposables.Disposable

/**
 * Drives the login screen: checks the phone and card fields, asks the backend to send the SMS
 * code and then opens the code screen.
 */
@InjectViewState
class LoginPresenter : MvpPresenter<LoginView>() {
    /**
     * A second toLogin overwrites this, so onDestroy only disposes the latest request.
     */
    var disposable: Disposable? = null

    private val repository = RepositoryImpl()

    fun toScanCard() {
        viewState.openScaner()
    }

    fun setCodeCard(code: String) {
        viewState.fillCodeCard(code)
    }

    /**
     * The phone comes formatted by the mask, e.g. "+7 (916) 123-45-67"; only its digits are sent.
     * Phone and card are kept, so the code screen can ask for the code again.
     */
    fun toLogin(phone: String, card: String) {
        val phoneDigits = phone.filter { it.isDigit() }
        val phoneError = when {
            // The mask prefix alone leaves one digit, e.g. "+7 (" gives "7", so that case counts
            // as empty.
            phoneDigits.length <= 1 -> R.string.empty_phone
            // For example, "+7 (916) 123" has 7 digits, which is below 11.
            phoneDigits.length < PHONE_LENGTH -> R.string.incomplete_phone
            else -> null
        }
        phoneError?.let { viewState.showInputError(it, true) }
        // Both fields are checked before returning, so both errors can show at once.
        if (card.isBlank()) viewState.showInputError(R.string.empty_card, false)
        if (phoneError != null || card.isBlank()) return

        UserPreference.userPhone = phoneDigits
        UserPreference.userCardNumber = card.trim()
        viewState.showProgressLogin()
        // Uses the saved values, so the request carries the trimmed card and the digits-only
        // phone.
        disposable = repository.login(LoginModel(UserPreference.userCardNumber, UserPreference.userPhone))
            .subscribe({
                viewState.hideProgressLogin()
                viewState.openEnterCodeFragment()
                disposable?.dispose()
            }, {
                when (val error: NetworkError = it.parseError()) {
                    // These two are shown as invalid login data and not logged; other errors are
                    // logged under the login path.
                    NetworkError.INVALID_DATA, NetworkError.TEAPOT -> viewState.showMessage(R.string.invalid_login_data)
                    else -> {
                        viewState.showMessage(error.getErrorText())
                        it.logThrowableCrashlitics("/auth/login", emptyList())
                    }
                }
                viewState.hideProgressLogin()
                it.printStackTrace()
                disposable?.dispose()
            })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /** 7 and the ten digits of the number. */
        private const val PHONE_LENGTH = 11
    }
}
