/*
 * Puts a string on the system clipboard as plain text.
 */
package com.drarara.kit.vcs.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class ClipboardUtils {

    private static final String TAG = "ClipboardUtils";

    /**
     * Returns true only when the clipboard service exists and setPrimaryClip completes; any
     * exception is logged and turned into false instead of being thrown to the caller.
     */
    public static boolean copy(Context context, String copyStr) {
        boolean result = false;
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "copy to Clipboard: ", e);
        }
        return result;
    }
}
