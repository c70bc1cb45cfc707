/*
 * Starts a user-initiated connection when the network is up; otherwise it shows the no-internet
 * dialog with an action that does nothing.
 */
package com.valtavo.green.ui.activity

import com.valtavo.green.utils.Network

internal class HomeActivityConnectAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        if (Network.isNetworkEnabled(activity))
            activity.connectByUser()
        else
            activity.noInternetConnectionDialog(HomeActivityNoInternetAction)
    }
}
