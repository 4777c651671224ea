/*
 * Drives the launch path on Robolectric. SplashActivity must start MainActivity and finish itself.
 * MainActivity must then show its add button, ask first for fine location and hold three tab
 * fragments. A tap on the mine tab moves the visible tab from the first fragment to the third.
 */
package com.tormeria.rossini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.splash.SplashActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToMainWithItsTabsAndAddButton() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The next activity is recorded only after the main looper clock moves ahead one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_add).getVisibility());
        // Only the first permission in the last request is checked.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        assertFalse(tabs.get(0).isHidden());

        main.findViewById(R.id.tab_mine).performClick();
        // Runs the fragment transaction that the tab click posted, so the hidden states are read
        // after it.
        ShadowLooper.idleMainLooper();
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(2).isHidden());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
    }
}
