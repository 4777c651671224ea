/*
 * Listens to posted system notifications, reduces each one to a short message string, and hands it
 * to CommandManager.setSmartWarn with a code chosen by the posting package. onCreate must run
 * first: it fetches the CommandManager, caches a length preference and keeps the service as
 * context, and onNotificationPosted reads all three later. Each notification passes through
 * filters (one ignored package, group summaries, a communication audio mode), then text
 * extraction, truncation, and a per-package switch that checks app-wide flags and per-app
 * preferences before sending.
 */
package com.tormeria.rossini.service;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.util.SPUtils;

public class AlertService extends NotificationListenerService {


    private static final String TAG = "AlertService";
    /**
     * Every forwarded message goes through this instance.
     */
    private CommandManager mManager;
    /**
     * Read once in onCreate, so a later change to the preference is only seen after the service is
     * created again; when true it selects the 48-character limit over the other limits.
     */
    private boolean jiachang;
    /**
     * The service itself, kept so onNotificationPosted can look up the audio system service.
     */
    private Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        mManager = CommandManager.getInstance(this);
        Log.i(TAG, "AlertService onCreate");
        jiachang = SPUtils.getBoolean(AlertService.this, SPUtils.JIACHANG_MESSAGE_LENGTH, false);
        context = AlertService.this;


    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.i(TAG, "AlertService onListenerConnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // The package name drives both the early exit below and the final switch that picks the
        // code and the preference key.
        String packageName = sbn.getPackageName();

        if (packageName.equals("com.github.shadowsocks")) {
            return;
        }


        // Group summaries are skipped, so only individual notifications are forwarded and not the
        // bundled summary as well.
        if ((sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }

        Log.i(TAG,"onNotificationPosted.............");

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // While the audio mode is MODE_IN_COMMUNICATION, every notification is dropped.
        if (am.getMode() == AudioManager.MODE_IN_COMMUNICATION) return;


        Notification notification = sbn.getNotification();

        CharSequence tickerText = notification.tickerText;

        // Both stay empty below API 19, where extras are not read, so the ticker text is then the
        // only source.
        String title = "";
        String text = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = notification.extras;
            text = extras.getCharSequence(Notification.EXTRA_TEXT) == null ? "" : extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            title = extras.getCharSequence(Notification.EXTRA_TITLE) == null ? "" : extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            Log.i(TAG, "text -- " + text);
            Log.i(TAG, "title -- " + title);
            // A notification with a title but no body falls back to its title as text.
            if (TextUtils.isEmpty(text)) {
                text = title;
            }
        } else {
            Log.i(TAG, "api 小于19");
        }
        Log.i(TAG, "tickerText:" + tickerText);
        Log.i(TAG, "extrasText:" + text);
        String messageContent = "";
        // Ticker text wins over the extras text when both are present; if neither is set,
        // messageContent stays empty and nothing is sent.
        if (!TextUtils.isEmpty(tickerText)) {
            messageContent = tickerText.toString();
        } else if (!TextUtils.isEmpty(text)) {
            messageContent = text;
        }

        // For this package the ticker text is replaced by "title: text". Any full-width colon in
        // the title becomes a space first, so the only separator is the one added here.
        if (sbn.getPackageName().equals("com.whatsapp") && !TextUtils.isEmpty(text)) {
            if (title.contains("：")) {
                title = title.replace("：", " ");
            }
            messageContent = title + ": " + text;
        }
        Log.i(TAG, "messageContent:" + messageContent);

        // Truncation keeps the first N characters and appends "...". For example, with jiachang
        // true a 50-character message becomes 48 characters plus "...", 51 in total; with the
        // default limit a 40-character message becomes 33 plus "...", 36 in total.
        if (!TextUtils.isEmpty(messageContent)) {
            if (jiachang) {
                if (messageContent.length() > 48) {
                    messageContent = messageContent.subSequence(0, 48).toString() + "...";
                }
            } else if (AppApplication.band_type == 240) {
                if (messageContent.length() > 200) {
                    messageContent = messageContent.subSequence(0, 200).toString() + "...";
                }
            } else if (messageContent.length() > 33) {
                messageContent = messageContent.subSequence(0, 33).toString() + "...";
            }
        } else {
            Log.e(TAG, "messageContent 为空");
        }


        // Truncation never empties a non-empty string, so this only stops messages that had no
        // ticker, text or title.
        if (TextUtils.isEmpty(messageContent)) {
            return;
        }
        Log.i(TAG, "messageContent: " + messageContent + "/" + sbn.getPackageName());
        // Packages not listed fall through without sending anything. The first setSmartWarn
        // argument differs per package, and every call passes 0x02 as the second argument.
        switch (sbn.getPackageName()) {
            case "com.android.mms":
                Log.i(TAG,"com.android.mms");
                // The SMS packages are gated only by the app-wide isInSMSWarnOn flag and not by a
                // per-app preference.
                if (AppApplication.isInSMSWarnOn)
                    mManager.setSmartWarn(3, 0x02, messageContent);
                break;
            case "com.android.mms.service":
                Log.i(TAG,"com.android.mms.service");
                if (AppApplication.isInSMSWarnOn)
                    mManager.setSmartWarn(3, 0x02, messageContent);
                break;
            case "com.google.android.apps.messaging":
                Log.i(TAG,"com.google.android.apps.messaging");
                if (AppApplication.isInSMSWarnOn)
                    mManager.setSmartWarn(3, 0x02, messageContent);
                break;
            case "com.tencent.mm":
                // The per-app preferences default to true, so forwarding is on unless the user
                // turned it off, and isConnected must also be set.
                if (SPUtils.getBoolean(AlertService.this, SPUtils.WEIXIN_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(9, 0x02, messageContent);
                }
                break;
            case "jp.naver.line.android":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.LINE_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(14, 0x02, messageContent);
                }
                break;
            case "com.whatsapp":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.WHATSAPP_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(10, 0x02, messageContent);
                }
                break;
            case "com.kakao.talk":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.KAKAOTALK_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(20, 0x02, messageContent);
                }
                break;
            case "com.tencent.mobileqq":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.QQ_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(7, 0x02, messageContent);
                }
                break;
            case "com.skype.raider":
                Log.i(TAG, "Skype");
                // This branch and the two after it use literal preference keys instead of SPUtils
                // constants; any renamed key must match wherever it is written.
                if (SPUtils.getBoolean(AlertService.this, "skype_noti_switch", true)) {
                    mManager.setSmartWarn(8, 0x02, messageContent);
                }
                break;
            case "com.facebook.orca":
                if (SPUtils.getBoolean(AlertService.this, "messenger_noti", true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(17, 0x02, messageContent);
                }
                break;
            case "com.facebook.pages.app":
                if (SPUtils.getBoolean(AlertService.this, "facebook_manager_noti", true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(21, 0x02, messageContent);
                }
                break;
            case "com.facebook.katana":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.FACEBOOK_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(16, 0x02, messageContent);

                }
                break;
            case "com.instagram.android":
                if (SPUtils.getBoolean(AlertService.this, "instagram_noti", true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(18, 0x02, messageContent);

                }
                break;
            case "com.sina.weibo":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.WEIBO_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(19, 0x02, messageContent);

                }
                break;
            case "com.twitter.android":
                if (SPUtils.getBoolean(AlertService.this, SPUtils.TWITTER_NOTI_SWITCH, true)) {
                    if (AppApplication.isConnected)
                        mManager.setSmartWarn(15, 0x02, messageContent);

                }
                break;

        }


    }

    /**
     * Nothing is sent when a notification is removed; only postings are forwarded.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
