/*
 * Turns numbered commands from a host app into calls on one shared SDKCore and reports every
 * outcome back as a numbered notification. Commands enter through CmdProc in one of two forms: a
 * code plus positional values that getAssoc's table maps to named keys, or a JSON string parsed by
 * Gson. Both forms run executeCommand on a new thread, which checks authorization, picks a handler
 * with a switch and validates named arguments through processCommand. Replies go through notify,
 * which posts to the main looper and passes each notification to the JSON listener, the raw
 * listener and any one-shot callback waiting for that code. Connecting stores the target server in
 * instance fields, asks for VPN consent through VPNActivity when VpnService.prepare returns an
 * intent, and then calls the start method for the current vpnType. InitOVSCore must run first,
 * because it sets the context, the listeners and the status listener that later steps read.
 */
package com.renlalin.vpnsdk;

import static com.renlalin.vpnsdk.VPNSDK.OVS_CMD_CODES.*;
import static com.renlalin.vpnsdk.VPNSDK.OVS_NOTIFY_CODES.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.renlalin.vpnsdk.SDKClasses.CommandProcessor;
import com.renlalin.vpnsdk.SDKClasses.CommandResult;
import com.renlalin.vpnsdk.SDKClasses.SDKCommand;
import com.renlalin.vpnsdk.interfaces.AdblockListener;
import com.renlalin.vpnsdk.interfaces.AddClientListener;
import com.renlalin.vpnsdk.interfaces.AuthResultListener;
import com.renlalin.vpnsdk.interfaces.BytesUpdatedListener;
import com.renlalin.vpnsdk.interfaces.ConnectStatusChangedListener;
import com.renlalin.vpnsdk.interfaces.LoginListener;
import com.renlalin.vpnsdk.interfaces.NotificationListener;
import com.renlalin.vpnsdk.interfaces.ProductsListener;
import com.renlalin.vpnsdk.interfaces.ResultListener;
import com.renlalin.vpnsdk.interfaces.ServerListListener;
import com.renlalin.vpnsdk.rest.ApiClient;
import com.renlalin.vpnsdk.rest.model.ProductInfo;
import com.renlalin.vpnsdk.rest.model.RecommendedProtocol;
import com.renlalin.vpnsdk.rest.model.ServerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class VPNSDK {

    /**
     * Receives each notification as one JSON object string with the keys code, err and data, built
     * by notify with Gson. It is always called from a task posted to the main looper, never from
     * the worker thread that produced the result.
     */
    public interface OVSNotifyCB {
        void onNotify(String json);
    }

    /**
     * Receives each notification unserialized: the notification code, an OVS_ERROR_CODES value and
     * the payload, which may be a Map, a List or null. The same type serves as the global listener
     * set by InitOVSCore and as the one-shot callback a caller passes to CmdProc.
     */
    public interface CommandNotifyCB {
        void onNotify(int code, int errnum, Object data);
    }

    /**
     * Pairs a one-shot callback with the notification codes that complete its command. notify
     * calls it for the first notification whose code is in the list and then removes it from
     * commandCallbacks, so each registration fires at most once.
     */
    static private class CommandCallback {

        CommandNotifyCB callback;
        /**
         * Holds the same array as the matching AssocParams.codes. A connect command lists five
         * connection codes, so whichever of them arrives first releases the callback, often the
         * plain connecting notice.
         */
        Integer[] notifications;

        public CommandCallback(CommandNotifyCB callback, Integer[] notifications) {
            this.callback = callback;
            this.notifications = notifications;
        }
    }

    /**
     * One row of the command table: the notification codes that answer a command, and the names,
     * in order, under which CmdProc stores that command's positional arguments.
     */
    static private class AssocParams {
        Integer[] codes;
        String[] params;

        public AssocParams(Integer[] codes, String[] params) {
            this.codes = codes;
            this.params = params;
        }
    }
    /**
     * Notification codes sent to listeners. They are separate numbers from the command codes: some
     * pairs share a value, e.g. login is 1 on both sides, while others do not, e.g.
     * OVS_CMD_CHECK_INTERNET is 6 but its reply OVS_NOTIFY_CHECK_INTERNET is 9. Map one to the
     * other through getAssoc or the handler in executeCommand, not by arithmetic.
     */
    public static class OVS_NOTIFY_CODES {
        public static final int OVS_NOTIFY_UNKNOWN = 0;
        public static final int OVS_NOTIFY_LOGIN = 1;
        public static final int OVS_NOTIFY_CHECK_INTERNET = 9;
        public static final int OVS_NOTIFY_GET_DEVICEID = 10;
        public static final int OVS_NOTIFY_CHECK_PORT = 11;
        public static final int OVS_NOTIFY_SET_API_DOMAIN = 12;
        public static final int OVS_NOTIFY_GET_PING_RESULT = 14;
        public static final int OVS_NOTIFY_CHECK_AES = 15;
        public static final int OVS_NOTIFY_SET_ENCRYPTION = 17;
        public static final int OVS_NOTIFY_SET_IOCOUNT = 18;
        public static final int OVS_NOTIFY_VPN_IOCOUNT = 19;
        public static final int OVS_NOTIFY_GET_CONNECTION_SPEED = 20;
        public static final int OVS_NOTIFY_GET_CURRENT_PROFILE = 21;
        public static final int OVS_NOTIFY_GET_ACCOUNT_TYPE = 22;
        public static final int OVS_NOTIFY_GET_ACCOUNT_CREDENTIAL = 23;
        public static final int OVS_NOTIFY_GET_ACCOUNT_EXP_DATE = 24;
        public static final int OVS_NOTIFY_ADD_CLIENT = 25;
        public static final int OVS_NOTIFY_CLOSE_CLIENT = 26;
        public static final int OVS_NOTIFY_RESET_PASSWORD = 27;
        public static final int OVS_NOTIFY_LOGIN_REQUEST = 28;
        public static final int OVS_NOTIFY_GET_SERVLIST_BYGEO = 29;
        public static final int OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY = 30;
        public static final int OVS_NOTIFY_START_NOTIFICATIONS = 31;
        public static final int OVS_NOTIFY_WRITE_NOTIFICATION_CONFIG = 32;
        public static final int OVS_NOTIFY_SEND_NOTIFICATION = 33;
        public static final int OVS_NOTIFY_SET_LOGGING = 35;
        public static final int OVS_NOTIFY_STOP_NOTIFICATIONS = 44;
        public static final int OVS_NOTIFY_GET_LOGS = 53;
        public static final int OVS_NOTIFY_POST_LOGS = 54;
        public static final int OVS_NOTIFY_PAUSE = 56;
        public static final int OVS_NOTIFY_GET_PRODUCTS = 57;
        public static final int OVS_NOTIFY_NEW_PRODUCT = 59;
        /**
         * The values below are not in numeric order; check the whole list before adding one,
         * because listeners tell notifications apart only by this number.
         */
        public static final int OVS_NOTIFY_SET_VPN_TYPE = 51;
        public static final int OVS_NOTIFY_SET_VPN_CREDENTIALS = 62;
        public static final int OVS_NOTIFY_CHANGE_PLAN = 50;
        public static final int OVS_NOTIFY_IOCOUNT = 52;
        public static final int OVS_NOTIFY_CANCEL_PLAN = 58;
        public static final int OVS_NOTIFY_SHOW_NOTIFICATION = 43;
        /**
         * Connection state codes. Besides answering connect commands, statusChangedListener sends
         * connecting, connected and disconnected without any command when the tunnel level
         * changes.
         */
        public static final int OVS_NOTIFY_VPN_CONNECTING = 3;
        public static final int OVS_NOTIFY_VPN_CONNECT_FAILED = 6;
        public static final int OVS_NOTIFY_VPN_CONNECTED = 4;
        public static final int OVS_NOTIFY_VPN_DISCONNECTED = 5;
        public static final int OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED = 7;
        public static final int OVS_NOTIFY_GET_STATUS = 8;
        public static final int OVS_NOTIFY_EXPIRED = 45;
        public static final int OVS_NOTIFY_LOGOUT = 46;
        public static final int OVS_NOTIFY_DISALLOW_PACKAGES = 55;
        public static final int OVS_NOTIFY_SET_ADBLOCK = 81;
        public static final int OVS_NOTIFY_GET_ADBLOCK = 82;
    }

    /**
     * Command codes accepted by CmdProc and executeCommand. The values are unsorted; each must
     * stay distinct, since executeCommand switches on them and a repeated value would be a
     * duplicate case label that does not compile.
     */
    public static class OVS_CMD_CODES {
        public static final int OVS_CMD_UNKNOWN = 0;
        public static final int OVS_CMD_LOGIN = 1;
        public static final int OVS_CMD_CHECK_INTERNET = 6;
        public static final int OVS_CMD_GET_DEVICEID = 7;
        public static final int OVS_CMD_CHECK_PORT = 8;
        public static final int OVS_CMD_SET_API_DOMAIN = 9;
        public static final int OVS_CMD_GET_PING_RESULT = 11;
        public static final int OVS_CMD_CHECK_AES = 12;
        public static final int OVS_CMD_SET_ENCRYPTION = 14;
        public static final int OVS_CMD_SET_IOCOUNT = 15;
        public static final int OVS_CMD_GET_CURRENT_PROFILE = 17;
        public static final int OVS_CMD_GET_ACCOUNT_TYPE = 18;
        public static final int OVS_CMD_GET_ACCOUNT_CREDENTIAL = 19;
        public static final int OVS_CMD_GET_ACCOUNT_EXP_DATE = 20;
        public static final int OVS_CMD_ADD_CLIENT = 21;
        public static final int OVS_CMD_CLOSE_CLIENT = 22;
        public static final int OVS_CMD_RESET_PASSWORD = 23;
        public static final int OVS_CMD_GET_SERVLIST_BYGEO = 24;
        public static final int OVS_CMD_GET_SERVLIST_BYCOUNTRY = 25;
        public static final int OVS_CMD_START_NOTIFICATIONS = 26;
        public static final int OVS_CMD_WRITE_NOTIFICATION_CONFIG = 27;
        public static final int OVS_CMD_PAUSE = 28;
        public static final int OVS_CMD_CONNECT = 3;
        public static final int OVS_CMD_DISCONNECT = 4;
        public static final int OVS_CMD_GET_STATUS = 5;
        public static final int OVS_CMD_CHANGE_VPN_SERVER = 41;
        public static final int OVS_CMD_GET_LOGS = 40;
        public static final int OVS_CMD_POST_LOGS = 39;
        public static final int OVS_CMD_SET_VPN_TYPE = 51;
        public static final int OVS_CMD_SET_VPN_CREDENTIALS = 62;
        public static final int OVS_CMD_CHANGE_PLAN = 50;
        public static final int OVS_CMD_CONNECT_WITH_CONFIG = 61;
        public static final int OVS_CMD_DISALLOW_PACKAGES = 42;
        public static final int OVS_CMD_GET_PRODUCTS = 57;
        public static final int OVS_CMD_NEW_PRODUCT = 59;
        public static final int OVS_CMD_CANCEL_PLAN = 58;
        public static final int OVS_CMD_SET_ADBLOCK = 81;
        public static final int OVS_CMD_GET_ADBLOCK = 82;
        public static final int OVS_CMD_STOP_NOTIFICATIONS = 37;
        public static final int OVS_CMD_SET_LOGGING = 33;
        public static final int OVS_CMD_LOGOUT = 38;
        public static final int OVS_CMD_IOCOUNT = 34;
    }

    /**
     * Values for the err field of every notification, with 0 meaning success.
     * OVS_ERR_MISSING_PARAMS is also used for values that are present but rejected and for
     * exceptions caught in executeCommand, not only for absent keys.
     */
    public static class OVS_ERROR_CODES {
        public static final int OVS_ERR_OK = 0;
        public static final int OVS_ERR_MISSING_PARAMS = 1;
        public static final int OVS_ERR_WEB_API = 2;
        public static final int OVS_ERR_RESP_INVALID = 3;
        public static final int OVS_ERR_LOGIN_FAILED = 4;
        public static final int OVS_ERR_INTERNET_DISCONNECTED = 5;
        public static final int OVS_ERR_FAILED_GET_DEVICEID = 6;
        public static final int OVS_ERR_PORT_CLOSED = 7;
        public static final int OVS_ERR_SET_FAILED = 8;
        public static final int OVS_ERR_FAILED_ADD_CLIENT = 9;
        public static final int OVS_ERR_VPN_DISCONNECTED = 10;
        public static final int OVS_ERR_NO_ACTIVE_PLAN = 11;
        public static final int OVS_ERR_NOT_AUTHORIZED = 80;
        public static final int OVS_ERR_NO_PERMISSION = 99;
        public static final int OVS_ERR_CAPTCHA_REQUIRED = 90;
    }

    /**
     * Values of VPN_Status in an OVS_NOTIFY_GET_STATUS reply, chosen in statusChangedListener from
     * the state level and the state name.
     */
    public static class VPN_NOTIFY_STATUS {

        public static final int VPN_NOTIFY_DISCONNECTED = 0;
        public static final int VPN_NOTIFY_CONNECTING = 1;
        public static final int VPN_NOTIFY_CONNECTED = 2;
        public static final int VPN_NOTIFY_CONN_FAILED = 3;
        public static final int VPN_NOTIFY_ABNORMALLY_DISCONNECTED = 4;
        public static final int VPN_NOTIFY_AUTH = 5;
        public static final int VPN_NOTIFY_ASSIGNIP = 6;
        public static final int VPN_NOTIFY_GETCONFIG = 7;
    }

    /**
     * Values for vpnType, chosen with OVS_CMD_SET_VPN_TYPE. The value decides which argument names
     * OVS_CMD_CONNECT requires and which start method it and OVS_CMD_CHANGE_VPN_SERVER call.
     */
    public static class VPN_TYPES {

        public static final int OPENVPN = 0;
        public static final int IKEv2 = 1;
        public static final int WIREGUARD = 2;
        public static final int SHADOWSOCKS = 3;
        public static final int NP = 4;
        public static final int XR = 5;
    }


    /**
     * The one SDK object, created at class load. Every static entry point, VPNActivity and both
     * static listeners act on it, so a process has one set of server fields, one pair of global
     * listeners and one pending-callback list.
     */
    private static VPNSDK instance = new VPNSDK();
    /**
     * Request codes for VPNActivity. Each one tells the activity which start method to run once
     * consent is granted; the connect handlers pass it as the int extra named VPN, and it comes
     * back as the request code in onActivityResult.
     */
    private final static int VPN_REQUEST = 999;
    private final static int VPN_IPSEC_REQUEST = 998;
    private final static int VPN_SHADOWSOCKS_REQUEST = 997;
    private final static int VPN_WITH_CONFIG_REQUEST = 996;
    private final static int VPN_WIREGUARD_REQUEST = 995;
    private final static int VPN_NP_REQUEST = 994;
    private final static int VPN_XR_REQUEST = 993;
    /**
     * JSON listener set by the InitOVSCore overload that takes OVSNotifyCB. Either this or
     * commandCallback may be null, and notify skips a null listener.
     */
    private OVSNotifyCB callback;
    private CommandNotifyCB commandCallback;
    private Context mContext;
    /**
     * One-shot callbacks added by CmdProc on the caller's thread and scanned by notify on the main
     * thread, so every access synchronizes on this list.
     */
    private final List<CommandCallback> commandCallbacks = new ArrayList<>();
    /**
     * Set by OVS_CMD_GET_STATUS so that the next state change is answered as a single
     * OVS_NOTIFY_GET_STATUS reply instead of a connection notification; statusChangedListener
     * clears it after that reply.
     */
    private boolean updateStateRequested = false;
    /**
     * Current tunnel kind from VPN_TYPES. OVS_CMD_SET_VPN_TYPE writes it, OVS_CMD_CONNECT and
     * OVS_CMD_CHANGE_VPN_SERVER read it, and OVS_CMD_CONNECT_WITH_CONFIG forces it back to
     * OPENVPN.
     */
    private int vpnType = VPN_TYPES.OPENVPN;

    private SDKCore sdkCore = new SDKCore();

    /**
     * Target of the next or current connection. The connect handlers fill these fields, and the
     * start methods read them later, possibly on another thread after VPNActivity gets its consent
     * result; mServerName also goes into provisionIkev2Profile.
     */
    private String mServerName;
    private String mServerProtocol;
    private String mServerPort;
    private String mVPNConfigPath;
    /**
     * Goes into the config text that startVPN builds. OVS_CMD_SET_ENCRYPTION replaces it with any
     * string, and the new value is used by the next startVPN call.
     */
    private String mCipher = "AES-256-GCM";
    private String mWGKey;
    private String mIpv6Prefix;
    private int mIpv6Leak;
    /**
     * Passed to the core as a boolean that is true only when the value is exactly 1, e.g. a
     * kill_switch of 2 counts as off. OVS_CMD_CONNECT_WITH_CONFIG sets it to 1.
     */
    private int mKillSwitch;

    /**
     * Turns string events into notifications: request forwards the data parsed from JSON into a
     * Map, display wraps the data as url with an empty window_size, and expire sends an empty map.
     * Any other event code sends nothing.
     */
    private static NotificationListener notificationListener = (String code, String data) -> {
        if ("request".equals(code)) {
            // Gson parses the JSON into a Map whose numbers become Doubles, so a listener reading
            // a value written as 5 receives 5.0.
            instance.notify(OVS_NOTIFY_CODES.OVS_NOTIFY_SEND_NOTIFICATION, OVS_ERROR_CODES.OVS_ERR_OK, new Gson().fromJson(data, Map.class));
        } else if ("display".equals(code)) {
            Map<String, String> res = new HashMap<>();
            res.put("url", data);
            res.put("window_size", "");
            instance.notify(OVS_NOTIFY_CODES.OVS_NOTIFY_SHOW_NOTIFICATION, OVS_ERROR_CODES.OVS_ERR_OK, res);
        } else if ("expire".equals(code)) {
            instance.notify(OVS_NOTIFY_CODES.OVS_NOTIFY_EXPIRED, OVS_ERROR_CODES.OVS_ERR_OK, new HashMap<>());
        }
    };

    /**
     * Turns each tunnel state into notifications. In both branches level 0 means disconnected and
     * level 3 means connected. While a status query is pending, the state name splits the other
     * levels into AUTH, ASSIGN_IP, GET_CONFIG or connecting; otherwise levels 1 and 2 are reported
     * as connecting and other levels send nothing.
     */
    private static ConnectStatusChangedListener statusChangedListener = new ConnectStatusChangedListener() {
        @Override
        public void onStatusChanged(OpenVPNState state) {
            Log.d("VPNSDK", "State changed: " + state.toString());
            // A pending OVS_CMD_GET_STATUS takes this state change. E.g. level 2 named ASSIGN_IP
            // gives VPN_Status 6, level 2 named AUTH gives 5, and level 2 with any other name
            // gives 1.
            if (instance.updateStateRequested) {
                int nState;
                if (state == null || state.getLevel() == 0) {
                    nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_DISCONNECTED;
                } else {
                    if (state.getLevel() == 3) {
                        nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_CONNECTED;
                    } else {
                        if ("AUTH".equals(state.toString())) {
                            nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_AUTH;
                        } else if ("ASSIGN_IP".equals(state.toString())) {
                            nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_ASSIGNIP;
                        } else if ("GET_CONFIG".equals(state.toString())) {
                            nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_GETCONFIG;
                        } else {
                            nState = VPN_NOTIFY_STATUS.VPN_NOTIFY_CONNECTING;
                        }
                    }
                }
                instance.notify(OVS_NOTIFY_GET_STATUS, OVS_ERROR_CODES.OVS_ERR_OK, instance.toMap("VPN_Status", nState));
                // Cleared after one reply, so the following state changes go back to the
                // connection notifications in the else branch.
                instance.updateStateRequested = false;
            } else {
                // Only levels 0 to 3 send anything here; connect-failed and abnormal-disconnect
                // notifications are not produced by this listener.
                switch (state.getLevel()) {
                    case 3:
                        instance.notify(OVS_NOTIFY_VPN_CONNECTED, OVS_ERROR_CODES.OVS_ERR_OK, null);
                        break;
                    case 1:
                    case 2:
                        instance.notify(OVS_NOTIFY_VPN_CONNECTING, OVS_ERROR_CODES.OVS_ERR_OK, null);
                        break;
                    case 0:
                        instance.notify(OVS_NOTIFY_VPN_DISCONNECTED, OVS_ERROR_CODES.OVS_ERR_OK, null);
                        break;
                }
            }
        }
    };

    /**
     * Built once at class load from getAssoc. CmdProc looks each code up here and does nothing for
     * a code that is missing.
     */
    private static Map<Integer, AssocParams> assoc = getAssoc();

    /**
     * Helper activity that asks the platform for VPN consent and, when consent is granted, starts
     * the tunnel that its request code names. It finishes after one result, so each launch handles
     * one consent prompt.
     */
    public static class VPNActivity extends Activity {

        /**
         * Read from the launch intent in onStart, and only for the WIREGUARD request, then handed
         * to startWireguard after consent arrives.
         */
        private String pubKey = null;
        private String ipv6Prefix = null;

        @Override
        protected void onActivityResult(int request, int result, Intent data) {
            // A result for a request this activity did not start is ignored, and the activity is
            // not finished here.
            if (request != VPN_REQUEST && request != VPN_IPSEC_REQUEST && request != VPN_SHADOWSOCKS_REQUEST &&
                request != VPN_WITH_CONFIG_REQUEST && request != VPN_WIREGUARD_REQUEST && request != VPN_NP_REQUEST &&
                request != VPN_XR_REQUEST) {
                return;
            }
            if (result == RESULT_OK) {
                switch (request) {
                    case VPN_REQUEST:
                        // Each start method runs on a new thread, so the connect call does not run
                        // on the main thread that delivers this result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startVPN();
                            }
                        }).start();
                        break;
                    case VPN_IPSEC_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startIKEv2();
                            }
                        }).start();
                        break;
                    case VPN_SHADOWSOCKS_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startShadowsocks();
                            }
                        }).start();
                        break;
                    case VPN_WITH_CONFIG_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startVPNWithConfig();
                            }
                        }).start();
                        break;
                    case VPN_WIREGUARD_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startWireguard(pubKey, ipv6Prefix);
                            }
                        }).start();
                        break;
                    case VPN_NP_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startNP();
                            }
                        }).start();
                        break;
                    case VPN_XR_REQUEST:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                instance.startXR();
                            }
                        }).start();
                        break;
                }
            } else {
                // Any other result, such as the user declining, is reported as a disconnect with
                // OVS_ERR_NO_PERMISSION. Because OVS_NOTIFY_VPN_DISCONNECTED is among the codes of
                // every connect command, this also releases a one-shot connect callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        instance.notify(OVS_NOTIFY_VPN_DISCONNECTED, OVS_ERROR_CODES.OVS_ERR_NO_PERMISSION, null);
                    }
                }).start();
            }
            // Reached for every recognized request code, whether consent was granted or not, so
            // the activity closes after one round.
            finish();
        }

        @Override
        protected void onStart() {
            super.onStart();
            // A missing VPN extra falls back to VPN_REQUEST; this is how the OPENVPN connect path,
            // which passes no extras, reaches startVPN.
            int request = getIntent().getIntExtra("VPN", VPN_REQUEST);
            // From Android 11 the IKEv2 request needs consent for a platform profile from
            // VpnManager instead of VpnService. A null intent means no prompt is needed, and the
            // activity finishes without starting a connection.
            if (request == VPN_IPSEC_REQUEST && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent i = instance.provisionIkev2Profile();
                if (i != null) {
                    startActivityForResult(i, request);
                } else {
                    finish();
                }
            } else {
                // VpnService.prepare returns null once consent has already been given. The connect
                // handlers launch this activity only after their own prepare call returned an
                // intent, so a null here means consent arrived in between, and the activity just
                // finishes.
                Intent i = VpnService.prepare(this);
                if (i != null) {
                    Log.d("VPNActivity", "Requested: " + Integer.toString(request));
                    // The WIREGUARD key and prefix travel as extras because the start call happens
                    // later, in onActivityResult, and the fields must be filled before the prompt
                    // is shown.
                    if (request == VPN_WIREGUARD_REQUEST) {
                        pubKey = getIntent().getStringExtra("PUBKEY");
                        ipv6Prefix = getIntent().getStringExtra("IPV6_PREFIX");
                        Log.d("VPNActivity", "Pub key: " + pubKey);
                        Log.d("VPNActivity", "IPV6 key: " + ipv6Prefix);
                    }
                    startActivityForResult(i, request);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Stores the JSON listener and the context, starts the core with an empty second argument and
     * registers the status listener. An error string from the core is sent as OVS_NOTIFY_UNKNOWN
     * with OVS_ERR_RESP_INVALID and the text under error. commandCallback keeps whatever value it
     * had, so calling both overloads leaves both listeners active.
     */
    private void initialize(OVSNotifyCB callback, Context context) {
        this.callback = callback;
        mContext = context;
        String error = sdkCore.initializeSDK(mContext, "");
        // Registered even when initializeSDK returned an error, before that error is reported.
        sdkCore.setStatusChangedListener(statusChangedListener);
        if (error != null) {
            notify(OVS_NOTIFY_CODES.OVS_NOTIFY_UNKNOWN, OVS_ERROR_CODES.OVS_ERR_RESP_INVALID, toMap("error", error));
        }
    }

    /**
     * Same steps as the JSON overload, but stores the raw listener, which notify calls with the
     * unserialized code, err and payload; callback keeps whatever value it had.
     */
    private void initialize(CommandNotifyCB callback, Context context) {
        this.commandCallback = callback;
        mContext = context;
        String error = sdkCore.initializeSDK(mContext, "");
        sdkCore.setStatusChangedListener(statusChangedListener);
        if (error != null) {
            notify(OVS_NOTIFY_UNKNOWN, OVS_ERROR_CODES.OVS_ERR_RESP_INVALID, toMap("error", error));
        }
    }

    /**
     * Always returns 0. A failure is reported only through the notification that initialize sends.
     */
    public static int InitOVSCore(OVSNotifyCB callback, Context context) {
        instance.initialize(callback, context);
        return 0;
    }

    public static int InitOVSCore(CommandNotifyCB callback, Context context) {
        instance.initialize(callback, context);
        return 0;
    }

    /**
     * Only the core is told to finalize; the listeners, the context and any pending one-shot
     * callbacks stay in place.
     */
    public static void FinalizeOVSCore() {
        instance.sdkCore.finalizeSDK();
    }

    /**
     * instance and sdkCore are both set at class load, so the null checks pass on every shown path
     * and the answer comes from the core.
     */
    public static boolean isVpnActive() {
        return instance != null && instance.sdkCore != null
                && instance.sdkCore.isVpnActive();
    }

    /**
     * Returns ApiClient's HTTP client unchanged.
     */
    static public OkHttpClient getHttpClient() {
        return ApiClient.getHttpClient();
    }

    /**
     * Returns ApiClient's URL for uri unchanged.
     */
    static public String getUrl(String uri) {
        return ApiClient.getUrl(uri);
    }

    /**
     * Builds an intent for cls from alternating key and value arguments, so they must come in
     * pairs. E.g. ("VPN", 995, "PUBKEY", key) adds an int extra and a string extra. Values that
     * are neither Integer nor String, including null, are skipped, so their keys are absent from
     * the intent.
     */
    private void startActivity(Class cls, Object... data) {
        Intent start = new Intent(mContext, cls);
        for (int i = 0; i < data.length; i += 2) {
            String key = data[i].toString();
            Object value = data[i + 1];
            if (value instanceof Integer) {
                start.putExtra(key, (Integer) value);
            } else if (value instanceof String) {
                start.putExtra(key, (String) value);
            }
        }
        Log.d("VPNActivity", start.toString());
        // A context that is not an activity, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity; the second flag keeps the consent screen
        // out of the recent-apps list.
        if (!(mContext instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        mContext.startActivity(start);
    }

    /**
     * Builds the table CmdProc uses: for each command, the notification codes that finish it and
     * the names of its positional parameters. Lookups in executeCommand are by name, so only this
     * order matters to positional callers; e.g. ADD_CLIENT lists countrycode before type here,
     * while executeCommand reads type before countrycode.
     */
    private static Map<Integer, AssocParams> getAssoc() {
        Map<Integer, AssocParams> res = new HashMap<>();

        // Names here carry no * prefix; whether a parameter is optional is decided only by the
        // name lists in executeCommand.
        res.put(OVS_CMD_LOGIN, new AssocParams(new Integer[]{OVS_NOTIFY_LOGIN},
                new String[]{"username", "password", "hcaptcha"}));

        // Every connect variant waits on the same five connection codes, so its one-shot callback
        // is released by whichever arrives first, including a plain connecting notice.
        res.put(OVS_CMD_CONNECT_WITH_CONFIG, new AssocParams(new Integer[]{
                OVS_NOTIFY_VPN_CONNECTING,
                OVS_NOTIFY_VPN_CONNECTED,
                OVS_NOTIFY_VPN_CONNECT_FAILED,
                OVS_NOTIFY_VPN_DISCONNECTED,
                OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED,
        }, new String[]{"config"}));

        // These names match the OPENVPN argument list in executeCommand. Positional calls can fill
        // only these five keys, so with other VPN types, whose lists need keys such as server_name
        // or wg_pubkey, the arguments must come through the JSON form.
        res.put(OVS_CMD_CONNECT, new AssocParams(new Integer[]{
                OVS_NOTIFY_VPN_CONNECTING,
                OVS_NOTIFY_VPN_CONNECTED,
                OVS_NOTIFY_VPN_CONNECT_FAILED,
                OVS_NOTIFY_VPN_DISCONNECTED,
                OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED,
        }, new String[]{"ip_addr", "proto", "port", "ipv6_leak", "kill_switch"}));

        // Positional calls give the new server address first and server_name second.
        res.put(OVS_CMD_CHANGE_VPN_SERVER, new AssocParams(new Integer[]{
                OVS_NOTIFY_VPN_CONNECTING,
                OVS_NOTIFY_VPN_CONNECTED,
                OVS_NOTIFY_VPN_CONNECT_FAILED,
                OVS_NOTIFY_VPN_DISCONNECTED,
                OVS_NOTIFY_VPN_ABNORMALLY_DISCONNECTED,
        }, new String[]{"ip_addr", "server_name"}));

        // An empty name list means any positional values are ignored.
        res.put(OVS_CMD_DISCONNECT, new AssocParams(new Integer[]{OVS_NOTIFY_VPN_DISCONNECTED}, new String[]{}));

        res.put(OVS_CMD_GET_STATUS, new AssocParams(new Integer[]{OVS_NOTIFY_GET_STATUS}, new String[]{}));

        res.put(OVS_CMD_GET_CURRENT_PROFILE, new AssocParams(new Integer[]{OVS_NOTIFY_GET_CURRENT_PROFILE}, new String[]{}));

        res.put(OVS_CMD_GET_ACCOUNT_TYPE, new AssocParams(new Integer[]{OVS_NOTIFY_GET_ACCOUNT_TYPE}, new String[]{}));

        res.put(OVS_CMD_GET_ACCOUNT_CREDENTIAL, new AssocParams(new Integer[]{OVS_NOTIFY_GET_ACCOUNT_CREDENTIAL}, new String[]{}));

        res.put(OVS_CMD_GET_ACCOUNT_EXP_DATE, new AssocParams(new Integer[]{OVS_NOTIFY_GET_ACCOUNT_EXP_DATE}, new String[]{}));

        res.put(OVS_CMD_ADD_CLIENT, new AssocParams(new Integer[]{OVS_NOTIFY_ADD_CLIENT},
                new String[]{"email", "password", "countrycode", "type", "first_name", "last_name", "company_name", "auto_terminate",}));

        res.put(OVS_CMD_CLOSE_CLIENT, new AssocParams(new Integer[]{OVS_NOTIFY_CLOSE_CLIENT}, new String[]{}));

        res.put(OVS_CMD_RESET_PASSWORD, new AssocParams(new Integer[]{OVS_NOTIFY_RESET_PASSWORD}, new String[]{"email",}));

        // premium is read straight from the map in executeCommand and defaults to true when the
        // key is absent.
        res.put(OVS_CMD_GET_SERVLIST_BYGEO, new AssocParams(new Integer[]{OVS_NOTIFY_GET_SERVLIST_BYGEO}, new String[]{"premium"}));

        // country is required; premium is optional and defaults to true.
        res.put(OVS_CMD_GET_SERVLIST_BYCOUNTRY, new AssocParams(new Integer[]{OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY}, new String[]{"country", "premium"}));

        res.put(OVS_CMD_START_NOTIFICATIONS, new AssocParams(new Integer[]{OVS_NOTIFY_START_NOTIFICATIONS}, new String[]{}));

        res.put(OVS_CMD_WRITE_NOTIFICATION_CONFIG, new AssocParams(new Integer[]{OVS_NOTIFY_WRITE_NOTIFICATION_CONFIG},
                new String[]{"next_request_ts", "next_display_ts"}));

        res.put(OVS_CMD_STOP_NOTIFICATIONS, new AssocParams(new Integer[]{OVS_NOTIFY_STOP_NOTIFICATIONS}, new String[]{}));

        res.put(OVS_CMD_POST_LOGS, new AssocParams(new Integer[]{OVS_NOTIFY_POST_LOGS}, new String[]{"data"}));

        res.put(OVS_CMD_GET_LOGS, new AssocParams(new Integer[]{OVS_NOTIFY_GET_LOGS}, new String[]{}));

        res.put(OVS_CMD_DISALLOW_PACKAGES, new AssocParams(new Integer[]{OVS_NOTIFY_DISALLOW_PACKAGES}, new String[]{"packages"}));

        res.put(OVS_CMD_CHANGE_PLAN, new AssocParams(new Integer[]{OVS_NOTIFY_CHANGE_PLAN}, new String[]{"type"}));

        res.put(OVS_CMD_GET_PRODUCTS, new AssocParams(new Integer[]{OVS_NOTIFY_GET_PRODUCTS}, new String[]{}));

        res.put(OVS_CMD_NEW_PRODUCT, new AssocParams(new Integer[]{OVS_NOTIFY_NEW_PRODUCT}, new String[]{"type"}));

        res.put(OVS_CMD_CANCEL_PLAN, new AssocParams(new Integer[]{OVS_NOTIFY_CANCEL_PLAN}, new String[]{"type"}));

        // vpn_type must be a number; executeCommand accepts an Integer or a Double.
        res.put(OVS_CMD_SET_VPN_TYPE, new AssocParams(new Integer[]{OVS_NOTIFY_SET_VPN_TYPE}, new String[]{"vpn_type"}));

        // Allowed even while the core reports that it is not authorized.
        res.put(OVS_CMD_SET_API_DOMAIN, new AssocParams(new Integer[]{OVS_NOTIFY_SET_API_DOMAIN}, new String[]{"api_domain", "csid"}));

        res.put(OVS_CMD_SET_VPN_CREDENTIALS, new AssocParams(new Integer[]{OVS_NOTIFY_SET_VPN_CREDENTIALS}, new String[]{"user", "password"}));

        res.put(OVS_CMD_CHECK_PORT, new AssocParams(new Integer[]{OVS_NOTIFY_CHECK_PORT}, new String[]{"ip_addr", "proto", "port"}));

        res.put(OVS_CMD_GET_PING_RESULT, new AssocParams(new Integer[]{OVS_NOTIFY_GET_PING_RESULT}, new String[]{"ip_addr"}));

        res.put(OVS_CMD_SET_IOCOUNT, new AssocParams(new Integer[]{OVS_NOTIFY_SET_IOCOUNT}, new String[]{"status"}));

        res.put(OVS_CMD_SET_ENCRYPTION, new AssocParams(new Integer[]{OVS_NOTIFY_SET_ENCRYPTION}, new String[]{"cipher"}));

        res.put(OVS_CMD_GET_DEVICEID, new AssocParams(new Integer[]{OVS_NOTIFY_GET_DEVICEID}, new String[]{}));

        res.put(OVS_CMD_CHECK_AES, new AssocParams(new Integer[]{OVS_NOTIFY_CHECK_AES}, new String[]{}));

        res.put(OVS_CMD_CHECK_INTERNET, new AssocParams(new Integer[]{OVS_NOTIFY_CHECK_INTERNET}, new String[]{}));

        res.put(OVS_CMD_PAUSE, new AssocParams(new Integer[]{OVS_NOTIFY_PAUSE}, new String[]{"status"}));

        res.put(OVS_CMD_SET_LOGGING, new AssocParams(new Integer[]{OVS_NOTIFY_SET_LOGGING}, new String[]{"status"}));

        res.put(OVS_CMD_LOGOUT, new AssocParams(new Integer[]{OVS_NOTIFY_LOGOUT}, new String[]{}));

        res.put(OVS_CMD_IOCOUNT, new AssocParams(new Integer[]{OVS_NOTIFY_IOCOUNT}, new String[]{}));

        res.put(OVS_CMD_SET_ADBLOCK, new AssocParams(new Integer[]{OVS_NOTIFY_SET_ADBLOCK}, new String[]{"adblock"}));

        res.put(OVS_CMD_GET_ADBLOCK, new AssocParams(new Integer[]{OVS_NOTIFY_GET_ADBLOCK}, new String[]{}));

        return res;
    }

    /**
     * Runs a command given as a code plus positional values. The values are stored under the
     * table's names in order: extra values are dropped, and missing ones leave their keys absent,
     * which processCommand reports as OVS_ERR_MISSING_PARAMS unless the name is optional. An
     * unknown code does nothing, and its callback is never registered. The callback is registered
     * before the thread starts, so it is in place before any reply can be posted.
     */
    public static void CmdProc(int code, final CommandNotifyCB callback, final Object... params) {
        final Map<String, Object> data = new HashMap<>();
        if (assoc.containsKey(code)) {
            AssocParams cp = assoc.get(code);
            if (callback != null) {
                // Registered under the command's notification codes, so any notification with one
                // of those codes completes it, even one caused by another command or by an
                // unprompted state change.
                synchronized (instance.commandCallbacks) {
                    instance.commandCallbacks.add(new CommandCallback(callback, cp.codes));
                }
            }
            if (cp.params != null && params != null) {
                for (int i = 0; i < cp.params.length; i++) {
                    // E.g. LOGIN with ("u", "p") fills username and password and leaves hcaptcha
                    // absent, which the login handler accepts because its list marks hcaptcha
                    // optional.
                    if (i < params.length) {
                        data.put(cp.params[i], params[i]);
                    }
                }
            }
            // Each call gets its own thread, so two commands may run at the same time and their
            // replies can arrive in either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    instance.executeCommand(code, data);
                }
            }).start();
        }
    }

    /**
     * Accepts a command as JSON that Gson reads into SDKCommand, whose cmd and data fields give
     * the code and the named arguments. No one-shot callback can be attached, so replies reach
     * only the global listeners. Unlike the positional form, a code absent from getAssoc still
     * reaches executeCommand.
     */
    public static void CmdProc(String szCmdData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                instance.executeCommand(szCmdData);
            }
        }).start();
    }

    /**
     * Delivers one notification on the main looper, never on the worker thread that calls this.
     * The JSON listener gets code, err and data serialized by Gson, the raw listener gets the same
     * three values, and then each waiting one-shot callback whose code list contains this code is
     * called once and removed.
     */
    private void notify(final int code, final int err, final Object data) {
        Runnable command = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Map<String, Object> res = new HashMap<>();
                    res.put("code", code);
                    res.put("err", err);
                    res.put("data", data);
                    callback.onNotify(new Gson().toJson(res));
                }
                if (commandCallback != null) {
                    commandCallback.onNotify(code, err, data);
                }
                // Matches are collected first and removed afterwards, because removing from the
                // list inside its own for-each loop would throw ConcurrentModificationException.
                synchronized (commandCallbacks) {
                    List<CommandCallback> calls = new ArrayList<>();
                    for (CommandCallback cb : commandCallbacks) {
                        for (Integer n : cb.notifications) {
                            // n is an Integer compared with an int, so it is unboxed and compared
                            // by value.
                            if (n == code) {
                                calls.add(cb);
                                break;
                            }
                        }
                    }
                    for (CommandCallback cb : calls) {
                        // The callback runs while the list lock is held. If it calls CmdProc, the
                        // registration happens on this same thread, and Java monitors are
                        // reentrant, so that call does not block.
                        cb.callback.onNotify(code, err, data);
                        commandCallbacks.remove(cb);
                    }
                }
            }
        };
        // Falls back to the process main looper when no context has been set, e.g. for a notify
        // sent before InitOVSCore.
        Handler mainHandler = (mContext == null) ? new Handler(Looper.getMainLooper()) :
                new Handler(mContext.getMainLooper());
        mainHandler.post(command);
    }

    /**
     * Builds a one-entry map for a notification payload, such as {"error": text}.
     */
    private Map<String, Object> toMap(String key, Object value) {
        Map<String, Object> res = new HashMap<>();
        res.put(key, value);
        return res;
    }

    /**
     * Checks named arguments and passes them to proc in the order of params. A name starting with
     * * may be absent and then arrives as null; any other absent name sends OVS_ERR_MISSING_PARAMS
     * on the given notification and skips proc. E.g. {"username","password","*hcaptcha"} with only
     * username and password gives proc [u, p, null]. proc returns a CommandResult to report at
     * once, or null when a listener will report later.
     */
    private void processCommand(String[] params, int notification, Map<String, Object> args, CommandProcessor proc) {

        // A null map passes only when params is empty; then the loop below never reads args.
        if (args == null && params.length > 0) {
            notify(notification, OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, null);
            return;
        }
        Object[] commandParams = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // A leading "*" marks an optional parameter
            boolean mayBeNull = params[i].startsWith("*");
            String key = mayBeNull ? params[i].substring(1) : params[i];
            // containsKey is used, so a key present with a null value counts as supplied and hands
            // null to proc even when the name is not optional.
            if (args.containsKey(key)) {
                commandParams[i] = args.get(key);
            } else {
                if (!mayBeNull) {
                    notify(notification, OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, null);
                    return;
                }
                commandParams[i] = null;
            }
        }
    // Exceptions thrown inside proc, such as a ClassCastException from a wrongly typed value, are
    // not caught here and reach the catch in executeCommand.
    CommandResult res = proc.onRun(notification, commandParams);
    if (res != null) {
        notify(notification, res.getResult(), res.getData());
    }
}

