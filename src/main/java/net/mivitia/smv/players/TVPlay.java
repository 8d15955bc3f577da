/*
 * Plays one live channel or one catch-up programme full screen with LibVLC, building a fresh
 * LibVLC instance and MediaPlayer for every URL it plays. onCreate reads the account, stream id
 * and optional programme from the intent and, for live TV, loads the category's channel list and
 * the 1-based position of the current channel in it. onResume builds the player from createURL,
 * and onPause and onDestroy tear it down through releasePlayer. D-pad key-ups drive zap, which
 * moves that position and replays through changeChanel, and changeVolume, which keeps a 0..100
 * volume that every new player picks up; end and error events come back through a weakly held
 * listener that releases the player.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import nebula.eso.v8.R;

import net.mivitia.smv.utility.Constants;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;

/**
 * Full-screen LibVLC player for live TV, the VLC twin of TVPlayExo (same extras). With an
 * "epgentry" extra it plays that programme from the catch-up (timeshift) archive instead.
 * Keys act on key-up as in TVPlayExo: UP/DOWN zap through the category, LEFT/RIGHT change the
 * volume.
 */
public class TVPlay extends AppCompatActivity implements IVLCVout.Callback {

    public final static String TAG = "*****";
    /**
     * A non-null libvlc is what releasePlayer tests to decide that a player exists; it is created
     * and released together with mMediaPlayer.
     */
    private LibVLC libvlc;
    private SurfaceView mSurface;
    private SurfaceHolder holder;
    private MediaPlayer mMediaPlayer = null;
    private UserAccount user;
    private String streamId;
    private String channelName;
    /**
     * Counts from 1, so index pointinlist - 1 in allChannels is the channel playing; it stays 0
     * when the stream id is not in the list, and the first zap then lands on the last channel (up)
     * or the first (down).
     */
    private int pointinlist; //inital point in list of tv live
    private Programme tvEPGEntry;
    /**
     * Stays null for a catch-up programme, which makes zap return at once.
     */
    private LinkedList<LiveStream> allChannels = null;
    /**
     * Stored config value read in onCreate; only "any", in any letter case, turns on hardware
     * decoding, and any other value or null means software decoding.
     */
    private String VLC_HW;
    /**
     * Kept on the activity rather than the player, so a channel change or a resume starts the new
     * player at the level last chosen.
     */
    private int volume = 50;
    private VolumeDialog volumeDialog;
    private Context context;

    /**
     * Made once per activity and set on each new MediaPlayer; it holds the activity only weakly,
     * so the listener does not keep a closed screen reachable.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        context = this;

        View decorView = getWindow().getDecorView();
        // Immersive mode hides the status and navigation bars while the layout keeps the full
        // screen size.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        streamId = intent.getStringExtra("id");
        channelName = intent.getStringExtra("channelname");
        tvEPGEntry = intent.getParcelableExtra("epgentry");

        DatabaseManager dataManager = new DatabaseManager();
        dataManager.setUser(user);
        // Read once per activity, so a changed setting takes effect the next time the screen is
        // opened.
        VLC_HW = dataManager.retrieveConfigItem(Constants.VLC_HW);

        // Zapping is for live TV only; a catch-up programme has no category list.
        if (tvEPGEntry == null) {
            // The list comes from the local store for the category passed in; it is loaded only
            // for live TV.
            allChannels = dataManager.getTVLiveStreamFromDB(intent.getStringExtra("categoryid"));
            if (!intent.hasExtra("channelinlist")) {
                // Linear search from 1: if the stream is the third entry, pointinlist becomes 3;
                // on no match it keeps its default 0.
                int localpos = 1;
                Iterator<LiveStream> itr = allChannels.iterator();
                while (itr.hasNext()) {
                    LiveStream liveStream = itr.next();
                    if (liveStream.getStreamId().equalsIgnoreCase(streamId)) {
                        pointinlist = localpos;
                        break;
                    }
                    localpos++;
                }
            } else {
                // The extra is a 0-based list position, so 0 becomes 1; the -1 default is never
                // used because hasExtra was checked first.
                pointinlist = intent.getIntExtra("channelinlist", -1) + 1;
            }
        }

        mSurface = (SurfaceView) findViewById(R.id.surface);
        holder = mSurface.getHolder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground builds a new player, because onPause has released the
        // previous one.
        createPlayer(createURL());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops decoding and network reads while the screen is hidden.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second call after onPause does nothing, since releasePlayer returns once libvlc is
        // null.
        releasePlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Live: the TVPlayExo rule (.ts, .m3u8 or the bare id). Catch-up:
     * <base>/timeshift/<user>/<pass>/<duration in minutes>/<YYYY-MM-DD:HH-MM>/<id>.ts.
     */
    String createURL() {
        String url;
        // The programme is tested first, so catch-up wins over the TS and M3U8 flags; TS is tested
        // before M3U8. Example with TS set, user u, password p and id 42: <base>/live/u/p/42.ts.
        if (tvEPGEntry != null)
            url = String.format("%s/timeshift/%s/%s/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(),
                    tvEPGEntry.getDuration(), tvEPGEntry.getStartDateAndTime(), streamId);
        else if (Constants.TS)
            url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        else if (Constants.M3U8)
            url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        else
            url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);

