/*
 * Drives the voucher screen by loading vouchers from the repository and pushing them to the view
 * state, and by drawing a voucher code as a barcode bitmap sized to the usable screen.
 * Subscriptions are held in one CompositeDisposable that is disposed in onDestroy. On Android 11
 * and newer, the display size comes from window metrics minus insets. Older versions use the
 * deprecated Display.getSize.
 */
package com.qualavan.fasol_b2b_app_android.presenter.voucher

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.RequiresApi

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.qualavan.fasol_b2b_app_android.model.network.RepositoryImpl

import io.reactivex.disposables.CompositeDisposable

@InjectViewState
class VoucherPresenter: MvpPresenter<VoucherView>() {

    private val repository = RepositoryImpl()
    private var disposables = CompositeDisposable()

    fun getVoucherItems() {
        disposables.add(
            repository.getVouchers()
                .subscribe({
                    viewState.initVouchers(it.data)
                },{
                    // On any error the view still gets initVouchers with an empty list, so a
                    // failed load looks to the view the same as having no vouchers.
                    viewState.initVouchers(listOf())
                })
        )
    }

    /**
     * Thirteen-character codes become EAN-13 and any other length becomes ITF; ZXing throws
     * WriterException when the content does not fit the chosen format, for example an odd number
     * of digits for ITF.
     */
    @Throws(WriterException::class)
    fun generateBarcode(code: String, windowManager: WindowManager): Bitmap {

        val size = getDisplaySize(windowManager)
        val screenWidth = size.width
        val screenHeight = size.height
        // 13-digit codes are encoded as EAN-13, everything else as ITF
        val format = if (code.length == 13) BarcodeFormat.EAN_13 else BarcodeFormat.ITF

        // Worked example: on a 1080×2200 usable area the bitmap is 864 px wide (80%) and 220 px
        // tall (10%); toInt truncates any fraction.
        return BarcodeEncoder().encodeBitmap(
            code,
            format,
            (screenWidth * 0.8).toInt(),
            (screenHeight * 0.1).toInt()
        )
    }

    fun getDisplaySize(windowManager: WindowManager): Size {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplaySizeForNewVersion(windowManager)
        } else {
            getDisplaySizeForOldVersions(windowManager)
        }
    }
    @Suppress("DEPRECATION")
    private fun getDisplaySizeForOldVersions(windowManager: WindowManager): Size {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return Size(size.x,size.y)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getDisplaySizeForNewVersion(windowManager: WindowManager): Size {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars()
                        or WindowInsets.Type.displayCutout())
        // Insets are taken ignoring visibility, so the navigation bar and cutout are subtracted
        // even while they are hidden.
        val insetsWidth = insets.right + insets.left
        val insetsHeight = insets.top + insets.bottom
        val bounds = windowMetrics.bounds
        return Size(bounds.width() - insetsWidth,
            bounds.height()-insetsHeight)
    }

    /**
     * Disposing before super.onDestroy cancels pending voucher requests; a disposed
     * CompositeDisposable disposes anything added later, so a getVoucherItems call after this
     * never delivers.
     */
    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
