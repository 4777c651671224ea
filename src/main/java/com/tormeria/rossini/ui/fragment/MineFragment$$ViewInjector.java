/*
 * Binds MineFragment's view fields to views found in a layout source and sends clicks on eight
 * views to the fragment's single onClick, which tells them apart by view id. inject needs a source
 * whose layout already holds every id, because each lookup is required. reset later clears the
 * fifteen fields it filled so the fragment stops holding those views.
 */
package com.tormeria.rossini.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;

public class MineFragment$$ViewInjector {
  /**
   * finder decides how lookups are done on source; MineFragment calls ButterKnife.inject with its
   * inflated root view, which routes here.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.fragment.MineFragment target, Object source) {


    // A required lookup throws when the id is missing from source, and the quoted text names the
    // field in that error, so a layout change fails here at once instead of leaving a null field
    // to crash later.
    target.rl_head_portrait = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_head_portrait, "field 'rl_head_portrait'");
    View view;
    // The one View local is reused for each lookup that both fills a field and needs a listener.
    view = finder.findRequiredView(source, R.id.iv_head_portrait, "field 'iv_head_portrait' and method 'onClick'");
    target.iv_head_portrait = (android.widget.ImageView) view;
    // Every listener is its own anonymous class, but each passes the clicked view on unchanged;
    // the fragment's switch on getId() picks the action.
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.iv_editor, "field 'iv_editor' and method 'onClick'");
    target.iv_editor = (android.widget.ImageView) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    // Fields without a click handler are only cast and assigned; a view of another type under that
    // id fails right here with a ClassCastException.
    target.tv_nickname = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.ll_high_weight = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_high_weight, "field 'll_high_weight'");
    target.tv_height_value = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_height_value, "field 'tv_height_value'");
    target.tv_weight_value = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_weight_value, "field 'tv_weight_value'");
    target.tv_step_value = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_step_value, "field 'tv_step_value'");
    target.tv_connect_state = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_connect_state, "field 'tv_connect_state'");
    target.pb_battery_progress = (android.widget.ProgressBar) finder.findRequiredView(source, R.id.pb_battery_progress, "field 'pb_battery_progress'");
    target.tv_battery_percent = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.mRlHeader = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.rl_header, "field 'mRlHeader'");
    view = finder.findRequiredView(source, R.id.il_exception_details, "field 'mException' and method 'onClick'");
    // This field is typed as the app's ItemLinearLayout widget, so the layout must use that class
    // for il_exception_details, not a plain LinearLayout.
    target.mException = (com.tormeria.rossini.ui.widge.ItemLinearLayout) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.il_connect, "field 'mIlConnect' and method 'onClick'");
    target.mIlConnect = (com.tormeria.rossini.ui.widge.ItemLinearLayout) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.ll_device_manager, "field 'mDeviceManager' and method 'onClick'");
    target.mDeviceManager = (android.widget.LinearLayout) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    // The last three ids only get listeners and are stored in no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.il_personal_detail, "method 'onClick'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.il_setting, "method 'onClick'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.il_about, "method 'onClick'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View clicked
          ) {
            target.onClick(clicked);
          }
        });
  }

  /**
   * Nulls each of the fifteen fields that inject assigned but leaves the click listeners on the
   * views; MineFragment calls this through ButterKnife.reset in onDestroy.
   */
  public static void reset(com.tormeria.rossini.ui.fragment.MineFragment target) {
    target.rl_head_portrait = null;
    target.iv_head_portrait = null;
    target.iv_editor = null;
    target.tv_nickname = null;
    target.ll_high_weight = null;
    target.tv_height_value = null;
    target.tv_weight_value = null;
    target.tv_step_value = null;
    target.tv_connect_state = null;
    target.pb_battery_progress = null;
    target.tv_battery_percent = null;
    target.mRlHeader = null;
    target.mException = null;
    target.mIlConnect = null;
    target.mDeviceManager = null;
  }
}
