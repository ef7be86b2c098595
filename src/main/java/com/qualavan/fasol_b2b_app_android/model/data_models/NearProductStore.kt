/*
 * Wraps nearby-store records; map converts each to StoreModel in order, dropping distance.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class NearProductStore(
    val data: List<NearStoresData>
) {
    fun map() = data.map {
        StoreModel(it.id, it.storeNumber, it.address, it.geoAddress)
    }
}
