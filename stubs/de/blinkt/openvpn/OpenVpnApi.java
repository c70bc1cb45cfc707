// Stand-in for the OpenVPN library's OpenVpnApi: the one call that starts a connection from
// .ovpn config text. No VPN engine is rebuilt; OpenVPNService plays the connection's states.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;

public final class OpenVpnApi {
    private OpenVpnApi() {
    }

    /**
     * Starts connecting with the given config. The user name and password are not used: the
     * stand-in authenticates nothing.
     */
    public static void startVpn(Context context, String config, String name, String userName, String password) {
        OpenVPNService.connect(context, config, name);
    }
}
