/*
 * Holds debt sum and threshold as nullable text plus an optional list of DebtMonthItemModel.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class DebtModel(
    val debtSum: String?,
    val debtThreshold: String?,
    val detailsByMonth: List<DebtMonthItemModel>?
)
