/*
 * Lists the live TV channels of one category, or the user's favourites, and wires search, sort and
 * EPG-filter controls to a TvChannelListAdapter. onCreate reads two config items to choose the
 * preview layout or the withscreen layout. It reads the category, user and favourites flag from
 * the intent, hooks up the controls, then starts a ContentLoader with this activity as callback.
 * processFinish(LinkedList) creates the adapter from the result and hands it the views, layout
 * manager and flags it needs. The adapter is also given this activity, and reFocus scrolls the
 * channel list back near a given position.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.TvChannelListAdapter;

/**
 * Implements AsyncResponse for the loaded channel list plus the fragment-interaction and
 * ActivityListener hooks; both onFragmentInteraction overloads do nothing.
 */
public class TvChannelListActivity extends AppCompatActivity implements AsyncResponse, TVPlayFragment.OnFragmentInteractionListener, ActivityListener {
    /**
     * The adapter is only created in processFinish(LinkedList). The search, sort and EPG-filter
     * handlers below use it, so they do nothing until the list has loaded.
     */
    TvChannelListAdapter adapter;
    UserAccount user;
    String category_id;
    boolean recyclerRunnerAdded = false;
    Context context = null;
    /**
     * Current sort direction; false until the first sort click, which sets it true and shows the
     * A-to-Z icon.
     */
    Boolean toggleOrder = false;
    /**
     * Set when the intent carries a "favourites" extra at all; the extra's value is never read.
     */
    boolean favourites = false;
    /**
     * Chosen once in onCreate from config_tvpreview; it selects the layout, immersive mode, the
     * sort icon's key handling and whether the user details line is filled.
     */
    boolean withTVPreview = false;
    /**
     * Passed to the adapter in processFinish; true only when config_tvpreview_use_vlc is "on" in
     * any letter case.
     */
    boolean vlcForTVPreview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      DatabaseManager config = new DatabaseManager();
      String setting = config.retrieveConfigItem("config_tvpreview");

      // Only the exact lowercase "on" turns preview on; a missing item (null) or any other value
      // falls back to the withscreen layout.
      if ((setting != null) && (setting.equals("on"))) {
          setContentView(R.layout.activity_tvchannel_list_preview);
          withTVPreview = true;
      } else {
          setContentView(R.layout.activity_tvchannel_list_withscreen);
          withTVPreview = false;
      }

      String vlcsetting = config.retrieveConfigItem("config_tvpreview_use_vlc");
      if((vlcsetting != null) && (vlcsetting.equalsIgnoreCase("on"))) {
          vlcForTVPreview = true;
      } else {
          vlcForTVPreview = false;
      }

      // Immersive full-screen flags and keep-screen-on are applied only in preview mode; onDestroy
      // clears the keep-screen-on flag again.
      if (withTVPreview) {
          // Set the fullscreen immersive screen
          View decorView = getWindow().getDecorView();
          int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_IMMERSIVE;
          decorView.setSystemUiVisibility(uiOptions);
          decorView.setBackgroundColor(Color.TRANSPARENT);

          // Keep screen on
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }

