/*
 * Binds AboutActivity's views from a source through the finder. inject looks up each required view
 * by id and stores four of them in the activity's fields. It also routes clicks on three of them
 * to the activity's single onClick, which tells them apart by view id. reset nulls the stored
 * fields again but leaves the listeners in place.
 */
package com.tormeria.rossini.ui.activity.about;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.ui.activity.about.AboutActivity target, Object source) {
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field for that error.
    target.mCommonTopBar = (CommonTopBar) finder.findRequiredView(source, R.id.common_topbar, "field 'mCommonTopBar'");
    target.tv_versionName = (TextView) finder.findRequiredView(source, R.id.tv_versionName, "field 'tv_versionName'");
    target.tv_newVersionName = (TextView) finder.findRequiredView(source, R.id.tv_newVersionName, "field 'tv_newVersionName'");
    View view;
    // This view is both kept in a field and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.item_version_help, "field 'itemVersionHelp' and method 'onClick'");
    target.itemVersionHelp = (ItemLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    // Only a listener is attached here; the detection and help views are kept in no field, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.item_version_detection, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
  }

  public static void reset(com.tormeria.rossini.ui.activity.about.AboutActivity target) {
    target.mCommonTopBar = null;
    target.tv_versionName = null;
    target.tv_newVersionName = null;
    target.itemVersionHelp = null;
  }
}
