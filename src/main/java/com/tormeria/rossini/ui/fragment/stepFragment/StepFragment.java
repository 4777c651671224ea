/*
 * Adds up steps and calories over the period, day by day, and compares them with the daily target.
 * showData sets mSteps and mTarget, which subclasses read afterwards, so any use of them must come
 * after this method has run.
 */
package com.tormeria.rossini.ui.fragment.stepFragment;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.ui.fragment.PeriodFragment;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.TargetUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * Steps and calories of the period from the band's StepAndSleepModel rows, against the daily
 * target.
 */
public abstract class StepFragment extends PeriodFragment {

    protected int mSteps;
    protected int mTarget;

    @Override
    protected void showData(String address, long start, long end) {
        List<StepAndSleepModel> models = LitePal.where("macAddress = ? and timeInMillis >= ? and timeInMillis < ?",
                address, String.valueOf(start), String.valueOf(end)).order("timeInMillis").find(StepAndSleepModel.class);
        // The target is read again on each call, so a changed target shows on the next load.
        mTarget = TargetUtils.getTarget(getActivity());
        long[] days = DateUtils.getDayStarts(start, end);
        // reached counts the days whose steps meet or exceed the target.
        int calory = 0, reached = 0;
        mSteps = 0;
        for (int d = 0; d < days.length - 1; d++) {
            int daySteps = 0, dayCalory = 0;
            for (StepAndSleepModel model : models) {
                if (model.getTimeInMillis() >= days[d] && model.getTimeInMillis() < days[d + 1]) {
                    daySteps += model.getStepCount();
                    dayCalory += model.getCalory();
                }
            }
            mSteps += daySteps;
            calory += dayCalory;
            // A day exactly at the target counts as reached; with a target of 0, every day counts.
            if (daySteps >= mTarget) {
                reached++;
            }
            // Only week and month list a row for each day, and days with zero steps are included.
            if (getPeriod() != DateUtils.DAY) {
                addRow(getString(R.string.health_step_day_row, dayLabel(days[d]), daySteps, dayCalory));
            }
        }
        mValue.setText(getString(R.string.health_step_total, mSteps));
        if (getPeriod() == DateUtils.DAY) {
            // The percentage is integer math, so 6500 steps against 8000 gives 650000 / 8000 = 81.
            // A target of 0 shows 0% instead of dividing by zero.
            mDetail.setText(getString(R.string.health_step_day_detail, calory, mTarget, mTarget > 0 ? mSteps * 100 / mTarget : 0));
        } else {
            // The daily average divides by the number of days, not by the days with data: 42000
            // steps over a 7-day week gives 6000.
            mDetail.setText(getString(R.string.health_step_period_detail, calory, mSteps / (days.length - 1), reached, mTarget));
        }
    }
}
