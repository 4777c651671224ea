/*
 * Runs the link to one device in the background and republishes everything that happens on it as
 * app broadcasts. onCreate builds the manager and registers an adapter-state receiver and a
 * command receiver; onStartCommand takes the device address and queues a connect. Manager
 * callbacks become BROADCAST_CONNECTION_STATE, bond, error and data broadcasts. Outgoing bytes
 * arrive either as ACTION_SEND_DATA_TO_BLE broadcasts or through LocalBinder.send. After a
 * disconnect, if preferences still hold a device address, a Timer calls connectDevice every PERIOD
 * ms until onDeviceConnected cancels it; mBleOn gates every connect attempt.
 */
package com.tormeria.rossini.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lidroid.mutils.utils.Log;
import com.tormeria.rossini.util.DataHandlerUtils;
import com.tormeria.rossini.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.ble.data.Data;

public class WearfitService extends Service implements WearfitManagerCallbacks {
    private static final String TAG = WearfitService.class.getSimpleName();
    /**
     * Connection state: disconnected.
     */
    public static final int STATE_DISCONNECTED = 0;
    /**
     * Connection state: connected.
     */
    public static final int STATE_CONNECTED = 1;
    /**
     * Connection state: the link to the device was lost.
     */
    public static final int STATE_LINK_LOSS = -1;
    /**
     * Connection state: connecting.
     */
    public static final int STATE_CONNECTING = 2;
    /**
     * Connection state: disconnecting.
     */
    public static final int STATE_DISCONNECTING = 3;
    /**
     * The intent should contain bluetooth device address.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "com.tormeria.rossini.EXTRA_DEVICE_ADDRESS";
    /**
     * The intent should contain bluetooth device name.
     */
    public static final String EXTRA_DEVICE_NAME = "com.tormeria.rossini.EXTRA_DEVICE_NAME";

    /**
     * The bytes to write to the device.
     */
    public static final String EXTRA_SEND_DATA_TO_BLE = "com.tormeria.rossini.EXTRA_SEND_DATA_TO_BLE";
    public static final String ACTION_SEND_DATA_TO_BLE = "com.tormeria.rossini.ACTION_SEND_DATA_TO_BLE";

    /**
     * The broadcast message with this action carries the state of connection in {@link #EXTRA_CONNECTION_STATE} extra,
     * which may have one of the following values: {@link #STATE_CONNECTED},{@link #STATE_CONNECTING},
     * {@link #STATE_DISCONNECTED},{@link #STATE_DISCONNECTING} or {@link #STATE_LINK_LOSS}.
     */
    public static final String BROADCAST_CONNECTION_STATE = "com.tormeria.rossini.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_BOND_STATE = "com.tormeria.rossini.BROADCAST_BOND_STATE";

    /**
     * Mandatory extra contains the new connection state.
     */
    public static final String EXTRA_CONNECTION_STATE = "com.tormeria.rossini.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_BOND_STATE = "com.tormeria.rossini.EXTRA_BOND_STATE";

    /**
     * Broadcast sent when an error occurred.
     */
    public static final String BROADCAST_ERROR = "com.tormeria.rossini.BROADCAST_ERROR";
    /**
     * Extra with an error code.
     */
    public static final String EXTRA_ERROR_CODE = "com.tormeria.rossini.EXTRA_ERROR_CODE";
    /**
     * Extra with an error message.
     */
    public static final String EXTRA_ERROR_MESSAGE = "com.tormeria.rossini.EXTRA_ERROR_MESSAGE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.tormeria.rossini.BROADCAST_SERVICES_DISCOVERED";
    public static final String EXTRA_DEVICE = "com.tormeria.rossini.EXTRA_DEVICE";
    public static final String EXTRA_SERVICE_PRIMARY = "com.tormeria.rossini.EXTRA_SERVICE_PRIMARY";
    public static final String EXTRA_SERVICE_SECONDARY = "com.tormeria.rossini.EXTRA_SERVICE_SECONDARY";

