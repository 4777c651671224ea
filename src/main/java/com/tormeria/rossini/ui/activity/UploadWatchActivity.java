/*
 * Lets the user pick or shoot a photo, scales it to 240×240, turns its pixels into packets of up
 * to 1024 bytes and streams them to a Bluetooth device through a bound WearfitService. takeSuccess
 * builds sourceList, send writes packet 0 and opens a progress dialog, and each later
 * BROADCAST_DATA_AVAILABLE reply starting with 0xAD names a packet index, which the receiver
 * stores in req before handleSendPic writes that packet. Every packet goes out as one 8-byte start
 * header followed by 16-byte content blocks, each wrapped in a 4-byte header. The sending flag is
 * set in send and cleared on completion or disconnect, and while it is set it blocks repeat sends
 * and the back button.
 */
package com.tormeria.rossini.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.ble.WearfitService;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.util.BitmapUtils;
import com.tormeria.rossini.util.DataHandlerUtils;
import com.tormeria.rossini.util.ImageUtils;
import com.tormeria.rossini.view.CommonTitleLayout;
import com.tormeria.rossini.view.bottomdialog.BottomDialog;
import com.tormeria.rossini.view.takephoto.CustomHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadWatchActivity extends TakePhotoActivity {

    private static final String TAG = UploadWatchActivity.class.getSimpleName();

    @InjectView(R.id.watch_bg_iv)
    ImageView watchBgIv;
    @InjectView(R.id.title)
    CommonTitleLayout title;
    @InjectView(R.id.select)
    Button select;
    @InjectView(R.id.re_select)
    Button reSelect;
    @InjectView(R.id.send)
    Button send;

    private BottomDialog dialog;
    private CustomHelper customHelper;
    /**
     * Image bytes as hex strings, grouped by BitmapUtils.split with packNum as the group size; it
     * stays null until a photo is taken, and the receiver checks that before sending.
     */
    private List<List<String>> sourceList;
    /**
     * Size of a full packet in bytes, which equals 64 content blocks of 16 bytes; handleSendPic
     * compares against it to tell a full packet from the final shorter one.
     */
    private static final int packNum = 1024;
    private CommandManager commandManager;
    /**
     * Index of the packet to send next; it is taken from the device's reply and reset to 0 when
     * the device reports the end.
     */
    private int req;
    private AlertDialog sendDialog;
    private ProgressBar progressBar;
    private TextView progressTx;
    private boolean sending = false;

    private WearfitService mService;
    private String mDeviceName;
    private boolean mConnected;
    private BluetoothDevice mBluetoothDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_upload_watch
                , null);
        setContentView(view);
        ButterKnife.inject(this);
        title.setTitle(getString(R.string.set_watch));
        customHelper = CustomHelper.getInstance();
        commandManager = CommandManager.getInstance(this);
        initBottomDialog();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        Intent gattServiceIntent = new Intent(this, WearfitService.class);
        // With flags 0 instead of BIND_AUTO_CREATE, this bind does not create the service, so
        // onServiceConnected fires only once the service exists.
        bindService(gattServiceIntent, mServiceConnection, 0);
        Log.i(TAG, "onCreate--> bindService");
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tormeria.rossini.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.tormeria.rossini.BROADCAST_DATA_AVAILABLE");
        return intentFilter;
    }

    private void initBottomDialog() {
        dialog = new BottomDialog(this);
        dialog.canceledOnTouchOutside(true);
        dialog.cancelable(true);
        dialog.inflateMenu(R.menu.menu_main);
        dialog.setOnItemSelectedListener(new BottomDialog.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(int id) {
                switch (id) {
                    case R.id.pickbyselect:
                        // The select item passes 1 and the take item passes 0 to
                        // customHelper.onClick; returning true marks the item as handled.
                        customHelper.onClick(1, getTakePhoto());
                        return true;
                    case R.id.pickbytake:
                        customHelper.onClick(0, getTakePhoto());
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        showImg(result.getImages());
        reSelect.setVisibility(View.VISIBLE);
        send.setVisibility(View.VISIBLE);
        select.setVisibility(View.INVISIBLE);
        // Only the first image is used, and it is read from its original path.
        TImage image = result.getImages().get(0);
        Bitmap bitmap = BitmapUtils.getBitmap(image.getOriginalPath());
        Log.i(TAG, "size:" + BitmapUtils.getBitmapSize(bitmap) + "\nwidth:" + bitmap.getWidth() + "\nheight:" +
                bitmap.getHeight());
        // The packets are built from this scaled bitmap, so its 240×240 = 57,600 pixels decide how
        // many packets there are.
        bitmap = ImageUtils.scale(bitmap, 240, 240);
        Log.i(TAG, "scale size:" + BitmapUtils.getBitmapSize(bitmap) + "\nwidth:" + bitmap.getWidth() + "\nheight:" +
                bitmap.getHeight());
        sourceList = getSourceList(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    private void handleSendPic() {
        Log.i(TAG, "handleSendPic");
        // progress is measured against 113 packets
        if (progressBar != null) {
            // For example, req 56 gives 56 × 100 / 113.0 = 49.56, which the int cast truncates to
            // 49%.
            progressBar.setProgress((int) (req * 100 / 113.0F));
        }
        if (progressTx != null) {
            progressTx.setText(String.valueOf((int) (req * 100 / 113.0F)) + "%");
        }
        // The CRC covers only this one packet's bytes, not the whole image.
        byte[] bs = getShouldSend(sourceList, req);
        int length = bs.length;
        int crc16 = BitmapUtils.crcTable(bs);
        // Content block numbers continue across packets: packet req starts at block req × 64, so
        // packet 2 sends blocks 128 to 191.
        int packetNum = req * 64;
        // 传输的是满包
        if (bs.length == packNum) {
            // The last argument, 0, tells the device that more packets follow.
            byte[] startBytes = startSendPic(length, req, crc16, 0);
            localBinder.send(startBytes);
            //休眠
            if (req == 0) {
                Log.i(TAG, "req: sleep 3s");
                try {
                    // This holds the calling thread, which for send and the receiver is the main
                    // thread, for 3 seconds, and only before the first packet's content blocks.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 发送内容数据
            for (int i = 0; i < 64; i++) {
                byte[] bytes = new byte[16];
                System.arraycopy(bs, i * 16, bytes, 0, 16);
                localBinder.send(sendImageContent(packetNum, bytes));
                packetNum += 1;
            }
        } else {// 传输的是最后一个不满包
            // The last argument, 1, marks this as the final short packet.
            byte[] startBytes = startSendPic(length, req, crc16, 1);
            localBinder.send(startBytes);
            Log.i(TAG, "最后一个包的长度：" + bs.length);
            // 发送内容数据
            for (int i = 0; i < 32; i++) {
                byte[] bytes = new byte[16];
                System.arraycopy(bs, i * 16, bytes, 0, 16);
                localBinder.send(sendImageContent(packetNum, bytes));
                packetNum += 1;
            }
        }
    }

    private WearfitService.LocalBinder localBinder;

    /**
     * 返回应该发送的数据包
     */
    private byte[] getShouldSend(List<List<String>> sourceList, int req) {
        List<String> lists = sourceList.get(req);
        byte[] bytes = new byte[lists.size()];
        for (int i = 0; i < lists.size(); i++) {
            // Parsing with radix 16 and casting to byte keeps the low 8 bits, so "ff" becomes 255
            // and then -1.
            bytes[i] = (byte) Integer.parseInt(lists.get(i), 16);
        }
        return bytes;
    }

    /**
     * 处理图片
     */
    private List<List<String>> getSourceList(Bitmap bitmap, int width, int height) {
        // getPixels fills the array row by row with stride width, so a pixel at (x, y) lands at
        // index y × width + x.
        int[] result = new int[width * height];
        bitmap.getPixels(result, 0, width, 0, 0, width, height);
        ArrayList<String> rgb16 = BitmapUtils.getHexPixels(result, result.length);
        Log.i(TAG, "length -->" + rgb16.size() + "\n-->" + rgb16.toString());
        List<Byte> sendPic = BitmapUtils.hexString_16_to_8(rgb16);
        Log.i(TAG, "length -->" + sendPic.size() + "\n-->" + sendPic.toString());
        List<List<String>> sourceList = BitmapUtils.split(sendPic, packNum);
        Log.i(TAG, "" + sourceList.size());
        Log.i(TAG, "" + sourceList.get(sourceList.size() - 1).size());
        return sourceList;
    }

    /**
     * 显示图片
     */
    private void showImg(ArrayList<TImage> images) {
        // The preview shows the original file, not the scaled bitmap that is actually sent.
        Glide.with(this)
                .load(new File(images.get(0).getOriginalPath()))
                .into(watchBgIv);
    }

    /**
     * selectPic and reSelect both open the same picker dialog.
     */
    public void selectPic(View view) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so that no broadcast reaches a
        // destroyed activity.
        unregisterReceiver(mCommonBroadcastReceiver);
        super.onDestroy();
        // unbindService throws IllegalArgumentException when nothing is bound; the catch then
        // skips clearing the fields that follow it.
        try {
            if (mService != null) {
                mService.setActivityIsChangingConfiguration(isChangingConfigurations());
            }
            unbindService(mServiceConnection);
            mService = null;
            Log.i(TAG, "onDestroy--> Activity unbound from the service");
            localBinder = null;
            mDeviceName = null;
            mBluetoothDevice = null;
        } catch (IllegalArgumentException ex) {
            // service was not bound
        }
    }

    private final BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.tormeria.rossini.BROADCAST_DATA_AVAILABLE":
                    byte[] bData = intent.getByteArrayExtra("com.tormeria.rossini.EXTRA_DATA");
                    if (bData != null && bData.length != 0) {
                        Log.i(TAG, "data receive:-->" + DataHandlerUtils.bytesToHexStr(bData));
                        List<Integer> data = DataHandlerUtils.bytesToArrayList(bData);
                        // The reply needs at least 5 entries because indexes 2 to 4 are read, and
                        // entry 0 must be the 0xAD header.
                        if (data.size() >= 5 && data.get(0) == 0xAD) {
                            StringBuffer sb = new StringBuffer();
                            // The two values are joined as decimal text, not combined as bytes: 1
                            // and 5 give "15", i.e. 15, and 0 and 12 give "012", i.e. 12.
                            sb.append(data.get(2)).append(data.get(3));
                            req = Integer.parseInt(sb.toString());
                            Log.i(TAG, "req:" + req);
                            if (data.get(4) == 0) {
                                // This check skips the request when no photo has been prepared yet
                                // or when the index falls outside sourceList.
                                if (sourceList != null && req >= 0 && req < sourceList.size()) {
                                    handleSendPic();
                                }
                            } else if (data.get(4) == 1) {
                                // A 1 in entry 4 ends the transfer: req returns to 0 for the next
                                // send and the blocking dialog closes.
                                req = 0;
                                hideSendDialog();
                                sending = false;
                                Toast.makeText(UploadWatchActivity.this, R.string.send_success, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                    break;
                case "com.tormeria.rossini.BROADCAST_CONNECTION_STATE":
                    // A broadcast without the extra counts as disconnected.
                    int connectStatus = intent.getIntExtra("com.tormeria.rossini.EXTRA_CONNECTION_STATE", WearfitService.STATE_DISCONNECTED);
                    switch (connectStatus) {
                        case WearfitService.STATE_CONNECTED:
                            onDeviceConnected();
                            break;
                        case WearfitService.STATE_DISCONNECTED:
                            onDeviceDisconnected();
                            break;
                    }
                    // This check runs after every connection broadcast, so a disconnect, or any
                    // other state while already disconnected, shows the dialog that closes the
                    // activity.
                    if (!mConnected) {
                        showBleDisconnect(getString(R.string.ble_dis));
                    }
                    break;
            }
        }
    };
    private void showBleDisconnect(String text) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing OK closes the activity.
                UploadWatchActivity.this.finish();
                return;
            }
        });
        builder.create().show();
    }

    /**
     * connected state
     */
    private void onDeviceConnected() {
        mConnected = true;
    }

    /**
     * unconnected state
     */
    private void onDeviceDisconnected() {
        mConnected = false;
        // Clearing sending here lets the back button and the send button work again after the link
        // drops mid-transfer.
        sending = false;
    }
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // localBinder is the handle that handleSendPic writes every packet through.
            localBinder = (WearfitService.LocalBinder) iBinder;
            //指向调用服务,便于相关操作
            mService = localBinder.getService();
            mBluetoothDevice = mService.getBluetoothDevice();
            Log.i(TAG,"onServiceConnected--> Activity bound to the service");
            // Seeds mConnected from the service, so send can work without first waiting for a
            // connection broadcast; the value is also copied to the app-wide static flag.
            mConnected = mService.isConnected();
            Log.i(TAG,"mConnected--> "+mConnected);
            AppApplication.isConnected = mConnected;
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "Activity disconnected from the service");
            mService = null;
            mDeviceName = null;
            mBluetoothDevice = null;
        }
    };

    /**
     * Big-endian header, for example with total 1024, req 3 and end 0: AD 04 00 00 03 crcHi crcLo
     * 00. Dividing and taking the remainder by 256 splits each value into a high and a low byte,
     * which round-trip for 0 to 65535.
     */
    public byte[] startSendPic(int total, int req, int crc, int end) {
        byte[] requestBody = new byte[8];
        // 校验头部
        requestBody[0] = (byte) 0xAD;
        // 本包长度
        requestBody[1] = (byte) (total / 256);
        requestBody[2] = (byte) (total % 256);
        // 包序号
        requestBody[3] = (byte) (req / 256);
        requestBody[4] = (byte) (req % 256);
        // crc
        requestBody[5] = (byte) (crc / 256);
        requestBody[6] = (byte) (crc % 256);
        // 是否最后一个不满包 0-还有 1-是
        requestBody[7] = (byte) end;
        return requestBody;
    }

    /**
     * For a 16-byte block numbered 130, the header is AE 12 00 82: the length byte is the data
     * length plus 2 (18 = 0x12), followed by the block number as a high and a low byte.
     */
    public byte[] sendImageContent(int packetNumber, byte[] bytes) {
        // 协议头
        byte[] b = new byte[]{
                /*校验头部*/
                (byte) 0xAE,
                /*数据总长度*/
                (byte) (0x00 + bytes.length + 2),
                /*包序号*/
                (byte) (packetNumber / 256),
                (byte) (packetNumber % 256)};
        return DataHandlerUtils.addBytes(b, bytes);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void send(View view) {
        // This guard ignores taps while a transfer is running.
        if (sending) return;
        // Without the bound service or a connected band nothing would go out.
        if (localBinder == null || !mConnected) {
            showBleDisconnect(getString(R.string.ble_dis));
            return;
        }
        // sending is set before the first packet goes out, so a tap made during the 3-second wait
        // is ignored.
        sending = true;
        handleSendPic();
        showSendDialog();
    }

    private void showSendDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UploadWatchActivity.this);
        View view = LayoutInflater.from(UploadWatchActivity.this).inflate(R.layout.dialog_view, null);
        // These fields are replaced with each new dialog, so handleSendPic always updates the one
        // currently shown.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressTx = (TextView) view.findViewById(R.id.progress_tx);
        ImageView loading = (ImageView) view.findViewById(R.id.loading);
        loading.setBackgroundResource(R.drawable.loading);
        AnimationDrawable drawable = (AnimationDrawable) loading.getBackground();
        drawable.start();
        builder.setView(view);
        sendDialog = builder.create();
        // The dialog cannot be cancelled by the user; it closes only through hideSendDialog, when
        // the device reports the end.
        sendDialog.setCanceledOnTouchOutside(false);
        sendDialog.setCancelable(false);
        sendDialog.show();
    }

    private void hideSendDialog() {
        // dismiss is called only when the dialog exists and is showing, so a completion reply with
        // no open dialog does nothing.
        if (sendDialog != null && sendDialog.isShowing())
            sendDialog.dismiss();
    }

    public void reSelect(View view) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While sending, Back is swallowed so the activity stays open until completion or a
        // disconnect.
        if (!sending) {
            super.onBackPressed();
        }
    }
}
