package com.tormeria.rossini.device;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tormeria.rossini.band.FakeBand;
import com.tormeria.rossini.util.SPUtils;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The band stand-in, bound the way ConnectManagerActivity binds a band, and connected. */
class DeviceTestBand {
    static final String ADDRESS = "C0:11:22:33:44:15";
    final FakeBand band;

    private DeviceTestBand(FakeBand band) {
        this.band = band;
    }

    static DeviceTestBand connect() {
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = FakeBand.install(app, ADDRESS, "Band15");
        SPUtils.putString(app, SPUtils.DEVICE_ADDRESS, ADDRESS);
        app.sendBroadcast(new Intent("USER_BIND_DEVICE").putExtra("address", ADDRESS).putExtra("name", "Band15"));
        ShadowLooper.idleMainLooper();
        FakeBand.runStartedServices(app);
        assertTrue(band.isConnected());
        return new DeviceTestBand(band);
    }

    /** The last frame with this command that reached the band, once what was sent has gone out. */
    byte[] last(int command) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return band.lastReceived(command);
    }
}
