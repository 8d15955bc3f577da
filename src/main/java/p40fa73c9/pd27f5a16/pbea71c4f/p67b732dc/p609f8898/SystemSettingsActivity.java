package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;

/**
 * System settings ("System Settings" entry of the settings menu, extra "user"). One switch or field
 * per setting the code reads and no other screen writes: the menu settings UserDataTask reads at
 * logon (each stores "on"/"off" as ConfigTvActivity does and sets the matching Constants flag for
 * this session), the players' VLC hardware key ("any") and the parental control the TV and VOD
 * settings screens check.
 */
public class SystemSettingsActivity extends AppCompatActivity {

    private UserAccount user;
    private DatabaseManager dbRoutines;
    private LinearLayout column;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        user = getIntent().getParcelableExtra("user");

        ScrollView root = new ScrollView(this);
        column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        root.addView(column);
        setContentView(root);
        Constants.handleLAFOverLoad(root, user);

        dbRoutines = new DatabaseManager();
        dbRoutines.setUser(user);
        dbRoutines.setThePath(getFilesDir().getAbsolutePath());

        // Defaults as UserDataTask stores them: flat menus off, counts on. UserDataTask reads no
        // remove_mirror_on_off: the mirror goes with the flat menu, so it has no switch of its own.
        addSwitch("Flat menu", "flatten_menu_on_off", false);
        addSwitch("Flat menu style 2", "flatten_menu_type2_on_off", false);
        addSwitch("Show counts on menus", "config_system_showcountsonmenus", true);
        // Read by the players (hardware decoding when "any") and by the TV/VOD settings screens.
        addSwitch("VLC hardware decoding", Constants.VLC_HW, false);
        addSwitch("Parental control", "parental_control_on_off", false);
        addPasswordField("Parental control password", "parental_control_password");

        if (column.getChildCount() > 0) {
            column.getChildAt(0).requestFocus();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(this.getWindow(), false);
    }

    private void addSwitch(String title, final String key, boolean defaultOn) {
        final Switch toggle = new Switch(this);
        toggle.setText(title);
        toggle.setTextColor(Color.WHITE);
        toggle.setTextSize(20);
        toggle.setPadding(16, 16, 16, 16);
        toggle.setFocusable(true);
        toggle.setOnFocusChangeListener(FocusHandlers.SwitchHandler2);
        final String onValue = key.equals(Constants.VLC_HW) ? "any" : "on";
        String value = dbRoutines.retrieveConfigItem(key);
        toggle.setChecked(value == null ? defaultOn : value.equalsIgnoreCase(onValue));
        // The listener is attached after the stored state is restored, so restoring writes nothing.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                dbRoutines.storeConfigItem(key, isChecked ? onValue : "off");
                applyToConstants(key, isChecked);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 8, 0, 8);
        column.addView(toggle, params);
    }

    /** A password field stored on every edit, as ConfigTvActivity stores epg_text_size. */
    private void addPasswordField(String hint, final String key) {
        final EditText field = new EditText(this);
        field.setHint(hint);
        field.setTextColor(Color.WHITE);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        String value = dbRoutines.retrieveConfigItem(key);
        field.setText(value == null ? "" : value);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                dbRoutines.storeConfigItem(key, field.getText().toString());
            }
        });
        column.addView(field);
    }

    private static void applyToConstants(String key, boolean on) {
        if (key.equals("flatten_menu_on_off")) {
            // As UserDataTask sets them at logon: the flat menu has no mirror effect.
            Constants.FLATTEN_MENU = on;
            Constants.REMOVE_MIRROR = on;
        } else if (key.equals("flatten_menu_type2_on_off")) {
            Constants.FLAT_MENU_STYLE2 = on;
        } else if (key.equals("config_system_showcountsonmenus")) {
            Constants.CONFIG_SHOW_SUBITEM_COUNTS = on;
        }
    }
}
