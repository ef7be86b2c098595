/*
 * Holds product fields; every one may be null, and the price is kept as a string.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ProductData(
    val ean: String?,
    val name: String?,
    val amountInPack:Int?,
    val price:String?
)
