/*
 * Converts dp to px by the display density. Adding 0.5 before truncating rounds the result: 10dp
 * at density 1.5 gives 15.5, which becomes 15.
 */
package com.belsatra.repository.utils;

import android.content.Context;

/**
 * 尺寸工具
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
