/*
 * Lists stores as rows from item_store_list, each showing the store's address. Tapping a row
 * reports the store's number and address to the selectStore callback. setItems swaps in a copy of
 * a new list and redraws every row.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.StoreModel

class StoreAdapter(
    val context: Context,
    val selectStore: (Int, String) -> Unit
) : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {

    private val data = arrayListOf<StoreModel>()

    inner class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_store_list, parent, false)
        return StoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        // Read once per bind, so the click listener keeps the item this row showed when it was
        // bound.
        val item = data[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.storeAddressItem).text = item.address
            setOnClickListener {
                // Null fields are replaced before the call, storeNumber by 0 and address by an
                // empty string, so the callback never receives null.
                selectStore.invoke(item.storeNumber ?: 0, item.address ?: "")
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setItems(list: List<StoreModel>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
