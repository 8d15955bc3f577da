package p40fa73c9.pd27f5a16.pbea71c4f.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import net.mivitia.smv.utility.Constants;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import p40fa73c9.pd27f5a16.pbea71c4f.BehindCheck;
import p40fa73c9.pd27f5a16.pbea71c4f.IntroActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.SplashActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserDataTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodInfoLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pdb3a4a28;

/**
 * Start, intro and logon jobs. The start check and the logon's own check stay failing, so the
 * route, the logon decisions and the steps after them are run the way the screens run them, from behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartLogonJobsTest {

    @Before
    public void setUp() throws Exception {
        BehindCheck.setUp();
    }

    private static pdb3a4a28 logonScreen() {
        pdb3a4a28 screen = Robolectric.buildActivity(pdb3a4a28.class).setup().get();
        BehindCheck.settle(() -> false, 1);
        return screen;
    }

    /** Runs the main looper with the clock moving (Picasso's and ExoPlayer's delayed messages), until the condition holds. */
    private static boolean run(BooleanSupplier condition, int seconds) {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            BehindCheck.settle(() -> false, 0);
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The logon screen's steps after its check: the account it got, then STOREUSER, as logon() does. */
    private static Intent storeUser(pdb3a4a28 screen, String username, String password) throws Exception {
        Field user = pdb3a4a28.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(screen, BehindCheck.logon(username, password));
        screen.storeUserDetails(username, password, Constants.CURRENT_DOMAIN.getDomainName());
        BehindCheck.settle(() -> shadowOf(screen).peekNextStartedActivity() != null, 10);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The splash builds Picasso, its check fails, and it stays on its screen. */
    @Test
    public void splashStartsAndStays() {
        Constants.picasso = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BehindCheck.settle(() -> false, 3);
        assertNotNull(Constants.picasso);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertEquals("SMV", text(splash, R.id.splash_title));
    }

    /** The look-and-feel payload parsed into Constants by the app's own parser. */
    @Test
    public void lookAndFeelParsed() {
        String base = BehindCheck.panel.getBase();
        assertEquals(3, Constants.LAF_DOMAINS.size());
        assertEquals("Local Panel", Constants.LAF_DOMAINS.get(0).getDomainName());
        assertEquals(base, Constants.LAF_DOMAINS.get(0).getDomain());
        assertTrue(Constants.LAF_PREMIUM);
        assertEquals(base + "/images/domainadvert1.png", Constants.LAF_DOMAINS.get(0).getAdverts().getFirst());
        assertEquals("#FF101020", Constants.LAF_BACKGROUND_COLOUR);
    }

    /** The intro plays the intro URL in landscape; it routes on (here at a failing start) to the logon screen, or to the VPN screen when set. */
    @Test
    public void introPlaysThenRoutes() {
        Constants.LAF_INTRO = BehindCheck.panel.getBase() + "/mp4/intro.mp4";
        IntroActivity playing = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Player player = ((PlayerView) playing.findViewById(R.id.playerView)).getPlayer();
        assertEquals(Constants.LAF_INTRO, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, playing.getRequestedOrientation());

        Constants.LAF_INTRO = null;
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(pdb3a4a28.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        DatabaseManager config = new DatabaseManager();
        config.storeConfigItem("config_vpn_on_logon", "ON");
        intro.startMainActivity();
        Intent vpn = shadowOf(intro).getNextStartedActivity();
        assertEquals(ConfigVpnActivity.class.getName(), vpn.getComponent().getClassName());
        assertEquals("logon", vpn.getStringExtra("fromlogon"));
        assertTrue(intro.isFinishing());
        config.removeConfigItem("config_vpn_on_logon");
    }

    /** More than one domain gives the server spinner; choosing one copies its settings and fetches its user. */
    @Test
    public void serverSpinnerChoosesDomain() {
        pdb3a4a28 screen = logonScreen();
        Spinner spinner = screen.findViewById(R.id.logonserver);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(3, spinner.getCount());
        spinner.setSelection(1);
        BehindCheck.settle(() -> false, 1);
        assertEquals("Local Panel (no scheme)", Constants.CURRENT_DOMAIN.getDomainName());
        assertEquals(Constants.LAF_DOMAINS.get(1).getAdverts().getFirst(), Constants.LAF_ADVERT);
        assertTrue(screen.loadingNewUserForDropDown);
    }

    /** Log on, the main menu opens with the user; back from it; the stored user is prefilled, no auto-logon. */
    @Test
    public void logonOpensMenuAndBackPrefills() throws Exception {
        Intent menu = storeUser(logonScreen(), "demo", "demo");
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        UserAccount user = menu.getParcelableExtra("user");
        assertEquals("demo", user.getUsername());
        DatabaseManager config = new DatabaseManager();
        assertEquals("on", config.retrieveConfigItem("config_tvnewepg"));

        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, menu).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("true", config.retrieveConfigItem("backfrommainmenu"));

        pdb3a4a28 again = logonScreen();
        assertEquals("demo", text(again, R.id.username));
        assertEquals("demo", text(again, R.id.password));
        assertNull(config.retrieveConfigItem("backfrommainmenu"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** What logon()'s decisions read from the logon task: expiry, auth, status; wrong or empty credentials. */
    @Test
    public void logonDecisionInputs() throws Exception {
        long now = System.currentTimeMillis();
        UserAccount demo = BehindCheck.logon("demo", "demo");
        assertTrue(Long.parseLong(demo.getExp_date()) * 1000 > now);
        assertEquals("1", demo.getAuth());
        assertTrue(demo.getStatus().equalsIgnoreCase("active"));
        assertTrue(Long.parseLong(BehindCheck.logon("expired", "expired").getExp_date()) * 1000 < now);
        assertFalse(BehindCheck.logon("disabled", "disabled").getStatus().equalsIgnoreCase("active"));
        assertEquals("null", String.valueOf(BehindCheck.logon("single", "single").getExp_date()));
        for (String[] bad : new String[][]{{"demo", "wrong"}, {"", "demo"}}) {
            VodInfoLoader loader = new VodInfoLoader();
            String reply = loader.execute(bad[0], bad[1], Constants.CURRENT_DOMAIN.getDomain()).get(30, TimeUnit.SECONDS);
            UserAccount user = loader.getUser();
            assertTrue("no account for " + bad[0], reply.isEmpty() || user == null || user.getUsername() == null);
        }
    }

    /** On choosing the domain that asks for them, the logon adverts alternate between its first two images. */
    @Test
    public void advertsRotate() {
        pdb3a4a28 screen = logonScreen();
        ((Spinner) screen.findViewById(R.id.logonserver)).setSelection(2);
        ImageSwitcher switcher = screen.findViewById(R.id.imgSw);
        assertTrue("first advert", run(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != null, 10));
        Object first = ((ImageView) switcher.getCurrentView()).getDrawable();
        assertTrue("switched", run(() -> ((ImageView) switcher.getCurrentView()).getDrawable() != first, 10));
    }

    /** The VPN button (premium) opens the VPN screen; focusing the username eleven times shows the version. */
    @Test
    public void vpnButtonAndVersion() {
        pdb3a4a28 screen = logonScreen();
        screen.findViewById(R.id.logonvpnbutton).performClick();
        Intent vpn = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfigVpnActivity.class.getName(), vpn.getComponent().getClassName());
        assertNull(vpn.getStringExtra("fromlogon"));
        for (int i = 0; i < 11; i++) {
            screen.findViewById(R.id.username).requestFocus();
            screen.findViewById(R.id.password).requestFocus();
        }
        assertEquals("v 8.10.3", toast());

        Constants.LAF_PREMIUM = false;
        assertEquals(View.GONE, logonScreen().findViewById(R.id.logonvpnbutton).getVisibility());
        Constants.LAF_PREMIUM = true;
    }
}
