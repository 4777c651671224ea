/*
 * Turns two notification switches on SmartAlertActivity and then feeds notifications straight into
 * AlertService. It checks that the service forwards only the allowed source to the band as a
 * CMD_SMART_WARN frame, with its text. It ends by checking that the clock-alert entry opens
 * ClockAlertActivity.
 */
package com.tormeria.rossini.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.Switch;

import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.service.AlertService;
import com.tormeria.rossini.ui.activity.alert.ClockAlertActivity;
import com.tormeria.rossini.ui.activity.alert.SmartAlertActivity;
import com.tormeria.rossini.util.SPUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartAlertTest {

    private DeviceTestBand band;

    @Before
    public void connect() {
        band = DeviceTestBand.connect();
    }

    @Test
    public void switchesSetWhatAlertServiceForwards() {
        SmartAlertActivity screen = Robolectric.buildActivity(SmartAlertActivity.class).setup().get();
        // Each switch is found by a view tag equal to its preference key, inside
        // ll_alert_switches.
        Switch sms = (Switch) screen.findViewById(R.id.ll_alert_switches).findViewWithTag(SPUtils.IN_SMS_WARN_SWITCH);
        Switch wechat = (Switch) screen.findViewById(R.id.ll_alert_switches).findViewWithTag(SPUtils.WEIXIN_NOTI_SWITCH);
        // Defaults: the SMS switch starts off and the other starts on; the clicks flip both, which
        // the preference reads confirm.
        assertFalse(sms.isChecked());
        assertTrue(wechat.isChecked());
        sms.performClick();
        wechat.performClick();
        assertTrue(SPUtils.getBoolean(screen, SPUtils.IN_SMS_WARN_SWITCH, false));
        assertFalse(SPUtils.getBoolean(screen, SPUtils.WEIXIN_NOTI_SWITCH, true));

        AlertService service = Robolectric.buildService(AlertService.class).create().get();
        // This package's switch was just turned off, so no frame may reach the band.
        service.onNotificationPosted(notification("com.tencent.mm", "dinner?"));
        ShadowLooper.idleMainLooper();
        assertNull(band.last(CommandManager.CMD_SMART_WARN));
        service.onNotificationPosted(notification("com.android.mms", "see you"));
        ShadowLooper.idleMainLooper();
        byte[] frame = band.last(CommandManager.CMD_SMART_WARN);
        // The first parameter byte is 3 for this source. The message text starts two bytes after
        // INDEX_PARAMS and runs to the end of the frame; "see you" takes 7 bytes of UTF-8.
        assertEquals(3, frame[CommandManager.INDEX_PARAMS]);
        assertEquals("see you", new String(frame, CommandManager.INDEX_PARAMS + 2,
                frame.length - CommandManager.INDEX_PARAMS - 2, StandardCharsets.UTF_8));

        screen.findViewById(R.id.item_clock_alert).performClick();
        assertEquals(ClockAlertActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static StatusBarNotification notification(String pkg, String text) {
        // Notification.Builder on recent platforms takes a channel id, here "c"; the title and
        // text are what the service reads.
        Notification n = new Notification.Builder(org.robolectric.RuntimeEnvironment.getApplication(), "c")
                .setContentTitle("Ann").setContentText(text).build();
        // Posted under the app's own uid and user, timestamped now, with notification id 1 and no
        // tag.
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, 0, n, Process.myUserHandle(),
                System.currentTimeMillis());
    }
}
