package com.tormeria.rossini.ui.fragment.oxygenfragment;

import com.tormeria.rossini.util.DateUtils;

/**
 * Blood oxygen of this month, day by day.
 */
public class OxygenMonthFragment extends OxygenFragment {

    @Override
    protected int getPeriod() {
        return DateUtils.MONTH;
    }
}
