package com.qualavan.fasol_b2b_app_android.view.ui.feedback.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.util.getDpDimen

/**
 * Вспомогательный декоратор для горизонтальных RecyclerView, для работы отступов при листании.
 * Каждый элемент получает отступ small_margin с обеих сторон, первый и последний элементы -
 * дополнительно margin_12_dp с внешней стороны.
 */
class HorizontalDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Without an adapter the last position cannot be known, so no offsets are set.
        val adapter = parent.adapter ?: return
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or animated have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val internalInset = view.context.getDpDimen(R.dimen.small_margin).toInt()
        val edgeInset =
            view.context.getDpDimen(R.dimen.margin_12_dp).toInt()

        // Uses += so offsets from other decorators on the same list are kept.
        outRect.right += internalInset
        outRect.left += internalInset

        // With a single item, position 0 is both first and last and gets both extra insets.
        if (position == START_POSITION) outRect.left += edgeInset
        // Last index is itemCount - 1, e.g. 5 items gives position 4.
        if (position == adapter.itemCount - LAST_POSITION_INSET) outRect.right += edgeInset
    }

    companion object {

        private const val START_POSITION = 0
        private const val LAST_POSITION_INSET = 1
    }
}
