/*
 * Two steps of a capture: recording started and recording saved.
 */
package com.drarara.kit.vcs.type;

/**
 * 微投采集进度：开始录制、保存录制
 */
public enum WechatUpdateType {
    RECORD_START, RECORD_SAVE
}
