/*
 * Supplies exactly one row, inflated from debt_item_header_layout. Binding sets nothing, so the
 * row shows only what the layout itself holds.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R

class DebtHeaderAdapter : RecyclerView.Adapter<DebtHeaderAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebtHeaderAdapter.ViewHolder {
		val layoutInflater = LayoutInflater.from(parent.context)
		return ViewHolder(layoutInflater.inflate(R.layout.debt_item_header_layout, parent, false))
	}

	override fun getItemCount(): Int {
		return 1
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.initHeaderInfo()

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		// Left empty because there is no data to bind. The header's visible content comes entirely
		// from its layout.
		fun initHeaderInfo() {
		}
	}
}
