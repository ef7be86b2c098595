/*
 * Lists cashback entries in item_cashback rows and hands each CashbackData to
 * CashbackViewHolder.bind, which does all the formatting.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackData

class CashbackAdapter : RecyclerView.Adapter<CashbackViewHolder>() {

    private val data = arrayListOf<CashbackData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashbackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cashback, parent, false)
        return CashbackViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CashbackViewHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Replaces the held entries with a copy of the given list and redraws every row. An empty list
     * leaves no rows shown.
     */
    fun setItems(cashbackList: List<CashbackData>) {
        data.clear()
        data.addAll(cashbackList)
        notifyDataSetChanged()
    }
}
