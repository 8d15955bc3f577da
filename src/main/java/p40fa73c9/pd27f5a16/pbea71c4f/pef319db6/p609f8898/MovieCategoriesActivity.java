/*
 * Shows the movie categories screen. onCreate picks one of two layouts from the menu flags, reads
 * the user passed by the caller and starts a ContentLoader for VOD_CATEGORIES with this activity
 * as the callback. When the list arrives, processFinish(LinkedList) drops some categories, inserts
 * two fixed entries and binds a CategoriesAdapter to one of two RecyclerViews. It then uses one of
 * four arrangements: the domain's custom layout, a two-column grid, a three-column grid or a
 * centred horizontal strip. The flags tested in onCreate and in processFinish must agree, because
 * the view ids looked up depend on which layout was set.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898;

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
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742.CategoriesAdapter;

public class MovieCategoriesActivity extends AppCompatActivity implements AsyncResponse {

    UserAccount user;
    /**
     * Set only once the horizontal strip has been centred and snapping attached, so a later list
     * does not post the centring again.
     */
    private boolean recyclerRunnerAdded = false;
    /** Built from the domain's own layout (CustomLayoutBuilder, "vodcats") instead of the standard screen. */
    private final boolean custom = Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasVodCats;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // Style 2 of the flat menu uses activity_main_2, whose list is menu_recyclerview. The
            // custom layout and every other case use activity_movie_categories with vodCategories.
            // processFinish makes the same test to find the right list.
            if(Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2 && !custom) {
                setContentView(R.layout.activity_main_2);
            }else {
                setContentView(R.layout.activity_movie_categories);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging, so a failed inflation ends onCreate instead of going on with
            // no views.
            throw e;
        }
        //set landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //get parameter passed from calling activity
        Intent intent = getIntent();
        user =  intent.getParcelableExtra("user");

        //check for LAF overload
         if(Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity),this.user);
        }
        else{
            Constants.handleLAFOverLoad(findViewById(R.id.rootactivity),this.user);
        }
        //get movie categories
        ContentLoader s = null;
        try {
            // processFinish(LinkedList) receives the categories. If building or starting the
            // loader throws, it is only logged and the screen shows no list.
            s = new ContentLoader(this, this.getFilesDir().getAbsolutePath(),user,this, ServiceRequests.RequestType.VOD_CATEGORIES,-1);
            s.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(this.getWindow(),false);
        // With the premium look, the user info box turns green while ConfigVpnActivity reports a
        // connection and plain otherwise. Doing this on every resume lets it follow changes made
        // on other screens.
        if(Constants.LAF_PREMIUM){
            LinearLayoutCompat l = (LinearLayoutCompat)findViewById((R.id.mainmenu_userinfolayout));
            if(ConfigVpnActivity.isConnected()) {
                l.setBackgroundResource(R.drawable.messageinfoboxgreen);
            }
            else
            {
                l.setBackgroundResource(R.drawable.messageinfobox);
            }
        }
    }

    //abstract method implementation
    //not used
    public void processFinish(String output,String title){

    }

    public void processFinish(LinkedList theList){
        //set correct recycler
        RecyclerView itemView;
        // Removals are gathered in a second list and applied afterwards, because removing from
        // theList while the for-each walks it would throw ConcurrentModificationException. The
        // categories dropped are those whose isVisible() returns true.
        LinkedList toRemove = new LinkedList();
        for(Category c : (LinkedList<Category>)theList) {
            if(c.isVisible())
            toRemove.add(c);
        }
        for(Category c : (LinkedList<Category>)toRemove)
        {
            theList.remove(c);
        }

        Category c1 = new Category();
        c1.setCategoryId("lastmonth");
        c1.setCategoryName("Recently Added");

        // Inserted at index 1 and then 2, so the first remaining category stays first, followed by
        // Recently Added and Random Movie Night. add(1, ...) needs at least one category left
        // after the removal; with none left it throws IndexOutOfBoundsException.
        theList.add(1,c1);

        c1 = new Category();
        c1.setCategoryId("random");
        c1.setCategoryName("Random Movie Night");

        theList.add(2,c1);

        // Same test as the layout choice in onCreate, so the id looked up exists in the inflated
        // layout.
        if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU && !custom) {
            itemView = (RecyclerView) findViewById(R.id.menu_recyclerview);
        }
        else
        {
            itemView = (RecyclerView) findViewById(R.id.vodCategories);
        }
        CategoriesAdapter a = new CategoriesAdapter(theList);
        a.setUser(user);

        itemView.setAdapter(a);
        if (custom) {
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            // Custom layout: the standard column is hidden and CustomLayoutBuilder gets the list
            // and adapter and sets up the arrangement itself, so no layout manager is set here.
            CustomLayoutBuilder.buildVODCatsLayout((ConstraintLayout) findViewById(R.id.rootactivity), this, this, user, itemView, a);
        } else if(Constants.FLAT_MENU_STYLE2 && Constants.FLATTEN_MENU) {
            // Each item is 95% of half of 80% of the screen width, computed in integer steps. For
            // example 1920 px gives 1920/100=19, *80=1520, /2=760, /100=7, *95=665. Because of the
            // division by 100 the result is always a multiple of 95.
            a.setPixelWidth(((getApplicationContext().getResources().getDisplayMetrics().widthPixels / 100) * 80) / 2 / 100 * 95);
            CategoryGridLayoutManager lm = new CategoryGridLayoutManager(this,2);
            itemView.setLayoutManager(lm);
            itemView.setPadding(5, 5, 5, 5);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            set.connect(R.id.media_item_name, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.media_item_name, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));
            itemView.setHasFixedSize(true);
        }else if(Constants.FLATTEN_MENU)
        {
            // Same formula over three columns: 1920 px gives 1520/3=506, /100=5, *95=475.
            a.setPixelWidth((getApplicationContext().getResources().getDisplayMetrics().widthPixels / 100) * 80 / 3 / 100 * 95);
            itemView.setLayoutManager(new GridLayoutManager(this, 3));
            itemView.setPadding(5, 5, 5, 5);


            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
            set.connect(R.id.vodCategories, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.vodCategories, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));

        }
        else {
            // Without the flat menu the categories form one horizontal strip that starts at
            // position 0.
            HorizontalLayoutManager lm = new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            itemView.setLayoutManager(lm);
            lm.scrollToPosition(0);
            //snap to alignment on load
            if (!recyclerRunnerAdded) {
                // Posted so it runs after layout, when the first child has a width. It scrolls
                // back by half the gap between the list width and the item width, which centres
                // the first item: a 1920 px list with a 400 px item scrolls by -760. If no child
                // exists yet nothing happens and the flag stays false, so a later list posts it
                // again.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (itemView.getChildAt(0) != null) {
                            recyclerRunnerAdded = true;
                            int viewWidth = itemView.getWidth();
                            int childWidth = itemView.getChildAt(0).getWidth();

                            int scrollToX = (viewWidth - childWidth) / 2;

                            itemView.scrollBy(-scrollToX, 0);
                            // Snapping is attached only after the centring scroll, so the snap
                            // starts from the centred position.
                            LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
                            mLinearSnapHelper.attachToRecyclerView(itemView);
                        }
                    }

                });
            }
        }

        itemView.setHasFixedSize(true);

        // Focus goes to the list so key navigation starts there.
        itemView.requestFocus();
    }
}
