/*
 * Groups VpnServerDataDB entries under a server type string; both default to empty, and the list
 * can be reassigned.
 */
package com.valtavo.green.dataClass

import com.valtavo.green.database.VpnServerDataDB

import java.util.ArrayList

data class FavoriteServerData(
    val serverType: String = "",
    var vpnDataSubItemList: ArrayList<VpnServerDataDB> = arrayListOf()
)
