package com.tormeria.rossini.ui.fragment.stepFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.util.DateUtils;

/**
 * Steps of this week, day by day.
 */
public class StepWeekFragment extends StepFragment {

    /** The page shown, shared by StepAcitivity. */
    public static View mOsWeek;

    @Override
    protected int getPeriod() {
        return DateUtils.WEEK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOsWeek = super.onCreateView(inflater, container, savedInstanceState);
        return mOsWeek;
    }
}
