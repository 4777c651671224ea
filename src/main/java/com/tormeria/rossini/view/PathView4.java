/*
 * setData replaces the points, asks for a new measure and redraws. onMeasure takes the width from
 * the last point's x. onDraw paints a grid over the whole view, then one polyline through all the
 * points.
 */
package com.tormeria.rossini.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tormeria.rossini.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An ECG trace on ECG paper: x of each point is already in pixels; y, the raw sample, is scaled
 * so the lowest and highest samples span the height (the highest on top). The view is as wide as
 * the trace, so a HorizontalScrollView around it scrolls a long one.
 */
public class PathView4 extends View {

    /**
     * The cell size is in raw pixels, not dp, so the grid looks smaller on denser screens.
     */
    private static final int GRID = 25;
    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointBean> points = new ArrayList<>();

    public PathView4(Context context) {
        this(context, null);
    }

    public PathView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.parseColor("#F8C8C8"));
        linePaint.setColor(Color.parseColor("#1A1A1A"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    public void setData(List<PointBean> list) {
        // The list is kept by reference. Later changes to it show only after another setData or a
        // redraw.
        points = list;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the last point only, which suits points in rising x order. For
        // example, a last x of 499.2 gives ceil 500 + 1 = 501 px.
        int width = points.isEmpty() ? 0 : (int) Math.ceil(points.get(points.size() - 1).getX()) + 1;
        // resolveSize honours an exact or at-most width from the parent. An unspecified width, as
        // inside a HorizontalScrollView, gives the full trace width.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int x = 0; x < getWidth(); x += GRID) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (int y = 0; y < getHeight(); y += GRID) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        if (points.size() < 2) {
            return;
        }
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (PointBean p : points) {
            min = Math.min(min, p.getY());
            max = Math.max(max, p.getY());
        }
        // 10% of the height is kept free above and below the trace.
        float margin = getHeight() * 0.1f;
        // A flat trace gets a scale of 0 and is drawn at mid-height, which avoids dividing by
        // zero.
        float scale = max == min ? 0 : (getHeight() - 2 * margin) / (max - min);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointBean p = points.get(i);
            // Example: height 200, margin 20, min 100, max 300 gives scale 0.8. A sample of 300
            // lands at 200 − 20 − 160 = 20 (near the top), and 100 lands at 180.
            float y = max == min ? getHeight() / 2f : getHeight() - margin - (p.getY() - min) * scale;
            if (i == 0) {
                path.moveTo(p.getX(), y);
            } else {
                path.lineTo(p.getX(), y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
