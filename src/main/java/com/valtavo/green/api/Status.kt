/*
 * Four states an ApiState can carry; UNAUTHORIZED is kept separate from ERROR.
 */
package com.valtavo.green.api

enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNAUTHORIZED
}
