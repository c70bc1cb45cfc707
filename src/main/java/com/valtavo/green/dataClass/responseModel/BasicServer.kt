/*
 * Mirrors one country object from the server-list JSON, with its status flags and nested servers.
 */
package com.valtavo.green.dataClass.responseModel

import com.google.gson.annotations.SerializedName

/**
 * All defaults give Kotlin a no-arg constructor, so keys absent from JSON keep these values.
 */
data class BasicServer(
    @SerializedName("country_id")
    val country_id: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("country_code")
    val country_code: String = "",
    @SerializedName("premium")
    val premium: Boolean = false,
    @SerializedName("recommend")
    val recommend: Boolean = false,
    @SerializedName("is_active")
    val is_active: Boolean = false,
    @SerializedName("flag")
    val flag: String = "",
    @SerializedName("servers")
    val servers: List<Server> = emptyList()
)
