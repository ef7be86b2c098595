/*
 * Address plus its inspection entries; Gson fills info from the JSON key inspections.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import com.google.gson.annotations.SerializedName

data class MyChecksModel(
    @SerializedName("address") val address: String,
    @SerializedName("inspections") val info: List<MyChecksInfoItemModel>,
    val code: String
)
