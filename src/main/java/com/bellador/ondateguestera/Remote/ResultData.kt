/*
 * Holds a request outcome: data on success, an exception, or None before any result.
 */
package com.bellador.ondateguestera.Remote

sealed class ResultData<out R> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val error: Exception) : ResultData<Nothing>()
    object None : ResultData<Nothing>()

}
