/*
 * Builds the main menu screen: a list of TV, Series and Movies entries, each added only when its
 * flag is on, shown in one of three layouts chosen by the flattening flags. onCreate inflates the
 * layout, reads the user from the intent, fills the shared menu list and makes a first adapter.
 * onPostResume runs on every resume and replaces that adapter with a new one over the same list,
 * using wider items and different padding. It also picks which of three background images to show
 * and, for premium builds, colours the user info box by VPN state.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.MenuItem;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.MainMenuAdapter;

/**
 * The menu items come from onCreate and are reused by each onPostResume, so the order is create
 * first, then resume.
 */
public class MainMenuActivity extends AppCompatActivity implements AsyncResponse {
    private RecyclerView recyclerView;
    private UserAccount user;
    private LinkedList<MenuItem> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exception is printed and rethrown, so a failed inflation still ends the activity.
        try {
            if(Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
                setContentView(R.layout.activity_main_2);
            } else {
                setContentView(R.layout.activity_main_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        Intent intent = getIntent();
        user = (UserAccount) intent.getParcelableExtra("user");
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity),user);
        this.data = new LinkedList<>();

        if(Constants.LAF_SHOW_TV) {
            MenuItem live = new MenuItem();
            // Items start with no linked class, so the adapter handles navigation by title.
            live.setTitle("TV");
            live.setClassToLinkTo(null);
            data.addLast(live);
        }
        if(Constants.LAF_SHOW_SERIES) {
            MenuItem series = new MenuItem();
            series.setTitle("Series");
            series.setClassToLinkTo(null);
            data.addLast(series);
        }
        if(Constants.LAF_SHOW_VOD) {
            MenuItem vod = new MenuItem();
            vod.setTitle("Movies");
            vod.setClassToLinkTo(null);
            data.addLast(vod);
        }

        // Integer steps give 95% of half of 55% of the screen width, rounded down at each step:
        // 1920 px gives 19, 1045, 522, then (522 / 100) * 95 = 475.
        int width = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        width = width / 100;
        width = width * 55;
        width = width / 2;

        final int myWidth = (width / 100) * 95;

        recyclerView = findViewById(R.id.menu_recyclerview);
        MainMenuAdapter adapter = new MainMenuAdapter(data);
        adapter.setUser(user);
        adapter.setPixelWidth(myWidth);


        recyclerView.setAdapter(adapter);
        // Both flags select a two-column grid that also hands its manager to the adapter and pins
        // the title view to the right and end of the parent.
        if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setGridLayoutManager(gridLayoutManager);
            recyclerView.setPadding(5, 5, 5, 5);
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.rootactivity);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.connect(R.id.media_item_name,
                    ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT);
            constraintSet.connect(R.id.media_item_name,
                    ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END);

            constraintSet.applyTo(constraintLayout);

            recyclerView.setHasFixedSize(true);

        } else if (Constants.FLATTEN_MENU) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setPadding(0, 10, 0, 10);
        } else {
            // Otherwise a horizontal carousel, centered and snapped after layout.
            HorizontalLayoutManager layoutManager
                    = new HorizontalLayoutManager(
                    this, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            layoutManager.scrollToPosition(0);
            // Runs after the layout pass: center the first item and attach a snap helper.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    final View item = recyclerView.getChildAt(0);
                    // Half the free space beside the first child, for example (1920 - 475) / 2 =
                    // 722 px, scrolled by in the negative direction.
                    int offset = (recyclerView.getWidth() - item.getWidth()) / 2;

                    recyclerView.scrollBy(-offset,0);

                    // Implement Snap Effect.
                    LinearSnapHelper lmPagerSnapHelper = new LinearSnapHelper();
                    lmPagerSnapHelper.attachToRecyclerView(recyclerView);
                }
            });
        }



        recyclerView.setHasFixedSize(true);

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);

        // All three backgrounds are hidden first, so at most one ends up visible.
        ImageView ivBackground1 = (ImageView) findViewById(R.id.fullscreenbackground);
        ImageView ivBackground2 = (ImageView) findViewById(R.id.fullscreenbackground2);
        ImageView ivBackground3 = (ImageView) findViewById(R.id.fullscreenbackground3);
        ivBackground1.setVisibility(View.INVISIBLE);
        ivBackground2.setVisibility(View.INVISIBLE);
        ivBackground3.setVisibility(View.INVISIBLE);
        boolean backgroundFound = false;
        if(Constants.CURRENT_DOMAIN.getBackgroundImages() != null) {
            // Matches the chosen background name against the domain's list: index 0 shows the
            // first view, index 1 the second and any later index the third. No match or no list
            // falls back to the first view.
            for (int i = 0; i < Constants.CURRENT_DOMAIN.getBackgroundImages().size(); i++) {
                if (Constants.LAF_BACKGROUND_IMAGE.equals(Constants.CURRENT_DOMAIN.getBackgroundImages().get(i))) {
                    if (i == 0) {
                        ivBackground1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        ivBackground2.setVisibility(View.VISIBLE);
                    } else {
                        ivBackground3.setVisibility(View.VISIBLE);
                    }
                    backgroundFound = true;
                    break;
                }

            }
        }
        if(backgroundFound == false) {
            ivBackground1.setVisibility(View.VISIBLE);
        }

        int width = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // Style 2 uses 80% instead of 55%: 1920 px gives 19, 1520, 760, then 7 * 95 = 665.
        if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
             width = width / 100;
             width = width * 80;
             width = width / 2;
        } else {
            width = width / 100;
            width = width * 55;
            width = width / 2;
        }

        final int myWidth = (width / 100) * 95;
        recyclerView = findViewById(R.id.menu_recyclerview);
        // A new adapter each time replaces the one made in onCreate; unlike onCreate, the grid
        // manager is not passed to it.
        MainMenuAdapter adapter = new MainMenuAdapter(data);

        adapter.setUser(user);
        adapter.setPixelWidth(myWidth);

        recyclerView.setAdapter(adapter);
        if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);


            recyclerView.setPadding(5, 20, 5, 5);
        } else if (Constants.FLATTEN_MENU) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);

            recyclerView.setPadding(0, 100, 0, 100);
        } else {
            HorizontalLayoutManager layoutManager
                    = new HorizontalLayoutManager(
                    this, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);


            // Carousel padding differs from onCreate, and this path attaches no snap helper.
            recyclerView.setPadding(370, 10, 370, 10);
            layoutManager.scrollToPosition(0);

        }

        recyclerView.setHasFixedSize(true);
        // Premium builds show a green info box while the VPN is connected and the normal box
        // otherwise.
        if(Constants.LAF_PREMIUM) {
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) findViewById(R.id.mainmenu_userinfolayout);
            if(ConfigVpnActivity.isConnected()) {

                linearLayoutCompat.setBackgroundResource(R.drawable.messageinfoboxgreen);
            } else {
                linearLayoutCompat.setBackgroundResource(R.drawable.messageinfobox);
            }
        }

    }

    /**
     * Required by AsyncResponse; this screen takes no action on either result.
     */
    @Override
    public void processFinish(String output, String detail) {

    }

    @Override
    public void processFinish(LinkedList output) {

    }
}
