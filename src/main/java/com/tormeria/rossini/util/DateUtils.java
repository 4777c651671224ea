package com.tormeria.rossini.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Local-time bounds of days, weeks and months, and date texts. A period runs from its start
 * (inclusive) to the start of the next one (exclusive); weeks start on Monday.
 */
public class DateUtils {

    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;

    /**
     * 当天零点的时间戳
     */
    public static long getStartTimeStampOfDay(Date date) {
        return startOfDay(date).getTimeInMillis();
    }

    /**
     * 获得年月日, e.g. "2026-12-17"
     */
    public static String getYearDateFromLong(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * {start, end} of the day, week or month that holds the date.
     */
    public static long[] getPeriod(Date date, int period) {
        Calendar start = startOfDay(date);
        if (period == WEEK) {
            // Calendar counts Sunday as 1, so Monday is 0 days back and Sunday 6.
            int back = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            start.add(Calendar.DAY_OF_MONTH, -back);
        } else if (period == MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar end = (Calendar) start.clone();
        if (period == WEEK) {
            end.add(Calendar.DAY_OF_MONTH, 7);
        } else if (period == MONTH) {
            end.add(Calendar.MONTH, 1);
        } else {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    /**
     * Start of each day from start up to end, so a DST day is 23 or 25 hours long.
     */
    public static long[] getDayStarts(long start, long end) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        int n = 0;
        for (Calendar d = (Calendar) c.clone(); d.getTimeInMillis() < end; d.add(Calendar.DAY_OF_MONTH, 1)) {
            n++;
        }
        long[] days = new long[n + 1];
        for (int i = 0; i <= n; i++) {
            days[i] = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
