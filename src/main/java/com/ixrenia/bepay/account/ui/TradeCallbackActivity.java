/*
 * Shows and edits the merchant's trade callback settings. On creation it loads the saved URL and
 * key into two text fields. The save button checks that both are non-empty after trimming, posts
 * them, and closes the screen when the server answers 200. Both requests share one loading dialog,
 * which is shown before each call and dismissed once the reply is handled or the request fails.
 * Code 9999 from either call logs the user out, and any other non-200 code shows the server's
 * message.
 */
package com.ixrenia.bepay.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 交易回调设置
 * The merchant's trade callback: the URL the server notifies after a trade and the SHA256 key
 * that signs the notification. Both calls use "/bepay/callback/": a GET reads the setting
 * ({url, key} in data, or no data when nothing is set) and a POST with the form fields url and key
 * saves it.
 */
public class TradeCallbackActivity extends BaseActivity {

    private LinearLayout backLl;
    private EditText urlEt, keyEt;
    private TextView saveTv;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tradecallback);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be assigned before initView runs, because initView starts the fetch, and
        // getTradeCallback calls show() on this dialog right away.
        loadingDialog = LoadingDialog.getInstance(TradeCallbackActivity.this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(TradeCallbackActivity.this);
    }

    /**
     * Views are bound before the fetch at the end of this method, because the reply handler writes
     * into urlEt and keyEt.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_tradecallback);
        urlEt = findViewById(R.id.et_tradecallbackact_url);
        keyEt = findViewById(R.id.et_tradecallbackact_key);
        saveTv = findViewById(R.id.tv_tradecallbackact_save);
        // 获取已设置的回调
        dogetTradeCallback();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty, and the
                // trimmed text is what gets sent.
                String url = urlEt.getText().toString().trim();
                String key = keyEt.getText().toString().trim();
                // The URL is checked first. If both fields are empty, only the URL toast appears,
                // and the key toast shows on the next tap once a URL is entered.
                if (TextUtils.isEmpty(url)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputcallbackurl));
                } else if (TextUtils.isEmpty(key)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputSHA256KEY));
                } else {
                    // The keyboard is hidden only when a request actually goes out; a failed
                    // validation leaves it open for correction.
                    CommUtils.hideKeyboardUseful(view);
                    doSaveTradeCallback(url, key);
                }
            }
        });
    }

    // 获取交易回调
    public void dogetTradeCallback() {
        // The map stays empty, so the read request carries nothing beyond the token, which is read
        // fresh from preferences on each call.
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getTradeCallback(map, token);
    }

    private void getTradeCallback(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_TRADECALLBACK), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // the reply carries the signing key, so only status and message are logged
                CommLogger.d("获取交易回调  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg());
                // Codes are handled in three ways: 200 fills the form, 9999 ends the session, and
                // anything else shows the server's message.
                if (resultBean.getCode() == 200) {
                    // No data means no callback has been set yet, and the fields stay empty.
                    if (resultBean.getData() != null) {
                        // The data text is parsed a second time as a JSON object. A missing url or
                        // key becomes an empty field rather than the text "null".
                        JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                        String url = jsonObject.getString("url");
                        String key = jsonObject.getString("key");
                        urlEt.setText(url == null ? "" : url);
                        keyEt.setText(key == null ? "" : key);
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TradeCallbackActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after whichever code branch ran, so the dialog closes on 200, 9999 and
                // error codes alike.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    // 保存交易回调
    public void doSaveTradeCallback(String url, String key) {
        Map map = new HashMap();
        map.put("url", url);
        map.put("key", key);
        String token = CommUtils.getPreference("token");
        postSaveTradeCallback(map, token);
    }

    private void postSaveTradeCallback(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_TRADECALLBACKSAVE), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("保存交易回调  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg());
                if (resultBean.getCode() == 200) {
                    // 保存成功  关闭页面
                    CommUtils.showToast(resultBean.getMsg());
                    // The screen closes only on success. On any other code it stays open with the
                    // user's input intact, so the save can be retried.
                    finish();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TradeCallbackActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the form keeps whatever it already showed, and nothing is
                // retried automatically.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }
}
