package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager for the horizontal menu and category strips
 * (used as new p3bb9ff43(context, HORIZONTAL, false)).
 */
public class p3bb9ff43 extends LinearLayoutManager {

    public p3bb9ff43(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
