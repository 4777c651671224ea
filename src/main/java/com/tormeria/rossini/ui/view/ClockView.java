/*
 * Draws a square dial with 60 ticks, a minute hand, a hub and 12 rim dots, one highlighted as
 * selected, and lets touch change both the minute and the selection. onDraw translates the canvas
 * to the center, and the tick and dot loops each rotate a full turn, so later draws and the stored
 * dot positions share that centered frame. onTouch maps touches into the same frame by subtracting
 * radius: pressing near the hand starts a drag that sets mMinute and steps mCheckNum when the hand
 * crosses 12 o'clock, and a tap on a dot selects it. Changes go to the ClickeListener, called
 * without a null check, so timelistener has to be set before any touch.
 */
package com.tormeria.rossini.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tormeria.rossini.bean.CicleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dial with 60 minute ticks, a minute hand at mMinute minutes, and 12 selectable dots.
 * Dragging the hand past 12 o'clock steps the selected dot.
 */
public class ClockView extends View implements View.OnTouchListener {

    private int radius = 300;//半径
    private int strokeWidth = 4;//描边宽
    /**
     * Degrees per minute tick: 60 ticks make a turn, and 5 ticks (30 degrees) separate the dots.
     */
    private int fixAngle = 6;//角度差


    private int b_len = 50;
    private int s_len = 10;

    private Paint mArcPaint, minPaint, mDotPaint;
    private int mWidth;

    /**
     * Selected dot index, kept within 0 to 11 by wrapping in onTouch.
     */
    private int mCheckNum;
    private ClickeListener mClickeListener;
    private double mAngle;
    private double mMinute = 0;
    private int len = 0;
    /**
     * Dot centers relative to the dial center, refreshed on each draw and used by onTouch for hit
     * tests.
     */
    private List<CicleBean> mCicleBeen;
    private boolean mIsMove;
    private boolean mIsCheck;
    private float mStartX, mStartY;

    public ClockView(Context context) {
        this(context, null);
    }

    /**
     * checknum is the dot index, 0 to 11. The minute is drawn minute*6 degrees clockwise from 12
     * o'clock.
     */
    public void setTime(int checknum, int minute) {
        this.mCheckNum = checknum;
        this.mMinute = minute;
        invalidate();
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setOnTouchListener(this);
    }

