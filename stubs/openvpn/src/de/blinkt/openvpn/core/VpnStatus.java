// STAND-IN: not the de.blinkt.openvpn library (not available). Keeps no log.
package de.blinkt.openvpn.core;

import java.io.File;

public class VpnStatus {

    private VpnStatus() {
    }

    public static void initLogCache(File cacheDir) {
    }
}
