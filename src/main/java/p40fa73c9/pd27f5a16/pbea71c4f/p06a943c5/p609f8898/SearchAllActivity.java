/*
 * Shows a searchable four-column grid of results loaded in the background, and sends a pick either
 * to a series overview screen or to live-channel playback. onCreate reads the account and the
 * starting query from the launching intent and wires up the search box. onPostResume starts a
 * SEARCH_ALL load each time the activity resumes. Every load reports back through
 * processFinish(LinkedList), which reads searchLoading and loadtype, both set when a load starts,
 * to tell a result list from a single series or a single channel reply.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.players.TVPlayExo;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.peabb6742.MoviesAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesOverviewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;

/**
 * Each ContentLoader created here gets this activity as its first constructor argument, and its
 * results come back through the processFinish callbacks below.
 */
public class SearchAllActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * Stays null until the first list reply arrives, and a brand-new adapter replaces it on every
     * later list reply.
     */
    MoviesAdapter adapter;
    UserAccount user;
    int toggleOrder = 0;
    /**
     * Passed to every new adapter built in processFinish.
     */
    boolean favourites = false;

    /**
     * Starts as the intent's "search" extra and changes on each submitted query. It is sent as the
     * genre parameter of the search load and reapplied as a filter to every new adapter, so a
     * reload keeps the user's query.
     */
    String actionedQuery = null;
    /**
     * When non-zero, the grid scrolls back to this index after resume and after a list reply.
     */
    public int position = 0;
    /**
     * Set to this activity in onCreate. The player and loader code dereferences it, so those calls
     * need onCreate to have run first.
     */
    Context context = null;
    //0 = search results list, 1 = single series retrieval, 2 = single channel playback

    private int loadtype = 0;
    /**
     * Set when a search load starts and cleared by the list reply. It is checked before loadtype,
     * so a pending search reply is always handled as a list.
     */
    private boolean searchLoading = false;

    ////////////////////////////////
    //Code related to the search box be highlighted when the user clicks and also deals with the Virtual keyboard.
    //One of the problems with the Android virtual keyboard (when linked to Search is that it stays onscreen when the user
    //chooses a new search option. In this code we deal with that by hiding the keyboard after the new query has been executed)
    private EditText findEditText(Context context, View view) {
        // Walks the view tree depth first and returns the first EditText in child order. It
        // returns null when there is none or when the walk throws.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    EditText et = findEditText(context, vg.getChildAt(i));
                    // The instanceof test also skips null results from branches that have no
                    // EditText.
                    if (et instanceof EditText)
                        return (EditText) et;
                }
            } else {
                if (view instanceof EditText) {
                    Log.d("TAG", "found edit text");
                    return (EditText) view;
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void findEditText(Context context, View vg, char c, String s, float f, short sh) {
        double d = 42 * 210 + 210;
    }

    private void findEditText(Context context, View vg, float f, short sh, char c, String s) {
        double d = 42 * 210 + 210;
    }

    private void findEditText(Context context, View vg, String s, float f, char c, short sh) {
        double d = 42 * 210 + 210;
    }

    private void isMXIntentAvailable(byte b, char c, String s, float f) {
        double d = 42 * 210 + 210;
    }

    private void isMXIntentAvailable(String s, char c, byte b, float f) {
        double d = 42 * 210 + 210;
    }

    private void isMXIntentAvailable(String s, float f, char c, byte b) {
        double d = 42 * 210 + 210;
    }

    //////////Code for firing the MX video player if it is installed////////////////////////
    private boolean isMXIntentAvailable() {
        // Tries two fixed player package names in order and reports true as soon as either can
        // handle ACTION_VIEW. Otherwise it returns false.
        boolean isavailable = false;
        PackageManager pm = context.getPackageManager();
        Intent mxintent = new Intent(Intent.ACTION_VIEW);
        mxintent.setPackage("com.mxtech.videoplayer.pro");
        // resolveActivity returns null when no activity in that package handles the intent.
        if (mxintent.resolveActivity(pm) != null) {
            return true;
        } else {
            mxintent = new Intent(Intent.ACTION_VIEW);
            mxintent.setPackage("com.mxtech.videoplayer.ad");
            if (mxintent.resolveActivity(pm) != null) {
                return true;
            }
        }
        return isavailable;
    }

    public void fireMXIntent(LiveStream stream) {
        String url;
        if (Constants.TS)
            url = String.format("%s/live/%s/%s/%s.ts", user.getURLAndPort(), user.getUsername(),  user.getPassword(), stream.getStreamId());
        else if (Constants.M3U8 == true)
            url = String.format("%s/live/%s/%s/%s.m3u8", user.getURLAndPort(), user.getUsername(),  user.getPassword(), stream.getStreamId());
        else
            url = String.format("%s/%s/%s/%s", user.getURLAndPort(), user.getUsername(),  user.getPassword(), stream.getStreamId());

        Uri linkuri = Uri.parse(url);
        PackageManager pm = context.getPackageManager();
        boolean problem = false;
        try {
            Intent mxintent = new Intent(Intent.ACTION_VIEW);
            mxintent.setPackage("com.mxtech.videoplayer.pro");
            if (mxintent.resolveActivity(pm) != null) {
                mxintent.setData(linkuri);
                mxintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(mxintent);
            } else {
                problem = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            problem = true;
        }
        // Falls back to the second package when the first doesn't resolve or starting it throws.
        // If neither resolves, nothing is launched and no error reaches the caller.
        if (problem) {
            try {
                Intent mxintent = new Intent(Intent.ACTION_VIEW);
                mxintent.setPackage("com.mxtech.videoplayer.ad");
                if (mxintent.resolveActivity(pm) != null) {
                    mxintent.setData(linkuri);
                    mxintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(mxintent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //////////////////////Main code///////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);

        // Gives the grid focus first, so the search box doesn't take focus and open the keyboard
        // on entry.
        findViewById(R.id.vodMoviesList).requestFocus();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        context = this;
        Intent intent =getIntent();
        // getParcelableExtra returns null when the intent has no "user" extra.
        user = intent.getParcelableExtra("user");
        actionedQuery = intent.getStringExtra("search");

        Constants.handleLAFOverLoad(this.findViewById(R.id.rootactivity), this.user);

        //Hook into the Search Box and Virtual keyboard interaction
        final SearchView searchView = (SearchView) findViewById(R.id.vodMoviesListSearch);
        // Looks up the SearchView's inner text field. If it isn't found, only the query listener
        // is attached and the keyboard and highlight handling below are skipped.
        final EditText editText = findEditText(this, searchView);
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                return false;
            }
            // Filters the current adapter at once and stores the query, so the next load reapplies
            // it. Returning false leaves the SearchView's default submit handling in place.
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null)
                    adapter.filter(query);
                actionedQuery = query;
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        if (editText != null) {
            editText.setText(actionedQuery);
            // The keyboard's action key submits the current query, then hides the keyboard while
            // keeping focus on the text field.
            editText.setOnEditorActionListener((v, actionId, event) -> {
                queryTextListener.onQueryTextSubmit(searchView.getQuery().toString());
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                editText.requestFocus();
                return false;
            });
            //Set up so that when you click the DPAD center it opens the Virtual keybard to search what you type in
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On a remote's centre key, the keyboard is forced open and old text is
                    // cleared for a new query. Returning true consumes the key so the default
                    // action doesn't also run.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        editText.setText("");
                        return true;
                    }
                    return false;
                }
            });

            //Highlight the seach view when it has the focus
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // In icon or custom-layout mode, the highlighted background gets a 2-pixel
                        // stroke in the theme highlight colour. Otherwise the drawable is used as
                        // it is.
                        if (Constants.LAF_USE_ICONS == true || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                            GradientDrawable drawable = (GradientDrawable) v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            searchView.setBackground(drawable);
                        } else
                            searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                    }
                    else
                        searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                }
            });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Re-runs every time the activity comes back to the front, for example after a player
        // closes.
        UiUtils.HideBars(this.getWindow(), false);

        View view = this.findViewById(R.id.vodMoviesList);
        if (!view.hasFocus())
            view.requestFocus();

        // In premium look-and-feel, the user info box is drawn green while the connection reported
        // by ConfigVpnActivity is up.
        if (Constants.LAF_PREMIUM) {
            LinearLayoutCompat menulayout = (LinearLayoutCompat) this.findViewById(R.id.mainmenu_userinfolayout);
            if (ConfigVpnActivity.isConnected()) {
                menulayout.setBackgroundResource(R.drawable.messageinfoboxgreen);
            } else {
                menulayout.setBackgroundResource(R.drawable.messageinfobox);
            }
        }

        // A fresh search is started on every resume, so the list is always refetched with the
        // latest actionedQuery. searchLoading marks the reply as a list.
        try {
            ContentLoader la = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, context, ServiceRequests.RequestType.SEARCH_ALL, -1);
            la.setGenre(actionedQuery);
            la.execute();
            searchLoading = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This scrolls the adapter that already exists. The reload started above scrolls again
        // when its reply arrives.
        if (position != 0)
            adapter.scrollToOriginalPosition(position);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * loadtype is set to 2 before the load starts, so the single-channel reply is routed to
     * playback. If a search reply is still pending, searchLoading takes priority and the next
     * reply is treated as a list.
     */
    public void playChannel(String streamid) {
        try {
            loadtype = 2;
            ContentLoader la = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, context, ServiceRequests.RequestType.RETRIEVE_SINGLE_CHANNEL, streamid);
            la.execute();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }

    }

    //////////////////////////////////////Process the loader results (search list, single series or single channel)
    @Override
    public void processFinish(String output, String output2) {

    }

    @Override
    public void processFinish(LinkedList details) {
        // A list reply is recognised either by the pending-search flag or by loadtype 0. Only then
        // are the adapter and the grid rebuilt.
        if (searchLoading || loadtype == 0) {
            searchLoading = false;
            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vodMoviesList);
            adapter = new MoviesAdapter(details);
            // Reapplies the stored query only when it contains more than whitespace, so an empty
            // search shows the full list.
            if (actionedQuery != null && actionedQuery.trim().length() > 0)
                adapter.filter(actionedQuery);
            // The user, context, favourites flag, parent view, sort icon and this activity are all
            // given to the adapter before it is attached to the RecyclerView.
            adapter.setUser(user);

            adapter.setContext(this);
            adapter.setFavourites(favourites);
            adapter.setParentRecyclerview(recyclerView);

            ImageView img = (ImageView) findViewById(R.id.sortOrder);
            adapter.setsortImage(img);

            adapter.setSearchList(this);

            recyclerView.setAdapter(adapter);
            // connect a grid layout manager so that elements can be displayed in columns
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setGridLayoutManager(gridLayoutManager);

            // setHasFixedSize tells the RecyclerView that adapter changes won't change its own
            // size. The cache keeps up to 20 off-screen item views.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);

            // Focus returns to the grid and the keyboard is hidden once results are shown.
            findViewById(R.id.vodMoviesList).requestFocus();
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            if (position != 0) {
                adapter.scrollToOriginalPosition(position);
            }
        } else if (loadtype == 1) {
            //Series header has been received, so open the series info screen with it
            loadtype = 0;

            // The first element of the reply is cast to SeriesHeader and passed on to the overview
            // screen.
            SeriesHeader header = (SeriesHeader) details.get(0);

            Intent intent = new Intent(context, SeriesOverviewActivity.class);
            intent.putExtra("user", this.user);
            intent.putExtra("seriesheader", header);
            context.startActivity(intent);

        } else if (loadtype == 2) {
            loadtype = 0;
            LiveStream s = null;

            // An empty or null reply starts nothing, and loadtype has already been reset.
            if (details != null && details.size() > 0) {
                s = (LiveStream) details.get(0);
                String mx = new DatabaseManager().retrieveConfigItem("tvmx");
                // The external player is used only when the "tvmx" config item is exactly "on" and
                // one of the two packages resolves. Otherwise the in-app player is used.
                if (mx != null && mx.equals("on") && isMXIntentAvailable()) {
                    fireMXIntent(s);
                    return;
                }
                String exo = new DatabaseManager().retrieveConfigItem("tvexo");
                Intent i;
                // "tvexo" set to "on" chooses TVPlayExo. Any other value, or no value, chooses
                // TVPlay.
                if (exo != null && exo.equals("on"))
                    i = new Intent(context, TVPlayExo.class);
                else
                    i = new Intent(context, TVPlay.class);

                // Category, stream id, channel name and programme-guide id are taken from the
                // returned stream, together with the user account.
                i.putExtra("categoryid", s.getCategoryId());
                i.putExtra("user", user);
                i.putExtra("id", s.getStreamId());
                i.putExtra("channelname", s.getName());
                i.putExtra("epgid", s.getEpgChannelId());
                context.startActivity(i);
            }
        }
    }

    /**
     * loadtype is set to 1 before the load starts, so the reply is handled as a series header and
     * opens SeriesOverviewActivity. The searchLoading priority described for playChannel applies
     * here too.
     */
    public void retrieveSeries(String seriesid) {
        try {
            loadtype = 1;
            ContentLoader la = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, context, ServiceRequests.RequestType.RETRIEVE_SINGLE_SERIES, seriesid);
            la.execute();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

}
