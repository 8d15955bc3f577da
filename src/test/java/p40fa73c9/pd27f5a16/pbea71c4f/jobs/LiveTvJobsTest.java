/*
 * Exercises the live TV screens (categories, channel list, EPG grid, category hide and order) and
 * the XMLTV EPG download under Robolectric. setUp logs on, turns sub-item counts off, stores the
 * live categories, recreates the tables and stores the parsed live streams. Tests then write
 * configuration items through db before opening a screen, because the screens read those items as
 * they start. open waits until a list has an adapter and a laid-out row. categories() first stamps
 * today's EPG load date so that the screen skips its download. Private adapter fields are read by
 * reflection through field.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;

import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.players.TVPlayExo;
import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.players.TVPlayFragmentExo;
import net.mivitia.smv.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.EpgView;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.p52d83c90;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Parser;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.CategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesFilterActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesOrderActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.EpgAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvChannelListAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

/**
 * Live TV jobs and the EPG download, run behind the start check on the panel
 * stand-in's data: UK News (News One, News Two), US Sports (Sport Max), Kids (Cartoon Time).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {

    /**
     * Returned by BehindCheck.setUp; its package manager is where the external player is
     * registered.
     */
    private Context context;
    private UserAccount user;
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        context = BehindCheck.setUp();
        user = BehindCheck.logon("demo", "demo");
        // A static flag shared across tests; it is reset here because the counts test sets it to
        // true.
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = false;
        db = new DatabaseManager();
        db.setThePath(context.getFilesDir().getAbsolutePath());
        db.setUser(user);
        // Stored as CHECK_ALL_DATA stores them, on a DB where recreateAllTables was not run.
        BehindCheck.storeLiveCategories(user);
        db.recreateAllTables(true);
        // Streams are stored after the recreate, so the channel lists see all four channels.
        db.storeLiveStreams(Parser.parseTVLiveStreams(BehindCheck.api(user, "get_live_streams")));
    }

    /** The EPG download as the categories screen starts it: the XMLTV download into TV_CHANNELS_NEW / TV_CHANNELS_EPG. */
    private void loadEpg() throws Exception {
        // Tests that need programmes call this before opening a screen, so the screen's first EPG
        // query finds them.
        BehindCheck.load(user, RequestType.TV_EPG, null, null);
    }

    /**
     * A listId of 0 skips the wait, as the grid screen does. Otherwise the screen must show an
     * adapter and at least one child within 10 settle rounds, or the assertion fails.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent, int listId) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        if (listId != 0) {
            assertTrue(BehindCheck.settle(() -> {
                RecyclerView list = activity.findViewById(listId);
                return list.getAdapter() != null && list.getChildCount() > 0;
            }, 10));
        }
        return activity;
    }

    private CategoriesActivity categories() {
        // Today's date as last_epg_load_date keeps the screen from starting its daily download;
        // firstOpenOfTheDayDownloadsTheEpg leaves it out and gets one.
        db.storeConfigItem("last_epg_load_date", db.sortDate(new Date()));
        return open(CategoriesActivity.class, BehindCheck.intent(CategoriesActivity.class, user), R.id.tvCategories);
    }

    private TvChannelListActivity channels(String extra, String value) {
        return open(TvChannelListActivity.class, BehindCheck.intent(TvChannelListActivity.class, user).putExtra(extra, value), R.id.tvChannelsRecyclerViewwp);
    }

    /**
     * Reflection failures are rethrown unchecked, so this can run inside a settle condition.
     */
    private static boolean processing(Object adapter) {
        try {
            return (Boolean) field(adapter, "processing");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared on the
        // adapter class itself.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @SuppressWarnings("unchecked")
    private static String categoryNames(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.tvCategories);
        StringBuilder b = new StringBuilder();
        // Reads the adapter's backing list rather than drawn rows, so every category counts,
        // whether on screen or not.
        for (Category c : (LinkedList<Category>) field(list.getAdapter(), "categories")) {
            // A comma is added only once the builder holds text, giving for example "All,UK News".
            b.append(b.length() > 0 ? "," : "").append(c.getCategoryName());
        }
        return b.toString();
    }

    private static String channelNames(TvChannelListActivity activity) {
        StringBuilder b = new StringBuilder();
        RecyclerView list = activity.findViewById(R.id.tvChannelsRecyclerViewwp);
        // Reads the adapter's current list, so search, sort and favourite changes show at once.
        for (LiveStream s : ((TvChannelListAdapter) list.getAdapter()).gettvLiveStreamList()) {
            b.append(b.length() > 0 ? "," : "").append(s.getName());
        }
        return b.toString();
    }

    /** The clickable view of a channel row (icon, or the name when there is no icon). */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.tvChannelsRecyclerViewwp);
        // Waits up to 2 rounds for the row's holder; a row that never appears makes the next line
        // throw.
        BehindCheck.settle(() -> list.findViewHolderForAdapterPosition(position) != null, 2);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View icon = item.findViewById(R.id.tv_channel_list_img);
        // Channels with an icon take clicks on the icon; otherwise the name view is clicked.
        return icon.isClickable() ? icon : item.findViewById(R.id.tv_channel_list);
    }

    /**
     * Depth-first, returning the first EditText found or null; used to reach the input inside the
     * order dialog.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static LinkedList<Programme> shownEpg(Activity activity) {
        RecyclerView epg = activity.findViewById(R.id.tvChannelsEPGRecyclerViewwp);
        return ((EpgAdapter) epg.getAdapter()).getTvChannelList();
    }

    // ---- categories screen ----

    @Test
    @SuppressWarnings("unchecked")
    public void categoriesBubbleUkAndUsWithCounts() throws Exception {
        // With counts on, "All" is shown with its channel total, four here.
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
        db.storeConfigItem("bubbleuk", "on");
        db.storeConfigItem("bubbleus", "on");
        CategoriesActivity activity = categories();
        // by name All, Kids, UK News, US Sports; UK and US bubble up after "All" (hidden ones: t10)
        assertEquals("All,UK News,US Sports,Kids", categoryNames(activity));
        assertTrue(BehindCheck.describe(activity).contains("All (4)"));
        RecyclerView list = activity.findViewById(R.id.tvCategories);
        // Index 2 is US Sports, whose one channel, Sport Max, gives the sub-count "1".
        assertEquals("1", ((LinkedList<Category>) field(list.getAdapter(), "categories")).get(2).getSubCount());
    }

    @Test
    public void userOrderTurnsBubblingOff() throws Exception {
        db.storeConfigItem("bubbleuk", "on");
        db.storeConfigItem("config_order_user_order_tv", "yes");
        // Category 1 (UK News) gets 3, category 2 (US Sports) 1 and category 3 (Kids) 2.
        DatabaseManager.dbUpdateCategory("1", "3", "TV_CATEGORIES", db.getThePath(), user);
        DatabaseManager.dbUpdateCategory("2", "1", "TV_CATEGORIES", db.getThePath(), user);
        DatabaseManager.dbUpdateCategory("3", "2", "TV_CATEGORIES", db.getThePath(), user);
        // ordered US Sports, Kids, UK News, All (999); "All" goes first; UK does not bubble
        assertEquals("All,US Sports,Kids,UK News", categoryNames(categories()));
    }

    @Test
    public void firstOpenOfTheDayDownloadsTheEpg() throws Exception {
        // Opened without categories(), so no load date is stored and the download starts.
        CategoriesActivity activity = open(CategoriesActivity.class, BehindCheck.intent(CategoriesActivity.class, user), R.id.tvCategories);
        Object adapter = ((RecyclerView) activity.findViewById(R.id.tvCategories)).getAdapter();
        // Done once the date is stored and the adapter has stopped processing, within 30 rounds.
        assertTrue(BehindCheck.settle(() -> db.retrieveConfigItem("last_epg_load_date") != null && !processing(adapter), 30));
        assertEquals(db.sortDate(new Date()), db.retrieveConfigItem("last_epg_load_date"));
        // Programmes come from the downloaded XMLTV, stored under the channel's EPG id.
        LinkedList<Programme> news = db.loadEPGFromDB("news1.uk", true).getFirst().getEntries();
        assertTrue(news.size() > 10);
        assertTrue(news.getFirst().getDescription().contains("on News One"));
    }

    @Test
    public void epgOfAnEarlierDayIsDownloadedAgainButNotTodays() throws Exception {
        // A past date makes the first open download again and store a new date.
        db.storeConfigItem("last_epg_load_date", "01/01/2020");
        open(CategoriesActivity.class, BehindCheck.intent(CategoriesActivity.class, user), R.id.tvCategories);
        assertTrue(BehindCheck.settle(() -> !"01/01/2020".equals(db.retrieveConfigItem("last_epg_load_date")), 30));
        // The second open finds today's date, so no second download starts; settle with false just
        // lets 2 rounds pass.
        categories();
        BehindCheck.settle(() -> false, 2);
        // A single stored result for news1.uk shows that the second open added nothing.
        assertEquals(1, db.loadEPGFromDB("news1.uk").size());
    }

    // ---- open a category ----

    @Test
    public void clickOpensChannelListOrEpgGrid() throws Exception {
        CategoriesActivity activity = categories();
        RecyclerView list = activity.findViewById(R.id.tvCategories);
        // Position 0 is "All", whose id "-1" selects every channel.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_categories_name).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TvChannelListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-1", next.getStringExtra("category_id"));
        assertEquals("demo", ((UserAccount) next.getParcelableExtra("user")).getUsername());

        // config_tvnewepg makes the same click open the EPG grid screen instead of the channel
        // list.
        db.storeConfigItem("config_tvnewepg", "on");
        activity = categories();
        list = activity.findViewById(R.id.tvCategories);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_categories_name).performClick();
        assertEquals(p52d83c90.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- channel list ----

    @Test
    public void channelListShowsEpgWithDayHeaders() throws Exception {
        // Loaded before the screen opens; the first EPG entry is then a "**header**" day row.
        loadEpg();
        TvChannelListActivity activity = channels("category_id", "1");
        assertEquals("News One,News Two", channelNames(activity));
        LinkedList<Programme> epg = shownEpg(activity);
        assertEquals("**header**", epg.get(0).getDescription());
        assertTrue(epg.get(1).getDescription().endsWith("on News One"));
        // The first programme shown has not ended yet.
        assertTrue(epg.get(1).getEndTimeLong() > System.currentTimeMillis());
        assertEquals("News One", ((TextView) activity.findViewById(R.id.epgTitle)).getText().toString());
    }

    @Test
    public void channelWithoutEpgShowsNoEpgDataFound() throws Exception {
        TvChannelListActivity activity = channels("category_id", "3");
        // Category 3 has no EPG, so the list holds one placeholder programme with this title.
        assertEquals("No EPG data found.", shownEpg(activity).get(0).getTitle());
    }

    @Test
    public void previewLayoutStartsTheMiniPlayerAsConfigured() throws Exception {
        // With preview on, the mini player defaults to TVPlayFragmentExo, and
        // config_tvpreview_use_vlc switches it to TVPlayFragment.
        db.storeConfigItem("config_tvpreview", "on");
        TvChannelListActivity activity = channels("category_id", "1");
        // One round lets the fragment transaction run before the container is read.
        BehindCheck.settle(() -> false, 1);
        Fragment mini = activity.getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1);
        assertTrue(String.valueOf(mini), mini instanceof TVPlayFragmentExo);

        db.storeConfigItem("config_tvpreview_use_vlc", "on");
        activity = channels("category_id", "1");
        BehindCheck.settle(() -> false, 1);
        mini = activity.getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1);
        assertTrue(String.valueOf(mini), mini instanceof TVPlayFragment);
    }

    @Test
    public void secondClickPlaysFullScreenWithChannelExtras() throws Exception {
        TvChannelListActivity activity = channels("category_id", "1");
        // The first click only selects the channel and updates the title; the second click on the
        // same row starts TVPlay.
        row(activity, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("News Two", ((TextView) activity.findViewById(R.id.epgTitle)).getText().toString());
        row(activity, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("categoryid"));
        // channelinlist matches the row position, which the player uses to step through the
        // category.
        assertEquals(1, play.getIntExtra("channelinlist", -1));
        assertEquals("102", play.getStringExtra("id"));
        assertEquals("News Two", play.getStringExtra("channelname"));
        assertEquals("news2.uk", play.getStringExtra("epgid"));
        assertEquals("demo", ((UserAccount) play.getParcelableExtra("user")).getUsername());
    }

    @Test
    public void firstOpenPlaysAtOnceWithExo() throws Exception {
        // With tvexo on, the first click starts TVPlayExo at once, unlike the default two-click
        // flow.
        db.storeConfigItem("tvexo", "on");
        TvChannelListActivity activity = channels("category_id", "1");
        row(activity, 0).performClick();
        assertEquals(TVPlayExo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mxHandOffWhenOnAndInstalled() throws Exception {
        db.storeConfigItem("tvmx", "on");
        // Registering a ResolveInfo for ACTION_VIEW on this package makes the package look
        // installed. With tvmx on, the click hands the plain live URL ending "/demo/demo/101" to
        // that package.
        ResolveInfo mx = new ResolveInfo();
        mx.activityInfo = new ActivityInfo();
        mx.activityInfo.packageName = "com.mxtech.videoplayer.ad";
        mx.activityInfo.name = "com.mxtech.videoplayer.ad.ActivityScreen";
        mx.activityInfo.applicationInfo = new ApplicationInfo();
        mx.activityInfo.applicationInfo.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setPackage("com.mxtech.videoplayer.ad"), mx);
        TvChannelListActivity activity = channels("category_id", "1");
        row(activity, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("com.mxtech.videoplayer.ad", play.getPackage());
        assertTrue(play.getDataString(), play.getDataString().endsWith("/demo/demo/101"));
    }

    @Test
    public void searchByNameAndByEpgTextAndSortToggle() throws Exception {
        loadEpg();
        // Category "-1" lists all four channels.
        TvChannelListActivity activity = channels("category_id", "-1");
        assertEquals(4, channelNames(activity).split(",").length);
        android.widget.SearchView search = activity.findViewById(R.id.search);
        // Name search ignores case: "NEWS" matches News One and News Two.
        search.setQuery("NEWS", true);
        assertEquals("News One,News Two", channelNames(activity));
        // Two clicks on the sort toggle leave the list in reverse name order.
        activity.findViewById(R.id.sortOrder).performClick();
        activity.findViewById(R.id.sortOrder).performClick();
        assertEquals("News Two,News One", channelNames(activity));
        ((Switch) activity.findViewById(R.id.epg_filter)).setChecked(true);
        search.setQuery("Football", true);
        assertEquals("Sport Max", channelNames(activity));
    }

    @Test
    public void longPressTogglesFavouriteAndFavouritesListDropsIt() throws Exception {
        TvChannelListActivity activity = channels("category_id", "1");
        // A long press on News Two stores favourite type 3 with id 102 and shows the toast.
        row(activity, 1).performLongClick();
        assertTrue(db.isFavouriteStored(3, "102"));
        assertEquals("Added to favourites.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        // The favourites extra lists only favourites, and removing the last one empties the list
        // at once.
        activity = channels("favourites", "true");
        assertEquals("News Two", channelNames(activity));
        row(activity, 0).performLongClick();
        assertFalse(db.isFavouriteStored(3, "102"));
        assertEquals("", channelNames(activity));
    }

    // ---- EPG grid ----

    private p52d83c90 grid(Intent intent) {
        p52d83c90 activity = open(p52d83c90.class, intent, 0);
        // One round lets the grid load its channels before the frame below is drawn.
        BehindCheck.settle(() -> false, 1);
        // a frame drawn: drawing selects the programme on air in the first row with EPG
        EpgView view = activity.findViewById(R.id.epg_view);
        // Exact specs give the grid a fixed 1280x600 size, matching the bitmap it is drawn into.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 600);
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1280, 600, android.graphics.Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static String gridNames(p52d83c90 activity) {
        StringBuilder b = new StringBuilder();
        for (LiveStream s : ((EpgView) activity.findViewById(R.id.epg_view)).getChannelList()) {
            b.append(b.length() > 0 ? "," : "").append(s.getName());
        }
        return b.toString();
    }

    @Test
    public void epgGridPopupPlayAndFavourite() throws Exception {
        loadEpg();
        p52d83c90 activity = grid(BehindCheck.intent(p52d83c90.class, user).putExtra("category_id", "1"));
        EpgView view = activity.findViewById(R.id.epg_view);
        assertEquals("News One,News Two", gridNames(activity));

        // Clicks act on the programme chosen while drawing, the one on air on News One, and open a
        // popup describing it.
        view.performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) popup.findViewById(R.id.epg_popup_description)).getText().toString().endsWith("on News One"));

        // PLAY_PAUSE on key-up starts TVPlay with the selected channel's extras.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("categoryid"));
        assertEquals("101", play.getStringExtra("id"));
        assertEquals("News One", play.getStringExtra("channelname"));
        assertEquals("news1.uk", play.getStringExtra("epgid"));

        // A long press toggles the favourite for News One; a favourites grid then lists only it,
        // and a second long press removes it.
        view.performLongClick();
        assertTrue(db.isFavouriteStored(3, "101"));
        assertEquals("News One", gridNames(grid(BehindCheck.intent(p52d83c90.class, user).putExtra("favourites", "true"))));
        view.performLongClick();
        assertFalse(db.isFavouriteStored(3, "101"));
    }

    @Test
    public void searchAndEpgFilterInGrid() throws Exception {
        loadEpg();
        p52d83c90 activity = grid(BehindCheck.intent(p52d83c90.class, user).putExtra("category_id", "-1"));
        android.widget.SearchView search = activity.findViewById(R.id.search);
        // Without the EPG filter only names are searched, so "time" matches Cartoon Time alone.
        search.setQuery("time", true);
        assertEquals("Cartoon Time", gridNames(activity));
        ((Switch) activity.findViewById(R.id.epg_filter)).setChecked(true);
        // With the filter on, "Weather" matches a programme on News Two.
        search.setQuery("Weather", true);
        assertEquals("News Two", gridNames(activity));
    }

    @Test
    public void previewGridFirstClickPreviewsSecondPlaysExo() throws Exception {
        loadEpg();
        db.storeConfigItem("config_tvpreview", "on");
        db.storeConfigItem("tvexo", "on");
        // Category 2 holds only Sport Max. With preview and tvexo on, the first click loads the
        // preview fragment and details, and the second starts TVPlayExo.
        p52d83c90 activity = grid(BehindCheck.intent(p52d83c90.class, user).putExtra("category_id", "2"));
        EpgView view = activity.findViewById(R.id.epg_view);
        view.performClick();
        BehindCheck.settle(() -> false, 1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1) instanceof TVPlayFragmentExo);
        assertTrue(((TextView) activity.findViewById(R.id.epgDetailDescription)).getText().toString().endsWith("on Sport Max"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        view.performClick();
        assertEquals(TVPlayExo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- hide and order ----

    @Test
    public void hidingACategoryLeavesItOutOfTheCategories() throws Exception {
        TvCategoriesFilterActivity filter = open(TvCategoriesFilterActivity.class, BehindCheck.intent(TvCategoriesFilterActivity.class, user), R.id.tvCategoriesFilter);
        RecyclerView list = filter.findViewById(R.id.tvCategoriesFilter);
        // Position 0 is "All", so position 1 is Kids, the first category by name.
        TextView kids = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_categories_name);
        assertEquals("Kids", kids.getText().toString());
        // The click hides Kids; clicking the same row again brings it back into the categories.
        kids.performClick();
        assertEquals("All,UK News,US Sports", categoryNames(categories()));
        BehindCheck.settle(() -> true, 0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_categories_name).performClick();
        assertEquals("All,Kids,UK News,US Sports", categoryNames(categories()));
    }

    @Test
    public void orderValuesSetTheCategoriesOrderWhenUserOrderIsOn() throws Exception {
        TvCategoriesOrderActivity order = open(TvCategoriesOrderActivity.class, BehindCheck.intent(TvCategoriesOrderActivity.class, user), R.id.tvCategoriesOrderFilter);
        RecyclerView list = order.findViewById(R.id.tvCategoriesOrderFilter);
        // Index 0 is never used because the loop starts at 1 and skips "All".
        String[] values = {"", "3", "2", "1"}; // All, Kids, UK News, US Sports
        for (int i = 1; i < 4; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_categories_name).performClick();
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The order value goes into the dialog's input and is confirmed with the positive
            // button.
            editText(dialog.getWindow().getDecorView()).setText(values[i]);
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            BehindCheck.settle(() -> true, 0);
        }
        // Rows show their order value in brackets, so US Sports reads "US Sports [1]".
        assertEquals("US Sports [1]", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_categories_name)).getText().toString());
        // Without config_order_user_order_tv the values have no effect and names stay in order;
        // with it, US Sports (1), UK News (2) and Kids (3) follow "All".
        assertEquals("All,Kids,UK News,US Sports", categoryNames(categories()));
        db.storeConfigItem("config_order_user_order_tv", "yes");
        assertEquals("All,US Sports,UK News,Kids", categoryNames(categories()));
    }
}
