/*
 * Carries an SMS code plus login, device, token and timezone; omitted fields are read from
 * UserPreference and getTimezone() at construction.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference

data class VerificationModel(
    val smsCode: String,
    val login: String = UserPreference.userCardNumber,
    val device: String = "android",
    val fbToken: String = UserPreference.firebaseToken,
    val lastTimezone: String = getTimezone().toString()
)
