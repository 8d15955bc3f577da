/*
 * Robolectric tests, run in a landscape TV configuration, drive the app's players: VLCPlay on a
 * movie, TVPlayExo on a live channel, the player chooser dialog, hand-off of streams to an
 * external player package, and the preview fragment on the channel list screen. setUp logs on and
 * binds a DatabaseManager to the app's files directory and that user, so tests can seed data and
 * read back what the screens stored. Tests that open live channels call liveData first. Private
 * player fields are read by reflection, and key and touch events go through the activity or
 * surface. Stream URLs are checked against the account's URL and port, and some are also fetched
 * to confirm an HTTP 200.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import net.mivitia.smv.players.TVPlayExo;
import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.utility.PlayerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Parser;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvChannelListAdapter;

/** Player and dialog jobs, behind the start check on the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerJobsTest {

    /**
     * Comes from BehindCheck.setUp and supplies both the files directory for the database and the
     * package manager that installMx extends.
     */
    private Context context;
    private UserAccount user;
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        // Runs before the other steps because the Context it returns gives the path passed to
        // setThePath below.
        context = BehindCheck.setUp();
        user = BehindCheck.logon("demo", "demo");
        // A separate DatabaseManager bound to the same path and user as the screens, so seeded
        // rows and saved positions are visible on both sides.
        db = new DatabaseManager();
        db.setThePath(context.getFilesDir().getAbsolutePath());
        db.setUser(user);
    }

    /**
     * Seeds live TV data: creates the tables, then stores categories, then the parsed
     * get_live_streams list, then loads the EPG. The stores must follow the CREATE statements
     * because they write into those tables. IF NOT EXISTS lets a second call pass without an
     * error.
     */
    private void liveData() throws Exception {
        // The tables as the app creates them, on a DB where recreateAllTables was not run.
        db.createTable("CREATE TABLE IF NOT EXISTS TV_LIVE_STREAMS(name VARCHAR,streamtype VARCHAR, streamid VARCHAR, streamicon VARCHAR, epgchannelid VARCHAR, categoryid VARCHAR, directsource VARCHAR, added VARCHAR, tv_archive VARCHAR, tv_archive_duration VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS CONFIGURATION (key VARCHAR, value VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS FAVOURITES(Type int(10), ID VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS TV_CHANNELS_NEW(ID VARCHAR,display_name VARCHAR, visible BOOLEAN, icon VARCHAR, EPG VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS TV_CHANNELS_EPG(channel VARCHAR,start VARCHAR, stop VARCHAR, title VARCHAR, description VARCHAR, startlong INTEGER, endlong INTEGER, domain VARCHAR)");
        BehindCheck.storeLiveCategories(user);
        // Fetches the live stream list for the logged-on user, parses it and writes it to
        // TV_LIVE_STREAMS.
        db.storeLiveStreams(Parser.parseTVLiveStreams(BehindCheck.api(user, "get_live_streams")));
        BehindCheck.load(user, RequestType.TV_EPG, null, null);
    }

    /**
     * Reads a private field by name with getDeclaredField on the runtime class, so a field
     * declared only in a superclass is not found. Any reflection failure becomes an
     * AssertionError, so the test stops there instead of going on with null.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the URL and returns the HTTP status code. The cast means only http or https URLs are
     * accepted here.
     */
    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /**
     * Builds a key event from action and key code and dispatches it through the activity,
     * returning whether it was handled. The VLC tests send ACTION_DOWN, while the Exo and list
     * tests send ACTION_UP.
     */
    private static boolean key(Activity activity, int action, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /**
     * Sends an ACTION_DOWN at (x, y) before the long click so the press has a position. The tests
     * expect different actions for the left half, the right half below the middle, and the right
     * half above it.
     */
    private static void longPress(Activity player, float x, float y) {
        android.view.View surface = player.findViewById(R.id.surface);
        surface.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        surface.performLongClick();
    }

    /**
     * Returns the text of the given view in the most recent dialog, or "closed" when that dialog
     * is no longer showing. The volume overlay test relies on the "closed" value.
     */
    private static String dialogText(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(textId)).getText().toString() : "closed";
    }

    /** The text of the app's last toast (UiUtils.cToast shows its own layout). */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The movie intent as MovieDetailActivity.fireIntent builds it, for the stand-in's movie 1001. */
    private Intent movieIntent(Long lastKnownPosition) throws Exception {
        // Loads VOD_INFO for movie 1001 and takes the first entry as the VodInfo the player
        // receives.
        LinkedList info = BehindCheck.load(user, RequestType.VOD_INFO, "1001", null).list;
        VodInfo vodInfo = (VodInfo) info.getFirst();
        // lastknownposition is a Long in milliseconds, so 600000L asks the player to resume at the
        // ten-minute mark.
        return BehindCheck.intent(VLCPlay.class, user).putExtra("vodinfo", vodInfo).putExtra("streamid", vodInfo.getStream_id())
                .putExtra("extension", vodInfo.getContainer_extension()).putExtra("originalstreamid", "1001")
                .putExtra("originalextension", "mp4").putExtra("type", "movie").putExtra("lastknownposition", lastKnownPosition);
    }

    @Test
    public void vlcPlaysTheMovie_resumesOnce_andSavesThePositionOnLeaving() throws Exception {
        Intent intent = movieIntent(600000L);
        org.robolectric.android.controller.ActivityController<VLCPlay> controller = Robolectric.buildActivity(VLCPlay.class, intent).setup();
        // Called with an always-true condition and a bound of 1, so queued work can run before the
        // player fields are read.
        BehindCheck.settle(() -> true, 1);
        MediaPlayer vlc = (MediaPlayer) field(controller.get(), "mMediaPlayer");
        String url = vlc.getMedia().getUri().toString();
        // The expected URL is the account's URL and port, then /movie/, the logon name and
        // password, the stream id and the extension: 1001.mp4.
        assertEquals(user.getURLAndPort() + "/movie/demo/demo/1001.mp4", url);
        assertEquals(200, status(url));
        // Confirms the resume seek happened: the player's time equals the 600000 ms passed in the
        // intent.
        assertEquals(600000L, vlc.getTime());

        vlc.setTime(5000);
        // After a manual seek to 5000, a new Playing event must not seek back to 600000, so the
        // resume position is applied only once.
        vlc.fireEvent(MediaPlayer.Event.Playing);
        assertEquals(5000L, vlc.getTime());

        vlc.setTime(1234000);
        controller.pause();
        VodInfo vodInfo = intent.getParcelableExtra("vodinfo");
        // Pausing should store 1234000 ms under the "movie" type for the same VodInfo. The test
        // passes only if settle reports that condition as met within its bound of 10.
        assertTrue(BehindCheck.settle(() -> Long.valueOf(1234000L).equals(db.getStreamPosition("movie", vodInfo)), 10));
    }

    @Test
    public void vlcKeys_volumeAndAudioDelayOverlays() throws Exception {
        VLCPlay player = Robolectric.buildActivity(VLCPlay.class, movieIntent(0L)).setup().get();
        BehindCheck.settle(() -> true, 1);
        MediaPlayer vlc = (MediaPlayer) field(player, "mMediaPlayer");

        // DPAD_UP must be handled, and one press moves the volume from 50 to 51. The two DOWN
        // presses below then give 51 - 2 = 49, on both the player and the overlay.
        assertTrue(key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("Volume: 51", dialogText(R.id.dialog_volume_text));
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(49, vlc.getVolume());
        assertEquals("Volume: 49", dialogText(R.id.dialog_volume_text));
        // The overlay closes once it has been idle for 5 s (it measures wall-clock time).
        for (int i = 0; i < 8 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(1000);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertEquals("closed", dialogText(R.id.dialog_volume_text));

        // The audio delay is pinned after this exact sequence of two RIGHT then two LEFT presses,
        // which ends at -1000 ms.
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(-1000L, vlc.getAudioDelay());
        assertEquals("Audio Delay: -1000", dialogText(R.id.dialog_audio_delay));
    }

    @Test
    public void vlcTrackKeys_subtitleAudioAspectAndBack() throws Exception {
        VLCPlay player = Robolectric.buildActivity(VLCPlay.class, movieIntent(0L)).setup().get();
        BehindCheck.settle(() -> true, 1);
        MediaPlayer vlc = (MediaPlayer) field(player, "mMediaPlayer");
        // Fake track lists: subtitle ids -1 (disable) and 3, audio ids 1 and 2. The key and
        // long-press assertions below step through these lists.
        vlc.setSpuTracks(new MediaPlayer.TrackDescription[]{new MediaPlayer.TrackDescription(-1, "Disable"), new MediaPlayer.TrackDescription(3, "English")});
        vlc.setAudioTracks(new MediaPlayer.TrackDescription[]{new MediaPlayer.TrackDescription(1, "Main"), new MediaPlayer.TrackDescription(2, "Commentary")});

        // PLAY_PAUSE moves the subtitle track from disabled to id 3. REWIND moves audio to id 2.
        // Two FAST_FORWARD presses reach the 16:9 aspect, which is also announced in a toast.
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(3, vlc.getSpuTrack());
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND);
        assertEquals(2, vlc.getAudioTrack());
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals("16:9", vlc.getAspectRatio());
        assertEquals("Aspect ratio [16:9]", toastText());

        // Long presses: left half subtitles, right half below the middle audio, above it aspect.
        longPress(player, 10, 10);
        // The long press at the top-left steps subtitles past id 3 back to -1, so the cycle wraps.
        // The bottom-right press likewise wraps audio from 2 back to 1.
        assertEquals(-1, vlc.getSpuTrack());
        longPress(player, 1900, 1000);
        assertEquals(1, vlc.getAudioTrack());
        longPress(player, 1900, 10);
        assertEquals("4:3", vlc.getAspectRatio());

        key(player, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // BACK finishes the player.
        assertTrue(player.isFinishing());
    }

    @Test
    public void exoPlaysTheLiveChannel_zapsInTheCategory_andChangesTheVolume() throws Exception {
        liveData();
        // Opens channel 101 ("News One") in category 1 as the first item of the list. The category
        // and position are what the UP key uses to find the next channel.
        Intent intent = BehindCheck.intent(TVPlayExo.class, user).putExtra("categoryid", "1").putExtra("id", "101")
                .putExtra("channelname", "News One").putExtra("epgid", "news1.uk").putExtra("channelinlist", 0);
        TVPlayExo player = Robolectric.buildActivity(TVPlayExo.class, intent).setup().get();
        SimpleExoPlayer exo = (SimpleExoPlayer) field(player, "player");
        String url = exo.getCurrentMediaItem().playbackProperties.uri.toString();
        // The live URL is only checked for the host prefix and /demo/demo/101, so its path segment
        // and extension are left open.
        assertTrue(url, url.startsWith(user.getURLAndPort() + "/") && url.contains("/demo/demo/101"));
        assertEquals(200, status(url));

        // Centre shows the channel's coming programmes over the picture.
        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("News One", ((TextView) player.findViewById(R.id.epgTitle)).getText().toString());
        String epg = ((TextView) player.findViewById(R.id.tvLiveEPG)).getText().toString();
        // (?s) lets . cross line breaks, and any of the four titles is accepted, since which
        // programmes are upcoming depends on the current time.
        assertTrue(epg, epg.matches("(?s).*(Morning Briefing|World Report|Business Today|Headlines).*"));

        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        // The field is read again after the zap because the screen may hold a different player
        // object for channel 102.
        exo = (SimpleExoPlayer) field(player, "player");
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString(), exo.getCurrentMediaItem().playbackProperties.uri.toString().contains("/demo/demo/102"));
        assertTrue(toastText(), toastText().startsWith("[News Two"));

        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        // Exo volume is a 0 to 1 float. One LEFT press leaves it at 0.49, which the overlay shows
        // as 49.
        assertEquals(0.49f, exo.getVolume(), 0.001f);
        assertEquals("Volume: 49", dialogText(R.id.dialog_volume_text));

        // A playback error releases the player; the volume keys then leave the screen running.
        ((com.google.android.exoplayer2.Player.EventListener) field(player, "ev"))
                .onPlayerError(com.google.android.exoplayer2.ExoPlaybackException.createForSource(new java.io.IOException("gone")));
        assertEquals("Error creating player!", toastText());
        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        key(player, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(!player.isFinishing());
    }

    @Test
    public void playerChooserForAnEpisode_withoutMx_staysOpenAndSaysSo() {
        // A bare AppCompatActivity is enough to host PlayerDialog, which gets a null
        // SeriesAdapter.ViewHolder here.
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        PlayerDialog dialog = new PlayerDialog((SeriesAdapter.ViewHolder) null, host);
        dialog.show();
        dialog.findViewById(R.id.buttonmx).performClick();
        assertTrue(dialog.isShowing());
        // With no external player installed, the mx button keeps the dialog open and exactly one
        // toast has been shown in this test.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** MX Player as the device would have it installed: an activity answering ACTION_VIEW in that package. */
    private void installMx(String pkg) throws Exception {
        // Registers pkg.ActivityScreen with a VIEW and DEFAULT filter that has no data type. After
        // this, VIEW intents addressed to that package can resolve in Robolectric's package
        // manager.
        android.content.ComponentName activity = new android.content.ComponentName(pkg, pkg + ".ActivityScreen");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private TvChannelListActivity channelList() {
        // Opens the channel list for category "1". The test waits up to a bound of 20 until the
        // adapter has at least one row.
        TvChannelListActivity screen = Robolectric.buildActivity(TvChannelListActivity.class,
                BehindCheck.intent(TvChannelListActivity.class, user).putExtra("category_id", "1")).setup().get();
        RecyclerView list = screen.findViewById(R.id.tvChannelsRecyclerViewwp);
        BehindCheck.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20);
        // The measure and layout at 1920x1080 create the view holders that
        // findViewHolderForAdapterPosition returns. Without a layout pass it returns null and
        // clickChannel fails.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1080);
        return screen;
    }

    private static void clickChannel(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.tvChannelsRecyclerViewwp);
        ((TvChannelListAdapter.ChannelViewHolder) list.findViewHolderForAdapterPosition(position)).textView.performClick();
        BehindCheck.settle(() -> true, 1);
    }

    @Test
    public void liveChannelGoesToMx_whenTvmxIsOnAndMxIsInstalled() throws Exception {
        liveData();
        // Turns on the tvmx config item that routes live channels to the external player.
        db.storeConfigItem("tvmx", "on");
        TvChannelListActivity screen = channelList();
        // Each attempt clicks the same first row twice. Before the package is installed, no
        // started intent may target it.
        clickChannel(screen, 0);
        clickChannel(screen, 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertTrue(started == null || !"com.mxtech.videoplayer.ad".equals(started.getPackage()));

        installMx("com.mxtech.videoplayer.ad");
        clickChannel(screen, 0);
        clickChannel(screen, 0);
        Intent mx = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(Intent.ACTION_VIEW, mx.getAction());
        // The hand-off is a VIEW intent whose data is the channel-101 stream URL on the account's
        // host.
        assertTrue(mx.getDataString(), mx.getDataString().startsWith(user.getURLAndPort() + "/") && mx.getDataString().contains("/demo/demo/101"));
    }

    @Test
    public void movieGoesToMxFromThePlayerChooser() throws Exception {
        // Installs the .pro package name rather than .ad, so the chooser path is tested with the
        // other package.
        installMx("com.mxtech.videoplayer.pro");
        MovieDetailActivity screen = Robolectric.buildActivity(MovieDetailActivity.class, BehindCheck.intent(MovieDetailActivity.class, user)
                .putExtra("vod_id", "1001").putExtra("stream_extension", "mp4").putExtra("name", "Fast Road")).setup().get();
        // The long press needs the loaded VodInfo, so the test waits up to a bound of 20 for the
        // screen's vodInfo field to be set.
        BehindCheck.settle(() -> field(screen, "vodInfo") != null, 20);
        screen.findViewById(R.id.txtVODInfoPlot).performLongClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.buttonmx).performClick();
        assertTrue(!chooser.isShowing());
        Intent mx = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.pro", mx.getPackage());
        assertEquals("video/*", mx.getType());
        assertEquals(user.getURLAndPort() + "/movie/demo/demo/1001.mp4", mx.getDataString());
    }

    @Test
    public void vlcPreviewPlaysTheClickedChannel_changesChannel_andStartsMuted() throws Exception {
        liveData();
        // Both preview items are on, so clicking a row plays it in the VLC-based TVPlayFragment in
        // the first multiscreen container.
        db.storeConfigItem("config_tvpreview", "on");
        db.storeConfigItem("config_tvpreview_use_vlc", "on");
        TvChannelListActivity screen = channelList();
        clickChannel(screen, 0);
        TVPlayFragment preview = (TVPlayFragment) screen.getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1);
        assertTrue(preview.getMediaPlayer().getMedia().getUri().toString().contains("/demo/demo/101"));
        // The same fragment instance switches from 101 to 102 when a second row is clicked.
        clickChannel(screen, 1);
        assertTrue(preview.getMediaPlayer().getMedia().getUri().toString().contains("/demo/demo/102"));

        preview.getMediaPlayer().setAudioTracks(new MediaPlayer.TrackDescription[]{new MediaPlayer.TrackDescription(1, "Main")});
        // With the start-muted flag set, a Playing event selects audio track -1. With the flag
        // cleared, the next Playing event selects track 1, the only audio track given.
        preview.setStartWith0Zolume(true);
        preview.getMediaPlayer().fireEvent(MediaPlayer.Event.Playing);
        assertEquals(-1, preview.getMediaPlayer().getAudioTrack());
        preview.setStartWith0Zolume(false);
        preview.getMediaPlayer().fireEvent(MediaPlayer.Event.Playing);
        assertEquals(1, preview.getMediaPlayer().getAudioTrack());

        // A movie, as the multiscreen puts one on a player.
        VodMovie movie = Parser.parseVodStreams(BehindCheck.api(user, "get_vod_streams")).getFirst();
        preview.setVodMovie(movie);
        // After setVodMovie, changeChanel with the movie's stream id builds a /movie/ URL with the
        // .mp4 extension instead of a live one.
        preview.changeChanel(movie.getStream_id());
        assertEquals(user.getURLAndPort() + "/movie/demo/demo/1001.mp4", preview.getMediaPlayer().getMedia().getUri().toString());
    }

    @Test
    public void exoPreviewPlaysTheClickedChannel_andChangesChannel() throws Exception {
        liveData();
        // Only config_tvpreview is on, so the preview uses the Exo player.
        db.storeConfigItem("config_tvpreview", "on");
        TvChannelListActivity screen = channelList();
        clickChannel(screen, 0);
        Object preview = screen.getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1);
        SimpleExoPlayer exo = (SimpleExoPlayer) field(preview, "player");
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().contains("/demo/demo/101"));
        // The Exo preview starts at full volume, 1.0, with zero tolerance.
        assertEquals(1f, exo.getVolume(), 0f);
        // read at once: the stand-in's stream fails, and a failed player is released and cleared
        RecyclerView list = screen.findViewById(R.id.tvChannelsRecyclerViewwp);
        ((TvChannelListAdapter.ChannelViewHolder) list.findViewHolderForAdapterPosition(1)).textView.performClick();
        // Re-reads the player field right after the click, matching the existing note about failed
        // players being released and cleared.
        exo = (SimpleExoPlayer) field(preview, "player");
        assertTrue(exo.getCurrentMediaItem().playbackProperties.uri.toString().contains("/demo/demo/102"));
    }
}
