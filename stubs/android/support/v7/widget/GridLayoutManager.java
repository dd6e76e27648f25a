/*
 * 替身: android.support.v7.widget.GridLayoutManager (support 库 recyclerview-v7):
 * 让替身 RecyclerView 把条目排成多行, 每行 spanCount 个等宽格子。
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }
}
