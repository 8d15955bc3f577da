/*
 * Plays one live TV stream fullscreen in landscape with ExoPlayer, and lets a remote control
 * switch channels, change the volume and toggle a programme-guide overlay. onCreate reads the
 * account, stream id and category from the launching intent. It loads that category's channel list
 * and the channel's guide data through DatabaseManager, works out the 1-based position
 * pointinlist, and builds the player. onStart and onStop create and release the player, so it
 * exists only while the activity is visible. dispatchKeyEvent moves pointinlist around the list,
 * wrapping at both ends, and calls changeChanel, which re-prepares or rebuilds the player from a
 * URL made by createURL.
 */
package net.mivitia.smv.players;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import nebula.eso.v8.R;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VolumeDialog;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ScheduleHeaderHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;

public class TVPlayExo extends AppCompatActivity {

    private SurfaceHolder holder;
    /**
     * The one player instance; null means none exists, which createPlayer checks before building
     * and releasePlayer restores after releasing.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private String streamId;
    private String channelName;
    /**
     * 1-based position of the playing channel in allChannels, so its stream is
     * allChannels.get(pointinlist - 1); it stays 0 if the intent gives no position and the stream
     * id is not found in the list.
     */
    private int pointinlist; //inital point in list of tv live
    /**
     * Half the display width in pixels, set in onCreate; a long press whose x is below this counts
     * as the left half of the screen.
     */
    private int screenWidth;

    private View epgLayout;

    private TextureView mSurface;
    private UserAccount user;
    private int currentSPUTrack;
    /**
     * Half the display height in pixels, computed alongside screenWidth.
     */
    private int screenHeight;
    private Programme tvEPGEntry;
    /**
     * The activity itself, cast back to TVPlayExo when passed to UiUtils.cToast.
     */
    public Context context;

    private VolumeDialog volumeDialog;


    /**
     * Guide data for the current channel; crossfade and the channel keys read only the entries of
     * its first element, so the list must hold at least one EpgChannel.
     */
    LinkedList<EpgChannel> channel=null;
    /**
     * x and y of the latest ACTION_DOWN on the video surface, kept because the long-click listener
     * receives no coordinates of its own.
     */
    private float[] lastTouchDownXY = new float[2];
    /**
     * Player volume in the 0..1 range, starting at half; it outlives player rebuilds because
     * createPlayer applies it to every new player, and the D-pad moves it in steps of 0.01.
     */
    private float volume=0.5f;
    /**
     * Streams of the category passed in the intent, in database order; pointinlist indexes into
     * it.
     */
    private LinkedList<LiveStream> allChannels=null;


