/*
 * Shows a list of categories in a RecyclerView and turns a click on one into navigation.
 * onCreateViewHolder picks a row layout from the global Constants flags and from whether a
 * MultiScreenActivity is attached. Each CategoryViewHolder then wires its label's click and focus
 * handlers, and onBindViewHolder only writes the label text. On click, an attached multiScreen
 * receives the category directly; otherwise the holder starts a list activity, or for the "random"
 * category loads a random movie and starts a player. The pixelWidth, multiScreen, tv and user
 * fields are read when holders are built or clicked, so their setters should run before the list
 * is shown.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pbef99584.p609f8898.SeriesListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.p609f8898.MovieListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodInfo;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.VodMovie;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    /**
     * Shared with the holders, which index it by adapter position on click; the list given to the
     * constructor is used directly, not copied.
     */
    private LinkedList<Category> categories;
    /**
     * Passed as the "user" extra to every activity started on click; stays null until setUser is
     * called.
     */
    UserAccount user;
    /**
     * When non-null, rows use the compact layout and clicks go to showVOD instead of starting
     * activities.
     */
    private MultiScreenActivity multiScreen;


    /**
     * Width in pixels given to labels in flattened-menu layouts. It is read in the holder
     * constructor, so it must be set before views are created; left at 0, those labels get zero
     * width.
     */
    private int pixelWidth = 0;


    /**
     * Chooses SeriesListActivity over MovieListActivity for ordinary category clicks.
     */
    private boolean tv;

    public CategoriesAdapter(LinkedList<Category> categories) {
        this.multiScreen = null;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public MultiScreenActivity getMultiScreen() {
        return multiScreen;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public boolean isTv() {
        return tv;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        Category category = categories.get(position);

        // With counts enabled and a count present, the label shows the count in brackets at a
        // smaller size.
        if (net.mivitia.smv.utility.Constants.CONFIG_SHOW_SUBITEM_COUNTS && category.getSubCount() != null ) {

            // Four consecutive single quotes in stored names are collapsed to one.
            String v = category.getCategoryName().replace("''''","'");
            SpannableString ss1=  new SpannableString(String.format("%1$s (%2$s)",v,category.getSubCount()));
            // The span starts one past the name, at the bracket. For "Drama" with count 12 the
            // text is "Drama (12)", and characters 6 to 10, "(12)", are drawn at 75% size.
            ss1.setSpan(new RelativeSizeSpan(0.75f), v.length()+1,ss1.length(),0);
            holder.label.setText(ss1);


        } else {

            holder.label.setText(category.getCategoryName().replace("''''","'"));

        }


    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;

        // Flat style 2 uses the media item view, with colours and text size from the current
        // domain. Otherwise rows use the full category view, with or without the mirror depending
        // on REMOVE_MIRROR, when no multiScreen is attached, or the minimal view when one is.
        if (net.mivitia.smv.utility.Constants.FLATTEN_MENU && net.mivitia.smv.utility.Constants.FLAT_MENU_STYLE2) {

            view = inflater.inflate(R.layout.mediaitem_flow_view, parent, false);

            TextView menuItem = view.findViewById(R.id.media_item_name);

            // Color.parseColor throws IllegalArgumentException if the domain's colour string is
            // not in a recognised format.
            menuItem.setTextColor(Color.parseColor(net.mivitia.smv.utility.Constants.CURRENT_DOMAIN.getFlatMenuTextColor()));
            menuItem.setBackgroundColor(Color.parseColor(net.mivitia.smv.utility.Constants.CURRENT_DOMAIN.getFlatMenuColor()));
            menuItem.setTextSize(net.mivitia.smv.utility.Constants.CURRENT_DOMAIN.getFlatMenuTextSize());

        } else if (multiScreen == null) {
            if ( net.mivitia.smv.utility.Constants.REMOVE_MIRROR) {
                view = inflater.inflate(R.layout.categories_flow_view_no_reflection, parent, false);
            } else {
                view = inflater.inflate(R.layout.categories_flow_view, parent, false);
            }
        } else
            view = inflater.inflate(R.layout.categories_flow_view_min, parent, false);
        CategoriesAdapter.CategoryViewHolder viewHolder = new CategoriesAdapter.CategoryViewHolder(context, view);

        return viewHolder;
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }


    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setTv(boolean tv) {
        this.tv = tv;
    }


    public void setUser(UserAccount user) {
        this.user = user;
    }

    /**
     * Inner, non-static class so it can read the adapter's categories, multiScreen, tv, user and
     * pixelWidth.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context context;

        public TextView label;


        public CategoryViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;


            // This test must match the layout test in onCreateViewHolder, because the label id
            // differs between the media item view and the category views; a mismatch leaves label
            // null.
            if (net.mivitia.smv.utility.Constants.FLATTEN_MENU && net.mivitia.smv.utility.Constants.FLAT_MENU_STYLE2) {
                label = (TextView) itemView.findViewById(R.id.media_item_name);
                label.setOnClickListener(this);
                label.setOnFocusChangeListener(FocusHandlers.TextViewHandlerCategories);
                LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                label.setLayoutParams(paramsx);
            } else {
                label = (TextView) itemView.findViewById(R.id.tv_categories_name);
                label.setOnClickListener(this);
                label.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
                // The fixed width applies only to flattened menus outside multi-screen mode.
                if (net.mivitia.smv.utility.Constants.FLATTEN_MENU && multiScreen == null) {
                    LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    label.setLayoutParams(paramsx);
                }
            }
        }

        public void onClick(View v) {

            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or before a data change is laid
            // out; the click is ignored then.
            if (position == RecyclerView.NO_POSITION) return;

            Category category = categories.get(position);

            if (multiScreen != null) {

                multiScreen.showVOD(v, category);
            } else {

                // Category id "-10" starts nothing.
                if (category.getCategoryID().equals("-10")) {
                    // do nothing
                } else if (category.getCategoryID().equalsIgnoreCase("random")) {

                    // random movie
                    Intent nI2;
                    // A DEFAULT_PLAYER of 2 selects VODPlay; 1 and any other value select VLCPlay.
                    if (net.mivitia.smv.utility.Constants.DEFAULT_PLAYER == 1) {
                        nI2 = new Intent(context, net.mivitia.smv.players.VLCPlay.class);
                    } else {
                        if (net.mivitia.smv.utility.Constants.DEFAULT_PLAYER == 2) {
                            nI2 = new Intent(context, net.mivitia.smv.players.VODPlay.class);
                        } else {
                            nI2 = new Intent(context, net.mivitia.smv.players.VLCPlay.class);
                        }
                    }

                    DatabaseManager l;
                    VodMovie randMovie;

                    l = new DatabaseManager();
                    // If no movie is returned, no player is started.
                    randMovie = l.loadRandomMovie();

                    if (randMovie != null) {
                        VodInfo vodinfo =
                                new VodInfo();
                        vodinfo.setName(randMovie.getName());
                        vodinfo.setStream_id(randMovie.getStream_id());
                        vodinfo.setContainer_extension(randMovie.getExtension());

                        // The same stream id and extension are sent as both the current and the
                        // original values.
                        nI2.putExtra("user", user);
                        nI2.putExtra("vodinfo", vodinfo);
                        nI2.putExtra("streamid", randMovie.getStream_id());
                        nI2.putExtra("extension", randMovie.getExtension());
                        nI2.putExtra("originalstreamid", randMovie.getStream_id());
                        nI2.putExtra("originalextension", randMovie.getExtension());
                        nI2.putExtra("type", "movie");
                        // The movie is recorded as watched before the player starts.
                        l.storeWatched(1, randMovie.getStream_id(), null);
                        randMovie.setWatched(true);
                        context.startActivity(nI2);

                    }

                } else {
                    Intent nI;

                    if (tv)
                        nI = new Intent(context, SeriesListActivity.class);
                    else
                        nI = new Intent(context, MovieListActivity.class);

                    // For the ids "GENRE" and "-2", the category name is also passed under the
                    // "GENRE" key.
                    if (category.getCategoryID().equals("GENRE") || category.getCategoryID().equals("-2"))
                        nI.putExtra("GENRE", category.getCategoryName());

                    nI.putExtra("user", user);
                    nI.putExtra("category_id", category.getCategoryID());

                    context.startActivity(nI);

                }
            }
        }
    }
}
