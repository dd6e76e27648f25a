/*
 * Stand-in for com.lzy.imagepicker.bean.ImageItem of the ImagePicker library (not served):
 * one picked image, passed between the picker screens in intents.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** 图片文件路径 */
    public String path;
}
