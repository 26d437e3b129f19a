/*
 * Lets the user enter a USD amount to apply for a card, previews the fee and total while they
 * type, and submits the application. Each keystroke runs the TextWatcher, which computes a 5% fee
 * plus a fixed 3 on top and rebinds the pay button. The button runs checkInput, which posts the
 * amount to the card-apply endpoint. A reply with code 2104 and data opens a PayPassDialog, whose
 * inputPass callback sends the RSA-encrypted password to the paypass-check endpoint. Code 200 from
 * either request sets MainActivity.isApplycardsuccessful and closes the screen, 2103 opens
 * SetPaypassActivity and 9999 logs out.
 */
package com.ixrenia.bepay.geecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.MainActivity;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements PayPassDialog.PaypassCallBack so that the dialog built in postRecharge, which
 * receives this activity as its callback, can hand the typed password back through inputPass.
 */
public class ApplyCardV2Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    private LinearLayout backLl;
    private TextView rechargeAmtTv,rechargeFeeTv,payAmountTv;
    private EditText amountEt;
    private TextView payTv;
    private LoadingDialog loadingDialog,rateloadingDialog;
    private PayPassDialog payPassDialog;

    private final int minRechargeFee = 1;//最低手续费1usd
    /**
     * Fraction of the typed amount charged as the fee in onTextChanged; an amount of 100 gives a
     * fee of 5.
     */
    private final double feeRate = 0.05;//手续费率0.05
    /**
     * Kept as a string and parsed again on every keystroke; if the rate request stores a
     * non-numeric value, parseDouble throws inside the watcher's try and the labels keep their
     * previous text.
     */
    private String rateStrPublic = "1";
    /**
     * Written by checkInput only after the amount passes validation, just before the apply request
     * is sent.
     */
    public String amountPublic = "";//充值金额
    public static boolean isrefreshGeeCardRechargeRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applycardv2);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        rateloadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_applycardv2);
        rechargeAmtTv = findViewById(R.id.tv_applycardv2_rechargeamount);
        rechargeFeeTv = findViewById(R.id.tv_applycardv2_rechargefee);
        payAmountTv = findViewById(R.id.tv_applycardv2_payamount);
        payTv = findViewById(R.id.tv_applycardv2_pay);

        amountEt = findViewById(R.id.et_applycardv2_amount);
        // Input is limited through MoneyInputFilter, configured with a decimal length of 2 and a
        // max value of 2E07.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(2E07);
        InputFilter[] inputFilters = {moneyInputFilter};
        amountEt.setFilters(inputFilters);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field clears all three preview labels and swaps the pay click to a
                // toast only, so the apply request cannot be sent without an amount.
                if(TextUtils.isEmpty(s.toString())){
                    rechargeAmtTv.setText("");
                    rechargeFeeTv.setText("");
                    payAmountTv.setText("");

                    payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                    // A new listener replaces the previous one on every text change, so the button
                    // always follows the latest state of the field.
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                        }
                    });
                }else {
                    payTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkInput();
                        }
                    });
                    // Text that cannot be parsed as a double is caught here, and the labels keep
                    // the values from the last parsable input.
                    try {
                        double rechargeMoney = Double.parseDouble(s.toString());
                        // rateStrPublic is "1" until a fetched rate replaces it, so by default the
                        // USDT figures equal the USD ones.
                        double rate = Double.parseDouble(rateStrPublic);
                        // Multiplying as BigDecimal keeps the decimal product exact: 12.34 × 0.05
                        // gives 0.617 rather than a binary approximation.
                        double fee_usd = BigDecimal.valueOf(rechargeMoney).multiply(BigDecimal.valueOf(feeRate)).doubleValue();//usd为单位的手续费,fee_usdt则为usdt为单位的手续费
                        // The fixed 3 goes into the total but not into the fee label; for 12.34
                        // the total is 12.34 + 0.617 + 3 = 15.957.
                        double payMoney = rechargeMoney + fee_usd + 3;
                        // These rate-based values only feed the log line below; none of the labels
                        // use them.
                        double rechargeMoney_usdt = rechargeMoney* rate;
                        double fee_usdt =Double.parseDouble(getDouble2UpStr(fee_usd))* rate;
                        CommLogger.d("充值金额usd："+rechargeMoney+" 充值金额usdt："+rechargeMoney_usdt + " 汇率："+rate+" 手续费usd"+fee_usd+"  手续费usdt："+fee_usdt
                                +"  支付金额usd："+payMoney+"  支付金额usdt："+(rechargeMoney_usdt+fee_usdt)
                                +"  手续费usdt取6位："+getDouble2UpStr(fee_usdt)+" 充值金额usdt：6位"+getDouble2UpStr(rechargeMoney_usdt));

                        rechargeAmtTv.setText(CommUtils.subZeroAndDot(rechargeMoney+"") +" USD");
                        // The fee is rounded up to cents, so 0.617 is shown as 0.62 USD.
                        rechargeFeeTv.setText(getDouble2UpStr(fee_usd)+" USD");
                        // Both halves of the total come from payMoney rounded up to cents, so
                        // 15.957 appears as 15.96 on both the USD and the USDT side.
                        payAmountTv.setText(CommUtils.subZeroAndDot(getDouble2UpStr(payMoney)+"") +" USD ≈ "
                                +CommUtils.subZeroAndDot(getDouble2UpStr( payMoney)+"" ) +" USDT");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * 获取汇率
     * */
    public void doGetUSDtoUSDTRate() {
        // Sends an empty parameter map with the stored login token.
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getUSDtoUSDTRate(params,token);
    }
    private void getUSDtoUSDTRate(Map params, String token) {
        rateloadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/rate"), token, "",params,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取usdt汇率 原始数据"+result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取usdt汇率  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    // The data field is itself a JSON string, so it is parsed again to read rate.
                    // Nothing is recalculated here, so the preview reflects the new rate only
                    // after the next edit.
                    rateStrPublic = JSON.parseObject(bean.getData()).getString("rate");
                } else if (bean.getCode() == 9999) {
                    com.ixrenia.bepay.LogoutUtils.Logout(ApplyCardV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }

                // Runs after every response code, including after Logout, so the rate progress
                // dialog is closed on each path.
                if (rateloadingDialog != null&& rateloadingDialog.isShowing()) {//关闭进度框
                    rateloadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if (rateloadingDialog != null&& rateloadingDialog.isShowing()) {//关闭进度框
                    rateloadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * 检查输入
     */
    private void checkInput() {
        // Empty and unparseable input share the same toast, while zero or negative values get
        // their own. The raw text, not the parsed double, is sent, so 12.50 is posted as typed.
        String amount = amountEt.getText().toString();
        if(TextUtils.isEmpty(amount)){
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
        }else {
            double amountValue;
            try {
                amountValue = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                return;
            }
            if(amountValue <= 0 ){
                CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            }else {
                amountPublic = amount;
                //请求申请卡
               doGetRecharge(amount);
            }
        }
    }

    /**
     * 申请卡
     */
    public void doGetRecharge(String amount) {
        Map<String, String> params = new HashMap<>();
        // The amount travels as the form field amount, and the call is authorised with the token
        // saved in preferences.
        params.put("amount", amount);
        String token = CommUtils.getPreference("token");
        postRecharge(params, token);
    }

    private void postRecharge(Map params, String token) {
        // This dialog is dismissed once at the end of requestSuccess for every response code, or
        // in requestFailure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/card/apply"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("申请卡V2 原始数据"+result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申请卡V2  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // Success raises a static flag on MainActivity instead of returning a result, then
                // closes this screen.
                if (bean.getCode() == 200) {
                    CommUtils.showToast(bean.getMsg());
                    MainActivity.isApplycardsuccessful = true;
                    finish();
                } else if (bean.getCode() == 2104) {
                    // With code 2104, the data string is handed to PayPassDialog for the second
                    // step. If data is empty, the message is shown and the screen closes without
                    // asking for a password.
                    String s = bean.getData();
                    if(TextUtils.isEmpty(s)){
                        CommUtils.showToast(bean.getMsg());
                        finish();
                    }else {
                        payPassDialog = new PayPassDialog(ApplyCardV2Activity.this,ApplyCardV2Activity.this,s);
                        payPassDialog.show();
                    }
                } else if (bean.getCode() == 2103) {

                    // Code 2103 closes any open password dialog and opens SetPaypassActivity. This
                    // screen stays in place, so the user can come back and apply again.
                    CommUtils.showToast(bean.getMsg());
                    if (payPassDialog != null&& payPassDialog.isShowing()) {//关闭支付密码
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(ApplyCardV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);

                }else if (bean.getCode() == 9999) {
                    com.ixrenia.bepay.LogoutUtils.Logout(ApplyCardV2Activity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }

                if (loadingDialog != null&& loadingDialog.isShowing()) {//关闭进度框
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void inputPass(String payToken, String payPass) {
        // Called by PayPassDialog with a pay token and the entered password, which go straight
        // into the check request.
        doSurePayCoin(payToken,payPass);
    }

    public void doSurePayCoin(String payToken, String surepass) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("token", payToken);
            // The password is encrypted with RsaUtils.publicKey before it is sent. If encryption
            // throws, the exception is printed, no request is made and no loading dialog is shown.
            params.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,surepass));
            String token = CommUtils.getPreference("token");
            postSurePayCoin(params, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map params, String token) {
        // Unlike postRecharge, each branch below dismisses this dialog on its own, and so does
        // requestFailure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // On success both the password dialog and the progress dialog are closed before
                // finish, so neither outlives the activity.
                if (bean.getCode() == 200) {

                    if (payPassDialog != null&& payPassDialog.isShowing()) {//关闭支付密码
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {//关闭进度框
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(bean.getMsg());
                    MainActivity.isApplycardsuccessful = true;
                    finish();

                } else if (bean.getCode() == 9999) {
                    if (loadingDialog != null) {//关闭进度框
                        loadingDialog.dismiss();
                    }
                    com.ixrenia.bepay.LogoutUtils.Logout(ApplyCardV2Activity.this);
                }
                else  if (bean.getCode() == 2103) {//未设置支付密码，需要去设置

                    CommUtils.showToast(bean.getMsg());
                    if (payPassDialog != null&& payPassDialog.isShowing()) {//关闭支付密码
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(ApplyCardV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {//关闭进度框
                        loadingDialog.dismiss();
                    }
                }
                else {
                    if (loadingDialog != null) {//关闭进度框
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(bean.getMsg());
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if (loadingDialog != null) {//关闭进度框
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * 取2位小数
     * 2位
     * */
    private String getDouble2UpStr(double value) {
        // RoundingMode.UP rounds away from zero at two places, so 0.611 becomes 0.62 and 5.0
        // becomes 5.00. The BigDecimal is then turned into text with its toString.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.UP) + "";
    }
    /**
     * 取6位小数
     *
     * */
    private String getDoubleUpStr(double value) {
        // Same rounding as getDouble2UpStr but to six places, so 1.2345671 becomes 1.234568.
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.UP) + "";//向上取6位小数
    }
    /**
     * 去除科学计数法
     * */
    private String clearDoubleEs(double value){
        String strVal = value+"";
        return new BigDecimal(strVal).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to BaseActivity's setmCurrentContext on every resume, including a
        // return from SetPaypassActivity.
        setmCurrentContext(this);
    }
}
