/*
 * Three constants naming where voice playback stands: playing, paused or finished.
 */
package com.drarara.kit.vcs.type;

/**
 * 语音播放状态：播放中、暂停、播放完成
 */
public enum PlayType {
    PLAYBACK, SUSPEND, COMPLETE
}
