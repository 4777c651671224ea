/*
 * Fixes SleepFragment's period to a month and publishes the created page through a static field.
 */
package com.tormeria.rossini.ui.fragment.sleepfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.util.DateUtils;

/**
 * Sleep of this month, night by night.
 */
public class SleepMonthFragment extends SleepFragment {

    /** The page shown, shared by SleepActivity. */
    public static View osSleepMonth;

    @Override
    protected int getPeriod() {
        return DateUtils.MONTH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view replaces the one held in the static field; nothing here clears it.
        osSleepMonth = super.onCreateView(inflater, container, savedInstanceState);
        return osSleepMonth;
    }
}
