@file:JvmName("ContentModelKt")

package com.qualavan.fasol_b2b_app_android.model.data_models

/**
 * Mutates and returns the same instance rather than a copy; the default type is "redemption".
 */
fun ContentModel.withType(type: String = "redemption") = this.also {
    this.type = type
}
