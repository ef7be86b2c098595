/*
 * Drives the SMS code screen: checkCode sends the entered code for verification, and resendCode
 * repeats the login request to get a new code. Each method shows progress through viewState,
 * subscribes to a repository call and stores the subscription in the shared disposable field. Both
 * callbacks and onDestroy dispose that field. Errors go through parseError and end as either a
 * fixed resource message or the error's own text, which is also logged.
 */
package com.qualavan.fasol_b2b_app_android.presenter.login

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.LoginModel
import com.qualavan.fasol_b2b_app_android.model.data_models.VerificationModel
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.getErrorText
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import io.reactivex.disposables.Disposable

@InjectViewState
class CodeCheckPresenter : MvpPresenter<CodeCheckView>() {
    /**
     * Holds whichever request was started last; a later call overwrites it, so onDestroy disposes
     * only that latest subscription.
     */
    var disposable: Disposable? = null


    private val repository = RepositoryImpl()

    fun checkCode(code: String) {
        viewState.showProgress()
        viewState.hideKeyboard()
        disposable = repository.checkSmsCode(VerificationModel(code))
            .subscribe({
                viewState.hideProgress()
                viewState.clearCodeInputs()
                viewState.openMainActivity()
                disposable?.dispose()
            }, {
                // INVALID_DATA and TEAPOT both show the fixed invalid_login_data text without
                // logging; any other error shows its own text and is logged.
                when (val error: NetworkError = it.parseError()) {
                    NetworkError.INVALID_DATA, NetworkError.TEAPOT ->  viewState.showMessage(R.string.invalid_login_data)
                    else -> {
                        viewState.showMessage(error.getErrorText())
                        // The endpoint is logged with the code masked as "***", so the entered
                        // digits are not passed to the log.
                        it.logThrowableCrashlitics("/auth/verify-sms-code", listOf("code" to "***"))
                    }
                }
                viewState.hideProgress()
                viewState.clearCodeInputs()
                it.printStackTrace()
                disposable?.dispose()
            })
    }

    fun resendCode() {
        viewState.showProgress()
        viewState.hideFloodWaitMessage()
        // Reuses the card number and phone kept in UserPreference, so those must have been stored
        // before this screen asks for a resend.
        disposable = repository.login(LoginModel(UserPreference.userCardNumber, UserPreference.userPhone))
            .subscribe({
                viewState.hideProgress()
                disposable?.dispose()
            }, {
                when (val error: NetworkError = it.parseError()) {
                    // TEAPOT means the code was requested too often
                    NetworkError.TEAPOT -> viewState.showFloodWaitMessage()
                    else -> {
                        viewState.showMessage(error.getErrorText())
                        it.logThrowableCrashlitics("/auth/login", emptyList())
                    }
                }
                viewState.hideProgress()
                it.printStackTrace()
                disposable?.dispose()
            })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
