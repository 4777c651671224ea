package com.tormeria.rossini.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.util.DateUtils;
import com.tormeria.rossini.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One page of the day / week / month statistics: the period's dates, its main value, a detail
 * line and one row per day (or per reading), for the band whose data is shown
 * (SPUtils.DEVICE_ADDRESS_GET_DATA). Subclasses fill it from their rows.
 */
public abstract class PeriodFragment extends Fragment {

    protected TextView mTitle;
    protected TextView mValue;
    protected TextView mDetail;
    protected LinearLayout mRows;

    /** DateUtils.DAY, WEEK or MONTH. */
    protected abstract int getPeriod();

    protected abstract void showData(String address, long start, long end);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_period, container, false);
        mTitle = (TextView) root.findViewById(R.id.period_title);
        mValue = (TextView) root.findViewById(R.id.period_value);
        mDetail = (TextView) root.findViewById(R.id.period_detail);
        mRows = (LinearLayout) root.findViewById(R.id.period_rows);
        long[] period = DateUtils.getPeriod(new Date(), getPeriod());
        String first = DateUtils.getYearDateFromLong(period[0]);
        mTitle.setText(getPeriod() == DateUtils.DAY ? first
                : first + " ~ " + DateUtils.getYearDateFromLong(period[1] - 1));
        showData(SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS_GET_DATA), period[0], period[1]);
        return root;
    }

    protected void addRow(String text) {
        TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_period_row, mRows, false);
        row.setText(text);
        mRows.addView(row);
    }

    /**
     * Readings (oxygen, fatigue): the average as the main value, lowest / highest / count as the
     * detail, and one row per reading on a day page or one average per day otherwise. valueRes
     * formats one value.
     */
    protected void showReadings(long start, long end, long[] times, int[] values, int valueRes) {
        if (values.length == 0) {
            mValue.setText(R.string.health_no_data);
            return;
        }
        int sum = 0, min = Integer.MAX_VALUE, max = 0;
        for (int v : values) {
            sum += v;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        mValue.setText(getString(valueRes, sum / values.length));
        mDetail.setText(getString(R.string.health_reading_detail, getString(valueRes, min), getString(valueRes, max), values.length));
        if (getPeriod() == DateUtils.DAY) {
            for (int i = 0; i < values.length; i++) {
                addRow(timeLabel(times[i]) + "   " + getString(valueRes, values[i]));
            }
            return;
        }
        long[] days = DateUtils.getDayStarts(start, end);
        for (int d = 0; d < days.length - 1; d++) {
            int daySum = 0, n = 0;
            for (int i = 0; i < values.length; i++) {
                if (times[i] >= days[d] && times[i] < days[d + 1]) {
                    daySum += values[i];
                    n++;
                }
            }
            if (n > 0) {
                addRow(dayLabel(days[d]) + "   " + getString(valueRes, daySum / n));
            }
        }
    }

    /** "12-14 Mon" */
    protected static String dayLabel(long time) {
        return new SimpleDateFormat("MM-dd EEE", Locale.getDefault()).format(new Date(time));
    }

    /** "HH:mm" */
    protected static String timeLabel(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Minutes as "7h 30min". */
    protected String duration(long minutes) {
        return getString(R.string.health_hour_minute, minutes / 60, minutes % 60);
    }
}
