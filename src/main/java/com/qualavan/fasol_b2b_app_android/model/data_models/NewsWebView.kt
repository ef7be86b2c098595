package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Информация: HTML-текст новости для web view
 *
 */
data class NewsWebView(
    val url: String
) : NewsListItem
