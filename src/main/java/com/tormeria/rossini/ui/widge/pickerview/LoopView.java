/*
 * Draws a vertical wheel of strings and turns touch gestures into a selected index. Scrolls and
 * flings change only offset, the pixel distance from currentItem, and onDraw renders the rows
 * shifted by it. On finger up or cancel, settle() rounds offset to whole rows, moves currentItem,
 * resets offset and reports the index. setList and setCurrentItem change the state from outside.
 */
package com.tormeria.rossini.ui.widge.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel picker: shows the items around the current one, which sits in the middle row. Dragging or
 * flinging moves the wheel; when it settles, the listener gets the index of the middle item. It
 * wraps around from the last item to the first unless setNotLoop() was called.
 */
public class LoopView extends View {
    /**
     * The number of rows in the view's height; onDraw also paints one extra row above and below,
     * so rows scrolling in are filled.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> list = new ArrayList<>();
    private LoopListener listener;
    private boolean loop = true;
    private int currentItem;
    /** Drag offset in pixels from the current item; positive moves towards later items. */
    private float offset;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(20 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging upwards
                // grows offset and brings later items to the middle.
                offset += distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling travels a further tenth of its speed before settling.
                offset -= velocityY / 10;
                return true;
            }
        });
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
        // Keeps currentItem inside the new list; an empty list sets it to 0.
        currentItem = Math.min(currentItem, Math.max(0, list.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        offset = 0;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Before layout the height is 0, so one row is taken as twice the centre text size.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the centre text size. For example, at density 2 the text is
        // 40 px, each row is 80 px and the view is 400 px; resolveSize keeps this within the
        // parent's limits.
        int height = (int) (centerPaint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the up event first, so onFling adds its extra distance to offset
        // before settle() rounds it.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // This is also reached on a tap with no movement, so the listener is told the same
            // index again.
            settle();
        }
        return true;
    }

    /**
     * Moves the current item by the whole rows dragged, then tells the listener.
     */
    private void settle() {
        if (list.isEmpty()) {
            return;
        }
        // Rounds to the nearest row: with 80 px rows, an offset of 130 gives 1.625, so 2 steps.
        int steps = Math.round(offset / itemHeight());
        offset = 0;
        int item = currentItem + steps;
        if (loop) {
            // Java's % keeps the sign, so the size is added and the remainder taken again. In five
            // items, 3 + 2 gives 0 and 0 - 1 gives 4; without looping the index is clamped to the
            // ends instead.
            item = ((item % list.size()) + list.size()) % list.size();
        } else {
            item = Math.max(0, Math.min(list.size() - 1, item));
        }
        currentItem = item;
        invalidate();
        if (listener != null) {
            listener.onItemSelect(currentItem);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        // The cast truncates towards zero: an offset of 100 with 80 px rows gives shift 1 and rest
        // 20, so row 0 draws currentItem + 1 at 20 px above the centre.
        int shift = (int) (offset / h);
        float rest = offset - shift * h;
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = currentItem + shift + row;
            if (loop) {
                index = ((index % list.size()) + list.size()) % list.size();
            } else if (index < 0 || index >= list.size()) {
                continue;
            }
            float y = centerY + row * h - rest;
            Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : textPaint;
            // Ascent is negative, so subtracting half of descent plus ascent centres the text
            // vertically on y.
            canvas.drawText(list.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
