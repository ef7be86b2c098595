/*
 * Describes a store; only geoAddress is non-null, and the other fields may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class StoreModel(
    val id:String?,
    val storeNumber:Int?,
    val address:String?,
    val geoAddress:String
)
