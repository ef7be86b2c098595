/*
 * Pages horizontally through a list of image URLs, loading each page's own image plus its
 * neighbours' images into the previous and next views with Picasso. setItems replaces the whole
 * list and refreshes every page, and a tap reports the page's URL through selectedStock.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import kotlinx.android.synthetic.main.item_news_header.view.*

class NewsHeaderAdapter(val context: Context, val selectedStock: (id: String) -> Unit) :
    RecyclerView.Adapter<NewsHeaderAdapter.NewsHeaderViewHolder>() {

    // Image URLs; each one is also the value passed to selectedStock.
    private val data: ArrayList<String> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHeaderViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_header, parent, false)
        return NewsHeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Only called when data is non-empty; the previous and next images wrap around the ends.
    override fun onBindViewHolder(holder: NewsHeaderViewHolder, position: Int) {

        // With 4 URLs, position 0 shows index 3 as previous and 1 as next, while position 3 shows
        // 2 and 0. With a single URL, all three views load it.
        with(holder.itemView) {
            Picasso.get()
                .load(data[(position - 1 + data.size) % data.size])
                .fit().centerCrop().into(previousNewsHeaderImage)

            Picasso.get().load(data[position]).fit().centerCrop().into(itemNewsHeaderImage)

            Picasso.get()
                .load(data[(position + 1) % data.size])
                .fit().centerCrop().into(nextNewsHeaderImage)

            // Position is captured at bind time; setItems rebinds every page, so the captured
            // index keeps matching data.
            setOnClickListener { selectedStock(data[position]) }

        }

    }

    // Clearing first makes this a replacement; an empty list leaves zero pages.
    fun setItems(newData: List<String>) {
        data.clear()
        data.addAll(newData)

        notifyDataSetChanged()
    }

    inner class NewsHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
