// STAND-IN: not the de.blinkt.openvpn library (not available). A plain class holding the last
// reported state; it runs no service and opens no tunnel.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpenVPNService {

    private static final String DEFAULT_STATUS = "DISCONNECTED";
    private static String status = DEFAULT_STATUS;
    private static Context appContext;

    public OpenVPNService() {
    }

    public static String getStatus() {
        return status;
    }

    public static void setDefaultStatus() {
        status = DEFAULT_STATUS;
    }

    /** Context used for the "connectionState" broadcasts (stand-in only). */
    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Records the state and sends it as LocalBroadcast "connectionState" with extra "state". */
    public static void report(String state) {
        status = state;
        if (appContext != null) {
            Intent intent = new Intent("connectionState");
            intent.putExtra("state", state);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        }
    }
}
