/*
 * 百度语音合成 SDK (com.baidu.tts.client) 的替身：合成模式。
 */
package com.baidu.tts.client;

/**
 * 合成模式：MIX 在线优先、离线兜底
 */
public enum TtsMode {
    MIX
}
