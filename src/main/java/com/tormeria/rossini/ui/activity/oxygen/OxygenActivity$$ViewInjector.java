/*
 * Binds the oxygen activity's top bar, its day, week and month radio buttons, the page container
 * and the outer layout from source by id. Clicks on the three buttons go to the activity's
 * onClick. reset nulls the same six fields.
 */
package com.tormeria.rossini.ui.activity.oxygen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.CommonTopBar;

public class OxygenActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OxygenActivity target, Object source) {
        View view;
      view = finder.findRequiredView(source, R.id.common_topbar, "field 'common_topbar'");
      target.common_topbar = (CommonTopBar) view;
      // A click on any of the three buttons reaches one onClick, which switches on the view id to
      // pick a page.
      view = finder.findRequiredView(source, R.id.oxygen_day, "field 'oxygenDay' and method 'onClick'");
      target.oxygenDay = (RadioButton) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.oxygen_week, "field 'oxygenWeek' and method 'onClick'");
      target.oxygenWeek = (RadioButton) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.oxygen_month, "field 'oxygenMonth' and method 'onClick'");
      target.oxygenMonth = (RadioButton) view;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
      // oxygenFragment is the container that the pages are added to; rlOxygen is the layout passed
      // to ShareUtils.share.
      view = finder.findRequiredView(source, R.id.oxygen_fragment, "field 'oxygenFragment'");
      target.oxygenFragment = (FrameLayout) view;
      view = finder.findRequiredView(source, R.id.rl_oxygen, "field 'rlOxygen'");
      target.rlOxygen = (RelativeLayout) view;
    }

    /**
     * Only the fields are cleared; the listeners set in inject remain on the views.
     */
    public static void reset(OxygenActivity target) {
      target.common_topbar = null;
      target.oxygenDay = null;
      target.oxygenWeek = null;
      target.oxygenMonth = null;
      target.oxygenFragment = null;
      target.rlOxygen = null;
    }
}
