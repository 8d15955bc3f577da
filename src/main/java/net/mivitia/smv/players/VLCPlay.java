/*
 * Plays a movie or other typed stream full screen through LibVLC on a SurfaceView and turns remote
 * keys and touches into player adjustments. onCreate reads the account, stream identifiers,
 * hardware flag and resume position from the intent, and reads the hardware-decoding config item.
 * onResume builds the stream URL and calls createPlayer; onPause and onDestroy call releasePlayer,
 * which frees the LibVLC objects and posts the last playback time through a ContentLoader.
 * MyPlayerListener seeks to the resume point once playback starts and releases the player at the
 * end or on error. dispatchKeyEvent, long presses and the settings dialog share fields such as
 * volume, audioDelay and currentSPUTrack to change volume, delay, subtitles, audio track and
 * aspect ratio.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import nebula.eso.v8.R;

import net.mivitia.smv.utility.Constants;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.AudioDelayDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.PlayerController;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

@SuppressWarnings("all")
public class VLCPlay extends AppCompatActivity implements IVLCVout.Callback, AsyncResponse {

    /**
     * Log tag used by MyPlayerListener for end-of-media and error messages.
     */
    public final static String TAG = "*****";
    /**
     * Video dimensions last passed to setSize; releasePlayer zeroes both, and
     * onConfigurationChanged feeds them back into setSize.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Live LibVLC instance; null means no player exists, and releasePlayer returns at once in that
     * case.
     */
    private LibVLC libvlc;
    private SurfaceView mSurface;
    /**
     * Surface holder of the video view; releasePlayer clears it and setSize returns early while it
     * is null.
     */
    private SurfaceHolder holder;
    /**
     * Player built by createPlayer and read by the key, touch and dialog handlers; releasePlayer
     * frees it but leaves the reference set.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Audio delay that the delay dialog shows and steps; seeded from the player right after play()
     * and changed by 1000 per key press in changeAudioDelay.
     */
    private long audioDelay = 0;
    private AlertDialog dialog;
    /**
     * Player volume kept in 0..100 by the DPAD up/down handlers in steps of 1, and reapplied to
     * each new player in createPlayer.
     */
    private int volume = 50;
    private int audioTracks = 0;
    private int currentAudioTrack = 0;
    /**
     * Id of the active subtitle track; both subtitle cycles (long press and play/pause key) step
     * from it to the next id.
     */
    private int currentSPUTrack = 0;
    /**
     * X and Y of the last ACTION_DOWN on the surface, read by the long-click listener to pick an
     * action by screen region.
     */
    private float lastTouchDownXY[] = new float[2];
    /**
     * Half the display size in pixels, used as the midpoints that split the surface into
     * long-press regions.
     */
    private int screenWidth;
    private int screenHeight;
    private PlayerController controller;
    /**
     * Resume time from the intent, passed to setTime on the first Playing event and then set to
     * null so it is applied once.
     */
    public Long previousKnownLocation;
    private String streamId;
    private String extension;
    private String type;
    private VodInfo vodInfo;
    private VolumeDialog volumeDialog;
    private AudioDelayDialog audiodelayDialog;
    private UserAccount user;
    private Context context;
    /**
     * Hardware-decoding request from the intent's "usehw" extra; either this or VLC_HW equal to
     * "any" enables hardware decoding.
     */
    private boolean USEHW = false;
    /**
     * Config value read in onCreate; compared case-insensitively with "any" in createPlayer.
     */
    private String VLC_HW;

    /**
     * Listener created with this activity, held inside it only through a WeakReference.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    public VLCPlay() {
        super();
    }

    /**
     * Reapplies the immersive full-screen flags that onCreate sets, plus keep-screen-on, so each
     * handler that shows the controller also hides system bars that have come back.
     */
    private void rehideSystemMenu() {
        View decorView = getWindow().getDecorView();
        // Hide the system bars.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stores the video size and, when the surface is ready, sizes the holder and VLC output window
     * to the decor view. A product of at most 1 (for example 0x0 after releasePlayer) returns
     * right after storing.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mVideoWidth * mVideoHeight <= 1)
            return;
        if (holder == null || mSurface == null)
            return;
        int w;
        int h;
        w = getWindow().getDecorView().getWidth();
        h = getWindow().getDecorView().getHeight();
        boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        // Swaps the decor width and height when they disagree with the orientation; for example
        // 1920x1080 reported while portrait becomes w=1080, h=1920.
        if (w > h && portrait || w < h && !portrait) {
            int i = w;
            w = h;
            h = i;
        }
        float imageAspectRatio, surfaceAspectRatio;
        imageAspectRatio = (float) mVideoWidth / mVideoHeight;
        surfaceAspectRatio = (float) w / h;
        int symbol = surfaceAspectRatio < imageAspectRatio ? -1 : surfaceAspectRatio == imageAspectRatio ? 0 : 1;
        // Both the holder and the VLC window take the decor view's current size as read here, not
        // the swapped w and h.
        holder.setFixedSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
        mMediaPlayer.getVLCVout().setWindowSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
    }

    /**
     * Builds a fresh LibVLC, player and media for url and starts playback. releasePlayer runs
     * first so only one player lives at a time and the previous position is posted before it is
     * replaced.
     */
    private void createPlayer(String url) {
        releasePlayer();
        try {
            // Create LibVLC
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("-vvv");                    // verbose logging
            // Global caching of 60000 for network and files; the software-decoding branch below
            // overrides the network value per media.
            options.add("--network-caching=60000");
            options.add("--file-caching=60000");
            options.add("--clock-jitter=10000");
            options.add("--cr-average=10000");
            options.add("--mkv-use-dummy");
            options.add("--mkv-seek-percent");
            options.add("--audio-time-stretch");
            // The hardware branch adds any-codec hardware decoding with a single decoder thread;
            // it is taken when the config says "any" or the intent set usehw.
            if ((VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) || USEHW) {
                Log.d("VLCHW", "USING VLC HARDWARE ACCELLERATION");
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            }
            options.add("--no-gnutls-system-trust");

            // Options apply to this LibVLC instance only; a new instance is made on every
            // createPlayer call.
            libvlc = new LibVLC(this, options);
            holder = mSurface.getHolder();
            holder.setKeepScreenOn(true);

            // Create media player
            mMediaPlayer = new MediaPlayer(libvlc);
            // Events go to MyPlayerListener, which handles resume seeking, end of media and
            // errors.
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();

            // The layout params and the VLC window size both take the full display size in pixels
            // from the metrics above.
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;

            final IVLCVout vout = mMediaPlayer.getVLCVout();

            // The view and window size are set and the callback added before attachViews, so
            // output starts with these values.
            vout.setVideoView(mSurface);
            vout.setWindowSize(lp.width, lp.height);

            vout.addCallback(this);
            vout.attachViews();

            // Spaces become %20 before parsing, e.g. "My Movie.mkv" becomes "My%20Movie.mkv", so
            // Uri.parse gets a valid path.
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "%20");
            }

            // The full URL carries the account credentials, so only the last segment is logged
            Log.d("Media", String.valueOf(Uri.parse(url).getLastPathSegment()));
            Media m = new Media(libvlc, Uri.parse(url));
            // Per-media decoder choice mirrors the global options; the software branch also forces
            // avcodec-hw=none and lowers network caching to 10000.
            if ((VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) || USEHW) {
                Log.d("VLCHW", "USING VLC HARDWARE ACCELLERATION");
                m.setHWDecoderEnabled(true, true);
            } else {
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }
            m.addOption(":no-gnutls-system-trust");

            mMediaPlayer.setMedia(m);
            // The local Media reference is released once the player holds the media.
            m.release();
            mMediaPlayer.play();
            // Volume is set after play() from the field, so the level chosen earlier in this
            // activity carries over to the rebuilt player.
            mMediaPlayer.setVolume(volume);

            // Seeds the delay and subtitle fields that changeAudioDelay and both subtitle cycles
            // step from.
            audioDelay = mMediaPlayer.getAudioDelay();
            currentSPUTrack = mMediaPlayer.getSpuTrack();

            // The controller gets both the activity and the player, and is anchored to the
            // surface's parent view.
            controller = new PlayerController(this);
            controller.setVLC(this);
            controller.setMediaPlayer(mMediaPlayer);

            controller.setAnchorView(((ViewGroup) (findViewById(R.id.surface)).getParent()));

            // A click on the surface shows the controller for 10000 and hides the system bars
            // again.
            findViewById(R.id.surface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rehideSystemMenu();
                    controller.show(10000);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.cToast("Error creating player!", VLCPlay.this, context, Toast.LENGTH_SHORT);
        }

        // On the root view only DPAD_CENTER is handled, showing the controller; other keys return
        // false and continue.
        mSurface.getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean returnValue = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    rehideSystemMenu();
                    controller.show(10000);
                    returnValue = true;
                }
                return returnValue;
            }
        });

        // Consumes every touch on the root view by returning true, showing the controller on each
        // ACTION_DOWN.
        mSurface.getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    rehideSystemMenu();
                    controller.show(10000);
                }
                return true;
            }
        });
    }

    /**
     * Stops and frees the player and LibVLC, then posts the last playback time to the server. The
     * null check on libvlc makes repeat calls, such as EndReached followed by onPause, return
     * without doing anything.
     */
    private void releasePlayer() {
        if (libvlc == null)
            return;
        // The time is read first, while the player is still live, and later handed to the position
        // request.
        long lastKnownLocation = mMediaPlayer.getTime();
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        // The callback is removed and views detached before the player and LibVLC are released.
        vout.detachViews();
        holder = null;
        mMediaPlayer.release();
        libvlc.release();
        libvlc = null;

        // Zeroed sizes make setSize return early until new dimensions arrive.
        mVideoWidth = 0;
        mVideoHeight = 0;

        // Posts the time as a "movie" position for vodInfo; any exception from building or
        // starting the task is ignored so release still completes.
        try {
            ContentLoader psTask = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.SET_STREAM_POSITION, -1);
            psTask.setPositionInformation(lastKnownLocation, "movie", vodInfo);
            psTask.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Passes the stored video size back through setSize, which does nothing unless the product of
     * width and height exceeds 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Applies the same immersive flags and keep-screen-on that rehideSystemMenu later
        // reapplies.
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface);
        context = this;

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();

        // Reads the account, movie info and stream identifiers that onResume formats into the URL.
        user = intent.getParcelableExtra("user");
        vodInfo = intent.getParcelableExtra("vodinfo");
        streamId = intent.getStringExtra("streamid");
        extension = intent.getStringExtra("extension");
        // If either the stream id or the extension is missing, both are taken from the "original"
        // extras together.
        if (streamId == null || extension == null) {
            streamId = intent.getStringExtra("originalstreamid");
            extension = intent.getStringExtra("originalextension");
        }

        type = intent.getStringExtra("type");

        // USEHW changes only when the extra is present; otherwise it stays false.
        if (intent.hasExtra("usehw")) {
            USEHW = intent.getBooleanExtra("usehw", false);
        }

        // Missing extra yields 0; the Playing handler seeks only for values above 0, so 0 means
        // start from the beginning.
        try {
            previousKnownLocation = intent.getLongExtra("lastknownposition", 0);
        } catch (Exception npe) {
            previousKnownLocation = null;
        }

        mSurface = (SurfaceView) findViewById(R.id.surface);
        holder = mSurface.getHolder();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Midpoints for the long-press regions; a 1920x1080 display gives 960 and 540.
        screenWidth = dm.widthPixels / 2;
        screenHeight = dm.heightPixels / 2;

        // Records the touch-down point and returns false so the click and long-click listeners
        // still receive the gesture.
        findViewById(R.id.surface).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastTouchDownXY[0] = event.getX();
                    lastTouchDownXY[1] = event.getY();
                }
                return false;
            }
        });

        // Long press picks an action by where the finger went down: left half cycles subtitles,
        // right-bottom cycles audio, right-top cycles aspect ratio. With midpoints 960 and 540, a
        // press at (1500, 800) calls cycleAudio.
        findViewById(R.id.surface).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Walks the subtitle list until the current id, then sets the following entry; if
                // the current id is last it wraps to the first entry, and if it is absent nothing
                // changes.
                if (lastTouchDownXY[0] < screenWidth) {
                    MediaPlayer.TrackDescription[] spuTracks = mMediaPlayer.getSpuTracks();
                    if (spuTracks != null) {
                        boolean found = false;
                        boolean changed = false;
                        for (MediaPlayer.TrackDescription trackDescription : spuTracks) {
                            if (found) {
                                mMediaPlayer.setSpuTrack(trackDescription.id);
                                currentSPUTrack = trackDescription.id;
                                UiUtils.cToast(String.format("Subtitles changed to [%s]", trackDescription.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                                changed = true;
                                found = false;
                                break;
                            }
                            if (currentSPUTrack == trackDescription.id) {
                                found = true;
                            }
                            Log.println(Log.INFO, "*******TAG********", String.format("[%s] [%s]", trackDescription.id, trackDescription.name));
                        }
                        // Reached only when the current id was the last entry, so selection wraps
                        // to index 0.
                        if (found && !changed) {
                            currentSPUTrack = spuTracks[0].id;
                            mMediaPlayer.setSpuTrack(currentSPUTrack);
                            UiUtils.cToast(String.format("Subtitles changed to [%s]", spuTracks[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    if (lastTouchDownXY[1] > screenHeight) {
                        cycleAudio();
                    } else {
                        changeAspectRatio();
                    }
                }
                return true;
            }
        });
        // The hardware config is read here, before onResume calls createPlayer, which reads
        // VLC_HW.
        DatabaseManager configReader = new DatabaseManager();
        configReader.setUser(user);
        VLC_HW = configReader.retrieveConfigItem(Constants.VLC_HW);
    }

    /**
     * Rebuilds the player on every resume. With no type the URL is
     * base/movie/USER/PASS/streamid.ext from vodInfo; with type "series", streamId "42" and
     * extension "mkv" it is base/series/USER/PASS/42.mkv.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (type == null) {
            createPlayer(String.format("%s/movie/%s/%s/%s.%s",
                    user.getURLAndPort(), user.getUsername(), user.getPassword(), vodInfo.getStream_id(), vodInfo.getContainer_extension()));
        } else {
            createPlayer(String.format("%s/%s/%s/%s/%s.%s",
                    user.getURLAndPort(), type, user.getUsername(), user.getPassword(), streamId, extension));
        }
    }

    /**
     * Releasing here frees the decoder and posts the playback time whenever the activity leaves
     * the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    /**
     * releasePlayer returns early when onPause or an end event already released the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Surface creation and destruction need no handling; sizing happens in createPlayer and
     * setSize.
     */
    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {

    }

    /**
     * Results delivered through AsyncResponse, including those of the position request, are
     * ignored.
     */
    @Override
    public void processFinish(String output, String tag) {
    }

    @Override
    public void processFinish(LinkedList output) {
        //No Action
    }

    /**
     * Receives LibVLC player events and forwards them to the activity through a WeakReference, so
     * the listener does not hold the activity in memory.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VLCPlay> mOwner;

        public MyPlayerListener(VLCPlay owner) {
            mOwner = new WeakReference<VLCPlay>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VLCPlay player = mOwner.get();

            switch (event.type) {
                // End of media releases the player, which also posts the final position.
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    break;
                // On the first Playing event with a resume time above 0, seeks by time and by
                // fraction of length, e.g. 600000 of 6000000 gives 0.1, then clears the field so
                // later Playing events do not jump back.
                case MediaPlayer.Event.Playing:
                    if (player.previousKnownLocation != null && player.previousKnownLocation > 0) {
                        player.mMediaPlayer.setTime(player.previousKnownLocation);
                        player.mMediaPlayer.setPosition((float) player.previousKnownLocation / player.mMediaPlayer.getLength());
                        player.previousKnownLocation = null;
                    }
                    break;
                // An error releases the player, which also posts the last position.
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error, re-try");
                    player.releasePlayer();
                    break;
            }
        }
    }

    /**
     * MediaController adapter over the VLC player, working in int milliseconds converted from the
     * player's long length and float position.
     */
    private MediaController.MediaPlayerControl playerInterface = new MediaController.MediaPlayerControl() {
        @Override
        public void start() {
            mMediaPlayer.play();
        }

        @Override
        public void pause() {
            mMediaPlayer.pause();
        }

        @Override
        public int getDuration() {
            return (int) mMediaPlayer.getLength();
        }

        @Override
        public int getCurrentPosition() {
            // Position is the fraction times the length, e.g. 0.25 of 7200000 gives 1800000.
            return (int) (mMediaPlayer.getPosition() * getDuration());
        }

        @Override
        public void seekTo(int pos) {
            // Inverse of getCurrentPosition: the target time divided by the length gives the
            // fraction to set.
            mMediaPlayer.setPosition((float) pos / getDuration());
        }

        @Override
        public boolean isPlaying() {
            return mMediaPlayer.isPlaying();
        }

        // Buffering and audio session are not tracked, so both report 0.
        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    };

    /**
     * Steps the aspect ratio through Default, 16:9, 4:3, 1:1, 16:10, 21:1, 35:1, 39:1, 5:4 and
     * back to Default, toasting each choice. A null ratio becomes "Default" and any value outside
     * the cycle jumps to "16:9".
     */
    private void changeAspectRatio(){
        if (mMediaPlayer.getAspectRatio() == null) {
            mMediaPlayer.setAspectRatio("Default");
            UiUtils.cToast(String.format("Aspect ratio [%s]", "Default"), VLCPlay.this, context, Toast.LENGTH_SHORT);
            return;
        }
        switch (mMediaPlayer.getAspectRatio()) {
            case "Default":
                mMediaPlayer.setAspectRatio("16:9");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "16:9"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "16:9":
                mMediaPlayer.setAspectRatio("4:3");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "4:3"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "4:3":
                mMediaPlayer.setAspectRatio("1:1");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "1:1"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "1:1":
                mMediaPlayer.setAspectRatio("16:10");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "16:10"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "16:10":
                mMediaPlayer.setAspectRatio("21:1");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "21:1"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "21:1":
                mMediaPlayer.setAspectRatio("35:1");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "35:1"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "35:1":
                mMediaPlayer.setAspectRatio("39:1");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "39:1"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "39:1":
                mMediaPlayer.setAspectRatio("5:4");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "5:4"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            case "5:4":
                mMediaPlayer.setAspectRatio("Default");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "Default"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
            default:
                mMediaPlayer.setAspectRatio("16:9");
                UiUtils.cToast(String.format("Aspect ratio [%s]", "16:9"), VLCPlay.this, context, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Opens a settings dialog with spinners for aspect ratio, audio delay, audio track and
     * subtitles, preselected from the player's current values; Apply hands the selections to
     * setPlayerFromAlertDialog. Returns without a dialog when the player is not playing.
     */
    public void showSettingsAlertDialog() {

        if (!mMediaPlayer.isPlaying()) return;

        LayoutInflater li;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(VLCPlay.this, R.style.AlertDialogTheme);
        li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mView = li.inflate(R.layout.player_settings, null);
        mBuilder.setView(mView);
        dialog = mBuilder.create();

        final Button cancel = (Button) mView.findViewById(R.id.btn_cancel);
        final Button apply = (Button) mView.findViewById(R.id.btn_apply);
        final Spinner spinner3 = (Spinner) mView.findViewById(R.id.subtitles);
        final Spinner spinner_aspect_ratio = (Spinner) mView.findViewById(R.id.aspect_ratio);
        final Spinner spinner_audio_delay = (Spinner) mView.findViewById(R.id.audio_delay);
        final Spinner spinner_audio_track = (Spinner) mView.findViewById(R.id.audio_track);

        cancel.setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        apply.setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        // Cancel closes the dialog, clears the field and returns focus to the surface so the
        // activity's key handling resumes.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                dialog.dismiss();
                dialog = null;
                findViewById(R.id.surface).requestFocus();
            }
        });

        cancel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean returnValue = false;
                // The dialog closes only on ACTION_UP so one press acts once, yet both down and up
                // are consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.hide();
                        dialog.dismiss();
                        dialog = null;
                        findViewById(R.id.surface).requestFocus();
                    }
                    returnValue = true;
                }
                // DPAD_UP focuses the first focusable spinner in the order subtitles, aspect
                // ratio, audio track, falling back to audio delay; subtitles is skipped when it
                // was made unfocusable for lack of tracks.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (spinner3.isFocusable()) {
                        spinner3.requestFocus();
                    } else
                    if (spinner_aspect_ratio.isFocusable()) {
                        spinner_aspect_ratio.requestFocus();
                    } else {
                        if (spinner_audio_track.isFocusable()) {
                            spinner_audio_track.requestFocus();
                        } else {
                            spinner_audio_delay.requestFocus();
                        }
                    }
                    returnValue = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    apply.requestFocus();
                    returnValue = true;
                }
                return returnValue;
            }
        });

        apply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean returnValue = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if(event.getAction() == KeyEvent.ACTION_UP) {
                        // Reads the four selections the same way as the Apply click handler before
                        // applying and closing.
                        Spinner spinner1 = (Spinner) mView.findViewById(R.id.aspect_ratio);
                        Spinner spinner2 = (Spinner) mView.findViewById(R.id.audio_track);
                        Spinner spinner3 = (Spinner) mView.findViewById(R.id.subtitles);
                        Spinner spinner4 = (Spinner) mView.findViewById(R.id.audio_delay);
                        String aspectRatioSelected = (String) spinner1.getSelectedItem();
                        String audioTrackSelected = (String) spinner2.getSelectedItem();
                        String subtitleSelected = (String) spinner3.getSelectedItem();
                        String delaySelected = (String) spinner4.getSelectedItem();
                        setPlayerFromAlertDialog(aspectRatioSelected, audioTrackSelected, subtitleSelected, delaySelected);
                        dialog.hide();
                        dialog.dismiss();
                        dialog = null;
                        findViewById(R.id.surface).requestFocus();
                    }
                    returnValue = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (spinner3.isFocusable()) {
                        spinner3.requestFocus();
                    } else
                    if (spinner_aspect_ratio.isFocusable()) {
                        spinner_aspect_ratio.requestFocus();
                    } else {
                        if (spinner_audio_track.isFocusable()) {
                            spinner_audio_track.requestFocus();
                        } else {
                            spinner_audio_delay.requestFocus();
                        }
                    }
                    returnValue = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    cancel.requestFocus();
                    returnValue = true;
                }
                return returnValue;
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spinner spinner1 = (Spinner) mView.findViewById(R.id.aspect_ratio);
                Spinner spinner2 = (Spinner) mView.findViewById(R.id.audio_track);
                Spinner spinner3 = (Spinner) mView.findViewById(R.id.subtitles);
                Spinner spinner4 = (Spinner) mView.findViewById(R.id.audio_delay);
                String aspectRatioSelected = (String) spinner1.getSelectedItem();
                String audioTrackSelected = (String) spinner2.getSelectedItem();
                String subtitleSelected = (String) spinner3.getSelectedItem();
                String delaySelected = (String) spinner4.getSelectedItem();
                setPlayerFromAlertDialog(aspectRatioSelected, audioTrackSelected, subtitleSelected, delaySelected);
                dialog.hide();
                dialog.dismiss();
                dialog = null;
                findViewById(R.id.surface).requestFocus();
            }
        });

        //Aspect Ratio
        List<String> list = new ArrayList<String>();
        // Only six ratios are offered, fewer than changeAspectRatio cycles through, so a ratio
        // such as "21:1" finds no match and the spinner stays on "Default".
        list.add("Default");
        list.add("1:1");
        list.add("4:3");
        list.add("5:4");
        list.add("16:9");
        list.add("16:10");

        final String aspectRatio = mMediaPlayer.getAspectRatio();

        ArrayAdapter<String> aspectRatios = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        aspectRatios.setDropDownViewResource(R.layout.simple_spinner);
        spinner_aspect_ratio.setAdapter(aspectRatios);

        // Selects the entry equal to the player's current ratio; a null ratio leaves index 0.
        if (aspectRatio != null) {
            int counter = 0;
            for (String aspectRatioItem : list) {
                if (aspectRatio.equals(aspectRatioItem)) {
                    spinner_aspect_ratio.setSelection(counter);
                    break;
                } else {
                    counter++;
                }
            }
        }

        //Delay
        List<String> listDelay = new ArrayList<String>();
        // "Default" followed by -20 through 20 gives 42 entries; a current delay of 0 formats as
        // "0" and selects index 21, while a value outside the range leaves index 0.
        listDelay.add("Default");

        for (int i = -20; i <= 20; i++) {
            listDelay.add(String.format("%1$s", i));
        }

        ArrayAdapter<String> delays = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listDelay);
        delays.setDropDownViewResource(R.layout.simple_spinner);
        spinner_audio_delay.setAdapter(delays);

        String currentAudioDelay = String.format("%1$s", mMediaPlayer.getAudioDelay());

        int counter = 0;
        for (String delayItem : listDelay) {
            if (currentAudioDelay.equals(delayItem)) {
                spinner_audio_delay.setSelection(counter);
                break;
            } else {
                counter++;
            }
        }

        //Audio Tracks
        MediaPlayer.TrackDescription[] audioTracks = mMediaPlayer.getAudioTracks();
        // Entries read "name [id]" so the id can be matched here and parsed back out in
        // setPlayerFromAlertDialog.
        List<String> listAudioTracks = new ArrayList<String>();

        if (audioTracks != null) {
            for (MediaPlayer.TrackDescription description : audioTracks) {
                listAudioTracks.add(String.format("%1$s [%2$s]", description.name, description.id));
            }
        }

        ArrayAdapter<String> audioTracklist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listAudioTracks);
        audioTracklist.setDropDownViewResource(R.layout.simple_spinner);
        spinner_audio_track.setAdapter(audioTracklist);

        try {
            // Matches on the bracketed id, so current id 2 selects "English [2]"; the closing
            // bracket keeps "[1]" from matching "[12]".
            String currentAudiTrackDescription = String.format("[%1$s]", mMediaPlayer.getAudioTrack());
            counter = 0;
            for (String audioTrackItem : listAudioTracks) {
                if (audioTrackItem.contains(currentAudiTrackDescription)) {
                    spinner_audio_track.setSelection(counter);
                    break;
                } else {
                    counter++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Subtitles
        List<String> spu_list = new ArrayList<String>();

        MediaPlayer.TrackDescription[] tracks = mMediaPlayer.getSpuTracks();

        // With no subtitle tracks the spinner gets no adapter and is made unfocusable; its
        // selection is then null, which setPlayerFromAlertDialog skips.
        if (tracks == null) {
            spinner3.setEnabled(false);
            spinner3.setFocusable(false);
            spinner3.setClickable(false);
        } else {
            for (MediaPlayer.TrackDescription description : tracks) {
                spu_list.add(String.format("%1$s [%2$s]", description.name, description.id));
            }

            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(VLCPlay.this, android.R.layout.simple_spinner_item, spu_list);
            adapter3.setDropDownViewResource(R.layout.simple_spinner);
            spinner3.setAdapter(adapter3);
        }

        final TextInputLayout spinnerAspectRationLayout = (TextInputLayout) mView.findViewById(R.id.aspect_ratio_layout);
        // Each spinner's layout gets a highlight background while the spinner has focus and none
        // otherwise, making remote focus visible.
        spinner_aspect_ratio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    spinnerAspectRationLayout.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                } else {
                    spinnerAspectRationLayout.setBackground(null);
                }
            }
        });


        final TextInputLayout spinnerAudioDelayLayout = (TextInputLayout) mView.findViewById(R.id.audioDelay_layout);
        spinner_audio_delay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    spinnerAudioDelayLayout.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                } else {
                    spinnerAudioDelayLayout.setBackground(null);
                }
            }
        });

        final TextInputLayout spinnerAudioTrackLayout = (TextInputLayout) mView.findViewById(R.id.audio_track_layout);
        spinner_audio_track.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    spinnerAudioTrackLayout.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                } else {
                    spinnerAudioTrackLayout.setBackground(null);
                }
            }
        });

        final TextInputLayout spinnerSubtitlesLayout = (TextInputLayout) mView.findViewById(R.id.subtitles_layout);
        spinner3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    spinnerSubtitlesLayout.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                } else {
                    spinnerSubtitlesLayout.setBackground(null);
                }
            }
        });

        // On show, focus goes to the audio delay spinner, made focusable in touch mode too.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Spinner spinner = (Spinner) mView.findViewById(R.id.audio_delay);
                spinner.setFocusable(true);
                spinner.setFocusableInTouchMode(true);
                spinner.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Applies each dialog selection only when it differs from the player's current value. Track
     * ids are parsed from the text between the last '[' and the following ']', so "Commentary [3]"
     * gives 3; each parse failure is logged and that setting left as it was.
     */
    private void setPlayerFromAlertDialog(String aspectRatioSelected, String audioTrackSelected, String subtitleSelected, String delaySelected) {
        String aspectRatio = mMediaPlayer.getAspectRatio();
        // A null current ratio counts as "Default", so choosing "Default" then makes no call;
        // otherwise a case-insensitive mismatch sets the chosen ratio.
        if (aspectRatio == null && !aspectRatioSelected.equalsIgnoreCase("Default")
        || aspectRatio != null && !aspectRatio.equalsIgnoreCase(aspectRatioSelected)) {
            mMediaPlayer.setAspectRatio(aspectRatioSelected);
        }

        try {
            int audioTrack = mMediaPlayer.getAudioTrack();
            String newAudioTrackId = audioTrackSelected.substring(audioTrackSelected.lastIndexOf("[")+1);
            newAudioTrackId = newAudioTrackId.substring(0, newAudioTrackId.indexOf("]"));
            int audioTrackToSet = Integer.parseInt(newAudioTrackId);
            if (audioTrackToSet != audioTrack) {
                mMediaPlayer.setAudioTrack(audioTrackToSet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (subtitleSelected != null) {
            try {
                int spuTrack = mMediaPlayer.getSpuTrack();
                String newContrackId = subtitleSelected.substring(subtitleSelected.lastIndexOf("[")+1);
                newContrackId = newContrackId.substring(0, newContrackId.indexOf("]"));
                int spuTrackToSet = Integer.parseInt(newContrackId);
                if (spuTrackToSet != spuTrack) {
                    mMediaPlayer.setSpuTrack(spuTrackToSet);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            long delay = mMediaPlayer.getAudioDelay();
            // Selecting "Default" makes parseLong throw, which is caught, leaving the delay
            // unchanged; a number is passed to setAudioDelay as is.
            long delayToSet = Long.parseLong(delaySelected);
            if (delay != delayToSet) {
                mMediaPlayer.setAudioDelay(delayToSet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches to the audio track after the current one in the player's list, wrapping to the
     * first; e.g. ids [1, 2, 3] with current 3 selects 1. Returns when the list is null, and
     * changes nothing if the current id is not in it.
     */
    public void cycleAudio() {
        audioTracks = mMediaPlayer.getAudioTracksCount();
        currentAudioTrack = mMediaPlayer.getAudioTrack();

        boolean foundCurrentAudioTrack = false;
        boolean foundNextAudioTrack = false;

        MediaPlayer.TrackDescription[] trackDescription = mMediaPlayer.getAudioTracks();
        if (trackDescription == null) return;
        for (MediaPlayer.TrackDescription description : trackDescription) {
            if (foundCurrentAudioTrack) {
                mMediaPlayer.setAudioTrack(description.id);
                UiUtils.cToast(String.format("Audio track [%s]", description.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                foundNextAudioTrack = true;
                break;
            }
            if (description.id == currentAudioTrack) {
                foundCurrentAudioTrack = true;
            }
        }

        if (foundCurrentAudioTrack && !foundNextAudioTrack) {
            mMediaPlayer.setAudioTrack(trackDescription[0].id);
            UiUtils.cToast(String.format("Audio track [%s]", trackDescription[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The first press while the delay dialog is closed only opens it with the current delay; each
     * later press while it shows moves the delay by 1000 and applies it. E.g. from 0, RIGHT gives
     * 1000 and two LEFTs then give -1000.
     */
    private void changeAudioDelay(boolean increase) {
        if (audiodelayDialog == null || !audiodelayDialog.isShowing()) {
            audiodelayDialog = new AudioDelayDialog(this);
            audiodelayDialog.setDelay(audioDelay);
            audiodelayDialog.setTimeToSleep(5000);
            audiodelayDialog.startDialog();
            // The dialog sits at the bottom without dimming and is not focusable, so key presses
            // keep reaching the activity.
            Window window = audiodelayDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0.0f;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            audiodelayDialog.show();
        } else {
            if (increase) {
                audioDelay += 1000;
            } else {
                audioDelay -= 1000;
            }
            audiodelayDialog.setDelay(audioDelay);
            mMediaPlayer.setAudioDelay(audioDelay);
        }
        // Focus returns to the surface so the next key lands in dispatchKeyEvent's normal path.
        findViewById(R.id.surface).requestFocus();
    }

    /**
     * Shows the volume dialog, or steps it while it is showing; dispatchKeyEvent has already
     * changed the volume field and the player before calling this.
     */
    private void increaseAudio(boolean increase) {
        if (volumeDialog == null || !volumeDialog.isShowing()) {
            volumeDialog = new VolumeDialog(this);
            volumeDialog.setCurrentVolume(volume);
            volumeDialog.setTimeToSleep(5000);
            volumeDialog.startDialog();
            Window window = volumeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = 0.0f;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.show();
        } else {
            if (increase) {
                volumeDialog.increaseVolume();
            } else {
                volumeDialog.decreaseVolume();
            }
        }
        findViewById(R.id.surface).requestFocus();
    }

    public void dialogFocus() {
        if (dialog == null) return;

        View view = dialog.getCurrentFocus();

    }

    /**
     * Maps remote keys to player actions when the controller is hidden, and lets the controller
     * handle keys while it shows. An exception, such as a null controller or player, is logged and
     * the key is then treated as unconsumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean keyPressConsumed = false;
        try {
            // Volume keys skip the custom mapping; like any unconsumed key, only their ACTION_DOWN
            // reaches the default dispatch at the end.
            if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
            {
                // volume keys are left to the default dispatch below
            } else if (controller.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
                // While the controller shows, BACK hides it and other key-downs go to default
                // dispatch; every key-down is reported consumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    controller.hide();
                } else {
                    super.dispatchKeyEvent(event);
                }
                keyPressConsumed = true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        rehideSystemMenu();
                        controller.show(10000);
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        changeAudioDelay(false);
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        changeAudioDelay(true);
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
						// Play/pause cycles subtitles. Unlike the long-press cycle, it falls back
						// to the first track both when the current id is last and when it is not
						// in the list; e.g. ids [-1, 3, 4] with current 4 or 9 both select -1.
						MediaPlayer.TrackDescription[] tracks = mMediaPlayer.getSpuTracks();
						if (tracks != null) {
                            boolean foundCurrentSPUTrack = false;
                            boolean foundNextSPUTrack = false;
							for (MediaPlayer.TrackDescription t : tracks) {
							    if (foundCurrentSPUTrack) {
                                    mMediaPlayer.setSpuTrack(t.id);
                                    currentSPUTrack = t.id;
                                    UiUtils.cToast(String.format("Subtitles changed to [%s]", t.name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                                    foundNextSPUTrack = true;
                                    foundCurrentSPUTrack = false;
                                    break;
                                }
                                if (currentSPUTrack == t.id) {
							        foundCurrentSPUTrack = true;
                                }
                                Log.println(Log.INFO, "*******TAG********", String.format("[%s] [%s]", t.id, t.name));
                            }
                            if (foundCurrentSPUTrack || !foundNextSPUTrack) {
                                currentSPUTrack = tracks[0].id;
                                mMediaPlayer.setSpuTrack(currentSPUTrack);
                                UiUtils.cToast(String.format("Subtitles changed to [%s]", tracks[0].name), VLCPlay.this, context, Toast.LENGTH_SHORT);
                            }
                        }
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        // BACK finishes the activity and is left unconsumed, so default dispatch
                        // also receives it.
                        finish();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Volume moves by 1 within 0..100; at a limit the key is consumed but
                        // nothing changes.
                        if (volume < 100) {
                            volume +=1;
                            mMediaPlayer.setVolume(volume);
                            increaseAudio(true);
                        }
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (volume > 0) {
                            volume -=1;
                            mMediaPlayer.setVolume(volume);
                            increaseAudio(false);
                        }
                        keyPressConsumed = true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        // Rewind and fast-forward are not marked consumed, so after cycling they
                        // also go to default dispatch.
                        cycleAudio();
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        changeAspectRatio();
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // Only unconsumed ACTION_DOWN events reach default dispatch; the return value reports
        // whether the key was consumed.
        if (!keyPressConsumed && event.getAction() == KeyEvent.ACTION_DOWN) {
            super.dispatchKeyEvent(event);
        }
        return keyPressConsumed;
    }
}
