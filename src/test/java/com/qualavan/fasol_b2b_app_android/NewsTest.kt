/*
 * Robolectric tests that drive the signed-in main screen against the test backend and check the
 * news and discount tabs: paging and refreshing the news list, opening an item and its file,
 * rebinding a recycled row, an unknown item, and the discount list. Each test first signs in and
 * then builds MainActivity. The helpers switch tabs through the bottom bar and run the main looper
 * until the list has rows. Row text is read only after scrolling to the row and idling, so that
 * its holder is laid out and bound.
 */
package com.qualavan.fasol_b2b_app_android

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualavan.fasol_b2b_app_android.model.data_models.NewsWebView
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.news.NewsFragment
import com.qualavan.fasol_b2b_app_android.view.ui.news.adapters.NewsListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NewsTest : AppTest() {

    private lateinit var activity: MainActivity

    @Before
    fun openMainScreen() {
        // This must run before the activity is built, because it stores the tokens in
        // UserPreference that the app reads when it starts.
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * This is a getter rather than a stored value, so each use looks up the fragment that the
     * container holds at that moment.
     */
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment

    private val navController get() = navHost.navController

    /**
     * Selecting a bottom bar item navigates to that tab. The news and discount tabs both show
     * their rows in a view with the id newsList, so this helper serves both.
     */
    private fun openTab(id: Int): RecyclerView {
        activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = id
        // The safe call covers the time before the tab's view exists, and an item count of 0
        // counts as not loaded yet. The helper therefore returns only once the first page is in.
        return waitFor { activity.findViewById<RecyclerView>(R.id.newsList)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
    }

    /**
     * Scrolling and then idling the main looper lays out the row and binds its holder. Without
     * this, findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
     * !! fails the test.
     */
    private fun rowText(list: RecyclerView, position: Int, id: Int): String {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun newsListLoadsNextPageOnScrollAndRefreshes() {
        val list = openTab(R.id.newsFragment)
        // The first page has 20 rows, the same page size that the refresh below passes to getNews.
        assertEquals(20, list.adapter!!.itemCount)
        assertEquals("Новый график поставок", rowText(list, 0, R.id.itemNewsText))

        // Scrolling to the last row of the first page, index 19, asks for the next page. The
        // backend adds 3 rows, so the count becomes 20 + 3 = 23.
        list.scrollToPosition(19)
        assertEquals(23, waitFor { list.adapter!!.itemCount.takeIf { it > 20 } })
        assertEquals("Вебинар для франчайзи", rowText(list, 22, R.id.itemNewsText))

        // What pulling the list down does: the first page again, in place of the rows shown.
        val before = backend.requests.count { it == "GET news" }
        (navHost.childFragmentManager.fragments.single() as NewsFragment).presenter.getNews(0, 20, true)
        // This waits until the backend has logged more news GETs than before, which shows the
        // refresh call reached it.
        waitFor { backend.requests.count { it == "GET news" }.takeIf { it > before } }
        // The wait is for exactly 20, not for any change. A count of 23 would mean the first page
        // had been appended to the rows instead of replacing them.
        assertEquals(20, waitFor { list.adapter!!.itemCount.takeIf { it == 20 } })
        assertEquals(false, activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }

    @Test
    fun newsItemShowsHeaderTextAndFiles() {
        val list = openTab(R.id.newsFragment)
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the first row navigates to newsListFragment, the screen for one news item.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(R.id.newsListFragment, navController.currentDestination!!.id)

        // The item's rows load asynchronously, so the test waits until newsListRecycler has an
        // adapter.
        val item = waitFor { activity.findViewById<RecyclerView>(R.id.newsListRecycler)?.takeIf { it.adapter != null } }
        // There are three rows: the title at index 0, and at index 2 the download row for the
        // item's file. Row 1 is not asserted.
        assertEquals(3, item.adapter!!.itemCount)
        assertEquals("Новый график поставок", rowText(item, 0, R.id.newsListTitleText))
        assertEquals("Скачать График.pdf", rowText(item, 2, R.id.downloadTextView))
        // The download button must start an ACTION_VIEW activity for the file's address. If
        // nothing is started, nextStartedActivity is null and the next line throws.
        item.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.downloadButton).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://api.shop-portal.example/api/v1/news/files/schedule.pdf", opened.dataString)
    }

    @Test
    fun recycledTextRowOfContentWithTableLetsMovesThrough() {
        // The adapter is built outside any screen and given a click callback that does nothing.
        val adapter = NewsListAdapter(activity) {}
        adapter.setItems(listOf(NewsWebView("<p>Текст</p>")))
        // One holder is bound twice, first to plain text and then to a table, just as a recycled
        // row would be.
        val holder = adapter.createViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        adapter.setItems(listOf(NewsWebView("<table><tr><td>Фасоль</td></tr></table>")))
        adapter.bindViewHolder(holder, 0)
        // After the second bind, the row must carry no OnTouchListener, whatever the first bind
        // set.
        assertNull(shadowOf(holder.itemView).onTouchListener)
    }

    @Test
    fun unknownNewsItemShowsNotFound() {
        // The id is stored before the item screen opens, and the backend knows no item with it.
        UserPreference.newsSelectedId = "n-404"
        openTab(R.id.newsFragment)
        // Navigating by the action instead of clicking a row means the item id comes only from
        // UserPreference.newsSelectedId.
        navController.navigate(R.id.action_newsFragment_to_newsListFragment)
        assertEquals(activity.getString(R.string.news_not_found), waitFor { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun discountsListAndItem() {
        // The backend has two discounts. They are shown in the same newsList view, with the same
        // itemNewsText row layout, as the news.
        val list = openTab(R.id.discountFragment)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Скидка 20% на бакалею", rowText(list, 0, R.id.itemNewsText))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A discount row leads to discountListFragment, whose item view also uses
        // newsListRecycler.
        assertEquals(R.id.discountListFragment, navController.currentDestination!!.id)
        val item = waitFor { activity.findViewById<RecyclerView>(R.id.newsListRecycler)?.takeIf { it.adapter != null } }
        assertEquals("Скидка 20% на бакалею", rowText(item, 0, R.id.newsListTitleText))
    }
}
