/*
 * Holds a status code and a message, either of which may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class LoginErrorModel(
    val statusCode: Int?,
    val message: String?
)
