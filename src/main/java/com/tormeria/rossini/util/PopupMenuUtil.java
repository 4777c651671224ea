/*
 * Runs an animated full-screen popup menu from one shared instance. _show records the context,
 * background bitmap, flag and anchor view, builds a fresh PopupWindow from the popup_menu layout,
 * shows it at the screen origin and starts the opening animation: the icon turns to 135 degrees
 * and four rows slide in along a shared keyframe array. The close area runs CloseAction, which
 * turns the icon back, slides the rows down and then dismisses through _close; the other rows
 * start screens or send a band command. Views and the anchor are only assigned in _show, so it
 * must run before any close or row click.
 */
package com.tormeria.rossini.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.run.ExerciseActivity2;
import com.tormeria.rossini.ui.activity.camera.CameraActivity;
import com.tormeria.rossini.ui.activity.device.ConnectManagerActivity;

public class PopupMenuUtil {
    /**
     * These views are looked up in initLayout and replaced each time _show rebuilds the window.
     */
    private RelativeLayout rlClick;
    private ImageView ivBtn;
    private LinearLayout llTest6;
    private LinearLayout llTest7;
    private LinearLayout llTest8;
    private LinearLayout llTest9;

    /**
     * Keyframes for the opening slide, built on the first _show and then reused, so their pixel
     * values follow the density of that first context.
     */
    float[] animatorProperty = null;
    private int flag;
    private Context context;
    private onCloseListener onCloseListener;

    private PopupWindow popupWindow;
    private View rootVew;
    private Bitmap bitmap;
    int top = 0;
    int bottom = 0;

    public static PopupMenuUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    public interface onCloseListener {
        void onClose();
    }

