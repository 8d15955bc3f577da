// STAND-IN, not LibVLC: a JVM stand-in for org.videolan.android:libvlc-all 3.6.0 (see
// interfaces/AbstractVLCEvent). It opens nothing; it keeps the URI, options and decoder choice.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    private final Uri uri;
    private final List<String> options = new ArrayList<String>();
    private boolean hwDecoderEnabled;

    public Media(ILibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Media(ILibVLC libVLC, String path) {
        this(libVLC, Uri.parse(path));
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hwDecoderEnabled = enabled;
    }

    @Override
    public void addOption(String option) {
        options.add(option);
    }

    /** Stand-in only: the options added with addOption. */
    public List<String> getOptions() {
        return options;
    }

    /** Stand-in only: the last setHWDecoderEnabled value. */
    public boolean isHWDecoderEnabled() {
        return hwDecoderEnabled;
    }

    public void release() {
    }
}
