package com.tormeria.rossini.ui.fragment.stepFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.view.CircleValueView;
import com.tormeria.rossini.util.DateUtils;

/**
 * Today's steps, with the ring filling up to the share of the target.
 */
public class StepDayFragment extends StepFragment {

    /** The page shown, shared by StepAcitivity. */
    public static View mOs;

    @Override
    protected int getPeriod() {
        return DateUtils.DAY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOs = super.onCreateView(inflater, container, savedInstanceState);
        final CircleValueView circle = (CircleValueView) mOs.findViewById(R.id.period_circle);
        circle.setVisibility(View.VISIBLE);
        circle.setColors(new int[]{Color.parseColor("#2FB9B8"), Color.parseColor("#47DFFB"), Color.parseColor("#2FB9B8")});
        circle.setMaxValue(mTarget);
        // The ring first counts down from its start sweep; once it is empty it counts up to today.
        circle.setCallBackValue(new CircleValueView.CallBackValue() {
            boolean counted;

            @Override
            public void getValue(int value) {
                if (!counted && value <= 0) {
                    counted = true;
                    circle.setTextValue(mSteps);
                }
            }
        });
        return mOs;
    }
}
