package com.qualavan.fasol_b2b_app_android

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import backend.FasolBackend
import com.squareup.picasso.PicassoProvider
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL

/**
 * The backend stand-in, one for the whole test run: the app builds its Retrofit once per process,
 * so its address (the fasol.api.url setting) must stay the same.
 */
object TestBackend {
    /**
     * Set before any app code runs, because the app reads fasol.api.url once per process.
     */
    var backend: FasolBackend = FasolBackend.start().also { System.setProperty("fasol.api.url", it.url) }
        private set

    /** Runs the block while nothing answers at the backend's address. */
    fun whileDown(block: () -> Unit) {
        val port = backend.port
        backend.stop()
        try {
            block()
        } finally {
            // Restarted on the same port, even when the block throws, so the address the app holds
            // stays valid.
            backend = FasolBackend.start(port)
        }
    }

    /** Runs the block while the backend's address takes connections and never answers, as on a lost network. */
    fun whileSilent(block: () -> Unit) {
        val port = backend.port
        // The socket takes connections into its backlog but never reads them, so requests hang.
        // use closes it before whileDown restarts the backend on this port.
        whileDown { ServerSocket(port, 50, InetAddress.getLoopbackAddress()).use { block() } }
    }
}

/** Base of the app's tests: the stand-in backend is up, and Koin is stopped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend get() = TestBackend.backend

    init {
        TestBackend.backend
    }

    /**
     * What a device has before the app runs: free memory (Robolectric reports none, and the image
     * cache is sized from it) and the manifest's Picasso provider, which Robolectric doesn't start.
     */
    @Before
    fun prepareDevice() {
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // 512 shl 20 = 536,870,912 bytes, i.e. 512 MiB.
        shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 512L shl 20 })
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.qualavan.fasol_b2b_app_android.com.squareup.picasso")
        backend.reset()
    }

    /**
     * Stops the app as its process would end: Koin, and the image loader the app keeps for the
     * access token, which holds this test's Application.
     */
    @After
    fun stopApp() {
        stopKoin()
        // Clears the top-level tokenPicasso, which would otherwise keep the previous test's
        // Application.
        Class.forName("com.qualavan.fasol_b2b_app_android.util.PicassoExtensionsKt").getDeclaredField("tokenPicasso")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Signs the stand-in's franchisee in over plain HTTP and keeps the session as the app does. */
    fun signIn() {
        post("api/v1/auth/login", """{"login":"$CARD","phone":"$PHONE"}""")
        val tokens = post("api/v1/auth/verify-sms-code", """{"smsCode":"${backend.smsCode(CARD)}","login":"$CARD"}""")
        UserPreference.userPhone = PHONE
        UserPreference.userCardNumber = CARD
        // !! fails the test when the answer lacks the token.
        UserPreference.accessToken = Regex("\"accessToken\":\"([^\"]+)\"").find(tokens)!!.groupValues[1]
        UserPreference.refreshToken = Regex("\"refreshToken\":\"([^\"]+)\"").find(tokens)!!.groupValues[1]
    }

    private fun post(path: String, json: String): String {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        // For an error status, inputStream throws IOException, so a failed sign-in stops the test.
        return connection.inputStream.use { it.reader().readText() }
    }

    companion object {
        const val PHONE = "79161234567"
        const val CARD = "2775001234567890"
    }
}

/**
 * Runs the main looper until the condition holds: network answers arrive on other threads and
 * are posted back to the main thread.
 */
fun <T : Any> waitFor(timeoutMillis: Long = 10_000, condition: () -> T?): T {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        // The main looper runs before each check, so posted answers reach the views.
        shadowOf(Looper.getMainLooper()).idle()
        condition()?.let { return it }
        Thread.sleep(20)
    }
    // An AssertionError, which StartApp turns into its stop signal.
    throw AssertionError("timed out")
}

/**
 * nextStartedActivity removes the intent it returns, so each call yields the next one.
 */
fun waitForStartedActivity(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }
