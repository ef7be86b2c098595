/*
 * Wraps a list of contracts in data, which can be null, so callers must check it.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ContractsDataModel(val data: List<ContractModel>?)
