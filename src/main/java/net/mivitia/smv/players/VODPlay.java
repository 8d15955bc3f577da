/*
 * Plays one movie or episode full screen with ExoPlayer, reading the file as a progressive HTTP
 * source. onCreate reads the account, vodinfo, stream id and extension (falling back to the
 * "original" pair), type and resume position from the intent. onResume builds a player for
 * createURL and seeks to previousKnownLocation once. onPause, onDestroy and player errors release
 * it. Releasing puts the current position back into previousKnownLocation, so the next resume
 * continues from there, and starts a SET_STREAM_POSITION ContentLoader that stores it; that
 * request sends no callback, so both processFinish methods are empty.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.LinkedList;

import nebula.eso.v8.R;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

/**
 * Full-screen ExoPlayer for one movie or episode, the ExoPlayer twin of VLCPlay (same extras and
 * URL). It resumes from "lastknownposition" and, like VLCPlay, saves the position under "movie"
 * with the vodinfo whenever the player is released.
 */
public class VODPlay extends AppCompatActivity implements AsyncResponse {

    /**
     * Null means no player exists; createPlayer and releasePlayer both rely on this.
     */
    private SimpleExoPlayer player;
    private TextureView mSurface;
    private UserAccount user;
    /**
     * Gives the URL parts when type is null and is always the key under which the position is
     * saved.
     */
    private VodInfo vodInfo;
    private String streamId;
    private String extension;
    private String type;
    /** Resume position in ms; kept when the player is released, applied when it is built, then cleared. */
    public Long previousKnownLocation;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvplay_exo);
        context = this;

        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        vodInfo = intent.getParcelableExtra("vodinfo");
        streamId = intent.getStringExtra("streamid");
        extension = intent.getStringExtra("extension");
        // If either value is missing, both are replaced: a streamid with no extension still
        // switches to the originalstreamid and originalextension pair.
        if (streamId == null || extension == null) {
            streamId = intent.getStringExtra("originalstreamid");
            extension = intent.getStringExtra("originalextension");
        }
        type = intent.getStringExtra("type");
        // A missing extra gives 0, which createPlayer treats as "start from the beginning" because
        // it only seeks above 0.
        previousKnownLocation = intent.getLongExtra("lastknownposition", 0);

        mSurface = findViewById(R.id.exoplayer_view);
    }

    /**
     * The URL is VLCPlay's: <base>/movie/<user>/<pass>/<id>.<ext> from the vodinfo when type is
     * null, otherwise <base>/<type>/<user>/<pass>/<streamId>.<ext>.
     */
    String createURL() {
        // With no type, the vodinfo's stream id and container extension are used and the streamId
        // and extension fields are ignored.
        if (type == null) {
            return String.format("%s/movie/%s/%s/%s.%s",
                    user.getURLAndPort(), user.getUsername(), user.getPassword(), vodInfo.getStream_id(), vodInfo.getContainer_extension());
        }
        return String.format("%s/%s/%s/%s/%s.%s",
                user.getURLAndPort(), type, user.getUsername(), user.getPassword(), streamId, extension);
    }

    @Override
    protected void onResume() {
        super.onResume();
        createPlayer(createURL());
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually a no-op, since onPause has already released the player and set it to null.
        releasePlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void createPlayer(String url) {
        // Releasing first also saves the position of any player still open.
        releasePlayer();
        try {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            // Extension renderers may be used when present, placed after the core renderers of the
            // same type.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            player = new SimpleExoPlayer.Builder(this, renderersFactory).build();
            player.setVideoTextureView(mSurface);

            // User agent "exoplayer", default timeouts, and true to follow redirects that switch
            // between http and https.
            DefaultHttpDataSourceFactory dataSourceFactory =
                    new DefaultHttpDataSourceFactory("exoplayer", DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                            true);
            dataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
            if (url.contains(" ")) {
                url = url.replaceAll(" ", "%20");
            }
            // A progressive source reads one media file from the URL, without HLS or DASH manifest
            // handling.
            MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
            // Each new player needs the listener again, because the old player was released along
            // with its listeners.
            player.addListener(ev);
            player.prepare(source);
            // Applied once and then cleared: resuming with 90000 seeks to 1:30, and the next
            // release records a fresh value.
            if (previousKnownLocation != null && previousKnownLocation > 0) {
                player.seekTo(previousKnownLocation);
                previousKnownLocation = null;
            }
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.cToast("Error creating player!", VODPlay.this, context, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Does nothing without a player. Otherwise saves the position as VLCPlay does: under
     * "movie" with the vodinfo, whatever the stream type, swallowing any failure.
     */
    private void releasePlayer() {
        if (player == null)
            return;
        // Read before stop and release, while the player can still report a position.
        long lastKnownLocation = player.getCurrentPosition();
        previousKnownLocation = lastKnownLocation;
        player.stop();
        player.release();
        player = null;

        try {
            // This activity is the delegate, but SET_STREAM_POSITION sets noCallback, so neither
            // processFinish runs.
            ContentLoader psTask = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.SET_STREAM_POSITION, -1);
            psTask.setPositionInformation(lastKnownLocation, "movie", vodInfo);
            psTask.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Empty because the only task started here sends no result.
     */
    @Override
    public void processFinish(String output, String tag) {
    }

    @Override
    public void processFinish(LinkedList output) {
        //No Action
    }

    /**
     * An error toasts and releases, which also saves the position; playback stays stopped until
     * the activity resumes again.
     */
    private Player.EventListener ev = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            UiUtils.cToast("Error creating player!", VODPlay.this, context, Toast.LENGTH_SHORT);
            releasePlayer();
        }
    };
}
