package com.tormeria.rossini.service;

import android.app.Activity;

import com.tormeria.rossini.ui.duf.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Sends a firmware package to the band over Bluetooth (Nordic DFU). A tap on its notification opens
 * NotificationActivity, which leads to the firmware update screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
