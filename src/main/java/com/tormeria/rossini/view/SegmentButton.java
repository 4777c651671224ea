/*
 * Builds two TextView segments from styled attributes. mLeftSelected records which side is
 * selected, and setSelected recolours both segments to match. A tap on the unselected side selects
 * it and reports the new side to the listener.
 */
package com.tormeria.rossini.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * Two-segment unit switch (left: mile/in/lb, right: km/cm/kg, from the leftText and rightText
 * attributes). setSelected(true) selects the left segment without telling the listener; a tap on
 * the other segment selects it and tells the listener.
 */
public class SegmentButton extends LinearLayout
{
    private TextView mLeft;
    private TextView mRight;
    /**
     * True when the left segment is selected. The constructor leaves it false, so the right
     * segment starts selected.
     */
    private boolean mLeftSelected;
    private OnSelectedChangeListener mListener;

    public SegmentButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // If an attribute is missing, getString returns null and that segment shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        mLeft = addSegment(a.getString(R.styleable.SegmentButton_segLeftText), true);
        mRight = addSegment(a.getString(R.styleable.SegmentButton_segRightText), false);
        a.recycle();
        setSelected(false);
    }

    private TextView addSegment(String text, final boolean left)
    {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        tv.setPadding(24, 8, 24, 8);
        tv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap on the segment that is already selected does nothing, and the listener is
                // not called.
                if (mLeftSelected != left)
                {
                    setSelected(left);
                    if (mListener != null)
                    {
                        mListener.onSelectedChange(left);
                    }
                }
            }
        });
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * This overrides View.setSelected with a different meaning: the argument means "left
     * selected". super is not called, so the layout's own selected state stays unchanged.
     */
    @Override
    public void setSelected(boolean leftSelected)
    {
        mLeftSelected = leftSelected;
        // Before both segments exist, only the flag is stored; the call at the end of the
        // constructor applies the colours.
        if (mLeft == null) return;
        mLeft.setBackgroundResource(leftSelected ? R.color.segment_selected : R.color.segment_unselected);
        mRight.setBackgroundResource(leftSelected ? R.color.segment_unselected : R.color.segment_selected);
        // The selected segment gets white text and the unselected one black text, against
        // backgrounds taken from colour resources.
        mLeft.setTextColor(getResources().getColor(leftSelected ? R.color.white : R.color.black));
        mRight.setTextColor(getResources().getColor(leftSelected ? R.color.black : R.color.white));
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener)
    {
        mListener = listener;
    }

    public interface OnSelectedChangeListener
    {
        void onSelectedChange(boolean isLeftSelected);
    }
}
