/*
 * Binds the exercise screen's top bar, total-distance text and run button to fields on the
 * activity. Only the run button gets a listener, which forwards clicks to OnClick.
 */
package com.tormeria.rossini.run;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class ExerciseActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExerciseActivity2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_topbar, "field 'commonTopbar'");
    target.commonTopbar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.total_km, "field 'totalKm'");
    target.totalKm = (TextView) view;
    // The same view is cast to the Button field and given the click listener, so a missing run_bt
    // fails here before any listener is set.
    view = finder.findRequiredView(source, R.id.run_bt, "field 'runBt' and method 'OnClick'");
    target.runBt = (Button) view;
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
   * Nulls all three fields; the run button keeps its listener.
   */
  public static void reset(ExerciseActivity2 target) {
    target.commonTopbar = null;
    target.totalKm = null;
    target.runBt = null;
  }
}
