/*
 * Shows the user's profile page: nickname and avatar come from stored login prefs, height, weight
 * and step goal from the first stored UserModel row, and connection, battery and menu-item
 * visibility from static flags on AppApplication. onViewCreated injects the views, registers on
 * EventBus and runs init, whose steps fill the screen once. After that, onEventMainThread reruns
 * parts of that work as battery, login, profile, connection or version events arrive. Taps go
 * through onClick either to other activities or to a bottom dialog that starts a photo pick
 * through CustomHelper, whose result arrives in takeSuccess and becomes the new round avatar.
 */
package com.tormeria.rossini.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.model.UserModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.MainActivity;
import com.tormeria.rossini.ui.activity.about.AboutActivity;
import com.tormeria.rossini.ui.activity.device.ConnectManagerActivity;
import com.tormeria.rossini.ui.activity.device.DeviceManagerActivity;
import com.tormeria.rossini.ui.activity.health.ExceptionDetialActivity;
import com.tormeria.rossini.ui.activity.login.LoginActivity;
import com.tormeria.rossini.ui.activity.set.SettingActivity;
import com.tormeria.rossini.ui.activity.user.PersonalDetailActivity;
import com.tormeria.rossini.ui.widge.ItemLinearLayout;
import com.tormeria.rossini.util.BitmapUtils;
import com.tormeria.rossini.util.GlideCircleTransform;
import com.tormeria.rossini.util.ImageUtils;
import com.tormeria.rossini.util.SPUtils;
import com.tormeria.rossini.util.TargetUtils;
import com.tormeria.rossini.view.bottomdialog.BottomDialog;
import com.tormeria.rossini.view.takephoto.CustomHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 我的Fragment
 */
public class MineFragment extends TakePhotoFragment {

    private static final String TAG = MineFragment.class.getSimpleName();
    /**
     * These fields are assigned by MineFragment$$ViewInjector and set to null again in onDestroy,
     * so they can only be used while the fragment's view exists.
     */
    @InjectView(R.id.rl_head_portrait)
    RelativeLayout rl_head_portrait;
    @InjectView(R.id.iv_head_portrait)
    ImageView iv_head_portrait;
    @InjectView(R.id.iv_editor)
    ImageView iv_editor;
    @InjectView(R.id.tv_nickname)
    TextView tv_nickname;
    @InjectView(R.id.ll_high_weight)
    LinearLayout ll_high_weight;
    @InjectView(R.id.tv_height_value)
    TextView tv_height_value;
    @InjectView(R.id.tv_weight_value)
    TextView tv_weight_value;
    @InjectView(R.id.tv_step_value)
    TextView tv_step_value;
    @InjectView(R.id.tv_connect_state)
    TextView tv_connect_state;
    @InjectView(R.id.pb_battery_progress)
    ProgressBar pb_battery_progress;
    @InjectView(R.id.tv_battery_percent)
    TextView tv_battery_percent;
    @InjectView(R.id.rl_header)
    RelativeLayout mRlHeader;
    @InjectView(R.id.il_exception_details)
    ItemLinearLayout mException;
    @InjectView(R.id.il_connect)
    ItemLinearLayout mIlConnect;
    @InjectView(R.id.ll_device_manager)
    LinearLayout mDeviceManager;


