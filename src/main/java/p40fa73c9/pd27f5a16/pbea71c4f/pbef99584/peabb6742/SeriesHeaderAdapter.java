/*
 * Shows a list of series seasons in a RecyclerView. Each item shows a poster loaded with Picasso,
 * or the season name as text when there is no poster or it fails to load, plus a tick when every
 * episode is watched. Clicking an item opens SeriesDetailActivity with the user and the season.
 * Focusing an item highlights whichever view is visible and smooth-scrolls it into place through
 * the GridLayoutManager, which must be set with setGridLayoutManager before any item gains focus.
 * A long click on a ticked item asks for confirmation, then clears the season's stored watched
 * state and the in-memory episode flags.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Episode;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;

public class SeriesHeaderAdapter extends RecyclerView.Adapter<SeriesHeaderAdapter.SeriesHeaderViewHolder>{
    private UserAccount user;
    /**
     * The caller's list object itself, so binds and clicks both read its current contents by
     * adapter position.
     */
    private LinkedList<Series> seriesHeader;
    /**
     * Built at construction from the same Series objects, so later additions to or removals from
     * the caller's list do not change it.
     */
    private LinkedList<Series> seriesHeaderCopy;
    /**
     * Fallback image for seasons that have none. onBindViewHolder stores it into the Series
     * itself, so the Series object is changed, not just the view.
     */
    private String seriesOverviewPic;
    private GridLayoutManager gridLayoutManager;
    private boolean customLayout=false;
    private int imageWidth=100;
    private int imageHeight=100;

    public SeriesHeaderAdapter(LinkedList<Series> moviesList)
    {
        this.seriesHeader=moviesList;
        this.seriesHeaderCopy=new LinkedList<>();
        this.seriesHeaderCopy.addAll(moviesList);
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        return seriesHeader.size();
    }

    public String getSeriesOverviewPic() {
        return seriesOverviewPic;
    }

    @Override
    public void onBindViewHolder(final SeriesHeaderViewHolder holder, final int position) {
        final Series movie = seriesHeader.get(position);
        String episodeCount=movie.getEpisodeCount();

        // The text is cut at the first "<<GEN" in the name. For example, "Season 1<<GEN" is shown
        // as "Season 1".
        if(movie.getName().endsWith("<<GEN"))
            holder.textView.setText(movie.getName().substring(0,movie.getName().indexOf("<<GEN")));
        else
            holder.textView.setText(movie.getName());
        final ImageView imageView=holder.movieImage;

        try {
            // Because the fallback is written into the Series, later binds and the Series sent to
            // SeriesDetailActivity on click also carry this image.
            if(seriesOverviewPic!=null && seriesOverviewPic.trim().length()>0) {
                if (movie.getMovie_image() == null)
                {
                    movie.setMovie_image(seriesOverviewPic);
                }

            }
            // Uses seriesWatched, which is also true for a season with no episodes, so the tick
            // shows for those as well.
            if(movie.seriesWatched()) {
                holder.tickImage.setVisibility(View.VISIBLE);
            }
            else
                holder.tickImage.setVisibility(View.INVISIBLE);
            // Names ending with the marker never load an image, even when one is set. They always
            // take the text-only branch below.
            if (movie.getMovie_image() != null && !movie.getName().endsWith("<<GEN")) {
                // The callback runs after the load finishes. Each branch makes exactly one of the
                // image and the text visible, focusable and clickable, and onFocusChange uses the
                // image's visibility to choose which one to highlight.
                Constants.picasso.load(Uri.parse(movie.getMovie_image())).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.movieImage.setVisibility(View.VISIBLE);
                        holder.movieImage.setFocusable(true);
                        holder.movieImage.setClickable(true);
                        holder.textView.setVisibility(View.INVISIBLE);
                        holder.textView.setFocusable(false);
                        holder.textView.setClickable(false);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.movieImage.setVisibility(View.INVISIBLE);
                        holder.movieImage.setFocusable(false);
                        holder.movieImage.setClickable(false);
                        holder.textView.setVisibility(View.VISIBLE);
                        holder.textView.setFocusable(true);
                        holder.textView.setClickable(true);
                        e.printStackTrace();
                    }
                });
            } else {
                // No image to load, so the name text stands in for the poster and takes focus and
                // clicks.
                holder.movieImage.setVisibility(View.INVISIBLE);
                holder.movieImage.setFocusable(false);
                holder.movieImage.setClickable(false);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setFocusable(true);
                holder.textView.setClickable(true);
            }
        }
        catch(Exception e)
        {
            // Any exception in the block above ends up here. The fallback picture, or the blank
            // drawable when there is none, is loaded into the image view without changing which
            // view is visible.
            if(seriesOverviewPic!=null  && seriesOverviewPic.trim().length()>0)
                Constants.picasso.load(seriesOverviewPic).into(imageView);
            else
                Constants.picasso.load(R.drawable.blank).into(imageView);
            e.printStackTrace();
        }
    }

    @Override
    public SeriesHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.seriesheaderdetaillayout, parent, false);
        SeriesHeaderViewHolder holder = new SeriesHeaderViewHolder(context, view);

        return holder;
    }
    public void setCustomLayout(int imageWidth,int imageHeight){
        this.customLayout=true;
        this.imageWidth=imageWidth;
        this.imageHeight=imageHeight;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }



    public void setSeriesOverviewPic(String seriesOverviewPic) {
        this.seriesOverviewPic = seriesOverviewPic;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public class SeriesHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener,
            View.OnClickListener,View.OnLongClickListener{
        public ImageView movieImage;
        public ImageView tickImage;
        public TextView textView;
        private Context context;
        /**
         * Created once per holder in the constructor and reused for every focus change. Snapping
         * to start scrolls the focused row to the top of the visible area.
         */
        RecyclerView.SmoothScroller smoothScroller = null;
        public SeriesHeaderViewHolder(Context context, View view) {
            super(view);
            this.context=context;
            this.movieImage=(ImageView) view.findViewById(R.id.seriesHeaderDetailImageView);
            this.movieImage.setOnClickListener(this);
            this.movieImage.setOnLongClickListener(this);
            this.movieImage.setOnFocusChangeListener(this);
            this.textView=(TextView) view.findViewById(R.id.name);
            this.textView.setOnClickListener(this);
            this.textView.setOnLongClickListener(this);
            this.textView.setOnFocusChangeListener(this);

            smoothScroller = new LinearSmoothScroller(context) {
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            this.tickImage=(ImageView)view.findViewById(R.id.greentick);
        }

        @Override
        public void onClick(View v) {
            int position=getAdapterPosition();
            // NO_POSITION occurs when the holder's item has been removed or a layout is pending.
            // Reading the list with it would throw.
            if (position == RecyclerView.NO_POSITION) return;
            Series series = SeriesHeaderAdapter.this.seriesHeader.get(position);

            Intent myIntent = new Intent(this.context, SeriesDetailActivity.class);
            myIntent.putExtra("user", user);
            // Series is Parcelable, so it passes through writeToParcel. The activity receives a
            // copy, not this list's object.
            myIntent.putExtra("seriesoverview",series);


            this.context.startActivity(myIntent);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int position=getAdapterPosition();

            if(hasFocus)
            {
                // The visible view is the one made focusable in onBindViewHolder, so that view
                // gets the highlighted background.
                if(movieImage.getVisibility()==View.VISIBLE) {
                    if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout())
                    {
                        // With icons or a custom layout enabled, the highlight background gets a 2
                        // px stroke in the configured highlight colour. Otherwise the drawable is
                        // used as it is.
                        GradientDrawable drawable=(GradientDrawable) v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);
                        drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        movieImage.setBackground(drawable);
                    }
                    else{
                        movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));
                    }
                }
                else {
                    if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout())
                    {
                        GradientDrawable drawable= (GradientDrawable) v.getResources().getDrawable(R.drawable.messageinfobox_highlighted, null);
                        drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                        textView.setBackground(drawable);
                    }
                    else
                        textView.setBackground(v.getResources().getDrawable(R.drawable.messageinfobox_highlighted, null));
                }
                // Scroll the focused item into view
                smoothScroller.setTargetPosition(position);
                // Needs gridLayoutManager to have been set. On a null manager this line throws
                // when an item gains focus.
                gridLayoutManager.startSmoothScroll(smoothScroller);

            }
            else {
                // On losing focus, the matching unhighlighted background is restored to whichever
                // view is showing.
                if(movieImage.getVisibility()==View.VISIBLE) {
                    movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display, null));
                }
                else
                    textView.setBackground(v.getResources().getDrawable(R.drawable.messageinfobox, null));
            }

        }

        @Override
        public boolean onLongClick(View v) {

            // Acts only when the tick is visible, that is, when the season counted as watched at
            // bind time. Returning false otherwise leaves the long click unconsumed.
            if(tickImage!=null && tickImage.getVisibility()==View.VISIBLE) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked

                                int position=getAdapterPosition();
                                // The position is read when Yes is pressed, not when the dialog
                                // opened, so it follows any change to the list made in between.
                                Series series = SeriesHeaderAdapter.this.seriesHeader.get(position);
                                // Clear watched state
                                DatabaseManager watchedStore=new DatabaseManager();
                                // Removes the persisted watched entry keyed by the season's stream
                                // id. The loop below then clears the flags on the in-memory
                                // episodes.
                                watchedStore.removeWatched(2,series.getStream_id());
                                LinkedList<Episode> listEpisodes=series.getSeriesDetailList();
                                for(Episode episode:listEpisodes)
                                    episode.setWatched(false);
                                // Hide tickmark
                                tickImage.setVisibility(View.INVISIBLE);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Remove all watched data for this season?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            }
            return false;
        }
    }

}
