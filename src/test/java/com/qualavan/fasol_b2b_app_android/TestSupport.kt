package com.qualavan.fasol_b2b_app_android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the activity starts another one: network answers arrive on other
 * threads and are posted back to the main thread.
 */
fun waitForStartedActivity(activity: Activity, timeoutMillis: Long = 10_000): Intent {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("no activity started")
}
