package com.tormeria.rossini.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * A list that refreshes when pulled down at its top and loads more from its footer: a tap on the
 * footer, or scrolling to the end of the list. Its header is at position 0, so the adapter's rows
 * start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Pulls are damped by this factor, so the header moves slower than the finger. */
    private static final float PULL_RATIO = 1.8f;

    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    private View mFooterView;
    private TextView mFooterHint;

    private IXListViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        setHeaderVisibleHeight(0);
        addHeaderView(header, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer must be added before the adapter is set, and only once.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
        showFooter(mPullLoadEnable);
    }

    /** Shows the "load more" footer; it is hidden until this is called with true. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        showFooter(enable);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    /** Hides the footer, so no more pages are asked for. */
    public void hideFooterView() {
        mPullLoadEnable = false;
        showFooter(false);
    }

    private void showFooter(boolean show) {
        mFooterHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mLoading || mRefreshing || mListener == null) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.xlistview_footer_hint_loading);
        mListener.onLoadMore();
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /** The list shows its start: the header, or the first row at its top (a closed header has no height). */
    private boolean atTop() {
        return getChildCount() == 0 || getFirstVisiblePosition() == 0
                || getFirstVisiblePosition() == getHeaderViewsCount() && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (!mRefreshing && atTop()
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    setSelection(0);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (!mRefreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() > mHeaderHeight && mListener != null) {
                        mRefreshing = true;
                        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderVisibleHeight(mHeaderHeight);
                        mListener.onRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() == getAdapter().getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Told when the list is pulled down far enough to refresh, and when it wants the next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
