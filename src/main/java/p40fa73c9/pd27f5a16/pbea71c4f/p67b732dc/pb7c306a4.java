package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for the category screens (used as new pb7c306a4(context, columns)).
 */
public class pb7c306a4 extends GridLayoutManager {

    public pb7c306a4(Context context, int spanCount) {
        super(context, spanCount);
    }
}
