/*
 * Robolectric tests that drive the settings menu, the TV and VOD settings screens, the VPN screen
 * and the system settings on a landscape television-sized configuration, each after logging on as
 * the demo account through BehindCheck. Each screen is built with the user in its intent, its
 * controls are clicked or set, and results are read back from the stored config items, the latest
 * toast or the next started activity. Background work is awaited with BehindCheck.settle, which
 * polls a condition for a bounded number of seconds. Static Constants fields are shared between
 * tests, so setUp sets the TV/VOD flags and the VPN status that later assertions depend on.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import net.mivitia.smv.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import de.blinkt.openvpn.core.OpenVPNService;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.pdb3a4a28;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserDataTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigTvActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.SystemSettingsActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.pa0d60d3d;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesFilterActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesOrderActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.FilterVodCategoriesActivity;

/** Settings jobs: the settings menu, TV/VOD/system settings and the VPN screen, behind the start check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsVpnJobsTest {

    /**
     * Account from the demo logon in setUp, put into the intents of the screens opened through
     * open() and openVpn().
     */
    private UserAccount user;
    /**
     * Used to store config items before a screen is opened, so the new screen reads them during
     * its setup.
     */
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        BehindCheck.setUp();
        // Fails here rather than later, because every screen intent built from a null user would
        // break each test in a less obvious place.
        user = BehindCheck.logon("demo", "demo");
        assertNotNull(user);
        db = new DatabaseManager();
        // What the logon screen sets from the chosen domain.
        Constants.LAF_SHOW_TV = Constants.CURRENT_DOMAIN.isShowtv();
        Constants.LAF_SHOW_VOD = Constants.CURRENT_DOMAIN.isShowvod();
        // Puts the VPN status back to its default so that tests start from the "Not connected to
        // VPN" label.
        OpenVPNService.setDefaultStatus();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume, so the returned activity has its views bound and
        // listeners attached before the test touches them.
        return Robolectric.buildActivity(screen, BehindCheck.intent(screen, user)).setup().get();
    }

    private static String config(String key) {
        // Returns null for a key never stored, which lets tests such as g3 poll until a value
        // appears.
        return new DatabaseManager().retrieveConfigItem(key);
    }

    private static String toast() {
        // Null when no toast has been shown yet; otherwise the text is read from the R.id.text
        // view inside the toast's view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next start or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Types into the open parental password dialog and presses OK. */
    private static void answerPassword(String text) {
        // Assumes the click just before this opened the password dialog; any other latest dialog
        // would fail the cast or the field lookup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.config_parent_pass3)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A zero-second settle with a condition that already holds, used after the OK click so its
        // result can be asserted.
        BehindCheck.settle(() -> true, 0);
    }

    @Test
    public void g1SettingsMenuOpensEachSettingsScreen() {
        MainActivity menu = open(MainActivity.class);
        // Gives the menu one second to fill its list before the items are counted.
        BehindCheck.settle(() -> true, 1);
        String shown = BehindCheck.describe(menu);
        RecyclerView list = menu.findViewById(R.id.menu_recyclerview);
        // TV, VOD, VPN (premium), System Settings and the version item.
        assertEquals(shown, 5, list.getAdapter().getItemCount());
        Class<?>[] targets = {ConfigTvActivity.class, pa0d60d3d.class, ConfigVpnActivity.class, SystemSettingsActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // Scrolling first makes sure the row is laid out, since
            // findViewHolderForAdapterPosition returns null for rows that are not bound.
            list.scrollToPosition(i);
            BehindCheck.settle(() -> true, 0);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull(shown, holder);
            // The click listener may sit on a child rather than on the row view itself, so the
            // first view with a listener is clicked.
            clickFirstClickable(holder.itemView);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Each settings screen must receive the logged-on user as the "user" extra.
            assertNotNull(next.getParcelableExtra("user"));
        }
    }

    /**
     * Depth-first search; the first view with a listener is clicked and its performClick result
     * returned without searching its children, and false means no view in the tree has a listener.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickFirstClickable(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void g2TvSwitchesAndFieldsStoreTheirConfigItems() {
        // Stored as "on" so that the assertion after opening shows the screen itself writes "off"
        // for this key.
        db.storeConfigItem("tvmx", "on");
        ConfigTvActivity tv = open(ConfigTvActivity.class);
        assertEquals("off", config("tvmx"));
        // With nothing stored, the EPG text size field shows 18.
        assertEquals("18", ((EditText) tv.findViewById(R.id.configuration_epg_text_size)).getText().toString());

        // Each row holds the switch id, its config key, the value stored when it turns on and the
        // value stored when it turns off.
        Object[][] switches = {
                {R.id.configuration_show_us_top, "bubbleus", "on", "off"},
                {R.id.configuration_show_uk_top, "bubbleuk", "on", "off"},
                {R.id.config_ordertvcategories_switch, "config_order_user_order_tv", "yes", "no"},
                {R.id.config_ordercatchupepg_switch, "config_order_user_catchup_tv_epg", "yes", "no"},
                {R.id.config_tv_preview, "config_tvpreview", "on", "off"},
                {R.id.config_tv_preview_use_vlc, "config_tvpreview_use_vlc", "on", "off"},
                {R.id.config_tv_exo, "tvexo", "on", "off"},
                {R.id.configuration_new_epg, "config_tvnewepg", "on", "off"},
        };
        for (Object[] s : switches) {
            Switch sw = tv.findViewById((Integer) s[0]);
            boolean wasOn = sw.isChecked();
            sw.performClick();
            // The expected value follows the switch's state before the click: a switch that starts
            // unchecked must store its "on" value, for example "yes" for the order switches.
            assertEquals((String) s[1], wasOn ? s[3] : s[2], config((String) s[1]));
        }

        Switch hr12 = tv.findViewById(R.id.configuration_show_epg_12hr);
        // setChecked calls the change listener without a click, so the 12-hour switch stores "on"
        // and flips the shared 24-hour flag to false.
        hr12.setChecked(true);
        assertEquals("on", config("config_12_hr"));
        assertFalse(Constants.showTimeAs24Hour);
        hr12.setChecked(false);
        assertTrue(Constants.showTimeAs24Hour);

        ((EditText) tv.findViewById(R.id.configuration_epg_text_size)).setText("24");
        assertEquals("24", config("epg_text_size"));
        Spinner offset = tv.findViewById(R.id.epg_adjustment_spinner);
        // Position 14 must store "+3"; the settle lets the spinner's selection callback run, as it
        // is posted rather than called at once.
        offset.setSelection(14);
        BehindCheck.settle(() -> true, 0);
        assertEquals("+3", config("epg_offset"));

        // Opened again, the screen shows what was stored.
        ConfigTvActivity again = open(ConfigTvActivity.class);
        // A second instance reads the stored text size and offset back into its controls.
        assertEquals("24", ((EditText) again.findViewById(R.id.configuration_epg_text_size)).getText().toString());
        assertEquals("+3", ((Spinner) again.findViewById(R.id.epg_adjustment_spinner)).getSelectedItem());
    }

    @Test
    public void g3LoadEpgNowFillsTheGuide() throws Exception {
        // Loads the account's data before the screen opens, so the guide load has something to
        // work with.
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        ConfigTvActivity tv = open(ConfigTvActivity.class);
        tv.findViewById(R.id.btn_load_epg).performClick();
        // Waits up to 60 seconds for the screen to record its load date, which marks the EPG load
        // as finished.
        assertTrue(BehindCheck.settle(() -> config("last_epg_load_date") != null, 60));
        // Both the cursor and the database opened on the "vod" file are closed by the
        // try-with-resources.
        try (SQLiteDatabase vod = vodDb(); Cursor c = vod.rawQuery("select count(*) from TV_CHANNELS_EPG", null)) {
            assertTrue(c.moveToNext() && c.getInt(0) > 0);
        }
        // Loading the guide keeps the user on the settings screen.
        assertNull(started(tv));
    }

    @Test
    public void g4ParentalPasswordGuardsFilterAndOrder() {
        ConfigTvActivity open = open(ConfigTvActivity.class);
        open.findViewById(R.id.btn_config_filter_tv_categories).performClick();
        // With no parental control stored, the filter button starts the filter screen straight
        // away.
        assertEquals(TvCategoriesFilterActivity.class.getName(), started(open));

        db.storeConfigItem("parental_control_on_off", "on");
        db.storeConfigItem("parental_control_password", "1234");
        // Opened after both items are stored, so this instance reads parental control as on with
        // password 1234.
        ConfigTvActivity tv = open(ConfigTvActivity.class);
        tv.findViewById(R.id.config_ordertvcategories_button).performClick();
        answerPassword("0000");
        // A wrong answer starts nothing, and the button has to be pressed again to get a new
        // dialog.
        assertNull(started(tv));
        tv.findViewById(R.id.config_ordertvcategories_button).performClick();
        answerPassword("1234");
        assertEquals(TvCategoriesOrderActivity.class.getName(), started(tv));
    }

    @Test
    public void g5VodSettingsDefaultPlayerAndRecentDays() {
        pa0d60d3d vod = open(pa0d60d3d.class);
        // With nothing stored, the recently added period shows 7.
        assertEquals("7", ((EditText) vod.findViewById(R.id.configuration_recent)).getText().toString());
        ((EditText) vod.findViewById(R.id.configuration_recent)).setText("14");
        assertEquals("14", config("recentlyaddedtime"));

        vod.findViewById(R.id.config_dp_exo).performClick();
        assertEquals("exo", config("config_default_player"));
        // Choosing the exo option stores "exo" and sets DEFAULT_PLAYER to 2; the other external
        // player gives "mx" and 3 below.
        assertEquals(2, Constants.DEFAULT_PLAYER);

        // MX Player is not installed: the choice is refused and the stored one shown again.
        vod.findViewById(R.id.mxDefaultPlayer).performClick();
        // With the external player not installed, the choice is refused by a toast and the stored
        // value and checked radio button stay on exo.
        assertEquals("Please install MXPlayer to use this option.", toast());
        assertEquals("exo", config("config_default_player"));
        assertTrue(((android.widget.RadioButton) vod.findViewById(R.id.config_dp_exo)).isChecked());

        // Once MX Player (free) is installed, the choice is stored.
        android.content.pm.ResolveInfo mx = new android.content.pm.ResolveInfo();
        mx.activityInfo = new android.content.pm.ActivityInfo();
        mx.activityInfo.packageName = "com.mxtech.videoplayer.ad";
        mx.activityInfo.name = "com.mxtech.videoplayer.ad.ActivityScreen";
        // Registering a resolve info for a VIEW intent aimed at that package makes the package
        // manager report the player as installed, so the next click is accepted.
        shadowOf(vod.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setPackage("com.mxtech.videoplayer.ad"), mx);
        vod.findViewById(R.id.mxDefaultPlayer).performClick();
        assertEquals("mx", config("config_default_player"));
        assertEquals(3, Constants.DEFAULT_PLAYER);

        Switch seriesGenre = vod.findViewById(R.id.config_series_genre);
        seriesGenre.performClick();
        // The expected value follows whatever state the switch reached after the click.
        assertEquals(seriesGenre.isChecked() ? "on" : "off", config("config_series_genre"));
    }

    @Test
    public void g5g6GenreSwitchAndRebuildLoadTheStandInGenres() throws Exception {
        BehindCheck.load(user, RequestType.CHECK_ALL_DATA, null, null);
        pa0d60d3d vod = open(pa0d60d3d.class);
        Switch genre = vod.findViewById(R.id.config_genre);
        // Switching off and then on makes sure the listener fires on a change to on, since
        // setChecked calls it only when the state really changes.
        genre.setChecked(false);
        genre.setChecked(true);
        assertEquals("on", config("config_genre"));
        // The genre load runs in the background; the row count is polled for up to 60 seconds.
        assertTrue(BehindCheck.settle(() -> genreRows() > 0, 60));
        File basics = new File(vod.getFilesDir(), "basics.tsv");
        assertTrue(basics.exists());

        // Rebuild: a stale cached file is dropped, fetched again and the genres stored again.
        java.nio.file.Files.write(basics.toPath(), "stale".getBytes());
        try (SQLiteDatabase store = vodDb()) {
            store.execSQL("delete from VOD_GENRE");
        }
        vod.findViewById(R.id.config_reloadgenres_button).performClick();
        assertTrue(BehindCheck.settle(() -> genreRows() > 0, 60));
        assertTrue(basics.length() > 5);
    }

    /**
     * Counts rows in VOD_GENRE for polling loops.
     */
    private static int genreRows() {
        try (SQLiteDatabase vod = vodDb(); Cursor c = vod.rawQuery("select count(*) from VOD_GENRE", null)) {
            return c.moveToNext() ? c.getInt(0) : 0;
        } catch (Exception e) {
            // Any failure, such as the table not existing yet, counts as zero rows so settle keeps
            // polling instead of the test failing.
            return 0;
        }
    }

    private static SQLiteDatabase vodDb() {
        // Opens, or creates, the "vod" database file in Constants.thePath, the directory the
        // screens also use.
        return SQLiteDatabase.openOrCreateDatabase(new File(Constants.thePath, "vod"), null);
    }

    @Test
    public void g7FilterVodCategoriesAsksForAStoredPassword() {
        pa0d60d3d open = open(pa0d60d3d.class);
        open.findViewById(R.id.btn_config_filter_vod_categories).performClick();
        // With no password stored, the VOD filter button starts the filter screen directly.
        assertEquals(FilterVodCategoriesActivity.class.getName(), started(open));

        // Only the password is stored, with parental control left unset, yet the dialog still
        // appears for this screen.
        db.storeConfigItem("parental_control_password", "1234");
        pa0d60d3d vod = open(pa0d60d3d.class);
        vod.findViewById(R.id.btn_config_filter_vod_categories).performClick();
        answerPassword("1234");
        assertEquals(FilterVodCategoriesActivity.class.getName(), started(vod));
    }

    private ConfigVpnActivity openVpn(Intent intent) {
        ConfigVpnActivity vpn = Robolectric.buildActivity(ConfigVpnActivity.class, intent).setup().get();
        // The server list shares the epg_adjustment_spinner id; its adapter is set only once the
        // server list has loaded, which openVpn waits up to 30 seconds for.
        Spinner servers = vpn.findViewById(R.id.epg_adjustment_spinner);
        assertTrue(BehindCheck.settle(() -> servers.getAdapter() != null, 30));
        return vpn;
    }

    private static String status(Activity vpn) {
        return ((TextView) vpn.findViewById(R.id.config_vpn_status_label)).getText().toString();
    }

    @Test
    public void g8VpnConnectAndDisconnect() {
        ConfigVpnActivity vpn = openVpn(BehindCheck.intent(ConfigVpnActivity.class, user));
        Spinner servers = vpn.findViewById(R.id.epg_adjustment_spinner);
        // Three servers are listed for the demo account.
        assertEquals(3, servers.getCount());
        assertEquals("Not connected to VPN", status(vpn));

        // Position 1 stores "Typed Credentials VPN" as the selected server, and its username and
        // password fields are shown.
        servers.setSelection(1);
        BehindCheck.settle(() -> true, 0);
        assertEquals("Typed Credentials VPN", config("config_vpn_selected"));
        EditText un = vpn.findViewById(R.id.config_vpn_usernamespecified);
        EditText pw = vpn.findViewById(R.id.config_vpn_passwordspecified);
        assertEquals(View.VISIBLE, un.getVisibility());

        // No credentials typed: refused.
        vpn.findViewById(R.id.btn_config_connect_btn).performClick();
        assertEquals("Please supply username and password.", toast());

        un.setText("alice");
        pw.setText("secret");
        vpn.findViewById(R.id.btn_config_connect_btn).performClick();
        // Android asks the user to allow the VPN; the user accepts.
        assertTrue(BehindCheck.settle(() -> shadowOf(vpn).peekNextStartedActivityForResult() != null, 30));
        ShadowActivity.IntentForResult consent = shadowOf(vpn).getNextStartedActivityForResult();
        assertEquals(1, consent.requestCode);
        // With the prepare result set to null, VpnService.prepare reports consent as given,
        // matching the RESULT_OK delivered next.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(vpn).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(BehindCheck.settle(() -> status(vpn).equals("Connected to VPN."), 30));
        assertTrue(ConfigVpnActivity.isConnected());
        String url = config("lastvpnserverused");
        // The server URL is stored as the last used server, and the typed login is saved under
        // that URL plus "_un" and "_pw", e.g. "…/vpn/typed.ovpn_un".
        assertTrue(url, url.endsWith("/vpn/typed.ovpn"));
        assertEquals("alice", config(url + "_un"));
        assertEquals("secret", config(url + "_pw"));

        // Once connected, the disconnect button is shown; after disconnecting, the connect button
        // shows again.
        assertEquals(View.VISIBLE, vpn.findViewById(R.id.btn_config_disconnect_btn).getVisibility());
        vpn.findViewById(R.id.btn_config_disconnect_btn).performClick();
        BehindCheck.settle(() -> true, 0);
        assertEquals("Disconnected from VPN.", status(vpn));
        assertFalse(ConfigVpnActivity.isConnected());
        assertEquals(View.VISIBLE, vpn.findViewById(R.id.btn_config_connect_btn).getVisibility());

        // Opened again, the server without its own login shows the stored one.
        ConfigVpnActivity again = openVpn(BehindCheck.intent(ConfigVpnActivity.class, user));
        ((Spinner) again.findViewById(R.id.epg_adjustment_spinner)).setSelection(1);
        BehindCheck.settle(() -> true, 0);
        // Selecting the same server again refills the stored username.
        assertEquals("alice", ((EditText) again.findViewById(R.id.config_vpn_usernamespecified)).getText().toString());
        ((Spinner) again.findViewById(R.id.epg_adjustment_spinner)).setSelection(2);
        BehindCheck.settle(() -> true, 0);
        // Position 2 hides the username field.
        assertEquals(View.GONE, again.findViewById(R.id.config_vpn_usernamespecified).getVisibility());
    }

    @Test
    public void g8VpnRouteFromLogonConnectsTheLastServerThenLogsOn() {
        // Prepare returns null from the start, so no consent request is needed and connecting goes
        // straight on.
        ShadowVpnService.setPrepareResult(null); // the VPN was allowed before
        ConfigVpnActivity first = openVpn(BehindCheck.intent(ConfigVpnActivity.class, user));
        // Connects with the default selection, which also stores it as the last used server.
        first.findViewById(R.id.btn_config_connect_btn).performClick();
        assertTrue(BehindCheck.settle(() -> ConfigVpnActivity.isConnected(), 30));
        // Disconnecting here means the route below has to connect again by itself.
        first.findViewById(R.id.btn_config_disconnect_btn).performClick();
        BehindCheck.settle(() -> true, 0);

        // This intent carries no user, only the "fromlogon" extra set to "logon".
        ConfigVpnActivity vpn = openVpn(new Intent(RuntimeEnvironment.getApplication(), ConfigVpnActivity.class).putExtra("fromlogon", "logon"));
        assertTrue(BehindCheck.settle(() -> ConfigVpnActivity.isConnected(), 30));
        // After connecting, the route starts pdb3a4a28 and finishes the VPN screen.
        assertEquals(pdb3a4a28.class.getName(), started(vpn));
        assertTrue(vpn.isFinishing());
    }

    @Test
    public void g9ConnectAtStartNeedsAServerUsedBefore() {
        ConfigVpnActivity vpn = openVpn(BehindCheck.intent(ConfigVpnActivity.class, user));
        Switch atStart = vpn.findViewById(R.id.config_vpn_connectatlogin);
        atStart.performClick();
        // With no last used server stored, turning it on is refused: the switch goes back off and
        // "off" is stored.
        assertEquals("Please connect to a server first.", toast());
        assertFalse(atStart.isChecked());
        assertEquals("off", config("config_vpn_on_logon"));

        // Any stored last used server is enough for the switch to turn on and store "on".
        db.storeConfigItem("lastvpnserverused", "http://127.0.0.1/vpn/local.ovpn");
        atStart.performClick();
        assertTrue(atStart.isChecked());
        assertEquals("on", config("config_vpn_on_logon"));
    }

    @Test
    public void g10StoreCredentialsOnAllServers() {
        ConfigVpnActivity vpn = openVpn(BehindCheck.intent(ConfigVpnActivity.class, user));
        vpn.findViewById(R.id.btn_storeUsernamePass).performClick();
        // Empty fields are refused before any server is changed.
        assertEquals("Please supply username and password before setting on all VPNs", toast());

        ((EditText) vpn.findViewById(R.id.config_vpn_usernamespecified)).setText("bob");
        ((EditText) vpn.findViewById(R.id.config_vpn_passwordspecified)).setText("pw");
        vpn.findViewById(R.id.btn_storeUsernamePass).performClick();
        // Keys are the panel base plus "/vpn/" plus the server file, followed by "_un" or "_pw".
        String base = BehindCheck.panel.getBase() + "/vpn/";
        // Storing runs in the background, so the test waits up to 30 seconds for the last server's
        // password before checking the usernames.
        assertTrue(BehindCheck.settle(() -> "pw".equals(config(base + "shared.ovpn_pw")), 30));
        for (String file : new String[]{"local.ovpn", "typed.ovpn", "shared.ovpn"}) {
            assertEquals("bob", config(base + file + "_un"));
        }
    }

    @Test
    public void g11SystemSettingsStoreWhatLogonAndOtherScreensRead() throws Exception {
        SystemSettingsActivity sys = open(SystemSettingsActivity.class);
        // Controls are found by their label text, or by the hint for the password field.
        find(sys, "Flat menu").performClick();
        find(sys, "Show counts on menus").performClick();
        find(sys, "VLC hardware decoding").performClick();
        find(sys, "Parental control").performClick();
        ((EditText) find(sys, "Parental control password")).setText("1234");
        assertEquals("on", config("flatten_menu_on_off"));
        assertEquals("off", config("config_system_showcountsonmenus"));
        // The VLC hardware decoding toggle stores "any" under the Constants.VLC_HW key.
        assertEquals("any", config(Constants.VLC_HW));
        assertEquals("on", config("parental_control_on_off"));
        assertEquals("1234", config("parental_control_password"));

        // The next logon (UserDataTask) sets the menu flags from what was stored.
        Constants.FLATTEN_MENU = false;
        Constants.REMOVE_MIRROR = false;
        Constants.CONFIG_SHOW_SUBITEM_COUNTS = true;
        UserDataTask logon = new UserDataTask(new BehindCheck.Result());
        logon.setType(UserDataTask.UserOperation.STOREUSER);
        logon.setPath(Constants.thePath);
        logon.setDomain(Constants.LAF_USERS_LAST_USED_DOMAIN);
        logon.setUsername("demo");
        logon.setPassword("demo");
        // Runs the store-user task and waits up to 30 seconds; get throws if it times out or the
        // task fails.
        logon.execute().get(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(Constants.FLATTEN_MENU);
        assertTrue(Constants.REMOVE_MIRROR);
        assertFalse(Constants.CONFIG_SHOW_SUBITEM_COUNTS);

        // The TV settings screen now asks for the password before filtering.
        ConfigTvActivity tv = open(ConfigTvActivity.class);
        tv.findViewById(R.id.btn_config_filter_tv_categories).performClick();
        // Parental control is now on with password 1234, so filtering asks first and the right
        // answer lets it through.
        answerPassword("1234");
        assertEquals(TvCategoriesFilterActivity.class.getName(), started(tv));
    }

    /** The control showing the text (or, for a field, the hint). */
    private static TextView find(Activity a, String text) {
        // The search starts from the decor view, so it covers the whole window.
        TextView found = find(a.getWindow().getDecorView(), text);
        // On failure the message includes the screen description, to show what was found instead.
        assertNotNull("no " + text + " in " + BehindCheck.describe(a), found);
        return found;
    }

    /**
     * Depth-first, first match wins; a missing hint turns into the string "null" through
     * String.valueOf rather than throwing.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        // The ViewGroup check is part of the loop condition, so leaf views skip the loop and
        // return null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
