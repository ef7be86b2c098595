/*
 * Turns date strings into display text. Two properties on DebtMonthItemModel parse its monthId as
 * "yyyy-MM-dd" and take the two-digit month. They look that month up in lazily built tables to get
 * a month name or the quarter in Roman numerals. A String extension reformats a timestamp to
 * day.month.year.
 */
package com.qualavan.fasol_b2b_app_android.util

import android.text.format.DateFormat
import com.qualavan.fasol_b2b_app_android.model.data_models.DebtMonthItemModel
import java.text.SimpleDateFormat
import java.util.Locale

private val monthMap: Map<String, String> by lazy { mapOf(
    Pair(first = "01", second = "Январь"),
    Pair(first = "02", second = "Февраль"),
    Pair(first = "03", second = "Март"),
    Pair(first = "04", second = "Апрель"),
    Pair(first = "05", second = "Май"),
    Pair(first = "06", second = "Июнь"),
    Pair(first = "07", second = "Июль"),
    Pair(first = "08", second = "Август"),
    Pair(first = "09", second = "Сентябрь"),
    Pair(first = "10", second = "Октябрь"),
    Pair(first = "11", second = "Ноябрь"),
    Pair(first = "12", second = "Декабрь")
)}
/**
 * Groups months by quarter, for example "05" gives "II".
 */
private val monthSectionMap: Map<String, String> by lazy { mapOf(
    Pair(first = "01", second = "I"),
    Pair(first = "02", second = "I"),
    Pair(first = "03", second = "I"),
    Pair(first = "04", second = "II"),
    Pair(first = "05", second = "II"),
    Pair(first = "06", second = "II"),
    Pair(first = "07", second = "III"),
    Pair(first = "08", second = "III"),
    Pair(first = "09", second = "III"),
    Pair(first = "10", second = "IV"),
    Pair(first = "11", second = "IV"),
    Pair(first = "12", second = "IV")
)}
val DebtMonthItemModel.month: String?
    get() {
        // A monthId that does not start with a "yyyy-MM-dd" date makes parse throw ParseException,
        // and nothing here catches it.
        val date = SimpleDateFormat("yyyy-MM-dd").parse(monthId)
        // The keys are zero-padded to match the "MM" pattern, so "03" finds "Март".
        return monthMap[DateFormat.format("MM", date)?.toString()]
    }
val DebtMonthItemModel.monthSection: String?
    get() {
        val date = SimpleDateFormat("yyyy-MM-dd").parse(monthId)
        return monthSectionMap[DateFormat.format("MM", date)?.toString()]
    }

/**
 * Изменяет формат даты (например - "2021-12-31T00:00:00") на "31.12.2021"
 */
fun String.formatDateWithDayMonthYear(): String {
    // Any exception from parsing or formatting falls through to the catch, which returns the input
    // string unchanged.
    return try {
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(this)
        val time = date?.time
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(time)
    } catch (exception: Exception) {
        this
    }
}
