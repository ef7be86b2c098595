/*
 * Hosts the scanner fragment above a product panel and runs the camera-permission flow before
 * adding that fragment. An intent extra picks the mode. In code mode, a scanned code is returned
 * to the caller as the activity result. Otherwise the fragment's presenter looks the code up and
 * fills the panel here through openProductInfoAndShowProgress, fillProductInfo, fillProductImage
 * and hideProgress. Tapping either puller, pressing back while the panel shows, or pausing hides
 * the panel and brings back the close button and hint; only the puller and back paths also resume
 * the camera preview. A denied permission leads through a snackbar to the app settings screen, and
 * returning from there repeats the check.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.scaner

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.REQUEST_PERMISSION_CAMERA
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData

class ScannerContainerActivity() : AppCompatActivity() {
    /**
     * The same fragment instance is kept for the whole activity, so resumeScanner can reach its
     * camera; before openScanner adds it, its scannerView is uninitialised and resumeCamera would
     * throw. After recreation it is the instance the fragment manager restores.
     */
    private var scannerFragment = CodeScannerFragment()
    /**
     * Mode flag, read once in onCreate from the launching intent; it is false when the extra is
     * absent.
     */
    private var isCodeScan = false

    val scanCodeFlag get() = isCodeScan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)

        isCodeScan = intent.getBooleanExtra("intent_data_is_scan_code", false)

        if (isCodeScan) {
            findViewById<TextView>(R.id.scannerText).text = resources.getString(R.string.scanner_auth_hint)
        } else {
            findViewById<TextView>(R.id.scannerText).text = resources.getString(R.string.scanner_product_hint)
        }

        findViewById<ImageView>(R.id.closeScannerContainer).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.windowEmptyPuller).setOnClickListener {
            resumeScanner()
        }

        findViewById<ImageView>(R.id.windowPuller).setOnClickListener {
            resumeScanner()
        }

        // After recreation, the fragment manager has already put the restored fragment back into
        // the container, so adding the fresh instance would stack a second scanner. The restored
        // one replaces it, and the permission flow is skipped.
        val restoredScanner = supportFragmentManager.findFragmentById(R.id.scannerContainer) as? CodeScannerFragment
        if (restoredScanner != null) scannerFragment = restoredScanner
        else checkCameraPermissionAndRequest { openScanner() }
    }

    override fun onPause() {
        // Resets the panel before pausing, so the activity comes back showing only the camera,
        // close button and hint. Unlike resumeScanner, it leaves the camera to the fragment's own
        // onPause and onResume.
        findViewById<ConstraintLayout>(R.id.productContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.productEmptyInfoContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.productInfoContainer).visibility = View.GONE
        findViewById<ImageView>(R.id.closeScannerContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.scannerText).visibility = View.VISIBLE
        super.onPause()
    }

    private fun resumeScanner() {
        findViewById<ConstraintLayout>(R.id.productContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.productEmptyInfoContainer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.productInfoContainer).visibility = View.GONE
        findViewById<ImageView>(R.id.closeScannerContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.scannerText).visibility = View.VISIBLE
        // Restarts delivery of decoded frames to the fragment after the previous result.
        scannerFragment.resumeCamera()
    }

    override fun onBackPressed() {
        // A visible product panel means a scan result is on screen, so back returns to scanning
        // instead of leaving.
        if (findViewById<ConstraintLayout>(R.id.productContainer).visibility == View.VISIBLE) {
            resumeScanner()
        } else {
            finish()
        }
    }

    /**
     * REQUEST_PERMISSION_CAMERA is shared by the permission request and the settings screen, and
     * both results lead back to opening the scanner.
     */
    private fun checkCameraPermissionAndRequest(callback: () -> Unit) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            callback()
        } else {
            // One request either way; a second one while the first is pending would be answered
            // at once with empty results.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    android.Manifest.permission.CAMERA
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.CAMERA), REQUEST_PERMISSION_CAMERA
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // An empty grantResults counts as denied, which is what a cancelled request delivers.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                // The indefinite snackbar stays until it is dismissed or its action opens the
                // settings screen; the toast adds a short-lived explanation alongside it.
                Snackbar.make(
                    findViewById(R.id.scannerText),
                    resources.getString(R.string.allow_access_camera), Snackbar.LENGTH_INDEFINITE
                )
                    .setAction(resources.getString(R.string.settings)) {
                        openAppSettings()
                    }
                    .show()
                Toast.makeText(
                    this,
                    resources.getString(R.string.permission_camera_denied),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen reports no permission result, so on return the permission is checked
        // again. If it is still denied, a new request is made; if it is granted, the scanner is
        // added.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            checkCameraPermissionAndRequest { openScanner() }
        }
    }

    private fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        // Started for a result only so that onActivityResult fires on return; its result code and
        // data are not used.
        startActivityForResult(intent, REQUEST_PERMISSION_CAMERA)
    }

    private fun openScanner() {
        // commitAllowingStateLoss lets the add go through even when it is called from a result
        // callback after state has been saved. In that case the add can be lost if the activity is
        // then recreated.
        supportFragmentManager.beginTransaction()
            .add(R.id.scannerContainer, scannerFragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .commitAllowingStateLoss()
    }

    fun openProductInfoAndShowProgress() {
        // Shows the product panel over the scanner and hides the close button and hint.
        // fillProductInfo later picks which of the panel's two inner containers to show.
        findViewById<ConstraintLayout>(R.id.productContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.scannerText).visibility = View.GONE
        findViewById<ImageView>(R.id.closeScannerContainer).visibility = View.GONE
        showProgress()
    }

    fun fillProductInfo(product: ProductData?, otherRegion: Boolean = false) {
        // A product fills the info container. Null means the lookup found nothing, so the empty
        // container is shown, with texts chosen by otherRegion.
        product?.let {
            findViewById<ConstraintLayout>(R.id.productInfoContainer).visibility = View.VISIBLE
            // The placeholder image is set first, so a previous product's picture never stays when
            // fillProductImage is skipped or fails.
            findViewById<ImageView>(R.id.productInfoImage)
                .setImageDrawable(resources.getDrawable(R.drawable.ic_empty_products))
            findViewById<TextView>(R.id.productInfoName).text = it.name
            findViewById<TextView>(R.id.productInfoArticul).text = String.format(resources.getString(R.string.article_of_product),
                it.ean)
            // Pack pricing example: with price 12.5 and 6 per pack, the shown price is 75.0 for
            // the pack, and the amount line gets 6 and 12.5. A null amount counts as 0 and falls
            // to the single-item branch.
            if ((it.amountInPack ?: 0) > 1) {
                findViewById<TextView>(R.id.productInfoPrice).text = String.format(
                    resources.getString(R.string.product_price_placeholder),
                    (it.price?.toFloat() ?: 0.0f) * (it.amountInPack ?: 0))
                findViewById<TextView>(R.id.productInfoAmountInPack).text =
                    String.format(resources.getString(R.string.count_product_by_pack),
                        it.amountInPack, it.price)
            } else {
                findViewById<TextView>(R.id.productInfoAmountInPack).text =
                    resources.getString(R.string.count_product_by_one_item)
                // Single item or unknown pack size: the nullable price goes into the placeholder
                // unchanged.
                findViewById<TextView>(R.id.productInfoPrice).text =
                    String.format(resources.getString(R.string.product_price_placeholder), it.price)
            }
        } ?: kotlin.run {
            findViewById<ConstraintLayout>(R.id.productEmptyInfoContainer).visibility = View.VISIBLE
            if (otherRegion) {
                findViewById<TextView>(R.id.productEmptyDescriptionFirstPart).text = resources.getText(R.string.other_region_description_first)
                findViewById<TextView>(R.id.productEmptyDescriptionSecondPart).text = resources.getText(R.string.other_region_description_second)
                findViewById<TextView>(R.id.productEmptyDescriptionThirdPart).text = resources.getText(R.string.other_region_description_third)
            } else {
                // Texts of an earlier other-region answer don't stay for an unknown product.
                findViewById<TextView>(R.id.productEmptyDescriptionFirstPart).text = resources.getText(R.string.product_not_found)
                findViewById<TextView>(R.id.productEmptyDescriptionSecondPart).text = resources.getText(R.string.product_not_found_second)
                findViewById<TextView>(R.id.productEmptyDescriptionThirdPart).text = resources.getText(R.string.product_not_found_third)
            }
        }
    }

    fun fillProductImage(url: String) {
        // Loads the image asynchronously into the product view; on failure, the empty-products
        // drawable is shown instead.
        Picasso.get().load(url).error(R.drawable.ic_empty_products).into(findViewById<ImageView>(R.id.productInfoImage))
    }

    private fun startCamera() {
        openScanner()
    }

    fun giveCodeToLogin(code: String) {
        // An empty code neither sets a result nor finishes, so the scanner stays open.
        if (code.isNotEmpty()) {
            val result = Intent()
            result.putExtra("intent_data_scanned_code", code)
            setResult(RESULT_OK, result)
            this.finish()
        }
    }

    fun showProgress() {
        // Only the spinner is toggled here; panel visibility is set by
        // openProductInfoAndShowProgress and resumeScanner.
        findViewById<ProgressBar>(R.id.progressLoadProductInfo).visibility = View.VISIBLE
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressLoadProductInfo).visibility = View.GONE
    }
}
