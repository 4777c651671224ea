/*
 * Binds WeiXinSportActivity's four view fields to the views with matching ids in the given source,
 * and clears them again. inject uses findRequiredView, whose description string names the field
 * when its view is missing.
 */
package com.tormeria.rossini.ui.activity.set;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class WeiXinSportActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.set.WeiXinSportActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.tv_creating_qrcode = (TextView) finder.findRequiredView(source, R.id.tv_creating_qrcode, "field 'tv_creating_qrcode'");
    target.iv_qrcode = (ImageView) finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.tv_hint = (TextView) finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
  }

  /**
   * Nulls the same four fields that inject set, so the activity no longer holds those views.
   */
  public static void reset(com.tormeria.rossini.ui.activity.set.WeiXinSportActivity target) {
    target.mCommonTopBar = null;
    target.tv_creating_qrcode = null;
    target.iv_qrcode = null;
    target.tv_hint = null;
  }
}
