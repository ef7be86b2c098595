/*
 * Supplies a RecyclerView with one fixed row that shows the text the adapter was built with.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

/**
 * One row: the shop address that heads its checks.
 */
class MyChecksHeaderAdapter(private val text: String) : RecyclerView.Adapter<MyChecksHeaderViewHolder>() {

    /**
     * The layout's root has to be an AppCompatTextView or the cast throws; passing false leaves
     * attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyChecksHeaderViewHolder {
        return MyChecksHeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.my_checks_header_item, parent, false) as AppCompatTextView
        )
    }

    override fun onBindViewHolder(holder: MyChecksHeaderViewHolder, position: Int) {
        holder.initData(text)
    }

    /**
     * Always exactly one row, even when the text is empty.
     */
    override fun getItemCount() = 1
}
