/*
 * Wraps an optional ProductImagesModel in a single data field.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ProductImageData(
    val data:ProductImagesModel?
)
