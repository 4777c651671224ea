/*
 * Shows whether the band is connected and offers one button that unbinds it when connected or
 * starts connecting when not. The connection flag comes from AppApplication.isConnected, and the
 * device name and addresses come from SPUtils. initView redraws from that state, both on creation
 * and on every DEVICE_CONNECT_CHANGE event from EventBus. onDeviceSelected stores the chosen
 * device, broadcasts USER_BIND_DEVICE and opens a progress dialog, which stays open until a redraw
 * sees a connection or the activity pauses.
 */
package com.tormeria.rossini.ui.activity.device;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.activity.BleActivity;
import com.tormeria.rossini.ui.fragment.ScannerFragment;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.dialog.PromptUtil;
import com.tormeria.rossini.util.SPUtils;

import de.greenrobot.event.EventBus;

public class ConnectManagerActivity extends BleActivity implements ScannerFragment.OnDeviceSelectedListener {
    public static final String TAG = ConnectManagerActivity.class.getSimpleName();
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.rl_band_connected)
    RelativeLayout mRlBandConnected;
    @InjectView(R.id.view_diliver)
    TextView mViewDiliver;
    @InjectView(R.id.tv_disconnect_band)
    TextView tv_disconnect_band;
    @InjectView(R.id.iv_band_connected)
    ImageView mIvBandConnected;
    @InjectView(R.id.tv_connect_state)
    TextView mTvConnectState;
    @InjectView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @InjectView(R.id.iv_device_connected)
    ImageView mIvDeviceConnected;
    @InjectView(R.id.tv_last_device)
    TextView mTvLastDevice;
    @InjectView(R.id.activity_connect_manager)
    LinearLayout mActivityConnectManager;
    /**
     * Re-read from preferences on each initView, and saved as "last_name" when unbinding.
     */
    private String connectedDeviceName;
    private BluetoothDevice mBluetoothDevice;
    private String mDeviceName;
    /**
     * Null until the first device selection, and replaced by a new instance on each showDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_manager);
        EventBus.getDefault().register(this);
        // Injection must follow setContentView so that the views exist, and must precede init,
        // which uses the fields at once.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        initTopBar();
        initView(AppApplication.isConnected);
    }

    private void initView(boolean isConnected) {
        Log.i(TAG, "initView isConnected " + isConnected);
        // The default is empty, so with no stored name a connected band shows the unknown_device
        // label, while a disconnected one shows only the spaces and address.
        connectedDeviceName = SPUtils.getString(this, SPUtils.DEVICE_NAME, "");
        if (isConnected) {
            if (TextUtils.isEmpty(connectedDeviceName)) {
                connectedDeviceName = getString(R.string.unknown_device);
            }
            mIvDeviceConnected.setVisibility(View.VISIBLE);
            mIvBandConnected.setImageResource(R.drawable.band_connected);
            mTvConnectState.setText(getString(R.string.connected));
            mRlBandConnected.setVisibility(View.VISIBLE);
            mViewDiliver.setVisibility(View.VISIBLE);
            tv_disconnect_band.setText(getString(R.string.disconnect_band));
            // Connected shows DEVICE_ADDRESS and disconnected shows DEVICE_ADDRESS_GET_DATA.
            // Unbinding clears only the first, so after an unbind the last band's address stays
            // visible.
            mTvDeviceName.setText(connectedDeviceName + "      " + SPUtils.getString(this, SPUtils.DEVICE_ADDRESS));
            mTvLastDevice.setVisibility(View.GONE);
            // This closes the dialog opened by onDeviceSelected once a connection-change event
            // reports connected.
            hideDialog();
        } else {
            mIvDeviceConnected.setVisibility(View.GONE);
            mIvBandConnected.setImageResource(R.drawable.band_unconnect);
            mTvConnectState.setText(getString(R.string.disconnect));
            tv_disconnect_band.setText(getString(R.string.connect_band));
            // INVISIBLE keeps the divider's space in the layout, whereas GONE would collapse it.
            mViewDiliver.setVisibility(View.INVISIBLE);
            mTvLastDevice.setVisibility(View.VISIBLE);
            mRlBandConnected.setVisibility(View.VISIBLE);
            mTvDeviceName.setText(connectedDeviceName + "      " + SPUtils.getString(this, SPUtils.DEVICE_ADDRESS_GET_DATA));
        }
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.white));
        mCommonTopBar.setUpLeftImgNavigateMode();
        mCommonTopBar.setTitle(getResources().getString(R.string.connect_manage));
        mCommonTopBar.setTitleColor(R.color.colorPrimary);
        mCommonTopBar.setUpLeftImg(R.drawable.left);
    }

    @OnClick({R.id.tv_disconnect_band})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_disconnect_band) {
            if (AppApplication.isConnected) {

                // Unbinding happens only after the user confirms in the prompt; dismissing the
                // prompt otherwise changes nothing.
                PromptUtil.showPromptDialog(this, null, getResources().getString(R.string.unbind_device_meassage),
                        getResources().getString(R.string.sure), (DialogInterface dialog, int which) -> {
                            AppApplication.batteryPercent = 0;  // 解绑清除电量
                            SPUtils.putString(this, SPUtils.DEVICE_ADDRESS, "");
                            SPUtils.putString(this, SPUtils.DEVICE_NAME, "");
                            // The name is saved from the field, which still holds the value from
                            // the last initView, possibly the unknown_device label, because the
                            // preferences entry was just blanked.
                            SPUtils.putString(this, "last_name", connectedDeviceName);
                            sendBroadcast(new Intent("USER_UNBIND_DEVICE"));
                            dialog.dismiss();
                            // The view is redrawn from the argument and not from the flag, so
                            // clearing the flag afterwards still gives the disconnected layout.
                            initView(false);
                            AppApplication.isConnected = false;
                        });
            } else {
                handleConnect();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, and ButterKnife.reset then drops the view
        // fields.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }


    /**
     * EventBus delivers this on the main thread, which is needed for the view updates. Only
     * DEVICE_CONNECT_CHANGE is acted on, and other event types are ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        BaseEvent.EventType type = event.getEventType();
        switch (type) {
            case DEVICE_CONNECT_CHANGE:
                initView(AppApplication.isConnected);
                break;
        }
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, String name) {
        Log.i(TAG, "device :" + device);
        mBluetoothDevice = device;
        mDeviceName = name;
        // The address goes to both DEVICE_ADDRESS and DEVICE_ADDRESS_GET_DATA, and only the first
        // is cleared by unbinding.
        SPUtils.putString(this, SPUtils.DEVICE_NAME, mDeviceName);
        SPUtils.putString(this, SPUtils.DEVICE_ADDRESS, mBluetoothDevice.getAddress());
        SPUtils.putString(this, SPUtils.DEVICE_ADDRESS_GET_DATA, mBluetoothDevice.getAddress());
        AppApplication.device_address = mBluetoothDevice.getAddress();
        //绑定设备，广播address和name
        Intent intent = new Intent("USER_BIND_DEVICE");
        intent.putExtra("address", device.getAddress());
        intent.putExtra("name", name);
        sendBroadcast(intent);
        // The dialog stays up until initView(true) runs or onPause calls hideDialog.
        showDialog();
    }

    @Override
    public void onDialogCanceled() {

    }

    private void showDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    private void hideDialog() {
        // The null check covers the case where no device was selected yet, and isShowing skips a
        // dialog that is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the dialog on pause means a pending connect never leaves it showing over
        // another screen.
        hideDialog();
    }
}
