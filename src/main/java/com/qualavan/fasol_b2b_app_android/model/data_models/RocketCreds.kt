/*
 * Holds a login and password; SerializedName fixes the JSON keys Gson uses for them.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.google.gson.annotations.SerializedName

data class RocketCreds(
    @SerializedName("login") val login: String,
    @SerializedName("password")  val password:String
)
