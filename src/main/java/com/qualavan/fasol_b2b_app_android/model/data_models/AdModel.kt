/*
 * Holds an ad's Int resource, link, AdModelItemType-tagged type string and @StringRes text id;
 * toString lists all four.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
data class AdModel(
    val resource: Int,
    val link: String,
    @AdModelItemType val type: String,
    @StringRes val adTextRes: Int
) {
    override fun toString(): String {
        return "AdModel(resource=$resource, link=$link, type=$type, adTextRes=$adTextRes)"
    }
}
