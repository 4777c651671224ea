/*
 * Fixes SleepFragment's period to a week and publishes the created page through a static field.
 */
package com.tormeria.rossini.ui.fragment.sleepfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.util.DateUtils;

/**
 * Sleep of this week, night by night.
 */
public class SleepWeekFragment extends SleepFragment {

    /** The page shown, shared by SleepActivity. */
    public static View osSleepWeek;

    @Override
    protected int getPeriod() {
        return DateUtils.WEEK;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view replaces the one held in the static field; nothing here clears it.
        osSleepWeek = super.onCreateView(inflater, container, savedInstanceState);
        return osSleepWeek;
    }
}
