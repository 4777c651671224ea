/*
 * Shows a stored connection flag (SPUtils.GOOGLEFIT_CONNECT) and toggles it. onCreate wires up the
 * back arrow and the button. Each tap on the button flips the stored boolean, and showState then
 * redraws both the state text and the button label from the stored value.
 */
package com.tormeria.rossini.ui.activity.googlefit;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.SPUtils;

/**
 * Stand-in for the Google Fit sign-in screen (a Google Play services account service that cannot
 * be had here): it shows whether Google Fit is connected and records the user's choice in
 * SPUtils.GOOGLEFIT_CONNECT.
 */
public class GoogleFitActivity extends BaseActivity
{
    private TextView mState;
    private Button mConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit);
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_topbar);
        topBar.setTitle(getString(R.string.google_fit));
        topBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mState = (TextView) findViewById(R.id.tv_google_fit_state);
        mConnect = (Button) findViewById(R.id.bt_google_fit_connect);
        mConnect.setOnClickListener(this);
        showState();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.bt_google_fit_connect)
        {
            // Reads the flag, which is false if it was never set, and writes back its negation, so
            // taps alternate between connected and not connected.
            SPUtils.putBoolean(this, SPUtils.GOOGLEFIT_CONNECT, !SPUtils.getBoolean(this, SPUtils.GOOGLEFIT_CONNECT, false));
            showState();
        }
    }

    private void showState()
    {
        // The stored value is the only source for both views; the button offers the opposite
        // action, so a connected state shows the disconnect label.
        boolean connected = SPUtils.getBoolean(this, SPUtils.GOOGLEFIT_CONNECT, false);
        mState.setText(connected ? R.string.google_fit_connected : R.string.google_fit_unconnected);
        mConnect.setText(connected ? R.string.google_fit_disconnect : R.string.google_fit_connect);
    }
}
