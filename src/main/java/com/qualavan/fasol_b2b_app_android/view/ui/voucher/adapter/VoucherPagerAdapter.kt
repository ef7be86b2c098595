/*
 * Backs the horizontal voucher list: setVoucherItems replaces the list and redraws it. Each item
 * gets margins and a width that depend on whether it is first, last or in between. Because
 * getItemViewType returns the position, onCreateViewHolder receives the position as viewType and
 * sizes the item there rather than in onBindViewHolder. Each holder loads a barcode image built
 * from the voucher's barcode and shows the formatted amount.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.voucher.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.VoucherItemModel
import com.qualavan.fasol_b2b_app_android.presenter.voucher.VoucherPresenter
import com.qualavan.fasol_b2b_app_android.util.getDisplaySize
import com.qualavan.fasol_b2b_app_android.util.getDpDimen
import com.qualavan.fasol_b2b_app_android.util.windowManager
import com.qualavan.fasol_b2b_app_android.util.loadImage

class VoucherPagerAdapter(private val presenter: VoucherPresenter): RecyclerView.Adapter<VoucherPagerAdapter.VoucherItemHolder>() {

    private var vouchers: List<VoucherItemModel> = emptyList()

    fun setVoucherItems(items: List<VoucherItemModel>?) {
        // A null list is treated as empty, so getItemCount and the last-position checks stay
        // valid.
        vouchers = items ?: emptyList()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.voucher_item_layout, parent, false) as ConstraintLayout
        val width = parent.context.windowManager.getDisplaySize().width
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // The first item gets the wider small_medium_margin at its start and the last item gets it
        // at its end. Middle items get dimen_6 on both sides. With a single voucher, position 0 is
        // also the last, and only this first branch runs.
        if (viewType == 0) {
            layoutParams.marginStart =
                view.getDpDimen(
                    R.dimen.small_medium_margin
                ).toInt()
            layoutParams.marginEnd =
                view.getDpDimen(
                    R.dimen.dimen_6
                ).toInt()
            view.layoutParams = layoutParams
        } else {
            if (viewType == vouchers.size - 1) {
                layoutParams.marginEnd =
                    view.getDpDimen(
                        R.dimen.small_medium_margin
                    ).toInt()
                layoutParams.marginStart =
                    view.getDpDimen(R.dimen.dimen_6
                    ).toInt()
                view.layoutParams = layoutParams
            } else {
                layoutParams.marginEnd =
                    view.getDpDimen(
                        R.dimen.dimen_6
                    ).toInt()
                layoutParams.marginStart =
                    view.getDpDimen(R.dimen.dimen_6
                    ).toInt()
                view.layoutParams = layoutParams
            }
        }
        // The width is set after the margins, and the params are assigned again so the final width
        // is applied.
        layoutParams.width = getItemWidth(view, viewType, width)
        view.layoutParams = layoutParams

        return VoucherItemHolder(view)
    }

    /**
     * Subtracts the insets from the display width. Edge items use dimen_6 + small_medium_margin +
     * dimen_15, and middle items use dimen_48. For example, a 1080 px display with a 144 px inset
     * gives a 936 px item.
     */
    private fun getItemWidth(view: View, position: Int, displaySize: Int): Int {
            val itemInsets =
            if (position == 0 || (position == vouchers.size - 1)) {
               view.getDpDimen(R.dimen.dimen_6).toInt()
                    .plus(view.context.getDpDimen(R.dimen.small_medium_margin).toInt())
                    .plus(view.context.getDpDimen(R.dimen.dimen_15).toInt())
            } else {
                view.getDpDimen(R.dimen.dimen_48).toInt()
            }
        return displaySize - itemInsets
    }

    override fun onBindViewHolder(holder: VoucherItemHolder, position: Int) {
        holder.initData(vouchers[position])
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }
    // the position serves as view type so onCreateViewHolder can set edge margins
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class VoucherItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val barcodeImage: AppCompatImageView = itemView.findViewById(R.id.barcodeImage)
        private val voucherPrice: AppCompatTextView = itemView.findViewById(R.id.voucherPriceTv)

        fun initData(data: VoucherItemModel) {
            try {
            barcodeImage.apply {
                visibility = View.VISIBLE
                // Only the first 13 characters of the barcode go into the image request; a shorter
                // barcode is used whole.
                loadImage(
                    "https://labels.example/?bcid=databarexpandedstacked&text=(255)" +
                            "${data.barcode.take(13)}&scaleX=4&scaleY=5&segments=8" +
                            "&alttext=(255)${data.barcode.take(13)}&backgroundcolor=FFFFFF" +
                            "&paddingheight=5&paddingwidth=15"
                )
            }

            } catch (e: Exception) {
                // If loadImage throws, the image is made INVISIBLE so it keeps its space, and the
                // price below is still set.
                barcodeImage.visibility = View.INVISIBLE
            }

            voucherPrice.text = itemView.context.resources.getString(R.string.voucher_price, data.voucherAmount.toString())
        }

    }

}