    /**
     * Sets up the overlay logo, fullscreen window and touch handling, loads channel and guide data
     * from the intent's ids, then builds and starts the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvplay_exo);
        context = this;
        this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Optional logo over the video, sized from the domain settings and pinned to a corner by
        // location code 1 to 4; any other code leaves it without corner constraints.
        if (Constants.CURRENT_DOMAIN.isAddOnIconOnStream()) {
            ConstraintLayout constraintLayout = findViewById(R.id.tvplayrootlayout);
            final ImageView iv = new ImageView(this);
            iv.setFocusable(false);
            iv.setClickable(false);
            // Each side gets half of the configured total, so a horizontal setting of 20 gives 10
            // px on the left and 10 px on the right.
            iv.setPadding(Constants.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight()/2,
                    Constants.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom()/2,
                    Constants.CURRENT_DOMAIN.getFadeIconPaddingLeftOrRight()/2,
                    Constants.CURRENT_DOMAIN.getFadeIconPaddingTopOrBottom()/2);

            iv.setMaxWidth(Constants.CURRENT_DOMAIN.getFadeIconWidth());
            iv.setMinimumWidth(Constants.CURRENT_DOMAIN.getFadeIconWidth());
            iv.setMaxHeight(Constants.CURRENT_DOMAIN.getFadeIconHeight());
            iv.setMinimumHeight(Constants.CURRENT_DOMAIN.getFadeIconHeight());
            iv.setAlpha(Constants.CURRENT_DOMAIN.getFadeIconAlpha());
            // ConstraintSet addresses views by id, so the new view needs one before it can be
            // constrained.
            iv.setId(View.generateViewId());

            Constants.picasso.load(Constants.LAF_LOGO).fit().into(iv);
            constraintLayout.addView(iv);

            // Cloning copies the layout's existing constraints, so applyTo changes only the logo
            // and keeps the other views where they were.
            ConstraintSet contstraintSet = new ConstraintSet();
            contstraintSet.clone(constraintLayout);
            if (Constants.CURRENT_DOMAIN.getFadeIconLocation()==1) { //top-left
                contstraintSet.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                contstraintSet.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            } else if (Constants.CURRENT_DOMAIN.getFadeIconLocation()==2) { //top-right
                contstraintSet.connect(iv.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
                contstraintSet.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            } else if (Constants.CURRENT_DOMAIN.getFadeIconLocation()==4) { //bottom-right
                contstraintSet.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                contstraintSet.connect(iv.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            } else if (Constants.CURRENT_DOMAIN.getFadeIconLocation()==3) { //bottom-left
                contstraintSet.connect(iv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
                contstraintSet.connect(iv.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            }
            contstraintSet.applyTo(constraintLayout);

            // After getIconOnStreamTime milliseconds, the logo's alpha is animated from its
            // configured value down to 0 over 5 seconds.
            if (Constants.CURRENT_DOMAIN.isFadeIconOnScreen()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ValueAnimator anim = ValueAnimator.ofFloat(Constants.CURRENT_DOMAIN.getFadeIconAlpha(), 0f);
                        anim.setDuration(5000);
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                float newAlphaValue = (Float) animation.getAnimatedValue();
                                iv.setAlpha(newAlphaValue);
                            }
                        });
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Once fully transparent, the logo is taken out of the layout
                                // instead of staying as an invisible child.
                                constraintLayout.removeView(iv);
                            }
                        });
                        anim.start();
                    }
                }, Constants.CURRENT_DOMAIN.getIconOnStreamTime());

            }
        }

        View decorView = getWindow().getDecorView();
        // Immersive fullscreen: the layout extends under the hidden status and navigation bars,
        // and with non-sticky IMMERSIVE the bars return after a swipe.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        // Keeps the display on while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        streamId = intent.getStringExtra("id");
        channelName = intent.getStringExtra("channelname");

        String ccId = intent.getStringExtra("categoryid");
        String epgChannelId = intent.getStringExtra("epgid");

        DatabaseManager dataManager = new DatabaseManager();
        dataManager.setUser(user);
        // The channel list for this category; the initial position below and the up and down keys
        // both index into it.
        allChannels = dataManager.getTVLiveStreamFromDB(ccId);

        // Without a "channelinlist" extra the position is found by a case-insensitive search on
        // stream id, counting from 1, so a stream third in the list gives 3. Otherwise the extra
        // is read as 0-based and shifted up by one.
        if(!intent.hasExtra("channelinlist")) {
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
            pointinlist = intent.getIntExtra("channelinlist",-1) + 1;
        }

        tvEPGEntry = intent.getParcelableExtra("epgentry");

        // Guide data for the channel being opened, later used by the overlay.
        channel = dataManager.loadEPGFromDB(epgChannelId, true);

        epgLayout = findViewById(R.id.tvPlayEPG);
        mSurface = findViewById(R.id.exoplayer_view);


        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        screenWidth = display.widthPixels / 2;
        screenHeight = display.heightPixels / 2;

        // Returns false so the touch still goes on to click and long-click handling; this listener
        // only records where it started.
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastTouchDownXY[0] = event.getX();
                    lastTouchDownXY[1] = event.getY();
                }
                return false;
            }
        });

        mSurface.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Only a long press on the right half of the screen toggles the guide overlay.
                // Returning true consumes the long press, so no click follows it.
                if (lastTouchDownXY[0] < screenWidth) {
                    //long touch on the left half of the screen is ignored
                } else {
                    crossfade();
                }

                return true;
            }
        });

        //On short click, nothing at all is done.
        mSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // onStart runs right after onCreate and calls createPlayer as well; the null check there
        // makes that second call do nothing on first launch.
        createPlayer();
    }

    /**
     * Rebuilds the player that onStop released when the activity becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        createPlayer();
    }

    /**
     * Releases the player whenever the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }

    private void createMediaSource(String text, float s, String i, byte z, boolean b) {
    }

    private void createMediaSource(String text, boolean b, byte z, String i, float s) {
    }

    private void createMediaSource(String text, boolean b, float s, byte z, String i) {
    }

    /**
     * Builds an HTTP source with user agent "exoplayer", default timeouts and cross-protocol
     * redirects allowed (the last argument). It is wrapped as HLS when Constants.M3U8 is set and
     * as a progressive stream otherwise; the choice depends on that flag alone, not on the URL's
     * extension.
     */
    private MediaSource createMediaSource(String url) {

        MediaSource m;

        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory("exoplayer", DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                        true);
        dataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
        Uri contentUri = Uri.parse(url);

        if (Constants.M3U8) {
            m = new HlsMediaSource.Factory(dataSourceFactory).
                    createMediaSource(contentUri);
        } else {
            m = new ProgressiveMediaSource.Factory(dataSourceFactory).
                    createMediaSource(contentUri);
        }
        return m;
    }

