/*
 * Tests for the notifications tab and for push messages. They cover date-grouped rows, deleting a
 * notification here and on the backend, rebinding recycled rows, deep links from taps, and pushes
 * handled by FasolMessagingService. The list mixes header rows and notification rows, and texts
 * reads whichever title each row has, so the expected lists include the headers. Push tests build
 * RemoteMessage data maps, call onMessageReceived directly, and read the posted notification
 * through the shadow NotificationManager. A fresh MainActivity then shows where the app goes from
 * the notification that the service stored in UserPreference.selectedNotification.
 */
package com.qualavan.fasol_b2b_app_android

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.qualavan.fasol_b2b_app_android.model.data_models.Notification
import com.qualavan.fasol_b2b_app_android.model.data_models.NotificationMessage
import com.qualavan.fasol_b2b_app_android.model.firebase.FasolMessagingService
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.news.NotificationPresenter
import com.qualavan.fasol_b2b_app_android.view.ui.SplashActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NotificationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

class NotificationTest : AppTest() {

    private lateinit var activity: MainActivity

    @Before
    fun openMainScreen() {
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * This is a getter, so it always reads the nav host of the activity currently held in the
     * field.
     */
    private val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    private val bar get() = activity.findViewById<BottomNavigationView>(R.id.mainBottomBar)

    /**
     * This selects the notifications tab and returns once the list has at least one row.
     */
    private fun openList(): RecyclerView {
        bar.selectedItemId = R.id.notificationFragment
        return waitFor { activity.findViewById<RecyclerView>(R.id.notificationList)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
    }

    /**
     * Scrolling and idling the main looper binds the holder at this position before it is looked
     * up.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Header rows contain notificationDateTitle and notification rows contain notificationText, so
     * the elvis picks the title by what the row contains.
     */
    private fun texts(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        val view = row(list, it)
        (view.findViewById<TextView>(R.id.notificationDateTitle) ?: view.findViewById(R.id.notificationText)).text.toString()
    }

    @Test
    fun listGroupsUnderDateHeadersAndClearsBadge() {
        val list = openList()
        // There are six rows: the TODAY header, two of today's notifications, the EARLIER header,
        // and two older ones. Index 0 and index 3 are the headers, and the other tests tap rows by
        // these positions.
        assertEquals(
            listOf(NotificationPresenter.TODAY, "Посмотрите новые цены", "Новый график поставок",
                NotificationPresenter.EARLIER, "Скидка 20% на бакалею", "Пройдите опрос франчайзи"),
            texts(list)
        )
        // Opening the list hides the badge. The !! requires that the badge already exists.
        assertFalse(bar.getBadge(R.id.notificationFragment)!!.isVisible)
    }

    @Test
    fun deleteRemovesHereAndOnBackend() {
        val list = openList()
        // Row 1 is the first of today's notifications.
        row(list, 1).findViewById<View>(R.id.deleteNotificationButton).performClick()
        // This waits until a DELETE request has reached the backend.
        waitFor { backend.requests.lastOrNull { it.startsWith("DELETE") } }
        // Six rows minus one leaves five. The TODAY header stays because one of today's rows
        // remains, and that row moves up to index 1.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Новый график поставок", texts(list)[1])
        // Leaving the tab and opening it again reloads the list from the backend, so a count of 5
        // shows that the server removed the item too.
        bar.selectedItemId = R.id.obligationFragment
        assertEquals(5, openList().adapter!!.itemCount)
    }

    @Test
    fun listReloadedWithoutTodayKeepsEarlierHeaderOnDelete() {
        val list = openList()
        var deleted = 0
        // The deletes go through the repository and not through the UI, so the rows already shown
        // still hold them. The counter counts the deletes that succeed.
        listOf("m-1", "m-2").forEach { RepositoryImpl().deleteNotification(it).subscribe { deleted++ } }
        // takeIf turns false into null, which makes waitFor keep polling until both deletes have
        // succeeded.
        waitFor { (deleted == 2).takeIf { it } }
        // A push reloads the list.
        activity.sendBroadcast(Intent("com.umbrella.fasol"))
        // After the reload there are three rows: the EARLIER header and its two notifications.
        // Neither of the deleted ones is among them.
        waitFor { list.adapter!!.itemCount.takeIf { it == 3 } }
        // Row 1 is the first of the older notifications. Deleting it leaves the EARLIER header
        // with one row under it.
        row(list, 1).findViewById<View>(R.id.deleteNotificationButton).performClick()
        assertEquals(listOf(NotificationPresenter.EARLIER, "Пройдите опрос франчайзи"), texts(list))
    }

    @Test
    fun recycledRowOfNotificationWithoutImageShowsNone() {
        // The adapter is built outside the screen, with a two-argument listener that does nothing.
        val adapter = NotificationAdapter(activity) { _, _ -> }
        adapter.setItems(listOf(Notification("a", NotificationMessage(text = "a", img = "https://images.b2b-portal.example/a.png"))))
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        val image = holder.itemView.findViewById<ImageView>(R.id.notificationImage)
        image.setImageResource(R.drawable.ic_empty_products) // as the loaded image
        // The second item has an empty img, and it is bound to the same holder as the first.
        adapter.setItems(listOf(Notification("b", NotificationMessage(text = "b", img = ""))))
        adapter.bindViewHolder(holder, 0)
        // The bind must clear the image view when there is no image, so the picture from the
        // earlier bind is not left showing.
        assertNull(image.drawable)
    }

    /**
     * This taps a row's description and idles the main looper, so that the navigation or activity
     * start it causes has run.
     */
    private fun tap(list: RecyclerView, position: Int) {
        row(list, position).findViewById<View>(R.id.notificationDescription).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deepLinksRouteToTheirPlaces() {
        // The list is opened again before each tap because the tap before it navigated away. Row 1
        // leads to the obligation tab, row 2 to a news item, row 4 to discounts, and row 5 to an
        // external link.
        tap(openList(), 1)
        assertEquals(R.id.obligationFragment, navController.currentDestination!!.id)

        tap(openList(), 2)
        assertEquals(R.id.newsListFragment, navController.currentDestination!!.id)
        // The news deep link stores its parameter as the selected news id, which the item screen
        // reads.
        assertEquals("n-1", UserPreference.newsSelectedId)

        tap(openList(), 4)
        assertEquals(R.id.discountFragment, navController.currentDestination!!.id)

        tap(openList(), 5)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://survey.example/franchise", opened.dataString)
    }

    @Test
    fun deepLinksWithoutParameterOpenTheirPlainPlaces() {
        val adapter = openList().adapter as NotificationAdapter
        // An external link without a parameter starts no activity, so nextStartedActivity is null.
        adapter.selectedNotification(Notification("x", NotificationMessage(deepLinkType = "external", deepLinkParam = null)), false)
        assertNull(shadowOf(activity).nextStartedActivity)
        // An in-app news link without a parameter opens the news tab rather than an item.
        adapter.selectedNotification(Notification("y", NotificationMessage(deepLinkType = "app", deepLink = "news", deepLinkParam = null)), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.newsFragment, navController.currentDestination!!.id)

        // A tapped news push without an item opens the news tab.
        UserPreference.selectedNotification = Notification("z", NotificationMessage(deepLinkType = "app", deepLink = "news", deepLinkParam = null))
        // A new MainActivity reads UserPreference.selectedNotification when it is set up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mainNav = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        assertEquals(R.id.newsFragment, mainNav.currentDestination!!.id)
    }

    @Test
    fun externalLinkPushWithoutDateIsPostedWithAnImmutableIntent() {
        // The data map has no date key. The test only checks how the tap's PendingIntent is built.
        val message = RemoteMessage.Builder("fasol@fcm.googleapis.com").setData(mapOf(
            "title" to "Опрос", "body" to "Пройдите опрос франчайзи", "img" to "",
            "deepLinkType" to "external", "deepLink" to "", "deepLinkParam" to "https://survey.example/franchise"
        )).build()
        // The service is built and created directly, and the message is handed to it on the test
        // thread.
        Robolectric.buildService(FasolMessagingService::class.java).create().get().onMessageReceived(message)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() requires that exactly one notification was posted. The shadow of its
        // contentIntent exposes the immutability flag and the Intent that it wraps.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent)
        assertTrue(tap.isImmutable)
        assertEquals("https://survey.example/franchise", tap.savedIntent.dataString)
    }

    @Test
    fun pushMessageRaisesBadgeAndPostsNotificationLeadingToItsDeepLink() {
        // The unread count before the push comes from the backend, so the test waits until the
        // badge exists and has a number.
        val unread = waitFor { bar.getBadge(R.id.notificationFragment)?.number }
        val message = RemoteMessage.Builder("fasol@fcm.googleapis.com").setData(mapOf(
            "title" to "Новость", "body" to "Обновление ассортимента", "img" to "",
            "deepLinkType" to "app", "deepLink" to "news", "deepLinkParam" to "n-2",
            "date" to "2026-12-01T09:30:00.000Z"
        )).build()
        // The push's date is UTC whatever the device's zone.
        val zone = TimeZone.getDefault()
        // Only the service call runs in the changed default zone. The finally block restores the
        // earlier zone even if the call throws, so later tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        try {
            Robolectric.buildService(FasolMessagingService::class.java).create().get().onMessageReceived(message)
        } finally {
            TimeZone.setDefault(zone)
        }
        // Idling runs the badge update that was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(unread + 1, bar.getBadge(R.id.notificationFragment)!!.number)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Обновление ассортимента", shadowOf(posted).contentText)
        val tapIntent = shadowOf(posted.contentIntent).savedIntent
        // A tap on the notification opens SplashActivity, not MainActivity.
        assertEquals(SplashActivity::class.java.name, tapIntent.component!!.className)
        // The expected epoch milliseconds are the push's date read as UTC. If the date were read
        // in the Moscow default zone set above, the time would be off by that zone's offset.
        assertEquals(1796117400000L, UserPreference.selectedNotification.notificationMessage.publishDate!!.time)

        // The tap opens the splash, which signs in and opens the main screen at the deep link.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val mainNav = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        // Navigating to the item happens after the main screen has loaded, so the test waits for
        // the destination.
        assertEquals(R.id.newsListFragment, waitFor { mainNav.currentDestination?.id?.takeIf { it == R.id.newsListFragment } })
        // The deep link's parameter becomes the selected news id.
        assertEquals("n-2", UserPreference.newsSelectedId)
    }
}
