package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * One cashback operation block; its data holds the active and the history entries.
 */
data class OpsData(
    val data: Data
)
