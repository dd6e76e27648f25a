/*
 * Progress dialog that arms a main-thread timer each time it starts and disarms it when it stops.
 * If the timer fires while the dialog is still showing, the dialog dismisses itself and reports
 * onTimeOut(true). It can also force a fixed window size.
 */
package com.belsatra.repository.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载框: 显示超过超时时间(秒)后自动关闭并通知监听者
 */
public class MProgressDialog extends ProgressDialog {

    /**
     * Timeout in seconds; the default gives a 60-second limit.
     */
    private int timeout = 60;
    private int width;
    private int height;
    private ProgressDialogTimeOutListener timeOutListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (timeOutListener != null) {
                    timeOutListener.onTimeOut(true);
                }
            }
        }
    };

    public MProgressDialog(Context context) {
        super(context);
    }

    /**
     * 设置超时时间 (秒)
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWindowSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOnProgressDialogTimeOutListener(ProgressDialogTimeOutListener listener) {
        this.timeOutListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size applies only when both dimensions are positive. Zero, the default, keeps the
        // theme's layout.
        if (width > 0 && height > 0 && getWindow() != null) {
            getWindow().setLayout(width, height);
        }
        // Removing any pending timer first keeps only one timeout pending when the dialog starts
        // again.
        handler.removeCallbacks(timeOutRunnable);
        // Converts seconds to milliseconds as a long; for example, 60 becomes 60000.
        handler.postDelayed(timeOutRunnable, timeout * 1000L);
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(timeOutRunnable);
        super.onStop();
    }
}
