/*
 * Device settings screen that shows the band's battery level and lets the user switch device
 * features on and off. Most toggles follow the same path: flip a flag, redraw the row's open or
 * closed switch image, save the flag through SPUtils and send 1 or 0 to the band through
 * CommandManager. onCreate injects the views, registers with EventBus, then init requests battery
 * data if needed and initView restores the switch images from stored values. The battery ring and
 * text always read AppApplication.batteryPercent, both at start and on connection-change or
 * battery events. Other rows open connection management, firmware update, smart alert and
 * watch-face upload screens.
 */
package com.tormeria.rossini.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.UploadWatchActivity;
import com.tormeria.rossini.ui.activity.alert.SmartAlertActivity;
import com.tormeria.rossini.ui.activity.update.FirmwareUpdateActivity;
import com.tormeria.rossini.ui.widge.CircleView;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.util.SPUtils;

import de.greenrobot.event.EventBus;

public class DeviceManagerActivity extends BaseActivity {
    private static final String TAG = DeviceManagerActivity.class.getSimpleName();
    @InjectView(R.id.root)
    View root;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.pb_remaining_battery)
    CircleView pb_remain_battery;
    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;
    @InjectView(R.id.ir_up_lightscreen)
    ItemRelativeLayout ir_up_lightscreen;
    @InjectView(R.id.ir_on_time_measure)
    ItemRelativeLayout ir_on_time_measure;
    @InjectView(R.id.ir_hr_warn)
    ItemRelativeLayout ir_hr_warn;
    @InjectView(R.id.ir_power_saving)
    ItemRelativeLayout ir_power_saving;
    @InjectView(R.id.watch_bg)
    ItemRelativeLayout watchBg;
    /**
     * Obtained from CommandManager.getInstance in init; every device command on this screen goes
     * through it.
     */
    private CommandManager mManager;
    private Context mContext;
    /**
     * Set in init and cleared in onDestroy only while it still points at this activity, so tearing
     * down an older instance never nulls a newer one.
     */
    public static DeviceManagerActivity instance;
    private ImageView iv_on_time_measure;
    private ImageView iv_up_lightscreen;
    private ImageView ir_hr_warn_iv;
    private ImageView ir_power_saving_iv;
    private ImageView ir_show_pingBao_iv;
    @InjectView(R.id.ir_show_pingBao)
    ItemRelativeLayout irShowPingBao;
    /**
     * These flags mirror stored preferences and are loaded in initView; showPingBao has no
     * initializer here because initView always assigns it, defaulting to true when nothing is
     * stored.
     */
    private boolean isUpLightScreen = false;
    private boolean isOnTimeMeasure = false;
    private boolean powerSavingOn = false;
    private boolean showPingBao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        // Injection needs the layout from setContentView, and init uses the injected views, so
        // these three steps cannot be reordered.
        ButterKnife.inject(this);
        // Registering before init issues the battery request means the BAND_BATTERY_INFO reply
        // reaches this screen.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        mContext = this;
        instance = this;
        mManager = CommandManager.getInstance(this);
        // A batteryPercent of 0 is treated as not yet read, so a level is only requested while
        // connected and nothing is cached. A band that really reports 0% is asked again each time
        // the screen opens. setBatteryPower then shows the cached value at once, for example 0%,
        // and is refreshed when the event arrives.
        if (AppApplication.isConnected) {
            if (AppApplication.batteryPercent == 0) {
                mManager.getBatteryInfo();
            }
        }
        setBatteryPower();
        initTopBar();
        initView();
    }

    private void initView() {
        // Each row's first child must be a RelativeLayout whose second child is the switch
        // ImageView. A change to the row layout breaks these casts with a ClassCastException.
        iv_on_time_measure = (ImageView) ((RelativeLayout) ir_on_time_measure.getChildAt(0)).getChildAt(1);
        iv_up_lightscreen = (ImageView) ((RelativeLayout) ir_up_lightscreen.getChildAt(0)).getChildAt(1);
        ir_hr_warn_iv = (ImageView) ((RelativeLayout) ir_hr_warn.getChildAt(0)).getChildAt(1);
        ir_power_saving_iv = (ImageView) ((RelativeLayout) ir_power_saving.getChildAt(0)).getChildAt(1);
        ir_show_pingBao_iv = (ImageView) ((RelativeLayout) irShowPingBao.getChildAt(0)).getChildAt(1);
        pb_remain_battery.setPaintColor(getResources().getColor(R.color.battery_bg), getResources().getColor(R.color.colorPrimary), 15);
        // The keys read here must match the ones written in onClick, otherwise a toggle would not
        // survive reopening the screen.
        isOnTimeMeasure = SPUtils.getBoolean(this, "onTimeMeasureSwitch", false);
        isUpLightScreen = SPUtils.getBoolean(this, "upLightScreenSwitch", false);
        powerSavingOn = SPUtils.getBoolean(this, "powerSavingOn", false);
        showPingBao = SPUtils.getBoolean(this, "show_ping_bao", true);
        iv_on_time_measure.setImageResource(isOnTimeMeasure ? R.drawable.switch_open : R.drawable.switch_close);
        iv_up_lightscreen.setImageResource(isUpLightScreen ? R.drawable.switch_open : R.drawable.switch_close);
        // The heart-rate warning image follows the shared AppApplication.isHrWarnOn rather than a
        // preference read on this screen.
        ir_hr_warn_iv.setImageResource(AppApplication.isHrWarnOn ? R.drawable.switch_open : R.drawable.switch_close);
        ir_power_saving_iv.setImageResource(powerSavingOn ? R.drawable.switch_open : R.drawable.switch_close);
        ir_show_pingBao_iv.setImageResource(showPingBao ? R.drawable.switch_open : R.drawable.switch_close);

        Switch heartSwitch = (Switch) findViewById(R.id.heart_switch);
        // Unlike the rows, this switch keeps its own checked state, so it has no image to redraw;
        // it only stores the value and sends 1 or 0 to the band.
        heartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.putBoolean(this,"heart_switch",isChecked);
            mManager.setHeartSwitch(isChecked?1:0);
        });
        // The listener is attached first, so if the stored value differs from the switch's current
        // state, restoring it fires the listener once, saving the value again and sending
        // setHeartSwitch to the band.
        heartSwitch.setChecked(SPUtils.getBoolean(this,"heart_switch",false));
    }


    private void initTopBar() {
        mCommonTopBar.setTitle(getString(R.string.device_manager));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setBackground(getResources().getColor(R.color.white));
        mCommonTopBar.setTitleColor(R.color.colorPrimary);
        mCommonTopBar.setUpLeftImg(R.drawable.left);
    }

    @Override
    @OnClick({R.id.item_connect_manager, R.id.item_version_update, R.id.item_smart_alert
            , R.id.ir_on_time_measure, R.id.ir_up_lightscreen, R.id.ir_hr_warn, R.id.ir_power_saving, R.id.watch_bg, R.id.ir_show_pingBao})
    public void onClick(View v) {
        // Navigation ids open another screen. Toggle ids flip their flag and then, in order,
        // update the image, save the value and send the command, so the UI and storage already
        // reflect the new state even if the command fails.
        switch (v.getId()) {
            case R.id.item_connect_manager: {
                ConnectManagerActivity.startTargetActivity(mContext, ConnectManagerActivity.class);
            }
            break;
            case R.id.item_version_update: {
                FirmwareUpdateActivity.startTargetActivity(mContext, FirmwareUpdateActivity.class);
            }
            break;
            case R.id.item_smart_alert: {
                SmartAlertActivity.startTargetActivity(mContext, SmartAlertActivity.class);
            }
            break;
            case R.id.ir_up_lightscreen: {// 抬手亮屏开关
                // The toast appears only when the feature is being turned on (flag still false)
                // and only for band_type 234.
                if (!isUpLightScreen) {
                    if (AppApplication.band_type == 234) {
                        Toast.makeText(this,"抬手亮屏后需点击屏幕中间唤醒触摸，否则无法触摸",Toast.LENGTH_SHORT).show();
                    }
                }
                isUpLightScreen = !isUpLightScreen;
                // Copied into AppApplication so other code can read the current state without
                // going to preferences.
                AppApplication.isUpLightScreenWarnOn = isUpLightScreen;
                iv_up_lightscreen.setImageResource(isUpLightScreen ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "upLightScreenSwitch", isUpLightScreen);
                mManager.setUpHandLightScreen(isUpLightScreen ? 1 : 0);
            }
            break;
            case R.id.ir_on_time_measure: {
                isOnTimeMeasure = !isOnTimeMeasure;
                AppApplication.isOnTimeMeasureWarnOn = isOnTimeMeasure;
                iv_on_time_measure.setImageResource(isOnTimeMeasure ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "onTimeMeasureSwitch", isOnTimeMeasure);
                // Notifies other subscribers of the change; this activity's own onEventMainThread
                // ignores this type, since it handles only connection and battery events.
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.ON_TIME_MEASURE_CHANGE));
                mManager.setOnTimeMeasure(isOnTimeMeasure ? 1 : 0);
            }
            break;
            case R.id.ir_hr_warn: {
                /* 0 心率预警关闭
                1 心率预警开启*/
                AppApplication.isHrWarnOn = !AppApplication.isHrWarnOn;
                Log.i(TAG, "isHrWarnOn: " + AppApplication.isHrWarnOn);
                ir_hr_warn_iv.setImageResource(AppApplication.isHrWarnOn ? R.drawable.switch_open : R.drawable.switch_close);
                // Saved under "ISHRWARN" while the live value stays in AppApplication.isHrWarnOn,
                // which initView uses for the image.
                SPUtils.putBoolean(this, "ISHRWARN", AppApplication.isHrWarnOn);
                mManager.setHrWarn(AppApplication.isHrWarnOn ? 1 : 0);
            }
            break;
            case R.id.ir_power_saving: {
                powerSavingOn = !powerSavingOn;
                Log.i(TAG, "hasPowerSaving:" + powerSavingOn);
                ir_power_saving_iv.setImageResource(powerSavingOn ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "powerSavingOn", powerSavingOn);
                mManager.setPowerSaving(powerSavingOn ? 1 : 0);
            }
            break;
            case R.id.watch_bg: {
                startActivity(new Intent(this, UploadWatchActivity.class));
            }
            break;
            case R.id.ir_show_pingBao: {
                showPingBao = !showPingBao;
                ir_show_pingBao_iv.setImageResource(showPingBao ? R.drawable.switch_open : R.drawable.switch_close);
                SPUtils.putBoolean(this, "show_ping_bao", showPingBao);
                mManager.setShowPingBao(showPingBao ? 1 : 0);
            }
            break;
        }
    }


    /**
     * EventBus delivers events to this method on the main thread, so it may touch views directly;
     * event types other than the two cases below are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case DEVICE_CONNECT_CHANGE: {
                // 设备连接状态变化
                Log.i(TAG, "DEVICE_CONNECT_CHANGE");
                setBatteryPower();
            }
            break;
            case BAND_BATTERY_INFO: {
                // 设备上报电量信息，刷新界面显示电量
                setBatteryPower();
            }
            break;
        }
    }

    private void setBatteryPower() {
        // The ring and the label use the same cached value; for example, a batteryPercent of 57
        // draws the ring at 57 and shows "57%".
        pb_remain_battery.setPercent(AppApplication.batteryPercent);
        tv_battery_percent.setText(AppApplication.batteryPercent + "%");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The injected fields are null after this, so no view code should run after onDestroy.
        ButterKnife.reset(this);
        if (instance == this) {
            instance = null;
        }
        // Unregistering stops battery and connection events from reaching this destroyed screen,
        // whose view fields are now null.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds no handling of its own and only passes the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
