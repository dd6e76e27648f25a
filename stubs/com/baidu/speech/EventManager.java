/*
 * 百度语音识别 SDK (com.baidu.speech) 的替身：事件管理器。
 */
package com.baidu.speech;

/**
 * 识别引擎：以事件名发送命令，以 EventListener 回报事件
 */
public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
