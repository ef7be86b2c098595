/*
 * Holds a card id together with its barcode text.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class CreditCardModel(
    val id: String,
    val barcode: String,
)
