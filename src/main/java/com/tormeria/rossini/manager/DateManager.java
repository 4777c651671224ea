package com.tormeria.rossini.manager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * Shows the birthday picker. Months are 1..12 on both sides: the picker's 0-based month is
 * converted on the way in and on the way back.
 */
public class DateManager
{
    private static DateManager instance;
    private Context mContext;

    private DateManager(Context context)
    {
        mContext = context;
    }

    /**
     * The dialog needs an activity, so the manager always holds the context it was last asked with.
     */
    public static DateManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DateManager(context);
        }
        instance.mContext = context;
        return instance;
    }

    public void showDatePickerDialog(int year, int month, int day, final DatePickerLister lister)
    {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                if (lister != null)
                {
                    lister.onDatePicker(year, monthOfYear + 1, dayOfMonth);
                }
            }
        }, year, month - 1, day);
        dialog.show();
    }

    public interface DatePickerLister
    {
        void onDatePicker(int year, int month, int day);
    }
}
