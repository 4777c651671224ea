package com.tormeria.rossini.ui.widge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * The title bar of the screens: a back control on the left, the title in the middle and an
 * optional icon or text button on the right.
 */
public class CommonTopBar extends RelativeLayout {

    private View mLeftLayout;
    private ImageView mLeftImg;
    private TextView mLeftText;
    private TextView mTitle;
    private ImageView mRightImg;
    private TextView mRightText;

    public CommonTopBar(Context context) {
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_top_bar, this, true);
        mLeftLayout = findViewById(R.id.topbar_left);
        mLeftImg = (ImageView) findViewById(R.id.topbar_left_img);
        mLeftText = (TextView) findViewById(R.id.topbar_left_text);
        mTitle = (TextView) findViewById(R.id.topbar_title);
        mRightImg = (ImageView) findViewById(R.id.topbar_right_img);
        mRightText = (TextView) findViewById(R.id.topbar_right_text);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.topbar_default_bg));
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** @param colorResId a colour resource id, e.g. R.color.black */
    public void setTitleColor(int colorResId) {
        mTitle.setTextColor(getResources().getColor(colorResId));
    }

    /** A plain background colour (a colour value, not a resource id). */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** Shows the default back arrow; a tap finishes the screen that holds the bar. */
    public void setUpLeftImgNavigateMode() {
        mLeftImg.setImageResource(R.drawable.widget_topbar_back);
        mLeftText.setVisibility(VISIBLE);
        mLeftLayout.setVisibility(VISIBLE);
        mLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /** Changes only the left icon; the left action stays as it is. */
    public void setUpLeftImg(int drawableRes) {
        mLeftImg.setImageResource(drawableRes);
        mLeftText.setVisibility(GONE);
        mLeftLayout.setVisibility(VISIBLE);
    }

    public void setUpLeftImgOption(int drawableRes, OnClickListener listener) {
        setUpLeftImg(drawableRes);
        mLeftLayout.setOnClickListener(listener);
    }

    public void setUpRightImgOneOption(int drawableRes, OnClickListener listener) {
        mRightText.setVisibility(GONE);
        mRightImg.setImageResource(drawableRes);
        mRightImg.setVisibility(VISIBLE);
        mRightImg.setOnClickListener(listener);
    }

    public void setUpRightTextOption(String text, OnClickListener listener) {
        mRightImg.setVisibility(GONE);
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
        mRightText.setOnClickListener(listener);
    }

    /** The right text button, as {@link #setUpRightTextOption(String, OnClickListener)}. */
    public void setUpTextOption(String text, OnClickListener listener) {
        setUpRightTextOption(text, listener);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
