/*
 * Shows movie posters and titles in a grid and hands a clicked movie to a MultiScreenActivity.
 * onCreateViewHolder inflates a simple poster row, and each MovieViewHolder listens for clicks and
 * focus on the poster's ConstraintLayout parent. onBindViewHolder loads the poster through the
 * shared Picasso instance and sets the title. When a row gains focus, its holder highlights the
 * row and smooth-scrolls the GridLayoutManager so the row snaps to the top. setContext,
 * setMultiScreen and setGridLayoutManager are needed before binding, clicks and focus, in that
 * order.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {

    private Context context;
    private MultiScreenActivity multiScreen;
    private LinkedList<VodMovie> movies;
    /**
     * Filled once from movies at construction; it is a separate list, so later additions to or
     * removals from movies do not reach it.
     */
    private LinkedList<VodMovie> moviesCopy;
    private UserAccount user;
    /**
     * Target of the smooth scroll started when a row gains focus.
     */
    private GridLayoutManager gridLayoutManager;

    public MoviesAdapter(LinkedList<VodMovie> movies) {

        this.movies = movies;

        this.moviesCopy = new LinkedList<>();
        moviesCopy.addAll(movies);
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public MultiScreenActivity getMultiScreen() {
        return multiScreen;
    }


    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {

        VodMovie movie = movies.get(position);


        ImageView imageView = holder.movieImage;

        // Any exception here, such as a null context, is printed and the poster load is skipped;
        // the title is still set below.
        try {

            // The blank drawable is shown in the ImageView while the poster loads.
            net.mivitia.smv.utility.Constants.picasso.load(Uri.parse(movie.getIcon()))
                    .placeholder(context.getDrawable(R.drawable.blank))
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.textView.setText(movie.getName());

    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.vodmoviessimple, parent, false);

        MoviesAdapter.MovieViewHolder viewHolder = new MoviesAdapter.MovieViewHolder(context, view);


        return viewHolder;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        public ImageView movieImage;
        public TextView textView;
        public ConstraintLayout constraintLayout;
        /**
         * Snaps the target row to the start of the list, so a focused row scrolls to the top
         * rather than only into view.
         */
        RecyclerView.SmoothScroller smoothScroller = null;
        private Context context;

        public MovieViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;

            movieImage = (ImageView) itemView.findViewById(R.id.simplemoviesImageView);
            // The listeners go on the image's parent layout, which takes focus and carries the
            // highlight background.
            constraintLayout = (ConstraintLayout) movieImage.getParent();
            constraintLayout.setOnClickListener(this);
            constraintLayout.setOnFocusChangeListener(this);

            textView = (TextView) itemView.findViewById(R.id.simpledetailTitle);
            smoothScroller = new LinearSmoothScroller(context) {

                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

        }

        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            VodMovie movie = movies.get(position);
            // Requires setMultiScreen to have been called, because clicks have no other path.
            multiScreen.showVOD(v, movie);
        }

        public void onFocusChange(View view, boolean has) {
            int position = getAdapterPosition();

            if (has) {

                // The default look uses the highlight drawable unchanged. With icons or a custom
                // domain layout, its border is redrawn 2 pixels wide in the configured highlight
                // colour.
                if (!net.mivitia.smv.utility.Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    constraintLayout.setBackground(view.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));
                } else {
                    GradientDrawable draw = (GradientDrawable) view.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);
                    draw.setStroke(2, net.mivitia.smv.utility.Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    constraintLayout.setBackground(draw);
                }


                // scroll the focused item into view
                if (position != RecyclerView.NO_POSITION) {
                    smoothScroller.setTargetPosition(position);
                    // Needs gridLayoutManager to be set; the same scroller instance is reused for
                    // every focus change.
                    gridLayoutManager.startSmoothScroll(smoothScroller);
                }

            } else {
                // Losing focus restores the plain frame drawable.
                constraintLayout.setBackground(view.getResources().getDrawable(R.drawable.image_view_display, null));
            }


        }
    }
}
