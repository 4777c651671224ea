/*
 * Binds the settings screen's views into a SettingActivity and routes their clicks to it. inject
 * looks up each required id in source through the finder, stores six of the views in the
 * activity's fields, and gives all nine a listener that passes the clicked view to target.onClick,
 * which branches on the view's id. reset later nulls those six fields and leaves the listeners on
 * the views.
 */
package com.tormeria.rossini.ui.activity.set;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;

public class SettingActivity$$ViewInjector {
  /**
   * findRequiredView takes a description naming the field and method that need the view, which
   * ButterKnife puts in its error when the id is absent from source; each cast assumes the
   * layout's view has that field's class.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    view = finder.findRequiredView(source, R.id.data_source, "field 'mItemDataSource' and method 'onClick'");
    target.mItemDataSource = (ItemLinearLayout) view;
    // Each anonymous listener captures the final target, so every tap ends in the activity's
    // single shared onClick rather than in a handler per view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ir_12_hour_system, "field 'ir_12_hour_system' and method 'onClick'");
    target.ir_12_hour_system = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.weixin_sport, "field 'weixinSport' and method 'onClick'");
    target.weixinSport = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.current_phone, "field 'currentPhone' and method 'onClick'");
    target.currentPhone = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.google_fit, "field 'googleFit' and method 'onClick'");
    target.googleFit = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // The last four ids only need a click handler, so each view is looked up and wired without
    // being kept in a field.
    view = finder.findRequiredView(source, R.id.clear_band_data, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_phone_data, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reset_band, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_logout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Runs from the activity's onDestroy through ButterKnife.reset; it clears the six stored fields,
   * and the four click-only views have no field to clear.
   */
  public static void reset(SettingActivity target) {
    target.mCommonTopBar = null;
    target.mItemDataSource = null;
    target.ir_12_hour_system = null;
    target.weixinSport = null;
    target.currentPhone = null;
    target.googleFit = null;
  }
}
