// Stand-in for com.umeng.socialize.UMShareAPI of the UMeng share and sign-in SDK (not served by any
// registry here). No sign-in service is rebuilt: getPlatformInfo answers with the account written
// for that platform in a settings file (stubs/umeng-accounts.properties, or the file named by the
// system property "umeng.accounts"), and with onError where there is none; deleteOauth answers
// onComplete.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {

    /** Where the accounts are written when the system property "umeng.accounts" is not set. */
    static final String DEFAULT_ACCOUNTS_FILE = "stubs/umeng-accounts.properties";

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /** Drops this instance; the next get() makes a new one. */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    /**
     * The real SDK finishes its flows here when another app answers. The stand-in's flows answer
     * at once, so no result is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in with the platform: answers with the account written for it. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> account;
        try {
            account = readAccount(platform);
        } catch (IOException e) {
            listener.onError(platform, ACTION_GET_PROFILE, e);
            return;
        }
        if (account.isEmpty()) {
            listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException("no " + platform + " account in " + accountsFile()));
            return;
        }
        listener.onComplete(platform, ACTION_GET_PROFILE, account);
    }

    /** Revokes the sign-in with the platform. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /** The keys "PLATFORM.key" of the settings file, as a map of key to value. */
    private static Map<String, String> readAccount(SHARE_MEDIA platform) throws IOException {
        Map<String, String> account = new HashMap<>();
        File file = accountsFile();
        if (!file.isFile()) {
            return account;
        }
        Properties properties = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        String prefix = platform.name() + ".";
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                account.put(name.substring(prefix.length()), properties.getProperty(name));
            }
        }
        return account;
    }

    private static File accountsFile() {
        return new File(System.getProperty("umeng.accounts", DEFAULT_ACCOUNTS_FILE));
    }
}
