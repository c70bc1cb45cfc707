package com.renlalin.vpnsdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.Ikev2VpnProfile
import android.net.PlatformVpnProfile
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.renlalin.vpnsdk.interfaces.AdblockListener
import com.renlalin.vpnsdk.interfaces.AddClientListener
import com.renlalin.vpnsdk.interfaces.AuthResultListener
import com.renlalin.vpnsdk.interfaces.BytesUpdatedListener
import com.renlalin.vpnsdk.interfaces.ConnectStatusChangedListener
import com.renlalin.vpnsdk.interfaces.LoginListener
import com.renlalin.vpnsdk.interfaces.ProductsListener
import com.renlalin.vpnsdk.interfaces.ResultListener
import com.renlalin.vpnsdk.interfaces.ServerListListener
import com.renlalin.vpnsdk.rest.ApiClient
import com.renlalin.vpnsdk.rest.model.ProductInfo
import com.renlalin.vpnsdk.rest.model.RecommendedProtocol
import com.renlalin.vpnsdk.rest.model.ServerInfo
import com.renlalin.vpnsdk.stub.PlainTunnel
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import kotlin.math.roundToLong

/**
 * The SDK's core behind VPNSDK's commands: the wholesaler API client (authorisation with the API
 * key, account, plans, products, server lists, ad-block, logs), port and latency probes, and the
 * tunnel, which goes to the SDK's own engine for every protocol (not the app's OpenVPN service);
 * states go to the ConnectStatusChangedListener, byte counts once a second to the
 * BytesUpdatedListener. The API calls block: VPNSDK runs them on its worker threads.
 */
class SDKCore {
    private val gson = Gson()
    private var context: Context? = null
    private var deviceId = ""
    /** The API key once the API accepted it; null means not authorised. */
    private var apiKey: String? = null
    private var token: String? = null
    private var account: AccountDetails? = null
    private var statusListener: ConnectStatusChangedListener? = null
    private var bytesListener: BytesUpdatedListener? = null
    private var state = OpenVPNState.DISCONNECTED
    /** The protocol of the tunnel this core started, null while none is up. */
    private var tunnelProto: String? = null
    private var logging = false
    private var paused = false
    private var bytesIn = 0L
    private var bytesOut = 0L
    private val vpnLog = StringBuilder()
    private var handler: Handler? = null

    /** Reports the byte totals and the last second's difference as the speed, while connected. */
    private val byteCounter = object : Runnable {
        override fun run() {
            val (totalIn, totalOut) = PlainTunnel.totals()
            if (!paused) bytesListener?.updateByteCount(totalIn, totalOut, totalIn - bytesIn, totalOut - bytesOut)
            bytesIn = totalIn
            bytesOut = totalOut
            handler().postDelayed(this, 1000)
        }
    }

    private fun handler() = handler?.takeIf { it.looper == Looper.getMainLooper() }
        ?: Handler(Looper.getMainLooper()).also { handler = it }

    /** An empty deviceId makes one per install. The result is an error text, or null. */
    fun initializeSDK(context: Context?, deviceId: String): String? {
        val app = context?.applicationContext ?: context ?: return "No context"
        this.context = app
        val prefs = app.getSharedPreferences("vpnsdk", Context.MODE_PRIVATE)
        this.deviceId = deviceId.ifEmpty {
            prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
        }
        return null
    }

    fun finalizeSDK() = disconnect()

    fun setStatusChangedListener(listener: ConnectStatusChangedListener) {
        statusListener = listener
    }

    fun setBytesUpdatedListener(listener: BytesUpdatedListener?) {
        bytesListener = listener
    }

    fun notAuthorized() = apiKey == null

    fun isVpnActive() = tunnelProto != null

    fun isLoggedIn() = account != null

    fun getAccountDetails() = account!!

    fun getAccountType() = account!!.accountType

    fun getAccountExpDate() = account!!.expDate

    fun getUUID() = deviceId

    fun getBytesIn() = bytesIn

    fun getBytesOut() = bytesOut

    fun getVPNLog() = synchronized(vpnLog) { vpnLog.toString() }

    fun setLogging(enable: Boolean) {
        logging = enable
    }

    /** While paused (the app is in the background) byte counts are kept but not reported. */
    fun pauseSDK() {
        paused = true
    }

