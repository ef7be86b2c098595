package com.qualavan.fasol_b2b_app_android

import android.os.Looper
import com.google.android.material.textfield.TextInputEditText
import com.qualavan.fasol_b2b_app_android.view.ui.SplashActivity
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AutoSignInTest {

    @Test
    fun withoutSessionOrBackendSplashOpensLogin() {
        // A loopback port nobody listens on: the refresh request is refused.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("fasol.api.url", "http://127.0.0.1:$port/")

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val started = waitForStartedActivity(splash)
        assertEquals(AuthorizationActivity::class.java.name, started.component!!.className)

        val login = Robolectric.buildActivity(AuthorizationActivity::class.java, started).setup().get()
        assertNotNull(login.findViewById<TextInputEditText>(R.id.userPhoneEnter))
    }
}
