/*
 * Stand-in for android.support.v7.widget.GridLayoutManager (support library recyclerview-v7):
 * tells the stand-in RecyclerView to put its items in rows of spanCount equal cells.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }
}
