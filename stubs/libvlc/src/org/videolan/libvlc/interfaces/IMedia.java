// STAND-IN, not LibVLC: see AbstractVLCEvent. Only what the players call.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia {
    Uri getUri();

    void setHWDecoderEnabled(boolean enabled, boolean force);

    void addOption(String option);
}
