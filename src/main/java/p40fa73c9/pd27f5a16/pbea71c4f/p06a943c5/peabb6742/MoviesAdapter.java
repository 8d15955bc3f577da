/*
 * Shows a grid of movie, series and live entries on the search screen, one poster, corner badge
 * and title per row, and routes clicks back to the search activity or to a detail screen. The
 * adapter keeps two lists: the one shown, which is the caller's list and is changed in place, and
 * a copy taken at construction that filter rebuilds from. The context, search activity, user and
 * grid layout manager come from setters and must be set before rows are bound, clicked or focused.
 * scrollToOriginalPosition and onBindViewHolder share a pending position that decides which row
 * takes focus once it is bound.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p06a943c5.p609f8898.SearchAllActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieDetailActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

/**
 * Binds VodMovie entries to the vodmovies row layout; holders are inner classes so they can reach
 * the shared list, the user and the parent activity.
 */
public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {
    /**
     * Same list object the constructor received, so filter and order also change the caller's
     * list.
     */
    private LinkedList<VodMovie> movies;
    private GridLayoutManager gridLayoutManager;
    private Context context;
    private boolean favourites = false;
    private SearchAllActivity parentMovieList;
    private UserAccount user;
    private RecyclerView parentRecyclerview;
    /**
     * Snapshot of the full list at construction; filter always rebuilds from it, never from the
     * shown list.
     */
    private LinkedList<VodMovie> moviesCopy;
    /**
     * Row that should take focus when it is next bound; zero means position 0.
     */
    private int originalPos = 0;
    private ImageView orderChannels;

    public MoviesAdapter(LinkedList<VodMovie> movies) {
        this.movies = movies;
        this.moviesCopy = new LinkedList<VodMovie>();
        moviesCopy.addAll(movies);
    }

    /**
     * Any null or blank query restores the whole snapshot; otherwise it keeps entries whose name
     * contains the query, ignoring case, so "Star" matches "Lone Star". Entries with no name are
     * dropped from any non-blank search. Filtering throws away any order applied earlier, because
     * the snapshot keeps construction order.
     */
    public void filter(String query) {
        movies.clear();
        if(query == null || query.trim().length() == 0 || query.isEmpty()) {
            movies.addAll(moviesCopy);
        } else {
            query = query.toLowerCase();
            for (VodMovie movie : moviesCopy) {
                if (movie.getName() != null && movie.getName().toLowerCase().contains(query)) {
                    movies.add(movie);
                }
            }

        }
        notifyDataSetChanged();
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int pos) {
        VodMovie movie = movies.get(pos);
        ImageView imageView = holder.movieImage;
        // Any failure while starting the image load is swallowed, so that row keeps whatever image
        // its view already had.
        try {
            Constants.picasso
                    .load(Uri.parse(movie.getIcon()))
                    .fit()
                    .placeholder(this.context.getDrawable(R.drawable.blank))
                    .into(imageView);
        } catch (Exception e) {
        }

        try {
            // Badge choice: "vod" and "series" (ignoring case) get their own corners, and every
            // other extension, live included, gets the TV corner.
            if (movie.getExtension().equalsIgnoreCase("vod")) {
                holder.star.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.vod_corner));
            } else if (movie.getExtension().equalsIgnoreCase("series")) {
                holder.star.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.series_corner));
            } else {
                holder.star.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.tv_corner));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = holder.textView;
        if (movie.getName() != null) {
            // Doubled apostrophes in stored names are shown as one, so "Ocean''s" shows as
            // "Ocean's"; a null name leaves the recycled view's previous text.
            textView.setText(movie.getName().replace("''", "'"));
        }
        // After scrollToOriginalPosition(12), binding row 12 requests focus and resets the pending
        // position to 0; while it is 0, binding row 0 also requests focus.
        if (originalPos == pos) {
            holder.movieImage.requestFocus();
            originalPos = 0;
        }

    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachRoot = false;
        View view = null;


        view = inflater.inflate(R.layout.vodmovies, viewGroup, shouldAttachRoot);


        MovieViewHolder viewHolder = new MovieViewHolder(context, view);

        return viewHolder;
    }


    /**
     * Holds one row's views and reacts to clicks and focus on the poster image, which is the only
     * view given listeners.
     */
    public class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {
        public ImageView movieImage;
        public TextView textView;
        public ImageView star;

        public ImageView tickImage;
        RecyclerView.SmoothScroller smoothScroller = null;

        private Context context;

        public MovieViewHolder(Context context, View view) {

            super(view);
            this.context = context;
            this.movieImage = (ImageView) view.findViewById(R.id.moviesImageView);
            this.movieImage.setOnClickListener(this);
            this.movieImage.setOnFocusChangeListener(this);
            this.star = (ImageView)view.findViewById(R.id.star);
            this.textView = (TextView)view.findViewById(R.id.detailTitle);
            this.tickImage = (ImageView)view.findViewById(R.id.greentick);

            // Created once per holder and reused; SNAP_TO_START makes a focused row scroll to the
            // top of the list rather than just into view.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };

        }

        @Override
        public void onClick(View view) {

            // NO_POSITION is returned while the holder is not tied to a list row, for example
            // during removal, so the click is ignored instead of indexing the list.
            int clickPosition = getAdapterPosition();
            if (clickPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Stores the clicked index on the search activity before acting, so setSearchList must
            // have been called.
            parentMovieList.position = clickPosition;
            VodMovie movie = movies.get(clickPosition);
            // Click routing differs from the badge: "vod" opens the detail screen with user,
            // stream id, extension and cleaned name; "live" plays in the parent; any other
            // extension is treated as a series.
            if (movie.getExtension().equalsIgnoreCase("vod")) {
                Intent intent = new Intent(context, MovieDetailActivity.class);

                intent.putExtra("user", user);
                intent.putExtra("vod_id", movie.getStream_id());
                intent.putExtra("stream_extension", movie.getExtension());
                if(movie.getName() != null) {
                    intent.putExtra("name", movie.getName().replace("''","'"));
                }

                context.startActivity(intent);
            } else if (movie.getExtension().equalsIgnoreCase("live")) {
                parentMovieList.playChannel(movie.getStream_id());

            } else {
                parentMovieList.retrieveSeries(movie.getStream_id());
            }

        }

        @Override
        public void onFocusChange(View view, boolean b) {
            // The background is swapped even when the position is unknown; only the scroll is
            // skipped in that case.
            int clickPosition = getAdapterPosition();
            if (b) {
                // With icon theming or a custom domain layout, the highlight drawable gets a 2 px
                // stroke in the themed colour; otherwise the stock highlight is used.
                if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    GradientDrawable gradientDrawable = (GradientDrawable) view.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);
                    gradientDrawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    movieImage.setBackground(gradientDrawable);
                } else {
                    movieImage.setBackground(view.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));
                }
                if (clickPosition == RecyclerView.NO_POSITION) return;
                smoothScroller.setTargetPosition(clickPosition);
                // Needs setGridLayoutManager first; the scroller brings the focused row to the top
                // of the grid.
                gridLayoutManager.startSmoothScroll(smoothScroller);
            } else {
                movieImage.setBackground(view.getResources().getDrawable(R.drawable.image_view_display, null));

            }
        }
    }

    /**
     * Sorts the shown list in place, not the snapshot: 1 name ascending, 2 name descending, 3
     * added descending, 4 added ascending, 5 watched before unwatched. Any other value leaves the
     * order and still refreshes. Collections.sort is stable, so in mode 5 items with equal watched
     * state keep their previous relative order.
     */
    public void order(int order) {
        if (order == 1) {
            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie o2, VodMovie o1) {
                    return o2.getName().compareTo(o1.getName());
                }
            });
        } else if (order == 2) {
            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie o2, VodMovie o1) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
        } else if (order == 3) {
            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie o2, VodMovie o1) {
                    return o1.getAdded().compareTo(o2.getAdded());
                }
            });
        } else if (order == 4) {
            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie o2, VodMovie o1) {
                    return o2.getAdded().compareTo(o1.getAdded());
                }
            });
        } else if (order == 5) {
            Collections.sort(movies, new Comparator<VodMovie>() {
                @Override
                public int compare(VodMovie o2, VodMovie o1) {
                    if (o2.isWatched() == false && o1.isWatched() == true) {
                        return 1;
                    } else if (o2.isWatched() == o1.isWatched()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        this.notifyDataSetChanged();
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }

    public void setsortImage(ImageView orderChannels) {
        this.orderChannels = orderChannels;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParentRecyclerview(RecyclerView parentRecyclerview) {
        this.parentRecyclerview = parentRecyclerview;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setSearchList(SearchAllActivity parentMovieList) {
        this.parentMovieList = parentMovieList;
    }

    /**
     * Scrolls straight to the row, then records it so that binding it gives it focus.
     */
    public void scrollToOriginalPosition(int originalPos) {
        gridLayoutManager.scrollToPosition(originalPos);
        this.originalPos = originalPos;
    }
}
