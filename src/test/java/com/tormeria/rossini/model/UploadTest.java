/*
 * Checks that a failed step upload is kept as one UploadFailedBean row holding the step count and
 * millis. Resending while the server is still unreachable must leave that one row, and a resend
 * that succeeds must delete it once StubServer records the reading. The test swaps
 * AppApplication.retrofit for a client that can't connect and later puts the saved instance back,
 * so the order of the swaps matters.
 */
package com.tormeria.rossini.model;

import static org.junit.Assert.assertEquals;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.bean.UploadFailedBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Returns the first readings row of that kind and band, or null.
     */
    private static Map<String, String> reading(String kind, String mac) {
        for (Map<String, String> r : StubServer.rows("readings")) if (kind.equals(r.get("kind")) && mac.equals(r.get("mac"))) return r;
        return null;
    }

    @Test
    public void failedStepUploadIsQueuedOnceWithItsMillisAndTheAcceptedResendDeletesIt() {
        StubNet.start();
        String mac = "C1:00:00:00:00:01";
        // Kept so the working instance can be restored before the last resend.
        Retrofit server = AppApplication.retrofit;
        // nothing listens on port 81: the upload fails
        OkHttpClient down = new OkHttpClient();
        AppApplication.retrofit = new Retrofit.Builder().baseUrl("http://www.news.example:81/").client(down)
                .addConverterFactory(GsonConverterFactory.create()).build();
        new RetrofitModel().uploadStepData(mac, "4321", "1765000000000", -1);
        StubNet.await(() -> LitePal.count(UploadFailedBean.class) == 1);
        UploadFailedBean row = LitePal.findFirst(UploadFailedBean.class);
        assertEquals(4321, row.getStepCount());
        assertEquals(1765000000000L, row.getTimeInMillis());

        // a resend that fails again keeps the one queued row
        UploadResender.resendAll();
        // The down client's own dispatcher reaching zero running calls means the resend's request
        // has ended. Idling then runs its callbacks before the count is checked.
        StubNet.await(() -> down.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // A failed resend must not queue a second copy.
        assertEquals(1, LitePal.count(UploadFailedBean.class));

        AppApplication.retrofit = server;
        UploadResender.resendAll();
        StubNet.await(() -> LitePal.count(UploadFailedBean.class) == 0);
        assertEquals("4321", reading("step", mac).get("param1"));
        assertEquals("1765000000000", reading("step", mac).get("cstime"));
    }
}
