/*
 * Drives the alarm screens end to end under Robolectric with a band connected through
 * DeviceTestBand, checking that every alarm change arrives at the band as a CMD_ALARM_CLOCK frame
 * and that LitePal keeps the matching rows. The first test walks from the list screen to the
 * setting screen and the custom-days screen. It uses open to build each next screen from the
 * intent the previous one started, spin to turn the picker wheels, and save to tap the top-bar
 * button and let queued work run. The second test feeds raw touches to a laid-out ClockView and
 * reads back what its time listener reports.
 */
package com.tormeria.rossini.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.Alarm;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.activity.CustomAlarmActivity;
import com.tormeria.rossini.ui.activity.alert.ClockAlertActivity;
import com.tormeria.rossini.ui.activity.alert.ClockSettingActivity;
import com.tormeria.rossini.ui.view.ClockView;
import com.tormeria.rossini.ui.widge.pickerview.LoopView;
import com.tormeria.rossini.util.SPUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * Replaced before each test by connect, so frames recorded in one test never leak into the
     * next.
     */
    private DeviceTestBand band;

    @Before
    public void connect() {
        band = DeviceTestBand.connect();
    }

    @Test
    public void addEditToggleAndClearAlarmsReachTheBand() {
        // The controller is kept so the list screen can later be cycled through pause, stop,
        // restart and resume, which makes it reload the stored alarms.
        ActivityController<ClockAlertActivity> list = Robolectric.buildActivity(ClockAlertActivity.class).setup();
        ClockAlertActivity alerts = list.get();
        // With no alarms stored, the empty-list hint is shown.
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.tv_add_clock).getVisibility());

        // add 07:30 every day
        alerts.findViewById(R.id.iv_add_clock).performClick();
        // open also asserts that the tap started ClockSettingActivity and not some other screen.
        ClockSettingActivity setting = open(alerts, ClockSettingActivity.class);
        // Each wheel is dragged up by the target number of rows; the frame checked below expects
        // this to give hour 7 and minute 30.
        spin((LoopView) setting.findViewById(R.id.loopView_hour2), 7);
        spin((LoopView) setting.findViewById(R.id.loopView_min2), 30);
        setting.findViewById(R.id.ir_every).performClick();
        save(setting);
        // The repeat byte is 127, which has all seven low bits set, for every day; the Monday and
        // Wednesday case further down gives 5, binary 101.
        assertArrayEquals(CommandManager.frame(CommandManager.CMD_ALARM_CLOCK, new byte[]{0, 1, 7, 30, 127}),
                band.last(CommandManager.CMD_ALARM_CLOCK));
        // After the reload one alarm exists, so the hint is hidden.
        list.pause().stop().restart().start().resume();
        assertEquals(View.GONE, alerts.findViewById(R.id.tv_add_clock).getVisibility());

        // edit: the screen opens with the stored time and repeat, so saving it as it is keeps them
        ListView lv = (ListView) alerts.findViewById(R.id.lv_clock);
        // populateItems makes the ListView create its row views, which performItemClick and
        // getChildAt need.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(0);
        // The setting screen opens with the stored values, so saving it untouched must resend the
        // same frame.
        save(open(alerts, ClockSettingActivity.class));
        assertArrayEquals(CommandManager.frame(CommandManager.CMD_ALARM_CLOCK, new byte[]{0, 1, 7, 30, 127}),
                band.last(CommandManager.CMD_ALARM_CLOCK));

        // edit again: custom days Monday and Wednesday
        shadowOf(lv).performItemClick(0);
        setting = open(alerts, ClockSettingActivity.class);
        setting.findViewById(R.id.il_custom).performClick();
        // The custom-days screen is built directly from the intent the setting screen started, so
        // the test can tick boxes on it.
        ActivityController<CustomAlarmActivity> custom = Robolectric.buildActivity(CustomAlarmActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        ((CheckBox) custom.get().findViewById(R.id.mon)).setChecked(true);
        ((CheckBox) custom.get().findViewById(R.id.wed)).setChecked(true);
        // The test relies on pausing the custom screen to hand the ticked days back before the
        // setting screen saves.
        custom.pause();
        save(setting);
        assertArrayEquals(CommandManager.frame(CommandManager.CMD_ALARM_CLOCK, new byte[]{0, 1, 7, 30, 5}),
                band.last(CommandManager.CMD_ALARM_CLOCK));
        // Both edits updated the one stored row rather than adding new ones.
        assertEquals(1, LitePal.count(Alarm.class));

        // toggle off
        list.pause().stop().restart().start().resume();
        shadowOf(lv).populateItems();
        // Taps the status switch in the first row; idling the looper lets the resulting write go
        // out. The second byte drops from 1 to 0, so that byte carries the on state.
        lv.getChildAt(0).findViewById(R.id.status).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(CommandManager.frame(CommandManager.CMD_ALARM_CLOCK, new byte[]{0, 0, 7, 30, 5}),
                band.last(CommandManager.CMD_ALARM_CLOCK));

        // at most 8
        for (int i = 0; i < 7; i++) {
            Alarm a = new Alarm();
            a.setMacAddress(DeviceTestBand.ADDRESS);
            a.setRepeat("10000000");
            a.save();
        }
        alerts.findViewById(R.id.iv_add_clock).performClick();
        assertNull(shadowOf(alerts).getNextStartedActivity());
        assertEquals(alerts.getString(R.string.clock_setting_message), ShadowToast.getTextOfLatestToast());

        // clear
        alerts.findViewById(R.id.topbar_right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, LitePal.count(Alarm.class));
        assertEquals(View.VISIBLE, alerts.findViewById(R.id.tv_add_clock).getVisibility());
        assertTrue(band.last(CommandManager.CMD_DELETE_CLOCK) != null);
    }

    @Test
    public void clockDialDraggedPastTwelveStepsTheDotAndStartsTheHour() {
        // The dial is measured and laid out at 600 by 600, so its centre is at 300,300 and the 12
        // o'clock hand end lies near 300,150.
        ClockView dial = new ClockView(RuntimeEnvironment.getApplication());
        dial.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 600, 600);
        double[] got = new double[2];
        // The listener copies its two reported values into got, so the assertions can compare the
        // last report.
        dial.timelistener((m, n) -> { got[0] = m; got[1] = n; });
        // grab the hand at 12, drag it clockwise round the dial and let go just left of 12
        touch(dial, MotionEvent.ACTION_DOWN, 305, 150);
        touch(dial, MotionEvent.ACTION_MOVE, 450, 290);
        touch(dial, MotionEvent.ACTION_MOVE, 310, 450);
        touch(dial, MotionEvent.ACTION_MOVE, 150, 310);
        touch(dial, MotionEvent.ACTION_MOVE, 295, 150);
        touch(dial, MotionEvent.ACTION_UP, 298, 150);
        // After one full clockwise turn ending just past 12, the dial reports 0 for the first
        // value and 1 for the second.
        assertArrayEquals(new double[]{0, 1}, got, 0);
        // the hand now stands at 12: dragging it on to 3 o'clock keeps the dot
        touch(dial, MotionEvent.ACTION_DOWN, 305, 150);
        touch(dial, MotionEvent.ACTION_UP, 450, 299);
        // A quarter turn to 3 o'clock gives 15, a quarter of 60, while the second value stays at
        // 1.
        assertArrayEquals(new double[]{15, 1}, got, 0);
    }

    /**
     * Down time and event time are the same instant, which is enough for views that only read
     * coordinates and action.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Consumes the next started intent, asserts that its target is cls, and builds that screen
     * from the same intent so that any extras reach it.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Taps the save button, drains the main looper so posted work runs, and asserts that the
     * screen finished. A screen that stays open means the save failed.
     */
    private void save(ClockSettingActivity setting) {
        setting.findViewById(R.id.topbar_right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(setting.isFinishing());
    }

    /** Drags the wheel up by the given number of rows and lets go. */
    private static void spin(LoopView wheel, int rows) {
        // Treats the wheel as five rows high. For example, with a 500-pixel wheel a row is 100 px,
        // so 7 rows starts the drag at y 710 and ends it at y 10.
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, rows * row + 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
