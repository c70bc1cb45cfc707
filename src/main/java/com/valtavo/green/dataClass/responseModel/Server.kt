/*
 * Flat server record mapped from JSON by Gson through its SerializedName keys, and it also carries
 * country_code.
 */
package com.valtavo.green.dataClass.responseModel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these defaults.
 */
data class Server(
    @SerializedName("server_id")
    val server_id: Int = 0,
    @SerializedName("parent_country_id")
    val parent_country_id: String = "",
    @SerializedName("recommend")
    val recommend: Boolean = false,
    @SerializedName("is_active")
    val is_active: Boolean = false,
    @SerializedName("ovpn")
    val ovpn: String = "",
    @SerializedName("ip_address")
    val ip_address: String = "",
    @SerializedName("country_code")
    val country_code: String = "",

    )
