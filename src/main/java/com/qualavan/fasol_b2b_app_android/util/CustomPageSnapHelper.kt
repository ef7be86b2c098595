/*
 * Snap helper for a horizontal RecyclerView that measures children with a horizontal
 * OrientationHelper, which is created once and reused. findSnapView picks the child nearest the
 * container's center, or an edge child that is fully aligned. findTargetSnapPosition ranks visible
 * children by their signed distance to the center and chooses one based on the fling direction. A
 * zero snap distance and a null scroller mean the base class never shifts a settled view and does
 * not take over flings.
 */
package com.qualavan.fasol_b2b_app_android.util

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

open class CustomPageSnapHelper constructor(private val customRv: RecyclerView) : SnapHelper() {
    /**
     * Created from the first layout manager passed in and kept afterwards, even if a different one
     * is supplied later.
     */
    private var mHorizontalHelper: OrientationHelper? = null

    /**
     * Reporting zero on both axes means the view chosen by findSnapView is never scrolled any
     * further.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View) = intArrayOf(0, 0)

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val orientationHelper: OrientationHelper = this.getOrientationHelper(layoutManager) ?: return RecyclerView.NO_POSITION
        // "Before" tracks the child whose center lies at or before the container's center with the
        // smallest gap, so it starts at Int.MIN_VALUE and rises toward zero; "after" mirrors this
        // from the other side.
        var minDistanceBefore = Int.MIN_VALUE
        var minDistanceAfter = Int.MAX_VALUE
        var closestViewBefore: View? = null
        var closestViewAfter: View? = null
        val childCount: Int = layoutManager.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                val child: View = layoutManager.getChildAt(index) ?: continue
                val distance = distanceToCenter(child, orientationHelper)
                // A child that is exactly centered (distance 0) is stored as both the before and
                // the after candidate.
                if (distance <= 0 && distance > minDistanceBefore) {
                    minDistanceBefore = distance
                    closestViewBefore = child
                }
                if (distance >= 0 && distance < minDistanceAfter) {
                    minDistanceAfter = distance
                    closestViewAfter = child
                }
            }
        }
        // If a child exists on the fling's side, its position wins; otherwise the code takes the
        // nearest child on the other side and steps one item toward the fling.
        val forwardDirection = isForwardFling(layoutManager, velocityX, velocityY)
        if (forwardDirection && closestViewAfter != null) {
            return layoutManager.getPosition(closestViewAfter)
        }
        if (!forwardDirection && closestViewBefore != null) {
            return layoutManager.getPosition(closestViewBefore)
        }
        val visibleView: View = if (forwardDirection) closestViewBefore ?: closestViewAfter ?: return RecyclerView.NO_POSITION
        else closestViewAfter ?: closestViewBefore ?: return RecyclerView.NO_POSITION
        // Example: a forward fling in a normal layout from position 4 gives 5, while a reversed
        // layout gives 3; results outside the item range become NO_POSITION.
        val snapPos = layoutManager.getPosition(visibleView) + if (isReverseLayout(layoutManager) == forwardDirection) -1 else 1
        return if (snapPos >= 0 && snapPos < layoutManager.itemCount) snapPos else RecyclerView.NO_POSITION
    }

    /**
     * Only the axis the layout manager scrolls on is checked; positive velocity means moving
     * toward later items.
     */
    private fun isForwardFling(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean =
        if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0

    private fun isReverseLayout(layoutManager: RecyclerView.LayoutManager): Boolean {
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val provider: RecyclerView.SmoothScroller.ScrollVectorProvider = layoutManager
            // A negative vector toward the last item means items run toward the start, so the
            // layout is treated as reversed; a layout manager with no vector is treated as not
            // reversed.
            val vectorForEnd: PointF? = provider.computeScrollVectorForPosition(layoutManager.itemCount - 1)
            if (vectorForEnd != null) {
                return vectorForEnd.x < 0 || vectorForEnd.y < 0
            }
        }
        return false
    }

    /**
     * A null scroller makes the base SnapHelper return without handling flings.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        return null
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager) =
        findCenterView(layoutManager, getHorizontalHelper(layoutManager))

    /**
     * Signed gap that is negative when the child's center lies before the padded center; for
     * example, a child at 0 with width 100 in a 300-wide space gives 50 - 150 = -100.
     */
    private fun distanceToCenter(targetView: View, helper: OrientationHelper): Int {
        val childCenter: Int = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter: Int = helper.startAfterPadding + helper.totalSpace / 2
        return childCenter - containerCenter
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount: Int = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val center: Int = helper.startAfterPadding + helper.totalSpace / 2
        var absClosest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child: View? = layoutManager.getChildAt(i)
            // The first or last child snaps as soon as it is fully aligned with its edge
            if (i == 0 && helper.getDecoratedStart(child) >= 0 ||
                i == childCount - 1 && helper.getDecoratedEnd(child) == helper.totalSpace
            ) {
                return child
            }
            // Otherwise the child with the smallest absolute center distance wins, and on a tie
            // the earlier child is kept.
            val childCenter: Int = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2
            val absDistance: Int = abs(childCenter - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return getHorizontalHelper(layoutManager)
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (mHorizontalHelper == null) mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        return mHorizontalHelper!!
    }
}
