/*
 * Builds a main-menu screen at run time from a JSON layout description by adding views to a given
 * ConstraintLayout. buildMainMenu parses the current domain's custom layout and first asks
 * addGuide to create shared guidelines for each entry's edges. It then dispatches on each entry's
 * type to helpers that build icon images, a message box, a clock, text, plain images or a
 * horizontal scrolling menu, and each helper pins its views to those guides with a ConstraintSet.
 * Views it keeps go into a table by key, so that a second pass can link their D-pad focus
 * neighbours once every view exists.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Hashtable;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.MainActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p609f8898.ConfigVpnActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.peabb6742.MenuAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.MainMenuActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesCategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.CategoriesActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieCategoriesActivity;

/**
 * Holds only static builders and no state. Each helper adds views to the passed ConstraintLayout,
 * clones the layout's current constraints, adds its own connections and applies the set again, so
 * constraints set by earlier calls stay in place.
 */
public class MainMenuBuilder {

  /**
   * Creates at most one Guideline per distinct position string in the given table and adds it to
   * the layout. In percent mode "25" becomes guidePercent 0.25; in pixel mode it becomes
   * guideBegin 25. Entries without the direction key are skipped, and a value that does not parse
   * throws NumberFormatException, which ends the whole build in buildMainMenu.
   */
  private static void addGuide(String direction, JSONObject e, Hashtable guides, boolean userPercent, ConstraintLayout lyt, Context context) throws JSONException
  {
    if (e.has(direction)) {
      // The key is the raw string, so "20" and "20.0" produce two separate guides at the same
      // place, while a tloc of one entry and a bloc of another with the same text share one guide.
      if (!guides.containsKey(e.getString(direction))) {
        Guideline guide = new Guideline(context);

        String value = e.getString(direction);
        // This is computed before the mode check, so even in pixel mode the value must parse as a
        // float; "12.5" passes here and then fails at Integer.parseInt below.
        float pct = Float.parseFloat(value) / 100.0F;
        guide.setId(View.generateViewId());

        ConstraintLayout.LayoutParams glp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

        if (userPercent) {
          glp.guidePercent = pct;
        }
        else {
          glp.guideBegin = Integer.parseInt(value);
        }
        // lloc and rloc mark x positions, so their guides run vertically; tloc and bloc give
        // horizontal guides.
        if (direction.equals("lloc") || direction.equals("rloc")) {
          glp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
        }
        else {
          glp.orientation = ConstraintLayout.LayoutParams.HORIZONTAL;
        }
        guide.setLayoutParams(glp);
        lyt.addView(guide);
        // Stored under the same string that buildMainMenu later uses to look the guide up from an
        // entry's lloc, tloc, rloc or bloc.
        guides.put(value,guide);
      }
    }
  }
 /**
  * Adds a two-layer icon: a focusable backing view that takes clicks and focus, and a smaller
  * foreground view that shows the picture. The three booleans pick one click action in the order
  * reload, logout, message; classToLinkTo is used only when all three are false. Both views are
  * anchored at the top-left of the left and top guides. The backing view is returned, because it
  * is the one that can hold focus.
  */
 public static ImageView addMainIconImage(int width, int height, String url, Class classToLinkTo, ConstraintLayout constraintLayout, Guideline left, Guideline top, boolean reload, boolean logout, boolean motd, Context context, AppCompatActivity callingActivity, UserAccount user, String htype) {
   ImageView imageView = new ImageView(context);

   // With width 200 and height 120 the foreground gets minimum and maximum size 170 by 90, and its
   // 15 px padding on each side leaves 140 by 60 for the picture.
   int imgPadding = 15;
   imageView.setId(View.generateViewId());
   imageView.setMaxHeight(height - 2*imgPadding);
   imageView.setMaxWidth(width - 2*imgPadding);
   imageView.setMinimumWidth(width - 2*imgPadding);
   imageView.setMinimumHeight(height - 2 * imgPadding);
   imageView.setFocusable(false);
   imageView.setClickable(false);
   imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);

   // The backing view has the full size and no picture of its own; it carries the click and focus
   // listeners set below.
   ImageView imageViewBG = new ImageView(context);
   imageViewBG.setId(View.generateViewId());
   imageViewBG.setMaxHeight(height);
   imageViewBG.setMaxWidth(width);
   imageViewBG.setMinimumWidth(width);
   imageViewBG.setMinimumHeight(height);
   imageViewBG.setFocusable(true);
   imageViewBG.setClickable(true);


