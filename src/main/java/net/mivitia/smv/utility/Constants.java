/*
 * Holds app-wide mutable static state that other classes read and write directly: the
 * look-and-feel values, the domain list and current domain, menu switches, stream-format flags and
 * user settings, none of it synchronised. Fields keep their Java or written defaults until
 * something assigns them. The only behaviour is handleLAFOverLoad, which paints a root view with
 * LAF_BACKGROUND_COLOUR and then, through the shared Picasso instance, replaces it with
 * LAF_BACKGROUND_IMAGE once that loads.
 */
package net.mivitia.smv.utility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Domain;

/**
 * Settings shared by every screen: the look and feel (LAF_*) from the remote config and the chosen
 * domain, the player choice and the menu flags.
 */
public class Constants {

    /**
     * When null, handleLAFOverLoad skips the background image.
     */
    public static Picasso picasso;
    public static String thePath;

    // domains and the one in use
    public static Domain CURRENT_DOMAIN;
    public static LinkedList<Domain> LAF_DOMAINS;
    public static String LAF_USERS_LAST_USED_DOMAIN;

    // what the main menu shows
    public static boolean LAF_PREMIUM;
    public static boolean LAF_SHOW_TV;
    public static boolean LAF_SHOW_VOD;
    public static boolean LAF_SHOW_SERIES;
    public static boolean LAF_SHOW_CATCH_UP;
    public static boolean LAF_SHOW_MULTISCREEN;
    public static boolean LAF_SHOW_CONFIG;
    public static boolean LAF_SHOW_SPORTS;
    /**
     * TVPlay checks TS before M3U8; with both false the live URL ends in the bare stream id.
     */
    public static boolean M3U8;
    public static boolean TS;

    // user settings (UserDataTask gives the defaults)
    public static boolean FLATTEN_MENU = false;
    public static boolean FLAT_MENU_STYLE2 = false;
    public static boolean REMOVE_MIRROR = false;
    public static boolean CONFIG_SHOW_SUBITEM_COUNTS = false;
    public static boolean showTimeAs24Hour = true;
    /**
     * Starts at 1 before any settings are loaded; DEFAULT_VOD_PLAYER starts at 0.
     */
    public static int DEFAULT_PLAYER = 1;
    public static int DEFAULT_VOD_PLAYER;

    // icons and messages
    public static int LAF_ICON_HIGHLIGHT_COLOR;
    public static int LAF_ICON_HIGHLIGHT_SIZE;
    public static int LAF_ORIGINAL_ICON_HIGHLIGHT_COLOR;
    public static int LAF_ORIGINAL_ICON_HIGHLIGHT_SIZE;
    public static float LAF_ICON_CORNER_RADIUS;
    public static float LAF_ORIGINAL_ICON_CORNER_RADIUS;
    public static int LAF_MESSAGE_SIZE;
    public static int LAF_DEFAULTMESSAGE_SIZE;
    /**
     * ContentLoader.checkAllData reloads the panel lists once the last load is older than this
     * many days; at the default 0, almost any earlier load counts as stale, so the lists are
     * reloaded on nearly every check.
     */
    public static int LAF_RELOAD_DAYS;
    public static boolean LAF_USE_ICONS;
    public static boolean LAF_ORIGINAL_USE_ICONS;

    public static String LAF_ADVERT;
    public static String LAF_ADVERT2;
    public static String LAF_DEFAULT_ADVERT;
    public static String LAF_DEFAULT_ADVERT2;
    public static LinkedList<String> LAF_ADVERTS;
    public static LinkedList<String> LAF_BACKGROUND_IMAGES;
    public static String LAF_BACKGROUND_COLOUR;
    public static String LAF_DEFAULT_BACKGROUND_COLOUR;
    public static String LAF_BACKGROUND_IMAGE;
    public static String LAF_DEFAULT_BACKGROUND_IMAGE;
    public static String LAF_LOGO;
    public static String LAF_DEFAULT_LOGO;

    public static String LAF_GENERALTVICON;
    public static String LAF_GENERALSPORTSICON;
    public static String LAF_GENERALVODICON;
    public static String LAF_GENERALSERIESICON;
    public static String LAF_GENERALFAVOURITESICON;
    public static String LAF_GENERALCATCHUPICON;
    public static String LAF_GENERALMULTIICON;
    public static String LAF_GENERALRELOADICON;
    public static String LAF_GENERALSETTINGSICON;
    public static String LAF_GENERALLOGOUTICON;
    public static String LAF_ORIGINAL_GENERALTVICON;
    public static String LAF_ORIGINAL_GENERALSPORTSICON;
    public static String LAF_ORIGINAL_GENERALVODICON;
    public static String LAF_ORIGINAL_GENERALSERIESICON;
    public static String LAF_ORIGINAL_GENERALFAVOURITESICON;
    public static String LAF_ORIGINAL_GENERALCATCHUPICON;
    public static String LAF_ORIGINAL_GENERALMULTIICON;
    public static String LAF_ORIGINAL_GENERALRELOADICON;
    public static String LAF_ORIGINAL_GENERALSETTINGSICON;
    public static String LAF_ORIGINAL_GENERALLOGOUTICON;

    public static String LAF_INTRO;
    public static String LAF_GENERIC_MESSAGE;
    public static String LAF_MOTD;
    public static String LAF_WELCOME;
    public static String LAF_SPORT_SCHEDULE_URL;
    public static String LAF_VERSION;

    // custom layout trailer button
    public static String T_VOD_TRAILER_BG;
    public static String T_VOD_TRAILER_HG;
    public static int T_VOD_TRAILER_RADIUS = -99;

    /** config key: "any" = hardware decoding in VLC */
    public static String VLC_HW = "vlc_hw";

    public static String GET_AAC_CODECS;
    public static String DB_VOD_INFO;

    // Picasso keeps only a weak reference to its target, so the last one is held here.
    private static Target backgroundTarget;

    /**
     * Applies the look and feel to a screen's root view: the background colour, then the
     * background image over it when one is set.
     */
    public static void handleLAFOverLoad(final View root) {
        // A null root is ignored, so callers need not check their view.
        if (root == null)
            return;
        // Blank colours are skipped; a value Color.parseColor rejects is logged and the view keeps
        // its current background.
        if (LAF_BACKGROUND_COLOUR != null && LAF_BACKGROUND_COLOUR.trim().length() > 0) {
            try {
                root.setBackgroundColor(Color.parseColor(LAF_BACKGROUND_COLOUR.trim()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The image load is asynchronous, so the colour shows first and is replaced when the
        // bitmap arrives.
        if (picasso != null && LAF_BACKGROUND_IMAGE != null && LAF_BACKGROUND_IMAGE.trim().length() > 0) {
            backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Picasso delivers this on the main thread, so the view can be changed here;
                    // the bitmap replaces the colour background.
                    root.setBackground(new BitmapDrawable(root.getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            picasso.load(LAF_BACKGROUND_IMAGE).into(backgroundTarget);
        }
    }

    /**
     * The same look for a screen opened for a user.
     */
    public static void handleLAFOverLoad(View root, UserAccount user) {
        // The user is not used; the result is the same as the one-argument form.
        handleLAFOverLoad(root);
    }
}
