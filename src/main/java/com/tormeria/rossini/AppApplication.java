/*
 * Sets up shared app state once at process start. It opens the LitePal store, builds two Retrofit
 * clients for two base addresses, loads the saved user and band flags into static fields,
 * registers a receiver and starts a foreground service. The static fields are shared by the whole
 * process, and any screen or service can read or overwrite them. Application.onCreate runs before
 * any activity or service of the app is created, so these fields already hold saved values when a
 * screen first reads them.
 */
package com.tormeria.rossini;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormeria.rossini.ble.WearfitReceiver;
import com.tormeria.rossini.constant.NetConstant;
import com.tormeria.rossini.service.ForegroundService;
import com.tormeria.rossini.util.SPUtils;

import org.litepal.LitePal;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app: its servers' clients, its store, and the state of the user and the band that the
 * screens share.
 */
public class AppApplication extends Application {

    /**
     * Client for NetConstant.BASE_URL; its Gson converter turns JSON answers into the bean
     * classes.
     */
    public static Retrofit retrofit;
    /**
     * Client for NetConstant.BASE_URL_2. It has no converter factory, so interfaces built from it
     * can only use the body types Retrofit handles itself, such as ResponseBody.
     */
    public static Retrofit retrofit2_2;

    /**
     * isLogin and the fields after it start at Java defaults and only take saved values once
     * loadFlags runs.
     */
    public static boolean isLogin;
    public static boolean isConnected;
    public static String device_name;
    public static String device_address;
    /**
     * batteryPercent, isConnected and ota_version are not read from preferences, so they stay 0 or
     * false until other code sets them.
     */
    public static int batteryPercent = 0;
    public static int band_type;
    public static float ota_version;
    /**
     * Read once when the class loads, since the device brand does not change while the app runs.
     */
    public static String brand = Build.BRAND;

    /**
     * The four continuous heart-rate flags are each loaded from their own preference key.
     */
    public static boolean hasContinueHr;
    public static boolean hasContinueHrD;
    public static boolean hasContinueHrE;
    public static boolean hasContinueHrF;

    /**
     * Switches of the band's warnings and display options, loaded from their saved values.
     */
    public static boolean isHrWarnOn;
    public static boolean isInSMSWarnOn;
    public static boolean isUpLightScreenWarnOn;
    public static boolean isOnTimeMeasureWarnOn;
    public static boolean is12HourSystemWarnOn;
    public static boolean showHeartRateWarn;

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first in onCreate, so the store is set up before anything later in this
        // method runs.
        LitePal.initialize(this);
        // Answers are handed on on the main thread, as Retrofit does on a device (also on a JVM host)
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        // Both clients share the same main-thread executor, so callbacks from either one may touch
        // views.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetConstant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build();
        retrofit2_2 = new Retrofit.Builder()
                .baseUrl(NetConstant.BASE_URL_2)
                .callbackExecutor(mainThread)
                .build();
        // Flags are loaded before the receiver and the service start, so those two see saved
        // values and not defaults.
        loadFlags();
        WearfitReceiver.register(this);
        startService(new Intent(this, ForegroundService.class));
    }

    private void loadFlags() {
        // Each flag has its own key, so a flag with no saved value falls back to SPUtils' own
        // default.
        isLogin = SPUtils.getBoolean(this, SPUtils.ISLOGIN);
        device_name = SPUtils.getString(this, SPUtils.DEVICE_NAME);
        device_address = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS);
        // Gives band type 0 when no band type has been saved yet.
        band_type = SPUtils.getInt(this, SPUtils.BAND_TYPE, 0);
        hasContinueHr = SPUtils.getBoolean(this, SPUtils.HAS_CONTINUE_HR);
        hasContinueHrD = SPUtils.getBoolean(this, SPUtils.HAS_CONTINUE_HR_D);
        hasContinueHrE = SPUtils.getBoolean(this, SPUtils.HAS_CONTINUE_HR_E);
        hasContinueHrF = SPUtils.getBoolean(this, SPUtils.HAS_CONTINUE_HR_F);
        isHrWarnOn = SPUtils.getBoolean(this, SPUtils.ISHRWARN);
        isInSMSWarnOn = SPUtils.getBoolean(this, SPUtils.IN_SMS_WARN_SWITCH);
        isUpLightScreenWarnOn = SPUtils.getBoolean(this, SPUtils.UP_LIGHTSCREEN_SWITCH);
        isOnTimeMeasureWarnOn = SPUtils.getBoolean(this, SPUtils.ON_TIME_MEASURE_SWITCH);
        is12HourSystemWarnOn = SPUtils.getBoolean(this, SPUtils.IN_HOUR_SYSTEM_SWITCH);
        showHeartRateWarn = SPUtils.getBoolean(this, SPUtils.DO_SHOW_HEARTRATE_WARN);
    }
}