/**
 * Parses the JSON into a command and dispatches it. Any exception, including malformed JSON or a
 * body that parses to null, becomes OVS_NOTIFY_UNKNOWN with OVS_ERR_MISSING_PARAMS.
 */
@SuppressWarnings("rawtypes")
private void executeCommand(String commandData) {
    try {
        SDKCommand command = new
        Gson().fromJson(commandData, SDKCommand.class);
        // When Gson fills a map of plain objects, numbers arrive as Doubles and true or false as
        // Booleans, which is why the handlers accept a Double wherever they expect a number.
        executeCommand(command.cmd, command.data);
    } catch (Exception e) {
        notify(OVS_NOTIFY_UNKNOWN, OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, null);
        e.printStackTrace();
    }
}

/**
 * Accepts the number forms that reach the handlers. A Double from Gson is truncated toward zero,
 * e.g. 443.0 gives 443 and 1.9 gives 1; an Integer from a positional call is unboxed; anything
 * else goes through its string form, so "443" parses while "443.0" or null throws, and
 * executeCommand then reports OVS_ERR_MISSING_PARAMS.
 */
private static int toInt(Object value) {
    if (value instanceof Double) {
        return ((Double) value).intValue();
    } else if (value instanceof Integer) {
        return (Integer) value;
    } else {
        return Integer.parseInt(value.toString());
    }
}

