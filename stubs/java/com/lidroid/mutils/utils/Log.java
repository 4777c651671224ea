// Stand-in for com.lidroid.mutils.utils.Log (not served by any registry here): hands on to android.util.Log.
package com.lidroid.mutils.utils;

public class Log {

    private static final String TAG = "MUtils";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
