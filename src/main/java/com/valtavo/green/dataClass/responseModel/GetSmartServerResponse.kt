/*
 * Models a response holding a success flag, a message and one optimal server entry. That entry is
 * a country record with its code, flag string and premium, recommend and active flags, and it owns
 * a list of servers.
 */
package com.valtavo.green.dataClass.responseModel

data class GetSmartServerResponse(
    val success: Boolean,
    val message: String,
    val data: Data
) {
    data class Data(
        val optimal_server: OptimalServer
    ) {
        data class OptimalServer(
            val country_id: String,
            val country: String,
            val country_code: String,
            val premium: Boolean,
            val recommend: Boolean,
            val is_active: Boolean,
            val flag: String,
            val servers: List<Server>
        ) {
            /**
             * Each server points back to its country through parent_country_id and carries its own
             * ip_address and ovpn text, with recommend and is_active flags kept apart from the
             * country's.
             */
            data class Server(
                val server_id: Int,
                val parent_country_id: String,
                val recommend: Boolean,
                val is_active: Boolean,
                val ip_address: String,
                val ovpn: String,
            )
        }
    }
}
