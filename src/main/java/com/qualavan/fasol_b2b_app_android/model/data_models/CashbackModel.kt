/*
 * Wraps a list of OpsData and adds helpers that sort or total the cashback entries of Data and
 * CashbackUiModel.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class CashbackModel(
    val ops: List<OpsData>
)

/**
 * Dates compare as strings, so the order is textual.
 */
fun Data.getSortedCashbackDataByToDate() = arr.sortedBy { it.toDate }

/**
 * Throws NumberFormatException if any points text is not a whole number; an empty list sums to 0.
 */
fun Data.getCashbackSum() = arr.sumOf { it.points.toInt() }

fun CashbackUiModel.getCashbackSum() = activeBonuses.sumOf { it.points.toInt() }

/**
 * sortedBy is stable, so entries with equal fromDate keep the active, history, withdraw order.
 */
fun CashbackUiModel.getAllSortedDataByFromDate() =
    (activeBonuses + historyBonuses + withdrawBonuses).sortedBy { it.fromDate }
