/*
 * Exercises DatabaseManager against freshly created tables in a temporary directory. Each test
 * stores categories, live streams, movies, series headers, watched marks, stream positions or
 * config items, then reads them back through the load and query methods the screens call. Rows are
 * read per domain, and some results depend on static Constants switches, so tests change
 * LAF_USERS_LAST_USED_DOMAIN, CONFIG_SHOW_SUBITEM_COUNTS and DEFAULT_VOD_PLAYER part-way through
 * to show the other outcome. setUp puts those three back before each test. The last test drives
 * UserDataTask on the test thread by passing doInBackground's result straight to onPostExecute.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * DatabaseManager (and UserDataTask for the users table) storing and reading back the data the
 * screens show, in the "vod" database under a temporary files dir.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * Per-test directory for the database files; tearDown empties it and then deletes it.
     */
    private File dir;
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("dbm").toFile();
        // Stores and loads are scoped to this domain, so every test starts under dom1 unless it
        // switches on purpose.
        Constants.LAF_USERS_LAST_USED_DOMAIN = "dom1";
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = false;
        // At 0, getTVLiveStreamFromDB returns no rows; the live-stream test raises it to 2 to get
        // them.
        Constants.DEFAULT_VOD_PLAYER = 0;
        db = new DatabaseManager();
        db.setThePath(dir.getAbsolutePath());
        // Runs after setThePath so the fresh tables are created inside the temporary directory.
        db.recreateAllTables();
    }

    @After
    public void tearDown() {
        // The live-stream test raises this shared static to 2, so it is reset for whatever test
        // runs next.
        Constants.DEFAULT_VOD_PLAYER = 0;
        // The files are deleted first because File.delete removes only an empty directory.
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    /**
     * The flag named hidden goes unchanged into setVisible, so a category built with true reads
     * back isVisible() true; the tests treat that flag as hidden. The parent id is always 0.
     */
    private static Category cat(String id, String name, boolean hidden) {
        Category c = new Category();
        c.setCategoryId(id);
        c.setCategoryName(name);
        c.setParentID(0);
        c.setVisible(hidden);
        return c;
    }

    /**
     * The icon URL and EPG channel id are derived from the id (id 101 gives ch101). The archive
     * argument is the tv_archive flag that decides catch-up listing ("1" listed, "0" not), and the
     * archive duration is always "3".
     */
    private static LiveStream live(String id, String name, String cat, String archive) {
        LiveStream s = new LiveStream();
        s.setName(name);
        s.setStreamType("live");
        s.setStreamId(id);
        s.setStreamIcon("http://127.0.0.1/" + id + ".png");
        s.setEpgChannelId("ch" + id);
        s.setCategoryId(cat);
        s.setDirectSource("");
        s.setAdded("1600000000");
        s.setTv_archive(archive);
        s.setTv_archive_duration("3");
        return s;
    }

    /**
     * The added value drives newest-first order in the loads, for example 300 sorts before 100.
     */
    private static VodMovie movie(String id, String name, String cat, String added) {
        VodMovie m = new VodMovie();
        m.setName(name);
        m.setStream_id(id);
        m.setIcon("http://127.0.0.1/" + id + ".jpg");
        m.setRating("7");
        m.setExtension("mp4");
        m.setCategoryId(cat);
        m.setAdded(added);
        return m;
    }

    /**
     * The genre string is what dbStoreSeriesGenres later splits. The trailer field is "yt" plus
     * the id, so series 7 reads back yt7.
     */
    private static SeriesHeader series(String id, String name, String cat, String genre) {
        SeriesHeader s = new SeriesHeader();
        s.setName(name);
        s.setSeries_id(id);
        s.setCover("http://127.0.0.1/c" + id + ".jpg");
        s.setPlots("plot of " + name);
        s.setDirector("dir");
        s.setGenre(genre);
        s.setReseasDate("2020-01-01");
        s.setRating("8");
        s.setBackdrop_path("[]");
        s.setCategoy_id(cat);
        s.setCast("someone");
        s.setSetYouTubeTrailer("yt" + id);
        return s;
    }

    /**
     * Joins the display names of a list with commas so that one string comparison checks both
     * content and order. An empty list gives an empty string.
     */
    private static String names(LinkedList<? extends Object> list) {
        StringBuilder b = new StringBuilder();
        for (Object o : list) {
            String n = o instanceof Category ? ((Category) o).getCategoryName()
                    : o instanceof VodMovie ? ((VodMovie) o).getName()
                    : o instanceof LiveStream ? ((LiveStream) o).getName()
                    : ((SeriesHeader) o).getName();
            // Puts a comma only between names, so Alpha then Bravo gives "Alpha,Bravo".
            b.append(b.length() > 0 ? "," : "").append(n);
        }
        return b.toString();
    }

    @Test
    public void categoriesKeepHiddenFlagAndUserOrder() {
        LinkedList<Category> incoming = new LinkedList<>(Arrays.asList(
                cat("-1", "All", false), cat("20", "Sport", false), cat("10", "Movies", true), cat("30", "Kids", false)));
        db.dbStoreCategories(incoming, "VOD_CATEGORIES");

        // by name, with "All" moved to the front; the hidden flag comes back
        LinkedList<Category> loaded = db.loadCategoriesFromDB("VOD_CATEGORIES");
        assertEquals("All,Kids,Movies,Sport", names(loaded));
        // After the by-name sort, index 2 is Movies (built with true) and index 1 is Kids (built
        // with false).
        assertTrue(loaded.get(2).isVisible());
        assertFalse(loaded.get(1).isVisible());

        // the user order is used once config_order_user_order_tv is "yes"
        DatabaseManager.dbUpdateCategory("20", "1", "VOD_CATEGORIES", dir.getAbsolutePath(), null);
        DatabaseManager.dbUpdateCategory("30", "2", "VOD_CATEGORIES", dir.getAbsolutePath(), null);
        DatabaseManager.dbUpdateCategory("10", "3", "VOD_CATEGORIES", dir.getAbsolutePath(), null);
        // The Boolean overload sets the flag on Kids, which sits at index 2 in the user order and
        // is checked below.
        DatabaseManager.dbUpdateCategory("30", Boolean.TRUE, "VOD_CATEGORIES", dir.getAbsolutePath(), null);
        // Stored under dom1. Until it is "yes", the load sorts by name, as the first load showed.
        db.storeConfigItem("config_order_user_order_tv", "yes");
        loaded = db.loadCategoriesFromDB("VOD_CATEGORIES");
        assertEquals("All,Sport,Kids,Movies", names(loaded));
        assertTrue(loaded.get(2).isVisible());

        // a reload from the server keeps the user order (matched by name)
        db.dbStoreCategories(new LinkedList<>(Arrays.asList(
                cat("-1", "All", false), cat("20", "Sport", false), cat("10", "Movies", false), cat("30", "Kids", false))), "VOD_CATEGORIES");
        // The reload arrives in server order with every flag false, yet the load keeps Sport,
        // Kids, Movies.
        assertEquals("All,Sport,Kids,Movies", names(db.loadCategoriesFromDB("VOD_CATEGORIES")));

        // sub-item counts, with the total on "All"
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
        // Two movies go in category 20 and one in 10. With counts on, All (index 0) shows the
        // total 3 and Sport (index 1 under the user order) shows 2.
        db.dbStoreVODMovies(new LinkedList<>(Arrays.asList(movie("1", "A", "20", "1"), movie("2", "B", "20", "2"), movie("3", "C", "10", "3"))));
        loaded = db.loadCategoriesFromDB("VOD_CATEGORIES");
        assertEquals("3", loaded.get(0).getSubCount());
        assertEquals("2", loaded.get(1).getSubCount());
    }

    @Test
    public void liveStreamsNeedTheCounterAndCarryFavourites() {
        // Two streams go in category "1" and one in "2"; only stream 102 has archive "1".
        db.storeLiveStreams(new LinkedList<>(Arrays.asList(
                live("101", "BBC One", "1", "0"), live("102", "ITV", "1", "1"), live("201", "Sky News", "2", "0"))));

        // first-commit gate: no rows until the masher counter is above 1
        assertEquals(0, db.getTVLiveStreamFromDB("1").size());
        // At 2 the same stored rows are returned without storing them again.
        Constants.DEFAULT_VOD_PLAYER = 2;
        LinkedList<LiveStream> cat1 = db.getTVLiveStreamFromDB("1");
        assertEquals(2, cat1.size());
        // "-1" stands for every category, so it returns 2 + 1 = 3 rows.
        assertEquals(3, db.getTVLiveStreamFromDB("-1").size());
        LiveStream first = db.getSingleTVLiveStream("101").getFirst();
        assertEquals("BBC One", first.getName());
        assertEquals("ch101", first.getEpgChannelId());
        assertEquals("3", first.getTv_archive_duration());

        // The int overload of getTVLiveStreamFromDB with the same type 3 lists what was stored
        // here.
        db.storeFavourite(3, "201");
        assertTrue(db.isFavouriteStored(3, "201"));
        assertEquals("Sky News", names(db.getTVLiveStreamFromDB(3)));
        // The favourite mark also appears in ordinary category loads, and removeFavourite clears
        // both views.
        assertTrue(db.getTVLiveStreamFromDB("2").getFirst().isFavourite());
        db.removeFavourite(3, "201");
        assertFalse(db.getTVLiveStreamFromDB("2").getFirst().isFavourite());
        assertEquals(0, db.getTVLiveStreamFromDB(3).size());

        // catch-up lists only channels with an archive
        assertEquals("ITV", names(db.getCatchupTVLiveStreamFromDB("-1")));
        assertEquals(0, db.getCatchupTVLiveStreamFromDB("2").size());

        // another domain sees nothing
        Constants.LAF_USERS_LAST_USED_DOMAIN = "dom2";
        // The domain is left at dom2; setUp resets it for the next test.
        assertEquals(0, db.getTVLiveStreamFromDB("-1").size());
    }

    @Test
    public void vodMoviesHonourHiddenCategoriesFavouritesWatchedAndGenres() {
        // Category 20 is stored with the flag true, which the All view treats as hidden.
        db.dbStoreCategories(new LinkedList<>(Arrays.asList(cat("-1", "All", false), cat("10", "Action", false), cat("20", "Adult", true))), "VOD_CATEGORIES");
        db.dbStoreVODMovies(new LinkedList<>(Arrays.asList(
                movie("1", "Alpha", "10", "100"), movie("2", "Bravo", "10", "300"), movie("3", "Hidden", "20", "200"))));

        // "All" leaves out movies of hidden categories, newest first
        assertEquals("Bravo,Alpha", names(db.loadVODStreamsFromDB("-1")));
        assertEquals("Hidden", names(db.loadVODStreamsFromDB("20")));

        db.storeFavourite(1, "1");
        // Movies pass null as the third argument; the watched test passes an episode id there
        // instead.
        db.storeWatched(1, "2", null);
        // In newest-first order, index 0 is Bravo (watched) and index 1 is Alpha (favourite).
        LinkedList<VodMovie> loaded = db.loadVODStreamsFromDB("10");
        assertFalse(loaded.get(0).isFavourite());
        assertTrue(loaded.get(0).isWatched());
        assertTrue(loaded.get(1).isFavourite());
        assertFalse(loaded.get(1).isWatched());
        assertEquals("Alpha", names(db.loadVODStreamsFromDB(1)));

        // genres: a movie without any genre row is "unclassified"
        db.storeGenres(new LinkedList<>(Arrays.asList(new VodGenre("Drama", "1"), new VodGenre("Drama", "3"), new VodGenre("Comedy", "2"))));
        assertEquals("Alpha,Hidden", names(db.loadVODStreamsOnGenreFromDB("Drama")));
        // Stores movies 1 to 3 again plus movie 4, which has no genre row; the genre id "-2"
        // selects such movies.
        db.dbStoreVODMovies(new LinkedList<>(Arrays.asList(
                movie("1", "Alpha", "10", "100"), movie("2", "Bravo", "10", "300"), movie("3", "Hidden", "20", "200"), movie("4", "Nogenre", "10", "50"))));
        assertEquals("Nogenre", names(db.loadVODStreamsOnGenreFromDB("-2")));
        // the genre menu: All, the genres by name, Unclassified; counts when switched on
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
        // Four movies are stored, one of them in the hidden category. All counts 3, Drama counts 2
        // (movies 1 and 3) and Unclassified counts 1 (movie 4).
        LinkedList<Category> genres = db.getUniqueGenres();
        assertEquals("All,Comedy,Drama,Unclassified", names(genres));
        // Genre entries carry the category id "GENRE" rather than a numeric one.
        assertEquals("GENRE", genres.get(1).getCategoryID());
        assertEquals("3", genres.get(0).getSubCount());
        assertEquals("2", genres.get(2).getSubCount());
        assertEquals("1", genres.get(3).getSubCount());

        // search covers movies by name
        Constants.CURRENT_DOMAIN = new Domain();
        // The search runs with a current domain named dom1, the domain the movies were stored
        // under.
        Constants.CURRENT_DOMAIN.setDomainName("dom1");
        // "rav" sits inside one name only, so the search matches part of a name.
        assertEquals("Bravo", names(db.searchAll("rav")));
    }

    @Test
    public void seriesHeadersWithGenresAndFavourites() {
        db.dbStoreSeriesHeaders(new LinkedList<>(Arrays.asList(
                series("7", "Lost", "5", "Drama/Mystery, Adventure"), series("8", "Friends", "6", "Comedy"), series("9", "Other", "6", "N/A"))));
        // Genre rows come from a second call with the same headers; the genre loads below depend
        // on it.
        db.dbStoreSeriesGenres(new LinkedList<>(Arrays.asList(
                series("7", "Lost", "5", "Drama/Mystery, Adventure"), series("8", "Friends", "6", "Comedy"), series("9", "Other", "6", "N/A"))));

        // Category 6 holds series 8 and 9.
        assertEquals(2, db.loadSeriesHeadersFromDB("6").size());
        SeriesHeader lost = db.loadSeriesHeader("7");
        assertEquals("Lost", lost.getName());
        assertEquals("yt7", lost.getSetYouTubeTrailer());
        assertEquals("plot of Lost", lost.getPlots());
        assertFalse(lost.isFavourite());

        // Mystery follows a slash and Adventure follows a comma; both are found, so each separator
        // splits the genre text.
        assertEquals("Lost", names(db.loadSeriesHeadersByGenreFromDB("Mystery")));
        assertEquals("Lost", names(db.loadSeriesHeadersByGenreFromDB("Adventure")));
        // The "N/A" genre leaves nothing to match.
        assertEquals(0, db.loadSeriesHeadersByGenreFromDB("N/A").size());

        // Favourite type 2 holds series; loadSeriesHeadersFromDB with the int 2 lists them.
        db.storeFavourite(2, "8");
        assertTrue(db.loadSeriesHeader("8").isFavourite());
        assertEquals("Friends", names(db.loadSeriesHeadersFromDB(2)));
    }

    @Test
    public void watchedItemsAndStreamPositions() {
        db.storeWatched(2, "season1", "ep1");
        db.storeWatched(2, "season1", "ep2");
        // A repeated store adds nothing, so the count below stays 2.
        db.storeWatched(2, "season1", "ep2");
        assertTrue(db.isWatchedStored(2, "season1", "ep1"));
        assertEquals(2, db.retrieveWatched(2, "season1").size());
        db.removeWatched(2, "season1", "ep1");
        assertFalse(db.isWatchedStored(2, "season1", "ep1"));
        // The two-argument overload clears every episode under season1.
        db.removeWatched(2, "season1");
        assertEquals(0, db.retrieveWatched(2, "season1").size());

        VodInfo info = new VodInfo();
        info.setStream_id("55");
        info.setContainer_extension("mkv");
        // Returns null before any position is stored.
        assertNull(db.getStreamPosition("movie", info));
        db.setStreamPosition(1000L, "movie", info);
        // The second call overwrites the first. Reading back returns 65000 and also sets it on
        // info.
        db.setStreamPosition(65000L, "movie", info);
        assertEquals(Long.valueOf(65000L), db.getStreamPosition("movie", info));
        assertEquals(Long.valueOf(65000L), info.getPositionAsLong());
        // The position is keyed on the container extension too, so the same stream id with mp4
        // finds nothing.
        info.setContainer_extension("mp4");
        assertNull(db.getStreamPosition("movie", info));
    }

    @Test
    public void configItemsPerDomainAndVpnCredentials() {
        db.storeConfigItem("tvexo", "off");
        // A second store of the same key replaces the value rather than adding a row.
        db.storeConfigItem("tvexo", "on");
        assertEquals("on", db.retrieveConfigItem("tvexo"));
        // The two-argument overload reads from the named domain instead of the last used one.
        assertNull(db.retrieveConfigItem("tvexo", "dom2"));
        Constants.LAF_USERS_LAST_USED_DOMAIN = "dom2";
        assertNull(db.retrieveConfigItem("tvexo"));
        assertEquals("on", db.retrieveConfigItem("tvexo", "dom1"));
        Constants.LAF_USERS_LAST_USED_DOMAIN = "dom1";
        db.removeConfigItem("tvexo");
        assertNull(db.retrieveConfigItem("tvexo"));

        VpnProfile vpn = new VpnProfile();
        vpn.setUrlForConfigFile("http://127.0.0.1/a.ovpn");
        // Each profile's config URL plus "_un" or "_pw" becomes the config key for the
        // credentials.
        db.storeUsernamePasswordAgainstAllVPNs(new LinkedList<>(Arrays.asList(vpn)), "bob", "pw");
        assertEquals("bob", db.retrieveConfigItem("http://127.0.0.1/a.ovpn_un"));
        assertEquals("pw", db.retrieveConfigItem("http://127.0.0.1/a.ovpn_pw"));
    }

    @Test
    public void usersAreStoredPerDomainAndSetTheDefaults() {
        // Stored under dom1 before the task moves the last used domain to dom9.
        db.storeConfigItem("config_default_player", "exo");
        // Slots 0 and 1 take the two strings of the String callback; slot 2 marks that the list
        // callback ran.
        final String[] got = new String[3];
        AsyncResponse screen = new AsyncResponse() {
            public void processFinish(String a, String b) { got[0] = a; got[1] = b; }
            public void processFinish(LinkedList l) { got[2] = "stored"; }
        };
        UserDataTask store = new UserDataTask(screen);
        store.setPath(dir.getAbsolutePath());
        store.setType(UserDataTask.UserOperation.STOREUSER);
        store.setDomain("dom9");
        store.setUsername("alice");
        store.setPassword("secret");
        // Calls the task body and its result handler directly, so their effects are visible at
        // once.
        store.onPostExecute(store.doInBackground());
        assertEquals("stored", got[2]);
        // Storing a user makes its domain the last used one, both in Constants and in the config
        // item under the domain "lastused".
        assertEquals("dom9", Constants.LAF_USERS_LAST_USED_DOMAIN);
        assertEquals("dom9", db.retrieveConfigItem("LAF_USERS_LAST_USED_DOMAIN", "lastused"));
        // defaults written for the new domain
        assertEquals("off", db.retrieveConfigItem("tvexo"));
        assertEquals(1, Constants.DEFAULT_PLAYER);

        UserDataTask read = new UserDataTask(screen);
        read.setPath(dir.getAbsolutePath());
        read.setType(UserDataTask.UserOperation.RETRIEVEUSER);
        read.setDomain("dom9");
        // The stored username and password come back through the String callback.
        read.onPostExecute(read.doInBackground());
        assertEquals("alice", got[0]);
        assertEquals("secret", got[1]);

        read.setDomain("nowhere");
        read.onPostExecute(read.doInBackground());
        // An unknown domain yields a null username. The assignment also overwrites got[0].
        assertNull(got[0] = read.getRetrievedUser()[0]);
    }
}
