/*
 * Runs two players side by side, each driven by its own menu column, and routes every menu
 * selection through a small state machine kept per screen. The menu in ms_fragment_container3
 * drives the player in ms_fragment_container1 (screen 1), and the menu in ms_fragment_container4
 * drives the player in ms_fragment_container2 (screen 2). The public click handlers climb the view
 * hierarchy from the clicked view to its menu container. handleNavigationTV or handleNavigationVOD
 * then read that container's ID and the screen's menu state to choose the next menu fragment, or
 * to start or retarget a player. The two player fields are shared by these handlers, the switch
 * listener and onDestroy.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.mivitia.smv.players.PlayerInterface;
import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class MultiScreenActivity extends AppCompatActivity
        implements TVPlayFragment.OnFragmentInteractionListener, MenuFragment.MenuListener, ActivityListener, MainMenuFragment.MenuListener {

    /**
     * Account read from the launching Intent in onCreate and passed to every menu, list and player
     * fragment this activity creates.
     */
    UserAccount user;
    String category_id;

    /**
     * Player in ms_fragment_container1. It is null until the first channel or movie is chosen for
     * screen 1, unless a fragment already sits in that container when onCreate runs. Once set it
     * is reused: later selections call changeChanel on it instead of adding another fragment.
     */
    PlayerInterface screen1;
    /**
     * Player in ms_fragment_container2, with the same rules as screen1 but driven by the menu in
     * ms_fragment_container4.
     */
    PlayerInterface screen2;

    FragmentTransaction screen1_transaction;
    FragmentTransaction menu1_transaction;
    FragmentTransaction menu2_transaction;

    MenuFragment screen1_menu;
    MenuFragment screen2_menu;

    /**
     * Each screen has its own menu state. The TV handler only has cases for 1, 20 and 21, and the
     * VOD handler only for 1, 10 and 11. A click of the other kind while a screen is inside one
     * path matches no case in the switch, so nothing changes.
     */
    public static final int MENU_STATE_INITIAL_MENU = 1;
    public static final int MENU_STATE_VOD_CATEGORIES = 10;
    public static final int MENU_STATE_VOD_MOVIELIST = 11;
    public static final int MENU_STATE_TV_CATEGORIES = 20;
    public static final int MENU_STATE_TV_CHANNELLIST = 21;

    /**
     * Both screens start at the initial menu, which matches the MenuFragment that onCreate places
     * in both menu containers.
     */
    int screen1_MenuState =MENU_STATE_INITIAL_MENU;
    int screen2_MenuState =MENU_STATE_INITIAL_MENU;



    /**
     * These interaction callbacks do nothing, so a fragment that calls them changes neither the
     * menu state nor the players.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        //Empty
    }

    @Override
    public void onFragmentInteraction(String uri) {
        //Empty
    }

    @Override
    public void onFragmentInteraction(int sourceMenuID)
    {



    }

    /**
     * Entry point from the initial menu. The clicked view sits three parents below the menu
     * container, so getParent is applied three times. Category and movie are passed as null, which
     * the MENU_STATE_INITIAL_MENU case accepts because it reads neither.
     */
    public void showVOD(View v) {
        handleNavigationVOD(v.getParent().getParent().getParent(), null, null);

    }

    public void showLiveTV(View v) {
        handleNavigationTV(v.getParent().getParent().getParent(), null, null);
    }

    /**
     * Called from list rows, which are one level deeper than the initial menu's buttons. Four
     * getParent calls are therefore needed to reach the FrameLayout menu container.
     */
    public void showVOD(View v, Category category) {
        handleNavigationVOD(v.getParent().getParent().getParent().getParent(), category, null);
    }

    /**
     * Movie selection from the movie list. The chosen movie, including the "BACK" row, is handed
     * on to the MENU_STATE_VOD_MOVIELIST case.
     */
    public void showVOD(View v, VodMovie movie) {
        handleNavigationVOD(v.getParent().getParent().getParent().getParent(), null, movie);
    }

    /**
     * Category selection for the TV path; every call goes to handleNavigationTV.
     */
    public void navigateFromMenuItem(View v, Category category) {
        handleNavigationTV(v.getParent().getParent().getParent().getParent(), category, null);
    }

    /**
     * The four-level climb is tried first. If it throws, for example because a parent is null or
     * the fourth ancestor fails the FrameLayout cast in handleNavigationTV, the call is retried
     * with the direct parent as the container.
     */
    public void channelClicked(View v, LiveStream channel) {

        try {
            handleNavigationTV(v.getParent().getParent().getParent().getParent(), null, channel);
        }catch (Exception ex)
        {
            handleNavigationTV(v.getParent(), null, channel);
        }
    }

    /**
     * Advances one screen's TV path: initial menu, then categories, then channel list, then
     * player. The container ID selects the screen, and a sender that is neither
     * ms_fragment_container3 nor ms_fragment_container4 does nothing. Each step updates the state
     * before it replaces the menu fragment, so the next click is read against the new list.
     */
    private void handleNavigationTV(ViewParent sender, Category category, LiveStream channel)
    {
        //get the screen number by parent object
        FrameLayout screenID = (FrameLayout) sender;

        if (screenID.getId()==R.id.ms_fragment_container4)
        {
            switch (screen2_MenuState)
            {
                case MENU_STATE_INITIAL_MENU:
                    screen2_MenuState = MENU_STATE_TV_CATEGORIES;

                    // TV categories are shown by MainMenuFragment. setMultiScreen gives it this
                    // activity for its callbacks.
                    MainMenuFragment fragment_menu4_tv = MainMenuFragment.newInstance(user);
                    fragment_menu4_tv.setMultiScreen(this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_menu4_tv).commit();

                    break;
                case MENU_STATE_TV_CATEGORIES:

                    // A category with ID "-10" returns the screen to the initial menu; any other
                    // ID opens that category's channel list.
                    if (category.getCategoryID().equals("-10"))
                    {
                        //Show the initial menu of multiscreen
                        screen2_MenuState = MENU_STATE_INITIAL_MENU;

                        MenuFragment fragment_init = MenuFragment.newInstance(user);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.ms_fragment_container4, fragment_init);
                        transaction.commit();
                        // Returning from the TV path gives the new initial menu liveFocus, while
                        // the VOD path uses vodFocus.
                        fragment_init.liveFocus();
                    }else
                    {
                        //Show the channels
                        screen2_MenuState = MENU_STATE_TV_CHANNELLIST;
                        TvChannelsFragment fragment_channels = TvChannelsFragment.newInstance(category.getCategoryID(), user);
                        fragment_channels.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_channels).commit();
                    }
                    break;

                case MENU_STATE_TV_CHANNELLIST:
                    //Get selected channel
                    if (channel.getName().equals("BACK"))
                    {
                        screen2_MenuState = MENU_STATE_TV_CATEGORIES;
                        MainMenuFragment fragment_menu4_cat2 = MainMenuFragment.newInstance(user);
                        fragment_menu4_cat2.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_menu4_cat2).commit();
                    }else
                    {
                        // An existing player is retargeted. setVodMovie(null) first clears any
                        // movie left over from the VOD path, then changeChanel switches to the
                        // live stream. Only the first selection adds a new TVPlayFragment to
                        // ms_fragment_container2.
                        if (screen2!=null) {
                            screen2.setVodMovie(null);
                            screen2.changeChanel(channel.getStreamId());
                        }else
                        {
                            screen2 = TVPlayFragment.newInstance(channel.getStreamId(), user);
                            screen2.setScreenNumber(2);
                            // A newly created screen 2 player gets setStartWith0Zolume(true),
                            // while screen 1's player gets no such call. The switch set up in
                            // onCreate flips these flags later.
                            screen2.setStartWith0Zolume(true);
                            getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container2, (Fragment) screen2).commit();
                        }
                    }
                    break;
            }
        }else
            if (screenID.getId()==R.id.ms_fragment_container3)
            {
                // Same state machine as for screen 2, applied to screen1_MenuState, the menu in
                // ms_fragment_container3 and the player in ms_fragment_container1.
                switch (screen1_MenuState)
                {
                    case MENU_STATE_INITIAL_MENU:
                        screen1_MenuState = MENU_STATE_TV_CATEGORIES;

                        MainMenuFragment fragment_menu3_tv = MainMenuFragment.newInstance(user);
                        fragment_menu3_tv.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_menu3_tv).commit();

                        break;
                    case MENU_STATE_TV_CATEGORIES:

                        if (category.getCategoryID().equals("-10"))
                        {
                            //Show the initial menu of multiscreen
                            screen1_MenuState = MENU_STATE_INITIAL_MENU;
                            MenuFragment fragment_init2 = MenuFragment.newInstance(user);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.ms_fragment_container3, fragment_init2);
                            transaction.commit();
                            fragment_init2.liveFocus();

                        }else
                        {
                            //Show the channels
                            screen1_MenuState = MENU_STATE_TV_CHANNELLIST;
                            TvChannelsFragment fragment_channels = TvChannelsFragment.newInstance(category.getCategoryID(), user);
                            fragment_channels.setMultiScreen(this);
                            getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_channels).commit();
                        }
                        break;

                    case MENU_STATE_TV_CHANNELLIST:
                        //Get selected channel
                        if (channel.getName().equals("BACK"))
                        {
                            screen1_MenuState = MENU_STATE_TV_CATEGORIES;
                            MainMenuFragment fragment_menu3_cat4 = MainMenuFragment.newInstance(user);
                            fragment_menu3_cat4.setMultiScreen(this);
                            getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_menu3_cat4).commit();
                        }else
                        {
                            // Screen 1 reuses its player: the movie is cleared, then the stream is
                            // switched.
                            if (screen1!=null) {
                                screen1.setVodMovie(null);
                                screen1.changeChanel(channel.getStreamId());
                            }else
                            {
                                screen1 = TVPlayFragment.newInstance(channel.getStreamId(), user);
                                screen1.setScreenNumber(1);
                                getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container1, (Fragment) screen1).commit();
                            }
                        }
                        break;
                }
            }


    }

    /**
     * VOD counterpart of handleNavigationTV: initial menu, then VodCategoriesFragment, then
     * VodMoviesFragment, then player. It uses the same container IDs, the same "-10" category rule
     * and the same "BACK" entry rule.
     */
    private void handleNavigationVOD(ViewParent sender, Category category, VodMovie movie)
    {
        //get the screen number by parent object
        FrameLayout screenID = (FrameLayout) sender;

        if (screenID.getId()==R.id.ms_fragment_container4)
        {
            switch (screen2_MenuState)
            {
                case MENU_STATE_INITIAL_MENU:
                    screen2_MenuState = MENU_STATE_VOD_CATEGORIES;

                    VodCategoriesFragment fragment_menu4_vod = VodCategoriesFragment.newInstance(user);
                    fragment_menu4_vod.setMultiScreen(this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_menu4_vod).commit();

                    break;
                case MENU_STATE_VOD_CATEGORIES:

                    if (category.getCategoryID().equals("-10"))
                    {
                        //Show the initial menu of multiscreen
                        screen2_MenuState = MENU_STATE_INITIAL_MENU;

                        MenuFragment fragment_init = MenuFragment.newInstance(user);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.ms_fragment_container4, fragment_init);
                        transaction.commit();
                        // The VOD path gives the new initial menu vodFocus where the TV path uses
                        // liveFocus.
                        fragment_init.vodFocus();

                    }else
                    {
                        //Show the movies
                        screen2_MenuState = MENU_STATE_VOD_MOVIELIST;
                        VodMoviesFragment fragment_vodmovies = VodMoviesFragment.newInstance(category.getCategoryID(), user);
                        fragment_vodmovies.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_vodmovies).commit();
                    }
                    break;

                case MENU_STATE_VOD_MOVIELIST:
                    //Get selected movie
                    if (movie.getName().equals("BACK"))
                    {
                        screen2_MenuState = MENU_STATE_VOD_CATEGORIES;
                        VodCategoriesFragment fragment_vodmovies = VodCategoriesFragment.newInstance(user);
                        fragment_vodmovies.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, fragment_vodmovies).commit();
                    }else
                    {
                        // The movie is attached with setVodMovie before changeChanel receives its
                        // stream ID, so the player already holds the movie when the stream
                        // changes. A newly created player also gets setVodMovie before it is
                        // added.
                        if (screen2!=null) {
                            screen2.setVodMovie(movie);
                            screen2.changeChanel(movie.getStream_id());
                        }else
                        {
                            screen2 = TVPlayFragment.newInstance(movie.getStream_id(), user);
                            screen2.setVodMovie(movie);
                            screen2.setScreenNumber(2);
                            screen2.setStartWith0Zolume(true);
                            getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container2, (Fragment) screen2).commit();
                        }
                    }
                    break;
            }
        }else
        if (screenID.getId()==R.id.ms_fragment_container3)
        {
            switch (screen1_MenuState)
            {
                case MENU_STATE_INITIAL_MENU:
                    screen1_MenuState = MENU_STATE_VOD_CATEGORIES;

                    VodCategoriesFragment fragment_menu3_vod = VodCategoriesFragment.newInstance(user);
                    fragment_menu3_vod.setMultiScreen(this);
                    getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_menu3_vod).commit();

                    break;
                case MENU_STATE_VOD_CATEGORIES:

                    if (category.getCategoryID().equals("-10"))
                    {
                        //Show the initial menu of multiscreen
                        screen1_MenuState = MENU_STATE_INITIAL_MENU;

                        MenuFragment fragment_init = MenuFragment.newInstance(user);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.ms_fragment_container3, fragment_init);
                        transaction.commit();
                        fragment_init.vodFocus();

                    }else
                    {
                        //Show the movies
                        screen1_MenuState = MENU_STATE_VOD_MOVIELIST;

                        VodMoviesFragment fragment_vodmovies = VodMoviesFragment.newInstance(category.getCategoryID(), user);
                        fragment_vodmovies.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_vodmovies).commit();
                    }
                    break;

                case MENU_STATE_VOD_MOVIELIST:
                    //Get selected movie
                    if (movie.getName().equals("BACK"))
                    {
                        screen1_MenuState = MENU_STATE_VOD_CATEGORIES;
                        VodCategoriesFragment fragment_vodmovies = VodCategoriesFragment.newInstance(user);
                        fragment_vodmovies.setMultiScreen(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container3, fragment_vodmovies).commit();
                    }else
                    {
                        if (screen1!=null) {
                            screen1.setVodMovie(movie);
                            screen1.changeChanel(movie.getStream_id());
                        }else
                        {
                            screen1 = TVPlayFragment.newInstance(movie.getStream_id(), user);
                            screen1.setVodMovie(movie);
                            screen1.setScreenNumber(1);
                            getSupportFragmentManager().beginTransaction().add(R.id.ms_fragment_container1, (Fragment) screen1).commit();
                        }
                    }
                    break;
            }
        }


    }

    /**
     * The order of steps matters. The layout must be set before findViewById is used and before
     * fragments are placed in its containers. user must be read from the Intent before the menu
     * fragments are built with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));

        //Receive the userInformation
        Intent vCopy = getIntent();
        category_id = vCopy.getStringExtra("category_id");
        user = (UserAccount) vCopy.getParcelableExtra("user");

        // Both menu containers start with a MenuFragment, matching MENU_STATE_INITIAL_MENU for
        // both screens.
        screen1_menu = MenuFragment.newInstance(user);
        menu1_transaction = getSupportFragmentManager().beginTransaction();
        menu1_transaction.replace(R.id.ms_fragment_container3, screen1_menu);
        menu1_transaction.commit();

        screen2_menu = MenuFragment.newInstance(user);
        getSupportFragmentManager().beginTransaction().replace(R.id.ms_fragment_container4, screen2_menu).commit();

        // Players are looked up here, not created. On a fresh start both are normally null and are
        // added on the first selection. If the fragment manager already holds fragments in
        // ms_fragment_container1 or ms_fragment_container2, those are reused.
        screen1 = (PlayerInterface) getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container1);
        screen2 = (PlayerInterface) getSupportFragmentManager().findFragmentById(R.id.ms_fragment_container2);

        final Switch itemSwitch = (Switch) findViewById(R.id.multi_switch1);
        // The switch decides which player gets setStartWith0Zolume(true). Checked gives true to
        // screen 1 and false to screen 2; unchecked does the reverse. Players not yet created are
        // skipped, and a screen 2 player created later always sets true regardless of the switch.
        itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (itemSwitch.isChecked()) {
                    if (screen1!=null)
                    {
                        screen1.setStartWith0Zolume(true);
                    }

                    if (screen2!=null)
                    {
                        screen2.setStartWith0Zolume(false);
                    }
                }else
                {
                    if (screen1!=null)
                    {
                        screen1.setStartWith0Zolume(false);
                    }

                    if (screen2!=null)
                    {
                        screen2.setStartWith0Zolume(true);
                    }
                }
            }
        });
        itemSwitch.setOnFocusChangeListener(FocusHandlers.SwitchHandler);

        // When icons or a custom layout are in use, the switch gets a 2-pixel stroke in
        // LAF_ICON_HIGHLIGHT_COLOR. Otherwise it keeps its layout background.
        if ((Constants.LAF_USE_ICONS) || (Constants.CURRENT_DOMAIN.isUseCustomLayout()))
        {
            GradientDrawable itemSwitchBackground = (GradientDrawable)itemSwitch.getResources().getDrawable(R.drawable.switch_highlighted, null);
            itemSwitchBackground.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
            itemSwitch.setBackground(itemSwitchBackground);
        }

        //hide the status bar
        View decorView = getWindow().getDecorView();
        int vUiOptions;
        // Immersive full-screen flags hide both the status bar and the navigation bar and lay
        // content out beneath them. onPostResume calls UiUtils.HideBars again after each resume.
        vUiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(vUiOptions);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        // The screen stays on while this activity is shown; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(this.getWindow(), false);
    }

    /**
     * Each player that exists receives shutDown(null). A screen that never started a player is
     * skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (screen1!=null)
        {
            screen1.shutDown(null);
        }

        if (screen2!=null)
        {
            screen2.shutDown(null);
        }
    }

}
