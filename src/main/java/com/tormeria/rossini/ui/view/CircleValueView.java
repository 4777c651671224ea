/*
 * Draws a gray ring with a gradient arc over it that starts at 12 o'clock and sweeps rotationAngle
 * degrees clockwise, and animates that sweep with a Handler. start builds a new Handler whose
 * ticks change the angle, set textValue to the same fraction of maxValue, report it through
 * CallBackValue and redraw, reposting every 20 ms until the target is reached. The first draw
 * launches a countdown with start(0), while setTextValue animates toward a given value.
 */
package com.tormeria.rossini.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CircleValueView extends View {
    Paint paint;
    int width, height;
    /**
     * Passed to a SweepGradient on every draw, so it has to hold the arc colors before the view is
     * first drawn.
     */
    int[] colors;
    CallBackValue callBackValue;
    /**
     * Overwritten on each tick with the truncated fraction rotationAngle/360 of maxValue, so with
     * maxValue 0 it stays 0.
     */
    int textValue = 0;
    String textBottom = "剩余29s";
    int rotationAngle = 270;
    int maxValue = 0;
    /**
     * Cleared by the first draw or by any start call and never set again, so the automatic
     * countdown runs at most once.
     */
    boolean isFrist = true;
    Handler handler;
    Runnable runnable;

    public interface CallBackValue {
        public abstract void getValue(int value);
    }


    public CircleValueView(Context context) {
        super(context);
    }

    public void setCallBackValue(CallBackValue callBackValue) {
        this.callBackValue = callBackValue;
    }

    public void setColors(int[] color) {
        this.colors = color;
    }

    public void setTextValue(int textValue) {
        this.textValue = textValue;
        start(textValue);
    }

    public void setMaxValue(int mxVal) {
        this.maxValue = mxVal;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // The first draw starts a countdown from the initial 270-degree sweep down to zero, unless
        // a value was set before it.
        if (isFrist) {
            isFrist = false;
            start(0);
        }
        //画圆圈
        initPaint();
        // The stroke is 6.5% of the width and the ring's radius loses a full stroke, e.g. a 200 by
        // 200 view gives a 13 px stroke and radius 87.
        float strokeWidth = width * 0.065f;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(width / 2, height / 2, height / 2 - strokeWidth, paint);
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        paint.setShader(sweepGradient);
        // Square of side 2*(height/2 - strokeWidth) around the center, so the arc lies on the same
        // circle as the gray track.
        RectF rec = new RectF(width / 2 - ((height / 2) - strokeWidth), height / 2 - (height / 2 - strokeWidth),
                width / 2 + (height / 2 - strokeWidth), height / 2 + (height / 2 - strokeWidth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLUE);
        canvas.drawArc(rec, -90, rotationAngle, false, paint);
    }

    public void start(final int value) {
        isFrist = false;
        // Stops an earlier animation so it no longer changes rotationAngle alongside the new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            runnable = null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                if (handler != null)
                    handler.sendEmptyMessage(0);
            }
        };
        // A Handler built without a Looper binds to the calling thread's Looper, so start has to
        // run on a thread that has one, such as the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Target 0 selects the countdown of 8 degrees per tick, ending once the truncated
                // value reaches 0. With maxValue 30 from 270 degrees, tick 32 leaves 14 degrees
                // (value 1) and tick 33 leaves 6 degrees (value 0), where it stops.
                if (value == 0) {
                    rotationAngle = rotationAngle - 8;
                    textValue = (int) (rotationAngle / 360f * maxValue);
                    if (callBackValue != null)
                        callBackValue.getValue(textValue);
                    if (textValue <= value) {
                        handler.removeCallbacks(runnable);
                    } else {
                        handler.postDelayed(runnable, 20);
                    }
                } else {
                    // Other values move 1 degree per tick toward the target until the truncated
                    // value reaches it.
                    boolean up = (int) (rotationAngle / 360f * maxValue) < value;
                    rotationAngle += up ? 1 : -1;
                    textValue = (int) (rotationAngle / 360f * maxValue);
                    if (callBackValue != null)
                        callBackValue.getValue(textValue);
                    if (up ? textValue >= value : textValue <= value) {
                        handler.removeCallbacks(runnable);
                    } else {
                        handler.postDelayed(runnable, 20);
                    }
                }

                invalidate();
            }
        };
        // The first tick waits 300 ms; later ticks follow every 20 ms.
        handler.postDelayed(runnable, 300);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The ticks repost themselves, so they end here with the view.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public static int getTextWidth(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    //计算文本高度
    public static int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    public CircleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextBottom(String textBottom) {
        this.textBottom = textBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.width = widthSize;
        this.height = heightSize;
        setMeasuredDimension(widthSize, heightSize);
    }

    private void initPaint() {
        // A fresh Paint each draw means no shader or stroke cap carries over from the previous
        // frame.
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿

    }
}
