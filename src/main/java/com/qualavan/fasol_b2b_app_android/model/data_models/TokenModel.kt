/*
 * Carries an access token and a refresh token, either of which may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class TokenModel(
    val accessToken:String?,
    val refreshToken:String?
)
