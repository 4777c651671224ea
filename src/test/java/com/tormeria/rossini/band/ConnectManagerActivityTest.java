/*
 * Drives ConnectManagerActivity against a band installed by FakeBand. One test goes from the
 * disconnected screen through the Bluetooth enable request and the scanner dialog to a connected
 * band. The other lets a bound link drop and come back, then unbinds through the prompt. After
 * that, neither the reconnect timer nor Bluetooth going off and on may link the band again, and
 * the firmware screen must ask for a band. The Bluetooth adapter, the location manager and
 * AppApplication's fields are shared state that the tests set and read.
 */
package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.bean.ExtendedBluetoothDevice;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.activity.device.ConnectManagerActivity;
import com.tormeria.rossini.ui.activity.update.FirmwareUpdateActivity;
import com.tormeria.rossini.ui.activity.update.FirmwareUpdateTest;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectManagerActivityTest {

    public static class Events {
        public final List<BaseEvent.EventType> types = new ArrayList<>();
        public void onEvent(BaseEvent event) { types.add(event.getEventType()); }
    }

    private Application app;
    private FakeBand band;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = FakeBand.install(app, "AA:BB:CC:DD:EE:02", "Band02");
        // Reports the GPS provider as enabled before each test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Reads the text of the TextView with this id on the given screen.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bindFromScannerConnectsAndShowsTheBand() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // With the adapter off, a tap on the band row must first ask for Bluetooth to be enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectManagerActivity screen = Robolectric.buildActivity(ConnectManagerActivity.class).setup().get();
        assertEquals(app.getString(R.string.disconnect), text(screen, R.id.tv_connect_state));

        // Bluetooth off: the enable request; once it is on and answered, the scanner opens
        screen.findViewById(R.id.tv_disconnect_band).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is turned on before RESULT_OK is delivered, so the screen finds Bluetooth on
        // when it handles the answer.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        // The scanner is a dialog fragment found by its tag, and its list lives in the dialog's
        // own window.
        DialogFragment scanner = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("scan_fragment");
        ListView list = findList(scanner.getDialog().getWindow().getDecorView());
        int row = -1;
        // Goes through every adapter row and keeps the last one whose device name is Band02. Rows
        // of other types are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof ExtendedBluetoothDevice
                    && "Band02".equals(((ExtendedBluetoothDevice) list.getAdapter().getItem(i)).name))
                row = i;
        assertTrue("band found by the scan", row >= 0);
        // The position also serves as the row id.
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
        FakeBand.runStartedServices(app);

        assertTrue(band.isConnected());
        assertTrue(AppApplication.isConnected);
        assertTrue(events.types.contains(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
        assertEquals("AA:BB:CC:DD:EE:02", SPUtils.getString(app, SPUtils.DEVICE_ADDRESS));
        assertEquals(app.getString(R.string.connected), text(screen, R.id.tv_connect_state));
        // startsWith leaves room for anything the screen shows after the name.
        assertTrue(text(screen, R.id.tv_device_name).startsWith("Band02"));
        EventBus.getDefault().unregister(events);
    }

    /** A dropped link comes back while bound (WearfitService's 6 s timer); after unbind it does not, nor on Bluetooth's return. */
    @Test
    public void unbindThroughThePromptStopsTheReconnect() throws InterruptedException {
        band.bind(app);
        band.disconnect();
        // Two seconds of looper time let the app notice the dropped link.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(AppApplication.isConnected);
        // The reconnect comes from a timer on a real thread. Real time therefore passes in 50 ms
        // sleeps, with the looper pumped between them, for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!AppApplication.isConnected && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(AppApplication.isConnected);
        // Two connections: the bind and the automatic reconnect.
        assertEquals(2, band.connections());

        ConnectManagerActivity screen = Robolectric.buildActivity(ConnectManagerActivity.class).setup().get();
        screen.findViewById(R.id.tv_disconnect_band).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unbind_device_meassage),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 6.5 seconds of real time exceed the 6 s reconnect timer, so a timer still running would
        // have fired by now.
        Thread.sleep(6500);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(band.isConnected());
        assertFalse(AppApplication.isConnected);
        // The count stays at two, so no reconnect followed the unbind.
        assertEquals(2, band.connections());
        assertEquals(app.getString(R.string.disconnect), text(screen, R.id.tv_connect_state));

        // the link is stopped: Bluetooth off and on brings no link, and the firmware screen asks for a band
        FakeBand.runStartedServices(app);
        // Bluetooth going off and back on must not bring the band back after an unbind.
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON})
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(2, band.connections());
        StubNet.start();
        FirmwareUpdateActivity fu = FirmwareUpdateTest.checked();
        fu.findViewById(R.id.bt_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast shows up asynchronously, so the looper is pumped until its text matches.
        StubNet.await(() -> app.getString(R.string.sure_device_connected).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches depth first and returns the first ListView in child order, or null when the tree
     * has none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
