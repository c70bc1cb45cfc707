/*
 * Drives the OpenVPN library: it starts a connection, asking for VPN permission first when needed,
 * stops it, reads speeds and status, and turns the library's local "connectionState" broadcasts
 * into VpnListener calls. The listener should be set before initOVpn registers the receiver,
 * because the receiver and the permission callback dereference it with !!. unregisterReceiver
 * undoes that registration and drops any permission launcher. Any state other than CONNECTED or
 * DISCONNECTED arms a single 20-second timer, which disconnects through the context saved by the
 * last connect or disconnect.
 */
package com.valtavo.lib.ovpn

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valtavo.lib.VpnListener

import de.blinkt.openvpn.DisconnectVPNActivity
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNService

import java.util.UUID

class OVpnWrapper(private val context: Context) {
    private val receiver = ConnectionStateReceiver()
    private val intentFilter = IntentFilter("connectionState")
    private var vpnListener: VpnListener? = null
    private var logEnable: Boolean = false
    /**
     * Context from the latest connect or disconnect call; the connecting timeout uses it to
     * disconnect, and does nothing if neither call has run.
     */
    private var disConnectContext: Context? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True while a timeout is pending, so repeated intermediate states neither re-arm the timer
     * nor repeat onServerConnecting.
     */
    private var isHandlerStart: Boolean = false
    /**
     * Kept so that the next permission request and unregisterReceiver can unregister it.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Registers straight on the activity's registry under a fresh random key instead of through
     * registerForActivityResult, so it can run after the activity has started; such launchers are
     * not tied to the lifecycle and stay until unregistered.
     */
    private fun <I, O> ComponentActivity.registerActivityResultLauncher(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        val key = UUID.randomUUID().toString()
        return this.activityResultRegistry.register(key, contract, callback)
    }

    private fun log(tag: String = "kd", message: String = "") {
        if (logEnable) Log.e(tag, message)
    }

    fun setOVpnListener(listener: VpnListener){
        vpnListener = listener
        log(message = "OVpnWrapper setOVpnListener")
    }

    fun initOVpn(isLogEnable: Boolean) {
        this.logEnable = isLogEnable
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
        log(message = "OVpnWrapper initOVpn")
    }

    fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        launcher?.unregister()
        log(message = "OVpnWrapper unregisterReceiver")
    }

    fun getDownloadSpeed(): String {
        // Maps a null speed from the service to an empty string, so callers get text instead of
        // null.
        return if (OpenVPNService.getDownload() == null) "" else OpenVPNService.getDownload()
    }

    fun getUploadSpeed(): String {
        return if (OpenVPNService.getUpload() == null) "" else OpenVPNService.getUpload()
    }

    fun getOVpnStatus(): String {
        return if (OpenVPNService.getStatus() == null) "" else OpenVPNService.getStatus()
    }

    // The last running OpenVPNService entry decides; it counts as connected unless both speeds are empty
    fun oVpnServerStatus(activityManager: ActivityManager): Boolean {
        var isConnected = false
        // Int.MAX_VALUE asks for every entry; on newer Android this call returns only the app's
        // own services. Example: an upload of "" and a download of null give false.
        for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (OpenVPNService::class.java.name == service.service.className) {
                val upload = OpenVPNService.getUpload()
                val download = OpenVPNService.getDownload()
                if (download.isNullOrEmpty() && upload.isNullOrEmpty()) {
                    log(message = "OVpnWrapper oVpnServerStatus onServerDisconnected")
                    isConnected = false
                } else {
                    log(message = "OVpnWrapper oVpnServerStatus onServerConnected")
                    isConnected = true
                }
            }
        }
        return isConnected
    }

    /**
     * When permission is still missing, the dialog's result arrives later, so in that case this
     * returns before startVpn is called.
     */
    fun oVpnServerConnect(oVpn: String, countryName: String, context: Context,activity: AppCompatActivity) {
        disConnectContext = context
        val vpnIntent = VpnService.prepare(context)
        // Ask for VPN permission first when it has not been granted yet
        vpnIntent?.let {
            // A new launcher is registered each time permission is still missing; the one it
            // replaces, whose result has come, is unregistered first.
            launcher?.unregister()
            launcher= activity.registerActivityResultLauncher(ActivityResultContracts.StartActivityForResult()){result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    OpenVpnApi.startVpn(context, oVpn, countryName, "", "")
                    log(message = "OVpnWrapper oVpnConnect $countryName OVpn file: $oVpn")
                } else {
                    // A denied or cancelled permission dialog is reported as a disconnect, not
                    // through onServerConnectFailed.
                    vpnListener!!.onServerDisconnected()
                }
            }
            launcher?.launch(vpnIntent)
        } ?: run {
            OpenVpnApi.startVpn(context, oVpn, countryName, "", "")
            log(message = "OVpnWrapper oVpnConnect $countryName OVpn file: $oVpn")
        }
    }

    fun oVpnServerDisConnect(context: Context) {
        disConnectContext = context
        DisconnectVPNActivity.start(context, true, null)
        log(message = "OVpnWrapper oVpnServerDisConnect")
    }

    private inner class ConnectionStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "connectionState") {
                val status = intent.getStringExtra("state")
                // Speeds are pushed on every broadcast of this action, even when it carries no
                // state.
                vpnListener!!.oVpnUlDlSpeed(getUploadSpeed(),getDownloadSpeed())
                status?.let {
                    log(message = "OVpnWrapper $status")
                    if (status.equals("CONNECTED", true)) {
                        handler.removeCallbacksAndMessages(null)
                        isHandlerStart = false
                        vpnListener!!.onServerConnected()
                    } else if (status.equals("DISCONNECTED", true)) {
                        handler.removeCallbacksAndMessages(null)
                        isHandlerStart = false
                        vpnListener!!.onServerDisconnected()
                    } else {
                        // Example: three intermediate states arrive in a row. The first sets the
                        // flag, calls onServerConnecting and posts the timer, and the next two
                        // only refresh speeds. CONNECTED within 20 seconds cancels the timer;
                        // otherwise it disconnects.
                        if (!isHandlerStart) {
                            isHandlerStart = true
                            vpnListener!!.onServerConnecting()
                            // Give up and disconnect if no final state arrives within 20 seconds
                            handler.postDelayed({
                                // Clears itself and resets the flag first, so a later intermediate
                                // state can arm a fresh timer.
                                handler.removeCallbacksAndMessages(null)
                                isHandlerStart = false
                                disConnectContext?.let { oVpnServerDisConnect(it) }
                                log(message = "OVpnWrapper handler run")
                            }, 20000)
                        }
                    }
                }
            }
        }
    }
}
