/*
 * Fixes the byte layout of the frame that CommandManager.setAlarmClock broadcasts to
 * WearfitService. It then checks that DataHandlerUtils reads those bytes back as unsigned values.
 */
package com.tormeria.rossini.band;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.util.DataHandlerUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameLayoutTest {

    @Test
    public void commandFrameHasHeaderLengthCommandAndParams() {
        Application app = RuntimeEnvironment.getApplication();
        CommandManager.getInstance(app).setAlarmClock(2, 1, 7, 30, 0x80);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The frame is taken from the last broadcast sent so far.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(WearfitService.ACTION_SEND_DATA_TO_BLE, last.getAction());
        byte[] frame = last.getByteArrayExtra(WearfitService.EXTRA_SEND_DATA_TO_BLE);
        // The third byte, 8, counts the bytes after it (indices 3 to 10 of the 11). The five call
        // arguments end the frame in order.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x73, (byte) 0x80, 2, 1, 7, 30,
                (byte) 0x80}, frame);
        // read back unsigned, as the receivers compare with 0xAB / 0x99
        List<Integer> read = DataHandlerUtils.bytesToArrayList(frame);
        // Read signed, 0xAB would be -85, while the unsigned read gives 171.
        assertEquals(0xAB, (int) read.get(0));
        assertEquals(0x80, (int) read.get(10));
        // A null array must give an empty string rather than throw.
        assertEquals("", DataHandlerUtils.bytesToHexStr(null));
    }
}
