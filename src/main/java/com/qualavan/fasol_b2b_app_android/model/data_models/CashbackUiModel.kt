/*
 * Groups cashback entries into three lists; only activeBonuses count toward getCashbackSum.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class CashbackUiModel(
    val activeBonuses: List<CashbackData>,
    val historyBonuses: List<CashbackData>,
    val withdrawBonuses: List<CashbackData>
)
