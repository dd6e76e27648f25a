/*
 * 相机库 (com.drarara.cameralibrary) 的替身：人脸框绘制监听。
 */
package com.drarara.cameralibrary.engine.listener;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 人脸框绘制监听
 */
public interface OnFacePointsListener {

    boolean showFacePoints();

    ArrayList<Rect> getDebugFacePoints();
}
