/*
 * Holds the sedentary reminder settings, read from SPUtils once in the constructor: the switch
 * becomes 1 or 0, and the start and end times are split into hours and minutes. An existing
 * instance does not see later changes to the preferences.
 */
package com.tormeria.rossini.model;

import android.content.Context;
import android.text.TextUtils;

import com.tormeria.rossini.util.SPUtils;

public class SedentarinessInfo {
    public int isOn;
    public  int startHour;
    public  int startMinute;
    public  int endHour;
    public  int endMinute;

    public SedentarinessInfo(Context c) {
        isOn = (SPUtils.getBoolean(c,SPUtils.SEDENTARINESS_NOTI_SWITCH,false))?1:0;

        String startTime = (SPUtils.getString(c,SPUtils.SEDENTARINESS_START_TIME,"09:00")).trim();
        if (!TextUtils.isEmpty(startTime)) {
            String[] times = startTime.split(":");
            if (times != null && times.length == 2) {
                // The default "09:00" gives startHour 9 and startMinute 0. A string without
                // exactly one colon leaves both at 0, and a non-numeric part throws
                // NumberFormatException.
                startHour = Integer.valueOf(times[0]);
                startMinute = Integer.valueOf(times[1]);
            }
        }

        String endTime = (SPUtils.getString(c,SPUtils.SEDENTARINESS_END_TIME,"18:00")).trim();
        if (!TextUtils.isEmpty(endTime)) {
            String[] times = endTime.split(":");
            if (times != null && times.length == 2) {
                // The hour is the last two characters before the colon: "18:00" gives 18, "9:00" 9.
                endHour = Integer.valueOf(times[0].substring(Math.max(0, times[0].length()-2)));
                endMinute = Integer.valueOf(times[1]);
            }
        }

    }

}
