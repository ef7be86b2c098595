/*
 * Wraps a list of ObligationModel entries in a single data field.
 */
package com.qualavan.fasol_b2b_app_android.model.data_models

data class ObligationsDataModel(val data:List<ObligationModel>)
