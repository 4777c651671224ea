/*
 * Watches notification-state accessibility events and forwards a short text from each qualifying
 * notification to the connected device through CommandManager.setSmartWarn. onCreate reads one
 * on/off switch per app from SPUtils, defaulting to on, and onServiceConnected narrows the events
 * the service receives to a fixed package list. For each notification, the creator package of its
 * content intent picks an app type id. The text is sent only when that app's switch is on and
 * AppApplication.isConnected is set. Switches are read once at creation, so a later change takes
 * effect only after the service is recreated.
 */
package com.tormeria.rossini.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.util.SPUtils;

import java.util.List;

public class MyAccessibilityService extends AccessibilityService {

    private static final String TAG = MyAccessibilityService.class.getSimpleName();

    /**
     * Per-app forwarding switches, loaded from SPUtils in onCreate and read in
     * onAccessibilityEvent.
     */
    private boolean isWeiXinChecked;
    private boolean isQQChecked;
    private boolean isWeiBoChecked;
    private boolean isFacebookChecked;
    private boolean isTwitterChecked;
    private boolean isWhatsAppChecked;
    private boolean isLineChecked;
    private boolean isKakaoTalkChecked;

    /**
     * Loaded in onCreate from literal preference keys, with the same default of true.
     */
    private boolean isFacebookManagerChecked;
    private boolean isMessengerChecked;
    private boolean isInstagramChecked;
    private boolean isSkypeChecked;

    /**
     * Fetched again for each notification that gets this far, rather than once at creation.
     */
    private CommandManager mManager;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Every other event type, such as window changes, is ignored.
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            List<CharSequence> texts = event.getText();
            if (!texts.isEmpty()) {
                // Only events carrying a Notification provide the content intent used to identify
                // the sending app; instanceof is also false for null.
                if (event.getParcelableData() != null && event.getParcelableData() instanceof Notification) {
                    mManager = CommandManager.getInstance(this);
                    Notification notification = (Notification) event.getParcelableData();
                    PendingIntent pendingIntent = notification.contentIntent;
                    // without a content intent the sender is unknown
                    if (pendingIntent == null)
                        return;
                    String warnText = "";
                    // Each text entry overwrites warnText, so only the last one is used. An entry
                    // longer than 33 characters keeps its first 33 plus "...", so a 40-character
                    // message becomes 36 characters.
                    for (CharSequence charSequence : texts) {
                        if (charSequence.length() > 33) {
                            warnText = charSequence.subSequence(0, 33).toString() + "...";
                        } else {
                            warnText = charSequence.toString();
                        }
                    }
                    // getCreatorPackage gives the package that created the content intent, which
                    // the switch below matches against.
                    Log.e(TAG, "应用包名:" + pendingIntent.getCreatorPackage() + ",warnText:" + warnText);
                    if (warnText == null)
                        return;
                    // First argument is the device's app type id, second the reminder mode
                    switch (pendingIntent.getCreatorPackage()) {
                        case "com.tencent.mm":
                            if (isWeiXinChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(9, 2, warnText);
                            break;
                        case "com.tencent.mobileqq":
                            if (isQQChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(7, 2, warnText);
                            break;
                        case "com.sina.weibo":
                            if (isWeiBoChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(19, 2, warnText);
                            break;
                        case "com.facebook.katana":
                            if (isFacebookChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(16, 2, warnText);
                            break;
                        case "com.twitter.android":
                            if (isTwitterChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(15, 2, warnText);
                            break;
                        case "com.whatsapp":
                            if (isWhatsAppChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(10, 2, warnText);
                            break;
                        case "jp.naver.line.android":
                            if (isLineChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(14, 2, warnText);
                            break;
                        case "com.kakao.talk":
                            if (isKakaoTalkChecked && AppApplication.isConnected)
                                mManager.setSmartWarn(20, 2, warnText);
                            break;
                        // SMS notifications are only logged, never sent to the device; any package
                        // not listed falls through with nothing sent.
                        case "com.android.mms":
                            Log.i(TAG, "com.android.mms");
                            break;
                    }
                }
            }
        }
    }

    /**
     * There is no ongoing feedback to stop, because each event is handled synchronously in
     * onAccessibilityEvent.
     */
    @Override
    public void onInterrupt() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every switch defaults to true, so an app that was never configured still has its
        // notifications forwarded.
        isWeiXinChecked = SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, true);
        isQQChecked = SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, true);
        isWeiBoChecked = SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, true);
        isFacebookChecked = SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, true);
        isTwitterChecked = SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, true);
        isWhatsAppChecked = SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, true);
        isLineChecked = SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, true);
        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, true);
        isFacebookManagerChecked = SPUtils.getBoolean(this, "facebook_manager_noti", true);
        isMessengerChecked = SPUtils.getBoolean(this, "messenger_noti", true);
        isInstagramChecked = SPUtils.getBoolean(this, "instagram_noti", true);
        isSkypeChecked = SPUtils.getBoolean(this, "skype_noti_switch", true);
    }

    @Override
    protected void onServiceConnected() {
        // Setting packageNames limits delivered events to the listed packages, so notifications
        // from any package outside this array never reach onAccessibilityEvent.
        AccessibilityServiceInfo config = getServiceInfo();
        String[] packageNames = new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.facebook.katana", "com.twitter.android", "com.whatsapp"};
        config.packageNames = packageNames;
        setServiceInfo(config);
        super.onServiceConnected();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
