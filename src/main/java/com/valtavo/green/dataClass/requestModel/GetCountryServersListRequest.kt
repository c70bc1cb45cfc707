/*
 * Holds one timestamp string, settable at construction but unreadable from outside.
 */
package com.valtavo.green.dataClass.requestModel

data class GetCountryServersListRequest(
    private val last_modified_timestamp: String
    )