    private void init() {
        Log.i("wxk", "" + mWidth);
        mCicleBeen = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            CicleBean cb = new CicleBean();
            mCicleBeen.add(cb);
        }

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);//抗锯齿
        mArcPaint.setStrokeWidth(strokeWidth);
        minPaint = new Paint();
        minPaint.setAntiAlias(true);//抗锯齿
        minPaint.setColor(Color.parseColor("#2FB9B8"));
        minPaint.setAntiAlias(true);//抗锯齿
        minPaint.setStyle(Paint.Style.FILL);
        minPaint.setStrokeWidth(5);

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);//抗锯齿

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 600 px wide view gives radius 300.
        radius = mWidth / 2;
        drawScale(canvas);//画刻度
        drawPointer(canvas);//画指针
        drawPoint(canvas);
        drawPointCicle(canvas);
    }

    private void drawPoint(Canvas canvas) {
        mDotPaint.setColor(Color.parseColor("#434343"));
        // The outer hub disc takes the gray that drawScale left in mArcPaint, so the white inner
        // disc leaves a gray ring.
        canvas.drawCircle(0, 0, radius / 20, mArcPaint);
        mArcPaint.setColor(Color.WHITE);
        canvas.drawCircle(0, 0, radius / 30, mArcPaint);
    }

    private void drawPointer(Canvas canvas) {
        canvas.save();
        drawMinuteHand(canvas);
        canvas.restore();
    }

    private void drawMinuteHand(Canvas canvas) {

        // Converts minutes to radians with 0 at 12 o'clock. For example, minute 15 gives 0 and points
        // to 3 o'clock.
        mAngle = (mMinute * fixAngle - 90) * Math.PI / 180;
        Log.i("wxkkk", "" + mAngle);
        // With radius 300 and len 0 the hand is 300 - 60 - 20 = 220 px, ending short of the ticks.
        int mLen = (radius - radius * 2 / 10) - s_len * 2 - len;
        canvas.drawLine(0, 0, (int) (mLen * Math.cos(mAngle)), (int) (mLen * Math.sin(mAngle)), minPaint);
    }

    private void drawScale(Canvas canvas) {
        // The 60 rotations of 6 degrees below make one turn, so later draws start unrotated from
        // the center.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        for (int i = 0; i < 360 / fixAngle; i++) {
            mArcPaint.setColor(Color.GRAY);
            // Each tick runs inward from 0.8 of the radius by s_len, e.g. from 240 to 230 px at
            // radius 300.
            canvas.drawLine(0, -(radius - radius * 2 / 10), 0, -((radius - radius * 2 / 10) - s_len), mArcPaint);
            canvas.rotate(fixAngle);
        }

    }

    private void drawPointCicle(Canvas canvas) {
        for (int i = 0; i < 12; i++) {
            // Dot i sits i*30 degrees clockwise from 12 o'clock in the unrotated frame touch
            // points use, so dot 0 is at the top and dot 3 at 3 o'clock.
            double angle = (i * 360 / 12 - 90) * Math.PI / 180;
            int mLen = (radius * 19 / 20);
            mCicleBeen.get(i).setX(mLen * Math.cos(angle));
            mCicleBeen.get(i).setY(mLen * Math.sin(angle));

            if (i == mCheckNum) {
                mDotPaint.setColor(Color.parseColor("#2FB9B8"));
            } else {
                mDotPaint.setColor(Color.parseColor("#434343"));
            }
            // Drawing at the top of the rotated canvas matches the stored position for i, and 12
            // turns of 30 degrees bring the canvas back.
            canvas.drawCircle(0, -(radius * 19 / 20), radius / 20, mDotPaint);
            canvas.rotate(fixAngle * 5);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to the width less horizontal padding, which makes (radius, radius) the
        // center that onTouch assumes.
        mWidth = widthSize - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(mWidth, mWidth);
    }

    float tempX = 0;
    float tempY = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = 0;
        float y = 0;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX() - radius;
                mStartY = event.getY() - radius;
                // atan of y/x gives -90 to 90 degrees, and adding 180 for negative x maps every
                // point into -90 to 270, growing clockwise since y points down. A point at (-100,
                // 0) gives 180.
                double clickAngle = (Math.toDegrees(Math.atan(mStartY / mStartX)));
                clickAngle = ((mStartX < 0 && mStartY < 0) || (mStartX < 0 && mStartY > 0)) ? clickAngle + 180 : clickAngle;
                // Same range for the hand: minute 0 gives -90 and minute 45 gives 180.
                double tempAngle = ((mMinute * fixAngle - 90) % 360);
                // The hand is grabbed within 12 degrees of it and no farther from the center than
                // its length.
                if (Math.abs(clickAngle - tempAngle) <= 12 && Math.sqrt((Math.pow(mStartX, 2) + Math.pow(mStartY, 2))) <= (radius - radius * 2 / 10) - s_len * 2) {
                    invalidate();
                    mIsMove = true;
                    tempX = mStartX;
                    tempY = mStartY;
                }
                // A dot is hit within radius/10 on both axes, 30 px at radius 300; the first hit
                // returns, so one press may set both mIsMove and mIsCheck.
                for (int i = 0; i < mCicleBeen.size(); i++) {
                    if (Math.abs(mCicleBeen.get(i).getX() - mStartX) < radius / 10 && Math.abs(mCicleBeen.get(i).getY() - mStartY) < radius / 10) {
                        mCheckNum = i;
                        mIsCheck = true;
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX() - radius;
                y = event.getY() - radius;
                double moveAngle = (Math.toDegrees(Math.atan(y / x)));
                if ((x < 0 && y < 0) || (x < 0 && y > 0)) {
                    moveAngle = moveAngle + 180;
                }
                if (mIsMove) {
                    //指针顺时针越过12点时选中项加一，逆时针越过时减一
                    if (tempX < 0 && tempY < 0 && x >= 0) {
                        mCheckNum++;
                        if (mCheckNum >= 12) {
                            mCheckNum = mCheckNum - 12;
                        }
                    } else if (tempX >= 0 && tempY < 0 && x < 0) {
                        mCheckNum--;
                        if (mCheckNum < 0) {
                            mCheckNum = mCheckNum + 12;
                        }
                    }
                    // The minute follows the finger without rounding; pointing left gives (180 +
                    // 90) / 6 = 45.
                    mMinute = (moveAngle + 90) / fixAngle;
                    mClickeListener.getMin(mMinute, mCheckNum);
                    // The next crossing test needs the previous y to be negative, so passes
                    // through 6 o'clock do not step the selection.
                    tempX = x;
                    tempY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX() - radius;
                y = event.getY() - radius;
                double endAngle = (Math.toDegrees(Math.atan(y / x)));

                if ((x < 0 && y < 0) || (x < 0 && y > 0)) {
                    endAngle = endAngle + 180;
                }
                endAngle = (endAngle + 90) / fixAngle;

                if (mIsMove) {
                    // Snaps to the nearest whole minute. A release rounding to 60 while still left
                    // of 12 o'clock counts as passing 12, because the move handler counts a
                    // crossing only once x is non-negative, and the hand then stands at minute 0.
                    mMinute = Math.rint(endAngle);
                    if (tempX < 0 && tempY < 0 && x < 0 && mMinute == 60) {
                        mCheckNum++;
                        if (mCheckNum >= 12) {
                            mCheckNum = mCheckNum - 12;
                        }
                        mMinute = 0;
                    }
                    mClickeListener.getMin(mMinute, mCheckNum);
                    mIsMove = false;
                    tempY = 0;
                    tempX = 0;
                    invalidate();
                }
                if (mIsCheck) {
                    // A release within radius/40 of the press on both axes, 7 px at radius 300,
                    // counts as a tap, which sets the selected dot's click flag and clears every
                    // other.
                    if (Math.abs(x - mStartX) < radius / 40 && Math.abs(y - mStartY) < radius / 40) {
                        for (int i = 0; i < mCicleBeen.size(); i++) {
                            if (i == mCheckNum) {
                                mCicleBeen.get(i).setClick(true);
                            } else {
                                mCicleBeen.get(i).setClick(false);
                            }
                        }
                        mClickeListener.getMin(mMinute, mCheckNum);
                        invalidate();
                        mIsCheck = false;
                    }
                }
                break;
        }
        return true;
    }

    public void timelistener(ClickeListener cl) {
        this.mClickeListener = cl;
    }

    /**
     * The minute is fractional during a drag and rounded once the drag is released.
     */
    public interface ClickeListener {
        public void getMin(double minute, int checkNum);
    }
}
