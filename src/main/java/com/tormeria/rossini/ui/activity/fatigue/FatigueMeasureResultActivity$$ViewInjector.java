/*
 * Binds the nine annotated view fields of FatigueMeasureResultActivity and clears them again.
 * inject looks up the top bar, the root layout, the value and state texts, the colored progress
 * bar and the day, week and month labels by id. It must run after the layout is set. reset nulls
 * the same fields when the activity is destroyed.
 */
package com.tormeria.rossini.ui.activity.fatigue;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.view.ProgressColorValueView;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class FatigueMeasureResultActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id makes findRequiredView fail and names the quoted
   * field, which matches the target field.
   */
  public static void inject(ButterKnife.Finder finder, final FatigueMeasureResultActivity target, Object source) {
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.root = (RelativeLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    target.average_state = (TextView) finder.findRequiredView(source, R.id.average_state, "field 'average_state'");
    target.average_value = (TextView) finder.findRequiredView(source, R.id.average_value, "field 'average_value'");
    target.progressColorValueView = (ProgressColorValueView) finder.findRequiredView(source, R.id.progressColorValueView, "field 'progressColorValueView'");
    target.analysis_result_state = (TextView) finder.findRequiredView(source, R.id.analysis_result_state, "field 'analysis_result_state'");
    target.radio_day = (TextView) finder.findRequiredView(source, R.id.radio_day, "field 'radio_day'");
    target.radio_week = (TextView) finder.findRequiredView(source, R.id.radio_week, "field 'radio_week'");
    target.radio_month = (TextView) finder.findRequiredView(source, R.id.radio_month, "field 'radio_month'");
  }

  /**
   * Clears exactly the fields that inject set, so the views are no longer referenced.
   */
  public static void reset(FatigueMeasureResultActivity target) {
    target.mCommonTopBar = null;
    target.root = null;
    target.average_state = null;
    target.average_value = null;
    target.progressColorValueView = null;
    target.analysis_result_state = null;
    target.radio_day = null;
    target.radio_week = null;
    target.radio_month = null;
  }
}
