/*
 * Fills one cashback row with the start date and the points. The points wording depends on whether
 * the entry has an end date, and entries ending within three days also get a countdown warning.
 * Dates arrive as MM/dd/yyyy text and are shown as dd.MM.yyyy, and checkDiff turns the end date
 * into whole days left.
 */
package com.qualavan.fasol_b2b_app_android.view.ui.main.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.data_models.CashbackData
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.extensions.LayoutContainer

class CashbackViewHolder(
    override val containerView: View
) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun bind(cashbackData: CashbackData) {
        containerView.findViewById<TextView>(R.id.cashbackFromDate).text = formatDate(cashbackData.fromDate)
        // Hidden first on every bind because a recycled row may still show the warning from an
        // earlier entry.
        containerView.findViewById<TextView>(R.id.expireWarning).visibility = View.GONE
        // An empty toDate picks the withdraw_cashback wording and hides the end-date line.
        // Otherwise the charged_cashback wording and the expiry line are used.
        if (cashbackData.toDate.isNotEmpty()) {
            containerView.findViewById<TextView>(R.id.cashbackToDate).visibility = View.VISIBLE

            containerView.findViewById<TextView>(R.id.cashbackBonuses).text = String.format(containerView.context.getString(R.string.charged_cashback), cashbackData.points)
            containerView.findViewById<TextView>(R.id.cashbackToDate).text = String.format(containerView.context.getString(R.string.expired_at), formatDate(cashbackData.toDate))

            val days = checkDiff(cashbackData.toDate)
            // Zero means the end date has passed, so only 1 to 3 days left shows the warning.
            // Exactly one day uses day_str instead of days_str.
            if (days in 1..3) {
                containerView.findViewById<TextView>(R.id.expireWarning).visibility = View.VISIBLE
                var daysFormat = containerView.context.getString(R.string.days_str)
                if (days == 1L) {
                    daysFormat = containerView.context.getString(R.string.day_str)
                }
                containerView.findViewById<TextView>(R.id.expireWarning).text = String.format(daysFormat, days)
            }
        } else {
            containerView.findViewById<TextView>(R.id.cashbackToDate).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.cashbackBonuses).text = String.format(containerView.context.getString(R.string.withdraw_cashback), cashbackData.points)
        }
    }

    private fun checkDiff(dateStr: String): Long {
        val borderDate = SimpleDateFormat(DATA_PATTERN_FROM).parse(dateStr)!!
        val now = Date()
        if (now.after(borderDate)) return 0
        val diff = borderDate.time - now.time
        // The end date parses to the midnight that starts it, and partial days round up. With 6
        // hours left this gives 0 + 1 = 1, and with 2 days 14 hours left it gives 2 + 1 = 3.
        return (diff / (60 * 60 * 24 * 1000)) + 1
    }

    private fun formatDate(date: String): String {
        val dateParsed = SimpleDateFormat(DATA_PATTERN_FROM).parse(date)!!
        return SimpleDateFormat(DATA_PATTERN_TO).format(dateParsed)
    }

    companion object {
        const val DATA_PATTERN_FROM = "MM/dd/yyyy"
        const val DATA_PATTERN_TO = "dd.MM.yyyy"
    }
}
