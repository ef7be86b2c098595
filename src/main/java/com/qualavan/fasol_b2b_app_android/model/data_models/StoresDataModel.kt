/*
 * Wraps a UserStoresModel in a single, non-null data field.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class StoresDataModel(
    val data:UserStoresModel
)
