/*
 * Assigns one click listener to any number of views passed as varargs, skipping null entries so
 * callers can pass views that may be absent.
 */
package com.belsatra.repository.utils;

import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 为多个视图设置点击监听
     */
    public static void viewClick(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
