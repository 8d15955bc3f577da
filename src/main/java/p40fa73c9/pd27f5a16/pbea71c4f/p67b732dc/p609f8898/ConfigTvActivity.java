/*
 * Android settings screen for TV and EPG options, kept as string config items through
 * DatabaseManager. In onCreate each switch, the EPG text field and the offset spinner are filled
 * from stored values, and then listeners are attached that write every change back. The buttons
 * that open the category filter and category order screens pass the user along, and when parental
 * control is on they first require the stored password in a dialog. loadTVEPG shows a progress bar
 * and starts a ContentLoader that reports back through the two processFinish callbacks, each of
 * which removes the bar. The button handlers depend on dbRoutines and parentalControl, so onCreate
 * must have run first.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextClock;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesFilterActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvCategoriesOrderActivity;

/**
 * Implements AsyncResponse so this activity can be handed to ContentLoader as the receiver of its
 * results.
 */
public class ConfigTvActivity extends AppCompatActivity implements AsyncResponse {

    /**
     * Read once in onCreate from "parental_control_on_off" and not re-read, so a change made
     * elsewhere takes effect only the next time this screen is created.
     */
    private boolean parentalControl;
    /**
     * Holds the text last entered in the parental password dialog.
     */
    private String pass1;
    private String pass2;
    /**
     * Taken from the "user" intent extra and passed unchanged to the launched activities, the
     * ContentLoader and the DatabaseManager used for the text size.
     */
    private UserAccount user;
    private boolean processingAClick = false;
    /**
     * Set to this at the start of onCreate; processFinish uses it to remove the progress bar and
     * to build the FileProvider URI.
     */
    private ConfigTvActivity context;
    /**
     * Created in onCreate and shared by every listener and button handler on this screen.
     */
    private DatabaseManager dbRoutines;

    public ConfigTvActivity() {
    }

