/*
 * Banner file record: only id and url are non-null; every other field may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import androidx.annotation.Keep

@Keep
data class BannerFile(
    val id: String,
    val url: String,
    val name: String?,
    val bannerId: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val banner_id: String?,
)
