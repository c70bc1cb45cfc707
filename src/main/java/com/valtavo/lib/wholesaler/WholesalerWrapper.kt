/*
 * Wraps a third-party VPN SDK behind one object. Public methods send numbered commands through
 * VPNSDK.CmdProc, and the SDK's replies come back to one registered callback,
 * vpnSdkNotifyListener, which turns them into calls on a VpnListener. initWholesalerSDK must run
 * first, since it registers that callback and sets the API domain. The listener should be set
 * before then, because the notification branches call it through !!. Connection-state reports are
 * de-duplicated through lastConnectedState and partly gated by isPremium, while two query methods
 * can instead block a background caller until their own reply arrives.
 */
package com.valtavo.lib.wholesaler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.valtavo.lib.VpnListener
import com.renlalin.vpnsdk.VPNSDK
import com.renlalin.vpnsdk.VPNSDK.CommandNotifyCB
import com.renlalin.vpnsdk.VPNSDK.OVS_CMD_CODES.*
import com.renlalin.vpnsdk.VPNSDK.OVS_ERROR_CODES.OVS_ERR_OK
import com.renlalin.vpnsdk.VPNSDK.OVS_NOTIFY_CODES.*
import com.renlalin.vpnsdk.VPNSDK.VPN_NOTIFY_STATUS.*
import com.renlalin.vpnsdk.VPNSDK.VPN_TYPES
import com.renlalin.vpnsdk.rest.model.ServerInfo
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class WholesalerWrapper {

    /**
     * Receives every result, so set it through setWholesalerListener before initWholesalerSDK; the
     * notification callback calls it with !! and throws a NullPointerException while it is still
     * null.
     */
    private var vpnListener: VpnListener? = null
    private var logEnable = false

    /**
     * Writes at error level through Log.e whatever the message, and only while logEnable is true;
     * the tag defaults to "kd".
     */
    private fun log(tag: String = "kd", message: String = "") {
        if (logEnable) Log.e(tag, message)
    }

    fun setWholesalerListener(listener: VpnListener) {
        this.vpnListener = listener
        log(message = "WholesalerWrapper setWholesalerListener")
    }

    /**
     * InitOVSCore registers vpnSdkNotifyListener before any command is sent, so the reply to the
     * API-domain command arrives as OVS_NOTIFY_SET_API_DOMAIN and reaches the listener as
     * wholesalerApiDomain(true) or wholesalerApiDomain(false).
     */
    fun initWholesalerSDK(
        context: Context,
        wholesalerApiDomain: String,
        wholesalerApiKey: String,
        isLogEnable: Boolean
    ) {
        // Set first so that log() and the logging command below follow the new setting.
        logEnable = isLogEnable
        // Clearing the remembered state lets the first login or connection notification after a
        // re-initialisation reach the listener even when it repeats the last one.
        lastConnectedState = ""
        VPNSDK.InitOVSCore(vpnSdkNotifyListener, context)
        VPNSDK.CmdProc(OVS_CMD_SET_API_DOMAIN, null, wholesalerApiDomain, wholesalerApiKey)
        if (logEnable) {
            VPNSDK.CmdProc(OVS_CMD_SET_LOGGING, null, "enable")
        }
        log(message = "WholesalerWrapper initWholesalerSDK")
    }

    /**
     * Sends only the disconnect command; unlike wholesalerServerDisConnect it leaves isPremium as
     * it is, so with isPremium false the resulting disconnected notification is not passed on.
     */
    fun onDisconnectWholesalerSDK() {
        VPNSDK.CmdProc(OVS_CMD_DISCONNECT, null)
    }

    /**
     * Nothing comes back here; the list arrives later as OVS_NOTIFY_GET_SERVLIST_BYGEO and reaches
     * the listener through loadPremiumServers.
     */
    fun wholesalerServerByGeo() {
        log(message = "WholesalerWrapper wholesalerServerByGeo")
        VPNSDK.CmdProc(OVS_CMD_GET_SERVLIST_BYGEO, null, true)
    }

    /**
     * Same flow as the geo query, with the reply carried by OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY as a
     * map whose values are the servers.
     */
    fun wholesalerServerByCountry(country: String) {
        VPNSDK.CmdProc(OVS_CMD_GET_SERVLIST_BYCOUNTRY, null, country, true)
        log(message = "WholesalerWrapper wholesalerServerByCountry")
    }

    /**
     * The result comes back as OVS_NOTIFY_ADD_CLIENT and is mapped to onUserCreated or
     * onUserCreatedFailed; all four values go to the SDK as strings.
     */
    fun wholesalerUserCreate(
        wholesalerUser: String,
        wholesalerUserPassword: String,
        countryCode: String,
        planDurationInMonth: String
    ) {
        VPNSDK.CmdProc(
            OVS_CMD_ADD_CLIENT,
            null,
            wholesalerUser,
            wholesalerUserPassword,
            countryCode,
            planDurationInMonth
        )
        log(message = "WholesalerWrapper wholesalerUserCreate wholesalerUser: $wholesalerUser wholesalerUserPassword: ***")
    }

    /**
     * Two modes: with isResponseInBoolean the reply goes to the callback given here and its result
     * is returned; otherwise it goes through vpnSdkNotifyListener to loginSuccess or loginFailed,
     * and the method returns false.
     */
    fun wholesalerUserLogin(
        wholesalerUser: String,
        wholesalerUserPassword: String,
        isResponseInBoolean: Boolean = false
    ): Boolean {
        log(message = "WholesalerWrapper wholesalerUserLogin $wholesalerUser wholesalerUserPassword: ***")
        // Stays false unless an OVS_ERR_OK reply comes in before the return, so on the main thread
        // or after the 45 s time-out the caller gets false whatever the login outcome.
        var isUserLoginSuccess = false
        if (isResponseInBoolean) {
            val replied = CountDownLatch(1)
            VPNSDK.CmdProc(OVS_CMD_LOGIN, CommandNotifyCB { code, err, data ->
                isUserLoginSuccess = err == OVS_ERR_OK
                replied.countDown()
            }, wholesalerUser, wholesalerUserPassword)
            // The reply is posted to the main looper, so only a caller off the main thread can wait
            // for it; a reply that never comes (a command refused before authorisation) ends the
            // wait after the API's connect and read time-outs together.
            if (Looper.myLooper() != Looper.getMainLooper()) replied.await(45, TimeUnit.SECONDS)
        } else {
            // Reset so that a login reply equal to the previous one is still reported; otherwise a
            // second successful login would be dropped by the check in the OVS_NOTIFY_LOGIN
            // branch.
            lastConnectedState = ""
            VPNSDK.CmdProc(OVS_CMD_LOGIN, null, wholesalerUser, wholesalerUserPassword)
        }
        return isUserLoginSuccess
    }

    /**
     * The SDK's reply is only logged by vpnSdkNotifyListener; no listener method is called for it.
     */
    fun wholesalerVpnType(type: Int = VPN_TYPES.OPENVPN) {
        VPNSDK.CmdProc(OVS_CMD_SET_VPN_TYPE, null, type)
        log(message = "WholesalerWrapper wholesalerVpnType")
    }

    /**
     * protocol is both the VPN type sent to the SDK and the vpnType that picks the connect form,
     * so it must be one of the VPN_TYPES values handled in wholesalerServerConnect. If the SDK
     * rejects the type, no connect is attempted and the listener hears nothing.
     */
    fun wholesalerVpnConnectWithProtocol(protocol: Int, serverIp: String, hostName: String) {
        log(message = "WholesalerWrapper wholesalerVpnConnectWithProtocol $protocol : $serverIp")
        // Set the VPN type first, then connect once the SDK accepted it
        VPNSDK.CmdProc(OVS_CMD_SET_VPN_TYPE, CommandNotifyCB { code, err, data ->
            if (err == OVS_ERR_OK) {
                wholesalerServerConnect(serverIp, protocol, hostName)
            }
        }, protocol)
    }

    /**
     * Same two modes as the login: the boolean form reads VPN_Status from the reply and returns
     * true only for VPN_NOTIFY_CONNECTED; the other form resets lastConnectedState, returns false
     * and lets OVS_NOTIFY_GET_STATUS report the state to the listener.
     */
    fun wholesalerServerStatus(isResponseInBoolean: Boolean = false): Boolean {
        log(message = "WholesalerWrapper wholesalerServerStatus")
        var isConnected = false
        if (isResponseInBoolean) {
            val replied = CountDownLatch(1)
            VPNSDK.CmdProc(OVS_CMD_GET_STATUS, CommandNotifyCB { code, err, data ->
                if (err == OVS_ERR_OK) {
                    // data must be a map whose "VPN_Status" entry is an Int; anything else throws
                    // a cast exception.
                    val state = (data as Map<String, Any>)["VPN_Status"] as Int
                    log(message = "WholesalerWrapper wholesalerServerStatus state: $state data: $data")
                    // Every state other than VPN_NOTIFY_CONNECTED leaves isConnected false; the
                    // branches differ only in what they log.
                    when (state) {
                        VPN_NOTIFY_CONNECTED -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONNECTED")
                            isConnected = true
                        }
                        VPN_NOTIFY_CONNECTING -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONNECTING")
                            isConnected = false
                        }
                        VPN_NOTIFY_DISCONNECTED -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_DISCONNECTED")
                            isConnected = false
                        }
                        VPN_NOTIFY_ABNORMALLY_DISCONNECTED -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_ABNORMALLY_DISCONNECTED")
                            isConnected = false
                        }
                        VPN_NOTIFY_CONN_FAILED -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status VPN_NOTIFY_CONN_FAILED")
                            isConnected = false
                        }
                        else -> {
                            log(message = "WholesalerWrapper wholesalerServerStatus Status Else onServerDisconnected")
                            isConnected = false
                        }
                    }
                }
                // Counted down on an error reply as well, so a failed query releases the waiting
                // caller at once and returns false.
                replied.countDown()
            })
            // Waits as the login does, off the main thread only.
            if (Looper.myLooper() != Looper.getMainLooper()) replied.await(45, TimeUnit.SECONDS)
        } else {
            // Without this reset a status equal to the last reported one would be dropped; with
            // it, this call re-reports the current state, so a connected VPN triggers
            // onServerConnected again.
            lastConnectedState = ""
            VPNSDK.CmdProc(OVS_CMD_GET_STATUS, null)
        }
        return isConnected
    }

    /**
     * The connect runs 1500 ms later on the main looper, not at once, and isPremium is set first
     * so the resulting notifications reach the listener. A vpnType outside the four handled types
     * sends nothing but still logs.
     */
    fun wholesalerServerConnect(serverIp: String, vpnType: Int, hostName: String) {
        isPremium = true
        Handler(Looper.getMainLooper()).postDelayed({
            // OpenVPN uses the direct connect call, Shadowsocks, NP and XR the JSON command
            when (vpnType) {
                // Data sent is {"ip_addr": serverIp, "port": 443}; hostName is not used for this
                // type.
                VPN_TYPES.SHADOWSOCKS -> {
                    cmd(
                        OVS_CMD_CONNECT,
                        "ip_addr", serverIp,
                        "port", 443
                    )
                }
                // NP and XR send the same pair, server name and address.
                VPN_TYPES.NP -> {
                    cmd(
                        OVS_CMD_CONNECT,
                        "server_name", hostName,
                        "ip_addr", serverIp
                    )
                }
                VPN_TYPES.XR -> {
                    cmd(
                        OVS_CMD_CONNECT,
                        "server_name", hostName,
                        "ip_addr", serverIp
                    )
                }
                // OpenVPN uses the positional CmdProc form with fixed TCP port 443 and two further
                // fixed arguments.
                VPN_TYPES.OPENVPN -> {
                    VPNSDK.CmdProc(
                        OVS_CMD_CONNECT,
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
     * Builds {"cmd": cmdCode, "data": {...}} from alternating key and value arguments and sends it
     * as one string. Example: cmd(OVS_CMD_CONNECT, "ip_addr", serverIp, "port", 443) sends data
     * {"ip_addr": serverIp, "port": 443}. args must hold an even number of items, since each value
     * is read at i + 1.
     */
    private fun cmd(cmdCode: Int, vararg args: Any) {
        try {
            val data = JSONObject()
            var i = 0
            while (i < args.size) {
                // Keys go through toString while values are put as given, so 443 stays a JSON
                // number rather than a string.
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

    /**
     * isPremium is set first so that the disconnected notification this triggers is passed to the
     * listener.
     */
    fun wholesalerServerDisConnect() {
        isPremium = true
        VPNSDK.CmdProc(OVS_CMD_DISCONNECT, null)
        log(message = "WholesalerWrapper wholesalerServerDisConnect")
    }

    /**
     * Holds the incoming list only while loadPremiumServers converts it, and is cleared again when
     * the conversion ends.
     */
    private var tempServers: ArrayList<ServerInfo> = arrayListOf<ServerInfo>()
    /**
     * Reused across loads: cleared and refilled each time and handed to the listener as this same
     * object.
     */
    private val wholesalerServerList = ArrayList<WholesalerServer>()
    /**
     * Name of the last state reported to the listener; a notification naming the same state again
     * is dropped. Example: two OVS_NOTIFY_VPN_CONNECTED in a row give one onServerConnected. Init,
     * the non-boolean login and the non-boolean status query reset it to "".
     */
    private var lastConnectedState = ""
    /**
     * While false, connected, disconnected and connect-failed reports are not passed on, though
     * connecting and abnormal-disconnect reports still are; connect and disconnect set it back to
     * true.
     */
    private var isPremium = true

    /**
     * An empty list returns at once, so the listener gets no list for that reply.
     */
    private fun loadPremiumServers(servers: ArrayList<ServerInfo>) {
        log(message = "WholesalerWrapper servers size : ${servers.size}")
        if (servers.size == 0) {
            return
        }
        if (this.tempServers.isEmpty()) {
            this.tempServers = servers
            try {
                wholesalerServerList.clear()
                for (server in servers) {
                    // Locale("en", code).getDisplayCountry(Locale.ENGLISH) yields the English
                    // country name, e.g. "DE" becomes "Germany", used as the second constructor
                    // argument.
                    val countryLocale = Locale("en", server.country)
                    val wholesalerServer = WholesalerServer(
                        server.serverIP,
                        countryLocale.getDisplayCountry(Locale.ENGLISH),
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
            } catch (e: Exception) {
                e.printStackTrace()
                log(message = "WholesalerWrapper wholesalerServerList exception : $e")
            }
            // tempServers refers to the list that was passed in, so this also empties that list.
            this.tempServers.clear()
        } else {
            log(message = "WholesalerWrapper wholesalerServerList tempServers is not empty : ${tempServers.size}")
        }
    }

    /**
     * Registered with InitOVSCore and called for every SDK notification; each branch that reports
     * calls the listener through !!.
     */
    private val vpnSdkNotifyListener: CommandNotifyCB = CommandNotifyCB { code, err, data ->
        when (code) {
            OVS_NOTIFY_SET_API_DOMAIN -> {
                if (err == OVS_ERR_OK) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_API_DOMAIN true")
                    vpnListener!!.wholesalerApiDomain(true)
                } else {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_API_DOMAIN false")
                    vpnListener!!.wholesalerApiDomain(false)
                }
            }
            // Reports loginSuccess or loginFailed once per change: an identical reply in a row is
            // dropped until lastConnectedState changes or is reset.
            OVS_NOTIFY_LOGIN -> {
                if (err == OVS_ERR_OK) {
                    if (lastConnectedState != "OVS_NOTIFY_LOGIN_loginSuccess") {
                        lastConnectedState = "OVS_NOTIFY_LOGIN_loginSuccess"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_LOGIN loginSuccess :$data $lastConnectedState")
                        vpnListener!!.loginSuccess()
                    }
                } else {
                    if (lastConnectedState != "OVS_NOTIFY_LOGIN_loginFailed") {
                        lastConnectedState = "OVS_NOTIFY_LOGIN_loginFailed"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_LOGIN loginFailed : $data $lastConnectedState")
                        vpnListener!!.loginFailed()
                    }
                }
            }
            OVS_NOTIFY_ADD_CLIENT -> {
                if (err == OVS_ERR_OK) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_ADD_CLIENT onUserCreated :$data $lastConnectedState")
                    vpnListener!!.onUserCreated()
                } else {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_ADD_CLIENT onUserCreatedFailed : $data $lastConnectedState")
                    vpnListener!!.onUserCreatedFailed()
                }
            }
            OVS_NOTIFY_SET_VPN_TYPE -> {
                if (err == OVS_ERR_OK) {
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_SET_VPN_TYPE")
                }
            }
            OVS_NOTIFY_GET_SERVLIST_BYGEO -> {
                if (err == OVS_ERR_OK) {
                    if (data != null) {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYGEO servers data : $data")
                        // data is cast without checking its element type; a mismatch shows up as
                        // an exception inside loadPremiumServers' try block, where it is only
                        // logged.
                        loadPremiumServers(data as ArrayList<ServerInfo>)
                    } else {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYGEO servers data null")
                    }
                }
            }
            OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY -> {
                if (err == OVS_ERR_OK) {
                    if (data != null) {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY servers data : $data")
                        // The country reply is a map; its values are copied into a new list and
                        // the keys are dropped.
                        loadPremiumServers(ArrayList((data as Map<String, ServerInfo>).values))
                    } else {
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY servers data null")
                    }
                }
            }
            // Uses the same lastConnectedState as the direct state notifications below, so a
            // status report and a notification for the same state reach the listener only once
            // between them.
            OVS_NOTIFY_GET_STATUS -> {
                if (err == OVS_ERR_OK) {
                    // Cast as in the boolean status query; a reply whose VPN_Status is not an Int
                    // throws here.
                    val state = (data as Map<String, Any>)["VPN_Status"] as Int
                    log(message = "WholesalerWrapper onNotify OVS_NOTIFY_GET_STATUS state: $state lastConnectedState: $lastConnectedState")
                    when (state) {
                        VPN_NOTIFY_CONNECTED -> {
                            if (isPremium && lastConnectedState != "OVS_NOTIFY_VPN_CONNECTED") {
                                lastConnectedState = "OVS_NOTIFY_VPN_CONNECTED"
                                vpnListener!!.onServerConnected()
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_CONNECTED $isPremium")
                            }
                        }
                        VPN_NOTIFY_CONNECTING -> {
                            if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTING") {
                                lastConnectedState = "OVS_NOTIFY_VPN_CONNECTING"
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_CONNECTING")
                                vpnListener!!.onServerConnecting()
                            }
                        }
                        VPN_NOTIFY_DISCONNECTED -> {
                            if (isPremium && lastConnectedState != "OVS_NOTIFY_VPN_DISCONNECTED") {
                                lastConnectedState = "OVS_NOTIFY_VPN_DISCONNECTED"
                                vpnListener!!.onServerDisconnected()
                                log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS OVS_NOTIFY_VPN_DISCONNECTED $isPremium")
                            }
                        }
                        // An abnormal disconnect is ignored here, while the boolean status query
                        // logs it.
                        VPN_NOTIFY_ABNORMALLY_DISCONNECTED -> {}
                        // This path has no lastConnectedState check, so each status report of a
                        // failed connection calls onServerConnectFailed again.
                        VPN_NOTIFY_CONN_FAILED -> {
                            log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS VPN_NOTIFY_CONN_FAILED")
                            vpnListener!!.onServerConnectFailed()
                        }
                        else -> {
                            log(message = "WholesalerWrapper OVS_NOTIFY_GET_STATUS Else onServerDisconnected")
                        }
                    }
                }
            }
            // Not gated by isPremium, so connecting is reported whatever setIsPremium set.
            OVS_NOTIFY_VPN_CONNECTING -> {
                if (err == OVS_ERR_OK) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTING") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECTING"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECTING")
                        vpnListener!!.onServerConnecting()
                    }
                }
            }
            OVS_NOTIFY_VPN_CONNECTED -> {
                if (err == OVS_ERR_OK && isPremium) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECTED"
                        vpnListener!!.onServerConnected()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECTED $isPremium")
                    }
                }
            }
            OVS_NOTIFY_VPN_DISCONNECTED -> {
                if (isPremium && err == OVS_ERR_OK) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_DISCONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_DISCONNECTED"
                        vpnListener!!.onServerDisconnected()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_DISCONNECTED $isPremium")
                    }
                }
            }
            // Reported only when err is OVS_ERR_OK, like the other state notifications.
            OVS_NOTIFY_VPN_CONNECT_FAILED -> {
                if (isPremium && err == OVS_ERR_OK) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_CONNECT_FAILED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_CONNECT_FAILED"
                        vpnListener!!.onServerConnectFailed()
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_CONNECT_FAILED $isPremium")
                    }
                }
            }
            // Reaches the listener as an ordinary onServerDisconnected without the isPremium
            // check; its own state name means a later plain disconnect is still reported.
            OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED -> {
                if (err == OVS_ERR_OK) {
                    if (lastConnectedState != "OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED") {
                        lastConnectedState = "OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED"
                        log(message = "WholesalerWrapper onNotify OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED")
                        vpnListener!!.onServerDisconnected()
                    }
                }
            }
        }
    }

    /**
     * Lasts only until the next wholesalerServerConnect or wholesalerServerDisConnect, which both
     * set it to true again.
     */
    fun setIsPremium(premium: Boolean) {
        isPremium = premium
    }
}
