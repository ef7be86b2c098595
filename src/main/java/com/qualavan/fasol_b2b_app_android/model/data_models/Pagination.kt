/*
 * Holds paging values; the defaults are limit 20, offset 0 and total 0.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class Pagination(
    val limit:Int = 20,
    val offset:Int = 0,
    val total:Int = 0
)
