/*
 * 相机库 (com.drarara.cameralibrary) 的替身：宽高尺寸。
 */
package com.drarara.cameralibrary.engine.model;

/**
 * 宽高尺寸
 */
public class Size {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
