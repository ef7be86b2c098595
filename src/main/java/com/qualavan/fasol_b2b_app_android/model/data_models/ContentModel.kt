/*
 * Carries a date range and cardholder id, and Gson reads cardholderId from the JSON key
 * cardholder_id.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.google.gson.annotations.SerializedName

open class ContentModel(
    val toDate: String,
    val fromDate: String,
    @SerializedName("cardholder_id") val cardholderId: String,
    var type: String? = null,
)

/**
 * Changes type on this same object and returns it, so the caller's instance is changed too.
 */
fun ContentModel.withType(type: String = "redemption") = this.also {
    this.type = type
}
