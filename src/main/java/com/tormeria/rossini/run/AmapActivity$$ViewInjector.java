/*
 * Binds the two map-screen buttons to their fields on the activity and routes clicks on both to
 * its shared OnClick handler; reset nulls the fields again. Each lookup fails if the id is absent,
 * and the cast assumes both views are ImageViews.
 */
package com.tormeria.rossini.run;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;

public class AmapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AmapActivity target, Object source) {
    View view;
    // The description string names both the field and the handler, so a missing view is reported
    // against what depends on it.
    view = finder.findRequiredView(source, R.id.switch_map, "field 'switchMap' and method 'OnClick'");
    target.switchMap = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.OnClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.location, "field 'location' and method 'OnClick'");
    target.location = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.OnClick(clickedView);
        }
      });
  }

  /**
   * Clears only the field references; the click listeners stay attached to the views.
   */
  public static void reset(AmapActivity target) {
    target.switchMap = null;
    target.location = null;
  }
}
