/*
 * Checks the period pages of the fatigue, step, sleep and oxygen screens. Each summary must count
 * only the bound band's rows inside the day, week or month shown, and pages must come back
 * correctly after the activity is recreated. Before every test, bindBand stores the band address
 * and computes the current week's bounds. The text helpers read a TextView's string from an
 * activity or a view root. row builds an unsaved DBModel for the caller to fill and save, while
 * stepRow builds and saves a step row in one call.
 */
package com.tormeria.rossini.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.ui.activity.SleepActivity;
import com.tormeria.rossini.ui.activity.StepAcitivity;
import com.tormeria.rossini.ui.activity.oxygen.OxygenActivity;
import com.tormeria.rossini.ui.fragment.sleepfragment.SleepMonthFragment;
import com.tormeria.rossini.ui.fragment.sleepfragment.SleepWeekFragment;
import com.tormeria.rossini.ui.fragment.stepFragment.StepDayFragment;
import com.tormeria.rossini.ui.fragment.stepFragment.StepWeekFragment;
import com.tormeria.rossini.ui.fragment.fatiguefragment.FatigueFragmentActivity;
import com.tormeria.rossini.ui.view.CircleValueView;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.SPUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The day / week / month pages show the bound band's rows of that period only. */
@RunWith(RobolectricTestRunner.class)
public class PeriodScreensTest {

    static final String BAND = EcgAndListsTest.BAND;
    /**
     * Set in bindBand before each test: week[0] is the week's start and week[1] its end, which the
     * title check treats as exclusive.
     */
    long[] week;

    @Before
    public void bindBand() {
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DEVICE_ADDRESS_GET_DATA, BAND);
        week = DateUtils.getPeriod(new Date(), DateUtils.WEEK);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Left unsaved so each caller can set its measured field before calling save.
     */
    static DBModel row(String band, long time) {
        DBModel row = new DBModel();
        row.setMacAddress(band);
        row.setTimeInMillis(time);
        return row;
    }