    public static int dip2px(Context context, float dpValue) {
        // Converts dp to pixels, adding 0.5 so the int cast rounds to nearest: density 3.0 and 210
        // dp give 630.5, which casts to 630.
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5F);
    }

    private void _createView(Context context) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        // Full width and height, so the rows and the bitmap background cover the whole screen.
        popupWindow = new PopupWindow(rootVew, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.i("test", "onDismiss");
            }
        });
        // Keyframes start at bottom, pass 60 and -30 and end at 0, so each row rises from below,
        // overshoots and settles in place; bottom 630 gives {630, 60, -30, -30, 0}.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        initLayout(context);
        // Visibility is set only after initLayout has assigned the row fields; hasContinueHr hides
        // rows 6 and 7, hasContinueHrD hides only row 7, and a fresh inflate shows both when
        // neither flag is set.
        if (AppApplication.hasContinueHr) {
            llTest6.setVisibility(View.GONE);
            llTest7.setVisibility(View.GONE);
        }
        if (AppApplication.hasContinueHrD) {
            llTest7.setVisibility(View.GONE);
        }

    }

    private void initLayout(Context context) {
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        llTest6 = (LinearLayout) rootVew.findViewById(R.id.test6);
        llTest7 = (LinearLayout) rootVew.findViewById(R.id.test7);
        llTest8 = (LinearLayout) rootVew.findViewById(R.id.test8);
        llTest9 = (LinearLayout) rootVew.findViewById(R.id.test9);

        rlClick.setOnClickListener(new MViewClick(0, context));
        llTest6.setOnClickListener(new MViewClick(6, context));
        llTest7.setOnClickListener(new MViewClick(7, context));
        llTest8.setOnClickListener(new MViewClick(8, context));
        llTest9.setOnClickListener(new MViewClick(9, context));
    }

    private void _openPopupWindowAction() {
        // The close area stays disabled until row 9's animation ends, so a tap cannot start the
        // close slide while rows are still arriving.
        rlClick.setEnabled(false);

        //图标动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivBtn, "rotation", 0, 135);
        animator1.setDuration(200);
        animator1.start();

        // The second argument is the animation length, so items 6 to 9 arrive in order, 70 ms
        // apart.
        _startAnimation(llTest6, 360, animatorProperty);
        _startAnimation(llTest7, 430, animatorProperty);
        _startAnimation(llTest8, 500, animatorProperty);
        // Row 9 gets the longest duration, 570 ms, so its end callback marks the point where every
        // opening slide has finished.
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(llTest9, "translationY", animatorProperty);
        translationYAnim.setDuration(570);
        translationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.i("zgy", "onAnimationEnd");
                rlClick.setEnabled(true);
            }
        });
        translationYAnim.start();

        rootVew.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    public void CloseAction() {
        // Before any _show these views are null and the call does nothing.
        if (this.ivBtn != null && this.rlClick != null) {
            this.rlClick.setEnabled(false);
            //图标动画
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivBtn, "rotation", 135, 0);
            animator1.setDuration(300);
            animator1.start();

            // Rows slide from 0 down to bottom + 200 pixels with durations of 100 to 400 ms, so
            // row 6 leaves first; with bottom 630 each row ends at 830.
            _closeAnimation(llTest6, 100, bottom + 200);
            _closeAnimation(llTest7, 200, bottom + 200);
            _closeAnimation(llTest8, 300, bottom + 200);
            ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(llTest9, "translationY", 0, bottom + 200);
            translationYAnim.setDuration(400);
            // Row 9 finishes last, so only here are the close area and anchor re-enabled and the
            // window dismissed.
            translationYAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rlClick.setEnabled(true);
                    main_add.setEnabled(true);
                    _close();
                }
            });
            translationYAnim.start();


        }
    }

    public void setonCloseListener(onCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Each call rebuilds the window in _createView, so the isShowing check runs on the new window;
     * the latest context, bitmap and anchor replace earlier ones.
     */
    public void _show(Context context, View view, Bitmap bitmap, int flag) {
        this.context = context;
        this.bitmap = bitmap;
        this.flag = flag;
        this.main_add = view;
        _createView(context);
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    public void _close() {
        Log.i("zst", "_close");
        // Dismisses the window and drops it, so _isShowing reports false until the next _show.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    /**
     * Anchor view from _show. It is re-enabled when the close animation ends and when rows 6, 7
     * and 9 dismiss the menu; row 8 and the refused cases leave it unchanged.
     */
    private View main_add;

    /**
     * The index picks the action: 0 runs CloseAction, 6 opens ExerciseActivity2 when a UID is
     * stored, 7 opens ConnectManagerActivity, 8 sends setFindBand and 9 opens CameraActivity, the
     * last two only while AppApplication.isConnected is true.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;
        public Context context;

        public MViewClick(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            if (index == 0) {
                CloseAction();
                Log.d("zgy", "onClick: 关闭----  ");
            } else if (index == 6) {//运动
                // An empty or absent UID counts as logged out: a toast shows and the menu stays
                // open.
                if ("".equals(SPUtils.getString(context, SPUtils.UID, ""))) {
                    ToastUtils.showSafeToast(context, context.getResources().getString(R.string.please_login));
                } else {
                    context.startActivity(new Intent(context, ExerciseActivity2.class));
                    main_add.setEnabled(true);
                    // Dismissing directly leaves popupWindow non-null, but _isShowing still
                    // returns false through isShowing.
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
            } else if (index == 7) {
                main_add.setEnabled(true);
                if (popupWindow != null)
                    popupWindow.dismiss();
                context.startActivity(new Intent(context, ConnectManagerActivity.class));
            } else if (index == 8) {
                // Without a connection a toast shows and the menu stays open; after the command is
                // sent the menu also stays open.
                if (!AppApplication.isConnected) {
                    ToastUtils.showSafeToast(context, context.getResources().getString(R.string.ble_disconnect));
                    return;
                }
                CommandManager.getInstance(view.getContext()).setFindBand();
            } else if (index == 9) {
                if (!AppApplication.isConnected) {
                    ToastUtils.showSafeToast(context, context.getResources().getString(R.string.ble_disconnect));
                    return;
                }
                CameraActivity.startTargetActivity(view.getContext(), CameraActivity.class);
                main_add.setEnabled(true);
                if (popupWindow != null)
                    popupWindow.dismiss();
            }

        }
    }

    /**
     * False before the first _show and after _close, which nulls the window.
     */
    public boolean _isShowing() {
        if (this.popupWindow == null) {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    /**
     * Slides one row from its resting position down by value pixels over the given duration.
     */
    private void _closeAnimation(View view, int duration, int value) {
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", 0, value);
        translationYAnim.setDuration(duration);
        translationYAnim.start();
    }

    /**
     * Animates translationY through each keyframe in order over the given duration.
     */
    private void _startAnimation(View view, int duration, float[] animatorProperty) {

        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        translationYAnim.setDuration(duration);
        translationYAnim.start();
    }

    /**
     * The holder class is initialised on the first getInstance call, and that is when the single
     * shared instance is created.
     */
    private static class MenuUtilHolder {
        public static PopupMenuUtil INSTANCE = new PopupMenuUtil();
    }


}
