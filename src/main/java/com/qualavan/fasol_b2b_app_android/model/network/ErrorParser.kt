/*
 * Maps failures from network calls to NetworkError values and those values to string resources,
 * and records failures with the crash reporter. An HttpException is matched by its status against
 * each listed enum entry's code; connection and JSON failures are matched by type; anything else
 * becomes UNKNOWN_ERROR. toError and parseError return the same value for the same throwable. The
 * extension forms at the end delegate to the top-level functions.
 */
package com.qualavan.fasol_b2b_app_android.model.network

import com.google.gson.JsonSyntaxException
import com.qualavan.fasol_b2b_app_android.R
import com.qualavan.fasol_b2b_app_android.model.storage.UserPreference
import com.qualavan.fasol_b2b_app_android.view.ui.FirebaseCrashlytics

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

/**
 * Statuses are compared in the order listed, so if two entries shared a code the earlier one would
 * win. A status matching none of them gives UNKNOWN_ERROR.
 */
fun Throwable.toError(): NetworkError {
    return when (this) {
        is HttpException -> {
            when (code()) {
                NetworkError.INVALID_DATA.code -> NetworkError.INVALID_DATA
                NetworkError.AUTH.code -> NetworkError.AUTH
                NetworkError.NOT_FOUND.code -> NetworkError.NOT_FOUND
                NetworkError.CONFLICT.code -> NetworkError.CONFLICT
                NetworkError.TEAPOT.code -> NetworkError.TEAPOT
                NetworkError.SERVER.code -> NetworkError.SERVER
                NetworkError.ACCESS_DENIED.code -> NetworkError.ACCESS_DENIED
                else -> NetworkError.UNKNOWN_ERROR
            }
        }

        else -> {
            // Unresolved hosts and timeouts both count as no connection; other I/O failures, such
            // as a refused connection, fall through to UNKNOWN_ERROR.
            when (this) {
                is UnknownHostException, is SocketTimeoutException -> NetworkError.NOT_CONNECTION
                is JsonSyntaxException -> NetworkError.SYNTAX_ERROR
                else -> NetworkError.UNKNOWN_ERROR
            }
        }
    }
}

fun parseError(t: Throwable): NetworkError {
    return when (t) {
        is HttpException -> {
            when (t.code()) {
                NetworkError.INVALID_DATA.code -> NetworkError.INVALID_DATA
                NetworkError.AUTH.code -> NetworkError.AUTH
                NetworkError.NOT_FOUND.code -> NetworkError.NOT_FOUND
                NetworkError.CONFLICT.code -> NetworkError.CONFLICT
                NetworkError.TEAPOT.code -> NetworkError.TEAPOT
                NetworkError.SERVER.code -> NetworkError.SERVER
                NetworkError.ACCESS_DENIED.code -> NetworkError.ACCESS_DENIED
                else -> NetworkError.UNKNOWN_ERROR
            }
        }

        else -> when (t) {
            is UnknownHostException, is SocketTimeoutException -> NetworkError.NOT_CONNECTION
            is JsonSyntaxException -> NetworkError.SYNTAX_ERROR
            else -> NetworkError.UNKNOWN_ERROR
        }
    }
}

/**
 * AUTH and ACCESS_DENIED share one message; every other type without its own branch, such as
 * SERVER or CONFLICT, shows the generic unknown-error text.
 */
fun getErrorText(typeError: NetworkError): Int {
    return when (typeError) {
        NetworkError.NOT_CONNECTION -> R.string.non_connection
        NetworkError.NOT_FOUND -> R.string.news_not_found
        NetworkError.ACCESS_DENIED -> R.string.error_access_denied
        NetworkError.AUTH -> R.string.error_access_denied
        else -> R.string.unknown_error
    }
}

/**
 * Records the exception first, then sets the keys user_name and user_email to the stored card
 * number and phone, then logs the message, method address and params.
 */
fun logThrowableCrashlitics(throwable: Throwable, methodAddress: String, params: List<Pair<String, String>>) {
    FirebaseCrashlytics.crash.recordException(throwable)
    FirebaseCrashlytics.crash.setCustomKey("user_name", UserPreference.userCardNumber)
    FirebaseCrashlytics.crash.setCustomKey("user_email", UserPreference.userPhone)
    // params print through Pair's toString, e.g. [(id, 5)].
    FirebaseCrashlytics.crash.log("${throwable.message}: $methodAddress; $params")
}

// The extension forms some callers use; on the JVM they need names of their own.
@JvmName("parseErrorOf")
fun Throwable.parseError(): NetworkError = parseError(this)

@JvmName("getErrorTextOf")
fun NetworkError.getErrorText(): Int = getErrorText(this)

@JvmName("logThrowableCrashliticsOf")
fun Throwable.logThrowableCrashlitics(methodAddress: String, params: List<Pair<String, String>>) =
    logThrowableCrashlitics(this, methodAddress, params)
