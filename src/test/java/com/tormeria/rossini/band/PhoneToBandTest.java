/*
 * Checks traffic between the phone and a band that is bound before each test. A notification from
 * a messaging app's package, handed to AlertService, must reach the band as a smart-warning frame.
 * An accessibility event for a notification without a content intent must send nothing. A music
 * command from the band must turn into media key events.
 */
package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.service.AlertService;
import com.tormeria.rossini.service.MyAccessibilityService;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhoneToBandTest {

    private Application app;
    private FakeBand band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = FakeBand.install(app, "AA:BB:CC:DD:EE:03", "Band03");
        band.bind(app);
    }

    @Test
    public void aPostedNotificationReachesTheBand() {
        AlertService service = Robolectric.buildService(AlertService.class).create().get();
        Notification n = new Notification.Builder(app, "chat").setContentTitle("Li")
                .setContentText("See you at the station at eight, bring the tickets please").build();
        // The notification is handed to the service directly, as the system would deliver a posted
        // one.
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), 0));
        ShadowLooper.idleMainLooper();

        byte[] frame = band.lastReceived(CommandManager.CMD_SMART_WARN);
        // The text starts two bytes after INDEX_PARAMS and runs to the end of the frame.
        assertEquals(9, frame[CommandManager.INDEX_PARAMS]);
        assertEquals(2, frame[CommandManager.INDEX_PARAMS + 1]);
        // The body is cut after its first 33 characters, ending in "eight, ", and "..." is
        // appended.
        assertEquals("See you at the station at eight, ...",
                new String(frame, CommandManager.INDEX_PARAMS + 2,
                        frame.length - CommandManager.INDEX_PARAMS - 2, StandardCharsets.UTF_8));
    }

    /** Seen through accessibility, a notification that opens nothing names no sender: it is passed over. */
    @Test
    public void aNotificationWithoutContentIntentIsPassedOver() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        event.getText().add("Li: See you at eight");
        // setContentIntent is never called on this notification, which is what makes the service
        // pass it over.
        event.setParcelableData(new Notification.Builder(app, "chat").setContentText("See you at eight").build());
        service.onAccessibilityEvent(event);
        ShadowLooper.idleMainLooper();
        // Null means the band received no smart-warning frame at all.
        assertNull(band.lastReceived(CommandManager.CMD_SMART_WARN));
    }

    @Test
    public void theBandsMusicKeyReachesThePlayer() {
        // The band sends the music command with parameter 2.
        band.send(CommandManager.frame(CommandManager.CMD_MUSIC, (byte) 2));
        ShadowLooper.idleMainLooper();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The player gets two dispatched key events, and the first carries the next-track key
        // code.
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }
}
