/*
 * Binds the firmware update screen's layout views to the activity's fields, one required lookup
 * per view id, and routes clicks on the update button to the activity's onClick. reset undoes
 * every assignment that inject makes.
 */
package com.tormeria.rossini.ui.activity.update;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CircleView;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class FirmwareUpdateActivity$$ViewInjector {
  /**
   * Each findRequiredView call finds the view under source by id, and the quoted text names the
   * field the lookup is for. Every field is set before the activity's init code runs, because
   * ButterKnife.inject is called first in onCreate.
   */
  public static void inject(ButterKnife.Finder finder, final FirmwareUpdateActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.pb_update = (CircleView) finder.findRequiredView(source, R.id.pb_update, "field 'pb_update'");
    target.tv_version_state = (TextView) finder.findRequiredView(source, R.id.tv_version_state, "field 'tv_version_state'");
    target.mTv_current_version = (TextView) finder.findRequiredView(source, R.id.tv_current_version, "field 'mTv_current_version'");
    target.rl_lastest_firmware = (RelativeLayout) finder.findRequiredView(source, R.id.rl_lastest_firmware, "field 'rl_lastest_firmware'");
    target.mTv_latest_version = (TextView) finder.findRequiredView(source, R.id.tv_latest_version, "field 'mTv_latest_version'");
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
    View view;
    // One lookup serves both the field and the click binding, which is why its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.bt_update, "field 'mtv_update' and method 'onClick'");
    target.mtv_update = (Button) view;
    // The listener passes the clicked view on, so the activity's onClick can dispatch by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.tv_update_warn = (TextView) finder.findRequiredView(source, R.id.tv_update_warn, "field 'tv_update_warn'");
  }

  /**
   * Called from the activity's onDestroy; afterwards the handler and download callbacks find
   * rl_lastest_firmware or mtv_update null and return early.
   */
  public static void reset(FirmwareUpdateActivity target) {
    target.mCommonTopBar = null;
    target.pb_update = null;
    target.tv_version_state = null;
    target.mTv_current_version = null;
    target.rl_lastest_firmware = null;
    target.mTv_latest_version = null;
    target.view = null;
    target.mtv_update = null;
    target.tv_update_warn = null;
  }
}
