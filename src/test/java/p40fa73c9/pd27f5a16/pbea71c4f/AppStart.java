package p40fa73c9.pd27f5a16.pbea71c4f;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import net.mivitia.smv.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.panel.PanelServer;

/**
 * Not a test: the README's start commands (excluded from `mvn test`). Without -Dstart.screen it starts the
 * panel stand-in and the app from the manifest's launcher and prints the screen. With
 * -Dstart.screen=ActivityClass it starts behind the check (BehindCheck), runs the logon screen's steps after its
 * check for -Dstart.user/-Dstart.password (demo/demo), opens the screen with the "user" extra and
 * -Dstart.extra.NAME=VALUE extras, then applies
 * -Dstart.actions=click:ID_OR_TEXT,key:DPAD_DOWN,type:TEXT,wait:SECONDS and prints the screen after each.
 * The screen is a TV's (1920x1080).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("start.screen", "");
        Activity activity;
        if (screen.isEmpty()) {
            BehindCheck.panel = new PanelServer(new File(PanelServer.defaultDataDir())).start("127.0.0.1", 0);
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            String launcher = launch != null ? launch.getComponent().getClassName() : SplashActivity.class.getName();
            activity = open(new Intent(context, Class.forName(launcher)), 5);
        } else {
            BehindCheck.setUp();
            // The logon screen's steps after its check: its domain constants, the logon task, the stored user.
            pdb3a4a28 logonScreen = Robolectric.buildActivity(pdb3a4a28.class).setup().get();
            String user = System.getProperty("start.user", "demo");
            String password = System.getProperty("start.password", "demo");
            logonScreen.user = BehindCheck.logon(user, password);
            logonScreen.storeUserDetails(user, password, Constants.CURRENT_DOMAIN.getDomainName());
            BehindCheck.settle(() -> shadowOf(logonScreen).peekNextStartedActivity() != null, 10);
            shadowOf(logonScreen).getNextStartedActivity();
            Intent intent = BehindCheck.intent(screenClass(screen), logonScreen.user);
            for (String name : System.getProperties().stringPropertyNames()) {
                if (name.startsWith("start.extra.")) {
                    intent.putExtra(name.substring("start.extra.".length()), System.getProperty(name));
                }
            }
            activity = open(intent, 5);
        }
        View clicked = null;
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (action.trim().isEmpty()) {
                continue;
            }
            String[] a = action.trim().split(":", 2);
            String arg = a.length > 1 ? a[1] : "";
            System.out.println("== " + action.trim());
            if (a[0].equals("click")) {
                View view = clicked = find(activity.getWindow().getDecorView(), arg, activity);
                if (view == null) {
                    System.out.println("no view " + arg);
                } else {
                    view.requestFocus();
                    view.performClick();
                }
            } else if (a[0].equals("key")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            } else if (a[0].equals("type")) {
                View field = clicked instanceof EditText ? clicked : activity.getCurrentFocus();
                if (field instanceof EditText) {
                    ((EditText) field).setText(arg);
                }
            }
            BehindCheck.settle(() -> false, a[0].equals("wait") ? Integer.parseInt(arg) : 1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    activity = open(next, 3);
                } catch (Exception | Error e) {
                    System.out.println(next.getComponent().getClassName() + " failed to start: " + e);
                    break;
                }
                clicked = null;
            } else {
                System.out.println(BehindCheck.describe(activity));
            }
        }
    }

    private static Activity open(Intent intent, int seconds) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        BehindCheck.settle(() -> false, seconds);
        System.out.println(BehindCheck.describe(activity));
        return activity;
    }

    private static Class<?> screenClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Class.forName(AppStart.class.getPackage().getName() + "." + name);
        }
    }

    /** The view with this id name, else the first visible one showing this text. */
    private static View find(View root, String idOrText, Activity activity) {
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view != null || root.getVisibility() != View.VISIBLE) {
            return view;
        }
        if (root instanceof TextView && idOrText.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), idOrText, activity);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
