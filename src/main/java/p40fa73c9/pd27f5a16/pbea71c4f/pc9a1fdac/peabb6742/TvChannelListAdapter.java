/*
 * Shows live TV channels as a focusable list of icons or name labels and drives a second
 * RecyclerView that holds the selected channel's programme schedule through an EpgAdapter.
 * Focusing a row selects it automatically and loads its schedule. A manual click can also start or
 * retune an embedded preview player, and clicking the channel that is already shown opens a
 * full-screen player activity or an external player. Two lists are kept: the displayed list, which
 * filter, order and favourite removal change, and an unfiltered copy that filter rebuilds from.
 * The context, user, both RecyclerViews and the grid layout manager are used without null checks,
 * so the setters must run before rows are bound or focused.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import net.mivitia.smv.players.PlayerInterface;
import net.mivitia.smv.players.TVPlay;
import net.mivitia.smv.players.TVPlayExo;
import net.mivitia.smv.players.TVPlayFragment;
import net.mivitia.smv.players.TVPlayFragmentExo;
import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ActivityListener;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.ScheduleHeaderHelper;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MenuFragment;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MainMenuFragment;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.EpgChannel;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.pc2c30812.LiveStream;

/**
 * The three fragment interaction callbacks further down are empty, so events from the preview
 * fragment are ignored here.
 */
