/*
 * Shows one channel's programme guide as a RecyclerView list. Entries whose description equals
 * "**header**", ignoring case, become header rows that show the title. All other entries become
 * lines with start time, end time, title and description. Line rows are built for TV remote
 * navigation. Focus on a row's description highlights it and smooth-scrolls the shared
 * GridLayoutManager so the row snaps to the top. LEFT sends focus back to the calling item or the
 * channel list, and UP/DOWN stop at the list ends. Text size, 12-hour mode, the layout manager and
 * the focus targets come from setters and should be set before rows are created.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;

public class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private LinkedList<Programme> tvChannelList = null;
    private float epgSize = 20;
    private Context context;
    private boolean showTimesas12Hr = false;
    private UserAccount user;
    private String channelId;
    /**
     * While true, focus changes on lines neither change the highlight nor scroll.
     */
    private boolean proessingFavouritesRemove = false;
    /**
     * Target for focus when LEFT is pressed on a line; if null, channelRecyclerView receives it.
     */
    private View callingItem;
    private TvChannelListAdapter tvChannelListAdapter = null;
    /**
     * Drives the scroll on focus; it must be set before any line gains focus.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView channelRecyclerView;


    public EpgAdapter(LinkedList<Programme> tvChannelList) {
        this.tvChannelList = tvChannelList;
    }

    public View getCallingItem() {
        return callingItem;
    }

    public String getChannelId() {
        return channelId;
    }

    public RecyclerView getChannelRecyclerView() {
        return channelRecyclerView;
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so position-based methods are not called with it.
        return tvChannelList != null ? tvChannelList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The marker is checked on the description, not the title, so a header row's visible text
        // comes from its title.
        if ("**header**".equalsIgnoreCase(tvChannelList.get(position).getDescription())) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public LinkedList<Programme> getTvChannelList() {
        return tvChannelList;
    }

    public TvChannelListAdapter getTvChannelListAdapter() {
        return tvChannelListAdapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Programme epgEntry = tvChannelList.get(position);

            if (epgEntry != null) {
                if (holder instanceof EpgLineViewHolder) {
                    EpgLineViewHolder viewHolder = (EpgLineViewHolder) holder;
                    // The 12-hour flag is passed to Programme, which formats the times.
                    viewHolder.startTime.setText(epgEntry.getStartTime(showTimesas12Hr));
                    viewHolder.endTime.setText(epgEntry.getEndTime(showTimesas12Hr));

                    // A title that is null or the literal text "null" is shown blank. Otherwise
                    // each four-quote run becomes one quote.
                    if(epgEntry.getTitle() != null && !epgEntry.getTitle().equals("null")){
                        viewHolder.title.setText(epgEntry.getTitle().replace("''''", "'"));
                    }else{
                        viewHolder.title.setText("");
                    }

                    if(epgEntry.getDescription() != null && !epgEntry.getDescription().equals("null")){
                        viewHolder.description.setText(epgEntry.getDescription().replace("''''", "'"));

                    }else{
                        viewHolder.description.setText("");
                    }

                } else if (holder instanceof EpgHeaderViewHolder) {
                    EpgHeaderViewHolder viewHolder = (EpgHeaderViewHolder) holder;
                    // Header titles are shown as stored, without the quote replacement or "null"
                    // check used for lines.
                    viewHolder.header.setText(epgEntry.getTitle());
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context tContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(tContext);

        // Any view type other than TYPE_ITEM gets the header layout.
        if (viewType == TYPE_ITEM) {
            View v = inflater.inflate(R.layout.epg_line, parent, false);
            EpgLineViewHolder viewHolder = new EpgLineViewHolder(tContext, v);
            return viewHolder;
        } else {
            // TYPE_HEADER
            View v = inflater.inflate(R.layout.epg_line_header, parent, false);

            EpgHeaderViewHolder viewHolder = new EpgHeaderViewHolder(tContext, v);
            return viewHolder;
        }
    }

    public void setCallingItem(View callingItem) {
        this.callingItem = callingItem;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelRecyclerView(RecyclerView channelRecyclerView) {
        this.channelRecyclerView = channelRecyclerView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEPGTextSize(float epgTextSize) {
        this.epgSize = epgTextSize;
    }


    public void setFavouritesProcess(boolean proessingFavouritesRemove) {
        this.proessingFavouritesRemove = proessingFavouritesRemove;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setShowTimesAs12Hr(boolean showTimesAs12Hr) {
        this.showTimesas12Hr = showTimesAs12Hr;
    }

    public void setTvChannelList(LinkedList<Programme> tvChannelList) {
        this.tvChannelList = tvChannelList;
    }

    public void setTvChannelListAdapter(TvChannelListAdapter tvChannelListAdapter) {
        this.tvChannelListAdapter = tvChannelListAdapter;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public class EpgHeaderViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        public TextView header;

        public EpgHeaderViewHolder(Context itemView, View v) {
            super(v);
            context = itemView;
            header = v.findViewById(R.id.tv_epg_header_line_textbox);
        }
    }

    public class EpgLineViewHolder extends RecyclerView.ViewHolder
            implements View.OnFocusChangeListener, View.OnKeyListener {

        private Context context;
        public TextView startTime;
        public TextView endTime;
        public TextView title;
        public TextView description;
        RecyclerView.SmoothScroller smoothScroller = null;

        public EpgLineViewHolder(Context itemView, View v) {
            super(v);
            context = itemView;
            startTime = v.findViewById(R.id.epg_line_actual_start_time);
            endTime = v.findViewById(R.id.epg_line_actual_end_time);
            title = v.findViewById(R.id.epg_line_title);
            description = v.findViewById(R.id.epg_line_description);

            // Size is applied once, at creation, so a later setEPGTextSize affects only holders
            // created afterwards.
            startTime.setTextSize(epgSize);
            endTime.setTextSize(epgSize);
            title.setTextSize(epgSize);
            description.setTextSize(epgSize);

            // Only the description view gets the focus and key listeners, so it is the part of a
            // line that takes remote focus.
            description.setOnFocusChangeListener(EpgLineViewHolder.this);
            description.setOnKeyListener(EpgLineViewHolder.this);

            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int pos = getAdapterPosition();

            // Any exception raised while highlighting or scrolling, such as from an unset
            // gridLayoutManager, is printed and the focus change otherwise goes on.
            if (!proessingFavouritesRemove) {
                try {
                    if (hasFocus) {
                        ((View) startTime.getParent()).setBackground(v.getResources().getDrawable(R.drawable.image_view_display_thin_highlighted, null));

                        // A new scroller is built for each focus gain. SNAP_TO_START brings the
                        // focused row's top to the top of the list.
                        smoothScroller = new LinearSmoothScroller(context) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };

                        smoothScroller.setTargetPosition(pos);
                        gridLayoutManager.startSmoothScroll(smoothScroller);

                    } else {
                        ((View) startTime.getParent()).setBackground(v.getResources().getDrawable(R.drawable.image_view_display_thin_blank, null));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            // LEFT is always consumed, so default focus search never moves sideways out of a line.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (callingItem != null) {
                    callingItem.requestFocus();
                } else {
                    channelRecyclerView.requestFocus();
                }

                return true;
            }
            // Keep focus from leaving the list at either end
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && this.getAdapterPosition() + 1 == tvChannelList.size()) ||
                    ((keyCode == KeyEvent.KEYCODE_DPAD_UP && this.getAdapterPosition() == 1))) {
                // The top edge is position 1, not 0, so UP never moves focus onto the first entry.
                // With 10 entries, DOWN is consumed at position 9 and UP at position 1.
                return true;
            }

            // Other keys return false so the default focus navigation handles them.
            return false;
        }
    }
}
