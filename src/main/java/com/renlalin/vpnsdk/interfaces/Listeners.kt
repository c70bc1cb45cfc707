/*
 * Callback interfaces that SDKCore calls with the result of each API or tunnel call. The calls are
 * made from whichever thread ran the blocking request. The two fun interfaces can be given as
 * lambdas.
 */
package com.renlalin.vpnsdk.interfaces

import com.renlalin.vpnsdk.AccountDetails
import com.renlalin.vpnsdk.OpenVPNState
import com.renlalin.vpnsdk.rest.model.ProductInfo
import com.renlalin.vpnsdk.rest.model.RecommendedProtocol
import com.renlalin.vpnsdk.rest.model.ServerInfo

// The SDK core's answers to VPNSDK, one listener per kind of call.

interface AdblockListener {
    fun onSuccess(adblock: String)
    /**
     * err is ApiClient.Answer.message: the answer's "message" field, "HTTP <code>", or the
     * exception text when the code is -1.
     */
    fun onFailed(err: String)
}

interface AddClientListener {
    fun onSuccess()
    fun onFailed(err: String)
}

interface AuthResultListener {
    fun onSuccess(protocolList: List<RecommendedProtocol>)
    fun onFailed(message: String)
}

fun interface BytesUpdatedListener {
    /**
     * Totals are running sums; each speed is the change since the tick one second earlier, e.g.
     * totals of 5000 then 7000 give speedIn 2000.
     */
    fun updateByteCount(bytesIn: Long, bytesOut: Long, speedIn: Long, speedOut: Long)
}

fun interface ConnectStatusChangedListener {
    fun onStatusChanged(state: OpenVPNState)
}

interface LoginListener {
    /**
     * SDKCore maps status 402 to NO_ACTIVE_PLAN and 403 to NO_PERMISSION; every other non-200
     * status, including -1, maps to LOGIN_FAILED.
     */
    enum class FailReason { NO_PERMISSION, LOGIN_FAILED, NO_ACTIVE_PLAN }

    fun onLoginFailed(reason: FailReason)
    fun onLoginSuccess(details: AccountDetails)
    /**
     * url is the answer's "hcaptcha" string, sent with status 428.
     */
    fun onCaptchaRequired(url: String)
    fun onShortToken(token: String)
}

fun interface NotificationListener {
    fun onNotification(code: String, data: String)
}

interface ProductsListener {
    fun onFailed(message: String)
    fun onSuccess(products: List<ProductInfo>)
}

interface ResultListener {
    fun onSuccess()
    fun onFailed()
}

interface ServerListListener {
    fun onSuccess(serverInfo: List<ServerInfo>)
    fun onFailed()
}
