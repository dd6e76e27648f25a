/*
 * 替身: com.chad.library.adapter.base.BaseViewHolder (BaseRecyclerViewAdapterHelper):
 * BaseQuickAdapter 为每个条目创建的 view holder。
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