    /**
     * Builds, attaches and starts a player only when none exists, so repeated calls from onCreate,
     * onStart and changeChanel never create a second one.
     */
    private void createPlayer() {
        if (player == null) {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(TVPlayExo.this);
            // Extension renderers are used when present, with the built-in renderers still
            // preferred.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            trackSelector = new DefaultTrackSelector(TVPlayExo.this);

            // Setting ExoPlayer builder
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this, renderersFactory);
            builder.setTrackSelector(trackSelector);
            player = builder.build();

            // The surface is looked up again because changeChanel and onStart can reach this
            // method after the player and its surface binding were released.
            mSurface = findViewById(R.id.exoplayer_view);
            player.setVideoTextureView(mSurface);
            MediaSource source = createMediaSource(createURL());
            // The listener releases the player on a playback error, leaving player null so a later
            // createPlayer can build a fresh one.
            player.addListener(ev);
            // Preparing and then setting playWhenReady starts playback as soon as enough data is
            // buffered.
            player.prepare(source);
            player.setVolume(volume);
            player.setPlayWhenReady(true);
        }
    }

    private void createPlayer(byte z, int i, short s, float f) {
    }

    private void createPlayer(float s, byte z, int i, short s1) {
    }

    private void createPlayer(float s, short s1, int i, byte z) {
    }

    private void createURL(byte z, String text, boolean b, float s) {
    }

    private void createURL(String text, byte z, float s, boolean b) {
    }

    private void createURL(String text, float s, byte z, boolean b) {
    }

    /**
     * Builds the stream URL from the account's base address, username, password and the current
     * streamId. The TS flag is checked before M3U8, so with base B, user u, password p and stream
     * 42, TS gives B/live/u/p/42.ts, M3U8 alone gives B/live/u/p/42.m3u8, and neither gives
     * B/u/p/42.
     */
    private String createURL() {
        String url;
        if (Constants.TS)
            url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        else if (Constants.M3U8)
            url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        else
            url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);

        return url;
    }

    /**
     * Toggles the guide overlay. A fully opaque overlay is faded out and hidden; otherwise its
     * text is rebuilt from the current channel's guide and it fades in. The title is set on every
     * call, so it always matches the latest channel switch.
     */
    private void crossfade() {

        ((TextView) findViewById(R.id.epgTitle)).setText(channelName);
        // Raises the overlay above the video surface before it is shown.
        epgLayout.bringToFront();
        if (epgLayout.getAlpha()==1) {
            epgLayout.animate().alpha(0.0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
            epgLayout.setVisibility(View.INVISIBLE);
        } else {
            DatabaseManager dataManager = new DatabaseManager();
            // The header helper returns the entries with header rows added, and the text built
            // below counts those rows together with the programmes.
            LinkedList<Programme> epgEntries = new ScheduleHeaderHelper().addHeaders(channel.getFirst().getEntries());

            dataManager.retrieveConfigItem("config_12_hr");

            TextView epgEntriesText = ((TextView) findViewById(R.id.tvLiveEPG));
            // Text size comes from the "epg_text_size" config item; a missing or negative value
            // falls back to 20.
            String epgSize = dataManager.retrieveConfigItem("epg_text_size");
            if (epgSize != null) {
                int epgSizeInt = Integer.parseInt(epgSize);
                if (epgSizeInt < 0) {
                    epgEntriesText.setTextSize(20);
                } else {
                    epgEntriesText.setTextSize(Float.parseFloat(epgSize));
                }
            } else {
                epgEntriesText.setTextSize(20);
            }
            epgEntriesText.setText("");
            StringBuffer epgSB = new StringBuffer();

            // At most six rows are shown (indices 0 to 5). A header row, marked by the description
            // "**header**", prints its title alone, with a blank line before it unless it is
            // first. A programme prints start, end and title on one line, then its description and
            // a blank line.
            for (int i = 0; i < epgEntries.size() && i <= 5; i++) {
                if (epgEntries.get(i).getDescription().equals("**header**")) {
                    if (i > 0) {
                        epgSB.append("\n");
                    }
                    // A run of four single quotes in a title is shown as one apostrophe.
                    epgSB.append(String.format("%1$s\n", epgEntries.get(i).getTitle().replace("''''", "\'")));
                } else {
                    epgSB.append(String.format("%1$s %2$s %3$s\n%4$s\n\n", epgEntries.get(i).getStartTime(), epgEntries.get(i).getEndTime(), epgEntries.get(i).getTitle().replace("''''", "\'"), epgEntries.get(i).getDescription()));
                }
            }

            epgEntriesText.setText(epgSB.toString());

            // Alpha is reset to 0 before the view is made visible, so the fade to 1 starts from
            // transparent and the old state does not flash.
            epgLayout.setAlpha(0.0f);
            epgLayout.setVisibility(View.VISIBLE);
            epgLayout.animate().alpha(1.0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
        }
    }

    private void crossfade(int i, String s, boolean b, short s1) {
    }

    private void crossfade(short s, int i, boolean b, String s1) {
    }

    private void crossfade(short s, boolean b, int i, String s1) {
    }

    private static void disableSSLCertificateVerify() {

        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
        };

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(final String hostname, final SSLSession session) {
                    return true;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    private static void disableSSLCertificateVerify(byte z, short s, boolean b, String s1) {
    }

    private static void disableSSLCertificateVerify(short s, boolean b, String s1, byte z) {
    }

    private static void disableSSLCertificateVerify(boolean b, short s, String s1, byte z) {
    }

    /**
     * Shows the volume change. If the dialog is already showing, it steps its level up or down;
     * otherwise a new dialog is seeded with volume as a percentage (0.37 gives 37) and a 5000 ms
     * sleep time.
     */
    private void increaseAudio(boolean up) {

        if ((volumeDialog!=null) && (volumeDialog.isShowing()) ) {
            if (up)
                volumeDialog.increaseVolume();
            else
                volumeDialog.decreaseVolume();
        } else {

            volumeDialog = new VolumeDialog(this);

            volumeDialog.setCurrentVolume((int) (volume * 100f));
            volumeDialog.setTimeToSleep(5000L);
            volumeDialog.startDialog();

            Window window = volumeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // No dimming behind the dialog, and it sits at the bottom of the screen.
            wlp.dimAmount = 0.0f;
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            // Not focusable, so further D-pad presses keep reaching this activity's
            // dispatchKeyEvent while the dialog is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            volumeDialog.show();
        }

        // Gives focus back to the video surface after the dialog appears.
        findViewById(R.id.exoplayer_view).requestFocus();

    }

    private void increaseAudio(boolean b, char c, float s, boolean b1, short s1) {
    }

    private void increaseAudio(boolean b, char c, boolean b1, float s, short s1) {
    }

    private void increaseAudio(boolean b, short s, char c, float s1, boolean b1) {
    }

    /**
     * Stops and releases the player and sets the field to null, so createPlayer can build a new
     * one; a second call leaves the player untouched.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        holder = null;
    }

    private void releasePlayer(char c, int i, short s, String s1) {
    }

    private void releasePlayer(int i, String s, char c, short s1) {
    }

    private void releasePlayer(String s, short s1, char c, int i) {
    }

    /**
     * Switches playback to another stream id. A player that is playing is reused: it is stopped
     * and prepared with a source for the new URL. In any other case, including no player or a
     * paused one, the player is released and rebuilt by createPlayer, which reads the updated
     * streamId through createURL.
     */
    public void changeChanel(String streamId) {

        this.streamId = streamId;

        if (player != null && player.isPlaying()) {
            player.stop();
            MediaSource source = createMediaSource(createURL());
            player.prepare(source);
            player.setPlayWhenReady(true);
        } else {
            try {
                releasePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSurface = findViewById(R.id.exoplayer_view);

            createURL();
            createPlayer();
        }
    }

    /**
     * Acts only on key-up events. Centre, up, down, left and right are handled and return true
     * without reaching the default dispatch; key-down events and all other keys go to super and
     * return false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean isDown = false;

        if (event.getAction() != KeyEvent.ACTION_UP) {

        } else {
            isDown = true;

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {

                // Centre toggles the guide overlay, the same action as a long press on the right
                // half.
                crossfade();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                // Up moves to the previous channel and wraps from the first to the last; with 10
                // channels, position 1 becomes 10, which plays allChannels.get(9).
                if (pointinlist == 1)
                    pointinlist = allChannels.size();
                else
                    pointinlist -= 1;
                changeChanel(allChannels.get(pointinlist - 1).getStreamId());
                DatabaseManager dataManager = new DatabaseManager();
                dataManager.setUser(user);
                // Reloads the guide and name for the new channel, so the overlay and toast
                // describe it rather than the previous one.
                channel = dataManager.loadEPGFromDB(allChannels.get(pointinlist - 1).getEpgChannelId(), true);
                channelName = allChannels.get(pointinlist - 1).getName();
                LinkedList<Programme> epgPosition = channel.getFirst().getEntries();
                // The toast shows the channel name with the title of its first guide entry, or the
                // name alone when there is no usable first entry.
                if (epgPosition.size() > 0 && epgPosition.get(0) != null && epgPosition.get(0).getTitle() != null) {
                    String text = String.format("[%s - %s]", allChannels.get(pointinlist - 1).getName(), epgPosition.get(0).getTitle());
                    UiUtils.cToast(text, (TVPlayExo) context, context, Toast.LENGTH_SHORT);
                } else {
                    String text = String.format("[%s]", allChannels.get(pointinlist - 1).getName());
                    UiUtils.cToast(text, (TVPlayExo) context, context, Toast.LENGTH_SHORT);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                // Down moves to the next channel and wraps from the last to the first; with 10
                // channels, position 10 becomes 1.
                if (pointinlist == allChannels.size())
                    pointinlist = 1;
                else
                    pointinlist += 1;
                changeChanel(allChannels.get(pointinlist - 1).getStreamId());
                DatabaseManager dataManager = new DatabaseManager();
                dataManager.setUser(user);
                channel = dataManager.loadEPGFromDB(allChannels.get(pointinlist - 1).getEpgChannelId(), true);
                channelName = allChannels.get(pointinlist - 1).getName();
                LinkedList<Programme> epgPosition = channel.getFirst().getEntries();
                if (epgPosition.size() > 0 && epgPosition.get(0) != null && epgPosition.get(0).getTitle() != null) {
                    String text = String.format("[%s - %s]", allChannels.get(pointinlist - 1).getName(), epgPosition.get(0).getTitle());
                    UiUtils.cToast(text, (TVPlayExo) context, context, Toast.LENGTH_SHORT);
                } else {
                    String text = String.format("[%s]", allChannels.get(pointinlist - 1).getName());
                    UiUtils.cToast(text, (TVPlayExo) context, context, Toast.LENGTH_SHORT);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                // Right raises volume by 0.01 only while it is below 1 and a player exists;
                // starting from 0.5, about 50 presses reach 1.
                if(volume < 1 && player != null) {
                    volume = (float) (volume + 0.01);
                    player.setVolume(volume);
                    increaseAudio(true);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left lowers volume by 0.01 only while it is above 0 and a player exists.
                if(volume > 0 && player != null) {
                    volume = (float) (volume - 0.01);
                    player.setVolume(volume);
                    increaseAudio(false);
                }
            } else {
            isDown = false;}
        }

        if (!isDown)
            super.dispatchKeyEvent(event);

        return isDown;
    }

    /**
     * On any playback error, shows a toast and releases the player. The next onStart or channel
     * change then builds a new one, because changeChanel takes its rebuild path when player is
     * null.
     */
    private Player.EventListener ev = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            UiUtils.cToast("Error creating player!", (TVPlayExo) context, context, Toast.LENGTH_SHORT);
            releasePlayer();
        }
    };

}
