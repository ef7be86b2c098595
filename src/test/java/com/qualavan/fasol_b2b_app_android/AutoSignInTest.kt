/*
 * Drives the splash screen and the repository's token refresh against the test backend, checking
 * where the app goes at start and how a refused request is retried. Each test first zeroes the
 * shared refresh-time stamp. It then either builds SplashActivity and reads the activity that it
 * starts, or signs in, expires the backend's access tokens and subscribes to
 * RepositoryImpl().getUserInfo(). Request counts are read from backend.requests before and after
 * an action, so only the calls made by that action are compared.
 */
package com.qualavan.fasol_b2b_app_android

import android.os.Looper
import com.google.android.material.textfield.TextInputEditText
import com.qualavan.fasol_b2b_app_android.model.network.ApiFactory
import com.qualavan.fasol_b2b_app_android.model.network.NetworkError
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.network.parseError
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.SplashActivity
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong

class AutoSignInTest : AppTest() {

    /** The app refreshes tokens at most once in 30 seconds; each test starts as a fresh app, outside that window. */
    @Before
    fun openRefreshWindow() {
        // The field is static (read with get(null)) and private, so reflection is the only way in;
        // without this reset, a refresh made by an earlier test in the same JVM could keep this
        // test's refresh from being sent.
        val window = ApiFactory::class.java.getDeclaredField("atomicRefreshTime").apply { isAccessible = true }
        (window.get(null) as AtomicLong).set(0)
    }

    /**
     * Runs the splash through its full setup, advances the main looper by one second of delayed
     * work, then waits for the next started activity and returns its class name; component!! fails
     * the test if that intent names no component.
     */
    private fun splashOpens(timeoutMillis: Long = 10_000): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return waitFor(timeoutMillis) { shadowOf(splash).nextStartedActivity }.component!!.className
    }

    @Test
    fun withoutSessionOrBackendSplashOpensLogin() {
        TestBackend.whileDown {
            val started = splashOpens()
            assertEquals(AuthorizationActivity::class.java.name, started)
        }
        val login = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        assertNotNull(login.findViewById<TextInputEditText>(R.id.userPhoneEnter))
    }

    @Test
    fun withoutConnectionOrSavedPhoneSplashOpensLogin() {
        TestBackend.whileSilent {
            assertEquals(AuthorizationActivity::class.java.name, splashOpens(timeoutMillis = 30_000))
        }
    }

    @Test
    fun splashLeftWithinTheFirstSecondOpensNothing() {
        fun refreshes() = backend.requests.count { it == "POST auth/refresh-token" }
        val before = refreshes()
        // The splash is paused, stopped and destroyed before the looper runs, so nothing it
        // scheduled may start an activity; the sleep and the second idle give background work time
        // to post back before the two checks.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(before, refreshes())
    }

    @Test
    fun savedSessionOpensMainScreenWithFreshTokens() {
        signIn()
        val oldRefreshToken = UserPreference.refreshToken
        assertEquals(MainActivity::class.java.name, splashOpens())
        // A successful refresh must replace the stored refresh token, so an unchanged value fails
        // this check.
        assertNotEquals(oldRefreshToken, UserPreference.refreshToken)
    }

    @Test
    fun unknownRefreshTokenOpensLogin() {
        UserPreference.userPhone = PHONE
        UserPreference.refreshToken = "unknown"
        assertEquals(AuthorizationActivity::class.java.name, splashOpens())
    }

    @Test
    fun refusedRequestIsRetriedAfterOneRefresh() {
        signIn()
        // With access tokens expired, the first users/me call is refused, one refresh follows, and
        // the same request is sent again; other requests are filtered out, so only this order is
        // compared.
        backend.expireAccessTokens()
        val before = backend.requests.size
        var name: String? = null
        RepositoryImpl().getUserInfo().subscribe({ name = it.name }, { throw it })
        assertEquals("Ирина Петрова", waitFor { name })
        val calls = backend.requests.drop(before).filter { it == "GET users/me" || it == "POST auth/refresh-token" }
        assertEquals(listOf("GET users/me", "POST auth/refresh-token", "GET users/me"), calls)
    }

    @Test
    fun refusedRequestWithRefusedRefreshReportsTheRefusal() {
        signIn()
        backend.expireAccessTokens()
        // Both the expired access token and this refresh token are refused, so the error that
        // reaches onError must parse to NetworkError.AUTH.
        UserPreference.refreshToken = "unknown"
        var error: Throwable? = null
        RepositoryImpl().getUserInfo().subscribe({}, { error = it })
        assertEquals(NetworkError.AUTH, parseError(waitFor { error }))
    }
}
