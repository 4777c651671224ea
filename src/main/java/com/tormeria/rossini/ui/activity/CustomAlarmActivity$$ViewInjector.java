/*
 * Binds CustomAlarmActivity's title bar and seven day check boxes. inject finds each view by id in
 * source and stores it in the matching package-private field. reset nulls the same fields so the
 * views are no longer referenced once the target is done with them.
 */
package com.tormeria.rossini.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.view.CommonTitleLayout;

public class CustomAlarmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.CustomAlarmActivity target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when an id is not in the inflated
    // layout, so every id used here must exist before inject runs.
    view = finder.findRequiredView(source, R.id.common_title, "field 'title'");
    target.title = (CommonTitleLayout) view;
    view = finder.findRequiredView(source, R.id.mon, "field 'mon'");
    target.mon = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tue, "field 'tue'");
    target.tue = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.wed, "field 'wed'");
    target.wed = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.thur, "field 'thur'");
    target.thur = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.fri, "field 'fri'");
    target.fri = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.sat, "field 'sat'");
    target.sat = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.sun, "field 'sun'");
    target.sun = (CheckBox) view;
  }

  /**
   * Must clear exactly the fields that inject sets, so the two lists have to change together.
   */
  public static void reset(com.tormeria.rossini.ui.activity.CustomAlarmActivity target) {
    target.title = null;
    target.mon = null;
    target.tue = null;
    target.wed = null;
    target.thur = null;
    target.fri = null;
    target.sat = null;
    target.sun = null;
  }
}
