/*
 * Collects a buy or sell advertisement form, checks it, posts it as JSON to
 * /bepay/user/need/self/add and, when the server returns a dialog token, runs a payment-password
 * step through PayPassDialog. onCreate sets up the views and listeners and registers a result
 * launcher. The payway picker returns its JSON array and label through that launcher, the time
 * menu sets payTime, and the publish button runs checkInput, which builds the body and calls
 * doPublishNeed. PayPassDialog calls back inputPass, which RSA-encrypts the password and posts it
 * with the token to /bepay/user/paypass/check. Both requests share loadingDialog, showing it
 * before the call and dismissing it in their callbacks.
 */
package com.ixrenia.bepay.market.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.autosendcard.ui.ASCDetailActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.myfloatmenu.MyFloatMenu;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 发布广告
 */
public class AddAdvertisementActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl;
    private RadioButton sellRb, buyRb, realNameRb;
    private LinearLayout paywayLl, paytimeLl;
    private TextView paywayTv, paytimeTv, leaveMessageTitleTv, publishTv;
    private EditText countEt, minEt, maxEt, messageEt;

    /**
     * Starts true and follows only buyRb's checked state; it picks the request type ("1" when
     * true, "2" otherwise) and whether buy or sell wording is used in the hints and toasts.
     */
    private boolean isBuy = true;
    private boolean isRealNameLimit = false;
    private PayPassDialog payPassDialog;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the payway picker returns data, and checkInput will not publish while it is
     * null.
     */
    private JSONArray paywayJsonArray;
    /**
     * Holds the last request body built by checkInput.
     */
    private String publishJsonStr = "";//需求
    /**
     * Sent as the payTime field of the request; the float menu replaces the default "20" with one
     * of "10", "15", "20", "25" or "30".
     */
    private String payTime = "20";//支付时限

    /**
     * The Activity Result API needs this registered before the activity reaches STARTED, which is
     * why onCreate creates it.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addadvertisement);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A result with no data intent leaves the earlier payway selection and label
                    // as they were. A result with data replaces paywayJsonArray with the parsed
                    // "payway" extra and shows the "show" extra as the label.
                    if (result.getData() != null) {
                        String payway = result.getData().getStringExtra("payway");
                        String show = result.getData().getStringExtra("show");
                        CommLogger.d("接收到的数据:" + payway);
                        paywayJsonArray = JSON.parseArray(payway);
                        paywayTv.setText(show);
                    }
                });
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_addadvertisement);
        sellRb = findViewById(R.id.rb_addadvertisement_sell);
        buyRb = findViewById(R.id.rb_addadvertisement_buy);
        realNameRb = findViewById(R.id.rb_addadvertisement_realname);
        paywayLl = findViewById(R.id.ll_addadvertisement_payway);
        paytimeLl = findViewById(R.id.ll_addadvertisement_paytime);
        paywayTv = findViewById(R.id.tv_addadvertisement_payway);
        paytimeTv = findViewById(R.id.tv_addadvertisement_paytime);
        leaveMessageTitleTv = findViewById(R.id.tv_addadvertisement_leavemessage);
        publishTv = findViewById(R.id.tv_addadvertisement_publish);
        countEt = findViewById(R.id.et_addadvertisement_count);
        minEt = findViewById(R.id.et_addadvertisement_min);
        maxEt = findViewById(R.id.et_addadvertisement_max);
        messageEt = findViewById(R.id.et_addadvertisement_leavemessage);
        // The min and max fields share one MoneyInputFilter configured with setDecimalLength(2)
        // and setMaxValue(200000000).
        MoneyInputFilter inputFilter = new MoneyInputFilter();
        inputFilter.setDecimalLength(2);
        inputFilter.setMaxValue(200000000);
        InputFilter[] inputFilters = {inputFilter};
        minEt.setFilters(inputFilters);
        maxEt.setFilters(inputFilters);
        // The count field gets its own filter, configured with setDecimalLength(6) and the same
        // maximum.
        MoneyInputFilter inputFilter2 = new MoneyInputFilter();
        inputFilter2.setDecimalLength(6);
        inputFilter2.setMaxValue(200000000);
        InputFilter[] inputFilters2 = {inputFilter2};
        countEt.setFilters(inputFilters2);
        // The initial label is built from the default payTime followed by the minutelong string,
        // so it matches the value that would be sent.
        paytimeTv.setText(payTime + getResources().getString(R.string.minutelong));

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any change that unchecks buyRb makes the ad a sell ad, because isBuy is only ever
        // written here.
        buyRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBuy = true;
                    countEt.setHint(getResources().getString(R.string.pleaseinputbuycount));
                } else {
                    isBuy = false;
                    countEt.setHint(getResources().getString(R.string.pleaseinputsellcount));
                }
            }
        });

        realNameRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRealNameLimit = true;
                } else {
                    isRealNameLimit = false;
                }
            }
        });
        // Starting the picker through activityLauncher routes its result to the callback
        // registered in onCreate.
        paywayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payWayIntent = new Intent(AddAdvertisementActivity.this, ChoosePaywayAddAdsActivity.class);
                activityLauncher.launch(payWayIntent);
            }
        });
        // The time menu is built once, and clicking paytimeLl only shows it.
        getChooseTimeMenu(paytimeLl);
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Validates the fields in a fixed order (count, min, max, payway, payTime) and stops at the
     * first failure with a toast. Only emptiness is checked here, so no numeric comparison of min
     * against max happens before sending.
     */
    private void checkInput() {
        String countStr = countEt.getText().toString();
        String minStr = minEt.getText().toString();
        String maxStr = maxEt.getText().toString();
        String messageStr = messageEt.getText().toString();

        if (TextUtils.isEmpty(countStr)) {
            if (isBuy)
                CommUtils.showToast(getResources().getString(R.string.pleaseinputbuycount));
            else
                CommUtils.showToast(getResources().getString(R.string.pleaseinputsellcount));
            return;
        }

        if (TextUtils.isEmpty(minStr)) {
            if (isBuy) CommUtils.showToast(getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.minbuyamount));
            else
                CommUtils.showToast(getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.minsellamount));
            return;
        }

        if (TextUtils.isEmpty(maxStr)) {
            if (isBuy) CommUtils.showToast(getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.maxbuyamount));
            else
                CommUtils.showToast(getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.maxsellamount));
            return;
        }

        if (paywayJsonArray == null) {
            CommUtils.showToast(getResources().getString(R.string.pleasechoosepayway));
            return;
        }

        if (TextUtils.isEmpty(payTime)) {
            CommUtils.showToast(getResources().getString(R.string.pleasechoosepaytime));
            return;
        }
        // Example: a buy ad with count "100", min "10", max "500", no message and realNameRb
        // unchecked gives amount "100", limitMax and limitMin from AmountUtil.changeY2F, payTime
        // "20", type "1", verifyLimit "1" and the chosen payMethod array.
        JSONObject json = new JSONObject();
        json.put("amount", countStr);
        // When the message is empty, the description key is left out entirely rather than sent as
        // an empty string.
        if (!TextUtils.isEmpty(messageStr))
            json.put("description", messageStr);
        // The count goes into the body as typed, while both limits go through AmountUtil.changeY2F
        // first.
        json.put("limitMax", AmountUtil.changeY2F(maxStr));
        json.put("limitMin", AmountUtil.changeY2F(minStr));
        json.put("payTime", payTime);
        if (isBuy) {
            json.put("type", "1");
        } else {
            json.put("type", "2");
        }
        // The checkbox is read directly at submit time, so verifyLimit is "2" when it is checked
        // and "1" otherwise.
        if (realNameRb.isChecked()) {
            json.put("verifyLimit", "2");
        } else {
            json.put("verifyLimit", "1");
        }
        json.put("payMethod", paywayJsonArray);
        publishJsonStr = json.toJSONString();
        CommLogger.d("上传广告：" + json.toJSONString());
        doPublishNeed(json.toJSONString());
    }

    /**
     * Each of the five menu entries sets payTime, shows its matching minute label and dismisses
     * the menu. The menu itself and its inflated layout are created with
     * ASCDetailActivity.mActivity as the context.
     */
    private void getChooseTimeMenu(View v) {
        MyFloatMenu menu = new MyFloatMenu(ASCDetailActivity.mActivity, v);
        View view = LayoutInflater.from(ASCDetailActivity.mActivity).inflate(R.layout.floatmenu_choosetime, null);
        TextView tv_10 = view.findViewById(R.id.tv_choosetimefloatmenu_10);
        TextView tv_15 = view.findViewById(R.id.tv_choosetimefloatmenu_15);
        TextView tv_20 = view.findViewById(R.id.tv_choosetimefloatmenu_20);
        TextView tv_25 = view.findViewById(R.id.tv_choosetimefloatmenu_25);
        TextView tv_30 = view.findViewById(R.id.tv_choosetimefloatmenu_30);
        tv_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTime = "10";
                paytimeTv.setText(getResources().getString(R.string.minute10));
                menu.dismiss();
            }
        });
        tv_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTime = "15";
                paytimeTv.setText(getResources().getString(R.string.minute15));
                menu.dismiss();
            }
        });
        tv_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTime = "20";
                paytimeTv.setText(getResources().getString(R.string.minute20));
                menu.dismiss();
            }
        });
        tv_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTime = "25";
                paytimeTv.setText(getResources().getString(R.string.minute25));
                menu.dismiss();
            }
        });
        tv_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTime = "30";
                paytimeTv.setText(getResources().getString(R.string.minute30));
                menu.dismiss();
            }
        });

        menu.setMycontentView(view);

        // Replaces any click listener already on v, so the view passed in opens this menu and does
        // nothing else.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the base class as the current context on every resume.
        setmCurrentContext(this);
    }

    /**
     * 发布需求
     *
     * @param postbody
     */
    public void doPublishNeed(String postbody) {
        // The login token stored under the "token" preference goes into the request header. It is
        // a different value from the dialog token the server returns.
        String token = CommUtils.getPreference("token");
        getPublishNeed(postbody, token);
    }



    /**
     * Sends the body with a header token and branches on the response code. With 200, data is
     * parsed as JSON and its "token" field opens the password dialog; if that field is empty, the
     * activity toasts and finishes. With 2104, the whole data string is the token. With 9999, the
     * user is logged out. With 2103, SetPaypassActivity is opened. Any other code shows the server
     * message and leaves the form as it is.
     */
    private void getPublishNeed(String postbody, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/bepay/user/need/self/add"), token, postbody, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean mResultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发布需求  返回值" + "status: " + mResultBean.getCode() + "message: " + mResultBean.getMsg() + "data: " + mResultBean.getData());
                if (mResultBean.getCode() == 200) {
                    JSONObject resultJSON = JSON.parseObject(mResultBean.getData());
                    // If the data is missing or parses to null, the publish is treated as
                    // complete, and the activity toasts the message and finishes.
                    if (resultJSON != null) {
                        String resultStr = resultJSON.getString("token");
                        if (TextUtils.isEmpty(resultStr)) {
                            CommUtils.showToast(mResultBean.getMsg());
                            finish();
                        } else {
                            // This activity is passed both as the context and as the
                            // PaypassCallBack, so the entered password comes back through
                            // inputPass along with this token.
                            payPassDialog = new PayPassDialog(AddAdvertisementActivity.this, AddAdvertisementActivity.this, resultStr);
                            payPassDialog.show();
                        }
                    } else {
                        CommUtils.showToast(mResultBean.getMsg());
                        finish();
                    }
                    // The static refresh flag is set for codes 200 and 2104, even when a password
                    // dialog is still open.
                    MyAdvertisementActivity.isrefreshMyadvertisement = true;
                } else if (mResultBean.getCode() == 2104) {
                    // For 2104 the whole data string is the dialog token, not a JSON object
                    // holding one.
                    String resultStr = mResultBean.getData();
                    if (TextUtils.isEmpty(resultStr)) {
                        CommUtils.showToast(mResultBean.getMsg());
                        finish();
                    } else {
                        payPassDialog = new PayPassDialog(AddAdvertisementActivity.this, AddAdvertisementActivity.this, resultStr);
                        payPassDialog.show();
                    }
                    MyAdvertisementActivity.isrefreshMyadvertisement = true;
                } else if (mResultBean.getCode() == 9999) {
                    LogoutUtils.Logout(AddAdvertisementActivity.this);
                } else if (mResultBean.getCode() == 2103) {//未设置支付密码
                    Intent intent = new Intent(AddAdvertisementActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(mResultBean.getMsg());
                }
                // The loading dialog is dismissed after every branch, including the ones that
                // finish the activity or start another one.
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure, only a toast is shown, and the form keeps its input so the
                // user can publish again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * 输入支付密码的回调
     *
     * @param token 获取到的token
     * @param pass  支付密码
     */
    @Override
    public void inputPass(String token, String pass) {
        // Only the server token is written to the log here, not the password.
        CommLogger.d("输入的支付密码：" + token);
        doSurePayCoin(token, pass);
    }


    /**
     * 提交支付密码
     *
     * @param token 获取到的token
     * @param pass  支付密码
     */
    public void doSurePayCoin(String token, String pass) {
        // The password is encrypted with RsaUtils.publicKey before it is placed in the form map.
        // An exception thrown in this block is only printed, so in that case the check request is
        // not sent.
        Map<String, String> payMap = new HashMap<>();
        try {
            payMap.put("token", token);
            payMap.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, pass));
            String loginToken = CommUtils.getPreference("token");
            postSurePayCoin(payMap, loginToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the dialog token and the encrypted password with the login token in the header. Unlike
     * getPublishNeed, this callback dismisses the loading dialog inside each branch instead of
     * once at the end.
     */
    private void postSurePayCoin(Map<String, String> payMap, String loginToken) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), loginToken, payMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean mResultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + mResultBean.getCode() + "message: " + mResultBean.getMsg() + "data: " + mResultBean.getData());
                // On 200, the current password dialog is closed before the data is examined. If
                // the data carries another "token", a fresh dialog opens for it; otherwise the
                // activity finishes.
                if (mResultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();
                    if (loadingDialog != null) loadingDialog.dismiss();
                    JSONObject resultJSON = JSON.parseObject(mResultBean.getData());
                    if (resultJSON != null) {
                        String resultStr = resultJSON.getString("token");
                        if (TextUtils.isEmpty(resultStr)) {
                            CommUtils.showToast(mResultBean.getMsg());
                            finish();
                        } else {
                            payPassDialog = new PayPassDialog(AddAdvertisementActivity.this, AddAdvertisementActivity.this, resultStr);
                            payPassDialog.show();
                        }
                    } else {
                        CommUtils.showToast(mResultBean.getMsg());
                        finish();
                    }
                    MyAdvertisementActivity.isrefreshMyadvertisement = true;
                    // The server message is toasted at the end of the 200 branch whichever path
                    // was taken above, so on the finishing paths the message is shown twice.
                    CommUtils.showToast(mResultBean.getMsg());
                } else if (mResultBean.getCode() == 9999) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    LogoutUtils.Logout(AddAdvertisementActivity.this);
                } else if (mResultBean.getCode() == 2103) {//未设置支付密码
                    CommUtils.showToast(mResultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();
                    Intent intent = new Intent(AddAdvertisementActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) loadingDialog.dismiss();
                } else {
                    CommUtils.showToast(mResultBean.getMsg());
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves any open password dialog showing, so the user can enter
                // the password again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }


}
