/*
 * Plays a YouTube trailer whose id arrives in the intent extra "id", and closes itself as soon as
 * playback stops being useful. Each onResume starts a TrailerLoader with this activity as
 * delegate, and its callback wires the player view to the lifecycle and attaches a listener. When
 * the player reports ready, a second TrailerLoader receives the trailer id and the player. The
 * activity finishes on pause, on a player error, and when the state becomes ENDED or UNKNOWN.
 */
package net.mivitia.smv.players;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.LinkedList;

import nebula.eso.v8.R;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.TrailerLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class YouTubePlayer extends AppCompatActivity implements AsyncResponse {

    private int volume = 50;
    String movieId;
    private AbstractYouTubePlayerListener listener = null;
    /**
     * Stays null until the player reports ready, so onPause can run before it exists.
     */
    TrailerLoader youtubeBackground = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_player);
    }

    @Override
    protected void onPause() {
        try {
            // The try covers the stop call, which throws while youtubeBackground is still null;
            // finish runs either way, so leaving the screen always closes it.
            super.onPause();
            YouTubePlayerView youTubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_player_view);
            youtubeBackground.stop(listener);
        } catch (Exception ex) {
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrailerLoader tbt = new TrailerLoader();
        tbt.setDelegate(this);
        tbt.execute();
    }

    @Override
    public void processFinish(LinkedList result) {
        try {
            YouTubePlayerView youTubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_player_view);
            Lifecycle l = getLifecycle();
            if (l == null) finish();
            // YouTubePlayerView is a lifecycle observer, so registering it lets the view follow
            // this activity's lifecycle events.
            l.addObserver(youTubePlayerView);
            movieId = getIntent().getStringExtra("id");
            listener = new AbstractYouTubePlayerListener() {

                @Override
                public void onError(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    finish();
                }

                @Override
                public void onReady(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    // A fresh loader is built on each ready callback.
                    youtubeBackground = new TrailerLoader();
                    youtubeBackground.setTrailerID(movieId);
                    youtubeBackground.setYouTubePlayer(youTubePlayer);
                    youtubeBackground.execute();
                }

                @Override
                public void onStateChange(@NonNull com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, final @NonNull PlayerConstants.PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    // Both ENDED and UNKNOWN close the activity; other states leave it open.
                    if (state == PlayerConstants.PlayerState.ENDED)
                        finish();
                    else if (state == PlayerConstants.PlayerState.UNKNOWN)
                        finish();
                }
            };

            youTubePlayerView.addYouTubePlayerListener(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void processFinish(String username, String output) {
    }

}
