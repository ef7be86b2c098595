/*
 * Pairs an integer count with a list of news items that may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class NewsDataModel(
    val count: Int,
    val rows: List<News>?
)
