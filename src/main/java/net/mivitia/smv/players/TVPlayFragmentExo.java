/*
 * Plays a live channel or a VOD movie with ExoPlayer inside a fragment, drawing video onto a
 * TextureView. The stream id and user account come in through the arguments bundle. When the view
 * is created, the fragment builds a URL from the account, the stream id and the optional movie. It
 * wraps that URL in an HLS or progressive source, depending on Constants.M3U8, and starts
 * playback. The single player field is the shared state: onStop, onDetach, shutDown and playback
 * errors all go through releasePlayer, and createPlayer releases before it builds, so at most one
 * player exists.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import nebula.eso.v8.R;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class TVPlayFragmentExo extends Fragment implements PlayerInterface {
    /**
     * Bundle keys written by newInstance and read back in onCreate, so the stream and account
     * survive when the fragment is recreated.
     */
    private static final String ARG_STREAMID = "ARG_STREAMID";
    private static final String ARG_USER = "ARG_USER";
    public static final String TAG = "*****";

    private TextureView mSurface;
    private SurfaceHolder holder;
    private int mVideoWidth, mVideoHeight;

    private String streamId;
    private ActivityListener mListener;
    private UserAccount user;
    /**
     * When true, createPlayer mutes each newly built player, and setStartWith0Zolume applies the
     * change at once to a player that already exists.
     */
    private boolean startWith0Zolume = false;
    private int volume = 0;
    /**
     * Held only for callers through setScreenNumber and getScreenNumber; playback does not read
     * it.
     */
    private int screenNumber = 0;
    private SimpleExoPlayer player;
    /**
     * Taken from the container in onCreateView and used to build the player and to show toasts;
     * the toast calls cast it to AppCompatActivity, so the container must belong to one.
     */
    private Context context;
    /**
     * When set, createURL builds a movie URL instead of a live-channel URL.
     */
    private VodMovie vodMovie;

    /**
     * Registered on each player in createPlayer; after an error the fragment has no player until
     * changeChanel runs or the view is created again.
     */
    private Player.EventListener ev = new Player.EventListener() {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            UiUtils.cToast("Error creating player!", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
            releasePlayer();
        }

    };

    static void access$000(TVPlayFragmentExo fragment, short code, byte mark, float ratio, int count) {
        double value = 42 * 210 + 210;
    }

    static void access$000(TVPlayFragmentExo fragment, short code, float ratio, byte mark, int count) {
        double value = 42 * 210 + 210;
    }

    static void access$000(TVPlayFragmentExo fragment, short code, float ratio, int count, byte mark) {
        double value = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, byte mark, float ratio, boolean flag, int count) {
        double value = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, float ratio, byte mark, boolean flag, int count) {
        double value = 42 * 210 + 210;
    }

    static void access$100(TVPlayFragmentExo fragment, boolean flag, byte mark, float ratio, int count) {
        double value = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify() {
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) {
            }
        } };

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public TVPlayFragmentExo() {
    }

    /**
     * Stores the stream id and account as arguments rather than fields, so the values outlive
     * fragment recreation; onCreate copies them into fields.
     */
    public static TVPlayFragmentExo newInstance(String streamId, UserAccount user) {
        TVPlayFragmentExo fragment = new TVPlayFragmentExo();
        Bundle args = new Bundle();
        args.putString(ARG_STREAMID, streamId);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public static void newInstance(String streamId, UserAccount user, float ratio, String text, char mark, boolean flag) {
        double value = 42 * 210 + 210;
    }

    public static void newInstance(String streamId, UserAccount user, boolean flag, char mark, String text, float ratio) {
        double value = 42 * 210 + 210;
    }

    public static void newInstance(String streamId, UserAccount user, char mark, float ratio, String text, boolean flag) {
        double value = 42 * 210 + 210;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only if the fragment was built without newInstance; user then stays
        // null, and createURL dereferences it.
        if (getArguments() != null) {
            streamId = getArguments().getString(ARG_STREAMID);
            user = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires a non-null container, because the context is taken from it here.
        context = container.getContext();
        return inflater.inflate(R.layout.fragment_tvplayexo, container, false);
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ActivityListener, or attaching fails with a RuntimeException;
        // onButtonPressed forwards through it.
        if (context instanceof ActivityListener) {
            mListener = (ActivityListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Detaching also frees the player, so no playback outlives the host.
        releasePlayer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A player left over from an earlier view is freed before the new view gets one.
        releasePlayer();
        mSurface = view.findViewById(R.id.fragment_exoplayer_view);
        createPlayer(createURL());
    }

    @Override
    public void setMediaUri() {
    }

    @Override
    public void setVodMovie(VodMovie vodMovie) {
        this.vodMovie = vodMovie;
    }

    @Override
    public VodMovie getVodMovie() {
        return vodMovie;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is freed on stop, and this class has no restart hook, so playback comes back
        // only through onViewCreated or changeChanel.
        releasePlayer();
    }

    @Override
    public boolean isStartWith0Zolume() {
        return false;
    }

    @Override
    public void setStartWith0Zolume(boolean startWith0Zolume) {
        this.startWith0Zolume = startWith0Zolume;
        if (player == null)
            return;
        // ExoPlayer volume runs from 0 (silent) to 1 (full).
        if (this.startWith0Zolume)
            player.setVolume(0);
        else
            player.setVolume(1);
    }

    @Override
    public void setScreenNumber(int _screenNumber) {
        screenNumber = _screenNumber;
    }

    @Override
    public int getScreenNumber() {
        return screenNumber;
    }

    @Override
    public void changeChanel(String _streamId) {
        streamId = _streamId;
        // While something is playing, the same player is reused: stop, prepare the new source,
        // then play. If the player is paused, idle or already released, it is rebuilt from
        // scratch, and that needs the view.
        if (player != null && player.isPlaying()) {
            player.stop();
            MediaSource mediaSource = createMediaSource(createURL());
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } else {
            try {
                releasePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final View v = this.getView();
            // With no view the fragment is not showing; only streamId changes, and the next
            // onViewCreated picks it up.
            if (v != null) {
                mSurface = v.findViewById(R.id.fragment_exoplayer_view);
                createPlayer(createURL());
            }
        }
    }

    @Override
    public void shutDown(String reason) {
        releasePlayer();
    }

    private void createPlayer(String URL) {
        // Any current player is freed first, so repeated calls never leave two players running.
        releasePlayer();
        try {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            // Mode ON allows extension renderers from the app alongside the built-in ones.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            player = new SimpleExoPlayer.Builder(context, renderersFactory).build();
            // Bind the player to the view.
            mSurface = this.getView().findViewById(R.id.fragment_exoplayer_view);
            // A missing view or a failure in the builder throws, and the catch below turns it into
            // a toast.
            player.setVideoTextureView(mSurface);
            // Only muting is applied; an unmuted player keeps its default volume.
            if (startWith0Zolume)
                player.setVolume(0);
            MediaSource mediaSource = createMediaSource(URL);

            // The listener is added before prepare so that errors during preparation also reach
            // ev.
            player.addListener(ev);

            player.prepare(mediaSource);
            // Playback starts by itself as soon as enough is buffered.
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Error creating player!";
            UiUtils.cToast(message, (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
        }
    }

    private MediaSource createMediaSource(String URL) {
        Uri videoUri = Uri.parse(URL);
        // Uses user agent "exoplayer", an 8000 ms connect timeout and an 8000 ms read timeout;
        // true lets redirects cross between http and https.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer", 8000, 8000, true);
        // Every request this factory makes carries an Accept header that takes any content type.
        dataSourceFactory.getDefaultRequestProperties().set("Accept", "*/*");
        MediaSource mediaSource = null;
        // The source type follows only Constants.M3U8, not the URL, so a movie URL goes through
        // HLS too whenever that flag is set.
        if (Constants.M3U8) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        }
        return mediaSource;
    }

    /**
     * Checks in order: a set movie comes first, then Constants.TS, then Constants.M3U8, then a
     * bare path. With base B, user u, password p and stream 42, the TS case gives
     * "B/live/u/p/42.ts".
     */
    private String createURL() {
        String URL;
        if (vodMovie != null) {
            // A movie with stream id 7 and extension mkv gives "B/movie/u/p/7.mkv", where B is
            // what getURLAndPort returns.
            URL = String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension());
        } else if (Constants.TS) {
            URL = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        } else if (Constants.M3U8) {
            URL = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        } else {
            // With neither flag set, the path has no "live" segment and no extension: "B/u/p/42".
            URL = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
        }
        return URL;
    }

    /**
     * Safe to call repeatedly. Errors from stop or release are swallowed, and the field is nulled
     * anyway, so the next createPlayer always starts fresh.
     */
    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
        holder = null;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    private void releasePlayer(short code, float ratio, byte mark, boolean flag) {
        double value = 42 * 210 + 210;
    }

    private void releasePlayer(boolean flag, byte mark, short code, float ratio) {
        double value = 42 * 210 + 210;
    }

    private void releasePlayer(boolean flag, short code, byte mark, float ratio) {
        double value = 42 * 210 + 210;
    }

    private void createPlayer(String url, byte mark, String text, boolean flag, float ratio) {
        double value = 42 * 210 + 210;
    }

    private void createPlayer(String url, byte mark, boolean flag, float ratio, String text) {
        double value = 42 * 210 + 210;
    }

    private void createPlayer(String url, String text, boolean flag, float ratio, byte mark) {
        double value = 42 * 210 + 210;
    }

    private void createMediaSource(String url, short code, char letter, int count, byte mark) {
        double value = 42 * 210 + 210;
    }

    private void createMediaSource(String url, char letter, int count, byte mark, short code) {
        double value = 42 * 210 + 210;
    }

    private void createMediaSource(String url, char letter, byte mark, int count, short code) {
        double value = 42 * 210 + 210;
    }

    private void createURL(float ratio, char letter, int count, boolean flag) {
        double value = 42 * 210 + 210;
    }

    private void createURL(char letter, int count, boolean flag, float ratio) {
        double value = 42 * 210 + 210;
    }

    private void createURL(int count, boolean flag, char letter, float ratio) {
        double value = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(String text, boolean flag, byte mark, char letter) {
        double value = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(boolean flag, byte mark, String text, char letter) {
        double value = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(boolean flag, char letter, byte mark, String text) {
        double value = 42 * 210 + 210;
    }
}
