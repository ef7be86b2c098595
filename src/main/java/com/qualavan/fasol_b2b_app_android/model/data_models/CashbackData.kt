/*
 * Holds one cashback entry, with points kept as text that is parsed to Int when summed.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class CashbackData(
    val points: String,
    val toDate: String,
    val fromDate: String,
    val source: String
)
