/*
 * Adds hooks for payloads received from and written to the device to the library's connection
 * callbacks.
 */
package com.tormeria.rossini.ble;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.data.Data;

public interface WearfitManagerCallbacks extends BleManagerCallbacks {
	//发送接收数据回调
	void onDataReceived(BluetoothDevice device, Data data);
	void onDataSent(BluetoothDevice device, Data data);
}