   // Only names ending in ".gif" go through Glide; every other URL goes to the shared Picasso
   // instance with fit(), which scales to the view size. A null url throws NullPointerException
   // here.
   if (url.endsWith(".gif")) {
     Glide.with(context).load(url).into(imageView);
   }
   else {
     Constants.picasso.load(url).fit().into(imageView);
   }
   // The first true flag wins, so a reload icon that also has logout set still reloads.
   if (reload) {
     imageViewBG.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         try {
           // The cast fails with ClassCastException when the host is not MainMenuActivity; the
           // catch only prints it, so the click then does nothing.
           MainMenuActivity padActivity = (MainMenuActivity) callingActivity;
           padActivity.reloadData();
         }
         catch (Exception e) {
           e.printStackTrace();
         }
       }
     });
   }
   else if (logout) {
     imageViewBG.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         // One listener serves both buttons; only the positive button acts, and the negative
         // button just closes the dialog.
         DialogInterface.OnClickListener listener =
                 (dialog, which) -> {
                   if (which == DialogInterface.BUTTON_POSITIVE) {
                     // The VPN is stopped before finishAffinity, so no VPN connection is left
                     // running once the activities are finished.
                     if (ConfigVpnActivity.isConnected()) {
                       ConfigVpnActivity.stopVPNOnLogOut();
                     }
                     callingActivity.finishAffinity();
                     // When pressed, exit the app.
                   }
                 };
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setMessage(String.format("Logout?")).setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
       }
     });
   } else if (motd) {
     imageViewBG.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         // Builds a new title-less dialog on each click from the message_popup layout, filled with
         // the text UiUtils.createMessage builds for this user, with a rounded, stroked border
         // around the scroll area.
         Dialog dialog = new Dialog(context);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.message_popup);
         TextView textView = (TextView) dialog.findViewById(R.id.message_text);
         textView.setText(UiUtils.createMessage(user));
         textView.setTextSize(Constants.LAF_MESSAGE_SIZE);
         ScrollView scrollView = (ScrollView) dialog.findViewById(R.id.message_scroll);
         GradientDrawable background = new GradientDrawable();
         background.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
         background.setCornerRadius(15f);
         scrollView.setBackground(background);

         dialog.show();


         // The current window attributes are copied first, so only the size and alpha below
         // change; the attributes are set after show so they apply to the shown window.
         WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
         lp.copyFrom(dialog.getWindow().getAttributes());
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
         lp.height = WindowManager.LayoutParams.MATCH_PARENT;
         lp.alpha = 1.0f;
         // A transparent window background leaves the bordered scroll view as the only visible
         // frame of the popup.
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         dialog.show();
         dialog.getWindow().setAttributes(lp);
       }
     });
   }
   else {
     // With no target class the icon is purely decorative: it can neither be focused nor clicked,
     // so D-pad navigation skips it.
     if (classToLinkTo == null) {
       imageViewBG.setClickable(false);
       imageViewBG.setFocusable(false);
     }
     else {
       imageViewBG.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
           // Starts the target activity with the account under the "user" extra, so the next
           // screen gets the same user.
           Intent intent = new Intent(context, classToLinkTo);
           intent.putExtra("user",user);
           context.startActivity(intent);
         }
       });
     }
   }
   // A missing htype or "1" uses the shared handler from FocusHandlers; any other value gives the
   // zoom effect below instead.
   if (htype == null || htype.equals("1")) {
     imageViewBG.setOnFocusChangeListener(FocusHandlers.ImageViewHandler);
   }
   else {
     imageViewBG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
       @Override
       public void onFocusChange(View imageViewBG, boolean hasFocus) {
         if (hasFocus) {
           // Focus lands on the backing view, but it is the foreground picture that scales up by
           // 20 percent, then back to full size when focus leaves.
           imageView.setScaleX(1.2f);
           imageView.setScaleY(1.2f);
         }
         else {
           imageView.setScaleX(1.0f);
           imageView.setScaleY(1.0f);
         }
       }
     });
   }

   // The backing view is added first so the picture draws on top of it; because the picture is
   // neither clickable nor focusable, touches pass through it to the backing view.
   constraintLayout.addView(imageViewBG);
   constraintLayout.addView(imageView);

   // Both views get only left and top connections, so their size comes from the minimum sizes set
   // above, not from right or bottom guides.
   ConstraintSet cs = new ConstraintSet();
   cs.clone(constraintLayout);
   cs.connect(imageView.getId(),ConstraintSet.LEFT,left.getId(),ConstraintSet.LEFT);
   cs.connect(imageView.getId(),ConstraintSet.TOP,top.getId(),ConstraintSet.TOP);
   cs.connect(imageViewBG.getId(),ConstraintSet.LEFT,left.getId(),ConstraintSet.LEFT);
   cs.connect(imageViewBG.getId(),ConstraintSet.TOP,top.getId(),ConstraintSet.TOP);
   cs.applyTo(constraintLayout);

   return imageViewBG;
  }

  /**
   * Adds a scrollable text panel for the user message that fills the box between four guides. An
   * invisible frame view and a container are stretched over the same box; the text sits in a
   * scroller inside the container and lights up the frame while focused. The text view is
   * returned, because it is the focusable part.
   */
  private static TextView addMainMessageBox(int width, int height, String url, Class classToLinkTo, ConstraintLayout constraintLayout, Guideline left, Guideline top, Guideline bottom, Guideline right, String backgroundColor, Context context, UserAccount user) {

    ImageView imageViewBG = new ImageView(context);
    imageViewBG.setId(View.generateViewId());
    imageViewBG.setFocusable(false);
    imageViewBG.setClickable(false);
    // A size of 0 in a ConstraintLayout means the view is stretched by its constraints, so this
    // frame takes the full box between the guides connected below.
    imageViewBG.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    imageViewBG.setBackgroundColor(0x00000000);
    constraintLayout.addView(imageViewBG);

    final LinearLayoutCompat subLayout = new LinearLayoutCompat(context);
    subLayout.setId(View.generateViewId());
    subLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    subLayout.setFocusable(false);
    subLayout.setClickable(false);
    subLayout.setBackgroundColor(0x00000000);
    constraintLayout.addView(subLayout);

    // The 15 px margins inset the scroller from the frame, so the highlight stroke on the frame is
    // not hidden by the text background.
    final NestedScrollView scroller = new NestedScrollView(context);
    scroller.setBackgroundColor(0x00000000);
    subLayout.addView(scroller);
    scroller.setId(View.generateViewId());
    LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
    layoutParams.setMargins(15,15,15,15);
    scroller.setLayoutParams(layoutParams);
    scroller.setFocusable(false);

    final AppCompatTextView messageText = new AppCompatTextView(context);
    scroller.addView(messageText);
    messageText.setId(View.generateViewId());
    messageText.setText(UiUtils.createMessage(user));
    // Color.parseColor throws IllegalArgumentException on a malformed value; there is no catch
    // here, so it ends the whole build in buildMainMenu.
    messageText.setBackgroundColor(Color.parseColor(backgroundColor));
    messageText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    messageText.setPadding(15,15,15,15);
    // The text is focusable so the D-pad can reach it and scroll the long message inside the
    // NestedScrollView.
    messageText.setFocusable(true);

    messageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
          // The highlight is drawn on the frame behind the scroller rather than on the text, so it
          // wraps the whole panel including the margins.
          GradientDrawable background = new GradientDrawable();
          background.setStroke(Constants.LAF_ICON_HIGHLIGHT_SIZE, Constants.LAF_ICON_HIGHLIGHT_COLOR);
          background.setCornerRadius(Constants.LAF_ICON_CORNER_RADIUS);
          imageViewBG.setBackground(background);
          // The stroke fades in from transparent to opaque over 1000 ms each time focus arrives.
          AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
          anim.setDuration(1000);
          imageViewBG.startAnimation(anim);
        }
        else {
          // Removing the background on focus loss leaves only the transparent frame.
          imageViewBG.setBackground(null);
        }
      }
    });

    // The frame and the container are connected to the same four guides, so they always cover
    // exactly the same box.
    ConstraintSet cs = new ConstraintSet();
    cs.clone(constraintLayout);
    cs.connect(subLayout.getId(),ConstraintSet.LEFT,left.getId(),ConstraintSet.LEFT);
    cs.connect(subLayout.getId(),ConstraintSet.TOP,top.getId(),ConstraintSet.TOP);
    cs.connect(subLayout.getId(),ConstraintSet.BOTTOM,bottom.getId(),ConstraintSet.BOTTOM);
    cs.connect(subLayout.getId(),ConstraintSet.RIGHT,right.getId(),ConstraintSet.RIGHT);
    cs.connect(imageViewBG.getId(),ConstraintSet.LEFT,left.getId(),ConstraintSet.LEFT);
    cs.connect(imageViewBG.getId(),ConstraintSet.TOP,top.getId(),ConstraintSet.TOP);
    cs.connect(imageViewBG.getId(),ConstraintSet.BOTTOM,bottom.getId(),ConstraintSet.BOTTOM);
    cs.connect(imageViewBG.getId(),ConstraintSet.RIGHT,right.getId(),ConstraintSet.RIGHT);
    cs.applyTo(constraintLayout);
    // buildMainMenu stores this view under "motd", so focus-neighbour links from other entries
    // point at the focusable text.
    return(messageText);
  }

  /**
   * Builds a horizontal, snapping list of menu images inside the box between four guides. Each
   * JSON element becomes a MenuItem whose target activity depends on its type and on the feature
   * flags; sizes and paddings from the menu object go to MenuAdapter. Any exception inside is
   * printed and null is returned.
   */
  private static RecyclerView addScrollingMenu(JSONObject menu, Context context, ConstraintLayout lyt, Guideline left, Guideline top, Guideline bottom, Guideline right, UserAccount user) {
    LinearLayoutCompat subLayout;
    RecyclerView recyclerView;
    try {
      subLayout = new LinearLayoutCompat(context);
      subLayout.setId(View.generateViewId());
      subLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
      subLayout.setFocusable(false);
      subLayout.setClickable(false);
      subLayout.setBackgroundColor(0x00000000);
      lyt.addView(subLayout);

      recyclerView = new RecyclerView(context);
      recyclerView.setId(View.generateViewId());
      recyclerView.setFocusable(true);
      recyclerView.setClickable(true);
      recyclerView.setMinimumHeight(0);
      recyclerView.setMinimumWidth(0);
      recyclerView.setBackgroundColor(0x00000000);

      // All six size and padding keys are required: a missing one throws JSONException, which the
      // catch at the end turns into a null result.
      int imageWidth = menu.getInt("iwidth");
      int imageHeight = menu.getInt("iheight");
      int imgPaddingTop = menu.getInt("ipt");
      int imgPaddingRight = menu.getInt("ipr");
      int imgPaddingBottom = menu.getInt("ipb");
      int imgPaddingLeft = menu.getInt("ipl");
      // Required key; the value itself is not used
      menu.getString("animation");

      JSONArray elements = menu.getJSONArray("elements");
      LinkedList<MenuItem> list = new LinkedList<MenuItem>();
      // Every element becomes an item, even when its type is switched off or unknown; such items
      // simply get no target class.
      for (int i=0 ; i<elements.length() ; i++) {
        JSONObject e = elements.getJSONObject(i);
        String type = e.getString("type");
        MenuItem m = new MenuItem();
        m.setImageURI(e.getString("url"));
        // Each type is checked only when its feature flag allows it, so a disabled "tv" entry
        // falls through all branches and stays unlinked.
        if (Constants.LAF_SHOW_TV && type.equals("tv")) {
          m.setClassToLinkTo(CategoriesActivity.class);
        } else if (Constants.LAF_SHOW_VOD && type.equals("vod")) {
          m.setClassToLinkTo(MovieCategoriesActivity.class);
        } else if (Constants.LAF_SHOW_SERIES && type.equals("series")) {
          m.setClassToLinkTo(SeriesCategoriesActivity.class);
        } else if (Constants.LAF_SHOW_SPORTS && type.equals("sports")) {
          m.setClassToLinkTo(SportsViewActivity.class);
        } else if (type.equals("favs")) {
          m.setClassToLinkTo(p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class);
        } else if (Constants.LAF_SHOW_CATCH_UP && type.equals("catchup")) {
          m.setClassToLinkTo(CatchupTvCategoriesActivity.class);
        } else if (type.equals("reload")) {
          // reload entries link to no class
        } else if (Constants.LAF_SHOW_CONFIG && type.equals("settings")) {
          m.setClassToLinkTo(MainActivity.class);
        } else if (type.equals("logout")) {
          m.setTitle("logout");
        } else if (Constants.LAF_SHOW_MULTISCREEN && Integer.parseInt(user.getMax_connections()) > 1 && type.equals("multi")) {
          m.setClassToLinkTo(MultiScreenActivity.class);
        }
        // Items keep the JSON order, which is the order the adapter receives them in.
        list.addLast(m);
      }
      // The adapter receives the user, the context, the RecyclerView and the image size and
      // padding values, all set before the adapter is attached.
      MenuAdapter myAdapter = new MenuAdapter(list);
      myAdapter.setUser(user);
      myAdapter.setContext(context);
      myAdapter.setRecyclerView(recyclerView);
      myAdapter.setImageHeight(imageHeight);
      myAdapter.setImageWidth(imageWidth);
      myAdapter.setImagePaddingBottom(imgPaddingBottom);
      myAdapter.setImagePaddingLeft(imgPaddingLeft);
      myAdapter.setImagePaddingRight(imgPaddingRight);
      myAdapter.setImagePaddingTop(imgPaddingTop);
      recyclerView.setAdapter(myAdapter);

      // Items are laid out in one horizontal row, starting from the left.
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
      RecyclerView.LayoutParams rmlp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
      recyclerView.setLayoutManager(layoutManager);
      // Changes to the adapter contents do not change the size of the RecyclerView, which is fixed
      // by the guides.
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutParams(rmlp);
      subLayout.addView(recyclerView);

      // 150 px of side padding, with clipToPadding on, keeps items from drawing into the padding
      // strips at the left and right edges.
      recyclerView.setPadding(150, 0, 150, 0);
      recyclerView.setClipToPadding(true);

      // Posted so it runs after the first layout pass, when the list and its first item have real
      // widths.
      recyclerView.post(new Runnable() {
        @Override
        public void run() {
          // If no item has been laid out yet, it returns early and no snap helper is attached.
          if (recyclerView.getChildAt(0) == null) {
            return;
          }
          Log.d("SCROLL", String.format("[%1$s] [%2$s] [%3$s]", recyclerView.getWidth(), recyclerView.getChildAt(0).getWidth(), recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()));
          // With a list 1000 px wide and a first item 300 px wide, offset is (1000 - 300) / 2 =
          // 350 and the list is scrolled by -350.
          int offset = (recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2;
          recyclerView.scrollBy(-offset, 0);
          // Attaching LinearSnapHelper here makes each scroll or fling settle with the item
          // nearest the centre snapped to the middle.
          LinearSnapHelper snapHelper = new LinearSnapHelper();
          snapHelper.attachToRecyclerView(recyclerView);
        }
      });

      // The container, not the RecyclerView, is constrained; the RecyclerView then fills it
      // through its MATCH_PARENT params.
      ConstraintSet cs = new ConstraintSet();
      cs.clone(lyt);
      cs.connect(subLayout.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
      cs.connect(subLayout.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
      cs.connect(subLayout.getId(), ConstraintSet.RIGHT, right.getId(), ConstraintSet.RIGHT);
      cs.connect(subLayout.getId(), ConstraintSet.BOTTOM, bottom.getId(), ConstraintSet.BOTTOM);
      cs.applyTo(lyt);
      return(recyclerView);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return(null);
  }
  /**
   * Adds a non-focusable clock anchored at the top-left of the two guides. An explicit format
   * overrides both the 12-hour and the 24-hour pattern, so the device setting has no effect on it;
   * styling strings that fail to parse are printed and ignored.
   */
  private static TextClock addTextClock(int width, int height, Context context, Guideline left, Guideline top, ConstraintLayout lyt, String format, String backgroundColor, String color, String size) {
    TextClock timeClock = new TextClock(context);
    timeClock.setId(View.generateViewId());

    timeClock.setClickable(false);
    timeClock.setFocusable(false);
    // Setting both patterns to the same string makes the format the same whatever the device's
    // 24-hour setting is.
    if (format != null) {
      timeClock.setFormat12Hour(format);
      timeClock.setFormat24Hour(format);
    }
    else if(Constants.showTimeAs24Hour){
      timeClock.setFormat12Hour("HH:mm:ss");
      timeClock.setFormat24Hour("HH:mm:ss");
    }
    else {
      timeClock.setFormat12Hour("hh:mm:ss");
      timeClock.setFormat24Hour("hh:mm:ss");
    }

    // Only strings longer than 6 characters are tried, so "#FFF" is ignored while "#FF0000" is
    // parsed.
    if (backgroundColor != null && backgroundColor.length() > 6) {
      try {
        timeClock.setBackgroundColor(Color.parseColor(backgroundColor));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (color != null && color.length() > 6) {
      try {
        timeClock.setTextColor(Color.parseColor(color));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Text size is parsed as a float and set in scaled pixels, the default unit of
    // setTextSize(float).
    if (size != null) {
      try {
        timeClock.setTextSize(Float.parseFloat(size));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    lyt.addView(timeClock);
    ConstraintSet cs = new ConstraintSet();
    cs.clone(lyt);
    // Only left and top are connected, so the clock's size comes from its text.
    cs.connect(timeClock.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
    cs.connect(timeClock.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
    cs.applyTo(lyt);
    return (timeClock);
  }

  /**
   * Adds a plain, non-focusable picture with fixed minimum and maximum size, anchored at the
   * top-left of the two guides. It always loads through Picasso with fit(), with no GIF branch as
   * in addMainIconImage.
   */
  private static ImageView addImageView(int width, int height, Context context, ConstraintLayout lyt, Guideline left, Guideline top, String url) {
    ImageView imageView = new ImageView(context);

    imageView.setId(View.generateViewId());
    imageView.setMaxWidth(width);
    imageView.setMaxHeight(height);
    imageView.setMinimumWidth(width);
    imageView.setMinimumHeight(height);
    imageView.setFocusable(false);
    imageView.setClickable(false);
    Constants.picasso.load(url).fit().into(imageView);

    lyt.addView(imageView);

    ConstraintSet cs = new ConstraintSet();
    cs.clone(lyt);
    cs.connect(imageView.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
    cs.connect(imageView.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
    cs.applyTo(lyt);
    return(imageView);
  }

  /**
   * Adds a non-focusable text label anchored at the top-left of the two guides, with its width and
   * height capped. Colours and font size follow the same rules as the clock: colours only when
   * longer than 6 characters, and any parse failure is printed and skipped.
   */
  private static TextView addTextView(int width, int height, Context context, ConstraintLayout lyt, Guideline left, Guideline top, String label, UserAccount user, String backgroundColor, String fontSize, String color) {
    TextView textView = new TextView(context);

    textView.setId(View.generateViewId());
    textView.setMaxWidth(width);
    textView.setMaxHeight(height);
    if (backgroundColor != null && backgroundColor.length() > 6) {
      try {
        textView.setBackgroundColor(Color.parseColor(backgroundColor));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (color != null && color.length() > 6) {
      try {
        textView.setTextColor(Color.parseColor(color));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (fontSize != null) {
      try {
        textView.setTextSize(Float.parseFloat(fontSize));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The label is passed through UiUtils.parseString together with the user before it is shown.
    textView.setText(UiUtils.parseString(label, user));
    textView.setFocusable(false);
    textView.setClickable(false);

    lyt.addView(textView);
    ConstraintSet cs = new ConstraintSet();
    cs.clone(lyt);
    cs.connect(textView.getId(), ConstraintSet.LEFT, left.getId(), ConstraintSet.LEFT);
    cs.connect(textView.getId(), ConstraintSet.TOP, top.getId(), ConstraintSet.TOP);
    cs.applyTo(lyt);
    return(textView);
  }

  /**
   * Builds the whole menu from the current domain's custom layout in two passes: the first creates
   * guides and views and records focusable ones by key; the second applies nu, nd, nl and nr focus
   * links. Everything sits in one try, so the first exception stops the build, and views already
   * added stay on screen.
   */
  public static void buildMainMenu(ConstraintLayout constraintLayout, Context context, AppCompatActivity callingActivity, UserAccount user) {
    try {
      // Positions are percentages unless "measure" is exactly "px"; any other value, or none,
      // keeps percent mode.
      boolean userPercent = true;
      Hashtable elements = new Hashtable();
      // The layout string must hold a JSON object with a "custommenu" array; if parsing fails, the
      // catch prints the error and nothing is built.
      JSONObject jsonMainMenu = new JSONObject(Constants.CURRENT_DOMAIN.getCustomLayout());
      JSONArray jsonArray = jsonMainMenu.getJSONArray("custommenu");
      if (jsonMainMenu.has("measure") && jsonMainMenu.getString("measure").equals("px")) {
        userPercent = false;
      }

      // Horizontal and vertical guides are kept apart, so a tloc of "30" and an lloc of "30"
      // create two different guides.
      Hashtable horizontalGuides = new Hashtable();
      Hashtable verticalGuides = new Hashtable();
      for (int i = 0; i < jsonArray.length(); i++) {
        // Guides for this entry are created before its view, so the lookups below always find the
        // lloc and tloc guides.
        addGuide("tloc", jsonArray.getJSONObject(i), horizontalGuides, userPercent, constraintLayout, context);
        addGuide("lloc", jsonArray.getJSONObject(i), verticalGuides, userPercent, constraintLayout, context);
        addGuide("rloc", jsonArray.getJSONObject(i), verticalGuides, userPercent, constraintLayout, context);
        addGuide("bloc", jsonArray.getJSONObject(i), horizontalGuides, userPercent, constraintLayout, context);
        JSONObject e = jsonArray.getJSONObject(i);
        String type = e.getString("type");
        String htype;
        // htype, width, height and url are optional here; a missing width or height later throws
        // NumberFormatException in Integer.parseInt for any type that needs it.
        if (e.has("htype")) {
          htype = e.getString("htype");
        }
        else {
          htype = null;
        }
        String width;
        if (e.has("width")) {
          width = e.getString("width");
        }
        else {
          width = null;
        }
        String height;
        if (e.has("height")) {
          height = e.getString("height");
        }
        else {
          height = null;
        }
        String url;
        if (e.has("url")) {
          url = e.getString("url");
        }
        else {
          url = null;
        }
        // lloc and tloc are required for every entry, including types that build nothing.
        String lloc = e.getString("lloc");
        String tloc = e.getString("tloc");
        // Both guides exist at this point, because addGuide ran for this entry's lloc and tloc
        // above.
        Guideline llocGuide = (Guideline) verticalGuides.get(lloc);
        Guideline tlocGuide = (Guideline) horizontalGuides.get(tloc);

        // Feature flags gate the tv, vod, series, sports, catchup, settings and multi entries; a
        // disabled entry builds nothing and stores nothing.
        if (Constants.LAF_SHOW_TV && type.equals("tv")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CategoriesActivity.class, constraintLayout,llocGuide, tlocGuide, false, false, false, context, callingActivity, user, htype);
          // Keys are the type name, so a second "tv" entry replaces the first in the table and
          // only the last one takes part in focus wiring.
          elements.put("tv", imageView);
        } else if (Constants.LAF_SHOW_VOD && type.equals("vod")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MovieCategoriesActivity.class, constraintLayout, llocGuide, tlocGuide, false, false, false, context, callingActivity, user, htype);
          elements.put("vod", imageView);
        } else if (Constants.LAF_SHOW_SERIES && type.equals("series")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, SeriesCategoriesActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("series", imageView);
        } else if (type.equals("motd")) {
          ImageView imageView = null;
          // An entry with a non-blank url becomes a clickable icon that opens the message popup; a
          // missing or blank url gives the scrollable message panel instead.
          if (url != null && url.trim().length() > 0) {
            imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, constraintLayout,llocGuide, tlocGuide,false, false, true, context, callingActivity, user, htype);
            elements.put("motd", imageView);
          }
          else {
            // The panel needs "bloc", "rloc" and "backgroundcolor"; their guides exist because
            // addGuide ran for this entry earlier in the iteration.
            TextView messageBox = addMainMessageBox(Integer.parseInt(width), Integer.parseInt(height), "", null, constraintLayout,llocGuide, tlocGuide, (Guideline) horizontalGuides.get(e.getString("bloc")), (Guideline) verticalGuides.get(e.getString("rloc")), jsonArray.getJSONObject(i).getString("backgroundcolor"), context, user);
            elements.put("motd", messageBox);
          }
        } else if (Constants.LAF_SHOW_SPORTS && type.equals("sports")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, SportsViewActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("sports", imageView);
        } else if (type.equals("favs")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, p40fa73c9.pd27f5a16.pbea71c4f.p29b2b8c6.MainMenuActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("favs", imageView);
        } else if (Constants.LAF_SHOW_CATCH_UP && type.equals("catchup")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
        } else if (type.equals("reload")) {
          // The reload flag takes priority inside addMainIconImage, so the class passed here is
          // never opened.
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, constraintLayout,llocGuide, tlocGuide,true, false, false, context, callingActivity, user, htype);
          elements.put("reload", imageView);
        }
        else if (Constants.LAF_SHOW_CONFIG && type.equals("settings")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MainActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("settings", imageView);
        }
        else if (type.equals("logout")) {
          // The logout flag is checked before the class link, so this icon only shows the logout
          // dialog.
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, CatchupTvCategoriesActivity.class, constraintLayout,llocGuide, tlocGuide,false, true, false, context, callingActivity, user, htype);
          elements.put("logout", imageView);
        }
        else if (Constants.LAF_SHOW_MULTISCREEN && Integer.parseInt(user.getMax_connections()) > 1 && type.equals("multi")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, MultiScreenActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("multi", imageView);
        }
        else if (type.equals("logo")) {
          // A key named after the current domain, when present, replaces the url, so one layout
          // can carry a different logo per domain.
          if (jsonArray.getJSONObject(i).has(Constants.CURRENT_DOMAIN.getDomainName())) {
            url = jsonArray.getJSONObject(i).getString(Constants.CURRENT_DOMAIN.getDomainName());
          }
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("logo", imageView);
        }
        else if (type.equals("clock")) {
          // Clock styling keys are optional; missing ones are passed as null, and addTextClock
          // then keeps the defaults.
          String format;
          String background;
          String size;
          String color;
          if (jsonArray.getJSONObject(i).has("format")) {
            format = jsonArray.getJSONObject(i).getString("format");
          }
          else {
            format = null;
          }
          if (jsonArray.getJSONObject(i).has("background")) {
            background = jsonArray.getJSONObject(i).getString("background");
          }
          else {
            background = null;
          }
          if (jsonArray.getJSONObject(i).has("tsize")) {
            size = jsonArray.getJSONObject(i).getString("tsize");
          }
          else {
            size = null;
          }
          if (jsonArray.getJSONObject(i).has("tcolor")) {
            color = jsonArray.getJSONObject(i).getString("tcolor");
          }
          else {
            color = null;
          }
          TextClock timeClock = addTextClock(Integer.parseInt(width), Integer.parseInt(height), context,llocGuide, tlocGuide, constraintLayout, format, background, color, size);
          elements.put("clock", timeClock);
        }
        else if (type.equals("ad1")) {
          // Ad icons are built with no target class, so they are not focusable and are not stored
          // for focus links.
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
        }
        else if (type.equals("ad2")) {
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, null, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
        }
        else if (type.equals("vpn")) {
          // The "on" picture is chosen once, at build time, from the VPN state at that moment.
          if (jsonArray.getJSONObject(i).has("vpnonurl") && ConfigVpnActivity.isConnected()) {
            url = jsonArray.getJSONObject(i).getString("vpnonurl");
          }
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, ConfigVpnActivity.class, constraintLayout,llocGuide, tlocGuide,false, false, false, context, callingActivity, user, htype);
          elements.put("vpn", imageView);
        }
        else if (type.equals("text")) {
          // Text and image entries are stored under their required "name" rather than their type,
          // so several of them can coexist.
          String name = e.getString("name");
          String label = e.getString("message");
          String backgroundColor;
          String fontSize;
          String color;
          if (jsonArray.getJSONObject(i).has("background")) {
            backgroundColor = jsonArray.getJSONObject(i).getString("background");
          }
          else {
            backgroundColor = null;
          }
          if (jsonArray.getJSONObject(i).has("tsize")) {
            fontSize = jsonArray.getJSONObject(i).getString("tsize");
          }
          else {
            fontSize = null;
          }
          if (jsonArray.getJSONObject(i).has("tcolor")) {
            color = jsonArray.getJSONObject(i).getString("tcolor");
          }
          else {
            color = null;
          }
          TextView textView = addTextView(Integer.parseInt(width), Integer.parseInt(height), context, constraintLayout,llocGuide, tlocGuide, label, user, backgroundColor, fontSize, color);
          elements.put(name, textView);
        }
        else if (type.equals("image")) {
          String name = e.getString("name");
          ImageView imageView = addImageView(Integer.parseInt(width), Integer.parseInt(height), context, constraintLayout, llocGuide, tlocGuide, url);
          elements.put(name, imageView);
        }
        else if (type.equals("custom")) {
          String chkStr;
          Class clazz = null;
          // A class that cannot be loaded leaves clazz null, so the icon is decorative unless a
          // trigger below is set.
          if (jsonArray.getJSONObject(i).has("classname")) {
            try {
              String className = jsonArray.getJSONObject(i).getString("classname");
              clazz = context.getClassLoader().loadClass(className);
            }
            catch (Exception exception) {
              exception.printStackTrace();
            }
          }
          boolean linkExit;
          boolean linkReload;
          boolean linkMessage;
          // Each trigger is on only for the exact string "1"; any other value or a missing key
          // turns it off.
          if (jsonArray.getJSONObject(i).has("triggerreload")) {
            chkStr = jsonArray.getJSONObject(i).getString("triggerreload");
            if (chkStr.equals("1")) {
              linkReload = true;
            }
            else {
              linkReload = false;
            }
          }
          else {
            linkReload = false;
          }

          if (jsonArray.getJSONObject(i).has("triggerlogout")) {
            chkStr = jsonArray.getJSONObject(i).getString("triggerlogout");
            if (chkStr.equals("1")) {
              linkExit = true;
            }
            else {
              linkExit = false;
            }
          }
          else {
            linkExit = false;
          }

          if (jsonArray.getJSONObject(i).has("motd")) {
            chkStr = jsonArray.getJSONObject(i).getString("motd");
            if (chkStr.equals("1")) {
              linkMessage = true;
            }
            else {
              linkMessage = false;
            }
          }
          else {
            linkMessage = false;
          }
          // When several triggers are set, addMainIconImage applies only one, in the order reload,
          // logout, message.
          ImageView imageView = addMainIconImage(Integer.parseInt(width), Integer.parseInt(height), url, clazz, constraintLayout, llocGuide, tlocGuide, linkReload, linkExit, linkMessage, context, callingActivity, user, htype);
        }
        else if (type.equals("scrollmenu")) {
          // The scrolling menu is not stored, so it cannot be named as a focus neighbour; a
          // failure inside it returns null without stopping this loop.
          addScrollingMenu(e, context,constraintLayout,llocGuide, tlocGuide,(Guideline) horizontalGuides.get(e.getString("bloc")), (Guideline) verticalGuides.get(e.getString("rloc")), user);
        }
      }
      // A second pass is needed because a neighbour may appear later in the array than the entry
      // that points to it.
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject e = jsonArray.getJSONObject(i);
        String[] directions = {"nu", "nd", "nl", "nr"};
        // The view is looked up by the entry's type, so only entries stored under their type get
        // outgoing focus links here.
        View view = (View) elements.get(e.getString("type"));
        if (view != null) {
          for (String direction : directions) {
            if (e.has(direction)) {
              String neighbour = e.getString(direction);
              View nview = (View) elements.get(neighbour);
              // Neighbour keys that match no stored view are skipped, leaving Android's default
              // focus search for that direction.
              if (nview != null) {
                switch (direction) {
                  case "nu":
                    view.setNextFocusUpId(nview.getId());
                    break;
                  case "nd":
                    view.setNextFocusDownId(nview.getId());
                    break;
                  case "nl":
                    view.setNextFocusLeftId(nview.getId());
                    break;
                  case "nr":
                    view.setNextFocusRightId(nview.getId());
                    break;
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Any exception is printed and the build stops, leaving whatever views were already added.
      e.printStackTrace();
    }
  }
}
