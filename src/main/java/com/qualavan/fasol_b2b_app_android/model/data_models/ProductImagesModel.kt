/*
 * Holds a product's images as a non-null list of strings.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ProductImagesModel(
    val images:List<String>
)
