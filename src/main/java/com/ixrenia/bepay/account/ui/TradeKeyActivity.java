/*
 * Shows the user's trade key and lets the user reset it. When the view is built, the key is
 * fetched with a GET to the key path, using the token stored in preferences. Tapping reset sends a
 * POST to the same path. On a 200 reply the key is fetched again, so the text view shows the new
 * value. Both requests share one loading dialog: each shows it before sending and dismisses it in
 * every success and failure branch. A reply code of 9999 logs the user out instead of updating the
 * screen.
 */
package com.ixrenia.bepay.account.ui;

import android.os.Bundle;
import android.view.View;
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

public class TradeKeyActivity extends BaseActivity {

    private LinearLayout backLl;
    private TextView keyTv,resetTv;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tradekey);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // The dialog must exist before initView, because initView starts the key fetch, and that
        // fetch shows this dialog at once.
        loadingDialog = LoadingDialog.getInstance(TradeKeyActivity.this);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_tradekey);
        keyTv = findViewById(R.id.tv_tradekeyact_key);
        resetTv = findViewById(R.id.tv_tradekeyact_reset);
        doGetTradeKey();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doResetTradeKey();
            }
        });
    }

    /**
     * 重置交易密钥
     */
    public void doResetTradeKey() {
        // The params map stays empty. Only the token read from preferences goes with the request.
        Map params = new HashMap<>();
        String accessToken = CommUtils.getPreference("token");
        getResetTradeKey(params, accessToken);
    }

    /**
     * 重置交易密钥
     */
    private void getResetTradeKey(Map params, String newtoken) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/info/key");
        // This POST uses the same path the key is read from, so only the HTTP method tells reset
        // apart from fetch.
        NetRequest.postFormRequestwithHead(url, newtoken, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                CommLogger.d("获取重置交易密钥 原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取重置交易密钥  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the server message is shown and the key is fetched again, so keyTv is
                // filled from the GET reply and not from this reply's data.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    doGetTradeKey();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TradeKeyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure only shows the generic network error, and the key on screen
                // is left as it was.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetTradeKey() {
        Map params = new HashMap<>();
        String accessToken = CommUtils.getPreference("token");
        getTradeKey(params, accessToken);
    }

    /**
     * 获取交易密钥
     */
    private void getTradeKey(Map params, String newtoken) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/info/key");
        // This GET passes an empty string as the third argument and no params. The reply's data
        // field is itself a JSON string that holds the key.
        NetRequest.getFormRequestWithhead(url, newtoken, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                // the response carries the trade key, so only status and message are logged
                CommLogger.d("获取交易密钥  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg());
                if (resultBean.getCode() == 200) {
                    // The data is parsed a second time because ResultBean carries it as a string.
                    // The key is then read from that nested object.
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String keystr = jsonObject.getString("key");
                    keyTv.setText(keystr);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TradeKeyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // This activity is registered with the base class as the current context each time it
        // returns to the foreground.
        setmCurrentContext(TradeKeyActivity.this);
    }
}
