/*
 * Shows news tags as clickable rows and reports the tapped tag's name to the caller through
 * selectedTag. setItems replaces the whole list and redraws it, and each bound row sends its tag
 * name on click, with a null name sent as an empty string.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.Tag

class TagAdapter(
    val context: Context,
    val selectedTag: (String) -> Unit
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    private val data: ArrayList<Tag> = ArrayList()

    inner class TagViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_tag, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val currentItem = data[position]

        holder.itemView.findViewById<TextView>(R.id.newsTagText).text = currentItem.name

        holder.itemView.setOnClickListener {
            selectedTag(currentItem.name ?: "")
        }
    }

    /**
     * This replaces the list rather than adding to it, so an empty list clears the view. Every row
     * is rebound because no per-item change is reported.
     */
    fun setItems(list: List<Tag>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
