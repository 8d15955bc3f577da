// STAND-IN, not LibVLC: a JVM stand-in for org.videolan.android:libvlc-all 3.6.0 (see
// interfaces/AbstractVLCEvent). It plays nothing. It keeps the state the calls set (media, playing,
// time, length, volume, audio delay, tracks, aspect ratio) and, like LibVLC, delivers its events to
// the listener on the main thread: play() posts Playing, stop() posts Stopped.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {
    private final Vout vout = new Vout();
    private EventListener listener;
    private IMedia media;
    private boolean playing;
    private boolean released;
    private long time;
    private long length;
    private int volume = 100;
    private long audioDelay;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private TrackDescription[] audioTracks;
    private TrackDescription[] spuTracks;
    private String aspectRatio;

    /**
     * The libVLC argument is ignored and nothing native is created, unlike LibVLC, whose player is
     * built on the given instance.
     */
    public MediaPlayer(ILibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(IMedia media) {
        this.media = media;
    }

    public synchronized IMedia getMedia() {
        return media;
    }

    public void play() {
        playing = true;
        post(Event.Playing);
    }

    public void pause() {
        playing = false;
        post(Event.Paused);
    }

    public void stop() {
        playing = false;
        post(Event.Stopped);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return time;
    }

    public long setTime(long time) {
        this.time = time;
        return time;
    }

    /**
     * Returns only what setLength stored, 0 by default, whereas LibVLC reports the length of the
     * loaded media.
     */
    public long getLength() {
        return length;
    }

    /** Stand-in only: the length a real stream would report, in ms. */
    public void setLength(long length) {
        this.length = length;
    }

    public float getPosition() {
        return length > 0 ? (float) time / length : 0f;
    }

    public void setPosition(float position) {
        if (length > 0 && position >= 0f && position <= 1f) {
            time = (long) (position * length);
        }
    }

    public int getVolume() {
        return volume;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public long getAudioDelay() {
        return audioDelay;
    }

    public boolean setAudioDelay(long delay) {
        audioDelay = delay;
        return true;
    }

    public int getAudioTracksCount() {
        return audioTracks == null ? 0 : audioTracks.length;
    }

    public TrackDescription[] getAudioTracks() {
        return audioTracks;
    }

    /** Stand-in only: the audio tracks a real stream would report (null = none). */
    public void setAudioTracks(TrackDescription[] tracks) {
        audioTracks = tracks;
        audioTrack = tracks == null || tracks.length == 0 ? -1 : tracks[0].id;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public int getSpuTracksCount() {
        return spuTracks == null ? 0 : spuTracks.length;
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks;
    }

    /** Stand-in only: the subtitle tracks a real stream would report (null = none). */
    public void setSpuTracks(TrackDescription[] tracks) {
        spuTracks = tracks;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public final void release() {
        released = true;
        playing = false;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    /** Stand-in only: delivers an event of this type to the listener now, on the calling thread. */
    public void fireEvent(int type) {
        EventListener l = listener;
        if (l != null && !released) {
            l.onEvent(new Event(type));
        }
    }

    private void post(final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fireEvent(type);
            }
        });
    }

    public static class Event extends AbstractVLCEvent {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;

        protected Event(int type) {
            super(type);
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<MediaPlayer.Event> {
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        /** Public here (package-private in LibVLC) so tests can describe a stream's tracks. */
        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<Callback>();
        private SurfaceView view;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            view = videoSurfaceView;
        }

        /**
         * Only sets a flag: unlike LibVLC, it creates no surfaces and never calls the added
         * callbacks' onSurfacesCreated.
         */
        @Override
        public void attachViews() {
            attached = true;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            attached = true;
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        /**
         * The size is ignored here, while LibVLC uses it to fit the video to the window.
         */
        @Override
        public void setWindowSize(int width, int height) {
        }
    }
}
