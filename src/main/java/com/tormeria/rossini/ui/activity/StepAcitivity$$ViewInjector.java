/*
 * Binds StepAcitivity's three radio buttons, their radio group, the fragment frame, the top bar
 * and the container layout by id into the activity's package-private fields. reset sets those same
 * seven fields back to null.
 */
package com.tormeria.rossini.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class StepAcitivity$$ViewInjector {
  /**
   * findRequiredView throws with the quoted description when an id is missing, so each id must be
   * present in the layout set before inject is called.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.StepAcitivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_1, "field 'mRb1'");
    target.mRb1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_2, "field 'mRb2'");
    target.mRb2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_3, "field 'mRb3'");
    target.mRb3 = (RadioButton) view;
    // The group is bound separately from its three buttons because the activity listens on the
    // group but checks mRb1 directly.
    view = finder.findRequiredView(source, R.id.step_rg, "field 'mStepRg'");
    target.mStepRg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.step_fragment, "field 'mStepFragment'");
    target.mStepFragment = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopbar'");
    target.mCommonTopbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.rl_step, "field 'mRlStep'");
    target.mRlStep = (RelativeLayout) view;
  }

  public static void reset(com.tormeria.rossini.ui.activity.StepAcitivity target) {
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mStepRg = null;
    target.mStepFragment = null;
    target.mCommonTopbar = null;
    target.mRlStep = null;
  }
}
