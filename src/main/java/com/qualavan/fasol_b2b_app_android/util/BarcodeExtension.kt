package com.qualavan.fasol_b2b_app_android.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.qualavan.fasol_b2b_app_android.R

fun String.generateBarcode(context: Context): Bitmap {
    val windowSize: Size = context.windowManager.getDisplaySize()
    // Exactly 13 characters selects EAN-13; any other even length is encoded as ITF, which takes
    // digits in pairs, and an odd length as Code 128.
    val barcodeFormat = if (length == 13) BarcodeFormat.EAN_13 else if (length % 2 == 0) BarcodeFormat.ITF else BarcodeFormat.CODE_128
    // Width is the window width minus the 40dp margin, height is a tenth of the window, e.g.
    // 1080x1920 gives a 192px-high barcode.
    return BarcodeEncoder().encodeBitmap(
        this,
        barcodeFormat,
        (windowSize.width - context.getDpDimen(R.dimen.dimen_40)).toInt(),
        (windowSize.height * 0.1).toInt()
    )
}
