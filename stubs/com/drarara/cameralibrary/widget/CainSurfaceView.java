/*
 * 相机库 (com.drarara.cameralibrary) 的替身：相机预览的 SurfaceView。
 */
package com.drarara.cameralibrary.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 相机预览视图
 */
public class CainSurfaceView extends SurfaceView {

    public CainSurfaceView(Context context) {
        super(context);
    }
}
