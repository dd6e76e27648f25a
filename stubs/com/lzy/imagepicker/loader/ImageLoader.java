/*
 * 替身: ImagePicker (com.lzy.imagepicker) 的图片加载接口, 由应用提供实现 (GlideImageLoader)。
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
