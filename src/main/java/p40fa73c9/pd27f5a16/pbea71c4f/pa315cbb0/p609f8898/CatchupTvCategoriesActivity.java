/*
 * Landscape screen that asks ContentLoader for the catchup TV categories and, when the list comes
 * back through processFinish(LinkedList), shows it in a RecyclerView through a CategoryAdapter.
 * The Constants flags FLATTEN_MENU and FLAT_MENU_STYLE2 choose the layout and the list style: a
 * two-column grid, a three-column grid, or a horizontal strip that is centred and snapped once.
 * onCreate must have set the content view before the loader's result arrives, because
 * processFinish looks up the RecyclerView by id in that layout. onPostResume re-hides the system
 * bars on each resume and, in the premium look, colours the user info box by VPN state.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742.CategoryAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

/**
 * Landscape screen that lists catchup TV categories. The list arrives through
 * processFinish(LinkedList), because this activity is handed to ContentLoader as its AsyncResponse
 * listener.
 */
public class CatchupTvCategoriesActivity extends AppCompatActivity implements AsyncResponse {
    /**
     * This flag belongs to each instance, so every opening of this screen runs its own centring
     * pass and snap setup once.
     */
    private boolean recyclerRunnerAdded=false;

    /**
     * Read from the "user" intent extra in onCreate, then passed on to the loader and to the
     * adapter.
     */
    private UserAccount user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout choice must match the RecyclerView id that processFinish looks up later:
        // menu_recyclerview for the style 2 flat menu, catchup_tvCategories otherwise.
        try {
            if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2)
                setContentView(R.layout.activity_main_2);
            else
                setContentView(R.layout.activity_catchup_tvcategories);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing, so a failed inflation still ends onCreate instead of
            // leaving a screen with no views.
            throw e;
        }

        // Forced to landscape on every creation; the horizontal strip and the width-based grid
        // sizes in processFinish assume a landscape-wide screen.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        user = getIntent().getParcelableExtra("user");

        if (Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2)
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
        else
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        try {
            // This activity is passed in twice: as the Context and as the AsyncResponse that
            // receives the category list. An exception here is only printed, so the screen stays
            // up with an empty list.
            ContentLoader myMovieFilter = new ContentLoader(this, this.getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.CATCHUP_TV_CATEGORIES, -1);
            myMovieFilter.execute();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs on every resume, not only the first, so the bars are hidden again after another
        // screen, such as the player, has been shown.
        UiUtils.HideBars(this.getWindow(), false);

        // Only the premium look has the user info box; the VPN state is checked again on each
        // resume so the green or plain box follows connects and disconnects made on other screens.
        if (Constants.LAF_PREMIUM) {
            LinearLayoutCompat userinfo = (LinearLayoutCompat) findViewById(R.id.mainmenu_userinfolayout);

            if (ConfigVpnActivity.isConnected())
                userinfo.setBackgroundResource(R.drawable.messageinfoboxgreen);
            else
                userinfo.setBackgroundResource(R.drawable.messageinfobox);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processFinish(String urlFragment, String output) {
    }

    @Override
    public void processFinish(LinkedList output) {
        RecyclerView recyclerView = null;
        LinkedList<Category> invisibleEntries = new LinkedList();

        for (Category Category : (LinkedList<Category>)output) {
            if (Category.isVisible())
                invisibleEntries.add(Category);
        }

        for (Category Category : invisibleEntries)
            output.remove(Category);

        // Must match the layout chosen in onCreate, or findViewById returns null and setAdapter
        // below throws.
        if (Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU)
            recyclerView = findViewById(R.id.menu_recyclerview);
        else
            recyclerView = findViewById(R.id.catchup_tvCategories);

        CategoryAdapter myAdapter = new CategoryAdapter(output);
        myAdapter.setUser(user);
        // tell the adapter what we are doing
        myAdapter.setTv(true);
        // Both flags are set, so the adapter's rows are built for TV catchup rather than live TV
        // or movies.
        myAdapter.setCatchup(true);
        recyclerView.setAdapter(myAdapter);

        if (Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            final int columns = 2;
            int pixelWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            // Integer division truncates before multiplying; with a 1920 px wide screen this gives
            // 1920 / 100 = 19, then 19 * 80 = 1520.
            pixelWidth = pixelWidth / 100 * 80;  // we have a menu that takes up 80% of the screen width
            pixelWidth = pixelWidth / columns;   // we split this up in # of columns
            // Continuing the example with two columns: 1520 / 2 = 760, then 760 / 100 = 7, and 7 *
            // 95 = 665 px per card.
            pixelWidth = (pixelWidth / 100) * 95;   // correct for cardview taking up 95% of column width

            myAdapter.setPixelWidth(pixelWidth);

            GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setPadding(5, 5, 5, 5);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            // Both RIGHT and END are connected so the anchor holds in left-to-right and
            // right-to-left layouts alike.
            constraintSet.connect(R.id.media_item_name, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.media_item_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));

            recyclerView.setHasFixedSize(true);
        } else if (Constants.FLATTEN_MENU) {
            final int columns = 3;
            int pixelWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            pixelWidth = pixelWidth / 100 * 80;  // we have a menu that takes up 80% of the screen width
            pixelWidth = pixelWidth / columns;   // we split this up in # of columns
            // With three columns the same 1920 px screen gives 1520 / 3 = 506, then 506 / 100 = 5,
            // and 5 * 95 = 475 px per card.
            pixelWidth = (pixelWidth / 100) * 95;   // correct for cardview taking up 95% of column width

            myAdapter.setPixelWidth(pixelWidth);

            GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setPadding(5, 5, 5, 5);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            constraintSet.connect(R.id.catchup_tvCategories, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.connect(R.id.catchup_tvCategories, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));
        } else {
            HorizontalLayoutManager slm = new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                    false);
            recyclerView.setLayoutManager(slm);

            // scroll to the first entry
            slm.scrollToPosition(0);

            // The flag only becomes true inside the posted runnable once a child exists, so a
            // later result can post another attempt if the first pass found the list empty.
            if (!recyclerRunnerAdded) {
                RecyclerView finalRecyclerView = recyclerView;
                // Posting defers the work until after the next layout pass, when the first card
                // has been laid out and its width can be measured.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalRecyclerView.getChildAt(0) != null) {
                            recyclerRunnerAdded = true;

                            // Half the unused width, for example (1920 - 400) / 2 = 760 for a 1920
                            // px list with a 400 px card; the strip is then scrolled back by that
                            // amount.
                            int scrollby = (finalRecyclerView.getWidth() - finalRecyclerView.getChildAt(0).getWidth()) / 2;

                            finalRecyclerView.scrollBy(-scrollby, 0);

                            SnapHelper snapHelper = new LinearSnapHelper();
                            // The snap helper is attached only in this single pass, because
                            // attaching a second one to the same RecyclerView throws.
                            snapHelper.attachToRecyclerView(finalRecyclerView);
                        }
                    }
                });
            }
        }

        recyclerView.setHasFixedSize(true);

        // Gives the list focus so D-pad input goes straight to the categories once they are shown.
        recyclerView.requestFocus();
    }
}
