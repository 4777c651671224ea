/*
 * Checks the link between the app and a band installed by FakeBand, mostly through
 * AppApplication's static fields. Binding must connect and read the battery and version. A sync
 * must turn the band's stored records into database rows and into uploads to the stub server.
 * Commands must reach the band through receivers that are not exported. Stopping the service must
 * end the reconnect timer thread. The Events listener records the EventBus event types posted
 * during each test.
 */
package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.bean.DBHrBean;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.bean.MacAddressBean;
import com.tormeria.rossini.ble.WearfitReceiver;
import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.model.event.BaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.litepal.LitePal;
import stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BandLinkTest {

    /**
     * EventBus finds onEvent by its name, so each BaseEvent posted on the default bus while this
     * listener is registered is appended in order.
     */
    public static class Events {
        public final List<BaseEvent.EventType> types = new ArrayList<>();
        public void onEvent(BaseEvent event) { types.add(event.getEventType()); }
    }

    private final Events events = new Events();
    private Application app;
    private FakeBand band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a band with this address and name, and the assertions below compare
        // against the same strings.
        band = FakeBand.install(app, "AA:BB:CC:DD:EE:01", "Band01");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test's listener off the shared default bus for the tests that
        // follow.
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void bindConnectsAndReadsBatteryAndVersion() {
        band.setBattery(67);
        // The assertions read 3 and 6 back as version 3.06 and 216 as band_type.
        band.setVersion(3, 6, 216, 1);
        band.bind(app);
        assertTrue(band.isConnected());
        assertTrue(AppApplication.isConnected);
        assertEquals("AA:BB:CC:DD:EE:01", AppApplication.device_address);
        assertEquals("Band01", AppApplication.device_name);
        assertTrue(events.types.contains(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
        assertEquals(67, AppApplication.batteryPercent);
        assertEquals(216, AppApplication.band_type);
        assertEquals(3.06f, AppApplication.ota_version, 0.001f);
        assertTrue(AppApplication.hasContinueHr);
        assertFalse(AppApplication.hasContinueHrD);
        assertTrue(events.types.contains(BaseEvent.EventType.BAND_VERSION_GOT));
        assertTrue(events.types.contains(BaseEvent.EventType.BAND_BATTERY_INFO));
    }

    /**
     * Builds a record frame whose parameters are a four-byte big-endian time of 1700000000 seconds
     * followed by the given values, each cut to its low byte.
     */
    private static byte[] record(int command, int... values) {
        byte[] params = new byte[4 + values.length];
        long t = 1700000000L;
        params[0] = (byte) (t >> 24); params[1] = (byte) (t >> 16); params[2] = (byte) (t >> 8); params[3] = (byte) t;
        for (int i = 0; i < values.length; i++)
            params[4 + i] = (byte) values[i];
        return CommandManager.frame(command, params);
    }

    @Test
    public void syncStoresTheBandsRecordsAndUploadsThem() {
        StubNet.start();
        // The bytes 0x12 and 0x34 come back as one step count of 0x1234, which is uploaded as
        // 4660, and 200 becomes the calories.
        band.store(record(CommandManager.CMD_STEP, 0, 0x12, 0x34, 0, 0, 200));
        // The values hold 120 and 90 as two-byte numbers, and the stored sleep time 210 is their
        // sum.
        band.store(record(CommandManager.CMD_SLEEP, 0, 120, 0, 90, 2));
        // 190 is stored as a heart rate and is also logged as an abnormal heart reading with the
        // same value.
        band.store(record(CommandManager.CMD_HEART, 190));
        band.store(record(CommandManager.CMD_OXYGEN, 97));
        // Only the last three values end up in the ECG data array.
        band.store(record(CommandManager.CMD_ECG, 72, 30, 10, 200, 30));
        band.bind(app);
        // Binding alone must have led the app to send the band a sync request.
        assertTrue(band.lastReceived(CommandManager.CMD_SYNC_DATA) != null);

        List<StepAndSleepModel> days = LitePal.findAll(StepAndSleepModel.class);
        // The step record and the sleep record each give one row, in that order.
        assertEquals(2, days.size());
        assertEquals(0x1234, days.get(0).getStepCount());
        assertEquals(200, days.get(0).getCalory());
        // The record's time in seconds is stored in milliseconds: 1700000000 times 1000.
        assertEquals(1700000000000L, days.get(0).getTimeInMillis());
        assertEquals(120, days.get(1).getShallow_sleep_time());
        assertEquals(210, days.get(1).getSleep_time());
        assertEquals(190, LitePal.findFirst(DBHrBean.class).getHeartRate());
        ExceptionModel abnormal = LitePal.findFirst(ExceptionModel.class);
        assertEquals(WearfitReceiver.EXCEPTION_HEART, abnormal.getType());
        assertEquals(190, abnormal.getValue());
        assertEquals(97, LitePal.findFirst(DBModel.class).getBloodOxygen());
        assertEquals(Arrays.asList(10, 200, 30), LitePal.findFirst(EcgBean2.class).getEcgData());
        assertEquals(30000, LitePal.findFirst(EcgBean2.class).getMeasureTime());
        assertEquals("AA:BB:CC:DD:EE:01", LitePal.findFirst(MacAddressBean.class).getMacAddress());
        // Uploads finish asynchronously, so the main looper is pumped until the blood oxygen row
        // arrives, and the other kinds are read right after.
        StubNet.await(() -> uploaded("bloodOxygen") != null);
        assertEquals("4660", uploaded("step").get("param1"));
        assertEquals("1700000000000", uploaded("step").get("cstime"));
        assertEquals("90", uploaded("sleep").get("param2"));
        assertEquals("190", uploaded("heartRate").get("param1"));
        assertEquals("97", uploaded("bloodOxygen").get("param1"));
    }

    /**
     * Returns the first row of the stub server's readings table with this kind and the test band's
     * address, or null when none has arrived.
     */
    private static Map<String, String> uploaded(String kind) {
        for (Map<String, String> r : StubServer.rows("readings"))
            if (kind.equals(r.get("kind")) && "AA:BB:CC:DD:EE:01".equals(r.get("mac")))
                return r;
        return null;
    }

    /**
     * The one command that no screen's test sends (PersonalDetailActivity's infrared level). The link's
     * receivers of the send and unbind commands are not exported: the app's own commands still arrive.
     */
    @Test
    public void hongwaiLevelReachesTheBand() {
        band.bind(app);
        int receivers = 0;
        // Counts the registered receivers for the send action or the unbind action. Each must
        // carry RECEIVER_NOT_EXPORTED, and there must be exactly two.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(WearfitService.ACTION_SEND_DATA_TO_BLE)
                    || w.getIntentFilter().hasAction("USER_UNBIND_DEVICE")) {
                receivers++;
                assertTrue(w.getBroadcastReceiver().toString(), (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        assertEquals(2, receivers);
        CommandManager.getInstance(app).sethongwai(8);
        // Two seconds of looper time let the broadcast carry the frame to the band.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertParams(CommandManager.CMD_HONGWAI, 8);
    }

    /** The band out of range starts the reconnect timer; the link's service stopped, its thread ends. */
    @Test
    public void aStoppedLinkLeavesNoReconnectTimer() throws InterruptedException {
        band.bind(app);
        // The threads alive before the disconnect are kept, so the reconnect timer can be found as
        // a new thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        band.disconnect();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread timer = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (!before.contains(t) && t.getName().startsWith("Timer-"))
                timer = t;
        assertTrue(timer != null);
        app.stopService(new Intent(app, WearfitService.class));
        FakeBand.runStartedServices(app);
        // Waits up to two seconds of real time for the timer thread to end.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    /**
     * Checks the last frame for this command. Its length must be INDEX_PARAMS plus the number of
     * params. Each byte from INDEX_PARAMS on is compared unsigned, so values above 127 still
     * match.
     */
    private void assertParams(int command, int... params) {
        byte[] frame = band.lastReceived(command);
        assertEquals(CommandManager.INDEX_PARAMS + params.length, frame.length);
        for (int i = 0; i < params.length; i++)
            assertEquals(params[i], frame[CommandManager.INDEX_PARAMS + i] & 0xFF);
    }
}
