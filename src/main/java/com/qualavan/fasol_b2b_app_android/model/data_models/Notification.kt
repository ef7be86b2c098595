package com.qualavan.fasol_b2b_app_android.model.data_models

import java.util.Calendar
import java.util.Date

/**
 * Уведомление
 *
 */
data class Notification(
    val id: String = "",
    val notificationMessage: NotificationMessage = NotificationMessage(),
    val isViewed: Boolean? = false,
    val createdAt: Date = Calendar.getInstance().time
) : NotificationItem
