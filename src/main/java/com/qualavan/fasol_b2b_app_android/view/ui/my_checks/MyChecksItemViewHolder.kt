/*
 * Shows one check entry as two text fields: the entry's date, formatted by
 * formatDateWithDayMonthYear, and the check code passed in by the adapter.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.my_checks

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.MyChecksInfoItemModel
import com.qualavan.fasol_b2b_app_android.util.formatDateWithDayMonthYear

class MyChecksItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once, when the holder is created, so initData only sets text on
     * each bind.
     */
    private val dateTextView: AppCompatTextView = itemView.findViewById(R.id.my_checks_date)
    private val nameTextView: AppCompatTextView = itemView.findViewById(R.id.my_checks_name)

    fun initData(data: MyChecksInfoItemModel, code: String) {
        dateTextView.text = data.date.formatDateWithDayMonthYear()
        nameTextView.text = code
    }
}
