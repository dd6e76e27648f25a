/*
 * 相机库 (com.drarara.cameralibrary) 的替身：录制监听。
 */
package com.drarara.cameralibrary.engine.listener;

/**
 * 录制开始、进度、结束
 */
public interface OnRecordListener {

    void onRecordStarted();

    /**
     * @param duration 已录制时长（毫秒）
     */
    void onRecordProgressChanged(long duration);

    void onRecordFinish();
}
