/*
 * 替身: android.support.v7.widget.LinearLayoutManager (support 库 recyclerview-v7):
 * 让替身 RecyclerView 把条目排成一条线 (未另行设置时为纵向)。
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any int is stored here; the library throws IllegalArgumentException for values other
        // than HORIZONTAL and VERTICAL.
        mOrientation = orientation;
    }
}
