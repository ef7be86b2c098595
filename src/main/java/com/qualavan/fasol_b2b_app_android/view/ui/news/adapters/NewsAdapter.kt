/*
 * Shows a list of News rows in a RecyclerView, inflating a header layout or an item layout per
 * view type and filling item rows with title, reformatted date, tags, image and a click callback.
 * Rows read the shared data list by position; setItems appends to it and announces only the
 * inserted range, while clearData empties it. Both row taps and tag taps report the news id and
 * current adapter position through selectedNews. A header row hosts a horizontal, page-snapping
 * NewsHeaderAdapter with a circle page indicator.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.news.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.News
import com.qualavan.fasol_b2b_app_android.view.custom.CirclePagerIndicatorDecoration
import kotlinx.android.synthetic.main.item_news.view.*
import kotlinx.android.synthetic.main.news_header_list.view.*

import java.text.SimpleDateFormat

class NewsAdapter(
    val context: Context,
    val selectedNews: (id: String?, pos: Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for getItemCount and onBindViewHolder; it grows only through setItems and
     * empties only through clearData.
     */
    private val data: ArrayList<News> = arrayListOf()

    /**
     * Reads timestamps with milliseconds and an RFC 822 zone offset such as +0300; the result is
     * then printed by dateFormatter as day.month.year.
     */
    private val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    private val dateFormatter = SimpleDateFormat("dd.MM.yyyy")

    /**
     * Both lateinit fields are reassigned on every bind, so each holds the adapter of the most
     * recently bound row rather than one per row.
     */
    private lateinit var newsHeaderAdapter: NewsHeaderAdapter
    private lateinit var tagAdapter: TagAdapter

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.news_header_list, parent, false)
            NewsHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false)
            NewsViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The News is fetched before the holder type is checked, so a header row also needs an
        // entry at its position.
        val item = data[position]

        if (holder is NewsHeaderViewHolder) {
            newsHeaderAdapter = NewsHeaderAdapter(context) {

            }

            val helper = PagerSnapHelper()

            with(holder.itemView) {
                newsHeaderList.apply {
                    layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = newsHeaderAdapter
                }
                // attachToRecyclerView throws if an OnFlingListener is already set, so clearing it
                // lets a recycled header view be bound again.
                newsHeaderList.onFlingListener = null
                helper.attachToRecyclerView(newsHeaderList)
                newsHeaderList.addItemDecoration(CirclePagerIndicatorDecoration())

                val newsList = arrayListOf<String>()
            }

        } else if (holder is NewsViewHolder) {

            with(holder.itemView) {
                // Formatting publishDate with the parser's pattern and parsing it back yields a
                // Date that dateFormatter then prints in the short form.
                val date = parser.format(item.publishDate)

                itemNewsText.text = item.title
                itemNewsDate.text = dateFormatter.format(parser.parse(date))

                // Tag taps report the same id as a row tap; adapterPosition is read at tap time,
                // so it follows moves made after binding.
                tagAdapter = TagAdapter(context) {
                    selectedNews(item.id, holder.adapterPosition)
                }

                tagList.apply {
                    layoutManager =
                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = tagAdapter
                }
                // Null tags leave the freshly created TagAdapter with no items.
                item.tags?.let { tagAdapter.setItems(it) }

                // A null or empty image URL skips loading and clears the image of an earlier item.
                if (!item.img.isNullOrEmpty()) {
                    Picasso.get().load(item.img).fit().centerCrop().into(itemNewsImage)
                } else {
                    Picasso.get().cancelRequest(itemNewsImage)
                    itemNewsImage.setImageDrawable(null)
                }

                // A row tap sends an empty string when the id is null, while a tag tap passes the
                // id unchanged.
                setOnClickListener { selectedNews(item.id ?: "", holder.adapterPosition) }

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position in 0..data.size) {
            TYPE_ITEM
        } else {
            TYPE_HEADER
        }
    }

    /**
     * Appends instead of replacing: with 10 rows and 5 new ones, the insertion is announced at
     * index 10 with count 5. A null list changes nothing.
     */
    fun setItems(newData: List<News>?) {
        val dataSize = data.size
        newData?.let {
            for (value in it) {
                data.add(value)
            }
            notifyItemRangeInserted(dataSize, it.size)
        }
    }

    /**
     * Every row is removed at once, so the whole data set is announced as changed.
     */
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class NewsHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
