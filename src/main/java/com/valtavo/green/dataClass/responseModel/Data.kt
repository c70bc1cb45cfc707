/*
 * Wraps the server_list JSON array; absent arrays become an empty list.
 */
package com.valtavo.green.dataClass.responseModel

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("server_list")
    val basicServer_list: List<BasicServer> = emptyList()
)
