package com.tormeria.rossini.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tormeria.rossini.R;

/**
 * Chooser of the measuring way: once, in real time, or measure. The caller shows the options it
 * offers and sets their clicks.
 */
public class DialogMeasure extends Dialog {

    private final TextView tv_once_measure;
    private final TextView tv_real_time_measure;
    private final TextView tv_measure;

    public DialogMeasure(Context context) {
        super(context);
        setContentView(R.layout.dialog_measure);
        tv_once_measure = (TextView) findViewById(R.id.dialog_once_measure);
        tv_real_time_measure = (TextView) findViewById(R.id.dialog_real_time_measure);
        tv_measure = (TextView) findViewById(R.id.dialog_measure);
    }

    /** Colour of the options' text. */
    public void setBtnColor(int color) {
        tv_once_measure.setTextColor(color);
        tv_real_time_measure.setTextColor(color);
        tv_measure.setTextColor(color);
    }

    public TextView getTv_once_measure() {
        return tv_once_measure;
    }

    public TextView getTv_real_time_measure() {
        return tv_real_time_measure;
    }

    public TextView getTvMeasure() {
        return tv_measure;
    }
}
