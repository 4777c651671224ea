/*
 * Exercises the screen that turns a band's MAC into a bind QR code. With a device address in
 * SPUtils, it waits for the code image, decodes its pixels with ZXing and checks the URL. With no
 * address, it expects a failure dialog whose positive button finishes the screen. It also checks
 * that a screen destroyed before the answer raises no further dialog.
 */
package com.tormeria.rossini.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeiXinSportActivityTest {

    @Test
    public void theTicketForTheBandsMacIsShownAsAQrCode() throws Exception {
        StubNet.start();
        // The address is written before the activity is built; the decoded URL must end with it
        // stripped of colons, so D4:36:39:0A:0B:0C becomes D436390A0B0C.
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DEVICE_ADDRESS, "D4:36:39:0A:0B:0C");
        WeiXinSportActivity activity = Robolectric.buildActivity(WeiXinSportActivity.class).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        StubNet.await(() -> qr.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_creating_qrcode).getVisibility());

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, the ARGB layout
        // RGBLuminanceSource takes; QRCodeReader throws if no code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // Only the prefix and suffix are checked because the ticket between them comes from the
        // server; the decoded text doubles as the failure message.
        assertTrue(text, text.startsWith("http://api.example:20010/qrcode/bind?ticket="));
        assertTrue(text, text.endsWith("&mac=D436390A0B0C"));
    }

    @Test
    public void aRefusedTicketIsShownAsAFailureAndALeftScreenShowsNothing() throws Exception {
        StubNet.start();
        // no band bound: the server answers with an error code
        WeiXinSportActivity activity = Robolectric.buildActivity(WeiXinSportActivity.class).setup().get();
        // The dialog only appears after the server's error answer, so the test waits for it rather
        // than checking right after setup.
        StubNet.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wx_failed), shadowOf(failed).getMessage());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through a posted message, so the main looper
        // is idled before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // left before the answer arrives, the screen shows nothing afterwards
        ActivityController<WeiXinSportActivity> left = Robolectric.buildActivity(WeiXinSportActivity.class).create().start().resume();
        left.pause().stop().destroy();
        // Allows about a second (50 rounds of 20 ms) for the answer to arrive, idling the looper
        // each round so any dialog it posted would be shown.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The latest dialog still being the earlier failure dialog shows that the destroyed screen
        // put up nothing.
        assertSame(failed, ShadowDialog.getLatestDialog());
    }
}
