package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Заголовок группы уведомлений (сегодня, ранее)
 *
 */
data class NotificationDate(
    val text: String
) : NotificationItem
