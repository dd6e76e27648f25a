/*
 * 相机库 (com.drarara.cameralibrary) 的替身：预览画面比例。
 */
package com.drarara.cameralibrary.engine.model;

/**
 * 预览画面比例
 */
public enum AspectRatio {
    Ratio_16_9(16f / 9f);

    /** 长边 / 短边 */
    public final float value;

    AspectRatio(float value) {
        this.value = value;
    }
}
