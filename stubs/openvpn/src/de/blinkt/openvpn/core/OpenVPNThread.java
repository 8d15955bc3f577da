// STAND-IN: not the de.blinkt.openvpn library (not available). There is no tunnel to stop;
// stop() only reports DISCONNECTED as the real library does.
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public OpenVPNThread() {
    }

    public void stop() {
        OpenVPNService.report("DISCONNECTED");
    }
}
