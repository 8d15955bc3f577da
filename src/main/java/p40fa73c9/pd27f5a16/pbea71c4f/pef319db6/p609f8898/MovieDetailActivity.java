/*
 * Shows one movie's details and starts playback. Each onPostResume requests VOD_INFO for the
 * vod_id passed by the caller. processFinish(LinkedList) stores the returned VodInfo, may rebuild
 * the domain's custom layout into built, fills the texts, rating and poster, reads a resume
 * position from the end of the list and starts a trailer link check, whose answer arrives in
 * processFinish(String, String). A click on the plot plays with the default player and a long
 * click opens PlayerDialog; fireIntent and fireMXIntent both mark the movie watched first. vodInfo
 * and built are shared by all these methods, and views are taken from built when it holds them,
 * else from the standard layout.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Hashtable;
import java.util.LinkedList;

import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;
import net.mivitia.smv.players.YouTubePlayer;
import net.mivitia.smv.players.utility.PlayerDialog;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.VodUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CustomLayoutBuilder;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

public class MovieDetailActivity extends AppCompatActivity implements AsyncResponse {
    Context context;
    VodInfo vodInfo;
    String vod_Id;
    String stream_extension;
    String name;
    UserAccount user;
    /**
     * Resume point in milliseconds, taken from the last element of the VOD_INFO list; null when
     * none was found. It is sent to the player and cleared when the user declines to resume.
     */
    private Long lastKnownPosition = null;
    /**
     * Clears the watched state in memory, in the pc1301111 store and on screen. It removes the
     * movie's rows by id, as setWatched stores them with no second id.
     */
    public void clearWatched()
    {
        // Needs vodInfo, so it only works after processFinish(LinkedList) has stored it.
        DatabaseManager p = new DatabaseManager();
        //mark as unwatched
        (vodInfo).setWatched(null);
        //hide the green tick
        final ImageView greenTick = (ImageView) CustomLayoutBuilder.builtView(built, "tick", findViewById(R.id.greentick));
        p.removeWatched(1,vodInfo.getStream_id());
        greenTick.setVisibility(View.INVISIBLE);
    }
    public void fireIntent(Class theClass) {

        // Without a hardware request, the usehw extra is left out of the intent.
        fireIntent(theClass, false);
        return;
    }
    public void fireIntent(Class theClass, boolean useHw) {
        // Nothing happens until processFinish(LinkedList) has stored vodInfo, so a click before
        // the details arrive is ignored.
        if (vodInfo == null) {
            return;
        }
        final Intent intent = new Intent(this, theClass);
        intent.putExtra("user", user);
        intent.putExtra("vodinfo", (VodInfo) vodInfo);
        // The player gets both the stream id and extension from the loaded vodInfo and the ones
        // the caller passed in, as originalstreamid and originalextension.
        intent.putExtra("streamid", ((VodInfo) vodInfo).getStream_id());
        intent.putExtra("extension", ((VodInfo) vodInfo).getContainer_extension());
        intent.putExtra("originalstreamid", vod_Id);
        intent.putExtra("originalextension", stream_extension);
        intent.putExtra("type", "movie");
        intent.putExtra("lastknownposition",lastKnownPosition);
        if (useHw) {
            intent.putExtra("usehw", useHw);
        }

        // Marked watched before the resume question, so the tick shows even if that dialog is then
        // dismissed.
        this.setWatched();

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -2 is DialogInterface.BUTTON_NEGATIVE, the No button. The position is cleared
                // and written into the intent again, so the player starts from the beginning; Yes
                // keeps the stored position.
                if (which == -2) {
                    lastKnownPosition  = null;
                    intent.putExtra("lastknownposition",lastKnownPosition);
                }
                startActivity(intent);
            }
        };
        // Asks only when more than 10000 ms, 10 seconds, were watched. For example 754000 brings
        // up the Continue question with the time formatted by VodUtils, while 5000 or null starts
        // the player at once.
        if(lastKnownPosition!=null && lastKnownPosition > 10000){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(String.format("Continue from [%s]?", VodUtils.formatTimeFromMillis(lastKnownPosition))).setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        }
        else {
        startActivity(intent);
        }
    }


    /**
     * Opens the stream in an external player app. The URL is built as
     * base/movie/username/password/streamid.extension from the user account and vodInfo, so stream
     * 42 with extension mkv ends in /42.mkv.
     */
    public void fireMXIntent() {
        this.setWatched();
        Uri localUri = null;
        String u = String.format("%s/movie/%s/%s/%s.%s", new Object[]{user.getURLAndPort(), user.getUsername(), user.getPassword(), (vodInfo).getStream_id(), this.vodInfo.getContainer_extension()});
        if (vodInfo.getContainer_extension().equalsIgnoreCase("mp4")) {

        } else {
            if (vodInfo.getContainer_extension().equalsIgnoreCase("avi")) {

            } else {
                if (vodInfo.getContainer_extension().equalsIgnoreCase("mkv")) {

                }
            }
        }

        localUri = Uri.parse(u);
        PackageManager pm = context.getPackageManager();
        boolean playerFound = false;
        //check if pro version is installed
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.mxtech.videoplayer.pro");
            if (intent.resolveActivity(pm) != null) {

                intent.setDataAndType(localUri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                playerFound = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!playerFound) {

            //check if free version is installed
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.mxtech.videoplayer.ad");
                if (intent.resolveActivity(pm) != null) {

                    intent.setDataAndType(localUri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    playerFound = true;
                    startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_movie_detail);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Kept for the listeners below and for fireMXIntent, which use it for PlayerDialog, the
        // trailer intent and the PackageManager.
        this.context = this;


        //set landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //check for LAF overload
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));
        //get parameter passed from calling activity
        Intent intent = getIntent();

        user = intent.getParcelableExtra("user");
        vod_Id = intent.getStringExtra("vod_id");
        stream_extension = intent.getStringExtra("stream_extension");
        // Only a fallback title, used when the loaded VodInfo has no usable name.
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
        }


        TextView textView = (TextView) findViewById(R.id.txtVODInfoPlot);

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // A new PlayerDialog is made on each long press. The clear-watched choice is
                // offered only while the tick is visible, and VLC is offered with a hardware
                // option.
                playerDialog = new PlayerDialog(context);
                ImageView greenTick = (ImageView) CustomLayoutBuilder.builtView(built, "tick", findViewById(R.id.greentick));
                if (greenTick != null && greenTick.getVisibility() == View.VISIBLE) {

                    playerDialog.showClearWatched();
                }
                playerDialog.setShowVLCWithHWOption(true);
                playerDialog.show();
                return true;
            }
        });


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //fire intent based on default player
                if (Constants.DEFAULT_PLAYER == 1) {
                    //VLC
                    fireIntent(VLCPlay.class);
                } else if (Constants.DEFAULT_PLAYER == 2) {
                    //EXO PLAYER
                    fireIntent(VODPlay.class);
                } else if (Constants.DEFAULT_PLAYER == 3) {
                    //MX PLAYER
                    fireMXIntent();
                } else {
                    //Default is VLC
                    fireIntent(VLCPlay.class);
                }
            }
        });


        if (playerDialog == null) {
            textView.requestFocus();
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(this.getWindow(),false);
        ContentLoader s = null;
        try {
            // Loaded on every resume, not only in onCreate, so returning from a player loads the
            // details, watched state and resume position again.
            s = new ContentLoader(this, this.getFilesDir().getAbsolutePath(), user, this, ServiceRequests.RequestType.VOD_INFO,vod_Id);
            s.execute();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it plays with VLCPlay without the hardware
     * option.
     */
    public void playMovie(View view) {
        fireIntent(VLCPlay.class);
    }

    public void playMovieexo(View view) {
        fireIntent(VODPlay.class);
    }

    @Override
    public void processFinish(String output, String title) {
        // An output of "true", with case ignored, shows the trailer row and makes its text open
        // YouTubePlayer with the trailer id. Null or any other value hides the row; INVISIBLE
        // keeps its space in the layout.
        TextView t = (TextView) CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerTextView));
        if(output!=null && output.equalsIgnoreCase("true")) {
            CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout)).setVisibility(View.VISIBLE);
            t.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,YouTubePlayer.class);
                    // vodInfo is read at click time, so the trailer of the most recently loaded
                    // details is used.
                    intent.putExtra("id",vodInfo.getYoutubetrailer());
                    startActivity(intent);
                }
            });
        }
        else
        {
            CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout)).setVisibility(View.INVISIBLE);
        }

    }

    PlayerDialog playerDialog = null;
    /** The views the domain's own layout built; null on the standard screen. */
    Hashtable built;

    /**
     * The first element of the list is the VodInfo; a Long at the end, when present, is the resume
     * position.
     */
    public void processFinish(LinkedList theList) {

        VodInfo v = (VodInfo)theList.getFirst();
        vodInfo = v;
        if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasVodDetail) {
            // The domain's own layout ("voddetail") in place of the standard column, built again on
            // each load with the movie's texts and poster; the screen fills and wires the rest.
            ConstraintLayout root = (ConstraintLayout) findViewById(R.id.rootactivity);
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            // Keeps only the first child of root and removes the rest, so views built on an
            // earlier resume are dropped before building again.
            root.removeViews(1, root.getChildCount() - 1);
            built = CustomLayoutBuilder.buildVODDetailLayout(root, this, this, user, v);
            final View standardPlot = findViewById(R.id.txtVODInfoPlot);
            // The built plot forwards click and long click to the hidden standard plot view, so
            // the play and player-dialog listeners set in onCreate serve both layouts.
            if (built.get("plot") != null) {
                ((View) built.get("plot")).setOnClickListener(view -> standardPlot.performClick());
                ((View) built.get("plot")).setOnLongClickListener(view -> standardPlot.performLongClick());
            }
        }
        TextView t = (TextView) CustomLayoutBuilder.builtView(built, "title", findViewById(R.id.txtVODInfoName));


        if (v.getMpaa_rating() != null && v.getMpaa_rating().length() > 0) {
            RatingBar ratingBar = (RatingBar) CustomLayoutBuilder.builtView(built, "rating", findViewById(R.id.rating));
            try {
                // The rating string is scaled by 50/100, which halves it: "7.4" becomes 3.7 on the
                // bar. A value that is not a number sets 0.
                Float rating = Float.parseFloat(v.getMpaa_rating());
                rating = rating / 100;
                rating = rating * (float) 50;
                ratingBar.setRating(rating);
            } catch (Exception e) {
                ratingBar.setRating(0);
                e.printStackTrace();
            }
        }
        // A name of only spaces or the text "null" counts as missing. The name from the intent is
        // then used, and if that is also absent the title keeps its current text.
        if (v.getName() != null && v.getName().trim().length() != 0 && !v.getName().equalsIgnoreCase("null")) {
            t.setText(v.getName());
        } else {
            if (name != null) {
                t.setText(name);
            }

        }
        // Director, release date, duration and actors always go to the standard views, even when a
        // custom layout was built.
        t = (TextView) findViewById(R.id.txtVODInfoDirector);
        t.setText("Director(s): " + v.getDirector());
        t = (TextView) findViewById(R.id.txtVODInfoReleaseDate);

        t.setText("Released: " + v.getReleasedate());
        t = (TextView) findViewById(R.id.txtVODInfoDuration);

        if (v.getDuration() != null && !v.getDuration().equalsIgnoreCase("null")) {
            t.setText("Duration: " + v.getDuration());
        } else {
            t.setText("Duration: N/A");
        }
        t = (TextView) findViewById(R.id.txtVODInfoActors);

        t.setText("Actor(s): " + v.getActors());
        t = (TextView) findViewById(R.id.txtVODInfoPlot);

        t.setText("Plot: " + v.getPlot());

        t.setText(String.format("Plot: %s\n\nClick once to play, and long click to bring up the list of players.", v.getPlot()));

        // The poster always goes into the standard image view, with the blank drawable shown while
        // loading and used when there is no image URL.
        ImageView imageView = (ImageView) findViewById(R.id.imageView);


        if (v.getMovie_image() != null && v.getMovie_image().trim().length() > 0) {
            Constants.picasso.load(v.getMovie_image())
                    .placeholder(R.drawable.blank)
                    .into(imageView);

        } else {
            Constants.picasso.load(R.drawable.blank)
                    .into(imageView);
        }

        //check if trailer link is valid
        if(v.getYoutubetrailer()!=null && v.getYoutubetrailer().trim().length()!=0){
            // Only a trailer link that is not blank starts CHECK_YOUTUBE_LINK; its result comes
            // back through processFinish(String, String).
            ContentLoader s = null;
            try {
                s = new ContentLoader(this, this.getFilesDir().getAbsolutePath(),user,this, ServiceRequests.RequestType.CHECK_YOUTUBE_LINK,-1);
                s.setYoutubeLink(v.getYoutubetrailer());
                s.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else {
            // With no link, the trailer row is hidden without any check.
            CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout)).setVisibility(View.INVISIBLE);
        }
        try {
            // If the last element is not a Long, for example in a one-element list where it is the
            // VodInfo, the cast throws and lastKnownPosition keeps its previous value.
            lastKnownPosition = (Long)theList.getLast();
        } catch (Exception e){
            //vod last known position may not be present
        }
        TextView movieInfo = (TextView) CustomLayoutBuilder.builtView(built, "plot", findViewById(R.id.txtVODInfoPlot));
        movieInfo.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
        movieInfo.requestFocus();

        // The border is drawn only if focus was actually taken. It is an 8 px stroke in the
        // highlight colour for the icon or custom look, else white, over translucent black with 40
        // px corners.
        if(movieInfo.hasFocus())
        {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor("#66000000")); // translucent black
            if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                gd.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
            }
            else
            {
                gd.setStroke(8, 0xFFFFFFFF);
            }
            gd.setCornerRadius(40);
            movieInfo.setBackground(gd);

        }
        final ImageView greenTick = (ImageView) CustomLayoutBuilder.builtView(built, "tick", findViewById(R.id.greentick));
        // The tick follows the watched flag of the freshly loaded VodInfo, so a change made
        // elsewhere shows after the next load.
        if(vodInfo.isWatched()){
            greenTick.setVisibility(View.VISIBLE);
        }
        else {
            greenTick.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Counterpart of clearWatched: sets the flag to "true", stores the stream id with the same
     * arguments clearWatched removes, and shows the tick. fireIntent and fireMXIntent call it
     * before the player starts, so vodInfo must already be loaded.
     */
    public void setWatched()
    {
        DatabaseManager p = new DatabaseManager();
        //mark as watched
        (vodInfo).setWatched("true");
        //show the greentick
        final ImageView greenTick = (ImageView) CustomLayoutBuilder.builtView(built, "tick", findViewById(R.id.greentick));
        p.storeWatched(1,vodInfo.getStream_id(),null);
        greenTick.setVisibility(View.VISIBLE);

    }
}
