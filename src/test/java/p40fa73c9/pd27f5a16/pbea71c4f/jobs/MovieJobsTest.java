/*
 * Exercises the movie screens and players under Robolectric after a demo logon with all data
 * loaded. Covered are the category strip, the category filter, the movie grid, the detail screen,
 * the VLC, VOD and MX hand-offs and the YouTube trailer. Helpers build each screen and wait
 * through BehindCheck.settle for adapters or text. item() scrolls until a position is bound, and
 * labels() joins every row's text so a whole list is compared in one assert. watched() reads the
 * WATCHEDITEMS table directly, and several tests read private fields (listener, player, built) by
 * reflection.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.mivitia.smv.players.VODPlay;
import net.mivitia.smv.players.YouTubePlayer;
import net.mivitia.smv.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.FilterVodCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

/**
 * Movie jobs and the VOD players, run behind the start check on the panel
 * stand-in's movies: Action (10) holds Fast Road (1001, 2 days old, known trailer) and Night Watch
 * (1002, 40 days old, no trailer); Comedy (11) holds Laugh Lines (1101, 1 day old).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MovieJobsTest {

    /**
     * Account from the demo logon, or from the Custom Panel logon in the custom layout test. Every
     * screen intent is built with it.
     */
    private UserAccount user;
    /**
     * Used to set up watched, favourite, position and config rows before a screen reads them, and
     * to check what a click stored.
     */
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        BehindCheck.setUp();
        user = BehindCheck.logon("demo", "demo");
        assertNotNull(user);
        // Loads every list into the database before any screen is built, so the screens fill from
        // stored data.
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        db = new DatabaseManager();
        // Reset for each test because playerChooserAndMxHandOff sets it to 3.
        Constants.DEFAULT_PLAYER = 2;
    }

    /** The list screen as a user sees it (Robolectric's getCurrentFocus answers only what is set). */
    private MovieListActivity list(Intent intent) {
        ActivityController<MovieListActivity> c = Robolectric.buildActivity(MovieListActivity.class, intent).create();
        // Focus is set after create and before start, so anything read in start or resume already
        // sees the grid as focused.
        shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.vodMoviesList));
        MovieListActivity a = c.start().resume().visible().get();
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        // Math.min(1, count) lets an empty list pass with no bound children. With 5 items at least
        // one child must be bound; with 0 items none is needed.
        assertTrue(BehindCheck.settle(() -> grid.getAdapter() != null && grid.getChildCount() >= Math.min(1, grid.getAdapter().getItemCount()), 10));
        return a;
    }

    private static View item(RecyclerView r, int p) {
        // First waits for the holder. If it is still unbound, scrolls to it and waits again. A
        // position that never binds fails with a NullPointerException on the last line.
        BehindCheck.settle(() -> r.findViewHolderForAdapterPosition(p) != null, 2);
        if (r.findViewHolderForAdapterPosition(p) == null) {
            r.scrollToPosition(p);
            BehindCheck.settle(() -> r.findViewHolderForAdapterPosition(p) != null, 2);
        }
        return r.findViewHolderForAdapterPosition(p).itemView;
    }

    /** Labels the list shows, joined by commas. */
    private static String labels(RecyclerView r, int textId) {
        StringBuilder b = new StringBuilder();
        // Visits every adapter position, scrolling as needed, so rows off screen are included in
        // the joined text.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            b.append(b.length() > 0 ? "," : "").append(((TextView) item(r, i).findViewById(textId)).getText());
        }
        return b.toString();
    }

    private RecyclerView categories() {
        Activity a = Robolectric.buildActivity(MovieCategoriesActivity.class, BehindCheck.intent(MovieCategoriesActivity.class, user)).setup().get();
        RecyclerView r = a.findViewById(R.id.vodCategories);
        assertTrue(BehindCheck.settle(() -> r.getAdapter() != null, 10));
        return r;
    }

    private MovieDetailActivity detail(String id, String ext) {
        Intent i = BehindCheck.intent(MovieDetailActivity.class, user).putExtra("vod_id", id).putExtra("stream_extension", ext).putExtra("name", "x");
        MovieDetailActivity a = Robolectric.buildActivity(MovieDetailActivity.class, i).setup().get();
        // A filled director line shows the movie info has arrived. The following settle has a
        // condition that never holds, so it waits its whole limit and lets later updates finish.
        assertTrue(BehindCheck.settle(() -> ((TextView) a.findViewById(R.id.txtVODInfoDirector)).getText().length() > 0, 10));
        BehindCheck.settle(() -> false, 1);
        return a;
    }

    /** Whether WATCHEDITEMS holds the movie (type 1), as the loader's own check reads it. */
    private static boolean watched(String id) {
        // Opens the vod database file under Constants.thePath directly and closes it in finally,
        // so the check does not go through the DatabaseManager under test.
        android.database.sqlite.SQLiteDatabase sql = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(new java.io.File(Constants.thePath + "/vod"), null);
        try (android.database.Cursor c = sql.rawQuery("select ID from WATCHEDITEMS where type = 1 and ID = ?", new String[]{id})) {
            return c.moveToNext();
        } finally {
            sql.close();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesOpenAListAndPlayARandomUnwatchedMovie() {
        RecyclerView r = categories();
        // The three fixed entries come first, then the categories. Position 3 is Action, id 10.
        assertEquals("All,Recently Added,Random Movie Night,Action,Comedy", labels(r, R.id.tv_categories_name));
        // the strip shows several entries at once
        assertTrue(item(r, 0).getWidth() * 3 < r.getWidth());

        item(r, 3).findViewById(R.id.tv_categories_name).performClick();
        Intent next = shadowOf((Activity) r.getContext()).getNextStartedActivity();
        assertEquals(MovieListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("category_id"));

        // Random night: every movie but Night Watch is watched, so it is the one played, and it becomes watched.
        db.storeWatched(1, "1001", null);
        db.storeWatched(1, "1101", null);
        item(r, 2).findViewById(R.id.tv_categories_name).performClick();
        next = shadowOf((Activity) r.getContext()).getNextStartedActivity();
        assertEquals(VODPlay.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("streamid"));
        assertEquals("mkv", next.getStringExtra("extension"));
        assertEquals("movie", next.getStringExtra("type"));
        // The click itself marks 1002 as watched, which leaves nothing for the next click.
        assertTrue(watched("1002"));
        // Nothing unwatched left: the click does nothing.
        item(r, 2).findViewById(R.id.tv_categories_name).performClick();
        assertNull(shadowOf((Activity) r.getContext()).getNextStartedActivity());
    }

    @Test
    public void genreSettingAddsGenresThatOpenTheirMovies() throws Exception {
        // Genres are loaded before the setting is turned on, so the strip built next can add them.
        BehindCheck.load(user, RequestType.LOAD_GENRES, null, null);
        db.storeConfigItem("config_genre", "on");
        RecyclerView r = categories();
        String shown = labels(r, R.id.tv_categories_name);
        // the genres alone, each once
        assertEquals("All,Recently Added,Random Movie Night,Action,Comedy,Thriller,Unclassified", shown);

        // The Thriller row is found by its label, not a fixed position, so a change in the genre
        // order does not break the click.
        int thriller = java.util.Arrays.asList(shown.split(",")).indexOf("Thriller");
        item(r, thriller).findViewById(R.id.tv_categories_name).performClick();
        Intent next = shadowOf((Activity) r.getContext()).getNextStartedActivity();
        // Genre entries send the "GENRE" category id and put the genre name under the "GENRE"
        // extra.
        assertEquals("GENRE", next.getStringExtra("category_id"));
        assertEquals("Thriller", next.getStringExtra("GENRE"));
        assertEquals("Fast Road", labels(list(next).findViewById(R.id.vodMoviesList), R.id.detailTitle));
    }

    @Test
    public void hiddenCategoryLeavesTheListAndTheRecentAndRandomPicks() {
        Activity f = Robolectric.buildActivity(FilterVodCategoriesActivity.class, BehindCheck.intent(FilterVodCategoriesActivity.class, user)).setup().get();
        RecyclerView grid = f.findViewById(R.id.vodCategoriesFilter);
        assertTrue(BehindCheck.settle(() -> grid.getAdapter() != null, 10));
        assertEquals("All,Action,Comedy", labels(grid, R.id.tv_categories_name));
        // Position 2 is Comedy; the click hides it.
        item(grid, 2).findViewById(R.id.tv_categories_name).performClick();

        assertEquals("All,Recently Added,Random Movie Night,Action", labels(categories(), R.id.tv_categories_name));
        RecyclerView recent = list(BehindCheck.intent(MovieListActivity.class, user).putExtra("category_id", "lastmonth")).findViewById(R.id.vodMoviesList);
        // Laugh Lines is in Comedy, so hiding the category also drops it from the recent list.
        assertEquals("Fast Road", labels(recent, R.id.detailTitle));
    }

    @Test
    public void recentItemsFollowTheConfiguredDays() {
        RecyclerView recent = list(BehindCheck.intent(MovieListActivity.class, user).putExtra("category_id", "lastmonth")).findViewById(R.id.vodMoviesList);
        // Newest first. The default window keeps the 1-day-old and 2-day-old movies and leaves out
        // the 40-day-old Night Watch.
        assertEquals("Laugh Lines,Fast Road", labels(recent, R.id.detailTitle));
        // A 60-day window takes in the 40-day-old Night Watch, and it is added last as the oldest.
        db.storeConfigItem("recentlyaddedtime", "60");
        recent = list(BehindCheck.intent(MovieListActivity.class, user).putExtra("category_id", "lastmonth")).findViewById(R.id.vodMoviesList);
        assertEquals("Laugh Lines,Fast Road,Night Watch", labels(recent, R.id.detailTitle));
    }

    @Test
    public void gridSortsSearchesAndKeepsFavourites() {
        // played twice, shown once
        db.storeWatched(1, "1002", null);
        // Two watched rows for the same id must still give one grid row.
        db.storeWatched(1, "1002", null);
        MovieListActivity a = list(BehindCheck.intent(MovieListActivity.class, user).putExtra("category_id", "10"));
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        assertEquals("Fast Road,Night Watch", labels(grid, R.id.detailTitle));

        View sort = a.findViewById(R.id.sortOrder);
        List<String> orders = new ArrayList<>();
        // Each click moves to the next sort order. settle(false, 0) runs pending work before the
        // rows are read again.
        for (int i = 0; i < 5; i++) {
            sort.performClick();
            BehindCheck.settle(() -> false, 0);
            orders.add(labels(grid, R.id.detailTitle));
        }
        // A-Z, Z-A, newest, oldest, watched first.
        assertEquals("[Fast Road,Night Watch, Night Watch,Fast Road, Fast Road,Night Watch, Night Watch,Fast Road, Night Watch,Fast Road]", orders.toString());
        // After the fifth click, watched first, row 0 is Night Watch, stored as watched, so its
        // tick shows.
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.greentick).getVisibility());

        ((android.widget.SearchView) a.findViewById(R.id.vodMoviesListSearch)).setQuery("fast", true);
        BehindCheck.settle(() -> false, 0);
        assertEquals("Fast Road", labels(grid, R.id.detailTitle));

        // A long click on the poster toggles the favourite and shows the star at once.
        item(grid, 0).findViewById(R.id.moviesImageView).performLongClick();
        assertTrue(db.isFavouriteStored(1, "1001"));
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.star).getVisibility());

        // "favourites" limits the Action list to stored favourites.
        MovieListActivity favs = list(BehindCheck.intent(MovieListActivity.class, user).putExtra("category_id", "10").putExtra("favourites", "1"));
        RecyclerView favGrid = favs.findViewById(R.id.vodMoviesList);
        assertEquals("Fast Road", labels(favGrid, R.id.detailTitle));
        item(favGrid, 0).findViewById(R.id.moviesImageView).performLongClick();
        // Removing a favourite from the favourites list also takes its row out right away, leaving
        // 0 items.
        assertFalse(db.isFavouriteStored(1, "1001"));
        assertEquals(0, favGrid.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheInfoAndPlaysFromTheSavedPosition() {
        MovieDetailActivity a = detail("1001", "mp4");
        assertEquals("Fast Road", text(a, R.id.txtVODInfoName));
        assertEquals("Director(s): A. Director", text(a, R.id.txtVODInfoDirector));
        assertEquals("Released: 2021-05-01", text(a, R.id.txtVODInfoReleaseDate));
        assertEquals("Duration: 01:42:00", text(a, R.id.txtVODInfoDuration));
        assertEquals("Actor(s): Actor One, Actor Two", text(a, R.id.txtVODInfoActors));
        assertTrue(text(a, R.id.txtVODInfoPlot).startsWith("Plot: A car chase across the country."));
        // No mpaa_rating: the 7.4 rating gives 3.7 stars, shown in half-star steps.
        assertEquals(3.5f, ((android.widget.RatingBar) a.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.greentick).getVisibility());

        // A position saved earlier is offered; "No" starts from the beginning.
        VodInfo saved = new VodInfo();
        saved.setStream_id("1001");
        saved.setContainer_extension("mp4");
        // Stores 90000 ms for stream 1001 (mp4) under the "movie" type, which the detail screen
        // reads when it starts.
        db.setStreamPosition(90000L, "movie", saved);
        a = detail("1001", "mp4");
        a.findViewById(R.id.txtVODInfoPlot).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // 90000 ms is 90 s, shown as 00:01:30.
        assertEquals("Continue from [00:01:30]?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The movie is marked watched as soon as the question appears, before any answer.
        assertTrue(watched("1001"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.greentick).getVisibility());
        // The positive button continues, so the player gets the saved 90000.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BehindCheck.settle(() -> false, 0);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VODPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(90000L, play.getLongExtra("lastknownposition", 0));

        a.findViewById(R.id.txtVODInfoPlot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BehindCheck.settle(() -> false, 0);
        // The negative button starts from 0. getLongExtra also gives 0 when the extra is absent.
        assertEquals(0L, shadowOf(a).getNextStartedActivity().getLongExtra("lastknownposition", 0));
    }

    @Test
    public void playerChooserAndMxHandOff() {
        MovieDetailActivity a = detail("1001", "mp4");
        // A long click on the plot opens the player chooser instead of playing.
        a.findViewById(R.id.txtVODInfoPlot).performLongClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // vdb4 is hidden while the movie is unwatched and shown after it was played, as checked
        // after the VLC start.
        assertEquals(View.GONE, chooser.findViewById(R.id.vdb4).getVisibility());
        chooser.findViewById(R.id.buttonmx).performClick();   // MX not installed: the chooser stays
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.vlcWithHW).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(net.mivitia.smv.players.VLCPlay.class.getName(), play.getComponent().getClassName());
        // The hardware-decoding VLC button passes usehw = true.
        assertTrue(play.getBooleanExtra("usehw", false));
        assertTrue(watched("1001"));

        a.findViewById(R.id.txtVODInfoPlot).performLongClick();
        chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.vdb4).getVisibility());
        chooser.findViewById(R.id.clearplayed).performClick();
        // Clearing played removes the WATCHEDITEMS row and hides the detail tick.
        assertFalse(watched("1001"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.greentick).getVisibility());

        // MX (free) installed and the default player: the movie URL goes to it as video/*.
        ComponentName mx = new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
        // Registering MX with a VIEW and DEFAULT filter makes the package manager resolve it,
        // which the earlier click found missing.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mx);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mx, view);
        Constants.DEFAULT_PLAYER = 3;
        a.findViewById(R.id.txtVODInfoPlot).performClick();
        Intent hand = shadowOf(a).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", hand.getPackage());
        assertEquals("video/*", hand.getType());
        // The address is the account's URL and port, then /movie/, user name, password, and
        // id.extension: ".../movie/demo/demo/1001.mp4".
        assertEquals(user.getURLAndPort() + "/movie/demo/demo/1001.mp4", hand.getDataString());
    }

    @Test
    public void trailerShownOnlyWhenTheMovieNamesOneAndLoadedInThePlayer() throws Exception {
        MovieDetailActivity unknown = detail("1002", "mkv");
        // 1002 names no trailer, so the trailer row stays invisible.
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.trailerLayout).getVisibility());

        MovieDetailActivity a = detail("1001", "mp4");
        assertEquals(View.VISIBLE, a.findViewById(R.id.trailerLayout).getVisibility());
        a.findViewById(R.id.trailerTextView).performClick();
        Intent trailer = shadowOf(a).getNextStartedActivity();
        assertEquals(YouTubePlayer.class.getName(), trailer.getComponent().getClassName());
        // The trailer id the movie names goes to YouTubePlayer under "id".
        assertEquals("trailer1001", trailer.getStringExtra("id"));

        // The trailer screen hands the id to the YouTube player once it is ready.
        YouTubePlayer yt = Robolectric.buildActivity(YouTubePlayer.class, trailer).setup().get();
        Field f = YouTubePlayer.class.getDeclaredField("listener");
        f.setAccessible(true);
        // Polls the private listener field until the player screen has set it, giving a false
        // result while reflection fails.
        assertTrue(BehindCheck.settle(() -> { try { return f.get(yt) != null; } catch (Exception e) { return false; } }, 10));
        List<String> loaded = new ArrayList<>();
        // A dynamic proxy stands in for the library's player interface. It records loadVideo calls
        // as id@start, returns false from boolean methods and null from all others.
        Object player = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer.class}, (p, m, args) -> {
                    if (m.getName().equals("loadVideo")) {
                        loaded.add(args[0] + "@" + args[1]);
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
        ((AbstractYouTubePlayerListener) f.get(yt)).onReady((com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer) player);
        assertTrue(BehindCheck.settle(() -> !loaded.isEmpty(), 10));
        // A single call loading trailer1001 from second 0.0.
        assertEquals("[trailer1001@0.0]", loaded.toString());
    }

    @Test
    public void vodPlayPlaysTheMovieUrlAndSavesThePositionOnLeaving() throws Exception {
        MovieDetailActivity d = detail("1002", "mkv");
        // Building the play intent through the detail screen gives the exact extras VODPlay gets
        // in use.
        d.playMovieexo(null);
        Intent intent = shadowOf(d).getNextStartedActivity();
        // The position is put into the intent before VODPlay is created, so the player starts from
        // it and saves it when paused.
        intent.putExtra("lastknownposition", 42000L);
        ActivityController<VODPlay> c = Robolectric.buildActivity(VODPlay.class, intent).setup();
        Field f = VODPlay.class.getDeclaredField("player");
        f.setAccessible(true);
        // The private player field is read to check the media item, since the playing URI is not
        // shown on any view.
        SimpleExoPlayer player = (SimpleExoPlayer) f.get(c.get());
        assertNotNull(player);
        assertEquals(user.getURLAndPort() + "/movie/demo/demo/1002.mkv",
                player.getCurrentMediaItem().playbackProperties.uri.toString());

        // Pausing the activity is what stores the position; the wait below covers a save that
        // finishes later.
        c.pause();
        VodInfo movie = new VodInfo();
        movie.setStream_id("1002");
        movie.setContainer_extension("mkv");
        assertTrue(BehindCheck.settle(() -> db.getStreamPosition("movie", movie) != null, 10));
        assertEquals(Long.valueOf(42000L), db.getStreamPosition("movie", movie));
    }

    @Test
    public void customLayoutDomainBuildsTheMovieScreens_filledAndPlaying() throws Exception {
        BehindCheck.chooseDomain("Custom Panel");
        user = BehindCheck.logon("demo", "demo");
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        // The custom menu reads which sections the domain's layout has.
        Robolectric.buildActivity(MainMenuActivity.class, BehindCheck.intent(MainMenuActivity.class, user)).setup();
        RecyclerView r = categories();
        // the section's strip in place of the standard column
        assertEquals(View.GONE, ((Activity) r.getContext()).findViewById(R.id.screen_column).getVisibility());
        // Position 3 is Action, which opens its list in the custom grid.
        item(r, 3).findViewById(R.id.tv_categories_name).performClick();
        MovieListActivity a = list(shadowOf((Activity) r.getContext()).getNextStartedActivity());
        RecyclerView grid = a.findViewById(R.id.vodMoviesList);
        // The custom grid uses 6 columns.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Fast Road,Night Watch", labels(grid, R.id.detailTitle));

        MovieDetailActivity d = detail("1001", "mp4");
        Field f = MovieDetailActivity.class.getDeclaredField("built");
        f.setAccessible(true);
        // "built" maps the custom layout's element names to the views made for them.
        Hashtable<?, ?> built = (Hashtable<?, ?>) f.get(d);
        assertEquals("Fast Road", ((TextView) built.get("title")).getText().toString());
        // This rating bar shows 7.4 / 2 = 3.7 unrounded, where the standard detail screen shows
        // 3.5 in half steps.
        assertEquals(3.7f, ((RatingBar) built.get("rating")).getRating(), 0.01f);
        assertEquals("A car chase across the country.", ((TextView) built.get("plot")).getText().toString());
        assertEquals(View.INVISIBLE, ((View) built.get("tick")).getVisibility());
        ((View) built.get("plot")).performClick();
        assertEquals(VODPlay.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, ((View) built.get("tick")).getVisibility());
    }
}
