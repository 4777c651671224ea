/*
 * Gates the start of a device scan behind two system conditions: Bluetooth switched on and, from
 * Android M, the GPS location provider enabled. handleConnect is the entry point. With Bluetooth
 * off it asks the system to enable it and re-enters itself from onActivityResult once the user
 * accepts. With GPS off on M and later it shows an alert that can open location settings.
 * Otherwise it shows the scanner dialog fragment.
 */
package com.tormeria.rossini.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.fragment.ScannerFragment;

public class BleActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult recognise the answer to the enable-Bluetooth request
     * started by showBLEDialog.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the user must pick a button. The positive one only
        // leaves for the system location settings and does not start a scan, so handleConnect has
        // to be triggered again after GPS is turned on.
        alertDialogBuilder.setMessage(R.string.scanner_permission_rationale).setCancelable(false).setPositiveButton(R.string.open_gps, (dialog, which) -> {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public boolean isBLEEnabled() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // A device without a Bluetooth adapter gets null here and is treated the same as Bluetooth
        // switched off.
        return adapter != null && adapter.isEnabled();
    }

    public void handleConnect() {
        if (isBLEEnabled()) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only from Android M onward is the GPS provider checked; older versions go straight
            // to scanning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    showGPSDisabledAlertToUser();
                }else {
                    showDeviceScanningDialog();
                }
            }else {
                showDeviceScanningDialog();
            }
        } else {
            showBLEDialog();
        }

    }


    public void showBLEDialog() {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back through onActivityResult with REQUEST_ENABLE_BT as its
        // request code.
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted request re-runs handleConnect, which then goes on to the GPS check; a
        // refusal ends the flow without any message.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)
            handleConnect();
    }

    private void showDeviceScanningDialog() {
        ScannerFragment dialog = ScannerFragment.getInstance( null);
        dialog.show(getSupportFragmentManager(), "scan_fragment");
    }

}
