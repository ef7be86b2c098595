/*
 * Carries the nullable isPhoneNumber constraint text nested inside ErrorsDetail.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ErrorConstrains(
    val isPhoneNumber: String?
)
