package com.tormeria.rossini.manager;

import android.content.Context;
import android.content.Intent;

import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.util.SPUtils;

import java.nio.charset.StandardCharsets;

/**
 * Builds the band's command frames and hands each one to WearfitService with the
 * ACTION_SEND_DATA_TO_BLE broadcast.
 * <p>
 * Frame layout, both ways (the band answers and reports in the same layout):
 * <pre>
 * [0] 0xAB header   [1] 0x00   [2] count of the bytes after [2]   [3] 0xFF
 * [4] command       [5] 0x80   [6..] parameters
 * </pre>
 * Multi-byte numbers are big-endian; times are seconds since 1970.
 */
public class CommandManager {

    public static final int HEADER = 0xAB;
    public static final int INDEX_LENGTH = 2;
    public static final int INDEX_COMMAND = 4;
    public static final int INDEX_PARAMS = 6;

    // app -> band
    public static final int CMD_FIND_BAND = 0x71;
    public static final int CMD_SMART_WARN = 0x72;
    public static final int CMD_ALARM_CLOCK = 0x73;
    public static final int CMD_DELETE_CLOCK = 0x74;
    public static final int CMD_BP_REFERENCE = 0x75;
    public static final int CMD_HR_WARN = 0x76;
    public static final int CMD_UP_HAND_LIGHT = 0x77;
    public static final int CMD_ON_TIME_MEASURE = 0x78;
    public static final int CMD_POWER_SAVING = 0x79;
    public static final int CMD_SHOW_PING_BAO = 0x7A;
    public static final int CMD_HOUR_SYSTEM = 0x7B;
    public static final int CMD_SLEEP_RANGE = 0x7C;
    public static final int CMD_USER_INFO = 0x7D;
    public static final int CMD_HONGWAI = 0x7E;
    public static final int CMD_HEART_SWITCH = 0x7F;
    public static final int CMD_CLEAR_DATA = 0x23;
    public static final int CMD_RESET_BAND = 0x24;
    // asked by the app, answered by the band with the same command
    public static final int CMD_BATTERY = 0x91;   // answer: [6] percent
    public static final int CMD_VERSION = 0x92;   // answer: [6] version major, [7] minor (hundredths), [8] band type, [9] feature bits
    public static final int CMD_SYNC_DATA = 0x93; // answer: the stored records below, then 0x93 [6]=0
    // band -> app
    public static final int CMD_STEP = 0x51;      // [6..9] time, [10..12] steps, [13..15] calories
    public static final int CMD_SLEEP = 0x52;     // [6..9] time, [10..11] shallow min, [12..13] deep min, [14] wakeups
    public static final int CMD_HEART = 0x53;     // [6..9] time, [10] heart rate
    public static final int CMD_BLOOD = 0x54;     // [6..9] time, [10] systolic, [11] diastolic
    public static final int CMD_OXYGEN = 0x55;    // [6..9] time, [10] oxygen %
    public static final int CMD_ECG = 0x57;       // [6..9] time, [10] heart rate, [11] seconds measured, [12..] trace samples
    public static final int CMD_CAMERA = 0x98;    // shutter pressed on the band
    public static final int CMD_MUSIC = 0x99;     // [6] 0 play/pause, 1 previous, 2 next

    private static CommandManager instance;
    private Context mContext;

