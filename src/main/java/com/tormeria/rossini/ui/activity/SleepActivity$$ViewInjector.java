/*
 * Binds SleepActivity's top bar, three period radio buttons, container layout and fragment frame.
 * It also routes clicks on the three radio buttons to SleepActivity.onClick. reset clears the
 * bound fields again.
 */
package com.tormeria.rossini.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class SleepActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.SleepActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'");
    target.common_topbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.sleep_day, "field 'sleepDay' and method 'onClick'");
    target.sleepDay = (RadioButton) view;
    // Each of the day, week and month buttons gets its own listener that forwards the clicked
    // view, so onClick has to tell them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sleep_week, "field 'sleepWeek' and method 'onClick'");
    target.sleepWeek = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sleep_month, "field 'sleepMonth' and method 'onClick'");
    target.sleepMonth = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_sleep, "field 'rlSleep'");
    target.rlSleep = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sleep_fragment, "field 'sleep_fragment'");
    target.sleep_fragment = (FrameLayout) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.tormeria.rossini.ui.activity.SleepActivity target) {
    target.common_topbar = null;
    target.sleepDay = null;
    target.sleepWeek = null;
    target.sleepMonth = null;
    target.rlSleep = null;
    target.sleep_fragment = null;
  }
}
