/*
 * Full-screen browser for the URL in the "weburl" extra, with JavaScript, DOM storage, zoom and no
 * cache. It exposes itself to pages as "android" so scripts can call getClient, and a progress bar
 * follows loading. The back key walks web history before closing. Being a BaseActivity, it also
 * gets the socket and language setup and, in onResume, becomes the anchor for notification popups.
 */
package com.ixrenia.bepay;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixrenia.bepay.utils.StatusBarUtil;

public class GoWebActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout backLl;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarLightMode(getWindow());
        setContentView(R.layout.web_webview);
        progressBar = findViewById(R.id.progressbar);
        backLl = findViewById(R.id.ll_back_gowebact);
        webView = findViewById(R.id.webview);
        webView.getSettings().setDomStorageEnabled(true);

        String url = getIntent().getStringExtra("weburl");
        webView.loadUrl(url);
        // Only methods marked @JavascriptInterface, here getClient, are callable from page scripts
        // through window.android.
        webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        //添加js交互
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen in BaseActivity's static fields so incoming message popups attach
        // to it while it is in front.
        setmCurrentContext(this);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("ansen", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, matching the bar's default maximum.
            progressBar.setProgress(newProgress);//设置进度值
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
            // Hidden at page finish and shown again at each page start, so it reappears for every
            // navigation.
            progressBar.setVisibility(View.GONE);//网页加载完成进度条消失

        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在这里打印的网页请求
            Log.i("ansen", "拦截url:" + url);
            // The default returns false, so the WebView still loads every URL itself after it is
            // logged.
            return super.shouldOverrideUrlLoading(view, url);

        }
    };

    private Boolean isExit = false;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes to the previous page and consumes the key; without history it
        // closes the screen. Other keys return false without calling super.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        } else if (!webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @JavascriptInterface
    public void getClient(String str) {
        Log.i("ansen", "html调用客户端:" + str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy() so BaseActivity's cleanup runs first; the field is
        // then cleared.
        webView.destroy();
        webView = null;
    }
}
