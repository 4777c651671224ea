package com.tormeria.rossini.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * A row with a title and an image on the right (a switch or a check mark). Its first child is a
 * RelativeLayout whose children are [0] the title TextView and [1] the ImageView, which the
 * screens look up as getChildAt(0).getChildAt(1). The layout sets app:itemTitle and app:itemSrc.
 */
public class ItemRelativeLayout extends RelativeLayout {

    public ItemRelativeLayout(Context context) {
        this(context, null);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.widget_item_relative_layout, this, true);
        RelativeLayout inner = (RelativeLayout) getChildAt(0);
        TextView title = (TextView) inner.getChildAt(0);
        ImageView image = (ImageView) inner.getChildAt(1);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemRelativeLayout);
        title.setText(a.getString(R.styleable.ItemRelativeLayout_itemTitle));
        int src = a.getResourceId(R.styleable.ItemRelativeLayout_itemSrc, 0);
        if (src != 0) {
            image.setImageResource(src);
        }
        a.recycle();
    }
}