/**
 * Asks VpnManager to store a platform IKEv2 profile that the core builds for mServerName. The
 * result is a consent intent, or null when the user has already approved the profile. VpnManager
 * needs API 30, and both callers check the version before calling.
 */
protected Intent provisionIkev2Profile() {
    VpnManager vpnManager = (VpnManager) mContext.getSystemService(Context.VPN_MANAGEMENT_SERVICE);
    return vpnManager.provisionVpnProfile(sdkCore.generateIkev2Profile(mServerName));
}

/**
 * Runs one command on the calling worker thread and reports through notify. A code with no case
 * does nothing. Exceptions from any handler become OVS_NOTIFY_UNKNOWN with OVS_ERR_MISSING_PARAMS;
 * because that code is 0, a one-shot callback waiting on the command's own codes stays registered.
 */
@SuppressWarnings("unchecked")
private void executeCommand(int command, Map<String, Object>data){
    // While the core reports not authorized, only SET_API_DOMAIN, DISCONNECT and GET_STATUS pass.
    // E.g. LOGIN at that point gets code 0 with err 80 instead of a login notification, so its
    // one-shot callback is not released.
    if (sdkCore.notAuthorized() && command != OVS_CMD_SET_API_DOMAIN && command != OVS_CMD_DISCONNECT && command != OVS_CMD_GET_STATUS) {
        notify(OVS_NOTIFY_UNKNOWN, OVS_ERROR_CODES.OVS_ERR_NOT_AUTHORIZED, null);
        return;
    }
    try {
        switch (command) {
            case OVS_CMD_LOGIN:
                // hcaptcha is optional, so params[2] may be null. Login is asynchronous: proc
                // returns null, and the listener below sends the reply.
                processCommand(new String[]{"username", "password", "*hcaptcha"}, OVS_NOTIFY_LOGIN, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int notification, Object[]params) {
                                sdkCore.login((String) params[0], (String) params[1], (String) params[2], new LoginListener() {
                                    @Override
                                    public void onLoginFailed(LoginListener.FailReason reason) {
                                        // Reasons other than these three send nothing, so the
                                        // caller gets no reply for them.
                                        switch (reason) {
                                            case NO_PERMISSION:
                                                VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_NO_PERMISSION, null);
                                                break;
                                            case LOGIN_FAILED:
                                                VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
                                                break;
                                            case NO_ACTIVE_PLAN:
                                                VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_NO_ACTIVE_PLAN, null);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onLoginSuccess(AccountDetails details) {
                                        VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_OK, details.toMap());
                                    }

                                    @Override
                                    public void onCaptchaRequired(String url) {
                                        // A captcha challenge is reported with err 90 and the
                                        // value under hcaptcha.
                                        VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_CAPTCHA_REQUIRED, toMap("hcaptcha", url));
                                    }

                                    @Override
                                    public void onShortToken(String token) {
                                        // A short token is also reported with OVS_ERR_OK, so
                                        // callers tell it apart from a full login by the token key
                                        // in data.
                                        VPNSDK.this.notify(notification, OVS_ERROR_CODES.OVS_ERR_OK, toMap("token", token));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_CONNECT:
                // The argument names depend on vpnType when the command runs. Every branch reports
                // missing arguments on OVS_NOTIFY_VPN_CONNECT_FAILED, which is among the codes a
                // connect callback waits for.
                switch (vpnType) {
                    case VPN_TYPES.OPENVPN:
                        // All five keys are required, including ipv6_leak and kill_switch; missing
                        // any one reports connect failed.
                        processCommand(new String[]{"ip_addr", "proto", "port", "ipv6_leak", "kill_switch"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        String port;
                                        // The port may be a Double from JSON, an Integer or a
                                        // string, e.g. 443.0 becomes "443" and "443" stays as it
                                        // is.
                                        if (params[2] instanceof Double) {
                                            port = Integer.toString(((Double) params[2]).intValue());
                                        } else if (params[2] instanceof Integer) {
                                            port = Integer.toString((Integer) params[2]);
                                        } else {
                                            port = params[2].toString();
                                        }
                                        mServerName = (String) params[0];
                                        mServerPort = port;
                                        // The (String) casts throw ClassCastException when another
                                        // type arrives, and executeCommand's catch reports that as
                                        // OVS_ERR_MISSING_PARAMS.
                                        mServerProtocol = (String) params[1];
                                        mKillSwitch = toInt(params[4]);
                                        mIpv6Leak = toInt(params[3]);

                                        // A non-null intent means the app has no VPN consent yet,
                                        // so VPNActivity shows the prompt and starts the tunnel
                                        // afterwards, using VPN_REQUEST because no extras are
                                        // passed. Otherwise startVPN runs here, on this worker
                                        // thread.
                                        Intent intent = VpnService.prepare(mContext);

                                        if (intent != null) {
                                            startActivity(VPNActivity.class);
                                        } else {
                                            startVPN();
                                        }
                                        return null;
                                    }
                                });
                        break;
                    case VPN_TYPES.IKEv2:
                        processCommand(new String[]{"server_name"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        // processCommand has already required server_name, but a
                                        // key present with a null value still reaches here; this
                                        // check reports it as a CommandResult.
                                        if (params[0] == null) {
                                            return new CommandResult(OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS);
                                        }
                                        mServerName = (String) params[0];

                                        // Android 11+ provisions a platform IKEv2 profile instead of a VpnService
                                        Intent intent;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            intent = provisionIkev2Profile();
                                        } else {
                                            intent = VpnService.prepare(mContext);
                                        }

                                        // VPNActivity calls provisionIkev2Profile again in onStart
                                        // on Android 11 and later, so the profile is provisioned
                                        // again when the prompt is shown.
                                        if (intent != null) {
                                            startActivity(VPNActivity.class, "VPN", VPN_IPSEC_REQUEST);
                                        } else {
                                            startIKEv2();
                                        }
                                        return null;
                                    }
                                });
                        break;
                    case VPN_TYPES.WIREGUARD:
                        // ipv6_prefix is optional. When absent, mIpv6Prefix is null and
                        // startWireguard sends the public key alone.
                        processCommand(new String[]{"ip_addr", "port", "wg_pubkey", "*ipv6_prefix"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        mServerName = (String) params[0];
                                        String port;
                                        if (params[1] instanceof Double) {
                                            port = Integer.toString(((Double) params[1]).intValue());
                                        } else if (params[1] instanceof Integer) {
                                            port = Integer.toString((Integer) params[1]);
                                        } else {
                                            port = params[1].toString();
                                        }
                                        mServerPort = port;
                                        mWGKey = (String) params[2];
                                        mIpv6Prefix = (String) params[3];

                                        Intent intent = VpnService.prepare(mContext);

                                        if (intent != null) {
                                            // startActivity skips null values, so an absent prefix
                                            // adds no IPV6_PREFIX extra and onStart reads null for
                                            // it.
                                            startActivity(VPNActivity.class, "VPN", VPN_WIREGUARD_REQUEST,
                                                    "PUBKEY", mWGKey, "IPV6_PREFIX", mIpv6Prefix);
                                        } else {
                                            startWireguard(mWGKey, mIpv6Prefix);
                                        }
                                        return null;
                                    }
                                });
                        break;
                    case VPN_TYPES.SHADOWSOCKS:
                        // Stores the server and the normalized port for startShadowsocks; no
                        // protocol is stored.
                        processCommand(new String[]{"ip_addr", "port"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        mServerName = (String) params[0];
                                        String port;
                                        if (params[1] instanceof Double) {
                                            port = Integer.toString(((Double) params[1]).intValue());
                                        } else if (params[1] instanceof Integer) {
                                            port = Integer.toString((Integer) params[1]);
                                        } else {
                                            port = params[1].toString();
                                        }
                                        mServerPort = port;

                                        Intent intent = VpnService.prepare(mContext);

                                        if (intent != null) {
                                            startActivity(VPNActivity.class, "VPN", VPN_SHADOWSOCKS_REQUEST);
                                        } else {
                                            startShadowsocks();
                                        }
                                        return null;
                                    }
                                });
                        break;
                    case VPN_TYPES.NP:
                        processCommand(new String[]{"ip_addr"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        mServerName = (String) params[0];
                                        // The port is fixed at "443" for this type, whatever the
                                        // input holds.
                                        mServerPort = "443";

                                        Intent intent = VpnService.prepare(mContext);

                                        if (intent != null) {
                                            startActivity(VPNActivity.class, "VPN", VPN_NP_REQUEST);
                                        } else {
                                            startNP();
                                        }
                                        return null;
                                    }
                                });
                        break;
                    case VPN_TYPES.XR:
                        processCommand(new String[]{"ip_addr"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                                new CommandProcessor() {
                                    @Override
                                    public CommandResult onRun(int code, Object[] params) {
                                        // Only the server is stored; startXR always sends port
                                        // "0".
                                        mServerName = (String) params[0];

                                        Intent intent = VpnService.prepare(mContext);

                                        if (intent != null) {
                                            startActivity(VPNActivity.class, "VPN", VPN_XR_REQUEST);
                                        } else {
                                            startXR();
                                        }
                                        return null;
                                    }
                                });
                        break;
                    default:
                        // Any vpnType outside 0 to 5, e.g. 9 stored by SET_VPN_TYPE, ends here.
                        notify(OVS_NOTIFY_VPN_CONNECT_FAILED, OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, toMap("error", "Unknown VPN type"));
                        break;
                }
                break;
            case OVS_CMD_CHANGE_VPN_SERVER:
                // Only ip_addr is stored. The current tunnel is stopped, then a new thread waits
                // until the core reports it inactive and starts the current vpnType with the port,
                // protocol and keys left from the last connect, so an earlier CONNECT must have
                // filled them.
                processCommand(new String[]{"ip_addr", "server_name"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {

                                mServerName = (String) params[0];

                                sdkCore.disconnect();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Wait for the current tunnel to go down before reconnecting
                                        while (sdkCore.isVpnActive()) {
                                            try {
                                                // Polls every 100 ms with no time limit; an
                                                // interrupt is printed and the wait continues.
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // This path makes no VpnService.prepare or provisioning
                                        // call before starting the new tunnel.
                                        switch (vpnType) {
                                            case VPN_TYPES.OPENVPN:
                                                startVPN();
                                                break;
                                            case VPN_TYPES.IKEv2:
                                                startIKEv2();
                                                break;
                                            case VPN_TYPES.WIREGUARD:
                                                startWireguard(mWGKey, mIpv6Prefix);
                                                break;
                                            case VPN_TYPES.SHADOWSOCKS:
                                                startShadowsocks();
                                                break;
                                            case VPN_TYPES.NP:
                                                startNP();
                                                break;
                                            case VPN_TYPES.XR:
                                                startXR();
                                                break;
                                        }
                                    }
                                }).start();

                                return null;
                            }
                        });
                break;
            case OVS_CMD_DISCONNECT:
                // Sends no reply here. A one-shot callback waiting on OVS_NOTIFY_VPN_DISCONNECTED
                // is answered by statusChangedListener when the level reaches 0.
                sdkCore.disconnect();
                break;
            case OVS_CMD_GET_STATUS:
                // The flag is set before asking the core, so the state change it triggers comes
                // back as an OVS_NOTIFY_GET_STATUS reply. When the core returns an error string,
                // the flag is cleared and the error is sent at once.
                updateStateRequested = true;
                String error = sdkCore.updateState(vpnType);
                if (error != null) {
                    updateStateRequested = false;
                    notify(OVS_NOTIFY_GET_STATUS, OVS_ERROR_CODES.OVS_ERR_RESP_INVALID, toMap("error", error));
                }
                break;
            case OVS_CMD_GET_CURRENT_PROFILE:
                // Reports the stored fields only while the core says the VPN is active. The
                // protocol entry is set only by the OPENVPN connect path and, as an empty string,
                // by the config path.
                if (sdkCore.isVpnActive()) {
                    Map<String, String> res = new HashMap<>();
                    res.put("server_ip", mServerName);
                    res.put("protocol", mServerProtocol);
                    res.put("server_port", mServerPort);
                    notify(OVS_NOTIFY_GET_CURRENT_PROFILE, OVS_ERROR_CODES.OVS_ERR_OK, res);
                } else {
                    notify(OVS_NOTIFY_GET_CURRENT_PROFILE, OVS_ERROR_CODES.OVS_ERR_VPN_DISCONNECTED, null);
                }
                break;
            case OVS_CMD_GET_ACCOUNT_TYPE:
                // Each account query first checks the login state and answers OVS_ERR_LOGIN_FAILED
                // with no data when not logged in.
                if (sdkCore.isLoggedIn()) {
                    notify(OVS_NOTIFY_GET_ACCOUNT_TYPE, OVS_ERROR_CODES.OVS_ERR_OK, toMap("account_type", sdkCore.getAccountType()));
                } else {
                    notify(OVS_NOTIFY_GET_ACCOUNT_TYPE, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
                }
                break;
            case OVS_CMD_GET_ACCOUNT_CREDENTIAL:
                // The username and password go to every listener, the JSON one included, as plain
                // strings.
                if (sdkCore.isLoggedIn()) {
                    AccountDetails details = sdkCore.getAccountDetails();
                    Map<String, String> res = new HashMap<>();
                    res.put("username", details.getUserName());
                    res.put("password", details.getPassword());
                    notify(OVS_NOTIFY_GET_ACCOUNT_CREDENTIAL, OVS_ERROR_CODES.OVS_ERR_OK, res);
                } else {
                    notify(OVS_NOTIFY_GET_ACCOUNT_CREDENTIAL, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
                }
                break;
            case OVS_CMD_GET_ACCOUNT_EXP_DATE:
                if (sdkCore.isLoggedIn()) {
                    notify(OVS_NOTIFY_GET_ACCOUNT_EXP_DATE, OVS_ERROR_CODES.OVS_ERR_OK, toMap("exp_date", sdkCore.getAccountExpDate()));
                } else {
                    notify(OVS_NOTIFY_GET_ACCOUNT_EXP_DATE, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
                }
                break;
            case OVS_CMD_ADD_CLIENT:
                // The first four names are required and the last four optional. auto_terminate
                // must be a Boolean or null, which a JSON true or false gives; the other values
                // must be strings.
                processCommand(new String[]{"email", "password", "type", "countrycode", "*first_name", "*last_name", "*company_name", "*auto_terminate"},
                        OVS_NOTIFY_ADD_CLIENT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.createAccount((String) params[0], (String) params[1],
                                        (String) params[2], (String) params[3],
                                        (String) params[4], (String) params[5],
                                        (String) params[6], (Boolean) params[7],
                                        new AddClientListener() {
                                            @Override
                                            public void onSuccess() {
                                                VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                            }

                                            @Override
                                            public void onFailed(String err) {
                                                VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_FAILED_ADD_CLIENT, toMap("err", err));
                                            }
                                        });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_CLOSE_CLIENT:
                // An empty name list means data may be null here and proc still runs.
                processCommand(new String[]{}, OVS_NOTIFY_CLOSE_CLIENT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.closeAccount(new AddClientListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, toMap("err", err));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_RESET_PASSWORD:
                processCommand(new String[]{"email"}, OVS_NOTIFY_RESET_PASSWORD, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.resetPassword((String) params[0], new AddClientListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, toMap("err", err));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_GET_SERVLIST_BYGEO:
                // premium must be a Boolean when given; a string such as "true" throws on the cast
                // and is reported by the outer catch. The whole server list is sent as the
                // payload.
                boolean premium = (data != null && data.containsKey("premium")) ? (Boolean) data.get("premium") : true;
                sdkCore.getServerList(premium, new ServerListListener() {
                    @Override
                    public void onSuccess(List<ServerInfo> serverInfo) {
                        VPNSDK.this.notify(OVS_NOTIFY_GET_SERVLIST_BYGEO, OVS_ERROR_CODES.OVS_ERR_OK, serverInfo);
                    }

                    @Override
                    public void onFailed() {
                        VPNSDK.this.notify(OVS_NOTIFY_GET_SERVLIST_BYGEO, OVS_ERROR_CODES.OVS_ERR_WEB_API, null);
                    }
                });
                break;
            case OVS_CMD_GET_SERVLIST_BYCOUNTRY:
                // A different name from premium is needed because locals declared in one switch
                // share its block scope; the value is effectively final, so the inner listener can
                // capture it.
                boolean finalPremium = (data != null && data.containsKey("premium")) ? (Boolean) data.get("premium") : true;
                processCommand(new String[]{"country"}, OVS_NOTIFY_GET_SERVLIST_BYCOUNTRY, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.getServerList(finalPremium, new ServerListListener() {
                                    @Override
                                    public void onSuccess(List<ServerInfo> serverInfo) {
                                        // A LinkedHashMap keeps the core's list order. Entries
                                        // with the same server IP collapse to the last one, e.g.
                                        // two servers in the country sharing one IP give one
                                        // entry.
                                        Map<String, ServerInfo> res = new LinkedHashMap<>();
                                        for (ServerInfo info : serverInfo) {
                                            // The match is exact and case-sensitive against the
                                            // given country value, and equals is called on
                                            // info.getCountry(), so each server's country must be
                                            // non-null.
                                            if (info.getCountry().equals(params[0])) {
                                                res.put(info.getServerIP(), info);
                                            }
                                        }
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, res);
                                    }

                                    @Override
                                    public void onFailed() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, null);
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_CHECK_PORT:
                // Only proto tcp is probed; any other value, e.g. udp, gets
                // OVS_ERR_MISSING_PARAMS. The check runs synchronously on this worker thread and
                // answers OK or PORT_CLOSED.
                processCommand(new String[]{"ip_addr", "port", "proto"}, OVS_NOTIFY_CHECK_PORT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                if (!"tcp".equals(params[2])) {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS);
                                }
                                String serverIP = (String) params[0];
                                int port = toInt(params[1]);
                                if (sdkCore.isPortOpened(serverIP, port)) {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                                } else {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_PORT_CLOSED);
                                }
                            }
                        });
                break;

            case OVS_CMD_GET_PING_RESULT:
                processCommand(new String[]{"ip_addr"}, OVS_NOTIFY_GET_PING_RESULT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                // Only the first slot of the result, the time as text, is read. A
                                // null time is reported as OVS_ERR_WEB_API.
                                String[] result = sdkCore.getLatencyAndPacketLost((String) params[0]);
                                if (result[0] != null) {
                                    Map<String, String> res = new HashMap<>();
                                    res.put("ip_addr", (String) params[0]);
                                    res.put("time", result[0]);
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK, res);
                                } else {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_WEB_API);
                                }
                            }
                        });
                break;
            case OVS_CMD_CHECK_AES:
                // Answers at once with the core's result under AES_Support.
                notify(OVS_NOTIFY_CHECK_AES, OVS_ERROR_CODES.OVS_ERR_OK, toMap("AES_Support", sdkCore.isAESSupported()));
                break;
            case OVS_CMD_SET_ENCRYPTION:
                // The cipher is stored and takes effect at the next startVPN, e.g. BF-CBC there
                // also switches the auth line to SHA1.
                processCommand(new String[]{"cipher"}, OVS_NOTIFY_SET_ENCRYPTION, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                mCipher = (String) params[0];
                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                            }
                        });
                break;
            case OVS_CMD_SET_IOCOUNT:
                // status must be a Boolean. true installs a listener that sends each byte update
                // as OVS_NOTIFY_VPN_IOCOUNT with totals and speeds; false passes null to the core.
                processCommand(new String[]{"status"}, OVS_NOTIFY_SET_IOCOUNT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {

                                if ((Boolean) params[0]) {
                                    sdkCore.setBytesUpdatedListener(new BytesUpdatedListener() {
                                        @Override
                                        public void updateByteCount(long bytesIn, long bytesOut, long speedIn, long speedOut) {
                                            Map<String, Long> res = new HashMap<>();
                                            res.put("data_in", bytesIn);
                                            res.put("speed_in", speedIn);
                                            res.put("data_out", bytesOut);
                                            res.put("speed_out", speedOut);
                                            VPNSDK.this.notify(OVS_NOTIFY_VPN_IOCOUNT, OVS_ERROR_CODES.OVS_ERR_OK, res);
                                        }
                                    });
                                } else {
                                    sdkCore.setBytesUpdatedListener(null);
                                }

                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                            }
                        });
                break;
            case OVS_CMD_GET_DEVICEID:
                // Answers at once with the core's UUID under device_id.
                notify(OVS_NOTIFY_GET_DEVICEID, OVS_ERROR_CODES.OVS_ERR_OK, toMap("device_id", sdkCore.getUUID()));
                break;
            case OVS_CMD_CHECK_INTERNET:
                if (sdkCore.isNetworkAvailable()) {
                    notify(OVS_NOTIFY_CHECK_INTERNET, OVS_ERROR_CODES.OVS_ERR_OK, null);
                } else {
                    notify(OVS_NOTIFY_CHECK_INTERNET, OVS_ERROR_CODES.OVS_ERR_INTERNET_DISCONNECTED, null);
                }
                break;
            case OVS_CMD_SET_API_DOMAIN:
                // Both keys are required. Success sends the recommended protocol list, or null
                // data when the list is empty; failure sends OVS_ERR_NOT_AUTHORIZED with the
                // message.
                processCommand(new String[]{"api_domain", "csid"}, OVS_NOTIFY_SET_API_DOMAIN, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.setAPIDomain((String) params[0], (String) params[1], new AuthResultListener() {
                                    @Override
                                    public void onSuccess(List<RecommendedProtocol> protocolList) {
                                        if (protocolList.size() == 0) {
                                            VPNSDK.this.notify(OVS_NOTIFY_SET_API_DOMAIN, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                        } else {
                                            VPNSDK.this.notify(OVS_NOTIFY_SET_API_DOMAIN, OVS_ERROR_CODES.OVS_ERR_OK, protocolList);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        VPNSDK.this.notify(OVS_NOTIFY_SET_API_DOMAIN, OVS_ERROR_CODES.OVS_ERR_NOT_AUTHORIZED, toMap("message", message));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_SET_VPN_TYPE:
                // Accepts a Double from JSON or an Integer; any other type throws on the cast. No
                // range check is made, so an unknown value is stored and later lands in the
                // default branch of OVS_CMD_CONNECT.
                processCommand(new String[]{"vpn_type"}, OVS_NOTIFY_SET_VPN_TYPE, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                if (params[0] instanceof Double) {
                                    vpnType = ((Double) params[0]).intValue();
                                } else {

                                    vpnType = (Integer) params[0];
                                }
                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                            }
                        });
                break;
            case OVS_CMD_CONNECT_WITH_CONFIG:
                // vpnType is switched to OPENVPN before the arguments are checked, so it stays
                // switched even when config is missing.
                vpnType = VPN_TYPES.OPENVPN;
                processCommand(new String[]{"config"}, OVS_NOTIFY_VPN_CONNECT_FAILED, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {

                                // The server fields are cleared and both flags set to 1, so the
                                // kill switch is on for config connections; startVPNWithConfig
                                // passes these empty values along with the file content.
                                mServerName = "";
                                mServerPort = "";
                                mServerProtocol = "";
                                mKillSwitch = 1;
                                mIpv6Leak = 1;
                                mVPNConfigPath = (String) params[0];

                                Intent intent = VpnService.prepare(mContext);

                                if (intent != null) {
                                    startActivity(VPNActivity.class, "VPN", VPN_WITH_CONFIG_REQUEST);
                                } else {
                                    startVPNWithConfig();
                                }
                                return null;
                            }
                        });
                break;
            case OVS_CMD_SET_VPN_CREDENTIALS:
                processCommand(new String[]{"user", "password"}, OVS_NOTIFY_SET_VPN_CREDENTIALS, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                String user = (String) params[0];
                                String password = (String) params[1];
                                sdkCore.setAccountDetails(user, password, new ResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(OVS_NOTIFY_SET_VPN_CREDENTIALS, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed() {
                                        VPNSDK.this.notify(OVS_NOTIFY_SET_VPN_CREDENTIALS, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_SET_LOGGING:
                // status must be exactly enable or disable; e.g. Enable is rejected with
                // OVS_ERR_MISSING_PARAMS.
                processCommand(new String[]{"status"}, OVS_NOTIFY_SET_LOGGING, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                String status = (String) params[0];
                                if ("enable".equals(status) || "disable".equals(status)) {
                                    sdkCore.setLogging("enable".equals(status));
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                                } else {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS);
                                }
                            }
                        });
                break;
            case OVS_CMD_IOCOUNT:
                // Does not depend on SET_IOCOUNT: the core's totals are read and sent at once.
                Map<String, Object> res = new HashMap<>();
                res.put("data_in", sdkCore.getBytesIn());
                res.put("data_out", sdkCore.getBytesOut());
                notify(OVS_NOTIFY_IOCOUNT, OVS_ERROR_CODES.OVS_ERR_OK, res);
                break;
            case OVS_CMD_LOGOUT:
                // Logout is asynchronous; the core's listener sends OK or OVS_ERR_WEB_API.
                processCommand(new String[]{}, OVS_NOTIFY_LOGOUT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.logout(new ResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, null);
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_POST_LOGS:
                // The data key is required but may hold null, e.g. a positional call with a null
                // value; then the core's one-argument postLogs is used instead of the one that
                // takes a string.
                processCommand(new String[]{"data"}, OVS_NOTIFY_POST_LOGS, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                ResultListener listener = new ResultListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(OVS_NOTIFY_POST_LOGS, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed() {
                                        VPNSDK.this.notify(OVS_NOTIFY_POST_LOGS, OVS_ERROR_CODES.OVS_ERR_WEB_API, null);
                                    }
                                };
                                if (params[0] == null) {
                                    sdkCore.postLogs(listener);
                                } else {
                                    sdkCore.postLogs((String) params[0], listener);
                                }
                                return null;
                            }
                        });
                break;
            case OVS_CMD_GET_LOGS:
                // Answers synchronously with the core's VPN log under data.
                processCommand(new String[]{}, OVS_NOTIFY_GET_LOGS, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK, toMap("data", sdkCore.getVPNLog()));
                            }
                        });
                break;
            case OVS_CMD_PAUSE:
                // status must be a Boolean: true pauses the core and false resumes it.
                processCommand(new String[]{"status"}, OVS_NOTIFY_PAUSE, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                boolean pause = (Boolean) params[0];
                                if (pause) {
                                    sdkCore.pauseSDK();
                                } else {
                                    sdkCore.resumeSDK();
                                }
                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                            }
                        });
                break;
            case OVS_CMD_CHANGE_PLAN:
                // type is required and passed to the core as a string; failure carries the core's
                // text under message.
                processCommand(new String[]{"type"}, OVS_NOTIFY_CHANGE_PLAN, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                String plan = (String) params[0];
                                sdkCore.changePlan(plan, new AddClientListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, toMap("message", err));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_CANCEL_PLAN:
                // type is optional. Absent, other and immediate go to the core, with null passed
                // when absent; any other value is rejected with an explanatory err text.
                processCommand(new String[]{"*type"}, OVS_NOTIFY_CANCEL_PLAN, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                String type = (String) params[0];
                                if (type == null || "other".equals(type) || "immediate".equals(type)) {
                                    sdkCore.cancelPlan(type, new AddClientListener() {
                                        @Override
                                        public void onSuccess() {
                                            VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                        }

                                        @Override
                                        public void onFailed(String err) {
                                            VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, toMap("err", err));
                                        }
                                    });
                                    return null;
                                } else {
                                    return new CommandResult(OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, toMap("err", "Type could be immediate or other"));
                                }
                            }
                        });
                break;
            case OVS_CMD_NEW_PRODUCT:
                // type is required; the reply comes from the core's listener.
                processCommand(new String[]{"type"}, OVS_NOTIFY_NEW_PRODUCT, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.newProduct((String) params[0], new AddClientListener() {
                                    @Override
                                    public void onSuccess() {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, toMap("message", err));
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_DISALLOW_PACKAGES:
                // packages must be one String and is passed unchanged; a JSON array would throw on
                // the cast.
                processCommand(new String[]{"packages"}, OVS_NOTIFY_DISALLOW_PACKAGES, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.setDisallowedPackages((String) params[0]);
                                return new CommandResult(OVS_ERROR_CODES.OVS_ERR_OK);
                            }
                        });
                break;
            case OVS_CMD_GET_PRODUCTS:
                // Success sends the product list as the payload; failure sends the core's message.
                processCommand(new String[]{}, OVS_NOTIFY_GET_PRODUCTS, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.getProducts(new ProductsListener() {
                                    @Override
                                    public void onFailed(String message) {
                                        Map<String, Object> res = new HashMap<>();
                                        res.put("message", message);
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, res);
                                    }

                                    @Override
                                    public void onSuccess(List<ProductInfo> products) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, products);
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_SET_ADBLOCK:
                // Success reports no data, even though the listener receives the adblock value.
                processCommand(new String[]{"adblock"}, OVS_NOTIFY_SET_ADBLOCK, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                String adblock = (String) params[0];
                                sdkCore.setAdblock(adblock, new AdblockListener() {
                                    @Override
                                    public void onSuccess(String adblock) {
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, null);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        Map<String, Object> res = new HashMap<>();
                                        res.put("message", err);
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, res);
                                    }
                                });
                                return null;
                            }
                        });
                break;
            case OVS_CMD_GET_ADBLOCK:
                // Success sends the core's value under adblock; failure sends the message.
                processCommand(new String[]{}, OVS_NOTIFY_GET_ADBLOCK, data,
                        new CommandProcessor() {
                            @Override
                            public CommandResult onRun(int code, Object[] params) {
                                sdkCore.getAdblock(new AdblockListener() {
                                    @Override
                                    public void onSuccess(String adblock) {
                                        Map<String, Object> res = new HashMap<>();
                                        res.put("adblock", adblock);
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_OK, res);
                                    }

                                    @Override
                                    public void onFailed(String err) {
                                        Map<String, Object> res = new HashMap<>();
                                        res.put("message", err);
                                        VPNSDK.this.notify(code, OVS_ERROR_CODES.OVS_ERR_WEB_API, res);
                                    }
                                });
                                return null;
                            }
                        });
                break;
        }
    } catch (Exception e){
        // Any runtime failure in a handler, such as a wrong cast or a null argument, lands here
        // and is reported under OVS_NOTIFY_UNKNOWN.
        notify(OVS_NOTIFY_UNKNOWN, OVS_ERROR_CODES.OVS_ERR_MISSING_PARAMS, null);
        e.printStackTrace();
    }
}

