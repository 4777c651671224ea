/*
 * Fixes the blood-oxygen screen's period to one day; OxygenFragment does the querying.
 */
package com.tormeria.rossini.ui.fragment.oxygenfragment;

import com.tormeria.rossini.util.DateUtils;

/**
 * Blood oxygen of today.
 */
public class OxygenDayFragment extends OxygenFragment {

    @Override
    protected int getPeriod() {
        return DateUtils.DAY;
    }
}
