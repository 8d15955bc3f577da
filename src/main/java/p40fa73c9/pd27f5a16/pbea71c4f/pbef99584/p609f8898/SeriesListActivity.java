/*
 * Besides loading, the activity wires a search box and a sort button, and both act on the adapter
 * field. That field stays null until the first result arrives, so both handlers test for null.
 * When the domain's custom layout applies, built and customGrid are filled in onCreate, and the
 * search and sort views are fetched through CustomLayoutBuilder.builtView with the standard view
 * passed alongside. processFinish replaces the adapter each time it runs and leaves toggleOrder as
 * it was.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Hashtable;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CustomLayoutBuilder;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesGridAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

/**
 * Grid of series for one source chosen from the launching intent: favourites, a genre or a
 * category. The grid is built in processFinish, because this activity passes itself as the
 * AsyncResponse listener when it starts the request in onCreate.
 */
public class SeriesListActivity extends AppCompatActivity implements AsyncResponse {

    UserAccount user;
    String category_id;
    String genre = null;
    SeriesGridAdapter adapter;
    /**
     * Current sort direction; each sort click flips it and passes it to adapter.order.
     */
    Boolean toggleOrder = false;
    /**
     * True when the intent carries a favourites extra at all; the extra's value is never read.
     */
    boolean favourites = false;
    /** The views the domain's own layout built, and the adapter its grid settings were read from; null on the standard screen. */
    Hashtable built;
    /**
     * Read only for its grid span count when processFinish builds the real adapter.
     */
    SeriesGridAdapter customGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_headers);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        View view = findViewById(R.id.vw_seriesList);
        view.requestFocus();

        Intent intent = getIntent();
        category_id = intent.getStringExtra("category_id");
        user = intent.getParcelableExtra("user");
        genre = intent.getStringExtra("GENRE");
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
        if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasSeriesContentList) {
            // The domain's own layout ("seriescontentlist") in place of the standard column; its
            // grid settings are read from a first adapter.
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            // Built over an empty list so the builder can set up its grid; processFinish later
            // reuses that grid's span count.
            customGrid = new SeriesGridAdapter(new LinkedList());
            built = CustomLayoutBuilder.buildSeriesContentListLayout((ConstraintLayout) findViewById(R.id.rootactivity), this, this, user,
                    (RecyclerView) findViewById(R.id.vw_seriesList), customGrid);
        }

        if(intent.hasExtra("favourites"))
            favourites = true;

        // On the standard screen built is null, and the standard searchBar is passed alongside.
        final SearchView searchView = (SearchView) CustomLayoutBuilder.builtView(built, "search", findViewById(R.id.searchBar));
        final android.widget.SearchView.OnQueryTextListener listener = new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Returns false and does nothing, so typing does not filter; only a submitted
                // query does.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Before the first load the adapter is null, and a submitted search is dropped.
                if (adapter != null)
                    adapter.filter(s);

                return false;
            }
        };

        searchView.setOnQueryTextListener(listener);
        // When this returns null, the box keeps only the query listener and gets none of the key
        // or focus handlers below.
        final EditText ed = UiUtils.getEditText(this, searchView);

        if (ed != null) {
            ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The keyboard action goes through the same submit path as the search box,
                    // then hides the keyboard and puts focus back on the field.
                    listener.onQueryTextSubmit(searchView.getQuery().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    ed.requestFocus();

                    return false;
                }
            });

            ed.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The centre key forces the keyboard open and is consumed; every other key
                    // passes through.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(ed, InputMethodManager.SHOW_FORCED);
                        return true;
                    }
                    return false;
                }
            });

            ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(b) {
                        // With icons or a custom layout, the highlighted box gets a 2 px stroke in
                        // LAF_ICON_HIGHLIGHT_COLOR. Losing focus restores the plain rounded box.
                        if ((Constants.LAF_USE_ICONS) || (Constants.CURRENT_DOMAIN.isUseCustomLayout())) {
                            GradientDrawable originalDrawable = (GradientDrawable) view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            originalDrawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            searchView.setBackground(originalDrawable);
                        } else {
                            searchView.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                        }
                    }
                    else
                        searchView.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                }
            });
        }

        final ImageView orderMovies = (ImageView) CustomLayoutBuilder.builtView(built, "sortorder", findViewById(R.id.sortOrder));
        orderMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until the list has loaded.
                if (adapter == null)
                    return;
                // Starting from false, the first click sends order(true) and shows the atoz icon;
                // the next sends false and shows ztoa.
                toggleOrder = !toggleOrder;
                adapter.order(toggleOrder);
                if (toggleOrder)
                    orderMovies.setImageResource(R.drawable.atoz);
                else
                    orderMovies.setImageResource(R.drawable.ztoa);
            }
        });

        orderMovies.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) {
                    if ((Constants.LAF_USE_ICONS) || (Constants.CURRENT_DOMAIN.isUseCustomLayout())) {
                        GradientDrawable originalDrawable = (GradientDrawable) view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                        originalDrawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        view.setBackground(originalDrawable);
                    } else {
                        view.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                    }

                }
                else
                    view.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox, null));
            }
        });

        try {
            ContentLoader call = null;

            // Favourites take precedence over a genre, and a genre over the category. An intent
            // with both favourites and GENRE loads favourites, and category_id is used only when
            // neither is present.
            if (favourites)
                call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesListActivity.this, ServiceRequests.RequestType.FAVOURITES_SERIES, 2);
            else if (genre != null) {
                call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesListActivity.this, ServiceRequests.RequestType.SERIES_GENRES, -1);
                call.setGenre(genre);
            } else
                call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesListActivity.this, ServiceRequests.RequestType.SERIES, category_id);

            call.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        view.requestFocus();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
        View view = findViewById(R.id.vw_seriesList);

        // Requests focus only when neither the list nor any view inside it holds focus, so a
        // focused item is left alone.
        if(!view.hasFocus())
            view.requestFocus();
        // As on the category screen, the user box shows the VPN state again on each resume.
        if (Constants.LAF_PREMIUM) {
            LinearLayoutCompat userlayout = (LinearLayoutCompat) findViewById(R.id.mainmenu_userinfolayout);
            if (ConfigVpnActivity.isConnected())
                userlayout.setBackgroundResource(R.drawable.messageinfoboxgreen);
            else
                userlayout.setBackgroundResource(R.drawable.messageinfobox);
        }
    }

    @Override
    public void processFinish(String resultstring, String operation) {

    }

    @Override
    public void processFinish(LinkedList result) {
        final RecyclerView rv = (RecyclerView) findViewById(R.id.vw_seriesList);
        // Each result replaces the adapter that search and sort act on, while toggleOrder keeps
        // its value.
        adapter = new SeriesGridAdapter(result);
        adapter.setFavourites(favourites);
        adapter.setUser(user);
        adapter.setParentRecyclerview(rv);

        ImageView sortImage = (ImageView) CustomLayoutBuilder.builtView(built, "sortorder", findViewById(R.id.sortOrder));
        // The adapter gets the same sort icon that the click handler updates.
        adapter.setsortImage(sortImage);
        rv.setAdapter(adapter);
        // Four columns on the standard screen; with the custom layout, the span count already set
        // on customGrid's manager.
        GridLayoutManager grdLayoutManager = new GridLayoutManager(this, customGrid != null ? customGrid.getGridLayoutManager().getSpanCount() : 4);
        rv.setLayoutManager(grdLayoutManager);
        adapter.setGridLayoutManager(grdLayoutManager);
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any keyboard left open by a search before focus returns to the list.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        View vw = findViewById(R.id.vw_seriesList);
        vw.requestFocus();
    }
}
