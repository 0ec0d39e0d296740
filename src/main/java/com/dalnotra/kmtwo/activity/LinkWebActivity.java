/*
 * Shows one web page inside a WebView, with a progress bar driven by two callbacks. initData loads
 * the detail_url extra and sets the title from detail_title. The chrome client updates the bar
 * while loading proceeds, and the view client hides it when the page finishes, when a load error
 * occurs or when there is a certificate error. Tapped links stay in the same WebView, and the back
 * key walks its history before the screen closes.
 */
package com.dalnotra.kmtwo.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnotra.kmtwo.R;
import com.dalnotra.kmtwo.base.BaseActivity;

/**
 * 站点地址web展示
 */
public class LinkWebActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * web辅助类
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        // Above 90 the bar is hidden after a 300 ms delay, so the nearly full state stays briefly
        // visible. At or below 90 a hidden bar is shown again. For example, 95 posts a hide, and a
        // later 40 from a new page makes the bar visible.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 大于90时隐藏，小于时显示。
            if (newProgress > 90) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            } else {
                if(progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // 设置进度
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.weather_detail_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Fixes text zoom at 100 percent, so the page does not scale with the system font size
        // setting.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(chromeClient);   // 设置WebChromeClient类
        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {
        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each extra is applied only when it is present and non-empty, so a missing title leaves
        // titleView unchanged.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("detail_url")))
            webView.loadUrl(getIntent().getStringExtra("detail_url"));

        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("detail_title")))
            titleView.setText(getIntent().getStringExtra("detail_title"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView, and closes the screen only
        // when no history is left.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            closePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_web);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * web视图加载辅助类
     */
    private class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar at once when the page finishes, independent of the delayed hide in the
            // progress callback.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载当前网页
            handler.cancel();
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated link in this same WebView and returns true, so the request is
            // not handed to another app.
            view.loadUrl(url);
            return true;
        }
    }


}
