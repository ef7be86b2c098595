/*
 * Shows a full-screen barcode camera and sends each decoded code to one of two places: back to the
 * host activity for login, or to the presenter for a product lookup. The host must be a
 * ScannerContainerActivity, because its scanCodeFlag picks the route. The presenter's view
 * callbacks for messages, product info, image and progress are passed on to that activity's
 * product panel. The camera runs only between onResume and onPause. After a result, scanning
 * starts again only when the activity calls resumeCamera.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.scaner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.zxing.Result
import com.qualavan.fasol_b2b_app_android.model.data_models.ProductData
import com.qualavan.fasol_b2b_app_android.presenter.scanner.ScannerCodePresenter
import com.qualavan.fasol_b2b_app_android.presenter.scanner.ScannerCodeView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class CodeScannerFragment : MvpAppCompatFragment(), ScannerCodeView, ZXingScannerView.ResultHandler {

    private lateinit var scannerView: ZXingScannerView

    @InjectPresenter
    lateinit var presenter: ScannerCodePresenter

    @ProvidePresenter
    fun provideScannerCodePresenter(): ScannerCodePresenter {
        return ScannerCodePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built in code with the application context and no layout, so this view is the fragment's
        // whole UI.
        scannerView = ZXingScannerView(activity?.applicationContext)
        return scannerView
    }

    override fun onResume() {
        super.onResume()
        // The handler is set before startCamera so that the first decoded frame has a receiver.
        scannerView.setResultHandler(this)

        scannerView.setFlash(false)
        scannerView.setAutoFocus(true)

        scannerView.startCamera(-1)
    }

    override fun onPause() {
        super.onPause()

        scannerView.stopCamera()
    }

    override fun handleResult(rawResult: Result?) {
        activity?.let {
             // A null result or empty text is ignored.
             if (!rawResult?.text.isNullOrEmpty()) {
                 (activity as ScannerContainerActivity).let { manager ->
                     if (manager.scanCodeFlag) {
                         // Login mode: the activity returns the code as its result and finishes.
                         manager.giveCodeToLogin(rawResult?.text ?: "")
                     } else {
                         presenter.getProductInfo(rawResult?.text ?: "")
                     }
                 }
            }
        }
    }

    fun resumeCamera() {
        scannerView.resumeCameraPreview(this)
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(messageId: Int) {
        showMessage(resources.getString(messageId))
    }

    override fun fillProductInfo(product: ProductData?, otherRegion: Boolean) {
        getScannerContainerActivity().fillProductInfo(product, otherRegion)
    }

    override fun fillProductImage(url: String?) {
        // Null or empty URLs are skipped, so the placeholder image that fillProductInfo set stays
        // in place.
        if (!url.isNullOrEmpty()) {
            getScannerContainerActivity().fillProductImage(url)
        }
    }

    override fun showProgress() {
        getScannerContainerActivity().openProductInfoAndShowProgress()
    }

    override fun hideProgress() {
        getScannerContainerActivity().hideProgress()
    }

    /**
     * The cast throws if the host is any other activity or if the fragment is detached and
     * activity is null.
     */
    private fun getScannerContainerActivity(): ScannerContainerActivity {
        return (activity as ScannerContainerActivity)
    }
}
