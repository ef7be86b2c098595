/*
 * Single inspection entry; Gson fills guestLink from the JSON key guest_link.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.google.gson.annotations.SerializedName

data class MyChecksInfoItemModel(val date: String, val title: String, @SerializedName("guest_link") val guestLink: String)
