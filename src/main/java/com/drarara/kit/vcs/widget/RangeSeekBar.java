/*
 * Custom view that draws a track with two round thumbs for picking a sub-range between set bounds.
 * Thumb positions are stored normalized in [0,1]. toScreen and toNormalized convert them to and
 * from x coordinates inset by the thumb radius, and toValue maps them back into the bounds using
 * the boxed type of the given minimum. A touch moves the nearer thumb, keeps min no greater than
 * max, and reports the range either on every move or only when the finger lifts.
 */
package com.drarara.kit.vcs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区间选择条：两个滑块选出[最小值, 最大值]，数值类型跟随 setRangeValues 传入的最小值类型
 */
public class RangeSeekBar<T extends Number> extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp converted to pixels. It also sets the view's height and the horizontal inset of the
     * track.
     */
    private final float thumbRadius;

    /**
     * Kept for its runtime type, which toValue uses to pick the boxed type of reported values.
     * notifyChanged stays silent while this is null.
     */
    private T absoluteMin;
    private double absoluteMinValue = 0d, absoluteMaxValue = 1d;
    /**
     * Thumb positions as fractions of the track. trackTouch keeps normalizedMin no greater than
     * normalizedMax.
     */
    private double normalizedMin = 0d, normalizedMax = 1d;
    private boolean showLineBar = true;
    private boolean notifyWhileDragging;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean pressedMin;//当前拖动的是否为左滑块
    private boolean dragging;
    private OnRangeSeekBarChangeListener<T> listener;

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置取值范围，选中区间重置为整个范围
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMin = minValue;
        // Only the minimum's type matters, because maxValue is read as a double. For example,
        // bounds Integer 0 and Double 2.5 report 0 to 3, since 2.5 is rounded.
        absoluteMinValue = minValue.doubleValue();
        absoluteMaxValue = maxValue.doubleValue();
        // The selection is reset to the whole range without notifying the listener.
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
    }

    public void setShowLineBar(boolean showLineBar) {
        this.showLineBar = showLineBar;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * 归一化的位置换算为与最小值同类型的数值
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Linear map. For example, bounds 10 to 20 and normalized 0.25 give 12.5, which is
        // reported as 13 for Integer or Long (Math.round rounds half up) and as 12.5 for Double.
        double v = absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue);
        Number n;
        if (absoluteMin instanceof Integer) {
            n = (int) Math.round(v);
        } else if (absoluteMin instanceof Long) {
            n = Math.round(v);
        } else if (absoluteMin instanceof Float) {
            n = (float) v;
        } else if (absoluteMin instanceof Short) {
            n = (short) Math.round(v);
        } else if (absoluteMin instanceof Byte) {
            n = (byte) Math.round(v);
        } else {
            // Double and any Number type not listed above are reported as a Double.
            n = v;
        }
        return (T) n;
    }

    private float toScreen(double normalized) {
        // For example, with width 220 px and radius 10 px, normalized 0 maps to x 10, 1 maps to
        // 210 and 0.5 maps to 110.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Before layout, or when the view is no wider than both thumbs together, every touch maps
        // to 0.
        if (width <= 0) {
            return 0d;
        }
        // Clamped so that touches past the track ends pin a thumb to 0 or 1. With the numbers
        // above, x 60 gives 0.25 and x 250 gives 1.
        return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint, 200 px is used. The height always fits one thumb diameter,
        // whatever the height spec says, and the added 0.5 rounds it to the nearest pixel.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (thumbRadius * 2 + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float minX = toScreen(normalizedMin);
        float maxX = toScreen(normalizedMax);
        if (showLineBar) {
            mPaint.setColor(Color.GRAY);
            // Grey full-length track, 4 px tall, drawn first so the selected segment covers it.
            canvas.drawRect(thumbRadius, cy - 2, getWidth() - thumbRadius, cy + 2, mPaint);
        }
        mPaint.setColor(Color.rgb(0x3F, 0x7E, 0xF7));
        // The selected segment and both thumbs share one colour. The thumbs are drawn last so they
        // sit on top.
        canvas.drawRect(minX, cy - 2, maxX, cy + 2, mPaint);
        canvas.drawCircle(minX, cy, thumbRadius, mPaint);
        canvas.drawCircle(maxX, cy, thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed here.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            // For example, with min at x 60 and max at x 160, a press at 100 picks min (40 ≤ 60),
            // and equal distances also pick min.
            case MotionEvent.ACTION_DOWN:
                //拖动离按下点更近的滑块；两滑块重合时按下点在左取左滑块，否则取右滑块
                pressedMin = normalizedMin == normalizedMax ? x < toScreen(normalizedMin)
                        : Math.abs(x - toScreen(normalizedMin)) <= Math.abs(x - toScreen(normalizedMax));
                dragging = true;
                // The thumb jumps to the press point at once, not only on the first move.
                trackTouch(x);
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    trackTouch(x);
                }
                // A MOVE without a preceding DOWN on this view is consumed but ignored.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The final position is applied before notifying, so the listener sees where
                    // the finger lifted. CANCEL is handled the same way as UP.
                    trackTouch(x);
                    dragging = false;
                    // When notifying while dragging, trackTouch above has already reported this
                    // position, so a second callback is skipped.
                    if (!notifyWhileDragging) {
                        notifyChanged();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void trackTouch(float x) {
        double value = toNormalized(x);
        if (pressedMin) {
            // Clamped against the other thumb, so the left thumb stops at the right one instead of
            // crossing it. For example, with max at 0.4, dragging min to 0.7 leaves min at 0.4.
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
        if (notifyWhileDragging) {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        // No callback is made until setRangeValues has run, because toValue needs the minimum's
        // type.
        if (listener != null && absoluteMin != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
        }
    }
}
