/*
 * 百度语音合成 SDK (com.baidu.tts.client) 的替身：合成错误。
 */
package com.baidu.tts.client;

/**
 * 合成错误
 */
public class SpeechError {
}
