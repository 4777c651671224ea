/*
 * Checks the watch-face upload on UploadWatchActivity, which talks to the band through the
 * WearfitService binder. Setup connects the band and registers that binder so the screen's
 * bindService succeeds. pick simulates choosing a one-colour picture from the gallery. The tests
 * cover a full chunked transfer decoded from the band's recorded writes, a dropped link, and a
 * send made while the service is not bound.
 */
package com.tormeria.rossini.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.tormeria.rossini.R;
import com.tormeria.rossini.band.FakeBand;
import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.ui.activity.UploadWatchActivity;
import com.tormeria.rossini.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
public class UploadWatchTest {

    private DeviceTestBand band;
    private UploadWatchActivity screen;

    @Before
    public void connectAndOpen() {
        band = DeviceTestBand.connect();
        // the system hands the running WearfitService's binder to the screen's bindService
        Application app = RuntimeEnvironment.getApplication();
        // The binder is taken from the running WearfitService, so the screen talks to the same
        // service that holds the band connection.
        Intent bind = new Intent(app, WearfitService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WearfitService.class), FakeBand.service(WearfitService.class).onBind(bind));
        // The screen is built only after the binding is registered, because it binds while being
        // set up.
        screen = Robolectric.buildActivity(UploadWatchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedPictureGoesToTheBandChunkByChunk() throws IOException {
        pick(Color.RED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send).getVisibility());
        screen.findViewById(R.id.send).performClick();
        // Chunk 0 goes out on the send tap. The band then asks for chunks 1 to 112 with an 0xAD
        // frame whose fourth byte is the index, and each idle lets the screen write the requested
        // chunk.
        for (int req = 1; req <= 112; req++) {
            band.band.send(new byte[]{(byte) 0xAD, 0, 0, (byte) req, 0});
            ShadowLooper.idleMainLooper();
        }
        // A frame with the last byte set to 1 ends the transfer, and the screen shows the success
        // toast.
        band.band.send(new byte[]{(byte) 0xAD, 0, 0, 0, 1});
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

        // 113 chunks: a header (0xAD, length, index, CRC, last) and 16-byte packets (0xAE, 18, number)
        List<byte[]> headers = new ArrayList<>();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int packet = 0;
        // Splits the band's writes by first byte. Packets must have a second byte of 18 and a
        // big-endian counter in bytes 2 and 3 that counts up from 0, with 16 data bytes after it.
        for (byte[] w : band.band.writes()) {
            if ((w[0] & 0xFF) == 0xAD) {
                headers.add(w);
            } else if ((w[0] & 0xFF) == 0xAE) {
                assertEquals(18, w[1]);
                assertEquals(packet++, (w[2] & 0xFF) << 8 | (w[3] & 0xFF));
                data.write(w, 4, 16);
            }
        }
        assertEquals(113, headers.size());
        byte[] pixels = data.toByteArray();
        // The picture is resized to 240 by 240 at 2 bytes a pixel, which is 115200 bytes: 112
        // chunks of 1024 bytes plus one of 512, giving 113 headers.
        assertEquals(240 * 240 * 2, pixels.length);
        for (int i = 0; i < pixels.length; i += 2) {
            // Pure red is 0xF800 in RGB565, so every pixel is the pair F8, 00.
            assertEquals((byte) 0xF8, pixels[i]);   // red in RGB565, high byte first
            assertEquals(0, pixels[i + 1]);
        }
        // Rebuilds each expected header: 0xAD, the length as two bytes, a 0, the one-byte index,
        // the CRC as two bytes, and 1 only on the last chunk.
        for (int req = 0; req < 113; req++) {
            int length = req < 112 ? 1024 : 512;
            byte[] chunk = new byte[length];
            System.arraycopy(pixels, req * 1024, chunk, 0, length);
            int crc = BitmapUtils.crcTable(chunk);
            assertArrayEquals(new byte[]{(byte) 0xAD, (byte) (length >> 8), (byte) length, 0, (byte) req,
                    (byte) (crc >> 8), (byte) crc, (byte) (req < 112 ? 0 : 1)}, headers.get(req));
        }
    }

    @Test
    public void droppedLinkShowsTheDialogThatClosesTheScreen() {
        // Dropping the link raises a dialog showing ble_dis. The screen stays open until the
        // positive button is pressed.
        band.band.disconnect();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.ble_dis),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sendBeforeTheServiceIsBoundSaysTheBandIsDisconnected() throws IOException {
        // the service is not running, so the screen's bindService (flag 0) connects nothing
        Application app = RuntimeEnvironment.getApplication();
        // Marking the service unbindable makes the new screen's bindService fail, replacing the
        // screen that setup bound.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, WearfitService.class));
        screen = Robolectric.buildActivity(UploadWatchActivity.class).setup().get();
        pick(Color.RED);
        screen.findViewById(R.id.send).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ble_dis),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Chooses "pick from gallery" in the sheet and answers the pick with a one-colour 300x200 picture. */
    private void pick(int color) throws IOException {
        // A 300 by 200 picture of one colour is written as a PNG to the cache directory. Tapping
        // select opens a sheet, its gallery row starts an activity for result, and receiveResult
        // answers that request with the file's URI.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(screen.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.select).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.pickbyselect).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