    fun resumeSDK() {
        paused = false
    }

    /** The tunnel engines here cannot keep apps out; the list goes to the VPN log. */
    fun setDisallowedPackages(packages: String) = log("apps to keep out of the tunnel: $packages")

    /** A new domain or key is unauthorised until the API accepts the key. */
    fun setAPIDomain(domain: String, csid: String, listener: AuthResultListener) {
        ApiClient.setDomain(domain)
        apiKey = null
        val answer = ApiClient.call("POST", "v1/auth", csid, null, JsonObject())
        if (answer.code != 200) return listener.onFailed(answer.message)
        apiKey = csid
        listener.onSuccess(parse<List<RecommendedProtocol>>(answer.body["protocols"]) ?: emptyList())
    }

    fun login(username: String, password: String, hcaptcha: String?, listener: LoginListener) {
        val answer = api("POST", "v1/login", mapOf("username" to username, "password" to password, "hcaptcha" to hcaptcha))
        when (answer.code) {
            200 -> {
                token = answer.body["token"].asString
                account = gson.fromJson(answer.body["account"], AccountDetails::class.java)
                listener.onLoginSuccess(account!!)
            }
            428 -> listener.onCaptchaRequired(answer.body["hcaptcha"].asString)
            402 -> listener.onLoginFailed(LoginListener.FailReason.NO_ACTIVE_PLAN)
            403 -> listener.onLoginFailed(LoginListener.FailReason.NO_PERMISSION)
            else -> listener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED)
        }
    }

    /** Credentials for the tunnel without an API login. */
    fun setAccountDetails(user: String?, password: String?, listener: ResultListener) {
        if (user.isNullOrEmpty() || password.isNullOrEmpty()) return listener.onFailed()
        account = AccountDetails(user, password, account?.accountType, account?.expDate)
        listener.onSuccess()
    }

    fun logout(listener: ResultListener) {
        if (api("POST", "v1/logout", JsonObject()).code != 200) return listener.onFailed()
        token = null
        account = null
        listener.onSuccess()
    }

    fun createAccount(
        email: String, password: String, type: String, countryCode: String, firstName: String?, lastName: String?,
        companyName: String?, autoTerminate: Boolean?, listener: AddClientListener
    ) = request("POST", "v1/clients", listener, mapOf("email" to email, "password" to password, "type" to type,
        "countrycode" to countryCode, "first_name" to firstName, "last_name" to lastName,
        "company_name" to companyName, "auto_terminate" to autoTerminate))

    fun closeAccount(listener: AddClientListener) = request("DELETE", "v1/clients", listener, null) {
        token = null
        account = null
    }

    fun resetPassword(email: String, listener: AddClientListener) =
        request("POST", "v1/password/reset", listener, mapOf("email" to email))

    fun changePlan(type: String, listener: AddClientListener) = planCall("change", type, listener)

    fun newProduct(type: String, listener: AddClientListener) = planCall("new", type, listener)

    /** type: null, "other" or "immediate" */
    fun cancelPlan(type: String?, listener: AddClientListener) = planCall("cancel", type, listener)

    private fun planCall(action: String, type: String?, listener: AddClientListener) =
        request("POST", "v1/plan/$action", listener, mapOf("type" to type)) {
            account = gson.fromJson(it["account"], AccountDetails::class.java)
        }

    fun getProducts(listener: ProductsListener) {
        val answer = api("GET", "v1/products", null)
        if (answer.code == 200) listener.onSuccess(parse<List<ProductInfo>>(answer.body["products"])!!) else listener.onFailed(answer.message)
    }

    /** By distance from the caller, nearest first. */
    fun getServerList(premium: Boolean, listener: ServerListListener) {
        val answer = api("GET", "v1/servers?premium=$premium", null)
        if (answer.code == 200) listener.onSuccess(parse<ArrayList<ServerInfo>>(answer.body["servers"])!!) else listener.onFailed()
    }

    fun getAdblock(listener: AdblockListener) = adblockAnswer(api("GET", "v1/adblock", null), listener)

    fun setAdblock(adblock: String, listener: AdblockListener) =
        adblockAnswer(api("POST", "v1/adblock", mapOf("adblock" to adblock)), listener)

    private fun adblockAnswer(answer: ApiClient.Answer, listener: AdblockListener) =
        if (answer.code == 200) listener.onSuccess(answer.body["adblock"].asString) else listener.onFailed(answer.message)

    /** Sends the VPN log. */
    fun postLogs(listener: ResultListener) = postLogs(getVPNLog(), listener)

    fun postLogs(data: String, listener: ResultListener) {
        if (api("POST", "v1/logs", mapOf("device_id" to deviceId, "data" to data)).code == 200) listener.onSuccess() else listener.onFailed()
    }

    fun isPortOpened(ip: String, port: Int) = try {
        Socket().use { it.connect(InetSocketAddress(ip, port), 3000) }
        true
    } catch (e: IOException) {
        false
    }

    /** [average latency in ms, or null when no probe came back; packets lost in percent] */
    fun getLatencyAndPacketLost(ip: String): Array<String?> {
        val times = (1..PROBES).mapNotNull {
            val start = System.nanoTime()
            if (runCatching { InetAddress.getByName(ip).isReachable(1000) }.getOrDefault(false)) (System.nanoTime() - start) / 1e6 else null
        }
        return arrayOf(if (times.isEmpty()) null else times.average().roundToLong().toString(), ((PROBES - times.size) * 100 / PROBES).toString())
    }

    fun isAESSupported() = runCatching { Cipher.getInstance("AES/GCM/NoPadding") }.isSuccess

    fun isNetworkAvailable() =
        (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

    fun generateIkev2Profile(server: String): PlatformVpnProfile =
        Ikev2VpnProfile.Builder(server, account?.userName ?: deviceId)
            .setAuthUsernamePassword(account?.userName ?: "", account?.password ?: "", null).build()

    /**
     * proto "tcp"/"udp" (or "" with a whole config in auth) is OpenVPN, with the cipher lines in
     * auth; for the other protocols auth is the WireGuard key.
     */
    fun connect(server: String, proto: String, port: String, auth: String, killSwitch: Boolean, listener: ConnectStatusChangedListener) {
        statusListener = listener
        tunnelProto = proto
        bytesIn = 0
        bytesOut = 0
        log("connect $proto $server:$port kill switch $killSwitch")
        val config = if (proto in PLAIN_PROTOCOLS || server.isEmpty()) auth
        else "client\ndev tun\nproto $proto\nremote $server $port\n${auth}auth-user-pass\n"
        PlainTunnel.connect(proto, server, port, config) { if (tunnelProto != null) onTunnelState(it) }
    }

    fun disconnect() {
        if (tunnelProto == null) return
        PlainTunnel.disconnect()
        log("disconnect")
    }

    /** Reports the current state once; the result is an error text, or null. */
    fun updateState(vpnType: Int): String? {
        if (vpnType !in VPNSDK.VPN_TYPES.OPENVPN..VPNSDK.VPN_TYPES.XR) return "Unknown VPN type $vpnType"
        statusListener?.onStatusChanged(state)
        return null
    }

    private fun onTunnelState(name: String) {
        state = OpenVPNState.valueOf(name)
        log("state $name")
        if (state == OpenVPNState.CONNECTED) handler().postDelayed(byteCounter, 1000)
        if (state == OpenVPNState.DISCONNECTED) {
            tunnelProto = null
            handler().removeCallbacks(byteCounter)
        }
        statusListener?.onStatusChanged(state)
    }

    private fun api(method: String, uri: String, body: Any?) = ApiClient.call(method, uri, apiKey, token, body)

    private fun request(method: String, uri: String, listener: AddClientListener, body: Any?, onOk: (JsonObject) -> Unit = {}) {
        val answer = api(method, uri, body)
        if (answer.code != 200) return listener.onFailed(answer.message)
        onOk(answer.body)
        listener.onSuccess()
    }

    private inline fun <reified T> parse(json: JsonElement?): T? = gson.fromJson(json, object : TypeToken<T>() {}.type)

    private fun log(message: String) {
        synchronized(vpnLog) { vpnLog.append(Date()).append(' ').append(message).append('\n') }
        if (logging) Log.d("SDKCore", message)
    }

    companion object {
        /** IKEv2, WireGuard, Shadowsocks, NaiveProxy, Xray: the tunnel types that are not OpenVPN. */
        private val PLAIN_PROTOCOLS = listOf("ipsec", "wg", "ss2", "np", "xr")
        private const val PROBES = 3
    }
}
