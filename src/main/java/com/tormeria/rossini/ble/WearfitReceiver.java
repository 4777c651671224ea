/*
 * Bridges the band service and the rest of the app. register installs the receiver for the bind
 * and unbind actions and for WearfitService's three broadcasts, and it starts the service at once
 * when a band address is saved; onReceive then dispatches by action. Connection broadcasts update
 * AppApplication's static flag, address and name and post an event. A ready broadcast sends three
 * requests, whose answers return as data broadcasts. onData parses these into LitePal rows,
 * records out-of-range readings as ExceptionModel rows, uploads them through RetrofitModel and
 * notes the band's MAC once.
 */
package com.tormeria.rossini.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.bean.DBHrBean;
import com.tormeria.rossini.bean.EcgBean;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.bean.MacAddressBean;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.util.DataHandlerUtils;
import com.tormeria.rossini.util.SPUtils;

import org.litepal.LitePal;

import java.util.List;

import de.greenrobot.event.EventBus;

import static com.tormeria.rossini.manager.CommandManager.*;

/**
 * The app's side of the band link, registered by AppApplication: starts WearfitService for the
 * bound band (at start and on USER_BIND_DEVICE) and stops it on USER_UNBIND_DEVICE, keeps
 * AppApplication's band state from WearfitService's broadcasts, asks the band for its battery,
 * version and stored data once it is ready, and reads what the band sends (CommandManager's frame
 * layout) into rows, uploads and events.
 */
public class WearfitReceiver extends BroadcastReceiver {

    /**
     * Type codes that saveException stores in ExceptionModel, one per kind of out-of-range
     * reading; systolic and diastolic share EXCEPTION_BLOOD.
     */
    public static final int EXCEPTION_HEART = 1;
    public static final int EXCEPTION_BLOOD = 2;
    public static final int EXCEPTION_OXYGEN = 3;

    /**
     * Each call registers another receiver instance, and every matching broadcast is then handled
     * once per instance.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_BIND_DEVICE");
        filter.addAction("USER_UNBIND_DEVICE");
        filter.addAction(WearfitService.BROADCAST_CONNECTION_STATE);
        filter.addAction(WearfitService.BROADCAST_DEVICE_READY);
        filter.addAction(WearfitService.BROADCAST_DATA_AVAILABLE);
        WearfitService.registerNotExported(context, new WearfitReceiver(), filter);
        // TextUtils.isEmpty covers both a missing and an empty address, and in either case no
        // service is started.
        String address = SPUtils.getString(context, SPUtils.DEVICE_ADDRESS);
        if (!TextUtils.isEmpty(address))
            startLink(context, address, SPUtils.getString(context, SPUtils.DEVICE_NAME));
    }

    /**
     * The service is started with startService every time; if it is already running, it receives
     * the new intent with the new address and name.
     */
    private static void startLink(Context context, String address, String name) {
        context.startService(new Intent(context, WearfitService.class)
                .putExtra(WearfitService.EXTRA_DEVICE_ADDRESS, address)
                .putExtra(WearfitService.EXTRA_DEVICE_NAME, name));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action matches none of the cases and is dropped.
        if (action == null)
            return;
        switch (action) {
            case "USER_BIND_DEVICE":
                // The sender of USER_BIND_DEVICE must put the band under the extras "address" and
                // "name".
                startLink(context, intent.getStringExtra("address"), intent.getStringExtra("name"));
                break;
            case "USER_UNBIND_DEVICE":
                context.stopService(new Intent(context, WearfitService.class));
                // Clearing the address makes onData drop every timed record, which needs a
                // non-empty address, until a band connects again.
                AppApplication.device_address = "";
                AppApplication.device_name = "";
                break;
            case WearfitService.BROADCAST_CONNECTION_STATE:
                onConnectionState(intent);
                break;
            case WearfitService.BROADCAST_DEVICE_READY:
                // The three requests go out in this order; the band's answers arrive later as
                // BROADCAST_DATA_AVAILABLE and are handled in onData's CMD_BATTERY, CMD_VERSION
                // and record cases.
                CommandManager manager = CommandManager.getInstance(context);
                manager.getBatteryInfo();
                manager.getVersion();
                manager.syncData();
                break;
            case WearfitService.BROADCAST_DATA_AVAILABLE:
                // onData compares element 0 with HEADER (171) and shifts elements into multi-byte
                // numbers, so each byte must arrive as its unsigned value from 0 to 255.
                onData(context, DataHandlerUtils.bytesToArrayList(
                        intent.getByteArrayExtra(WearfitService.EXTRA_DATA)));
                break;
        }
    }

