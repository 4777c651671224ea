/*
 * Fills the view fields of ConnectManagerActivity by looking each one up by resource id in a
 * source, and sends clicks on the disconnect text view to the activity's onClick. The inject
 * method must run before the activity touches any of these fields, and reset later sets the same
 * ten fields back to null.
 */
package com.tormeria.rossini.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class ConnectManagerActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id missing from the source fails at once with
   * the quoted field description rather than leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.device.ConnectManagerActivity target, Object source) {
    View view;
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field \'mCommonTopBar\'");
    target.mRlBandConnected = (RelativeLayout) finder.findRequiredView(source, R.id.rl_band_connected, "field \'mRlBandConnected\'");
    target.mViewDiliver = (TextView) finder.findRequiredView(source, R.id.view_diliver, "field \'mViewDiliver\'");
    // The result is kept in a local variable because the same view is both stored in the field and
    // given the click listener.
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field \'tv_disconnect_band\' and method \'onClick\'");
    target.tv_disconnect_band = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // This forwards the raw view, and the activity's onClick then checks its id before
          // acting.
          target.onClick(p0);
        }
      });
    target.mIvBandConnected = (ImageView) finder.findRequiredView(source, R.id.iv_band_connected, "field \'mIvBandConnected\'");
    target.mTvConnectState = (TextView) finder.findRequiredView(source, R.id.tv_connect_state, "field \'mTvConnectState\'");
    target.mTvDeviceName = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field \'mTvDeviceName\'");
    target.mIvDeviceConnected = (ImageView) finder.findRequiredView(source, R.id.iv_device_connected, "field \'mIvDeviceConnected\'");
    target.mTvLastDevice = (TextView) finder.findRequiredView(source, R.id.tv_last_device, "field \'mTvLastDevice\'");
    target.mActivityConnectManager = (LinearLayout) finder.findRequiredView(source, R.id.activity_connect_manager, "field \'mActivityConnectManager\'");
  }

  /**
   * This must clear exactly the fields that inject sets, so that the finished activity holds no
   * view references.
   */
  public static void reset(com.tormeria.rossini.ui.activity.device.ConnectManagerActivity target) {
    target.mCommonTopBar = null;
    target.mRlBandConnected = null;
    target.mViewDiliver = null;
    target.tv_disconnect_band = null;
    target.mIvBandConnected = null;
    target.mTvConnectState = null;
    target.mTvDeviceName = null;
    target.mIvDeviceConnected = null;
    target.mTvLastDevice = null;
    target.mActivityConnectManager = null;
  }
}
