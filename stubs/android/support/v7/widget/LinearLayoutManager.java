/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (support library recyclerview-v7):
 * tells the stand-in RecyclerView to lay its items out in one line (vertical unless set otherwise).
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }
}
