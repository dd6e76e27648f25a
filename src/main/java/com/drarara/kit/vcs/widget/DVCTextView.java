/*
 * Draws the text view with its top compound drawable, or its bottom one if there is no top one,
 * plus the text shifted as one block. Before each draw it resets the padding and moves the canvas
 * up, so the drawable, the drawable padding and one line of text sit near the vertical middle of
 * the view.
 */
package com.drarara.kit.vcs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 图片在上面，文字在下面 的控件
 */

public class DVCTextView extends AppCompatTextView {
    public DVCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DVCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DVCTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas = getTopCanvas(canvas);
        super.onDraw(canvas);
    }

    /**
     * Takes the block height as text size plus drawable height plus drawable padding. For example,
     * a view 100 tall with text size 20, drawable 40 and padding 8 gives 68, so the top padding is
     * 100-68-8=24 and the canvas moves by (68-100)/2=-16. The left, right and bottom padding are
     * set to zero.
     */
    private Canvas getTopCanvas(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && (drawables[1] != null || drawables[3] != null)) {
            Drawable topDrawable = drawables[1] == null ? drawables[3] : drawables[1];
            float textHeight = getPaint().getTextSize();
            int drawablePadding = getCompoundDrawablePadding();
            int drawableHeight = topDrawable.getIntrinsicHeight();
            float bodyHeight = textHeight + drawableHeight + drawablePadding;
            int h = (int) (getHeight() - bodyHeight - 8);
            setPadding(0, h, 0, 0);
            float rectY = (bodyHeight - getHeight()) / 2;
            canvas.translate(0, rectY);
        }
        return canvas;
    }


}
