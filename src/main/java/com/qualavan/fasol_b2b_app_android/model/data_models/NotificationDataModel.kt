package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Лист уведомлений
 *
 */
data class NotificationDataModel(
    val rows: List<Notification>?,
    val pagination: Pagination?
)
