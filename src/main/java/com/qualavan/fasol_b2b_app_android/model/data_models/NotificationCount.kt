package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Количество уведомлений
 *
 */
data class NotificationCount(
    val count: Int = 0
)
