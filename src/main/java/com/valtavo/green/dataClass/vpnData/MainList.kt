/*
 * Groups VPN servers under one country, with a mutable expanded flag and server list.
 */
package com.valtavo.green.dataClass.vpnData

import com.valtavo.green.database.VpnServerDataDB

data class MainList(
    val countryCode: String = "",
    val countryName: String = "",
    val flag: String = "",
    var isExpanded: Boolean = false,
    var server: MutableList<VpnServerDataDB> = mutableListOf()
)
