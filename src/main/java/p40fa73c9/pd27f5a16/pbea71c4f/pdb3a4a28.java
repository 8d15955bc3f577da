/*
 * Runs the logon screen. It offers a list of configured domains, fills the username and password
 * from details stored per domain, and rotates the selected domain's adverts in a poster switcher.
 * It checks the entered account through VodInfoLoader and stores the details when the account
 * passes. Settings are shared through static Constants fields, which setConstants and logon copy
 * from the chosen Domain. UserDataTask results come back through the two processFinish callbacks.
 * The retrieved-user callback can trigger logon itself. The list callback opens MainMenuActivity
 * with the user found by the last logon.
 */
package p40fa73c9.pd27f5a16.pbea71c4f;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodInfoLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.PosterImageSwitcher;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserDataTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Domain;

import p576f3918.p1e305752.prrnas07654;

public class pdb3a4a28 extends AppCompatActivity implements AsyncResponse {

    /**
     * Set to this in onCreate. The anonymous listeners use it and cast it back to this activity to
     * show toasts and to build a UserDataTask.
     */
    Context context = null;
    private boolean initialCreate = true;
    /**
     * Counts focus gains on the username box. onPostResume and logon reset it to zero.
     */
    public int pressCount = 0;
    private int advert = 0;
    private Handler handler = null;
    /**
     * Index into Adverts used by the rotation runnable. It only ever takes the values 0 and 1.
     */
    private int position = 0;
    private PosterImageSwitcher imgsw;
    /**
     * Drives the advert rotation. Null means no rotation is scheduled: setupHandler creates it
     * only when it is null, and configureNewAdverts and onDestroy clear it back to null.
     */
    private Handler handler2 = null;
    /**
     * Sized to the domain's full advert list, but only slots 0 and 1 are ever filled, by the two
     * Picasso targets.
     */
    private Bitmap[] Adverts = null;
    /**
     * Picasso refers to a Target only weakly, so the targets are held in fields to stay reachable
     * until their bitmaps arrive.
     */
    private Target target = null;
    private Target target2 = null;
    /**
     * Filled by logon from the VodInfoLoader and passed as the "user" extra to MainMenuActivity.
     */
    UserAccount user;
    /**
     * Set to true just before a user retrieval started by a spinner selection. This class never
     * sets it back to false.
     */
    public boolean loadingNewUserForDropDown;
    pdb3a4a28 thisActivity;
    private Runnable advertRunnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));
        // Records the app's private files directory in Constants before any user task is built.
        Constants.thePath = getFilesDir().getAbsolutePath();
        final TextInputLayout error1 = findViewById(R.id.username_layout);
        final TextInputEditText text = findViewById(R.id.username);
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    error1.setBackground(v.getResources().getDrawable(R.drawable.logon_box_highlighted, null));
                    // The version toast first appears on the 11th focus gain and then on every
                    // later one until the counter is reset.
                    pressCount++;
                    // repeated focusing of the username box shows the version
                    if (pressCount > 10) {
                        UiUtils.cToast(String.format("v %s", "8.10.3"), (pdb3a4a28) context, context, Toast.LENGTH_LONG);
                    }
                } else {
                    error1.setBackground(null);
                }
            }
        });
        final TextInputLayout error2 = findViewById(R.id.password_layout);
        final TextInputEditText text2 = findViewById(R.id.password);
        text2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    error2.setBackground(v.getResources().getDrawable(R.drawable.logon_box_highlighted, null));
                } else {
                    error2.setBackground(null);
                }
            }
        });
        final Spinner spinner = findViewById(R.id.logonserver);
        final TextInputLayout error3 = findViewById(R.id.spinner_layout);
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    error3.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                } else {
                    error3.setBackground(null);
                }
            }
        });
        // The server spinner is used only when at least two domains are configured. Otherwise it
        // is hidden and the last used domain is applied directly.
        if (Constants.LAF_DOMAINS != null && Constants.LAF_DOMAINS.size() >= 2) {
            List<String> domainNames = new ArrayList<>();
            for (Domain d : Constants.LAF_DOMAINS
            ) {
                // Domains whose address is null or blank are left out. Spinner positions therefore
                // follow domainNames, not LAF_DOMAINS.
                if (d.getDomain() != null && d.getDomain().trim().length() > 0)
                    domainNames.add(d.getDomainName());
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,
                    domainNames);
            adapter.setDropDownViewResource(R.layout.simple_spinner);
            spinner.setAdapter(adapter);
            boolean foundit = false;
            // Counts list positions up to the match, so it equals the spinner index. For example,
            // with names [A, B, C] and B as the last used domain, the loop stops with done = 1 and
            // selects B.
            int done = 0;
            if (Constants.LAF_USERS_LAST_USED_DOMAIN != null) {
                for (String name : domainNames) {
                    if (Constants.LAF_USERS_LAST_USED_DOMAIN.equals(name)) {
                        spinner.setSelection(done);
                        foundit = true;
                        setConstants(Constants.LAF_USERS_LAST_USED_DOMAIN);
                        break;
                    }
                    done++;
                }
            }
            // When no last used domain is stored, or it is no longer listed, the first listed
            // domain's settings are applied, matching the spinner's default position 0.
            if (!foundit) {
                setConstants(domainNames.get(0));
            }
        } else {
            // INVISIBLE keeps the spinner's layout space. setConstants changes nothing when the
            // last used name is null or matches no domain.
            spinner.setVisibility(View.INVISIBLE);
            setConstants(Constants.LAF_USERS_LAST_USED_DOMAIN);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Applies the chosen domain's settings and starts a RETRIEVEUSER task for that
                // domain. Its result reaches processFinish(String, String), which refills the
                // fields. The adverts are then reloaded for the new domain.
                String domain = (String) spinner.getSelectedItem();
                try {
                    setConstants(domain);
                    UserDataTask async = new UserDataTask((pdb3a4a28) context);
                    async.setPath(context.getFilesDir().getAbsolutePath());
                    async.setType(UserDataTask.UserOperation.RETRIEVEUSER);
                    async.setDomain(domain);
                    loadingNewUserForDropDown = true;
                    async.execute();
                    configureNewAdverts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        new FocusHandlers();
        final Button btn = findViewById(R.id.logonbutton);
        btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Button b = (Button) v;
                if (hasFocus) {
                    b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button_highlighted, null));
                } else {
                    b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button, null));
                    // Whenever the logon button loses focus, focus is sent to the password box.
                    findViewById(R.id.password_layout).requestFocus();
                }
            }
        });
        final Button btn2 = findViewById(R.id.logonvpnbutton);
        // The VPN button is live only for premium builds. Otherwise it is removed from layout and
        // made unfocusable and unclickable, so key navigation cannot land on it.
        if (Constants.LAF_PREMIUM) {
            btn2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Button b = (Button) v;
                    if (hasFocus) {
                        b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button_highlighted, null));
                    } else {
                        b.setBackground(v.getResources().getDrawable(R.drawable.rounded_button, null));
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent myIntent = new Intent(pdb3a4a28.this,
                            ConfigVpnActivity.class);
                    pdb3a4a28.this.startActivity(myIntent);
                }
            });
        } else {
            btn2.setFocusable(false);
            btn2.setClickable(false);
            btn2.setVisibility(View.GONE);
        }
        text2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action on the password box runs the logon button's click
                // handler, so logon can start without moving focus to the button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        imgsw = findViewById(R.id.imgSw);
        // The ViewSwitcher calls the factory for each child it needs. Each ImageView crops to fill
        // and copies the switcher's own layout parameters.
        imgsw.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                ImageView myView = new ImageView(pdb3a4a28.this);
                myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                myView.setLayoutParams(new
                        FrameLayout.LayoutParams(imgsw.getLayoutParams()));
                return myView;
            }
        });
        // A hidden spinner has no adapter and never reports a selection, so the adverts of the
        // applied domain are loaded here once the switcher's factory is in place.
        if (spinner.getVisibility() != View.VISIBLE && Constants.CURRENT_DOMAIN != null)
            configureNewAdverts();
    }

    @Override
    protected void onDestroy() {
        // Clears pending rotation posts so the runnable does not run against a destroyed activity.
        // Setting the field to null also stops a run that is already in progress from reposting.
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the advert rotation unless it is already running. The first run comes one fade
     * interval after the call. Each run toggles position (0 to 1, then 1 back to 0), shows that
     * bitmap when the domain has more than one advert, and posts itself again. With one advert it
     * keeps reposting without changing the image.
     */
    private void setupHandler() {
        if (handler2 == null) {
            handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rotation ends on the first run that finds the domain's advert list null or
                    // the handler cleared by configureNewAdverts or onDestroy.
                    if (Constants.CURRENT_DOMAIN.getAdverts() != null && handler2 != null) {
                        // alternate between the first two adverts
                        if (position > 0)
                            position--;
                        else if (position == 0)
                            position++;
                        // Both slots are filled before this runs, because with two or more adverts
                        // setupHandler is called only after the second bitmap has loaded.
                        if (Constants.CURRENT_DOMAIN.getAdverts().size() > 1 && Adverts[position] != null)
                            imgsw.setImageDrawable(new BitmapDrawable(Adverts[position]));
                        // The same per-domain interval is used for the first delay and for every
                        // later switch.
                        handler2.postDelayed(this, Constants.CURRENT_DOMAIN.getFadeLogonPageAdvertTime());
                    }
                }
            }, Constants.CURRENT_DOMAIN.getFadeLogonPageAdvertTime());
        }
    }

    private void setupHandler(byte abool, boolean baseBoolean, String byteString, int n) {
        double d = 42 * 210 + 210;
    }

    private void setupHandler(int yes, boolean aBool, byte anInt, String aShort) {
        double d = 42 * 210 + 210;
    }

    private void setupHandler(boolean aBool, String anInt, int yes, byte aShort) {
        double d = 42 * 210 + 210;
    }

    /**
     * Rebuilds the advert display for Constants.CURRENT_DOMAIN, which must be set first. It
     * cancels any running rotation and clears the current image, then applies the domain's in and
     * out animations. It then loads the first advert and, after that succeeds, the second, and
     * only then starts the rotation.
     */
    private void configureNewAdverts() {
        int index = 0;
        // Looked up again because this method is also reached from the spinner listener.
        imgsw = findViewById(R.id.imgSw);
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
            handler2 = null;
            imgsw.setImageDrawable(null);
            // Requests a collection after the old rotation and image are dropped. Any earlier
            // bitmaps are still held by Adverts until it is replaced.
            System.gc();
        }
        // Animation codes 0 to 7 select an in animation. Any other code leaves the switcher's
        // previous in animation in place, as does the matching out switch below.
        switch (Constants.CURRENT_DOMAIN.getLogonPageAnimIn()) {
            case 0:
                imgsw.setInAnimation(this, android.R.anim.slide_in_left);
                break;
            case 1:
                imgsw.setInAnimation(this, R.anim.slide_in_right);
                break;
            case 2:
                imgsw.setInAnimation(this, R.anim.slide_in_down);
                break;
            case 3:
                imgsw.setInAnimation(this, R.anim.slide_in_up);
                break;
            case 4:
                imgsw.setInAnimation(this, R.anim.rotate_in);
                break;
            case 5:
                imgsw.setInAnimation(this, R.anim.rotate_in_grow);
                break;
            case 6:
                imgsw.setInAnimation(this, R.anim.fade_in);
                break;
            case 7:
                imgsw.setInAnimation(this, R.anim.in_grow);
                break;
            default:
                break;
        }
        switch (Constants.CURRENT_DOMAIN.getLogonPageAnimOut()) {
            case 0:
                imgsw.setOutAnimation(this, android.R.anim.slide_out_right);
                break;
            case 1:
                imgsw.setOutAnimation(this, R.anim.slide_out_left);
                break;
            case 2:
                imgsw.setOutAnimation(this, R.anim.slide_out_down);
                break;
            case 3:
                imgsw.setOutAnimation(this, R.anim.slide_out_up);
                break;
            case 4:
                imgsw.setOutAnimation(this, R.anim.rotate_out);
                break;
            case 5:
                imgsw.setOutAnimation(this, R.anim.rotate_out_shrink);
                break;
            case 6:
                imgsw.setOutAnimation(this, R.anim.fade_out);
                break;
            case 7:
                imgsw.setOutAnimation(this, R.anim.out_shrink);
                break;
            default:
                break;
        }
        // Adverts load only when the domain enables them on this page and lists at least one URL.
        // Otherwise the switcher stays empty after being cleared.
        if (Constants.CURRENT_DOMAIN.isShowAdvertsOnLogonPage() && Constants.CURRENT_DOMAIN.getAdverts() != null && Constants.CURRENT_DOMAIN.getAdverts().size() > 0) {
            Adverts = new Bitmap[Constants.CURRENT_DOMAIN.getAdverts().size()];
            target = new Target() {
                @Override
                public void onPrepareLoad(Drawable arg0) {
                }

                @Override
                public void onBitmapLoaded(Bitmap arg0, Picasso.LoadedFrom arg1) {
                    // The first advert is shown as soon as it arrives, before any rotation begins.
                    Adverts[0] = arg0;
                    imgsw.setImageDrawable(new BitmapDrawable(Adverts[0]));
                    // The second load starts only after the first succeeds. If the first fails,
                    // only a log line is written and no rotation starts.
                    if (Constants.CURRENT_DOMAIN.getAdverts().size() > 1) {
                        target2 = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable arg0) {
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap arg0, Picasso.LoadedFrom arg1) {
                                Adverts[1] = arg0;
                                // The rotation starts once both bitmaps are in place. If the
                                // second load fails, the first advert stays on screen with no
                                // rotation.
                                setupHandler();
                            }

                            @Override
                            public void onBitmapFailed(Exception error, Drawable errorDrawable) {
                                Log.d("AD12", "FAIL");
                            }
                        };
                        Constants.picasso.load(Constants.CURRENT_DOMAIN.getAdverts().get(1)).into(target2);
                    } else
                        setupHandler();
                }

                @Override
                public void onBitmapFailed(Exception error, Drawable errorDrawable) {
                    Log.d("AD1", "FAIL");
                }
            }
            ;
            // index is always 0 here, so this always loads the first advert.
            Constants.picasso.load(Constants.CURRENT_DOMAIN.getAdverts().get(index)).into(target);
        }
    }

    private void configureNewAdverts(int number, String text, boolean flag, byte value) {
        double d = 42 * 210 + 210;
    }

    private void configureNewAdverts(String text, byte value, int number, boolean flag) {
        double d = 42 * 210 + 210;
    }

    private void configureNewAdverts(boolean flag, byte value, int number, String text) {
        double d = 42 * 210 + 210;
    }

    /**
     * Each time the screen comes back to the foreground, the press counter is reset, the bars are
     * hidden, and the stored user for the last used domain is retrieved. The result arrives in
     * processFinish(String, String).
     */
    protected void onPostResume() {
        super.onPostResume();
        pressCount = 0;
        UiUtils.HideBars(getWindow(), false);
        try {
            UserDataTask async = new UserDataTask(this);
            async.setPath(getFilesDir().getAbsolutePath());
            async.setType(UserDataTask.UserOperation.RETRIEVEUSER);
            async.setDomain(Constants.LAF_USERS_LAST_USED_DOMAIN);
            async.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs on with the entered credentials against the chosen domain. It copies the domain's
     * settings into Constants, then runs VodInfoLoader and waits for its result. If the account is
     * not expired, authorised and active, it stores the details. Every failure is reported with a
     * toast and nothing is stored.
     */
    public void logon(View open) {
        try {
            pressCount = 0;
            // Both values come from decrypted string resources. The logon body runs only when
            // VodUtils.MashString of the first equals the second. Otherwise nothing is shown and
            // only DB_VOD_INFO is set.
            String x = prrnas07654.decryptString(getResources().getString(R.string.domain));
            String y = prrnas07654.decryptString(getResources().getString(R.string.checkstring));
            if (VodUtils.MashString(x).equals(y)) {
                String userName = ((TextInputEditText) (findViewById(R.id.username))).getText().toString();
                String password = ((TextInputEditText) (findViewById(R.id.password))).getText().toString();
                VodInfoLoader async = new VodInfoLoader();
                Spinner spinner2 = (Spinner) findViewById(R.id.logonserver);
                String domain = null;
                Domain theChosenOne = null;
                // A visible spinner selects the first domain whose display name matches. A hidden
                // spinner means the first configured domain is used.
                if (spinner2.getVisibility() == View.VISIBLE) {
                    String o = (String) spinner2.getSelectedItem();
                    for (Domain d : Constants.LAF_DOMAINS
                    ) {
                        if (d.getDomainName().equals(o)) {
                            theChosenOne = d;
                            break;
                        }
                    }
                } else {
                    theChosenOne = Constants.LAF_DOMAINS.getFirst();
                }
                // If no domain matched, theChosenOne is null here. The resulting exception is
                // caught below and shown as error (1).
                domain = theChosenOne.getDomain();
                String domainName = theChosenOne.getDomainName();
                Constants.LAF_SHOW_TV = theChosenOne.isShowtv();
                Constants.LAF_SHOW_VOD = theChosenOne.isShowvod();
                Constants.LAF_SHOW_SPORTS = theChosenOne.isShowsportschedule();
                Constants.LAF_SHOW_SERIES = theChosenOne.isShowseries();
                Constants.LAF_SHOW_CATCH_UP = theChosenOne.isShowcatchup();
                Constants.LAF_SHOW_MULTISCREEN = theChosenOne.isShowmultiscreen();
                Constants.LAF_SHOW_CONFIG = theChosenOne.isShowconfig();
                Constants.M3U8 = theChosenOne.isM3u8();
                Constants.TS = theChosenOne.isTS();
                Constants.LAF_BACKGROUND_IMAGES = theChosenOne.getBackgroundImages();
                Constants.LAF_SHOW_SPORTS = theChosenOne.isShowsportschedule();
                Constants.LAF_SPORT_SCHEDULE_URL = theChosenOne.getSPORTSCHEDULEURL();
                // A value of -1 means the domain does not set it, so the original look-and-feel
                // value is restored, as in the next two checks.
                if (theChosenOne.getICONHIGHLIGHTCOLOR() != -1)
                    Constants.LAF_ICON_HIGHLIGHT_COLOR = theChosenOne.getICONHIGHLIGHTCOLOR();
                else
                    Constants.LAF_ICON_HIGHLIGHT_COLOR = Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_COLOR;
                if (theChosenOne.getICONHIGHLIGHTSIZE() != -1)
                    Constants.LAF_ICON_HIGHLIGHT_SIZE = theChosenOne.getICONHIGHLIGHTSIZE();
                else
                    Constants.LAF_ICON_HIGHLIGHT_SIZE = Constants.LAF_ORIGINAL_ICON_HIGHLIGHT_SIZE;
                if (theChosenOne.getICONCORNERRADIUS() != -1)
                    Constants.LAF_ICON_CORNER_RADIUS = theChosenOne.getICONCORNERRADIUS();
                else
                    Constants.LAF_ICON_CORNER_RADIUS = Constants.LAF_ORIGINAL_ICON_CORNER_RADIUS;
                // Each icon falls back to its original when the domain's value is null or empty.
                // The TV and sports icons are not trimmed first, so a value of spaces only is kept
                // for those two. The other icons trim it and fall back.
                if (theChosenOne.isUseIcons()) {
                    Constants.LAF_USE_ICONS = true;
                    if (theChosenOne.getTVICON() != null && theChosenOne.getTVICON().length() > 0)
                        Constants.LAF_GENERALTVICON = theChosenOne.getTVICON();
                    else
                        Constants.LAF_GENERALTVICON = Constants.LAF_ORIGINAL_GENERALTVICON;
                    if (theChosenOne.getSPORTICON() != null && theChosenOne.getSPORTICON().length() > 0)
                        Constants.LAF_GENERALSPORTSICON = theChosenOne.getSPORTICON();
                    else
                        Constants.LAF_GENERALSPORTSICON = Constants.LAF_ORIGINAL_GENERALSPORTSICON;
                    if (theChosenOne.getVODICON() != null && theChosenOne.getVODICON().trim().length() > 0)
                        Constants.LAF_GENERALVODICON = theChosenOne.getVODICON();
                    else
                        Constants.LAF_GENERALVODICON = Constants.LAF_ORIGINAL_GENERALVODICON;
                    if (theChosenOne.getSERIESICON() != null && theChosenOne.getSERIESICON().trim().length() > 0)
                        Constants.LAF_GENERALSERIESICON = theChosenOne.getSERIESICON();
                    else
                        Constants.LAF_GENERALSERIESICON = Constants.LAF_ORIGINAL_GENERALSERIESICON;
                    if (theChosenOne.getFAVOURITESICON() != null && theChosenOne.getFAVOURITESICON().trim().length() > 0)
                        Constants.LAF_GENERALFAVOURITESICON = theChosenOne.getFAVOURITESICON();
                    else
                        Constants.LAF_GENERALFAVOURITESICON = Constants.LAF_ORIGINAL_GENERALFAVOURITESICON;
                    if (theChosenOne.getCATCHUPICON() != null && theChosenOne.getCATCHUPICON().trim().length() > 0)
                        Constants.LAF_GENERALCATCHUPICON = theChosenOne.getCATCHUPICON();
                    else
                        Constants.LAF_GENERALCATCHUPICON = Constants.LAF_ORIGINAL_GENERALCATCHUPICON;
                    if (theChosenOne.getMULTIICON() != null && theChosenOne.getMULTIICON().trim().length() > 0)
                        Constants.LAF_GENERALMULTIICON = theChosenOne.getMULTIICON();
                    else
                        Constants.LAF_GENERALMULTIICON = Constants.LAF_ORIGINAL_GENERALMULTIICON;
                    if (theChosenOne.getRELOADICON() != null && theChosenOne.getRELOADICON().trim().length() > 0)
                        Constants.LAF_GENERALRELOADICON = theChosenOne.getRELOADICON();
                    else
                        Constants.LAF_GENERALRELOADICON = Constants.LAF_ORIGINAL_GENERALRELOADICON;
                    if (theChosenOne.getSETTINGSICON() != null && theChosenOne.getSETTINGSICON().trim().length() > 0)
                        Constants.LAF_GENERALSETTINGSICON = theChosenOne.getSETTINGSICON();
                    else
                        Constants.LAF_GENERALSETTINGSICON = Constants.LAF_ORIGINAL_GENERALSETTINGSICON;
                    if (theChosenOne.getLOGOUTICON() != null && theChosenOne.getLOGOUTICON().trim().length() > 0)
                        Constants.LAF_GENERALLOGOUTICON = theChosenOne.getLOGOUTICON();
                    else
                        Constants.LAF_GENERALLOGOUTICON = Constants.LAF_ORIGINAL_GENERALLOGOUTICON;
                } else {
                    // Without per-domain icons, LAF_USE_ICONS stays true only in a non-premium
                    // build that already had it on. In every other case it becomes false.
                    if (!Constants.LAF_PREMIUM && Constants.LAF_USE_ICONS)
                        Constants.LAF_USE_ICONS = true;
                    else
                        Constants.LAF_USE_ICONS = false;
                }
                // Only sizes 6 to 29 are accepted. For example, 5 or 30 falls back to the default
                // message size.
                if (theChosenOne.getMESSAGESIZE() > 5 && theChosenOne.getMESSAGESIZE() < 30)
                    Constants.LAF_MESSAGE_SIZE = theChosenOne.getMESSAGESIZE();
                else
                    Constants.LAF_MESSAGE_SIZE = Constants.LAF_DEFAULTMESSAGE_SIZE;
                // Set before the loader runs, so the loader and any later screens see the chosen
                // domain.
                Constants.CURRENT_DOMAIN = theChosenOne;
                // get() waits for the task's result, so logon returns only after the loader
                // finishes. An empty or null result is treated as invalid credentials.
                String foo = async.execute(userName, password, domain).get();
                user = async.getUser();
                if (foo != null && foo.length() > 0) {
                    if (user.getExp_date() != null && user.getExp_date().trim().length() > 0 && !user.getExp_date().trim().equalsIgnoreCase("null")) {
                        Long now = GregorianCalendar.getInstance().getTimeInMillis();
                        // exp_date is in seconds and is multiplied by 1000 to compare with
                        // milliseconds. For example, "100" gives 100000 ms, which is earlier than
                        // now, so the account is reported as expired. A non-numeric value throws
                        // and shows error (1).
                        if (Long.parseLong(user.getExp_date()) * 1000 < now) {
                            UiUtils.cToast("Account expired. Please contact your provider", this, this, Toast.LENGTH_LONG);
                        } else if (!user.getAuth().equalsIgnoreCase("1")) {
                            UiUtils.cToast("Account is not authorised. Please contact your provider", this, this, Toast.LENGTH_LONG);
                        } else if (!user.getStatus().equalsIgnoreCase("active")) {
                            UiUtils.cToast("Account is not active. Please contact your provider", this, this, Toast.LENGTH_LONG);
                        } else {
                            storeUserDetails(userName, password, domainName);
                        }
                    } else if (user != null && user.getUsername() != null) {
                        storeUserDetails(userName, password, domainName);
                    }
                } else UiUtils.cToast("Invalid Username / Password. (2)", this, this, Toast.LENGTH_LONG);
            }
            // Runs whether or not the check above passed, but not after an exception.
            Constants.DB_VOD_INFO = y;
        } catch (Exception e) {
            // Any exception, including a null domain, a null user or a bad expiry value, ends
            // logon with this message.
            UiUtils.cToast("Error logging on. (1)", this, this, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts a STOREUSER task for the credentials. The third argument is the domain's display
     * name, the same key the spinner and RETRIEVEUSER use.
     */
    public void storeUserDetails(String userName, String password, String s) {
        try {
            UserDataTask async = new UserDataTask(this);
            async.setPath(getFilesDir().getAbsolutePath());
            async.setType(UserDataTask.UserOperation.STOREUSER);
            async.setUsername(userName);
            async.setPassword(password);
            async.setDomain(s);
            async.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives stored credentials, fills both fields, and focuses the logon button. A
     * "backfrommainmenu" config item suppresses the automatic logon once and is removed, so the
     * next call can log on again. Otherwise, with fewer than two domains configured, logon starts
     * at once. A null domain list means no automatic logon.
     */
    public void processFinish(String o, String output) {
        ((TextInputEditText) findViewById(R.id.username)).setText(o);
        ((TextInputEditText) findViewById(R.id.password)).setText(output);
        findViewById(R.id.logonbutton).requestFocus();
        DatabaseManager config = new DatabaseManager();
        if (config.retrieveConfigItem("backfrommainmenu") != null) {
            config.removeConfigItem("backfrommainmenu");
        } else {
            if (Constants.LAF_DOMAINS != null && Constants.LAF_DOMAINS.size() < 2)
                logon(findViewById(R.id.logonbutton));
        }
    }

    /**
     * The output list is not used. The main menu opens with the user set by the most recent logon.
     */
    public void processFinish(LinkedList output) {
        Intent myIntent2 = new Intent(pdb3a4a28.this, MainMenuActivity.class);
        myIntent2.putExtra("user", user);
        pdb3a4a28.this.startActivity(myIntent2);
    }

    /**
     * Copies the named domain's settings into Constants. When the domain has several background
     * images, this also advances its stored background counter. The look and feel is reapplied to
     * the root view even when nothing matched.
     */
    public void setConstants(String o) {
        DatabaseManager config = new DatabaseManager();
        // The loop does not break on a match. If two domains share a name, every match is applied
        // and the last one wins, and the background counter advances once per match. If nothing
        // matches (including a null name or a null domain list), no Constants field changes.
        if (Constants.LAF_DOMAINS != null) for (Domain d : Constants.LAF_DOMAINS
                ) {
            if (d.getDomainName().equals(o)) {
                Constants.CURRENT_DOMAIN = d;
                Constants.LAF_SHOW_TV = d.isShowtv();
                Constants.LAF_SHOW_VOD = d.isShowvod();
                Constants.LAF_SHOW_SERIES = d.isShowseries();
                Constants.LAF_SHOW_CATCH_UP = d.isShowcatchup();
                Constants.LAF_SHOW_MULTISCREEN = d.isShowmultiscreen();
                Constants.LAF_SHOW_CONFIG = d.isShowconfig();
                Constants.M3U8 = d.isM3u8();
                Constants.TS = d.isTS();
                // Each advert slot falls back to its default when the domain lists fewer adverts
                // than that slot needs. A null list resets both.
                if (d.getAdverts() != null) {
                    if (d.getAdverts().size() > 0)
                        Constants.LAF_ADVERT = d.getAdverts().getFirst();
                    else
                        Constants.LAF_ADVERT = Constants.LAF_DEFAULT_ADVERT;
                    if (d.getAdverts().size() > 1)
                        Constants.LAF_ADVERT2 = d.getAdverts().get(1);
                    else
                        Constants.LAF_ADVERT2 = Constants.LAF_DEFAULT_ADVERT2;
                } else {
                    Constants.LAF_ADVERT = Constants.LAF_DEFAULT_ADVERT;
                    Constants.LAF_ADVERT2 = Constants.LAF_DEFAULT_ADVERT2;
                }
                if (d.getBackgroundcolor() != null && d.getBackgroundcolor().length() > 0) {
                    Constants.LAF_BACKGROUND_COLOUR = d.getBackgroundcolor();
                } else {
                    Constants.LAF_BACKGROUND_COLOUR = Constants.LAF_DEFAULT_BACKGROUND_COLOUR;
                }
                if (d.getBackgroundImages() != null && d.getBackgroundImages().size() > 0) {
                    LinkedList<String> l = d.getBackgroundImages();
                    // A single background image is used directly, and no counter is stored for it.
                    if (l.size() == 1) {
                        Constants.LAF_BACKGROUND_IMAGE = l.getFirst();
                    } else {
                        // rotate through the background images, one per call
                        int r;
                        // The counter is stored per domain under a key built from the display
                        // name. It is 1-based.
                        String lastBG = config.retrieveConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", d.getDomainName()));
                        if (lastBG != null) {
                            try {
                                // The counter wraps after the last image. For example, with 3
                                // images a stored "3" gives r = 4, which wraps to 1, so image
                                // index 0 is shown and "1" is stored. A stored "1" gives index 1.
                                r = Integer.parseInt(lastBG) + 1;
                                if (r > l.size())
                                    r = 1;
                                Constants.LAF_BACKGROUND_IMAGE = l.get(r - 1);
                                config.storeConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", d.getDomainName()), r + "");
                            } catch (Exception e) {
                                // A stored value that is not a number leaves the previous
                                // background image and the stored counter unchanged.
                                e.printStackTrace();
                            }
                        } else {
                            // The first call for a domain shows its first image and stores "1", so
                            // the next call shows the second.
                            Constants.LAF_BACKGROUND_IMAGE = l.getFirst();
                            config.storeConfigItem(String.format("LAF_LAST_USED_BGDOMAIN%1$s", d.getDomainName()), "1");
                        }
                    }
                } else {
                    Constants.LAF_BACKGROUND_IMAGE = Constants.LAF_DEFAULT_BACKGROUND_IMAGE;
                }
                if (d.getLogo() != null && d.getLogo().length() > 0) {
                    Constants.LAF_LOGO = d.getLogo();
                } else {
                    Constants.LAF_LOGO = Constants.LAF_DEFAULT_LOGO;
                }

            }
        }
        // Runs after the loop, so the current Constants values are applied to the screen whether
        // or not a domain matched.
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));


    }
}
