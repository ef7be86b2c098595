/*
 * Holds view helpers that read dimension resources as pixel floats, wrap newly appended text in a
 * style span, get the WindowManager and measure the usable display size. The display size is
 * computed along one of two paths, chosen by API level.
 */
package com.qualavan.fasol_b2b_app_android.util

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.DimenRes
import androidx.annotation.RequiresApi

/**
 * getDimension returns the resource scaled to pixels by the display density.
 */
fun Context.getDpDimen(@DimenRes resId: Int): Float {
    return this.resources.getDimension(resId)
}

fun View.getDpDimen(@DimenRes resId: Int): Float {
    return this.context.resources.getDimension(resId)
}

/**
 * Saves the length before builderAction runs, then spans from that saved start to the new end, so
 * the span covers only the appended text.
 */
inline fun SpannableStringBuilder.font(typeface: Typeface? = null, builderAction: SpannableStringBuilder.() -> Unit) = apply {
    // Only the typeface's style flags (bold or italic) are applied, not the face itself; null
    // gives the default style.
    val span = StyleSpan(typeface?.style ?: Typeface.DEFAULT.style)
    val length = this.length
    builderAction()
    setSpan(span, length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
}

/**
 * A null Context makes the non-null cast throw instead of returning null.
 */
val Context?.windowManager: WindowManager
    get() = this?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun WindowManager.getDisplaySize(): Size {
    // Android R (API 30) and newer use window metrics.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getDisplaySizeForNewVersion()
    } else {
        getDisplaySizeForOldVersions()
    }
}

@Suppress("DEPRECATION")
private fun WindowManager.getDisplaySizeForOldVersions(): Size {
    val display = this.defaultDisplay
    val size = Point()
    display.getSize(size)
    return Size(size.x, size.y)
}

@RequiresApi(Build.VERSION_CODES.R)
private fun WindowManager.getDisplaySizeForNewVersion(): Size {
    val windowMetrics = this.currentWindowMetrics
    val windowInsets = windowMetrics.windowInsets
    // Ignoring visibility subtracts navigation bars and the cutout even while they are hidden.
    val insets: Insets = windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.navigationBars()
                or WindowInsets.Type.displayCutout()
    )
    val insetsWidth: Int = insets.right + insets.left
    val insetsHeight: Int = insets.top + insets.bottom
    val bounds = windowMetrics.bounds
    // For example, bounds of 1080x2400 with a 63 px top cutout and a 126 px bottom bar give
    // 1080x2211.
    val width = bounds.width() - insetsWidth
    val height = bounds.height() - insetsHeight
    return Size(width, height)
}
