/*
 * Shows a web page inside the app. onContentAdded titles the screen with the "title" extra,
 * enables JavaScript and DOM storage, keeps navigation inside this WebView and loads the "url"
 * extra. The back key and onDestroy both act on that same WebView.
 */
package com.seltelor.lanveren.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.xbywyltjy.ag.R;

/**
 * 网页页面：extra title 显示在标题栏，url 在本页打开。
 */
public class SZCommonWebViewActivity extends SZBaseActivity {

    private WebView mWebView;

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_common_web_view_layout);
    }

    @Override
    protected void onContentAdded() {
        setTitle(getIntent().getStringExtra("title"));
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this page instead of leaving for a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra the page stays blank rather than trying to load null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Back walks the page history first, then closes the page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, so its resources are
        // freed.
        mWebView.destroy();
        super.onDestroy();
    }
}
