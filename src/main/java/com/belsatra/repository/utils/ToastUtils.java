/*
 * Shows a short system toast with the given text, using the given Context.
 */
package com.belsatra.repository.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统Toast
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
