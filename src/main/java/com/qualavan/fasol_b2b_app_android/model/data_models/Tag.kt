/*
 * Holds a tag name, which defaults to an empty string but may also be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class Tag(
    val name: String? = "",
)
