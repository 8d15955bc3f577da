// STAND-IN, not LibVLC: a JVM stand-in for org.videolan.android:libvlc-all 3.6.0 (see
// interfaces/AbstractVLCEvent). It loads no native library; it keeps the options it was given.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    private final Context context;
    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public LibVLC(Context context) {
        this(context, null);
    }

    @Override
    public Context getAppContext() {
        return context;
    }

    /** Stand-in only: the options passed to the constructor. */
    public List<String> getOptions() {
        return options;
    }

    public final void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
