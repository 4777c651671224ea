/*
 * Logs in in two asynchronous stages. A button tap picks the platform by its index and asks
 * UMShareAPI for that platform's user profile. When authListener reports completion, the profile
 * is kept and sent with the platform name to the server through RetrofitModel. The server's answer
 * arrives in OnDataCompleted, which on success stores the profile fields in SPUtils, marks the app
 * as logged in, posts LOGIN_CHANGE on EventBus and closes the screen. The platform and profile
 * fields carry state from one stage to the next.
 */
package com.tormeria.rossini.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.bean.LoginBean;
import com.tormeria.rossini.callback.OnDataCompletedListener;
import com.tormeria.rossini.model.RetrofitModel;
import com.tormeria.rossini.model.event.BaseEvent;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.util.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit2.Response;

/**
 * Sign-in with one of the social platforms whose names the app stores under "platform" (weixin,
 * QQ, facebook, twitter, linkedin), then with the app's server, which gives the session id.
 */
public class LoginActivity extends BaseActivity implements OnDataCompletedListener {

    /**
     * IDS, MEDIA and PLATFORMS are parallel arrays: index i gives the button, the UMShareAPI
     * platform and the name sent to the server and stored, so all three must keep the same order
     * and length.
     */
    private static final int[] IDS = {R.id.login_weixin, R.id.login_qq, R.id.login_facebook,
            R.id.login_twitter, R.id.login_linkedin};
    private static final SHARE_MEDIA[] MEDIA = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
            SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.LINKEDIN};
    private static final String[] PLATFORMS = {"weixin", "QQ", "facebook", "twitter", "linkedin"};

    /**
     * Set on each button tap before the profile request, then read when the server call is made
     * and again when the result is stored.
     */
    private String platform;
    /**
     * The profile map from the last completed authorization; OnDataCompleted reads the "name",
     * "iconurl" and "uid" entries from it.
     */
    private Map<String, String> profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        for (int id : IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i]) {
                platform = PLATFORMS[i];
                UMShareAPI.get(this).getPlatformInfo(this, MEDIA[i], authListener);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the platform's own sign-in screen back to UMShareAPI, which then
        // reports through authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            profile = data;
            // The RetrofitModel is given this activity as its listener, so the server's answer
            // comes back in OnDataCompleted.
            new RetrofitModel(LoginActivity.this).login(data.get("name"), data.get("uid"), data.get("iconurl"), platform);
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable t) {
            Toast.makeText(mContext, getString(R.string.login_failed) + ": " + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            Toast.makeText(mContext, R.string.login_canceled, Toast.LENGTH_LONG).show();
        }
    };

    /** The server's answer to the login: the session id is already stored under "uid". */
    @Override
    public void OnDataCompleted(Response response) {
        LoginBean bean = (LoginBean) response.body();
        // Any value other than 1 counts as a failure: the server's message is shown and nothing is
        // stored.
        if (bean.getBool() != 1) {
            Toast.makeText(this, getString(R.string.login_failed) + ": " + bean.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
        // The stored name, icon URL and uid come from the profile kept in onComplete, not from the
        // server response.
        SPUtils.putBoolean(this, SPUtils.ISLOGIN, true);
        SPUtils.putString(this, SPUtils.SCREEN_NAME, profile.get("name"));
        SPUtils.putString(this, SPUtils.PROFILE_IMAGE_URL, profile.get("iconurl"));
        SPUtils.putString(this, SPUtils.OPENID, profile.get("uid"));
        SPUtils.putString(this, SPUtils.PLATFORM, platform);
        // Both the stored flag and the in-memory flag are set, and EventBus subscribers are told
        // about the change before the screen closes.
        AppApplication.isLogin = true;
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.LOGIN_CHANGE));
        finish();
    }

    @Override
    public void onLoadMoreDataCompleted(Response response) {
    }

    @Override
    public void onPostCommentSuccess() {
    }
}
