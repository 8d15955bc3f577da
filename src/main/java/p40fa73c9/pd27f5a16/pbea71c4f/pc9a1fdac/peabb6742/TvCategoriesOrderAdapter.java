/*
 * Lists TV categories with any stored order number shown in brackets, and lets a click edit that
 * number in a dialog. The click builds a numeric text field prefilled with the current value. The
 * dialog's OK handler writes the trimmed value through DatabaseManager, copies it onto the
 * Category and redraws the row, and onBindViewHolder then labels the row from the new value. The
 * path and user must be set on the adapter before a click, since the write needs both.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.pc9a1fdac.peabb6742;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.R;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DatabaseManager;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.FocusHandlers;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserAccount;
import p40fa73c9.pd27f5a16.pbea71c4f.pef319db6.pc2c30812.Category;

/**
 * TV category order (TvCategoriesOrderActivity). A click asks for the category's order number
 * and stores it as orderValue in TV_CATEGORIES; that order is used when
 * config_order_user_order_tv is "yes". A blank entry is not stored.
 */
public class TvCategoriesOrderAdapter extends RecyclerView.Adapter<TvCategoriesOrderAdapter.OrderViewHolder> {

    private String thePath;
    private LinkedList<Category> categories;
    private UserAccount user;

    public TvCategoriesOrderAdapter(LinkedList<Category> categories) {
        this.categories = categories;
    }

    public void setThePath(String thePath) {
        this.thePath = thePath;
    }

    public void setUser(UserAccount user) {
        this.user = user;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.categories_flow_view, parent, false);
        return new OrderViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Category category = categories.get(position);
        String name = category.getCategoryName().replace("''''", "'");
        // A null or whitespace-only order shows the bare name. An order of "3" on a category named
        // News gives "News [3]".
        if (category.getOrderValue() != null && category.getOrderValue().trim().length() > 0) {
            holder.label.setText(String.format("%s [%s]", name, category.getOrderValue()));
        } else {
            holder.label.setText(name);
        }
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        /**
         * Kept from onCreateViewHolder's parent so the dialog and its text field are built with
         * the list's context.
         */
        private Context context;

        public OrderViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            label = (TextView) itemView.findViewById(R.id.tv_categories_name);
            label.setOnClickListener(this);
            label.setOnFocusChangeListener(FocusHandlers.TextViewHandler2);
        }

        @Override
        public void onClick(View v) {
            // Captured once here and reused after the dialog closes, so the redraw targets the row
            // that was clicked.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            final Category category = categories.get(position);
            final EditText input = new EditText(context);
            // A numeric input type asks for a number keyboard, but the value is still read and
            // stored as text.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (category.getOrderValue() != null) {
                input.setText(category.getOrderValue());
            }
            new AlertDialog.Builder(context)
                    .setTitle(category.getCategoryName().replace("''''", "'"))
                    .setView(input)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Trimming first means a field containing only spaces counts as empty
                            // and changes nothing.
                            String value = input.getText().toString().trim();
                            if (value.length() > 0) {
                                // The database write comes before the in-memory change, and both
                                // run only for a non-empty value.
                                DatabaseManager.dbUpdateCategory(category.getCategoryID(), value, "TV_CATEGORIES", thePath, user);
                                category.setOrderValue(value);
                                notifyItemChanged(position);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
}
