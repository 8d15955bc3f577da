/*
 * Plays a live channel or a stored movie inside a fragment through libVLC, drawing onto a
 * SurfaceView. The stream id and account travel in the arguments Bundle built by newInstance and
 * are read back in onCreate. onViewCreated then reads the hardware-decoding setting, finds the
 * surface and builds a stream URL, and createPlayer turns that URL into a LibVLC instance,
 * MediaPlayer and Media. libVLC's video layout callbacks feed setSize, which fits the surface to
 * the window while keeping the video's aspect ratio. releasePlayer tears everything down and runs
 * before each new player, on stop, on detach, at end of media and on errors.
 */
package net.mivitia.smv.players;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import nebula.eso.v8.R;

import net.mivitia.smv.utility.Constants;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class TVPlayFragment extends Fragment implements IVLCVout.Callback, PlayerInterface {
    public static final String TAG = "*****";
    private static final String ARG_STREAMID = "ARG_STREAMID";
    private static final String ARG_USER = "ARG_USER";
    /**
     * When true, the event listener moves the player to audio track -1 and remembers the previous
     * track in originalAudioChannel. Once it is false again, the next player event restores that
     * track.
     */
    public boolean startWith0Zolume = false;
    boolean notifiedMultiScreen = false;
    private String streamId;
    private UserAccount user;
    private OnFragmentInteractionListener mListener;
    private Context context;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceView mSurface;
    private SurfaceHolder holder;
    private LibVLC libvlc;
    /**
     * When set before the view is created or a channel changes, a movie URL is built from it
     * instead of a live URL from streamId.
     */
    private VodMovie vodMovie;
    private MediaPlayer.EventListener mPlayerListener;
    /**
     * Last video size reported by libVLC, reused by onConfigurationChanged. releasePlayer resets
     * both to 0, which makes setSize return early until a new layout arrives.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Config value read in onViewCreated. Only "any" (any case) turns on hardware decoding; null
     * or any other value selects software decoding.
     */
    private String VLC_HW;

    /**
     * -1 means no track has been saved; otherwise it holds the track that was active before audio
     * was switched off.
     */
    public int originalAudioChannel = -1;
    private int screenNumber = 0;
    private int volume = 0;

    public TVPlayFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through a Bundle so they survive the framework recreating the fragment;
     * onCreate reads them back. putParcelable requires UserAccount to be Parcelable.
     */
    public static TVPlayFragment newInstance(String streamId, UserAccount user) {
        TVPlayFragment fragment = new TVPlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STREAMID, streamId);
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public static void newInstance(String streamId, UserAccount user, byte code, float ratio, String label, int count) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(String streamId, UserAccount user, float ratio, String label, byte code, int count) {
        double d = 42 * 210 + 210;
    }

    public static void newInstance(String streamId, UserAccount user, int count, String label, float ratio, byte code) {
        double d = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify() {
        // Install a socket factory that keeps the platform's certificate checks
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the last video size against the new window dimensions, for example after
        // rotation. It does nothing while the stored size is 0.
        setSize(mVideoWidth, mVideoHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, streamId and user stay null, and the URL building in onViewCreated
        // then dereferences a null user.
        if (getArguments() != null) {
            streamId = getArguments().getString(ARG_STREAMID);
            user = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = container.getContext();
        // The context comes from the container, so a null container throws here. createPlayer
        // passes this context to LibVLC and casts it to AppCompatActivity for its error toast.
        return inflater.inflate(R.layout.fragment_tvplay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so only such activities
        // can hold this fragment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            // The uri is ignored and an empty string is forwarded to the host.
            mListener.onFragmentInteraction("");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // Frees the native player as well, so nothing keeps playing once the fragment leaves its
        // activity.
        releasePlayer();
    }

    private void releasePlayer() {
        // A null libvlc doubles as the "no player" marker, and mMediaPlayer is assumed to be
        // non-null whenever libvlc is set. The order matters: playback stops, the output callbacks
        // and views are detached, then the player is released before the library it was created
        // from.
        if (libvlc == null)
            return;
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        holder = null;
        libvlc.release();
        libvlc = null;

        // Zeroing the size makes any later setSize call with 0×0 return before it touches the
        // views.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Holds the fragment through a WeakReference so the listener registered with the player does
     * not keep the fragment alive; events arriving after collection are dropped.
     */
    private static class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<TVPlayFragment> mOwner;

        public MyPlayerListener(TVPlayFragment owner) {
            mOwner = new WeakReference<TVPlayFragment>(owner);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            TVPlayFragment player = mOwner.get();
            if (player == null)
                return;
            //change audio track if necessary
            if (player.startWith0Zolume && player.mMediaPlayer.getAudioTrack() > -1) {
                player.originalAudioChannel = player.mMediaPlayer.getAudioTrack();
                player.mMediaPlayer.setAudioTrack(-1);
            } else if (player.originalAudioChannel > -1 && !player.startWith0Zolume && player.originalAudioChannel != player.mMediaPlayer.getAudioTrack()) {
                player.mMediaPlayer.setAudioTrack(player.originalAudioChannel);
            }
            switch (event.type) {
                // Both end of media and an error release the player and library. Playing again
                // needs another createPlayer call, for instance through changeChanel.
                case MediaPlayer.Event.EndReached:
                    Log.d(TAG, "MediaPlayerEndReached");
                    player.releasePlayer();
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.d(TAG, "Media Player Error, re-try");
                    player.releasePlayer();
                    break;
                default:
                    break;
            }
        }
    }

    private void createPlayer(String media) {
        // Any earlier instance is freed first, so at most one LibVLC and one player exist at a
        // time.
        releasePlayer();
        try {
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch"); // time stretching
            options.add("-vvv"); // verbosity
            // libVLC caching values are in milliseconds, so each of these buffers 10 seconds.
            options.add("--network-caching=10000");
            options.add("--live-caching=10000");
            options.add("--sout-mux-caching=10000");
            if(VLC_HW != null && VLC_HW.equalsIgnoreCase("any")) {
                options.add("--avcodec-hw=any");
                options.add("--avcodec-threads=1");
            } else {
                options.add("--avcodec-hw=none");
            }

            libvlc = new LibVLC(this.context, options);
            // holder must already be set by onViewCreated or changeChanel; a null holder throws
            // here, and the catch below shows the error toast.
            holder.setKeepScreenOn(true);

            // Create media player

            mMediaPlayer = new MediaPlayer(libvlc);
            mPlayerListener = new MyPlayerListener(this);
            mMediaPlayer.setEventListener(mPlayerListener);

            // Set up video output
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
            // The integer division runs first. A 1080-pixel width gives 1080/100 = 10, times 55 =
            // 550, rather than 594.
            lp.width = (displayMetrics.widthPixels / 100) * 55;
            lp.height = (displayMetrics.heightPixels / 100) * 55;

            final IVLCVout vout = mMediaPlayer.getVLCVout();
            vout.setVideoView(mSurface);
            // This only sets the first output size; setSize later replaces the surface's layout
            // params once libVLC reports the real video size.
            vout.setWindowSize(lp.width, lp.height);
            vout.addCallback(this);
            vout.attachViews(new IVLCVout.OnNewVideoLayoutListener() {
                @Override
                public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
                    // Each layout change from libVLC is routed to setSize, which stores the size
                    // and resizes the surface.
                    setSize(width, height);
                }
            });
            // encode spaces
            if (media.contains(" ")) {
                // Only spaces are encoded. For example, "a b" becomes "a%20b".
                media = media.replaceAll(" ", "%20");
            }
            // here we modify network caching!!!!

            Media m = new Media(libvlc, Uri.parse(media));
            // Repeats the hardware choice per media. The software path also adds per-media options
            // for no hardware decoding and 10-second network caching.
            if(VLC_HW != null && VLC_HW.equalsIgnoreCase("any")){
                m.setHWDecoderEnabled(true, true);
            } else {
                m.setHWDecoderEnabled(false, true);
                m.addOption(":avcodec-hw=none");
                m.addOption(":network-caching=10000");
            }
            mMediaPlayer.setMedia(m);
            // The local Media handle is released right after it is given to the player and is not
            // used again.
            m.release();
            mMediaPlayer.play();
        } catch (Exception e) {
            // Any failure while building the player is printed and shown as a short toast, and the
            // fields set up to that point are kept.
            e.printStackTrace();
            UiUtils.cToast("Error creating player!", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment stops; a new player is started only from
        // onViewCreated or changeChanel.
        releasePlayer();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        releasePlayer();
        // The config lookup is scoped to the current user and supplies the hardware-decoding
        // setting used by createPlayer.
        DatabaseManager config = new DatabaseManager();
        config.setUser(user);
        VLC_HW = config.retrieveConfigItem(Constants.VLC_HW);
        mSurface = view.findViewById(R.id.fragment_tv_vlc_surface_view);
        holder = mSurface.getHolder();

        // A movie takes precedence, then the TS flag, then the M3U8 flag, then a bare path.
        // Example: with a base of B from getURLAndPort, user u, password p and stream 15, the TS
        // branch gives "B/live/u/p/15.ts".
        if (vodMovie != null) {
            String url = String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension());
            createPlayer(url);
        } else if (Constants.TS) {
            String url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
            createPlayer(url);
        } else if (Constants.M3U8) {
            String url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
            createPlayer(url);
        } else {
            String url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
            createPlayer(url);
        }

    }

    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // Returns for a zero, negative or 1×1 size, which includes the 0×0 left by releasePlayer,
        // so the division below never sees a zero height.
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if (holder == null || mSurface == null)
            return;

        // get screen size
        int w = getActivity().getWindow().getDecorView().getWidth();
        int h = getActivity().getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Example: a decor view reported as 1920×1080 while the device is in portrait is swapped
        // to 1080×1920.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        // Fits the video inside the screen. Example: on a 1080×1920 screen (ratio 0.5625) a
        // 1280×720 video (ratio 1.78) gives h = 1080 / 1.78 = 607 and w stays 1080, so the video
        // fills the width.
        if (screenAR < videoAR)
            h = (int) (w / videoAR);
        else
            w = (int) (h * videoAR);

        // force surface buffer size
        holder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = mSurface.getLayoutParams();
        lp.width = w;
        lp.height = h;
        mSurface.setLayoutParams(lp);
        mSurface.invalidate();
    }

    @Override
    public void changeChanel(String streamId) {
        // The new id is stored before the rebuild, so later URL building uses it. If the view is
        // gone, the player is still released but nothing new starts.
        this.streamId = streamId;
        releasePlayer();
        View v = getView();
        if (v != null) {
            mSurface = v.findViewById(R.id.fragment_tv_vlc_surface_view);
            holder = mSurface.getHolder();

            // While vodMovie is set, the movie URL is rebuilt and the new streamId plays no part
            // in it.
            if (vodMovie != null) {
                String url = String.format("%s/movie/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), vodMovie.getStream_id(), vodMovie.getExtension());
                createPlayer(url);
            } else if (Constants.TS) {
                String url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
                createPlayer(url);
            } else if (Constants.M3U8) {
                String url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
                createPlayer(url);
            } else {
                String url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), streamId);
                createPlayer(url);
            }
        }
    }

    @Override
    public void shutDown(String note) {

    }

    @Override
    public boolean isStartWith0Zolume() {
        // Always reports false; the event listener reads the startWith0Zolume field directly
        // instead of calling this.
        return false;
    }

    public MediaPlayer getMediaPlayer() {
        // mMediaPlayer is not cleared by releasePlayer, so this can return a player that has
        // already been released.
        return mMediaPlayer;
    }

    @Override
    public int getScreenNumber() {
        return screenNumber;
    }

    @Override
    public void setScreenNumber(int screenNumber) {
        // Stored only for the interface getter; playback in this class does not read it.
        this.screenNumber = screenNumber;
    }

    @Override
    public void setStartWith0Zolume(boolean startWith0Zolume) {
        this.startWith0Zolume = startWith0Zolume;
    }

    @Override
    public VodMovie getVodMovie() {
        return vodMovie;
    }

    @Override
    public void setVodMovie(VodMovie vodMovie) {
        // Takes effect only on the next onViewCreated or changeChanel, which is where the URL is
        // built.
        this.vodMovie = vodMovie;
    }

    @Override
    public void setMediaUri() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String data);
    }

    private void setSize(int mVideoWidth, int mVideoHeight, boolean enabled, int count, short tag, byte code) {
        double d = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(float ratio, byte code, String label, int count) {
        double d = 42 * 210 + 210;
    }

    private void releasePlayer(byte code, short tag, int count, String label) {
        double d = 42 * 210 + 210;
    }

    private void createPlayer(String s, short tag, int count, float ratio, String label) {
        double d = 42 * 210 + 210;
    }

    private void setSize(int mVideoWidth, int mVideoHeight, short tag, int count, byte code, boolean enabled) {
        double d = 42 * 210 + 210;
    }

    private void releasePlayer(String s, int count, byte code, short tag) {
        double d = 42 * 210 + 210;
    }

    private void releasePlayer(short tag, int count, String label, byte code) {
        double d = 42 * 210 + 210;
    }

    private void setSize(int mVideoWidth, int mVideoHeight, int count, byte code, short tag, boolean enabled) {
        double d = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(int count, byte code, String label, float ratio) {
        double d = 42 * 210 + 210;
    }

    private static void disableSSLCertificateVerify(float ratio, String label, byte code, int count) {
        double d = 42 * 210 + 210;
    }

    private void createPlayer(String s, String label, short tag, int count, float ratio) {
        double d = 42 * 210 + 210;
    }

    private void createPlayer(String s, float ratio, String label, int count, short tag) {
        double d = 42 * 210 + 210;
    }

}
