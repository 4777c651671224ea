package com.tormeria.rossini.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * A settings row: an optional icon and the title on the left, a value text and an arrow on the
 * right. The layout sets them with app:itemLeftIcon, app:itemLeftText, app:itemRightText and
 * app:itemShowArrow; the code changes the texts.
 */
public class ItemLinearLayout extends LinearLayout {

    private ImageView mLeftIcon;
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mImgLeftText;
    private ImageView mArrow;

    public ItemLinearLayout(Context context) {
        this(context, null);
    }

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.widget_item_linear_layout, this, true);
        mLeftIcon = (ImageView) findViewById(R.id.item_left_icon);
        mLeftText = (TextView) findViewById(R.id.item_left_text);
        mRightText = (TextView) findViewById(R.id.item_right_text);
        mImgLeftText = (TextView) findViewById(R.id.item_img_left_text);
        mArrow = (ImageView) findViewById(R.id.item_arrow);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLinearLayout);
        int icon = a.getResourceId(R.styleable.ItemLinearLayout_itemLeftIcon, 0);
        if (icon != 0) {
            mLeftIcon.setImageResource(icon);
            mLeftIcon.setVisibility(VISIBLE);
        }
        mLeftText.setText(a.getString(R.styleable.ItemLinearLayout_itemLeftText));
        mRightText.setText(a.getString(R.styleable.ItemLinearLayout_itemRightText));
        mArrow.setVisibility(a.getBoolean(R.styleable.ItemLinearLayout_itemShowArrow, true) ? VISIBLE : GONE);
        a.recycle();
    }

    /** The title on the left. */
    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    /** The value on the right. */
    public void setRightText(String text) {
        mRightText.setText(text);
    }

    /** The text just left of the arrow image. */
    public void setImgLeftText(String text) {
        mImgLeftText.setText(text);
    }

    /** @param colorResId a colour resource id for the row's texts */
    public void setTextColor(int colorResId) {
        int color = getResources().getColor(colorResId);
        mLeftText.setTextColor(color);
        mRightText.setTextColor(color);
        mImgLeftText.setTextColor(color);
    }
}
