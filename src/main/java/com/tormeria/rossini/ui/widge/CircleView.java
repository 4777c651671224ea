package com.tormeria.rossini.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a percentage (battery level, update progress): a full ring in the background
 * colour with an arc in the progress colour from the top, clockwise.
 */
public class CircleView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setStrokeCap(Paint.Cap.ROUND);
        setPaintColor(0xFFDDDDDD, 0xFF2E7D32, 10);
    }

    /**
     * @param bgColor     colour of the ring
     * @param fgColor     colour of the progress arc
     * @param strokeWidth width of the ring in dp
     */
    public void setPaintColor(int bgColor, int fgColor, int strokeWidth) {
        float width = strokeWidth * getResources().getDisplayMetrics().density;
        mBgPaint.setColor(bgColor);
        mBgPaint.setStrokeWidth(width);
        mFgPaint.setColor(fgColor);
        mFgPaint.setStrokeWidth(width);
        invalidate();
    }

    /** @param percent 0..100 */
    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        canvas.drawArc(mOval, -90, 360f * mPercent / 100, false, mFgPaint);
    }
}
