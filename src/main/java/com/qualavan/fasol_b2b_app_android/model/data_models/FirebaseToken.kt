/*
 * The timezone comes from getTimezone() at construction, and the device defaults to android.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class FirebaseToken(
    val fbToken: String = "",
    val lastTimezone: Int = getTimezone(),
    val device: String = "android"
)
