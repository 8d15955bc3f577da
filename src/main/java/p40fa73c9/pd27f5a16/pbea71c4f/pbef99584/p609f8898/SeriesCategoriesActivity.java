/*
 * Loads the series categories for the user passed in the intent and shows them in one
 * RecyclerView. onCreate picks a layout, then starts a ContentLoader with this activity as its
 * listener. The list arrives in processFinish(LinkedList), which builds a CategoriesAdapter and
 * arranges it in one of four ways: the domain's custom layout, a two-column grid, a three-column
 * grid, or a horizontal strip that snaps to items. The same flag tests pick both the layout file
 * and the RecyclerView id, so the two must stay matched.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CustomLayoutBuilder;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CategoryGridLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.CategoriesAdapter;

public class SeriesCategoriesActivity extends AppCompatActivity implements AsyncResponse {

    UserAccount user;
    /**
     * Set only once a posted runnable finds a first child. It keeps later loads from offsetting
     * the strip again or attaching a second snap helper.
     */
    private boolean recyclerRunnerAdded = false;
    /** Built from the domain's own layout (CustomLayoutBuilder, "seriescats") instead of the standard screen. */
    private final boolean custom = Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasSeriesCats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The catch only logs and rethrows, so a layout that fails to inflate still ends the
        // activity. The second screen is used only when both flat-menu flags are set and no custom
        // layout applies.
        try {
            if ((Constants.FLATTEN_MENU) && (Constants.FLAT_MENU_STYLE2) && !custom)
                setContentView(R.layout.activity_main_2);
            else
                setContentView(R.layout.activity_series_categories);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        final Intent intent = getIntent();
        // The user from the intent goes to the loader here and to the adapter when results arrive.
        user = intent.getParcelableExtra("user");

        if ((Constants.FLATTEN_MENU) && (Constants.FLAT_MENU_STYLE2))
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
        else
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        try {
            // Results come back through processFinish because this activity is passed as the
            // listener. If the loader cannot start, the error is only logged and the screen stays
            // empty.
            ContentLoader call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesCategoriesActivity.this, ServiceRequests.RequestType.SERIES_CATEGORIES, -1);
            call.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);

        // Checked on every resume, so the user box turns green, or back again, as the VPN state
        // changes while the screen is away.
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
        RecyclerView r;

        // Uses the same test as the layout choice in onCreate, so menu_recyclerview is looked up
        // only on the activity_main_2 screen.
        if ((Constants.FLAT_MENU_STYLE2) && (Constants.FLATTEN_MENU) && !custom)
            r = (RecyclerView) findViewById(R.id.menu_recyclerview);
        else
            r = (RecyclerView) findViewById(R.id.seriescategories);

        final CategoriesAdapter adapter = new CategoriesAdapter(result);
        adapter.setUser(user);
        adapter.setTv(true);

        r.setAdapter(adapter);

        // The builder receives the RecyclerView and the adapter and takes over their arrangement,
        // and the standard column is hidden.
        if (custom) {
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            CustomLayoutBuilder.buildSeriesCatsLayout((ConstraintLayout) findViewById(R.id.rootactivity), this, this, user, r, adapter);
        } else if ((Constants.FLAT_MENU_STYLE2) && (Constants.FLATTEN_MENU)) {
            // Item width is 95% of half of 80% of the screen width, computed in integer steps that
            // round down. For 1920 px: 1920/100 = 19, ×80 = 1520, /2 = 760, /100 = 7, ×95 = 665
            // px.
            int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            int facwidth = width / 100;
            facwidth = facwidth * 80;
            adapter.setPixelWidth(facwidth / 2 / 100 * 95);
            CategoryGridLayoutManager gridLayoutManager = new CategoryGridLayoutManager(this, 2);
            r.setLayoutManager(gridLayoutManager);
            r.setPadding(5, 5, 5, 5);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            // Attaches media_item_name to the parent's right and end edges; the clone keeps every
            // other constraint of the root as it was.
            set.connect(R.id.media_item_name, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.media_item_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));
            r.setHasFixedSize(true);
        } else if (Constants.FLATTEN_MENU) {
            // Same sum over three columns: for a 1920 px screen, 1520/3 = 506, /100 = 5, ×95 = 475
            // px.
            int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            int facwidth = width / 100;
            facwidth = facwidth * 80;
            adapter.setPixelWidth(facwidth / 3 / 100 * 95);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            r.setLayoutManager(gridLayoutManager);
            r.setPadding(5, 5, 5, 5);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            set.connect(R.id.seriescategories, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.seriescategories, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));
        }
        else {
            HorizontalLayoutManager horizontalLayoutManager = new HorizontalLayoutManager(SeriesCategoriesActivity.this, LinearLayoutManager.HORIZONTAL, false);
            r.setLayoutManager(horizontalLayoutManager);
            horizontalLayoutManager.scrollToPosition(0);
            final RecyclerView recyclerView = r;

            if (!recyclerRunnerAdded) {
                final RecyclerView finalR = r;
                // Posted so it runs after layout, when the first child and the widths have been
                // measured. With an empty list there is no child, nothing happens and the flag
                // stays false.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getChildAt(0) != null) {
                            recyclerRunnerAdded = true;
                            // Center the first item horizontally
                            int padd = (recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2;
                            // For a 1920 px strip and a 400 px first item, padd is 760 and the
                            // strip scrolls by -760.
                            recyclerView.scrollBy(-padd, 0);
                            LinearSnapHelper helper = new LinearSnapHelper();

                            // attachToRecyclerView throws IllegalStateException when the
                            // RecyclerView already has a fling listener, and that case is ignored
                            // here.
                            try {
                                helper.attachToRecyclerView(finalR);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        }

        // Applies to every branch. Focus then goes to the list so that key navigation starts
        // there.
        r.setHasFixedSize(true);
        r.requestFocus();
    }
}
