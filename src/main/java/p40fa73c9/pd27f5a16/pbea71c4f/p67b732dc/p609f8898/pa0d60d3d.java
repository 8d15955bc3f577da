/*
 * Settings screen for video-on-demand options, backed by key/value config items in DatabaseManager
 * and by the shared Constants fields. onCreate reads each stored item and sets up the matching
 * widget (recent-days field, genre switches, default-player radios), then attaches listeners that
 * write changes straight back. Genre loads run through a ContentLoader with this activity as its
 * AsyncResponse: a progress bar is added before the load and removed in processFinish. Opening the
 * category filter screen goes through a password dialog when parental control is active.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextClock;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.FilterVodCategoriesActivity;

/**
 * VOD configuration screen: genre reload and filters, default player
 * selection (VLC, Exo, MX) and the number of days for recently added items.
 */


public class pa0d60d3d extends AppCompatActivity implements AsyncResponse {
    private pa0d60d3d context;
    private String pass1;
    private String pass2;
    /**
     * Decides in filterVODCategories whether the password dialog is shown first; set at the end of
     * onCreate.
     */
    private boolean parentalControl;
    private DatabaseManager dbRoutines;
    private boolean processingAClick = false;
    /**
     * Parcelable account taken from the launching intent, passed on to the filter screen and to
     * every ContentLoader.
     */
    private UserAccount user;


    private void isMXIntentAvailable(byte p0, String p1, char p2, short p3) {
       double lat= 210 * 42  + 210;
    }

    private void isMXIntentAvailable(char p0, byte p1, String p2, short p3) {
        double lat= 210 * 42  + 210;
    }
    private void isMXIntentAvailable(String p0, byte p1, short p2, char p3) {
        double lat= 210 * 42  + 210;
    }

    /**
     * Returns true if an ACTION_VIEW intent aimed at either of two player package names resolves
     * to an installed activity. The second name is tried only when the first does not resolve.
     */
    private boolean isMXIntentAvailable() {
        boolean mxRetVal = false;

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.mxtech.videoplayer.pro");
        if(intent.resolveActivity(packageManager) != null){
            mxRetVal = true;
        } else {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setPackage("com.mxtech.videoplayer.ad");
            if(intent2.resolveActivity(packageManager) != null){
                mxRetVal = true;
            }
        }

        return mxRetVal;
    }

    /**
     * Maps the stored "config_default_player" string to the DEFAULT_PLAYER code (1 = "vlc", 2 =
     * "exo", 3 = "mx") and checks the matching radio button. Needs dbRoutines, so it can run only
     * after onCreate creates it.
     */
    public void configureSelectedPlayerToggle() {
        // Retrieve the default player setting; VLC when none is stored
        String config_default_player = dbRoutines.retrieveConfigItem("config_default_player");
        // A missing value counts as "vlc". A value other than "vlc", "exo" or "mx" matches no
        // branch, so DEFAULT_PLAYER keeps its value and no radio is toggled.
        if (config_default_player == null || (config_default_player != null && config_default_player.equals("vlc")) ) {
            Constants.DEFAULT_PLAYER = 1;
            RadioButton rd = (RadioButton) findViewById(R.id.config_dp_vlc);
            rd.toggle();
            rd = null;
        } else if (config_default_player.equals("exo")) {
            Constants.DEFAULT_PLAYER = 2;
            RadioButton rd = (RadioButton) findViewById(R.id.config_dp_exo);
            rd.toggle();
            rd = null;
        } else if (config_default_player.equals("mx")) {
            Constants.DEFAULT_PLAYER = 3;
            RadioButton rd = (RadioButton) findViewById(R.id.mxDefaultPlayer);
            rd.toggle();
            rd = null;
        }
    }
    /**
     * Radio click handler: stores "exo" and sets code 2 so the choice applies at once and survives
     * restarts.
     */
    public void exoDefaultPlayer(View view) {
        try {
            dbRoutines.storeConfigItem("config_default_player", "exo");
            Constants.DEFAULT_PLAYER = 2;
        } catch (Exception e) {
            UiUtils.removeProgressBar(this, R.id.rootlayout);
            e.printStackTrace();
        }
    }

    /**
     * Starts the category filter screen right away, or only after validatePassword accepts the
     * stored parental password.
     */
    public void filterVODCategories(View view) {
        Intent intent1 = new Intent(this, FilterVodCategoriesActivity.class);
        intent1.putExtra("user", user);
        if (parentalControl) {
            validatePassword(dbRoutines.retrieveConfigItem("parental_control_password"), intent1);
        } else {
            startActivity(intent1);
        }
    }

