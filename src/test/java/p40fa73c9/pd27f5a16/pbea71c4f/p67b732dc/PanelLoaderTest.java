package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import net.mivitia.smv.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;

import stubs.panel.PanelServer;

/**
 * Logon (VodInfoLoader) and the data task ContentLoader, as the screens start them, against the
 * panel stand-in (stubs/panel) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelLoaderTest {

    private PanelServer panel;
    private Context context;
    private String filesDir;

    /** The screen side: records what the task hands back. */
    private static class Screen implements AsyncResponse {
        /**
         * The last list handed back; the String callback leaves it untouched.
         */
        LinkedList list;
        String text;
        String tag;
        /**
         * Counts both callbacks together, so run can check that a task answers exactly once.
         */
        int calls;

        public void processFinish(String a, String b) {
            text = a;
            tag = b;
            calls++;
        }

        public void processFinish(LinkedList l) {
            list = l;
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getBase then returns the URL that includes it.
        panel = new PanelServer(new File(PanelServer.defaultDataDir())).start("127.0.0.1", 0);
        context = RuntimeEnvironment.getApplication();
        filesDir = context.getFilesDir().getAbsolutePath();
        Domain domain = new Domain();
        domain.setDomain(panel.getBase());
        domain.setDomainName("Local Panel");
        domain.setDnsLogonTimeout(3000);
        Constants.CURRENT_DOMAIN = domain;
        Constants.LAF_DOMAINS = new LinkedList<Domain>();
        Constants.LAF_DOMAINS.add(domain);
        Constants.LAF_USERS_LAST_USED_DOMAIN = "Local Panel";
        // Where the store lives; it matches the directory passed to every task.
        Constants.thePath = filesDir;
        Constants.LAF_RELOAD_DAYS = 1;
        // The value with which stored live streams are returned, as DatabaseManagerTest shows.
        Constants.DEFAULT_VOD_PLAYER = 2;
        // Trailer checks go to the local server; %s takes the link being checked.
        ContentLoader.YOUTUBE_CHECK_URL = panel.getBase() + "/oembed?format=json&url=https://www.youtube.com/watch?v=%s";
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    private UserAccount logon(String username, String password, String server) throws Exception {
        VodInfoLoader loader = new VodInfoLoader();
        // Blocks the test thread for up to 30 seconds until the logon body arrives.
        String body = loader.execute(username, password, server).get(30, TimeUnit.SECONDS);
        assertTrue(body.length() > 0);
        return loader.getUser();
    }

    private Screen run(UserAccount user, RequestType type, String id, java.util.function.Consumer<ContentLoader> setup) throws Exception {
        Screen screen = new Screen();
        ContentLoader task = new ContentLoader(screen, filesDir, user, context, type, id);
        if (setup != null) {
            setup.accept(task);
        }
        task.execute();
        task.get(60, TimeUnit.SECONDS);
        // get waits only for the background part. The result callback is posted to the main
        // looper, and idling it runs the callback before calls is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.calls);
        return screen;
    }

    private Screen run(UserAccount user, RequestType type, String id) throws Exception {
        return run(user, type, id, null);
    }

    @Test
    public void logonAnswersForGoodWrongExpiredAndInactiveAccounts() throws Exception {
        long now = System.currentTimeMillis();

        UserAccount good = logon("demo", "demo", panel.getBase());
        assertEquals("1", good.getAuth());
        assertEquals("Active", good.getStatus());
        // exp_date is in seconds, so it is multiplied by 1000 before comparing with now in
        // milliseconds.
        assertTrue(Long.parseLong(good.getExp_date()) * 1000 > now);
        assertEquals("2", good.getMax_connections());
        // The port probe keeps the advertised port, so streams go back to the stand-in.
        assertEquals(panel.getBase(), good.getURLAndPort());

        // Wrong password: the panel's auth 0 answer leaves no username, so no logon happens.
        UserAccount wrong = logon("demo", "nope", panel.getBase());
        assertNull(wrong.getUsername());

        UserAccount expired = logon("expired", "expired", panel.getBase());
        assertTrue(Long.parseLong(expired.getExp_date()) * 1000 < now);

        UserAccount disabled = logon("disabled", "disabled", panel.getBase());
        assertTrue(Long.parseLong(disabled.getExp_date()) * 1000 > now);
        assertEquals("1", disabled.getAuth());
        // The account authenticates ("1") but its status is not active.
        assertFalse(disabled.getStatus().equalsIgnoreCase("active"));

        // A domain without a scheme is tried over http first.
        assertEquals("demo", logon("demo", "demo", panel.getBase().substring("http://".length())).getUsername());
    }

    @Test
    public void checkAllDataFillsTheStoreThatTheListScreensRead() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        // Fills the store; the list requests that follow read from it.
        Screen refresh = run(user, RequestType.CHECK_ALL_DATA, "-1");
        assertEquals("done", refresh.text);

        LinkedList<Category> vodCategories = run(user, RequestType.VOD_CATEGORIES, "-1").list;
        assertEquals(3, vodCategories.size());
        assertEquals("All", vodCategories.getFirst().getCategoryName());

        LinkedList<VodMovie> action = run(user, RequestType.VOD_STREAMS, "10").list;
        assertEquals(2, action.size());
        // The setup hook sets the flag after the task is built and before it runs.
        Screen recent = run(user, RequestType.VOD_STREAMS, "-1", t -> t.setRetrieveRecentData(true));
        // "Recently added" keeps the two movies added within the default 7 days.
        assertEquals(2, recent.list.size());

        LinkedList<LiveStream> news = run(user, RequestType.TV_LIVE_STREAMS, "1").list;
        assertEquals(2, news.size());
        assertEquals("news1.uk", news.getFirst().getEpgChannelId());
        // "-1" returns the streams of every category: 4 in all, 2 of which have catch-up.
        assertEquals(4, run(user, RequestType.TV_LIVE_STREAMS, "-1").list.size());
        assertEquals(2, run(user, RequestType.CATCHUP_TV_STREAMS, "-1").list.size());

        assertEquals(3, run(user, RequestType.SERIES_CATEGORIES, "-1").list.size());
        LinkedList<SeriesHeader> drama = run(user, RequestType.SERIES, "20").list;
        assertEquals(1, drama.size());
        assertEquals("Harbour Lights", drama.getFirst().getName());
        // SERIES_GENRES and SEARCH_ALL take their text through setGenre.
        assertEquals(1, run(user, RequestType.SERIES_GENRES, "-1", t -> t.setGenre("Mystery")).list.size());
        assertEquals(1, run(user, RequestType.SEARCH_ALL, "-1", t -> t.setGenre("Laugh")).list.size());
    }

    @Test
    public void vodInfoAndTrailerCheck() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        // The single VodInfo arrives as the first item of the list callback.
        LinkedList result = run(user, RequestType.VOD_INFO, "1001").list;
        VodInfo info = (VodInfo) result.getFirst();
        assertEquals("Fast Road", info.getName());
        assertEquals("1001", info.getStream_id());
        assertEquals("mp4", info.getContainer_extension());
        assertEquals("Actor One, Actor Two", info.getActors());
        assertFalse(info.isWatched());

        // The link stored on the movie is checked through the local oembed URL set in setUp.
        assertEquals("true", run(user, RequestType.CHECK_YOUTUBE_LINK, "-1", t -> t.setYoutubeLink(info.getYoutubetrailer())).text);
        assertEquals("false", run(user, RequestType.CHECK_YOUTUBE_LINK, "-1", t -> t.setYoutubeLink("notatrailer")).text);
    }

    @Test
    public void seriesInfoGroupsEpisodesIntoSeasons() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        LinkedList<Series> seasons = run(user, RequestType.SERIES_INFO, "501").list;
        // The "Specials" season has no episodes and is dropped.
        assertEquals(2, seasons.size());
        assertEquals("1", seasons.get(0).getSeasonNumber());
        assertEquals(2, seasons.get(0).getSeriesDetailList().size());
        assertEquals("Storm", seasons.get(0).getSeriesDetailList().get(1).getTitle());
        assertEquals(1, seasons.get(1).getSeriesDetailList().size());

        // Episodes sent as a list of lists, with no seasons block.
        LinkedList<Series> wild = run(user, RequestType.SERIES_INFO, "502").list;
        assertEquals(1, wild.size());
        assertEquals(2, wild.getFirst().getSeriesDetailList().size());
    }

    @Test
    public void catchupTableListsEndedProgrammes() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        LinkedList<Programme> table = run(user, RequestType.CATCHUP_DATA_TABLE, "101").list;
        // Every entry has already ended, so the table holds only past programmes.
        assertTrue(table.size() >= 5);
        for (Programme p : table) {
            assertTrue(p.hasEndTimePassed());
        }
        assertTrue(table.getFirst().getTitle().length() > 0);
        // A channel without archive has nothing to catch up on.
        assertEquals(0, run(user, RequestType.CATCHUP_DATA_TABLE, "102").list.size());
    }

    @Test
    public void tvEpgStoresTheGuideAroundNow() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        run(user, RequestType.CHECK_ALL_DATA, "-1");
        Screen epg = run(user, RequestType.TV_EPG, "-1");
        assertEquals("done", epg.text);
        // The tag of the String callback is null on success.
        assertNull(epg.tag);

        // A separate manager on the same directory and user reads what the task stored.
        DatabaseManager db = new DatabaseManager();
        db.setThePath(filesDir);
        db.setUser(user);
        assertNotNull(db.retrieveConfigItem("last_epg_load_date"));
        LinkedList<EpgChannel> channel = db.loadEPGFromDB("news1.uk");
        assertEquals(1, channel.size());
        assertEquals("News One", channel.getFirst().getDisplayName());
        assertTrue(channel.getFirst().getEntries().size() >= 10);
    }

    @Test
    public void unreachablePanelKeepsTheStoreAndReportsErrors() throws Exception {
        UserAccount user = logon("demo", "demo", panel.getBase());
        run(user, RequestType.CHECK_ALL_DATA, "-1");
        int port;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so the
        // requests that follow fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        user.setPort(String.valueOf(port));

        // forceDataReload makes the task contact the server again. The failure comes back as null
        // text and an empty list.
        Screen refresh = run(user, RequestType.CHECK_ALL_DATA, "-1", t -> t.forceDataReload(true));
        assertNull(refresh.text);
        assertEquals(0, refresh.list.size());
        // The movies stored by the first refresh are still there: 3 under "-1".
        assertEquals(3, run(user, RequestType.VOD_STREAMS, "-1").list.size());

        // A failed info request returns an empty list.
        assertEquals(0, run(user, RequestType.VOD_INFO, "1001").list.size());
        LinkedList epgError = run(user, RequestType.TV_EPG, "-1").list;
        // A failed EPG load still delivers a list, and its first item is an EpgChannel.
        assertTrue(epgError.getFirst() instanceof EpgChannel);
    }
}
