/*
 * Tests the firmware update screen against StubNet, with AppApplication set up as a type 38 band
 * at 3.01 so the check finds 3.07. Confirming the update downloads the zip into the ota cache
 * directory and starts DfuService with the file and the band address. The test sends the DFU
 * service's progress and error broadcasts itself through LocalBroadcastManager, so the screen's
 * listener is driven without a band. Other tests cover leaving mid-download, whether back can
 * finish the screen during and after an update, and the activity stack a DFU notification tap
 * rebuilds.
 */
package com.tormeria.rossini.ui.activity.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.service.DfuService;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.splash.SplashActivity;
import com.tormeria.rossini.ui.duf.NotificationActivity;
import com.tormeria.rossini.util.AbAppUtil;
import com.tormeria.rossini.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /**
     * Matches device_address set in setUp, so the broadcasts sent by dfu and the address extra
     * expected on the service start all refer to the same band.
     */
    private static final String BAND = "C1:00:00:00:00:38";
    /**
     * The zip the server serves, resolved against the working directory; tests compare downloaded
     * bytes with it, and placed copies it into the cache.
     */
    private static final File SERVED = new File("stubs/server/data/files/firmware/band_38_v3.07.zip");
    private Application app;

    @Before
    public void setUp() {
        StubNet.start();
        app = RuntimeEnvironment.getApplication();
        // Set before every test: band type 38 at firmware 3.01, which the check compares against
        // the served 3.07.
        AppApplication.band_type = 38;
        AppApplication.ota_version = 3.01f;
        AppApplication.device_name = "B38";
        AppApplication.device_address = BAND;
    }

    private static String text(FirmwareUpdateActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen once the server stand-in has told it of the newer firmware. */
    public static FirmwareUpdateActivity checked() {
        // Builds and sets up a fresh screen, then waits until the update button becomes visible,
        // the sign that the newer-version answer has been applied.
        return checked(Robolectric.buildActivity(FirmwareUpdateActivity.class).setup()).get();
    }

    private static ActivityController<FirmwareUpdateActivity> checked(ActivityController<FirmwareUpdateActivity> c) {
        StubNet.await(() -> c.get().findViewById(R.id.bt_update).getVisibility() == View.VISIBLE);
        return c;
    }

    /** Update pressed and confirmed; returns the DFU service's start. */
    private Intent update(FirmwareUpdateActivity fu) {
        // Clearing first means peekNextStartedService can only see a service started by this
        // update, not one left from an earlier call.
        shadowOf(app).clearStartedServices();
        fu.findViewById(R.id.bt_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubNet.await(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    /** The DFU service's link to the band, stood in for: what the service broadcasts to the app. */
    private void dfu(String action, int data) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, BAND).putExtra(DfuBaseService.EXTRA_DATA, data)
                .putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1).putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1));
        // LocalBroadcastManager delivers through a message on the main looper, so it is idled for
        // up to a second to let the listener update the screen before asserting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private File placed() throws Exception {
        // Puts the served zip where the download writes it; Files.copy without a replace option
        // throws if the file already exists, so each test calls this once.
        File f = new File(AbAppUtil.getDiskCacheDir(app, "/rossini.0/ota"), SERVED.getName());
        f.getParentFile().mkdirs();
        Files.copy(SERVED.toPath(), f.toPath());
        return f;
    }

    @Test
    public void checkShowsTheNewerVersionAndItsNotes() {
        FirmwareUpdateActivity fu = checked();
        assertEquals("3.01", text(fu, R.id.tv_current_version));
        assertEquals("3.07", text(fu, R.id.tv_latest_version));
        assertEquals(app.getString(R.string.find_latest_version), text(fu, R.id.tv_version_state));
        fu.findViewById(R.id.bt_update).performClick();
        // Pressing update shows the release notes as the dialog's message, read here through
        // android.R.id.message.
        TextView notes = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(notes.getText().toString().startsWith("Steadier heart-rate"));
    }

    @Test
    public void downloadWritesTheFileAndDfuServiceStartsWithItAndTheBand() throws Exception {
        Intent started = update(checked());
        File file = new File(AbAppUtil.getDiskCacheDir(app, "/rossini.0/ota"), SERVED.getName());
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(file.getAbsolutePath(), SPUtils.getString(app, SPUtils.FIRMWARE_PATH));
        assertEquals(DfuService.class.getName(), started.getComponent().getClassName());
        assertEquals(BAND, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(file.getAbsolutePath(), started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
    }

    @Test
    public void leavingWhileTheFirmwareDownloadsStartsNoUpdate() {
        ActivityController<FirmwareUpdateActivity> c = checked(Robolectric.buildActivity(FirmwareUpdateActivity.class).setup());
        shadowOf(app).clearStartedServices();
        // The click and confirm are done by hand instead of calling update, because update waits
        // for a service start that this test expects never to happen.
        c.get().findViewById(R.id.bt_update).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // up to the confirm only: the download's answers wait
        for (int i = 0; i < 10 && !app.getString(R.string.downloading).equals(text(c.get(), R.id.bt_update)); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(app.getString(R.string.downloading), text(c.get(), R.id.bt_update));
        // Back while downloading finishes the screen, unlike back during the DFU stage in the
        // progress test.
        c.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // the download's answers come after the screen is gone
        StubNet.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void theListenersProgressAndCompletionAreShown() throws Exception {
        placed();
        FirmwareUpdateActivity fu = checked();
        update(fu);
        Button button = fu.findViewById(R.id.bt_update);
        // The button is disabled while the update runs; a progress of 40 turns its text into the
        // updating label followed by 40%.
        assertFalse(button.isEnabled());
        dfu(DfuBaseService.BROADCAST_PROGRESS, 40);
        assertEquals(app.getString(R.string.updating) + "40%", button.getText().toString());
        // Back during an active update is refused, so the screen stays open.
        fu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(fu.isFinishing());

        dfu(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("3.07", text(fu, R.id.tv_current_version));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(app.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAbortedOrFailedUpdateIsShownAsFailedAndTheScreenCanBeLeft() throws Exception {
        placed();
        // Each pass builds a new screen and takes an update to 40%, then ends it either with
        // aborted progress or with an error broadcast; both endings must leave the same state.
        for (String end : new String[] {"abort", "error"}) {
            FirmwareUpdateActivity fu = checked();
            update(fu);
            dfu(DfuBaseService.BROADCAST_PROGRESS, 40);
            if (end.equals("abort")) {
                dfu(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_ABORTED);
            } else {
                dfu(DfuBaseService.BROADCAST_ERROR, DfuBaseService.ERROR_PROGRESS_LOST);
            }
            Button button = fu.findViewById(R.id.bt_update);
            assertTrue(end, button.isEnabled());
            assertEquals(end, app.getString(R.string.firmware_update_failed), button.getText().toString());
            // After either ending, the band's address is kept in SPUtils under
            // UPDATE_FAILED_DEVICE_ADDRESS.
            assertEquals(BAND, SPUtils.getString(app, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS));
            fu.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
            assertTrue(end, fu.isFinishing());
        }
    }

    @Test
    public void theNotificationRebuildsTheStack() {
        NotificationActivity tap = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(app, NotificationActivity.class).putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, BAND))
                .setup().get();
        assertTrue(tap.isFinishing());
        // started together, handed back last first
        Intent firmware = shadowOf(tap).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), firmware.getComponent().getClassName());
        assertEquals(BAND, firmware.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getNextStartedActivity().getComponent().getClassName());
        Intent splash = shadowOf(tap).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flag is tested with a mask, so other flags set on the splash intent do not affect
        // the check.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
