// STAND-IN, not LibVLC: a JVM stand-in for org.videolan.android:libvlc-all 3.6.0, whose native
// libraries cannot load on the JVM. It is put before the real jar on the test class path only,
// and holds just the members the players call, with the same signatures. It plays nothing.
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
    public final int type;

    public AbstractVLCEvent(int type) {
        this.type = type;
    }

    public void release() {
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
