/*
 * Builds a two-wheel range picker on top of CommonDialog. setData fills the low and high wheels,
 * and setCurrentItem preselects stored values. Each wheel's listener records its settled index in
 * mLow or mHigh, and the typed onSave turns those indexes back into list entries when Save is
 * pressed.
 */
package com.tormeria.rossini.ui.widge.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.widge.pickerview.LoopListener;
import com.tormeria.rossini.ui.widge.pickerview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the alarm-range dialogs: a low wheel, a high wheel and the unit. onSave shows the
 * dialog; Save hands the chosen low and high entries to the listener.
 */
public abstract class AbstractWarnBaseDialog extends CommonDialog
{
    public interface OnSaveListener
    {
        void onSave(String low, String high);
    }

    private LoopView mLowView;
    private LoopView mHighView;
    private TextView mUnit;
    /**
     * These start empty, so setData must run before Save or get(mLow) has nothing to return.
     */
    private List<String> mLows = new ArrayList<>();
    private List<String> mHighs = new ArrayList<>();
    /**
     * Both start at 0, so Save with no wheel move and no setCurrentItem hands on the first low and
     * high entries.
     */
    private int mLow;
    private int mHigh;

    public AbstractWarnBaseDialog(Context context)
    {
        super(context);
        View body = LayoutInflater.from(context).inflate(R.layout.dialog_warn_range, null);
        mLowView = (LoopView) body.findViewById(R.id.lv_warn_low);
        mHighView = (LoopView) body.findViewById(R.id.lv_warn_high);
        mUnit = (TextView) body.findViewById(R.id.tv_warn_unit);
        mLowView.setListener(new LoopListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                mLow = item;
            }
        });
        mHighView.setListener(new LoopListener()
        {
            @Override
            public void onItemSelect(int item)
            {
                mHigh = item;
            }
        });
        setBody(body);
    }

    public void showUnit(String unit)
    {
        mUnit.setText(unit);
    }

    public void setData(List<String> lows, List<String> highs)
    {
        mLows = lows;
        mHighs = highs;
        // The wheels get their own ArrayList copies, while Save reads its entries from the lists
        // kept in the fields.
        mLowView.setList(new ArrayList<>(lows));
        mHighView.setList(new ArrayList<>(highs));
    }

    public void setCurrentItem(String low, String high)
    {
        // Values are matched by number where both sides parse, so a stored "9" finds "09"; a value
        // not in the list selects index 0.
        mLow = SleepTimeDialog.indexOf(mLows, low);
        mHigh = SleepTimeDialog.indexOf(mHighs, high);
        mLowView.setCurrentItem(mLow);
        mHighView.setCurrentItem(mHigh);
    }

    public void onSave(final OnSaveListener listener)
    {
        // Wraps the typed listener in the base one. The base save value is ignored; the entries at
        // the recorded indexes are handed on instead, and the base dialog then dismisses itself.
        onSave(new CommonDialog.OnSaveListener()
        {
            @Override
            public void onSave(String str)
            {
                listener.onSave(mLows.get(mLow), mHighs.get(mHigh));
            }
        });
    }
}
