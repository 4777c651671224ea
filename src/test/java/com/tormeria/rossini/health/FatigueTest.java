/*
 * Drives the fatigue screen under Robolectric. A measurement must store a reading for the bound
 * band, send it to StubServer, list it in the history and open a result page. Rows added by load
 * more must open their own reading. The fatigue value must follow an hour-of-day base plus half
 * the square root of the step count. Each test binds the band in SPUtils first, and restore resets
 * the default time zone that atHour changes and clears the static connected flag, so every test
 * starts from the same state.
 */
package com.tormeria.rossini.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.bean.FatigueBean;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.ui.activity.fatigue.FatigueActivity;
import com.tormeria.rossini.ui.activity.fatigue.FatigueMeasureResultActivity;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.SPUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FatigueTest {

    /**
     * Shares the band address with EcgAndListsTest, so rows saved here carry the address the
     * screen filters by.
     */
    static final String BAND = EcgAndListsTest.BAND;
    /**
     * Captured when the test object is built, before any atHour call replaces the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void bindBand() {
        // Stores BAND as the address the screens read readings for, which the macAddress queries
        // below rely on.
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DEVICE_ADDRESS_GET_DATA, BAND);
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // AppApplication.isConnected is static, so a test that sets it to true would otherwise
        // leave it on for the next test.
        AppApplication.isConnected = false;
    }

    /** Lets the history's background read finish and its result reach the screen. */
    static void settle() throws InterruptedException {
        // Twenty rounds of 25 ms give the background thread about half a second of real time, and
        // idling after each sleep delivers whatever it posted to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void measureStoresTheValueListsItAndShowsTheResult() throws Exception {
        StubNet.start();
        AppApplication.isConnected = true;
        // Built with row(...) at midnight today, for another band, so it adds steps for today but
        // no fatigue reading for BAND.
        DBModel other = PeriodScreensTest.row("OTHER", DateUtils.getStartTimeStampOfDay(new Date()));
        other.setStepCount(400); // today's one reading so far, from another band
        other.setTiredValue(20);
        other.save();
        // tapHomeRow gives the intent the home list starts for the fatigue row, so the screen
        // opens as it would from the app.
        FatigueActivity screen = Robolectric.buildActivity(FatigueActivity.class, EcgAndListsTest.tapHomeRow(R.string.tired)).setup().get();
        screen.findViewById(R.id.tv_once_measure).performClick();
        // Advances the main looper's clock by twenty seconds so the measurement's delayed steps
        // run to their end.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Thread.sleep(5); // the history lists rows stored before now
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        // The expected value comes from the screen's own formula with 400 steps, the only step
        // count stored for today.
        int value = screen.tired(400);
        // Only BAND's readings with a non-zero fatigue value count, and the other band's row is
        // left out, so exactly one row is the new measurement.
        List<DBModel> rows = LitePal.where("macAddress = ? and tiredValue!=0", BAND).find(DBModel.class);
        assertEquals(1, rows.size());
        assertEquals(value, rows.get(0).getTiredValue());
        // Polls until StubServer holds a fatigue reading for BAND. The first such row decides: it
        // must carry the stored value as param1 and the stored row's millis as cstime.
        StubNet.await(() -> {
            for (Map<String, String> r : StubServer.rows("readings")) {
                if ("fatigue".equals(r.get("kind")) && BAND.equals(r.get("mac"))) {
                    return String.valueOf(value).equals(r.get("param1"))
                            && String.valueOf(rows.get(0).getTimeInMillis()).equals(r.get("cstime"));
                }
            }
            return false;
        });
        ListView history = (ListView) screen.findViewById(R.id.fatigue_listview);
        assertEquals(3, history.getAdapter().getCount()); // date row, the reading and the loading footer
        // A 100 by 100 canvas backed by a bitmap lets the list run its draw pass, which is where
        // the pinned date header is set.
        Canvas frame = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        history.draw(frame);
        history.draw(frame); // the next frame sets the pinned date header again

        // The measurement started the result page, and its intent is built into a real activity to
        // check what it shows.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        FatigueMeasureResultActivity result = Robolectric.buildActivity(FatigueMeasureResultActivity.class, intent).setup().get();
        assertEquals(String.valueOf(value), PeriodScreensTest.text(result, R.id.average_value));
        // The expected state is no_tired for 30 or below, mild_tired for 31 to 49 and need_rest
        // for 50 and up. For example, a value of 40 shows mild_tired.
        assertEquals(result.getString(value <= 30 ? R.string.no_tired : value < 50 ? R.string.mild_tired : R.string.need_rest),
                PeriodScreensTest.text(result, R.id.average_state));

        // measured again: today's steps average over both readings, 200
        screen.findViewById(R.id.tv_once_measure).performClick();
        // One second longer than the first wait. After it the band has two readings, ordered by
        // time so the new one is second.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        List<DBModel> both = LitePal.where("macAddress = ? and tiredValue!=0", BAND).order("timeInMillis").find(DBModel.class);
        assertEquals(2, both.size());
        assertEquals(screen.tired(200), both.get(1).getTiredValue());
    }

    @Test
    public void tappingARowAddedByLoadMoreOpensThatReading() throws Exception {
        // Sixty rows three hours apart reach back 180 hours. Row i has fatigue 10 + i, so the
        // oldest row, i = 60, has 70.
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 60; i++) {
            DBModel row = PeriodScreensTest.row(BAND, now - i * 3 * 3600_000L);
            row.setTiredValue(10 + i);
            row.save();
        }
        FatigueActivity screen = Robolectric.buildActivity(FatigueActivity.class).setup().get();
        settle();
        // Load more appends older rows, after which the last data row must be the oldest, 70.
        screen.onloadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ListView history = (ListView) screen.findViewById(R.id.fatigue_listview);
        ListAdapter adapter = history.getAdapter();
        int last = adapter.getCount() - 2; // the loading footer is the last row
        FatigueBean oldest = (FatigueBean) adapter.getItem(last);
        assertEquals(70, oldest.getTiredValue());
        // Clicking that position must start the detail screen with the same bean, serialized under
        // FatigueBean's class name.
        history.performItemClick(null, last, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(70, ((FatigueBean) intent.getSerializableExtra(FatigueBean.class.getName())).getTiredValue());

        // a measurement reloads the first page; loading more brings the oldest rows again
        StubNet.start();
        AppApplication.isConnected = true;
        // With the network on, a measurement both stores a reading and reloads the history's first
        // page.
        screen.findViewById(R.id.tv_once_measure).performClick();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        settle();
        screen.onloadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Reads through the adapter captured before the measurement, so the list must keep the
        // same adapter across the reload. The oldest row returning shows that paging restarted
        // from the first page.
        assertEquals(70, ((FatigueBean) adapter.getItem(adapter.getCount() - 2)).getTiredValue());
    }

    /** Runs the check with the local clock at that hour. */
    private void atHour(int hour) {
        // The current UTC hour. The zone chosen below shifts it so the local hour equals the
        // wanted one.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Wraps hour − utc into 0..23. For hour 5 at 20 UTC, (−15 % 24 + 24) % 24 = 9, and
        // GMT+09:00 turns 20 into 29, which is 5.
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets above 12 become negative, keeping the zone within −11..+12. For example, hour 23
        // at 2 UTC gives 21, then −3, so GMT−03:00.
        if (offset > 12) offset -= 24;
        // %+03d writes the sign and two digits, such as +09 or -03.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void fatigueValueIsTheHoursBaseAndHalfTheRootOfTheSteps() {
        FatigueActivity screen = Robolectric.buildActivity(FatigueActivity.class).setup().get();
        // Pairs of local hour and expected base, taken on each side of every change: 6 to 10 gives
        // 5, 11 to 17 gives 10, 18 to 23 gives 20, and 0 to 5 gives 30.
        int[][] hourBase = {{5, 30}, {6, 5}, {10, 5}, {11, 10}, {17, 10}, {18, 20}, {23, 20}, {0, 30}};
        for (int[] hb : hourBase) {
            atHour(hb[0]);
            // With no steps the value is the base alone.
            assertEquals("hour " + hb[0], hb[1], screen.tired(0));
            // The root of 400 is 20, and half of that adds 10.
            assertEquals("hour " + hb[0], hb[1] + 10, screen.tired(400));
            // The root of 999 is about 31.6 and half is 15.8. The expected 15 shows that the half
            // is cut down to a whole number.
            assertEquals("hour " + hb[0], hb[1] + 15, screen.tired(999));
        }
    }
}
