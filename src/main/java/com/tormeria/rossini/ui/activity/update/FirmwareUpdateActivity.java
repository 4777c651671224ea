/*
 * Shows the band's current firmware version, asks a server for the latest firmware for the band's
 * type, and reveals an update section when the server version is higher. requestOtaVersion's
 * asynchronous callback fills the server version, message and download URL, then posts a message
 * to mHandler, which toggles the four update views. Pressing update confirms through a dialog,
 * then reuses a stored or cached file or downloads it, and hands the file to the Nordic DFU
 * service. mDfuProgressListener drives the progress ring, the button text and statue, and exit
 * reads statue to block leaving during a transfer. A BAND_VERSION_GOT event repeats the version
 * check.
 */
package com.tormeria.rossini.ui.activity.update;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.engine.FirmwareUpdateEngine;
import com.tormeria.rossini.engine.FirmwareUpdateResult;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.service.DfuService;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CircleView;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.dialog.PromptUtil;
import com.tormeria.rossini.util.AbAppUtil;
import com.tormeria.rossini.util.FileUtils;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ota升级
 */
public class FirmwareUpdateActivity extends BaseActivity {
    public static final String TAG = "FirmwareUpdateActivity";
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.pb_update)
    CircleView pb_update;
    @InjectView(R.id.tv_version_state)
    TextView tv_version_state;
    @InjectView(R.id.tv_current_version)
    TextView mTv_current_version;
    @InjectView(R.id.rl_lastest_firmware)
    RelativeLayout rl_lastest_firmware;
    @InjectView(R.id.tv_latest_version)
    TextView mTv_latest_version;
    @InjectView(R.id.view)
    View view;
    @InjectView(R.id.bt_update)
    Button mtv_update;
    @InjectView(R.id.tv_update_warn)
    TextView tv_update_warn;

    /**
     * Parsed from the server's version string; compared with mCurrentFirmwareVersion and shown as
     * the current version after a successful update.
     */
    private float mServiceFirmwareVersion;
    /**
     * Read from AppApplication.ota_version in initView, which runs again on every BAND_VERSION_GOT
     * event.
     */
    private float mCurrentFirmwareVersion;
    private String firmware_service_version;
    /**
     * Only filled when no download URL is known and the device name is "DfuTarg"; it is read back
     * from the path saved after an earlier download.
     */
    private String firmware_path;
    /**
     * Relative folder passed to AbAppUtil.getDiskCacheDir; downloaded firmware is written under
     * the resulting directory.
     */
    private final String firmarePath = "/rossini.0/ota";
    private String firmwareDownloadFolder;//文件下载路径
    /**
     * Stays null until a successful server response; upDfu chooses between the stored-path branch
     * and the download branch on it.
     */
    private String mDownloadUrl;
    /**
     * Used as the message of the confirmation dialog; it stays null if no server response has
     * arrived.
     */
    private String firmwareMsg;
    private Context mContext;
    private String mDeviceName;
    /**
     * Cleared to "" after a successful update, so a later otaUpdate call only shows the "device
     * connected" toast.
     */
    private String mDeviceAddress;
    /**
     * Type code sent to the server, also persisted under "type_for_dfu" so it can be reused when
     * AppApplication.band_type is 0.
     */
    private int bandType;

    /**
     * Message codes for mHandler: show the update section, or hide it.
     */
    private static final int IS_UPDATE_FIRMWARE = 0x0001;
    private static final int NO_UPDATE_FIRMWARE = 0x0002;

    //定义handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_UPDATE_FIRMWARE:
                    // Views are null after ButterKnife.reset in onDestroy, so a message handled
                    // after that returns instead of touching them.
                    if (null == rl_lastest_firmware) {
                        return;
                    }
                    Log.d(TAG, "IS_UPDATE_FIRMWARE" + "\n" + "band_type: " + AppApplication.band_type);
                    // For band_type 216 with name "M2S", or 212 with "AISIRER-8C", a newer server
                    // version is not enough: the section only appears while ota_version is below
                    // 3.06. For example, 3.05 shows it, while 3.06 keeps it hidden.
                    if ((AppApplication.band_type == 216 && "M2S".equals(AppApplication.device_name))
                            || (AppApplication.band_type == 212 && "AISIRER-8C".equals(AppApplication.device_name))) {//216--M2S
                        Log.i(TAG, "App.ota_version  : " + String.valueOf(AppApplication.ota_version));
                        // The GONE check makes repeated IS_UPDATE messages harmless; the views and
                        // texts are set once, when the section becomes visible.
                        if (AppApplication.ota_version < 3.06f && View.GONE == rl_lastest_firmware.getVisibility()) {
                            Log.i(TAG, "setVIEW");
                            rl_lastest_firmware.setVisibility(View.VISIBLE);
                            FirmwareUpdateActivity.this.view.setVisibility(View.VISIBLE);
                            mtv_update.setVisibility(View.VISIBLE);
                            tv_update_warn.setVisibility(View.VISIBLE);
                            tv_version_state.setText(getString(R.string.find_latest_version));
                            mTv_latest_version.setText(firmware_service_version);
                        }
                    } else {
                        if (View.GONE == rl_lastest_firmware.getVisibility()) {
                            rl_lastest_firmware.setVisibility(View.VISIBLE);
                            FirmwareUpdateActivity.this.view.setVisibility(View.VISIBLE);
                            mtv_update.setVisibility(View.VISIBLE);
                            tv_update_warn.setVisibility(View.VISIBLE);
                            tv_version_state.setText(getString(R.string.find_latest_version));
                            mTv_latest_version.setText(firmware_service_version);
                        }
                    }

                    break;
                case NO_UPDATE_FIRMWARE:
                    if (null == rl_lastest_firmware) {
                        return;
                    }
                    // Only hides and rewrites the state text if the section is currently shown, by
                    // initView's "DfuTarg" branch or an earlier message.
                    if (View.VISIBLE == rl_lastest_firmware.getVisibility()) {
                        rl_lastest_firmware.setVisibility(View.GONE);
                        FirmwareUpdateActivity.this.view.setVisibility(View.GONE);
                        mtv_update.setVisibility(View.GONE);
                        tv_update_warn.setVisibility(View.GONE);
                        tv_version_state.setText(getString(R.string.nofind_latest_version));
                    }
                    break;
            }
        }
    };
    /**
     * 0 at start, 1 once the DFU service starts connecting or reports progress, 2 after
     * completion, abort or error; exit refuses to finish only while it is 1.
     */
    private int statue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        // Must run before init, since init and initView read the injected views at once.
        ButterKnife.inject(this);
        // Registers onEventMainThread; unregistered last in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        mContext = this;
        firmwareDownloadFolder = AbAppUtil.getDiskCacheDir(this, firmarePath);
        mDeviceAddress = AppApplication.device_address;
        mDeviceName = AppApplication.device_name;
        // Sets the progress ring's colors and stroke width before any DFU progress arrives.
        pb_update.setPaintColor(0x66ffffff, Color.WHITE, 5);
        initTopBar();
        initView();
        // Runs after initView because the response callback compares against
        // mCurrentFirmwareVersion, which initView sets.
        requestOtaVersion();

        // Registered here and unregistered in onDestroy, so DFU callbacks reach this screen only
        // while it exists.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    //展示完整现在在线最新可用的固件的信息
    private void initView() {
        mCurrentFirmwareVersion = AppApplication.ota_version;
        // Shows the float's default text form, e.g. 3.1f is shown as "3.1".
        mTv_current_version.setText(String.valueOf(mCurrentFirmwareVersion));
        // A device named "DfuTarg" gets the update section at once, without waiting for the
        // server; upDfu can then fall back to the stored firmware path. Any other device starts
        // hidden until the server reports a newer version.
        if ("DfuTarg".equals(mDeviceName)) {
            if (View.GONE == rl_lastest_firmware.getVisibility()) {
                rl_lastest_firmware.setVisibility(View.VISIBLE);
                FirmwareUpdateActivity.this.view.setVisibility(View.VISIBLE);
                mtv_update.setVisibility(View.VISIBLE);
                tv_update_warn.setVisibility(View.VISIBLE);
                tv_version_state.setText(getString(R.string.find_latest_version));
            }
        } else {
            if (View.VISIBLE == rl_lastest_firmware.getVisibility()) {
                rl_lastest_firmware.setVisibility(View.GONE);
                FirmwareUpdateActivity.this.view.setVisibility(View.GONE);
                mtv_update.setVisibility(View.GONE);
                tv_update_warn.setVisibility(View.GONE);
                tv_version_state.setText(getString(R.string.nofind_latest_version));
            }
        }
    }

    //获取最新固件信息，是否有更新的
    private void requestOtaVersion() {
        // A band_type of 0 reuses the last persisted code (default 0). Otherwise the type is
        // mapped and stored: 216 with "M2S" becomes 206, 212 with "AISIRER-8C" becomes 115, and
        // any other type, e.g. 100, is sent unchanged.
        if (AppApplication.band_type == 0) {
            bandType = SPUtils.getInt(this, "type_for_dfu", 0);
        } else {
            bandType = (AppApplication.band_type == 216 && "M2S".equals(AppApplication.device_name)) ? 206
                    : (AppApplication.band_type == 212 && "AISIRER-8C".equals(AppApplication.device_name)) ? 115
                    : AppApplication.band_type;
            SPUtils.putInt(this, "type_for_dfu", bandType);
        }
        Log.i(TAG, "requestOtaVersion:" + bandType);
        // enqueue runs the request asynchronously; results arrive only through this callback.
        new FirmwareUpdateEngine().getFirmwareInfo(String.valueOf(bandType)).enqueue(new Callback<FirmwareUpdateResult>() {
            @Override
            public void onResponse(Call<FirmwareUpdateResult> call, Response<FirmwareUpdateResult> response) {
                Log.d(TAG, "onResponse:" + response);
                // Nothing happens unless there is a body, isBool() is true and newdata is present;
                // in any other case the views keep their initView state.
                if (null != response) {
                    final FirmwareUpdateResult firmwareUpdateResult = response.body();
                    if (null != firmwareUpdateResult) {
                        Log.d(TAG, "onResponse:" + firmwareUpdateResult.toString());
                        if (firmwareUpdateResult.isBool()) {
                            FirmwareUpdateResult.NewdataBean data = firmwareUpdateResult.getNewdata();
                            if (null != data) {
                                firmware_service_version = data.getVersion();//最新版本
                                firmwareMsg = data.getMsg();
                                mDownloadUrl = data.getUrl();
                                // Expects a numeric version string such as "3.07";
                                // Float.parseFloat throws on anything else.
                                mServiceFirmwareVersion = Float.parseFloat(firmware_service_version);
                                Log.i(TAG, "mServiceFirmwareVersion: " + mServiceFirmwareVersion
                                        + "\nmCurrentFirmwareVersion: " + mCurrentFirmwareVersion);
                                // A strict comparison: equal versions count as no update. For
                                // example, server 3.07 against current 3.06 posts
                                // IS_UPDATE_FIRMWARE.
                                if (mServiceFirmwareVersion > mCurrentFirmwareVersion) {
                                    mHandler.sendEmptyMessage(IS_UPDATE_FIRMWARE);
                                } else {
                                    mHandler.sendEmptyMessage(NO_UPDATE_FIRMWARE);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<FirmwareUpdateResult> call, Throwable t) {
                // Only a toast; the update section stays as initView left it.
                ToastUtils.showSafeToast(FirmwareUpdateActivity.this, getString(R.string.network_not_available));
            }
        });

    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        // The back image goes through exit, the same as the back key, so it is blocked during a
        // transfer.
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        mCommonTopBar.setTitle(getString(R.string.firmware_update));
    }

    @Override
    @OnClick({R.id.bt_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_update:
                // Only the positive button starts upDfu; the other button only closes the dialog.
                PromptUtil.showPromptDialog(mContext, mContext.getString(R.string.firmware_update), firmwareMsg, mContext.getString(R.string.update), mContext.getString(R.string.later), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        upDfu();
                    }
                });
                break;
        }
    }

    //从网络获取固件，本地保存，调用ota方法
    private void upDfu() {
        // Without a URL, only a "DfuTarg" device proceeds, using the path saved by an earlier
        // successful download; any other device leaves the screen unchanged.
        if (TextUtils.isEmpty(mDownloadUrl)) {
            if ("DfuTarg".equals(mDeviceName)) {
                firmware_path = SPUtils.getString(mContext, SPUtils.FIRMWARE_PATH);
                if (!TextUtils.isEmpty(firmware_path)) {
                    mtv_update.setText(getString(R.string.updating));
                    otaUpdate(firmware_path);
                } else {
                    ToastUtils.showSingleToast(mContext, getString(R.string.no_firmwear));
                }
            }
        } else {

            // The file name is the URL's last path segment, e.g. "a/b/fw.zip" gives "fw.zip", so
            // the same URL maps to the same cached file.
            String name = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
            final String filePath = firmwareDownloadFolder + "/" + name;//download path and name
            // An existing file at that path is reused without downloading it again.
            if (FileUtils.isFileExist(filePath)) {
                mtv_update.setText(getString(R.string.updating));
                otaUpdate(filePath);
            } else {
                if (!AbAppUtil.isNetworkAvailable(this)) {
                    ToastUtils.showSingleToast(this, getString(R.string.no_net_use));
                    return;
                }
                mtv_update.setText(R.string.downloading);
                // tag(this) lets onDestroy cancel this download with cancelTag(this). FileCallBack
                // saves the response into the download folder under the computed name.
                OkHttpUtils.get().url(this.mDownloadUrl).tag(this).build().execute(new FileCallBack(firmwareDownloadFolder, name) {
                    @Override
                    public void onResponse(File bin, int id) {
                        if (null == mtv_update) {
                            return;
                        }
                        mtv_update.setText(R.string.updating);
                        // The path is saved so a later session that has no server URL can still
                        // update a "DfuTarg" device.
                        SPUtils.putString(mContext, SPUtils.FIRMWARE_PATH, bin.getAbsolutePath());
                        otaUpdate(bin.getAbsolutePath());
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // Deletes a partial file; otherwise the existence check in upDfu would
                        // treat it as a complete download next time.
                        if (FileUtils.isFileExist(filePath)) {
                            FileUtils.deleteFile(filePath);
                        }
                        if (null == mtv_update) {
                            return;
                        }
                        ToastUtils.showSafeToast(mContext, getString(R.string.firmware_update_failed));
                        mtv_update.setText(R.string.download_failed);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        if (null == mtv_update) {
                            return;
                        }
                        // progress runs from 0 to 1 and is shown to one decimal place, e.g. 0.4567
                        // becomes "45.7%".
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        mtv_update.setText(getString(R.string.downloading) + decimalFormat.format(progress * 100) + "%");
                    }
                });
            }
        }
    }


    private void otaUpdate(String filePath) {
        Log.d("xm", "App.isConnected:" + AppApplication.isConnected + ", mDeviceAddress:" + mDeviceAddress);
        // Requires a known device address. The button stays disabled until the listener re-enables
        // it on completion, abort or error.
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            mtv_update.setEnabled(false);
            // Packet receipt notifications are requested every 12 packets; the bond is not kept
            // and DFU is not forced.
            DfuServiceInitiator mInitiator = new DfuServiceInitiator(mDeviceAddress)
                    .setDeviceName(mDeviceName)
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            final Uri mFileStreamUri = Uri.fromFile(new File(filePath));
            // The file is passed to the DFU service as a zip package, by both Uri and path.
            mInitiator.setZip(mFileStreamUri, filePath);
            // the DFU service's notification needs its channel (Android 8+)
            DfuServiceInitiator.createDfuNotificationChannel(this);
            // Starts DfuService in the background; its progress comes back only through
            // mDfuProgressListener.
            mInitiator.start(this, DfuService.class);

        } else {
            Toast.makeText(this, R.string.sure_device_connected, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything init and upDfu set up: the DFU listener, any running download,
        // pending handler work (including the delayed 200 ms runnables), the view bindings and the
        // EventBus registration.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
        OkHttpUtils.getInstance().cancelTag(this);
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by abort and error; both show the failure state.
     */
    public void onUploadCanceled() {
        clearUI(false);
    }

    private void onTransferCompleted() {
        clearUI(true);
    }

    /**
     * Success hides the update section, shows the server version as current, and clears the device
     * name and address. Failure saves the address under UPDATE_FAILED_DEVICE_ADDRESS, which
     * onDfuCompleted clears again.
     */
    private void clearUI(boolean uploadSuccess) {
        if (uploadSuccess) {
            mtv_update.setText(R.string.update_success);

            mDeviceName = "";
            mDeviceAddress = "";
            view.setVisibility(View.GONE);
            rl_lastest_firmware.setVisibility(View.GONE);
            mtv_update.setVisibility(View.GONE);
            tv_update_warn.setVisibility(View.GONE);

            String version = String.valueOf(mServiceFirmwareVersion);
            // Pads a short version to two decimals: 3.1f gives "3.1", which is shown as "3.10";
            // "3.07" is shown unchanged.
            mTv_current_version.setText(version.length() < 4 ? version + "0" : version);

            ToastUtils.showSingleToast(mContext, getString(R.string.update_success));
        } else {
            mtv_update.setText(getString(R.string.firmware_update_failed));
            SPUtils.putString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, mDeviceAddress);
            ToastUtils.showSingleToast(mContext, getString(R.string.firmware_update_failed));
        }
    }

    /**
     * EventBus calls this on the main thread; BAND_VERSION_GOT rereads the current version from
     * AppApplication and repeats the server query.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                initView();
                requestOtaVersion();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach the default handling; exit decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //升级过程中 不能退出
    public void exit() {
        if (statue == 1) {
            Toast.makeText(this, R.string.update_not_exit, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            // The first point at which exit starts refusing to leave.
            mtv_update.setText(R.string.updating);
            statue = 1;
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDfuProcessStarting");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onEnablingDfuMode");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDeviceDisconnecting");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDfuCompleted");
            // Allows leaving again before the delayed completion work runs.
            statue = 2;
            mtv_update.setText(R.string.update_success);
            mtv_update.setEnabled(true);
            // Clears the address that a failed update stored in clearUI.
            SPUtils.putString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, "");


            ToastUtils.showSafeToast(mContext, getString(R.string.re_start_up));
            FirmwareUpdateActivity.this.stopService(new Intent(FirmwareUpdateActivity.this.mContext, DfuService.class));
            // After 200 ms, switches the UI to the success state and removes the DFU notification,
            // in that order.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTransferCompleted();
                    // remove the DFU notification
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id comes from DfuBaseService, so this cancels the service's
                    // own notification.
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);

                }
            }, 200);


        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            // Re-enables the button that otaUpdate disabled, so the update can be retried.
            mtv_update.setEnabled(true);
            // the update is over: the screen may be left again
            statue = 2;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onUploadCanceled();
                    // remove the DFU notification
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);

                }
            }, 200);

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // percent runs from 0 to 100 and drives both the ring and the text, e.g. 42 shows the
            // updating text followed by "42%".
            pb_update.setPercent(percent);
            mtv_update.setText(getString(R.string.updating) + percent + "%");
            // Keeps exit blocked for as long as progress is reported.
            statue = 1;
        }


        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d("mDfuProgressListener:", "onDfuCompleted--" + message);
            mtv_update.setEnabled(true);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // shown as failed, like an aborted update
                    onUploadCanceled();
                    // remove the DFU notification
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);

                }
            }, 200);
            // Set at once, while the failure UI waits for the 200 ms delay.
            statue = 2;
        }
    };

}
