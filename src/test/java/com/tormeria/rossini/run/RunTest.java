/*
 * Tests the running feature against the server the app reaches over HTTP: the totals screen, a
 * live run fed with GPS fixes, the history list with paging and deletion, and paging after network
 * loss or an ended session. Helpers create a session with login, seed runs with addRun and read
 * the server's stored rows with runsOf, so the checks cover both what the app shows and what it
 * uploaded. setUp starts StubNet before each test, and results that arrive asynchronously are
 * awaited with StubNet.await.
 */
package com.tormeria.rossini.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.db.RunDataHelper;
import com.tormeria.rossini.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RunTest {

    /**
     * One client for the helpers; the app's own calls go through AppApplication.retrofit instead.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private Application app;

    @Before
    public void setUp() {
        StubNet.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** A new account's session on the server stand-in. */
    private static String login(String openid) throws Exception {
        // Posts openid and platform as a form and returns PHPSESSID from the JSON reply; each test
        // uses its own openid so their runs stay apart.
        Request r = new Request.Builder().url("http://www.news.example/app.php/Index/login")
                .post(new FormBody.Builder().add("openid", openid).add("platform", "test").build()).build();
        return new JSONObject(HTTP.newCall(r).execute().body().string()).getString("PHPSESSID");
    }

    /**
     * The run travels in the URL path, so slashes in the date and semicolons in the path line are
     * percent-encoded to keep them inside one segment. The response is closed at once since only
     * its effect on the server matters.
     */
    private static void addRun(String sid, String distance, String date) throws IOException {
        HTTP.newCall(new Request.Builder().url("http://www.runsync.example/app.php/Running/addrunning/sid/" + sid
                + "/distance/" + distance + "/duration/1800/averagespeed/2/calorie/99/date/" + date.replace("/", "%2F")
                + "/pathline/" + "31.23,121.47,0,;31.24,121.47,0,".replace(";", "%3B")).build()).execute().close();
    }

    /**
     * Keeps only the rows of the runs table whose uid belongs to this session's user.
     */
    private static List<Map<String, String>> runsOf(String sid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> r : StubServer.rows("runs")) if (r.get("uid").equals(StubServer.uidOf(sid))) mine.add(r);
        return mine;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void totalShowsTheSumInKmGpsIsCheckedAndAnEndedSessionLogsOut() throws Exception {
        String sid = login("run-total");
        // 1500 m and 2250 m sum to 3750 m, shown as 3.75 km.
        addRun(sid, "1500", "2026/12/01 07:30");
        addRun(sid, "2250", "2026/12/02 07:30");
        SPUtils.putString(app, "uid", sid);
        ExerciseActivity2 total = Robolectric.buildActivity(ExerciseActivity2.class).setup().get();
        StubNet.await(() -> text(total, R.id.total_km).equals("3.75"));

        // With GPS off, the run button shows an alert instead of starting; once GPS is on it
        // starts RunStartActivity2.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        total.findViewById(R.id.run_bt).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        total.findViewById(R.id.run_bt).performClick();
        assertEquals(RunStartActivity2.class.getName(),
                shadowOf(total).getNextStartedActivity().getComponent().getClassName());

        // An unknown session makes the server refuse; the screen then clears uid, isLogin and the
        // static flag and toasts un_login. The default "x" keeps the wait from passing before uid
        // is written.
        SPUtils.putString(app, "uid", "ended-session");
        SPUtils.putBoolean(app, "isLogin", true);
        AppApplication.isLogin = true;
        Robolectric.buildActivity(ExerciseActivity2.class).setup();
        StubNet.await(() -> "".equals(SPUtils.getString(app, "uid", "x")));
        assertFalse(SPUtils.getBoolean(app, "isLogin", true));
        assertFalse(AppApplication.isLogin);
        assertEquals(app.getString(R.string.un_login), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a GPS fix at a fixed longitude and speed; each one comes two seconds after the last
     * and is stamped with the current wall and elapsed times.
     */
    private static void fix(LocationManager lm, double lat, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(121.47);
        l.setAccuracy(accuracy);
        l.setSpeed(2.5f);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the client's interval
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivered through the location manager's shadow, then idled so listeners run.
        shadowOf(lm).simulateLocation(l);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRunFedWithFixesIsSavedUploadedAndShown() throws Exception {
        String sid = login("run-live");
        SPUtils.putString(app, "uid", sid);
        RunStartActivity2 start = Robolectric.buildActivity(RunStartActivity2.class).setup().get();
        start.findViewById(R.id.run_start).performClick();
        long begun = System.currentTimeMillis();
        // The run screen is built from the intent the start button fired.
        AmapActivity run = Robolectric.buildActivity(AmapActivity.class, shadowOf(start).getNextStartedActivity())
                .setup().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each latitude step of 0.0009 degrees is about 100 m, so the first three fixes give about
        // 0.20 km.
        fix(lm, 31.2300, 10);
        fix(lm, 31.2309, 10);
        fix(lm, 31.2318, 60);
        fix(lm, 31.2400, 500); // too coarse: not on the track
        assertEquals("0.20", text(run, R.id.run_distance));
        // Speed 2.5 m/s from the fixes shows as 9.0 km/h, and the shown GPS level is medium.
        assertEquals("9.0", text(run, R.id.run_speed));
        assertEquals(app.getString(R.string.gps_medium), text(run, R.id.run_gps));
        MapView map = run.findViewById(R.id.map);
        // The three accepted fixes draw one polyline of three points.
        assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());

        // While paused the next fix is ignored; the real two-second sleep makes the paused span
        // show in wall time.
        run.findViewById(R.id.run_pause).performClick();
        long paused = System.currentTimeMillis();
        fix(lm, 31.2327, 10); // paused: ignored
        Thread.sleep(2000);
        long resumed = System.currentTimeMillis();
        run.findViewById(R.id.run_pause).performClick();
        run.findViewById(R.id.run_stop).performClick();
        long ended = System.currentTimeMillis();
        StubNet.await(run::isFinishing);

        // The run is stored once locally and uploaded once, with tls true on the server row.
        assertEquals(1, RunDataHelper.getInstance(app).queryRecordAll().size());
        List<Map<String, String>> uploaded = runsOf(sid);
        assertEquals(1, uploaded.size());
        assertEquals("true", uploaded.get(0).get("tls"));
        // About 200 m, within half a metre, from two steps of about 100 m.
        assertEquals(200.1, Double.parseDouble(uploaded.get(0).get("distance")), 0.5);
        // the time paused is left out of the duration
        assertTrue(Float.parseFloat(uploaded.get(0).get("duration")) <= (ended - begun - (resumed - paused)) / 1000f);
        // Three path points joined by semicolons.
        assertEquals(3, uploaded.get(0).get("pathline").split(";").length);
        // Finishing opens the record with flag 1, showing the same distance and the calorie the
        // server stored.
        Intent result = shadowOf(run).getNextStartedActivity();
        assertEquals(1, result.getIntExtra("flag", 0));
        RecordShowActivity show = Robolectric.buildActivity(RecordShowActivity.class, result).setup().get();
        assertEquals("0.20", text(show, R.id.record_distance));
        assertEquals(uploaded.get(0).get("calorie"), text(show, R.id.record_calorie));
        assertEquals(3, ((MapView) show.findViewById(R.id.record_map)).getMap().getPolylines().get(0).getPoints().size());
    }

    @Test
    public void aRunStoppedWithoutLoginIsStillShown() {
        // With an empty uid, stopping still finishes the run and opens the record.
        SPUtils.putString(app, "uid", "");
        AmapActivity run = Robolectric.buildActivity(AmapActivity.class).setup().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        fix(lm, 31.2300, 10);
        fix(lm, 31.2309, 10);
        run.findViewById(R.id.run_stop).performClick();
        assertTrue(run.isFinishing());
        assertEquals(RecordShowActivity.class.getName(),
                shadowOf(run).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyShowsTheServersRunsPageByPageOpensOneAndDeletesAll() throws Exception {
        String sid = login("run-history");
        // Five runs of 1000 to 5000 m on consecutive days; newest comes first, so row 0 is the
        // 5000 m run and row 4 the 1000 m one.
        for (int day = 1; day <= 5; day++) addRun(sid, String.valueOf(1000 * day), "2026/12/0" + day + " 07:30");
        SPUtils.putString(app, "uid", sid);
        // The total is passed in as an extra and shown as given.
        ExerciseHisActivity his = Robolectric.buildActivity(ExerciseHisActivity.class,
                new Intent(app, ExerciseHisActivity.class).putExtra("total", "15.00")).setup().get();
        assertEquals("15.00", text(his, R.id.his_data_tv));
        ListView list = his.findViewById(R.id.exerciseHisListView);
        StubNet.await(() -> list.getAdapter().getCount() == 5); // the second page comes on reaching the bottom
        // The child count is awaited too, since a larger adapter count does not mean the rows are
        // laid out yet.
        StubNet.await(() -> list.getChildCount() == 5);
        assertEquals("5.00", ((TextView) list.getChildAt(0).findViewById(R.id.his_item_distance)).getText().toString());
        assertEquals("12/05", ((TextView) list.getChildAt(0).findViewById(R.id.his_item_date)).getText().toString());
        assertEquals("30" + app.getString(R.string.min),
                ((TextView) list.getChildAt(0).findViewById(R.id.his_item_time)).getText().toString());
        // Past the last page the list toasts no_more.
        assertEquals(app.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());

        // Row 4 is the oldest run; its record shows the distance and date as stored.
        list.performItemClick(list.getChildAt(4), 4, 4);
        RecordShowActivity show = Robolectric.buildActivity(RecordShowActivity.class,
                shadowOf(his).getNextStartedActivity()).setup().get();
        assertEquals("1.00", text(show, R.id.record_distance));
        assertEquals("2026/12/01 07:30", text(show, R.id.record_date));

        // Delete-all asks first; confirming removes the server's rows, then the list empties.
        his.findViewById(R.id.his_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubNet.await(() -> runsOf(sid).isEmpty());
        StubNet.await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void aNextPageNotHadIsAskedForAgainAndOneRefusedCrashesNothing() throws Exception {
        String sid = login("run-pages");
        for (int day = 1; day <= 5; day++) addRun(sid, String.valueOf(1000 * day), "2026/12/0" + day + " 07:30");
        SPUtils.putString(app, "uid", sid);
        // The dispatcher of the Retrofit call factory shows when the app's own calls have
        // finished.
        Dispatcher calls = ((OkHttpClient) AppApplication.retrofit.callFactory()).dispatcher();
        // Two passes: in the first the next page is just retried, in the second the session ends
        // before the retry.
        for (boolean refused : new boolean[] {false, true}) {
            // Toasts are cleared on each pass so the check_net wait sees only this pass's toast.
            ShadowToast.reset();
            // Only create runs at first, so the network can be cut before the list starts asking
            // for more pages.
            ActivityController<ExerciseHisActivity> c = Robolectric.buildActivity(ExerciseHisActivity.class).create();
            ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null); // the first page is on its way; the next is asked for offline
            c.start().postCreate(null).resume().visible();
            ListView list = c.get().findViewById(R.id.exerciseHisListView);
            // Offline, the app toasts check_net instead of asking; the first page shows three
            // rows, so a page here holds three.
            StubNet.await(() -> app.getString(R.string.check_net).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(3, list.getAdapter().getCount());
            shadowOf(cm).setActiveNetworkInfo(online);
            if (refused) { // the session ends: the next page is answered with bool 0 and no data
                HTTP.newCall(new Request.Builder().url("http://www.news.example/app.php/Index/logout/sid/" + sid)
                        .build()).execute().close();
            }
            list.requestLayout(); // laid out again, as on a scroll: the next page is asked for again
            ShadowLooper.idleMainLooper();
            // Waits for the app's calls to drain, then idles so their main-thread callbacks update
            // the adapter.
            StubNet.await(() -> calls.runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
            // A plain retry brings the other two runs, five in all; a refused one leaves the three
            // rows and throws nothing.
            assertEquals(refused ? 3 : 5, list.getAdapter().getCount());
        }
    }
}
