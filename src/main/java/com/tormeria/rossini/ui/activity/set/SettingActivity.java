/*
 * Shows the settings screen and carries out each setting as it is tapped. onCreate inflates the
 * layout, binds views through ButterKnife and then runs init, which reads stored preferences
 * through SPUtils to set the data-source label and the 12/24-hour switch. Each tap arrives in one
 * onClick that branches on the view id: band commands go through CommandManager, phone records are
 * deleted through LitePal, changes are announced on the default EventBus, and logout revokes the
 * stored social-login authorization, which completes in authListener. initPop shows a full-screen
 * chooser that saves the data source and posts matching events.
 */
package com.tormeria.rossini.ui.activity.set;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.DBHrBean;
import com.tormeria.rossini.bean.EcgBean;
import com.tormeria.rossini.bean.EcgBean2;
import com.tormeria.rossini.bean.ExceptionModel;
import com.tormeria.rossini.bean.MacAddressBean;
import com.tormeria.rossini.bean.SleepModel;
import com.tormeria.rossini.bean.UploadFailedBean;
import com.tormeria.rossini.html5.UserGuideActivity;
import com.tormeria.rossini.manager.CommandManager;
import com.tormeria.rossini.model.DBModel;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.model.StepAndSleepModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.googlefit.GoogleFitActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.ui.widge.ItemRelativeLayout;
import com.tormeria.rossini.ui.widge.dialog.PromptUtil;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

public class SettingActivity extends BaseActivity {
    /**
     * Mirrors the stored IN_HOUR_SYSTEM_SWITCH preference; it is read in initHourSystem and
     * flipped, then written back, on each tap of the 12/24-hour row.
     */
    private boolean isHourSystemChecked;
    private Context mContext;
    private RetrofitModel retrofitModel;
    private String platform;
    private String sid;
    private String update_time;
    private boolean mDoWechat;
    /**
     * Emergency contact number, read from preferences at init and read again when a result with
     * request code 0 comes back.
     */
    private String number;
    private String name;
    private static final String TAG = "SettingActivity";
    /**
     * Switch icon found inside ir_12_hour_system by position in initHourSystem, not by id.
     */
    private ImageView iv_12_hour_system;
    /**
     * Command channel to the band; setClearData, setResetBand and set12HourSystem all go through
     * it.
     */
    private CommandManager mManager;
    @InjectView(R.id.common_topbar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.data_source)
    ItemLinearLayout mItemDataSource;
    @InjectView(R.id.ir_12_hour_system)
    ItemRelativeLayout ir_12_hour_system;
    @InjectView(R.id.weixin_sport)
    ItemLinearLayout weixinSport;
    @InjectView(R.id.current_phone)
    ItemLinearLayout currentPhone;
    @InjectView(R.id.google_fit)
    ItemLinearLayout googleFit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which looks the annotated ids up
        // in it, and init must follow inject because it uses those fields.
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        init();

