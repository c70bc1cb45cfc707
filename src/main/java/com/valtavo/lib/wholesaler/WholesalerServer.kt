/*
 * Describes one server as a data class of nullable values, with no behaviour of its own; every
 * property except protocols has a default, so callers must always supply protocols.
 */
package com.valtavo.lib.wholesaler

/**
 * When omitted, string properties default to null, array properties to an empty array, boolean
 * properties to false and distance to 0.0.
 */
data class WholesalerServer(
    val serverIp: String? = null,
    val countryName: String? = null,
    val serverName: String? = null,
    val hostname: String? = null,
    val countryCode: String? = null,
    val flag: String? = null,
    val cipher: Array<String>? = arrayOf(),
    val cipher_tcp_ports: Array<String>? = arrayOf(),
    val cipher_udp_ports: Array<String>? = arrayOf(),
    val xor: Boolean? = false,
    val xor_ports: Array<String>? = arrayOf(),
    val smart_dns_id: String? = null,
    val nonCompPorts: Array<String>? = arrayOf(),
    val lat: String? = null,
    val lon: String? = null,
    val distance: Double? = 0.0,
    val protocols: Map<String, Boolean>?,
    val wg_public: String? = null,
    val ipv6_enabled: Boolean? = false,
    val ipv6_prefix: String? = null,
    val wg_port: String? = null
)
