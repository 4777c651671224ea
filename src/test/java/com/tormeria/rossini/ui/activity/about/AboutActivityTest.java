/*
 * Drives the about screen under Robolectric. One test reads the current version, clicks the
 * version check and waits for the newest version to appear beside it. The other follows the help
 * item to HelpH5Activity, then follows the suggestion item into SuggestionActivity, where a sent
 * text must end up in SPUtils under FEEDBACK.
 */
package com.tormeria.rossini.ui.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.StubNet;
import com.tormeria.rossini.html5.HelpH5Activity;
import com.tormeria.rossini.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void theUpdateCheckShowsTheNewestVersionBesideTheCurrentOne() {
        StubNet.start();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView current = activity.findViewById(R.id.tv_versionName);
        assertEquals("Current version: 1.0", current.getText().toString());
        // The click starts a check whose answer comes later, so the latest-version label stays
        // empty until then; the test waits on StubNet.await for text to appear instead of
        // asserting at once.
        activity.findViewById(R.id.item_version_detection).performClick();
        TextView latest = activity.findViewById(R.id.tv_newVersionName);
        StubNet.await(() -> latest.getText().length() > 0);
        assertEquals("Latest version: 1.1", latest.getText().toString());
    }

    @Test
    public void helpOpensThePageAndASuggestionIsKept() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.help).performClick();
        assertEquals(HelpH5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.item_version_help).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The suggestion screen is built from the exact intent the about screen started, so
        // whatever extras it carries reach SuggestionActivity as they would in the app.
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class, next).setup().get();
        ((EditText) suggestion.findViewById(R.id.et_suggestion)).setText("Show the weekly total");
        suggestion.findViewById(R.id.bt_send_suggestion).performClick();
        assertEquals("Show the weekly total", SPUtils.getString(suggestion, SPUtils.FEEDBACK));
    }
}
