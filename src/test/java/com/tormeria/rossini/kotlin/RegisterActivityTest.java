/*
 * Fills in the registration form and checks that tapping its button creates an account on
 * StubServer holding the typed password and code. The password field must start empty.
 */
package com.tormeria.rossini.kotlin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Scans StubServer's accounts rows for the phone and returns null until one exists, which is
     * what the await polls for.
     */
    private static Map<String, String> account(String phone) {
        for (Map<String, String> a : StubServer.rows("accounts")) if (phone.equals(a.get("phone"))) return a;
        return null;
    }

    @Test
    public void theFormRegistersTheAccountOnTheServer() {
        StubNet.start();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // no password comes with the app: the user types their own
        assertEquals("", ((EditText) activity.findViewById(R.id.password)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.code)).setText("4711");
        ((EditText) activity.findViewById(R.id.password)).setText("secret9");
        activity.findViewById(R.id.login).performClick();
        // Registration is asynchronous, so the test polls until the account row appears before
        // reading it.
        StubNet.await(() -> account("13900000001") != null);
        assertEquals("secret9", account("13900000001").get("password"));
        assertEquals("4711", account("13900000001").get("code"));
    }
}
