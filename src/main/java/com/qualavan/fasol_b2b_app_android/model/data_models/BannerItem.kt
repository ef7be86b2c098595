/*
 * One banner entry: id, link and the nested BannerFile are non-null, other fields nullable.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import androidx.annotation.Keep

@Keep
data class BannerItem(
    val id: String,
    val title: String?,
    val link: String,
    val isActive: Boolean?,
    val category: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val file: BannerFile,
)
