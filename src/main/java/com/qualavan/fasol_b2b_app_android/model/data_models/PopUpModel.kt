/*
 * Describes a popup with optional title, text, link and button text, plus a repeat frequency in
 * days.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class PopUpModel(
    val id:String,
    val title:String?,
    val text:String?,
    val link:String?,
    val btnText:String?,
    val frequencyInDays: Double
)