/**
 * Uses only mServerName: protocol ipsec, port "0", empty auth text and kill switch off.
 */
protected void startIKEv2() {
    sdkCore.connect(mServerName, "ipsec", "0", "", false, statusChangedListener);
}

/**
 * Uses mServerName and mServerPort with protocol ss2, empty auth text and kill switch off.
 */
protected void startShadowsocks() {
    sdkCore.connect(mServerName, "ss2", mServerPort, "", false, statusChangedListener);
}

/**
 * Uses mServerName and the fixed port "443" set by the connect handler.
 */
protected void startNP() {
    sdkCore.connect(mServerName, "np", mServerPort, "", false, statusChangedListener);
}

/**
 * Uses mServerName with port "0" and kill switch off.
 */
protected void startXR() {
    sdkCore.connect(mServerName, "xr", "0", "", false, statusChangedListener);
}

/**
 * The auth text is the public key, plus a space and the prefix when one is given; e.g. key K and
 * prefix P give "K P". pubKey must be non-null, since the StringBuilder constructor throws on
 * null.
 */
protected void startWireguard(String pubKey, String ipv6Prefix) {
    StringBuilder auth = new StringBuilder(pubKey);
    if (ipv6Prefix != null) {
        auth.append(" ");
        auth.append(ipv6Prefix);
    }
    sdkCore.connect(mServerName, "wg", mServerPort, auth.toString(), false, statusChangedListener);
}

