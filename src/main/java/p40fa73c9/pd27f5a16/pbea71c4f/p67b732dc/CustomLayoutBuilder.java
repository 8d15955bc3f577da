/*
 * Builds screens at runtime from the current domain's custom layout JSON. Each builder parses that
 * JSON, reads one array of entries, creates ConstraintLayout guidelines from each entry's location
 * values, and then adds or positions views according to each entry's "type". Within one call,
 * guides are shared through two maps keyed by their location string. Views that other entries may
 * refer to go into a name-to-view map, which later entries use as constraint anchors and which
 * handleNavigation finally uses to set D-pad focus neighbours. Icons are a focusable foreground
 * view over an image-bearing background view, with a click action chosen from reload, logout,
 * message popup or opening an activity; the detail and list builders also return the views the
 * calling screen must fill or wire itself.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Hashtable;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.peabb6742.MenuAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesHeaderAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesGridAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.CategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.CategoriesAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.MovieAdapter;

public class CustomLayoutBuilder {

    /**
     * Holds the dialog opened by the most recent click on a search-all image; each click replaces
     * it with a new SearchAllDialog.
     */
    public static SearchAllDialog searchAllDialog;

    /**
     * Set only through setUser and read only when the search-all image is clicked; every other
     * method takes its own user parameter, which hides this field inside those methods.
     */
    private static UserAccount user;
    /**
     * Half the display width in pixels, stored by buildMainMenu and read by handleConstraints for
     * entries carrying "cv". On other screens it keeps whatever the last main menu build stored,
     * and it is 0 before the first one.
     */
    private static float verticalCenter;

    /**
     * Record whether the layout JSON has the "vodcats", "vodcontent" and "voddetail" sections. In
     * this class they are written only in buildMainMenu, so they stay false until that has run.
     */
    public static boolean hasVodCats = false;
    public static boolean hasVodContentList = false;
    public static boolean hasVodDetail = false;

    /**
     * Same as the VOD flags, for the "seriescats", "seriescontentlist" and "seriesoverviewlist"
     * sections, and likewise written only by buildMainMenu.
     */
    public static boolean hasSeriesCats = false;
    public static boolean hasSeriesContentList = false;
    public static boolean hasSeriesOverviewList = false;
    /**
     * The view that a screen's section built under this name (see the maps the builders return),
     * else the screen's standard view, so that the screen fills and wires either in the same way.
     */
    public static View builtView(Hashtable built, String name, View standard) {
        return built != null && built.get(name) != null ? (View) built.get(name) : standard;
    }

    /**
     * Categories screen for movies: reads the "vodcats" array and pins the screen's existing
     * vodCategories list.
     */
    public static void buildVODCatsLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                          RecyclerView rv, CategoriesAdapter adapter){
        buildCatsLayout(layout, context, activity, user, rv, adapter, "vodcats", R.id.vodCategories);
    }
    /**
     * Categories screen for series: reads the "seriescats" array and pins the existing
     * seriescategories list.
     */
    public static void buildSeriesCatsLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                          RecyclerView rv, CategoriesAdapter adapter){
        buildCatsLayout(layout, context, activity, user, rv, adapter, "seriescats", R.id.seriescategories);
    }
    /**
     * Lays out a categories screen from the JSON array named by tag. Status and decoration entries
     * become new views, while the "scroll" entry sizes and pins the existing RecyclerView with id
     * resource between its four guides. Any exception, from a missing key to an unparsable number,
     * is printed and ends the build, keeping the views already added but skipping the navigation
     * wiring.
     */
    public static void buildCatsLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                       RecyclerView rv, CategoriesAdapter adapter, String tag, int resource){
        try {
            Hashtable<String, View> viewsGenerated = new Hashtable<>();
            Hashtable<String, Guideline> horGuides;
            Hashtable<String, Guideline> verGuides;

            // The layout JSON is parsed afresh on every build, so each call starts from the stored
            // string.
            JSONObject menuData = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());
            // When present, urlroot is prefixed to the relative entry urls further down.
            String urlRoot = menuData.has("urlroot") ?  menuData.getString("urlroot") : null ;

            JSONArray contentList = menuData.getJSONArray(tag);
            // Guide positions are percentages unless "measure" is exactly "px"; a missing key or
            // any other value keeps percent mode. In percent mode a value of "25" places a guide
            // at 25% of the layout, and in px mode 25 pixels from its start edge.
            boolean measureInPercent = !menuData.has("measure") || !menuData.getString("measure").equals("px");

            // Guides are reused by their location string within this build, so two entries with
            // tloc "10" share one horizontal guide. The maps are separate, so "10" can name both a
            // horizontal and a vertical guide.
            horGuides = new Hashtable<>(); //tloc, bloc
            verGuides = new Hashtable<>(); //lloc, rloc
            for(int index = 0; index < contentList.length(); index++){

                JSONObject data = contentList.getJSONObject(index);

                // An entry with a "go" key is replaced by the top-level object named by its
                // "type", so screens can share one definition. Only the entry as written is read
                // by handleNavigation and for the motd background colour.
                if(data.has("go")){
                    data = menuData.getJSONObject(data.getString("type"));
                }

                // The guides must exist before any view is attached, because the add helpers look
                // them up by these same strings; a side the entry lacks is skipped.
                addGuide("tloc", data, horGuides, measureInPercent, layout, context);
                addGuide("lloc", data, verGuides, measureInPercent, layout, context);
                addGuide("rloc", data, verGuides, measureInPercent, layout, context);
                addGuide("bloc", data, horGuides, measureInPercent, layout, context);

                String type = data.getString("type");
                String htype = data.has("htype") ? data.getString("htype") : null;
                // Width and height stay strings here and are parsed where used. An entry type that
                // needs them therefore throws NumberFormatException when they are absent, and that
                // ends the build.
                String width = data.has("width") ? data.getString("width") : null;
                String height = data.has("height") ? data.getString("height") : null;
                String url = null;

                if(data.has("url")){
                    url = data.getString("url");
                    // Only relative, non-empty urls get the root. With urlroot R, "icons/tv.png"
                    // becomes R + "icons/tv.png", while a value starting with "http" or an empty
                    // one is kept unchanged.
                    if(urlRoot != null && !url.equals("") && !url.startsWith("http")){
                        url = urlRoot + url;
                    }
                }

                // These lookups call getString, so every entry handled here must carry lloc and
                // tloc; a missing key throws JSONException and stops the build.
                Guideline left = verGuides.get(data.getString("lloc"));
                Guideline top = horGuides.get(data.getString("tloc"));

                if(type.equals("motd")){
                    // A motd without a url becomes a scrollable text box spanning all four guides,
                    // and one with a url becomes an icon that opens the message popup. The box's
                    // background colour is read from the list entry as written, not from a "go"
                    // target.
                    if(url == null || url.trim().length() <= 0){
                        viewsGenerated.put("motd", addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null,
                                layout, left, top,
                                horGuides.get(data.getString("bloc")),verGuides.get(data.getString("rloc")), contentList.getJSONObject(index).getString("backgroundcolor"), context, user, viewsGenerated, data));
                    }
                    else{
                        viewsGenerated.put("motd", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null,
                                layout, left, top, false, false, true, context,
                                activity, user, htype, data, viewsGenerated));
                    }
                }
                else if(type.equals("logout")){
                    // The activity class passed here is never started, because the logout flag
                    // comes first in addMainIconImage's choice of click action.
                    viewsGenerated.put("logout", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, true, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logo")){

                    // addLogo stores the view under "logo" itself, so no put is needed here.
                    addLogo(data, url, urlRoot, viewsGenerated, width, height, layout, left, top, false, false, false, context, activity, user, htype);
                }
                else if(type.equals("clock")){

                    String[] attrs = getClockVars(data);
                    viewsGenerated.put("clock", addTextClock(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout,
                            attrs[0], attrs[1], attrs[2], attrs[3], data, viewsGenerated));
                }
                else if(type.equals("ad1")) {

                    // Advert images get no click action here and are not stored, so they cannot
                    // serve as focus neighbours or constraint anchors.
                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("ad2")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("text")){
                    // addText stores the view under the entry's "name"; the returned view is not
                    // needed here.
                    addText(data, width, height, context, layout, left, top, user, viewsGenerated, null, null, null, null);
                }
                else if(type.equals("image")){
                    viewsGenerated.put(data.getString("name"),
                            addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data));

                }
                else if(type.equals("scroll")){
                    // FLATTEN_MENU selects a wrapping grid of gec columns; otherwise the list
                    // becomes a single-row horizontal carousel.
                    if(Constants.FLATTEN_MENU) {
                        int grids = data.getInt("gec");
                        if(measureInPercent){
                            // Width of the scroll area in percent. The expression 100 - lloc -
                            // (100 - rloc) equals rloc - lloc, so lloc 10 and rloc 90 give 80.
                            // Both values must be whole numbers, since parseInt rejects "10.5".
                            int widthAsInt = 100 - Integer.parseInt(data.getString("lloc")) - (100 - Integer.parseInt(data.getString("rloc")));
                            Log.d("ScrollWidth ", ""+widthAsInt);
                            DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
                            int screenWidth = displayMetrics.widthPixels;
                            // Integer division drops the remainder, so a 1920-pixel screen gives
                            // 19 pixels per percent and 80 percent becomes 1520 pixels.
                            int singlePercentWidth = screenWidth/100;
                            Log.d("ScrollWidth ", String.format("[%s] [%s] ", screenWidth, singlePercentWidth));
                            widthAsInt = widthAsInt * singlePercentWidth;
                            Log.d("ScrollWidth ", ""+widthAsInt);

                            // Each cell gets 90% of the area divided across the columns, again in
                            // integer steps: 1520 / 100 = 15, times 90 is 1350, and with gec 3
                            // each cell is 450 pixels wide.
                            adapter.setPixelWidth(((widthAsInt/100)*90)/grids);

                        }
                        else{
                            // In px mode the guide values are already pixel offsets, so their
                            // difference is the area width. For example, rloc 1300 and lloc 100
                            // give 1200, then 12 * 90 / 4 columns = 270 pixels per cell.
                            int widthAsInt = data.getInt("rloc") - data.getInt("lloc");
                            adapter.setPixelWidth(((widthAsInt/100)*90)/grids);
                        }

                        rv.setLayoutManager(new GridLayoutManager(context, grids));

                        // The padding keys lp, tp, rp and bp are required on this path; getInt
                        // throws when one of them is missing.
                        rv.setPadding(data.getInt("lp"), data.getInt("tp"), data.getInt("rp"), data.getInt("bp"));

                        // Cloning first keeps the constraints already set on every child, because
                        // applyTo rewrites the constraints of each view the set knows.
                        ConstraintSet set = new ConstraintSet();
                        set.clone(layout);

                        set.connect(resource, ConstraintSet.END, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.END);
                        set.connect(resource, ConstraintSet.RIGHT, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.RIGHT);
                        set.connect(resource, ConstraintSet.START, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.START);
                        set.connect(resource, ConstraintSet.LEFT, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.LEFT);
                        set.connect(resource, ConstraintSet.TOP, horGuides.get(data.getString("tloc")).getId(), ConstraintSet.TOP);
                        set.connect(resource, ConstraintSet.BOTTOM, horGuides.get(data.getString("bloc")).getId(), ConstraintSet.BOTTOM);

                        set.applyTo(layout);


                    }
                    else {
                        // The carousel path ties the list by LEFT and RIGHT plus top and bottom,
                        // without the START and END pairs the grid path also sets.
                        HorizontalLayoutManager layoutManager = new HorizontalLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

                        rv.setLayoutManager(layoutManager);
                        layoutManager.scrollToPosition(0);

                        ConstraintSet set = new ConstraintSet();
                        set.clone(layout);

                        set.connect(resource, ConstraintSet.RIGHT, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.RIGHT);
                        set.connect(resource, ConstraintSet.LEFT, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.LEFT);
                        set.connect(resource, ConstraintSet.TOP, horGuides.get(data.getString("tloc")).getId(), ConstraintSet.TOP);
                        set.connect(resource, ConstraintSet.BOTTOM, horGuides.get(data.getString("bloc")).getId(), ConstraintSet.BOTTOM);

                        set.applyTo(layout);

                        // Posted so it runs after a layout pass, when the list and its first child
                        // have real widths. If no child exists yet, nothing is scrolled and no
                        // snap helper is attached.
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                if(rv.getChildAt(0) == null)
                                    return;

                                // Scrolling back by half the spare width centres the first item.
                                // For example, a 1200-pixel list with a 300-pixel first child
                                // scrolls by -450.
                                int padding = (rv.getWidth() - rv.getChildAt(0).getWidth()) / 2;

                                rv.scrollBy(-padding, 0);

                                // The snap helper is attached only after the initial offset, so
                                // later flings settle with an item centred.
                                LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                                linearSnapHelper.attachToRecyclerView(rv);
                            }
                        });

                    }

                }
            }

            // Focus neighbours are wired only after every view exists, because an entry may name a
            // neighbour that comes later in the list.
            handleNavigation(contentList, viewsGenerated);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out a content list screen from the JSON array jsonDataKey and returns the views the
     * screen must wire itself, "search" and "sortorder", when those entries exist. The "scroll"
     * entry pins the existing view resourceToAttachTo and hands the adapter a grid manager. On any
     * exception the trace is printed and the map filled so far is returned.
     */
    public static Hashtable buildGenericContentListLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                                          RecyclerView rv, String jsonDataKey, int resourceToAttachTo,
                                                          RecyclerView.Adapter adapter){
        // viewsForFeedback goes back to the caller, while viewsGenerated only serves constraint
        // anchors and focus wiring inside this call.
        Hashtable<String, View> viewsForFeedback = new Hashtable<>();
        Hashtable<String, View> viewsGenerated;
        Hashtable<String, Guideline> horGuides;
        Hashtable<String, Guideline> verGuides;
        try {

            viewsGenerated = new Hashtable<String, View>();

            JSONObject menuData = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());
            String urlRoot = menuData.has("urlroot") ?  menuData.getString("urlroot") : null ;

            JSONArray contentList = menuData.getJSONArray(jsonDataKey);
            boolean measureInPercent = !menuData.has("measure") || !menuData.getString("measure").equals("px");

            horGuides = new Hashtable<>(); //tloc, bloc
            verGuides = new Hashtable<>(); //lloc, rloc
            for(int index = 0; index < contentList.length(); index++){

                JSONObject data = contentList.getJSONObject(index);

                if(data.has("go")){
                    data = menuData.getJSONObject(data.getString("type"));
                }

                // Creates the same four guides that buildCatsLayout adds one by one.
                addGuides(data, horGuides, verGuides, measureInPercent, layout, context);

                String type = data.getString("type");
                String htype = data.has("htype") ? data.getString("htype") : null;
                String width = data.has("width") ? data.getString("width") : null;
                String height = data.has("height") ? data.getString("height") : null;
                String url = null;

                if(data.has("url")){
                    url = data.getString("url");
                    if(urlRoot != null && !url.equals("") && !url.startsWith("http")){
                        url = urlRoot + url;
                    }
                }

                Guideline left = verGuides.get(data.getString("lloc"));
                Guideline top = horGuides.get(data.getString("tloc"));

                if(type.equals("motd")){
                    if(url == null || url.trim().length() <= 0){
                        viewsGenerated.put("motd", addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null,
                                layout, left, top,
                                horGuides.get(data.getString("bloc")),verGuides.get(data.getString("rloc")), contentList.getJSONObject(index).getString("backgroundcolor"), context, user, viewsGenerated, data));
                    }
                    else{
                        viewsGenerated.put("motd", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null,
                                layout, left, top, false, false, true, context,
                                activity, user, htype, data, viewsGenerated));
                    }
                }
                else if(type.equals("logout")){
                    viewsGenerated.put("logout", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, true, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logo")){
                    addLogo(data, url, urlRoot, viewsGenerated, width, height, layout, left, top, false, false, false, context, activity, user, htype);
                }
                else if(type.equals("clock")){

                    String[] attrs = getClockVars(data);
                    viewsGenerated.put("clock", addTextClock(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout,
                            attrs[0], attrs[1], attrs[2], attrs[3], data, viewsGenerated));
                }
                else if(type.equals("ad1")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("ad2")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("text")){
                    addText(data, width, height, context, layout, left, top, user, viewsGenerated, null, null, null, null);
                }
                else if(type.equals("image")){
                    viewsGenerated.put(data.getString("name"),
                            addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data));

                }
                else if(type.equals("scroll")){

                    int grids = data.getInt("gec");

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, grids);

                    // Any adapter that is not a MovieAdapter is cast to SeriesGridAdapter, so
                    // another adapter type throws ClassCastException and ends the build. The grid
                    // manager goes to the adapter, not onto the list here.
                    if(adapter instanceof MovieAdapter)
                        ((MovieAdapter) adapter).setGridLayoutManager(gridLayoutManager);
                    else
                        ((SeriesGridAdapter) adapter).setGridLayoutManager(gridLayoutManager);

                    ConstraintSet set = new ConstraintSet();
                    set.clone(layout);

                    set.connect(resourceToAttachTo, ConstraintSet.END, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.END);
                    set.connect(resourceToAttachTo, ConstraintSet.START, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.START);
                    set.connect(resourceToAttachTo, ConstraintSet.TOP, horGuides.get(data.getString("tloc")).getId(), ConstraintSet.TOP);
                    set.connect(resourceToAttachTo, ConstraintSet.BOTTOM, horGuides.get(data.getString("bloc")).getId(), ConstraintSet.BOTTOM);

                    set.connect(resourceToAttachTo, ConstraintSet.RIGHT, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.RIGHT);
                    set.connect(resourceToAttachTo, ConstraintSet.LEFT, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.LEFT);

                    set.applyTo(layout);
                }
                else if(type.equals("search")){

                    // The search box's maximum width uses the same percent arithmetic as the
                    // category scroll. For example, lloc 5 and rloc 45 on a 1280-pixel screen give
                    // 40 * 12 = 480 pixels.
                    int gridWidth = 100 - Integer.parseInt(data.getString("lloc")) - (100 - Integer.parseInt(data.getString("rloc")));
                    DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int singlePercentWidth = screenWidth/100;

                    gridWidth = gridWidth*singlePercentWidth;
                    SearchView searchView = new SearchView(context);

                    // A generated id is needed before the ConstraintSet can refer to the new view.
                    searchView.setId(View.generateViewId());
                    searchView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_searchbox));
                    searchView.setFocusable(true);
                    searchView.setIconifiedByDefault(false);
                    searchView.setMaxWidth(gridWidth);
                    layout.addView(searchView);

                    ConstraintSet set = new ConstraintSet();
                    set.clone(layout);

                    // Only top and start are tied to guides, so the box keeps its own width up to
                    // the maximum set above.
                    set.connect(searchView.getId(), ConstraintSet.TOP, horGuides.get(data.getString("tloc")).getId(), ConstraintSet.TOP);
                    set.connect(searchView.getId(), ConstraintSet.START, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.START);

                    set.applyTo(layout);

                    viewsForFeedback.put("search", searchView);
                }
                else if(type.equals("sortorder")){

                    // The sort button reuses addImageView with no url, so it is sized and placed
                    // like an image but shows only the atoz drawable set below.
                    ImageView atoz = addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, null, data);

                    atoz.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_searchbox));

                    atoz.setFocusable(true);
                    atoz.setClickable(true);
                    atoz.setImageResource(R.drawable.atoz);
                    viewsForFeedback.put("sortorder", atoz);

                }
            }

            // Only views in viewsGenerated take part. The search and sortorder views live only in
            // the returned map, so they get no focus neighbours here.
            handleNavigation(contentList, viewsGenerated);

        } catch (Exception e) {
            e.printStackTrace();
            return viewsForFeedback;
        }

        return viewsForFeedback;
    }

    /**
     * Movie list: the "vodcontent" array, pinned to vodMoviesList.
     */
    public static Hashtable buildVODContentListLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                                    RecyclerView rv, MovieAdapter adapter){
        return buildGenericContentListLayout(layout, context, activity, user, rv, "vodcontent", R.id.vodMoviesList, adapter);
    }
    /**
     * Series list: the "seriescontentlist" array, pinned to vw_seriesList.
     */
    public static Hashtable buildSeriesContentListLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                                         RecyclerView rv, SeriesGridAdapter adapter){
        return buildGenericContentListLayout(layout, context, activity, user, rv, "seriescontentlist", R.id.vw_seriesList, adapter);
    }

    /**
     * Builds the movie detail screen from "voddetail". It returns the views the screen fills with
     * movie data or wires to actions: plot, tick, title, poster, trailer, rating and the
     * usebackdrop marker. Text entries have their message expanded against currentMovie, and the
     * poster loads the movie's own image. A failure prints the trace and returns what was gathered
     * so far.
     */
    public static Hashtable buildVODDetailLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user, VodInfo currentMovie){
        Hashtable<String, View> viewsForFeedback = new Hashtable<>();
        // The trailer styling statics are reset before the entries are read, so values left by an
        // earlier screen apply only if this layout sets them again.
        Constants.T_VOD_TRAILER_BG = null;
        Constants.T_VOD_TRAILER_HG = null;
        Constants.T_VOD_TRAILER_RADIUS = -99;
        try {

            Hashtable<String, View> viewsGenerated = new Hashtable<String, View>();

            JSONObject menuData = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());
            String urlRoot = menuData.has("urlroot") ?  menuData.getString("urlroot") : null ;

            JSONArray contentList = menuData.getJSONArray("voddetail");
            boolean measureInPercent = !menuData.has("measure") || !menuData.getString("measure").equals("px");

            Hashtable<String, Guideline> horGuides = new Hashtable<>(); //tloc, bloc
            Hashtable<String, Guideline> verGuides = new Hashtable<>(); //lloc, rloc
            for(int index = 0; index < contentList.length(); index++){

                JSONObject data = contentList.getJSONObject(index);

                if(data.has("go")){
                    data = menuData.getJSONObject(data.getString("type"));
                }

                addGuides(data, horGuides, verGuides, measureInPercent, layout, context);

                String type = data.getString("type");
                String htype = data.has("htype") ? data.getString("htype") : null;
                String width = data.has("width") ? data.getString("width") : null;
                String height = data.has("height") ? data.getString("height") : null;
                String url = null;

                if(data.has("url")){
                    url = data.getString("url");
                    if(urlRoot != null && !url.equals("") && !url.startsWith("http")){
                        url = urlRoot + url;
                    }
                }

                // Here each guide is looked up only when its key exists. Detail entries may omit
                // sides, and handleConstraints then falls back to the rcon, lcon, bcon and tcon
                // style anchors.
                Guideline left = data.has("lloc") ? verGuides.get(data.getString("lloc")) : null;
                Guideline top = data.has("tloc") ? horGuides.get(data.getString("tloc")) : null;
                Guideline right = data.has("rloc") ? verGuides.get(data.getString("rloc")) : null;
                Guideline bottom = data.has("bloc") ? horGuides.get(data.getString("bloc")) : null;

                if(type.equals("motd")){
                    if(url == null || url.trim().length() <= 0){
                        viewsGenerated.put("motd", addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null,
                                layout, left, top,
                                horGuides.get(data.getString("bloc")), verGuides.get(data.getString("rloc")), contentList.getJSONObject(index).getString("backgroundcolor"), context, user, viewsGenerated, data));
                    }
                    else{
                        viewsGenerated.put("motd", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null,
                                layout, left, top, false, false, true, context,
                                activity, user, htype, data, viewsGenerated));
                    }
                }
                else if(type.equals("logout")){
                    viewsGenerated.put("logout", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, true, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logo")){
                    addLogo(data, url, urlRoot, viewsGenerated, width, height, layout, left, top, false, false, false, context, activity, user, htype);
                }
                else if(type.equals("clock")){

                    String[] attrs = getClockVars(data);
                    viewsGenerated.put("clock", addTextClock(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout,
                            attrs[0], attrs[1], attrs[2], attrs[3], data, viewsGenerated));
                }
                else if(type.equals("ad1")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("ad2")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("text")){

                    TextView detailViewItem = null;

                    String name = data.getString("name");

                    // Only the plot gets right and bottom guides, which switches addTextView from
                    // a fixed maximum size to the gravity setting. Both calls expand the message
                    // against currentMovie.
                    if(name.equals("plot")){
                        detailViewItem = addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, currentMovie, null);
                    }
                    else{
                        detailViewItem = addText(data, width, height, context, layout, left, top, user, viewsGenerated, null, null, currentMovie, null);
                    }

                    // The plot is handed back focusable and clickable, so the screen can move
                    // focus onto it and attach its own handling.
                    if(name != null && name.equals("plot")){
                        viewsForFeedback.put("plot", detailViewItem);
                        detailViewItem.setFocusable(true);
                        detailViewItem.setClickable(true);
                    }
                }
                else if(type.equals("image")){

                    ImageView imageViewItem = null;

                    String name = data.getString("name");

                    imageViewItem = addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data);
                    viewsGenerated.put(name, imageViewItem);

                    // A "tick" image is then loaded with the bundled green tick drawable and also
                    // returned to the caller.
                    if(name.equals("tick")){
                        Constants.picasso.load(R.drawable.greentick).fit().into(imageViewItem);
                        viewsForFeedback.put("tick", imageViewItem);
                    }

                }
                else if(type.equals("title")){

                    // The title is not expanded against the movie, because both movie and series
                    // are passed as null; the caller receives the view to fill in.
                    viewsForFeedback.put("title", addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, null, null));

                }
                else if(type.equals("poster")){

                    // The poster loads the movie's image address as given, without the urlroot
                    // prefix.
                    viewsGenerated.put("poster", addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, currentMovie.getMovie_image(), data));

                    viewsForFeedback.put("poster", viewsGenerated.get("poster"));
                    Log.d("IMG:", currentMovie.getMovie_image());
                }
                else if(type.equals("trailer")){

                    TextView trailer = addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, null, null);
                    trailer.setClickable(true);
                    trailer.setFocusable(true);
                    viewsGenerated.put("trailer", trailer);
                    viewsForFeedback.put("trailer", trailer);

                    // Trailer styling is stored in the shared Constants fields rather than applied
                    // to the view here; each value is set only when its key is present.
                    if(data.has("background"))
                        Constants.T_VOD_TRAILER_BG = data.getString("background");
                    if(data.has("highlight"))
                        Constants.T_VOD_TRAILER_HG = data.getString("highlight");
                    if(data.has("rad"))
                        Constants.T_VOD_TRAILER_RADIUS = data.getInt("rad");
                }
                else if(type.equals("usebackdrop")){
                    // usebackdrop creates no visible view. An unattached View in the returned map
                    // only signals that the entry exists.
                    viewsForFeedback.put("usebackdrop", new View(context));
                }
                else if(type.equals("rating")){
                    // scale defaults to 1 and falls back to 1 when the value does not parse. For
                    // example, "1.5" draws the bar at 150%, while "big" leaves it unscaled.
                    float scale = 1;
                    if(data.has("scale")){
                        try{
                            scale = Float.parseFloat(data.getString("scale"));
                        }
                        catch(Exception e){
                            scale = 1;
                        }
                    }
                    RatingBar ratingBar = addRatingBar(width, height, context, layout, left, top, right, scale);
                    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(2, PorterDuff.Mode.SRC_ATOP);

                    viewsGenerated.put("rating", ratingBar);
                    viewsForFeedback.put("rating", ratingBar);
                }
            }

            // Wires focus neighbours among the stored views, using the list entries as written.
            handleNavigation(contentList, viewsGenerated);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewsForFeedback;
    }

    /**
     * Builds the series overview like the movie detail builder, but over "seriesoverviewlist",
     * expanding text against currentSeries and using the series cover as the poster. Its "scroll"
     * entry pins the existing seriesHeaderList and passes grid and item sizes to the adapter. It
     * returns title, poster, trailer and usebackdrop when present.
     */
    public static Hashtable buildSeriesOverviewLayout(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user,
                                                      SeriesHeader currentSeries, SeriesHeaderAdapter adapter){
        Hashtable<String, View> viewsForFeedback = new Hashtable<>();
        Hashtable<String, View> viewsGenerated;
        Hashtable<String, Guideline> horGuides;
        Hashtable<String, Guideline> verGuides;
        try {

            viewsGenerated  = new Hashtable<String, View>();

            JSONObject menuData = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());
            String urlRoot = menuData.has("urlroot") ?  menuData.getString("urlroot") : null ;

            JSONArray contentList = menuData.getJSONArray("seriesoverviewlist");
            boolean measureInPercent = !menuData.has("measure") || !menuData.getString("measure").equals("px");

            horGuides = new Hashtable<>(); //tloc, bloc
            verGuides = new Hashtable<>(); //lloc, rloc
            for(int index = 0; index < contentList.length(); index++){

                JSONObject data = contentList.getJSONObject(index);

                if(data.has("go")){
                    data = menuData.getJSONObject(data.getString("type"));
                }

                addGuides(data, horGuides, verGuides, measureInPercent, layout, context);

                String type = data.getString("type");
                String htype = data.has("htype") ? data.getString("htype") : null;
                String width = data.has("width") ? data.getString("width") : null;
                String height = data.has("height") ? data.getString("height") : null;
                String url = null;

                if(data.has("url")){
                    url = data.getString("url");
                    if(urlRoot != null && !url.equals("") && !url.startsWith("http")){
                        url = urlRoot + url;
                    }
                }

                // grabGuides returns left, top, right and bottom in that order, with null for any
                // side the entry omits.
                Guideline[] guides = grabGuides(verGuides, horGuides, data);

                Guideline left = guides[0];
                Guideline top = guides[1];
                Guideline right = guides[2];
                Guideline bottom = guides[3];

                if(type.equals("motd")){
                    if(url == null || url.trim().length() <= 0){
                        viewsGenerated.put("motd", addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null,
                                layout, left, top,
                                horGuides.get(data.getString("bloc")), verGuides.get(data.getString("rloc")), contentList.getJSONObject(index).getString("backgroundcolor"), context, user, viewsGenerated, data));
                    }
                    else{
                        viewsGenerated.put("motd", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null,
                                layout, left, top, false, false, true, context,
                                activity, user, htype, data, viewsGenerated));
                    }
                }
                else if(type.equals("logout")){
                    viewsGenerated.put("logout", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, true, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logo")){
                    addLogo(data, url, urlRoot, viewsGenerated, width, height, layout, left, top, false, false, false, context, activity, user, htype);
                }
                else if(type.equals("clock")){

                    String[] attrs = getClockVars(data);
                    viewsGenerated.put("clock", addTextClock(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout,
                            attrs[0], attrs[1], attrs[2], attrs[3], data, viewsGenerated));
                }
                else if(type.equals("ad1")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("ad2")) {

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated);

                }
                else if(type.equals("text")){
                    // As on the movie detail screen, only the plot gets the right and bottom
                    // guides.
                    if(data.getString("name").equals("plot")){
                        addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, null, currentSeries);
                    }
                    else{
                        addText(data, width, height, context, layout, left, top, user, viewsGenerated, null, null, null, currentSeries);
                    }
                }
                else if(type.equals("image")){

                    ImageView imageViewItem;

                    imageViewItem = addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data);
                    viewsGenerated.put(data.getString("name"), imageViewItem);

                }
                else if(type.equals("title")){

                    viewsForFeedback.put("title", addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, null, null));

                }
                else if(type.equals("poster")){

                    // The poster uses the series cover as given, without the urlroot prefix.
                    viewsGenerated.put("poster", addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, currentSeries.getCover(), data));

                    viewsForFeedback.put("poster", viewsGenerated.get("poster"));
                    Log.d("IMG:", currentSeries.getCover());
                }
                else if(type.equals("trailer")){

                    TextView trailer = addText(data, width, height, context, layout, left, top, user, viewsGenerated, right, bottom, null, null);
                    trailer.setClickable(true);
                    trailer.setFocusable(true);
                    viewsGenerated.put("trailer", trailer);
                    viewsForFeedback.put("trailer", trailer);
                    if(data.has("background"))
                        Constants.T_VOD_TRAILER_BG = data.getString("background");
                    if(data.has("highlight"))
                        Constants.T_VOD_TRAILER_HG = data.getString("highlight");
                    if(data.has("rad"))
                        Constants.T_VOD_TRAILER_RADIUS = data.getInt("rad");
                }
                else if(type.equals("usebackdrop")){
                    viewsForFeedback.put("usebackdrop", new View(context));
                }
                else if(type.equals("scroll")){

                    int grids = data.getInt("gec");

                    // Item size defaults to 100 by 100 unless iwidth or iheight are given, and
                    // reaches the adapter after the list is pinned.
                    int width_ = 100;
                    int height_ = 100;
                    if(data.has("iwidth")){
                        width_ = data.getInt("iwidth");
                    }
                    if(data.has("iheight")){
                        height_ = data.getInt("iheight");
                    }

                    // The adapter gets a grid manager of gec columns and does not set it on a list
                    // here.
                    adapter.setGridLayoutManager(new GridLayoutManager(context, grids));

                    ConstraintSet set = new ConstraintSet();
                    set.clone(layout);

                    set.connect(R.id.seriesHeaderList, ConstraintSet.END, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.END);
                    set.connect(R.id.seriesHeaderList, ConstraintSet.START, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.START);
                    set.connect(R.id.seriesHeaderList, ConstraintSet.TOP, horGuides.get(data.getString("tloc")).getId(), ConstraintSet.TOP);
                    set.connect(R.id.seriesHeaderList, ConstraintSet.BOTTOM, horGuides.get(data.getString("bloc")).getId(), ConstraintSet.BOTTOM);

                    set.connect(R.id.seriesHeaderList, ConstraintSet.RIGHT, verGuides.get(data.getString("rloc")).getId(), ConstraintSet.RIGHT);
                    set.connect(R.id.seriesHeaderList, ConstraintSet.LEFT, verGuides.get(data.getString("lloc")).getId(), ConstraintSet.LEFT);

                    set.applyTo(layout);

                    adapter.setCustomLayout(width_, height_);
                }
            }

            handleNavigation(contentList, viewsGenerated);

        } catch (Exception e) {
            e.printStackTrace();
            return viewsForFeedback;
        }

        return viewsForFeedback;
    }

    /**
     * Builds the main menu from "custommenu", or from "custommenus" on narrow screens. It adds
     * icons that open the app's sections, plus text, images, a clock, adverts, VPN, a scrolling
     * menu and search. Section icons appear only when their Constants.LAF_SHOW flag allows; an
     * entry whose flag is off matches no later branch and is skipped. Errors print and stop the
     * build without wiring navigation.
     */
    public static void buildMainMenu(ConstraintLayout layout, Context context, AppCompatActivity activity, UserAccount user){
        Hashtable<String, View> viewsGenerated;
        Hashtable<String, Guideline> horGuides;
        Hashtable<String, Guideline> verGuides;
        try {

            viewsGenerated  = new Hashtable<String, View>();

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width in density-independent pixels. For example, 1920 pixels at density 2.0 is 960
            // dp and uses "custommenu", while 1280 pixels at density 2.0 is 640 dp and picks
            // "custommenus" when it exists.
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            // The integer division happens before widening to float, so a 1921-pixel screen stores
            // 960.0.
            verticalCenter = displayMetrics.widthPixels / 2;
            Log.d("DISPLAYWIDTH", String.format("%s", dpWidth));

            JSONObject menuData = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());

            // These flags are recorded before any entry is built, so they are set even when a
            // later entry throws.
            hasVodCats = menuData.has("vodcats");
            hasVodContentList = menuData.has("vodcontent");
            hasVodDetail = menuData.has("voddetail");

            hasSeriesCats = menuData.has("seriescats");
            hasSeriesContentList = menuData.has("seriescontentlist");
            hasSeriesOverviewList = menuData.has("seriesoverviewlist");

            String urlRoot = menuData.has("urlroot") ?  menuData.getString("urlroot") : null ;

            JSONArray custommenu;
            if ((dpWidth < 750) && (menuData.has("custommenus"))){
                custommenu = menuData.getJSONArray("custommenus");
            }else {
                custommenu = menuData.getJSONArray("custommenu");
            }
            boolean measureInPercent = !menuData.has("measure") || !menuData.getString("measure").equals("px");

            horGuides = new Hashtable<>(); //tloc, bloc
            verGuides = new Hashtable<>(); //lloc, rloc
            for(int index = 0; index < custommenu.length(); index++){

                JSONObject data = custommenu.getJSONObject(index);

                if(data.has("go")){
                    data = menuData.getJSONObject(data.getString("type"));
                }
                String type = data.getString("type");

                addGuides(data, horGuides, verGuides, measureInPercent, layout, context);

                String htype = data.has("htype") ? data.getString("htype") : null;
                String width = data.has("width") ? data.getString("width") : null;
                String height = data.has("height") ? data.getString("height") : null;
                String url = null;

                if(data.has("url")){
                    url = data.getString("url");
                    if(urlRoot != null && !url.equals("") && !url.startsWith("http")){
                        url = urlRoot + url;
                    }
                }

                // Guides are optional here; a missing one is null, and icon helpers then rely on
                // the anchor keys read by handleConstraints.
                Guideline left = data.has("lloc") ? verGuides.get(data.getString("lloc")) : null;
                Guideline top = data.has("tloc") ? horGuides.get(data.getString("tloc")) : null;

                // Each section icon opens its activity with the user as the "user" extra. The
                // branches are checked in order and the first match wins.
                if(Constants.LAF_SHOW_TV && type.equals("tv")){
                        viewsGenerated.put("tv", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CategoriesActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(Constants.LAF_SHOW_VOD && type.equals("vod")) {
                    viewsGenerated.put("vod", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MovieCategoriesActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(Constants.LAF_SHOW_SERIES && type.equals("series")){
                        viewsGenerated.put("series", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, SeriesCategoriesActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("motd")){
                    if(url == null || url.trim().length() <= 0){
                        viewsGenerated.put("motd", addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null,
                                layout, left, top,
                                horGuides.get(data.getString("bloc")),verGuides.get(data.getString("rloc")), custommenu.getJSONObject(index).getString("backgroundcolor"), context, user, viewsGenerated, data));
                    }
                    else{
                        viewsGenerated.put("motd", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null,
                                layout, left, top, false, false, true, context,
                                activity, user, htype, data, viewsGenerated));
                    }
                }
                else if(Constants.LAF_SHOW_SPORTS && type.equals("sports")){
                        viewsGenerated.put("sports", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, SportsViewActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("favs")){
                        // Favourites open the MainMenuActivity class from another package, not the
                        // one imported at the top of this file.
                        viewsGenerated.put("favs", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(Constants.LAF_SHOW_CATCH_UP && type.equals("catchup")){
                        viewsGenerated.put("catchup", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("reload")){
                        // reload passes triggerDataRefresh, so a click calls reloadData on the
                        // calling MainMenuActivity and the class argument is not used.
                        viewsGenerated.put("reload", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, true, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(Constants.LAF_SHOW_CONFIG && type.equals("settings")){
                        viewsGenerated.put("settings", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MainActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logout")){
                        viewsGenerated.put("logout", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, layout, left, top, false, true, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(Constants.LAF_SHOW_MULTISCREEN && Integer.parseInt(user.getMax_connections()) > 1 && type.equals("multi")){
                        viewsGenerated.put("multi", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MultiScreenActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));
                }
                else if(type.equals("logo")){

                    addLogo(data, url, urlRoot, viewsGenerated, width, height, layout, left, top, false, false, false, context, activity, user, htype);
                }
                else if(type.equals("clock")){

                    String[] attrs = getClockVars(data);
                    viewsGenerated.put("clock", addTextClock(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout,
                            attrs[0], attrs[1], attrs[2], attrs[3], data, viewsGenerated));
                }
                else if(type.equals("ad1")) {
                        // The domain's first configured advert replaces the entry's url; with no
                        // adverts the entry's own url is used. ad2 below takes the second advert
                        // in the same way.
                        String finalUrl = Constants.CURRENT_DOMAIN.getAdverts() != null && Constants.CURRENT_DOMAIN.getAdverts().size() > 0 ? Constants.CURRENT_DOMAIN.getAdverts().get(0) : url;
                        viewsGenerated.put("ad1", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), finalUrl, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));

                }
                else if(type.equals("ad2")) {
                        String finalUrl = Constants.CURRENT_DOMAIN.getAdverts() != null && Constants.CURRENT_DOMAIN.getAdverts().size() > 1 ? Constants.CURRENT_DOMAIN.getAdverts().get(1) : url;
                        viewsGenerated.put("ad2", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), finalUrl, null, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));

                }
                else if(type.equals("vpn")) {

                    // When the VPN is connected and the entry as written has "vpnonurl", that
                    // image replaces the normal url, and it is used as is without urlroot.
                    String originalURL= custommenu.getJSONObject(index).has("vpnonurl") && ConfigVpnActivity.isConnected() ? custommenu.getJSONObject(index).getString("vpnonurl") : url;

                    viewsGenerated.put("vpn", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), originalURL, ConfigVpnActivity.class, layout, left, top, false, false, false, context, activity, user, htype, data, viewsGenerated));

                }
                else if(type.equals("text")){
                    // Stored under the entry's name so later entries can anchor to it or name it
                    // as a focus neighbour.
                    viewsGenerated.put(data.getString("name"), addText(data, width, height, context, layout, left, top, user, viewsGenerated, null, null, null, null));
                }
                else if(type.equals("image")){

                    String imageName = data.getString("name");
                    // A "fullbg" image fills the screen's fixed background view and is not stored,
                    // so nothing can anchor to it or move focus to it.
                    if(imageName != null && imageName.equalsIgnoreCase("fullbg")) {
                        addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data);
                    }
                    else {
                        viewsGenerated.put(imageName, addImageView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top, url, data));
                    }

                }
                else if(type.equals("custom")){

                    // A custom entry can open any class named in "classname". If loading fails,
                    // the trace is printed and the icon gets no activity.
                    Class chosenActivity = null;

                    if(data.has("classname")){
                        try {
                            String classWithNameSpace = data.getString("classname");
                            chosenActivity = context.getClassLoader().loadClass(classWithNameSpace);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // triggerreload, triggerlogout and motd count only when exactly "1".
                    // addMainIconImage tests reload, then logout, then motd, and only then the
                    // loaded class. The view is not stored.
                    boolean triggerDataReload = data.has("triggerreload") && data.getString("triggerreload").equals("1");

                    boolean triggerLogout = data.has("triggerlogout") && data.getString("triggerlogout").equals("1");
                    boolean motd = data.has("motd") && data.getString("motd").equals("1");

                    addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, chosenActivity, layout, left, top, triggerDataReload,
                            triggerLogout, motd, context, activity, user, htype, data, viewsGenerated);
                }
                else if(type.equals("scrollmenu")){

                    // scrollmenu needs all four guides, since addScrollingMenu pins its container
                    // to each of them.
                    viewsGenerated.put("scrollmenu", addScrollingMenu(data, context, layout, left, top, horGuides.get(data.getString("bloc")), verGuides.get(data.getString("rloc")), user));
                }
                else if(type.equals("searchall")) {

                    // A missing, null or blank url means a plain SearchView; any other value
                    // becomes the image of a search button.
                    String searchBoxImageUrl =
                            data.has("url") ? (
                            data.getString("url") == null ? null :
                                    (data.getString("url").trim().length() == 0 ? null : data.getString("url")))
                                    : null;

                    if (searchBoxImageUrl != null) {
                        if (urlRoot != null && !searchBoxImageUrl.startsWith("http")) {
                            // The absolute url is written back into data because addSearchAllImage
                            // reads its url from data, not from a parameter. Since data is a fresh
                            // parse, the stored layout string is not changed.
                            data.put("url", urlRoot + searchBoxImageUrl);
                        }
                        viewsGenerated.put("searchall", addSearchAllImage(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout, null, null, null, null, data, viewsGenerated));
                    }else{
                        viewsGenerated.put("searchall", addSearchAll(Integer.parseInt(width), Integer.parseInt(height), context, left, top, layout, null, null, null, null, data, viewsGenerated));
                    }
                }

            }

            // Navigation reads the custommenu entries as written, so nu, nd, nl and nr belong on
            // those entries, not on a "go" target.
            handleNavigation(custommenu, viewsGenerated);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates one guideline for the entry's value under key which, unless guides already holds one
     * for that exact string. lloc and rloc make vertical guides, and tloc and bloc horizontal
     * ones. A value that does not parse is printed and nothing is stored, so later lookups for
     * that string return null.
     */
    private static void addGuide(String which, JSONObject data, Hashtable<String, Guideline> guides, boolean perc, ConstraintLayout layout, Context context) throws JSONException {

        if(data.has(which) && !guides.containsKey(data.getString(which))){
            String dataValue = data.getString(which);
            float guidePercent;
            try {
                // Percent mode divides by 100, so "37.5" gives 0.375. px mode parses an int
                // instead, so "37.5" fails there and no guide is added.
                guidePercent = Float.parseFloat(dataValue)/100;
                Guideline whichGuide = new Guideline(context);
                whichGuide.setId(View.generateViewId());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if(perc)
                    lp.guidePercent = guidePercent;
                else
                    lp.guideBegin = Integer.parseInt(dataValue);

                if (which.equals("lloc") || which.equals("rloc")) {
                    lp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                } else {
                    lp.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
                }
                whichGuide.setLayoutParams(lp);

                layout.addView(whichGuide);
                // The key is the raw string, so "10" and "10.0" create two separate guides at the
                // same place.
                guides.put(dataValue, whichGuide);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the tloc, lloc, rloc and bloc guides for one entry in that order, each in the map
     * for its orientation.
     */
    private static void addGuides(JSONObject data, Hashtable<String, Guideline> horGuides, Hashtable<String, Guideline> verGuides, boolean perc, ConstraintLayout layout, Context context) throws Exception{

        addGuide("tloc", data, horGuides, perc, layout, context);
        addGuide("lloc", data, verGuides, perc, layout, context);
        addGuide("rloc", data, verGuides, perc, layout, context);
        addGuide("bloc", data, horGuides, perc, layout, context);

    }

    /**
     * Stores under "logo" an icon with no click action. The image is the one keyed by the current
     * domain name when the entry has it, otherwise the entry's prepared url.
     */
    private static void addLogo(JSONObject data, String url, String urlRoot, Hashtable<String, View> viewsGenerated, String width, String height,
                                ConstraintLayout layout, Guideline left, Guideline top, Boolean triggerDataRefresh, Boolean logoutClicked, Boolean motd,
                                Context context, AppCompatActivity activity, UserAccount user, String htype) throws Exception {
        String logoUrl;
        // a logo configured for the current domain takes precedence over the generic url
        if(data.has(Constants.CURRENT_DOMAIN.getDomainName())){
            String domainLogo = data.getString(Constants.CURRENT_DOMAIN.getDomainName());
            // A relative, non-empty domain logo gets the root: with urlRoot R, "logo.png" becomes
            // R + "logo.png". A value starting with "http" or an empty one is kept.
            logoUrl = urlRoot != null && !domainLogo.equals("") && !domainLogo.startsWith("http") ? urlRoot + domainLogo : domainLogo;
        }
        else{
            logoUrl = url;
        }
        viewsGenerated.put("logo", addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), logoUrl, null, layout, left, top,
                false, false, false, context, activity, user, htype, data, viewsGenerated));
    }

    /**
     * Returns an image for an entry. The name "fullbg" fills the layout's existing full-screen
     * background view, and any other name gets a new view of fixed size tied to the left and top
     * guides.
     */
    private static ImageView addImageView(int width, int height, Context context, ConstraintLayout layout, Guideline left, Guideline top, String url, JSONObject data) throws JSONException {
        ImageView imageViewBackground = null;
        if(data.has("name") && data.getString("name").equalsIgnoreCase("fullbg")) {
            // The two alternate background views are hidden when present, so only the main one
            // shows.
            ImageView imvbg2 = layout.findViewById(R.id.fullscreenbackground2);
            if (imvbg2 != null) {
                imvbg2.setVisibility(View.INVISIBLE);
            }
            ImageView imvbg3 = layout.findViewById(R.id.fullscreenbackground3);
            if (imvbg3 != null) {
                imvbg3.setVisibility(View.INVISIBLE);
            }
            imageViewBackground = layout.findViewById(R.id.fullscreenbackground);
            imageViewBackground.setVisibility(View.VISIBLE);
            // GIF urls go to Glide so they animate, and other urls go to the shared Picasso
            // instance. A null url loads nothing.
            if (url != null && url.endsWith(".gif")) {
                Glide.with(context).load(url).into(imageViewBackground);
            }
            else if (url != null) {
                // Any pending Picasso load into the shared background view is cancelled first, so
                // an earlier request cannot complete into it after this one.
                Constants.picasso.cancelRequest(imageViewBackground);
                Constants.picasso.load(url).fit().into(imageViewBackground);
            }
        }
        else {
            imageViewBackground = new ImageView(context);
            imageViewBackground.setId(View.generateViewId());
            // Equal minimum and maximum values hold the view at width by height pixels, for
            // example 300 by 200.
            imageViewBackground.setMaxWidth(width);
            imageViewBackground.setMaxHeight(height);
            imageViewBackground.setMinimumWidth(width);
            imageViewBackground.setMinimumHeight(height);
            imageViewBackground.setFocusable(false);
            imageViewBackground.setClickable(false);
            if (url != null && url.endsWith(".gif")) {
                Glide.with(context).load(url).into(imageViewBackground);
            }
            else if (url != null) {
                Constants.picasso.load(url).fit().into(imageViewBackground);
            }

            layout.addView(imageViewBackground);
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);

            // Only left and top are connected, so this path needs both guides to be non-null.
            set.connect(imageViewBackground.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
            set.connect(imageViewBackground.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
            set.applyTo(layout);
        }
        return imageViewBackground;
    }

    /**
     * Shows the text from UiUtils.createMessage in a scrollable box stretched between the four
     * guides. imageViewBackground only draws the focus frame behind the box. message and
     * intentClass are not read.
     */
    private static TextView addMainMessageBox(int width, int height, String message, Class intentClass, ConstraintLayout layout,
                                              Guideline left, Guideline top, Guideline bottom, Guideline right, String backgroundColor,
                                              Context context, UserAccount user, Hashtable<String, View> viewsGenerated, JSONObject data) {
        ImageView imageViewBackground = new ImageView(context);
        imageViewBackground.setId(View.generateViewId());
        imageViewBackground.setFocusable(false);
        imageViewBackground.setClickable(false);
        // Sizes of 0 let the four-sided constraints set the size of the frame view and the
        // container.
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        imageViewBackground.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(imageViewBackground);

        LinearLayoutCompat container = new LinearLayoutCompat(context);
        container.setId(View.generateViewId());
        container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        container.setFocusable(false);
        container.setClickable(false);
        container.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(container);

        // The container is passed as background and the frame view as foreground, so both get the
        // same connections. Here right and bottom are real guides.
        handleConstraints(container, imageViewBackground, layout, left, top, right, bottom, data, viewsGenerated);

        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(scrollView);
        scrollView.setId(View.generateViewId());
        LinearLayoutCompat.LayoutParams scrollParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        // The margins inset the scrolling text from the frame that is drawn behind it on focus.
        scrollParams.setMargins(15, 25, 15, 15);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setFocusable(false);

        AppCompatTextView messageView = new AppCompatTextView(context);
        scrollView.addView(messageView);
        messageView.setId(View.generateViewId());
        messageView.setText(UiUtils.createMessage(user));

        if(data.has("tcolor")){
            String textColor = null;
            try{
                textColor = data.getString("tcolor");
            }catch (Exception e){
                // no usable text colour
            }
            // Colours shorter than seven characters are skipped, so "#FFF" is ignored while
            // "#FF0000" is applied. Values that still fail to parse are printed and ignored.
            if(textColor != null && textColor.length() > 6){
                try{
                    messageView.setTextColor(Color.parseColor(textColor));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(data.has("tsize")){
            String textSize = null;
            try{
                textSize = data.getString("tsize");
            }catch (Exception e){
                // no usable text size
            }
            if(textSize != null){
                try{
                    messageView.setTextSize(Float.parseFloat(textSize));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // backgroundcolor has no fallback: a value Color.parseColor rejects throws out of this
        // method into the calling builder's catch.
        messageView.setBackgroundColor(Color.parseColor(backgroundColor));
        messageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        messageView.setPadding(15, 15, 15, 15);
        messageView.setFocusable(true);
        // On focus the frame view gets a stroked, rounded border that fades in over one second; on
        // losing focus the border is removed.
        messageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    drawable.setCornerRadius(Constants.LAF_ICON_CORNER_RADIUS);
                    imageViewBackground.setBackground(drawable);
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setDuration(1000);
                    imageViewBackground.startAnimation(animation);
                }
                else{
                    imageViewBackground.setBackground(null);
                }
            }
        });

        return messageView;
    }

    /**
     * Creates a five-star bar in steps of 0.1 that starts empty and takes no input, tied to the
     * left, top and right guides, so all three must exist. scale enlarges the drawing about its
     * centre without changing its layout size.
     */
    private static RatingBar addRatingBar(String width, String height, Context context, ConstraintLayout layout, Guideline left, Guideline top, Guideline right, float scale) throws Exception{
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setId(View.generateViewId());

        ratingBar.setNumStars(5);
        ratingBar.setStepSize((float) 0.1);
        ratingBar.setRating(0f);
        ratingBar.setClickable(false);
        ratingBar.setFocusable(false);
        ratingBar.setScaleX(scale);
        ratingBar.setScaleY(scale);

        layout.addView(ratingBar);

        ConstraintSet set = new ConstraintSet();
        set.clone(layout);

        set.connect(ratingBar.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
        set.connect(ratingBar.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
        set.connect(ratingBar.getId(), ConstraintSet.RIGHT, right.getId(), ConstraintSet.RIGHT);

        set.applyTo(layout);

        return ratingBar;
    }

    /**
     * Reads the text styling keys from the entry, builds the view through addTextView and stores
     * it under the entry's "name", which it requires.
     */
    private static TextView addText(JSONObject data, String width, String height, Context context, ConstraintLayout layout,
                                    Guideline left, Guideline top, UserAccount user, Hashtable<String, View> viewsGenerated,
                                    Guideline right, Guideline bottom, VodInfo movie, SeriesHeader series) throws Exception {
        TextView currentTextbox = null;
        String key = data.getString("name");
        // Any value of "bd", even an empty one, selects the rounded highlight background in
        // addTextView.
        String shouldDrawBackground = data.has("bd") ? data.getString("bd") : null;
        String backgroundColor = data.has("background") ? data.getString("background") : null;
        String textSize = data.has("tsize") ? data.getString("tsize") : null;
        String textColor = data.has("tcolor") ? data.getString("tcolor") : null;

        // message is required; getString throws when it is missing.
        currentTextbox = addTextView(Integer.parseInt(width), Integer.parseInt(height), context, layout, left, top,
                data.getString("message"), user, backgroundColor,
                textSize, textColor, shouldDrawBackground, right, bottom, movie, data, viewsGenerated, series);

        viewsGenerated.put(key, currentTextbox);

        return currentTextbox;
    }

    /**
     * Returns the format, background, text size and text colour, in that order, with the format
     * defaulting to "HH:mm:ss" and the others to null.
     */
    private static String[] getClockVars(JSONObject data) throws Exception {

        String[] result = {"HH:mm:ss", null, null, null};//"format", "background", "tsize", "tcolor"
        if(data.has("format"))
            result[0] = data.getString("format");
        if(data.has("background"))
            result[1] = data.getString("background");
        if(data.has("tsize"))
            result[2] = data.getString("tsize");
        if(data.has("tcolor"))
            result[3] = data.getString("tcolor");

        return result;
    }

    /**
     * Creates a clock whose hour style follows Constants.showTimeAs24Hour rather than the device
     * setting, and places it through handleConstraints using only the left and top guides.
     */
    private static TextClock addTextClock(int width, int height, Context context, Guideline left, Guideline top, ConstraintLayout layout,
                                          String format, String backgroundColor, String textSize, String textColor,
                                          JSONObject data, Hashtable<String, View> viewsGenerated) {
        TextClock clock = new TextClock(context);
        clock.setId(View.generateViewId());
        clock.setClickable(false);
        clock.setFocusable(false);

        // The configured pattern is forced to the chosen hour style. With 24-hour display "hh:mm
        // a" becomes "HH:mm a", otherwise "HH:mm" becomes "hh:mm".
        if(format != null && format.trim().length() > 0){
            try{
                if(Constants.showTimeAs24Hour){
                    // The 12-hour and 24-hour formats are set to the same pattern, so the clock
                    // looks the same whichever mode the device uses.
                    clock.setFormat12Hour(format.replace("hh", "HH"));
                    clock.setFormat24Hour(format.replace("hh", "HH"));
                }
                else{
                    clock.setFormat12Hour(format.replace("HH", "hh"));
                    clock.setFormat24Hour(format.replace("HH", "hh"));
                }
            }catch (Exception e){
                e.printStackTrace();
                clock.setFormat12Hour("HH:mm:ss");
                clock.setFormat24Hour("HH:mm:ss");
            }
        }
        else if(Constants.showTimeAs24Hour){
            clock.setFormat12Hour("HH:mm:ss");
            clock.setFormat24Hour("HH:mm:ss");
        }
        else{
            clock.setFormat12Hour("hh:mm:ss");
            clock.setFormat24Hour("hh:mm:ss");
        }

        if(backgroundColor != null && backgroundColor.length() > 6){
            try{
                clock.setBackgroundColor(Color.parseColor(backgroundColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textColor != null && textColor.length() > 6){
            try{
                clock.setTextColor(Color.parseColor(textColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textSize != null){
            try{
                clock.setTextSize(Float.parseFloat(textSize));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        layout.addView(clock);

        // With no right or bottom guide, the clock's right and bottom can still be anchored
        // through rcon and bcon style keys.
        handleConstraints(clock, null, layout, left, top, null, null, data, viewsGenerated);

        return clock;
    }

    /**
     * Sets D-pad focus neighbours from each entry's nu, nd, nl and nr values, which name keys in
     * map.
     */
    private static void handleNavigation(JSONArray contentList, Hashtable<String, View> map)throws Exception{
        for(int index = 0; index < contentList.length(); index++){
            JSONObject data = contentList.getJSONObject(index);
            String[] adjacency = {"nu", "nd", "nl", "nr"};

            // The entry's own view is found by its "type", which matches views stored under their
            // type, such as "logo", "clock" or "tv". Views stored by their "name" are reached as
            // neighbours. A missing view on either side is skipped without error.
            View thisItem = map.get(data.getString("type"));
            if(thisItem == null){
                continue;
            }

            for (String adj : adjacency){
                if(!data.has(adj)) continue;
                View item = map.get(data.getString(adj));
                if(item == null) continue;

                switch (adj){
                    case "nu":
                        thisItem.setNextFocusUpId(item.getId());
                        break;
                    case "nd":
                        thisItem.setNextFocusDownId(item.getId());
                        break;
                    case "nl":
                        thisItem.setNextFocusLeftId(item.getId());
                        break;
                    case "nr":
                        thisItem.setNextFocusRightId(item.getId());
                        break;
                }

            }
        }


    }

    /**
     * Creates a text view of fixed maximum size tied to the left and top guides, with the message
     * expanded against user. A non-null shouldDrawHighlight uses the rounded button background in
     * place of backgroundColor.
     */
    private static TextView addTextView(int width, int height, Context context, ConstraintLayout layout, Guideline left, Guideline top,
                                        String message, UserAccount user, String backgroundColor,
                                        String textSize, String textColor, String shouldDrawHighlight){

        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setMaxWidth(width);
        textView.setMaxHeight(height);

        if(shouldDrawHighlight != null){
            try{
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_button));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(backgroundColor != null && backgroundColor.length() > 6){
            try{
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textColor != null && textColor.length() > 6){
            try{
                textView.setTextColor(Color.parseColor(textColor));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textSize != null){
            try{
                textView.setTextSize(Float.parseFloat(textSize));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        textView.setText(UiUtils.parseString(message, user));
        textView.setFocusable(false);
        textView.setClickable(false);

        layout.addView(textView);

        ConstraintSet set = new ConstraintSet();
        set.clone(layout);

        set.connect(textView.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
        set.connect(textView.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
        set.applyTo(layout);

        return textView;
    }

    /**
     * Creates a text view from an entry's styling and optional movie or series, then positions and
     * sizes it from the entry's anchor, padding, margin and fill keys.
     */
    private static TextView addTextView(int width, int height, Context context, ConstraintLayout layout, Guideline left, Guideline top,
                                        String message, UserAccount user, String backgroundColor,
                                        String textSize, String textColor, String shouldDrawHighlight, Guideline right, Guideline bottom, VodInfo movie, JSONObject data, Hashtable<String, View> viewsGenerated, SeriesHeader series){

        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());

        // With highlighting on, the rounded button drawable is tinted with backgroundColor when
        // that is at least seven characters long; without highlighting the colour is drawn as a
        // plain background.
        if(shouldDrawHighlight != null){
            try{
                Drawable highlight = ContextCompat.getDrawable(context, R.drawable.rounded_button);
                if(backgroundColor != null && backgroundColor.length() > 6){
                    highlight.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.DST_ATOP);
                }
                textView.setBackground(highlight);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(backgroundColor != null && backgroundColor.length() > 6){
            try{
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textColor != null && textColor.length() > 6){
            try{
                textView.setTextColor(Color.parseColor(textColor));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if(textSize != null){
            try{
                textView.setTextSize(Float.parseFloat(textSize));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The movie takes precedence over the series when both are given; with neither, only the
        // user fields are expanded.
        if(movie != null) {
            textView.setText(UiUtils.parseString(message, user, movie));
        }
        else if(series != null) {
            textView.setText(UiUtils.parseString(message, user, series));
        }
        else {
            textView.setText(UiUtils.parseString(message, user));
        }
        textView.setFocusable(false);
        textView.setClickable(false);

        layout.addView(textView);

        // The constraints use only the left and top guides plus the entry's anchor keys; right and
        // bottom are not passed to handleConstraints.
        handleConstraints(textView, null, layout, left, top, null, null, data, viewsGenerated);

        // Padding comes from tp, rp, bp and lp, each defaulting to 0; a non-integer value throws
        // inside the try and leaves the padding unset.
        try {
            int tpadding = data.has("tp") ? data.getInt("tp") : 0;
            int rpadding = data.has("rp") ? data.getInt("rp") : 0;
            int bpadding = data.has("bp") ? data.getInt("bp") : 0;
            int lpadding = data.has("lp") ? data.getInt("lp") : 0;
            textView.setPadding(lpadding, tpadding, rpadding, bpadding);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a right guide the view is capped at width by height; with one there is no cap
        // and a gravity is set instead.
        if(right == null){
            textView.setMaxWidth(width);
            textView.setMaxHeight(height);
        }
        else{
            textView.setGravity(4);
        }

        // The cast works only after addView, once the layout has given the view
        // ConstraintLayout.LayoutParams, so this step must follow layout.addView.
        try {
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            int tmargin = data.has("tm") ? data.getInt("tm") : 0;
            int rmargin = data.has("rm") ? data.getInt("rm") : 0;
            int bmargin = data.has("bm") ? data.getInt("bm") : 0;
            int lmargin = data.has("lm") ? data.getInt("lm") : 0;
            marginLayoutParams.setMargins(lmargin, tmargin, rmargin, bmargin);
            textView.setLayoutParams(marginLayoutParams);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {
            // With fill set to 1, width and height become 0, which ConstraintLayout treats as
            // match constraint, so the text fills the space between its anchors.
            if(data.has("fill") && data.getInt("fill") == 1){
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                params.orientation = LinearLayout.HORIZONTAL;
                params.width =  0;
                params.height = 0;
                textView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textView;
    }

    /**
     * Creates an icon without entry data: a background image 30 pixels smaller than width by
     * height with 15-pixel padding, under a full-size foreground, both tied to the left and top
     * guides. Its click and focus behaviour match the data-driven overload.
     */
    public static ImageView addMainIconImage(int width, int height, String url, Class intentClass, ConstraintLayout layout, Guideline left, Guideline top,
                                          boolean triggerDataRefresh, boolean logoutClicked, boolean motd, Context context, AppCompatActivity callingActivity, UserAccount user, String htype) {
        ImageView imageViewBackground = new ImageView(context);
        imageViewBackground.setId(View.generateViewId());
        // For a 200 by 120 icon the image view is 170 by 90, with 15 pixels of padding on each
        // side.
        imageViewBackground.setMaxHeight(height-30);
        imageViewBackground.setMaxWidth(width-30);
        imageViewBackground.setMinimumWidth(width-30);
        imageViewBackground.setMinimumHeight(height-30);
        imageViewBackground.setFocusable(false);
        imageViewBackground.setClickable(false);
        imageViewBackground.setPadding(15, 15, 15, 15);

        ImageView imageViewForeground = new ImageView(context);
        imageViewForeground.setId(View.generateViewId());
        imageViewForeground.setMaxHeight(height);
        imageViewForeground.setMaxWidth(width);
        imageViewForeground.setMinimumWidth(width);
        imageViewForeground.setMinimumHeight(height);
        imageViewForeground.setFocusable(true);
        imageViewForeground.setClickable(true);

        // url must be non-null, since endsWith is called on it directly.
        if (url.endsWith(".gif")) {
            Glide.with(context).load(url).into(imageViewBackground);
        } else {
            Constants.picasso.load(url).fit().into(imageViewBackground);
        }

        // Only one click action is set, chosen in this order: reload, logout, message popup, no
        // action, activity.
        if(triggerDataRefresh){
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reloadData is reached only when the calling activity is a MainMenuActivity;
                    // on any other screen the cast throws and the trace is printed.
                    try {
                        ((MainMenuActivity) callingActivity).reloadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if(logoutClicked) {
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                if(ConfigVpnActivity.isConnected()) {
                                    ConfigVpnActivity.stopVPNOnLogOut();
                                }
                                // After confirmation the VPN is stopped if it is running, then
                                // finishAffinity closes this activity and those below it in the
                                // task.
                                callingActivity.finishAffinity();
                            }
                        }
                    };
                    new AlertDialog.Builder(context)
                            .setMessage("Logout?")
                            .setPositiveButton("Yes", dialog)
                            .setNegativeButton("No", dialog)
                            .show();

                }
            });
        }
        else if(motd){
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup uses the message_popup layout, shows the message from
                    // UiUtils.createMessage at LAF_MESSAGE_SIZE, and frames the scroll area with a
                    // stroked border of radius 15.
                    Dialog popupForMessageOfDay = new Dialog(context);
                    popupForMessageOfDay.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popupForMessageOfDay.setContentView(R.layout.message_popup);
                    TextView motd = popupForMessageOfDay.findViewById(R.id.message_text);
                    motd.setText(UiUtils.createMessage(user));
                    motd.setTextSize(Constants.LAF_MESSAGE_SIZE);
                    ScrollView mess_scroll_container = popupForMessageOfDay.findViewById(R.id.message_scroll);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    drawable.setCornerRadius(15f);
                    mess_scroll_container.setBackground(drawable);
                    popupForMessageOfDay.show();
                    // The dialog window's attributes are copied, widened to fill the screen at
                    // full opacity over a transparent background, and applied after showing.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(popupForMessageOfDay.getWindow().getAttributes());

                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.alpha = 1f;
                    popupForMessageOfDay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupForMessageOfDay.show();
                    popupForMessageOfDay.getWindow().setAttributes(lp);
                }
            });
        }
        else if(intentClass == null){
            // Without an action the foreground neither takes focus nor clicks, so D-pad focus
            // passes over a purely decorative image.
            imageViewForeground.setClickable(false);
            imageViewForeground.setFocusable(false);
        }
        else{
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, intentClass);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });
        }

        // An htype other than "1" zooms the background image to 120% on focus. A missing htype or
        // "1" uses the shared FocusHandlers.ImageViewHandler instead.
        if(htype != null && !htype.equals("1"))
            imageViewForeground.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus) {
                            imageViewBackground.setScaleX(1.2f);
                            imageViewBackground.setScaleY(1.2f);
                        }
                        else {
                            imageViewBackground.setScaleX(1f);
                            imageViewBackground.setScaleY(1f);
                        }
                    }
                }
            );
        else{
            imageViewForeground.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);
        }

        // The foreground is added first and the background after it, so the image is drawn above
        // the view that takes focus and clicks.
        layout.addView(imageViewForeground);
        layout.addView(imageViewBackground);

        ConstraintSet set = new ConstraintSet();
        set.clone(layout);

        set.connect(imageViewBackground.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
        set.connect(imageViewBackground.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);

        set.connect(imageViewForeground.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
        set.connect(imageViewForeground.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);

        set.applyTo(layout);

        // The foreground is returned, so it is the view that builders store, use as a focus
        // neighbour and anchor other views to.
        return imageViewForeground;
    }

    /**
     * Creates an icon from an entry. The image sits in a background view inset by the entry's
     * padding plus 15 pixels, the focus and click target is a foreground view inset by the padding
     * alone, and both are placed through handleConstraints.
     */
    public static ImageView addMainIconImage(int width, int height, String url, Class intentClass, ConstraintLayout layout, Guideline left, Guideline top,
                                              boolean triggerDataRefresh, boolean logoutClicked, boolean motd, Context context, AppCompatActivity callingActivity, UserAccount user, String htype, JSONObject data, Hashtable<String, View> viewsGenerated) {

        int tpad = 0;
        int bpad = 0;
        int rpad = 0;
        int lpad = 0;
        int vpad = 0;
        int hpad = 0;

        // Each padding key defaults to 0, and a value getInt cannot read also falls back to 0.
        if(data.has("lpad"))
            try{
                lpad = data.getInt("lpad");
            }catch (Exception e){
                lpad = 0;
            }
        if(data.has("tpad"))
            try{
                tpad = data.getInt("tpad");
            }catch (Exception e){
                tpad = 0;
            }
        if(data.has("rpad"))
            try{
                rpad = data.getInt("rpad");
            }catch (Exception e){
                rpad = 0;
            }
        if(data.has("bpad"))
            try{
                bpad = data.getInt("bpad");
            }catch (Exception e){
                bpad = 0;
            }

        // The paddings are summed per axis and then doubled below, so for width 200 with lpad and
        // rpad of 10, hpad is 20.
        vpad = tpad+bpad;
        hpad = lpad + rpad;

        ImageView imageViewBackground = new ImageView(context);
        imageViewBackground.setId(View.generateViewId());
        // Continuing that example, the background is 200 - (20 + 15) * 2 = 130 pixels wide with 25
        // pixels of side padding, and the foreground below is 200 - 20 * 2 = 160 pixels wide.
        imageViewBackground.setMaxHeight(height-(vpad+15)*2);
        imageViewBackground.setMaxWidth(width-(hpad+15)*2);
        imageViewBackground.setMinimumWidth(width-(hpad+15)*2);
        imageViewBackground.setMinimumHeight(height-(vpad+15)*2);
        imageViewBackground.setFocusable(false);
        imageViewBackground.setClickable(false);
        imageViewBackground.setPadding(lpad + 15,tpad + 15,rpad + 15,bpad + 15);

        ImageView imageViewForeground = new ImageView(context);
        imageViewForeground.setId(View.generateViewId());
        imageViewForeground.setMaxHeight(height-(vpad)*2);
        imageViewForeground.setMaxWidth(width-(hpad)*2);
        imageViewForeground.setMinimumWidth(width-(hpad)*2);
        imageViewForeground.setMinimumHeight(height-(vpad)*2);
        imageViewForeground.setFocusable(true);
        imageViewForeground.setClickable(true);
        imageViewForeground.setPadding(lpad , tpad , rpad  , bpad );

        // url must be non-null here as well; a GIF goes to Glide and anything else to Picasso with
        // fit().
        if (url.endsWith(".gif")) {
            Glide.with(context).load(url).into(imageViewBackground);
        } else {
            Constants.picasso.load(url).fit().into(imageViewBackground);
        }

        // The same click priority as the shorter overload: reload, logout, popup, no action, then
        // activity.
        if(triggerDataRefresh){
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((MainMenuActivity) callingActivity).reloadData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        else if(logoutClicked) {
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                if(ConfigVpnActivity.isConnected()) {
                                    ConfigVpnActivity.stopVPNOnLogOut();
                                }
                                callingActivity.finishAffinity();
                            }
                        }
                    };
                    new AlertDialog.Builder(context)
                            .setMessage("Logout?")
                            .setPositiveButton("Yes", dialog)
                            .setNegativeButton("No", dialog)
                            .show();

                }
            });
        }
        else if(motd){
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog popupForMessageOfDay = new Dialog(context);
                    popupForMessageOfDay.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    popupForMessageOfDay.setContentView(R.layout.message_popup);
                    TextView motd = popupForMessageOfDay.findViewById(R.id.message_text);
                    motd.setText(UiUtils.createMessage(user));
                    motd.setTextSize(Constants.LAF_MESSAGE_SIZE);
                    ScrollView mess_scroll_container = popupForMessageOfDay.findViewById(R.id.message_scroll);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    drawable.setCornerRadius(15f);
                    mess_scroll_container.setBackground(drawable);
                    popupForMessageOfDay.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(popupForMessageOfDay.getWindow().getAttributes());

                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.alpha = 1f;
                    popupForMessageOfDay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupForMessageOfDay.show();
                    popupForMessageOfDay.getWindow().setAttributes(lp);
                }
            });
        }
        else if(intentClass == null){
            // An icon with no action is excluded from focus and clicks.
            imageViewForeground.setClickable(false);
            imageViewForeground.setFocusable(false);
        }
        else{
            imageViewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, intentClass);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });
        }

        // Focus zoom or the shared handler is chosen by htype, exactly as in the shorter overload.
        if(htype != null && !htype.equals("1"))
            imageViewForeground.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus) {
                                imageViewBackground.setScaleX(1.2f);
                                imageViewBackground.setScaleY(1.2f);
                            }
                            else {
                                imageViewBackground.setScaleX(1f);
                                imageViewBackground.setScaleY(1f);
                            }
                        }
                    }
            );
        else{
            imageViewForeground.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);
        }

        layout.addView(imageViewForeground);
        layout.addView(imageViewBackground);

        // Right and bottom guides are not passed, so those sides come only from the entry's rcon,
        // rrcon, bcon and bbcon keys.
        handleConstraints(imageViewBackground, imageViewForeground, layout, left, top, null, null, data, viewsGenerated);

        return imageViewForeground;
    }

    /**
     * Connects one or two views according to the entry. With "cv" set, views are centred
     * horizontally on the screen; otherwise each side goes to its guide when one is given, or to a
     * stored view or the parent named by the entry's anchor keys. All connections are collected in
     * one set and applied at the end.
     */
    private static void handleConstraints(View background, View foreground, ConstraintLayout layout, Guideline left, Guideline top, Guideline right, Guideline bottom, JSONObject dataObject, Hashtable<String, View> viewsGenerated) {
        // Cloning captures the constraints already on every child, so applying the set at the end
        // keeps them.
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);

        try {
            if(dataObject.getString("type").equals("logout") || dataObject.getString("type").equals("settings")){
                Log.d("t", "t");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //could be in main layout list
        //might have reference to left layout element
        //may have been defaulted to the center

        boolean needsToBeArrangedVerticallyAtCenter = dataObject.has("cv");
        // "cv" ignores left and right guides and anchors; top and bottom are still handled below.
        // Both views are cast to ImageView and their maximum width is read, so cv suits only icon
        // pairs.
        if (needsToBeArrangedVerticallyAtCenter){
            if (background != null){
                ImageView backgroundHalf = (ImageView) background;
                int halfElementWidth = backgroundHalf.getMaxWidth()/2;
                Guideline guide = new Guideline(background.getContext());
                guide.setId(View.generateViewId());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // The guide sits half the view's maximum width left of the screen centre. On a
                // 1920-pixel screen, centre 960, a 300-pixel image gets a guide at 810, so its
                // left edge lands there.
                lp.guideBegin = (int)(verticalCenter -halfElementWidth);
                lp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                guide.setLayoutParams(lp);
                layout.addView(guide);

                // The set is cloned again so the newly added guide is included before the
                // connection is applied.
                set.clone(layout);
                set.connect(background.getId(), ConstraintSet.LEFT, guide.getId(), ConstraintSet.RIGHT);
                set.applyTo(layout);

            }
            if (foreground != null){
                ImageView foregroundHalf = (ImageView) foreground;
                int halfElementWidth = foregroundHalf.getMaxWidth()/2;
                Guideline guide = new Guideline(background.getContext());
                guide.setId(View.generateViewId());
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                lp.guideBegin = (int)(verticalCenter -halfElementWidth);
                lp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                guide.setLayoutParams(lp);
                layout.addView(guide);

                set.clone(layout);
                set.connect(foreground.getId(), ConstraintSet.LEFT, guide.getId(), ConstraintSet.RIGHT);
                set.applyTo(layout);
            }
        }
        else {
            // An anchor named by rcon or rrcon must already be stored in viewsGenerated, meaning
            // it came from an earlier entry. A missing name makes the lookup null; the catch then
            // prints the trace and leaves that side unconnected.
            if(right == null) {

                if (dataObject.has("rcon") || dataObject.has("rrcon")) {
                    try {
                        String rcon = null;
                        int rconEnd = 1;// 1 = LEFT if rcon, 2 = RIGHT if rrcon
                        if (dataObject.has("rcon")) {
                            rcon = dataObject.getString("rcon");
                            rconEnd = 1;
                        } else if (dataObject.has("rrcon")) {
                            rcon = dataObject.getString("rrcon");
                            rconEnd = 2;
                        }

                        // "parent" ties the right edge to the view's container, which is the
                        // layout passed in.
                        if (rcon.equals("parent")) {
                            View parent = (View) background.getParent();
                            if (background != null)
                                set.connect(background.getId(), ConstraintSet.RIGHT, parent.getId(), ConstraintSet.RIGHT);
                            if (foreground != null)
                                set.connect(foreground.getId(), ConstraintSet.RIGHT, parent.getId(), ConstraintSet.RIGHT);
                        } else {
                            View otherRightElement = viewsGenerated.get(rcon);
                            if (background != null)
                                set.connect(background.getId(), ConstraintSet.RIGHT, otherRightElement.getId(), rconEnd);
                            if (foreground != null)
                                set.connect(foreground.getId(), ConstraintSet.RIGHT, otherRightElement.getId(), rconEnd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
            if (background != null)
                    set.connect(background.getId(), ConstraintSet.RIGHT, right.getId(), ConstraintSet.RIGHT);
            if (foreground != null)
                    set.connect(foreground.getId(), ConstraintSet.RIGHT, right.getId(), ConstraintSet.RIGHT);
            }

            // Left anchors follow the same rules: lcon or llcon must name a view stored earlier,
            // otherwise the side stays free.
            if(left == null) {

                if (dataObject.has("lcon") || dataObject.has("llcon")) {
                    try {
                        String lcon = null;
                        int lconSide = 2;// 2 = RIGHT if lcon, 1 = LEFT if llcon
                        if (dataObject.has("lcon")) {
                            lcon = dataObject.getString("lcon");
                            lconSide = 2;
                        } else if (dataObject.has("llcon")) {
                            lcon = dataObject.getString("llcon");
                            lconSide = 1;
                        }

                        View otherLeftElement = viewsGenerated.get(lcon);
                        if (background != null)
                            set.connect(background.getId(), ConstraintSet.LEFT, otherLeftElement.getId(), lconSide);
                        if (foreground != null)
                            set.connect(foreground.getId(), ConstraintSet.LEFT, otherLeftElement.getId(), lconSide);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else{
            if (background != null)
                set.connect(background.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
            if (foreground != null)
                set.connect(foreground.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
            }
        }

        // Bottom anchors via bcon or bbcon are read only when no bottom guide was passed, and they
        // must name a view stored earlier.
        if(bottom == null) {

            if (dataObject.has("bcon") || dataObject.has("bbcon")) {
                try {
                    String bcon = null;
                    int bconSide = 3;// 3 = TOP if bcon, 4 = BOTTOM if bbcon
                    if (dataObject.has("bcon")) {
                        bcon = dataObject.getString("bcon");
                        bconSide = 3;
                    } else if (dataObject.has("bbcon")) {
                        bcon = dataObject.getString("bbcon");
                        bconSide = 4;
                    }

                    View otherLeftElement = viewsGenerated.get(bcon);
                    if (background != null)
                        set.connect(background.getId(), ConstraintSet.BOTTOM, otherLeftElement.getId(), bconSide);
                    if (foreground != null)
                        set.connect(foreground.getId(), ConstraintSet.BOTTOM, otherLeftElement.getId(), bconSide);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
        if (background != null)
            set.connect(background.getId(), ConstraintSet.BOTTOM, bottom.getId(), ConstraintSet.BOTTOM);
        if (foreground != null)
            set.connect(foreground.getId(), ConstraintSet.BOTTOM, bottom.getId(), ConstraintSet.BOTTOM);
        }

        // Top anchors via tcon or ttcon are read only when no top guide exists; the named view
        // must already be stored.
        if(top == null) {

            if (dataObject.has("tcon") || dataObject.has("ttcon")) {
                try {
                    String tcon = null;
                    int tconSide = 4;// 4 = BOTTOM if tcon, 3 = TOP if ttcon
                    if (dataObject.has("tcon")) {
                        tcon = dataObject.getString("tcon");
                        tconSide = 4;
                    } else if (dataObject.has("ttcon")) {
                        tcon = dataObject.getString("ttcon");
                        tconSide = 3;
                    }

                    View otherLeftElement = viewsGenerated.get(tcon);
                    if (background != null)
                        set.connect(background.getId(), ConstraintSet.TOP, otherLeftElement.getId(), tconSide);
                    if (foreground != null)
                        set.connect(foreground.getId(), ConstraintSet.TOP, otherLeftElement.getId(), tconSide);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
        if (background != null)
            set.connect(background.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
        if (foreground != null)
            set.connect(foreground.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
    }

        // All connections from this call take effect together in this single apply.
        set.applyTo(layout);
    }

    /**
     * Creates an expanded search box of fixed width with the rounded search background, placed
     * through handleConstraints.
     */
    private static SearchView addSearchAll(int width, int height, Context context, Guideline left, Guideline top, ConstraintLayout layout,
                                           String url, String message,String backgroundColor,
                                           String textSize, JSONObject data, Hashtable<String, View> viewsGenerated) {

        SearchView searchBox = new SearchView(context);
        // The fixed id vodMoviesListSearch lets screens find the box by id; each search box
        // created here gets that same id.
        searchBox.setId(R.id.vodMoviesListSearch);
        searchBox.setMaxWidth(width);
        searchBox.setMinimumWidth(width);
        Drawable highlight = context.getResources().getDrawable(R.drawable.rounded_searchbox, null);
        searchBox.setBackground(highlight);
        // setIconified(false) shows the text field open, and clearFocus below drops any focus the
        // open box took, so the box does not hold focus when the menu first appears.
        searchBox.setIconified(false);
        layout.addView(searchBox);

        handleConstraints(searchBox, null, layout, left, top, null, null, data, viewsGenerated);

        searchBox.clearFocus();
        return searchBox;
    }

    /**
     * Creates a search button from an entry, sized and padded like addMainIconImage. Its url comes
     * from data, which buildMainMenu has already made absolute.
     */
    private static ImageView addSearchAllImage(int width, int height, Context context, Guideline left, Guideline top, ConstraintLayout layout,
                                           String url, String message,String backgroundColor,
                                           String textSize, JSONObject data, Hashtable<String, View> viewsGenerated) {

        String vibrate = null;
        if(data.has("htype")) {
            try {
                vibrate = data.getString("htype");
            } catch (Exception e){
                vibrate = null;
            }
        }
        String url1 = null;
        if(data.has("url")) {
            try {
                url1 = data.getString("url");
            } catch (Exception e){
                url1 = null;
            }
        }
        int lpad = 0;
        if(data.has("lpad")) {
            try {
                lpad = data.getInt("lpad");
            } catch (Exception e){
                lpad = 0;
            }
        }
        int tpad = 0;
        if(data.has("tpad")) {
            try {
                tpad = data.getInt("tpad");
            } catch (Exception e){
                tpad = 0;
            }
        }
        int rpad = 0;
        if(data.has("rpad")) {
            try {
                rpad = data.getInt("rpad");
            } catch (Exception e){
                rpad = 0;
            }
        }
        int bpad = 0;
        if(data.has("bpad")) {
            try {
                bpad = data.getInt("bpad");
            } catch (Exception e){
                bpad = 0;
            }
        }

        int vpad = tpad+bpad;
        int hpad = lpad + rpad;

        ImageView imageViewBackground = new ImageView(context);
        imageViewBackground.setId(View.generateViewId());
        imageViewBackground.setMaxHeight(height-(vpad+15)*2);
        imageViewBackground.setMaxWidth(width-(hpad+15)*2);
        imageViewBackground.setMinimumWidth(width-(hpad+15)*2);
        imageViewBackground.setMinimumHeight(height-(vpad+15)*2);
        imageViewBackground.setFocusable(false);
        imageViewBackground.setClickable(false);
        imageViewBackground.setPadding(lpad + 15,tpad + 15,rpad + 15,bpad + 15);

        ImageView imageViewForeground = new ImageView(context);
        imageViewForeground.setId(View.generateViewId());
        imageViewForeground.setMaxHeight(height-(vpad)*2);
        imageViewForeground.setMaxWidth(width-(hpad)*2);
        imageViewForeground.setMinimumWidth(width-(hpad)*2);
        imageViewForeground.setMinimumHeight(height-(vpad)*2);
        imageViewForeground.setFocusable(true);
        imageViewForeground.setClickable(true);
        imageViewForeground.setPadding(lpad , tpad , rpad  , bpad );

        // A missing url leaves url1 null, and endsWith then throws out of this method into the
        // builder's catch.
        if (url1.endsWith(".gif")) {
            Glide.with(context).load(url1).into(imageViewBackground);
        } else {
            Constants.picasso.load(url1).fit().into(imageViewBackground);
        }

        // htype drives the focus effect as for other icons: any value but "1" zooms the image,
        // otherwise the shared handler is used.
        if(vibrate != null && !vibrate.equals("1"))
            imageViewForeground.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(hasFocus) {
                                imageViewBackground.setScaleX(1.2f);
                                imageViewBackground.setScaleY(1.2f);
                            }
                            else {
                                imageViewBackground.setScaleX(1f);
                                imageViewBackground.setScaleY(1f);
                            }
                        }
                    }
            );
        else{
            imageViewForeground.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);
        }

        imageViewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the static user set through setUser, not a parameter, so setUser
                // must run before the button is clicked.
                CustomLayoutBuilder.searchAllDialog = new SearchAllDialog(context, CustomLayoutBuilder.user);
                CustomLayoutBuilder.searchAllDialog.show();
            }
        });

        layout.addView(imageViewForeground);
        layout.addView(imageViewBackground);

        handleConstraints(imageViewBackground, imageViewForeground, layout, left, top, null, null, data, viewsGenerated);

        return imageViewForeground;
    }

    /**
     * Stores the account that the search-all dialog receives; it is not read during layout
     * building.
     */
    public static void setUser(UserAccount user_) {
        user = user_;
    }

    /**
     * Returns left, top, right and bottom guides in that order, with null for any side the entry
     * omits or for any value that never became a guide.
     */
    private static Guideline[] grabGuides(Hashtable<String, Guideline> verGuides, Hashtable<String, Guideline> horGuides, JSONObject data) throws Exception {
        Guideline[] guides = new Guideline[4];

        if(data.has("lloc")) {
            guides[0] = verGuides.get(data.getString("lloc"));
        }
        if(data.has("tloc")) {
            guides[1] = horGuides.get(data.getString("tloc"));
        }
        if(data.has("rloc")) {
            guides[2] = verGuides.get(data.getString("rloc"));
        }
        if(data.has("bloc")) {
            guides[3] = horGuides.get(data.getString("bloc"));
        }

        return guides;
    }

    /**
     * Searches depth first through view and its children and returns the first EditText found, or
     * null when there is none or an exception occurs.
     */
    private static EditText getEditText(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    View returnedView = getEditText(context, child);
                    if (returnedView instanceof EditText)
                        return (EditText) returnedView;
                }
            } else {
                if (view instanceof EditText) {
                    Log.d("TAG", "found edit text");
                    return (EditText) view;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds a horizontal, snapping carousel of menu icons from the entry's "elements" inside a
     * container pinned to all four guides, and returns the list, or null after printing the trace
     * on any failure.
     */
    private static RecyclerView addScrollingMenu(JSONObject data, Context context, ConstraintLayout layout, Guideline left, Guideline top, Guideline bottom, Guideline right, UserAccount user){
        try {
            LinearLayoutCompat container = new LinearLayoutCompat(context);
            container.setId(View.generateViewId());
            container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            container.setFocusable(false);
            container.setClickable(false);
            container.setBackgroundColor(Color.TRANSPARENT);

            layout.addView(container);

            RecyclerView rv = new RecyclerView(context);

            rv.setId(View.generateViewId());
            rv.setFocusable(true);
            rv.setClickable(true);
            rv.setMinimumHeight(0);
            rv.setMinimumWidth(0);
            rv.setBackgroundColor(Color.TRANSPARENT);

            // The item size and item padding keys are required; getInt and getString throw when
            // any of them is missing.
            int width = data.getInt("iwidth");
            int height = data.getInt("iheight");
            int tpad = data.getInt("ipt");
            int rpad = data.getInt("ipr");
            int bpad = data.getInt("ipb");
            int lpad = data.getInt("ipl");
            String animation = data.getString("animation");

            // All settings of the outer entry are read before the loop, because the loop reuses
            // the data variable for each element.
            JSONArray contentList = data.getJSONArray("elements");

            LinkedList<MenuItem> transformedList = new LinkedList<>();
            for(int index = 0; index < contentList.length(); index++) {

                data = contentList.getJSONObject(index);
                String type = data.getString("type");

                MenuItem listItem = new MenuItem();

                // Element urls are used as given, without urlroot.
                listItem.setImageURI(data.getString("url"));

                // Link targets follow the same LAF_SHOW flags as the main menu icons. An element
                // whose flag is off is still added, but with no target.
                if (Constants.LAF_SHOW_TV && type.equals("tv")) {
                    listItem.setClassToLinkTo(CategoriesActivity.class);
                } else if (Constants.LAF_SHOW_VOD && type.equals("vod")) {
                    listItem.setClassToLinkTo(MovieCategoriesActivity.class);
                } else if (Constants.LAF_SHOW_SERIES && type.equals("series")) {
                    listItem.setClassToLinkTo(SeriesCategoriesActivity.class);
                } else if (Constants.LAF_SHOW_SPORTS && type.equals("sports")) {
                    listItem.setClassToLinkTo(SportsViewActivity.class);
                } else if (type.equals("favs")) {
                    listItem.setClassToLinkTo(p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
                } else if (Constants.LAF_SHOW_CATCH_UP && type.equals("catchup")) {
                    listItem.setClassToLinkTo(CatchupTvCategoriesActivity.class);
                } else if (type.equals("reload")) {
                    // reload entries get no link target
                } else if (Constants.LAF_SHOW_CONFIG && type.equals("settings")) {
                    listItem.setClassToLinkTo(MainActivity.class);
                } else if (type.equals("logout")) {
                    // logout is marked by its title rather than by a target class.
                    listItem.setTitle("logout");
                } else if (Constants.LAF_SHOW_MULTISCREEN && Integer.parseInt(user.getMax_connections()) > 1 && type.equals("multi")) {
                    listItem.setClassToLinkTo(MultiScreenActivity.class);
                }

                transformedList.addLast(listItem);

            }
                // The adapter gets the user, context, list and image geometry it needs to build
                // and size each item.
                MenuAdapter adapter = new MenuAdapter(transformedList);
                adapter.setUser(user);
                adapter.setContext(context);
                adapter.setRecyclerView(rv);
                adapter.setImageHeight(height);
                adapter.setImageWidth(width);
                adapter.setImagePaddingBottom(bpad);
                adapter.setImagePaddingLeft(lpad);
                adapter.setImagePaddingRight(rpad);
                adapter.setImagePaddingTop(tpad);
            rv.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);

            rv.setLayoutManager(layoutManager);

            rv.setHasFixedSize(true);
            rv.setLayoutParams(params);

            container.addView(rv);

            // 150 pixels of side padding with clipping lets the first and last items scroll toward
            // the middle while nothing is drawn in the padding.
            int padding = 150;
            rv.setPadding(padding, 0, padding, 0);
            rv.setClipToPadding(true);

            // After layout the list scrolls back by half its spare width to centre the first item,
            // for example -450 for a 1200-pixel list and a 300-pixel item, then attaches the snap
            // helper.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    if(rv.getChildAt(0) == null)
                        return;

                    Log.d("SCROLL", String.format("[%1$s] [%2$s] [%3$s]", rv.getWidth(), rv.getChildAt(0).getWidth(), (rv.getWidth() - rv.getChildAt(0).getWidth())));

                    int offset = (rv.getWidth() - rv.getChildAt(0).getWidth()) / 2;
                    rv.scrollBy(-offset, 0);
                        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                        linearSnapHelper.attachToRecyclerView(rv);
                }
            });

            ConstraintSet set = new ConstraintSet();
            set.clone(layout);

            // The container is stretched between all four guides, so left, top, right and bottom
            // must all exist, or the resulting exception makes this method return null.
            set.connect(container.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
            set.connect(container.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);

            set.connect(container.getId(), ConstraintSet.RIGHT, right.getId(), ConstraintSet.RIGHT);
            set.connect(container.getId(), ConstraintSet.BOTTOM, bottom.getId(), ConstraintSet.BOTTOM);

            set.applyTo(layout);

            return rv;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
