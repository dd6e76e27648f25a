/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener calls by their reason extra: homekey,
 * recentapps or lock. Any other action or reason is ignored.
 */
package com.drarara.kit.vcs.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听Home键、长按Home键（最近任务）和锁屏
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private OnHomeEventListener listener;

    public void setListener(OnHomeEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set there is nobody to notify, so the broadcast is dropped before its
        // reason is read.
        if (listener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            listener.onHomeClick();
        } else if ("recentapps".equals(reason)) {
            listener.onHomeLongClick();
        } else if ("lock".equals(reason)) {
            listener.onScreenLocked();
        }
    }

    public interface OnHomeEventListener {
        void onHomeClick();

        void onHomeLongClick();

        void onScreenLocked();
    }
}
