package p40fa73c9.pd27f5a16.pbea71c4f;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.mivitia.smv.utility.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests.RequestType;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodInfoLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Parser;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Domain;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p576f3918.p1e305752.prrnas07654;
import stubs.panel.PanelServer;

/**
 * Puts a test (or a try) behind the start check, which stays failing in this build: it starts the
 * panel stand-in, runs what SplashActivity does before and after its check (the shared Picasso, the
 * check itself, the app's own look-and-feel parse of the stand-in's payload) and logs on through the
 * app's own VodInfoLoader, as the logon screen does behind its check.
 */
public final class BehindCheck {

    public static PanelServer panel;

    private BehindCheck() {
    }

    /** Starts the stand-in (once per JVM) and sets the state that SplashActivity and the logon screen leave. */
    public static Context setUp() throws Exception {
        if (panel == null) {
            panel = new PanelServer(new File(PanelServer.defaultDataDir())).start("127.0.0.1", 0);
        }
        Context context = RuntimeEnvironment.getApplication();
        Constants.picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(context)).build();
        // SplashActivity's and the logon screen's checks, which fail here as they must.
        for (int i = 0; i < 2; i++) {
            VodUtils.MashString(prrnas07654.decryptString(context.getString(R.string.domain)))
                    .equals(prrnas07654.decryptString(context.getString(R.string.checkstring)));
        }
        Parser.parseRemoteLAFSettings(get(panel.getBase() + "/payload.json"), context);
        Constants.CURRENT_DOMAIN = Constants.LAF_DOMAINS.get(0);
        Constants.LAF_USERS_LAST_USED_DOMAIN = Constants.CURRENT_DOMAIN.getDomainName();
        Constants.thePath = context.getFilesDir().getAbsolutePath();
        ContentLoader.YOUTUBE_CHECK_URL = panel.getBase() + "/oembed?format=json&url=https://www.youtube.com/watch?v=%s";
        ContentLoader.VPN_SERVERS_URL = panel.getBase() + "/vpn/servers.json";
        ContentLoader.GENRES_URL = panel.getBase() + "/genres/title.basics.tsv";
        return context;
    }

    /** Logs on through the app's VodInfoLoader against the current domain; the account that came back. */
    public static UserAccount logon(String username, String password) throws Exception {
        VodInfoLoader loader = new VodInfoLoader();
        loader.execute(username, password, Constants.CURRENT_DOMAIN.getDomain()).get(30, TimeUnit.SECONDS);
        return loader.getUser();
    }

    /**
     * The domain the logon screen's server spinner names (the first for null), with what its logon copies
     * from the domain after its check.
     */
    public static Domain chooseDomain(String name) {
        Domain d = Constants.LAF_DOMAINS.getFirst();
        for (Domain each : Constants.LAF_DOMAINS) {
            if (each.getDomainName().equals(name)) {
                d = each;
            }
        }
        Constants.LAF_SHOW_TV = d.isShowtv();
        Constants.LAF_SHOW_VOD = d.isShowvod();
        Constants.LAF_SHOW_SERIES = d.isShowseries();
        Constants.LAF_SHOW_CATCH_UP = d.isShowcatchup();
        Constants.LAF_SHOW_MULTISCREEN = d.isShowmultiscreen();
        Constants.LAF_SHOW_CONFIG = d.isShowconfig();
        Constants.M3U8 = d.isM3u8();
        Constants.TS = d.isTS();
        Constants.LAF_BACKGROUND_IMAGES = d.getBackgroundImages();
        Constants.LAF_SHOW_SPORTS = d.isShowsportschedule();
        Constants.LAF_SPORT_SCHEDULE_URL = d.getSPORTSCHEDULEURL();
        Constants.LAF_ICON_HIGHLIGHT_COLOR = d.getICONHIGHLIGHTCOLOR() != -1 ? d.getICONHIGHLIGHTCOLOR() : Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_COLOR;
        Constants.LAF_ICON_HIGHLIGHT_SIZE = d.getICONHIGHLIGHTSIZE() != -1 ? d.getICONHIGHLIGHTSIZE() : Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_SIZE;
        Constants.LAF_ICON_CORNER_RADIUS = d.getICONCORNERRADIUS() != -1 ? d.getICONCORNERRADIUS() : Constants.LAF_ORIGINAL_ICON_CORNER_RADIUS;
        if (d.isUseIcons()) {
            Constants.LAF_USE_ICONS = true;
            Constants.LAF_GENERALTVICON = icon(d.getTVICON(), Constants.LAF_ORIGINAL_GENERALTVICON);
            Constants.LAF_GENERALSPORTSICON = icon(d.getSPORTICON(), Constants.LAF_ORIGINAL_GENERALSPORTSICON);
            Constants.LAF_GENERALVODICON = icon(d.getVODICON(), Constants.LAF_ORIGINAL_GENERALVODICON);
            Constants.LAF_GENERALSERIESICON = icon(d.getSERIESICON(), Constants.LAF_ORIGINAL_GENERALSERIESICON);
            Constants.LAF_GENERALFAVOURITESICON = icon(d.getFAVOURITESICON(), Constants.LAF_ORIGINAL_GENERALFAVOURITESICON);
            Constants.LAF_GENERALCATCHUPICON = icon(d.getCATCHUPICON(), Constants.LAF_ORIGINAL_GENERALCATCHUPICON);
            Constants.LAF_GENERALMULTIICON = icon(d.getMULTIICON(), Constants.LAF_ORIGINAL_GENERALMULTIICON);
            Constants.LAF_GENERALRELOADICON = icon(d.getRELOADICON(), Constants.LAF_ORIGINAL_GENERALRELOADICON);
            Constants.LAF_GENERALSETTINGSICON = icon(d.getSETTINGSICON(), Constants.LAF_ORIGINAL_GENERALSETTINGSICON);
            Constants.LAF_GENERALLOGOUTICON = icon(d.getLOGOUTICON(), Constants.LAF_ORIGINAL_GENERALLOGOUTICON);
        } else {
            Constants.LAF_USE_ICONS = !Constants.LAF_PREMIUM && Constants.LAF_USE_ICONS;
        }
        Constants.LAF_MESSAGE_SIZE = d.getMESSAGESIZE() > 5 && d.getMESSAGESIZE() < 30 ? d.getMESSAGESIZE() : Constants.LAF_DEFAULTMESSAGE_SIZE;
        Constants.CURRENT_DOMAIN = d;
        Constants.LAF_USERS_LAST_USED_DOMAIN = d.getDomainName();
        return d;
    }

    private static String icon(String given, String original) {
        return given != null && given.trim().length() > 0 ? given : original;
    }

    /** What the panel's player API answers the account for this action. */
    public static String api(UserAccount user, String action) throws Exception {
        return get(String.format("%s/player_api.php?username=%s&password=%s&action=%s",
                user.getURLAndPort(), user.getUsername(), user.getPassword(), action));
    }

    /**
     * Stores the panel's live categories through the app's own parse and dbStoreCategories, as CHECK_ALL_DATA
     * does. The store's protection, which the tables are created with and which stays in force, refuses them
     * while the start check fails; tests and tries store them before it, as they begin behind the check.
     */
    public static DatabaseManager storeLiveCategories(UserAccount user) throws Exception {
        DatabaseManager db = new DatabaseManager();
        db.setThePath(Constants.thePath);
        db.setUser(user);
        db.dbStoreCategories(Parser.parseCategories(api(user, "get_live_categories"), "TV_CATEGORIES", db.loadCategoriesFromDB("TV_CATEGORIES")), "TV_CATEGORIES");
        return db;
    }

    /**
     * What the menu's CHECK_ALL_DATA stores on a first start, stored before the menu runs so that its own check
     * finds the data fresh: the live categories first, then the tables with the store's protection and the other
     * lists, through the app's own parse. "Reload Data" loads again, and the protection then refuses the live
     * categories, as it must while the start check fails.
     */
    public static void storeAllData(UserAccount user) throws Exception {
        DatabaseManager db = storeLiveCategories(user);
        db.recreateAllTables(true);
        for (String table : new String[]{"VOD", "SERIES"}) {
            db.dbStoreCategories(Parser.parseCategories(api(user, "get_" + table.toLowerCase() + "_categories"),
                    table + "_CATEGORIES", db.loadCategoriesFromDB(table + "_CATEGORIES")), table + "_CATEGORIES");
        }
        db.storeLiveStreams(Parser.parseTVLiveStreams(api(user, "get_live_streams")));
        db.dbStoreVODMovies(Parser.parseVodStreams(api(user, "get_vod_streams")));
        LinkedList<SeriesHeader> headers = Parser.parseSeriesHeaders(api(user, "get_series"));
        db.dbStoreSeriesHeaders(headers);
        db.dbStoreSeriesGenres(headers);
        String now = String.valueOf(System.currentTimeMillis());
        db.checkLastUpdate(now);
        db.updateLastUpdate(now);
    }

    /** What a screen's AsyncResponse callback received. */
    public static class Result implements AsyncResponse {
        public LinkedList list;
        public String text;
        public String tag;
        public volatile boolean done;

        public void processFinish(String a, String b) {
            text = a;
            tag = b;
            done = true;
        }

        public void processFinish(LinkedList l) {
            list = l;
            done = true;
        }
    }

    /** Runs the app's loader task as a screen would, and waits for it. */
    public static Result load(UserAccount user, RequestType type, String id, Consumer<ContentLoader> setup) throws Exception {
        Result result = new Result();
        Context context = RuntimeEnvironment.getApplication();
        ContentLoader task = new ContentLoader(result, context.getFilesDir().getAbsolutePath(), user, context, type, id);
        if (setup != null) {
            setup.accept(task);
        }
        task.execute();
        task.get(120, TimeUnit.SECONDS);
        settle(() -> true, 1);
        return result;
    }

    /** The intent a screen is opened with: the "user" extra, as every post-logon screen gets it. */
    public static Intent intent(Class<?> screen, UserAccount user) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("user", user);
    }

    /** Runs the main looper until the condition holds (background tasks post back to it), at most the given seconds. */
    public static boolean settle(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** What the screen shows: the activity, then each visible text and control with its id; then a dialog over it. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getName() + "]\n");
        describe(activity.getWindow().getDecorView(), out, "");
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            out.append("[dialog ").append(dialog.getClass().getName()).append("]\n");
            describe(dialog.getWindow().getDecorView(), out, "  ");
        }
        return out.toString();
    }

    /** The dialog showing over this screen (the latest shown, opened from it), else null. */
    public static Dialog dialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == activity ? dialog : null;
    }

    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : "#" + idName(view);
        if (view instanceof TextView) {
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null || view.isClickable()) {
                out.append(indent).append(kind).append(id).append(": ").append(text)
                        .append(hint != null && text.length() == 0 ? "(" + hint + ")" : "")
                        .append(view instanceof Checkable ? (((Checkable) view).isChecked() ? " [on]" : " [off]") : "")
                        .append(view.isFocused() ? " <focus>" : "").append('\n');
            }
        } else if (view instanceof RatingBar) {
            out.append(indent).append("rating").append(id).append(": ").append(((RatingBar) view).getRating()).append('\n');
        } else if (view instanceof WebView) {
            out.append(indent).append("page").append(id).append(": ").append(((WebView) view).getUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (view instanceof ViewAnimator) {
                out.append(indent).append("switcher").append(id).append(": shows child ").append(((ViewAnimator) view).getDisplayedChild()).append('\n');
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        } else if (view.isClickable() || view.isFocusable() || view instanceof ImageView && view.getId() != View.NO_ID) {
            out.append(indent).append(view.getClass().getSimpleName()).append(id).append(view.isFocused() ? " <focus>" : "").append('\n');
        }
    }

    public static String idName(View view) {
        try {
            // Ids made by View.generateViewId() name no resource.
            return view.getId() > 0x00ffffff ? view.getResources().getResourceEntryName(view.getId()) : String.valueOf(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
