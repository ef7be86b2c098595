/*
 * Carries a refresh token. When no argument is given, the default reads
 * UserPreference.refreshToken each time an instance is built.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference

data class RefreshToken(val refreshToken:String = UserPreference.refreshToken)
