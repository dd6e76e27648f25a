/*
 * Callback that MProgressDialog invokes when its timeout dismisses it.
 */
package com.belsatra.repository.view;

/**
 * 加载框超时监听
 */
public interface ProgressDialogTimeOutListener {
    void onTimeOut(boolean isTimeOut);
}
