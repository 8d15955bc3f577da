// STAND-IN: not the de.blinkt.openvpn library (not available). No tunnel is ever opened; it only
// reports connection states the way the real service does, through the LocalBroadcast
// "connectionState" with the String extra "state".
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {

    private OpenVpnApi() {
    }

    /**
     * Reports WAIT, AUTH and then CONNECTED for a non-blank config (nothing is connected), or
     * DISCONNECTED for a blank one. user/pass may be null.
     */
    public static void startVpn(Context context, String ovpnConfig, String user, String pass) throws RemoteException {
        OpenVPNService.setContext(context);
        if (ovpnConfig == null || ovpnConfig.trim().length() == 0) {
            OpenVPNService.report("DISCONNECTED");
            return;
        }
        OpenVPNService.report("WAIT");
        OpenVPNService.report("AUTH");
        OpenVPNService.report("CONNECTED");
    }
}
