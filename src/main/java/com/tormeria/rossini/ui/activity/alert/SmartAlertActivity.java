/*
 * Builds one Switch for each entry of KEYS at run time and labels it from LABELS at the same
 * index. Each switch loads its starting state and writes every change back at once. The SMS switch
 * is also read from and mirrored into AppApplication.isInSMSWarnOn, the flag AlertService uses.
 * The alarm row opens ClockAlertActivity.
 */
package com.tormeria.rossini.ui.activity.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.view.CommonTitleLayout;

/**
 * Smart alerts: the switches that decide which phone notifications AlertService and
 * MyAccessibilityService forward to the band (SMS, and each chat app), and the entry to the band's
 * alarms.
 */
public class SmartAlertActivity extends BaseActivity {

    /** Pref keys the two services read; all app switches default to on there, SMS to off. */
    private static final String[] KEYS = {SPUtils.IN_SMS_WARN_SWITCH, SPUtils.WEIXIN_NOTI_SWITCH,
            SPUtils.QQ_NOTI_SWITCH, SPUtils.WEIBO_NOTI_SWITCH, SPUtils.FACEBOOK_NOTI_SWITCH,
            SPUtils.FBM_NOTI_SWITCH, SPUtils.MESSENGER_NOTI_SWITCH, SPUtils.INSTAGRAM_NOTI_SWITCH,
            SPUtils.TWITTER_NOTI_SWITCH, SPUtils.WHATSAPP_NOTI_SWITCH, SPUtils.LINE_NOTI_SWITCH,
            SPUtils.KAKAOTALK_NOTI_SWITCH, SPUtils.SKYPE_NOTI_SWITCH};
    /**
     * Must line up with KEYS: LABELS[i] names the switch for KEYS[i], 13 entries in each, or the
     * loop mislabels switches or runs past the shorter array.
     */
    private static final int[] LABELS = {R.string.alert_sms, R.string.alert_wechat, R.string.alert_qq,
            R.string.alert_weibo, R.string.alert_facebook, R.string.alert_facebook_pages,
            R.string.alert_messenger, R.string.alert_instagram, R.string.alert_twitter,
            R.string.alert_whatsapp, R.string.alert_line, R.string.alert_kakaotalk, R.string.alert_skype};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_alert);
        ((CommonTitleLayout) findViewById(R.id.common_title)).setTitle(getString(R.string.smart_alert));
        findViewById(R.id.item_clock_alert).setOnClickListener(this);
        LinearLayout switches = (LinearLayout) findViewById(R.id.ll_alert_switches);
        for (int i = 0; i < KEYS.length; i++) {
            // A final copy, so each listener keeps its own switch's key.
            final String key = KEYS[i];
            Switch sw = new Switch(this);
            sw.setText(LABELS[i]);
            sw.setTag(key);
            // Padding is given in raw pixels, not dp, so it appears smaller on denser screens.
            sw.setPadding(24, 24, 24, 24);
            boolean isSms = key.equals(SPUtils.IN_SMS_WARN_SWITCH);
            // SMS starts from the in-memory flag rather than the pref, so the shown state matches
            // what AlertService acts on.
            sw.setChecked(isSms ? AppApplication.isInSMSWarnOn : SPUtils.getBoolean(this, key, true));
            sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Saved on every toggle, with no confirm step.
                    SPUtils.putBoolean(SmartAlertActivity.this, key, isChecked);
                    // AlertService reads the SMS switch from AppApplication, not from the prefs.
                    if (key.equals(SPUtils.IN_SMS_WARN_SWITCH)) {
                        AppApplication.isInSMSWarnOn = isChecked;
                    }
                }
            });
            switches.addView(sw);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_clock_alert) {
            // The only view registered for clicks here is the alarm row.
            ClockAlertActivity.startClockAlertActivity(this);
        }
    }
}
