/*
 * 替身: android.support.v7.widget.Toolbar (support 库在此不可得)。即平台 android.widget.Toolbar。
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
