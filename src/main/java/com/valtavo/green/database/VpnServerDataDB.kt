/*
 * Holds one VPN server entry as a mutable data class, combining country-level fields with
 * server-level details, the ovpn text and an optional per-protocol flag map.
 */
package com.valtavo.green.database

data class VpnServerDataDB(
    var id: Long = 0L,
    var countryId: String,
    var countryName: String,
    var countryCode: String,
    var flag: String = "",
    var isActive: Boolean,
    var isPremium: Boolean,
    var isRecommend: Boolean,
    var isBasicPremium: Boolean = true,
    var serverId: Int = 0,
    var serverName: String,
    var serverIp: String,
    var isRecommendChild: Boolean,
    var isActiveChild: Boolean,
    var isFavorite: Boolean = false,
    var isStreamingServer: Boolean = false,
    var isPrivate: Boolean = false,
    var ovpn: String,
    var hostName: String? = null,
    var protocols: Map<String, @JvmSuppressWildcards Boolean>? = null
)
