/*
 * Converts between a nullable Date and its Long time value, passing null through in both
 * directions.
 */
package com.qualavan.fasol_b2b_app_android.model.utils

import java.util.Date

class DateConverter {
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
