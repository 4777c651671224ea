/*
 * Shows the about screen: the installed version name, a help link, a suggestion link and a version
 * check. onCreate sets the layout, binds the views, fills the top bar and current version, then
 * decides whether the suggestion item is shown. onClick handles all three clickable items. The
 * version check sends an asynchronous request whose callback writes the newest version name on
 * screen. The file helpers at the end append every stored log record to a text file, creating the
 * folder and file first.
 */
package com.tormeria.rossini.ui.activity.about;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.WakeupService;
import com.tormeria.rossini.bean.LogBean;
import com.tormeria.rossini.bean.VersionUpdateBean;
import com.tormeria.rossini.html5.HelpH5Activity;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.util.AbAppUtil;
import com.tormeria.rossini.util.SPUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.litepal.LitePal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 版本更新或帮助
 */
public class AboutActivity extends BaseActivity {
    private final static String TAG = "AboutActivity";

    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    //更新dialog
    private Dialog dialog;
    @InjectView(R.id.tv_versionName)
    TextView tv_versionName;
    @InjectView(R.id.tv_newVersionName)
    TextView tv_newVersionName;
    @InjectView(R.id.item_version_help)
    ItemLinearLayout itemVersionHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.inject(this);
        init();

        // The flag is rewritten from the band type on each start and read straight back, so the
        // suggestion item is hidden only when band_type is 38.
        if (AppApplication.band_type == 38)
            SPUtils.putBoolean(this, "chuanyin", true);
        else
            SPUtils.putBoolean(this, "chuanyin", false);
        if (SPUtils.getBoolean(this, "chuanyin", false)) {
            itemVersionHelp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        PackageInfo packageInfo = AbAppUtil.getPackageInfo(this);
        initTopBar();

        // getPackageInfo may return null, and then the version text stays as the layout set it.
        if (packageInfo != null) {
            tv_versionName.setText(getString(R.string.current_version) + packageInfo.versionName);
        }
    }

    public void initTopBar() {
        mCommonTopBar.setBackgroundColor(
                getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getResources().getString(R.string.about));
        mCommonTopBar.setUpLeftImgNavigateMode();
    }


    /**
     * One handler serves all three items; the switch picks the action by view id, and any other id
     * does nothing.
     */
    @OnClick({R.id.help, R.id.item_version_detection, R.id.item_version_help})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help:
                startActivity(new Intent(AboutActivity.this, HelpH5Activity.class));
                break;
            case R.id.item_version_help:
                startActivity(new Intent(AboutActivity.this, SuggestionActivity.class));
                break;
            case R.id.item_version_detection:
                // A new cancelable dialog is shown for each check and kept in the field so the
                // callbacks below can dismiss it.
                dialog = new Dialog(mContext);
                dialog.setCancelable(true);
                dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_check_version, null));
                dialog.show();
                // The call is enqueued, so the result arrives later on a callback, which Retrofit
                // on Android runs on the main thread so it may touch views.
                Call<VersionUpdateBean> call = AppApplication.retrofit.create(WakeupService.class).getUpdateInfo("com.tormeria.rossini");
                call.enqueue(new Callback<VersionUpdateBean>() {
                    @Override
                    public void onResponse(Call<VersionUpdateBean> call, Response<VersionUpdateBean> response) {
                        Log.i(TAG, "onResponse");
                        dialog.dismiss();
                        VersionUpdateBean bean = response.body();
                        // The body is null for unsuccessful or empty replies, and then only the
                        // dialog is closed. Only when isBool is true is getData read and its
                        // version_name shown.
                        if (bean != null) {
                            Log.i(TAG, bean.toString());
                            if (bean.isBool()) {
                                VersionUpdateBean.DataBean dataBean = bean.getData();
                                String version = dataBean.getVersion();
                                String url = dataBean.getUrl();
                                String name = dataBean.getName();
                                String version_name = dataBean.getVersion_name();
                                Log.i(TAG, "version: " + version + "\n" + "versionName: " + version_name + "\n" + "url: " + url + "\n" + "name: " + name + "\n");
                                // The reply can arrive after onDestroy has run ButterKnife.reset,
                                // which nulls this field; returning here keeps a late callback
                                // from writing to a cleared view.
                                if (tv_newVersionName == null)
                                    return;
                                tv_newVersionName.setText(getString(R.string.latest_version) + version_name);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<VersionUpdateBean> call, Throwable t) {
                        Log.i(TAG, "onFailure: " + t.getMessage());
                        // A network error only closes the dialog and logs the message, so the
                        // screen keeps its previous text.
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void creatTxt() {
        writeTxtToFile("txt content", "/sdcard/Test/", "log.txt");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * Appends every LogBean row to filePath plus fileName, one line each: a fixed prefix, the
     * time, "log:" and the content, ended by CR LF. Paths are joined by plain concatenation, so
     * filePath needs its trailing separator, as creatTxt passes it.
     */
    public void writeTxtToFile(String strcontent, String filePath, String fileName) {
        //先生成文件夹，再生成文件
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        try {
            File file = new File(strFilePath);
            // makeRootDirectory creates only the last folder, so the file may still be missing;
            // mkdirs here creates all absent parents before creating it.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes each change to the content through to storage, and seeking to the
            // current length makes the writes append rather than overwrite.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            // 追加到文件末尾
            raf.seek(file.length());

            List<LogBean> logBeanList = LitePal.findAll(LogBean.class);
            for (LogBean logBean :
                    logBeanList) {
                raf.write(("\u65f6\u95f4\uff1a" + logBean.getTime() + "  log:" + logBean.getContent() + "\r\n").getBytes());
            }

            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
