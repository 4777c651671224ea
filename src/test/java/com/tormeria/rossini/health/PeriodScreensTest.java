package com.tormeria.rossini.health;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.SPUtils;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day / week / month pages show the bound band's rows of that period only. */
@RunWith(RobolectricTestRunner.class)
public class PeriodScreensTest {

    static final String BAND = EcgAndListsTest.BAND;
    long[] week;

    @Before
    public void bindBand() {
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DEVICE_ADDRESS_GET_DATA, BAND);
        week = DateUtils.getPeriod(new Date(), DateUtils.WEEK);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static DBModel row(String band, long time) {
        DBModel row = new DBModel();
        row.setMacAddress(band);
        row.setTimeInMillis(time);
        return row;
    }

    @Test
    public void fatigueWeekShowsTheWeeksReadingsOfTheBand() {
        int[][] rows = {{1, 20}, {2, 40}, {-1, 90}};
        for (int[] r : rows) {
            DBModel row = row(BAND, week[0] + r[0] * 3600_000L);
            row.setTiredValue(r[1]);
            row.save();
        }
        DBModel other = row("OTHER", week[0] + 3600_000L);
        other.setTiredValue(70);
        other.save();

        Activity screen = Robolectric.buildActivity(FatigueFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FatigueFragmentActivity.class).putExtra("fragment", 1)).setup().get();
        assertEquals("30", text(screen, R.id.period_value));
        assertEquals("Lowest 20 · Highest 40 · 2 readings", text(screen, R.id.period_detail));
        LinearLayout days = (LinearLayout) screen.findViewById(R.id.period_rows);
        assertEquals(1, days.getChildCount());
        assertEquals(DateUtils.getYearDateFromLong(week[0]) + " ~ " + DateUtils.getYearDateFromLong(week[1] - 1), text(screen, R.id.period_title));
    }
}
