/*
 * Lists the info entries of one check, one row per MyChecksInfoItemModel, inflated from
 * my_checks_info_item. Each row is bound through MyChecksItemViewHolder.initData with its entry
 * and the code shared by the whole adapter. Tapping a row calls onItemClicked with that entry.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksInfoItemModel

class MyChecksItemAdapter(
    private val code: String,
    private val items: List<MyChecksInfoItemModel>,
    private val onItemClicked: (MyChecksInfoItemModel) -> Unit
) : RecyclerView.Adapter<MyChecksItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyChecksItemViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(
                R.layout.my_checks_info_item,
                parent,
                false
            ).run {
                MyChecksItemViewHolder(this)
            }
    }

    override fun onBindViewHolder(holder: MyChecksItemViewHolder, position: Int) {
        val item = items[position]
        holder.initData(item, code)
        // Set again on every bind, so a recycled holder reports its current entry rather than the
        // one it showed before.
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }

    override fun getItemCount() = items.size
}
