/*
 * Binds the run-history screen's list and total-distance text to their layout views, and routes
 * the delete and back buttons to the activity's handlers; reset clears the two view fields.
 */
package com.tormeria.rossini.run;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;

public class ExerciseHisActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tormeria.rossini.run.ExerciseHisActivity target, Object source) {
    target.exerciseHisListView = (ListView) finder.findRequiredView(source, R.id.exerciseHisListView, "field 'exerciseHisListView'");
    target.hisDataTv = (TextView) finder.findRequiredView(source, R.id.his_data_tv, "field 'hisDataTv'");
    View view;
    // One local view is reused for both buttons; delete calls onViewClicked with no argument,
    // while back passes the clicked view on to onClick.
    view = finder.findRequiredView(source, R.id.his_del, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.his_back, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Only the two fields are nulled here; the click listeners stay attached to their views.
   */
  public static void reset(com.tormeria.rossini.run.ExerciseHisActivity target) {
    target.exerciseHisListView = null;
    target.hisDataTv = null;
  }
}
