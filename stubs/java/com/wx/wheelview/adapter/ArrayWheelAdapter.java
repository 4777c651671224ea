// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter of the WheelView library (not served by
// any registry here): shows each item of the wheel's data as a text row. The WheelView gives it
// the data, the number of rows shown, the style and the selected item; blank rows before and after
// the items let the first and the last item reach the middle row.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();
    private int mBlankRows;
    private int mRowHeight;
    private int mSelection;
    private WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by the WheelView. */
    public void bind(List<T> list, int blankRows, int rowHeight, WheelView.WheelViewStyle style, int selection) {
        mList = list;
        mBlankRows = blankRows;
        mRowHeight = rowHeight;
        mStyle = style;
        mSelection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size() + 2 * mBlankRows;
    }

    /** The item of the row, or null for a blank row. */
    @Override
    public T getItem(int position) {
        int index = position - mBlankRows;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
        }
        T item = getItem(position);
        boolean selected = position - mBlankRows == mSelection;
        view.setText(item == null ? "" : String.valueOf(item));
        view.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
        return view;
    }
}