        // Row label is the current_phone string followed directly by AppApplication.brand, with no
        // separator added.
        currentPhone.setLeftText(getString(R.string.current_phone)+AppApplication.brand);
    }

    private void init() {

        // mContext is assigned first because initEmergencyContact and the later dialogs read it.
        mContext = this;
        mManager = CommandManager.getInstance(SettingActivity.this);
        // is_phone defaults to false, so with nothing stored the data source is labelled as the
        // band; initPop writes the same key.
        boolean is_phone = SPUtils.getBoolean(this, "is_phone", false);
        if (is_phone) {
            mItemDataSource.setImgLeftText(getString(R.string.phone));
        } else {
            mItemDataSource.setImgLeftText(getString(R.string.band));
        }

        initTopBar();
        initHourSystem();
        initEmergencyContact();
        // retrofitModel is used by authListener.onComplete to send the server logout.
        retrofitModel = new RetrofitModel(this);

        Locale locale;
        // Configuration.getLocales exists from API 24 (N); older versions only expose the single
        // locale field, so the first locale of the list is its equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        // 中文系统语言下不显示谷歌服务
        String language = locale.getLanguage();
        // getLanguage returns the bare language code without region, so the row is hidden for
        // zh_CN and zh_TW alike.
        if (language.endsWith("zh")) {
            googleFit.setVisibility(View.GONE);
        }
    }

    private void initEmergencyContact() {
        number = SPUtils.getString(mContext, SPUtils.EMERGENCY_CONTACT_NUMBER);
    }

    private void initHourSystem() {
        isHourSystemChecked = SPUtils.getBoolean(this, SPUtils.IN_HOUR_SYSTEM_SWITCH, false);
        //        初始化  12/24小时按钮
        RelativeLayout rl = (RelativeLayout) ir_12_hour_system.getChildAt(0);
        iv_12_hour_system = (ImageView) rl.getChildAt(1);
        iv_12_hour_system.setImageResource(
            isHourSystemChecked ? R.drawable.switch_open : R.drawable.switch_close);
    }

    private void initTopBar() {
        mCommonTopBar.setBackgroundColor(getResources().getColor(R.color.topbar_step));
        mCommonTopBar.setTitle(getString(R.string.setting));
        // The back arrow starts MainActivity and then finishes this screen, so the settings screen
        // does not stay on the back stack.
        mCommonTopBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener() {
            @Override public void onClick(View v) {
                MainActivity.startTargetActivity(mContext, MainActivity.class);
                finish();
            }
        });
    }

    @OnClick({
        R.id.data_source, R.id.bt_logout, R.id.ir_12_hour_system, R.id.weixin_sport,
        R.id.current_phone, R.id.clear_band_data, R.id.google_fit, R.id.clear_phone_data,
        R.id.reset_band
    }) @Override public void onClick(View v) {
        // Every case arrives through the ButterKnife click listeners and is told apart only by
        // view id; the default case does nothing.
        switch (v.getId()) {
            case R.id.clear_band_data:

                // Band commands need a live connection, read from AppApplication.isConnected;
                // without one the user gets a toast and no dialog opens.
                if (!AppApplication.isConnected) {
                    ToastUtils.showSingleToast(this, getString(R.string.please_connect_band));
                    return;
                }

                PromptUtil.showPromptDialog(mContext, getString(R.string.clear_band_data),
                    getString(R.string.clear_band_data_message), getString(R.string.sure),
                    getString(R.string.cancel), true, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {

                            // The success toast follows the command call directly and does not
                            // wait for any reply from the device.
                            mManager.setClearData();
                            Toast.makeText(
                                getApplicationContext(),
                                R.string.data_clear_successed, Toast.LENGTH_SHORT).show();
                            dialogInterface.dismiss();
                        }
                    });

                break;
            case R.id.clear_phone_data:
                PromptUtil.showPromptDialog(mContext, getString(R.string.clear_phone_data),
                    getString(R.string.clear_phone_data_message), getString(R.string.sure),
                    getString(R.string.cancel), true, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {

                            // Empties eight LitePal tables; the MacAddressBean rows are kept and
                            // read below to reset the per-device preferences.
                            LitePal.deleteAll(DBModel.class);
                            LitePal.deleteAll(StepAndSleepModel.class);
                            LitePal.deleteAll(SleepModel.class);
                            LitePal.deleteAll(ExceptionModel.class);
                            LitePal.deleteAll(UploadFailedBean.class);
                            LitePal.deleteAll(EcgBean.class);
                            LitePal.deleteAll(DBHrBean.class);
                            LitePal.deleteAll(EcgBean2.class);

                            List<MacAddressBean> macList =
                                LitePal.findAll(MacAddressBean.class);
                            if (macList.size() != 0) {
                                for (MacAddressBean mac : macList) {
                                    String macAddressKeySleep =
                                        mac.getMacAddress() + "_sleep";
                                    String macAddressKeyHr = mac.getMacAddress() + "_hr";
                                    String macAddressKeyEcg = mac.getMacAddress() + "_ecg";
                                    // Four long preferences per stored device are reset to 0: the
                                    // bare address and its _sleep, _hr and _ecg forms, so address
                                    // X gives keys X, X_sleep, X_hr and X_ecg.
                                    SPUtils.putLong(mContext, mac.getMacAddress(), 0L);
                                    SPUtils.putLong(mContext, macAddressKeySleep, 0L);
                                    SPUtils.putLong(mContext, macAddressKeyHr, 0L);
                                    SPUtils.putLong(mContext, macAddressKeyEcg, 0L);
                                }
                            }
                            ToastUtils.showSingleToast(mContext,
                                getString(R.string.data_clear_successed));
                            // CLEAR_CELLPHONE_DATA tells EventBus subscribers that the local
                            // records have been deleted.
                            EventBus.getDefault()
                                .post(new BaseEvent(BaseEvent.EventType.CLEAR_CELLPHONE_DATA));
                            dialogInterface.dismiss();
                        }
                    });

                break;
            case R.id.reset_band:
                if (!AppApplication.isConnected) {
                    ToastUtils.showSingleToast(this, getString(R.string.please_connect_band));
                    return;
                }

                PromptUtil.showPromptDialog(mContext, getString(R.string.reset_band),
                    getString(R.string.reset_band_message), getString(R.string.sure),
                    getString(R.string.cancel), true, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialogInterface, int i) {

                            // The Handler is created on the thread running the dialog callback, so
                            // setResetBand runs there 4000 ms later, well after setClearData on
                            // the next line has been sent.
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    mManager.setResetBand();
                                }
                            }, 4000);
                            mManager.setClearData();
                            dialogInterface.dismiss();
                        }
                    });

                break;
            case R.id.bt_logout:
                // The stored isLogin flag decides whether there is a session to end; when it is
                // false only the please_login toast is shown.
                boolean isLogin = SPUtils.getBoolean(mContext, "isLogin", false);
                if (isLogin) {
                    // The stored platform string picks the share-media value whose authorization
                    // is revoked; a missing value reads as "unlogin", and a string matching none
                    // of the branches below leads to no action.
                    platform = SPUtils.getString(mContext, "platform", "unlogin");
                    if (platform.equals("weixin")) {
                        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                        // deleteOauth reports back through authListener, and the logout itself
                        // happens in its onComplete.
                        mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN,
                            authListener);
                    } else if (platform.equals("QQ")) {
                        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                        mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ,
                            authListener);
                    } else if (platform.equals("facebook")) {
                        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                        mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.FACEBOOK,
                            authListener);
                    } else if (platform.equals("twitter")) {
                        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                        mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.TWITTER,
                            authListener);
                    } else if (platform.equals("linkedin")) {
                        UMShareAPI mShareAPI = UMShareAPI.get(mContext);
                        mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.LINKEDIN,
                            authListener);
                    } else if (platform.equals("unlogin")) {
                        // With no platform recorded, the session flag is cleared here directly,
                        // with no server call.
                        ToastUtils.showSingleToast(this,
                            getResources().getString(R.string.un_login));
                        SPUtils.putBoolean(this, "isLogin", false);
                    }
                } else {
                    Toast.makeText(mContext, R.string.please_login, Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.data_source:
                initPop();
                break;
            case R.id.google_fit:
                //跳转到google  fit页面
                startActivity(new Intent(this, GoogleFitActivity.class));

                break;
            case R.id.ir_12_hour_system:
                // The field is flipped first so that the icon, the preference, the AppApplication
                // flag and the band command all take the same new value.
                isHourSystemChecked = !isHourSystemChecked;
                iv_12_hour_system.setImageResource(
                    isHourSystemChecked ? R.drawable.switch_open : R.drawable.switch_close);
                //  保存到sp12/24小时制状态
                SPUtils.putBoolean(this, SPUtils.IN_HOUR_SYSTEM_SWITCH,
                    isHourSystemChecked);

                AppApplication.is12HourSystemWarnOn = isHourSystemChecked;
                //  发送12/24小时制设置命令
                mManager.set12HourSystem(isHourSystemChecked ? 1 : 0);

                break;
            case R.id.weixin_sport:
                // Unlike the band-data rows, this check uses the stored DEVICE_ADDRESS rather than
                // isConnected: an empty or missing address counts as disconnected.
                boolean isDisconnected =
                    TextUtils.isEmpty(SPUtils.getString(this, SPUtils.DEVICE_ADDRESS, ""));
                if (isDisconnected) {
                    Toast.makeText(this, R.string.ble_disconnect, Toast.LENGTH_SHORT).show();
                    return;
                }
                WeiXinSportActivity.startTargetActivity(mContext,
                    WeiXinSportActivity.class);
                break;
            case R.id.current_phone:
                startActivity(new Intent(this, UserGuideActivity.class));

                break;

            default:
                break;
        }
    }

    private void initPop() {
        View contentView =
            LayoutInflater.from(SettingActivity.this).inflate(R.layout.pop_source, null);
        // MATCH_PARENT in both directions makes the chooser cover the whole window.
        final PopupWindow popupWindow =
            new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable lets the popup take input focus away from the activity while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        contentView.findViewById(R.id.cancel_source).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.iv_cuff).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Choosing the band writes is_phone false, sets the same label init would, then
                // posts IS_PHONE carrying false followed by IS_BRACELET_SELECTED.
                SPUtils.putBoolean(SettingActivity.this, "is_phone", false);
                mItemDataSource.setImgLeftText(getString(R.string.band));
                BaseEvent is_phone = new BaseEvent(BaseEvent.EventType.IS_PHONE);
                BaseEvent is_bracelet_selected =
                    new BaseEvent(BaseEvent.EventType.IS_BRACELET_SELECTED);
                is_phone.setmObject(false);
                EventBus.getDefault().post(is_phone);
                EventBus.getDefault().post(is_bracelet_selected);

                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The phone choice is the mirror case: is_phone true, the phone label, then
                // IS_PHONE carrying true followed by IS_PHONE_SELECTED.
                SPUtils.putBoolean(SettingActivity.this, "is_phone", true);
                mItemDataSource.setImgLeftText(getString(R.string.phone));
                BaseEvent is_phone = new BaseEvent(BaseEvent.EventType.IS_PHONE);
                BaseEvent is_phone_selected =
                    new BaseEvent(BaseEvent.EventType.IS_PHONE_SELECTED);
                is_phone.setmObject(true);
                EventBus.getDefault().post(is_phone);
                EventBus.getDefault().post(is_phone_selected);

                popupWindow.dismiss();
            }
        });

        // Dims the activity window to 0.9 while the chooser is shown; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(0.9f);
        // An empty BitmapDrawable gives the popup a background, which PopupWindow on older Android
        // versions needs before it handles back-key dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered on the view with id setting from the activity's layout; the dismiss listener is
        // attached after showing and still runs when the popup later closes.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha on the window's attributes applies to the whole activity window, and the change
        // takes effect only once the attributes are set back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI so that its authorization flows, such as deleteOauth,
        // can deliver their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 reloads the emergency contact number from preferences.
        if (requestCode == 0) {
            initEmergencyContact();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }

    /**
     * Receives the outcome of the deleteOauth call started from the logout row.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        /**
         * @desc 解除授权成功，退出登录
         */
        @Override public void onComplete(SHARE_MEDIA platform, int action,
            Map<String, String> data) {
            // The toast text is the SHARE_MEDIA value's string form followed by the
            // un_login_success string.
            ToastUtils.showSingleToast(mContext, platform + getString(R.string.un_login_success));
            AppApplication.isLogin = false;
            SPUtils.putBoolean(mContext, "isLogin", false);
            // LOGIN_CHANGE is posted after the in-memory and stored login flags are both false, so
            // subscribers see the logged-out state.
            EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
            // uid is read into sid before being blanked, because the server logout on the last
            // line needs the old id.
            sid = SPUtils.getString(SettingActivity.this, "uid");
            SPUtils.putString(mContext, "uid", "");
            retrofitModel.logout(sid);
        }

        @Override public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // On failure the fail string is shown with the throwable's message, and the login
            // state is left unchanged.
            Toast.makeText(mContext,
                getResources().getString(R.string.fail) + ":  " + t.getMessage(),
                Toast.LENGTH_LONG).show();
        }

        @Override public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling also leaves the session and stored flags as they were.
            Toast.makeText(mContext, R.string.canceled, Toast.LENGTH_LONG).show();
        }
    };
}
