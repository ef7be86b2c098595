/*
 * Pairs a reassignable home store with a list of district stores.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class UserStoresModel(
    var homeStore: StoreModel,
    val districtStores: List<StoreModel>
)
