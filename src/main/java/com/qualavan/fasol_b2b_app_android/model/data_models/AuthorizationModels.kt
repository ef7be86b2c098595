package com.qualavan.fasol_b2b_app_android.model.data_models

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The device's offset from GMT in whole hours: "Z" formats it in the default zone, e.g. "+0530"
 * gives 5 and "-0300" gives -3.
 */
internal fun getTimezone(): Int {
    val tz: TimeZone = TimeZone.getTimeZone("GMT")
    val calendar: Calendar = Calendar.getInstance(tz, Locale.getDefault())
    return SimpleDateFormat("Z").format(calendar.time).substring(0, 3).toInt()
}
