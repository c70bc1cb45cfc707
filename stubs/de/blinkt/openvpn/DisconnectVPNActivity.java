// Stand-in for the OpenVPN library's DisconnectVPNActivity: ends the current connection. With
// immediate set, start() disconnects at once; otherwise this activity is opened, disconnects
// and finishes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPNActivity extends Activity {

    /**
     * @param onDisconnected run after the disconnect has been started, or null
     */
    public static void start(Context context, boolean immediate, Runnable onDisconnected) {
        if (immediate) {
            OpenVPNService.disconnect(context);
            if (onDisconnected != null) onDisconnected.run();
        } else {
            Intent intent = new Intent(context, DisconnectVPNActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenVPNService.disconnect(this);
        finish();
    }
}
