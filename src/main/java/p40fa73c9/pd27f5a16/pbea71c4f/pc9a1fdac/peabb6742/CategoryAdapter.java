/*
 * Shows a LinkedList of categories as tappable text labels in a RecyclerView and routes a tap
 * either to the attached multi-screen activity or to a new channel-list activity.
 * onCreateViewHolder picks a layout from the Constants flags and whether multiScreen is set. Each
 * holder's resetAll then finds the label in that layout, attaches the click and focus handlers
 * and, for flat menus, fixes the label width to pixelWidth. Call the setters (multi-screen, pixel
 * width, catchup, newEPG, user) before the list is shown, because creation, binding and clicks
 * read them.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742;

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

import net.mivitia.smv.utility.Constants;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p4a80fbca.p52d83c90;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pa315cbb0.p609f8898.CatchupTvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pb49f286e.p609f8898.MultiScreenActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.p609f8898.TvChannelListActivity;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * When set, clicks go to this activity instead of starting a new one, and the smaller
     * categories_flow_view_min layout is used.
     */
    private MultiScreenActivity multiScreen;
    UserAccount user;
    private LinkedList<Category> categories = null;
    /**
     * Label width in pixels for flat menus; it stays 0 until setPixelWidth is called, which would
     * give those labels zero width.
     */
    private int pixelWidth = 0;
    private boolean processing = false;
    private boolean tv = false;
    private boolean newEPG = false;
    private boolean catchup = false;

    public CategoryAdapter(LinkedList<Category> items) {
        categories = items;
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

    public boolean isCatchup() {
        return catchup;
    }

    public boolean isNewEPG() {
        return newEPG;
    }

    public boolean isTv() {
        return tv;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        // A null entry leaves the holder's previous text in place; only the listeners and width
        // are reapplied.
        Category category = categories.get(position);

        if (category != null) {
            // The count suffix appears only when the config flag is on and the category has a
            // non-null sub-count.
            if (Constants.CONFIG_SHOW_SUBITEM_COUNTS && category.getSubCount() != null) {

                // Each run of four single quotes in the stored name is shown as one quote.
                String text = category.getCategoryName().replace("''''", "'");
                String displayText = String.format("%1$s (%2$s)", text, category.getSubCount());

                SpannableString ss = new SpannableString(displayText);
                // The span starts after the name and its space, so only the count is shrunk:
                // "News" with 12 gives "News (12)", and 0.75 size covers indexes 5 to 9, which is
                // "(12)".
                ss.setSpan(new RelativeSizeSpan(0.75f), text.length() + 1, ss.length(), 0);

                holder.label.setText(ss);
            } else {
                holder.label.setText(category.getCategoryName().replace("''''", "'"));
            }

            // resetAll runs on every bind so the label picks up the current pixelWidth and
            // multiScreen.
            holder.resetAll();
        }

        holder.resetAll();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        Context tContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(tContext);

        // Flags are checked in order. Flat style 2 wins over multi-screen, which wins over the
        // no-reflection layout. Otherwise the default layout is used.
        if(Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2) {
            v = inflater.inflate(R.layout.mediaitem_flow_view, parent, false);
            // Find the TextView
            TextView tv = (TextView) v.findViewById(R.id.media_item_name);
            // The colour strings go through Color.parseColor, which throws
            // IllegalArgumentException if a domain supplies a string it cannot parse.
            tv.setTextColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuTextColor()));
            tv.setBackgroundColor(Color.parseColor(Constants.CURRENT_DOMAIN.getFlatMenuColor()));
            tv.setTextSize(Constants.CURRENT_DOMAIN.getFlatMenuTextSize());

        } else if(multiScreen != null) {
            v = inflater.inflate(R.layout.categories_flow_view_min, parent, false);
        } else if(Constants.REMOVE_MIRROR){
            v = inflater.inflate(R.layout.categories_flow_view_no_reflection, parent, false);
        } else{
            v = inflater.inflate(R.layout.categories_flow_view, parent, false);
        }

        CategoryViewHolder viewHolder = new CategoryViewHolder(tContext, v);


         return viewHolder;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    public void setMultiScreen(MultiScreenActivity multiScreen) {
        this.multiScreen = multiScreen;
    }

    public void setNewEPG(boolean newEPG) {
        this.newEPG = newEPG;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setTv(boolean tv) {
        this.tv = tv;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView label;
        public Context context;

        public CategoryViewHolder(Context itemView, View v) {
            super(v);
            context = itemView;
            resetAll();
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back when the item was removed or layout is pending, so the tap is
            // dropped rather than indexing the list.
            final int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            Category currentItem = categories.get(pos);
            if (currentItem == null) return;

            if (multiScreen != null) {
                multiScreen.navigateFromMenuItem(view, currentItem);
            } else {
                Intent intent;

                // Catchup is checked before newEPG, so if both flags are set the catchup list
                // opens.
                if(catchup){
                    intent = new Intent(context, CatchupTvChannelListActivity.class);
                }else if (newEPG) {
                    intent = new Intent(context, p52d83c90.class);
                } else {
                    intent = new Intent(context, TvChannelListActivity.class);
                }

                // putExtra only accepts a Serializable or Parcelable object here, so UserAccount
                // must be one of them.
                intent.putExtra("user", user);
                // The target activity receives the category id together with the user extra.
                intent.putExtra("category_id", currentItem.getCategoryID());
                context.startActivity(intent);
            }
        }

        /**
         * Called from the constructor and from every bind. Flat style 2 layouts hold the label as
         * media_item_name, and all other layouts use tv_categories_name. The focus handler differs
         * between the two.
         */
        public void resetAll(){

            if(Constants.FLATTEN_MENU && Constants.FLAT_MENU_STYLE2){
                this.label = itemView.findViewById(R.id.media_item_name);
                this.label.setOnClickListener(CategoryViewHolder.this);
                this.label.setOnFocusChangeListener(FocusHandlers.TextViewHandlerCategories);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                this.label.setLayoutParams(params);

            }else{
                this.label = itemView.findViewById(R.id.tv_categories_name);
                this.label.setOnClickListener(CategoryViewHolder.this);
                this.label.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);

                // Non-flat-style-2 labels get a fixed width only for flat menus outside
                // multi-screen. Otherwise the layout's own width stays.
                if(Constants.FLATTEN_MENU && multiScreen == null){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pixelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    this.label.setLayoutParams(params);
                }
            }
        }
    }
}
