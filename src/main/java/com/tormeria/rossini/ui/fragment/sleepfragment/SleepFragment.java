/*
 * Adds up sleep over the period. Rows from the band are split into days using the day starts, each
 * day's deep, light and total minutes and wake-ups are summed, and the day sums are added to
 * period totals. For week and month there is a row per night with sleep; the main value and the
 * detail line always show the totals.
 */
package com.tormeria.rossini.ui.fragment.sleepfragment;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.ui.fragment.PeriodFragment;
import com.tormeria.rossini.util.DateUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * Sleep of the period from the band's StepAndSleepModel rows (minutes): the total as the main
 * value, deep and light sleep and wake-ups as the detail.
 */
public abstract class SleepFragment extends PeriodFragment {

    @Override
    protected void showData(String address, long start, long end) {
        List<StepAndSleepModel> models = LitePal.where("macAddress = ? and timeInMillis >= ? and timeInMillis < ?",
                address, String.valueOf(start), String.valueOf(end)).order("timeInMillis").find(StepAndSleepModel.class);
        // Each pair of neighbouring entries bounds one day, so n starts give n-1 days; eight
        // starts, for example, give a seven-day week.
        long[] days = DateUtils.getDayStarts(start, end);
        long deep = 0, light = 0, total = 0;
        int wakeups = 0;
        // Every row is tested against every day, so a row outside all the bounds is counted
        // nowhere.
        for (int d = 0; d < days.length - 1; d++) {
            long dayDeep = 0, dayLight = 0, dayTotal = 0;
            int dayWakeups = 0;
            for (StepAndSleepModel model : models) {
                if (model.getTimeInMillis() >= days[d] && model.getTimeInMillis() < days[d + 1]) {
                    dayDeep += model.getDeep_sleep_time();
                    dayLight += model.getShallow_sleep_time();
                    dayTotal += model.getSleep_time();
                    dayWakeups += model.getWakeup_times();
                }
            }
            deep += dayDeep;
            light += dayLight;
            total += dayTotal;
            wakeups += dayWakeups;
            // The day view shows no rows, and days with no sleep minutes are left out. A week with
            // sleep on only five nights lists five rows, but all seven days still add to the
            // totals.
            if (getPeriod() != DateUtils.DAY && dayTotal > 0) {
                addRow(getString(R.string.health_sleep_day_row, dayLabel(days[d]), duration(dayTotal),
                        duration(dayDeep), duration(dayLight), dayWakeups));
            }
        }
        // These are the totals over all days, set after the loop so they include the last day.
        mValue.setText(duration(total));
        mDetail.setText(getString(R.string.health_sleep_detail, duration(deep), duration(light), wakeups));
    }
}
