// Stand-in for the smart band at the Bluetooth level, on Robolectric's shadows: see the class comment.
package com.tormeria.rossini.band;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.util.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stand-in for the smart band, at the Bluetooth level, on Robolectric's Bluetooth shadows: it is
 * found by a scan under its name, offers the 6E400001 service with its write (...0002) and notify
 * (...0003) characteristics, keeps every frame written to it, answers battery / version / sync
 * requests in CommandManager's frame layout, and pushes frames to the app with {@link #send}.
 * The real WearfitService, WearfitManager and Nordic library talk to it.
 */
public class FakeBand {

    public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NOTIFY = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private final BluetoothDevice device;
    private final List<byte[]> received = new ArrayList<>();
    private final List<byte[]> writes = new ArrayList<>();
    private final List<byte[]> stored = new ArrayList<>();
    private byte[] pending;
    private int battery = 80;
    private int versionMajor = 1, versionMinor = 5, bandType = 38, features;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private int connections;

    private FakeBand(BluetoothDevice device) {
        this.device = device;
    }

    /** Turns Bluetooth on and puts a band with this address and name in range. */
    public static FakeBand install(Context context, String address, String name) {
        services.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        FakeBand band = new FakeBand(device);
        shadowOf(device).setGattConnectionInterceptor(band::onConnect);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2; record[1] = ScanRecord.DATA_TYPE_FLAGS; record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1); record[4] = ScanRecord.DATA_TYPE_LOCAL_NAME_COMPLETE;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime()));
        return band;
    }

    public BluetoothDevice device() { return device; }

    /**
     * Binds the app to this band as the connect manager does (DEVICE_ADDRESS / DEVICE_NAME prefs
     * and the USER_BIND_DEVICE broadcast), then runs the started services: the link comes up.
     */
    public void bind(Context context) {
        SPUtils.putString(context, SPUtils.DEVICE_ADDRESS, device.getAddress());
        SPUtils.putString(context, SPUtils.DEVICE_NAME, device.getName());
        context.sendBroadcast(new Intent("USER_BIND_DEVICE").putExtra("address", device.getAddress())
                .putExtra("name", device.getName()));
        ShadowLooper.idleMainLooper();
        runStartedServices(context);
    }

    /** Whole frames the band was sent, in order (long frames put back together). */
    public List<byte[]> received() { return received; }

    /** The last frame received with this command (CommandManager.CMD_*), or null. */
    public byte[] lastReceived(int command) {
        for (int i = received.size() - 1; i >= 0; i--) {
            byte[] f = received.get(i);
            if (f.length > CommandManager.INDEX_COMMAND && (f[0] & 0xFF) == CommandManager.HEADER
                    && (f[CommandManager.INDEX_COMMAND] & 0xFF) == command)
                return f;
        }
        return null;
    }

    /** Every write as it arrived on the write characteristic (raw, e.g. watch-face chunks). */
    public List<byte[]> writes() { return writes; }

    public void setBattery(int percent) { battery = percent; }

    /** Version major.minor (minor in hundredths), band type, feature bits (1 = continuous HR, 2 = D, 4 = E, 8 = F). */
    public void setVersion(int major, int minor, int type, int featureBits) {
        versionMajor = major; versionMinor = minor; bandType = type; features = featureBits;
    }

    /** A stored record (a whole frame, e.g. CommandManager.frame(CMD_STEP, ...)) for the next sync. */
    public void store(byte[] frame) { stored.add(frame); }

    public boolean isConnected() { return gatt != null && shadowOf(gatt).isConnected(); }

    /** How many GATT connections the app opened to the band. */
    public int connections() { return connections; }

    /** The band notifies the app with this frame. */
    public void send(byte[] frame) {
        if (!isConnected())
            return;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify, frame);
    }

    /** The band drops the link. */
    public void disconnect() {
        if (gatt != null)
            shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void onConnect(BluetoothGatt newGatt) {
        connections++;
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = BluetoothGattServiceBuilder.newBuilder().setUuid(SERVICE)
                .setServiceType(BluetoothGattService.SERVICE_TYPE_PRIMARY).build();
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.getAddress()));
    }

    private void onWrite(byte[] value) {
        writes.add(value);
        if (pending == null && value.length > CommandManager.INDEX_LENGTH
                && (value[0] & 0xFF) == CommandManager.HEADER) {
            pending = value;
        } else if (pending != null) {
            byte[] joined = new byte[pending.length + value.length];
            System.arraycopy(pending, 0, joined, 0, pending.length);
            System.arraycopy(value, 0, joined, pending.length, value.length);
            pending = joined;
        } else {
            return;
        }
        int length = (pending[CommandManager.INDEX_LENGTH] & 0xFF) + CommandManager.INDEX_LENGTH + 1;
        if (pending.length >= length) {
            byte[] frame = pending;
            pending = null;
            received.add(frame);
            new Handler(Looper.getMainLooper()).post(() -> answer(frame));
        }
    }

    private void answer(byte[] frame) {
        if (frame.length <= CommandManager.INDEX_COMMAND)
            return;
        switch (frame[CommandManager.INDEX_COMMAND] & 0xFF) {
            case CommandManager.CMD_BATTERY:
                send(CommandManager.frame(CommandManager.CMD_BATTERY, (byte) battery));
                break;
            case CommandManager.CMD_VERSION:
                send(CommandManager.frame(CommandManager.CMD_VERSION, (byte) versionMajor,
                        (byte) versionMinor, (byte) bandType, (byte) features));
                break;
            case CommandManager.CMD_SYNC_DATA:
                for (byte[] record : new ArrayList<>(stored))
                    send(record);
                stored.clear();
                send(CommandManager.frame(CommandManager.CMD_SYNC_DATA, (byte) 0));
                break;
        }
    }

    /** Hands every GATT callback on to the app, and reads what the app writes. */
    private class Relay extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid()))
                onWrite(c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
            app.onCharacteristicRead(g, c, v, status);
        }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    /**
     * Runs the services the app started (Robolectric only records startService): each started
     * service is created once and gets onStartCommand for each start, each stopped one is
     * destroyed, then the main looper idles.
     */
    public static void runStartedServices(Context context) {
        ShadowApplication shadowApp = shadowOf((android.app.Application) context.getApplicationContext());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(cls.getName());
                if (controller == null) {
                    controller = Robolectric.buildService(cls, intent).create();
                    services.put(cls.getName(), controller);
                }
                controller.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null)
                controller.destroy();
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The running instance of a service started through {@link #runStartedServices}, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls.getName());
        return controller == null ? null : (T) controller.get();
    }
}
