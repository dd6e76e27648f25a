/*
 * 替身: android.support.v7.widget.RecyclerView (support 库 recyclerview-v7):
 * 一个 LinearLayout, 为每个适配器条目建立并绑定一个 view holder (不回收, 不滚动);
 * GridLayoutManager 的 span 数让条目按行排列。
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RecyclerView extends LinearLayout {

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        fill();
    }

    /** 所有条目一次排好，大小固定与否无区别 */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** 按适配器重新建立全部条目 */
    void fill() {
        removeAllViews();
        mHolders.clear();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int span = mLayout.mSpanCount;
        setOrientation(span > 1 ? VERTICAL : mLayout.mOrientation);
        LinearLayout row = null;
        for (int i = 0, n = mAdapter.getItemCount(); i < n; i++) {
            // viewType is always 0 because the adapter is never asked for getItemViewType, which
            // the library queries for each position.
            ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
            holder.mPosition = i;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, i);
            if (span <= 1) {
                addView(holder.itemView);
            } else {
                if (i % span == 0) {
                    row = new LinearLayout(getContext());
                    addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                row.addView(holder.itemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    /** 重新绑定一个条目 */
    void rebind(int position) {
        if (position >= 0 && position < mHolders.size() && position < mAdapter.getItemCount()) {
            // The payload given to notifyItemChanged is dropped and the full bind runs; the
            // library hands payloads to onBindViewHolder(holder, position, payloads).
            mAdapter.onBindViewHolder(mHolders.get(position), position);
        } else {
            fill();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.fill();
            }
        }

        public final void notifyItemChanged(int position, Object payload) {
            if (mRecyclerView != null) {
                mRecyclerView.rebind(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        int mOrientation = VERTICAL;
        int mSpanCount = 1;
    }
}
