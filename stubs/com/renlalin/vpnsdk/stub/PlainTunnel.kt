// Stand-in for the VPN SDK's tunnel engines: OpenVPN ("tcp", "udp", or "" with a whole config),
// IKEv2 ("ipsec"), WireGuard ("wg"), Shadowsocks ("ss2"), NaiveProxy ("np") and Xray ("xr"). No
// engine is rebuilt: connect() checks the server and the port (for OpenVPN, the config's
// "remote <host> <port>" line) and the WireGuard key, then tells WAIT, AUTH, ASSIGN_IP and
// CONNECTED on the main looper, 300 ms apart; bad parameters or disconnect() tell DISCONNECTED.
// While connected, totals() gives simulated byte totals from the time connected.
package com.renlalin.vpnsdk.stub

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

object PlainTunnel {
    private const val STEP_MILLIS = 300L
    /** Simulated traffic while connected, in bytes per second. */
    private const val IN_RATE = 40 * 1024L
    private const val OUT_RATE = 10 * 1024L
    private val OPENVPN = listOf("tcp", "udp", "")
    private val REMOTE = Regex("(?m)^\\s*remote\\s+(\\S+)\\s+(\\S+)")

    private var handler: Handler? = null
    private var onState: ((String) -> Unit)? = null
    private var connectedAt = -1L

    private fun handler() = handler?.takeIf { it.looper == Looper.getMainLooper() }
        ?: Handler(Looper.getMainLooper()).also { handler = it }

    /** Replaces any tunnel already up or starting; for OpenVPN, auth is the config. */
    fun connect(proto: String, server: String, port: String, auth: String, onState: (String) -> Unit) {
        val handler = handler().apply { removeCallbacksAndMessages(null) }
        this.onState = onState
        connectedAt = -1L
        val remote = if (proto in OPENVPN) REMOTE.find(auth)?.groupValues ?: listOf("", "", "") else listOf("", server, port)
        if (remote[1].isBlank() || remote[2].toIntOrNull() !in 0..65535 || (proto == "wg" && auth.isBlank())) {
            Log.w("PlainTunnel", "$proto: bad server '$server', port '$port' or key; not connecting")
            handler.postDelayed({ onState("DISCONNECTED") }, STEP_MILLIS)
            return
        }
        listOf("WAIT", "AUTH", "ASSIGN_IP").forEachIndexed { i, state -> handler.postDelayed({ onState(state) }, i * STEP_MILLIS) }
        handler.postDelayed({
            connectedAt = SystemClock.elapsedRealtime()
            onState("CONNECTED")
        }, 3 * STEP_MILLIS)
    }

    fun disconnect() {
        handler().removeCallbacksAndMessages(null)
        connectedAt = -1L
        handler().post { onState?.invoke("DISCONNECTED") }
    }

    /** [bytes in, bytes out] since connected; zero while not connected. */
    fun totals(): LongArray {
        val seconds = if (connectedAt < 0) 0 else (SystemClock.elapsedRealtime() - connectedAt) / 1000
        return longArrayOf(seconds * IN_RATE, seconds * OUT_RATE)
    }
}
