/*
 * Shows the app's main menu and routes the user to the content screens, passing each one the same
 * "user" parcelable taken from this activity's intent. onCreate picks a layout through
 * setContentView(), which records in currentView whether the RecyclerView builder or the fixed
 * icon-slot builder runs. onPostResume checks the same flags again and rebuilds when they now
 * select the other mode. onCreate always ends by starting a ContentLoader with this activity as
 * its callback, and a progress bar stays up until processFinish clears it along with the
 * processing flag. A finished load can also start a Handler loop that cross-fades up to three
 * background images.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextClock;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898.SearchAllActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.SportsViewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.HorizontalLayoutManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CustomLayoutBuilder;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.MenuItem;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.CategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.MainMenuAdapter;

/**
 * Main menu screen, built in one of three ways. A custom domain layout is delegated to CustomLayoutBuilder.
 * A flattened icon grid fills the fixed menuimgN slots (currentView 2). Otherwise the menu is a
 * RecyclerView list (currentView 1). The two processFinish callbacks end a refresh run started
 * here.
 */
public class MainMenuActivity
        extends
        AppCompatActivity implements AsyncResponse {

    // region: Members
    public Context context;
    /**
     * Set in list mode; onPostResume and the search submit listener reassign it from the layout,
     * so it is null whenever the current layout has no menu_recyclerview.
     */
    private RecyclerView recyclerView;
    /**
     * Null in icon mode, because onPostResume releases it when switching there; processFinish and
     * reloadData check for null before use.
     */
    private MainMenuAdapter adapter;
    /**
     * Menu entries in display order, rebuilt by every completeSetupLayout1 call; onPostResume
     * wraps this same list in a new adapter, so it must already be filled when list mode reaches
     * that step.
     */
    private LinkedList<MenuItem> data;
    /**
     * Read from the launching intent's "user" extra in onCreate, then handed on unchanged to the
     * adapter, CustomLayoutBuilder, each ContentLoader and, as the "user" extra, every activity
     * this menu starts.
     */
    private UserAccount user;
    /**
     * True from onCreate, or from reloadData, until either processFinish runs; onPostResume gives
     * its current value to each new adapter so a rebuilt menu still shows that a load is running.
     */
    private boolean processing = false;
    /**
     * 1 selects the RecyclerView builder and 2 the menuimgN slot builder; written by
     * setContentView() and onPostResume, and not touched on the custom-layout path, which never
     * reads it.
     */
    private int currentView = 1;
    /**
     * Created on the first finished load that needs background fading; the null check in
     * processFinish keeps it to one fade loop, and onDestroy empties its queue.
     */
    private Handler handler = null;
    private boolean justCreated = true;
    // endregion:

    private void completeSetupLayout1() {
        //region: Setup menu items

        data = new LinkedList<MenuItem>();

        //TV
        MenuItem mi = new MenuItem();
        // Builds the list-mode menu: the item list, the advert images, the RecyclerView and its
        // layout manager, the premium VPN indicator, and finally a CHECK_ALL_DATA load. Entries
        // are appended in display order. The TV item gets its icon before its flag is checked, and
        // it is simply not added when LAF_SHOW_TV is false.
        mi.setImageURI(Constants.LAF_GENERALTVICON);
        if(Constants.LAF_SHOW_TV) {
            mi.setTitle("TV");
            mi.setClassToLinkTo(CategoriesActivity.class);
            data.addLast(mi);
        }

        //SPORTS
        if(Constants.LAF_SHOW_SPORTS) {
            // Every optional entry allocates a new MenuItem before reusing mi, so items already
            // added to data are never changed afterwards.
            mi = new MenuItem();
            mi.setImageURI(Constants.LAF_GENERALSPORTSICON);
            mi.setTitle("Sport Schedule");
            mi.setClassToLinkTo(SportsViewActivity.class);
            data.addLast(mi);
        }

        //VOD
        if(Constants.LAF_SHOW_VOD) {
            mi = new MenuItem();
            mi.setImageURI(Constants.LAF_GENERALVODICON);
            mi.setTitle("Movies");
            mi.setClassToLinkTo(MovieCategoriesActivity.class);
            data.addLast(mi);
        }

        //SERIES
        if(Constants.LAF_SHOW_SERIES) {
            mi = new MenuItem();
            mi.setImageURI(Constants.LAF_GENERALSERIESICON);
            mi.setTitle("Series");
            mi.setClassToLinkTo(SeriesCategoriesActivity.class);
            data.addLast(mi);
        }


        //Logo
        mi = new MenuItem();
        // The logo is not a menu entry; it is wired directly as a view so that tapping it changes
        // the clock format.
        ImageView logo = findViewById(R.id.logo);
        logo.setClickable(true);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logo switches the clock to show the weekday, date and seconds. The
                // 12-hour and 24-hour patterns differ only in the hour field, so it applies
                // whatever the system clock setting is.
                TextClock textClock = findViewById(R.id.textClock);
                textClock.setFormat12Hour("E, dd MMM hh:mm:ss");
                textClock.setFormat24Hour("E, dd MMM HH:mm:ss");
            }
        });

        //Favorites
        mi = new MenuItem();
        // Favorites, Reload Data and Logout are added whatever the flags say, so data always holds
        // at least three entries. The centring runnable below depends on a first child existing.
        mi.setTitle("Favorites");
        mi.setImageURI(Constants.LAF_GENERALFAVOURITESICON);
        // Favorites opens a different class that is also named MainMenuActivity and lives in
        // another package, which is why the name is fully qualified.
        mi.setClassToLinkTo(p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
        data.addLast(mi);

        //Catchup
        if(Constants.LAF_SHOW_CATCH_UP) {
            mi = new MenuItem();
            mi.setImageURI(Constants.LAF_GENERALCATCHUPICON);
            mi.setTitle("Catchup");
            mi.setClassToLinkTo(CatchupTvCategoriesActivity.class);
            data.addLast(mi);
        }

        if(Constants.LAF_SHOW_MULTISCREEN) {
            // max_connections is a string. A null or non-numeric value makes parseInt throw, and
            // the exception is caught, so the Multi entry is left out. A value of "1" also leaves
            // it out; "2" or more adds it.
            try {
                // add multiscreen
                if(Integer.parseInt(user.getMax_connections()) > 1)
                {
                    mi = new MenuItem();
                    mi.setImageURI(Constants.LAF_GENERALMULTIICON);
                    mi.setTitle("Multi");
                    mi.setClassToLinkTo(MultiScreenActivity.class);

                    data.addLast(mi);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        //Reload data
        mi = new MenuItem();
        mi.setImageURI(Constants.LAF_GENERALRELOADICON);
        mi.setTitle("Reload Data");
        // Reload Data and Logout carry no activity class; every other entry links to the screen it
        // opens.
        mi.setClassToLinkTo(null);
        data.addLast(mi);

        //Settings
        if(Constants.LAF_SHOW_CONFIG) {
            mi = new MenuItem();
            mi.setImageURI(Constants.LAF_GENERALSETTINGSICON);
            mi.setTitle("Settings");
            mi.setClassToLinkTo(MainActivity.class);
            data.addLast(mi);
        }

        //Logout
        mi = new MenuItem();
        mi.setImageURI(Constants.LAF_GENERALLOGOUTICON);
        mi.setTitle("Logout");
        mi.setClassToLinkTo(null);
        data.addLast(mi);

        // endregion:

        //region: Advert(s)
        if(Constants.LAF_ADVERT != null && Constants.LAF_ADVERT.trim().length() > 0)
        {
            // if we are only using one advert and the full slot for it, then set up this
            if((Constants.LAF_ADVERT2 == null || Constants.LAF_ADVERT2.trim().length() == 0) && Constants.LAF_ADVERT.contains("/fixtures."))
            {
                // A single advert whose URL contains "/fixtures." takes the whole advert area:
                // advert2 is hidden and advert is pinned to the parent's right, top and bottom
                // edges. handleAdverts performs these same steps, and onCreate has already called
                // it before this method runs.
                ImageView advert2 = findViewById(R.id.advert2);
                advert2.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout cl = findViewById(R.id.rootactivity);
                // clone copies the root's current constraints, so connect changes only the three
                // named edges of advert; applyTo then writes the full set back to the layout.
                constraintSet.clone(cl);
                constraintSet.connect(R.id.advert, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
                constraintSet.connect(R.id.advert, ConstraintSet.TOP, 0, ConstraintSet.TOP);
                constraintSet.connect(R.id.advert, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                constraintSet.applyTo(findViewById(R.id.rootactivity));
                ImageView advert = findViewById(R.id.advert);

                // Uri.parse or the load can throw on a malformed advert string. The exception is
                // only logged, so a bad advert never stops the rest of the menu setup.
                try {
                    Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT)).into(advert);
                }
                catch (Exception ex){ ex.printStackTrace(); }
            }
            else
            {
                ImageView advert = findViewById(R.id.advert);

                try {
                    Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT)).into(advert);
                }
                catch (Exception ex){ ex.printStackTrace(); }
            }
        }

        if(Constants.LAF_ADVERT2 != null && Constants.LAF_ADVERT2.trim().length() > 0)
        {
            ImageView advert = findViewById(R.id.advert2);

            try {
                Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT2)).into(advert);
            }
            catch (Exception ex){ ex.printStackTrace(); }
        }

        //endregion:

        //region: Recyclerview
        // compute available space for our recycler view
        int pixelsAvailable = (getApplicationContext().getResources().getDisplayMetrics().widthPixels / 100) * 55;
        // Integer division truncates before each multiply. On a 1920 px wide screen: 1920/100 =
        // 19, times 55 gives 1045 px for the menu; half of that is 522 px per view; then 522/100 =
        // 5, times 95 gives 475 px for each child.
        int pixelsPerViewWidth = pixelsAvailable / 2;
        int childsPixelWidth = (pixelsPerViewWidth / 100) * 95;

        recyclerView = findViewById(R.id.menu_recyclerview);
        // The adapter receives the item list, the child width, the user and this activity.
        // setProcessing(true) marks a load as running, because the ContentLoader started at the
        // end of this method has not finished yet.
        adapter = new MainMenuAdapter(data);
        adapter.setMainMenuImages(Constants.LAF_USE_ICONS);
        adapter.setUser(user);
        adapter.setPixelWidth(childsPixelWidth);
        adapter.setMainMenu(this);
        adapter.setProcessing(true);
        recyclerView.setAdapter(adapter);
        // A flattened menu in list mode becomes a two-column grid; otherwise entries scroll
        // horizontally and the first one is centred.
        if(Constants.FLATTEN_MENU) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setPadding(0, 10, 0, 10);
        }
        else
        {
            HorizontalLayoutManager layout = new HorizontalLayoutManager(this, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layout);
            layout.scrollToPosition(0);

            // post delays the centring until after the first layout pass, when the RecyclerView
            // and its first child have real widths. Example: a 1045 px wide list with a 475 px
            // child gives (1045 - 475) / 2 = 285, so the list scrolls by -285 px.
            recyclerView.post(
            new Runnable() {
                @Override
                public void run() {
                // Calculate the space around the first child in order to center it
                int spaceAroundFirstChild = ((recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2);
                recyclerView.scrollBy(-spaceAroundFirstChild, 0);

                // Attach snapper to achieve centering after finishing scrolling
                LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                // Once the snap helper is attached, each fling or drag ends with the nearest item
                // snapped to the centre.
                linearSnapHelper.attachToRecyclerView(recyclerView);
            }
            });
        }
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // full relayout when items update.
        recyclerView.setHasFixedSize(true);

        //endregion:

        //region: Premium
        if(Constants.LAF_PREMIUM)
        {
            // Premium builds show the VPN state: a closed lock on a green info box while
            // ConfigVpnActivity reports a connection, and an open lock on the plain box otherwise.
            // onPostResume repeats this so the indicator is current after the user returns from
            // another screen.
            ImageView vpnconnected = findViewById(R.id.vpn);
            LinearLayoutCompat layout = findViewById(R.id.mainmenu_userinfolayout);
            if(ConfigVpnActivity.isConnected())
            {
                vpnconnected.setImageResource(R.drawable.lock);
                layout.setBackgroundResource(R.drawable.messageinfoboxgreen);
            }
            else
            {
                vpnconnected.setImageResource(R.drawable.lockunlock);
                layout.setBackgroundResource(R.drawable.messageinfobox);
            }
        }
        else
        {
            ImageView image = findViewById(R.id.vpn);
        }
        //endregion:

        try {
            // The progress bar stays until processFinish removes it; this activity is passed to
            // the loader as its callback. onCreate starts another CHECK_ALL_DATA load of the same
            // kind after this method returns.
            UiUtils.addProgressBar(this, R.id.rootactivity);
            ContentLoader refreshTask = new ContentLoader(
                    this,
                    getFilesDir().getAbsolutePath(),
                    user,
                    this,
                    ServiceRequests.RequestType.CHECK_ALL_DATA,
                    -1);
            refreshTask.execute();
        }
        catch (Exception ex){ ex.printStackTrace(); }
    }

    private void completeSetupLayout1(char symbol, String text, float ratio, short count) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout1(char symbol, String text, short count, float ratio) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout1(short count, float ratio, String text, char symbol) {
        double base = (42 * 210) + 210;
    }

    /**
     * Builds the icon-slot menu in the same entry order as the list builder. Each shown entry
     * fills the next menuimgN/menuimgNbg pair: the icon goes into the image view, and the click
     * and focus listeners go on the bg view. Any slots left over are hidden, and focus goes to the
     * first slot.
     */
    private void completeSetupLayout2()
    {
        // pos is the next free slot. Each shown entry takes slot pos and then advances it, so
        // hidden entries leave no gaps. Example: with only Sports and Settings enabled and no
        // Multi, Sports takes 1, Favorites 2, Reload 3, Settings 4 and Logout 5, and slots 6 to 10
        // are hidden at the end.
        int pos = 1;

        //TV
        if(Constants.LAF_SHOW_TV) {
            // Slot views are looked up by name through getIdentifier, so the layout must declare
            // menuimgN and menuimgNbg for every slot used. A missing name resolves to 0, no view
            // is found, and the calls below throw.
            int resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView tvImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView tvImageBg = findViewById(resId);

            // The bg view carries the listeners and is the view that receives focus, so D-pad
            // navigation moves between the bg views rather than the icons.
            Constants.picasso.load(Constants.LAF_GENERALTVICON).into(tvImage);

            tvImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context was set to this activity in onCreate, so the new screen starts from
                    // it; every screen opened from a slot gets the same "user" extra.
                    Intent intent = new Intent(context, CategoriesActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            tvImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

            pos++;
        }

        //SPORTS
        if(Constants.LAF_SHOW_SPORTS) {
            int resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView sportsImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView sportsImageBg = findViewById(resId);

            Constants.picasso.load(Constants.LAF_GENERALSPORTSICON).into(sportsImage);

            sportsImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SportsViewActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            sportsImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);



            pos++;
        }


        //VOD
        if(Constants.LAF_SHOW_VOD) {
            int resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView vodImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView vodImageBg = findViewById(resId);

            Constants.picasso.load(Constants.LAF_GENERALVODICON).into(vodImage);

            vodImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovieCategoriesActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            vodImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

            pos++;
        }


        //SERIES
        if(Constants.LAF_SHOW_SERIES) {
            int resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView seriesImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView seriesImageBg = findViewById(resId);

            Constants.picasso.load(Constants.LAF_GENERALSERIESICON).into(seriesImage);

            seriesImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SeriesCategoriesActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            seriesImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

            pos++;
        }


        //FAVOURITES
        int resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
        ImageView favImage = findViewById(resId);

        resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
        ImageView favImageBg = findViewById(resId);

        Constants.picasso.load(Constants.LAF_GENERALFAVOURITESICON).into(favImage);

        favImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
                intent.putExtra("user", user);
                context.startActivity(intent);
            }
        });

        favImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

        pos++;


        //CATCHUP
        if(Constants.LAF_SHOW_CATCH_UP) {
            resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView cuImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView cuImageBg = findViewById(resId);

            Constants.picasso.load(Constants.LAF_GENERALCATCHUPICON).into(cuImage);

            cuImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CatchupTvCategoriesActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            cuImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

            pos++;
        }

        //MULTI
        if(Constants.LAF_SHOW_MULTISCREEN) {
            try {
                // As in the list builder, a null or non-numeric max_connections throws and is
                // caught. pos then stays put, so Reload moves into the slot Multi would have used.
                if (Integer.parseInt(user.getMax_connections()) > 1) {
                    resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
                    ImageView multiImage = findViewById(resId);

                    resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
                    ImageView multiImageBg = findViewById(resId);

                    Constants.picasso.load(Constants.LAF_GENERALMULTIICON).into(multiImage);

                    multiImageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MultiScreenActivity.class);
                            intent.putExtra("user", user);
                            context.startActivity(intent);
                        }
                    });

                    multiImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

                    pos++;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        //RELOAD
        resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
        ImageView reloadImage = findViewById(resId);

        resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
        ImageView reloadImageBg = findViewById(resId);

        Constants.picasso.load(Constants.LAF_GENERALRELOADICON).into(reloadImage);

        // Reload starts no screen; it calls reloadData, which forces a fresh content load and
        // shows the progress bar.
        reloadImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        reloadImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

        pos++;


        //SETTINGS
        if(Constants.LAF_SHOW_CONFIG) {
            resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
            ImageView settingsImage = findViewById(resId);

            resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
            ImageView settingsImageBg = findViewById(resId);

            Constants.picasso.load(Constants.LAF_GENERALSETTINGSICON).into(settingsImage);

            settingsImageBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("user", user);
                    context.startActivity(intent);
                }
            });

            settingsImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);

            pos++;
        }

        //LOGOUT
        resId = getResources().getIdentifier("menuimg" + pos, "id", getPackageName());
        ImageView logoutImage = findViewById(resId);

        resId = getResources().getIdentifier("menuimg" + pos + "bg", "id", getPackageName());
        ImageView logoutImageBg = findViewById(resId);

        Constants.picasso.load(Constants.LAF_GENERALLOGOUTICON).into(logoutImage);

        logoutImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes stops the VPN if ConfigVpnActivity reports a connection, then finishAffinity
                // closes this activity and every activity below it in the task. No does nothing
                // more, and the dialog simply closes.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int btn) {
                        switch (btn){
                            case DialogInterface.BUTTON_POSITIVE:
                                if(ConfigVpnActivity.isConnected())
                                    ConfigVpnActivity.stopVPNOnLogOut();

                                finishAffinity();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                // The dialog is built on context, which is this activity, so it appears over the
                // menu's window.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Logout?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        logoutImageBg.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);
        pos++;
        // region: Clean up unwanted  views
        for(int i = pos; i < 11; i++)
        {
            // Slots from pos up to 10 were not used. Both their image and bg views are set to
            // GONE, non-focusable and non-clickable, so the D-pad cannot land on an empty slot.
            int resIdimg = getResources().getIdentifier("menuimg" + i, "id", getPackageName());
            ImageView imageView = findViewById(resIdimg);

            resId = getResources().getIdentifier("menuimg" + i + "bg", "id", getPackageName());
            ImageView imageBg = findViewById(resId);

            imageView.setVisibility(View.GONE);
            imageView.setFocusable(false);
            imageView.setClickable(false);
            imageBg.setVisibility(View.GONE);
            imageBg.setFocusable(false);
            imageBg.setClickable(false);
        }
        // endregion:

        resId = getResources().getIdentifier("menuimg1bg", "id", getPackageName());
        ImageView imageBg = findViewById(resId);
        // The first slot is always filled, since Favorites, Reload and Logout are always placed,
        // so this request always has a visible target.
        imageBg.requestFocus();
    }
    private void completeSetupLayout2(byte type, char symbol, float ratio, short count) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout2(float ratio, short count, byte type, char symbol) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout2(short count, byte type, char symbol, float ratio) {
        double base = (42 * 210) + 210;
    }

    /**
     * Runs only on the custom-layout path from onCreate and is never called again on resume. user
     * has already been passed to CustomLayoutBuilder in setContentView().
     */
    private void completeSetupLayout3()
    {
        // The whole menu for a custom domain layout is built by CustomLayoutBuilder on the root view. None
        // of the id-based slots or the RecyclerView are used.
        CustomLayoutBuilder.buildMainMenu((ConstraintLayout)findViewById(R.id.rootactivity), context, this, user);
    }

    private void completeSetupLayout3(byte type, float ratio, String text, char symbol) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout3(char symbol, float ratio, byte type, String text) {
        double base = (42 * 210) + 210;
    }

    private void completeSetupLayout3(char symbol, String text, float ratio, byte type) {
        double base = (42 * 210) + 210;
    }

    /**
     * Searches the view tree depth-first, visiting children in index order, and returns the first
     * EditText found, or null when there is none. It is used to reach the text field inside the
     * SearchView. Any exception during the walk is logged and also gives null.
     */
    private EditText getEditText(Context context, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    Object obj = getEditText(context, vg.getChildAt(i));
                    if (obj instanceof EditText) {
                        return (EditText) obj;
                    }
                }
            } else {
                if (view instanceof EditText) {
                    Log.d("TAG", "found edit text");
                    return (EditText) view;
                }
            }
            return null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private void getEditText(Context context, View view, byte type, short count, char symbol, float ratio) {
        double base = (42 * 210) + 210;
    }

    private void getEditText(Context context, View view, char symbol, short count, byte type, float ratio) {
        double base = (42 * 210) + 210;
    }

    private void getEditText(Context context, View view, float ratio, short count, char symbol, byte type) {
        double base = (42 * 210) + 210;
    }

    /**
     * Loads the advert images into the advert and advert2 views of the current layout. A null or
     * blank URL leaves its view untouched, except that a lone "/fixtures." advert hides advert2
     * and stretches advert to the parent's edges. The needed views must exist in the layout
     * whenever a URL is set.
     */
    private void handleAdverts()
    {
        //region: Advert(s)
        if(Constants.LAF_ADVERT != null && Constants.LAF_ADVERT.trim().length() > 0)
        {
            // if we are only using one advert and the full slot for it, then set up this
            if((Constants.LAF_ADVERT2 == null || Constants.LAF_ADVERT2.trim().length() == 0) && Constants.LAF_ADVERT.contains("/fixtures."))
            {
                // trim() makes a whitespace-only URL count as empty, both here and in
                // setContentView's layout choice.
                ImageView advert2 = findViewById(R.id.advert2);
                advert2.setVisibility(View.GONE);
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout cl = findViewById(R.id.rootactivity);
                constraintSet.clone(cl);
                constraintSet.connect(R.id.advert, ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
                constraintSet.connect(R.id.advert, ConstraintSet.TOP, 0, ConstraintSet.TOP);
                constraintSet.connect(R.id.advert, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
                constraintSet.applyTo(findViewById(R.id.rootactivity));
                ImageView advert = findViewById(R.id.advert);

                try {
                    Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT)).into(advert);
                }
                catch (Exception ex){ ex.printStackTrace(); }
            }
            else
            {
                ImageView advert = findViewById(R.id.advert);

                try {
                    Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT)).into(advert);
                }
                catch (Exception ex){ ex.printStackTrace(); }
            }
        }

        if(Constants.LAF_ADVERT2 != null && Constants.LAF_ADVERT2.trim().length() > 0)
        {
            ImageView advert = findViewById(R.id.advert2);

            try {
                Constants.picasso.load(Uri.parse(Constants.LAF_ADVERT2)).into(advert);
            }
            catch (Exception ex){ ex.printStackTrace(); }
        }
        //endregion:

    }
    private void handleAdverts(String text, short count, int type, boolean ratio) {
        double base = (42 * 210) + 210;
    }

    private void handleAdverts(String text, short count, boolean ratio, int type) {
        double base = (42 * 210) + 210;
    }

    private void handleAdverts(boolean ratio, int type, String text, short count) {
        double base = (42 * 210) + 210;
    }

    /**
     * Chooses one of five layouts and sets currentView for the non-custom ones. Example:
     * FLATTEN_MENU on, domain icons off, LAF_USE_ICONS on, LAF_PREMIUM off and one advert set
     * gives activity_main_new_2 and currentView 2. The same flags with LAF_PREMIUM on and no
     * adverts give activity_main_new_wide and currentView 1.
     */
    private void setContentView()
    {
        try {
            // A custom layout is used only when the domain enables it and both its URL and its
            // layout are non-null. onCreate, onPostResume and processFinish repeat this same
            // three-part test and must stay in step with it.
            if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && Constants.CURRENT_DOMAIN.getCustomLayoutURL() != null && Constants.CURRENT_DOMAIN.getCustomLayout() != null) {

                setContentView(R.layout.activity_main_new_3);
                CustomLayoutBuilder.setUser(user);
            }
            else {
                if (Constants.FLATTEN_MENU && (Constants.CURRENT_DOMAIN.isUseIcons() || (Constants.LAF_USE_ICONS && !Constants.LAF_PREMIUM))) {
                    if ((Constants.LAF_ADVERT != null && Constants.LAF_ADVERT.trim().length() != 0) || (Constants.LAF_ADVERT2 != null && Constants.LAF_ADVERT2.trim().length() != 0)) {
                        setContentView(R.layout.activity_main_new_2);
                    } else {
                        setContentView(R.layout.activity_main_new_2_wide);
                    }
                    currentView = 2;
                } else if (Constants.FLATTEN_MENU && (Constants.LAF_ADVERT == null || Constants.LAF_ADVERT.trim().length() == 0) && (Constants.LAF_ADVERT2 == null || Constants.LAF_ADVERT2.trim().length() == 0)) {
                    setContentView(R.layout.activity_main_new_wide);
                    currentView = 1;
                } else {
                    setContentView(R.layout.activity_main_new);
                    currentView = 1;
                }
            }
        }
        catch (Exception ex)
        {
            // The exception is logged and then rethrown, so a failure to set the layout still
            // aborts onCreate.
            ex.printStackTrace();
            throw ex;
        }
    }

    private void setContentView(float ratio, int type, char symbol, String text) {
        double base = (42 * 210) + 210;
    }

    private void setContentView(float ratio, String text, int type, char symbol) {
        double base = (42 * 210) + 210;
    }

    private void setContentView(String text, char symbol, int type, float ratio) {
        double base = (42 * 210) + 210;
    }

    @Override
    public void onBackPressed()
    {
        // Stores the back press as a config item before the default handling finishes this
        // activity.
        new DatabaseManager().storeConfigItem("backfrommainmenu", "true");
        super.onBackPressed();
    }
    @Override
    protected void onDestroy()
    {
        // Removing every callback stops the background fade loop from posting itself again after
        // the activity is gone.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context must be set before any builder runs, because every click listener starts its
        // screen through it.
        context = this;
        processing = true;

        user = getIntent().getParcelableExtra("user");
        // The layout has to be set before handleLAFOverLoad and the builders look up views.
        // Setting it also fixes currentView, which decides the builder below.
        setContentView();

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

        if(Constants.CURRENT_DOMAIN.isUseCustomLayout() && Constants.CURRENT_DOMAIN.getCustomLayoutURL() != null && Constants.CURRENT_DOMAIN.getCustomLayout() != null) {

                completeSetupLayout3();
        }
        else{
            if (currentView == 2) {
                // Adverts are loaded before either builder runs; completeSetupLayout1 then repeats
                // the same advert steps itself.
                handleAdverts();
                completeSetupLayout2();
            } else {
                handleAdverts();
                completeSetupLayout1();
            }
        }

        // Setup home search
        SearchView simpleSearchView = (SearchView) findViewById(R.id.vodMoviesListSearch);
        // Not every layout has the search box, so the whole search setup is skipped when it is
        // missing.
        if(simpleSearchView != null)
        {
            // The text field inside the SearchView is found by walking its children; et is null if
            // none turns up.
            EditText et = getEditText(this, simpleSearchView);
            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                // Returning false leaves text changes to the SearchView's default handling; a
                // search only happens on submit.
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

                public boolean onQueryTextSubmit(String query) {

                    // Blank or whitespace-only queries are ignored but still reported as handled
                    // by returning true. A real query clears the box and opens SearchAllActivity
                    // with the query as the "search" extra.
                    if(query != null && query.trim().length() > 0) {

                        et.setText("");
                        recyclerView = (RecyclerView)findViewById(R.id.menu_recyclerview);

                        Intent intent = new Intent(context, SearchAllActivity.class);
                        intent.putExtra("user", user);
                        intent.putExtra("search", query);
                        context.startActivity(intent);
                    }
                    return true;
                }
            };
            simpleSearchView.setOnQueryTextListener(queryTextListener);

            // enter clicked on keyboard
            if(et != null) {
                // The keyboard's action key hides the soft keyboard and then submits the current
                // query through the same listener, so both paths share one blank check. Returning
                // false also lets the editor's default action run.
                et.setOnEditorActionListener((textView, i, keyEvent) -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    queryTextListener.onQueryTextSubmit(simpleSearchView.getQuery().toString());

                    return false;
                });

                // centre key opens the soft keyboard and clears the box
                et.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int i, KeyEvent keyEvent) {

                        // D-pad centre on the box forces the soft keyboard up and clears the text.
                        // Returning true consumes that key; every other key is passed on.
                        if(i==KeyEvent.KEYCODE_DPAD_CENTER){
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);

                            et.setText("");

                            return true;
                        }
                        return false;
                    }
                });

                // change the colour of the stroke depending on focus
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {

                        // On focus the highlighted box is used, and in icon or custom layouts its
                        // stroke is redrawn 2 px wide in the look-and-feel highlight colour. When
                        // focus leaves, the plain rounded box comes back.
                        if(hasFocus) {
                            if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                                GradientDrawable drawable = (GradientDrawable) view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null);
                                drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                                simpleSearchView.setBackground(drawable);
                            }
                            else {
                                simpleSearchView.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox_highlighted, null));
                            }
                        }
                        else
                            simpleSearchView.setBackground(view.getResources().getDrawable(R.drawable.rounded_searchbox, null));
                    }
                });
            }
        }

        // A CHECK_ALL_DATA load starts on every create, whichever builder ran; processFinish
        // removes the progress bar added here.
        try {
            UiUtils.addProgressBar(this, R.id.rootactivity);
            ContentLoader refreshTask = new ContentLoader(
                    this,
                    getFilesDir().getAbsolutePath(),
                    user,
                    this,
                    ServiceRequests.RequestType.CHECK_ALL_DATA,
                    -1);
            refreshTask.execute();
        }
        catch (Exception ex){ ex.printStackTrace(); }

    }

    /**
     * Runs after every resume, including the first one after onCreate. It hides the system bars
     * and takes focus off the search box. It then rebuilds the menu if the layout flags now select
     * a different mode from the one stored in currentView.
     */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        UiUtils.HideBars(this.getWindow(), false);

        // Clearing focus here stops the search box from staying focused when the screen comes
        // back.
        SearchView simpleSearchView = (SearchView) findViewById(R.id.vodMoviesListSearch);
        if(simpleSearchView != null)
            simpleSearchView.clearFocus();

        // The custom layout is built once in onCreate and never rebuilt here, and this return also
        // skips the VPN refresh at the end.
        if(Constants.CURRENT_DOMAIN.isUseCustomLayout() && Constants.CURRENT_DOMAIN.getCustomLayoutURL() != null && Constants.CURRENT_DOMAIN.getCustomLayout() != null) {
            return;
        }
        else {
            // This test matches the icon branch of setContentView(). When it holds but the screen
            // was built as a list, the icon slots are built from scratch.
            if (Constants.FLATTEN_MENU && (Constants.CURRENT_DOMAIN.isUseIcons() || (Constants.LAF_USE_ICONS && !Constants.LAF_PREMIUM))) {

                if (currentView != 2) {
                    setContentView();

                    Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);

                    completeSetupLayout2();
                    handleAdverts();

                    currentView = 2;
                    // Icon mode uses neither the adapter nor the item list, so both are released;
                    // System.gc only requests a collection.
                    adapter = null;
                    data = null;
                    System.gc();
                }

            } else {
                // Switching back to list mode rebuilds the list, which also starts a new
                // CHECK_ALL_DATA load from completeSetupLayout1.
                if (currentView != 1) {
                    setContentView();
                    Constants.handleLAFOverLoad(findViewById(R.id.rootactivity), user);
                    handleAdverts();
                    currentView = 1;
                    completeSetupLayout1();
                }

                // compute available space for our recycler view
                int pixelsAvailable = (getApplicationContext().getResources().getDisplayMetrics().widthPixels / 100) * 55;
                int pixelsPerViewWidth = pixelsAvailable / 2;
                int childsPixelWidth = (pixelsPerViewWidth / 100) * 95;

                recyclerView = findViewById(R.id.menu_recyclerview);
                adapter = new MainMenuAdapter(data);
                adapter.setMainMenuImages(Constants.LAF_USE_ICONS);
                adapter.setUser(user);
                adapter.setMainMenu(this);
                adapter.setPixelWidth(childsPixelWidth);
                // The new adapter takes the current processing flag, so a load still running stays
                // visible after a resume.
                adapter.setProcessing(processing);
                recyclerView.setAdapter(adapter);
                // On this path the grid gets 100 px of top and bottom padding instead of 10. The
                // horizontal list gets 370 px side padding and a quarter of the screen height on
                // top, which is 270 px on a 1080 px tall screen. No snap helper or centring scroll
                // is added here.
                if(Constants.FLATTEN_MENU) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setPadding(0, 100, 0, 100);
                }
                else
                { int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
                    HorizontalLayoutManager layout = new HorizontalLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    recyclerView.setLayoutManager(layout);
                    recyclerView.setPadding(370 , (height / 4), 370, 10);
                    layout.scrollToPosition(0);
                }
                recyclerView.setHasFixedSize(true);
            }
        }


        //region: Premium
        if(Constants.LAF_PREMIUM)
        {
            // Same VPN indicator as in completeSetupLayout1, refreshed on every resume of a
            // non-custom layout.
            ImageView vpnconnected = findViewById(R.id.vpn);
            LinearLayoutCompat layout = findViewById(R.id.mainmenu_userinfolayout);
            if(ConfigVpnActivity.isConnected())
            {
                vpnconnected.setImageResource(R.drawable.lock);
                layout.setBackgroundResource(R.drawable.messageinfoboxgreen);
            }
            else
            {
                vpnconnected.setImageResource(R.drawable.lockunlock);
                layout.setBackgroundResource(R.drawable.messageinfobox);
            }
        }
        else
        {
            ImageView image = findViewById(R.id.vpn);
        }
        //endregion:
    }
    /**
     * Ends a load by clearing processing, telling the adapter and removing the progress bar. For
     * non-custom layouts with background fading on and more than one background image, it also
     * loads up to three of the images and starts the fade loop.
     */
    @Override
    public void processFinish(String results, String function) {

        processing = false;

        // adapter is null in icon mode, hence the check.
        if(adapter != null)
            adapter.setProcessing(false);
        UiUtils.removeProgressBar(this, R.id.rootactivity);

        if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && Constants.CURRENT_DOMAIN.getCustomLayoutURL() != null && Constants.CURRENT_DOMAIN.getCustomLayout() != null) {
            // nothing to do for custom layouts
        }
        else {


            // Fading needs at least two images. Only the first three are shown because there are
            // three background views; the switch skips any later URLs.
            if (Constants.CURRENT_DOMAIN.isFadeBackgrounds() && Constants.CURRENT_DOMAIN.getBackgroundImages() != null && Constants.CURRENT_DOMAIN.getBackgroundImages().size() > 1) {

                // timing is read once and copied into the runnable, so a later change to the
                // domain's fade time does not affect a loop already running.
                int timing = Constants.CURRENT_DOMAIN.getFadeBackgroundTime();
                final ImageView imageView = findViewById((R.id.fullscreenbackground));
                final ImageView imageView2 = findViewById((R.id.fullscreenbackground2));
                final ImageView imageView3 = findViewById((R.id.fullscreenbackground3));

                LinkedList<String> imageUrls = Constants.CURRENT_DOMAIN.getBackgroundImages();

                for (int i = 0; i < imageUrls.size(); i++) {
                    switch (i) {
                        case 0: {

                            // URLs ending in ".gif" go through Glide so they animate; the check is
                            // case-sensitive, so ".GIF" goes to Picasso. Picasso's fit() scales
                            // the image to the view's measured size.
                            if (imageUrls.get(i).endsWith(".gif")) {
                                //load as gif
                                Glide.with(context).load(imageUrls.get(i)).into(imageView);
                            } else {
                                Constants.picasso.load(imageUrls.get(i)).fit().into(imageView);
                            }
                            // Only views that get a URL are made visible, so with two images the
                            // third view stays as the layout left it.
                            imageView.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 1: {

                            if (imageUrls.get(i).endsWith(".gif")) {
                                //load as gif
                                Glide.with(context).load(imageUrls.get(i)).into(imageView2);
                            } else {
                                Constants.picasso.load(imageUrls.get(i)).fit().into(imageView2);
                            }
                            imageView2.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 2: {

                            if (imageUrls.get(i).endsWith(".gif")) {
                                //load as gif
                                Glide.with(context).load(imageUrls.get(i)).into(imageView3);
                            } else {
                                Constants.picasso.load(imageUrls.get(i)).fit().into(imageView3);
                            }
                            imageView3.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

                // The null check keeps this to one loop per activity. Later loads, such as one
                // from reloadData, reload the images but post no second runnable. The first fade
                // happens timing milliseconds after the first finished load.
                if (handler == null) {
                    handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ImageView targetImage = null;
                            ImageView previousImage = null;

                            // The current image is the one at full alpha; a view counts only once
                            // its fade-in has ended at exactly 1. Example with three URLs and
                            // view1 opaque: the first tick fades in view2 and sets URL 1; the next
                            // fades in view3 with URL 2; the next falls to the else branch and
                            // returns to view1 with URL 0. With two images the cycle is view1,
                            // view2, view1.
                            if (imageView.getAlpha() == 1f) {
                                previousImage = imageView;
                                targetImage = imageView2;
                                // LAF_BACKGROUND_IMAGE is set to the URL of the image fading in,
                                // so it tracks the background now on screen.
                                Constants.LAF_BACKGROUND_IMAGE = Constants.CURRENT_DOMAIN.getBackgroundImages().get(1);
                            } else if (imageView2.getAlpha() == 1f) {
                                previousImage = imageView2;

                                if (Constants.CURRENT_DOMAIN.getBackgroundImages().size() > 2) {
                                    targetImage = imageView3;
                                    Constants.LAF_BACKGROUND_IMAGE = Constants.CURRENT_DOMAIN.getBackgroundImages().get(2);
                                } else {
                                    targetImage = imageView;
                                    Constants.LAF_BACKGROUND_IMAGE = Constants.CURRENT_DOMAIN.getBackgroundImages().get(0);
                                }
                            } else {
                                Constants.LAF_BACKGROUND_IMAGE = Constants.CURRENT_DOMAIN.getBackgroundImages().get(0);

                                previousImage = imageView3;
                                targetImage = imageView;
                            }

                            // Both fades run together over 3000 ms. setListener(null) clears any
                            // listener left on each view's reused animator.
                            targetImage.animate().alpha(1.0f).setDuration(3000).setListener(null);
                            previousImage.animate().alpha(0.0f).setDuration(3000).setListener(null);

                            // The runnable posts itself again every timing milliseconds until
                            // onDestroy removes it.
                            handler.postDelayed(this, timing);
                        }
                    }, timing);
                }
            }
        }
    }

    /**
     * Ends a load that reports a list: it clears the processing state and the progress bar the
     * same way, but leaves the backgrounds alone.
     */
    @Override
    public void processFinish(LinkedList results) {
        processing = false;

        if(adapter != null)
            adapter.setProcessing(false);
        UiUtils.removeProgressBar(this, R.id.rootactivity);
    }

    /**
     * Starts a CHECK_ALL_DATA load with forceDataReload(true), which the loads started during
     * create do not set, and marks the menu as processing until processFinish runs. The Reload
     * slot in icon mode calls it.
     */
    public void reloadData()
    {
        try {
            processing = true;
            if(adapter != null)
                adapter.setProcessing(true);
            UiUtils.addProgressBar(this, R.id.rootactivity);
            ContentLoader refreshTask = new ContentLoader(
                    this,
                    getFilesDir().getAbsolutePath(),
                    user,
                    this,
                    ServiceRequests.RequestType.CHECK_ALL_DATA,
                    -1);
            refreshTask.forceDataReload(true);
            refreshTask.execute();
        }
        catch (Exception ex){
            // If building or starting the loader throws, the progress bar just added is removed
            // again so it does not stay on screen.
            UiUtils.removeProgressBar(this, R.id.rootactivity);
            ex.printStackTrace();
        }
    }
}
