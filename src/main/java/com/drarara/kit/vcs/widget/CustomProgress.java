/*
 * Shows a horizontal progress bar with a caption drawn centred over it: setText stores the caption
 * and asks for a redraw, and onDraw paints the bar and then the caption.
 */
package com.drarara.kit.vcs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带文字的水平进度条（文字居中显示在进度条上）
 */
public class CustomProgress extends ProgressBar {

    /**
     * Never null, because setText maps null to empty, so onDraw can measure it without a check.
     */
    private String mText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(Color.BLACK);
        // 12 scaled pixels turned into real pixels by the font scale; for example, a scaledDensity
        // of 3 gives 36px text.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度条上的文字
     */
    public synchronized void setText(String text) {
        // Both this and onDraw lock the view, so the caption can't be swapped while it is being
        // measured and drawn.
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is painted first, so the caption ends up on top of it.
        super.onDraw(canvas);
        mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        // x = (width - text width) / 2 and baseline y = (height + text height) / 2; for example,
        // width 200, text width 60, height 40 and text height 16 give x 70 and baseline 28.
        canvas.drawText(mText, (getWidth() - mBounds.width()) / 2f, (getHeight() + mBounds.height()) / 2f, mPaint);
    }
}
