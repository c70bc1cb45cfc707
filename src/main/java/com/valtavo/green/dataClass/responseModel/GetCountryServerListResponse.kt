/*
 * Top-level reply: success flag and message, plus data defaulting to an empty server list.
 */
package com.valtavo.green.dataClass.responseModel

import com.google.gson.annotations.SerializedName

data class GetCountryServerListResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("data")
    val data: Data = Data()
)