    public static final String EXTRA_DATA = "com.tormeria.rossini.EXTRA_DATA";
    public static final String BROADCAST_DATA_AVAILABLE = "com.tormeria.rossini.BROADCAST_DATA_AVAILABLE";
    public static final String BROADCAST_DEVICE_READY = "com.tormeria.rossini.DEVICE_READY";

    @Deprecated
    public static final String BROADCAST_BATTERY_LEVEL = "com.tormeria.rossini.BROADCAST_BATTERY_LEVEL";
    @Deprecated
    public static final String EXTRA_BATTERY_LEVEL = "com.tormeria.rossini.EXTRA_BATTERY_LEVEL";

    public static final String EXTRA_LOG_URI = "com.tormeria.rossini.EXTRA_LOG_URI";

    /**
     * A signature permission of the app (AndroidManifest.xml): before Android 13, where a receiver cannot be
     * registered not exported, the receivers of the app's own broadcasts require it of the sender.
     */
    private static final String RECEIVER_PERMISSION = "com.tormeria.rossini.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /** Registers a receiver of the app's own broadcasts so that no other app can reach it. */
    static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
    }

    /**
     * Created in onCreate and nulled in onDestroy under the same lock that connectDevice holds.
     */
    private WearfitManager mWearfitManager;
    private Handler mHandler;
    /**
     * True from onBind or onRebind until onUnbind.
     */
    protected boolean mBound;
    /**
     * Built from the start intent's address, so it is null before the first onStartCommand, which
     * is why onBluetoothEnabled checks it.
     */
    private BluetoothDevice mBluetoothDevice;
    private String mDeviceName;
    /**
     * Mirrors the adapter: read in onStartCommand, then kept current by the state receiver;
     * connectDevice and the reconnect path do nothing while it is false.
     */
    private boolean mBleOn;
    /**
     * While true, onRebind(Intent) and onUnbind(Intent) skip the overridable hooks; the bound
     * activity sets it through setActivityIsChangingConfiguration.
     */
    private boolean mActivityIsChangingConfiguration;
    /**
     * Non-null only while periodic reconnection is scheduled: made in onDeviceDisconnected,
     * cancelled in onDeviceConnected or onDestroy.
     */
    private Timer timer;
    /**
     * Milliseconds between the reconnect timer's start and its first tick, and between later
     * ticks.
     */
    private static final int PERIOD = 6000;

    public WearfitService() {
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected LocalBinder getBinder() {
        // A new binder per bind; every one reaches the same service through its outer reference.
        return new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        mBound = true;
        return getBinder();
    }

    @Override
    public final void onRebind(final Intent intent) {
        mBound = true;
        if (!mActivityIsChangingConfiguration)
            onRebind();
    }

    @Override
    public final boolean onUnbind(final Intent intent) {
        mBound = false;
        if (!mActivityIsChangingConfiguration)
            onUnbind();
        return true; // set to true to call #onRebind(Intent) in the next binding event
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mHandler = new Handler();
        // initializeManager also assigns the field; callbacks are attached before any connect can
        // be queued.
        mWearfitManager = initializeManager();
        mWearfitManager.setGattCallbacks(this);

        // The adapter-state broadcast comes from the system, so that receiver is registered
        // plainly; the command receiver goes through registerNotExported.
        registerReceiver(mBluetoothStateBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerNotExported(this, mBleBroadcastReceiver, getFilter());

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is already on this sets mBleOn, but mBluetoothDevice is still null at this
        // point, so no connect is posted until onStartCommand.
        if (adapter.isEnabled()) {
            onBluetoothEnabled();
        }

    }

    private IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SEND_DATA_TO_BLE);
        // Action that makes the command receiver queue a disconnect.
        filter.addAction("USER_UNBIND_DEVICE");

        return filter;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A start without the address extra is refused by throwing; START_REDELIVER_INTENT hands
        // the last intent back if the process is restarted, so the address comes back with it.
        if (intent == null || !intent.hasExtra(EXTRA_DEVICE_ADDRESS))
            throw new UnsupportedOperationException("No device address at EXTRA_DEVICE_ADDRESS key");
        mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mBleOn = adapter.isEnabled();
        // getRemoteDevice throws IllegalArgumentException for a malformed address string.
        mBluetoothDevice = adapter.getRemoteDevice(intent.getStringExtra(EXTRA_DEVICE_ADDRESS));

        onServiceStarted();

        // Every start command queues a new connect to the device named in that intent.
        connectDevice();

        return START_REDELIVER_INTENT;
    }

    /**
     * Synchronized because it is called from the start command, the main-thread handler and the
     * timer thread. Queues a direct connection, since shouldAutoConnect is false, with 3 retries
     * 100 ms apart; when Bluetooth is off or the manager is gone it only logs.
     */
    private synchronized void connectDevice() {
        if (mBleOn && mWearfitManager != null)
            mWearfitManager.connect(mBluetoothDevice)
                    .useAutoConnect(shouldAutoConnect())
                    .retry(3, 100)
                    .enqueue();
        else
            Log.i("ble off");

    }


    private void onServiceStarted() {
        Log.i(TAG, "onServiceStarted...");
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app's task away stops the service.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receivers, the manager and the timer are released first; cancelling the timer stops
        // further connectDevice ticks.
        unregisterReceiver(mBluetoothStateBroadcastReceiver);
        unregisterReceiver(mBleBroadcastReceiver);
        mWearfitManager.close();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        Log.i(TAG, "Service destroyed");

        // Cleared under the lock connectDevice holds, so a tick running during destruction sees
        // either the old manager or null, never a half-cleared state.
        synchronized (this) {
            mWearfitManager = null;
            mBluetoothDevice = null;
        }
        mDeviceName = null;
        mHandler = null;
    }

    /**
     * Creates the manager. This method is called from {@link #onCreate()} method.
     */
    private WearfitManager initializeManager() {
        return mWearfitManager = new WearfitManager(this);
    }

    @Override
    public void onDeviceConnecting(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceConnecting");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        // Every broadcast carries the device from the start intent, not the callback's device
        // argument.
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTING);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceConnected(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceConnected");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        // Only the connected broadcast includes the device name.
        broadcast.putExtra(EXTRA_DEVICE_NAME, mDeviceName);
        sendBroadcast(broadcast);
        // A successful connection ends periodic reconnection.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void onDeviceDisconnecting(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceDisconnecting");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTING);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnected(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceDisconnected");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED);
        sendBroadcast(broadcast);

        // stopWhenDisconnected returns false, so the service keeps running; reconnection is
        // scheduled only when preferences hold a non-empty device address.
        if (stopWhenDisconnected())
            stopService();
        else if (!TextUtils.isEmpty(SPUtils.getString(getApplicationContext(), SPUtils.DEVICE_ADDRESS, ""))) {
        	// Blocks the calling thread for one second before mBleOn is checked.
        	try {
        		Thread.sleep(1000);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        	//蓝牙已关闭时直接 return
        	if(!mBleOn) {
        		Log.i(TAG,"ble off");
        		return;
        	}
	        // 已绑定时定时重连
	        if(timer == null) {
		        timer = new Timer();
		        TimerTask timerTask = new TimerTask() {
			        @Override
			        public void run() {
				        connectDevice();
			        }
		        };
		        // Ticks run on the Timer's own thread. With the one-second sleep, a disconnect
		        // gives attempts about 7 s, 13 s, 19 s after the callback, and so on until
		        // onDeviceConnected cancels it; later disconnects leave an existing timer as it
		        // is.
		        timer.scheduleAtFixedRate(timerTask, PERIOD, PERIOD);
	        }
        }
    }

    /**
     * Reached from onDeviceDisconnected only when stopWhenDisconnected returns true.
     */
    protected void stopService() {
        Log.i(TAG, "Stopping service...");
        stopSelf();
    }

    @Override
    public void onLinkLossOccurred(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onLinkLossOccurred");
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_LINK_LOSS);
        sendBroadcast(broadcast);
    }

    @Override
    public void onServicesDiscovered(@NonNull final BluetoothDevice device,
                                     final boolean optionalServicesFound) {
        Log.i(TAG, "onServicesDiscovered");
        final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        // EXTRA_SERVICE_PRIMARY is true here and false in onDeviceNotSupported, which sends the
        // same action, so receivers tell the two cases apart by this flag.
        broadcast.putExtra(EXTRA_SERVICE_PRIMARY, true);
        broadcast.putExtra(EXTRA_SERVICE_SECONDARY, optionalServicesFound);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceReady(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceReady");
        final Intent broadcast = new Intent(BROADCAST_DEVICE_READY);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        sendBroadcast(broadcast);
    }

    @Override
    public void onBondingRequired(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onBondingRequired");
        final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        // Bond broadcasts reuse BluetoothDevice bond-state constants: BOND_BONDING here,
        // BOND_BONDED on success, BOND_NONE on failure.
        broadcast.putExtra(EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING);
        sendBroadcast(broadcast);
    }

    @Override
    public void onBonded(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onBonded");
        final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        sendBroadcast(broadcast);
    }

    @Override
    public void onBondingFailed(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onBondingFailed");
        final Intent broadcast = new Intent(BROADCAST_BOND_STATE);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        sendBroadcast(broadcast);
    }

    @Override
    public void onError(@NonNull final BluetoothDevice device, @NonNull final String message,
                        final int errorCode) {
        Log.i(TAG, "onError");
        final Intent broadcast = new Intent(BROADCAST_ERROR);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_ERROR_MESSAGE, message);
        broadcast.putExtra(EXTRA_ERROR_CODE, errorCode);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceNotSupported(@NonNull final BluetoothDevice device) {
        Log.i(TAG, "onDeviceNotSupported");
        final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(EXTRA_DEVICE, mBluetoothDevice);
        broadcast.putExtra(EXTRA_SERVICE_PRIMARY, false);
        broadcast.putExtra(EXTRA_SERVICE_SECONDARY, false);
        sendBroadcast(broadcast);
    }

    @Override
    public void onDataReceived(BluetoothDevice device, Data data) {
        // Packets with a null value are dropped; otherwise the raw bytes are logged as hex and
        // broadcast under EXTRA_DATA.
        if (data.getValue() == null)
            return;
        Log.i(TAG, "onDataReceived-->" + DataHandlerUtils.bytesToHexStr(data.getValue()));
        final Intent broadcast = new Intent(BROADCAST_DATA_AVAILABLE);
        broadcast.putExtra(EXTRA_DATA, data.getValue());
        sendBroadcast(broadcast);
    }

    @Override
    public void onDataSent(BluetoothDevice device, Data data) {
        // Only logs: nothing is broadcast for finished writes.
        if (data.getValue() == null)
            return;
        Log.i(TAG, "onDataSent-->" + DataHandlerUtils.bytesToHexStr(data.getValue()));
    }

    /**
     * Sets whether the next re-bind event is a result of a configuration change or not.
     *
     * @param changingConfigurations True if an activity with binding to this service is being recreated.
     */
    public void setActivityIsChangingConfiguration(final boolean changingConfigurations) {
        mActivityIsChangingConfiguration = changingConfigurations;
    }

    /**
     * Passed to useAutoConnect by connectDevice, so with false each attempt is a direct
     * connection.
     */
    protected boolean shouldAutoConnect() {
        return false;
    }

    /**
     * False keeps the service alive after a disconnect so that onDeviceDisconnected can schedule
     * reconnection.
     */
    protected boolean stopWhenDisconnected() {
        return false;
    }

    /**
     * Called on rebind unless the activity is changing configuration.
     * <p>
     * This method does nothing, but can be overridden.
     */
    protected void onRebind() {
        // do nothing
    }

    /**
     * Called on unbind unless the activity is changing configuration.
     * <p>
     * This method does nothing, but can be overridden.
     */
    protected void onUnbind() {
        // do nothing
    }

    /**
     * Called when bluetooth has been disabled.
     */
    protected void onBluetoothDisabled() {
        Log.i(TAG, "onBluetoothDisabled");
        // A connect posted earlier by onBluetoothEnabled still runs, but connectDevice then only
        // logs.
        mBleOn = false;
    }

    /**
     * Called when bluetooth has been enabled; reconnects to the device after a short delay.
     */
    protected void onBluetoothEnabled() {
        Log.i(TAG, "onBluetoothEnabled");
        mBleOn = true;
        if (mBluetoothDevice == null)
            return;
        // Posted to the main thread through mHandler, one second after the adapter reports it is
        // on.
        mHandler.postDelayed(() -> connectDevice(), 1000);
    }

    /**
     * Returns the address of the device.
     *
     * @return device address.
     */
    public final String getDeviceAddress() {
        return mBluetoothDevice.getAddress();
    }

    /**
     * Returns the device. May return <code>null</code> if the service has not been started.
     *
     * @return bluetooth device.
     */
    public final BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    /**
     * Returns the device name. May return <code>null</code> if the service has not been started.
     *
     * @return device name.
     */
    public final String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Returns whether the device is connected.
     *
     * @return <code>true</code> if connected.
     */
    public final boolean isConnected() {
        // False after onDestroy, when the manager field is null.
        return mWearfitManager != null && mWearfitManager.isConnected();
    }


    /**
     * Broadcast receiver that listens to the Bluetooth adapter state changes.
     */
    private final BroadcastReceiver mBluetoothStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra defaults to STATE_OFF and is handled as Bluetooth disabled.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            final String stateString = state2String(state);

            Log.i(TAG, "[Broadcast] Action received: " + BluetoothAdapter.ACTION_STATE_CHANGED + ", state changed to " + stateString);

            switch (state) {
                // TURNING_ON is only logged; TURNING_OFF already counts as disabled, so connect
                // attempts stop before the adapter is fully off.
                case BluetoothAdapter.STATE_ON:
                    onBluetoothEnabled();
                    break;
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_TURNING_OFF:
                    onBluetoothDisabled();
                    break;
            }
        }

        private String state2String(final int state) {

            switch (state) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    return "TURNING ON";
                case BluetoothAdapter.STATE_ON:
                    return "ON";
                case BluetoothAdapter.STATE_OFF:
                    return "OFF";
                case BluetoothAdapter.STATE_TURNING_OFF:
                    return "TURNING OFF";
                default:
                    return "UNKNOWN (" + state + ")";
            }
        }
    };


    /**
     * The broadcast receiver that listens for send-data and unbind commands.
     */
    private final BroadcastReceiver mBleBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action == null)
                return;

            switch (action) {
                case ACTION_SEND_DATA_TO_BLE:
                    // Bytes come from EXTRA_SEND_DATA_TO_BLE; the manager drops them while the
                    // write characteristic has not been found.
                    if (mWearfitManager != null)
                        mWearfitManager.send(intent.getByteArrayExtra(EXTRA_SEND_DATA_TO_BLE));
                    break;
                case "USER_UNBIND_DEVICE":
                    // Queues a disconnect, and onDeviceDisconnected follows; it may schedule
                    // reconnection if an address is still stored.
                    if(mWearfitManager != null)
                        mWearfitManager.disconnect().enqueue();
            }
        }
    };


    public class LocalBinder extends Binder implements WearfitInterface {
        public final void disconnet () {
            // The manager's state is compared with this class's constants: STATE_DISCONNECTING or
            // STATE_DISCONNECTED closes the manager and runs onDeviceDisconnected directly, and
            // any other value queues a disconnect.
            final int state = mWearfitManager.getConnectionState();
            switch (state) {
                case STATE_DISCONNECTING:
                case STATE_DISCONNECTED:
                    mWearfitManager.close();
                    onDeviceDisconnected(mBluetoothDevice);
                    break;
                default:
                    mWearfitManager.disconnect().enqueue();
                    break;
            }
        }

        public WearfitService getService () {
            return WearfitService.this;
        }

        @Override
        public void send (byte[] bytes) {
            // Goes straight to the manager on the caller's thread and is dropped in the same way
            // as the broadcast path when the characteristic is missing.
            WearfitService.this.mWearfitManager.send(bytes);
        }
    }

}
