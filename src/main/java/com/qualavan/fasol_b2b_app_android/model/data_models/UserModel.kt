/*
 * Holds a user's account fields; card defaults to null when not given.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class UserModel(
    val id: String,
    val login: String,
    val name: String,
    val phone: String,
    val franchisee: Franchisee,
    val card: String? = null
)
