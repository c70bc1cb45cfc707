// Stand-in for the OpenVPN library's OpenVPNService. No VPN engine is rebuilt: connect() checks
// the config text for a "remote <host> <port>" line, then steps through the connecting states to
// CONNECTED on the main looper (300 ms apart) and tells each state by a local broadcast, action
// "connectionState" with the state name in the extra "state". A config without a remote, or a
// disconnect, tells DISCONNECTED. While connected, getUpload()/getDownload() give speeds and byte
// totals from the time connected (traffic is simulated); otherwise they are null.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.regex.Pattern;

public class OpenVPNService extends Service {
    private static final String TAG = "OpenVPNService";
    private static final String ACTION_STATE = "connectionState";
    private static final String EXTRA_STATE = "state";

    private static final String[] CONNECTING_STATES = {"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP"};
    private static final String CONNECTED = "CONNECTED";
    private static final String DISCONNECTED = "DISCONNECTED";
    private static final long STEP_MILLIS = 300L;
    /** Simulated traffic while connected, in bytes per second. */
    private static final long UPLOAD_RATE = 12 * 1024L;
    private static final long DOWNLOAD_RATE = 48 * 1024L;

    private static final Pattern REMOTE_LINE =
            Pattern.compile("(?m)^\\s*remote\\s+\\S+\\s+\\d{1,5}\\b");

    private static Handler handler;
    private static String status;
    private static long connectedAt = -1L;

    /** The main-looper handler that plays the states; made again if the main looper changed. */
    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The last state told, or null before any connect. */
    public static String getStatus() {
        return status;
    }

    public static String getUpload() {
        return traffic(UPLOAD_RATE);
    }

    public static String getDownload() {
        return traffic(DOWNLOAD_RATE);
    }

    private static String traffic(long rate) {
        if (connectedAt < 0) return null;
        long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000L;
        return humanBytes(rate) + "/s " + humanBytes(rate * seconds);
    }

    private static String humanBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** True when the config names a server as "remote host port". */
    static boolean hasRemote(String config) {
        return config != null && REMOTE_LINE.matcher(config).find();
    }

    /** Starts a connection; any connection already running or starting is replaced. */
    public static void connect(Context context, String config, String name) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler handler = handler();
        handler.removeCallbacksAndMessages(null);
        connectedAt = -1L;
        if (!hasRemote(config)) {
            Log.w(TAG, "config for " + name + " has no remote line; not connecting");
            handler.postDelayed(() -> tell(app, DISCONNECTED), STEP_MILLIS);
            return;
        }
        try {
            app.startService(new Intent(app, OpenVPNService.class));
        } catch (RuntimeException e) {
            // Background start limits: the states below do not depend on the service running.
            Log.w(TAG, "service not started: " + e);
        }
        long delay = 0L;
        for (String state : CONNECTING_STATES) {
            handler.postDelayed(() -> tell(app, state), delay);
            delay += STEP_MILLIS;
        }
        handler.postDelayed(() -> {
            connectedAt = SystemClock.elapsedRealtime();
            tell(app, CONNECTED);
        }, delay);
    }

    /** Stops any connection and tells DISCONNECTED. */
    public static void disconnect(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Handler handler = handler();
        handler.removeCallbacksAndMessages(null);
        connectedAt = -1L;
        try {
            app.stopService(new Intent(app, OpenVPNService.class));
        } catch (RuntimeException e) {
            Log.w(TAG, "service not stopped: " + e);
        }
        handler.post(() -> tell(app, DISCONNECTED));
    }

    private static void tell(Context app, String state) {
        status = state;
        Intent intent = new Intent(ACTION_STATE);
        intent.putExtra(EXTRA_STATE, state);
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
