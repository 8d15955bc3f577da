/*
 * Drives the catchup screens and the TVPlay player end to end under Robolectric, on a landscape
 * television configuration. setUp logs on through BehindCheck, creates the tables the catchup
 * screens read, and stores the live categories and the parsed get_live_streams reply, so each test
 * starts from the same stream data. Each test opens a screen through open, which waits for the
 * list adapter and lays the list out so view holders exist. The tests read rows through labels or
 * the adapter and follow clicks through the next started intent. Player checks read the URL handed
 * to LibVLC through playing and request it with status.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Parser;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupEpgListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.peabb6742.EpgAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;

/** Catchup jobs and TVPlay, behind the start check on the panel stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CatchupJobsTest {

    /**
     * The logged-on account, put into every screen intent and into the expected stream URLs.
     */
    private UserAccount user;
    /**
     * Writes the configuration that later tests change, such as the catchup EPG order, in the same
     * files directory the screens use.
     */
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        // Must run first, because it returns the Context whose files directory becomes the
        // database path.
        Context context = BehindCheck.setUp();
        user = BehindCheck.logon("demo", "demo");
        // Path and user are set before any table is created or filled.
        db = new DatabaseManager();
        db.setThePath(context.getFilesDir().getAbsolutePath());
        db.setUser(user);
        // The tables as the app creates them, on a DB where recreateAllTables was not run.
        db.createTable("CREATE TABLE IF NOT EXISTS TV_LIVE_STREAMS(name VARCHAR,streamtype VARCHAR, streamid VARCHAR, streamicon VARCHAR, epgchannelid VARCHAR, categoryid VARCHAR, directsource VARCHAR, added VARCHAR, tv_archive VARCHAR, tv_archive_duration VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS CONFIGURATION (key VARCHAR, value VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS FAVOURITES(Type int(10), ID VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS TV_CHANNELS_NEW(ID VARCHAR,display_name VARCHAR, visible BOOLEAN, icon VARCHAR, EPG VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS TV_CHANNELS_EPG(channel VARCHAR,start VARCHAR, stop VARCHAR, title VARCHAR, description VARCHAR, startlong INTEGER, endlong INTEGER, domain VARCHAR)");
        // Categories are stored before the streams; the categories screen keeps only those whose
        // channels have an archive.
        BehindCheck.storeLiveCategories(user);
        // The streams carry the tv_archive columns that the catchup lists filter on.
        db.storeLiveStreams(Parser.parseTVLiveStreams(BehindCheck.api(user, "get_live_streams")));
    }

    /**
     * Builds and starts the screen with one extra, waits up to 20 settle rounds for an adapter,
     * then measures and lays the list out at 1920x1080 so findViewHolderForAdapterPosition finds
     * bound rows. A null value still puts the key, as the categories test does with "x".
     */
    private <T extends Activity> T open(Class<T> screen, String key, String value, int listId) {
        T activity = Robolectric.buildActivity(screen, BehindCheck.intent(screen, user).putExtra(key, value)).setup().get();
        BehindCheck.settle(() -> list(activity, listId).getAdapter() != null, 20);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the list measures to its content
        // before the fixed layout.
        list(activity, listId).measure(0, 0);
        list(activity, listId).layout(0, 0, 1920, 1080);
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The URL the player handed to LibVLC (the stand-in keeps it). */
    static String playing(Activity player) throws Exception {
        // Depends on the exact private field name mMediaPlayer in the player class;
        // getDeclaredField does not search superclasses.
        java.lang.reflect.Field f = player.getClass().getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return ((org.videolan.libvlc.MediaPlayer) f.get(player)).getMedia().getUri().toString();
    }

    /** The text each row of the list shows in the given view, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String labels(RecyclerView list, int textId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound for each position, so rows outside the laid-out area
        // are read too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((android.widget.TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        // List.toString gives the bracketed form, for example "[UK News, US Sports]".
        return out.toString();
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode sends the GET and blocks until the status line arrives.
        return connection.getResponseCode();
    }

    @Test
    public void categoriesListOnlyThoseWithArchivedChannels_andOpenTheChannels() {
        CatchupTvCategoriesActivity screen = open(CatchupTvCategoriesActivity.class, "x", null, R.id.catchup_tvCategories);
        RecyclerView categories = list(screen, R.id.catchup_tvCategories);
        // Only two categories have channels with an archive, so the other live categories are
        // absent.
        assertEquals("[UK News, US Sports]", labels(categories, R.id.tv_categories_name));

        // Position 0 is UK News, whose category id "1" goes into the started intent.
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_categories_name).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CatchupTvChannelListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("category_id"));
    }

    @Test
    public void channelsOfACategoryHaveAnArchive_andOpenTheirProgrammes() {
        CatchupTvChannelListActivity screen = open(CatchupTvChannelListActivity.class, "category_id", "1", R.id.catchup_tvChannelsRecyclerView);
        RecyclerView channels = list(screen, R.id.catchup_tvChannelsRecyclerView);
        // Category 1 holds two live channels, yet only one row appears, so only archived channels
        // are listed.
        assertEquals(1, channels.getAdapter().getItemCount());

        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.catchuptvChannelIcon).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CatchupEpgListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void endedProgrammesUnderDayHeaders_clickPlaysTheArchive() throws Exception {
        CatchupEpgListActivity screen = open(CatchupEpgListActivity.class, "id", "101", R.id.catchupTVChannelsEPGRecyclerView);
        RecyclerView programmes = list(screen, R.id.catchupTVChannelsEPGRecyclerView);
        assertTrue(programmes.getAdapter().getItemCount() > 2);
        // View type 0 is a day header and 1 a programme row, so position 1 is the first programme.
        assertEquals(0, programmes.getAdapter().getItemViewType(0));
        assertEquals(1, programmes.getAdapter().getItemViewType(1));

        View line = programmes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.catchup_epg_line_description);
        // Two clicks on the same row start exactly one activity, which the second
        // getNextStartedActivity returning null confirms.
        line.performClick();
        line.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        Programme entry = play.getParcelableExtra("epgentry");
        assertTrue(entry.hasEndTimePassed());

        // The player is built from the very intent the list started.
        TVPlay player = Robolectric.buildActivity(TVPlay.class, play).setup().get();
        String url = playing(player);
        // The archive URL is base, "timeshift", user, password, the entry's duration, its start
        // date and time, then the stream id 101 with ".ts".
        assertEquals(String.format("%s/timeshift/demo/demo/%s/%s/101.ts", user.getURLAndPort(), entry.getDuration(), entry.getStartDateAndTime()), url);
        assertEquals(200, status(url));
    }

    @Test
    public void userOrderReversesTheProgrammes() {
        CatchupEpgListActivity normal = open(CatchupEpgListActivity.class, "id", "101", R.id.catchupTVChannelsEPGRecyclerView);
        db.storeConfigItem("config_order_user_catchup_tv_epg", "yes");
        CatchupEpgListActivity reversed = open(CatchupEpgListActivity.class, "id", "101", R.id.catchupTVChannelsEPGRecyclerView);
        LinkedList<Programme> a = ((EpgAdapter) list(normal, R.id.catchupTVChannelsEPGRecyclerView).getAdapter()).getTvChannelList();
        LinkedList<Programme> b = ((EpgAdapter) list(reversed, R.id.catchupTVChannelsEPGRecyclerView).getAdapter()).getTvChannelList();
        assertEquals(a.get(1).getStart(), b.getLast().getStart());
    }

    @Test
    public void liveUrlByDomainRule_andZappingWrapsInTheCategory() throws Exception {
        Intent live = BehindCheck.intent(TVPlay.class, user).putExtra("categoryid", "1").putExtra("id", "102").putExtra("channelinlist", 1);
        TVPlay player = Robolectric.buildActivity(TVPlay.class, live).setup().get();
        // TS and M3U8 are static and shared by every test, so they are saved here and restored in
        // finally.
        boolean ts = Constants.TS, m3u8 = Constants.M3U8;
        try {
            // TS gives "/live/.../102.ts", M3U8 alone gives ".m3u8", and with neither the URL has
            // no "live" segment and no extension.
            Constants.TS = true;
            player.changeChanel("102");
            assertEquals(user.getURLAndPort() + "/live/demo/demo/102.ts", playing(player));
            Constants.TS = false;
            Constants.M3U8 = true;
            player.changeChanel("102");
            assertEquals(user.getURLAndPort() + "/live/demo/demo/102.m3u8", playing(player));
            Constants.M3U8 = false;
            player.changeChanel("102");
            assertEquals(user.getURLAndPort() + "/demo/demo/102", playing(player));
            assertEquals(200, status(playing(player)));

            // Only the key-up event is dispatched: DPAD_DOWN moves from 102 at position 1 to 101,
            // and DPAD_UP moves back to 102.
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            assertEquals(user.getURLAndPort() + "/demo/demo/101", playing(player));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
            assertEquals(user.getURLAndPort() + "/demo/demo/102", playing(player));
        } finally {
            Constants.TS = ts;
            Constants.M3U8 = m3u8;
        }
    }
}
