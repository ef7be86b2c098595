/*
 * Banner response holding a count and its BannerItem rows.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import androidx.annotation.Keep

@Keep
data class BannersModel(
    val count: Int,
    val rows: List<BannerItem>,
)
