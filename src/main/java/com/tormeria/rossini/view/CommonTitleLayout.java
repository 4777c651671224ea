/*
 * Builds a horizontal bar in code, with no layout file: the primary-colour background, a back
 * TextView and a title TextView. setTitle only changes the title's text.
 */
package com.tormeria.rossini.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * Plain title row: a back button that finishes the host Activity (a plain or a support one) and
 * the title text.
 */
public class CommonTitleLayout extends LinearLayout {
    private final TextView titleView;

    /**
     * This one-argument form is for creating the bar in code. It passes null attributes to the
     * main constructor.
     */
    public CommonTitleLayout(Context context) {
        this(context, null);
    }

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // 12 dp converted for the screen density, for example 24 px at density 2.0. Both text
        // views use it as padding on all sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView back = new TextView(context);
        back.setText(R.string.title_back);
        back.setTextColor(getResources().getColor(R.color.white));
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is finished only when the view's own context is one. A context that
                // merely wraps an Activity fails the instanceof check, and the tap then does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