    /**
     * Radio click handler for the third player. The choice is stored only if isMXIntentAvailable
     * finds the player installed.
     */
    public void mxDefaultPlayer(View view) {
        try {
            if (!isMXIntentAvailable()) {
                UiUtils.cToast("Please install MXPlayer to use this option.", context, context, Toast.LENGTH_SHORT);
                // Re-checks the radio of the stored player so the one just clicked does not stay
                // selected.
                configureSelectedPlayerToggle();
            } else {
                dbRoutines.storeConfigItem("config_default_player", "mx");
                Constants.DEFAULT_PLAYER = 3;
            }
        } catch (Exception e) {
            UiUtils.removeProgressBar(this, R.id.rootlayout);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else because listeners and loaders created below use context as both
        // Context and callback.
        this.context = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configuration_vod);

        TextClock tcl1 = (TextClock)findViewById(R.id.textClock);
        if(tcl1 != null){
            // Both 12- and 24-hour formats get the same pattern, so the clock follows the app
            // setting instead of the system one. "HH" gives 0–23 hours and "hh" gives 1–12.
            if(Constants.showTimeAs24Hour){
                tcl1.setFormat12Hour("E, dd MMM HH:mm:ss");
                tcl1.setFormat24Hour("E, dd MMM HH:mm:ss");
            } else {
                tcl1.setFormat12Hour("E, dd MMM hh:mm:ss");
                tcl1.setFormat24Hour("E, dd MMM hh:mm:ss");
            }

        }

        Intent intent = getIntent();
        user = (UserAccount)intent.getParcelableExtra("user");

        int[] buttonArray = {R.id.config_reloadgenres_button, R.id.btn_config_filter_vod_categories};
        for (int i : buttonArray) {
            findViewById(i).setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        }

        int[] radioButtonArray = {R.id.config_dp_vlc,
                     R.id.config_dp_exo, R.id.mxDefaultPlayer};
        for (int i : radioButtonArray) {
            findViewById(i).setOnFocusChangeListener(FocusHandlers.RadioButtonHandler);
        }

        int[] switches = {R.id.config_series_genre, R.id.config_genre};
        for (int i : switches) {
            findViewById(i).setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
        }

        final EditText editText = (EditText)findViewById(R.id.configuration_recent);
        // dbRoutines must exist before any retrieveConfigItem call below and before
        // configureSelectedPlayerToggle.
        dbRoutines = new DatabaseManager();
        String existingEntry = dbRoutines.retrieveConfigItem("recentlyaddedtime");
        int existingDays = -1;
        try {
            // A missing entry also ends up here, since parseInt(null) throws
            // NumberFormatException.
            existingDays = Integer.parseInt(existingEntry);
        } catch (NumberFormatException e) {
            existingDays = -1;
        }
        // Shows the stored day count only if it parses to zero or more. For example "14" is shown
        // as is, while "-3", "abc" or no entry all show "7".
        if (existingEntry != null && (existingDays >= 0)) {
            editText.setText(existingEntry);
        } else {
            editText.setText("7");
        }
        editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String updatedValue = editText.getText().toString();
            try {
                DatabaseManager dbRoutines = new DatabaseManager();
                dbRoutines.setUser(user);
                dbRoutines.setThePath(getApplication().getFilesDir().getAbsolutePath());
                dbRoutines.storeConfigItem("recentlyaddedtime", updatedValue);
            } catch(Exception e) {
                // setText fires this watcher again, which then tries to store "7".
                editText.setText("7");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
        });

        configureSelectedPlayerToggle();

        Switch genreSwitch = (Switch)findViewById(R.id.config_genre);

