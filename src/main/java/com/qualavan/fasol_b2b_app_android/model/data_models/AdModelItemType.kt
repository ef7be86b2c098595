/*
 * Runtime-retained marker annotation whose companion lists the ad type strings; it declares no
 * constraint itself, so any String still compiles.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class AdModelItemType {
    companion object {
        const val TYPE_DISCOUNT = "DISCOUNT"
        const val TYPE_MARKET = "MARKET"
        const val TYPE_MSHOP = "MSHOP"
        const val TYPE_TRAINING = "TRAINING"
        const val TYPE_HONEST_MARK = "HONEST_MARK"
    }
}
