package com.tormeria.rossini.ui.widge.dialog;

import android.content.Context;

/**
 * The range dialog the profile uses for every alarm range (blood pressure, heart rate, oxygen).
 */
public class SystolicBPDialog extends AbstractWarnBaseDialog
{
    public SystolicBPDialog(Context context)
    {
        super(context);
    }
}
