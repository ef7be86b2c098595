package com.qualavan.fasol_b2b_app_android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.qualavan.fasol_b2b_app_android.view.ui.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): runs the app under Robolectric against the backend stand-in, from
 * SplashActivity as the manifest declares it to the screen the app opens, and saves a screenshot
 * of that screen under target/screenshots. Not a test of its own: surefire runs it when asked by
 * name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock on by a second, so delayed main-thread work from the
        // splash runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        while (true) {
            // Follows each started activity in turn. When none starts, waitFor's AssertionError
            // becomes null and ends the loop, so the last screen costs a full timeout.
            val next: Intent = runCatching { waitForStartedActivity(activity) }.getOrNull() ?: break
            // Only explicit intents can be followed; one without a component throws here.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                .setup().get()
        }
        println("screenshot: ${screenshot(activity, "start.png")}")
    }
}

/** Draws the activity's window into a PNG under target/screenshots and returns its file. */
fun screenshot(activity: Activity, name: String): File {
    // Pending layout and posts run first, so the drawn window is current.
    shadowOf(Looper.getMainLooper()).idle()
    val root = activity.window.decorView
    // createBitmap throws while the window has zero width or height.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The screenshot.dir property overrides the folder.
    val file = File(System.getProperty("screenshot.dir", "target/screenshots"), name).absoluteFile
    file.parentFile!!.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
