/*
 * Picks a time on two CommonDialog wheels. setData fills them, and setCurrentItem preselects
 * stored values. The wheel listeners record settled indexes in mHour and mMinute, which
 * getSaveValue turns back into list entries when Save is pressed.
 */
package com.tormeria.rossini.ui.widge.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.pickerview.LoopListener;
import com.tormeria.rossini.ui.widge.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hour and minute wheels. onSave shows the dialog; Save hands "HH:MM" (the chosen list entries)
 * to the listener.
 */
public class SleepTimeDialog extends CommonDialog
{
    private LoopView mHourView;
    private LoopView mMinuteView;
    private List<String> mHours = new ArrayList<>();
    private List<String> mMinutes = new ArrayList<>();
    /**
     * Both start at 0, so without a wheel move or setCurrentItem, Save hands on the first hour and
     * minute entries.
     */
    private int mHour;
    private int mMinute;

    public SleepTimeDialog(Context context)
    {
        super(context);
        View body = LayoutInflater.from(context).inflate(R.layout.dialog_sleep_time, null);
        mHourView = (LoopView) body.findViewById(R.id.lv_sleep_hour);
        mMinuteView = (LoopView) body.findViewById(R.id.lv_sleep_minute);
        mHourView.setListener(new LoopListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                mHour = item;
            }
        });
        mMinuteView.setListener(new LoopListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                mMinute = item;
            }
        });
        setBody(body);
    }

    public void setData(List<String> hours, List<String> minutes)
    {
        mHours = hours;
        mMinutes = minutes;
        // The wheels get copies, while getSaveValue reads the lists kept in the fields.
        mHourView.setList(new ArrayList<>(hours));
        mMinuteView.setList(new ArrayList<>(minutes));
    }

    /**
     * Values are matched by number, so a stored "9" finds the list's "09".
     */
    public void setCurrentItem(String hour, String minute)
    {
        mHour = indexOf(mHours, hour);
        mMinute = indexOf(mMinutes, minute);
        mHourView.setCurrentItem(mHour);
        mMinuteView.setCurrentItem(mMinute);
    }

    /**
     * Also used by the range dialogs. An entry matches when it and value parse to the same integer
     * after trimming. If either does not parse, exact string equality decides instead. No match
     * returns 0, the first entry. Example: in "00".."23", the value " 9" parses to 9 and returns
     * index 9.
     */
    static int indexOf(List<String> list, String value)
    {
        for (int i = 0; i < list.size(); i++)
        {
            try
            {
                if (Integer.parseInt(list.get(i).trim()) == Integer.parseInt(value.trim()))
                {
                    return i;
                }
            } catch (NumberFormatException e)
            {
                if (list.get(i).equals(value)) return i;
            }
        }
        return 0;
    }

    @Override
    protected String getSaveValue()
    {
        // Joins the chosen entries exactly as listed, e.g. "09" and "30" give "09:30"; no padding
        // is added here.
        return mHours.get(mHour) + ":" + mMinutes.get(mMinute);
    }
}
