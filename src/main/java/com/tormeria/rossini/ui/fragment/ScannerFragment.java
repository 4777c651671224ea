/*
 * Shows a list dialog whose adapter is first filled with the phone's bonded devices and is then
 * fed by a low-latency BLE scan through scanCallback. The scan starts once, while the dialog is
 * built, and is stopped by whichever of these comes first: the ten-second timer, a row tap, the
 * cancel button, a cancel of the dialog, or the view being destroyed. mIsScanning makes these
 * repeated stops harmless. The host activity acts as the listener for both outcomes, a chosen band
 * or a closed dialog.
 */
package com.tormeria.rossini.ui.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.adapter.DeviceListAdapter;
import com.tormeria.rossini.bean.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * The band scanner dialog: lists bonded bands and the bands a scan finds (filtered by a service
 * UUID when one is given). A tap hands the band to the host activity's
 * {@link OnDeviceSelectedListener}; cancel tells it the dialog was closed.
 */
public class ScannerFragment extends DialogFragment {
    private static final String PARAM_UUID = "param_uuid";
    /**
     * Scan length in milliseconds (10 s); startScan posts stopScan with this delay.
     */
    private static final long SCAN_DURATION = 10000;

    private OnDeviceSelectedListener mListener;
    private DeviceListAdapter mAdapter;
    private final Handler mHandler = new Handler();
    /**
     * True only between startScan and the first stopScan, so the scanner is told to stop at most
     * once per scan.
     */
    private boolean mIsScanning;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device, String name);

        void onDialogCanceled();
    }

    /**
     * A null uuid puts no PARAM_UUID in the arguments, so startScan builds no filter and every
     * advertising device is reported.
     */
    public static ScannerFragment getInstance(final UUID uuid) {
        final ScannerFragment fragment = new ScannerFragment();
        final Bundle args = new Bundle();
        if (uuid != null)
            args.putParcelable(PARAM_UUID, new ParcelUuid(uuid));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The host activity must implement OnDeviceSelectedListener, or this cast throws
        // ClassCastException when the fragment attaches.
        mListener = (OnDeviceSelectedListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Bonded devices go in before any scan result arrives, so they are listed even if the scan
        // finds nothing.
        mAdapter = new DeviceListAdapter(getActivity());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null)
            mAdapter.addBondedDevices(adapter.getBondedDevices());
        final ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = mAdapter.getItem(position);
            // Only ExtendedBluetoothDevice rows can be chosen; a tap on any other row does
            // nothing.
            if (!(item instanceof ExtendedBluetoothDevice))
                return;
            // The scan stops before the listener gets the device, so no more results reach the
            // adapter while the host acts on the choice.
            stopScan();
            final ExtendedBluetoothDevice d = (ExtendedBluetoothDevice) item;
            mListener.onDeviceSelected(d.device, d.name);
            dismiss();
        });
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.connect_band)
                .setView(listView)
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    stopScan();
                    mListener.onDialogCanceled();
                })
                .create();
        // The scan is started here rather than when the dialog is shown, so results can arrive
        // before the list is on screen.
        startScan();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        stopScan();
        mListener.onDialogCanceled();
    }

    @Override
    public void onDestroyView() {
        stopScan();
        super.onDestroyView();
    }

    private void startScan() {
        final List<ScanFilter> filters = new ArrayList<>();
        // The UUID comes back from the arguments; no arguments or no UUID both mean an unfiltered
        // scan.
        final ParcelUuid uuid = getArguments() != null ? getArguments().getParcelable(PARAM_UUID) : null;
        if (uuid != null)
            filters.add(new ScanFilter.Builder().setServiceUuid(uuid).build());
        final ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setUseHardwareBatchingIfSupported(false).build();
        BluetoothLeScannerCompat.getScanner().startScan(filters, settings, scanCallback);
        mIsScanning = true;
        // After SCAN_DURATION the scan stops on its own; if it was already stopped, the flag check
        // in stopScan makes this a no-op.
        mHandler.postDelayed(this::stopScan, SCAN_DURATION);
    }

    private void stopScan() {
        if (mIsScanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            mIsScanning = false;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, @NonNull final ScanResult result) {
            // A single result is wrapped in a list so the adapter has one update path for both
            // callbacks.
            mAdapter.update(Collections.singletonList(result));
        }

        @Override
        public void onBatchScanResults(@NonNull final List<ScanResult> results) {
            mAdapter.update(results);
        }
    };
}
