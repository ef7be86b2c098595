/*
 * Wraps a single PopUpModel, which may be null.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class FirstPopUpResponseModel(
    val popup: PopUpModel?
)
