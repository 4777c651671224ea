/*
 * Covers health screens backed by LitePal rows. The ECG test opens the trace screen from the home
 * list and checks the newest trace's labels. It then checks the drawn peaks and baseline and the
 * PDF passed to the share chooser. The exceptions screen must list stored readings newest first,
 * and two test screens must show their layouts. rowOf and tapHomeRow find and tap home-list rows
 * by title; trace stores one EcgBean2 row.
 */
package com.tormeria.rossini.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.TestActivity;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.ble.WearfitReceiver;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.ecg.LandscapeActivity2;
import com.tormeria.rossini.ui.activity.ecg.TestLottie;
import com.tormeria.rossini.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.rossini.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing produce real pixels, which the ECG test inspects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgAndListsTest {

    static final String BAND = "C1:00:00:00:00:14";

    /**
     * Rows are matched by String.valueOf of each adapter item; a missing title fails with an
     * AssertionError naming it.
     */
    static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the home tab and taps the row with that title; returns the screen it started. */
    static Intent tapHomeRow(int title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the first fragment as the home tab and its view as the home ListView.
        ListView home = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        home.performItemClick(null, rowOf(home, main.getString(title)), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Saves a trace for BAND with a 30-second measure time. In every 20 samples the first two are
     * 900 and the rest 100, giving sparse spikes over a flat baseline; 200 samples give 10 spikes.
     */
    private static EcgBean2 trace(long time, int samples) {
        EcgBean2 bean = new EcgBean2();
        bean.setMacAddress(BAND);
        bean.setTimeMillis(time);
        bean.setMeasureTime(30000);
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < samples; i++) {
            data.add(i % 20 < 2 ? 900 : 100);
        }
        bean.setEcgData(data);
        bean.save();
        return bean;
    }

    @Test
    public void homeRowOpensTheNewestTraceDrawsItAndSharesItAsPdf() throws Exception {
        // Points the data-device preference at BAND, so the screen reads this band's traces.
        SPUtils.putString(RuntimeEnvironment.getApplication(), SPUtils.DEVICE_ADDRESS_GET_DATA, BAND);
        trace(1_700_000_000_000L, 50);
        long newest = 1_800_000_000_000L;
        // Two traces are stored; the screen must pick the newer one, with 200 samples.
        trace(newest, 200);

        Intent intent = tapHomeRow(R.string.health_ecg);
        LandscapeActivity2 ecg = Robolectric.buildActivity(LandscapeActivity2.class, intent).setup().get();
        assertEquals(ecg.getString(R.string.measure_time) + ":30s", ((TextView) ecg.findViewById(R.id.tv_play_time)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy.MM.dd  HH:mm").format(newest), ((TextView) ecg.findViewById(R.id.time)).getText().toString());

        View path = ecg.findViewById(R.id.path_view4);
        assertEquals(897, path.getWidth()); // last x = 199 * 4.5 px
        Bitmap bitmap = Bitmap.createBitmap(path.getWidth(), path.getHeight(), Bitmap.Config.ARGB_8888);
        path.draw(new Canvas(bitmap));
        // Counts dark pixels, below 0x404040 with alpha ignored, in the top quarter where the 900
        // spikes should be and the bottom quarter where the 100 baseline should be.
        int high = 0, low = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if ((bitmap.getPixel(x, y) & 0xFFFFFF) < 0x404040) {
                    if (y < bitmap.getHeight() / 4) high++; else if (y > bitmap.getHeight() * 3 / 4) low++;
                }
            }
        }
        assertTrue("peaks drawn high: " + high, high > 20);
        assertTrue("baseline drawn low: " + low, low > 200);

        ecg.findViewById(R.id.bt_create_pdf).performClick();
        Intent chooser = shadowOf(ecg).getNextStartedActivity();
        // The share chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // ISO-8859-1 maps each byte to one char, so binary PDF content survives the checks on its
        // header, trailer and MediaBox.
        String text = new String(ecg.getContentResolver().openInputStream(uri).readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.endsWith("%%EOF\n"));
        View rlPdf = ecg.findViewById(R.id.rl_pdf);
        // The PDF page size must match rl_pdf's laid-out size in pixels.
        assertTrue(text.contains("/MediaBox [0 0 " + rlPdf.getWidth() + " " + rlPdf.getHeight() + "]"));
    }

    @Test
    public void exceptionsScreenListsTheStoredReadingsNewestFirst() {
        // Two readings ten minutes apart; newest first puts the oxygen reading in row 0.
        long[] times = {1_700_000_000_000L, 1_700_000_600_000L};
        int[] values = {35, 88};
        int[] types = {WearfitReceiver.EXCEPTION_HEART, WearfitReceiver.EXCEPTION_OXYGEN};
        for (int i = 0; i < 2; i++) {
            ExceptionModel row = new ExceptionModel();
            row.setMacAddress(BAND);
            row.setTimeInMillis(times[i]);
            row.setValue(values[i]);
            row.setType(types[i]);
            row.save();
        }
        Activity screen = Robolectric.buildActivity(ExceptionDetialActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_exception);
        assertEquals(2, list.getAdapter().getCount());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Each row is the formatted time, four spaces, then a label that depends on the reading
        // type.
        assertEquals(f.format(times[1]) + "    Blood oxygen 88%", list.getAdapter().getItem(0));
        assertEquals(f.format(times[0]) + "    Heart rate 35 bpm", list.getAdapter().getItem(1));
    }

    @Test
    public void testScreensShowTheirLayouts() {
        // Both screens must show health_test as the first child of their content root.
        for (Class<? extends Activity> c : new Class[]{TestActivity.class, TestLottie.class}) {
            Activity screen = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
            View content = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(screen.getString(R.string.health_test), ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString());
        }
    }
}
