package com.qualavan.fasol_b2b_app_android.model.data_models

import java.util.Date

/**
 * Информация по обязательствам
 *
 */
data class ObligationModel(
    val date: Date,
    val target: Double,
    val fulfillment: Double,
    val obtainedBonus: Double,
    val fulfillmentBonus: Double,
    val nextBonus: Double,
    val targetBonus: Double,
    val isCurrentBonusMax: Boolean,
    val isBonusAvailable: Boolean,
    val contract: ContractModel,
    val updateAt: Date,
    val debt: DebtModel?
)
