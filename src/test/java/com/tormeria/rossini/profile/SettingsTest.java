/*
 * Covers SettingActivity's actions: band commands, clearing phone data, the data-source popup, the
 * user guide and logout. Each test records EventBus posts with ProfileTest's Events recorder,
 * registered in setUp and unregistered in tearDown. Results are checked in LitePal, SPUtils
 * preferences, AppApplication statics, the frames FakeBand received and, for logout, the session
 * state the server reports through WakeupService.
 */
package com.tormeria.rossini.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.band.FakeBand;
import com.tormeria.rossini.bean.MacAddressBean;
import com.tormeria.rossini.html5.UserGuideActivity;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.activity.set.SettingActivity;
import com.tormeria.rossini.util.SPUtils;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shares the recorder type with ProfileTest so both read posted event types the same way.
     */
    private final ProfileTest.Events events = new ProfileTest.Events();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Presses the positive button of the latest support AlertDialog, then idles so posted work
     * runs; the cast fails if the latest dialog is of another type.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bandActionsReachTheBand() {
        FakeBand band = ProfileTest.connectBand(app);
        SettingActivity s = open();
        s.findViewById(R.id.clear_band_data).performClick();
        confirm();
        // Confirming the clear action sends CMD_CLEAR_DATA to the band.
        assertNotNull(band.lastReceived(CommandManager.CMD_CLEAR_DATA));

        // Counting the frames before the reset lets the test read the first frame the reset sends.
        int before = band.received().size();
        s.findViewById(R.id.reset_band).performClick();
        confirm();
        // Reset first sends a clear; the reset command itself is held back until the looper is
        // advanced four seconds.
        assertEquals(CommandManager.CMD_CLEAR_DATA, band.received().get(before)[CommandManager.INDEX_COMMAND]);
        assertNull(band.lastReceived(CommandManager.CMD_RESET_BAND));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotNull(band.lastReceived(CommandManager.CMD_RESET_BAND));

        // The 12-hour row toggles: the first tap stores true, sets the static flag and sends
        // parameter 1; the second sends 0 and stores false.
        s.findViewById(R.id.ir_12_hour_system).performClick();
        ShadowLooper.idleMainLooper();
        // Each default passed is the opposite of the expected value, so an unwritten key fails the
        // check.
        assertTrue(SPUtils.getBoolean(app, SPUtils.IN_HOUR_SYSTEM_SWITCH, false));
        assertTrue(AppApplication.is12HourSystemWarnOn);
        assertEquals(1, band.lastReceived(CommandManager.CMD_HOUR_SYSTEM)[CommandManager.INDEX_PARAMS]);
        s.findViewById(R.id.ir_12_hour_system).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, band.lastReceived(CommandManager.CMD_HOUR_SYSTEM)[CommandManager.INDEX_PARAMS]);
        assertFalse(SPUtils.getBoolean(app, SPUtils.IN_HOUR_SYSTEM_SWITCH, true));
    }

    @Test
    public void clearPhoneDataEmptiesTablesAndSyncMarks() {
        // Seeds one step row, one MAC row and two sync marks keyed by that MAC.
        new StepAndSleepModel().save();
        MacAddressBean mac = new MacAddressBean();
        mac.setMacAddress("AA:BB");
        mac.save();
        SPUtils.putLong(app, "AA:BB", 1234L);
        SPUtils.putLong(app, "AA:BB_hr", 99L);
        SettingActivity s = open();
        s.findViewById(R.id.clear_phone_data).performClick();
        confirm();
        // Clearing empties the step table but keeps the MacAddressBean rows, and both marks, with
        // and without _hr, read back as 0.
        assertEquals(0, LitePal.count(StepAndSleepModel.class));
        assertEquals(1, LitePal.count(MacAddressBean.class));
        assertEquals(0L, SPUtils.getLong(app, "AA:BB"));
        assertEquals(0L, SPUtils.getLong(app, "AA:BB_hr"));
        assertTrue(events.types.contains(BaseEvent.EventType.CLEAR_CELLPHONE_DATA));
    }

    @Test
    public void dataSourceAndGuide() {
        SettingActivity s = open();
        // The popup is found through the application shadow; tapping phone stores ISPHONE, posts
        // IS_PHONE_SELECTED and dismisses it.
        s.findViewById(R.id.data_source).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.iv_phone).performClick();
        assertTrue(SPUtils.getBoolean(app, SPUtils.ISPHONE, false));
        assertTrue(events.types.contains(BaseEvent.EventType.IS_PHONE_SELECTED));
        assertFalse(pop.isShowing());
        // A second open gives a fresh popup, where cuff turns ISPHONE off and posts
        // IS_BRACELET_SELECTED.
        s.findViewById(R.id.data_source).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.iv_cuff).performClick();
        assertFalse(SPUtils.getBoolean(app, SPUtils.ISPHONE, true));
        assertTrue(events.types.contains(BaseEvent.EventType.IS_BRACELET_SELECTED));

        // The current-phone row opens the guide, whose WebView must load GUIDE_URL.
        s.findViewById(R.id.current_phone).performClick();
        Intent guide = shadowOf(s).getNextStartedActivity();
        UserGuideActivity u = Robolectric.buildActivity(UserGuideActivity.class, guide).setup().get();
        assertEquals(UserGuideActivity.GUIDE_URL, shadowOf((WebView) u.findViewById(R.id.wv_user_guide)).getLastLoadedUrl());
    }

    /** Logout: the sign-in is revoked, the login prefs are cleared, and the server ends the session. */
    @Test
    public void logoutEndsTheSession() throws Exception {
        // A login through the app's own Retrofit API yields a session id, and a nonzero totalRun
        // confirms the session is live before logout.
        StubNet.start();
        WakeupService api = AppApplication.retrofit.create(WakeupService.class);
        String sid = api.login("Ada", "openid-16", "", "QQ").execute().body().getPHPSESSID();
        assertTrue(api.totalRun(sid).execute().body().getBool() != 0);
        // Login state is set both in preferences and in the static flag, as after a real sign-in.
        SPUtils.putBoolean(app, "isLogin", true);
        SPUtils.putString(app, "platform", "QQ");
        SPUtils.putString(app, "uid", sid);
        AppApplication.isLogin = true;

        SettingActivity s = open();
        s.findViewById(R.id.bt_logout).performClick();
        // Idling lets the logout's posted work run before its local effects are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(SPUtils.getBoolean(app, "isLogin", true));
        assertFalse(AppApplication.isLogin);
        assertEquals("", SPUtils.getString(app, "uid"));
        assertTrue(events.types.contains(BaseEvent.EventType.LOGIN_CHANGE));
        // The server side is checked by waiting with StubNet.await until totalRun reports bool 0;
        // an IOException fails the test.
        StubNet.await(() -> {
            try {
                return api.totalRun(sid).execute().body().getBool() == 0;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
