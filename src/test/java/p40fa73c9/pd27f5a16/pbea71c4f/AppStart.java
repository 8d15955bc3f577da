package p40fa73c9.pd27f5a16.pbea71c4f;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import net.mivitia.smv.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.panel.PanelServer;

/**
 * Not a test: the README's start commands (excluded from `mvn test`). Without -Dstart.screen it starts the
 * panel stand-in and the app from the manifest's launcher and prints the screen. With
 * -Dstart.screen=ActivityClass it starts behind the check (BehindCheck): the logon screen's steps after its
 * check for -Dstart.domain (the first domain when not given) and -Dstart.user/-Dstart.password (demo/demo),
 * the data the menu loads first (the live categories before the store's protection), then the screen with the "user" extra and
 * -Dstart.extra.NAME=VALUE extras, then applies
 * -Dstart.actions=click:ID_OR_TEXT,key:DPAD_DOWN,type:TEXT,wait:SECONDS and prints the screen after each.
 * Keys go to the focused view as a remote sends them; arrows the screen does not use move the focus.
 * The screen is a TV's (1920x1080), drawn once after each step as a device draws a frame.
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
            BehindCheck.chooseDomain(System.getProperty("start.domain"));
            String user = System.getProperty("start.user", "demo");
            String password = System.getProperty("start.password", "demo");
            logonScreen.user = BehindCheck.logon(user, password);
            logonScreen.storeUserDetails(user, password, Constants.CURRENT_DOMAIN.getDomainName());
            BehindCheck.storeAllData(logonScreen.user);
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
        Deque<Activity> back = new ArrayDeque<>();
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (action.trim().isEmpty()) {
                continue;
            }
            String[] a = action.trim().split(":", 2);
            String arg = a.length > 1 ? a[1] : "";
            System.out.println("== " + action.trim());
            // A dialog showing over the screen takes the steps, as it takes the remote's keys on a device.
            Dialog dialog = BehindCheck.dialog(activity);
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            View focused = root.findFocus();
            if (a[0].equals("click")) {
                View view = clicked = find(root, arg, activity);
                if (view == null) {
                    System.out.println("no view " + arg);
                } else {
                    view.requestFocus();
                    frame(activity);
                    view.performClick();
                }
            } else if (a[0].equals("key")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
                boolean used = dialog != null ? dialog.dispatchKeyEvent(down) : activity.dispatchKeyEvent(down);
                int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                if (!used && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
                    focused.focusSearch(direction).requestFocus(direction);
                }
                frame(activity);
                KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(up);
                } else {
                    activity.dispatchKeyEvent(up);
                }
            } else if (a[0].equals("type")) {
                View field = focused instanceof EditText ? focused : clicked;
                if (field instanceof EditText) {
                    ((EditText) field).setText(arg);
                }
            }
            if (a[0].equals("wait")) {
                // The device's clock runs while it waits, so what the screen posted for later (a rotation, a timer) comes due.
                for (long last = System.currentTimeMillis(), end = last + Integer.parseInt(arg) * 1000L; last < end; ) {
                    BehindCheck.settle(() -> false, 0);
                    long now = System.currentTimeMillis();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                    last = now;
                }
            } else {
                BehindCheck.settle(() -> false, 1);
            }
            frame(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    // The screen below pauses while the next one starts, then stops, as on a device.
                    CONTROLLERS.get(activity).pause();
                    back.push(activity);
                    activity = open(next, 3);
                    CONTROLLERS.get(back.peek()).stop();
                } catch (Exception | Error e) {
                    System.out.println(next.getComponent().getClassName() + " failed to start: " + e);
                    break;
                }
                clicked = null;
            } else if (activity.isFinishing() && !back.isEmpty()) {
                // Back on the screen below, as the system returns to it: the closed one ends, the one below restarts.
                CONTROLLERS.get(activity).pause().stop().destroy();
                activity = back.pop();
                CONTROLLERS.get(activity).restart().resume();
                frame(activity);
                BehindCheck.settle(() -> false, 2);
                frame(activity);
                System.out.println(BehindCheck.describe(activity));
            } else {
                System.out.println(BehindCheck.describe(activity));
            }
        }
    }

    /**
     * Draws the screen once, as a device draws a frame, keeps the screen's current focus on the focused view
     * (Robolectric answers getCurrentFocus() only with what is set) and prints a new toast's text.
     */
    private static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(activity).setCurrentFocus(decor.findFocus() != null ? decor.findFocus() : decor);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            StringBuilder text = new StringBuilder();
            texts(toast.getView(), text);
            System.out.println("toast: " + (toast.getView() != null ? text : ShadowToast.getTextOfLatestToast()));
        }
    }

    private static Toast lastToast;

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Activity open(Intent intent, int seconds) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
        frame(controller.get());
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        CONTROLLERS.put(activity, controller);
        frame(activity);
        BehindCheck.settle(() -> false, seconds);
        frame(activity);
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

    /** The view with this id name (the app's or the framework's), else the first visible one showing this text. */
    private static View find(View root, String idOrText, Activity activity) {
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view != null || root.getVisibility() != View.VISIBLE) {
            return view;
        }
        if (root.getId() != View.NO_ID && idOrText.equals(BehindCheck.idName(root))
                || root instanceof TextView && idOrText.contentEquals(((TextView) root).getText())) {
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
