/*
 * Wraps a result of type T with a Status and an optional message. The companion factories each fix
 * the status, and only error sets a message.
 */
package com.valtavo.green.api

data class ApiState<T>(
    val status: Status,
    val data: T?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T?): ApiState<T> {
            return ApiState(Status.SUCCESS, data, null)
        }

        /**
         * Error is the only factory that takes a message, and it is non-null here; data may still
         * be passed alongside it.
         */
        fun <T> error(data: T?, message: String): ApiState<T> {
            return ApiState(Status.ERROR, data, message)
        }

        fun <T> unauthorized(data: T?): ApiState<T> {
            return ApiState(Status.UNAUTHORIZED, data, null)
        }

        fun <T> loading(data: T?): ApiState<T> {
            return ApiState(Status.LOADING, data, null)
        }
    }
}
