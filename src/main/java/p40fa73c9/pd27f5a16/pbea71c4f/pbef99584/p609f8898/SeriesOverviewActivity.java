/*
 * Shows one series from the intent's header: onCreate fills the cover and the genre, title and
 * plot texts, and every onPostResume starts a SERIES_INFO load for that series with this activity
 * as listener. processFinish(LinkedList) puts the result in a two-column grid and rebuilds the
 * domain's custom layout when one applies. If the header has a nonblank trailer, it then starts a
 * CHECK_YOUTUBE_LINK request. The answer arrives in processFinish(String, String), which either
 * shows the trailer section, with a click that opens the player, or hides it.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Hashtable;
import java.util.LinkedList;

import net.mivitia.smv.players.YouTubePlayer;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.CustomLayoutBuilder;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ContentLoader;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ServiceRequests;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742.SeriesHeaderAdapter;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class SeriesOverviewActivity extends AppCompatActivity implements AsyncResponse {

    private UserAccount user;
    private SeriesHeader seriesHeader;
    /**
     * Kept for the trailer click listener, which builds its Intent from it.
     */
    private Context context;
    /** The views the domain's own layout built; null on the standard screen. */
    private Hashtable built;

    private void triggerVODCall() {
        try {
            ContentLoader call = null;

            // The header's series id selects what is loaded; if the loader cannot start, the error
            // is only logged.
            call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesOverviewActivity.this, ServiceRequests.RequestType.SERIES_INFO, seriesHeader.getSeries_id());
            call.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        View vw = findViewById(R.id.seriesHeaderList);
        vw.requestFocus();
    }

    private void triggerVODCall(short cat, int id, byte type, String title) {
        double origHeight = 42 * 210 + 210;
    }

    private void triggerVODCall(short cat, String commandid, int id, byte type) {
        double origHeight = 42 * 210 + 210;
    }

    private void triggerVODCall(byte catIsSeries, int category_id, String commandid, short useExtPlayer) {
        double origHeight = 42 * 210 + 210;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_overview);
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Constants.handleLAFOverLoad(findViewById(R.id.rootactivity));
        final Intent intent = getIntent();
        user = intent.getParcelableExtra("user");
        seriesHeader = intent.getParcelableExtra("seriesheader");

        ImageView seriesHeaderimageView = (ImageView) findViewById(R.id.so_seriesHeaderimageView);
        String cover = seriesHeader.getCover();
        // The cover string is parsed as a URI and loaded into the header image by the shared
        // Picasso instance.
        Uri imgUri = Uri.parse(cover);
        Constants.picasso.load(imgUri).into(seriesHeaderimageView);

        TextView txtGenreInfo = (TextView) findViewById(R.id.so_txtGeneralInfoGenre);
        txtGenreInfo.setText(String.format("Genre: %s", seriesHeader.getGenre()));
        TextView txtNameInfo = (TextView) findViewById(R.id.so_txtGeneralInfoName);
        txtNameInfo.setText(String.format("Title: %s", seriesHeader.getName()));
        TextView txtPlotsInfo = (TextView) findViewById(R.id.so_txtGeneralInfoPlots);
        txtPlotsInfo.setText(String.format("Plot: %s", seriesHeader.getPlots()));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UiUtils.HideBars(getWindow(), false);
        // Runs on every resume, so each return to this screen reloads the list and, with it, the
        // trailer check.
        triggerVODCall();
        View vw = findViewById(R.id.seriesHeaderList);
        vw.requestFocus();
    }

    @Override
    public void processFinish(String resultstring, String operation) {
        // built stays null until the custom layout has been built, and the standard view is passed
        // alongside.
        TextView trailerIconTextView = (TextView) CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerTextView));

        // Only a result equal to true, in any letter case, shows the trailer; null or any other
        // string hides it.
        if ((resultstring != null) && (resultstring.equalsIgnoreCase("true"))) {
            View trailerLayout = CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout));
            trailerLayout.setVisibility(View.VISIBLE);
            trailerIconTextView.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
            trailerIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent youTubeTrailerIntent = new Intent(context, YouTubePlayer.class);
                    // The player receives the header's trailer string under the id extra.
                    youTubeTrailerIntent.putExtra("id", seriesHeader.getSetYouTubeTrailer());
                    startActivity(youTubeTrailerIntent);
                }
            });
        } else {
            View trailerLayout = CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout));
            // INVISIBLE keeps the section's space in the layout.
            trailerLayout.setVisibility(View.INVISIBLE);
        }

        View vw = findViewById(R.id.seriesHeaderList);
        vw.requestFocus();
    }

    @Override
    public void processFinish(LinkedList result) {
        RecyclerView rv = (RecyclerView) findViewById(R.id.seriesHeaderList);

        SeriesHeaderAdapter adapter = new SeriesHeaderAdapter(result);
        adapter.setUser(user);
        adapter.setSeriesOverviewPic(seriesHeader.getCover());

        rv.setAdapter(adapter);

        // Two columns on the standard screen; the custom branch below replaces this manager.
        GridLayoutManager grdLayoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(grdLayoutManager);
        adapter.setGridLayoutManager(grdLayoutManager);
        if (Constants.CURRENT_DOMAIN.isUseCustomLayout() && CustomLayoutBuilder.hasSeriesOverviewList) {
            // The domain's own layout ("seriesoverviewlist") in place of the standard column, built
            // again on each load; it places the list and sets the adapter's grid and item size.
            ConstraintLayout root = (ConstraintLayout) findViewById(R.id.rootactivity);
            findViewById(R.id.screen_column).setVisibility(View.GONE);
            // Keeps the first two children and removes the rest, so a rebuild on a later load does
            // not stack a second copy. With 7 children, 5 are removed starting at index 2.
            root.removeViews(2, root.getChildCount() - 2);
            built = CustomLayoutBuilder.buildSeriesOverviewLayout(root, this, this, user, seriesHeader, adapter);
            // The builder sets the adapter's grid manager, so the list takes its manager from the
            // adapter.
            rv.setLayoutManager(adapter.getGridLayoutManager());
            ((TextView) CustomLayoutBuilder.builtView(built, "title", findViewById(R.id.so_txtGeneralInfoName))).setText(seriesHeader.getName());
        }

        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);

        View vw = findViewById(R.id.seriesHeaderList);
        vw.requestFocus();

        // A trailer string that is null or only whitespace skips the check and hides the section
        // at once.
        if((seriesHeader.getSetYouTubeTrailer() != null) && (seriesHeader.getSetYouTubeTrailer().trim().length() != 0)) {
            try {
                ContentLoader call = new ContentLoader(this, getFilesDir().getAbsolutePath(), user, SeriesOverviewActivity.this, ServiceRequests.RequestType.CHECK_YOUTUBE_LINK, -1);
                call.setYoutubeLink(seriesHeader.getSetYouTubeTrailer());
                call.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            View trailerLayout = CustomLayoutBuilder.builtView(built, "trailer", findViewById(R.id.trailerLayout));
            trailerLayout.setVisibility(View.INVISIBLE);
        }
    }

}
