// STAND-IN, not LibVLC: see AbstractVLCEvent. Only what the players call.
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC {
    Context getAppContext();
}
