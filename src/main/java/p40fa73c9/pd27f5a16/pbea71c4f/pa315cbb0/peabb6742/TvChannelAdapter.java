/*
 * Shows a list of live-stream channels as a grid in a RecyclerView, one cell per channel with its
 * icon loaded through Picasso and its name. onCreateViewHolder inflates each cell and
 * onBindViewHolder fills it from tvChannelList. Clicking a channel icon opens
 * CatchupEpgListActivity for that channel. Focusing an icon highlights its cell and smooth-scrolls
 * the grid so the focused row snaps to the top. The holders read the adapter's context, user and
 * gridLayoutManager, so setContext, setUser and setGridLayoutManager must be called before cells
 * are bound, clicked or focused.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;

import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupEpgListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;

public class TvChannelAdapter extends RecyclerView.Adapter<TvChannelAdapter.ChannelViewHolder> {

    /**
     * Non-static inner class, so every holder reads the enclosing adapter's tvChannelList, user,
     * gridLayoutManager and lastFocusedMovieImage directly.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

        private TvChannelAdapter tvChannelListAdapter = null;
        RecyclerView.SmoothScroller smoothScroller = null;
        public ImageView movieImage = null;
        public TextView textView = null;
        private Context context;

        public ChannelViewHolder(Context context, View v){
            super(v);
            this.context = context;
            this.movieImage = (ImageView)v.findViewById(R.id.catchuptvChannelIcon);
            this.movieImage.setMaxHeight(movieImage.getWidth());
            this.movieImage.setOnClickListener(this);
            this.movieImage.setOnFocusChangeListener(this);

            this.textView = (TextView) v.findViewById(R.id.catchuptvChannelName);
            this.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    LiveStream tvChannel = tvChannelList.get(position);
                }
            });
            // SNAP_TO_START makes a vertical smooth scroll end with the target item aligned to the
            // top edge of the list rather than just brought into view.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        public TvChannelAdapter getTvChannelListAdapter() {
            return tvChannelListAdapter;
        }

        @Override
        public void onClick(View v) {
            // While an adapter update is pending, getAdapterPosition() returns NO_POSITION (-1),
            // and the click is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LiveStream tvChannel = tvChannelList.get(position);
            Intent intent = new Intent(context, CatchupEpgListActivity.class);
            // user is the adapter's field; without an earlier setUser call this extra is null.
            intent.putExtra("user", user);
            intent.putExtra("id", tvChannel.getStreamId());
            context.startActivity(intent);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Read before the focus check because it is only needed on focus gain, and only the
            // scroll depends on it being valid.
            int position = getAdapterPosition();
            if(hasFocus){
                // The highlight goes on the icon's parent view, so the whole cell is framed, not
                // just the image.
                View rowContainer = (View) movieImage.getParent();
                lastFocusedMovieImage = movieImage;
                if(Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    GradientDrawable backgroundGradient = (GradientDrawable) v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);
                    // In icon or custom-layout mode the highlight drawable gets a 2 px stroke in
                    // the configured highlight colour; otherwise it is used as it is in the
                    // resources.
                    backgroundGradient.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                    rowContainer.setBackground(backgroundGradient);
                }else{
                    rowContainer.setBackground(v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));
                }

                // A new scroller is built for each focus gain and then targeted at this cell's
                // position.
                smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                // The highlight above is applied even while the position is pending; only the
                // scroll is skipped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                smoothScroller.setTargetPosition(position);
                // Requires setGridLayoutManager to have been called; the field is otherwise null
                // here.
                gridLayoutManager.startSmoothScroll(smoothScroller);

                LiveStream c = tvChannelList.get(position);
            }else{
                // On focus loss the cell gets the plain background back, so at most the focused
                // cell stays highlighted.
                View rowContainer = (View) movieImage.getParent();
                rowContainer.setBackground(v.getResources().getDrawable(R.drawable.image_view_display, null));
            }
        }

        public void setTvChannelListAdapter(TvChannelAdapter tvChannelListAdapter) {
            this.tvChannelListAdapter = tvChannelListAdapter;
        }
    }

    /**
     * Kept as the list passed to the constructor, not a copy; getItemCount and every lookup by
     * position read it directly.
     */
    private LinkedList<LiveStream> tvChannelList;
    private UserAccount user;
    private Context context;
    private RecyclerView epgRecyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Updated on every focus gain with the icon that received focus and never cleared in this
     * file.
     */
    public ImageView lastFocusedMovieImage = null;

    public TvChannelAdapter(LinkedList<LiveStream> q25MovieCategoryList){
        this.tvChannelList = q25MovieCategoryList;
    }

    // Unused no-op overloads
    static void noOp0(TvChannelAdapter adapter, byte byteValue, char charValue, float floatValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    static void noOp0(TvChannelAdapter adapter, byte byteValue, char charValue, boolean flag, float floatValue) {
        double d = 42 * 210 + 210;
    }

    static void noOp0(TvChannelAdapter adapter, float floatValue, char charValue, byte byteValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    static void noOp1(TvChannelAdapter adapter, byte byteValue, short shortValue, char charValue, int intValue) {
        double d = 42 * 210 + 210;
    }

    static void noOp1(TvChannelAdapter adapter, byte byteValue, short shortValue, int intValue, char charValue) {
        double d = 42 * 210 + 210;
    }

    static void noOp1(TvChannelAdapter adapter, char charValue, byte byteValue, short shortValue, int intValue) {
        double d = 42 * 210 + 210;
    }

    static void noOp2(TvChannelAdapter adapter, float floatValue, String text, boolean flag, char charValue) {
        double d = 42 * 210 + 210;
    }

    static void noOp2(TvChannelAdapter adapter, String text, char charValue, float floatValue, boolean flag) {
        double d = 42 * 210 + 210;
    }

    static void noOp2(TvChannelAdapter adapter, boolean flag, float floatValue, String text, char charValue) {
        double d = 42 * 210 + 210;
    }

    public RecyclerView getEpgRecyclerView() {
        return epgRecyclerView;
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        return tvChannelList.size();
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder channelListHolder, int i) {
        // i indexes tvChannelList directly, so the list must not shrink without the adapter being
        // notified.
        final LiveStream channel = tvChannelList.get(i);

        final ImageView movieImageView = channelListHolder.movieImage;
        // Any exception while starting the load, for example a null icon string in Uri.parse or a
        // context that was never set, is printed and the cell is still bound with its name below.
        try {
            Constants.picasso.load(Uri.parse(channel.getStreamIcon()))
                    .placeholder(context.getDrawable(R.drawable.blank))
                    .into(movieImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Runs only after the image is loaded, when the view has a width, and
                            // makes the icon at least as tall as it is wide.
                            movieImageView.setMinimumHeight(movieImageView.getWidth());
                        }
                        @Override
                        public void onError(Exception e) {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
        // Outside the try so the channel name is shown even when the icon load fails to start.
        channelListHolder.textView.setText(channel.getName());
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This local context, the parent's, is the one given to the holder and used for its
        // scroller and for starting the activity; the adapter's own context field is used only for
        // the placeholder.
        Context context = viewGroup.getContext();
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.catchuptvchannel, viewGroup, false);

        ChannelViewHolder channelListHolder = new ChannelViewHolder(context, itemView);
        // Gives the holder a reference back to this adapter, readable through
        // getTvChannelListAdapter.
        channelListHolder.setTvChannelListAdapter(this);
        return channelListHolder;
    }

    /**
     * Must be called before the first bind, since onBindViewHolder loads the placeholder from this
     * context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setEpgRecyclerView(RecyclerView epgRecyclerView) {
        this.epgRecyclerView = epgRecyclerView;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }
}
