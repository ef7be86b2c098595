package com.qualavan.fasol_b2b_app_android.model.data_models

import java.util.Calendar
import java.util.Date

/**
 * Детали уведомлений
 *
 */
data class NotificationMessage(
    val id: String = "",
    val title: String? = "",
    val text: String? = "",
    val img: String? = "",
    val deepLinkType: String? = "",
    val deepLink: String? = "",
    val deepLinkParam: String? = "",
    val publishDate: Date? = Calendar.getInstance().time
)
