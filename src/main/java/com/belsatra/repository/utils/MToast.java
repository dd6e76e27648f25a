/*
 * Static shortcuts that pass either a text string or a resource id, with a short, long or
 * caller-chosen duration, to the shared DisplayToast instance; cancel dismisses through that same
 * instance.
 */
package com.belsatra.repository.utils;

import android.widget.Toast;

/**
 * 简化Toast
 *
 */
public class MToast {

    /**
     * Private so the class is used only through its static methods.
     */
    private MToast() {
    }

    public static void showToast(String content) {
        DisplayToast.getInstance().display(content, Toast.LENGTH_SHORT);
    }

    public static void longToast(String content) {
        DisplayToast.getInstance().display(content, Toast.LENGTH_LONG);
    }

    /**
     * The duration goes to display unchanged, without any check here.
     */
    public static void timeToast(String content, int duration) {
        DisplayToast.getInstance().display(content, duration);
    }

    public static void showToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_SHORT);
    }

    public static void longToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_LONG);
    }

    public static void timeToast(int resId, int duration) {
        DisplayToast.getInstance().display(resId, duration);
    }

    public static void cancel() {
        DisplayToast.getInstance().dismiss();
    }
}
