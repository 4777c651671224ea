/*
 * Names the keys and wraps typed reads and writes for one SharedPreferences file, which every call
 * opens in private mode under PREFERENCE_NAME. Each put method edits a single key and commits
 * synchronously, returning whether the write reached storage. Each get overload without a default
 * falls back to "" for strings, -1 for numbers and false for booleans. A key holds one type, so
 * reading it with a different getter throws ClassCastException from SharedPreferences. Several
 * keys and the file name are non-final, so code that reassigns them changes which entry or file
 * every later call uses.
 */
package com.tormeria.rossini.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SPUtils {

    /**
     * Key names only; the same key must always be written and read through the same typed pair of
     * methods below.
     */
    public static final String ISLOGIN = "isLogin";
    public static final String FBM_NOTI_SWITCH = "facebook_manager_noti";
    public static final String IMEI = "imei";
    /**
     * PopupMenuUtil reads this key with a "" default and treats an empty value as not logged in.
     */
    public static final String UID = "uid";
    public static final String OPENID = "openid";
    public static final String PLATFORM = "platform";
    /**
     * Non-final, unlike most keys here, so an assignment elsewhere would move reads and writes to
     * a different entry.
     */
    public static String FACEBOOK_NOTI_SWITCH = "facebookNotiSwitch";
    public static String WEIXIN_NOTI_SWITCH = "weiXinNotiSwitch";
    public static String QQ_NOTI_SWITCH = "qqNotiSwitch";
    public static String WEIBO_NOTI_SWITCH = "weiBoNotiSwitch";
    public static String WHATSAPP_NOTI_SWITCH = "whatsAppNotiSwitch";
    public static String LINE_NOTI_SWITCH = "LINE_NOTI_SWITCH";
    public static String HAS_JIUZUO_SETTING = "has_jiuzuo_setting";
    public static String HAS_HONGWAI_SETTING = "has_hongwai_setting";
    public static final String IS_NOT_FIRST = "is_not_first";
    public static final String IS_LAST_GUIDE = "is_last_guide";

    public static final String CHUANYIN = "chuanyin";
    public static final String IS_BP_REFRENCE = "is_bp_refrence";
    public static final String BAND_TYPE = "band_type";
    public static final String TARGET_STEP = "targetCount";
    public static final String SLEEP_START_TIME = "sleepStartTime";
    public static final String STEP_DISTANCE = "step_distance";//运动公里
    public static final String ISHRWARN = "ISHRWARN";
    public static final String HR_LOWEST_VALUE = "hr_lowest_value";
    public static final String HR_HIGHEST_VALUE = "hr_highest_value";
    public static final String BO_LOWEST_VALUE = "bo_lowest_value";
    public static final String BO_HIGHEST_VALUE = "bo_highest_value";
    public static final String SP_LOWEST_VALUE = "sp_lowest_value";
    public static final String SP_HIGHEST_VALUE = "sp_highest_value";
    public static final String DP_LOWEST_VALUE = "dp_lowest_value";
    public static final String DP_HIGHEST_VALUE = "dp_highest_value";
    public static final String VALUE_BP = "value_bp";
    public static final String VALUE_SP = "value_sp";
    public static String DISTURBANCE_MODEL_SWITCH = "DISTURBANCE_MODEL_SWITCH";
    public static String DISTURBANCE_MODEL_START_TIME = "DISTURBANCE_MODEL_START_TIME";
    public static String DISTURBANCE_MODEL_END_TIME = "DISTURBANCE_MODEL_END_TIME";
    public static String SEDENTARINESS_END_TIME = "SEDENTARINESS_END_TIME";
    public static String SEDENTARINESS_START_TIME = "SEDENTARINESS_START_TIME";
    public static String IN_HOUR_SYSTEM_SWITCH = "IN_HOUR_SYSTEM_SWITCH";
    public static String SEDENTARINESS_NOTI_SWITCH = "SEDENTARINESS_NOTI_SWITCH";
    public static String DISTANCE_UNIT = "DISTANCE_UNIT";

    public static String DEVICE_ADDRESS = "DEVICE_ADDRESS";//记录上次有数据使用的地址
    public static String UPDATE_FAILED_DEVICE_ADDRESS = "UPDATE_FAILED_DEVICE_ADDRESS";//训号升级失败的地址
    public static String EMERGENCY_CONTACT_NUMBER = "EMERGENCY_CONTACT_NUMBER";
    public static String ON_TIME_MEASURE_TIME = "ON_TIME_MEASURE_TIME";
    public static String EMERGENCY_CONTACT_NAME = "EMERGENCY_CONTACT_NAME";
    public static String EMERGENCY_CONTACT_UPDATE_TIME = "EMERGENCY_CONTACT_UPDATE_TIME";
    public static String WEATHER_TYPE = "WEATHER_TYPE";
    public static String CITY_NAME = "CITY_NAME";
    public static String TEMPERATURE = "TEMPERATURE";
    public static String HAS_ECG = "HAS_ECG";
    public static String FIRMWARE_PATH = "FIRMWARE_PATH";
    public static String DEVICE_NAME = "DEVICE_NAME";

    public static String DEVICE_ADDRESS_GET_DATA = "DEVICE_ADDRESS_GET_DATA";//获取数据使用的地址
    public static String NEW_SMS_COUNT = "NEW_SMS_COUNT";
    /**
     * Keys are case-sensitive, so this lowercase value names a different entry from
     * IN_SMS_WARN_SWITCH's inSmsWarnSwitch.
     */
    public static String TWITTER_NOTI_SWITCH = "insmswarnswitch";

    public static final String HASWEATHER = "has_weather";
    public static final String HR_COUNT = "HR_COUNT";
    public static final String LASTSYNCDATATIME = "lastSyncDataTime";

    public static String WEATHER = "WEATHER";
    public static final String WEATHER_JSON = "weather_info";

    public static final String HONGWAI_POSITION = "hongwai_position";

    public static final String GOOGLEFIT_CONNECT = "GOOGLEFIT_CONNECT";

    public static final String AUTO_MEASURE_TIME = "AUTO_MEASURE_TIME";

    public static final String MESSENGER_NOTI_SWITCH = "messenger_noti";
    public static final String INSTAGRAM_NOTI_SWITCH = "instagram_noti";
    public static final String SKYPE_NOTI_SWITCH = "skype_noti_switch";

    public static final String JIUZUO_TIME = "jiuzuo_time";

    public static final String SHOW_PING_BAO = "show_ping_bao";

    public static final String ISPHONE = "is_phone";
    public static final String DO_SHOW_HEARTRATE_WARN = "do_show_heartrate_warn";

    public static final String ON_TIME_MEASURE_SWITCH = "onTimeMeasureSwitch";

    public static final String FEEDBACK = "feedback";
    public static final String UP_LIGHTSCREEN_SWITCH = "upLightScreenSwitch";

    public static final String IN_SMS_WARN_SWITCH = "inSmsWarnSwitch";
    public static final String IN_CALL_WARN_SWITCH = "inCallWarnSwitch";

    public static final String STEP_UNIT = "step_unit";
    public static final String LOST_WARN_SWITCH = "LOST_WARN_SWITCH";
    public static final String HEART_SWITCH = "heart_switch";

    public static final String TYPE_FOR_DFU = "type_for_dfu";

    public static final String OX10 = "0x10";
    public static final String OXO1 = "0x01";
    public static final String OXO2 = "0x02";

    /**
     * Every method reads this at call time, so changing it sends all later reads and writes to
     * another preferences file while entries in the old one remain.
     */
    public static String PREFERENCE_NAME = "SmartBracelet";

    public static final String STEP_COUNT = "step_count";
    public static String BATTERY_PERCENT = "BATTERY_PERCENT";

    public static final String SCREEN_NAME = "screen_name";
    public static final String PROFILE_IMAGE_URL = "profile_image_url";
    public static final String LAST_NAME = "last_name";

    public static final String SET_WATCH_BG = "set_watch_bg";

    public static final String POWERSAVINGON = "powerSavingOn";

    public static final String HAS_POWER_SAVING = "power_saving";
    public static final String HAVE_EN = "have_en";
    public static final String HAVE_ZH = "have_zh";

    public static final String DO_STEP_LENGTH = "do_step_length";
    public static final String DO_TIME_12 = "do_time_12";
    public static final String DO_WECHAT = "do_wechat";
    public static final String DO_SLEEP = "do_sleep";

    public static final String HAVE_IT = "have_it";
    public static final String HAVE_ES = "have_es";

    public static final String HAS_CONTINUE_HR = "has_continue_hr";
    public static final String HAS_CONTINUE_HR_F = "has_continue_hr_f";
    public static final String HAS_CONTINUE_HR_D = "has_continue_hr_d";
    public static final String HAS_CONTINUE_HR_E = "has_continue_hr_e";

    public static String KAKAOTALK_NOTI_SWITCH = "KAKAOTALK_NOTI_SWITCH";
    public static String JIACHANG_MESSAGE_LENGTH = "jiachang_message_length";

    public static final String LANGUAGE = "language";

    /** 自定义闹钟 **/
    public static final String CUSTOM_ALARM = "custom_alarm";

    /**
     * Throwing here stops instantiation even through reflection; the class is used only through
     * its static members.
     */
    private SPUtils() {
        throw new AssertionError();
        // 这个类不应实例化
    }

    /**
     * 保存String数据
     *
     * @param context 上下文环境
     * @param key 键
     * @param value 值
     * @return 布尔
     */
    public static boolean putString(Context context, String key, String value) {
        // commit writes on the calling thread and blocks until done, so the returned boolean tells
        // whether storage was updated.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
    * Description 获取String 默认值返回空值为""
    *
    * @param context
    * @param key
    * @return String
    */
    public static String getString(Context context, String key) {
        // A missing key and a stored empty string both come back as "".
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Throws ClassCastException if the key holds a value that is not a String.
        return sp.getString(key, defValue);

    }

    /**
    * Description 保存int数据
    *
    * @param context
    * @param key
    * @param value
    * @return boolean
    */

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Each put builds its own editor, so writing two related keys means two separate commits,
        // and one can succeed while the other fails.
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
    * Description 获取int 默认值返回 -1
    *
    * @param context
    * @param key
    * @return int
    */

    public static int getInt(Context context, String key) {
        // With this overload, a stored -1 cannot be told apart from a missing key.
        return getInt(context, key,-1);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Returns defValue only when the key is absent; a value of another type throws instead.
        return sp.getInt(key, defValue);

    }

    /**
    * Description 保存long
    *
    * @param context
    * @param key
    * @param value
    * @return boolean
    */

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
    * Description 获取Long 默认值返回 -1
    * @param context
    * @param key
    * @return long
    */

    public static long getLong(Context context, String key) {
        // The int -1 widens to -1L, so a stored -1L looks the same as no entry.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Throws ClassCastException when the key was written with putInt rather than putLong.
        return sp.getLong(key, defValue);

    }

    /**
    * Description 保存Float类型数据
    *
    * @param context
    * @param key
    * @param value
    * @return boolean
    */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
    * Description 获取 Float数据，默认返回 -1
    *
    * @param context
    * @param key
    * @return float
    */
    public static float getFloat(Context context, String key) {
        // Defaults to -1.0f for a missing key.
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key,
                                 float defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Throws ClassCastException when the key holds a value of another type.
        return sp.getFloat(key, defValue);
    }

    /**
    * Description 保存boolean 类型数据
    * @param context
    * @param key
    * @param bool
    * @return boolean
    */
    public static boolean putBoolean(Context context, String key, boolean bool) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, bool);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Absent keys read as false, so a stored false and no entry look the same.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // Throws ClassCastException when the key holds a value of another type.
        return sp.getBoolean(key, defValue);
    }
}
