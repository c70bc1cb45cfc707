/*
 * Callback for choosing a server, choosing the recommended server, and liking a server.
 */
package com.valtavo.green.interfaces

import com.valtavo.green.database.VpnServerDataDB

interface PremiumCountryClickListener {
    fun onPremiumCountryClicked(server: VpnServerDataDB)
    fun recommendedServerClicked()
    fun onLikeClicked(server: VpnServerDataDB)
}
