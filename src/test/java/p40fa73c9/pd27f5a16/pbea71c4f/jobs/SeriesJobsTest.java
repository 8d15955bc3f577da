/*
 * Robolectric tests that walk the series screens under a landscape television configuration:
 * categories, the series grid, the season overview, episode lists and the player intents they
 * start. Before each test, data is loaded after a logon with touch mode off. Screens are opened
 * through open(), which passes each intent through a Parcel and holds the serial AsyncTask
 * executor until setup finishes, so background loads answer only after the screen is shown. Each
 * click's started intent is taken with next() and opened in turn. Watched and favourite state is
 * stored and checked through DatabaseManager.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcel;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;
import net.mivitia.smv.utility.Constants;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesOverviewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;

/** Series jobs: categories, grid, seasons, clearing a season, episodes, playing an episode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SeriesJobsTest {

    /**
     * Logged-on account; the custom-domain test assigns it again after switching domain.
     */
    private UserAccount user;

    @Before
    public void logOn() throws Exception {
        BehindCheck.setUp();
        // a TV is driven by D-pad, so it is not in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        user = BehindCheck.logon("demo", "demo");
        // All data is loaded for every test, so each screen reads the same stored rows.
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
    }

    /**
     * Waits up to an allowance of 20 for an adapter and one laid-out row, but returns the list
     * whether or not that happened, so the caller's own assertions report any failure.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        BehindCheck.settle(() -> r.getAdapter() != null && r.getChildCount() > 0, 20);
        return r;
    }

    /**
     * Always scrolls first, then waits for the holder and returns the view with viewId inside that
     * row.
     */
    private static View row(RecyclerView r, int position, int viewId) {
        r.scrollToPosition(position);
        BehindCheck.settle(() -> r.findViewHolderForAdapterPosition(position) != null, 5);
        return r.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity consumes the intent, so each click is checked against the screen
        // it started; a null intent fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Passes the intent through a Parcel, as the system does between screens. */
    private static Intent parcelled(Intent i) {
        // Writing the intent out and reading a copy back runs every extra's Parcelable code, so an
        // extra that does not survive the round trip fails here rather than on a device.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Rewinds to the start before reading; otherwise createFromParcel would begin after the
        // written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The copy no longer depends on the parcel, so it goes back to the pool.
        p.recycle();
        return copy;
    }

    /**
     * Opens the screen as the system does: the loader's answer (a background task) arrives only
     * after the screen is created, resumed and shown, as launch runs in one main-thread message.
     */
    private Activity open(Intent i) throws Exception {
        // A task that blocks on the latch is queued first. Any AsyncTask work the screen starts on
        // the serial executor therefore waits behind it until countDown.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            Activity a = Robolectric.buildActivity(classOf(i), parcelled(i)).setup().get();
            // Robolectric's ShadowActivity answers getCurrentFocus() from its own field, not the window
            View focused = a.getWindow().getDecorView().findFocus();
            // Falls back to the decor view when nothing in the window holds focus, so the screen's
            // getCurrentFocus calls never receive null.
            shadowOf(a).setCurrentFocus(focused != null ? focused : a.getWindow().getDecorView());
            return a;
        } finally {
            // Released in finally, so a failing setup still frees the executor for the tests that
            // follow.
            hold.countDown();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the grid for category "20", clicks the first cover, and opens the overview that click
     * started; the tests that use it expect Harbour Lights there.
     */
    private Activity overview() throws Exception {
        Activity grid = open(BehindCheck.intent(SeriesListActivity.class, user).putExtra("category_id", "20"));
        list(grid, R.id.vw_seriesList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seriesHeaderImageView).performClick();
        return open(next(grid));
    }

    @Test
    public void categoryOpensSeriesGrid() throws Exception {
        Activity a = open(BehindCheck.intent(SeriesCategoriesActivity.class, user));
        RecyclerView r = list(a, R.id.seriescategories);
        // Three category rows, with Documentary second; its click must carry id "21".
        assertEquals(3, r.getAdapter().getItemCount());
        TextView documentary = (TextView) row(r, 1, R.id.tv_categories_name);
        assertEquals("Documentary", documentary.getText().toString());
        documentary.performClick();
        Intent i = next(a);
        assertEquals(SeriesListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("21", i.getStringExtra("category_id"));
        // The account travels on as a parcelable extra for the next screen to use.
        assertNotNull(i.getParcelableExtra("user"));
    }

    @Test
    public void genresWhenSettingOnListSeriesOfThatGenre() throws Exception {
        // With this setting the list shows genres in place of categories; the test removes it
        // again at its end.
        new DatabaseManager().storeConfigItem("config_series_genre", "on");
        Activity a = open(BehindCheck.intent(SeriesCategoriesActivity.class, user));
        RecyclerView r = list(a, R.id.seriescategories);
        // the genres alone, split from "Drama / Mystery" and "Documentary, Nature"
        assertEquals(6, r.getAdapter().getItemCount());
        TextView genre = (TextView) row(r, 3, R.id.tv_categories_name);
        assertEquals("Mystery", genre.getText().toString());
        genre.performClick();
        Intent i = next(a);
        // The picked genre name goes in the "GENRE" extra, and category_id holds the literal
        // "GENRE".
        assertEquals(genre.getText().toString(), i.getStringExtra("GENRE"));
        Activity grid = open(i);
        assertEquals("GENRE", i.getStringExtra("category_id"));
        // Only one series has Mystery among its genres.
        assertEquals(1, list(grid, R.id.vw_seriesList).getAdapter().getItemCount());
        new DatabaseManager().removeConfigItem("config_series_genre");
    }

    @Test
    public void gridSearchSortFavourite() throws Exception {
        // Category "-1" lists both series.
        Activity a = open(BehindCheck.intent(SeriesListActivity.class, user).putExtra("category_id", "-1"));
        RecyclerView r = list(a, R.id.vw_seriesList);
        assertEquals(2, r.getAdapter().getItemCount());
        // Each click on sortOrder flips the order, so the first row goes from Harbour Lights to
        // Wild Planet.
        a.findViewById(R.id.sortOrder).performClick();
        BehindCheck.settle(() -> true, 1);
        assertEquals("Harbour Lights", ((TextView) row(r, 0, R.id.detailTitle)).getText().toString());
        a.findViewById(R.id.sortOrder).performClick();
        BehindCheck.settle(() -> true, 1);
        assertEquals("Wild Planet", ((TextView) row(r, 0, R.id.detailTitle)).getText().toString());

        ((SearchView) a.findViewById(R.id.searchBar)).setQuery("harb", true);
        // Filtering by "harb" leaves only Harbour Lights; the wait ends once the count drops to
        // one.
        BehindCheck.settle(() -> r.getAdapter().getItemCount() == 1, 2);
        assertEquals(1, r.getAdapter().getItemCount());

        View cover = row(r, 0, R.id.seriesHeaderImageView);
        // A long press toggles the favourite: the first stores series 501 under type 2, and the
        // second removes it. In between, a favourites-only grid shows just that series.
        cover.performLongClick();
        assertTrue(new DatabaseManager().isFavouriteStored(2, "501"));
        Activity favs = open(BehindCheck.intent(SeriesListActivity.class, user).putExtra("favourites", true));
        assertEquals(1, list(favs, R.id.vw_seriesList).getAdapter().getItemCount());
        cover.performLongClick();
        assertFalse(new DatabaseManager().isFavouriteStored(2, "501"));

        // A plain click on the same cover opens the overview with the series header as a
        // parcelable.
        cover.performClick();
        Intent i = next(a);
        assertEquals(SeriesOverviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("501", ((SeriesHeader) i.getParcelableExtra("seriesheader")).getSeries_id());
    }

    @Test
    public void overviewShowsHeaderSeasonsTicksAndTrailer() throws Exception {
        // An episode is stored as watched before the overview opens, so the tick should appear on
        // the second season row only.
        new DatabaseManager().storeWatched(2, "9502", "50201");
        Activity a = overview();
        assertEquals("Title: Harbour Lights", ((TextView) a.findViewById(R.id.so_txtGeneralInfoName)).getText().toString());
        assertEquals("Genre: Drama / Mystery", ((TextView) a.findViewById(R.id.so_txtGeneralInfoGenre)).getText().toString());
        RecyclerView r = list(a, R.id.seriesHeaderList);
        // "View All" (no unnumbered episodes) and "Specials" (no episodes) are left out
        assertEquals(2, r.getAdapter().getItemCount());
        assertEquals("Season 1", ((TextView) row(r, 0, R.id.name)).getText().toString());
        assertEquals(View.INVISIBLE, row(r, 0, R.id.greentick).getVisibility());
        assertEquals(View.VISIBLE, row(r, 1, R.id.greentick).getVisibility());
        // The trailer section appears after a load of its own, so the test waits for it instead of
        // checking at once.
        BehindCheck.settle(() -> a.findViewById(R.id.trailerLayout).getVisibility() == View.VISIBLE, 10);
        assertEquals(View.VISIBLE, a.findViewById(R.id.trailerLayout).getVisibility());
    }

    @Test
    public void clearSeasonWatched() throws Exception {
        DatabaseManager db = new DatabaseManager();
        // Two watched episodes in the first season give its row a tick before the clear.
        db.storeWatched(2, "9501", "50101");
        db.storeWatched(2, "9501", "50102");
        Activity a = overview();
        RecyclerView r = list(a, R.id.seriesHeaderList);
        assertEquals(View.VISIBLE, row(r, 0, R.id.greentick).getVisibility());
        // A long press on the season asks for confirmation, and the positive button clears every
        // watched entry for that season.
        row(r, 0, R.id.name).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BehindCheck.settle(() -> true, 1);
        assertTrue(db.retrieveWatched(2, "9501").isEmpty());
        // The tick disappears once nothing is stored for that season.
        assertEquals(View.INVISIBLE, row(r, 0, R.id.greentick).getVisibility());
    }

    @Test
    public void seasonEpisodesPlayAndMarkWatched() throws Exception {
        Activity a = overview();
        RecyclerView seasons = list(a, R.id.seriesHeaderList);
        row(seasons, 0, R.id.name).performClick();
        Intent i = next(a);
        assertEquals(SeriesDetailActivity.class.getName(), i.getComponent().getClassName());
        Activity detail = open(i);
        RecyclerView r = list(detail, R.id.seriesDetailList);
        assertEquals(2, r.getAdapter().getItemCount());
        assertEquals("2. Storm", ((TextView) row(r, 1, R.id.name)).getText().toString());

        // The default player is a shared static, so it is saved here and restored at the end of
        // the test.
        int player = Constants.DEFAULT_PLAYER;
        // With player 1 set, a click starts VLCPlay, passing the episode's stream id, extension
        // and type "series".
        Constants.DEFAULT_PLAYER = 1;
        row(r, 1, R.id.name).performClick();
        Intent play = next(detail);
        assertEquals(VLCPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("series", play.getStringExtra("type"));
        assertEquals("50102", play.getStringExtra("streamid"));
        assertEquals("mp4", play.getStringExtra("extension"));
        // Starting playback also stores the episode as watched and shows its tick.
        assertTrue(new DatabaseManager().isWatchedStored(2, "9501", "50102"));
        assertEquals(View.VISIBLE, row(r, 1, R.id.greentick).getVisibility());

        // long press: the chooser, with "clear played" for a watched episode; Exo plays it
        row(r, 1, R.id.name).performLongClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.vdb4).getVisibility());
        chooser.findViewById(R.id.buttonexo).performClick();
        assertEquals(VODPlay.class.getName(), next(detail).getComponent().getClassName());
        Constants.DEFAULT_PLAYER = player;
    }

    @Test
    public void episodeTickStaysInASeasonSentWithoutId() throws Exception {
        // Two passes through the same screens, each reopened from the grid. The first pass plays
        // the first episode; the second checks that its tick is still shown.
        for (int pass = 0; pass < 2; pass++) {
            Activity grid = open(BehindCheck.intent(SeriesListActivity.class, user).putExtra("category_id", "21"));
            list(grid, R.id.vw_seriesList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seriesHeaderImageView).performClick();
            Activity overview = open(next(grid));
            row(list(overview, R.id.seriesHeaderList), 0, R.id.name).performClick();
            Activity detail = open(next(overview));
            RecyclerView r = list(detail, R.id.seriesDetailList);
            assertEquals("1. Oceans", ((TextView) row(r, 0, R.id.name)).getText().toString());
            if (pass == 0) {
                assertEquals(View.INVISIBLE, row(r, 0, R.id.greentick).getVisibility());
                row(r, 0, R.id.name).performClick();
            }
            assertEquals(View.VISIBLE, row(r, 0, R.id.greentick).getVisibility());
        }
    }

    @Test
    public void customLayoutDomainBuildsTheSeriesScreens() throws Exception {
        // After switching domain, the test logs on and loads data again so the account and stored
        // rows are those of that domain.
        BehindCheck.chooseDomain("Custom Panel");
        user = BehindCheck.logon("demo", "demo");
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        // The custom menu reads which sections the domain's layout has.
        open(BehindCheck.intent(MainMenuActivity.class, user));
        Activity cats = open(BehindCheck.intent(SeriesCategoriesActivity.class, user));
        RecyclerView r = list(cats, R.id.seriescategories);
        // the section's strip in place of the standard column
        assertEquals(View.GONE, cats.findViewById(R.id.screen_column).getVisibility());
        row(r, 2, R.id.tv_categories_name).performClick();
        Activity grid = open(next(cats));
        RecyclerView headers = list(grid, R.id.vw_seriesList);
        // The custom layout shows six series per grid row and, below, four seasons per row in the
        // overview.
        assertEquals(6, ((GridLayoutManager) headers.getLayoutManager()).getSpanCount());
        row(headers, 0, R.id.seriesHeaderImageView).performClick();
        Activity overview = open(next(grid));
        RecyclerView seasons = list(overview, R.id.seriesHeaderList);
        assertEquals(4, ((GridLayoutManager) seasons.getLayoutManager()).getSpanCount());
        // The overview keeps the views it built in a private Hashtable field, "built"; reflection
        // reads the title view from it.
        Field f = SeriesOverviewActivity.class.getDeclaredField("built");
        f.setAccessible(true);
        assertEquals("Harbour Lights", ((TextView) ((Hashtable<?, ?>) f.get(overview)).get("title")).getText().toString());
        row(seasons, 0, R.id.name).performClick();
        assertEquals(SeriesDetailActivity.class.getName(), next(overview).getComponent().getClassName());
    }
}
