/*
 * Stand-in for com.lzy.imagepicker.view.CropImageView of the ImagePicker library (not served):
 * only its crop-frame shape is used; this stand-in does not crop.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