    /**
     * Set in init by casting getActivity(), so this fragment has to be hosted by MainActivity or
     * init throws a ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Avatar address read in initLoginStateView; an empty string means no picture is stored and
     * the placeholder drawable is shown.
     */
    private String profile_image_url;
    /**
     * Login provider key read from prefs, "unlogin" when none was saved; only initLoginStateView
     * uses it, to pick which OAuth grant to revoke.
     */
    private String platform;
    private UserModel mUserModel;
    /**
     * These show as "--" until a UserModel with a non-empty value replaces them, and they are
     * joined with the unit, e.g. "--" and "cm" give "--cm" when no profile row exists.
     */
    private String height = "--";
    private String weight = "--";
    /**
     * Goal shown when no UserModel row exists, e.g. "8000" followed by the step string.
     */
    private String step_count = "8000";
    private String heightUint = "cm";
    private String weightUint = "kg";
    private BottomDialog dialog;
    private CustomHelper customHelper;
    /**
     * Created on the thread that builds the fragment, so posts run there; it is used only to delay
     * the login refresh, and handleMessage adds nothing beyond the base class.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }


    };

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Paired with unregister in onDestroyView, so a view made anew registers again.
        EventBus.getDefault().register(this);
        // init must come after injection, since every init step writes to injected views.
        init();
        // This local shadows the field; because it runs after init, a saved avatar replaces the
        // placeholder that initLoginStateView sets when logged out, so a picked photo survives
        // view recreation.
        String profile_image_url = SPUtils.getString(getActivity(), "profile_image_url", "");
        if (!profile_image_url.equals("")) {
            Glide.with(this).load(profile_image_url).transform(new GlideCircleTransform()).into(iv_head_portrait);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
    }

    private void init() {
        // mActivity has to be set before initLoginStateView, which hands it to SPUtils and Glide.
        mActivity = (MainActivity) getActivity();
        initLoginStateView();
        initConnectStateView();
        initPersonalInfo();
        initHrView();
        // The dialog listener reads this field only when an item is picked, so it just has to be
        // set before the first tap.
        customHelper = CustomHelper.getInstance();
        initBottomDialog();
    }


    /**
     * Callback for deleteOauth when the saved state is logged out: on completion it sets the
     * static isLogin flag false, copies it to prefs and empties uid; errors and cancels only show
     * a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i(TAG,"onComplete");
            AppApplication.isLogin = false;
            SPUtils.putBoolean(getActivity(), "isLogin", AppApplication.isLogin);
            SPUtils.putString(getActivity(), "uid", "");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getActivity(), getResources().getString(R.string.fail) + ":  " + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), R.string.canceled, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * @Description: PersonalBottomDialog
     */
    private void initBottomDialog() {
        // Items come from menu_main; the listener returns true for the two photo items to mark the
        // selection handled and false for any other id.
        dialog = new BottomDialog(getActivity());
        dialog.canceledOnTouchOutside(true);
        dialog.cancelable(true);
        dialog.inflateMenu(R.menu.menu_main);
        dialog.setOnItemSelectedListener(new BottomDialog.OnItemSelectedListener() {
            @Override
            public boolean onItemSelected(int id) {
                switch (id) {
                    case R.id.pickbytake:
                        customHelper.onClick(0, getTakePhoto()); // 拍照
                        return true;
                    case R.id.pickbyselect:
                        customHelper.onClick(1, getTakePhoto());//相册选择
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * If any of the four hasContinueHr flags is set, the exception-details item is hidden; it
     * shows only when all four are false.
     */
    private void initHrView() {
        if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD || AppApplication.hasContinueHrE || AppApplication.hasContinueHrF) {
            mException.setVisibility(View.GONE);
        } else {
            mException.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for all eight ids bound by the injector; an id not listed falls to default and
     * does nothing.
     */
    @OnClick({R.id.iv_head_portrait, R.id.iv_editor, R.id.il_personal_detail, R.id.ll_device_manager, R.id.il_connect, R.id.il_exception_details, R.id.il_setting, R.id.il_about})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_portrait:
                // Logged out, the placeholder asks for a tap to log in, so the tap leads there.
                if (!SPUtils.getBoolean(getActivity(), "isLogin")) {
                    BaseActivity.startTargetActivity(mActivity, LoginActivity.class);
                    break;
                }
                // A logged-in avatar tap opens the photo dialog instead, whose pick ends in
                // takeSuccess.
                if (dialog != null) dialog.show();
                break;
            case R.id.iv_editor:
            // Both ids fall through to the same PersonalDetailActivity launch.
            case R.id.il_personal_detail:
                BaseActivity.startTargetActivity(mActivity, PersonalDetailActivity.class);
                break;
            case R.id.ll_device_manager:
                BaseActivity.startTargetActivity(mActivity, DeviceManagerActivity.class);
                break;
            case R.id.il_connect:
                BaseActivity.startTargetActivity(mActivity, ConnectManagerActivity.class);
                break;
            case R.id.il_exception_details:
                BaseActivity.startTargetActivity(mActivity, ExceptionDetialActivity.class);
                break;
            case R.id.il_setting:
                BaseActivity.startTargetActivity(mActivity, SettingActivity.class);
                break;
            case R.id.il_about:
                BaseActivity.startTargetActivity(mActivity, AboutActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * @Description: 初始化个人信息
     */
    private void initPersonalInfo() {
        // Only the first stored UserModel is read; with no row, the values from the last call or
        // the field defaults stay on screen.
        mUserModel = LitePal.findFirst(UserModel.class);
        if (mUserModel != null) {
            heightUint = mUserModel.getHeightUint();//更新身高的长度单位
            height = mUserModel.getHeight();
            if (TextUtils.isEmpty(height)) {
                height = "--";
            }
            weightUint = mUserModel.getWeightUint(); //更新体重的重量单位
            weight = mUserModel.getWeight();
            if (TextUtils.isEmpty(weight)) {
                weight = "--";
            }
            // Unlike height and weight, the step count gets no "--" fallback, so an empty value
            // shows only the step string.
            step_count = mUserModel.getStep_count(); //更新目标步数

        }
        tv_height_value.setText(height + heightUint);
        tv_weight_value.setText(weight + weightUint);
        // onHiddenChanged overwrites this text with the TargetUtils goal when the fragment is
        // shown again.
        tv_step_value.setText(step_count + getString(R.string.step));
    }

    //用于更新界面上是否登陆的界面
    private void initLoginStateView() {
        // Logged in: the nickname and avatar come from the prefs keys screen_name and
        // profile_image_url, and an empty URL falls back to the placeholder drawable.
        if (SPUtils.getBoolean(getActivity(), "isLogin")) {
            Log.i("wxxxk","333");
            String screen_name = SPUtils.getString(mActivity, "screen_name");
            profile_image_url = SPUtils.getString(mActivity, "profile_image_url");
            tv_nickname.setText(screen_name);
            if (!"".equals(profile_image_url)) {
                Glide.with(mActivity).load(profile_image_url).transform(new GlideCircleTransform()).into(iv_head_portrait);
            } else {
                iv_head_portrait.setImageResource(R.drawable.my_unlogin);
            }

        } else {
            // Logged out: placeholder text and image are set first, then any saved provider's
            // grant is revoked through UMShareAPI, and authListener finishes the logout in prefs.
            tv_nickname.setText(getString(R.string.click_image_login));
            iv_head_portrait.setImageResource(R.drawable.my_unlogin);

            // Matching is exact and case-sensitive ("QQ" is upper case, the others lower case);
            // "unlogin" and any other value revoke nothing.
            platform = SPUtils.getString(getActivity(), "platform", "unlogin"); // 获取用户是以什么方式登陆的
            if (platform.equals("weixin")) {
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
            } else if (platform.equals("QQ")) {
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, authListener);
            } else if (platform.equals("facebook")) {
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.FACEBOOK, authListener);
            } else if (platform.equals("twitter")) {
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.TWITTER, authListener);
            } else if (platform.equals("linkedin"))
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.LINKEDIN, authListener);
            else if (platform.equals("unlogin"))
                ;
        }
    }


    /**
     * @Description: 初始化连接设备的状况
     */
    private void initConnectStateView() {
        String address = SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS, "");
        String name = SPUtils.getString(getActivity(), SPUtils.DEVICE_NAME, "");
        Log.d(TAG, "AppApplication.isConnected:" + AppApplication.isConnected);
        Log.d(TAG, "name:" + name);

        // Connected hides the connect item always and shows device manager unless hasContinueHr, D
        // or F is set; disconnected hides both when Hr or D is set, otherwise it shows only the
        // connect item.
        if (AppApplication.isConnected) {  //连接上
            if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD || AppApplication.hasContinueHrF) {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(name)) {   //设备名为空时显示地址
                tv_connect_state.setText(address);
            } else {
                tv_connect_state.setText(name);
            }
            // The raw percent drives both views, e.g. 57 gives progress 57 and the text "57%".
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");
        } else {  //没有连接上
            if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD) {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.VISIBLE);
                mDeviceManager.setVisibility(View.GONE);
            }
            // Disconnected shows "--%" and an empty bar, whatever battery value was last received.
            tv_connect_state.setText(R.string.unconnect);
            pb_battery_progress.setProgress(0);
            tv_battery_percent.setText("--%");
        }

    }

    //更新电池的状态
    private void batteryStatus() {
        // Same connection text and battery display as initConnectStateView but without item
        // visibility; DEVICE_CONNECT_CHANGE pairs it with connectManageStatus to cover both.
        String address = SPUtils.getString(getActivity(), SPUtils.DEVICE_ADDRESS, "");
        String name = SPUtils.getString(getActivity(), SPUtils.DEVICE_NAME, "");
        if (AppApplication.isConnected) {  //连接上
            pb_battery_progress.setProgress(AppApplication.batteryPercent);
            tv_battery_percent.setText(AppApplication.batteryPercent + "%");
            if (TextUtils.isEmpty(name)) {   //设备名为空时显示地址
                tv_connect_state.setText(address);
            } else {
                tv_connect_state.setText(name);
            }
        } else
        {  //没有连接上
            tv_connect_state.setText(R.string.unconnect);
            pb_battery_progress.setProgress(0);
            tv_battery_percent.setText("--%");
        }
    }

    //更新设备管理与连接按钮显示问题
    private void connectManageStatus() {

        // Checks only hasContinueHr and D in both branches, while initConnectStateView also counts
        // F when connected, so after an event the device-manager item can show where init hid it.
        if (AppApplication.isConnected) {  //连接上
            if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD) {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.VISIBLE);
            }
        } else {  //没有连接上
            if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD) {
                mIlConnect.setVisibility(View.GONE);
                mDeviceManager.setVisibility(View.GONE);
            } else {
                mIlConnect.setVisibility(View.VISIBLE);
                mDeviceManager.setVisibility(View.GONE);
            }
        }
    }


    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread, so views
     * can be updated directly; events arrive only while registered, from onViewCreated until
     * onDestroyView.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getEventType()) {
            case BAND_BATTERY_INFO:  //电量改变
                Log.i(TAG,"BAND_BATTERY_INFO");
                batteryStatus();
                break;
            case UPDATE_PERSONAL_INFO:  //个人信息改变
                initPersonalInfo();
                break;
            case LOGIN_CHANGE:  //登录状态改变，延迟1秒刷新
                // Posted on mHandler so that onDestroy can drop a refresh that is still waiting.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initLoginStateView();
                    }
                }, 1000);
                break;
            case DEVICE_CONNECT_CHANGE:  //连接设备状态改变
                Log.i(TAG,"DEVICE_CONNECT_CHANGE");
                connectManageStatus();
                batteryStatus();
                break;
            case BAND_VERSION_GOT:  //获取到了连接设备版本号
                // Repeats initHrView's four-flag test because the flags may have changed, then
                // reapplies the connect and device-manager visibility.
                if (AppApplication.hasContinueHr || AppApplication.hasContinueHrD || AppApplication.hasContinueHrE || AppApplication.hasContinueHrF) {
                    mException.setVisibility(View.GONE);
                } else {
                    mException.setVisibility(View.VISIBLE);
                }
                connectManageStatus();
                break;

            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        // Passing null removes every pending post, including a LOGIN_CHANGE refresh still inside
        // its one-second wait.
        mHandler.removeCallbacksAndMessages(null);

    }

    //fragment的显示与否的监听
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when a transaction shows or hides this fragment, not when it is first added; on
        // show, the step text is refreshed from TargetUtils, e.g. 10000 gives "10000" plus the
        // step string.
        if (!hidden) {

            int target = TargetUtils.getTarget(getActivity());
            tv_step_value.setText(target + getString(R.string.step));
            Log.i("wxxxk","111");
        }
        else{
            Log.i("wxxxk","222");
        }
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
        // Only the first image of the result is used: it becomes the avatar, and its path is saved
        // under profile_image_url so onViewCreated loads it again later.
        showImg(result.getImages());
        String originalPath = result.getImages().get(0).getOriginalPath();
        Log.i(TAG,"takeSuccess"+originalPath);
        SPUtils.putString(getActivity(), "profile_image_url", originalPath);
        Bitmap bitmap = BitmapUtils.getBitmap(originalPath);
        Log.i(TAG, "size:" + BitmapUtils.getBitmapSize(bitmap)
                + "\nwidth:" + bitmap.getWidth() + "\nheight:" + bitmap.getHeight());
        // A 240 by 240 scaled copy is made and its size logged next to the original's.
        Bitmap scaled = ImageUtils.scale(bitmap, 240, 240);
        Log.i(TAG, "scale size:" + BitmapUtils.getBitmapSize(scaled)
                + "\nwidth:" + scaled.getWidth() + "\nheight:" + scaled.getHeight());
    }

    private void showImg(ArrayList<TImage> images) {
        // Uses the same round transform as the URL loads, so the avatar looks the same whichever
        // way it was set.
        Glide.with(this).load(new File(images.get(0).getOriginalPath())).transform(new GlideCircleTransform()).into(iv_head_portrait);
    }
}