        // With no stored value the switch keeps its layout default.
        String genreTest = dbRoutines.retrieveConfigItem("config_genre");
        if (genreTest != null) {
            if (genreTest.equalsIgnoreCase("on")) {
                genreSwitch.setChecked(true);
            } else {
                genreSwitch.setChecked(false);
            }
        }
        genreSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on stores "on" and, only if VOD_GENRE has no rows, starts a
                // genre load. Otherwise it reports the row count, e.g. 120 rows gives "DB holds
                // [120] genre records."
                if (genreSwitch.isChecked()) {
                    dbRoutines.storeConfigItem("config_genre", "on");
                    int x = dbRoutines.getCount("VOD_GENRE");
                    if (x == 0) {
                        // Load the genres from here
                        try {
                            // The progress bar added here is removed by processFinish when the
                            // loader reports back.
                            UiUtils.addProgressBar(context, R.id.rootlayout);
                            ContentLoader downloadLoadFile = new ContentLoader(context, getApplication().getFilesDir().getAbsolutePath(), user, context, ServiceRequests.RequestType.LOAD_GENRES, -1);
                            downloadLoadFile.execute();
                            downloadLoadFile = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UiUtils.cToast(String.format("DB holds [%s] genre records.", x), context, context, Toast.LENGTH_SHORT);
                    }
                } else {
                    dbRoutines.storeConfigItem("config_genre", "off");
                }

            }
        });

        Switch genreSwitchSeries = (Switch)findViewById(R.id.config_series_genre);

        String genreTest2 = dbRoutines.retrieveConfigItem("config_series_genre");
        if (genreSwitchSeries != null) {
            // Unlike the movie genre switch, a missing value sets this switch to off.
            if (genreTest2 != null && genreTest2.equalsIgnoreCase("on")) {
                genreSwitchSeries.setChecked(true);
            } else {
                genreSwitchSeries.setChecked(false);
            }
        }
        genreSwitchSeries.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (genreSwitchSeries.isChecked()) {
                    dbRoutines.storeConfigItem("config_series_genre", "on");
                } else {
                    dbRoutines.storeConfigItem("config_series_genre", "off");
                }
            }
        });


        String test1 = dbRoutines.retrieveConfigItem("parental_control_on_off");
        if (test1 != null && test1.equals("on")) {
            parentalControl = true;
        } else {
            parentalControl = false;
        }
        // This reassignment replaces the result above, so parentalControl ends up true only when a
        // non-empty password is stored, whatever "parental_control_on_off" holds.
        test1 = dbRoutines.retrieveConfigItem("parental_control_password");
        if (test1 == null || test1.length() == 0) {
            parentalControl = false;
        } else {
            parentalControl = true;
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reapplied on every resume, so the bar state set by UiUtils.HideBars holds after
        // returning from another screen.
        UiUtils.HideBars(getWindow(), false);

    }

    @Override
    public void processFinish(String userName, String result) {
        UiUtils.removeProgressBar(this, R.id.rootlayout);

    }

    @Override
    public void processFinish(LinkedList linkedList
    ) {
        UiUtils.removeProgressBar(this, R.id.rootlayout);

    }

    /**
     * Button handler that forces a genre reload. It first deletes any basics.tsv left in the app
     * files directory, then starts a LOAD_GENRES ContentLoader. The progress bar is cleared in
     * processFinish, or right here if setup throws.
     */
    public void rebuildGenres(View view) {
        try {
            UiUtils.addProgressBar(this, R.id.rootlayout);
            String   FILE_NAME1 = String.format("%s/%s", getApplication().getFilesDir().getAbsolutePath(), "basics.tsv");
            File mf = new File(FILE_NAME1);
            if (mf.exists()) {
                try {
                    mf.delete();
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            ContentLoader downloadLoadFile1 = new ContentLoader(this, this.getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.LOAD_GENRES, -1);
            downloadLoadFile1.execute();

        } catch (Exception e) {
            UiUtils.removeProgressBar(this, R.id.rootlayout);
            e.printStackTrace();
        }

    }
    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. OK starts callingActivity
     * only when the typed text equals passedIn exactly. A wrong entry just closes the dialog with
     * no message. Cancel closes it without starting anything.
     */
    public void validatePassword(String passedIn, Intent callingActivity) {

        AlertDialog.Builder builder1 = null;

        LayoutInflater li = LayoutInflater.from(this);
        View parentLockDialogView = li.inflate(R.layout.parental_lock_pass, null);

        builder1 = new AlertDialog.Builder(this);
        builder1.setView(parentLockDialogView);

        final EditText parentPass3 = (EditText)parentLockDialogView.findViewById(R.id.config_parent_pass3);
        builder1
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // getText().toString() never gives null, so the match depends only
                                // on equals. A null passedIn never matches.
                                pass1 = parentPass3.getText().toString();
                                if (pass1 != null && pass1.equals(passedIn)) {
                                    startActivity(callingActivity);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

        // Returns as soon as the dialog is shown; the outcome is handled only in the button
        // callbacks.
        return;

    }

    /**
     * Radio click handler: stores "vlc" and sets code 1, the same value
     * configureSelectedPlayerToggle uses when nothing is stored.
     */
    public void vlcDefaultPlayer(View view) {
        // Set the "property"
        try {
            dbRoutines.storeConfigItem("config_default_player", "vlc");
            Constants.DEFAULT_PLAYER = 1;
        } catch (Exception e) {
            UiUtils.removeProgressBar(this, R.id.rootlayout);
            e.printStackTrace();
        }
    }
}
