package com.qualavan.fasol_b2b_app_android.view.custom

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the last row of the list comes into view, unless a page is loading
 * or the last one has arrived.
 */
abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // On an empty list both sides are -1, so the >= 0 check stops a load; with 20 rows,
        // reaching row 19 loads.
        if (!isLoading() && !isLastPage() && lastVisible >= 0 && lastVisible >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    /**
     * Should make isLoading() true at once, since every later scroll event at the end checks
     * again.
     */
    abstract fun loadMoreItems()
}