      context = this;
      // Focus starts on the channel list even though no items have loaded yet.
      findViewById(R.id.tvChannelsRecyclerViewwp).requestFocus();
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));

      final Intent intent = getIntent();
      // For a non-favourites load this must hold a decimal integer; it is parsed only when the
      // loader is started at the end of onCreate.
      category_id = intent.getStringExtra("category_id");
      user = (UserAccount) intent.getParcelableExtra("user");

      if (intent.hasExtra("favourites")) {
        favourites = true;
      }

      View epgFilter = findViewById(R.id.epg_filter);
      epgFilter.setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
      // Looks up the same view as epgFilter, now typed as a Switch so its checked state can drive
      // the adapter's EPG filter.
      final Switch epgFilterSwitch = findViewById(R.id.epg_filter);
      epgFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
           if (adapter == null) {
               return;
           }
           if (epgFilterSwitch.isChecked()) {
               adapter.setEPGFilter(true);
           } else {
               adapter.setEPGFilter(false);
           }
        }
       });

        SearchView.OnQueryTextListener queryTextListener = null;

        final SearchView searchView = findViewById(R.id.search);
        // Digs the text field out of the SearchView's children so that D-pad and editor-action
        // handling can be attached to it directly; if none is found, those handlers are not set.
        EditText et = getEditText(this, searchView);

        queryTextListener  = new SearchView.OnQueryTextListener() {
            // Returning false here and filtering only on submit means typing alone does not
            // filter; the list changes only when a query is submitted.
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.filter(query);
                }
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        if (et != null) {
            final EditText finalEt = et;
            final SearchView.OnQueryTextListener finalQueryTextListener = queryTextListener;
            // An editor action, such as the keyboard's done key, submits the current query through
            // the same listener, hides the soft keyboard and keeps focus on the field.
            et.setOnEditorActionListener((v, actionId, event) -> {
                finalQueryTextListener.onQueryTextSubmit(searchView.getQuery().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finalEt.requestFocus();
                return false;
            });

            et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    // D-pad centre is consumed on both key down and key up; on key up it forces
                    // the soft keyboard open and clears the field, so each press starts a new
                    // query.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_UP) ) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                        consumed = true;

                        et.setText("");
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        consumed = true;
                    }

                    return consumed;
                }
            });

            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The default look uses the plain highlighted drawable; with icons or a
                        // custom domain layout, the highlighted drawable gets a 2-pixel stroke in
                        // the configured highlight colour.
                        if (!Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                            searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                        } else {
                            GradientDrawable rounded = (GradientDrawable) v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                            rounded.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                            searchView.setBackground(rounded);
                        }
                    } else {
                        searchView.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                    }
                }
            });
        }

        ImageView sortImage = findViewById(R.id.sortOrder);
        // Only in the withscreen layout does D-pad down from the sort icon jump straight to the
        // channel list.
        if (!withTVPreview) {
            sortImage.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = false;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        findViewById(R.id.tvChannelsRecyclerViewwp).requestFocus();
                        consumed = true;
                    }
                    return consumed;
                }
            });
        }

        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) {
                    return;
                }
                // Each click flips the direction: starting from false, the first click orders with
                // true and shows atoz, the second with false and shows ztoa.
                toggleOrder = !toggleOrder;
                adapter.order(toggleOrder);
                if (toggleOrder) {
                    sortImage.setImageResource(R.drawable.atoz);
                } else {
                    sortImage.setImageResource(R.drawable.ztoa);
                }
            }
        });

        sortImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                        v.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                    } else {
                        GradientDrawable rounded = (GradientDrawable) v.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                        rounded.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        v.setBackground(rounded);
                    }
                } else {
                    v.setBackground(v.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                }
            }
        });

        // The user details line exists to be filled only in the withscreen layout.
        if (!withTVPreview) {
            TextView tvDetails = findViewById(R.id.mainmenu_userdetails);
            tvDetails.setText(UiUtils.createMessage(user));
        }

        try {
            // A favourites load ignores category_id; otherwise a missing or non-numeric
            // category_id makes Integer.parseInt throw, the catch prints it, and no load is
            // started.
            if (favourites) {
                new ContentLoader(TvChannelListActivity.this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.FAVOURITES_TV, 3).execute();
            } else {
                new ContentLoader(TvChannelListActivity.this, getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.TV_LIVE_STREAMS, Integer.parseInt(category_id)).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after the list has loaded, so destroyScreen is skipped when the
        // activity closes before that.
        if (adapter != null) {
        adapter.destroyScreen();
        }

        // Now allowed to sleep.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Depth-first search of root's descendants that returns the first EditText met; a subtree
     * yielding null lets the loop go on to the next child, and a leaf that is not an EditText
     * gives null.
     */
    private EditText getEditText(Context context, View root) {
        EditText result = null;
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View nextChild = ((ViewGroup) root).getChildAt(i);
                    result = getEditText(context, nextChild);
                    if (result instanceof EditText)
                        break;
                }
            } else if (root instanceof EditText) {
                Log.d("TAG", "found edit text");
                result = (EditText) root;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onFragmentInteraction(Uri uri){
    }

    @Override
    public void onFragmentInteraction(String test){
    }

    public void processFinish(String method, String output) {

    }

    public void processFinish(LinkedList output) {

    RecyclerView recyclerView;
        try {
            recyclerView = findViewById(R.id.tvChannelsRecyclerViewwp);

            // A new adapter replaces any earlier one each time a list arrives; the sort icon,
            // title and EPG views are handed to it here because they exist before it does.
            adapter = new TvChannelListAdapter(output);
            adapter.setUseVLCForMiniScreen(vlcForTVPreview);
            adapter.setWithTVPreview(withTVPreview);
            adapter.setUser(user);
            adapter.setContext(this);
            adapter.setTVChannelList(this);
            adapter.setTitle((TextView) this.findViewById(R.id.epgTitle));
            adapter.setFavourites(favourites);

            ImageView sortImage = findViewById(R.id.sortOrder);
            adapter.setsortImage(sortImage);
            recyclerView.setAdapter(adapter);

            // One span makes the grid a single column of channels; the adapter receives the same
            // manager.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setGridLayoutManager(gridLayoutManager);
            adapter.setEpgRecyclerView((RecyclerView)findViewById(R.id.tvChannelsEPGRecyclerViewwp));
            adapter.setParentRecyclerView(recyclerView);
            recyclerView.setHasFixedSize(true);

            // Refresh the EPG list once the channel list has been laid out
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.epgRecyclerView.invalidate();
                    adapter.epgRecyclerView.requestLayout();
                }
            });

            // The mini screen is triggered only after the adapter is attached and given all its
            // views and flags.
            adapter.triggerMiniScreen();

            recyclerView.requestFocus();
         } catch (Exception e) {
                e.printStackTrace();
        }
    }

    /**
     * Scrolls to one row before position, clamped at 0: position 5 scrolls to 4, while position 0
     * or 1 scrolls to 0. Focus is requested both before and after the smooth scroll starts.
     */
    public void reFocus(int position){
        RecyclerView recyclerView2 = findViewById(R.id.tvChannelsRecyclerViewwp);

        recyclerView2.requestFocus();
        int useposition = position-1;
        if (useposition<0) {
            useposition = 0;
        }

        recyclerView2.getLayoutManager().smoothScrollToPosition(recyclerView2, null, useposition);
        recyclerView2.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onStop(){
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        UiUtils.HideBars(this.getWindow(), false);

        View mainView = findViewById(R.id.tvChannelsRecyclerViewwp);
        // Returning to the screen puts focus back on the channel list unless it already holds it.
        if (!mainView.hasFocus()) {
            mainView.requestFocus();
        }

        // In preview mode the adapter's fragment is restarted on each resume once the adapter
        // exists.
        if (withTVPreview) {
            if (adapter != null) {
                adapter.restartFragment();
            }
        }
    }
}
