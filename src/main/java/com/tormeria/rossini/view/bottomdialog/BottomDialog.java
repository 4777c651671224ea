package com.tormeria.rossini.view.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * A sheet at the bottom of the screen listing the items of a menu resource, with a cancel row.
 * A tap on an item hands its id to the listener and closes the sheet. Each item's row has the
 * item's id.
 */
public class BottomDialog extends Dialog {

    public interface OnItemSelectedListener {
        boolean onItemSelected(int id);
    }

    private LinearLayout mItems;
    private OnItemSelectedListener mListener;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_bottom_dialog);
        mItems = (LinearLayout) findViewById(R.id.bottom_dialog_items);
        findViewById(R.id.bottom_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void cancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Puts one row for each item of the menu resource into the sheet. */
    public void inflateMenu(int menuRes) {
        MenuBuilder menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = (TextView) inflater.inflate(R.layout.widget_bottom_dialog_item, mItems, false);
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemSelected(item.getItemId());
                    }
                    dismiss();
                }
            });
            mItems.addView(row);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}
