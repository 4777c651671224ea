/*
 * Looks up ClockAlertActivity's views by resource id and stores them in the activity's fields. It
 * also routes clicks on the add-alarm button to the activity's onClick, and reset clears the
 * fields again.
 */
package com.tormeria.rossini.ui.activity.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class ClockAlertActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClockAlertActivity target, Object source) {
    View view;
    // Each lookup passes a description naming the field or method, so a missing view can be
    // reported by that name.
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.lv_clock, "field 'lv_clock'");
    target.lv_clock = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_add_clock, "field 'tv_add_clock'");
    target.tv_add_clock = (TextView) view;
    // The add button is only wired for clicks, so no field holds it and reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_add_clock, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ClockAlertActivity target) {
    target.mCommonTopBar = null;
    target.lv_clock = null;
    target.tv_add_clock = null;
  }
}
