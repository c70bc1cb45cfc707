/*
 * Pairs a country id with an integer page number, both private.
 */
package com.valtavo.green.dataClass.requestModel

data class GetSmartServerRequest(
    private val country_id: String,
    private val page: Int
    )
