/*
 * Shows the main settings menu. onCreate picks one of two layouts from the FLATTEN_MENU and
 * FLAT_MENU_STYLE2 flags, reads the "user" extra from the launching intent and builds the ordered
 * menu list. onPostResume then calls handleSetup, which inflates the layout again, applies
 * look-and-feel, loads advert images with Picasso and binds the list to a RecyclerView.
 * handleSetup reads data and user, so it depends on onCreate having run first. Because it runs on
 * every resume, the view tree is rebuilt each time while the list and the account stay the same.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

import static net.mivitia.smv.utility.Constants.FLATTEN_MENU;
import static net.mivitia.smv.utility.Constants.FLAT_MENU_STYLE2;
import static net.mivitia.smv.utility.Constants.LAF_ADVERT;
import static net.mivitia.smv.utility.Constants.LAF_ADVERT2;
import static net.mivitia.smv.utility.Constants.LAF_PREMIUM;
import static net.mivitia.smv.utility.Constants.LAF_SHOW_TV;
import static net.mivitia.smv.utility.Constants.LAF_SHOW_VOD;
import static net.mivitia.smv.utility.Constants.picasso;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.MenuItem;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.MainMenuAdapter;

public class MainActivity extends AppCompatActivity
{

    /**
     * Menu entries in display order, filled in onCreate. handleSetup may rename the TV entry in
     * place and passes this same list to the adapter.
     */
    private LinkedList<MenuItem> data;
    private RecyclerView recyclerView;
    /**
     * Account taken from the intent's "user" extra. It is passed to the look-and-feel handler and
     * to the adapter.
     */
    private UserAccount user;

    static void access(MainActivity activity, byte value, float amount, String text, boolean flag)
    {
        double r = 42 * 210 + 210;

    }

    static void access(MainActivity activity, byte value, float amount, boolean flag, String text)
    {
        double r = 42 * 210 + 210;

    }

    static void access(MainActivity activity, float amount, String text, byte value, boolean flag)
    {
        double r = 42 * 210 + 210;

    }

    private void handleSetup(boolean flag, final float amount, final int count, final short size)
    {
        double r = 42 * 210 + 210;

    }

    private void handleSetup(boolean flag, final float amount, final short size, final int count)
    {
        double ty = 42 * 210 + 210;

    }

    private void handleSetup(boolean flag, final int count, final short size, final float amount)
    {
        double rt = 42 * 210 + 210;

    }

    private void handleSetup()
    {
        UiUtils.HideBars(getWindow(), false);

        try
        {
            // setContentView replaces the whole view tree, so every findViewById below must come
            // after this call.
            if (FLATTEN_MENU && FLAT_MENU_STYLE2)
                setContentView(R.layout.activity_main_2);
            else
                setContentView(R.layout.activity_main_new);
        }
        catch (Exception ex)
        {
            // The exception is logged and then rethrown, so a layout that fails to inflate still
            // stops setup.
            ex.printStackTrace();
            throw ex;
        }

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        if (FLATTEN_MENU && FLAT_MENU_STYLE2)
        {
            // Only entries with a link class are checked, which leaves out the version entry. The
            // first title starting with "TV" becomes the one-line "TV Settings", and then the loop
            // stops.
            for (final MenuItem mi :
                    data)
            {
                if (mi.getClassToLinkTo() != null)
                {
                    if (mi.getTitle().startsWith("TV"))
                    {
                        mi.setTitle(String.format("%s", FLATTEN_MENU && FLAT_MENU_STYLE2 ? "TV Settings" : "TV\nSettings"));
                        break;
                    }
                }
            }
        }

        // Adverts are used only outside the flat style2 layout. When there is no second advert and
        // the first URL contains "/fixtures.", advert2 is hidden and advert is stretched to the
        // parent's right, top and bottom. Otherwise advert is loaded where it already is.
        if ((FLATTEN_MENU && FLAT_MENU_STYLE2) == false)
        {
            if (LAF_ADVERT != null && LAF_ADVERT.trim().length() > 0)
            {
                //without a second advert, a /fixtures. advert is shown alone and advert2 is hidden
                if (LAF_ADVERT2 == null || (LAF_ADVERT2 != null && LAF_ADVERT2.trim().length() == 0))
                {
                    if (LAF_ADVERT.contains("/fixtures."))
                    {
                        //its fixtures, single image
                        findViewById(R.id.advert2).setVisibility(View.GONE);

                        // The set is cloned from the newly inflated root and applied back to it,
                        // so the view ids must belong to that same layout.
                        ConstraintSet set = new ConstraintSet();
                        set.clone((ConstraintLayout) findViewById(R.id.rootactivity));
                        set.connect(R.id.advert, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                        set.connect(R.id.advert, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                        set.connect(R.id.advert, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                        set.applyTo((ConstraintLayout) findViewById(R.id.rootactivity));

                        ImageView advert1 = findViewById(R.id.advert);
                        try
                        {
                            // Exceptions thrown while parsing or starting the load are only
                            // logged, so a bad URL does not stop menu setup. Picasso itself loads
                            // in the background.
                            picasso.load(Uri.parse(LAF_ADVERT)).
                                    into(advert1);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                    }
                    else
                    {
                        ImageView advert1 = findViewById(R.id.advert);
                        try
                        {
                            picasso.load(Uri.parse(LAF_ADVERT)).
                                    into(advert1);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                else
                {
                    //they both exist, advert2 is loaded below
                    ImageView advert1 = findViewById(R.id.advert);
                    try
                    {
                        picasso.load(Uri.parse(LAF_ADVERT)).
                                into(advert1);

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
            }
        }

        if ((FLATTEN_MENU && FLAT_MENU_STYLE2) == false)
        {
            // advert2 is loaded whenever it has a value, which covers the case where both adverts
            // exist.
            if (LAF_ADVERT2 != null && LAF_ADVERT2.trim().length() > 0)
            {
                ImageView advert2 = findViewById(R.id.advert2);
                try
                {
                    picasso.load(Uri.parse(LAF_ADVERT2)).
                            into(advert2);

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        //menu item width derived from the device screen width:
        int dSW = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // Integer division truncates before the multiply. For a 1920 px wide screen, style2 gives
        // 1920/100=19, then 19*80=1520, then 1520/2=760. Otherwise it gives 19*55=1045, then
        // 1045/2=522.
        if (FLAT_MENU_STYLE2 && FLATTEN_MENU)
            dSW = ((dSW / 100 * 80) / 2);
        else
            dSW = ((dSW / 100 * 55) / 2);

        // Takes about 95 percent of the item width. For example, 760 gives 7*95=665, and 522 gives
        // 5*95=475.
        dSW = dSW / 100 * 95;

        recyclerView = findViewById(R.id.menu_recyclerview);

        // The adapter gets the shared menu list, the account and the per-item pixel width computed
        // above.
        MainMenuAdapter ma = new MainMenuAdapter(data);
        ma.setUser(user);
        ma.setPixelWidth(dSW);
        recyclerView.setAdapter(ma);
        // Flattened menus use a two-column grid, and the two styles differ only in padding. Every
        // other case gets a horizontal carousel.
        if (FLAT_MENU_STYLE2 && FLATTEN_MENU)
        {
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2); // 2 columns
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setPadding(5, 20, 5, 5);
        }
        else if (FLATTEN_MENU)
        {
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setPadding(0, 100, 0, 100);
        }
        else
        {
            HorizontalLayoutManager horizontalLayoutManager;
            horizontalLayoutManager = new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManager);

            //give it a margin left and right to give a border effect:
            int h1 = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 4;
            // The left and right padding is a fixed 370 px. The top padding is a quarter of the
            // screen height.
            recyclerView.setPadding(370, h1, 370, 10);
            //scroll to the first item
            horizontalLayoutManager.scrollToPosition(0);


            // Posted so that it runs after layout, once child widths are known. data always holds
            // at least the System Settings and version entries. With a 1920 px list and a 475 px
            // child, the offset is (1920-475)/2=722, and the list scrolls by -722.
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {


                    int firstVisibleItemPosition = (recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2;

                    recyclerView.scrollBy(-firstVisibleItemPosition, 0);

                    // The snap helper is attached after the initial scroll. It then snaps later
                    // flings to the item nearest the centre.
                    LinearSnapHelper snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                }
            });

        }

        // On premium builds, the user-info box turns green while ConfigVpnActivity reports a
        // connection. Otherwise it uses the normal box.
        if (LAF_PREMIUM)
        {
            LinearLayoutCompat usrInfo = findViewById(R.id.mainmenu_userinfolayout);
            if (ConfigVpnActivity.isConnected() == false)
                usrInfo.setBackgroundResource(R.drawable.messageinfobox);
            else
                usrInfo.setBackgroundResource(R.drawable.messageinfoboxgreen);
        }

        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Inflated here so that the look-and-feel overload has a root view before the menu
            // list is built.
            if (FLATTEN_MENU && FLAT_MENU_STYLE2)
                setContentView(R.layout.activity_main_2);
            else
                setContentView(R.layout.activity_main_new);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        Intent starter = getIntent();
        // user stays null if the intent has no "user" extra.
        user = starter.getParcelableExtra("user");

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        // The TV, VOD and VPN entries are added only when their flags are set. System Settings and
        // the version entry are always added, and always last.
        data = new LinkedList<>();

        MenuItem mi;
        if (LAF_SHOW_TV)
        {
            mi = new MenuItem();
            // The two-line "TV\nSettings" title is used in every layout except the flat style2
            // grid.
            mi.setTitle(String.format("%s", (FLATTEN_MENU && FLAT_MENU_STYLE2) ? "TV Settings" : "TV\nSettings"));
            mi.setClassToLinkTo(ConfigTvActivity.class);
            data.addLast(mi);

        }
        if (LAF_SHOW_VOD)
        {
            mi = new MenuItem();
            mi.setTitle("VOD Settings");
            mi.setClassToLinkTo(pa0d60d3d.class);
            data.addLast(mi);

        }
        if (LAF_PREMIUM)
        {
            mi = new MenuItem();
            mi.setTitle("VPN");
            mi.setClassToLinkTo(ConfigVpnActivity.class);
            data.addLast(mi);
        }
        mi = new MenuItem();
        mi.setTitle("System Settings");
        mi.setClassToLinkTo(SystemSettingsActivity.class);
        data.addLast(mi);

        mi = new MenuItem();
        // This entry has no link class, which is how the TV-renaming loop in handleSetup skips it.
        mi.setTitle(String.format("v %s", "8.10.3"));
        data.addLast(mi);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Running setup on each resume rebuilds the layout, so the adverts and the VPN box colour
        // are refreshed every time the screen comes back.
        handleSetup();
        recyclerView.setHasFixedSize(true);
    }

}
