/*
 * All drawing happens in onDraw, using fields set through the setters. setMove is the only setter
 * that calls invalidate, so styling changes made after the first draw appear on the next redraw,
 * which setMove starts. Every position is a share of maxValue across the padded width, so the
 * segments, their labels and the marker share one scale.
 */
package com.tormeria.rossini.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar from 0 to the max value made of coloured segments, each {threshold, colour} ending at its
 * threshold, with the top strings written above the segment ends. Under the bar a triangle and a
 * line mark the value, which is written beside them.
 */
public class ProgressColorValueView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {threshold, colour}; segments are drawn in array order.
     */
    private int[][] colors = {};
    private float maxValue = 100f;
    private int textColor = Color.BLACK;
    private int triangleColor = Color.GRAY;
    private int lineColor = Color.GRAY;
    private String[] topStrings = {};
    /**
     * The raw value; it is clamped only for the marker's position.
     */
    private int value;

    public ProgressColorValueView(Context context) {
        super(context);
    }

    public ProgressColorValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBottomTriangleColor(int color) {
        this.triangleColor = color;
    }

    public void setBottomLineColor(int color) {
        this.lineColor = color;
    }

    public void setTopStrings(String[] topStrings) {
        this.topStrings = topStrings;
    }

    /** Moves the marker to the value. */
    public void setMove(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height scale every size: with a 1000 × 200 view, pad is 40, the bar spans 920
        // px, and the text is about 33 px tall.
        float pad = getHeight() * 0.1f + 20;
        float w = getWidth() - 2 * pad;
        float h = getHeight();
        float textSize = h / 6;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float barTop = h * 0.3f, barBottom = h * 0.45f;
        float from = 0;
        for (int i = 0; i < colors.length; i++) {
            // Thresholds above maxValue are cut to it, so the bar never runs past its end. With
            // max 100 and {60, 80, 100}, the segments span x 40–592, 592–776 and 776–960 in the
            // example.
            float to = Math.min(colors[i][0], maxValue);
            paint.setColor(colors[i][1]);
            canvas.drawRect(pad + w * from / maxValue, barTop, pad + w * to / maxValue, barBottom, paint);
            // Labels are matched by index and centred on their segment's end; segments beyond
            // topStrings.length have no label.
            if (i < topStrings.length) {
                paint.setColor(textColor);
                canvas.drawText(topStrings[i], pad + w * to / maxValue, barTop - textSize / 2, paint);
            }
            // Each segment starts where the previous one ended, beginning at 0.
            from = to;
        }
        // The marker is clamped to 0..maxValue, so 130 with max 100 sits at the bar's right end.
        float x = pad + w * Math.max(0, Math.min(value, maxValue)) / maxValue;
        paint.setColor(lineColor);
        canvas.drawRect(x - 1, barBottom, x + 1, h * 0.65f, paint);
        paint.setColor(triangleColor);
        Path triangle = new Path();
        triangle.moveTo(x, h * 0.65f);
        triangle.lineTo(x - textSize / 2, h * 0.8f);
        triangle.lineTo(x + textSize / 2, h * 0.8f);
        triangle.close();
        canvas.drawPath(triangle, paint);
        paint.setColor(textColor);
        // The text shows the unclamped value, so it can read 130 while the marker sits at 100.
        canvas.drawText(String.valueOf(value), x, h * 0.8f + textSize, paint);
    }
}
