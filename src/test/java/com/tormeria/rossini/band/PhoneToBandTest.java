package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.service.AlertService;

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
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), 0));
        ShadowLooper.idleMainLooper();

        byte[] frame = band.lastReceived(CommandManager.CMD_SMART_WARN);
        assertEquals(9, frame[6]);
        assertEquals(2, frame[7]);
        assertEquals("See you at the station at eight, ...",
                new String(frame, 8, frame.length - 8, StandardCharsets.UTF_8));
    }

    @Test
    public void theBandsMusicKeyReachesThePlayer() {
        band.send(CommandManager.frame(CommandManager.CMD_MUSIC, (byte) 2));
        ShadowLooper.idleMainLooper();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }
}
