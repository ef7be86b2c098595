/*
 * Mutable data holder pairing a login string with a phone string.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class LoginModel (
    var login: String,
    var phone: String
)
