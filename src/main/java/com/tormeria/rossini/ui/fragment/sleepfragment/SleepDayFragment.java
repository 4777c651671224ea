/*
 * Fixes SleepFragment's period to one day and publishes the created page through a static field.
 */
package com.tormeria.rossini.ui.fragment.sleepfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.util.DateUtils;

/**
 * Sleep of today.
 */
public class SleepDayFragment extends SleepFragment {

    /** The page shown, shared by SleepActivity. */
    public static View osSleepDay;

    @Override
    protected int getPeriod() {
        return DateUtils.DAY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static field is overwritten each time a view is created and keeps the latest one.
        osSleepDay = super.onCreateView(inflater, container, savedInstanceState);
        return osSleepDay;
    }
}
