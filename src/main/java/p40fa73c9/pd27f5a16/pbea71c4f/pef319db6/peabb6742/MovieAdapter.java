/*
 * Shows VOD movies in a RecyclerView grid, one cell per movie with a poster, a title, a watched
 * tick and a favourite star. The caller's list is the displayed list and is changed in place,
 * while moviesCopy holds the full set that filter rebuilds from. Several setters must run before
 * use: setContext before the first bind, setGridLayoutManager before focus or scroll calls,
 * setMovieList before a click, and setsortImage before a favourite is removed in favourites mode.
 * In each cell a click on the poster opens the detail screen, focus highlights the poster and
 * scrolls to it, and a long press changes the stored favourite.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView parentRecyclerview;
    /**
     * When true, a long press can only remove a favourite, and it also drops the movie from both
     * lists.
     */
    private boolean favourites = false;
    private LinkedList<VodMovie> movies;
    private Context context;
    private ImageView orderChannels;
    private UserAccount user;
    /**
     * Position whose poster requests focus when bound; it starts at 0, so the first cell takes
     * focus unless scrollToOriginalPosition changes it.
     */
    private int originalPos = 0;
    /**
     * Snapshot of every movie. order() never sorts it, so clearing the filter brings back this
     * order rather than the last sort.
     */
    private LinkedList<VodMovie> moviesCopy;
    private MovieListActivity parentMovieList;

    /**
     * The passed list is kept, not copied, so filter, order and favourite removal also change the
     * caller's list.
     */
    public MovieAdapter(LinkedList<VodMovie> shows){

        this.movies = shows;
        moviesCopy = new LinkedList();
        moviesCopy.addAll(shows);

    }

    /**
     * Rebuilds the shown list from moviesCopy by a case-insensitive substring match on the name.
     * For example "star" keeps "Star Wars" and "Lone Star", and null or blank text such as "  "
     * restores every movie.
     */
    public void filter(String text){

        movies.clear();

        if(text == null || text.trim().length() == 0 || text.isEmpty()){

            movies.addAll(moviesCopy);

        }else{

            text = text.toLowerCase();

            for(VodMovie file : moviesCopy){

                if(file.getName().toLowerCase().contains(text)){
                    movies.add(file);
                }

            }

        }

        notifyDataSetChanged();

    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setParentRecyclerview(RecyclerView parentRecyclerview) {
        this.parentRecyclerview = parentRecyclerview;
    }

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, final int position) {

        // Tick and star visibility are set on both branches so a recycled holder does not keep the
        // previous movie's badges.
        final VodMovie movie = movies.get(position);

        if(movie.isWatched()){

            holder.tickImage.setVisibility(View.VISIBLE);

        }else{

            holder.tickImage.setVisibility(View.INVISIBLE);

        }

        ImageView imageView = holder.movieImage;

        // Any exception from parsing the icon or starting the Picasso load is printed, and binding
        // then goes on to the title and star. The placeholder uses the adapter's context field, so
        // setContext must have been called.
        try {

            Uri uri = Uri.parse(movie.getIcon());

            Constants.picasso.load(uri)
                    .fit()
                    .placeholder(context.getDrawable(R.drawable.blank))
                    .into(imageView);

        }catch(Exception e){

            e.printStackTrace();

        }

        TextView textView = holder.textView;

        if(movie.getName()!=null){

            // Doubled apostrophes in stored names are shown as one, for example "Ocean''s" becomes
            // "Ocean's".
            textView.setText(movie.getName().replace("''","'"));

        }

        if(movie.isFavourite()){

            holder.star.setVisibility(View.VISIBLE);

        }else{

            holder.star.setVisibility(View.INVISIBLE);

        }

        // Focus is requested again each time this position is bound, which lets a restored
        // position regain focus once its view exists.
        if(this.originalPos == position){
            holder.movieImage.requestFocus();
        }

    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        v = inflater.inflate(R.layout.vodmovies, parent, false);

        MovieViewHolder viewHolder = new MovieViewHolder(context,v);

        return viewHolder;

    }

    /**
     * Sorts only the shown list: 1 sorts by name A to Z, 2 by name Z to A, 3 puts the largest
     * getAdded value first, 4 the smallest first, and 5 puts watched movies first. Any other value
     * sorts nothing and only refreshes the grid.
     */
    public void order(int method) {

        if(method == 1) {

            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie m1, VodMovie m2) {

                    return m1.getName().compareTo(m2.getName());

                }
            });

        }else if(method == 2){

            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie m1, VodMovie m2) {

                    return m2.getName().compareTo(m1.getName());

                }
            });

        }else if(method == 3){

            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie m1, VodMovie m2) {

                    return m2.getAdded().compareTo(m1.getAdded());

                }
            });

        }else if(method == 4){

            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie m1, VodMovie m2) {

                    return m1.getAdded().compareTo(m2.getAdded());

                }
            });

        }else if(method == 5){

            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie m1, VodMovie m2) {

                    // An unwatched movie compared with a watched one returns 1, so watched movies
                    // come first. Equal states return 0, and because Collections.sort is stable,
                    // movies in the same group keep their earlier order.
                    if(!m1.isWatched() && m2.isWatched()){

                        return 1;

                    }else if(m1.isWatched() == m2.isWatched()){

                        return 0;

                    }else{

                        return -1;

                    }

                }
            });

        }

        notifyDataSetChanged();

    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    /**
     * Jumps to the position without animation and records it, so onBindViewHolder gives that cell
     * focus when it is bound.
     */
    public void scrollToOriginalPosition(int position){

        gridLayoutManager.scrollToPosition(position);
        this.originalPos = position;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The poster ImageView is the only view wired for click, focus and long press, so it is the
     * focusable target for each cell.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

        public ImageView movieImage;
        public ImageView star;
        public TextView textView;
        public ImageView tickImage;
        private Context context;
        RecyclerView.SmoothScroller smoothScroller = null;

        public MovieViewHolder(Context context, View view) {
            super(view);

            this.context = context;

            movieImage = (ImageView) view.findViewById(R.id.moviesImageView);
            movieImage.setOnClickListener(this);
            movieImage.setOnFocusChangeListener(this);
            movieImage.setOnLongClickListener(this);
            star = (ImageView) view.findViewById(R.id.star);
            textView = (TextView) view.findViewById(R.id.detailTitle);
            tickImage = (ImageView)view.findViewById(R.id.greentick);

            // Snaps the target cell to the top edge of the grid rather than scrolling by the
            // smallest distance.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

        }

        @Override
        public void onClick(View v) {

            // NO_POSITION is reported while the adapter is changing, and an index taken then could
            // point at the wrong movie. The position is also written to the list activity before
            // the detail screen opens.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            parentMovieList.position = pos;
            VodMovie movie = movies.get(pos);

            // The detail screen receives the user, the stream id, the extension and, when present,
            // the cleaned name under the extra keys used here.
            Intent myIntent = new Intent(context, MovieDetailActivity.class);

            myIntent.putExtra("user",user);
            myIntent.putExtra("vod_id",movie.getStream_id());
            myIntent.putExtra("stream_extension",movie.getExtension());

            if(movie.getName()!=null){

                myIntent.putExtra("name",movie.getName().replace("''","'"));

            }

            context.startActivity(myIntent);

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            int pos = getAdapterPosition();

            if(hasFocus) {

                // The custom-icon or custom-layout case recolours the highlight's stroke to 2 px
                // in the configured colour, and the other case uses the drawable unchanged.
                if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {

                    GradientDrawable gradientDrawable = (GradientDrawable) v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);

                    gradientDrawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);

                    movieImage.setBackground(gradientDrawable);

                }else{

                    movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));

                }

                // The highlight is applied before this check, so a cell whose position is not yet
                // known still looks focused but does not scroll.
                if (pos == RecyclerView.NO_POSITION) return;
                smoothScroller.setTargetPosition(pos);
                gridLayoutManager.startSmoothScroll(smoothScroller);

            }else{

                movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display, null));

            }

        }

        @Override
        public boolean onLongClick(View v) {

            int pos = getAdapterPosition();
            // Returning false lets the long press go on as an unhandled event, while every other
            // path returns true and consumes it.
            if (pos == RecyclerView.NO_POSITION) return false;

            VodMovie movie = movies.get(pos);

            DatabaseManager storage = new DatabaseManager();

            // In favourites mode a movie that is not stored is left alone, and a stored one is
            // removed from storage, the shown list and the snapshot. Focus then moves to the sort
            // image because the focused cell is gone.
            if(favourites){

                if(storage.isFavouriteStored(1,movie.getStream_id())){

                    storage.removeFavourite(1,movie.getStream_id());

                    movies.remove(movie);
                    moviesCopy.remove(movie);

                    notifyDataSetChanged();

                    orderChannels.requestFocus();

                    // The holder's context, which is the parent view's context, must be an
                    // AppCompatActivity for this cast to succeed.
                    UiUtils.cToast("Removed from favourites.", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);


                }

            }else{

                // Outside favourites mode the long press toggles the movie, updating storage, the
                // movie's favourite value and the star in the same step so the three stay in
                // agreement.
                if(storage.isFavouriteStored(1,movie.getStream_id())){

                    storage.removeFavourite(1,movie.getStream_id());

                    movie.setFavourite(null);

                    star.setVisibility(View.INVISIBLE);

                    UiUtils.cToast("Removed from favourites.", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);

                }else {

                    storage.storeFavourite(1,movie.getStream_id());

                    movie.setFavourite(movie.getStream_id());

                    star.setVisibility(View.VISIBLE);

                    UiUtils.cToast("Added to favourites.", (AppCompatActivity) context, context, Toast.LENGTH_SHORT);

                }

            }

            return true;
        }

    }

    /**
     * Must be set before any click, because onClick writes the chosen position into this activity.
     */
    public void setMovieList(MovieListActivity movieList) {

        this.parentMovieList = movieList;

    }

    /**
     * This view receives focus after a favourite is removed in favourites mode.
     */
    public void setsortImage(ImageView orderChannels) {

        this.orderChannels = orderChannels;

    }

}