    /**
     * Has the View parameter that Android click handlers take. The intent is built before the
     * password check so the same object can be launched once the dialog succeeds.
     */
    public void filterTVCategories(View view) {
        Intent intent = new Intent(this, TvCategoriesFilterActivity.class);
        intent.putExtra("user", user);
        if (parentalControl) {
            // The password is read at click time, so the latest stored value is used; if it is
            // null, String.equals(null) returns false in the dialog and the screen is never
            // opened.
            String password = dbRoutines.retrieveConfigItem("parental_control_password");
            validatePassword(password, intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The progress bar is added before the loader starts, and one of the processFinish callbacks
     * takes it down again; this activity is passed both as the first and as the fourth argument.
     */
    public void loadTVEPG(View view) {
        try {
            UiUtils.addProgressBar(this, R.id.rootlayout);
            new ContentLoader(this, this.getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.TV_EPG, -1).execute();
        } catch (Exception e) {
            // If building or starting the loader throws, no callback will remove the bar, so it is
            // removed here.
            UiUtils.removeProgressBar((ConfigTvActivity) this, R.id.rootlayout);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is ready for anything that runs during
        // creation.
        context = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_configuration_tv);

        TextClock tc=findViewById(R.id.textClock);
        if (tc != null) {
            // Both the 12-hour and 24-hour formats get the same pattern, so the device's clock
            // setting has no effect and only the flag decides: at 14:05, HH shows "14:05" and hh
            // shows "02:05".
            if (Constants.showTimeAs24Hour) {
                tc.setFormat12Hour("E, dd MMM HH:mm:ss");
                tc.setFormat24Hour("E, dd MMM HH:mm:ss");
            } else {
                tc.setFormat12Hour("E, dd MMM hh:mm:ss");
                tc.setFormat24Hour("E, dd MMM hh:mm:ss");
            }
        }

        Intent intent = getIntent();
        // May be null if the extra is missing; it is forwarded without a check.
        user = intent.getParcelableExtra("user");

        //process buttons for background color changes on focus events
        int[] buttons = new int[]{R.id.config_ordertvcategories_button, R.id.btn_load_epg, R.id.btn_config_filter_tv_categories};
        // Every id here must exist in the layout, because the findViewById result is used without
        // a null check.
        for (int id : buttons) {
            findViewById(id).setOnFocusChangeListener(FocusHandlers.ButtonHandler);
        }

        //process checkboxes for background changes on focus events
        int[] items = new int[]{R.id.configuration_show_us_top, R.id.configuration_show_uk_top,
                R.id.config_ordertvcategories_switch, R.id.configuration_show_epg_12hr,
                R.id.config_ordercatchupepg_switch, R.id.config_tv_preview, R.id.config_tv_exo, R.id.config_tv_preview_use_vlc,
                R.id.configuration_new_epg};

        for (int id : items) {
            // Each id must refer to a Switch in the layout, or the cast throws.
            Switch bonusSwitch = (Switch) findViewById(id);
            bonusSwitch.setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
        }

        dbRoutines = new DatabaseManager();
        String value = dbRoutines.retrieveConfigItem("parental_control_on_off");
        // The comparison is case-sensitive, unlike most of the switches below: only an exact "on"
        // turns parental control on.
        if ((value != null) && (value.equals("on"))) {
            parentalControl = true;
        } else {
            parentalControl = false;
        }

        // EPG TEXT size
        final EditText defaultEPGSize = (EditText) findViewById(R.id.configuration_epg_text_size);
        String epgTextSize = dbRoutines.retrieveConfigItem("epg_text_size");
        // The value -1 marks the case "no usable stored size". For example, "22" is shown as
        // stored, while a missing value, "abc" or "-3" all fall through to "18".
        int epgTextSizeValue = -1;
        if (epgTextSize != null) {
            try {
                epgTextSizeValue = Integer.parseInt(epgTextSize);
            } catch (NumberFormatException e) {
                // stored size is not a number, fall back to the default
            }
        }
        if (epgTextSizeValue >= 0) {
            defaultEPGSize.setText(epgTextSize);
        } else {
            defaultEPGSize.setText("18");
        }
        // The watcher is attached after the initial setText, so filling the field on entry does
        // not write it back.
        defaultEPGSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is stored exactly as typed, including empty or non-numeric text; the
                // check above only applies when the screen is next opened.
                String ChangedValue = defaultEPGSize.getText().toString();
                try {
                    // A separate DatabaseManager with the user and the files path set is used here
                    // instead of the shared dbRoutines.
                    DatabaseManager temp = new DatabaseManager();
                    temp.setUser(user);
                    temp.setThePath(getApplication().getFilesDir().getAbsolutePath());
                    temp.storeConfigItem("epg_text_size", ChangedValue);
                } catch (Exception e) {
                    // If storing throws, the field is reset to "18", which fires this watcher
                    // again and stores "18".
                    defaultEPGSize.setText("18");
                }
            }
        });

        // The new-EPG switch is live only in the premium look and feel; otherwise it is hidden and
        // its stored value is left as it is.
        if (Constants.LAF_PREMIUM) {
            final Switch newEPGPreview = (Switch) findViewById(R.id.configuration_new_epg);
            String newEpgPreviewValue = dbRoutines.retrieveConfigItem("config_tvnewepg");
            // With no stored value, the switch keeps whatever state the layout gives it.
            if (newEpgPreviewValue != null) {
                if (newEpgPreviewValue.equalsIgnoreCase("on")) {
                    newEPGPreview.setChecked(true);
                } else {
                    newEPGPreview.setChecked(false);
                }
            }
            // Attached after setChecked, so setting the initial state does not trigger a write;
            // this ordering is used for every switch below.
            newEPGPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                    if (newEPGPreview.isChecked()) {
                        dbRoutines.storeConfigItem("config_tvnewepg", "on");
                    } else {
                        dbRoutines.storeConfigItem("config_tvnewepg", "off");
                    }
                }

            });

        } else {
            Switch newEPGPreview = (Switch) findViewById(R.id.configuration_new_epg);
            newEPGPreview.setVisibility(View.GONE);
        }
        final Switch toggleSwitch = (Switch) findViewById(R.id.config_tv_preview);
        String preview = dbRoutines.retrieveConfigItem("config_tvpreview");
        if (preview != null) {
            if (preview.equalsIgnoreCase("on")) {
                toggleSwitch.setChecked(true);
            } else {
                toggleSwitch.setChecked(false);
            }
        }
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (toggleSwitch.isChecked()) {
                    dbRoutines.storeConfigItem("config_tvpreview", "on");
                } else {
                    dbRoutines.storeConfigItem("config_tvpreview", "off");
                }
            }

        });

        final Switch toggleSwitchUseVLC = (Switch) findViewById(R.id.config_tv_preview_use_vlc);
        String tvPreviewUseVLC = dbRoutines.retrieveConfigItem("config_tvpreview_use_vlc");
        // Unlike the preview switch, a missing value explicitly clears this switch.
        if (tvPreviewUseVLC != null && tvPreviewUseVLC.equalsIgnoreCase("on")) {
            toggleSwitchUseVLC.setChecked(true);
        } else {
            toggleSwitchUseVLC.setChecked(false);
        }

        toggleSwitchUseVLC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (toggleSwitchUseVLC.isChecked()) {
                    dbRoutines.storeConfigItem("config_tvpreview_use_vlc", "on");
                } else {
                    dbRoutines.storeConfigItem("config_tvpreview_use_vlc", "off");
                }
            }

        });

        final Switch toggleSwitchEXO = (Switch) findViewById(R.id.config_tv_exo);
        String exoToggle = dbRoutines.retrieveConfigItem("tvexo");
        // Matched case-sensitively with equals, so only a lowercase "on" checks it.
        if ((exoToggle != null) && (exoToggle.equals("on"))) {
            toggleSwitchEXO.setChecked(true);
        } else {
            toggleSwitchEXO.setChecked(false);
        }
        toggleSwitchEXO.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (toggleSwitchEXO.isChecked()) {
                    dbRoutines.storeConfigItem("tvexo", "on");
                } else {
                    dbRoutines.storeConfigItem("tvexo", "off");
                }
            }

        });

        // Written as "off" every time this screen is created, overwriting any earlier value; no
        // control on this screen sets it otherwise.
        dbRoutines.storeConfigItem("tvmx", "off");

        final Switch UStoggleSwitch = (Switch) findViewById(R.id.configuration_show_us_top);
        // Stored as "on"/"off" under "bubbleus"; a missing value leaves the layout state.
        String showUS = dbRoutines.retrieveConfigItem("bubbleus");
        if (showUS != null) {
            if (showUS.equalsIgnoreCase("on")) {
                UStoggleSwitch.setChecked(true);
            } else {
                UStoggleSwitch.setChecked(false);
            }
        }
        UStoggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (UStoggleSwitch.isChecked()) {
                    dbRoutines.storeConfigItem("bubbleus", "on");
                } else {
                    dbRoutines.storeConfigItem("bubbleus", "off");
                }
            }

        });

        final Switch toggleSwitch2 = (Switch) findViewById(R.id.configuration_show_uk_top);
        // Same pattern as the US switch, using the "bubbleuk" key.
        String showUK = dbRoutines.retrieveConfigItem("bubbleuk");
        if (showUK != null) {
            if (showUK.equalsIgnoreCase("on")) {
                toggleSwitch2.setChecked(true);
            } else {
                toggleSwitch2.setChecked(false);
            }
        }

        toggleSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (toggleSwitch2.isChecked()) {
                    dbRoutines.storeConfigItem("bubbleuk", "on");
                } else {
                    dbRoutines.storeConfigItem("bubbleuk", "off");
                }
            }

        });

        final Switch epg12Hour = (Switch) findViewById(R.id.configuration_show_epg_12hr);
        String epg12 = dbRoutines.retrieveConfigItem("config_12_hr");
        if (epg12Hour != null) {
            // Besides the switch, this also sets the global Constants.showTimeAs24Hour: a stored
            // "on" means 12-hour so the flag is false, and a missing or other value means 24-hour.
            if ((epg12 != null) && (epg12.equalsIgnoreCase("on"))) {
                epg12Hour.setChecked(true);
                Constants.showTimeAs24Hour = false;
            } else {
                epg12Hour.setChecked(false);
                Constants.showTimeAs24Hour = true;
            }
        }
        // Each toggle updates both the stored item and the global flag at once, so other code that
        // reads Constants sees the new clock mode without reloading.
        epg12Hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (epg12Hour.isChecked()) {
                    dbRoutines.storeConfigItem("config_12_hr", "on");
                    Constants.showTimeAs24Hour = false;
                } else {
                    dbRoutines.storeConfigItem("config_12_hr", "off");
                    Constants.showTimeAs24Hour = true;
                }
            }

        });

        final Switch orderTVCategories = (Switch) findViewById(R.id.config_ordertvcategories_switch);
        // This key uses "yes"/"no" rather than "on"/"off", so any code that reads it must compare
        // against "yes".
        String orderTvStringValue = dbRoutines.retrieveConfigItem("config_order_user_order_tv");
        if (orderTVCategories != null) {
            if ((orderTvStringValue != null) && (orderTvStringValue.equalsIgnoreCase("yes"))) {
                orderTVCategories.setChecked(true);
            } else {
                orderTVCategories.setChecked(false);
            }
        }

        orderTVCategories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (orderTVCategories.isChecked()) {
                    dbRoutines.storeConfigItem("config_order_user_order_tv", "yes");
                } else {
                    dbRoutines.storeConfigItem("config_order_user_order_tv", "no");
                }
            }

        });

        final Switch catchupTVEPG = (Switch) findViewById(R.id.config_ordercatchupepg_switch);
        // Same "yes"/"no" convention as the category order key.
        String catchupStringValue = dbRoutines.retrieveConfigItem("config_order_user_catchup_tv_epg");
        if (catchupTVEPG != null) {
            if ((catchupStringValue != null) && (catchupStringValue.equalsIgnoreCase("yes"))) {
                catchupTVEPG.setChecked(true);
            } else {
                catchupTVEPG.setChecked(false);
            }
        }

        catchupTVEPG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (catchupTVEPG.isChecked()) {
                    dbRoutines.storeConfigItem("config_order_user_catchup_tv_epg", "yes");
                } else {
                    dbRoutines.storeConfigItem("config_order_user_catchup_tv_epg", "no");
                }
            }

        });

        // set up EPG adjustment spinner
        final Spinner spinnerEPGAdjustment = (Spinner) findViewById(R.id.epg_adjustment_spinner);

        final TextInputLayout spinnerLayout = (TextInputLayout) findViewById(R.id.spinner_layout);
        String tempString = "";
        String epgAdjustmentString = dbRoutines.retrieveConfigItem("epg_offset");
        int i = 0;
        // Holds 26 labels from "-11" to "+14"; index 11 is "0", and "+3", for example, is at index
        // 14.
        List<String> adjustment = new ArrayList<>();
        adjustment.add("-11");
        adjustment.add("-10");
        adjustment.add("-9");
        adjustment.add("-8");
        adjustment.add("-7");
        adjustment.add("-6");
        adjustment.add("-5");
        adjustment.add("-4");
        adjustment.add("-3");
        adjustment.add("-2");
        adjustment.add("-1");
        adjustment.add("0");
        adjustment.add("+1");
        adjustment.add("+2");
        adjustment.add("+3");
        adjustment.add("+4");
        adjustment.add("+5");
        adjustment.add("+6");
        adjustment.add("+7");
        adjustment.add("+8");
        adjustment.add("+9");
        adjustment.add("+10");
        adjustment.add("+11");
        adjustment.add("+12");
        adjustment.add("+13");
        adjustment.add("+14");
        ArrayAdapter<String> adjustmentAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, adjustment);
        adjustmentAdapter.setDropDownViewResource(R.layout.simple_spinner);
        spinnerEPGAdjustment.setAdapter(adjustmentAdapter);
        if (epgAdjustmentString != null) {
            for (i = 0; i < adjustment.size(); i++) {
                tempString = adjustment.get(i);
                // The match is on the label text, so a stored "3" without the plus sign matches
                // nothing and the selection is left unchanged.
                if (tempString.equalsIgnoreCase(epgAdjustmentString)) {
                    spinnerEPGAdjustment.setSelection(i);
                    break;
                }
            }
        } else {
            // With no stored offset, index 11 selects "0".
            spinnerEPGAdjustment.setSelection(11);
        }

        spinnerEPGAdjustment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // In the plain look the drawable is used as is; with icons or a custom layout
                    // it is cast to GradientDrawable and given a 2-pixel stroke in
                    // LAF_ICON_HIGHLIGHT_COLOR. Losing focus clears the background.
                    if (!Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                        spinnerLayout.setBackground(v.getResources().getDrawable(R.drawable.spinner_highlighted, null));
                    } else {
                        GradientDrawable border = (GradientDrawable) v.getResources().getDrawable(R.drawable.spinner_highlighted, null);
                        border.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        spinnerLayout.setBackground(border);
                    }
                } else {
                    spinnerLayout.setBackground(null);
                }
            }
        });

        // Stores the selected label itself, for example "+3", which is the format the startup
        // matching above expects; Android can also call this for the initial selection, so opening
        // the screen may write the current value back.
        spinnerEPGAdjustment.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String tempValueSQL = "";
                String tempString = (String) spinnerEPGAdjustment.getSelectedItem();
                try {
                    tempValueSQL = tempString;
                    dbRoutines.storeConfigItem("epg_offset", tempValueSQL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If nothing is selected
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });

        // Gives the UK switch the initial focus, which matters for navigation with a directional
        // pad.
        toggleSwitch2.requestFocus();
    } //**** end onCreate

    /**
     * Runs on every resume, not only at creation, so UiUtils.HideBars is applied to the window
     * again after returning from another activity.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
    } // **** end onPostResume

    /**
     * Uses the same parental-control gate as filterTVCategories, but opens the category order
     * screen instead.
     */
    public void orderTVCategories(View view) {
        Intent intent = new Intent(this, TvCategoriesOrderActivity.class);
        intent.putExtra("user", user);
        if (parentalControl) {
            String password = dbRoutines.retrieveConfigItem("parental_control_password");
            validatePassword(password, intent);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void processFinish(String error, String path) {
        UiUtils.removeProgressBar((ConfigTvActivity) context, R.id.rootlayout);
        if (error == null && path != null) {
            Intent intent = new android.content.Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            File file = new File(path);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
            Log.d("Lofting", "About to install new .apk");
            startActivity(intent);
            // finishAffinity closes this activity and the ones below it in the same task once the
            // install view has been launched.
            finishAffinity(); //kill old activity
        }
    }

    @Override
    public void processFinish(LinkedList list) {
        UiUtils.removeProgressBar((ConfigTvActivity) this, R.id.rootlayout);
    }

    /**
     * Shows a dialog that can't be dismissed with back or an outside tap. OK compares the entered
     * text with password exactly, case included, and starts intent only on a match; a wrong entry
     * just closes the dialog without any message.
     */
    public void validatePassword(final String password, final Intent intent) {
        LayoutInflater li = LayoutInflater.from(this);
        View view = li.inflate(R.layout.parental_lock_pass, null);

        //Create an alert dialog box builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        // The input field is looked up in the inflated view, not in the activity, because it is
        // not part of the activity layout.
        final EditText userInput = (EditText) view.findViewById(R.id.config_parent_pass3);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                pass1 = userInput.getText().toString();
                                if ((pass1 != null) && (pass1.equals(password))) {
                                    startActivity(intent);
                                }
                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the dialog and intent is never started.
                                dialog.cancel();
                            }
                        }
                );

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
