// Stand-in for com.wx.wheelview.widget.WheelView of the WheelView library (not served by any
// registry here): a list that shows wheelSize rows with the selected item in the middle row. A
// scroll settles on the item nearest the middle, a tap on an item moves it to the middle; either
// reports the item to the OnWheelItemSelectedListener, and so does setSelection. The settings
// (data, style, size, selection, adapter) may come in any order.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin {
        /** Two lines above and below the middle row. */
        Holo
    }

    public static class WheelViewStyle {
        /** Colours are colour values (ARGB); sizes are in sp. */
        public int textColor = 0xFF888888;
        public int selectedTextColor = 0xFF000000;
        public int textSize = 16;
        public int selectedTextSize = 18;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final int mRowHeight;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mExtraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private List<T> mList = new ArrayList<>();
    private int mWheelSize = 3;
    private int mSelection;
    private ArrayWheelAdapter<T> mAdapter;
    private OnWheelItemSelectedListener<T> mListener;
    private String mExtraText;
    private int mExtraMargin;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mLinePaint.setColor(0xFF33B5E5);
        mLinePaint.setStrokeWidth(2);
        setDivider(null);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setWillNotDraw(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - mWheelSize / 2;
                if (index >= 0 && index < mList.size()) {
                    setSelection(index);
                }
            }
        });
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    public void setWheelData(List<T> list) {
        mList = list;
        refresh();
    }

    /** The number of rows shown; an odd number, so that one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        refresh();
        requestLayout();
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    /**
     * Moves the item to the middle row and reports it. An index outside the data selects the
     * first item.
     */
    @Override
    public void setSelection(int selection) {
        mSelection = selection >= 0 && selection < mList.size() ? selection : 0;
        refresh();
        post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** A text drawn right of the middle row (e.g. the unit), in a colour value, size in sp, margin in dp. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraPaint.setColor(textColor);
        mExtraPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        mExtraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                getResources().getDisplayMetrics());
        invalidate();
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.bind(mList, mWheelSize / 2, mRowHeight, mStyle, mSelection);
            // The selected item's row is the first shown, which puts the item in the middle.
            super.setSelectionFromTop(mSelection, 0);
        }
    }

    private void report() {
        if (mListener != null && mSelection < mList.size()) {
            mListener.onItemSelected(mSelection, mList.get(mSelection));
        }
    }

    /** After a scroll: the item nearest the middle row becomes the selection. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null || mList.isEmpty()) {
            return;
        }
        int top = getFirstVisiblePosition();
        if (-first.getTop() > mRowHeight / 2) {
            top++;
        }
        int selection = Math.max(0, Math.min(mList.size() - 1, top));
        boolean changed = selection != mSelection;
        mSelection = selection;
        refresh();
        if (changed) {
            report();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int middleTop = mRowHeight * (mWheelSize / 2);
        if (mSkin == Skin.Holo) {
            canvas.drawLine(0, middleTop, getWidth(), middleTop, mLinePaint);
            canvas.drawLine(0, middleTop + mRowHeight, getWidth(), middleTop + mRowHeight, mLinePaint);
        }
        if (mExtraText != null) {
            float x = getWidth() / 2f + mExtraMargin;
            float y = middleTop + mRowHeight / 2f - (mExtraPaint.descent() + mExtraPaint.ascent()) / 2;
            canvas.drawText(mExtraText, x, y, mExtraPaint);
        }
    }
}
