/*
 * Draws a progress bar as a white background with a gradient shape whose right edge leans forward,
 * filled up to a percentage taken from the drawable's level. onLevelChange turns the level into a
 * whole percent in drawnTo and invalidates. draw then rebuilds the path through fillPath and
 * creates a fresh gradient that spans only the filled width.
 */
package com.qualavan.fasol_b2b_app_android.view.custom

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

class BonusProgressDrawable : Drawable() {
    private val paint = Paint()
    private val gradientPaint = Paint()
    /**
     * Whole percent from 0 to 100, since Drawable levels run from 0 to 10000; both draw and
     * fillPath scale width by it.
     */
    private var drawnTo = 0
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val height: Int = bounds.height()
        val width: Int = bounds.width()

        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE

        canvas.drawPaint(paint)

        fillPath(width, height)

        // The gradient runs from x = 0 to the filled width, so a 400 px bar at 50 percent goes
        // from light to darker blue over the first 200 px and clamps after that.
        gradientPaint.shader = LinearGradient(0f,
            0f,
            (drawnTo * width / 100).toFloat(),
            0f,
            Color.parseColor("#f0f7ff"),
            Color.parseColor("#aad1ff"),
            Shader.TileMode.CLAMP
        )

        canvas.drawPath(path, gradientPaint)
    }

    /**
     * Only the white background paint takes the alpha; gradientPaint keeps its own.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun onBoundsChange(bounds: Rect?) {
        // not used
    }

    override fun onLevelChange(level: Int): Boolean {
        // A level of 0 on an empty bar reports no change.
        if (level == 0 && drawnTo == 0) return false

        // Integer division drops the remainder, so level 2550 gives 25 and levels 2500 to 2599 all
        // draw the same.
        val percent = level / 100

        val isChanged = percent != drawnTo
        drawnTo = percent

        // Invalidates even when the percent is unchanged, so a redraw is still requested.
        invalidateSelf()

        return isChanged
    }

    private fun fillPath(w: Int, h: Int) {
        // Example: w = 400 and drawnTo = 25 give fillTo = 100 and skewPx = 32, so the bottom edge
        // ends at 100 and the top edge at 132.
        val fillTo = (w * drawnTo / 100).toFloat()
        val skewPx = (w * 0.08).toFloat()

        with(path) {
            reset()
            moveTo(0f, 0f)
            lineTo(0f, h.toFloat())
            lineTo(fillTo, h.toFloat())
            lineTo(fillTo + skewPx, 0f)
            lineTo(0f, 0f)
        }
    }
}
