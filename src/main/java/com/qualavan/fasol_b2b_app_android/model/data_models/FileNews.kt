/*
 * A file entry for news lists, with nullable fields that default to empty strings.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class FileNews(
    val id: String? = "",
    val name: String? = "",
    val url: String? = ""
) : NewsListItem
