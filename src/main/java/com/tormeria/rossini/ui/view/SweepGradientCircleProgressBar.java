package com.tormeria.rossini.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring: a grey track and, from 12 o'clock, an arc of progress / max painted with a sweep
 * gradient of the arc colours. Progress above max draws a full ring.
 */
public class SweepGradientCircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] arcColors = {Color.parseColor("#47DFFB"), Color.parseColor("#47DFFB")};
    private int max = 100;
    private int progress;

    public SweepGradientCircleProgressBar(Context context) {
        super(context);
    }

    public SweepGradientCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArcColors(int[] colors) {
        this.arcColors = colors;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.06f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, r, paint);
        if (max <= 0 || progress <= 0) {
            return;
        }
        float sweep = 360f * Math.min(progress, max) / max;
        SweepGradient gradient = new SweepGradient(cx, cy, arcColors, null);
        // The gradient starts at 3 o'clock; turn it so it starts where the arc does.
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(-90, cx, cy);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, sweep, false, paint);
    }
}
