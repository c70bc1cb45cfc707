package com.renlalin.vpnsdk.rest.model

// The wholesaler API's answers, read by Gson under these field names.

/** A VPN server; distance is in km from the caller, protocols says which tunnel types it runs. */
class ServerInfo(
    val serverIP: String?, val serverName: String?, val hostName: String?, val country: String?, val flag: String?,
    val cipher: Array<String>?, val tcpPorts: Array<String>?, val udpPorts: Array<String>?, val isXor: Boolean?,
    val xorPorts: Array<String>?, val smartDnsId: String?, val nonCompPorts: Array<String>?, val lat: String?,
    val lon: String?, val distance: Double?, val protocols: Map<String, Boolean>?, val wg_public: String?,
    val ipv6_enabled: Boolean?, val ipv6_prefix: String?, val wg_port: String?
)

/** A plan the wholesaler sells; type is what CHANGE_PLAN and NEW_PRODUCT take. */
class ProductInfo(val type: String, val name: String)

/** A protocol the API recommends for this client. */
class RecommendedProtocol(val protocol: String)
