/*
 * Drives the main menu activity under Robolectric on a TV-sized landscape screen after a demo
 * logon. Tests click menu entries, icons, the logo, search boxes and dialogs, then assert which
 * screen the next started intent names and that it carries the "user" parcel. Shared helpers find
 * an entry by its text, scrolling the menu strip as needed, and detect the refresh spinner by its
 * tag. They can also hold the app's AsyncTask work so a test sees the menu mid-refresh, then
 * release it on a thread. Tests change static Constants flags, so setUp resets the two layout
 * flags, and tests that change premium or the domain list put them back in finally blocks.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.mivitia.smv.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898.SearchAllActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.SportsViewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.p52d83c90;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Domain;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.CategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;

/**
 * Main menu jobs, the search dialog and the sport schedule, run behind the start check
 * against the panel stand-in. The screen is a TV's (1920x1080): the menu strip lays out its items
 * only with a TV's width beside the advert column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainMenuJobsTest {

    /**
     * Account from the logon. Tests that log on again, as another user or domain, replace it. It
     * goes into every activity intent, so assertOpens can require the "user" extra.
     */
    private UserAccount user;

    @Before
    public void setUp() throws Exception {
        BehindCheck.setUp();
        // The non-null check stops every test at setUp if the demo logon fails, before any screen
        // is built.
        user = BehindCheck.logon("demo", "demo");
        assertNotNull(user);
        // What the logon screen copies from the chosen domain before it opens the menu.
        BehindCheck.chooseDomain(null);
        // Static fields outlive one test, and flattenedIconMenuFillsTheSlots sets both flags to
        // true. Resetting them here gives each test the list-style, text-only menu that item()
        // searches by title.
        Constants.FLATTEN_MENU = false;
        Constants.LAF_USE_ICONS = false;
    }

    private MainMenuActivity open() {
        // setup() runs create, start, resume and visible, so the entry refresh has already begun
        // when the activity comes back. Call loaded() before expecting clicks to work.
        return Robolectric.buildActivity(MainMenuActivity.class, BehindCheck.intent(MainMenuActivity.class, user)).setup().get();
    }

    private static boolean loading(Activity a) {
        // Looks anywhere under rootactivity for a view tagged "progressBarTag". Finding one means
        // a refresh is still in progress.
        return a.findViewById(R.id.rootactivity).findViewWithTag("progressBarTag") != null;
    }

    private static MainMenuActivity loaded(MainMenuActivity a) {
        // Polls through BehindCheck.settle, with a limit of 120, until the tagged progress view is
        // gone. A false result fails with "refresh finished".
        assertTrue("refresh finished", BehindCheck.settle(() -> !loading(a), 120));
        return a;
    }

    /** The menu entry with this title, scrolling the menu strip to it (it shows one entry at a time). */
    private static TextView item(Activity a, String title) {
        RecyclerView strip = a.findViewById(R.id.menu_recyclerview);
        // The loop index is also the scroll target. Each pass searches the whole decor view, then
        // scrolls to position i and idles the main looper 100 ms so the strip binds that entry. An
        // entry at position 5 is found on the pass with i = 6, the first search after scrolling to
        // 5.
        for (int i = 0; ; i++) {
            List<TextView> found = new ArrayList<>();
            find(a.getWindow().getDecorView(), title, found);
            // Stops on the first match, when the layout has no strip, or once i reaches the
            // adapter's item count. The null result lets tests assert that an entry is absent.
            if (!found.isEmpty() || strip == null || i >= strip.getAdapter().getItemCount()) {
                return found.isEmpty() ? null : found.get(0);
            }
            strip.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Holds the app's background tasks until the test releases them. */
    private static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask execute now goes into this list instead of running, so the tasks pile up
        // until release() is called.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    private static Thread release(List<Runnable> held) {
        // Puts back the default executor before the held tasks run, so work they start is not
        // captured again.
        ShadowPausedAsyncTask.reset();
        // The held tasks run in order on a new thread. The thread is returned so a caller can
        // join() it when it needs every task finished first.
        Thread thread = new Thread(() -> held.forEach(Runnable::run));
        thread.start();
        return thread;
    }

    private static void find(View v, String title, List<TextView> found) {
        // contentEquals compares the text as a CharSequence, so styled text also matches. The
        // match is exact and case sensitive, and only TextViews count.
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            found.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), title, found);
            }
        }
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns. Each click is therefore checked
        // once, and a later call sees only newer starts, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Activity a, View clicked, Class<?> screen) {
        // performClick returns true only when a click listener is attached, so an entry with no
        // handler fails here before any intent is read.
        assertTrue(clicked.performClick());
        Intent next = started(a);
        assertNotNull(screen.getSimpleName(), next);
        // Compares fully qualified class names taken from the intent's component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("user"));
    }

    // Entering the menu refreshes the data; menu clicks do nothing until the refresh ends.
    @Test
    public void entryRefreshesDataAndIgnoresClicksUntilDone() {
        List<Runnable> held = holdTasks();
        MainMenuActivity a = open();
        assertTrue(loading(a));
        item(a, "TV").performClick();
        assertNull(started(a));
        // Not joined here; loaded() waits for the spinner to go, which covers the released work.
        release(held);
        loaded(a);
        assertOpens(a, item(a, "TV"), CategoriesActivity.class);
    }

    // "Reload Data" starts the refresh again, with clicks ignored until it ends.
    @Test
    public void reloadItemRefreshesAgain() throws Exception {
        // The list menu starts two refreshes on entry; both end before Reload is pressed.
        List<Runnable> entry = holdTasks();
        MainMenuActivity a = open();
        // Pins exactly two queued tasks on entry, so a change in how many refreshes start on entry
        // shows up here.
        assertEquals(2, entry.size());
        // join() waits for both entry tasks, so the fresh hold below captures only what Reload
        // starts.
        release(entry).join();
        loaded(a);
        List<Runnable> held = holdTasks();
        item(a, "Reload Data").performClick();
        assertTrue(loading(a));
        item(a, "Movies").performClick();
        assertNull(started(a));
        release(held);
        loaded(a);
        assertOpens(a, item(a, "Movies"), MovieCategoriesActivity.class);
    }

    // Each entry opens its screen with the user.
    @Test
    public void eachEntryOpensItsScreenWithTheUser() {
        // Each assertOpens consumes its own intent, so one entry's start cannot satisfy the check
        // for the next.
        MainMenuActivity a = loaded(open());
        assertOpens(a, item(a, "TV"), CategoriesActivity.class);
        assertOpens(a, item(a, "Sport Schedule"), SportsViewActivity.class);
        assertOpens(a, item(a, "Movies"), MovieCategoriesActivity.class);
        assertOpens(a, item(a, "Series"), SeriesCategoriesActivity.class);
        // Favorites opens the MainMenuActivity in the p29b2b8c6 package, not the menu under test.
        assertOpens(a, item(a, "Favorites"), p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
        assertOpens(a, item(a, "Catchup"), CatchupTvCategoriesActivity.class);
        assertOpens(a, item(a, "Multi"), MultiScreenActivity.class);
        assertOpens(a, item(a, "Settings"), MainActivity.class);
    }

    // Which entries show: the domain's show flags, and Multi only for more than one connection.
    @Test
    public void flagsAndConnectionsChooseTheEntries() throws Exception {
        Constants.LAF_SHOW_TV = false;
        Constants.LAF_SHOW_SPORTS = false;
        Constants.LAF_SHOW_CONFIG = false;
        // The "single" account must end up without the Multi entry, so it is expected to have one
        // connection.
        user = BehindCheck.logon("single", "single");
        MainMenuActivity a = loaded(open());
        assertNull(item(a, "TV"));
        assertNull(item(a, "Sport Schedule"));
        assertNull(item(a, "Settings"));
        assertNull(item(a, "Multi"));
        assertNotNull(item(a, "Movies"));
        assertNotNull(item(a, "Favorites"));
        assertNotNull(item(a, "Logout"));
    }

    // Flattened menu with icons (not premium): the icon grid fills menuimgN slots in list order.
    @Test
    public void flattenedIconMenuFillsTheSlots() {
        // Slots follow the list order: slot 1 is TV, 2 is Sport Schedule and 5 is Favorites. Slot
        // 8 is the reload, whose click brings the spinner back.
        Constants.FLATTEN_MENU = true;
        Constants.LAF_USE_ICONS = true;
        // Premium is saved here and restored in finally because it is static and would leak into
        // later tests.
        boolean premium = Constants.LAF_PREMIUM;
        Constants.LAF_PREMIUM = false;
        try {
            MainMenuActivity a = loaded(open());
            assertOpens(a, a.findViewById(R.id.menuimg1bg), CategoriesActivity.class);
            assertOpens(a, a.findViewById(R.id.menuimg2bg), SportsViewActivity.class);
            assertOpens(a, a.findViewById(R.id.menuimg5bg), p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
            a.findViewById(R.id.menuimg8bg).performClick();
            assertTrue(loading(a));
            loaded(a);
            assertEquals(View.VISIBLE, a.findViewById(R.id.menuimg10bg).getVisibility());
        } finally {
            Constants.LAF_PREMIUM = premium;
        }
    }

    // Logout asks first; Yes closes the app, No stays.
    @Test
    public void logoutAsksThenExits() {
        MainMenuActivity a = loaded(open());
        item(a, "Logout").performClick();
        // getLatestDialog returns the most recently shown dialog, here the logout confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Logout?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The condition is already true; the call only lets posted main-thread work run before
        // finishing is checked.
        BehindCheck.settle(() -> true, 0);
        assertFalse(a.isFinishing());
        item(a, "Logout").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BehindCheck.settle(() -> true, 0);
        assertTrue(a.isFinishing());
    }

    // Back released on an entry exits the app with one domain; with more it goes back to the logon.
    @Test
    public void backOnAnEntryExitsOnlyWithOneDomain() {
        MainMenuActivity a = loaded(open());
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The default logon offers three domains, which is the "more than one" case.
        assertEquals(3, Constants.LAF_DOMAINS.size());
        // With several domains the entry does not consume Back released on it, and the activity
        // keeps running.
        assertFalse(item(a, "TV").dispatchKeyEvent(up));
        assertFalse(a.isFinishing());
        LinkedList<Domain> domains = Constants.LAF_DOMAINS;
        // Trims the static list to its first domain. The original list is put back in finally so
        // later tests still see three.
        Constants.LAF_DOMAINS = new LinkedList<>(domains.subList(0, 1));
        try {
            assertTrue(item(a, "TV").dispatchKeyEvent(up));
            assertTrue(a.isFinishing());
        } finally {
            Constants.LAF_DOMAINS = domains;
        }
    }

    // The search box opens the search results with the text; blank text does nothing.
    @Test
    public void searchBoxOpensSearchAll() {
        MainMenuActivity a = loaded(open());
        SearchView search = a.findViewById(R.id.vodMoviesListSearch);
        // A whitespace-only query submitted with true starts nothing.
        search.setQuery("   ", true);
        assertNull(started(a));
        search.setQuery("Matrix", true);
        Intent next = started(a);
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Matrix", next.getStringExtra("search"));
        assertNotNull(next.getParcelableExtra("user"));
        // The box is emptied after a successful submit.
        assertEquals("", search.getQuery().toString());
    }

    // A click on the logo shows the long clock.
    @Test
    public void logoClickShowsLongClock() {
        MainMenuActivity a = loaded(open());
        a.findViewById(R.id.logo).performClick();
        TextClock clock = a.findViewById(R.id.textClock);
        // The logo click changes both clock formats; the 12-hour one differs only in using hh for
        // the hour.
        assertEquals("E, dd MMM HH:mm:ss", clock.getFormat24Hour().toString());
        assertEquals("E, dd MMM hh:mm:ss", clock.getFormat12Hour().toString());
    }

    // Premium shows the VPN badge: open lock and plain info box while not connected.
    @Test
    public void premiumShowsVpnBadge() {
        boolean premium = Constants.LAF_PREMIUM;
        Constants.LAF_PREMIUM = true;
        try {
            MainMenuActivity a = loaded(open());
            // getCreatedFromResId tells which drawable resource the image was made from, so the
            // lock icon and info box are checked by resource, not by pixels.
            assertEquals(R.drawable.lockunlock, shadowOf(((android.widget.ImageView) a.findViewById(R.id.vpn)).getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.messageinfobox, shadowOf(a.findViewById(R.id.mainmenu_userinfolayout).getBackground()).getCreatedFromResId());
        } finally {
            Constants.LAF_PREMIUM = premium;
        }
    }

    // The favourites menu opens each list with favourites="true"; TV goes to the EPG grid when new EPG is on.
    @Test
    public void favouritesMenuOpensFavouriteLists() {
        Activity f = Robolectric.buildActivity(p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class,
                BehindCheck.intent(p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class, user)).setup().get();
        // The favourites menu is built directly, without waiting for a spinner; the settle call
        // only runs pending main-thread work.
        BehindCheck.settle(() -> true, 0);
        // The TV entry reads config_tvnewepg at click time, so the same open screen starts the EPG
        // grid here and the channel list after the switch to "off".
        new DatabaseManager().storeConfigItem("config_tvnewepg", "on");
        assertOpens(f, item(f, "TV"), p52d83c90.class);
        new DatabaseManager().storeConfigItem("config_tvnewepg", "off");
        assertOpens(f, item(f, "TV"), p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity.class);
        assertOpens(f, item(f, "Movies"), MovieListActivity.class);
        // Series is checked by hand because this test also needs the "favourites" extra, which
        // assertOpens does not read.
        item(f, "Series").performClick();
        Intent next = started(f);
        assertEquals(SeriesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("favourites"));
    }

    // The sport schedule shows the domain's sport page in a WebView with JavaScript on.
    @Test
    public void sportScheduleLoadsTheDomainPage() {
        Activity s = Robolectric.buildActivity(SportsViewActivity.class, BehindCheck.intent(SportsViewActivity.class, user)).setup().get();
        WebView web = s.findViewById(R.id.sportview);
        // The expected URL is the panel base from BehindCheck with "/sport.html" appended.
        assertEquals(BehindCheck.panel.getBase() + "/sport.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    private static void clickables(View v, List<View> found) {
        // Collects visible, clickable ImageViews in depth-first child order. The tests index icons
        // by that order. Visibility is checked on the ImageView itself only.
        if (v instanceof android.widget.ImageView && v.isClickable() && v.getVisibility() == View.VISIBLE) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickables(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    // The stand-in's custom-layout domain builds each icon with its screen, focus links, reload,
    // logout, the message of the day (popup and inline, the account filled in) and the search dialog.
    @Test
    public void customLayoutBuildsEachElement() throws Exception {
        // The domain is chosen before the new logon, so the account and the menu use its custom
        // layout.
        BehindCheck.chooseDomain("Custom Panel");
        user = BehindCheck.logon("demo", "demo");
        MainMenuActivity a = loaded(open());
        List<View> icons = new ArrayList<>();
        clickables(a.findViewById(R.id.rootactivity), icons);
        Class<?>[] screens = {CategoriesActivity.class, MovieCategoriesActivity.class, SeriesCategoriesActivity.class,
                SportsViewActivity.class, p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class,
                CatchupTvCategoriesActivity.class, MultiScreenActivity.class, MainActivity.class,
                p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity.class};
        // Icon 0 is the search icon, clicked at the end, so the screens map to icons 1 to 9.
        for (int i = 0; i < screens.length; i++) {
            assertOpens(a, icons.get(i + 1), screens[i]);
        }
        // Focus links built from the layout: icon 2 leads left to icon 1, and icon 1 leads down to
        // icon 7.
        assertEquals(icons.get(1).getId(), icons.get(2).getNextFocusLeftId());
        assertEquals(icons.get(7).getId(), icons.get(1).getNextFocusDownId());
        // Icons 10, 11 and 12 are reload, logout and the message of the day, in that order.
        icons.get(10).performClick();
        assertTrue(loading(a));
        loaded(a);
        icons.get(11).performClick();
        assertEquals("Logout?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        icons.get(12).performClick();
        String motd = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString();
        // The message is filled from the user name, the formatted expiry, the days left (29) and
        // the domain name.
        assertEquals("Welcome demo. Your account runs until " + user.getExpiryDateFormatted() + " (29 days left) on Custom Panel.", motd);
        // The same text must also appear inline in the layout, found through item().
        assertNotNull(item(a, motd));
        icons.get(0).performClick();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search instanceof p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.SearchAllDialog);
        ((SearchView) search.findViewById(R.id.searchalldialog)).setQuery("Matrix", true);
        Intent next = started(a);
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Matrix", next.getStringExtra("search"));
        assertNotNull(next.getParcelableExtra("user"));
    }

    // Custom icons (a named screen, a logout trigger), the plain search box and the scrolling menu.
    @Test
    public void customLayoutCustomIconsSearchBoxAndScrollMenu() {
        // Shared fragment for both custom icons: 100 by 100 at top 10, each using custom.png from
        // urlroot.
        String icon = "\"tloc\": \"10\", \"width\": \"100\", \"height\": \"100\", \"url\": \"custom.png\"";
        Constants.CURRENT_DOMAIN.setUseCustomLayout(true);
        Constants.CURRENT_DOMAIN.setCustomLayoutURL(BehindCheck.panel.getBase() + "/layout.json");
        // Layout with four elements: an icon naming SportsViewActivity by class name, a logout
        // trigger, a plain search box and a scrolling menu holding one vod element.
        Constants.CURRENT_DOMAIN.setCustomLayout("{\"urlroot\": \"" + BehindCheck.panel.getBase() + "/images/\", \"custommenu\": ["
                + "{\"type\": \"custom\", \"lloc\": \"2\", " + icon + ", \"classname\": \"" + SportsViewActivity.class.getName() + "\"},"
                + "{\"type\": \"custom\", \"lloc\": \"20\", " + icon + ", \"triggerlogout\": \"1\"},"
                + "{\"type\": \"searchall\", \"lloc\": \"40\", \"tloc\": \"10\", \"width\": \"300\", \"height\": \"60\"},"
                + "{\"type\": \"scrollmenu\", \"lloc\": \"10\", \"tloc\": \"40\", \"rloc\": \"90\", \"bloc\": \"90\", \"iwidth\": 150, \"iheight\": 150,"
                + " \"ipt\": 5, \"ipr\": 5, \"ipb\": 5, \"ipl\": 5, \"animation\": \"0\", \"elements\": [{\"type\": \"vod\", \"url\": \"vod.png\"}]}]}");
        MainMenuActivity a = loaded(open());
        List<View> icons = new ArrayList<>();
        clickables(a.findViewById(R.id.rootactivity), icons);
        // The two custom icons are the first two clickable ImageViews in layout order.
        assertOpens(a, icons.get(0), SportsViewActivity.class);
        icons.get(1).performClick();
        assertEquals("Logout?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ViewGroup root = a.findViewById(R.id.rootactivity);
        // The scrolling menu is expected as the first child of the last view added to
        // rootactivity.
        RecyclerView scroll = (RecyclerView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        // Idling lets the RecyclerView lay out its element before its first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(a, scroll.getChildAt(0).findViewById(R.id.name), MovieCategoriesActivity.class);
        ((SearchView) a.findViewById(R.id.vodMoviesListSearch)).setQuery("Matrix", true);
        Intent next = started(a);
        assertEquals(SearchAllActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("user"));
    }
}
