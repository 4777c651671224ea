/*
 * Binds the views of FatigueActivity's layout to its fields and clears them again. inject looks up
 * each id through the ButterKnife finder, casts the result to the field's widget type and stores
 * it on the target. reset sets the same eighteen fields back to null. FatigueActivity needs inject
 * to run after setContentView, because the lookups need the inflated layout, and it calls reset
 * from onDestroy.
 */
package com.tormeria.rossini.ui.activity.fatigue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.view.SweepGradientCircleProgressBar;
import com.tormeria.rossini.ui.view.xlistview.ScrollableLayout;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.view.FAPinnedHeaderListView;

public class FatigueActivity$$ViewInjector {
    /**
     * Each lookup goes through the finder against source, so this code works with whatever the
     * finder searches in. For FatigueActivity, ButterKnife.inject(this) runs it once the layout is
     * set. findRequiredView fails with an error naming the quoted field when the id is absent.
     * Each cast fails if the layout holds a different widget type, so the layout and the field
     * types must stay in step.
     */
    public static void inject(ButterKnife.Finder finder, final FatigueActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
        // Fields are written directly. This works because FatigueActivity declares them without
        // private, in this same package.
        target.mCommonTopBar = (CommonTopBar) view;
        view = finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
        target.radio_day = (TextView) view;
        view = finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
        target.radio_week = (TextView) view;
        view = finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
        target.radio_month = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_fatigue, "field 'rlFatigue'");
        target.rlFatigue = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.fatigue_listview, "field 'fatigueListview'");
        target.fatigueListview = (FAPinnedHeaderListView) view;
        view = finder.findRequiredView(source, R.id.tv_once_measure, "field 'tv_once_measure'");
        target.tv_once_measure = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_tired_value, "field 'tv_tired_value'");
        target.tv_tired_value = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tv_remaining_time'");
        target.tv_remaining_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.fatigueTopView, "field 'circleValueView'");
        target.circleValueView = (SweepGradientCircleProgressBar) view;
        view = finder.findRequiredView(source, R.id.ll_time, "field 'mLlTime'");
        target.mLlTime = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.sl, "field 'mSl'");
        target.mSl = (ScrollableLayout) view;
        view = finder.findRequiredView(source, R.id.show_ecg_line_relative, "field 'mShowEcgLineRelative'");
        target.mShowEcgLineRelative = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.show_message_linearlayout, "field 'mShowMessageLinearlayout'");
        target.mShowMessageLinearlayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.animation_view, "field 'mAnimationView'");
        target.mAnimationView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv, "field 'mTv'");
        target.mTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.is_no_data, "field 'mIsNoData'");
        target.mIsNoData = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup) view;
    }

    /**
     * Runs through ButterKnife.reset from FatigueActivity.onDestroy. Code that can run later, such
     * as the load-more runnable and ReadDbTask.onPostExecute, checks fatigueListview for null for
     * this reason.
     */
    public static void reset(FatigueActivity target) {
        target.mCommonTopBar = null;
        target.radio_day = null;
        target.radio_week = null;
        target.radio_month = null;
        target.rlFatigue = null;
        target.fatigueListview = null;
        target.tv_once_measure = null;
        target.tv_tired_value = null;
        target.tv_remaining_time = null;
        target.circleValueView = null;
        target.mLlTime = null;
        target.mSl = null;
        target.mShowEcgLineRelative = null;
        target.mShowMessageLinearlayout = null;
        target.mAnimationView = null;
        target.mTv = null;
        target.mIsNoData = null;
        target.mRadioGroup = null;
    }
}
