package com.qualavan.fasol_b2b_app_android.data.main

import com.qualavan.fasol_b2b_app_android.data.main.network.RocketApi
import com.qualavan.fasol_b2b_app_android.model.data_models.RocketCreds
import com.qualavan.fasol_b2b_app_android.model.network.Resource

/**
 * Turns one API call into a Resource without emitting a flow.
 */
class RocketRepositoryImpl(private val rocketApi: RocketApi) : RocketRepository {
    /**
     * Failures are raised as IllegalStateException and caught below as Fail. A null body or a
     * non-successful status both take this path; the latter carries the error body text, or
     * "Unknown error". Only Exception is caught, so an Error still propagates.
     */
    override suspend fun getRocketCreds() = try {
        with(rocketApi.getRocketData()) {
            if (isSuccessful) {
                body().let {
                    if (it == null) {
                        throw IllegalStateException("Unexpected request error: body is empty")
                    } else {
                        Resource.Success(it)
                    }
                }
            } else {
                throw IllegalStateException(errorBody()?.string() ?: "Unknown error")
            }
        }
    } catch (e: Exception) {
        Resource.Fail(e)
    }
}
