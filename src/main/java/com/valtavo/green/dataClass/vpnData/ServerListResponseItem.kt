/*
 * Holds one server's IP, names, hostname, country, flag and country name.
 */
package com.valtavo.green.dataClass.vpnData

data class ServerListResponseItem(
    val ip: String,
    val name: String,
    val hostname: String,
    val country: String,
    val flag: String,
    val countryName: String
)
