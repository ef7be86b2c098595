/*
 * Holds an error's optional numeric code and its required message text.
 */
package com.qualavan.fasol_b2b_app_android.model.network

data class ErrorModel(val code: Int? = null, val message: String)
