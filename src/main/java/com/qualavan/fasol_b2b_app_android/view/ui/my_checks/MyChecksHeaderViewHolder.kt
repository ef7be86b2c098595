/*
 * Holds a single text view that is the whole row, and initData sets it to a header string.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class MyChecksHeaderViewHolder(private val headerTextView: AppCompatTextView): RecyclerView.ViewHolder(headerTextView) {
    fun initData(text: String) {
        headerTextView.text = text
    }
}
