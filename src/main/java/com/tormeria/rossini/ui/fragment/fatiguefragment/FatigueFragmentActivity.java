/*
 * Hosts the fatigue tabs in a RadioGroup. Checking a tab finds its index in TABS and puts a new
 * FatigueFragment for that index into the fatigue_fragment container, replacing the one before.
 * The fragment returns the index as its period, queries the band's nonzero tiredValue rows in the
 * range it is given, and passes them to showReadings.
 */
package com.tormeria.rossini.ui.fragment.fatiguefragment;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.PeriodFragment;

import java.util.List;

import org.litepal.LitePal;

/**
 * Day / week / month fatigue statistics from the stored readings (DBModel rows with a tiredValue).
 * The int extra "fragment" picks the first tab: 0 day, 1 week, 2 month.
 */
public class FatigueFragmentActivity extends BaseActivity {

    /** Extra naming the screen that opened this one; the statistics are the same without it. */
    public static final String YE = "YE";

    /**
     * The order of these ids defines the tab index: the intent extra and the fragment's period
     * both refer to positions in this array.
     */
    private static final int[] TABS = {R.id.fatigue_day, R.id.fatigue_week, R.id.fatigue_month};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigue_fragment);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.fatigue_tabs);
        // The listener is set before the first check, so the initial check below already loads a
        // fragment.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        // The extra must be 0, 1 or 2, or indexing TABS throws ArrayIndexOutOfBoundsException; it
        // defaults to 0, the first tab.
        tabs.check(TABS[getIntent().getIntExtra("fragment", 0)]);
    }

    private void showTab(int period) {
        FatigueFragment fragment = new FatigueFragment();
        Bundle args = new Bundle();
        args.putInt("fragment", period);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fatigue_fragment, fragment).commit();
    }

    /**
     * One tab: the readings of the period.
     */
    public static class FatigueFragment extends PeriodFragment {

        @Override
        protected int getPeriod() {
            // The period is the tab index passed by showTab, so a fragment created without those
            // arguments has no period to return.
            return getArguments().getInt("fragment");
        }

        @Override
        protected void showData(String address, long start, long end) {
            // The range is half-open, from start inclusive to end exclusive. Rows with tiredValue
            // 0 are left out, and rows come oldest first, so times and values stay sorted.
            List<DBModel> models = LitePal.where("macAddress = ? and timeInMillis >= ? and timeInMillis < ? and tiredValue!=0",
                    address, String.valueOf(start), String.valueOf(end)).order("timeInMillis").find(DBModel.class);
            // These are parallel arrays: times[i] and values[i] come from the same row.
            long[] times = new long[models.size()];
            int[] values = new int[models.size()];
            for (int i = 0; i < models.size(); i++) {
                times[i] = models.get(i).getTimeInMillis();
                values[i] = models.get(i).getTiredValue();
            }
            showReadings(start, end, times, values, R.string.health_fatigue_value);
        }
    }
}
