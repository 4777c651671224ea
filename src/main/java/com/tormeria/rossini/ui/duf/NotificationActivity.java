/*
 * Acts as a launch point for a notification tap: if this activity is the root of its task, it
 * rebuilds a back stack of splash, main and firmware-update screens, passing this intent's extras
 * to the last one, then closes itself.
 */
package com.tormeria.rossini.ui.duf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.splash.SplashActivity;
import com.tormeria.rossini.ui.activity.update.FirmwareUpdateActivity;

public class NotificationActivity extends Activity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When other activities already sit below this one in the task, nothing is launched and the
    // activity just finishes.
    if (isTaskRoot()) {
      Intent splashIntent = new Intent(this, SplashActivity.class);
      splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      Intent mainIntent = new Intent(this, MainActivity.class);

      Intent firmwareInfoIntent = new Intent(this, FirmwareUpdateActivity.class);
      firmwareInfoIntent.putExtras(getIntent().getExtras());

      startActivities(new Intent[] { splashIntent, mainIntent, firmwareInfoIntent });
    }

    finish();
  }
}
