/*
 * Holds cashback entries in arr and a second list in arrHist, which may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class Data(
    val arr: List<CashbackData>,
    val arrHist: List<CashbackData>?,
)
