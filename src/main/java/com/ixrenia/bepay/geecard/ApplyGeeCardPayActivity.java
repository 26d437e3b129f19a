/*
 * Lets the user apply for a card, whose number arrives in the "cardno" intent extra, and pays for
 * the application with a pay password when the server asks for one. Tapping the pay button posts
 * the card number to /bepay/geecard/apply, and a 2104 reply opens a PayPassDialog whose inputPass
 * callback posts the entered values to /bepay/user/paypass/check. When either request succeeds,
 * the activity sets GeeCardHomeFragment.isrefreshInfo and ApplyCardActivity.isfinish so those
 * screens can react, then finishes. Both requests share one LoadingDialog and the payPassDialog
 * field, and both send code 9999 to logout and 2103 to SetPaypassActivity.
 */
package com.ixrenia.bepay.geecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ApplyGeeCardPayActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl;
    private TextView payTv;

    private String cardNoStr;

    /**
     * Created only when the apply request answers 2104 with data, so it stays null until then;
     * this is why every dismiss checks for null first.
     */
    private PayPassDialog payPassDialog;

    /**
     * Static flag checked in onResume: when true the activity finishes and resets it, so other
     * code can close this screen by setting it before it comes back to the foreground. Because it
     * is static, onCreate clears it so that a value left by an earlier instance cannot close a new
     * one.
     */
    public static boolean isfinish = false;

    /**
     * One LoadingDialog from LoadingDialog.getInstance(this), shown at the start of each request
     * and dismissed on every reply path of both requests.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applygeecardpay);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        isfinish = false;
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_applygeecardpayact);
        payTv = (TextView) findViewById(R.id.tv_applygeecardpayact_pay);
        // Read once here; doGetApplyCard sends whatever it holds, including null when the extra is
        // missing.
        cardNoStr = getIntent().getStringExtra("cardno");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetApplyCard();
            }
        });
    }

    public void doGetApplyCard() {
        Map map = new HashMap();
        map.put("cardNo",cardNoStr);

        // The session token saved under the "token" preference is passed as a separate argument,
        // not as one of the form fields.
        getGetApplyCard(map, CommUtils.getPreference("token"));
    }

    private void getGetApplyCard(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/apply"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("申请卡 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申请卡  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 means no payment step was needed. Both flags are set before finish() so
                // the other screens can read them after this one closes.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    GeeCardHomeFragment.isrefreshInfo = true;
                    ApplyCardActivity.isfinish = true;

                    finish();
                }
                // payment required: the returned data is the token for the pay password dialog
                else if (resultBean.getCode() == 2104) {
                    String data = resultBean.getData();
                    // Without data there is no token to open the dialog with, so the server
                    // message is shown and the screen closes instead.
                    if (TextUtils.isEmpty(data)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        // This activity is both the context and the PaypassCallBack, so the
                        // password the user enters comes back through inputPass.
                        payPassDialog = new PayPassDialog(ApplyGeeCardPayActivity.this, ApplyGeeCardPayActivity.this, data);
                        payPassDialog.show();
                    }

                }
                else if (resultBean.getCode() == 2103) {
                    // Code 2103 opens SetPaypassActivity on top of this activity, which stays open
                    // underneath; the loading dialog is still dismissed after the if chain.
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }

                    Intent intent = new Intent(ApplyGeeCardPayActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                }
                else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyGeeCardPayActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Reached after every code branch, including those that call finish(), so each
                // parsed reply closes the loading dialog.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(ApplyGeeCardPayActivity.this);

        if (isfinish) {
            finish();
            isfinish = false;
        }
    }

    @Override
    public void inputPass(String paypass, String payId) {
        doSurePayCoin(paypass, payId);
    }

    /**
     * The first argument goes into the "token" field as is, and the second is RSA-encrypted with
     * RsaUtils.publicKey and sent as "paypass". If encryption throws, the exception is only
     * printed, so no request is sent and no loading dialog is shown.
     */
    public void doSurePayCoin(String password, String paypassCmd) {
        Map map = new HashMap();
        try {
            map.put("token", password);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypassCmd));

            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // On success the pay dialog and the loading dialog are closed before finish(), and
                // the same two flags as in the apply path are set.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    GeeCardHomeFragment.isrefreshInfo = true;
                    ApplyCardActivity.isfinish = true;

                    finish();

                } else if (resultBean.getCode() == 9999) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(ApplyGeeCardPayActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }

                    Intent intent = new Intent(ApplyGeeCardPayActivity.this, SetPaypassActivity.class);
                    startActivity(intent);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // Any other code leaves payPassDialog as it is and only shows the server
                    // message.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
