package com.tormeria.rossini.util;

import android.content.Context;

/**
 * The daily step goal, kept in the "targetCount" preference; 8000 until one is set, as in
 * UserModel.
 */
public class TargetUtils {

    public static int getTarget(Context context) {
        return SPUtils.getInt(context, SPUtils.TARGET_STEP, 8000);
    }
}
