package com.tormeria.rossini.ui.fragment.oxygenfragment;

import com.tormeria.rossini.util.DateUtils;

/**
 * Blood oxygen of this week, day by day.
 */
public class OxygenWeekFragment extends OxygenFragment {

    @Override
    protected int getPeriod() {
        return DateUtils.WEEK;
    }
}
