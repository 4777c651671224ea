/*
 * Rows are kept in one list that mixes String date headers with FatigueBean readings. addData
 * appends readings and inserts a header whenever the date changes from the row before.
 * dispatchDraw draws a detached header row over the top of the list after the children. onScroll
 * asks for the next page once, then waits until setLoadCompleted.
 */
package com.tormeria.rossini.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.FatigueBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fatigue history: readings (time and value) under a header row per date, the header of the
 * top row pinned at the top. Header rows are not clickable, so a click's position is always a
 * reading (getItemAtPosition). Scrolled to the bottom it shows a loading footer and asks the
 * OnLoadMoreListener for more, until setLoadCompleted().
 */
public class FAPinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onloadMore();
    }

    /**
     * Because the first addData into an empty list always adds a header, row 0 is always a String.
     * A date that comes back after a different date gets a second header.
     */
    private final List<Object> mRows = new ArrayList<>();
    private final FatigueAdapter mAdapter = new FatigueAdapter();
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final TextView mFooter;
    private final TextView mPinned;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set when onloadMore is called; only setLoadCompleted clears it. This keeps repeated scroll
     * callbacks from asking for the same page more than once.
     */
    private boolean mLoading;

    public FAPinnedHeaderListView(Context context) {
        this(context, null);
    }

    public FAPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = row(context, true);
        mFooter.setText(R.string.health_loading);
        mFooter.setVisibility(GONE);
        // The footer is not selectable. Because it is a list item, it counts in onScroll's
        // totalItemCount.
        addFooterView(mFooter, null, false);
        mPinned = row(context, true);
        // The pinned row is never added to the view tree. dispatchDraw measures, lays out and
        // draws it by hand.
        mPinned.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setAdapter(mAdapter);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setData(List<FatigueBean> list) {
        mRows.clear();
        addData(list);
    }

    public void addData(List<FatigueBean> list) {
        String date = null;
        // Finds the last header already present. If a new page continues that same date, no second
        // header is added: rows ending under header D followed by a page starting on D stay under
        // D.
        for (int i = mRows.size() - 1; i >= 0 && date == null; i--) {
            if (mRows.get(i) instanceof String) {
                date = (String) mRows.get(i);
            }
        }
        for (FatigueBean bean : list) {
            if (date == null || !date.equals(bean.getDate())) {
                date = bean.getDate();
                mRows.add(date);
            }
            mRows.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setLoadCompleted() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible item must reach the end (the footer included), and the list must not
        // fit on screen. For example, with 20 rows plus the footer, first 12 and visible 9 give 12
        // + 9 = 21 ≥ 21 and 9 < 21, so it loads. A short list never asks for more.
        if (mOnLoadMoreListener != null && !mLoading && mRows.size() > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            mLoading = true;
            mFooter.setVisibility(VISIBLE);
            mOnLoadMoreListener.onloadMore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        // The first visible position can be the footer, which lies past mRows, so it is checked
        // before indexing.
        if (mRows.isEmpty() || first >= mRows.size()) {
            return;
        }
        String date = null;
        // Walks back from the first visible row to the nearest header. Row 0 is always a header,
        // so a date is found whenever rows exist.
        for (int i = first; i >= 0 && date == null; i--) {
            if (mRows.get(i) instanceof String) {
                date = (String) mRows.get(i);
            }
        }
        mPinned.setText(date);
        mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        mPinned.layout(0, 0, getWidth(), mPinned.getMeasuredHeight());
        // Drawn after the children, so it covers the top row. It does not slide away when the next
        // header reaches it.
        mPinned.draw(canvas);
    }

    private static TextView row(Context context, boolean header) {
        TextView tv = new TextView(context);
        // Headers get 6 dp of padding and readings 12 dp; the horizontal padding is twice that.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, header ? 6 : 12, context.getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setTextColor(header ? Color.DKGRAY : Color.BLACK);
        tv.setBackgroundColor(header ? Color.parseColor("#EEEEEE") : Color.WHITE);
        return tv;
    }

    private class FatigueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view types, ListView recycles headers and readings separately. A
            // convertView therefore already has the right style, and getView only resets its text.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mRows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only readings can be clicked, so headers never reach a click listener.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = mRows.get(position);
            TextView tv = convertView != null ? (TextView) convertView : row(getContext(), row instanceof String);
            if (row instanceof String) {
                tv.setText((String) row);
            } else {
                FatigueBean bean = (FatigueBean) row;
                // Shows the reading's time as HH:mm in the default locale, then four spaces and
                // the tired value.
                tv.setText(mTimeFormat.format(bean.getTimeInMillis()) + "    " + bean.getTiredValue());
            }
            return tv;
        }
    }
}
