/*
 * Carries the four values UserInfoApi.getObligations takes as query parameters; toString joins
 * them with ", " in declaration order.
 */
package com.qualavan.fasol_b2b_app_android.data.main.model.network

import androidx.annotation.Keep

@Keep
data class ObligationRequestModel(
    val year: Int,
    val month: Int,
    val contractNumber: String,
    val contractId: String
) {
    override fun toString(): String {
        return "$year, $month, $contractNumber, $contractId"
    }
}
