/*
 * 百度语音识别 SDK (com.baidu.speech) 的替身：事件监听。
 */
package com.baidu.speech;

/**
 * 识别事件监听，在主线程回调
 */
public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
