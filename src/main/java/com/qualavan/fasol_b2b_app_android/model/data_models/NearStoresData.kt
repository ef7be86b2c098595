/*
 * One nearby store record; distance is the only field NearProductStore.map discards.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class NearStoresData (
    val id: String,
    val address: String,
    val storeNumber: Int,
    val distance: Double,
    val geoAddress: String,
)
