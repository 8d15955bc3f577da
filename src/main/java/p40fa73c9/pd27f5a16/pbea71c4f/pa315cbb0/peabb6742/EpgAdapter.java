/*
 * RecyclerView adapter for one channel's programme guide, where each Programme becomes either a
 * header row or a programme row. A Programme whose description equals "**header**", ignoring case,
 * is shown as a header with only its title. Programme rows take focus on their description view:
 * focus draws a highlight and smooth-scrolls that row to the top through the GridLayoutManager
 * that the caller supplies, while a click or a D-pad centre release starts TVPlay with the user,
 * channel id and programme. The shared processed flag allows only one launch until the caller
 * resets it with setProcessed(false). setEPGTextSize, setGridLayoutManager, setUser and
 * setChannelID must be called before rows are created or focused, because the row holders read
 * those fields.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.Programme;

public class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private LinkedList<Programme> tvChannelList;
    private UserAccount user;
    private GridLayoutManager gridLayoutManager;


    private String channelID;
    private Context context;
    private boolean processed = false;
    /**
     * Applied in each row holder's constructor, so a size set after rows exist only affects rows
     * created later.
     */
    private float epgSize = 20;
    private TvChannelAdapter tvChannelListAdapter = null;

    public EpgAdapter(LinkedList<Programme> tvChannelList) {
        this.tvChannelList = tvChannelList;
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        if (tvChannelList != null)
            return tvChannelList.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null description gives false from equalsIgnoreCase, so such an entry is shown as a
        // normal row.
        if ("**header**".equalsIgnoreCase(tvChannelList.get(position).getDescription()))
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    public LinkedList<Programme> getTvChannelList() {
        return tvChannelList;
    }

    public TvChannelAdapter getTvChannelListAdapter() {
        return tvChannelListAdapter;
    }

    public boolean isProcessed() {
        return processed;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Programme currentItem = tvChannelList.get(position);

        if (currentItem != null)
            if (holder instanceof EpgAdapter.EpgLineViewHolder) {
                EpgAdapter.EpgLineViewHolder mainHolder = (EpgAdapter.EpgLineViewHolder) holder;

                // Set text into TextView
                mainHolder.startTime.setText(currentItem.getStartTime());
                mainHolder.endTime.setText(currentItem.getEndTime());
                mainHolder.title.setText(currentItem.getTitle());

                // Both a null description and the literal text "null" are shown as an empty
                // description.
                if ((currentItem.getDescription() != null) && !(currentItem.getDescription().equals("null")))
                    mainHolder.description.setText(currentItem.getDescription());
                else
                    mainHolder.description.setText("");
            } else if (holder instanceof EpgAdapter.HeaderViewHolder) {
                EpgAdapter.HeaderViewHolder headerHolder = (EpgAdapter.HeaderViewHolder) holder;
                headerHolder.header.setText(currentItem.getTitle());
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Any view type other than TYPE_ITEM gets the header layout.
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.catchup_epg_line, parent, false);

            return new EpgAdapter.EpgLineViewHolder(context, view);
        } else {
            view = inflater.inflate(R.layout.catchup_epg_line_header, parent, false);

            return new EpgAdapter.HeaderViewHolder(context, view);
        }
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEPGTextSize(float textsize) {
        epgSize = textsize;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setProcessed(boolean output) {
        processed = output;
    }

    public void setTvChannelList(LinkedList<Programme> tvChannelList) {
        this.tvChannelList = tvChannelList;
    }

    public void setTvChannelListAdapter(TvChannelAdapter tvChannelListAdapter) {
        this.tvChannelListAdapter = tvChannelListAdapter;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public class EpgLineViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnKeyListener {
        public TextView startTime;
        public TextView endTime;
        public TextView title;
        public TextView description;
        RecyclerView.SmoothScroller smoothScroller = null;

        private Context context;

        public EpgLineViewHolder(Context context, final View view) {
            super(view);

            this.context = context;
            startTime = (TextView) view.findViewById(R.id.catchup_epg_line_actual_start_time);
            endTime = (TextView) view.findViewById(R.id.catchup_epg_line_actual_end_time);
            title = (TextView) view.findViewById(R.id.catchup_epg_line_title);
            description = (TextView) view.findViewById(R.id.catchup_epg_line_description);
            startTime.setTextSize(epgSize);
            endTime.setTextSize(epgSize);
            title.setTextSize(epgSize);
            description.setTextSize(epgSize);

            // Focus, keys and clicks are all handled on the description view, so that view is the
            // one that takes D-pad focus.
            description.setOnFocusChangeListener(this);
            description.setOnKeyListener(this);
            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Guards against a click that arrives while the row is being removed or
                    // rebound and has no adapter position.
                    if (position == RecyclerView.NO_POSITION) return;
                    Programme epgEntry = tvChannelList.get(position);

                    // The processed flag is shared by all rows, so after one launch further clicks
                    // do nothing until the caller calls setProcessed(false).
                    if (!processed) {
                        Intent intent = new Intent(context, TVPlay.class);

                        intent.putExtra("user", user);
                        intent.putExtra("id", channelID);
                        intent.putExtra("epgentry", epgEntry);

                        context.startActivity(intent);

                        processed=true;
                    }
                }
            });

            // A throwaway scroller; onFocusChange builds a new one for each scroll, since a
            // RecyclerView SmoothScroller is meant to be used only once.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int position = getAdapterPosition();

            if (hasFocus) {
                View layout = (View) startTime.getParent();

                // With neither icons nor a custom layout the stock highlight drawable is used as
                // is; otherwise its border is redrawn 2 px wide in the configured highlight
                // colour.
                if (!Constants.LAF_USE_ICONS && !Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    layout.setBackground(view.getResources().getDrawable(R.drawable.image_view_display_thin_highlighted, null));
                } else {
                    GradientDrawable drawable = (GradientDrawable) view.getResources().getDrawable(R.drawable.image_view_display_thin_highlighted, null);
                    drawable.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);

                    layout.setBackground(drawable);
                }

                smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };

                smoothScroller.setTargetPosition(position);
                // Needs setGridLayoutManager to have been called; SNAP_TO_START brings the newly
                // focused row to the top of the list.
                gridLayoutManager.startSmoothScroll(smoothScroller);
            } else {
                View layout = (View) startTime.getParent();

                layout.setBackground(view.getResources().getDrawable(R.drawable.image_view_display_thin_blank, null));
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            int position = getAdapterPosition();

            // Down on the last row and up on the first row are consumed, so D-pad focus cannot
            // leave the guide at either end.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (position + 1 == tvChannelList.size()))
                return true;
            else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (position == 0))
                return true;
            else if (!processed && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                // The launch waits for key release, so one press (down then up) starts playback
                // only once; the method still returns false, so the event is not consumed.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    position = getAdapterPosition();

                    Programme epgEntry = tvChannelList.get(position);
                    Intent intent = new Intent(context, TVPlay.class);

                    intent.putExtra("user", user);
                    intent.putExtra("id", channelID);
                    intent.putExtra("epgentry", epgEntry);

                    context.startActivity(intent);

                    processed=true;
                }
            }

            return false;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header;

        private Context context;

        public HeaderViewHolder(Context context, View view) {
            super(view);

            this.context = context;
            // Header rows only show text and take no focus or key listeners, so D-pad focus moves
            // only through programme rows.
            header = (TextView) view.findViewById(R.id.catchup_tv_epg_header_line_textbox);
        }
    }
}
