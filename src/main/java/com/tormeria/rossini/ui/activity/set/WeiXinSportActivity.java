/*
 * Shows a QR code for the device address stored in SPUtils, as returned by a remote service.
 * onCreate binds the views and the title bar, then init builds the request URL and, when a network
 * is connected, enqueues the request tagged with the activity. Responses arrive on a background
 * thread. On success the code moves to the UI thread to render the ticket as a bitmap, display it
 * and save it to external storage. Each failure the callback catches posts WX_FAILED to mHandler,
 * which shows a dialog that closes the screen.
 */
package com.tormeria.rossini.ui.activity.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.util.Qr;
import com.tormeria.rossini.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信运动界面
 */
public class WeiXinSportActivity extends BaseActivity {
    private static final String TAG = "WeiXinSportActivity";
    /**
     * Message code for a failed fetch, and the only code mHandler acts on.
     */
    private static final int WX_FAILED = 0;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    public Context mContext;
    @InjectView(R.id.tv_creating_qrcode)
    TextView tv_creating_qrcode;
    @InjectView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @InjectView(R.id.tv_hint)
    TextView tv_hint;
    private String macaddress;
    /**
     * The Handler is created while the activity is constructed on the main thread, so failures
     * posted from OkHttp's worker thread are handled on the UI thread. The isDestroyed check
     * matters because onDestroy cancels the call: OkHttp then reports the cancel through
     * onFailure, which posts WX_FAILED after the activity is gone.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WX_FAILED && !isDestroyed()) {
                showMessage(R.string.wx_failed);
            }
        }
    };

    /**
     * Pressing the only button both dismisses the dialog and finishes the activity, so
     * acknowledging an error leaves this screen.
     */
    private void showMessage(int stringId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext is already set while BaseActivity's onCreate
        // runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_sport);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        // initTitleBar and init use these fields right after.
        ButterKnife.inject(this);
        initTitleBar();
        init();
    }

    public void initTitleBar() {
        mCommonTopBar.setBackgroundColor(0xff52a3b5);
        mCommonTopBar.setTitle(getResources().getString(R.string.weixin_sport));
        mCommonTopBar.setUpLeftImgNavigateMode();
        //返回按钮事件
        mCommonTopBar.setUpLeftImgOption(R.drawable.back_imageview_ecg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinSportActivity.this.finish();
            }
        });
    }

    private void init() {
        // With no stored address the default is an empty string, and the request is still sent
        // with an empty mac parameter.
        macaddress = SPUtils.getString(this, SPUtils.DEVICE_ADDRESS, "");
        Log.i(TAG, "mac: " + macaddress);
        HttpUrl httpUrl = HttpUrl.parse("http://api.example:20010/qrcode/getQrcode");
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // The builder escapes the value as needed for the query string.
        builder.addQueryParameter("mac", macaddress);
        String url = builder.build().toString();
        Log.i(TAG, "url:" + url);
        OkHttpClient okHttpClient;
        // With no connection only a toast is shown and no request is made. The screen keeps its
        // initial "creating" state and no error dialog appears.
        if (isNetworkAvailable() == false) {
            Toast.makeText(this, R.string.no_net_use, Toast.LENGTH_SHORT).show();
        } else {
            okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            // The activity is the tag, which is what lets onDestroy cancel this call through
            // OkHttpUtils.cancelTag.
            final Request request = new Request.Builder().url(url).tag(this).build();
            Call call = okHttpClient.newCall(request);
            // These callbacks run on an OkHttp worker thread. View changes therefore go through
            // runOnUiThread, and failures go through mHandler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG, e.getMessage());
                    mHandler.sendEmptyMessage(WX_FAILED);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String httpString = response.body().string();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(httpString);
                            // This errcode in the JSON body is separate from the HTTP status
                            // checked above. Only 200 counts as success. Any other value, such as
                            // 500, posts WX_FAILED. A missing key or missing qrticket throws
                            // JSONException, which also ends in WX_FAILED.
                            int errcode = jsonObject.getInt("errcode");
                            if (errcode == 200) {
                                final String qrticket = jsonObject.getString("qrticket");
                                Log.i(TAG, "qrticket:" + qrticket);
                                //返回数据显示界面
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //生成二维码
                                        int qrSize = getResources().getDimensionPixelSize(R.dimen.bitmap_dialog_qr_size);
                                        // Qr.bitmap turns the ticket text into an image, sized
                                        // from the bitmap_dialog_qr_size dimension in pixels.
                                        final Bitmap qrCode = Qr.bitmap(qrticket, qrSize);
                                        iv_qrcode.setImageBitmap(qrCode);
                                        // INVISIBLE hides the "creating" text but keeps its layout
                                        // space.
                                        tv_creating_qrcode.setVisibility(View.INVISIBLE);
                                        tv_hint.setVisibility(View.VISIBLE);
                                        iv_qrcode.setVisibility(View.VISIBLE);
                                        //保存二维码
                                        saveBitmapToGallery(qrCode);
                                        //弹出Toast
                                        Toast.makeText(WeiXinSportActivity.this, R.string.bind_weixin_s, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                mHandler.sendEmptyMessage(WX_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(WX_FAILED);
                        }
                    } else {
                        Log.i(TAG, "shibai");
                        // On an unsuccessful status the body is never read, so the response is
                        // closed here.
                        response.close();
                        mHandler.sendEmptyMessage(WX_FAILED);
                    }
                }
            });
        }
    }

    //图片保存
    private File saveImage(Bitmap bmp, String title) {
        // Writes the bitmap to the external storage root. For example, title "微信运动123" gives the
        // file name "Image-微信运动123.jpg", and any file with that name is deleted first. The bitmap
        // is written as JPEG at quality 90.
        File appDir = Environment.getExternalStorageDirectory();
        String fileName = "Image-" + title + ".jpg";
        appDir.mkdirs();
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        Log.i("LOAD", appDir + fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the pending request for this activity. The resulting onFailure is
        // absorbed by the isDestroyed check in mHandler.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no network at all. An existing but unconnected network also
        // counts as unavailable.
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isConnected()) {
            return false;
        }
        return true;
    }

    private void saveBitmapToGallery(Bitmap bitmap) {
        // The title includes the current time in milliseconds, so each save gets a new name. The
        // broadcast then asks the media scanner to index the file so it shows up in the gallery.
        File imageFile = saveImage(bitmap, "微信运动" + System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
