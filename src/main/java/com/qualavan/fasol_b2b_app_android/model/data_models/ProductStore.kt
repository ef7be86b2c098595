/*
 * Wraps optional ProductData in a mutable data field, so it can be replaced after construction.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ProductStore(
    var data:ProductData?
)
