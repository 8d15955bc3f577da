/*
 * Shows a grid of movies drawn from favourites, one genre or one category, chosen from the extras
 * of the launching intent. onCreate reads those extras, can swap in the domain's custom layout
 * through CustomLayoutBuilder, and wires the search box and the sort button. Every resume starts a
 * new load, and every result replaces the adapter. The adapter stays null until the first result,
 * so search and sort check for it. A submitted query is kept in actionedQuery and applied again to
 * each new adapter.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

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
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.MovieAdapter;

/**
 * Movie grid screen. Data is loaded by ContentLoader in onPostResume and arrives in
 * processFinish(LinkedList), which builds the adapter.
 */
public class MovieListActivity extends AppCompatActivity implements AsyncResponse {
    Context context = null;
    /**
     * Used only when neither favourites nor genre is set. It holds "-2", "lastmonth" or a number
     * that Integer.parseInt must accept.
     */
    String category_id;
    MovieAdapter adapter;
    UserAccount user;
    String genre = null;
    /**
     * Starts at 0 and cycles through 1 to 5 on each sort press.
     */
    int toggleOrder = 0;
    /**
     * Becomes true whenever the intent has a "favourites" extra, whatever its value.
     */
    boolean favourites = false;
    /** The views the domain's own layout built, and the adapter its grid settings were read from; null on the standard screen. */
    Hashtable built;
    MovieAdapter customGrid;
    /**
     * The last submitted search text; processFinish applies it again after every load.
     */
    String actionedQuery = null;
    /**
     * A non-zero value makes processFinish scroll the new adapter back to this position.
     */
    public int position = 0;

