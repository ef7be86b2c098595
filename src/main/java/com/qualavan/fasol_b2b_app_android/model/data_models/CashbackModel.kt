package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Holds a list of OpsData entries.
 */
data class CashbackModel(
    val ops: List<OpsData>
)
