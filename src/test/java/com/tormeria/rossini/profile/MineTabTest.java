/*
 * Drives the mine tab of MainActivity through a full session. It seeds a saved UserModel, SPUtils
 * preferences and a connected FakeBand, opens the tab, and checks the shown profile, step goal,
 * device name and battery. It then posts EventBus events to show the tab refreshing, including
 * after its view is rebuilt by detach and attach. Finally it follows the click targets, feeds a
 * gallery result for a new avatar and logs out. State carries from step to step through LitePal,
 * preferences and the activity's shadow, so the steps must run in the order written.
 */
package com.tormeria.rossini.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.band.FakeBand;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.login.LoginActivity;
import com.tormeria.rossini.ui.activity.set.SettingActivity;
import com.tormeria.rossini.ui.activity.user.PersonalDetailActivity;
import com.tormeria.rossini.ui.fragment.MineFragment;
import com.tormeria.rossini.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Looks the id up in the whole activity, so views inside the attached fragment are found too.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next intent the shadow recorded and returns its target class; each call consumes
     * one, and with none recorded the call on a null intent throws.
     */
    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheStoredUserAndDevice() throws Exception {
        // Profile, goal and login state are stored before the activity is built, so the tab's
        // first bind reads them.
        Application app = RuntimeEnvironment.getApplication();
        UserModel user = new UserModel();
        user.setHeight("180");
        user.setWeight("72");
        user.save();
        SPUtils.putInt(app, SPUtils.TARGET_STEP, 9000);
        SPUtils.putBoolean(app, "isLogin", true);
        SPUtils.putString(app, "screen_name", "Ada");
        // Both the installed band and DEVICE_NAME carry the same name, which the connect-state
        // label is expected to show; battery 77 is shown as "77%".
        FakeBand band = FakeBand.install(app, ProfileTest.MAC, "Band16");
        band.setBattery(77);
        SPUtils.putString(app, SPUtils.DEVICE_NAME, "Band16");
        // Reuses ProfileTest's bind-and-connect helper and its fixed address.
        ProfileTest.connect(app, band);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Lets the tab switch and any posted work run before the views are read.
        ShadowLooper.idleMainLooper();
        // Index 2 of the fragment list is taken as the mine tab; the class check right after
        // guards that assumption.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(2);
        assertEquals(MineFragment.class, mine.getClass());
        assertEquals("Ada", text(main, R.id.tv_nickname));
        // The stored "180" and "72" gain their unit suffixes with no space.
        assertEquals("180cm", text(main, R.id.tv_height_value));
        assertEquals("72kg", text(main, R.id.tv_weight_value));
        assertEquals("9000" + main.getString(R.string.step), text(main, R.id.tv_step_value));
        assertEquals("Band16", text(main, R.id.tv_connect_state));
        assertEquals("77%", text(main, R.id.tv_battery_percent));

        // Saving alone changes nothing on screen; the UPDATE_PERSONAL_INFO post makes the tab
        // reload. The check follows without idling the looper, so the refresh has to happen during
        // the post itself.
        user.setWeight("70");
        user.save();
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
        assertEquals("70kg", text(main, R.id.tv_weight_value));

        // the tab's view made anew, as on return from the back stack, still follows the events
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        // commitNow runs each step at once; the second weight change must still reach the
        // recreated view.
        main.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        user.setWeight("68");
        user.save();
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.UPDATE_PERSONAL_INFO));
        assertEquals("68kg", text(main, R.id.tv_weight_value));

        // Each click is expected to start one activity, read off in turn by next.
        main.findViewById(R.id.il_personal_detail).performClick();
        assertEquals(PersonalDetailActivity.class.getName(), next(main));
        main.findViewById(R.id.il_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));

        // a new avatar from the gallery, through the TakePhoto stand-in
        main.findViewById(R.id.iv_head_portrait).performClick();
        // pickbyselect in the latest dialog chooses the gallery, and the pick is recorded as
        // started for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickbyselect).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 300 by 300 PNG is written so the app has actual bytes to store.
        File png = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the pick as the gallery would, with the file's URI as the data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        String avatar = SPUtils.getString(app, "profile_image_url");
        // Only sizes are compared: the stored avatar path must name a file as long as the picked
        // one.
        assertEquals(png.length(), new File(avatar).length());

        // Clearing isLogin and posting LOGIN_CHANGE turns the tab to its logged-out state; the
        // looper is advanced a second so delayed work runs too.
        SPUtils.putBoolean(app, "isLogin", false);
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(main.getString(R.string.click_image_login), text(main, R.id.tv_nickname));
        // Logged out, the avatar opens LoginActivity instead of the photo dialog.
        main.findViewById(R.id.iv_head_portrait).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
    }
}
