/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
package com.yanzhenjie.nohttp;

import android.util.Log;

/** 请求日志 */
public class Logger {
    private static String sTag = "NoHttp";
    private static boolean sDebug;

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(sTag, msg);
        }
    }
}
