/*
 * Splash screen that waits SPLASH_SCREEN_DELAY, tries to sign in with a refresh token, then opens
 * the main or login screen and finishes. The handler holds the delayed start and disposable holds
 * the sign-in subscription, and onDestroy cancels both so nothing routes after the activity is
 * gone. On success the route depends only on whether a phone number is saved. On failure, some
 * error kinds are reported to Crashlytics, and only a missing connection with a saved phone leads
 * to the main screen.
 */
package com.qualavan.fasol_b2b_app_android.view.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.SPLASH_SCREEN_DELAY
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.logThrowableCrashlitics
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity

import io.reactivex.disposables.Disposable

class SplashActivity : AppCompatActivity() {
    private var disposable: Disposable? = null
    /**
     * A Handler made with no arguments posts to the looper of the thread that creates it, here the
     * main thread.
     */
    private val handler = Handler()
    private val repository = RepositoryImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spalsh)
        // The contract number is cleared on every launch, before any sign-in attempt.
        UserPreference.contractNumber = ""

        scheduleSplashScreen()
    }

    private fun scheduleSplashScreen() {
        handler.postDelayed({
            tryRefreshLogin()
        }, SPLASH_SCREEN_DELAY)
    }

    private fun tryRefreshLogin() {
        disposable =
            repository.signInWithRefresh().subscribe({
                // Even after a successful refresh, a user with no saved phone goes to login.
                if (UserPreference.userPhone.isNotEmpty()) {
                    openMainActivity()
                } else {
                    openLoginActivity()
                }
                // If the callback runs before subscribe returns, disposable is still null and this
                // call does nothing.
                disposable?.dispose()
            }, { t ->
                t.printStackTrace()

                val error = parseError(t)
                // Only syntax, unknown and server errors are reported, together with the refresh
                // endpoint path; a missing connection and the other kinds are not reported.
                when (error) {
                    NetworkError.SYNTAX_ERROR,
                    NetworkError.UNKNOWN_ERROR,
                    NetworkError.SERVER -> {
                        logThrowableCrashlitics(t, "/auth/refresh-token", listOf())
                    }
                    else -> {
                    }
                }

                // Any error other than having no connection sends the user to login; while
                // offline, a saved phone lets the user into the app offline, and otherwise the
                // user goes to login as well.
                if (error != NetworkError.NOT_CONNECTION) {
                    openLoginActivity()
                } else if (UserPreference.userPhone.isNotEmpty()) {
                    openMainActivity()
                } else {
                    openLoginActivity()
                }

                disposable?.dispose()
            })
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    private fun openLoginActivity() {
        startActivity(Intent(this, AuthorizationActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Removes the pending delayed start, so tryRefreshLogin cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        disposable?.dispose()
        super.onDestroy()
    }
}