    private void onConnectionState(Intent intent) {
        // When the extra is missing, the state counts as disconnected.
        int state = intent.getIntExtra(WearfitService.EXTRA_CONNECTION_STATE, WearfitService.STATE_DISCONNECTED);
        // Transitional states are ignored, so listeners only hear about settled ones; every state
        // other than connected is treated as disconnected.
        if (state == WearfitService.STATE_CONNECTING || state == WearfitService.STATE_DISCONNECTING)
            return;
        boolean connected = state == WearfitService.STATE_CONNECTED;
        // On a disconnect, the last address and name stay in AppApplication, and only isConnected
        // changes.
        if (connected) {
            BluetoothDevice device = intent.getParcelableExtra(WearfitService.EXTRA_DEVICE);
            // The address and name are overwritten only when the broadcast carries them, so
            // earlier values survive an intent that lacks them.
            if (device != null)
                AppApplication.device_address = device.getAddress();
            String name = intent.getStringExtra(WearfitService.EXTRA_DEVICE_NAME);
            if (name != null)
                AppApplication.device_name = name;
        }
        AppApplication.isConnected = connected;
        // The event is posted on every settled state, even when the state has not changed.
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.DEVICE_CONNECT_CHANGE));
    }

    private void onData(Context context, List<Integer> v) {
        // A frame needs at least 7 entries (header through the first parameter) and the 0xAB
        // header; anything else is dropped.
        if (v == null || v.size() <= INDEX_PARAMS || v.get(0) != HEADER)
            return;
        String mac = AppApplication.device_address;
        int p = INDEX_PARAMS;
        // This first switch handles the answers that need neither a timestamp nor a band address;
        // all other commands fall through to the record parsing below.
        switch (v.get(INDEX_COMMAND)) {
            case CMD_BATTERY:
                AppApplication.batteryPercent = v.get(p);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BAND_BATTERY_INFO));
                return;
            case CMD_VERSION:
                if (v.size() < p + 4)
                    return;
                // For example, [6]=3 and [7]=7 give 3 + 7/100 = 3.07.
                AppApplication.ota_version = v.get(p) + v.get(p + 1) / 100f;
                AppApplication.band_type = v.get(p + 2);
                // Each bit is one feature flag; for example 0x05 sets hasContinueHr and
                // hasContinueHrE and clears the other two.
                int features = v.get(p + 3);
                AppApplication.hasContinueHr = (features & 1) != 0;
                AppApplication.hasContinueHrD = (features & 2) != 0;
                AppApplication.hasContinueHrE = (features & 4) != 0;
                AppApplication.hasContinueHrF = (features & 8) != 0;
                // The band type and feature flags are saved in SPUtils as well as the static
                // fields, while ota_version is kept only in memory.
                SPUtils.putInt(context, SPUtils.BAND_TYPE, AppApplication.band_type);
                SPUtils.putBoolean(context, SPUtils.HAS_CONTINUE_HR, AppApplication.hasContinueHr);
                SPUtils.putBoolean(context, SPUtils.HAS_CONTINUE_HR_D, AppApplication.hasContinueHrD);
                SPUtils.putBoolean(context, SPUtils.HAS_CONTINUE_HR_E, AppApplication.hasContinueHrE);
                SPUtils.putBoolean(context, SPUtils.HAS_CONTINUE_HR_F, AppApplication.hasContinueHrF);
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.BAND_VERSION_GOT));
                return;
        }
        // Timed records need the 4-byte time plus at least one value byte (11 entries) and a known
        // band address; otherwise they are dropped silently.
        if (v.size() < p + 5 || TextUtils.isEmpty(mac))
            return;
        // The first byte is widened to long before the 24-bit shift so that a value of 128 or more
        // cannot turn the result negative. For example, 0x65 0x00 0x00 0x10 gives 1694498832
        // seconds, which is 1694498832000 ms.
        long seconds = ((long) v.get(p) << 24) | (v.get(p + 1) << 16) | (v.get(p + 2) << 8) | v.get(p + 3);
        long millis = seconds * 1000;
        String time = String.valueOf(millis);
        int q = p + 4;
        RetrofitModel retrofitModel = new RetrofitModel();
        // When the user's limit strings are missing or do not parse, outside() reports every
        // reading as normal, so nothing is flagged.
        UserModel user = LitePal.findFirst(UserModel.class);
        if (user == null)
            user = new UserModel();
        switch (v.get(INDEX_COMMAND)) {
            case CMD_STEP: {
                // Steps and calories are 3-byte big-endian values; for example, 00 27 10 gives
                // 10000 steps.
                if (v.size() < q + 6)
                    return;
                StepAndSleepModel row = new StepAndSleepModel();
                row.setMacAddress(mac);
                row.setTimeInMillis(millis);
                row.setStepCount((v.get(q) << 16) | (v.get(q + 1) << 8) | v.get(q + 2));
                row.setCalory((v.get(q + 3) << 16) | (v.get(q + 4) << 8) | v.get(q + 5));
                row.save();
                // Each record is uploaded right after it is saved, with steps and calories as two
                // separate requests that share the same time string.
                retrofitModel.uploadStepData(mac, String.valueOf(row.getStepCount()), time, -1);
                retrofitModel.uploadCaloryData(mac, String.valueOf(row.getCalory()), time, -1);
                break;
            }
            case CMD_SLEEP: {
                if (v.size() < q + 5)
                    return;
                StepAndSleepModel row = new StepAndSleepModel();
                row.setMacAddress(mac);
                row.setTimeInMillis(millis);
                // Minutes come as 2-byte big-endian values; for example, shallow 01 2C (300) plus
                // deep 00 78 (120) stores a sleep_time of 420.
                row.setShallow_sleep_time((v.get(q) << 8) | v.get(q + 1));
                row.setDeep_sleep_time((v.get(q + 2) << 8) | v.get(q + 3));
                row.setSleep_time(row.getShallow_sleep_time() + row.getDeep_sleep_time());
                row.setWakeup_times(v.get(q + 4));
                row.save();
                retrofitModel.uploadSleepData(mac, String.valueOf(row.getShallow_sleep_time()),
                        String.valueOf(row.getDeep_sleep_time()), String.valueOf(row.getWakeup_times()), time, -1);
                break;
            }
            case CMD_HEART: {
                // The one value byte this case reads is guaranteed by the earlier size check,
                // which requires an index of at least q.
                int hr = v.get(q);
                DBHrBean row = new DBHrBean();
                row.setMacAddress(mac);
                row.setTimeInMillis(millis);
                row.setHeartRate(hr);
                row.save();
                if (outside(hr, user.getHr_lowest_value(), user.getHr_highest_value()))
                    saveException(mac, millis, EXCEPTION_HEART, hr);
                retrofitModel.uploadHrData(mac, String.valueOf(hr), time, -1);
                break;
            }
            case CMD_BLOOD: {
                // Blood pressure is not stored as a local row here, only flagged when out of range
                // and uploaded.
                if (v.size() < q + 2)
                    return;
                int sp = v.get(q), dp = v.get(q + 1);
                // At most one exception is saved per frame: diastolic is checked only when
                // systolic is within its limits.
                if (outside(sp, user.getSp_lowest_value(), user.getSp_highest_value()))
                    saveException(mac, millis, EXCEPTION_BLOOD, sp);
                else if (outside(dp, user.getDp_lowest_value(), user.getDp_highest_value()))
                    saveException(mac, millis, EXCEPTION_BLOOD, dp);
                retrofitModel.uploadBpData(mac, String.valueOf(sp), String.valueOf(dp), time, -1);
                break;
            }
            case CMD_OXYGEN: {
                int bo = v.get(q);
                DBModel row = new DBModel();
                row.setMacAddress(mac);
                row.setTimeInMillis(millis);
                row.setBloodOxygen(bo);
                row.save();
                if (outside(bo, user.getBo_lowest_value(), user.getBo_highest_value()))
                    saveException(mac, millis, EXCEPTION_OXYGEN, bo);
                retrofitModel.uploadBloodOxygenData(mac, String.valueOf(bo), time, -1);
                break;
            }
            case CMD_ECG: {
                if (v.size() < q + 2)
                    return;
                EcgBean summary = new EcgBean();
                summary.setMacAddress(mac);
                summary.setTimeInMillis(millis);
                summary.setHeartRate(v.get(q));
                // The band reports seconds measured, and they are stored in milliseconds; for
                // example, 30 becomes 30000.
                summary.setMeasureTime(v.get(q + 1) * 1000L);
                summary.save();
                EcgBean2 trace = new EcgBean2();
                trace.setMacAddress(mac);
                trace.setTimeMillis(millis);
                trace.setMeasureTime(v.get(q + 1) * 1000L);
                // The trace is every entry after [11] and may be empty; subList is a view backed
                // by v, not a copy.
                trace.setEcgData(v.subList(q + 2, v.size()));
                trace.save();
                break;
            }
            // Other commands, such as the end of a sync, the camera shutter or music control,
            // store nothing and leave MacAddressBean unchanged.
            default:
                return;
        }
        // The MAC is looked up first so that each band gets only one MacAddressBean row, however
        // many records arrive.
        if (LitePal.where("macAddress = ?", mac).find(MacAddressBean.class).isEmpty()) {
            MacAddressBean bean = new MacAddressBean();
            bean.setMacAddress(mac);
            bean.save();
        }
    }

    /**
     * Limits are inclusive: with "60" and "100", 59 and 101 are outside, but 60 and 100 are not. A
     * null or non-numeric limit throws NumberFormatException, which makes the reading count as
     * normal.
     */
    private static boolean outside(int value, String lowest, String highest) {
        try {
            return value < Integer.parseInt(lowest) || value > Integer.parseInt(highest);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void saveException(String mac, long millis, int type, int value) {
        // The exception row uses the reading's own time, not the time it was received.
        ExceptionModel row = new ExceptionModel();
        row.setMacAddress(mac);
        row.setTimeInMillis(millis);
        row.setType(type);
        row.setValue(value);
        row.save();
    }
}
