/*
 * Exercises PersonalDetailActivity and the goal and measure-interval screens it opens, checking
 * what reaches LitePal, SPUtils preferences, EventBus and the connected FakeBand. setUp registers
 * an Events recorder on the default EventBus and tearDown unregisters it, so posts from one test
 * do not land in another's list. The static helpers and MAC are shared with MineTabTest and
 * SettingsTest. The UI is driven by real clicks, dialogs and synthetic touch drags, with the main
 * looper idled wherever the code posts work.
 */
package com.tormeria.rossini.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.tormeria.rossini.R;
import com.tormeria.rossini.band.FakeBand;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.user.AutoMeasureTimeActivity;
import com.tormeria.rossini.ui.activity.user.PersonalDetailActivity;
import com.tormeria.rossini.ui.activity.user.PersonalTargetActivity;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Collects the type of every BaseEvent posted while it is registered; greenrobot's EventBus 2
     * finds handlers by the onEvent name, so renaming it stops delivery.
     */
    public static class Events {
        public final List<BaseEvent.EventType> types = new ArrayList<>();
        public void onEvent(BaseEvent event) { types.add(event.getEventType()); }
    }

    /**
     * Package-visible so the other profile tests bind the same address.
     */
    static final String MAC = "AA:BB:CC:DD:EE:16";
    private final Events events = new Events();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** A band in range, bound and connected as the app does it. */
    static FakeBand connectBand(Application app) {
        // Installs a band under MAC with the name the bind broadcast uses, then connects it.
        return connect(app, FakeBand.install(app, MAC, "Band16"));
    }

    /**
     * The address is stored first, then the bind broadcast carries address and name. Idling
     * delivers the broadcast, and FakeBand then runs the services started so far, in that order,
     * so the band is connected on return.
     */
    static FakeBand connect(Application app, FakeBand band) {
        SPUtils.putString(app, SPUtils.DEVICE_ADDRESS, MAC);
        app.sendBroadcast(new Intent("USER_BIND_DEVICE").putExtra("address", MAC).putExtra("name", "Band16"));
        ShadowLooper.idleMainLooper();
        FakeBand.runStartedServices(app);
        return band;
    }

    /**
     * Each row is a compound item whose value sits in its item_right_text child, so the lookup
     * goes through the row id first.
     */
    static String right(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.item_right_text)).getText().toString();
    }

    /** Taps the left (0) or right (1) segment of a SegmentButton. */
    static void segment(Activity a, int id, int index) {
        ((ViewGroup) a.findViewById(id)).getChildAt(index).performClick();
    }

    /** Drags a wheel by whole rows (5 rows show), as a finger does. */
    static void drag(android.view.View wheel, int rows) {
        // Idling first lets the wheel be laid out so its height is known.
        ShadowLooper.idleMainLooper();
        // A row is a fifth of the measured wheel; if the wheel has no height yet it falls back to
        // 40 dp, e.g. 40 px at density 1.
        float row = wheel.getHeight() > 0 ? wheel.getHeight() / 5f : 40 * wheel.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts low so an upward drag stays on screen: 30 rows of 40 px end at y 800.
        // A negative count drags down.
        float y = 2000;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten equal moves spread the drag over 100 ms, each a tenth of the distance.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 10, y - rows * row * i / 10, 0));
        }
        // held still before lifting, so there is no fling
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        // The lift comes 10 ms after a still move at the same point, so the measured speed is near
        // zero.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1010, android.view.MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    /**
     * setup runs create, start, resume and visible, so the views are ready on return.
     */
    private PersonalDetailActivity open() {
        return Robolectric.buildActivity(PersonalDetailActivity.class).setup().get();
    }

    /**
     * The top bar's right text is the save action; idling lets posted band commands and events
     * run.
     */
    private void save(Activity a) {
        a.findViewById(R.id.topbar_right_text).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileSavesReloadsAndReachesTheBand() {
        FakeBand band = connectBand(app);
        // isFast true takes the already-set-up path, where saving finishes the screen instead of
        // going on to the goal screen.
        SPUtils.putBoolean(app, "isFast", true);
        PersonalDetailActivity a = open();
        a.findViewById(R.id.item_sex_woman).performClick();
        a.findViewById(R.id.item_hands_right).performClick();

        // The date is set on the picker and confirmed with the positive button, as a user would;
        // Calendar months count from zero, so JUNE is stored as month 6.
        a.findViewById(R.id.item_userinfo_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(1990, Calendar.JUNE, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The wake-up dialog's hour and minute wheels are dragged by rows and saved; the row must
        // then read 07:30.
        a.findViewById(R.id.item_wake_up_time).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        drag(dialog.findViewById(R.id.lv_sleep_hour), -2);          // from the stored 9 (list "09")
        drag(dialog.findViewById(R.id.lv_sleep_minute), 30);
        dialog.findViewById(R.id.common_dialog_save).performClick();
        assertEquals("07:30", right(a, R.id.item_wake_up_time));

        a.findViewById(R.id.item_hr).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Ten rows on the low heart-rate wheel end at 50, which must reach both the model and
        // HR_LOWEST_VALUE.
        drag(dialog.findViewById(R.id.lv_warn_low), 10);
        dialog.findViewById(R.id.common_dialog_save).performClick();

        a.findViewById(R.id.item_userinfo_weight).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Idling before and after setSelection lets the wheel lay out before the change and handle
        // it before the sure button reads it.
        ShadowLooper.idleMainLooper();
        ((com.wx.wheelview.widget.WheelView<?>) dialog.findViewById(R.id.wv)).setSelection(60);   // 80 kg
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.ll_sure).performClick();
        assertEquals("80 kg", right(a, R.id.item_userinfo_weight));

        // Turns on the blood-pressure reference, which saving stores under IS_BP_REFRENCE and
        // sends to the band.
        a.findViewById(R.id.ir_bloodpress_reference).performClick();
        save(a);

        assertTrue(a.isFinishing());
        UserModel user = LitePal.findFirst(UserModel.class);
        assertEquals("2", user.getSex());
        assertEquals("2", user.getAdornHand());
        assertEquals(6, user.getMonth());
        assertEquals("07:30", user.getWake_up_time());
        assertEquals("50", user.getHr_lowest_value());
        assertEquals("80", user.getWeight());
        assertTrue(SPUtils.getBoolean(app, SPUtils.IS_BP_REFRENCE));
        // No goal was picked in this test, yet 8000 is expected in TARGET_STEP after the save.
        assertEquals(8000, SPUtils.getInt(app, SPUtils.TARGET_STEP));
        assertEquals(50, SPUtils.getInt(app, SPUtils.HR_LOWEST_VALUE));
        assertTrue(events.types.contains(BaseEvent.EventType.UPDATE_PERSONAL_INFO));

        // lastReceived gives the latest frame of that command, and the checks read fixed byte
        // offsets in it.
        byte[] info = band.lastReceived(CommandManager.CMD_USER_INFO);
        assertNotNull(info);
        assertEquals(2, info[6]);                    // sex
        assertEquals(80, info[9]);                   // weight
        assertEquals(2, info[11]);                   // hand
        byte[] sleep = band.lastReceived(CommandManager.CMD_SLEEP_RANGE);
        // Offsets 9 and 10 carry the 7:30 wake-up time; offset 7 is expected to hold 21.
        assertEquals(21, sleep[7]);
        assertEquals(7, sleep[9]);
        assertEquals(30, sleep[10]);
        byte[] bp = band.lastReceived(CommandManager.CMD_BP_REFERENCE);
        assertEquals(1, bp[6]);
        // & 0xFF reads the byte as unsigned, which matters for any value above 127.
        assertEquals(120, bp[7] & 0xFF);

        // A fresh screen reads back the saved wake time and heart-rate range, and saving has left
        // a single UserModel row.
        PersonalDetailActivity again = open();
        assertEquals("07:30", right(again, R.id.item_wake_up_time));
        assertEquals("50 -- 180", right(again, R.id.item_hr));
        assertEquals(1, LitePal.count(UserModel.class));
    }

    @Test
    public void targetAndMeasureIntervalComeBackAndNextSavesTheProfileWithTheGoal() {
        SPUtils.putBoolean(app, "isFast", true);
        PersonalDetailActivity a = open();
        // In the set-up path the goal row is shown and opens PersonalTargetActivity for result
        // with EXTRA_FALG 2.
        a.findViewById(R.id.item_target_step).performClick();
        Intent toTarget = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(2, toTarget.getIntExtra("EXTRA_FALG", 0));
        // The goal screen is built from that same intent, so it sees the flag.
        PersonalTargetActivity target = Robolectric.buildActivity(PersonalTargetActivity.class, toTarget).setup().get();
        ((NumberPicker) target.findViewById(R.id.np_target_step)).setValue(11);     // 12000
        // Saving sets a result and finishes; the result is handed back by hand because the two
        // activities are built separately.
        target.findViewById(R.id.topbar_right_text).performClick();
        assertTrue(target.isFinishing());
        shadowOf(a).receiveResult(toTarget, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        // Picker value 11 stands for 12000, shown with a space before the step word.
        assertEquals("12000 " + a.getString(R.string.step), right(a, R.id.item_target_step));

        a.findViewById(R.id.item_auto_measure).performClick();
        Intent toMeasure = shadowOf(a).getNextStartedActivityForResult().intent;
        AutoMeasureTimeActivity measure = Robolectric.buildActivity(AutoMeasureTimeActivity.class, toMeasure).setup().get();
        ListView list = measure.findViewById(R.id.lv_measure_time);
        // Position 2 is the 30-minute choice; the click alone sets the result, with no save
        // button.
        list.performItemClick(list.getChildAt(2), 2, 2);                             // 30 min
        shadowOf(a).receiveResult(toMeasure, shadowOf(measure).getResultCode(), shadowOf(measure).getResultIntent());
        save(a);
        // The goal lands in both preferences and the model, and the interval is kept as a string.
        assertEquals(12000, SPUtils.getInt(app, SPUtils.TARGET_STEP));
        assertEquals("12000", LitePal.findFirst(UserModel.class).getStep_count());
        assertEquals("30", SPUtils.getString(app, SPUtils.AUTO_MEASURE_TIME));

        // First run: the profile's Next hands the edited profile to the goal screen, which saves both.
        SPUtils.putBoolean(app, "isFast", false);
        // On first run the goal row is hidden, since the goal screen comes next.
        PersonalDetailActivity first = open();
        assertEquals(android.view.View.GONE, first.findViewById(R.id.item_target_step).getVisibility());
        first.findViewById(R.id.item_sex_woman).performClick();
        // Here Next starts the goal screen plainly, not for result.
        first.findViewById(R.id.topbar_right_text).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(PersonalTargetActivity.class.getName(), next.getComponent().getClassName());
        // The goal screen receives the edited profile through the intent and saves both; picker
        // value 5 stands for 6000.
        PersonalTargetActivity goal = Robolectric.buildActivity(PersonalTargetActivity.class, next).setup().get();
        ((NumberPicker) goal.findViewById(R.id.np_target_step)).setValue(5);        // 6000
        goal.findViewById(R.id.topbar_right_text).performClick();
        // The row saved earlier in this test is updated, not duplicated.
        assertEquals(1, LitePal.count(UserModel.class));
        UserModel user = LitePal.findFirst(UserModel.class);
        assertEquals("6000", user.getStep_count());
        assertEquals("2", user.getSex());
        assertEquals(6000, SPUtils.getInt(app, SPUtils.TARGET_STEP));
        // Finishing first run sets isFast, finishes the profile screen and opens MainActivity.
        assertTrue(SPUtils.getBoolean(app, "isFast"));
        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
    }

    /** Age from the birthday (month by month, day by day) and the unit toggles. */
    @Test
    public void ageAndUnitRules() throws Exception {
        SPUtils.putBoolean(app, "isFast", true);
        PersonalDetailActivity a = open();
        // Ages are counted from today: exactly 30 years back gives 30, and moving the birthday one
        // day later gives 29 because it has not come yet this year.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        assertEquals("30", a.getAge(born.getTime()));
        born.add(Calendar.DAY_OF_MONTH, 1);              // birthday tomorrow
        assertEquals("29", a.getAge(born.getTime()));
        born.add(Calendar.DAY_OF_MONTH, -2);             // birthday yesterday
        assertEquals("30", a.getAge(born.getTime()));
        // A birthday after today is rejected with IllegalArgumentException instead of giving an
        // age.
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 2);
        try {
            a.getAge(future.getTime());
            fail("a birthday after today");
        } catch (IllegalArgumentException expected) {
        }

        // the shown defaults are what Save stores, and they convert: 170 cm = 67 in, 70 cm = 28 in
        assertEquals("65 kg", right(a, R.id.item_userinfo_weight));
        // Segment 0 is the imperial side; height and step length convert together.
        segment(a, R.id.sb_height, 0);
        assertEquals("67 in", right(a, R.id.item_userinfo_height));
        assertEquals("28 in", right(a, R.id.item_step_length));
        // Switching back shows 170 cm again.
        segment(a, R.id.sb_height, 1);
        assertEquals("170 cm", right(a, R.id.item_userinfo_height));
        // 65 kg shows as 143 lb, rounded to a whole pound.
        segment(a, R.id.sb_weight, 0);
        assertEquals("143 lb", right(a, R.id.item_userinfo_weight));
        // The distance unit is written to preferences at once, before any save.
        segment(a, R.id.sb_distance, 0);
        assertEquals("mile", SPUtils.getString(app, SPUtils.DISTANCE_UNIT));
        // Save stores the weight as shown, 143 with unit lb, while the height was switched back
        // and stays 170.
        save(a);
        UserModel user = LitePal.findFirst(UserModel.class);
        assertEquals("143", user.getWeight());
        assertEquals("lb", user.getWeightUint());
        assertEquals("170", user.getHeight());
    }
}
