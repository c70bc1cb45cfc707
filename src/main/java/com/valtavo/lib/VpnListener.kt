/*
 * Callback contract for VPN events; of its eleven callbacks, the OpenVPN wrapper calls only
 * connecting, connected, disconnected and upload/download speed.
 */
package com.valtavo.lib

import com.valtavo.lib.wholesaler.WholesalerServer

import java.util.ArrayList

interface VpnListener {

    fun wholesalerApiDomain(isSuccess: Boolean)

    fun wholesalerServerList(wholesalerServerList: ArrayList<WholesalerServer>)

    fun onUserCreated()

    fun onUserCreatedFailed()

    fun loginSuccess()

    fun loginFailed()

    fun onServerConnected()

    fun onServerDisconnected()

    fun onServerConnecting()

    fun onServerConnectFailed()

    fun oVpnUlDlSpeed(uploadSpeed: String, downloadSpeed: String)
}
