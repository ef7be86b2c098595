/*
 * Tests for the screens opened by buttons on the main screen: cashback history and its filters,
 * stores with and without location permission, checks grouped by address, and vouchers.
 * openMainScreen waits until obligationTv starts with its completion text, so that the main
 * screen's data has loaded before any button is pressed. open clicks a button, idles, and returns
 * the view of the only fragment in the nav host. rows scrolls to each row in turn and reads one
 * text from it.
 */
package com.qualavan.fasol_b2b_app_android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackData
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.presenter.cashback.CashbackFilter
import com.qualavan.fasol_b2b_app_android.view.ui.cashback.CashbackFragment
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.adapters.CashbackViewHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

class SubScreensTest : AppTest() {

    private lateinit var activity: MainActivity

    @Before
    fun openMainScreen() {
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The ?. calls cover the time before the view and its text exist. takeIf keeps waitFor
        // polling until the text starts with that prefix.
        waitFor { activity.findViewById<TextView>(R.id.obligationTv)?.text?.takeIf { it.startsWith("Выполнено") } }
    }

    /**
     * single() fails if the nav host holds more than one child fragment.
     */
    private val currentFragment get() =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.fragments.single()

    private fun open(button: Int): View {
        activity.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return currentFragment.requireView()
    }

    /**
     * When a row has no view with the given id, the row itself is cast to TextView and read.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.adapter!!.itemCount).map {
        list.scrollToPosition(it)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(it)!!.itemView.let { row -> (row.findViewById(id) ?: row) as TextView }.text.toString()
    }

    @Test
    fun cashbackHistoryWithFilters() {
        val screen = open(R.id.cashbackTv)
        val list = screen.findViewById<RecyclerView>(R.id.cashbackListView)
        // ifEmpty turns an empty balance text into null, so the test waits until the balance
        // arrives.
        assertEquals("У вас 2200 бонусов", waitFor { screen.findViewById<TextView>(R.id.userHavingBonus).text.toString().ifEmpty { null } })
        // Both lists are sorted, so only which entries appear is checked, not their order.
        assertEquals(listOf("+1500 бонусов", "+700 бонусов", "+300 бонусов", "−400 бонусов").sorted(), rows(list, R.id.cashbackBonuses).sorted())

        (currentFragment as CashbackFragment).presenter.applyFilter(CashbackFilter.WITHDRAW)
        // Idling after applyFilter runs the list update that it posted.
        shadowOf(Looper.getMainLooper()).idle()
        // The WITHDRAW filter keeps only the negative entry.
        assertEquals(listOf("−400 бонусов"), rows(list, R.id.cashbackBonuses))
        (currentFragment as CashbackFragment).presenter.applyFilter(CashbackFilter.ACTIVE)
        shadowOf(Looper.getMainLooper()).idle()
        // The ACTIVE filter keeps the +1500 and +700 entries and leaves out +300 and −400.
        assertEquals(listOf("+1500 бонусов", "+700 бонусов").sorted(), rows(list, R.id.cashbackBonuses).sorted())
    }

    @Test
    fun refusedCashbackRequestShowsItsMessage() {
        // The card number is changed after signing in, so the cashback request goes out with a
        // card the backend refuses. The toast must show the unknown_error string.
        UserPreference.userCardNumber = "1111222233334444"
        open(R.id.cashbackTv)
        assertEquals(activity.getString(R.string.unknown_error), waitFor { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun recycledCashbackRowOfAWithdrawalHasNoExpiryWarning() {
        // The holder is built from the inflated layout. The FrameLayout only supplies layout
        // params, since attachToRoot is false.
        val holder = CashbackViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_cashback, FrameLayout(activity), false))
        val warning = holder.containerView.findViewById<View>(R.id.expireWarning)
        // The same pattern that the holder parses with is used to write the test's dates.
        val format = SimpleDateFormat(CashbackViewHolder.DATA_PATTERN_FROM)
        val today = format.format(Date())
        // The expiry is 36 × 3,600,000 ms = 129,600,000 ms from now, and the warning is shown for
        // it.
        holder.bind(CashbackData("100", format.format(Date(System.currentTimeMillis() + 36 * 3_600_000L)), today, "Закупка"))
        assertEquals(View.VISIBLE, warning.visibility)
        // Rebinding the holder to an entry with an empty expiry must set the warning to GONE, not
        // leave it VISIBLE from the first bind.
        holder.bind(CashbackData("50", "", today, "Оплата заказа"))
        assertEquals(View.GONE, warning.visibility)
    }

    @Test
    fun storesWithoutPermissionAreTheDistrictOnesAndChosenStoreIsKept() {
        val screen = open(R.id.storesButton)
        // Opening stores asks for coarse location only, and lastRequestedPermission holds the
        // request code that the answer must echo.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // A denied answer is delivered by calling the activity's callback directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val list = screen.findViewById<RecyclerView>(R.id.listStores)
        waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        // The user's store address is shown above the list. The list holds the other two district
        // stores.
        assertEquals("Москва, ул. Тверская, 7", screen.findViewById<TextView>(R.id.userStoreAddress).text.toString())
        assertEquals(listOf("Москва, ул. Арбат, 12", "Москва, Ленинский пр., 30"), rows(list, R.id.storeAddressItem))

        // Clicking row 1 stores that store's number and address in UserPreference.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(103, UserPreference.storeNumber)
        assertEquals("Москва, Ленинский пр., 30", UserPreference.storeAddress)
    }

    @Test
    fun storesNearTheDeviceWithPermissionAndLocation() {
        // The permission is granted before the screen opens, the GPS provider is enabled, and a
        // location with the current time is set, so the screen can use that location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = activity.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 56.85; longitude = 35.91; time = System.currentTimeMillis()
        })
        val screen = open(R.id.storesButton)
        val list = screen.findViewById<RecyclerView>(R.id.listStores)
        waitFor { list.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(activity.getString(R.string.near_stores), screen.findViewById<TextView>(R.id.nearStoresTitle).text.toString())
        // The backend answers with a single store for that position, shown under the near_stores
        // title.
        assertEquals(listOf("Тверь, ул. Советская, 5"), rows(list, R.id.storeAddressItem))
    }

    @Test
    fun checksGroupedByAddressFilteredAndOpened() {
        val screen = open(R.id.checksButton)
        val list = screen.findViewById<RecyclerView>(R.id.checksRv)
        // The list's adapter is a ConcatAdapter, and the test waits until it has rows.
        waitFor { (list.adapter as? ConcatAdapter)?.itemCount?.takeIf { it > 0 } }
        // Each address row is followed by its check rows: two under the first address and one
        // under the second.
        assertEquals(listOf("Москва, ул. Тверская, 7", "INS-7", "INS-7", "Москва, ул. Арбат, 12", "INS-12"), rows(list, R.id.my_checks_name))

        val filter = screen.findViewById<Spinner>(R.id.shopAddressesFilter)
        // The filter starts with "Все", followed by the addresses in list order.
        assertEquals(listOf("Все", "Москва, ул. Тверская, 7", "Москва, ул. Арбат, 12"), (0 until filter.count).map { filter.getItemAtPosition(it) })
        // Selection 2 is the second address. Idling runs the spinner's listener.
        filter.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Москва, ул. Арбат, 12", "INS-12"), rows(screen.findViewById(R.id.checksRv), R.id.my_checks_name))

        // Position 1 is the check row under the address header. Clicking it opens its link with
        // ACTION_VIEW.
        screen.findViewById<RecyclerView>(R.id.checksRv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://inspections.example/g/12-1", opened.dataString)
    }

    @Test
    fun vouchersArePagesWithAmounts() {
        val screen = open(R.id.vouchersButton)
        val pages = screen.findViewById<RecyclerView>(R.id.voucherRv)
        waitFor { pages.adapter?.itemCount?.takeIf { it > 0 } }
        // There are two voucher pages, and each shows its amount.
        assertEquals(listOf("5000 ₽", "1000 ₽"), rows(pages, R.id.voucherPriceTv))
        // The empty text stays hidden while there are vouchers.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.emptyVouchersTv).visibility)
    }
}
