/*
 * Reads the current display width in pixels from the Context's resources.
 */
package com.belsatra.repository.utils;

import android.content.Context;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
