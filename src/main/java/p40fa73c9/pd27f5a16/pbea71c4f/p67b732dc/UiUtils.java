/*
 * Static helpers for an Android screen layer. They switch a window to immersive full screen and
 * start MainActivity with a user attached. They build login messages by replacing bracketed tokens
 * such as [name] or [plot] in templates read from Constants, and fill movie or series detail
 * templates. They also show a custom toast, find the first EditText in a view tree, and add or
 * remove a centered progress spinner that is found again by the tag "progressBarTag". The only
 * shared state is in Constants: createMessage substitutes the current domain's message once,
 * writes it back and marks it parsed.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

/**
 * The class has no fields, so every shared value comes from Constants or from the arguments.
 */
public class UiUtils {

    /**
     * Delegates with keepOn set to false, so the keep-screen-on flag is not added.
     */
    public static void HideBars(final Window window) {
        HideBars(window, false);
    }

    /**
     * The LAYOUT_ flags lay content out as if the bars were absent, so it does not shift when a
     * swipe briefly brings them back. IMMERSIVE_STICKY hides the bars again after that swipe.
     */
    public static void HideBars(final Window window, boolean keepOn) {
        final View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
        // ARGB zero makes the decor background fully transparent.
        decorView.setBackgroundColor(0x00000000);
        // The flag is only added here, never cleared, so it stays on the window until something
        // else clears it.
        if (keepOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public static void HideBars(Window window, char charValue, String text, byte byteValue, boolean flag) {
    }

    public static void HideBars(Window window, char charValue, boolean flag, String text, byte byteValue) {
    }

    public static void HideBars(Window window, String text, byte byteValue, char charValue, boolean flag) {
    }

    public static void HideBars(Window window, boolean keepOn, char charValue, short shortValue, float floatValue, boolean flag) {
    }

    public static void HideBars(Window window, boolean keepOn, boolean flag, float floatValue, char charValue, short shortValue) {
    }

    public static void HideBars(Window window, boolean keepOn, boolean flag, float floatValue, short shortValue, char charValue) {
    }

    /**
     * The intent is built from the view's own context, so this can be called from any view in an
     * activity. A receiver must read the user under the extra key "user".
     */
    public static void showConfig(View view, UserAccount user) {
        Intent intent = new Intent(view.getContext(), MainActivity.class);
        intent.putExtra("user", user);
        view.getContext().startActivity(intent);
    }

    /**
     * Formats in the default locale and time zone, with the month as a short name, for example
     * 05-Mar-<year> in an English locale. A new formatter is created on each call, so none is
     * shared between threads.
     */
    public static String getDate(Calendar cal){
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return simpleDateFormat.format(date);
    }


    /**
     * Picks one of three paths. If the current domain has no message, it uses the generic template
     * when one is set, or else builds a plain text. If the domain has a message, it substitutes it
     * once and caches the result.
     */
    public static String createMessage(final UserAccount userInfo) {
        StringBuffer msg = new StringBuffer();
        // A null domain, a null message or an empty message all count as no domain message.
        if (Constants.CURRENT_DOMAIN == null || Constants.CURRENT_DOMAIN.getMESSAGE() == null || Constants.CURRENT_DOMAIN.getMESSAGE().length() <= 0) {
                    if (Constants.LAF_GENERIC_MESSAGE != null && Constants.LAF_GENERIC_MESSAGE.length() > 0) {
                        // The brackets are escaped because [ and ] are regex metacharacters in
                        // replaceAll. Without the escapes, [name] would match any single character
                        // n, a, m or e.
                        String message = Constants.LAF_GENERIC_MESSAGE.replaceAll("\\[name\\]", userInfo.getUsername());

                        message = message.replaceAll("\\[exdt\\]", userInfo.getExpiryDateFormatted());
                        // Without a current domain, the [domain] token is left in the text
                        // unchanged.
                        if (Constants.CURRENT_DOMAIN != null) {
                            message = message.replaceAll("\\[domain\\]", Constants.CURRENT_DOMAIN.getDomainName());
                        }
                        message = message.replaceAll("\\[mc\\]", userInfo.getMax_connections());
                        // The day count is computed only when the template asks for it.
                        if (message.contains("[exdy]")) {
                            // "999" is the text used when the expiry is null, blank or the literal
                            // word "null" in any letter case.
                            String daysstr = "999";
                            if (userInfo.getExp_date() != null && userInfo.getExp_date().trim().length() > 0 && !userInfo.getExp_date().trim().equalsIgnoreCase("null")) {
                                Calendar today = Calendar.getInstance();
                                // exp_date holds seconds since the epoch, so it is scaled to
                                // milliseconds. A non-numeric value makes Long.parseLong throw
                                // NumberFormatException, which is not caught here.
                                Long time = Long.parseLong(userInfo.getExp_date()) * 1000;
                                // Dividing by the milliseconds in a day truncates toward zero. An
                                // expiry 2.5 days ahead gives 216000000 / 86400000 = 2, and one 12
                                // hours in the past gives 0. Further past values are negative.
                                Long daysbetween = (time - today.getTimeInMillis()) / 86400000;
                                Calendar now = Calendar.getInstance();
                                now.setTimeInMillis(time);
                                daysstr = daysbetween + "";
                            }

                            message = message.replaceAll("\\[exdy\\]", daysstr);
                        }
                        msg.append(message);
                    } else {

                        // Without any template, the text starts with "<name> logged in. ". A
                        // renewal sentence follows only if a usable expiry exists.
                        msg.append(String.format("%s logged in. ", userInfo.getUsername()));
                        if (userInfo.getExp_date() != null && userInfo.getExp_date().trim().length() > 0 && !userInfo.getExp_date().trim().equalsIgnoreCase("null")) {
                            Calendar today = Calendar.getInstance();
                            Long time = Long.parseLong(userInfo.getExp_date()) * 1000;
                            Long daysbetween = (time - today.getTimeInMillis()) / 86400000;
                            Calendar now = Calendar.getInstance();
                            now.setTimeInMillis(time);
                            // getDate(now) formats the expiry instant itself. With an expiry 2.5
                            // days ahead, the text reads "2 days till renewal on the
                            // <dd-MMM-yyyy>."
                            msg.append(String.format("%s days till renewal on the %s.", daysbetween, getDate(now)));
                        }
                        // Welcome and message-of-the-day texts are added only when non-blank after
                        // trimming, each followed by a blank line.
                        msg.append("\n\n");
                        if (Constants.LAF_WELCOME != null && Constants.LAF_WELCOME.trim().length() > 0) {
                            msg.append(String.format("%s\n\n", Constants.LAF_WELCOME));
                        }

                        if (Constants.LAF_MOTD != null && Constants.LAF_MOTD.trim().length() > 0) {

                            msg.append(String.format("%s\n\n", Constants.LAF_MOTD));
                        }
                    }
        } else {

                    // Once the flag is set, the stored message is returned as is. Later calls
                    // therefore get the text substituted for the first user, not for userInfo.
                    if(Constants.CURRENT_DOMAIN.isMessageParsed()){
                        String message = Constants.CURRENT_DOMAIN.getMESSAGE();
                        msg.append(message);
                    } else {
                        // The flag is set before substitution. If parseString throws, the flag
                        // stays true and the unsubstituted template is returned from then on.
                        Constants.CURRENT_DOMAIN.setMessageParsed(true);
                        String message = Constants.CURRENT_DOMAIN.getMESSAGE();
                        message = parseString(message, userInfo);
                        // Writes the substituted text back over the domain template, so the
                        // original tokens are no longer available.
                        Constants.CURRENT_DOMAIN.setMESSAGE(message);
                        msg.append(message);
                    }

        }
        return msg.toString();
    }

    public static void createMessage(UserAccount userInfo, int intValue, char charValue, float floatValue, short shortValue) {
    }

    public static void createMessage(UserAccount userInfo, short shortValue, char charValue, float floatValue, int intValue) {
    }

    public static void createMessage(UserAccount userInfo, short shortValue, int intValue, char charValue, float floatValue) {
    }

    public static void parseString(UserAccount userInfo, short flags, char t, int bd, float dyk){

    }

    public static void parseString(UserAccount userInfo, int flags, short t, float bd, char dyk){

    }

    public static void parseString(UserAccount userInfo, short flags, float bd, char t, int dyk){

    }

    /**
     * Replaces the same account tokens as the generic path in createMessage. This version needs
     * Constants.CURRENT_DOMAIN to be set, since it reads the domain name without a null check.
     */
    public static String parseString(String message, UserAccount userInfo){
        String msg = message.replaceAll("\\[name\\]", userInfo.getUsername());

        msg = msg.replaceAll("\\[exdt\\]", userInfo.getExpiryDateFormatted());
        msg = msg.replaceAll("\\[domain\\]", Constants.CURRENT_DOMAIN.getDomainName());
        msg = msg.replaceAll("\\[mc\\]", userInfo.getMax_connections());
        // The same day-count rules apply here: "999" when there is no usable expiry, and otherwise
        // whole days truncated toward zero.
        if (msg.contains("[exdy]")) {
            String daysstr = "999";
            if (userInfo.getExp_date() != null && userInfo.getExp_date().trim().length() > 0 && !userInfo.getExp_date().trim().equalsIgnoreCase("null")) {
                Calendar today = Calendar.getInstance();
                Long time = Long.parseLong(userInfo.getExp_date()) * 1000;
                Long daysbetween = (time - today.getTimeInMillis()) / 86400000;
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(time);
                daysstr = daysbetween + "";
            }
            msg = msg.replaceAll("\\[exdy\\]", daysstr);
        }
        return msg;
    }

    /**
     * Reads the template from the current domain each time. Once createMessage has cached its
     * result, that template is already substituted.
     */
    public static String parseString(final UserAccount userInfo){
        return parseString(Constants.CURRENT_DOMAIN.getMESSAGE(), userInfo);
    }

    private static void parseString(String message, UserAccount userInfo, String plots, String rating, String cast, String genre, String releasedate, char charValue, int intValue, boolean flag, String text){

    }

    private static void parseString(String message, UserAccount userInfo, String plots, String rating, String cast, String genre, String releasedate, char charValue, String text, int intValue, boolean flag){

    }

    private static void parseString(String message, UserAccount userInfo, String plots, String rating, String cast, String genre, String releasedate, int intValue, char charValue, boolean flag, String text){

    }

    public static void parseString(String message, UserAccount userInfo, float floatValue, char charValue, int intValue, short shortValue){

    }

    public static void parseString(String message, UserAccount userInfo, int intValue, char charValue, float floatValue, short shortValue){

    }

    public static void parseString(String message, UserAccount userInfo, short shortValue, float floatValue, char charValue, int intValue){

    }

    /**
     * Inflates the custom toast layout with the activity's toast_layout_root as parent, puts the
     * message in the text view and shows the toast centered vertically. duration is passed
     * straight to Toast.setDuration.
     */
    public static void cToast(String message, AppCompatActivity act, Context context, int duration) {
        LayoutInflater inflater = act.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) act.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        final ImageView logo = (ImageView) layout.findViewById(R.id.logon_logo);
        // The logo is loaded by Picasso only when the layout has the image view and LAF_LOGO is
        // non-blank. The load is asynchronous, so the image may appear after the toast is already
        // shown.
        if(logo != null && Constants.LAF_LOGO != null && Constants.LAF_LOGO.trim().length() > 0){
            Constants.picasso.load(Constants.LAF_LOGO).into(logo);
        }
        // The application context is used for the toast, while inflation uses the activity.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    public static void cToast(String message, AppCompatActivity act, Context context, int duration, byte byteValue, int intValue, boolean flag, char charValue) {


    }

    public static void cToast(String message, AppCompatActivity act, Context context, int duration, char charValue, int intValue, byte byteValue, boolean flag) {


    }

    public static void cToast(String message, AppCompatActivity act, Context context, int duration, int intValue, byte byteValue, boolean flag, char charValue) {


    }

    public static void showConfig(View view, UserAccount user, char charValue, int intValue, byte byteValue, float floatValue) {
    }

    public static void showConfig(View view, UserAccount user, float floatValue, char charValue, byte byteValue, int intValue) {
    }

    public static void showConfig(View view, UserAccount user, int intValue, byte byteValue, float floatValue, char charValue) {
    }

    public static void parseString(String message, UserAccount userInfo, VodInfo vo, char charValue, float floatValue, String text, byte byteValue) {
    }

    public static void parseString(String message, UserAccount userInfo, VodInfo vo, float floatValue, byte byteValue, char charValue, String text) {
    }

    public static void parseString(String message, UserAccount userInfo, VodInfo vo, String text, char charValue, byte byteValue, float floatValue) {
    }

    public static void parseString(String message, UserAccount userInfo, SeriesHeader nvps, byte byteValue, char charValue, short shortValue, boolean flag) {
    }

    public static void parseString(String message, UserAccount userInfo, SeriesHeader nvps, char charValue, short shortValue, boolean flag, byte byteValue) {
    }

    public static void parseString(String message, UserAccount userInfo, SeriesHeader nvps, short shortValue, byte byteValue, boolean flag, char charValue) {
    }


    /**
     * Fills the media detail tokens, each only if its token is present. Values go through
     * Matcher.quoteReplacement so that $ and \ in titles or cast lists stay literal. A missing or
     * blank value becomes "N/A", except plot, which gets a full sentence.
     */
    private static String parseString(String message, UserAccount pi, String plots, String rating, String cast, String genre, String releasedate) {
        if (message.contains("[plot]")) {

            if (plots != null && plots.trim().length() != 0) {
                String episodeplot = Matcher.quoteReplacement(plots);
                message = message.replaceAll("\\[plot\\]", episodeplot);
            } else {
                message = message.replaceAll("\\[plot\\]", "There is no plot information currently available.");
            }

        }

        if (message.contains("[mpaa]")) {

            if (rating != null && rating.trim().length() != 0) {
                message = message.replaceAll("\\[mpaa\\]", Matcher.quoteReplacement(rating));
            } else {
                message = message.replaceAll("\\[mpaa\\]", "N/A");
            }
        }

        if (message.contains("[actors]")) {

            if (cast != null && cast.trim().length() != 0) {
                message = message.replaceAll("\\[actors\\]", Matcher.quoteReplacement(cast));
            } else {
                message = message.replaceAll("\\[actors\\]", "N/A");
            }
        }

        if (message.contains("[genre]")) {

            if (genre != null && genre.trim().length() != 0) {
                message = message.replaceAll("\\[genre\\]", Matcher.quoteReplacement(genre));
            } else {
                message = message.replaceAll("\\[genre\\]", "N/A");
            }
        }

        if (message.contains("[release]")) {

            if (releasedate != null && releasedate.trim().length() != 0) {
                message = message.replaceAll("\\[release\\]", Matcher.quoteReplacement(releasedate));
            } else {
                message = message.replaceAll("\\[release\\]", "N/A");
            }
        }


        return message;


    }

    /**
     * Account tokens are replaced first, then the shared detail tokens, then [seriesname]. nvps
     * must be non-null, since its getters are called without a check.
     */
    public static String parseString(String message, UserAccount pi, SeriesHeader nvps) {
        message = parseString(message, pi);
        message = parseString(message, pi, nvps.getPlots(), nvps.getRating(), nvps.getCast(), nvps.getGenre(), nvps.getReseasDate());


        if (message.contains("[seriesname]")) {
            if (nvps.getName() != null && nvps.getName().trim().length() != 0) {
                message = message.replaceAll("\\[seriesname\\]", Matcher.quoteReplacement(nvps.getName()));
            } else {
                message = message.replaceAll("\\[seriesname\\]", "N/A");
            }
        }


        return message;
    }

    /**
     * Same order as the series version, with [vodname], [age], [director] and [duration] added. vo
     * must be non-null.
     */
    public static String parseString(String message, UserAccount pi, VodInfo vo) {
        message = parseString(message, pi);
        message = parseString(message, pi, vo.getPlot(), vo.getMpaa_rating(), vo.getActors(), vo.getGenre(), vo.getReleasedate());

        if (message.contains("[vodname]")) {
            if (vo.getName() != null && vo.getName().trim().length() != 0) {
                message = message.replaceAll("\\[vodname\\]", Matcher.quoteReplacement(vo.getName()));
            } else {
                message = message.replaceAll("\\[vodname\\]", "N/A");
            }
        }

        if (message.contains("[age]")) {
            if (vo.getAge() != null && vo.getAge().trim().length() != 0) {
                // These three values are passed to replaceAll directly rather than through
                // Matcher.quoteReplacement, so they are read with replacement-string syntax.
                message = message.replaceAll("\\[age\\]", vo.getAge());
            } else {
                message = message.replaceAll("\\[age\\]", "N/A");
            }
        }
        if (message.contains("[director]")) {
            if (vo.getDirector() != null && vo.getDirector().trim().length() != 0) {
                message = message.replaceAll("\\[director\\]", vo.getDirector());
            } else {
                message = message.replaceAll("\\[director\\]", "N/A");
            }
        }

        if (message.contains("[duration]")) {
            if (vo.getDuration() != null && vo.getDuration().trim().length() != 0) {
                message = message.replaceAll("\\[duration\\]", vo.getDuration());
            } else {
                message = message.replaceAll("\\[duration\\]", "N/A");
            }
        }


        return message;
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none. context is only passed down the recursion. Any exception during the walk is printed
     * and ends in null.
     */
    public static EditText getEditText(final Context context, final View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup grp = (ViewGroup) view;

                for (int i = 0; i < grp.getChildCount(); i++) {
                    EditText ex = getEditText(context, grp.getChildAt(i));
                    // The recursive result is either an EditText or null, so this check is a null
                    // test that stops at the first match.
                    if (ex instanceof EditText) {
                        return (EditText) ex;
                    }
                }
            } else {
                if (view instanceof EditText) {
                    return (EditText) view;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void getEditText(Context context, View view, byte byteValue, char charValue, String text, float floatValue){

    }

    public static void getEditText(Context context, View view, byte byteValue, String text, char charValue, float floatValue){

    }

    public static void getEditText(Context context, View view, char charValue, float floatValue, String text, byte byteValue){

    }

    public static void getDate(Calendar cal, char charValue, byte byteValue, int intValue, boolean flag){

    }

    public static void getDate(Calendar cal, int intValue, boolean flag, byte byteValue, char charValue){

    }

    public static void getDate(Calendar cal, boolean flag, byte byteValue, int intValue, char charValue){

    }

    /**
     * The bar is found by its tag anywhere under the layout, not by id. If resid does not name a
     * view in the activity, cl is null and the call throws.
     */
    public static void removeProgressBar(AppCompatActivity act, int resid) {
        ConstraintLayout cl = act.findViewById(resid);
        ProgressBar progressBar = (ProgressBar) cl.findViewWithTag("progressBarTag");
        // Calling this when no bar is present does nothing, so it is harmless to call more than
        // once.
        if (progressBar != null) {
            cl.removeView(progressBar);
        }
    }

    public static void removeProgressBar(AppCompatActivity act, int resid, char charValue, short shortValue, String text, int intValue) {
    }

    public static void removeProgressBar(AppCompatActivity act, int resid, String text, int intValue, short shortValue, char charValue) {
    }

    public static void removeProgressBar(AppCompatActivity act, int resid, String text, short shortValue, int intValue, char charValue) {
    }

    /**
     * Adds at most one spinner. A second call while one is tagged under the layout does nothing,
     * so repeated calls do not stack.
     */
    public static void addProgressBar(AppCompatActivity act, int resid) {
        ConstraintLayout cl = act.findViewById(resid);

        ProgressBar progressBar = (ProgressBar) cl.findViewWithTag("progressBarTag");
        if (progressBar == null) {

            progressBar = new ProgressBar(act, null);
            // A generated id gives the new child a unique id inside the ConstraintLayout.
            progressBar.setId(View.generateViewId());
            // The 300 by 300 size is in pixels, so its on-screen size varies with screen density.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(300,300);
            // All four edges are constrained to the id of the layout the bar is added to, so it
            // sits centered between them.
            params.bottomToBottom = resid;
            params.topToTop = resid;
            params.leftToLeft = resid;
            params.rightToRight = resid;
            progressBar.setLayoutParams(params);
            cl.addView(progressBar);
            // The tag set here is what both this method and removeProgressBar search for. A bar
            // added without this tag would not be found or removed.
            progressBar.setTag("progressBarTag");
            cl.requestLayout();
        }
    }

    public static void addProgressBar(AppCompatActivity act, int resid, char charValue, byte byteValue, String text, float floatValue) {
    }

    public static void addProgressBar(AppCompatActivity act, int resid, char charValue, String text, float floatValue, byte byteValue) {
    }

    public static void addProgressBar(AppCompatActivity act, int resid, String text, char charValue, byte byteValue, float floatValue) {
    }

}
