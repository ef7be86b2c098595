/*
 * Contract for fetching Rocket credentials as a single Resource, returned directly rather than as
 * a flow.
 */
package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.model.data_models.RocketCreds
import com.qualavan.fasol_b2b_app_android.model.network.Resource

interface RocketRepository {
    suspend fun getRocketCreds(): Resource<RocketCreds>
}
