/*
 * Inflates every listed layout on the app theme and checks that each named id is present with the
 * widget type expected of it, then checks the direct parent type and the parent-hop depth of some
 * of those views. The single test calls check once per layout with flat (id, type) pairs, and
 * check returns the inflated root so that parent and depth can look inside it later. No helper
 * throws on a mismatch; each adds a line to the shared failures list, so one run reports every
 * problem. The test must set context and inflater before any helper runs, because check and entry
 * both read them.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.PosterImageSwitcher;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.EpgView;

/**
 * Every layout inflates on the app theme, and every id its classes look up is there with the type
 * they cast it to. Also the nesting the code relies on: getParent() casts and the parent hops that
 * MultiScreenActivity climbs from a clicked view to its FrameLayout container.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Holds one message per mismatch, so the test carries on past the first one; the single
     * assertTrue at the end fails with all of them, joined one per line.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Assigned at the start of the test method and read by check and entry, so nothing may call a
     * helper before that assignment.
     */
    private Context context;
    private LayoutInflater inflater;

    @Test
    public void layoutsHoldTheViewsTheirClassesUse() {
        // Wrapping the application in AppTheme gives the theme attributes that material and
        // appcompat widgets read while inflating; without it those layouts can throw, and check
        // would report them as not inflating.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
        // Short aliases for types that repeat across many checks; a pair with V (View) accepts any
        // view, so it only proves the id exists.
        Class<?> CL = ConstraintLayout.class, RV = RecyclerView.class, TV = TextView.class, IV = ImageView.class,
                LLC = LinearLayoutCompat.class, TIL = TextInputLayout.class, SW = Switch.class, V = View.class;

        // list screens
        check(R.layout.activity_catchup_tvcategories, R.id.rootactivity, CL, R.id.catchup_tvCategories, RV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_catchup_tvchannel_list, R.id.rootactivity, CL, R.id.catchup_tvChannelsRecyclerView, RV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_catchup_tvepglist, R.id.rootactivity, V, R.id.catchupTVChannelsEPGRecyclerView, RV);
        check(R.layout.activity_filter_vodcategories, R.id.rootactivity, V, R.id.vodCategoriesFilter, RV);
        check(R.layout.activity_tvcategories, R.id.rootactivity, CL, R.id.tvCategories, RV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_tvcategories_filter, R.id.rootactivity, V, R.id.tvCategoriesFilter, RV);
        check(R.layout.activity_tvcategories_set_order, R.id.rootactivity, V, R.id.tvCategoriesOrderFilter, RV);
        check(R.layout.activity_movie_categories, R.id.rootactivity, CL, R.id.vodCategories, RV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_series_categories, R.id.rootactivity, CL, R.id.seriescategories, RV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_series_detail, R.id.rootactivity, V, R.id.seriesDetailList, RV);
        check(R.layout.activity_movie_list, R.id.rootactivity, V, R.id.vodMoviesList, RV, R.id.vodMoviesListSearch, SearchView.class,
                R.id.sortOrder, IV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_search_all, R.id.rootactivity, V, R.id.vodMoviesList, RV, R.id.vodMoviesListSearch, SearchView.class,
                R.id.sortOrder, IV, R.id.mainmenu_userinfolayout, LLC);
        check(R.layout.activity_series_headers, R.id.rootactivity, V, R.id.vw_seriesList, RV, R.id.searchBar, SearchView.class,
                R.id.sortOrder, IV, R.id.mainmenu_userinfolayout, LLC);

        // menus
        Object[] backgrounds = {R.id.fullscreenbackground, IV, R.id.fullscreenbackground2, IV, R.id.fullscreenbackground3, IV};
        // join copies backgrounds into a new array, so the same three background pairs can be
        // reused unchanged by the later menu layouts.
        check(R.layout.activity_main_2, join(backgrounds, R.id.rootactivity, CL, R.id.media_item_name, V,
                R.id.menu_recyclerview, RV, R.id.mainmenu_userinfolayout, LLC));
        // view1 holds the pairs that activity_main_new and its wide form share; only the non-wide
        // form adds advert and advert2 on top.
        Object[] view1 = join(backgrounds, R.id.rootactivity, CL, R.id.logo, IV, R.id.textClock, TextClock.class,
                R.id.menu_recyclerview, RV, R.id.vpn, IV, R.id.mainmenu_userinfolayout, LLC, R.id.vodMoviesListSearch, SearchView.class);
        check(R.layout.activity_main_new, join(view1, R.id.advert, IV, R.id.advert2, IV));
        check(R.layout.activity_main_new_wide, view1);
        Object[] view2 = join(backgrounds, R.id.rootactivity, CL, R.id.vpn, IV, R.id.mainmenu_userinfolayout, LLC,
                R.id.vodMoviesListSearch, SearchView.class);
        // Both forms of activity_main_new_2 get view2, and only the non-wide one also gets the two
        // advert ImageViews.
        for (int layout : new int[]{R.layout.activity_main_new_2, R.layout.activity_main_new_2_wide}) {
            View root = check(layout, layout == R.layout.activity_main_new_2 ? join(view2, R.id.advert, IV, R.id.advert2, IV) : view2);
            // The root != null test skips layouts that failed to inflate, which check has already
            // reported; i runs from 1 to 10, so 20 names are checked per layout.
            for (int i = 1; i < 11 && root != null; i++) {
                for (String name : new String[]{"menuimg" + i, "menuimg" + i + "bg"}) {
                    // The ids are looked up by name at run time, and failures name them by that
                    // string, because entry() cannot name an id that has no resource.
                    int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
                    if (!(root.findViewById(id) instanceof ImageView)) failures.add(entry(layout) + ": no ImageView " + name);
                }
            }
        }
        check(R.layout.activity_main_new_3, join(backgrounds, R.id.rootactivity, CL));
        check(R.layout.item_flow_view, R.id.name, TV);
        check(R.layout.item_flow_view_no_reflection, R.id.name, TV);
        check(R.layout.item_flow_view_no_reflection_images, R.id.name, IV, R.id.flowlayout, LinearLayout.class);
        check(R.layout.mediaitem_flow_view, R.id.media_item_name, TV);
        check(R.layout.message_popup, R.id.message_scroll, ScrollView.class, R.id.message_text, TV);

        // logon and start
        check(R.layout.activity_main, R.id.rootactivity, CL, R.id.username_layout, TIL, R.id.username, TextInputEditText.class,
                R.id.password_layout, TIL, R.id.password, TextInputEditText.class, R.id.logonserver, Spinner.class,
                R.id.spinner_layout, TIL, R.id.logonbutton, Button.class, R.id.logonvpnbutton, Button.class,
                R.id.imgSw, PosterImageSwitcher.class);
        // V here only asks that backgroundlayout exists, whatever its type.
        check(R.layout.activity_splash, R.id.backgroundlayout, V);
        check(R.layout.activity_splash_movie, R.id.playerView, PlayerView.class);
        check(R.layout.toast, R.id.toast_layout_root, ViewGroup.class, R.id.text, TV, R.id.logon_logo, IV);

        // settings
        check(R.layout.activity_configuration_tv, R.id.rootlayout, CL, R.id.textClock, TextClock.class,
                R.id.config_ordertvcategories_button, Button.class, R.id.btn_load_epg, Button.class,
                R.id.btn_config_filter_tv_categories, Button.class, R.id.configuration_show_us_top, SW,
                R.id.configuration_show_uk_top, SW, R.id.config_ordertvcategories_switch, SW, R.id.configuration_show_epg_12hr, SW,
                R.id.config_ordercatchupepg_switch, SW, R.id.config_tv_preview, SW, R.id.config_tv_exo, SW,
                R.id.config_tv_preview_use_vlc, SW, R.id.configuration_new_epg, SW, R.id.configuration_epg_text_size, EditText.class,
                R.id.epg_adjustment_spinner, Spinner.class, R.id.spinner_layout, TIL);
        check(R.layout.activity_configuration_vod, R.id.rootlayout, CL, R.id.textClock, TextClock.class,
                R.id.config_reloadgenres_button, Button.class, R.id.btn_config_filter_vod_categories, Button.class,
                R.id.config_dp_vlc, RadioButton.class, R.id.config_dp_exo, RadioButton.class, R.id.mxDefaultPlayer, RadioButton.class,
                R.id.config_series_genre, SW, R.id.config_genre, SW, R.id.configuration_recent, EditText.class);
        check(R.layout.activity_configuration_vpn, R.id.textClock, TextClock.class, R.id.config_vpn_connectatlogin, SW,
                R.id.btn_config_connect_btn, Button.class, R.id.btn_config_disconnect_btn, Button.class,
                R.id.btn_storeUsernamePass, Button.class, R.id.config_vpn_status_label, TV, R.id.config_vpn_image, IV,
                R.id.config_vpn_usernamespecified, EditText.class, R.id.config_vpn_passwordspecified, EditText.class,
                R.id.epg_adjustment_spinner, Spinner.class, R.id.spinner_layout, TIL);
        check(R.layout.parental_lock_pass, R.id.config_parent_pass3, EditText.class);

        // TV, EPG and catch-up
        check(R.layout.activity_epg_preview, R.id.rootactivity, CL, R.id.epgTest, LinearLayout.class, R.id.epg_view, EpgView.class,
                R.id.epgDetailTitle, TV, R.id.epgDetailTime, TV, R.id.epgDetailDescription, TV, R.id.epg_filter, SW,
                R.id.search, SearchView.class, R.id.ms_fragment_container1, FrameLayout.class);
        check(R.layout.activity_epg_without_preview, R.id.epg_view, EpgView.class, R.id.epg_filter, SW, R.id.search, SearchView.class);
        check(R.layout.epg_window, R.id.epg_popup_title, TV, R.id.epg_popup_time, TV, R.id.epg_popup_description, TV);
        Object[] channels = {R.id.rootactivity, V, R.id.epg_filter, SW, R.id.search, SearchView.class, R.id.sortOrder, IV,
                R.id.tvChannelsRecyclerViewwp, RV, R.id.tvChannelsEPGRecyclerViewwp, RV};
        check(R.layout.activity_tvchannel_list_preview, join(channels, R.id.ms_fragment_container1, FrameLayout.class));
        check(R.layout.activity_tvchannel_list_withscreen, join(channels, R.id.epgTitle, TV, R.id.mainmenu_userdetails, TV));
        // channelRow is kept so that the later depth checks can reuse this inflated row.
        View channelRow = check(R.layout.tv_channels_flow_view, R.id.star, IV, R.id.tv_channel_list, TV, R.id.tv_channel_list_img, IV);
        check(R.layout.epg_line, R.id.epg_line_actual_start_time, TV, R.id.epg_line_actual_end_time, TV,
                R.id.epg_line_title, TV, R.id.epg_line_description, TV);
        check(R.layout.epg_line_header, R.id.tv_epg_header_line_textbox, TV);
        check(R.layout.catchup_epg_line, R.id.catchup_epg_line_actual_start_time, TV, R.id.catchup_epg_line_actual_end_time, TV,
                R.id.catchup_epg_line_title, TV, R.id.catchup_epg_line_description, TV);
        check(R.layout.catchup_epg_line_header, R.id.catchup_tv_epg_header_line_textbox, TV);
        check(R.layout.catchuptvchannel, R.id.catchuptvChannelIcon, IV, R.id.catchuptvChannelName, TV);
        // categoryMin is kept for the later parent and depth checks on tv_categories_name.
        View categoryMin = check(R.layout.categories_flow_view_min, R.id.tv_categories_name, TV);
        check(R.layout.categories_flow_view, R.id.tv_categories_name, TV);
        check(R.layout.categories_flow_view_no_reflection, R.id.tv_categories_name, TV);

        // movies and series
        check(R.layout.activity_movie_detail, R.id.rootactivity, V, R.id.greentick, IV, R.id.imageView, IV,
                R.id.rating, RatingBar.class, R.id.trailerLayout, CL, R.id.trailerTextView, TV, R.id.txtVODInfoActors, TV,
                R.id.txtVODInfoDirector, TV, R.id.txtVODInfoDuration, TV, R.id.txtVODInfoName, TV, R.id.txtVODInfoPlot, TV,
                R.id.txtVODInfoReleaseDate, TV);
        check(R.layout.activity_series_overview, R.id.rootactivity, V, R.id.seriesHeaderList, RV, R.id.so_seriesHeaderimageView, IV,
                R.id.so_txtGeneralInfoGenre, TV, R.id.so_txtGeneralInfoName, TV, R.id.so_txtGeneralInfoPlots, TV,
                R.id.trailerLayout, CL, R.id.trailerTextView, TV);
        check(R.layout.vodmovies, R.id.detailTitle, TV, R.id.greentick, IV, R.id.moviesImageView, IV, R.id.star, IV);
        // simpleMovie is kept for the parent check on its image and the depth check on
        // simplemovies_frame.
        View simpleMovie = check(R.layout.vodmoviessimple, R.id.simpledetailTitle, TV, R.id.simplemoviesImageView, IV);
        check(R.layout.seriesheaderlayout, R.id.detailTitle, TV, R.id.seriesHeaderImageView, IV, R.id.star, IV);
        check(R.layout.seriesheaderdetaillayout, R.id.greentick, IV, R.id.name, TV, R.id.seriesHeaderDetailImageView, IV);
        check(R.layout.searchall_dialog, R.id.searchalldialog, SearchView.class);

        // multi screen
        check(R.layout.activity_multi_screen, R.id.rootactivity, V, R.id.ms_fragment_container1, FrameLayout.class,
                R.id.ms_fragment_container2, FrameLayout.class, R.id.ms_fragment_container3, FrameLayout.class,
                R.id.ms_fragment_container4, FrameLayout.class, R.id.multi_switch1, SW);
        // topMenu and the four list fragments below are kept for the hop-depth checks; an entry is
        // null when its layout failed to inflate.
        View topMenu = check(R.layout.fragment_multi_screen_top_menu, R.id.m_mm_live_tv_tv, TV, R.id.m_mm_vod_tv, TV);
        View[] lists = {
                check(R.layout.fragment_multi_screen_tvcategories_menu, R.id.multiscreen_tvcategories_menu_recyclerview, RV),
                check(R.layout.fragment_multi_screen_tvchannels, R.id.multi_tvChannelsRecyclerView, RV),
                check(R.layout.fragment_multi_screen_vodcategories_menu, R.id.multiview_vodCategories, RV),
                check(R.layout.fragment_multi_screen_vodlist, R.id.multi_vodMoviesList, RV)};

        // players and dialogs
        check(R.layout.activity_main2, R.id.surface, SurfaceView.class);
        check(R.layout.activity_tvplay_exo, R.id.tvplayrootlayout, CL, R.id.exoplayer_view, TextureView.class,
                R.id.tvPlayEPG, V, R.id.epgTitle, TV, R.id.tvLiveEPG, TV);
        check(R.layout.fragment_tvplay, R.id.fragment_tv_vlc_surface_view, SurfaceView.class);
        check(R.layout.fragment_tvplayexo, R.id.fragment_exoplayer_view, TextureView.class);
        check(R.layout.activity_you_tube_player, R.id.youtube_player_view, YouTubePlayerView.class);
        check(R.layout.activity_sports_view, R.id.sportview, WebView.class);
        check(R.layout.player_dialog_layout, R.id.button, ImageButton.class, R.id.vlcWithHW, ImageButton.class,
                R.id.buttonexo, ImageButton.class, R.id.buttonmx, ImageButton.class, R.id.clearplayed, ImageButton.class,
                R.id.vdb1_1, CL, R.id.vdb4, CL);
        check(R.layout.player_settings, R.id.aspect_ratio, Spinner.class, R.id.audio_delay, Spinner.class,
                R.id.audio_track, Spinner.class, R.id.subtitles, Spinner.class, R.id.aspect_ratio_layout, TIL,
                R.id.audioDelay_layout, TIL, R.id.audio_track_layout, TIL, R.id.subtitles_layout, TIL,
                R.id.btn_apply, Button.class, R.id.btn_cancel, Button.class);
        check(R.layout.dialog_audiodelay, R.id.dialog_audio_delay, EditText.class);
        check(R.layout.dialog_volume, R.id.dialog_volume_constraint, V, R.id.dialog_volume_text, AppCompatEditText.class);
        // ArrayAdapter drop-down rows: the whole row is the TextView
        for (int layout : new int[]{R.layout.simple_spinner, R.layout.simple_spinner_item}) {
            // check with no pairs only inflates; instanceof is false for null, so a layout that
            // fails to inflate is reported twice, once by check and once here.
            if (!(check(layout) instanceof TextView)) failures.add(entry(layout) + ": root is not a TextView");
        }

        // nesting the code relies on
        parent(simpleMovie, R.id.simplemoviesImageView, CL);
        parent(categoryMin, R.id.tv_categories_name, LinearLayout.class);
        for (int layout : new int[]{R.layout.mediaitem_flow_view, R.layout.item_flow_view, R.layout.item_flow_view_no_reflection,
                R.layout.item_flow_view_no_reflection_images}) {
            // check(layout) inflates a fresh copy with no pairs; mediaitem_flow_view names its
            // text media_item_name while the other three use name.
            parent(check(layout), layout == R.layout.mediaitem_flow_view ? R.id.media_item_name : R.id.name, LinearLayout.class);
        }
        // clicked view -> item root -> RecyclerView -> fragment root -> container: 4 hops
        depth(categoryMin, R.id.tv_categories_name, 1);
        // A depth of 1 means the view is a direct child of the item root, so the item root is the
        // first hop and the RecyclerView, fragment root and container make the four.
        depth(channelRow, R.id.tv_channel_list, 1);
        depth(channelRow, R.id.tv_channel_list_img, 1);
        depth(simpleMovie, R.id.simplemovies_frame, 1);
        // The first child of each list fragment's root stands for its RecyclerView and must sit
        // one level below that root; null entries are skipped.
        for (View list : lists) if (list != null) depth(list, ((ViewGroup) list).getChildAt(0).getId(), 1);
        // top menu text -> row -> fragment root -> container: 3 hops
        depth(topMenu, R.id.m_mm_live_tv_tv, 2);
        depth(topMenu, R.id.m_mm_vod_tv, 2);

        // The message is every failure joined with newlines, so a failing run lists all of them at
        // once.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** Inflates the layout, then checks each (id, type) pair: the view is there and is that type. */
    private View check(int layout, Object... idsAndTypes) {
        View root;
        try {
            // Passing a FrameLayout parent with attachToRoot false lets the root's layout_
            // attributes resolve without adding it anywhere; any RuntimeException is caught so the
            // remaining layouts still run.
            root = inflater.inflate(layout, new FrameLayout(context), false);
        } catch (RuntimeException e) {
            failures.add(entry(layout) + ": does not inflate: " + e);
            // A null root tells callers inflation failed; parent and depth both accept a null root
            // and do nothing.
            return null;
        }
        // idsAndTypes must alternate an Integer id and a Class; an odd count would read past the
        // end of the array at i + 1.
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            int id = (Integer) idsAndTypes[i];
            Class<?> type = (Class<?>) idsAndTypes[i + 1];
            // findViewById searches the root itself and all its descendants, so a match may sit at
            // any depth.
            View view = root.findViewById(id);
            if (view == null) {
                failures.add(entry(layout) + ": no " + entry(id));
            } else if (!type.isInstance(view)) {
                // isInstance accepts subclasses, so for example a Button passes a TV check and a
                // TextInputEditText passes an EditText check.
                failures.add(entry(layout) + ": " + entry(id) + " is a " + view.getClass().getSimpleName() + ", not a " + type.getSimpleName());
            }
        }
        return root;
    }

    private void parent(View root, int id, Class<?> type) {
        // A null root or a missing id is skipped silently here; check has already reported a
        // missing layout, and the id itself was checked earlier.
        View view = root == null ? null : root.findViewById(id);
        // getParent returns a ViewParent, and isInstance on a null parent is false, so a detached
        // view is reported as having the wrong parent.
        if (view != null && !type.isInstance(view.getParent())) {
            failures.add(entry(id) + ": parent is not a " + type.getSimpleName());
        }
    }

    private void depth(View root, int id, int expected) {
        // Missing views are skipped, so depth only judges where a view sits, not whether it
        // exists.
        View view = root == null ? null : root.findViewById(id);
        if (view == null) return;
        int depth = 0;
        // Counts parent hops from the view up to root; a direct child of root gives 1 and root
        // itself gives 0. findViewById only returns views inside root, so the loop reaches root.
        for (View v = view; v != root; v = (View) v.getParent()) depth++;
        if (depth != expected) failures.add(entry(id) + ": " + depth + " levels below its layout root, not " + expected);
    }

    private String entry(int resId) {
        // Used for both layout and id resources, so messages read like activity_main: no username;
        // an id with no resource makes getResourceEntryName throw.
        return context.getResources().getResourceEntryName(resId);
    }

    private static Object[] join(Object[] first, Object... more) {
        // Builds a new array with first's elements followed by more's, leaving both inputs
        // unchanged; for example 6 entries plus 4 gives 10.
        Object[] all = new Object[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
