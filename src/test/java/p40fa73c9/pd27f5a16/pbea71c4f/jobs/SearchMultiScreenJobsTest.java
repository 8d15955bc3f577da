/*
 * Robolectric tests that drive the search screen and the two-sided multiscreen screen against data
 * loaded after a logon, and that also call the database's searchAll directly. Before each test,
 * setUp creates the context and the logged-on user that every test shares. The search and
 * multiScreen helpers store the data and build the activity. Smaller helpers then find
 * RecyclerViews, read row labels or badges, click rows by their text, and read which stream each
 * player fragment is playing. Every row is read through row(), which scrolls an adapter position
 * into view and waits, so rows outside the laid-out window can still be reached.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.players.TVPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.videolan.libvlc.MediaPlayer;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898.SearchAllActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Parser;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesOverviewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * Search and multiscreen jobs, behind the start check on the panel stand-in's
 * data: live News One/News Two/Sport Max/Cartoon Time, movies Fast Road/Night Watch/Laugh Lines,
 * series Harbour Lights/Wild Planet.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMultiScreenJobsTest {

    /**
     * Context returned by the setup step; its files directory is the path that each hand-built
     * DatabaseManager is pointed at.
     */
    private Context context;
    /**
     * Account logged on before each test; it is passed into every intent, data load and database
     * the tests build.
     */
    private UserAccount user;

    @Before
    public void setUp() throws Exception {
        context = BehindCheck.setUp();
        // Each test logs on afresh with the same pair of values, and those values appear again in
        // the stream paths asserted below.
        user = BehindCheck.logon("demo", "demo");
    }

    // ---- search ----

    private SearchAllActivity search(String query) throws Exception {
        // All data is loaded first so the search has rows to match. The query goes in the "search"
        // extra. The activity is only created here, not started, so that focus can be set before
        // it resumes.
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        ActivityController<SearchAllActivity> c = Robolectric.buildActivity(SearchAllActivity.class,
                BehindCheck.intent(SearchAllActivity.class, user).putExtra("search", query)).create();
        // Robolectric's getCurrentFocus answers only what the test sets; on a device the grid holds it.
        shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.vodMoviesList));
        // Start, resume and visible run only after focus is set, so the screen already finds the
        // grid focused as it comes up.
        SearchAllActivity a = c.start().resume().visible().get();
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        // The adapter is attached after a background load; the assert fails the test if it is not
        // there within an allowance of 10.
        assertTrue(BehindCheck.settle(() -> grid.getAdapter() != null, 10));
        // Waits for at least one laid-out child. min(count, 1) makes the target 0 when the result
        // is empty, so a search with no hits is satisfied at once.
        BehindCheck.settle(() -> grid.getChildCount() >= Math.min(grid.getAdapter().getItemCount(), 1), 2);
        return a;
    }

    /** Names and badges the grid shows, "name/badge" joined by commas. */
    private static String hits(Activity a) {
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        StringBuilder b = new StringBuilder();
        // Walks adapter positions rather than the grid's children, so rows not yet laid out are
        // reached by scrolling in row().
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = row(grid, i);
            ImageView badge = item.findViewById(R.id.star);
            // The corner label comes from the resource the badge drawable was made from. A hidden
            // badge gives "-", vod_corner gives "VOD", series_corner gives "SERIES", and any other
            // visible drawable gives "TV". For example, a visible series_corner badge on Harbour
            // Lights yields "Harbour Lights/SERIES".
            String corner = badge.getVisibility() != View.VISIBLE ? "-"
                    : shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.vod_corner ? "VOD"
                    : shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.series_corner ? "SERIES" : "TV";
            // A comma goes before every entry except the first, judged by whether the builder is
            // still empty.
            b.append(b.length() > 0 ? "," : "").append(((TextView) item.findViewById(R.id.detailTitle)).getText()).append('/').append(corner);
        }
        return b.toString();
    }

    /**
     * Finds the row whose title equals name exactly and clicks its image. It returns the intent
     * that the activity started, taken off the shadow's queue, and throws AssertionError when no
     * row has that title.
     */
    private static Intent clickHit(SearchAllActivity a, String name) {
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = row(grid, i);
            if (((TextView) item.findViewById(R.id.detailTitle)).getText().toString().equals(name)) {
                item.findViewById(R.id.moviesImageView).performClick();
                // peek waits without consuming the intent, so getNextStartedActivity below still
                // receives it. Because that call consumes it, later clicks in the same test each
                // read their own intent.
                BehindCheck.settle(() -> shadowOf(a).peekNextStartedActivity() != null, 10);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no hit " + name);
    }

    @Test
    public void searchShowsLiveMoviesAndSeriesWithBadgesAndNarrows() throws Exception {
        SearchAllActivity a = search("t");
        // Every name that contains "t" in any case is listed (News One and Laugh Lines have none).
        // The list is in alphabetical order with its badge, so channels, movies and series come
        // out interleaved.
        assertEquals("Cartoon Time/TV,Fast Road/VOD,Harbour Lights/SERIES,News Two/TV,Night Watch/VOD,Sport Max/TV,Wild Planet/SERIES", hits(a));

        // narrowing in the screen: the search box's submit filters the grid by name
        ((SearchView) a.findViewById(R.id.vodMoviesListSearch)).setQuery("night", true);
        // The condition never holds, so this call only gives the submitted filter time to run
        // before the grid is read again.
        BehindCheck.settle(() -> false, 1);
        // Only one of the seven earlier hits contains "night" when case is ignored.
        assertEquals("Night Watch/VOD", hits(a));
    }

    @Test
    public void queryWithNoHitsShowsAnEmptyGrid() throws Exception {
        SearchAllActivity a = search("zzz");
        // The result is an empty adapter, not a missing one: search() already asserted that the
        // adapter was attached.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.vodMoviesList)).getAdapter().getItemCount());
    }

    @Test
    public void matchingTakesSeriesPlotCastAndGenreButOnlyNamesOfChannelsAndMovies() throws Exception {
        // Data is loaded into the files directory that the DatabaseManager below points at,
        // because searchAll reads from that path.
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        DatabaseManager db = new DatabaseManager();
        db.setThePath(context.getFilesDir().getAbsolutePath());
        // Results come back in name order. "port" reaches Harbour Lights through its plot and
        // Sport Max through its name.
        assertEquals("Harbour Lights,Sport Max", names(db.searchAll("port")));      // plot "small port"
        assertEquals("Wild Planet", names(db.searchAll("narrator")));                // cast
        assertEquals("Harbour Lights", names(db.searchAll("mystery")));             // genre
        assertEquals("News One,News Two", names(db.searchAll("NEWS")));             // any case
        assertEquals("", names(db.searchAll("Action")));                            // movie category names are not searched
    }

    /**
     * Joins each result's getName with commas; an empty list gives "", which is what the Action
     * query expects.
     */
    private static String names(LinkedList<VodMovie> list) {
        StringBuilder b = new StringBuilder();
        for (VodMovie m : list) {
            b.append(b.length() > 0 ? "," : "").append(m.getName());
        }
        return b.toString();
    }

    @Test
    public void openingAMovieAChannelAndASeries() throws Exception {
        SearchAllActivity a = search("t");

        Intent movie = clickHit(a, "Night Watch");
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("1002", movie.getStringExtra("vod_id"));
        assertEquals("Night Watch", movie.getStringExtra("name"));

        Intent channel = clickHit(a, "Sport Max");
        assertEquals(TVPlay.class.getName(), channel.getComponent().getClassName());
        // A channel hit opens TVPlay with its stream id, category id and name as separate string
        // extras.
        assertEquals("201", channel.getStringExtra("id"));
        assertEquals("2", channel.getStringExtra("categoryid"));
        assertEquals("Sport Max", channel.getStringExtra("channelname"));

        Intent series = clickHit(a, "Harbour Lights");
        assertEquals(SeriesOverviewActivity.class.getName(), series.getComponent().getClassName());
        // A series hit carries the whole SeriesHeader as a parcelable, so id and plot are read
        // from the header itself.
        SeriesHeader header = series.getParcelableExtra("seriesheader");
        assertEquals("501", header.getSeries_id());
        assertEquals("Life in a small port.", header.getPlots());
    }

    // ---- multiscreen ----

    private MultiScreenActivity multiScreen() throws Exception {
        // Builds the database by hand rather than through a CHECK_ALL_DATA load. It sets the path
        // and user, creates every table the screen reads, stores categories and streams parsed
        // from the API answers, and only then builds the activity.
        DatabaseManager db = new DatabaseManager();
        db.setThePath(context.getFilesDir().getAbsolutePath());
        db.setUser(user);
        // Stored as CHECK_ALL_DATA stores them, on a DB where recreateAllTables was not run;
        // the stream tables first with recreateAllTables' columns, as CHECK_ALL_DATA has them.
        db.createTable("CREATE TABLE IF NOT EXISTS TV_LIVE_STREAMS(name VARCHAR,streamtype VARCHAR, streamid VARCHAR, streamicon VARCHAR, epgchannelid VARCHAR, categoryid VARCHAR, directsource VARCHAR, added VARCHAR, tv_archive VARCHAR, tv_archive_duration VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS VOD_MOVIES(name VARCHAR, stream_id VARCHAR, icon VARCHAR, rating VARCHAR, extension VARCHAR, category_id VARCHAR, added VARCHAR, domain VARCHAR)");
        BehindCheck.storeLiveCategories(user);
        // VOD categories are parsed with the categories already stored passed in, and the result
        // is written back to VOD_CATEGORIES.
        db.dbStoreCategories(Parser.parseCategories(BehindCheck.api(user, "get_vod_categories"), "VOD_CATEGORIES", db.loadCategoriesFromDB("VOD_CATEGORIES")), "VOD_CATEGORIES");
        db.storeLiveStreams(Parser.parseTVLiveStreams(BehindCheck.api(user, "get_live_streams")));
        db.dbStoreVODMovies(Parser.parseVodStreams(BehindCheck.api(user, "get_vod_streams")));
        // The favourites, configuration and watched tables are created empty, so they exist when
        // the screen and the config calls in the tests use them.
        db.createTable("CREATE TABLE IF NOT EXISTS FAVOURITES(Type int(10), ID VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS CONFIGURATION(key VARCHAR, value VARCHAR, domain VARCHAR)");
        db.createTable("CREATE TABLE IF NOT EXISTS WATCHEDITEMS(Type int(10), ID VARCHAR, ID2 VARCHAR, domain VARCHAR)");
        // setup() runs create through resume and visible in one call, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(MultiScreenActivity.class, BehindCheck.intent(MultiScreenActivity.class, user)).setup().get();
    }

    /** The row labels of the list in a menu container, once loaded. */
    private static RecyclerView menuList(Activity a, int container) {
        // A one-slot array lets the lambda hand out the list it found, because a lambda can only
        // capture effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        assertTrue(BehindCheck.settle(() -> {
            found[0] = findList(a.findViewById(container));
            // The lookup is redone on every try because the container's contents change as menus
            // swap. Ready means a RecyclerView with an adapter and at least one laid-out row.
            return found[0] != null && found[0].getAdapter() != null && found[0].getChildCount() > 0;
        }, 10));
        return found[0];
    }

    /**
     * Depth-first search that returns v if it is a RecyclerView, otherwise the first one among its
     * descendants, or null when the subtree has none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Each position's first non-empty text, joined by commas; used both in assertions and in
     * pick's failure message.
     */
    private static String labels(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            b.append(b.length() > 0 ? "," : "").append(text(row(list, i)));
        }
        return b.toString();
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls only when the holder is missing, so rows already bound are read without moving
        // the list.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            BehindCheck.settle(() -> list.findViewHolderForAdapterPosition(position) != null, 2);
        }
        // If the holder is still unbound after the wait, this line throws and fails the test.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search that returns the first non-empty TextView text. An empty TextView gives
     * "", so the parent loop moves on to its next child. A subtree with no text gives "".
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = text(((android.view.ViewGroup) v).getChildAt(i));
                if (t.length() > 0) {
                    return t;
                }
            }
        }
        return "";
    }

    /** Clicks the row with that label in the menu container (the row's own clickable view). */
    private static void pick(Activity a, int container, String label) {
        // Labels are matched exactly, so "Back" on a category list and "BACK" on an item list are
        // different rows.
        RecyclerView list = menuList(a, container);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row).equals(label)) {
                // The click goes to the first view in the row that has a listener, because the
                // listener may sit on a child rather than on the row root.
                clickable(row).performClick();
                BehindCheck.settle(() -> false, 1);
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + labels(list));
    }

    /**
     * Depth-first search that returns v when it has click listeners, otherwise the first
     * descendant that does, or null.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static void top(Activity a, int container, int entry) {
        // Clicks an entry of the container's top menu by id; the settle that follows gives the
        // screen time to swap in the next list.
        a.findViewById(container).findViewById(entry).performClick();
        BehindCheck.settle(() -> false, 1);
    }

    private static TVPlayFragment player(MultiScreenActivity a, int container) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(container);
        // The cast expects a TVPlayFragment in that container; any other fragment there throws
        // ClassCastException.
        return (TVPlayFragment) f;
    }

    private static String playing(TVPlayFragment p) {
        // The URI of the player's current media; the tests match on its path.
        return ((org.videolan.libvlc.Media) p.getMediaPlayer().getMedia()).getUri().toString();
    }

    @Test
    public void eachSideBrowsesLiveAndMoviesWithBackRowsAndPlaysInItsOwnPlayer() throws Exception {
        MultiScreenActivity a = multiScreen();
        // Containers 3 and 4 hold the left and right menus. Picks made on the left play in
        // container 1 and picks made on the right play in container 2, as the player() calls below
        // show.
        int left = R.id.ms_fragment_container3;
        int right = R.id.ms_fragment_container4;

        // left: Live TV -> categories (Back first) -> channels (BACK first) -> BACK -> channel plays
        top(a, left, R.id.m_mm_live_tv_tv);
        // Category lists begin with "Back" and item lists with "BACK", so the casing shows which
        // level is on screen.
        assertEquals("Back,All,Kids,UK News,US Sports", labels(menuList(a, left)));
        pick(a, left, "UK News");
        assertEquals("BACK,News One,News Two", labels(menuList(a, left)));
        pick(a, left, "BACK");
        assertEquals("Back,All,Kids,UK News,US Sports", labels(menuList(a, left)));
        pick(a, left, "Back");
        // After "Back" the top menu returns, recognised by its Movies entry being present again.
        assertNotNull(a.findViewById(left).findViewById(R.id.m_mm_vod_tv));
        top(a, left, R.id.m_mm_live_tv_tv);
        pick(a, left, "US Sports");
        pick(a, left, "Sport Max");
        TVPlayFragment p1 = player(a, R.id.ms_fragment_container1);
        // A live stream's path holds both logon values followed by the channel id; the actual URI
        // is the assert message.
        assertTrue(playing(p1), playing(p1).contains("/demo/demo/201"));

        // right: Movies -> categories with "Recently Added" and Back -> movies (BACK first) -> movie plays
        top(a, right, R.id.m_mm_vod_tv);
        // The movie category list has "Recently Added" after All, a row the live list lacks.
        assertEquals("Back,All,Recently Added,Action,Comedy", labels(menuList(a, right)));
        pick(a, right, "Action");
        assertEquals("BACK,Fast Road,Night Watch", labels(menuList(a, right)));
        pick(a, right, "BACK");
        pick(a, right, "Comedy");
        pick(a, right, "Laugh Lines");
        TVPlayFragment p2 = player(a, R.id.ms_fragment_container2);
        // Movie paths add /movie/ and are followed by an extension, hence the trailing dot after
        // the id.
        assertTrue(playing(p2), playing(p2).contains("/movie/demo/demo/1101."));
        // The right player starts muted, and the left player keeps its channel after the right
        // side starts playing.
        assertTrue(p2.startWith0Zolume);
        assertTrue(playing(p1), playing(p1).contains("/demo/demo/201"));

        // a second pick on a side switches that side's player
        pick(a, left, "BACK");
        pick(a, left, "Back");
        top(a, left, R.id.m_mm_vod_tv);
        pick(a, left, "Action");
        pick(a, left, "Fast Road");
        // The same fragment p1 is asked again, so a new pick replaces the stream inside the
        // existing left player.
        assertTrue(playing(p1), playing(p1).contains("/movie/demo/demo/1001."));
        pick(a, left, "BACK");
        pick(a, left, "Back");
        top(a, left, R.id.m_mm_live_tv_tv);
        pick(a, left, "Kids");
        pick(a, left, "Cartoon Time");
        // Back on a live channel, the /movie/ part is gone, while the right side still plays its
        // movie.
        assertTrue(playing(p1), playing(p1).contains("/demo/demo/301") && !playing(p1).contains("/movie/"));
        assertTrue(playing(p2), playing(p2).contains("/movie/demo/demo/1101."));
    }

    @Test
    public void theSwitchMovesTheSoundBetweenTheScreens() throws Exception {
        MultiScreenActivity a = multiScreen();
        top(a, R.id.ms_fragment_container3, R.id.m_mm_live_tv_tv);
        pick(a, R.id.ms_fragment_container3, "UK News");
        pick(a, R.id.ms_fragment_container3, "News One");
        top(a, R.id.ms_fragment_container4, R.id.m_mm_live_tv_tv);
        pick(a, R.id.ms_fragment_container4, "UK News");
        pick(a, R.id.ms_fragment_container4, "News Two");
        TVPlayFragment p1 = player(a, R.id.ms_fragment_container1);
        TVPlayFragment p2 = player(a, R.id.ms_fragment_container2);
        // Each player gets a single audio track with id 1. A selected track of 1 is read as heard
        // and -1 as muted.
        MediaPlayer.TrackDescription[] tracks = {new MediaPlayer.TrackDescription(1, "Track 1")};
        p1.getMediaPlayer().setAudioTracks(tracks);
        p2.getMediaPlayer().setAudioTracks(tracks);
        events(p1, p2);
        assertEquals("screen 1 heard", 1, p1.getMediaPlayer().getAudioTrack());
        assertEquals("screen 2 muted", -1, p2.getMediaPlayer().getAudioTrack());

        Switch sound = a.findViewById(R.id.multi_switch1);
        // One click on the switch moves the sound to the other screen; the second click below
        // moves it back.
        sound.performClick();
        events(p1, p2);
        assertEquals(-1, p1.getMediaPlayer().getAudioTrack());
        assertEquals(1, p2.getMediaPlayer().getAudioTrack());

        sound.performClick();
        events(p1, p2);
        assertEquals(1, p1.getMediaPlayer().getAudioTrack());
        assertEquals(-1, p2.getMediaPlayer().getAudioTrack());
    }

    @Test
    public void bubblingKeepsAUkCategoryAlreadyFirstInPlace() throws Exception {
        MultiScreenActivity a = multiScreen();
        // Kids hidden, so UK News already sits right after "All"
        DatabaseManager.dbUpdateCategory("3", true, "TV_CATEGORIES", context.getFilesDir().getAbsolutePath(), user);
        new DatabaseManager().storeConfigItem("bubbleuk", "on");
        top(a, R.id.ms_fragment_container3, R.id.m_mm_live_tv_tv);
        // With bubbling on and UK News already directly after All, the order is unchanged apart
        // from the hidden row.
        assertEquals("Back,All,UK News,US Sports", labels(menuList(a, R.id.ms_fragment_container3)));
    }

    /** Lets each player report an event (as a playing stream does), on which it applies its sound state. */
    private static void events(TVPlayFragment... players) {
        // play() makes each player report an event. The settle then lets those events be handled
        // before the selected audio tracks are read.
        for (TVPlayFragment p : players) {
            p.getMediaPlayer().play();
        }
        BehindCheck.settle(() -> false, 1);
    }
}
