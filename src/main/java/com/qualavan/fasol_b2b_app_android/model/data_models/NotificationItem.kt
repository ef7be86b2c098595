package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Уведомление
 *
 */
interface NotificationItem
