package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Информация Слайдер галлерея
 *
 */
data class NewsListFilesDataModel(
    val files: List<FileNews>? = listOf()
) : NewsListItem
