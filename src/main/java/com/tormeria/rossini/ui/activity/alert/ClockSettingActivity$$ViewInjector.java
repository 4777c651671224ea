/*
 * Binds ClockSettingActivity's top bar, hour and minute wheels, and four repeat-choice rows by
 * resource id. Each row is stored in a field and also given a click listener that forwards to the
 * activity's single onClick, which tells the rows apart by view id. reset nulls all seven fields
 * but leaves the listeners on the views.
 */
package com.tormeria.rossini.ui.activity.alert;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.ui.widge.pickerview.LoopView;

public class ClockSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ClockSettingActivity target, Object source) {
    View view;
    // Every lookup passes a description naming the field, or the field and method, so a missing
    // view can be reported by that name.
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.loopView_hour2, "field 'loopView_hour2'");
    target.loopView_hour2 = (LoopView) view;
    view = finder.findRequiredView(source, R.id.loopView_min2, "field 'loopView_min2'");
    target.loopView_min2 = (LoopView) view;
    view = finder.findRequiredView(source, R.id.ir_only_once_noti, "field 'ir_only_once_noti' and method 'onClick'");
    target.ir_only_once_noti = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_every, "field 'ir_every' and method 'onClick'");
    target.ir_every = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_monday_to_friday, "field 'ir_monday_to_friday' and method 'onClick'");
    target.ir_monday_to_friday = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The view with id il_custom goes into the field ir_custom, and the activity's onClick checks
    // that same il_custom id.
    view = finder.findRequiredView(source, R.id.il_custom, "field 'ir_custom' and method 'onClick'");
    target.ir_custom = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * After reset the fields stay null until inject runs again.
   */
  public static void reset(ClockSettingActivity target) {
    target.mCommonTopBar = null;
    target.loopView_hour2 = null;
    target.loopView_min2 = null;
    target.ir_only_once_noti = null;
    target.ir_every = null;
    target.ir_monday_to_friday = null;
    target.ir_custom = null;
  }
}
