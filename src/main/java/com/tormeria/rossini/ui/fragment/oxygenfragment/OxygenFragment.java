/*
 * Holds the data step shared by the day, week and month oxygen screens: query the band's rows in
 * the range, keep nonzero oxygen readings, and pass them to showReadings.
 */
package com.tormeria.rossini.ui.fragment.oxygenfragment;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.ui.fragment.PeriodFragment;

import java.util.List;

import org.litepal.LitePal;

/**
 * Blood-oxygen readings of the period: the band's DBModel rows with a bloodOxygen value.
 */
public abstract class OxygenFragment extends PeriodFragment {

    @Override
    protected void showData(String address, long start, long end) {
        // The time window includes start and excludes end. Rows with bloodOxygen 0 are skipped as
        // no reading, and ordering by time keeps the chart points sorted.
        List<DBModel> models = LitePal.where("macAddress = ? and timeInMillis >= ? and timeInMillis < ? and bloodOxygen!=0",
                address, String.valueOf(start), String.valueOf(end)).order("timeInMillis").find(DBModel.class);
        // These arrays are parallel, one slot per row: index i holds that row's time and its
        // oxygen value.
        long[] times = new long[models.size()];
        int[] values = new int[models.size()];
        for (int i = 0; i < models.size(); i++) {
            times[i] = models.get(i).getTimeInMillis();
            values[i] = models.get(i).getBloodOxygen();
        }
        showReadings(start, end, times, values, R.string.health_oxygen_value);
    }
}
