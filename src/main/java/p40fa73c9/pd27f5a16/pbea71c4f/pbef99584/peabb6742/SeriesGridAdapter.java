/*
 * Shows series headers as a grid of cover images, with a title fallback and a favourite star for
 * each cell, and lets the user filter, sort, open and favourite them. The adapter keeps two lists:
 * the caller's list, which is what the grid shows and is changed in place, and a snapshot taken at
 * construction that filter rebuilds from. The inner holder handles clicks on the cover image: a
 * click opens SeriesOverviewActivity, focus highlights the cell and smooth-scrolls it through the
 * stored GridLayoutManager, and a long press toggles the favourite in DatabaseManager.
 * setGridLayoutManager must be called before any cell gains focus, and setsortImage before the
 * last item can be removed in favourites mode.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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

import com.squareup.picasso.Callback;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UiUtils;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesOverviewActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.pc2c30812.SeriesHeader;

public class SeriesGridAdapter extends RecyclerView.Adapter<SeriesGridAdapter.SeriesViewHolder> {

	/**
	 * Holds the caller's list itself, so filter, order and removeSeries change the caller's list
	 * as well.
	 */
	private LinkedList<SeriesHeader> seriesHeader;
	private UserAccount user;
	/**
	 * When true, a long press can only remove a favourite, and it also drops that series from the
	 * grid through removeSeries.
	 */
	private boolean favourites=false;

	private RecyclerView parentRecyclerview;
	private GridLayoutManager gridLayoutManager;

	public SeriesGridAdapter(LinkedList<SeriesHeader> seriesHeader) {
		this.seriesHeader = seriesHeader;
		// The snapshot holds only the items present at construction, and filter always rebuilds
		// from it.
		seriesHeaderCopy = new LinkedList();
		seriesHeaderCopy.addAll(seriesHeader);
	}

	public GridLayoutManager getGridLayoutManager()
	{
		return this.gridLayoutManager;
	}

	public void setGridLayoutManager(GridLayoutManager gridLayoutManager)
	{
		this.gridLayoutManager = gridLayoutManager;
	}

	public void setUser(UserAccount user) {
		this.user = user;
	}

	@Override
	public int getItemCount() {
		return seriesHeader.size();
	}

	@Override
	public void onBindViewHolder(SeriesViewHolder holder, int i) {

		try {
			SeriesHeader m = seriesHeader.get(i);
			final SeriesViewHolder viewHolder = holder;

			ImageView imageview = holder.movieImage;

			// The title shows while the cover loads. onSuccess hides it and onError leaves it
			// visible, so a cell without a cover still shows its name.
			holder.textView.setText(m.getName());
			holder.movieImage.setVisibility(ImageView.VISIBLE);
			holder.movieImage.setFocusable(true);
			holder.movieImage.setClickable(true);
			holder.textView.setVisibility(TextView.VISIBLE);
			holder.textView.setFocusable(false);
			holder.textView.setClickable(false);

			// Both branches set the star, because recycled holders keep the visibility from their
			// last binding.
			if (m.isFavourite()) {
				holder.star.setVisibility(ImageView.VISIBLE);
			} else {
				holder.star.setVisibility(ImageView.INVISIBLE);
			}

			Constants.picasso.load(m.getCover())
					.placeholder(R.drawable.blank)
					.into(imageview, new Callback() {
						@Override
						public void onSuccess() {
							viewHolder.movieImage.setVisibility(ImageView.VISIBLE);
							viewHolder.movieImage.setFocusable(true);
							viewHolder.movieImage.setClickable(true);
							viewHolder.textView.setVisibility(TextView.INVISIBLE);
							viewHolder.textView.setFocusable(false);
							viewHolder.textView.setClickable(false);

						}

						@Override
						public void onError(Exception e) {
							// Failure
							viewHolder.movieImage.setVisibility(ImageView.VISIBLE);
							viewHolder.movieImage.setFocusable(true);
							viewHolder.movieImage.setClickable(true);
							viewHolder.textView.setVisibility(TextView.VISIBLE);
							viewHolder.textView.setFocusable(false);
							viewHolder.textView.setClickable(false);
							e.printStackTrace();
						}
					});

			if (m.isFavourite()) {
				holder.star.setVisibility(ImageView.VISIBLE);
			} else {
				holder.star.setVisibility(ImageView.INVISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public SeriesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		Context context = viewGroup.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.seriesheaderlayout, viewGroup, false);
		return new SeriesViewHolder(context, itemView);
	}

	private LinkedList<SeriesHeader> seriesHeaderCopy;


	/**
	 * Keeps the snapshot items whose lower-cased name contains the lower-cased query, in snapshot
	 * order. For example, "ER" matches "Stranger Things", and an empty query restores every item.
	 * Any sort done earlier by order is lost here.
	 */
	public void filter(String s) {

		seriesHeader.clear();
		if (s.isEmpty()) {
			seriesHeader.addAll(seriesHeaderCopy);
		} else {
			s = s.toLowerCase();
			for (SeriesHeader item : seriesHeaderCopy) {
				if (item.getName().toLowerCase().contains(s)) {
					seriesHeader.add(item);
				}
			}

		}
		// A full refresh is used because filtering can add, drop and reorder items all at once.
		SeriesGridAdapter.this.notifyDataSetChanged();
	}


	/**
	 * Listeners are attached only to the cover image, the one focusable view in a cell, so the
	 * click, focus and long-press handlers all act on it.
	 */
	public class SeriesViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnFocusChangeListener,
			View.OnLongClickListener {

		public ImageView movieImage;
		public ImageView star;
		public TextView textView;
		private Context context;
		/**
		 * One scroller is kept for each holder. SNAP_TO_START makes a focused cell's row scroll to
		 * the top of the grid.
		 */
		RecyclerView.SmoothScroller smoothScroller = null;

		public SeriesViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;

			movieImage = (ImageView) itemView.findViewById(R.id.seriesHeaderImageView);
			movieImage.setOnClickListener(this);
			movieImage.setOnFocusChangeListener(this);
			movieImage.setOnLongClickListener(this);
			star = (ImageView) itemView.findViewById(R.id.star);
			textView = (TextView) itemView.findViewById(R.id.detailTitle);

			smoothScroller =
					new LinearSmoothScroller(context) {
						@Override
						protected int getVerticalSnapPreference() {
							return LinearSmoothScroller.SNAP_TO_START;
						}
					};
		}


		@Override
		public void onClick(View v) {
			int p = getAdapterPosition();
			// NO_POSITION is returned while the holder is being removed or laid out, so the event
			// is ignored then.
			if (p == RecyclerView.NO_POSITION) return;
			SeriesHeader m = seriesHeader.get(p);
			Intent intent = new Intent(context, SeriesOverviewActivity.class);
			intent.putExtra("user", user);
			intent.putExtra("seriesheader", m);
			context.startActivity(intent);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			final int p = getAdapterPosition();

			if (hasFocus) {
				if (Constants.LAF_USE_ICONS || Constants.CURRENT_DOMAIN.isUseCustomLayout()) {
					GradientDrawable shape = (GradientDrawable) v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null);
					shape.setStroke(2, Constants.LAF_ICON_HIGHLIGHT_COLOR);
					movieImage.setBackground(shape);
				} else {
					movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display_highlighted, null));
				}
				// The highlight is applied before this check, so a cell that is leaving the grid
				// still shows focus but does not scroll.
				if (p == RecyclerView.NO_POSITION) return;
				smoothScroller.setTargetPosition(p);
				// gridLayoutManager has no null check here, so it must be set before any focus
				// event.
				gridLayoutManager.startSmoothScroll(smoothScroller);
			} else {
				movieImage.setBackground(v.getResources().getDrawable(R.drawable.image_view_display, null));
			}
		}

		@Override
		public boolean onLongClick(View v) {
			int p = getAdapterPosition();
			if (p == RecyclerView.NO_POSITION) return false;
			SeriesHeader selSeriesHeader = seriesHeader.get(p);
			DatabaseManager dataManager = new DatabaseManager();
			// In favourites mode, a long press on a series that is not stored does nothing, yet
			// the method still returns true.
			if (favourites) {

				if (dataManager.isFavouriteStored(2, selSeriesHeader.getSeries_id())) {
					dataManager.removeFavourite(2, selSeriesHeader.getSeries_id());
					removeSeries(selSeriesHeader);
					UiUtils.cToast("Removed from favourites.", (AppCompatActivity) this.context, this.context, Toast.LENGTH_SHORT);
				}
			} else {
				if (dataManager.isFavouriteStored(2, selSeriesHeader.getSeries_id())) {
					dataManager.removeFavourite(2, selSeriesHeader.getSeries_id());
					// The model is updated as well as the database, so a later rebind of this cell
					// shows the star consistently.
					selSeriesHeader.setFavourite(null);
					star.setVisibility(ImageView.INVISIBLE);
					UiUtils.cToast("Removed from favourites.", (AppCompatActivity) this.context, this.context, Toast.LENGTH_SHORT);
				} else {
					dataManager.storeFavourite(2, selSeriesHeader.getSeries_id());
					selSeriesHeader.setFavourite(selSeriesHeader.getSeries_id());
					star.setVisibility(ImageView.VISIBLE);
					UiUtils.cToast("Added to favourites.", (AppCompatActivity) this.context, this.context, Toast.LENGTH_SHORT);
				}
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}


	}

	/**
	 * This view receives focus when removals leave the grid empty.
	 */
	private ImageView orderChannels;

	public void setsortImage(ImageView channelIcon) {
		orderChannels = channelIcon;
	}

	/**
	 * true sorts names ascending and false sorts them descending, using String.compareTo, which is
	 * case-sensitive, so "Zeta" sorts before "alpha". Only the shown list is sorted.
	 */
	public void order(boolean direction) {
		if (direction) {
			Collections.sort(seriesHeader, new Comparator<SeriesHeader>() {
				@Override
				public int compare(SeriesHeader m1, SeriesHeader m2) {
					return m1.getName().compareTo(m2.getName());
				}
			});
		} else {
			Collections.sort(seriesHeader, new Comparator<SeriesHeader>() {
				@Override
				public int compare(SeriesHeader m1, SeriesHeader m2) {
					return m2.getName().compareTo(m1.getName());
				}
			});
		}
		notifyDataSetChanged();
	}

	public void removeSeries(SeriesHeader m) {
		seriesHeader.remove(m);
		// The series is removed from the snapshot too, so a later filter cannot bring it back.
		seriesHeaderCopy.remove(m);
		notifyDataSetChanged();

		// Focus moves after the refresh, to the sort icon if the grid is empty or otherwise to the
		// parent RecyclerView if one is set.
		final Runnable r = new Runnable() {
			public void run() {
				if (seriesHeader.size() == 0) {
					orderChannels.requestFocus();
				} else {
					if (parentRecyclerview != null) parentRecyclerview.requestFocus();
				}
			}
		};
		// Handler() binds to the calling thread's Looper, so removeSeries must run on the UI
		// thread.
		Handler handler = new Handler();
		handler.postDelayed(r, 10);
	}

	public void setParentRecyclerview(RecyclerView rview) {
		parentRecyclerview = rview;
	}

	public void setFavourites(boolean fav) {
		favourites = fav;
	}
}
