/*
 * Draws a row of dots under a RecyclerView's items, one per adapter item, with a larger green dot
 * that slides between positions as the list scrolls. getItemOffsets reserves a strip of
 * mIndicatorHeight pixels at the bottom of every item. onDrawOver centres the row and paints all
 * grey dots, then takes the first visible item from a LinearLayoutManager and shifts the highlight
 * by how far that item has scrolled past the left edge. Both draw helpers share mPaint and set its
 * colour before drawing.
 */
package com.qualavan.fasol_b2b_app_android.view.custom

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CirclePagerIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val colorActive = Color.parseColor("#50AA31")
    private val colorInactive = Color.parseColor("#DEDEDE")

    /**
     * Height in pixels of the reserved strip; the dots are centred at half of it, 12 px above the
     * bottom.
     */
    private val mIndicatorHeight = 24
    private val mIndicatorStrokeWidth = 1f
    /**
     * Each dot slot is 17 px long with 16 px between slots, so the dots are 33 px apart.
     */
    private val mIndicatorItemLength = mIndicatorStrokeWidth * 17
    private val mIndicatorItemPadding = mIndicatorStrokeWidth * 16
    private val mInterpolator: AccelerateDecelerateInterpolator =
        AccelerateDecelerateInterpolator()
    private val mPaint: Paint = Paint()
    private val mPaintActiveBorder: Paint = Paint()

    init {
        mPaint.strokeWidth = mIndicatorStrokeWidth
        mPaint.color = colorInactive
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true

        mPaintActiveBorder.strokeWidth = mIndicatorStrokeWidth
        mPaintActiveBorder.color = colorActive
        mPaintActiveBorder.style = Paint.Style.FILL

        mPaintActiveBorder.isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter: RecyclerView.Adapter<*>? = parent.adapter
        adapter?.let {
            val itemCount = it.itemCount
            // Example: 3 items give 17*3 + 16*2 = 83; max keeps the padding term at 0 when there
            // are no items.
            val totalLength =
                mIndicatorItemLength * itemCount + mIndicatorItemPadding * Math.max(
                    0,
                    itemCount - 1
                )
            // The row is centred horizontally, so in a 1080 px wide list it starts at (1080 - 83)
            // / 2 = 498.5.
            val indicatorPosX = (parent.width - totalLength) / 2.0f
            val indicatorPosY = parent.height - mIndicatorHeight / 2.0f
            drawInactiveIndicators(c, indicatorPosX, indicatorPosY, itemCount)

            // Find active page (which should be highlighted)
            val layoutManager: RecyclerView.LayoutManager? = parent.layoutManager
            // Other layout managers get only the grey dots, with no highlight.
            if (layoutManager !is LinearLayoutManager) {
                return
            }

            // Find parameters of the active page
            val activePosition = layoutManager.findFirstVisibleItemPosition()
            if (activePosition == RecyclerView.NO_POSITION) {
                return
            }
            val activeChild = layoutManager.findViewByPosition(activePosition)
            // If the view for that position is not laid out, no highlight is drawn.
            activeChild?.let { activeChildEx ->
                val left: Int = activeChildEx.left
                val width: Int = activeChildEx.width

                // Draw highlighted circles
                drawHighlights(
                    c,
                    indicatorPosX,
                    indicatorPosY,
                    activePosition,
                    mInterpolator.getInterpolation((left * -1) / width.toFloat())
                )
            }
        } ?: return
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item gets the same bottom offset, leaving room for the dots under it.
        outRect.bottom = mIndicatorHeight
    }

    private fun drawInactiveIndicators(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        itemCount: Int
    ) {
        mPaint.color = colorInactive

        // Width of item indicator (including padding)
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        var start = indicatorStartX
        if (itemCount > 0) {
            for (i in 0 until itemCount) {
                // Draw the circle for every item
                c.drawCircle(start, indicatorPosY, mIndicatorItemLength / 3.0f, mPaint)
                start += itemWidth
            }
        }

    }

    private fun drawHighlights(
        c: Canvas,
        indicatorStartX: Float,
        indicatorPosY: Float,
        highlightPosition: Int,
        progress: Float
    ) {
        mPaint.color = colorActive
        // Width of item indicator (including padding)
        val itemWidth = mIndicatorItemLength + mIndicatorItemPadding
        // With no scroll offset, the highlight sits exactly on the dot of highlightPosition.
        if (progress == 0.0f) {
            val highlightStart = indicatorStartX + itemWidth * highlightPosition
            // This circle and the next have the same centre and radius; the second uses
            // mPaintActiveBorder, which is also green and filled.
            c.drawCircle(
                highlightStart,
                indicatorPosY,
                mIndicatorItemLength / 2.3f,
                mPaint
            )
            c.drawCircle(
                highlightStart,
                indicatorPosY,
                mIndicatorItemLength / 2.3f,
                mPaintActiveBorder
            )
        } else {
            // The highlight moves toward the next dot by progress times one slot: position 1 at
            // progress 0.5 puts it at start + 33 + 16.5.
            val highlightStart = (
                    indicatorStartX
                            + itemWidth * highlightPosition
                            + (mIndicatorItemLength * progress
                            + mIndicatorItemPadding * progress)
                    )
            c.drawCircle(
                highlightStart,
                indicatorPosY,
                mIndicatorItemLength / 2.3f,
                mPaint
            )
            c.drawCircle(
                highlightStart,
                indicatorPosY,
                mIndicatorItemLength / 2.3f,
                mPaintActiveBorder
            )
        }
    }
}
