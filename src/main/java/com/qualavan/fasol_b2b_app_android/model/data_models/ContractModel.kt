/*
 * Pairs a contract id with its number; toString returns only the number.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ContractModel(val id: String, val contractNumber: String) {
    override fun toString(): String {
        return contractNumber
    }
}