        return url;
    }

    private void createPlayer(String url) {
        // Releasing first means a channel change never leaves the previous instance playing beside
        // the new one.
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            // 10000 ms of buffering for network and live input, which delays the start of playback
            // but smooths out slow streams.
            options.add("--network-caching=10000");
            options.add("--live-caching=10000");
            // Hardware mode also limits the software decoder to one thread; otherwise hardware
            // decoding is switched off at the instance level.
            if (VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            } else {
                options.add("--avcodec-hw=none");
            }
            options.add("--no-gnutls-system-trust");

            libvlc = new LibVLC(this, options);
            holder.setKeepScreenOn(true);

            mMediaPlayer = new MediaPlayer(libvlc);
            mMediaPlayer.setEventListener(mPlayerListener);

            // The surface and the video output are sized to the full display in pixels, so the
            // picture is scaled to the whole screen.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;

            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurface);
            vout.setWindowSize(lp.width, lp.height);
            vout.addCallback(this);
            // Views are attached only after the view, window size and callback are set on the
            // video output.
            vout.attachViews();

            // Spaces, for example from a user name or password, are replaced by %20 before the
            // string is parsed as a Uri.
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "%20");
            }
            Media m = new Media(libvlc, Uri.parse(url));
            // Media-level options repeat the instance choice; in software mode the media also gets
            // its own hardware-off and caching options.
            if (VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                m.setHWDecoderEnabled(true, true);
            } else {
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }
            m.addOption(":no-gnutls-system-trust");

            mMediaPlayer.setMedia(m);
            // The local Media is released once handed to the player, which holds the media from
            // here on.
            m.release();
            mMediaPlayer.play();
            // Volume is applied after play so the level chosen earlier carries over to the new
            // stream.
            mMediaPlayer.setVolume(volume);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is only logged and toasted; nothing is retried.
            UiUtils.cToast("Error creating player!", TVPlay.this, context, Toast.LENGTH_SHORT);
        }
    }

    private void releasePlayer() {
        if (libvlc == null)
            return;
        // Teardown order: stop, drop the callback, detach views, release the player, then the
        // library; clearing libvlc marks it done, so calls from onPause, onDestroy and the
        // listener can overlap.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        libvlc.release();
        libvlc = null;
    }

    public void changeChanel(String streamId) {
        // The URL is rebuilt from the current fields, so a set programme would still yield a
        // catch-up URL.
        this.streamId = streamId;
        createPlayer(createURL());
    }

    /**
     * Moves to the previous (up) or next channel of the category, wrapping at both ends, and
     * toasts "[name - current title]" as TVPlayExo does.
     */
    private void zap(boolean up) {
        if (allChannels == null || allChannels.size() == 0)
            return;
        if (up) {
            // Wraps at both ends: with 5 channels, up from 1 goes to 5 and down from 5 goes to 1.
            if (pointinlist <= 1)
                pointinlist = allChannels.size();
            else
                pointinlist -= 1;
        } else {
            if (pointinlist >= allChannels.size())
                pointinlist = 1;
            else
                pointinlist += 1;
        }
        LiveStream liveStream = allChannels.get(pointinlist - 1);
        changeChanel(liveStream.getStreamId());
        channelName = liveStream.getName();
        DatabaseManager dataManager = new DatabaseManager();
        dataManager.setUser(user);
        // Guide data for the new channel comes from the store; the title of its first entry, when
        // present, goes into the toast.
        LinkedList<EpgChannel> channel = dataManager.loadEPGFromDB(liveStream.getEpgChannelId(), true);
        LinkedList<Programme> epgPosition = channel.getFirst().getEntries();
        if (epgPosition != null && epgPosition.size() > 0 && epgPosition.get(0) != null && epgPosition.get(0).getTitle() != null) {
            UiUtils.cToast(String.format("[%s - %s]", channelName, epgPosition.get(0).getTitle()), TVPlay.this, context, Toast.LENGTH_SHORT);
        } else {
            UiUtils.cToast(String.format("[%s]", channelName), TVPlay.this, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Volume 0..100 in steps of 1; the overlay opens on the first press and follows later ones,
     * as in VLCPlay.
     */
    private void changeVolume(boolean increase) {
        // At 100 with an increase, or 0 with a decrease, the method returns before touching the
        // player or the overlay.
        if (increase && volume < 100) {
            volume += 1;
        } else if (!increase && volume > 0) {
            volume -= 1;
        } else {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
        // A new overlay is built only when none is showing; it starts at the current volume and
        // hides after 5000 ms, and further presses while it shows just step its own value.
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
            // Not focusable, so D-pad keys keep reaching this activity while the overlay is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.show();
        } else if (increase) {
            volumeDialog.increaseVolume();
        } else {
            volumeDialog.decreaseVolume();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Despite its name this marks the event as handled, which happens only on key-up of the
        // four D-pad keys; their key-down events and all other keys go on to the default dispatch.
        boolean isDown = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            isDown = true;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                zap(true);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                zap(false);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                changeVolume(true);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                changeVolume(false);
            } else {
                isDown = false;
            }
        }
        if (!isDown)
            return super.dispatchKeyEvent(event);
        return isDown;
    }

    /**
     * Needed by IVLCVout.Callback; surface changes need no action here.
     */
    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {
    }

    /**
     * Static, so it has no hidden reference to the activity, only the weak one below.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<TVPlay> mOwner;

        public MyPlayerListener(TVPlay owner) {
            mOwner = new WeakReference<TVPlay>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            TVPlay player = mOwner.get();
            // The activity may already be collected; the event is then dropped.
            if (player == null)
                return;
            switch (event.type) {
                // End of stream and errors both release the player; nothing restarts it until the
                // activity is resumed again.
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error");
                    player.releasePlayer();
                    break;
            }
        }
    }
}
