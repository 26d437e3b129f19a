/*
 * Second step of a login. It reads a pending token and an optional flag from the intent, takes the
 * verification code the user types and posts both to the login MFA endpoint, with the stored
 * preference token sent as the request header. A reply with code 200 saves the token found in its
 * data, closes this screen and opens MainActivity and the socket. Code 9999 logs the user out, and
 * any other code shows the server message. The loading dialog is shown before the request and
 * dismissed once the reply or the network failure has been handled.
 */
package com.ixrenia.bepay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多重验证的登录
 */
public class VerifyLoginActivity extends BaseActivity {
    private LinearLayout backLl;
    private EditText codeEt;
    private TextView sureTv;
    private LoadingDialog loadingDialog;
    /**
     * Token passed by the launching intent. It goes in the form body, separate from the stored
     * preference token that is sent as the header.
     */
    private String tokenStr;
    /**
     * A non-empty value makes a successful verification also store isloginsuccess as "true".
     */
    private String isloginSuccessStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verifylogin);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(VerifyLoginActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_verifyloginact);
        codeEt = findViewById(R.id.et_verifyloginact_code);
        sureTv = findViewById(R.id.tv_verifyloginact_sure);
        tokenStr = getIntent().getStringExtra("token");
        isloginSuccessStr = getIntent().getStringExtra("isloginsuccess");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCodeStr = codeEt.getText().toString();
                // Empty input is stopped here with a toast, and no request is sent.
                if (TextUtils.isEmpty(verifyCodeStr)) {
                    CommUtils.showToast(getText(R.string.pleaseinputverifycode));
                } else {
                    doSetMultyIdentifyOpen(verifyCodeStr);
                }
            }
        });
    }

    public void doSetMultyIdentifyOpen(String verifyCodeStr) {
        Map<String, String> map = new HashMap<>();
        map.put("code", verifyCodeStr);
        map.put("token", tokenStr);
        //登录校验
        postMultyIdentifyOpen(map, CommUtils.getPreference("token"));
    }

    private void postMultyIdentifyOpen(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/login/mfa"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("多重验证状态登录 原始数据: " + result);
                // ResultBean supplies code, msg and data; data is itself a JSON string, parsed
                // below.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("多重验证状态登录  返回值status: " + resultBean.getCode()
                        + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getData());
                        // The new token is saved before MainActivity starts, replacing the stored
                        // token that was sent as this request's header.
                        CommUtils.savePreference("token", jsonObject.getString("token"));
                        CommLogger.d("保存的token");
                        // Finishing before the start removes this screen from the back stack, so
                        // going back from MainActivity does not return here.
                        finish();
                        Intent intent = new Intent(VerifyLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        openSocket();
                        if (!TextUtils.isEmpty(isloginSuccessStr)) {
                            CommUtils.savePreference("isloginsuccess", "true");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(VerifyLoginActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissal sits after all three branches, so the dialog closes whatever code came
                // back.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only a toast is shown; the code field keeps its text, so the user can press
                // confirm again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);

    }
}
