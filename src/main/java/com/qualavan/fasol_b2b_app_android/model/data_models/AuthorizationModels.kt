package com.qualavan.fasol_b2b_app_android.model.data_models

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the "Z" offset of a GMT calendar, so the result is typically 0.
 */
internal fun getTimezone(): Int {
    val tz: TimeZone = TimeZone.getTimeZone("GMT")
    val calendar: Calendar = Calendar.getInstance(tz, Locale.getDefault())
    // "+0000" strips down to an empty string, which means zero offset
    return SimpleDateFormat("Z").format(calendar.time).replace("+", "").replace("00", "").ifEmpty { "0" }.toInt()
}
