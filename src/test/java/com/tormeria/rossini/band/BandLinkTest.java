package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BandLinkTest {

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
        band = FakeBand.install(app, "AA:BB:CC:DD:EE:01", "Band01");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private void bind() {
        SPUtils.putString(app, SPUtils.DEVICE_ADDRESS, "AA:BB:CC:DD:EE:01");
        app.sendBroadcast(new Intent("USER_BIND_DEVICE").putExtra("address", "AA:BB:CC:DD:EE:01")
                .putExtra("name", "Band01"));
        ShadowLooper.idleMainLooper();
        FakeBand.runStartedServices(app);
    }

    @Test
    public void bindConnectsAndReadsBatteryAndVersion() {
        band.setBattery(67);
        band.setVersion(3, 6, 216, 1);
        bind();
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
}