    @Test
    public void fatigueWeekShowsTheWeeksReadingsOfTheBand() {
        // Each pair is an hour offset from the week's start and a fatigue value. The row at −1 h
        // falls in the previous week.
        int[][] rows = {{1, 20}, {2, 40}, {-1, 90}};
        for (int[] r : rows) {
            DBModel row = row(BAND, week[0] + r[0] * 3600_000L);
            row.setTiredValue(r[1]);
            row.save();
        }
        // Same time as an in-week row but for another band, so it must be ignored.
        DBModel other = row("OTHER", week[0] + 3600_000L);
        other.setTiredValue(70);
        other.save();

        // The "fragment" extra of 1 opens the page whose week-range title is checked below.
        Activity screen = Robolectric.buildActivity(FatigueFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FatigueFragmentActivity.class).putExtra("fragment", 1)).setup().get();
        // The mean of the two in-week readings is (20 + 40) / 2 = 30. The 90 and the other band's
        // 70 are left out.
        assertEquals("30", text(screen, R.id.period_value));
        assertEquals("Lowest 20 · Highest 40 · 2 readings", text(screen, R.id.period_detail));
        LinearLayout days = (LinearLayout) screen.findViewById(R.id.period_rows);
        // Both readings fall on the same day, so the week lists a single day row.
        assertEquals(1, days.getChildCount());
        // week[1] − 1 is the last millisecond of the week, so the title ends on the week's last
        // day.
        assertEquals(DateUtils.getYearDateFromLong(week[0]) + " ~ " + DateUtils.getYearDateFromLong(week[1] - 1), text(screen, R.id.period_title));
    }

    static StepAndSleepModel stepRow(String band, long time, int steps, int calory) {
        StepAndSleepModel row = new StepAndSleepModel();
        row.setMacAddress(band);
        row.setTimeInMillis(time);
        row.setStepCount(steps);
        row.setCalory(calory);
        row.save();
        return row;
    }

    @Test
    public void stepScreenShowsTodayThenTheWeekAgainstTheTarget() throws Exception {
        long today = DateUtils.getStartTimeStampOfDay(new Date());
        // Two of today's rows for the band (3000 + 1000 steps, 100 + 50 kcal), one for another
        // band at the same time, and one a minute before today.
        stepRow(BAND, today + 60_000, 3000, 100);
        stepRow(BAND, today + 120_000, 1000, 50);
        stepRow("OTHER", today + 60_000, 9999, 999);
        stepRow(BAND, today - 60_000, 500, 20);
        SPUtils.putInt(RuntimeEnvironment.getApplication(), SPUtils.TARGET_STEP, 5000);

        ActivityController<StepAcitivity> controller = Robolectric.buildActivity(StepAcitivity.class, EcgAndListsTest.tapHomeRow(R.string.step_title)).setup();
        StepAcitivity screen = controller.get();
        // Today's sum is 4000 steps. The other band's 9999 and yesterday's 500 are not counted.
        assertEquals("4000 steps", text(StepDayFragment.mOs, R.id.period_value));
        // 4000 steps of a 5000 target is 80%.
        assertEquals("150 kcal · Target 5000 steps · 80%", text(StepDayFragment.mOs, R.id.period_detail));

        screen.findViewById(R.id.rb_2).performClick();
        ShadowLooper.idleMainLooper();
        // The row a minute before today belongs to this week unless today is the week's first day,
        // so the week total is 4500 or 4000.
        boolean yesterdayInWeek = today - 60_000 >= week[0];
        assertEquals((yesterdayInWeek ? 4500 : 4000) + " steps", text(StepWeekFragment.mOsWeek, R.id.period_value));
        // One row for each day of the week.
        assertEquals(7, ((LinearLayout) StepWeekFragment.mOsWeek.findViewById(R.id.period_rows)).getChildCount());

        screen.findViewById(R.id.topbar_right_img).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the send intent, with the picture in
        // EXTRA_STREAM.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        BitmapFactory.Options picture = new BitmapFactory.Options();
        // Only the picture's size is decoded, which is enough to check that it is as tall as the
        // week page.
        picture.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)), null, picture);
        assertEquals(StepWeekFragment.mOsWeek.getHeight(), picture.outHeight);

        // recreated (e.g. turned) on the week tab: it opens on the day tab again, with only that page shown
        screen = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // Unlike the sleep screen, the step screen comes back on its day tab.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_1)).isChecked());
        for (Fragment page : screen.getSupportFragmentManager().getFragments())
            assertEquals(page instanceof StepDayFragment, !page.isHidden());
    }

    @Test
    public void stepRingGoesToTheValueItIsGiven() {
        SPUtils.putInt(RuntimeEnvironment.getApplication(), SPUtils.TARGET_STEP, 3600); // 10 steps a degree
        Robolectric.buildActivity(StepAcitivity.class, EcgAndListsTest.tapHomeRow(R.string.step_title)).setup();
        CircleValueView ring = (CircleValueView) StepDayFragment.mOs.findViewById(R.id.period_circle);
        // A one-slot array lets the lambda record the value, and −1 means the callback never ran.
        int[] shown = {-1};
        ring.setCallBackValue(value -> shown[0] = value);
        // given before its first draw, and below the 2700 that its starting sweep shows
        ring.setTextValue(1000);
        ring.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Thirty seconds of looper time let the ring's animation run to its end.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(1000, shown[0]);
    }

    @Test
    public void sleepScreenShowsTheNightsOfTheMonth() {
        long[] month = DateUtils.getPeriod(new Date(), DateUtils.MONTH);
        // Each entry is a time, light minutes, deep minutes and a wake count. The first two fall
        // on the month's first and second day, and the third an hour before the month starts.
        long[][] nights = {{month[0] + 7 * 3600_000L, 300, 120, 2}, {month[0] + 31 * 3600_000L, 200, 100, 1}, {month[0] - 3600_000L, 400, 50, 5}};
        for (long[] n : nights) {
            StepAndSleepModel row = new StepAndSleepModel();
            row.setMacAddress(BAND);
            row.setTimeInMillis(n[0]);
            row.setShallow_sleep_time(n[1]);
            row.setDeep_sleep_time(n[2]);
            row.setSleep_time(n[1] + n[2]);
            row.setWakeup_times((int) n[3]);
            row.save();
        }
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class, EcgAndListsTest.tapHomeRow(R.string.sleep)).setup();
        controller.get().findViewById(R.id.sleep_month).performClick();
        ShadowLooper.idleMainLooper();
        // 300 + 120 + 200 + 100 = 720 minutes, shown as 12h 0min.
        assertEquals("12h 0min", text(SleepMonthFragment.osSleepMonth, R.id.period_value));
        // Deep is 120 + 100 = 220 minutes (3h 40min), light is 300 + 200 = 500 minutes (8h 20min),
        // and wake-ups are 2 + 1 = 3.
        assertEquals("Deep 3h 40min · Light 8h 20min · Woke 3 times", text(SleepMonthFragment.osSleepMonth, R.id.period_detail));
        // Two nights fall in the month, giving two rows.
        assertEquals(2, ((LinearLayout) SleepMonthFragment.osSleepMonth.findViewById(R.id.period_rows)).getChildCount());

        // turned on the week tab: only the week page shows
        controller.get().findViewById(R.id.sleep_week).performClick();
        // Recreated right after the week click, this screen keeps the week page rather than
        // returning to its first tab.
        SleepActivity screen = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        for (Fragment page : screen.getSupportFragmentManager().getFragments())
            assertEquals(page instanceof SleepWeekFragment, !page.isHidden());
    }

    @Test
    public void oxygenScreenOpensOnTodayWithItsReadings() {
        long today = DateUtils.getStartTimeStampOfDay(new Date());
        int[] values = {95, 98, 92};
        for (int i = 0; i < values.length; i++) {
            // Rows at ten minutes before today, at today's start and at ten minutes after, holding
            // 95, 98 and 92.
            DBModel row = row(BAND, today + (i - 1) * 600_000L);
            row.setBloodOxygen(values[i]);
            row.save();
        }
        Intent intent = EcgAndListsTest.tapHomeRow(R.string.oxygen);
        // The home row for oxygen must start OxygenActivity.
        assertEquals(OxygenActivity.class.getName(), intent.getComponent().getClassName());
        // recreated (e.g. turned), it finds its restored page again
        Activity screen = Robolectric.buildActivity(OxygenActivity.class, intent).setup().recreate().get();
        // The shown 95% is (98 + 92) / 2, not the earlier row's own 95.
        assertEquals("95%", text(screen, R.id.period_value)); // 98 and 92 today; 95 was yesterday
        assertEquals("Lowest 92% · Highest 98% · 2 readings", text(screen, R.id.period_detail));
        assertTrue(((RadioButton) screen.findViewById(R.id.oxygen_day)).isChecked());
    }
}
