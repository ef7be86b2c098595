/*
 * Pairs a property name with its constraint messages; either may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ErrorsDetail(
    val property: String?,
    val constraints: ErrorConstrains?
)
