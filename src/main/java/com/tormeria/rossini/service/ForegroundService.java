/*
 * Keeps the app process running as a foreground service and turns music-control packets broadcast
 * inside the app into system media key presses. onCreate registers a receiver for the
 * data-available action and posts an ongoing notification, through its own notification channel on
 * Android O and later. onDestroy unregisters that same receiver, so the two calls pair up over the
 * service's life. Each received byte array becomes a list of ints and is checked for the header
 * and music command at fixed indexes. Its parameter value is then mapped to play/pause, previous
 * or next, which controlMusic sends as a down-then-up key pair through AudioManager.
 */
package com.tormeria.rossini.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.util.DataHandlerUtils;

import java.util.List;

public class ForegroundService extends Service {

    private static final String TAG = ForegroundService.class.getSimpleName();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy keeps packet handling alive for exactly
        // as long as the service exists.
        registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.about_logo)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.running_bg))
                        .setContentIntent(pendingIntent)
                        .build();

        // From O on, a notification must belong to a channel, so that path builds its own
        // channel-bound notification with id 2; the notification built above is posted with id 1
        // only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, notification);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)

    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.tormeria.wearfit2";
        String channelName = "My Background Service";
        // Creating a channel whose id already exists does not reset it, so repeated service
        // creation reuses the same channel.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // An ongoing notification cannot be swiped away while the service is in the foreground.
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.about_logo)
                .setContentTitle(getString(R.string.running_bg))
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build();
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent, which is ignored here anyway.
        return START_STICKY;
    }

    /**
     * Only the one data-available action is matched, so the receiver's switch sees no other
     * action.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.rossini.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }

    private final BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter only delivers intents with the data-available action, so action is
            // non-null here, as a String switch needs.
            switch (action) {
                case "com.tormeria.rossini.BROADCAST_DATA_AVAILABLE":
                    byte[] value = intent.getByteArrayExtra("com.tormeria.rossini.EXTRA_DATA");
                    Log.i(TAG, "data receive:" + DataHandlerUtils.bytesToHexStr(value));
                    List<Integer> bytes = DataHandlerUtils.bytesToArrayList(value);
                    // Returning on an empty or null list keeps the index reads below from failing
                    // on a missing extra.
                    if (bytes == null || bytes.isEmpty())
                        return;
                    // Music control packet from the device: byte 6 selects the media action
                    if (bytes.get(0) == CommandManager.HEADER && bytes.get(CommandManager.INDEX_COMMAND) == CommandManager.CMD_MUSIC) {
                        // Values other than 0, 1 and 2 fall through and nothing is sent.
                        switch (bytes.get(CommandManager.INDEX_PARAMS)) {
                            case 0:
                                Log.i(TAG, "播放或暂停");
                                controlMusic(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                                break;
                            case 1:
                                Log.i(TAG, "上一首");
                                controlMusic(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                                break;
                            case 2:
                                Log.i(TAG, "下一首");
                                controlMusic(KeyEvent.KEYCODE_MEDIA_NEXT);
                                break;
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay matched with the registration in onCreate, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(mCommonBroadcastReceiver);
    }

    private void controlMusic(int keyCode) {
        // Both events share one timestamp, and changeAction copies the down event with only the
        // action switched, so players see one complete press of the same key.
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
        dispatchMediaKeyToAudioService(downEvent);
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKeyToAudioService(upEvent);
    }

    private void dispatchMediaKeyToAudioService(KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null; any exception from the dispatch is printed and
        // dropped, so a failed key press does not crash the receiver.
        if (audioManager != null) {
            try {
                audioManager.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
