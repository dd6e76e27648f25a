/*
 * Logs each message to Logcat under one tag. When isWriteToFile is true and init has set the
 * directory, it also appends a timestamped line plus any stack trace to a file named after the
 * current day. File output cannot happen until init runs; before that only Logcat is used.
 */
package com.belsatra.repository.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 日志: 输出到Logcat, isWriteToFile时按天追加到日志目录下的文件 (文件名为当天日期)
 */
public class LogUtil {

    private static final String TAG = "drarara";

    /** 是否写入文件 */
    public static boolean isWriteToFile = false;

    /** 日志文件目录 */
    private static String logDir;

    private LogUtil() {
    }

    /**
     * 初始化日志目录
     */
    public static void init() {
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/drarara/log/";
    }

    public static void d(String msg) {
        d(msg, null);
    }

    public static void d(String msg, Throwable tr) {
        // String.valueOf turns a null message into "null" for Logcat.
        Log.d(TAG, String.valueOf(msg), tr);
        write("D", msg, tr);
    }

    public static void e(String msg) {
        e(msg, null);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
        write("E", msg, tr);
    }

    public static void i(String msg) {
        i(msg, null);
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
        write("I", msg, tr);
    }

    public static void w(String msg) {
        w(msg, null);
    }

    public static void w(Throwable tr) {
        w(null, tr);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, String.valueOf(msg), tr);
        write("W", msg, tr);
    }

    /**
     * Synchronized so concurrent callers do not interleave lines in the day file.
     */
    private static synchronized void write(String level, String msg, Throwable tr) {
        // Every call re-checks the flag, the directory and its creation, so file writing can be
        // switched on or off at runtime.
        if (!isWriteToFile || logDir == null || !FileUtils.createOrExistsDir(logDir)) {
            return;
        }
        PrintWriter pw = null;
        try {
            Date now = new Date();
            // Append mode keeps earlier lines. The file name uses the yyyy-MM-dd pattern, so a new
            // file starts each day.
            pw = new PrintWriter(new FileWriter(new File(logDir, DateUtil.date2Str(now)), true));
            pw.println(DateUtil.date2Str(now, DateUtil.FORMAT_YMDHMS) + " " + level + "/" + TAG + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(pw);
            }
        } catch (Exception e) {
            // Write failures go only to Logcat and never reach the caller.
            Log.e(TAG, "写日志文件失败", e);
        } finally {
            IOUtils.close(pw);
        }
    }
}
