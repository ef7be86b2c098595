/*
 * Checks the main screen of a signed-in user: obligations by month and contract, debt details,
 * cashback, the card barcode, banners and pop-ups, entries to sub-screens, the bottom bar and the
 * sign-out of a blocked account. Before each test the user is signed in, a MainActivity is built,
 * and setup waits until the obligation line shows figures, so every test starts from loaded data.
 * Views are reached through text and click, screens through the navController of the
 * NavHostFragment in fragment_container, and dialogs through the ObligationFragment's child
 * fragment manager. Values that the app stores are read back from UserPreference.
 */
package com.qualavan.fasol_b2b_app_android

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.wallet.WalletObjectsClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.login.AuthorizationActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.MainActivity
import com.qualavan.fasol_b2b_app_android.view.ui.main.dialog.DebtInfoDialogFragment
import com.qualavan.fasol_b2b_app_android.view.ui.main.obligation.ObligationFragment
import com.qualavan.fasol_b2b_app_android.view.ui.my_checks.MyChecksFragment
import com.qualavan.fasol_b2b_app_android.view.ui.rocket.RocketCredsDialog
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.ScannerContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {

    private lateinit var activity: MainActivity

    @Before
    fun openMainScreen() {
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The obligation line gains this prefix only once figures are shown, so waiting on it
        // means the first obligation reply has landed before any test acts.
        waitFor { text(R.id.obligationTv).takeIf { it.startsWith("Выполнено") } }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private val navController get() =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    /**
     * single() fails the test if the host holds no ObligationFragment or more than one.
     */
    private val obligationFragment get() =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .childFragmentManager.fragments.filterIsInstance<ObligationFragment>().single()

    @Test
    fun showsFranchiseeAndObligationsOfMonthAndContract() {
        assertEquals("Ирина Петрова", waitFor { text(R.id.userNameTv).ifEmpty { null } })
        // Figures print as Double, so 900000 shows as 900000.0.
        assertEquals("Выполнено 900000.0 из 1200000.0", text(R.id.obligationTv))
        assertEquals("Задолженность: 15400", text(R.id.debtTv))

        // Trace: one month back shows 1150000.0 of 1100000.0, forward again restores the current
        // 900000.0 of 1200000.0, and the second contract in the spinner shows 150000.0 of
        // 600000.0.
        click(R.id.previousMonthButton)
        waitFor { text(R.id.obligationTv).takeIf { it == "Выполнено 1150000.0 из 1100000.0" } }

        click(R.id.nextMonthButton)
        waitFor { text(R.id.obligationTv).takeIf { it == "Выполнено 900000.0 из 1200000.0" } }
        activity.findViewById<Spinner>(R.id.contractSpinner).setSelection(1)
        waitFor { text(R.id.obligationTv).takeIf { it == "Выполнено 150000.0 из 600000.0" } }
        // Choosing a contract also stores that contract's number in UserPreference.
        assertEquals("ФР-017/2025", UserPreference.contractNumber)
    }

    @Test
    fun monthWithoutFiguresShowsNone() {
        click(R.id.previousMonthButton)
        waitFor { text(R.id.obligationTv).takeIf { it == "Выполнено 1150000.0 из 1100000.0" } }
        click(R.id.previousMonthButton)
        // Two months back has no figures, and the screen must show the no_obligation string in
        // place of a figures line.
        waitFor { text(R.id.obligationTv).takeIf { it == activity.getString(R.string.no_obligation) } }
    }

    @Test
    fun debtDetailsOpenInDialog() {
        click(R.id.debtInfoButton)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The dialog goes into the ObligationFragment's child manager, not the activity's, and the
        // idle lets its pending transaction commit first.
        val dialog = obligationFragment.childFragmentManager.fragments.filterIsInstance<DebtInfoDialogFragment>().single()
        // The header row and the two months of the current obligation.
        assertEquals(3, dialog.requireView().findViewById<RecyclerView>(R.id.debtInfoRv).adapter!!.itemCount)
    }

    @Test
    fun debtMonthWithoutMustHaveListShowsNoPercent() {
        activity.findViewById<Spinner>(R.id.contractSpinner).setSelection(1)
        waitFor { text(R.id.obligationTv).takeIf { it == "Выполнено 150000.0 из 600000.0" } }
        click(R.id.debtInfoButton)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = obligationFragment.childFragmentManager.fragments.filterIsInstance<DebtInfoDialogFragment>().single()
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.debtInfoRv)
        // findViewHolderForAdapterPosition gives null for rows that aren't laid out, and rows
        // without mustHaveListTv give null as well, so mapNotNull keeps only bound month rows.
        val texts = (0 until rows.adapter!!.itemCount).mapNotNull {
            rows.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.mustHaveListTv)?.text?.toString()
        }
        // A month with no must-have list shows 0% with a 0/0 count; if it is missing, the list of
        // texts becomes the failure message.
        assertTrue(texts.toString(), "0% (0/0)" in texts)
    }

    @Test
    fun cashbackSumOpensHistoryAndBackRestoresBottomBar() {
        assertEquals("Кешбэк: 2200 бонусов", waitFor { text(R.id.cashbackTv).ifEmpty { null } })
        click(R.id.cashbackTv)
        assertEquals(R.id.cashbackFragment, navController.currentDestination!!.id)
        // The bottom bar is hidden on the cashback screen and must return once back leads to the
        // obligation screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mainBottomBar).visibility)
        activity.onBackPressed()
        assertEquals(R.id.obligationFragment, navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mainBottomBar).visibility)
    }

    @Test
    fun cardBarcodeIsShownAndGoesToGooglePay() {
        waitFor { activity.findViewById<ImageView>(R.id.creditCardBarcode).drawable }
        assertEquals("4601234567893", UserPreference.creditCardNumber)
        click(R.id.gPayButton)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The last object saved through WalletObjectsClient must carry the card number in its
        // barcodeValue field, and no toast may have appeared.
        assertEquals("4601234567893", WalletObjectsClient.saved.last().fields["barcodeValue"])
        assertNull(ShadowToast.getLatestToast())

        // A card number of odd length, which ITF can't encode, still gets a barcode.
        val barcode = activity.findViewById<ImageView>(R.id.creditCardBarcode)
        // Clearing the image first means that a non-null drawable afterwards can only come from
        // this fillCreditCard call with 15 digits.
        barcode.setImageDrawable(null)
        obligationFragment.fillCreditCard("460123456789012")
        assertNotNull(barcode.drawable)
    }

    @Test
    fun bannersShowAndOpenTheirLinks() {
        val top = activity.findViewById<RecyclerView>(R.id.topBannersRv)
        // The first top banner's view holder exists only after the banners load; clicking it must
        // start an ACTION_VIEW intent with that banner's link.
        waitFor { top.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://catalog.example/spring", opened.dataString)
    }

    @Test
    fun firstBannerAndPopUpShowOnce() {
        waitFor { activity.isBannerShown.takeIf { it } }
        // Counts the shown alert dialogs whose message is the pop-up's text, across every activity
        // built in this test.
        fun popUps() = ShadowAlertDialog.getShownDialogs().count { shadowOf(it as android.app.AlertDialog).message == "Оцените работу поддержки" }
        waitFor { popUps().takeIf { it == 1 } }
        // Shown pop-up ids are kept as one comma-separated string, and this pop-up's id must be in
        // it.
        assertTrue(UserPreference.popUpIsShownIds.split(",").contains("p-1"))

        // A second MainActivity loads the same pop-up, but the stored id must keep it from showing
        // again, so the count stays at 1.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { again.findViewById<TextView>(R.id.obligationTv).text.toString().takeIf { it.startsWith("Выполнено") } }
        assertEquals(1, popUps())
    }

    @Test
    fun rocketCredentialsDialogShowsThem() {
        click(R.id.rocketButton)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Looked up by RocketCredsDialog.TAG in the ObligationFragment's child manager; if the
        // dialog is missing, the cast fails.
        val dialog = obligationFragment.childFragmentManager.findFragmentByTag(RocketCredsDialog.TAG) as RocketCredsDialog
        assertEquals("irina.petrova", waitFor { dialog.requireView().findViewById<TextView>(R.id.user_name).text.toString().ifEmpty { null } })
    }

    @Test
    fun entriesOpenSubScreensAndScanner() {
        click(R.id.storesButton)
        assertEquals(R.id.storesFragment, navController.currentDestination!!.id)
        activity.onBackPressed()
        click(R.id.checksButton)
        assertEquals(R.id.myChecksFragment, navController.currentDestination!!.id)
        // The checks screen must receive a list of numbers under EXTRA_NUMBERS, here holding the
        // single entry 100123.
        assertEquals(listOf("100123"), navController.currentBackStackEntry!!.arguments!!.get(MyChecksFragment.EXTRA_NUMBERS))
        activity.onBackPressed()
        click(R.id.vouchersButton)
        assertEquals(R.id.voucherFragment, navController.currentDestination!!.id)
        activity.onBackPressed()
        click(R.id.scannerButton)
        val scanner = shadowOf(activity).nextStartedActivity
        assertEquals(ScannerContainerActivity::class.java.name, scanner.component!!.className)
        // A default of true means the extra must be present and false, unlike the card-scan mode
        // that the login screen requests.
        assertFalse(scanner.getBooleanExtra("intent_data_is_scan_code", true))
    }

    @Test
    fun bottomBarSwitchesTabsAndShowsUnreadBadge() {
        val bar = activity.findViewById<BottomNavigationView>(R.id.mainBottomBar)
        // The notifications tab badge must show 2 unread; takeIf keeps the wait going while the
        // badge is missing or zero.
        assertEquals(2, waitFor { bar.getBadge(R.id.notificationFragment)?.number?.takeIf { it > 0 } })
        // Setting selectedItemId navigates the NavController to that tab's destination.
        bar.selectedItemId = R.id.newsFragment
        assertEquals(R.id.newsFragment, navController.currentDestination!!.id)
        bar.selectedItemId = R.id.discountFragment
        assertEquals(R.id.discountFragment, navController.currentDestination!!.id)
    }

    @Test
    fun blockedAccountIsSignedOut() {
        // Once the backend blocks the user, recreating the activity must send the app to the login
        // screen and clear the saved phone to an empty string.
        backend.blockUser()
        activity.recreate()
        val started = waitForStartedActivity(activity)
        assertEquals(AuthorizationActivity::class.java.name, started.component!!.className)
        assertEquals("", UserPreference.userPhone)
    }
}