/**
 * Reads the file at mVPNConfigPath into one string with the default charset and connects with the
 * stored empty server fields, passing the kill switch as on when mKillSwitch is 1. An IOException,
 * e.g. a missing file, is reported as connect failed with OVS_ERR_LOGIN_FAILED.
 */
protected void startVPNWithConfig() {
    try {
        FileInputStream fis = new FileInputStream(mVPNConfigPath);
        int size = fis.available();
        byte[] config = new byte[size];
        fis.read(config);
        fis.close();

        String cfg = new String(config);

        Log.d("VPNSDK", "Config read: " + cfg.length() + " chars");

        sdkCore.connect(mServerName, mServerProtocol, mServerPort, cfg, mKillSwitch == 1, statusChangedListener);

    } catch (IOException e) {
        e.printStackTrace();
        notify(OVS_NOTIFY_VPN_CONNECT_FAILED, OVS_ERROR_CODES.OVS_ERR_LOGIN_FAILED, null);
    }
}

/**
 * Builds a two-line config from mCipher: the default gives "cipher AES-256-GCM\nauth SHA512\n",
 * and BF-CBC gives its cipher line with auth SHA1. This text fills the same argument that
 * startVPNWithConfig fills with the whole file.
 */
protected void startVPN() {
    String cfg = "cipher " + mCipher + "\n";
    if ("BF-CBC".equals(mCipher)) {
        cfg += "auth SHA1\n";
    } else {
        cfg += "auth SHA512\n";
    }
    sdkCore.connect(mServerName, mServerProtocol, mServerPort, cfg, mKillSwitch == 1, statusChangedListener);
}

/**
 * instance is created in its static initializer, so this is true from class load onward and does
 * not show whether InitOVSCore has been called.
 */
protected static boolean isInitialized() {
    return instance != null;
}
}
