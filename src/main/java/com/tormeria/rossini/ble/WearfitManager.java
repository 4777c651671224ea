/*
 * Manages a BLE link to a device with one service that holds a write and a notify characteristic.
 * Discovery looks both up, initialization sends notifications to the callbacks' onDataReceived,
 * and send() queues unacknowledged writes that report to onDataSent. The characteristics are
 * shared by the GATT callback and send(): null until discovery finds them and cleared on
 * disconnect, so send() drops data outside a connected session.
 */
package com.tormeria.rossini.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.UUID;

import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.WriteRequest;

public class WearfitManager extends LegacyBleManager<WearfitManagerCallbacks> {
	private static final String TAG = WearfitManager.class.getSimpleName();

	public static final UUID SERVICE_UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString
			("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
	private static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString
			("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

	/**
	 * Set only in isRequiredServiceSupported and nulled in onDeviceDisconnected; send() tests the
	 * write one before every write.
	 */
	private BluetoothGattCharacteristic mWriteCharacteristic, mNotifyCharacteristic;

	// Made on first use: the library asks for it from its own constructor, before fields are set.
	private BleManagerGattCallback mGattCallback;

	private BleManagerGattCallback newGattCallback() { return new BleManagerGattCallback() {

		@Override
		protected void initialize() {
			// Runs after isRequiredServiceSupported has returned true, so both characteristics are
			// set by now.
			setNotificationCallback(mNotifyCharacteristic).with((device, data) -> mCallbacks
					.onDataReceived(device, data));

			enableNotifications(mNotifyCharacteristic).enqueue();

		}

		@Override
		protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
			final BluetoothGattService service = gatt.getService(SERVICE_UUID);
			if (service != null) {
				mWriteCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
				mNotifyCharacteristic = service.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
			}

			// False when the service or either characteristic is absent, and the library then
			// reports the device as not supported.
			return mWriteCharacteristic != null && mNotifyCharacteristic != null;
		}


		@Override
		protected void onDeviceDisconnected() {
			mWriteCharacteristic = null;
			mNotifyCharacteristic = null;
		}
	}; }


	public WearfitManager(@NonNull Context context) {
		super(context);
	}

	@Override
	@NonNull
	protected BleManagerGattCallback getGattCallback() {
		if (mGattCallback == null)
			mGattCallback = newGattCallback();
		return mGattCallback;
	}

	public void send(byte[] bytes) {
		if (mWriteCharacteristic == null)
			return;

		mWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

		WriteRequest request = writeCharacteristic(mWriteCharacteristic, bytes)
				.with((device, data) -> mCallbacks.onDataSent(device, data));
		// A 20-byte array goes out as one write; 21 bytes or more are split into several packets
		// by the library.
		if (bytes.length > 20) {
			request.split();
			Log.i(TAG, "split");
		}

		request.enqueue();
	}


}
