/*
 * 替身: com.lzy.imagepicker.bean.ImageItem, 属 ImagePicker 库 (在此不可得):
 * 一张选中的图片, 经 intent 在选择器各界面间传递。
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** 图片文件路径 */
    public String path;
}
