/*
 * Shows each VOD category as a focusable label in a RecyclerView and lets a click flip that
 * category's flag. The click changes the Category object, writes the new flag through
 * DatabaseManager with this adapter's path and user, then redraws that one row. onBindViewHolder
 * then chooses the label's fade from the same flag.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.peabb6742;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

/**
 * VOD category filter (FilterVodCategoriesActivity). A click hides or shows the category: the
 * visible flag is stored in VOD_CATEGORIES (visible==true means hidden) and a hidden category
 * is drawn faded.
 */
public class VodCategoriesFilterAdapter extends RecyclerView.Adapter<VodCategoriesFilterAdapter.FilterViewHolder> {

    /**
     * Set through setThePath before any click, since each click passes it to the database update.
     * It is null until then.
     */
    private String thePath;
    private LinkedList<Category> categories;
    private UserAccount user;

    public VodCategoriesFilterAdapter(LinkedList<Category> categories) {
        this.categories = categories;
    }

    public void setThePath(String path) {
        thePath = path;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.categories_flow_view, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Category category = categories.get(position);
        // Each run of four apostrophes in the stored name is shown as one apostrophe.
        holder.label.setText(category.getCategoryName().replace("''''", "'"));
        // Hidden categories get 40 percent opacity and the rest full opacity. Setting it on every
        // bind clears a fade left on a recycled row.
        holder.label.setAlpha(category.isVisible() ? 0.4f : 1f);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_categories_name);
            label.setOnClickListener(this);
            label.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row with no adapter position, such as one being removed, ignores the click instead
            // of reading a wrong index.
            if (position == RecyclerView.NO_POSITION) return;
            Category category = categories.get(position);
            // The object is flipped before the write, so the stored value and the redraw both use
            // the new flag.
            category.setVisible(!category.isVisible());
            DatabaseManager.dbUpdateCategory(category.getCategoryID(), category.isVisible(), "VOD_CATEGORIES", thePath, user);
            notifyItemChanged(position);
        }
    }
}
