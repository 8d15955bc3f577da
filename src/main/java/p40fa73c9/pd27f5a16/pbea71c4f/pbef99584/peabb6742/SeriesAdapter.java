/*
 * Shows the episodes of one Series as rows and handles input on each row. onBindViewHolder draws
 * the number and title, the watched tick and the image, which is loaded through Constants.picasso.
 * Each ViewHolder listens for clicks, long clicks and focus on both its image and its text. A
 * click picks a player from Constants.DEFAULT_PLAYER, and focus swaps backgrounds and can scroll
 * the grid. setWatched and clearWatched keep the database record, the Episode flag and the tick in
 * step. setUser must be called before any row is clicked, because both launch paths read the user.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import net.mivitia.smv.players.VLCPlay;
import net.mivitia.smv.players.VODPlay;
import net.mivitia.smv.players.utility.PlayerDialog;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Series;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.Episode;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;

/**
 * Episodes of one season (SeriesDetailActivity), one row each. A click plays the episode with the
 * default player, a long click opens PlayerDialog, which calls back into the ViewHolder.
 * Watched episodes are stored as type 2 under the season's stream_id, with the episode id as ID2.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> {

    /**
     * The season supplies the episode list and the stream_id that keys watched records. It is also
     * cast to VodInfo when passed to the player.
     */
    private Series season;
    private LinkedList<Episode> episodes;
    private UserAccount user;
    private GridLayoutManager gridLayoutManager;

    public SeriesAdapter(Series season) {
        this.season = season;
        // The list is the season's own, not a copy, so watched flags changed here also show
        // through the Series object. A null list becomes empty, so getItemCount returns 0.
        this.episodes = season.getSeriesDetailList() != null ? season.getSeriesDetailList() : new LinkedList<Episode>();
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    /**
     * This is optional. While it is null, focus only changes backgrounds and never scrolls.
     */
    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.seriesheaderdetaillayout, parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Episode episode = episodes.get(position);
        if (episode.getEpisode_num() != null) {
            // For example, episode_num "3" and title "Pilot" give "3. Pilot".
            holder.textView.setText(String.format("%s. %s", episode.getEpisode_num(), episode.getTitle()));
        } else {
            holder.textView.setText(episode.getTitle());
        }
        // INVISIBLE rather than GONE keeps the tick's space, so rows stay aligned whether or not
        // the episode is watched.
        holder.tickImage.setVisibility(episode.isWatched() ? View.VISIBLE : View.INVISIBLE);
        // The trim test treats a whitespace-only URL as missing, so Uri.parse never gets a blank
        // string.
        if (episode.getMovie_image() != null && episode.getMovie_image().trim().length() > 0) {
            Constants.picasso.load(Uri.parse(episode.getMovie_image())).into(holder.movieImage);
        } else {
            Constants.picasso.load(R.drawable.blank).into(holder.movieImage);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener, View.OnFocusChangeListener {
        public ImageView movieImage;
        public ImageView tickImage;
        public TextView textView;
        private Context context;
        private Episode episode;
        RecyclerView.SmoothScroller smoothScroller;

        public ViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            this.movieImage = (ImageView) view.findViewById(R.id.seriesHeaderDetailImageView);
            this.tickImage = (ImageView) view.findViewById(R.id.greentick);
            this.textView = (TextView) view.findViewById(R.id.name);
            // Both the image and the text get the same three listeners, so either can be the focus
            // and click target.
            this.movieImage.setOnClickListener(this);
            this.movieImage.setOnLongClickListener(this);
            this.movieImage.setOnFocusChangeListener(this);
            this.textView.setOnClickListener(this);
            this.textView.setOnLongClickListener(this);
            this.textView.setOnFocusChangeListener(this);
            // SNAP_TO_START makes a smooth scroll end with the target row at the top of the list.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the adapter is being updated, and the click is
            // then ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The chosen episode is kept in a field because fireIntent, fireMXIntent, clearWatched
            // and the PlayerDialog callbacks read it later.
            episode = episodes.get(getAdapterPosition());
            // Same choice as MovieDetailActivity: 2 = ExoPlayer, 3 = MX Player, else VLC.
            if (Constants.DEFAULT_PLAYER == 2) {
                fireIntent(VODPlay.class);
            } else if (Constants.DEFAULT_PLAYER == 3) {
                fireMXIntent();
            } else {
                fireIntent(VLCPlay.class);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
            episode = episodes.get(getAdapterPosition());
            PlayerDialog playerDialog = new PlayerDialog(this, context);
            if (episode.isWatched()) {
                // The clear option is offered only for an episode that is already watched.
                playerDialog.showClearWatched();
            }
            playerDialog.show();
            // Returning true consumes the long press, so onClick does not also fire.
            return true;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == movieImage) {
                // Any view other than movieImage is treated as textView, since only these two
                // views have this listener.
                movieImage.setBackground(v.getResources().getDrawable(hasFocus ? R.drawable.image_view_display_highlighted : R.drawable.image_view_display, null));
            } else {
                textView.setBackground(v.getResources().getDrawable(hasFocus ? R.drawable.messageinfobox_highlighted : R.drawable.messageinfobox, null));
            }
            // Scrolling only happens on gaining focus, and only when a layout manager was
            // supplied.
            if (hasFocus && gridLayoutManager != null) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                smoothScroller.setTargetPosition(getAdapterPosition());
                gridLayoutManager.startSmoothScroll(smoothScroller);
            }
        }

        /**
         * Starts the player with the extras VLCPlay reads: with "type" set it plays
         * base/series/user/pass/streamid.extension.
         */
        public void fireIntent(Class theClass) {
            Intent intent = new Intent(context, theClass);
            // The user and season extras are read by the player together with streamid and
            // extension. setWatched runs before startActivity, so the record is stored as soon as
            // this method is reached.
            intent.putExtra("user", user);
            intent.putExtra("vodinfo", (VodInfo) season);
            intent.putExtra("streamid", episode.getId());
            intent.putExtra("extension", episode.getContainer_extension());
            intent.putExtra("type", "series");
            setWatched();
            context.startActivity(intent);
        }

        /**
         * Opens the episode in MX Player, pro package first, then the free one.
         */
        public void fireMXIntent() {
            // The URL has the form base/series/user/pass/id.extension; for example, id "101" with
            // extension "mkv" ends in "/101.mkv".
            Uri localUri = Uri.parse(String.format("%s/series/%s/%s/%s.%s", user.getURLAndPort(), user.getUsername(), user.getPassword(), episode.getId(), episode.getContainer_extension()));
            PackageManager pm = context.getPackageManager();
            // The pro package is tried first, and the first package that resolves is used.
            for (String mxPackage : new String[]{"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"}) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(mxPackage);
                intent.setDataAndType(localUri, "video/*");
                // A null result means no installed app in that package handles the intent, so the
                // loop moves on to the next package.
                if (intent.resolveActivity(pm) != null) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setWatched();
                    context.startActivity(intent);
                    return;
                }
            }
            // This is reached only when neither package resolves. In that case the episode is not
            // marked watched.
            Toast.makeText(context, "MX Player is not installed", Toast.LENGTH_LONG).show();
        }

        public void clearWatched() {
            // The database is updated first, then the in-memory flag, then the tick. The flag
            // matters because onBindViewHolder redraws the tick from it when the row is recycled.
            new DatabaseManager().removeWatched(2, season.getStream_id(), episode.getId());
            episode.setWatched(false);
            tickImage.setVisibility(View.INVISIBLE);
        }

        private void setWatched() {
            // This mirrors clearWatched: it stores the record, sets the flag and shows the tick,
            // so a rebind keeps the tick visible.
            new DatabaseManager().storeWatched(2, season.getStream_id(), episode.getId());
            episode.setWatched(true);
            tickImage.setVisibility(View.VISIBLE);
        }
    }
}
