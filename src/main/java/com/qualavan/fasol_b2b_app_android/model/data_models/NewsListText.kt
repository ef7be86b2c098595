package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Информация Тектовый блок
 *
 */
data class NewsListText(
    val text: String? = ""
) : NewsListItem
