/*
 * Checks QQ sign-in end to end. The login screen is clicked through with StubNet started, and the
 * test waits until the activity finishes. It then reads what was stored in SPUtils and
 * AppApplication, and which event types went out on the default EventBus.
 */
package com.tormeria.rossini.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Collects the type of each BaseEvent posted on the bus; greenrobot EventBus finds onEvent by
     * its name and public signature, so renaming it would silently stop collection.
     */
    public static class Events {
        final List<BaseEvent.EventType> got = new ArrayList<>();

        public void onEvent(BaseEvent e) {
            got.add(e.getEventType());
        }
    }

    /**
     * Starts StubNet before building the screen, then clicks the given button; callers do their
     * own waiting on the returned activity.
     */
    private LoginActivity logIn(int button) {
        StubNet.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void signInWithQqLogsInOnTheServerAndStoresTheUser() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        LoginActivity activity = logIn(R.id.login_qq);
        StubNet.await(activity::isFinishing);
        // Unregistering once the screen finishes keeps this subscriber from collecting events
        // posted by later tests on the shared default bus.
        EventBus.getDefault().unregister(events);

        // The value stored under uid is looked up on StubServer, and the test requires a non-null
        // answer there, tying the stored id to the server side.
        String sid = SPUtils.getString(activity, "uid");
        assertNotNull(StubServer.uidOf(sid));
        assertTrue(SPUtils.getBoolean(activity, "isLogin"));
        assertTrue(AppApplication.isLogin);
        assertEquals("Ada QQ", SPUtils.getString(activity, "screen_name"));
        assertEquals("http://www.news.example/avatar/qq-10001.png", SPUtils.getString(activity, "profile_image_url"));
        assertEquals("qq-10001", SPUtils.getString(activity, "openid"));
        assertEquals("QQ", SPUtils.getString(activity, "platform"));
        assertTrue(events.got.contains(BaseEvent.EventType.LOGIN_CHANGE));
    }
}
