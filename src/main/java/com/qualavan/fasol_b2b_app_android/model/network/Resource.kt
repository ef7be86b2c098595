/*
 * Represents an async result as Loading, Success carrying data, or Fail carrying the error.
 * Covariant T lets the Nothing-typed Loading and Fail fit any Resource<T>. getValueOrNull yields
 * data only for Success.
 */
package com.qualavan.fasol_b2b_app_android.model.network

sealed class Resource<out T>{
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data : T) : Resource<T>()
    data class Fail(val error : Throwable) : Resource<Nothing>()


    fun isLoading() : Boolean = this is Loading
    fun isFail() : Boolean = this is Fail

    fun getValueOrNull() : T? = (this as? Success<T>)?.data

}
