/*
 * Binds the views of DeviceManagerActivity's layout to its package-visible fields and sends clicks
 * on nine of them to the activity's single onClick(View). inject looks up each id through the
 * finder against source, casts the result and stores it, then attaches a listener that passes the
 * clicked view on. reset clears the ten fields so the activity no longer holds views after
 * teardown. inject must run after the layout has been set, since every lookup is required.
 */
package com.tormeria.rossini.ui.activity.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DeviceManagerActivity$$ViewInjector {
  /**
   * The finder decides where views are searched; source is the object it searches, which is the
   * activity itself when called through ButterKnife.inject(this). The text passed as the third
   * argument of each findRequiredView names the field or method in the error raised when the id is
   * absent, so a layout missing any of these ids fails here rather than leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final DeviceManagerActivity target, Object source) {
    // One local is reused for every clickable view because each listener captures only target,
    // never the view.
    View view;
    target.root = finder.findRequiredView(source, com.tormeria.rossini.R.id.root, "field 'root'");
    target.mCommonTopBar = (com.tormeria.rossini.ui.widge.CommonTopBar) finder.findRequiredView(source, com.tormeria.rossini.R.id.common_topbar, "field 'mCommonTopBar'");
    target.pb_remain_battery = (com.tormeria.rossini.ui.widge.CircleView) finder.findRequiredView(source, com.tormeria.rossini.R.id.pb_remaining_battery, "field 'pb_remain_battery'");
    target.tv_battery_percent = (TextView) finder.findRequiredView(source, com.tormeria.rossini.R.id.tv_battery_percent, "field 'tv_battery_percent'");
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.ir_up_lightscreen, "field 'ir_up_lightscreen' and method 'onClick'");
    target.ir_up_lightscreen = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    // The listener hands over the view that was clicked, so the activity's switch on getId() picks
    // the action; all nine listeners in this method have this same shape.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.ir_on_time_measure, "field 'ir_on_time_measure' and method 'onClick'");
    target.ir_on_time_measure = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.ir_hr_warn, "field 'ir_hr_warn' and method 'onClick'");
    target.ir_hr_warn = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.ir_power_saving, "field 'ir_power_saving' and method 'onClick'");
    target.ir_power_saving = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.watch_bg, "field 'watchBg' and method 'onClick'");
    target.watchBg = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.ir_show_pingBao, "field 'irShowPingBao' and method 'onClick'");
    target.irShowPingBao = (com.tormeria.rossini.ui.widge.ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // These last three ids get a click handler but no field, which is why reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.item_connect_manager, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.item_smart_alert, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, com.tormeria.rossini.R.id.item_version_update, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reference target.
   * The activity reaches this through ButterKnife.reset in its onDestroy.
   */
  public static void reset(DeviceManagerActivity target) {
    target.root = null;
    target.mCommonTopBar = null;
    target.pb_remain_battery = null;
    target.tv_battery_percent = null;
    target.ir_up_lightscreen = null;
    target.ir_on_time_measure = null;
    target.ir_hr_warn = null;
    target.ir_power_saving = null;
    target.watchBg = null;
    target.irShowPingBao = null;
  }
}
