package com.tormeria.rossini.html5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormeria.rossini.AppApplication;
import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.widge.CommonTopBar;

/**
 * The phone guide: a web page telling how to keep the app running in the background on this
 * phone, opened from the settings row "current phone: <brand>".
 */
public class UserGuideActivity extends BaseActivity
{
    public static final String GUIDE_URL = "file:///android_asset/html/user_guide.html";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        CommonTopBar topBar = (CommonTopBar) findViewById(R.id.common_topbar);
        topBar.setTitle(getString(R.string.user_guide) + " " + AppApplication.brand);
        topBar.setUpLeftImgOption(R.drawable.arrow_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_user_guide);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GUIDE_URL);
    }
}
