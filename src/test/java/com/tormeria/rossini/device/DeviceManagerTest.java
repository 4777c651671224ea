/*
 * Exercises DeviceManagerActivity against a connected band. It checks the battery figure the band
 * reports, the heart-rate switch, five toggle rows and four entry rows. Each toggle row is checked
 * three ways: the preference it writes, the command byte that reaches the band, and the switch
 * icon it shows. Each entry row is checked by the screen class it starts.
 */
package com.tormeria.rossini.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.activity.UploadWatchActivity;
import com.tormeria.rossini.ui.activity.alert.SmartAlertActivity;
import com.tormeria.rossini.ui.activity.device.ConnectManagerActivity;
import com.tormeria.rossini.ui.activity.device.DeviceManagerActivity;
import com.tormeria.rossini.ui.activity.update.FirmwareUpdateActivity;
import com.tormeria.rossini.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    private DeviceTestBand band;

    @Before
    public void connect() {
        band = DeviceTestBand.connect();
    }

    @Test
    public void batterySwitchesAndEntries() {
        // Clearing the cached percent means the "57%" can only come from the band's reply to the
        // battery query.
        AppApplication.batteryPercent = 0;
        band.band.setBattery(57);
        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        // Called only for its wait: idling up to a second lets the battery exchange finish before
        // the label is read.
        band.last(CommandManager.CMD_BATTERY);
        assertEquals("57%", ((TextView) screen.findViewById(R.id.tv_battery_percent)).getText().toString());

        // the heart switch sends its own command, not power saving
        screen.findViewById(R.id.heart_switch).performClick();
        // The first parameter byte is 1 for on. No power-saving frame may appear, which shows the
        // heart switch does not share that command.
        assertEquals(1, band.last(CommandManager.CMD_HEART_SWITCH)[CommandManager.INDEX_PARAMS]);
        assertNull(band.band.lastReceived(CommandManager.CMD_POWER_SAVING));
        assertTrue(SPUtils.getBoolean(screen, SPUtils.HEART_SWITCH, false));

        // Three parallel arrays: index i gives a row's view id, its preference key and the command
        // it sends.
        int[] rows = {R.id.ir_up_lightscreen, R.id.ir_on_time_measure, R.id.ir_hr_warn, R.id.ir_power_saving, R.id.ir_show_pingBao};
        String[] keys = {SPUtils.UP_LIGHTSCREEN_SWITCH, SPUtils.ON_TIME_MEASURE_SWITCH, SPUtils.ISHRWARN, "powerSavingOn", SPUtils.SHOW_PING_BAO};
        int[] commands = {CommandManager.CMD_UP_HAND_LIGHT, CommandManager.CMD_ON_TIME_MEASURE, CommandManager.CMD_HR_WARN,
                CommandManager.CMD_POWER_SAVING, CommandManager.CMD_SHOW_PING_BAO};
        for (int i = 0; i < rows.length; i++) {
            // Rows 0 to 3 start off and a tap turns them on; row 4 starts on and a tap turns it
            // off.
            boolean on = i < 4; // the screen saver starts on, the others off
            screen.findViewById(rows[i]).performClick();
            // The default passed is the opposite of the expected value, so a key that was never
            // written fails the check.
            assertEquals(keys[i], on, SPUtils.getBoolean(screen, keys[i], !on));
            assertEquals(keys[i], on ? 1 : 0, band.last(commands[i])[CommandManager.INDEX_PARAMS]);
            // The switch icon is found by position, as the second child of the row's first child,
            // so this line breaks if that layout nesting changes.
            ImageView icon = (ImageView) ((RelativeLayout) ((RelativeLayout) screen.findViewById(rows[i])).getChildAt(0)).getChildAt(1);
            assertEquals(on ? R.drawable.switch_open : R.drawable.switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Entry ids and target screens are paired by index; each tap is checked against the intent
        // it started.
        int[] entries = {R.id.item_connect_manager, R.id.item_version_update, R.id.item_smart_alert, R.id.watch_bg};
        Class<?>[] screens = {ConnectManagerActivity.class, FirmwareUpdateActivity.class, SmartAlertActivity.class, UploadWatchActivity.class};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
