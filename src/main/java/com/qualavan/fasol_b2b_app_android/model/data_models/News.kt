/*
 * Every field is nullable and defaulted, so News() builds an empty item whose publishDate is its
 * creation time.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import java.util.Date

data class News(
    val id: String? = "",
    val title: String? = "",
    val description: String? = "",
    val text: String? = "",
    val img: String? = "",
    val order: Int? = 0,
    val tags: List<Tag>? = emptyList(),
    val publishDate: Date? = Date(),
    val files: List<FileNews>? = emptyList()
)
