/*
 * Holds one non-null customer number kept as a string.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class Franchisee(
    val customerNumber: String
)