public class TvChannelListAdapter extends RecyclerView.Adapter<TvChannelListAdapter.ChannelViewHolder>
        implements TVPlayFragment.OnFragmentInteractionListener, MenuFragment.MenuListener,ActivityListener,MainMenuFragment.MenuListener{

    /**
     * This is the same LinkedList the caller passed in, so filtering, sorting and removals done
     * here are visible to the caller too.
     */
    private LinkedList<LiveStream> tvChannelList;
    /**
     * Its adapter is created by the first handleClick call and is only reused after that, so
     * filter and onLongClick assume a channel has already been handled.
     */
    public RecyclerView epgRecyclerView = null;
    private RecyclerView parentRecyclerView = null;
    /**
     * onFocusChange uses this to smooth-scroll the focused row into view, so it must be the
     * channel list's layout manager.
     */
    private GridLayoutManager gridLayoutManager = null;
    private TvChannelListActivity parentTVChannelList = null;
    private TextView title = null;
    public ImageView lastFocusedMovieImage = null;
    private String lastSelectedChannel;
    private MultiScreenActivity multiScreen = null;
    private ImageView orderChannels = null;
    /**
     * Turns a channel's schedule entries into the header-annotated list that EpgAdapter shows.
     */
    private ScheduleHeaderHelper epgUtil;
    /**
     * Makes the first bind of position 0 select that channel once for the adapter's whole
     * lifetime, not each time the row is bound again.
     */
    private boolean rendered = false;
    private boolean showTimesas12Hr = false;
    private boolean favourites = false;
    /**
     * When true, filter text is matched against schedule data in the database instead of channel
     * names.
     */
    private boolean epgFilter = false;
    private Context context = null;
    private TVPlayFragment tvPlayFragment = null;
    private TVPlayFragmentExo tvExoPlayFragment = null;
    /**
     * When false, a manual click only writes the channel name into title. When true, it plays the
     * channel in the embedded screen.
     */
    private boolean withTVPreview = false;
    /**
     * Stream id of the most recently handled channel. restartFragment rebuilds the preview from
     * it.
     */
    private String lastChannel = null;
    /**
     * The preview player. It is created lazily on the first manual click and then retuned with
     * changeChanel rather than created again.
     */
    private PlayerInterface screen = null;
    private UserAccount user = null;
    private boolean useVLCForMiniScreen = false;
    /**
     * Lets the first same-channel click open the full player after one click. After that, two
     * clicks since the last focus are needed; see handleClick.
     */
    private boolean showingInitial = true;
    /**
     * Snapshot of the list taken at construction. filter rebuilds the displayed list from it, and
     * favourite removal deletes from both lists so a later filter does not bring a removed channel
     * back.
     */
    private LinkedList<LiveStream> tvChannelListCopy = null;
    /**
     * Result of the last schedule search, or null when the filter text is empty. handleClick takes
     * a channel's entries from here before it queries the database.
     */
    private LinkedList<EpgChannel> epgFilteredChannels = null;

    /**
     * Takes the channel list, copies it for filtering, and reads the time-format setting.
     */
    public TvChannelListAdapter(LinkedList<LiveStream> tvChannelList) {
        this.tvChannelList = tvChannelList;
        epgUtil = new ScheduleHeaderHelper();

        tvChannelListCopy = new LinkedList<LiveStream>();
		tvChannelListCopy.addAll(this.tvChannelList);
		// The setting is compared case-insensitively with "on". When it is missing,
		// showTimesas12Hr keeps its default of false.
		String can_h = new DatabaseManager().retrieveConfigItem("config_12_hr");
		if(can_h != null){
			if(can_h != null && can_h.equalsIgnoreCase("on")){
				showTimesas12Hr = true;
			}else{
				showTimesas12Hr = false;
			}
		}
	}

    private void isMXIntentAvailable(byte byteValue, char charValue, short shortValue, float floatValue) {
        double value = 42 * 210 + 210;
    }

    private void isMXIntentAvailable(float floatValue, short shortValue, char charValue, byte byteValue) {
        double value = 42 * 210 + 210;
    }

    private void isMXIntentAvailable(short shortValue, byte byteValue, float floatValue, char charValue) {
        double value = 42 * 210 + 210;
    }

    // True when either the paid or the free MX Player can handle a view intent.
    private boolean isMXIntentAvailable() {
        // An ACTION_VIEW intent limited to one package resolves to a non-null ComponentName only
        // when an activity in that package can handle it. The second package is checked only when
        // the first does not resolve.
        PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.mxtech.videoplayer.pro");
        final ComponentName cn2 = intent.resolveActivity(packageManager);
        if (cn2 != null) {
            return true;
        } else {
            final Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setPackage("com.mxtech.videoplayer.ad");
            final ComponentName cn3 = intent2.resolveActivity(packageManager);
            if (cn3 != null) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Stops the preview player but keeps the reference, unlike restartFragment, which also sets
	 * screen to null.
	 */
	public void destroyScreen(){
		if(screen != null){
			screen.shutDown(null);
		}
	}

    /**
     * Rebuilds the displayed list from the unfiltered copy. In name mode it keeps the copy's order
     * and keeps channels whose lower-cased name contains the lower-cased text, so "news" matches
     * "Evening News HD". In schedule mode it follows the order of the search results and adds, for
     * each matching schedule channel, only the first channel in the copy with that schedule id.
     */
    public void filter(String text) {
		tvChannelList.clear();
		// Null or whitespace-only text restores the full list and drops the previous schedule
		// search results.
		if(text == null || text.trim().length() == 0 || text.isEmpty()){
			epgFilteredChannels = null;
			tvChannelList.addAll(tvChannelListCopy);
		}else{
			if(epgFilter) {
				DatabaseManager dataHelper = new DatabaseManager();
				epgFilteredChannels = dataHelper.loadEPGFromDBWithFilter(text);
				for(EpgChannel epgChannel:epgFilteredChannels){
					for(LiveStream channel:tvChannelListCopy){
						// The match ignores case, and every channel in the copy needs a non-null
						// schedule id for this comparison.
						if(channel.getEpgChannelId().equalsIgnoreCase(epgChannel.getId())){
							tvChannelList.add(channel);
							break;
						}
					}
				}

			}else {
				text = text.toLowerCase();
				for (LiveStream vodStream : tvChannelListCopy) {
					if (vodStream.getName().toLowerCase().contains(text)) {
						tvChannelList.add(vodStream);
					}
				}
			}
		}
		// The selected row may have been filtered out, so the list scrolls to the top and both the
		// title and the schedule panel are cleared until another row is handled.
		this.notifyDataSetChanged();
		parentRecyclerView.scrollToPosition(0);
		EpgAdapter epgListAdapter = (EpgAdapter) epgRecyclerView.getAdapter();
		if (title != null) {
			title.setText("");
		}
		epgListAdapter.setChannelId(null);
		epgListAdapter.setTvChannelList(null);
		epgListAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Builds the stream address from the account's base URL, username, password and stream id.
	 * With Constants.TS it becomes base/live/user/pass/42.ts for stream 42. With Constants.M3U8 it
	 * ends in .m3u8 instead. Otherwise it has no "live" segment and no extension. The first
	 * external player package is tried, then the second.
	 */
	public void fireMXIntent(LiveStream tvLiveStream) {
		String mxDataString = Constants.TS ? String.format("%s/live/%s/%s/%s.ts",this.user.getURLAndPort(),this.user.getUsername(),this.user.getPassword(),tvLiveStream.getStreamId()) : (Constants.M3U8 ? String.format("%s/live/%s/%s/%s.m3u8",this.user.getURLAndPort(),this.user.getUsername(),this.user.getPassword(),tvLiveStream.getStreamId()) : String.format("%s/%s/%s/%s",this.user.getURLAndPort(),this.user.getUsername(),this.user.getPassword(),tvLiveStream.getStreamId()));
        // Becomes false when the first package cannot resolve the intent or starting it throws,
        // and only then is the second package tried.
        boolean uriWorked = true;
        final Uri mediaURI = Uri.parse(mxDataString);
        PackageManager packageManager = context.getPackageManager();
        try{
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.mxtech.videoplayer.pro");
            final ComponentName cn2 = intent.resolveActivity(packageManager);
            if(cn2 != null) {
                intent.setData(mediaURI);
                // Gives the receiving player read access to the data URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }else{
                uriWorked = false;
            }
        }catch(Exception e) {
            e.printStackTrace();
            uriWorked = false;
        }
        // Fall back to the free MX Player when the paid one is missing or failed.
        if(!uriWorked) {
            try{
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.mxtech.videoplayer.ad");
                final ComponentName cn2 = intent.resolveActivity(packageManager);
                if(cn2 != null) {
                    intent.setData(mediaURI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            }catch(Exception ei) {
                ei.printStackTrace();
            }
        }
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

    public MultiScreenActivity getMultiScreen() {
        return multiScreen;
    }

    public RecyclerView getParentRecyclerView() {
        return parentRecyclerView;
    }

    public String getlastSelectedChannel() {
        return lastSelectedChannel;
    }

    /**
     * Returns the displayed and possibly filtered list, not the unfiltered copy.
     */
    public LinkedList<LiveStream> gettvLiveStreamList(){
		return tvChannelList;
	}

    /**
     * Each row shows exactly one focusable view. The icon is shown when the stream has a non-blank
     * icon URL, otherwise the name label is shown. Holders are recycled, so every branch sets the
     * visibility, focusability and clickability of both views.
     */
    @Override
    public void onBindViewHolder(final ChannelViewHolder viewHolder, final int i) {
        final LiveStream tvLiveStream = tvChannelList.get(i);
        final ImageView movieImage = viewHolder.movieImage;
        try {
            if (tvLiveStream.getStreamIcon() != null && tvLiveStream.getStreamIcon().trim().length() != 0) {
				movieImage.setFocusable(true);
				movieImage.setClickable(true);
				movieImage.setVisibility(View.VISIBLE);
				TextView v = viewHolder.textView;
				v.setText(tvLiveStream.getName());
				v.setClickable(false);
				v.setFocusable(false);
				v.setVisibility(View.INVISIBLE);
				// Picasso shows the blank drawable while the icon loads. The hidden label still
				// holds the name so the error callback can switch to it.
				Constants.picasso.load(Uri.parse(tvLiveStream.getStreamIcon())).
						placeholder(context.getDrawable(R.drawable.blank)).into(movieImage, new Callback() {
					@Override
					public void onError(Exception ex) {
						// Fall back to showing the channel name as text
						movieImage.setFocusable(false);
						movieImage.setClickable(false);
						movieImage.setVisibility(View.INVISIBLE);
						TextView v = viewHolder.textView;
						v.setText(tvLiveStream.getName());
						v.setTextColor(Color.WHITE);
						v.setClickable(true);
						v.setFocusable(true);
						v.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess() {
						// Makes the icon at least as tall as it is wide, using the width it has
						// when loading finishes.
						movieImage.setMinimumHeight(movieImage.getWidth());
					}
				});
			}else {
                movieImage.setImageDrawable(context.getDrawable(R.drawable.blank));
                movieImage.setFocusable(false);
                movieImage.setClickable(false);
                movieImage.setVisibility(View.INVISIBLE);
                TextView v = viewHolder.textView;
                v.setText(tvLiveStream.getName());
                v.setTextColor(Color.WHITE);
                v.setClickable(true);
                v.setFocusable(true);
                v.setVisibility(View.VISIBLE);
            }

            // The first channel is selected with auto set to true, so its schedule loads but no
            // preview starts and the click counter is reset.
            if (i == 0 && !rendered) {
                rendered = true;
                viewHolder.handleClick(viewHolder.textView, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The star is set on every bind because a recycled holder may still show the previous
        // channel's star.
        if (tvLiveStream.isFavourite()) {
            viewHolder.star.setVisibility(View.VISIBLE);
        } else {
            viewHolder.star.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates a row and gives the holder a reference back to this adapter.
     */
    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.tv_channels_flow_view, viewGroup, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(context, view);
		channelViewHolder.setTvChannelListAdapter(this);
        // The player choice is copied when the holder is created, so later calls to
        // setUseVLCForMiniScreen do not change holders that already exist.
        channelViewHolder.useVLCMiniPreview = useVLCForMiniScreen;
        return channelViewHolder;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onFragmentInteraction(String s) {

    }

	@Override
	public void onFragmentInteraction(int playerApp) {
	}
	
	/**
	 * Sorts only the displayed list by name with String.compareTo, which is case-sensitive, so
	 * "Zed" comes before "abc" in ascending order. A later filter call restores the order of the
	 * copy. Every name must be non-null.
	 */
	public void order(boolean ascdending){
		if(ascdending) {
			Collections.sort(tvChannelList, new Comparator<LiveStream>() {
				@Override
				public int compare(LiveStream lhs, LiveStream rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}
			});
		}else{
			Collections.sort(tvChannelList, new Comparator<LiveStream>() {
				@Override
				public int compare(LiveStream lhs, LiveStream rhs) {
					return rhs.getName().compareTo(lhs.getName());
				}
			});
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Inner class, so it reads and changes the adapter's fields directly. It handles focus, key,
	 * click and long-click events on both the icon and the label.
	 */
	public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener,
            View.OnKeyListener,
            View.OnLongClickListener{
			
            /**
             * Set in onCreateViewHolder. It is handed to the EpgAdapter and used to refresh the
             * list after a favourite is removed.
             */
            private TvChannelListAdapter tvChannelListAdapter = null;
            public ImageView movieImage;
            public ImageView star;
            public TextView textView;
			public boolean useVLCMiniPreview = false;
            /**
             * Counts manual clicks since the row last gained focus. An automatic selection resets
             * it to 0.
             */
            private int clicks = 0;
            private Context context;
            RecyclerView.SmoothScroller smoothScroller = null;

        public ChannelViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            movieImage = (ImageView) view.findViewById(R.id.tv_channel_list_img);
            movieImage.setMaxHeight(movieImage.getWidth());
            movieImage.setOnFocusChangeListener(this);
            movieImage.setOnKeyListener(this);
            movieImage.setOnLongClickListener(this);
            movieImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v,false);
                }
            });

            star = (ImageView) view.findViewById(R.id.star);

            textView = (TextView) view.findViewById(R.id.tv_channel_list);
            textView.setOnFocusChangeListener(this);
            textView.setOnLongClickListener(this);
            textView.setOnKeyListener(this);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v,false);
                }
            });
			// SNAP_TO_ANY scrolls only as far as needed to make the target row fully visible,
			// instead of aligning it to the top or bottom.
			smoothScroller = new LinearSmoothScroller(context) {
				@Override
				protected int getVerticalSnapPreference() {
					return LinearSmoothScroller.SNAP_TO_ANY;
				}
			};
        }

		public TvChannelListAdapter getTvChannelListAdapter(){
			return tvChannelListAdapter;
		}
		
        /**
         * Selects the channel at this holder's position. auto is true for focus and first-bind
         * selection, and false for real clicks. A holder being removed has NO_POSITION and is
         * ignored. In multi-screen mode the whole action is passed to that activity.
         */
        public void handleClick(View v, boolean auto) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final LiveStream tvLiveStream = tvChannelList.get(getAdapterPosition());
			lastChannel = tvLiveStream.getStreamId();
            if (multiScreen == null) {
                if (auto) {
                    clicks = 0;
                } else {
                    clicks++;
                }
				// Only manual clicks touch the title or the preview player, so moving focus
				// through the list never starts playback.
				if (!auto) {
					if(!withTVPreview){
						title.setText(tvLiveStream.getName());
					}else{
						if(screen == null) {
							if(useVLCMiniPreview) {
								screen = TVPlayFragment.newInstance(tvLiveStream.getStreamId(), user);
								screen.setStartWith0Zolume(false);
								((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
										R.id.ms_fragment_container1, (Fragment) screen).commit();
							}else{
								screen = TVPlayFragmentExo.newInstance(tvLiveStream.getStreamId(), user);
								screen.setStartWith0Zolume(false);
								((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
										R.id.ms_fragment_container1, (Fragment) screen).commit();
							}
						}else{
							screen.changeChanel(tvLiveStream.getStreamId());
						}
					}
				}

                DatabaseManager dataHelper = new DatabaseManager();
                dataHelper.setUser(user);
                LinkedList<EpgChannel> epgChannels = null;
				// While a schedule search is active, the matching search result is used instead of
				// a fresh database load.
				if(epgFilter && epgFilteredChannels != null){
					for(EpgChannel epgChannel:epgFilteredChannels){
						if(epgChannel.getId().equalsIgnoreCase(tvLiveStream.getEpgChannelId())){
							epgChannels = new LinkedList<EpgChannel>();
							epgChannels.add(epgChannel);
							break;
						}
					}
				}
				if(epgChannels == null){
					epgChannels = dataHelper.loadEPGFromDB(tvLiveStream.getEpgChannelId(),true);
				}
                EpgAdapter epgListAdapter = (EpgAdapter) epgRecyclerView.getAdapter();
                if (epgListAdapter == null) {
                    // The first call builds and configures the schedule adapter. loadEPGFromDB
                    // must return a non-empty list here, because LinkedList.getFirst throws
                    // NoSuchElementException when the list is empty.
                    epgListAdapter = new EpgAdapter(epgUtil.addHeaders(epgChannels.getFirst().getEntries(), withTVPreview,tvLiveStream.getName()));
                    epgListAdapter.setShowTimesAs12Hr(showTimesas12Hr);

                    String epgTextSize = new DatabaseManager().retrieveConfigItem("epg_text_size");
                    // The text size defaults to 20 when the setting is missing or negative.
                    // Otherwise the stored number is used.
                    if (epgTextSize == null || Integer.parseInt(epgTextSize) < 0) {
                        epgListAdapter.setEPGTextSize(20F);
                    } else {
                        epgListAdapter.setEPGTextSize(Float.parseFloat(epgTextSize));
                    }
					epgListAdapter.setTvChannelListAdapter(tvChannelListAdapter);
                    epgListAdapter.setChannelId(tvLiveStream.getEpgChannelId());
                    epgListAdapter.setUser(user);
                    epgListAdapter.setContext(context);
                    epgListAdapter.setChannelRecyclerView(parentRecyclerView);
                    epgListAdapter.setCallingItem(v);
                    epgRecyclerView.setAdapter(epgListAdapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                    epgRecyclerView.setLayoutManager(gridLayoutManager);
                    epgListAdapter.setGridLayoutManager(gridLayoutManager);
                    epgRecyclerView.setHasFixedSize(true);
                    epgRecyclerView.setItemViewCacheSize(20);
                } else {
                    // The schedule is reloaded when the selection is automatic, when no channel is
                    // shown yet, or when a different schedule id is shown (compared ignoring
                    // case). A manual click on the channel whose schedule is already shown goes to
                    // the else branch.
                    if ( (auto || epgListAdapter == null) || (epgListAdapter.getChannelId() == null || !epgListAdapter.getChannelId().equalsIgnoreCase(tvLiveStream.getEpgChannelId()))) {
                        epgListAdapter.setChannelId(tvLiveStream.getEpgChannelId());
						if(epgFilter && epgFilteredChannels != null){
							for(EpgChannel epgChannel:epgFilteredChannels){
								if(epgChannel.getId().equalsIgnoreCase(tvLiveStream.getEpgChannelId())){
									epgListAdapter.setTvChannelList(epgUtil.addHeaders(epgChannel.getEntries(), withTVPreview,tvLiveStream.getName()));
									break;
								}
							}
						}else {
							epgListAdapter.setTvChannelList(epgUtil.addHeaders(epgChannels.getFirst().getEntries(), withTVPreview,tvLiveStream.getName()));
						}
                        // Notifying a RecyclerView while it computes a layout throws
                        // IllegalStateException, so the refresh and the calling-item update are
                        // skipped in that case.
                        if (!epgRecyclerView.isComputingLayout()) {
                            epgListAdapter.notifyDataSetChanged();
                            epgListAdapter.setCallingItem(v);
                        }
                    } else {
                        // Same channel clicked again: open it in a full player
                        String yn = dataHelper.retrieveConfigItem("tvmx");
                        // When the "tvmx" setting is "on" and an external player is installed, the
                        // stream is handed to it and the built-in player is never opened.
                        if (yn != null && yn.equals("on")) {
							if(isMXIntentAvailable()){
								fireMXIntent(tvLiveStream);
								return;
							}
                        }
                        // Example: focus channel A, which sets clicks to 0 and loads A, then click
                        // A, which sets clicks to 1. The full player opens here only because
                        // showingInitial is still true. After that, focus B, click B (clicks 1,
                        // nothing happens) and click B again (clicks 2), and the player opens.
                        if (clicks > 1 || showingInitial) {
                            showingInitial = false;
                            String tvexo = new DatabaseManager().retrieveConfigItem("tvexo");
                            final Intent intent;
                            if (tvexo != null && tvexo.equals("on")) {
                                intent = new Intent(context, TVPlayExo.class);
                            } else {
                                intent = new Intent(context, TVPlay.class);
                            }
                            intent.putExtra("categoryid", tvLiveStream.getCategoryId());
                            // The position is in the currently displayed list, which may be
                            // filtered or sorted.
                            intent.putExtra("channelinlist", getAdapterPosition());
                            intent.putExtra("user", user);
                            intent.putExtra("id", tvLiveStream.getStreamId());
                            intent.putExtra("channelname", tvLiveStream.getName());
                            intent.putExtra("epgid", tvLiveStream.getEpgChannelId());
                            context.startActivity(intent);
                        }
                    }
                }
                // Each selection starts the schedule view at its first entry.
                epgRecyclerView.scrollToPosition(0);
            } else {
                multiScreen.channelClicked(v, tvLiveStream);
            }
        }

        /**
         * The focused row gets an 8-pixel rounded border in the highlight colour or white, and a
         * row that loses focus gets grey. The list then smooth-scrolls to the row, and outside
         * multi-screen mode the channel is selected automatically.
         */
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            final int originalPosition = getAdapterPosition();
            if (hasFocus) {
                lastFocusedMovieImage = movieImage;
                final View parentView = (View) movieImage.getParent();
                GradientDrawable shape = new GradientDrawable();
                if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
                    shape.setStroke(8, Constants.LAF_ICON_HIGHLIGHT_COLOR);
                } else {
                    shape.setStroke(8, Color.WHITE);
                }
                shape.setCornerRadius(40F);
                parentView.setBackground(shape);
				smoothScroller = new LinearSmoothScroller(context) {
					@Override
					protected int getVerticalSnapPreference() {
						return LinearSmoothScroller.SNAP_TO_ANY;
					}
				};
				// The border is drawn first, but a holder that is being removed stops here so it
				// does not scroll to or select an invalid position.
				if (originalPosition == RecyclerView.NO_POSITION) return;
				smoothScroller.setTargetPosition(originalPosition);
				gridLayoutManager.startSmoothScroll(smoothScroller);
                if (multiScreen == null) {
                    handleClick(v, true);
                }
            } else {
                View parentView = (View) movieImage.getParent();
                GradientDrawable shape = new GradientDrawable();
                shape.setStroke(8, Color.parseColor("#444444"));
                shape.setCornerRadius(40F);
                parentView.setBackground(shape);
            }
        }

        // Consumes DPAD down on the last channel so focus stays in the list.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returning false for left lets the default focus search move out of the list. Outside
            // multi-screen mode this happens even on the last row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && multiScreen == null) {
                return false;
            }
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || getAdapterPosition() + 1 != tvChannelList.size()) {
                if (keyCode == 19) {
                    getAdapterPosition();
                }
                return false;
            } else {
                return true;
            }
        }

        /**
         * Returning true consumes the long press, so no click follows it. In favourites mode a
         * long press only removes a channel. A channel not stored as a favourite gets no action,
         * but the press is still consumed. In other modes it toggles the favourite.
         */
        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
            final LiveStream tvLiveStream = tvChannelList.get(getAdapterPosition());
            final DatabaseManager dataHelper = new DatabaseManager();
            if (favourites) {
                if (dataHelper.isFavouriteStored(3, tvLiveStream.getStreamId())) {
                    dataHelper.removeFavourite(3, tvLiveStream.getStreamId());
                    final EpgAdapter epgListAdapter = (EpgAdapter) epgRecyclerView.getAdapter();
                    epgListAdapter.setFavouritesProcess(true);
					// The position is captured before removal because it changes once the row is
					// gone and the list is refreshed.
					final int adapterPosition = getAdapterPosition();
                    tvChannelList.remove(tvLiveStream);
                    tvChannelListCopy.remove(tvLiveStream);
                    tvChannelListAdapter.notifyDataSetChanged();
                    if (tvChannelList.size() > 0) {
                        // The neighbour above takes focus: removing row 5 focuses row 4, and
                        // removing row 0 focuses the new row 0.
                        int newPosition = adapterPosition - 1;
                        if (newPosition < 0) {
                            newPosition = 0;
                        }
                        final int newPosition2 = newPosition;
                        // Move focus to the neighbouring channel once the list has been redrawn
                        final Runnable r = new Runnable() {
                            public void run() {
                                RecyclerView.ViewHolder holder = parentRecyclerView.findViewHolderForAdapterPosition(newPosition2);
                                if (holder != null) {
                                    View view = holder.itemView;
                                    ImageView movieImageView = view.findViewById(R.id.tv_channel_list_img);
                                    movieImageView.requestFocus();
                                }
                                epgListAdapter.setFavouritesProcess(false);
                            }
                        };
                        // The 10 ms delay gives the RecyclerView time to rebind rows before focus
                        // is moved. The EPG adapter's favourites-process flag stays set until
                        // then.
                        new Handler().postDelayed(r, 10);
                    } else {
                        // When the last favourite is removed, the title and schedule are cleared
                        // and focus moves to the sort control, so setsortImage must have been
                        // called.
                        if (title != null) {
                            title.setText("");
                        }
                        ScheduleHeaderHelper epgUtil = new ScheduleHeaderHelper();
                        epgListAdapter.setChannelId(null);
                        epgListAdapter.setTvChannelList(null);
                        epgListAdapter.notifyDataSetChanged();
                        orderChannels.requestFocus();
                    }

                    UiUtils.cToast("Removed from favourites.", (AppCompatActivity) context,  context, Toast.LENGTH_SHORT);
                }
            } else {
                if (dataHelper.isFavouriteStored(3, tvLiveStream.getStreamId())) {
                    dataHelper.removeFavourite(3, tvLiveStream.getStreamId());
                    // A null value clears the favourite flag, and storing the stream id sets it.
                    // onBindViewHolder uses isFavourite to show the star.
                    tvLiveStream.setFavourite(null);
                    star.setVisibility(View.INVISIBLE);
                    UiUtils.cToast("Removed from favourites.", (AppCompatActivity) context,  context, Toast.LENGTH_SHORT);
                } else {
                    dataHelper.storeFavourite(3, tvLiveStream.getStreamId());
                    tvLiveStream.setFavourite(tvLiveStream.getStreamId());
                    star.setVisibility(View.VISIBLE);
                    UiUtils.cToast("Added to favourites.", (AppCompatActivity) context,  context, Toast.LENGTH_SHORT);
                }
            }
            return true;
        }

		public void setTvChannelListAdapter(TvChannelListAdapter tvChannelListAdapter) {
			this.tvChannelListAdapter = tvChannelListAdapter;
		}
	}
	
	/**
	 * Replaces the preview player with a new fragment for the last handled channel. The type is
	 * chosen by the adapter's useVLCForMiniScreen field. If no channel has been handled yet, it
	 * only shuts the old player down.
	 */
	public void restartFragment() {
		if(screen != null){
			screen.shutDown(null);
			screen = null;
		}
        if(lastChannel != null) {
			if(useVLCForMiniScreen) {
				screen = TVPlayFragment.newInstance(lastChannel, user);
				((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
						R.id.ms_fragment_container1, (Fragment) screen).commit();
			}else{
				screen = TVPlayFragmentExo.newInstance(lastChannel, user);
				((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
						R.id.ms_fragment_container1, (Fragment) screen).commit();
			}
        }
    }
	
	/**
	 * Must be an activity context, because the preview code casts it to FragmentActivity and the
	 * toast code casts it to AppCompatActivity.
	 */
	public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Changes how filter reads its text. Set it before calling filter.
     */
    public void setEPGFilter(boolean epgFilter) {
        this.epgFilter = epgFilter;
    }

    public void setEpgRecyclerView(RecyclerView epgRecyclerView) {
        this.epgRecyclerView = epgRecyclerView;
    }

    public void setFavourites(boolean favourites) {
        this.favourites = favourites;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    /**
     * A non-null value routes clicks to the multi-screen activity and stops focus from selecting
     * channels.
     */
    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }


    public void setParentRecyclerView(RecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
    }
	
	public void setTVChannelList(TvChannelListActivity parentTVChannelList) {
        this.parentTVChannelList = parentTVChannelList;
    }
	
    /**
     * Required whenever withTVPreview is false, because handleClick and triggerMiniScreen write
     * into it without a null check.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }
	
    public void setTvPlayFragment(TVPlayFragment tvPlayFragment) {
        this.tvPlayFragment = tvPlayFragment;
    }
	
	/**
	 * Only affects holders created afterwards, plus restartFragment and triggerMiniScreen, which
	 * read this field directly.
	 */
	public void setUseVLCForMiniScreen(boolean useVLCForMiniScreen) {
        this.useVLCForMiniScreen = useVLCForMiniScreen;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }
	
    public void setWithTVPreview(boolean b) {
        this.withTVPreview = b;
    }

    public void setsortImage(ImageView orderChannels) {
        this.orderChannels = orderChannels;
    }
	
	/**
	 * Applies the manual-click preview step of handleClick to the first displayed channel, without
	 * touching the schedule. It does nothing in multi-screen mode and requires a non-empty list,
	 * because get(0) throws IndexOutOfBoundsException otherwise.
	 */
	public void triggerMiniScreen() {
            LiveStream tvLiveStream = tvChannelList.get(0);
		    if(multiScreen == null) {
				if (!withTVPreview) {
					title.setText(tvLiveStream.getName());
				} else {
					if(screen == null) {
						if(useVLCForMiniScreen) {
							screen = TVPlayFragment.newInstance(tvLiveStream.getStreamId(), user);
							screen.setStartWith0Zolume(false);
							((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
									R.id.ms_fragment_container1, (Fragment) screen).commit();
						}else{
							screen = TVPlayFragmentExo.newInstance(tvLiveStream.getStreamId(), user);
							screen.setStartWith0Zolume(false);
							((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(
									R.id.ms_fragment_container1, (Fragment) screen).commit();
						}
					}else{
						screen.changeChanel(tvLiveStream.getStreamId());
					}
				}
			}
    }

}
