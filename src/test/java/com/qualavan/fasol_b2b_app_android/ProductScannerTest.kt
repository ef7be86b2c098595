/*
 * Tests for the barcode scanner screen. A scanned code is handed straight to
 * CodeScannerFragment.handleResult without the camera, and the test waits for the product card or
 * the empty card that the backend's answer leads to. openScanner signs in, grants the camera
 * permission, and starts ScannerContainerActivity with intent_data_is_scan_code set to false. It
 * keeps the ActivityController so that one test can recreate the activity.
 */
package com.qualavan.fasol_b2b_app_android

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.CodeScannerFragment
import com.qualavan.fasol_b2b_app_android.view.ui.scaner.ScannerContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class ProductScannerTest : AppTest() {

    /**
     * The controller is kept rather than the activity, so recreate() can replace the activity. The
     * scanner getter reads controller.get() on each use, so the helpers always see the current
     * instance.
     */
    private lateinit var controller: ActivityController<ScannerContainerActivity>

    private val scanner get() = controller.get()

    @Before
    fun openScanner() {
        signIn()
        // The permission is granted before setup, so the activity already holds the camera
        // permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), ScannerContainerActivity::class.java)
            .putExtra("intent_data_is_scan_code", false)
        controller = Robolectric.buildActivity(ScannerContainerActivity::class.java, intent).setup()
    }

    /**
     * single() fails when there is no scanner fragment or more than one, which matters after a
     * recreate.
     */
    private fun scan(ean: String) {
        // The Result carries only the text and the EAN_13 format, with no raw bytes or result
        // points.
        scanner.supportFragmentManager.fragments.filterIsInstance<CodeScannerFragment>().single()
            .handleResult(Result(ean, null, null, BarcodeFormat.EAN_13))
    }

    private fun text(id: Int) = scanner.findViewById<TextView>(id).text.toString()

    private fun shown(id: Int) = scanner.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun knownProductShowsNameAndPriceAndPullerClosesIt() {
        scan("4601234567893")
        // ifEmpty turns an empty name into null, so waitFor keeps polling until the product has
        // loaded.
        assertEquals("Фасоль красная, 400 г", waitFor { text(R.id.productInfoName).ifEmpty { null } })
        // The price shown is for the whole pack: 12 × 89.9 = 1078.8.
        assertEquals("1078.8 ₽", text(R.id.productInfoPrice))
        assertEquals("12 шт. в упаковке по 89.9 ₽", text(R.id.productInfoAmountInPack))
        assertEquals("Артикул: 4601234567893", text(R.id.productInfoArticul))

        // Clicking the puller hides the product container.
        scanner.findViewById<View>(R.id.windowPuller).performClick()
        assertEquals(false, shown(R.id.productContainer))
    }

    @Test
    fun otherRegionThenUnknownProductShowTheirOwnTexts() {
        // The backend answers this code with the other-region result, which shows the empty card.
        scan("4609876543210")
        waitFor { shown(R.id.productEmptyInfoContainer).takeIf { it } }
        // The wait compares with the expected string because the empty card can show before its
        // text is set.
        assertEquals(scanner.getString(R.string.other_region_description_second), waitFor {
            text(R.id.productEmptyDescriptionSecondPart).takeIf { it == scanner.getString(R.string.other_region_description_second) }
        })

        // The empty card is closed before the next scan.
        scanner.findViewById<View>(R.id.windowEmptyPuller).performClick()
        // This code is unknown to the backend, so the empty card shows the not-found text and the
        // product card stays hidden.
        scan("4600000000000")
        waitFor { shown(R.id.productEmptyInfoContainer).takeIf { it } }
        assertEquals(scanner.getString(R.string.product_not_found_second), text(R.id.productEmptyDescriptionSecondPart))
        assertEquals(false, shown(R.id.productInfoContainer))
    }

    @Test
    fun recreatedScannerKeepsOneScannerThatShowsProducts() {
        // The activity is recreated before the scan. scan's single() then checks that only one
        // CodeScannerFragment exists.
        controller.recreate()
        scan("4601234567893")
        assertEquals("Фасоль красная, 400 г", waitFor { text(R.id.productInfoName).ifEmpty { null } })
    }

    @Test
    fun chosenStoreDecidesTheRegion() {
        // The store is chosen before the scan. The same code that gave the other-region text above
        // now gives a product.
        UserPreference.storeNumber = 201
        scan("4609876543210")
        assertEquals("Квас тверской, 1,5 л", waitFor { text(R.id.productInfoName).ifEmpty { null } })
    }
}
