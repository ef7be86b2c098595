/*
 * Lists error kinds, each tagged with an integer code; most equal HTTP statuses.
 */
package com.qualavan.fasol_b2b_app_android.model.network

enum class NetworkError(val code : Int) {
    INVALID_DATA(400), ACCESS_DENIED(401), AUTH(403), NOT_FOUND(404), CONFLICT(409), TEAPOT(418), SERVER(500), SYNTAX_ERROR(1), UNKNOWN_ERROR(-1), NOT_CONNECTION(0)
}
