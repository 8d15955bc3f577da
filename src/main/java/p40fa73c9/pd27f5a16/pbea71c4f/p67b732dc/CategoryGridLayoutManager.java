package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for the category screens (used as new CategoryGridLayoutManager(context, columns)).
 */
public class CategoryGridLayoutManager extends GridLayoutManager {

    public CategoryGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
