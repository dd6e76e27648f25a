/*
 * 替身: com.aspsine.swipetoloadlayout.OnRefreshListener (SwipeToLoadLayout 库)。
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
