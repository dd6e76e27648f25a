/*
 * 虹软人脸跟踪 SDK (com.arcsoft.facetracking) 的替身：一张被跟踪的人脸。
 */
package com.arcsoft.facetracking;

import android.graphics.Rect;

/**
 * 跟踪到的人脸
 */
public class AFT_FSDKFace {
    private Rect mRect = new Rect();

    /**
     * @return 人脸在预览帧中的位置
     */
    public Rect getRect() {
        return mRect;
    }
}
