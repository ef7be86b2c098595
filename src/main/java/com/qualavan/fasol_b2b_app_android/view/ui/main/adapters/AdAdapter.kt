/*
 * Shows a list of banner ads: each BannerItemModel fills one item_ad row with an image, loaded
 * from its url passed through asBannerUrl together with UserPreference.accessToken, and a title.
 * Tapping a row hands that item to the openLink callback supplied by the owner. The adapter keeps
 * its own list, which only setData replaces.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.data.main.model.BannerItemModel
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.util.asBannerUrl
import com.qualavan.fasol_b2b_app_android.util.loadImage

class AdAdapter(
    val context: Context,
    val openLink: (BannerItemModel) -> Unit
    ) : RecyclerView.Adapter<AdAdapter.AdViewHolder>() {

    private val data = mutableListOf<BannerItemModel>()

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. notifyDataSetChanged then rebinds every visible row.
     */
    fun setData(adList: List<BannerItemModel>) {
        data.clear()
        data.addAll(adList)
        notifyDataSetChanged()
    }

    inner class AdViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false)
        return AdViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        holder.view.apply {
            val adImg = findViewById<ShapeableImageView>(R.id.adImage)
            adImg.loadImage(data[position].url.asBannerUrl(), UserPreference.accessToken)
            val adTitle = findViewById<AppCompatTextView>(R.id.adTitle)
            adTitle.text = data[position].title
            setOnClickListener {
                openLink(data[position])
            }
        }
    }
}
