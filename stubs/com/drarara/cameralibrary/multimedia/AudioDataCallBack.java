/*
 * 相机库 (com.drarara.cameralibrary) 的替身：录制时的音频数据回调。
 */
package com.drarara.cameralibrary.multimedia;

/**
 * 录制音频数据回调（16k 单声道 16 位 PCM）
 */
public interface AudioDataCallBack {

    void onAudioDataCallBack(byte[] audio, int offset, int leng);
}
