// Stand-in for the OpenVPN library's DisconnectVPNActivity: ends the current connection. The app
// asks only for the immediate disconnect, so no screen is opened.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPNActivity {

    /**
     * @param onDisconnected run after the disconnect has been started, or null
     */
    public static void start(Context context, boolean immediate, Runnable onDisconnected) {
        OpenVPNService.disconnect(context);
        if (onDisconnected != null) onDisconnected.run();
    }
}
