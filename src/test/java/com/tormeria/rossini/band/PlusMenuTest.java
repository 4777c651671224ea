/*
 * Exercises the menu that MainActivity's add button opens, with a band installed by FakeBand.
 * Find-band must refuse while no band is linked and send its command once one is bound. The camera
 * entry must open CameraActivity, where a camera command from the band saves one picture. menuItem
 * opens the popup again for every lookup.
 */
package com.tormeria.rossini.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.camera.CameraActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlusMenuTest {

    private Application app;
    private FakeBand band;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        band = FakeBand.install(app, "AA:BB:CC:DD:EE:04", "Band04");
        // The main screen is built once per test, before any band is bound.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View menuItem(int id) {
        main.findViewById(R.id.main_add).performClick();
        // One second of looper time lets the popup appear before it is fetched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Items are looked up in the popup's content view, not in the activity.
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void findBandNeedsTheLinkThenRingsTheBand() {
        menuItem(R.id.test8).performClick();
        // Without a link, the item only shows the disconnected toast.
        assertEquals(app.getString(R.string.ble_disconnect), ShadowToast.getTextOfLatestToast());

        band.bind(app);
        menuItem(R.id.test8).performClick();
        // Runs the broadcast that carries the command to the band.
        ShadowLooper.idleMainLooper();
        assertNotNull(band.lastReceived(CommandManager.CMD_FIND_BAND));
    }

    @Test
    public void cameraOpensAndTheBandsShutterTakesAPicture() {
        band.bind(app);
        menuItem(R.id.test9).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the camera must leave the add button enabled.
        assertTrue(main.findViewById(R.id.main_add).isEnabled());

        // The permission is granted before the camera screen is built, so the screen is created
        // with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
        File pictures = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The app's pictures directory starts empty in this test.
        assertEquals(0, pictures.listFiles().length);
        // A camera command without parameters acts as the band's shutter.
        band.send(CommandManager.frame(CommandManager.CMD_CAMERA));
        ShadowLooper.idleMainLooper();
        // The single command saves exactly one file.
        assertEquals(1, pictures.listFiles().length);
        assertEquals(app.getString(R.string.camera_saved), ShadowToast.getTextOfLatestToast());
    }
}