    /**
     * Searches depth first, in child order, and returns the first EditText found. It returns null
     * when there is none or when the walk throws; the instanceof test below also works as a null
     * check on the recursive result.
     */
    private EditText getEditText(Context context, final View view) {
        try {
            if(view instanceof EditText)
            {
                Log.d("TAG", "found edit text");
                return (EditText) view;
            }
            if(view instanceof ViewGroup)
            {
                final ViewGroup list = (ViewGroup) view;
                for (int index = 0; index < list.getChildCount(); index++)
                {
                    final EditText ret = getEditText(context, list.getChildAt(index));
                    if(ret instanceof EditText)
                    {
                        return ret;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;//not found
    }

    private void getEditText(Context context, final View view, float p1, short p2, char p3, String p4) {
        final float b17 = 42;
        final float c7 = (210 * b17) + 210;
    }

    private void getEditText(Context context, final View view, short p1, float p2, char p3, String p4) {
        final float b17 = 42;
        final float c7 = (210 * b17) + 210;
    }

    private void getEditText(Context context, final View view, short p1, char p2, float p3, String p4) {
        final float b17 = 42;
        final float c7 = (210 * b17) + 210;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);

        // initialise recyclerview
        findViewById(R.id.vodMoviesList).requestFocus();
        setRequestedOrientation(0);

        // set context
        context = this;

        // get category_id and user values from incoming intent
        Intent i = getIntent();
        category_id = i.getStringExtra("category_id");

        // get incoming user
        user = i.getParcelableExtra("user");

        genre = i.getStringExtra("GENRE");

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
        // The custom layout is used only when the domain asks for it and the builder has a
        // "vodcontent" list; the standard column is then hidden.
        if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasVodContentList) {
            // The domain's own layout ("vodcontent") in place of the standard column; its grid
            // settings are read from a first adapter.
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            customGrid = new MovieAdapter(new LinkedList());
            built = CustomLayoutBuilder.buildVODContentListLayout((ConstraintLayout) findViewById(R.id.rootactivity), this, this, user,
                    (RecyclerView) findViewById(R.id.vodMoviesList), customGrid);
        }

        if (i.hasExtra("favourites")) {
            favourites = true;
        }


        // get the search control
        final SearchView search = (SearchView) CustomLayoutBuilder.builtView(built, "search", findViewById(R.id.vodMoviesListSearch));
        // find the text field inside the search control
        final EditText searchEditText = getEditText(this, search);
        // Submitting a query before the first load only stores it; processFinish applies it once
        // the adapter exists. Returning false leaves the SearchView's default submit handling in
        // place.
        final SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // filter recycler view when query submitted
                if (adapter != null) {
                    adapter.filter(arg0);
                }
                actionedQuery=arg0;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {
                // Typing does not filter; only a submit changes the list.
                return false;
            }
        };
        search.setOnQueryTextListener(listener);
        if (searchEditText != null) {
            // The keyboard's action key submits the current query through the same listener, so it
            // filters just like a normal SearchView submit.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int p2, KeyEvent p3) {

                    String text = search.getQuery().toString();
                    listener.onQueryTextSubmit(text);

                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    searchEditText.requestFocus();
                    return false;
                }
            });
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent event) {
                    // D-pad centre is consumed on both key-down and key-up: it forces the keyboard
                    // open and empties the text. Because text changes are ignored, the list keeps
                    // its last filter.
                    if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
                        searchEditText.setText("");
                        return true;
                    }
                    return false;
                }
            });
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {

                        // With icons or a custom layout, the highlight gets a 2 px stroke in the
                        // theme's highlight colour; otherwise the drawable is used as it is.
                        if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                            GradientDrawable border = (GradientDrawable) view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            border.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            search.setBackground(border);
                        } else {
                            search.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                        }
                    } else {
                        search.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                    }
                }
            });
        }


        final ImageView orderMovies = (ImageView) CustomLayoutBuilder.builtView(built, "sortorder", findViewById(R.id.sortOrder));
        orderMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cycle through the sort orders 1..5
                if (adapter == null) {
                    return;
                }
                // For example, the first press moves 0 to 1 and sorts A-Z. A press at 5 moves to
                // 6, which wraps back to 1.
                toggleOrder++;
                if (toggleOrder > 5) {
                    toggleOrder = 1;
                }
                adapter.order(toggleOrder);
                if (toggleOrder == 1) {
                    orderMovies.setImageResource(R.drawable.atoz);
                    UiUtils.cToast("Order A-Z", (MovieListActivity) context, context, Toast.LENGTH_SHORT);
                } else if (toggleOrder == 2) {
                    orderMovies.setImageResource(R.drawable.ztoa);
                    UiUtils.cToast("Order Z-A", (MovieListActivity) context, context, Toast.LENGTH_SHORT);
                } else if (toggleOrder == 3) {
                    orderMovies.setImageResource(R.drawable.recentlyaddeddown);
                    UiUtils.cToast("Order most recent first", (MovieListActivity) context, context, Toast.LENGTH_SHORT);
                } else if (toggleOrder == 4) {
                    orderMovies.setImageResource(R.drawable.recentlyaddedup);
                    UiUtils.cToast("Order oldest first", (MovieListActivity) context, context, Toast.LENGTH_SHORT);
                } else if (toggleOrder == 5) {
                    orderMovies.setImageResource(R.mipmap.watched);
                    UiUtils.cToast("Order watched first", (MovieListActivity) context, context, Toast.LENGTH_SHORT);
                }
            }
        });

        orderMovies.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The same highlight rule as the search box, applied to the sort button
                    // itself.
                    if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                        GradientDrawable border = (GradientDrawable) view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                        border.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        view.setBackground(border);
                    } else {
                        view.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                    }
                } else {
                    view.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
        View recycler = findViewById(R.id.vodMoviesList);
        if (!recycler.hasFocus()) {
            recycler.requestFocus();
        }

        // Recomputed on each resume, so the info box colour follows the VPN state when returning
        // to this screen.
        if (Constants.LAF_PREMIUM) {
            LinearLayoutCompat layout = (LinearLayoutCompat) findViewById(R.id.mainmenu_userinfolayout);
            if (ConfigVpnActivity.isConnected()) {
                layout.setBackgroundResource(R.drawable.messageinfoboxgreen);
            } else {
                layout.setBackgroundResource(R.drawable.messageinfobox);
            }
        }


        // Load the movies for the requested favourites, genre or category
        try {
            ContentLoader task = null;
            // Favourites wins over genre, and genre over category_id. "lastmonth" loads all VOD
            // streams with the recent-data flag. Any other id is parsed, so "12" becomes 12. A
            // non-numeric id throws NumberFormatException, which is printed below, and no load
            // starts.
            if (favourites) {
                task = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.FAVOURITES_VOD, 1);
            } else {
                if (genre!=null) {
                    task = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.VOD_STREAMS_GENRES, -1);
                    task.setGenre(genre);
                } else if (category_id.equalsIgnoreCase("-2")) {
                    // Now return all genres
                    task = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.VOD_STREAMS_GENRES, -2);
                } else if (category_id.equals("lastmonth")) {
                    // Now return all movies added within the last month
                    task = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.VOD_STREAMS, -1);
                    task.setRetrieveRecentData(true);
                } else {

                    task = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.VOD_STREAMS, Integer.parseInt(category_id));
                }
            }
            // Runs on every resume, so coming back to this screen always loads the data again and
            // rebuilds the adapter.
            task.execute();
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        // give focus to the movie list
        recycler.requestFocus();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void processFinish(String arg, String event) {

    }

    @Override
    public void processFinish(LinkedList arg) {
        // This is where the asynctask ends and processes the data retrieved
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vodMoviesList);
        // Each result gets a new adapter that replaces the old one; the stored query is applied
        // before it is attached.
        adapter = new MovieAdapter(arg);
        if (actionedQuery!=null && actionedQuery.trim().length()>0){
            adapter.filter(actionedQuery);
        }
        adapter.setUser(user);
        adapter.setContext(this);
        adapter.setFavourites(favourites);
        adapter.setParentRecyclerview(recyclerView);
        ImageView orderMovies = (ImageView) CustomLayoutBuilder.builtView(built, "sortorder", findViewById(R.id.sortOrder));
        adapter.setsortImage(orderMovies);
        adapter.setMovieList(this);
        recyclerView.setAdapter(adapter);
        // Uses the span count of the grid built for the custom layout when there is one, otherwise
        // 4 columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, customGrid != null ? customGrid.getGridLayoutManager().getSpanCount() : 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setGridLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound, so short scrolls reuse them without binding
        // again.
        recyclerView.setItemViewCacheSize(20);
        findViewById(R.id.vodMoviesList).requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


        // Position 0 is the default, so the list scrolls only when a non-zero position was set.
        if (position!=0){
            adapter.scrollToOriginalPosition(position);
        }

    }

}
