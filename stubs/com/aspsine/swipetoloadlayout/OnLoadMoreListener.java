/*
 * 替身: com.aspsine.swipetoloadlayout.OnLoadMoreListener (SwipeToLoadLayout 库)。
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
