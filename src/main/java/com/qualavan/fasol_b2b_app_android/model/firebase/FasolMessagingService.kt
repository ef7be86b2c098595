/*
 * Turns each incoming push message's data map into a Notification record, counts it as unread,
 * broadcasts that something arrived, and posts a system notification. onMessageReceived hands
 * every RemoteMessage to sendNotification, which reads the keys title, body, img, deepLinkType,
 * deepLink, deepLinkParam and date from the data map only. The tap opens a web page for "external"
 * links and otherwise the splash screen. For "app" links the record is first stored in
 * UserPreference.selectedNotification. createNotificationChannel runs before each notify, so the
 * channel ID the builder uses exists on API 26+, and getTimezone supplies the offset that lets the
 * payload date parse.
 */
package com.qualavan.fasol_b2b_app_android.model.firebase

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Patterns

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.Notification
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationMessage
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.SplashActivity

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID

class FasolMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * User-visible channel name passed to NotificationChannel.
         */
        const val FASOL_NOTIFICATION_CHANNEL = "fasol__notification"
        /**
         * Shared by the builder and the channel; both must use the same ID or posts on API 26+ go
         * to a channel that was never created.
         */
        const val CHANNEL_ID = "firebase_playground_channel_id"
    }

    /**
     * Cleared in onDestroy.
     */
    private var disposables = CompositeDisposable()
    private val repository = RepositoryImpl()

    /**
     * Only logs the token; nothing here stores it or sends it to the backend.
     */
    override fun onNewToken(token: String) {
        Log.e("TAG", "New token : $token")
    }

    /**
     * Runs on the background thread FirebaseMessagingService provides, which is what allows the
     * blocking Picasso get() calls further down.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        sendNotification(remoteMessage)
    }

    private fun sendNotification(notification: RemoteMessage) {

        // A missing or unreadable "date" entry leaves publishDate null; the notification is still
        // shown.
        val dateFormatFirebase = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        // The ID is the hash of a random UUID written as a decimal string, so it can be negative.
        // The final false is passed as the record's third argument.
        val notificationResult = Notification(
            UUID.randomUUID().hashCode().toString(),
            NotificationMessage(
                title = notification.data["title"],
                text = notification.data["body"],
                img = notification.data["img"],
                deepLinkType = notification.data["deepLinkType"],
                deepLink = notification.data["deepLink"],
                deepLinkParam = notification.data["deepLinkParam"],
                publishDate = runCatching {
                    // A trailing "Z" becomes "+0000", which the Z pattern accepts. With the key
                    // missing, !! throws inside runCatching and the date is null.
                    dateFormatFirebase.parse(
                        notification.data["date"]?.replace(
                            "Z",
                            getTimezone()
                        )!!
                    )
                }.getOrNull()
            ),
            false
        )
        // Incremented before anything is built or posted, so the count grows even when posting
        // fails below.
        UserPreference.notificationCount += 1
        // The broadcast carries no extras; receivers learn only that a message arrived.
        sendBroadcast(Intent("com.umbrella.fasol"))

        // Any exception while building or posting is printed and swallowed; the count and
        // broadcast above have already happened by then.
        try {
            val notificationIntent =
                if (notificationResult.notificationMessage.deepLinkType == "external" && !notificationResult.notificationMessage.deepLinkParam.isNullOrEmpty()) {
                    // A deepLinkParam that does not match Patterns.WEB_URL becomes an empty URI.
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            if (Patterns.WEB_URL.matcher(notificationResult.notificationMessage.deepLinkParam)
                                    .matches()
                            ) notificationResult.notificationMessage.deepLinkParam
                            else ""
                        )
                    )
                } else {
                    // Both branches start SplashActivity with the same flags; only "app" also
                    // stores the record for later reading.
                    if (notificationResult.notificationMessage.deepLinkType == "app") {
                        UserPreference.selectedNotification = notificationResult
                        Intent(this, SplashActivity::class.java).apply {
                            // NEW_TASK is required to start an activity from a service context;
                            // CLEAR_TASK drops the existing task so the splash screen starts at
                            // the root.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    } else {
                        Intent(this, SplashActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    }
                }

            // Request code 0 with no update flag means every notification shares one PendingIntent
            // slot, so an existing matching intent may be reused. Immutable, so no other app can
            // fill in the target of an implicit view intent.
            val pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE
                else 0
            )

            // The title comes straight from the data map, while the text comes from the record;
            // both hold the same value.
            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_metrologo_without_background, 1)
                .setContentTitle(notification.data["title"])
                .setAutoCancel(true)
                .setContentText(notificationResult.notificationMessage.text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID)

            // A non-empty URL triggers two synchronous downloads, one for the large icon and one
            // for the big picture.
            if (notificationResult.notificationMessage.img != "") {
                // setLargeIcon is applied before the second download runs, so a failure there
                // leaves the icon but no big picture; the notification is still posted either way.
                try {
                    builder.setLargeIcon(
                        Picasso
                            .get()
                            .load(notificationResult.notificationMessage.img)
                            .get()
                    ).setStyle(
                        NotificationCompat.BigPictureStyle().bigPicture(
                            Picasso
                                .get()
                                .load(notificationResult.notificationMessage.img).get()
                        ).bigLargeIcon(null)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val notificationManager = NotificationManagerCompat.from(applicationContext)

            // On API 26+ the channel must exist before the first push is posted.
            createNotificationChannel()

            // Each post gets a random ID, so a new push normally adds a tray entry instead of
            // replacing the previous one.
            notificationManager.notify(Random().nextInt(), builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing below API 26, where channels do not exist.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every push is harmless, but once the channel exists Android keeps
            // its first importance and light settings. Changing them here has no effect on
            // installed apps.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, FASOL_NOTIFICATION_CHANNEL, importance)
                    .apply {
                        enableLights(true)
                        enableVibration(true)
                        lightColor = Color.GRAY
                    }

            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Clears the disposables before the service goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Builds the offset of GMT, "+0000", so "Z" (UTC) in the payload date is replaced with a value
     * parsable by the Z pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTimezone(): String =
        SimpleDateFormat("Z").apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(
                Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                    .time
            )
}
