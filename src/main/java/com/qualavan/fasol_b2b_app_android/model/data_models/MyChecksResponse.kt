/*
 * Top-level response wrapper holding a list of per-address inspection groups.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class MyChecksResponse(val inspections: List<MyChecksModel>)
