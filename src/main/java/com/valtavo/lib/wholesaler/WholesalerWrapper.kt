package com.valtavo.lib.wholesaler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valtavo.lib.VpnListener
import com.renlalin.vpnsdk.VPNSDK
import com.renlalin.vpnsdk.VPNSDK.CommandNotifyCB
import com.renlalin.vpnsdk.rest.model.ServerInfo
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class WholesalerWrapper {

    private var vpnListener: VpnListener? = null
    private var logEnable = false

    /**
     * Every message uses error level, and only when logging was turned on at init.
     */
    private fun log(tag: String = "kd", message: String = "") {
        if (logEnable) Log.e(tag, message)
    }

    fun setWholesalerListener(listener: VpnListener) {
        this.vpnListener = listener
        log(message = "WholesalerWrapper setWholesalerListener")
    }

    fun initWholesalerSDK(
        context: Context,
        wholesalerApiDomain: String,
        wholesalerApiKey: String,
        isLogEnable: Boolean
    ) {
        // Set first so that log() and command 33 below follow the new setting.
        logEnable = isLogEnable
        // Cleared so the first login or status notification after init always reaches the
        // listener.
        lastConnectedState = ""
        // The notify listener goes to the core before any command is sent.
        VPNSDK.InitOVSCore(vpnSdkNotifyListener, context)
        VPNSDK.CmdProc(9, null, wholesalerApiDomain, wholesalerApiKey)
        if (logEnable) {
            VPNSDK.CmdProc(33, null, "enable")
        }
        log(message = "WholesalerWrapper initWholesalerSDK")
    }

    fun onDisconnectWholesalerSDK() {
        VPNSDK.CmdProc(4, null)
    }

    fun wholesalerServerByGeo() {
        log(message = "WholesalerWrapper wholesalerServerByGeo")
        VPNSDK.CmdProc(24, null, true)
    }

    fun wholesalerServerByCountry(country: String) {
        VPNSDK.CmdProc(25, null, country, true)
        log(message = "WholesalerWrapper wholesalerServerByCountry")
    }

    fun wholesalerUserCreate(
        wholesalerUser: String,
        wholesalerUserPassword: String,
        countryCurrency: String,
        planDurationInMonth: String
    ) {
        VPNSDK.CmdProc(
            21,
            null,
            wholesalerUser,
            wholesalerUserPassword,
            countryCurrency,
            planDurationInMonth
        )
        // The password is never written to the log; only *** appears.
        log(message = "WholesalerWrapper wholesalerUserCreate wholesalerUser: $wholesalerUser wholesalerUserPassword: ***")
    }

    fun wholesalerUserLogin(
        wholesalerUser: String,
        wholesalerUserPassword: String,
        isResponseInBoolean: Boolean = false
    ): Boolean {
        log(message = "WholesalerWrapper wholesalerUserLogin $wholesalerUser wholesalerUserPassword: ***")
        var isUserLoginSuccess = false
        if (isResponseInBoolean) {
            val replied = CountDownLatch(1)
            VPNSDK.CmdProc(1, CommandNotifyCB { what, arg1, arg2 ->
                isUserLoginSuccess = arg1 == 0
                replied.countDown()
            }, wholesalerUser, wholesalerUserPassword)
            // The reply is posted to the main looper, so only a caller off the main thread can wait
            // for it; a reply that never comes (a command refused before authorisation) ends the
            // wait after the API's connect and read time-outs together.
            if (Looper.myLooper() != Looper.getMainLooper()) replied.await(45, TimeUnit.SECONDS)
        } else {
            // Cleared so this login's result reaches the listener even if it matches the last one.
            lastConnectedState = ""
            VPNSDK.CmdProc(1, null, wholesalerUser, wholesalerUserPassword)
        }
        return isUserLoginSuccess
    }

    fun wholesalerVpnType(type: Int = 0) {
        VPNSDK.CmdProc(51, null, type)
        log(message = "WholesalerWrapper wholesalerVpnType")
    }

    fun wholesalerVpnConnectWithProtocol(protocol: Int, serverIp: String, hostName: String) {
        log(message = "WholesalerWrapper wholesalerVpnConnectWithProtocol $protocol : $serverIp")
        // Set the VPN type first, then connect once the SDK accepted it
        VPNSDK.CmdProc(51, CommandNotifyCB { what, arg1, arg2 ->
            if (arg1 == 0) {
                wholesalerServerConnect(serverIp, protocol, hostName)
            }
        }, protocol)
    }

    fun wholesalerServerStatus(isResponseInBoolean: Boolean = false): Boolean {
        log(message = "WholesalerWrapper wholesalerServerStatus")
        var isConnected = false
        if (isResponseInBoolean) {
            val replied = CountDownLatch(1)
            VPNSDK.CmdProc(5, CommandNotifyCB { what, arg1, arg2 ->
                if (arg1 == 0) {
                    // arg2 must be a map whose "VPN_Status" entry is an Int; anything else throws
                    // a cast exception.
                    val state = (arg2 as Map<String, Any>)["VPN_Status"] as Int
                    log(message = "WholesalerWrapper wholesalerServerStatus state: $state data: $arg2")
                    when (state) {
                        2 -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONNECTED")
                            isConnected = true
                        }
                        1 -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONNECTING")
                            isConnected = false
                        }
                        0 -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_DISCONNECTED")
                            isConnected = false
                        }
                        4 -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_ABNORMALLY_DISCONNECTED")
                            isConnected = false
                        }
                        3 -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONN_FAILED")
                            isConnected = false
                        }
                        else -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status Else onServerDisconnected")
                            isConnected = false
                        }
                    }
                }
                replied.countDown()
            })
            // Waits as the login does, off the main thread only.
            if (Looper.myLooper() != Looper.getMainLooper()) replied.await(45, TimeUnit.SECONDS)
        } else {
            // Cleared so the status that comes back reaches the listener even when it is
            // unchanged.
            lastConnectedState = ""
            VPNSDK.CmdProc(5, null)
        }
        return isConnected
    }

    fun wholesalerServerConnect(serverIp: String, vpnType: Int, hostName: String) {
        // Forces isPremium on, so connected, disconnected and failed notifications for this
        // connection reach the listener.
        isPremium = true
        // The connect command runs on the main thread 1500 ms after this call, not right away.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // Type 0 uses the direct connect call, types 3, 4 and 5 the JSON command
            when (vpnType) {
                3 -> {
                    cmd(
                        3,
                        "ip_addr", serverIp,
                        "port", 443
                    )
                }
                4 -> {
                    cmd(
                        3,
                        "server_name", hostName,
                        "ip_addr", serverIp
                    )
                }
                5 -> {
                    cmd(
                        3,
                        "server_name", hostName,
                        "ip_addr", serverIp
                    )
                }
                0 -> {
                    VPNSDK.CmdProc(
                        3,
                        null,
                        serverIp,
                        "tcp",
                        443,
                        1,
                        1
                    )
                }
            }
            log(message = "WholesalerWrapper wholesalerServerConnect")
        }, 1500)
    }

    /**
     * Turns key/value pairs into one JSON command. For example, cmd(3, "ip_addr", serverIp,
     * "port", 443) sends {"cmd":3,"data":{"ip_addr":serverIp,"port":443}}. The arguments must come
     * in pairs; an odd count reads past the end of the array, and that exception is not a
     * JSONException, so it is not caught here.
     */
    private fun cmd(cmdCode: Int, vararg args: Any) {
        try {
            val data = JSONObject()
            var i = 0
            while (i < args.size) {
                data.put(args[i].toString(), args[i + 1])
                i += 2
            }
            val root = JSONObject()
            root.put("cmd", cmdCode)
            root.put("data", data)
            VPNSDK.CmdProc(root.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            log(message = "wholesalerWrapper cmd exception : $e")
        }
    }

    fun wholesalerServerDisConnect() {
        // Set so the disconnect notification that follows is not filtered out by isPremium.
        isPremium = true
        VPNSDK.CmdProc(4, null)
        log(message = "WholesalerWrapper wholesalerServerDisConnect")
    }

    private var tempServers: ArrayList<ServerInfo> = arrayListOf<ServerInfo>()
    private val wholesalerServerList = ArrayList<WholesalerServer>()
    private var lastConnectedState = ""
    private var isPremium = true

    private fun loadPremiumServers(servers: ArrayList<ServerInfo>) {
        log(message = "WholesalerWrapper servers size : ${servers.size}")
        if (servers.size == 0) {
            return
        }
        // tempServers is a guard: a list is processed only while it is empty. Another list that
        // arrives during processing is logged and dropped.
        if (this.tempServers.isEmpty()) {
            // tempServers now refers to the same list object, so the clear() below also empties
            // the list the notification passed in.
            this.tempServers = servers
            try {
                wholesalerServerList.clear()
                for (server in servers) {
                    // The country code is turned into an English name, so "DE" gives "Germany". An
                    // unknown code usually yields the code itself or an empty name.
                    val localeBySerial = Locale("en", server.country)
                    val wholesalerServer = WholesalerServer(
                        server.serverIP,
                        localeBySerial.getDisplayCountry(Locale.ENGLISH),
                        server.serverName,
                        server.hostName,
                        server.country,
                        server.flag,
                        server.cipher,
                        server.tcpPorts,
                        server.udpPorts,
                        server.isXor,
                        server.xorPorts,
                        server.smartDnsId,
                        server.nonCompPorts,
                        server.lat,
                        server.lon,
                        server.distance,
                        server.protocols,
                        server.wg_public,
                        server.ipv6_enabled,
                        server.ipv6_prefix,
                        server.wg_port
                    )
                    wholesalerServerList.add(wholesalerServer)
                }
                log(message = "WholesalerWrapper wholesalerServerList size : ${wholesalerServerList.size}")
                vpnListener!!.wholesalerServerList(wholesalerServerList)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                log(message = "WholesalerWrapper wholesalerServerList exception : $e")
            }
            this.tempServers.clear()
        } else {
            log(message = "WholesalerWrapper wholesalerServerList tempServers is not empty : ${tempServers.size}")
        }
    }

    /**
     * Every branch that reaches the listener uses vpnListener!!, so setWholesalerListener must be
     * called before initWholesalerSDK, or the first notification throws.
     */
    private val vpnSdkNotifyListener: CommandNotifyCB = CommandNotifyCB { what, arg1, arg2 ->
        when (what) {
            12 -> {
                if (arg1 == 0) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_API_DOMAIN true")
                    vpnListener!!.wholesalerApiDomain(true)
                } else {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_API_DOMAIN false")
                    vpnListener!!.wholesalerApiDomain(false)
                }
            }
            1 -> {
                if (arg1 == 0) {
                    // lastConnectedState removes repeats: the listener is called only when the
                    // state string changes. Calls that clear it to "" let the next result through
                    // even if it matches the previous one.
                    if (lastConnectedState != "OVS_NOTIFY_LOGIN_loginSuccess") {
                        lastConnectedState = "OVS_NOTIFY_LOGIN_loginSuccess"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_LOGIN loginSuccess :$arg2 $lastConnectedState")
                        vpnListener!!.loginSuccess()
                    }
                } else {
                    if (lastConnectedState != "OVS_NOTIFY_LOGIN_loginFailed") {
                        lastConnectedState = "OVS_NOTIFY_LOGIN_loginFailed"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_LOGIN loginFailed : $arg2 $lastConnectedState")
                        vpnListener!!.loginFailed()
                    }
                }
            }
            25 -> {
                if (arg1 == 0) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_ADD_CLIENT onUserCreated :$arg2 $lastConnectedState")
                    vpnListener!!.onUserCreated()
                } else {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_ADD_CLIENT onUserCreatedFailed : $arg2 $lastConnectedState")
                    vpnListener!!.onUserCreatedFailed()
                }
            }
            51 -> {
                if (arg1 == 0) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_VPN_TYPE")
                }
            }
            29 -> {
                if (arg1 == 0) {
                    if (arg2 != null) {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYGEO servers data : $arg2")
                        loadPremiumServers(arg2 as ArrayList<ServerInfo>)
                    } else {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYGEO servers data null")
                    }
                }
            }
            30 -> {
                if (arg1 == 0) {
                    if (arg2 != null) {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY servers data : $arg2")
                        loadPremiumServers(ArrayList((arg2 as Map<String, ServerInfo>).values))
                    } else {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY servers data null")
                    }
                }
            }
            8 -> {
                if (arg1 == 0) {
                    val state = (arg2 as Map<String, Any>)["VPN_Status"] as Int
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_STATUS state: $state lastConnectedState: $lastConnectedState")
                    when (state) {
                        2 -> {
                            // Connected, disconnected and connect-failed reach the listener only
                            // while isPremium is true. Connecting and abnormal disconnect ignore
                            // isPremium.
                            if (isPremium && lastConnectedState != "OVS_NOTIFY_VPN_CONNECTED") {
                                lastConnectedState = "OVS_NOTIFY_VPN_CONNECTED"
                                vpnListener!!.onServerConnected()
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_CONNECTED $isPremium")
                            }
                        }
                        1 -> {
                            if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTING") {
                                lastConnectedState = "OVS_NOTIFY_VPN_CONNECTING"
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_CONNECTING")
                                vpnListener!!.onServerConnecting()
                            }
                        }
                        0 -> {
                            if (isPremium && lastConnectedState != "OVS_NOTIFY_VPN_DISCONNECTED") {
                                lastConnectedState = "OVS_NOTIFY_VPN_DISCONNECTED"
                                vpnListener!!.onServerDisconnected()
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_DISCONNECTED $isPremium")
                            }
                        }
                        // State 4 is ignored here, while the boolean status query logs it.
                        4 -> {}
                        // This path has no lastConnectedState check, so each status report with
                        // state 3 calls onServerConnectFailed again.
                        3 -> {
                            log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS VPN_NOTIFY_CONN_FAILED")
                            vpnListener!!.onServerConnectFailed()
                        }
                        else -> {
                            log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS Else onServerDisconnected")
                        }
                    }
                }
            }
            3 -> {
                if (arg1 == 0) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTING") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECTING"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECTING")
                        vpnListener!!.onServerConnecting()
                    }
                }
            }
            4 -> {
                if (arg1 == 0 && isPremium) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECTED"
                        vpnListener!!.onServerConnected()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECTED $isPremium")
                    }
                }
            }
            5 -> {
                if ((isPremium && arg1 == 0)) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_DISCONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_DISCONNECTED"
                        vpnListener!!.onServerDisconnected()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_DISCONNECTED $isPremium")
                    }
                }
            }
            6 -> {
                if ((isPremium && arg1 == 0)) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECT_FAILED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECT_FAILED"
                        vpnListener!!.onServerConnectFailed()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECT_FAILED $isPremium")
                    }
                }
            }
            7 -> {
                if (arg1 == 0) {
                    // An abnormal disconnect is stored under its own state string, so a later
                    // normal disconnect still calls onServerDisconnected again.
                    if (lastConnectedState != "OVS_NOTIFY_VPN_ABNOMARLY_DISCONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_ABNOMARLY_DISCONNECTED"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_ABNOMARLY_DISCONNECTED")
                        vpnListener!!.onServerDisconnected()
                    }
                }
            }
        }
    }

    /**
     * While false, connected, disconnected and connect-failed notifications are dropped. The next
     * connect or disconnect call sets it back to true.
     */
    fun setIsPremium(premium: Boolean) {
        isPremium = premium
    }
}