    private CommandManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CommandManager getInstance(Context context) {
        if (instance == null)
            instance = new CommandManager(context);
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /** One frame: header, length, command and the parameters. */
    public static byte[] frame(int command, byte... params) {
        byte[] data = new byte[INDEX_PARAMS + params.length];
        data[0] = (byte) HEADER;
        data[1] = 0;
        data[INDEX_LENGTH] = (byte) (data.length - INDEX_LENGTH - 1);
        data[3] = (byte) 0xFF;
        data[INDEX_COMMAND] = (byte) command;
        data[5] = (byte) 0x80;
        System.arraycopy(params, 0, data, INDEX_PARAMS, params.length);
        return data;
    }

    private void send(int command, int... params) {
        byte[] bytes = new byte[params.length];
        for (int i = 0; i < params.length; i++)
            bytes[i] = (byte) params[i];
        sendBytes(frame(command, bytes));
    }

    private void sendBytes(byte[] data) {
        Intent intent = new Intent(WearfitService.ACTION_SEND_DATA_TO_BLE);
        intent.putExtra(WearfitService.EXTRA_SEND_DATA_TO_BLE, data);
        mContext.sendBroadcast(intent);
    }

    public void setFindBand() {
        send(CMD_FIND_BAND);
    }

    /** A phone notification: app type, reminder mode, then the text in UTF-8. */
    public void setSmartWarn(int appType, int mode, String text) {
        byte[] content = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        byte[] params = new byte[2 + content.length];
        params[0] = (byte) appType;
        params[1] = (byte) mode;
        System.arraycopy(content, 0, params, 2, content.length);
        sendBytes(frame(CMD_SMART_WARN, params));
    }

    /** repeat: bit7 once, bit6 Sunday ... bit0 Monday. */
    public void setAlarmClock(int index, int control, int hour, int minute, int repeat) {
        send(CMD_ALARM_CLOCK, index, control, hour, minute, repeat);
    }

    public void deleteClock() {
        send(CMD_DELETE_CLOCK);
    }

    public void getBatteryInfo() {
        send(CMD_BATTERY);
    }

    public void getVersion() {
        send(CMD_VERSION);
    }

    /** Asks the band for the records it stored since the last sync. */
    public void syncData() {
        send(CMD_SYNC_DATA);
    }

    /** The reference the profile screen saved: switch, systolic, diastolic. */
    public void setBloodPressureReference() {
        boolean on = SPUtils.getBoolean(mContext, SPUtils.IS_BP_REFRENCE);
        send(CMD_BP_REFERENCE, on ? 1 : 0, SPUtils.getInt(mContext, SPUtils.VALUE_SP, 0),
                SPUtils.getInt(mContext, SPUtils.VALUE_BP, 0));
    }

    public void setClearData() {
        send(CMD_CLEAR_DATA);
    }

    public void setResetBand() {
        send(CMD_RESET_BAND);
    }

    public void setHrWarn(int onOff) {
        send(CMD_HR_WARN, onOff);
    }

    public void setUpHandLightScreen(int onOff) {
        send(CMD_UP_HAND_LIGHT, onOff);
    }

    public void setOnTimeMeasure(int onOff) {
        send(CMD_ON_TIME_MEASURE, onOff);
    }

    public void setPowerSaving(int onOff) {
        send(CMD_POWER_SAVING, onOff);
    }

    public void setShowPingBao(int onOff) {
        send(CMD_SHOW_PING_BAO, onOff);
    }

    /** The device manager's heart switch: the band's heart-rate monitoring on/off. */
    public void setHeartSwitch(int onOff) {
        send(CMD_HEART_SWITCH, onOff);
    }

    /** 1 = 12-hour clock, 0 = 24-hour clock. */
    public void set12HourSystem(int onOff) {
        send(CMD_HOUR_SYSTEM, onOff);
    }

    /** Infrared (wear detection) level. */
    public void sethongwai(int level) {
        send(CMD_HONGWAI, level);
    }

    /** Switch, then the fall-asleep and wake-up times ("H:mm") as hour, minute. */
    public void setSleepTimeRange(int onOff, UserModel user) {
        int[] from = hourMinute(user.getFall_asleep());
        int[] to = hourMinute(user.getWake_up_time());
        send(CMD_SLEEP_RANGE, onOff, from[0], from[1], to[0], to[1]);
    }

    /** Sex, age, height, weight, step length, wearing hand, step goal (3 bytes). */
    public void setUserInfo(UserModel user) {
        int goal = toInt(user.getStep_count());
        send(CMD_USER_INFO, toInt(user.getSex()), toInt(user.getAge()), toInt(user.getHeight()),
                toInt(user.getWeight()), toInt(user.getStepLength()), toInt(user.getAdornHand()),
                goal >> 16, goal >> 8, goal);
    }

    private static int[] hourMinute(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        return new int[]{parts.length > 0 ? toInt(parts[0]) : 0, parts.length > 1 ? toInt(parts[1]) : 0};
    }

    private static int toInt(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return 0;
        }
    }
}
