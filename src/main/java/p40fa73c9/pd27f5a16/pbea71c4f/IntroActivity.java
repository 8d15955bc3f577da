/*
 * Plays an intro video from Constants.LAF_INTRO in landscape and then moves on to the next screen.
 * onStart builds and starts the player, and onStop releases it. The route to startMainActivity,
 * which finishes this activity, is taken at the end of playback, on a playback error, on an error
 * already present right after prepare, below API 22, or on any exception thrown in onStart.
 * releasePlayer nulls the field, so calls from both the listener and onStop release the player
 * only once.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;

public class IntroActivity extends AppCompatActivity {


    private SimpleExoPlayer player;
    private PlayerView playerView;

    /**
     * Builds a SimpleExoPlayer with adaptive track selection and a progressive HTTP source for the
     * intro URI, binds it to playerView with the controller hidden, and starts playback at once.
     */
    private void initializePlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        TrackSelector trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());

        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this);
        playerBuilder.setTrackSelector(trackSelector);
        player = playerBuilder.build();
        Uri uri = Uri.parse(Constants.LAF_INTRO);
        Log.d("Intro", Constants.LAF_INTRO);
        MediaSource mediaSource;
        // The string passed to DefaultHttpDataSourceFactory is the user agent sent with each HTTP
        // request.
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("ScreamingMediaVOD");
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // With these flags the MP4 and fragmented-MP4 extractors ignore edit lists in the file, so
        // sample timing comes straight from the sample tables.
        extractorsFactory.setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
        extractorsFactory.setFragmentedMp4ExtractorFlags(FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);

        playerView.setPlayer(player);
        playerView.setControllerAutoShow(false);
        playerView.hideController();
        // setResizeMode keeps only the last value, so FIT is the mode in effect.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // The two true arguments reset position and state, so playback starts from the beginning
        // with a fresh timeline.
        player.prepare(mediaSource, true, true);
        player.setPlayWhenReady(true);
        // Only STATE_ENDED acts: it releases the player, drops keep-screen-on and moves on to the
        // next screen. A playback error does the same.
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_READY:
                        break;
                    case Player.STATE_ENDED:
                        releasePlayer();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        startMainActivity();
                        break;
                    default:
                        // empty
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
                releasePlayer();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                startMainActivity();
            }

        });
        // Preparation runs in the background, so this catches only an error already recorded at
        // this point; later errors arrive through onPlayerError.
        ExoPlaybackException e = player.getPlaybackError();
        if (e != null) {
            e.printStackTrace();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startMainActivity();
        }

    }
    /**
     * The null check and the reset to null let the state listener, the error listener and onStop
     * each call this without releasing twice.
     */
    private void releasePlayer() {
        if (player != null) {

            player.release();
            player = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_movie);
        // The screen is locked to landscape for the full-screen intro.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerView = findViewById(R.id.playerView);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Below API 22 the intro is skipped and the next screen opens at once.
            if (Util.SDK_INT >= 22) {
                this.initializePlayer();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                startMainActivity();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startMainActivity();
        }

    }


    @Override
    public void onStop() {
        // Releasing here frees the decoder while the activity is in the background; a later
        // onStart builds a new player.
        super.onStop();
        releasePlayer();
    }



    /**
     * Same routing as the splash: the VPN screen when "config_vpn_on_logon" is "on" in any case,
     * else MainActivity. Both branches call finish().
     */
    public void startMainActivity(){
        // Settings are read from a DatabaseManager rooted at the app's files directory; a missing
        // item gives null, which takes the pdb3a4a28 branch.
        DatabaseManager cfgReader = new DatabaseManager();
        cfgReader.setThePath(this.getApplication().getFilesDir().getAbsolutePath());
        String vpnAtLogon=cfgReader.retrieveConfigItem("config_vpn_on_logon");
        if(vpnAtLogon!=null && vpnAtLogon.equalsIgnoreCase("on")){
            Intent vpnAct=new Intent(this,ConfigVpnActivity.class);
            vpnAct.putExtra("fromlogon","logon");
            startActivity(vpnAct);
            finish();
        }else {
            startActivity(new Intent(this, pdb3a4a28.class));
            finish();
        }
    }
}
