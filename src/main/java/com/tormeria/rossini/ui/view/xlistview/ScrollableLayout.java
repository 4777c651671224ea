/*
 * Scrolls the whole layout, not its children, to hide the header: scrollY runs from 0 to the
 * header's measured height. onInterceptTouchEvent decides from the drag direction, the current
 * scrollY and ScrollableHelper.isTop whether the layout takes the gesture. Once it does,
 * onTouchEvent moves scrollY by the finger's movement. The host must register the inner scrolling
 * view with getHelper().setCurrentScrollableContainer, or only that view's scrollY is consulted,
 * and with none registered the inner view always counts as at its top.
 */
package com.tormeria.rossini.ui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that scrolls away before the scrollable view
 * inside the second child scrolls; dragging down brings the header back once that view is at its
 * top. The second child gets the full height of the layout.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    /**
     * The distance the finger must move before a drag is treated as a scroll.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    private int getMaxScrollY() {
        // The header's full measured height is the scroll limit: at that scrollY the header is
        // fully hidden.
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The last child is measured again at the layout's full height, so once the header scrolls
        // off it fills the whole layout. The children together are then taller than the layout,
        // which gives scrollTo room to move.
        if (getChildCount() > 1) {
            View content = getChildAt(getChildCount() - 1);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // dy is measured from the down point. An upward drag is taken while the header is
                // not yet fully hidden; a downward drag is taken only while the header is partly
                // hidden and the inner view is at its top, so otherwise the inner view scrolls
                // itself.
                if (Math.abs(dy) > mTouchSlop
                        && ((dy < 0 && getScrollY() < getMaxScrollY()) || (dy > 0 && getScrollY() > 0 && mHelper.isTop()))) {
                    mDragging = true;
                    // Restarting from the current y stops the first scroll step from jumping by
                    // the slop distance.
                    mLastY = ev.getY();
                }
                break;
        }
        // Returning true hands the rest of the gesture, up to the up event, to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up raises scrollY by the same amount: with scrollY 120 and the finger 50 px
            // higher, y is 170, then clamped to 0..header height.
            int y = getScrollY() + (int) (mLastY - ev.getY());
            scrollTo(0, Math.max(0, Math.min(getMaxScrollY(), y)));
            mLastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        // Returning true keeps the move events coming to this view, even when no child took the
        // down event.
        return true;
    }

    /**
     * Knows the view that scrolls inside the layout and whether it is at its top.
     */
    public static class ScrollableHelper {

        private View mContainer;

        public void setCurrentScrollableContainer(View container) {
            mContainer = container;
        }

        public boolean isTop() {
            if (mContainer instanceof AbsListView) {
                AbsListView list = (AbsListView) mContainer;
                // An empty list counts as at its top; otherwise the first row must be the first
                // item and its top must not sit above the top padding.
                return list.getChildCount() == 0
                        || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
            }
            // Views that are not lists are checked through their scrollY; with no container set,
            // the layout always treats its content as at the top.
            return mContainer == null || mContainer.getScrollY() <= 0;
        }
    }
}
