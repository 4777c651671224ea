package com.tormeria.rossini.html5;

import android.os.Bundle;
import android.webkit.WebView;

import com.tormeria.rossini.ui.BaseActivity;

/**
 * The help page: a web page shipped with the app (assets/html/help.html).
 */
public class HelpH5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/html/help.html");
    }
}
