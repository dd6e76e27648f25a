/*
 * 替身: com.lzy.imagepicker.view.CropImageView, 属 ImagePicker 库 (在此不可得):
 * 只用到其裁剪框形状; 本替身不裁剪。
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    /**
     * Only RECTANGLE here. ImagePicker's Style also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }
}
