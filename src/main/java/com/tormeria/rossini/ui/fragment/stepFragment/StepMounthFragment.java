/*
 * Fixes StepFragment's period to a month and publishes the created page through a static field.
 */
package com.tormeria.rossini.ui.fragment.stepFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.util.DateUtils;

/**
 * Steps of this month, day by day.
 */
public class StepMounthFragment extends StepFragment {

    /** The page shown, shared by StepAcitivity. */
    public static View mOsmonth;

    @Override
    protected int getPeriod() {
        return DateUtils.MONTH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view replaces the one held in the static field; nothing here clears it.
        mOsmonth = super.onCreateView(inflater, container, savedInstanceState);
        return mOsmonth;
    }
}
