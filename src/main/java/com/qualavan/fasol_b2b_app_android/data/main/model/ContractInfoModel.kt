package com.qualavan.fasol_b2b_app_android.data.main.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Модель контракта для БД
 * @param [id] id контракта
 * @param [contractNumber] номер контракта, его же возвращает [toString]
 * */
@Entity(tableName = "contracts_list")
data class ContractInfoModel(
    @PrimaryKey
    val id: String,
    val contractNumber: String
) {
    /**
     * Returns only the contract number, so list and adapter displays show it directly.
     */
    override fun toString(): String {
        return contractNumber
    }
}
