package com.tormeria.rossini.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that replace one another instead of queueing up.
 */
public class ToastUtils {

    private static Toast sToast;

    /** Shows the text in the one toast of the app, replacing what it showed. Main thread only. */
    public static void showSingleToast(Context context, String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /** As showSingleToast, from any thread. */
    public static void showSafeToast(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showSingleToast(context, text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showSingleToast(context, text));
        }
    }
}
