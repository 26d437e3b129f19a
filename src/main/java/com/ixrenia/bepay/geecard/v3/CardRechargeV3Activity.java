/*
 * Lets the user top up a card with a typed USD amount. The screen is seeded from the launching
 * intent (card id, card number, fee rate, min and max), then starts two requests: one for the card
 * balance and one for the user's wallet balances. Each edit of the amount recomputes the fee and
 * total and gives the pay button one of three click handlers: a prompt, a limit warning or
 * checkInput. checkInput leads to a recharge POST; a 2104 reply carries a payment token that opens
 * a PayPassDialog, whose inputPass callback sends the RSA-encrypted password to the paypass check
 * endpoint. On success either path sets GeeCardHomeV3Activity.isrefreshInfo and finishes, and code
 * 9999 from any request logs the user out.
 */
package com.ixrenia.bepay.geecard.v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.marketv2.BuySellCoinHomeActivity;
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
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements PayPassDialog.PaypassCallBack so that the dialog created in postRecharge can pass the
 * entered password back through inputPass.
 */
public class CardRechargeV3Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl;
    private EditText amountEt;
    private TextView rechargeTv;
    private TextView buysellTv;
    private TextView payTv;
    private LoadingDialog loadingDialog;
    private LoadingDialog rateloadingDialog;
    private TextView balanceTv;
    private TextView limitTv;
    private TextView canuseTv;
    private TextView rechargeFeeTv;
    private TextView payAmountTv;
    private TextView cardNoTv;
    private PayPassDialog payPassDialog;
    private LinearLayout useRockyCoinLl;
    private CheckBox useRockyCoinCb;


    /**
     * Sent with both the card balance request and the recharge request; it is read once from the
     * intent in initView.
     */
    private String cardIdStr;
    private String cardNoStr;
    /**
     * The range bounds are kept as strings and parsed again on every amount edit, so a missing or
     * non-numeric extra sends each edit into the watcher's catch block.
     */
    private String minStr;
    private String maxStr;
    /**
     * Multiplied by the typed amount to get the fee. The default 1 is replaced in initView by the
     * value that ApplyCardV3Activity.convertPercentageToDecimal derives from the intent's rate
     * extra.
     */
    private double feeRate = 1;
    /**
     * The watcher multiplies by this to get its USDT figures. Nothing in this class assigns it
     * after initialization, so with "1" those figures equal the USD ones.
     */
    private String rateStrPublic="1";
    /**
     * Set by checkInput to the validated text just before the recharge request is sent.
     */
    public String amountPublic = "";//充值数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cardrechargev3);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        rateloadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_cardrechargev3);
        cardNoTv = findViewById(R.id.tv_cardrechargev3_endnumber);
        balanceTv = findViewById(R.id.tv_cardrechargev3_balance);
        rechargeFeeTv = findViewById(R.id.tv_cardrechargev3_rechargefee);
        payAmountTv = findViewById(R.id.tv_cardrechargev3_payamount);
        payTv = findViewById(R.id.tv_cardrechargev3_pay);
        amountEt = findViewById(R.id.et_cardrechargev3_amount);
        canuseTv = findViewById(R.id.tv_cardrechargev3_canuse);
        limitTv = findViewById(R.id.tv_cardrechargev3_limit);
        rechargeTv = findViewById(R.id.tv_cardrechargev3_recharge);
        buysellTv = findViewById(R.id.tv_cardrechargev3_buysell);
        useRockyCoinLl = findViewById(R.id.ll_cardrechargev3_userockycoin);
        useRockyCoinCb = findViewById(R.id.cb_cardrechargev3_userockycoin);
        // Limits the field to two decimal places and a ceiling of 20000000.00, matching the
        // two-place rounding used for the fee and total display.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(20000000.00);
        InputFilter[] filters = {moneyInputFilter};
        amountEt.setFilters(filters);
        // The extras must be read before the limit label and the requests below, which use them.
        feeRate = Double.valueOf(ApplyCardV3Activity.convertPercentageToDecimal(getIntent().getStringExtra("rate")));
        cardIdStr = getIntent().getStringExtra("cardid");
        cardNoStr = getIntent().getStringExtra("cardno");
        minStr = getIntent().getStringExtra("min");//充值金额范围最小
        maxStr = getIntent().getStringExtra("max");//充值金额范围最大
        // Builds the label "limit(min USD~max USD)". The watcher turns it red when the amount is
        // out of range, and the pay button then toasts this same text.
        limitTv.setText(getText(R.string.limit) + "(" + CommUtils.subZeroAndDot(minStr) + " USD~" + CommUtils.subZeroAndDot(maxStr) + " USD)");
        if (!TextUtils.isEmpty(cardNoStr)) {
            cardNoTv.setText(getResources().getString(R.string.endnumber) + cardNoStr);
        }
        // Both requests are asynchronous. Only the card balance request shows loadingDialog; the
        // wallet request runs without a spinner.
        doGetGeeCardBalance();
        dogetBalance();

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label joins the balance and recharge strings; tapping it opens MyPayCodeActivity.
        rechargeTv.setText(getString(R.string.balance)+getString(R.string.recharge));
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardRechargeV3Activity.this, MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
        buysellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardRechargeV3Activity.this, BuySellCoinHomeActivity.class);
                startActivity(intent);
            }
        });

        // Every text change replaces the pay button's click listener and background, so the button
        // tracks the latest amount rather than one checked earlier.
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty field: clear the fee and total, dim the button and make it ask for an
                // amount.
                if(TextUtils.isEmpty(s.toString())){
                    rechargeFeeTv.setText("");
                    payAmountTv.setText("");
                    payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                        }
                    });
                }else {
                    try {
                        // Example with a fee rate of 0.02 and an amount of 100: the fee is 2.0,
                        // shown as "2.00 USD", and the total is 102.0, formatted from "102.00".
                        // The USDT values below are the USD ones multiplied by rateStrPublic.
                        double amount = Double.parseDouble(s.toString());
                        double rate = Double.parseDouble(rateStrPublic);
                        // The product is taken in BigDecimal and then turned back into a double
                        // before display rounding.
                        double feeDouble = BigDecimal.valueOf(feeRate).multiply(BigDecimal.valueOf(amount)).doubleValue();
                        double amountPayDouble = amount + feeDouble;
                        double amountUsdtDouble = amount * rate;
                        // The fee is rounded up to cents before conversion, so the USDT fee is
                        // based on the displayed fee rather than the raw product.
                        double feeUsdtDouble = Double.parseDouble(getDouble2UpStr(feeDouble)) * rate;
                        // Log output only; the USDT amount and fee computed above are not set on
                        // any view.
                        CommLogger.d("充值金额usd："+amount+" 充值金额usdt："+amountUsdtDouble+" 汇率："+rate+" 手续费usd"+feeDouble+"  手续费usdt："+feeUsdtDouble+"  支付金额usd："+amountPayDouble+"  支付金额usdt："+(amountUsdtDouble+feeUsdtDouble)+
                                  "  手续费usdt取6位：" +getDouble2UpStr(feeUsdtDouble)+" 充值金额usdt：6位"+getDouble2UpStr(amountUsdtDouble));
                        rechargeFeeTv.setText(getDouble2UpStr(feeDouble) + " USD");
                        payAmountTv.setText(CommUtils.subZeroAndDot("" + getDouble2UpStr(amountPayDouble)) + " USD \u2248 " + CommUtils.subZeroAndDot("" + getDouble2UpStr(amountPayDouble)) + " USDT");
                        // Bounds are inclusive. With min 10 and max 1000, both 10 and 1000 pass,
                        // while 9.99 turns the limit label red and makes the button toast it.
                        double minDouble = Double.valueOf(minStr);
                        double maxDouble = Double.valueOf(maxStr);
                        if ((amount < minDouble) || (amount > maxDouble)) {
                            limitTv.setTextColor(getColor(R.color.adssellred));
                            payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommUtils.showToast(limitTv.getText().toString());
                                }
                            });
                        } else {
                            // Only an in-range amount routes the button to checkInput, which
                            // checks again for an empty and a non-positive amount.
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkInput();
                                }
                            });
                            payTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                            limitTv.setTextColor(getColor(R.color.homev3fontgrey));
                        }
                    }catch (Exception e){
                        // Any parse failure (amount, rate, min or max) is only logged, so the
                        // previous button state and texts stay as they were.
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
     * Asks for this card's balance by cardId, using the stored login token; the reply fills
     * balanceTv.
     */
    public void doGetGeeCardBalance() {
        Map map = new HashMap<String, String>();
        map.put("cardId",cardIdStr);
        getGeeCardBalance(map, CommUtils.getPreference("token"));
    }

    private void getGeeCardBalance(Map map, String auth) {
        // This spinner is dismissed in every success branch and in the failure callback.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/bepay/card/v2/balance"), auth, "",
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取我的申请卡余额"+ " 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取我的申请卡余额" + "  返回值"
                                + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " +resultBean.getData());
                        // 200 carries a JSON object whose balance field is shown; 9999 logs out;
                        // any other code shows the server message.
                        if (resultBean.getCode() == 200) {
                            String balanceStr=JSON.parseObject(resultBean.getData()).getString("balance");
                            balanceTv.setText(getResources().getString(R.string.balance)+" "+ CommUtils.subZeroAndDot(balanceStr));

                        }else if (resultBean.getCode() == 9999){
                            LogoutUtils.Logout(CardRechargeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Runs after every result code, so the spinner closes whatever the server
                        // answered.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Sends a GET with no parameters for the USD to USDT rate, with rateloadingDialog as its
     * spinner.
     */
    public void doGetUSDtoUSDTRate() {
        Map map = new HashMap<String, String>();
        getUSDtoUSDTRate(map, CommUtils.getPreference("token"));
    }
    private void getUSDtoUSDTRate(Map map, String auth) {
        rateloadingDialog.show();
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/bepay/geecard/rate"), auth, "",
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("获取usdt汇率"+ " 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取usdt汇率" + "  返回值"
                                + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " +resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            String rateStr=JSON.parseObject(resultBean.getData()).getString("rate");


                        }else if (resultBean.getCode() == 9999){
                            LogoutUtils.Logout(CardRechargeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Dismissed for every code, matching the failure callback below.
                        if (null != rateloadingDialog && rateloadingDialog.isShowing()) {
                            rateloadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (null != rateloadingDialog && rateloadingDialog.isShowing()) {
                            rateloadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Last guard before the request: it rejects empty text, text that will not parse and
     * non-positive amounts, so "0" or "0.00" gives the more-than-zero toast. Min and max are not
     * checked again here; the watcher only routes in-range amounts to this method.
     */
    private void checkInput() {
        String amount = amountEt.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }
        double amountValue;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }
        if (amountValue <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            return;
        }
        // The raw text, not the parsed double, is stored and sent, so "100.50" reaches the server
        // exactly as typed.
        amountPublic = amount;
        doGetRecharge(amount);
    }

    public void doGetRecharge(String amount) {
        Map map = new HashMap<String, String>();
        map.put("amount",amount);
        map.put("cardId",cardIdStr);
        // The use parameter is "2" when the checkbox is ticked and "1" otherwise. Its row is
        // visible only when getbalance found a positive TRON_Rocky amount.
        if (useRockyCoinCb.isChecked()) {
            map.put("use", "2");
        }else {
            map.put("use", "1");
        }
        postRecharge(map, CommUtils.getPreference("token"));
    }

    private void postRecharge(Map map, String auth) {
        // Dismissed at the end of requestSuccess for every code, and also in the failure callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/bepay/card/v2/recharge"), auth,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("充值卡余额" + " 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("充值卡余额 " + " 返回值"
                                + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " +resultBean.getData());
                        // Direct success with no password step: flag the card home screen to
                        // refresh, clear the field and close this screen.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            GeeCardHomeV3Activity.isrefreshInfo = true;
                            amountEt.setText("");
                            finish();

                        }else if(resultBean.getCode() == 2104){//返回支付token，需输入支付密码确认
                            // The data field is the payment token itself. This activity is passed
                            // as the callback, so inputPass receives the token back together with
                            // the password. An empty token shows the message and closes the
                            // screen.
                            String token =  resultBean.getData();
                            if (!TextUtils.isEmpty(token)) {
                                payPassDialog = new PayPassDialog(CardRechargeV3Activity.this, CardRechargeV3Activity.this, token);
                                payPassDialog.show();
                            } else {
                                CommUtils.showToast(resultBean.getMsg());
                                finish();
                            }
                        }else if (resultBean.getCode() == 2103) {
                            // Closes any open password dialog and opens SetPaypassActivity; this
                            // recharge screen stays open underneath.
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            Intent intent = new Intent(CardRechargeV3Activity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        }else if (resultBean.getCode() == 9999){
                            LogoutUtils.Logout(CardRechargeV3Activity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Dismissed for every code, including 2104 after the password dialog has
                        // been shown.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * Called with the token the dialog was created with and the password the user entered.
     */
    @Override
    public void inputPass(String token, String password) {
        doSurePayCoin(token, password);
    }

    ///确认支付
    public void doSurePayCoin(String token, String password) {
        // The password is encrypted with RsaUtils.publicKey before it is put in the map. Any
        // exception from encryption is only logged, so no request is sent and no message is shown.
        Map map = new HashMap();
        try {
            map.put("token", token);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,password));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ///确认支付
    private void postSurePayCoin(Map map, String auth) {
        // Each branch below dismisses this spinner without an isShowing check.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/bepay/user/paypass/check"), auth,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求支付  " + "原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求支付  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Success mirrors the 200 branch of postRecharge, but first closes the
                        // password dialog and the spinner.
                        if (resultBean.getCode() == 200) {
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(resultBean.getMsg());
                            GeeCardHomeV3Activity.isrefreshInfo = true;
                            amountEt.setText("");
                            finish();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(CardRechargeV3Activity.this);

                        } else if (resultBean.getCode() == 2103) {
                            // Same redirect to SetPaypassActivity as the 2103 branch in
                            // postRecharge.
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            Intent intent = new Intent(CardRechargeV3Activity.this, SetPaypassActivity.class);
                            startActivity(intent);
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            // Any other code leaves the password dialog open and shows the server
                            // message.
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(resultBean.getMsg());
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
    /**
     * Rounds away from zero to exactly two places and pads: 1.231 gives "1.24", 0.1 gives "0.10"
     * and -1.231 gives "-1.24". BigDecimal.valueOf starts from the double's shortest decimal
     * string, so 0.1 is not expanded to its binary value first.
     */
    private String getDouble2UpStr(double value) {
        BigDecimal b = BigDecimal.valueOf(value);
        String backUsdtStr = "" + b.setScale(2, RoundingMode.UP);
        return backUsdtStr;
    }

    /**
     * Same rounding at six places; for example 0.0000001 gives "0.000001".
     */
    private String getDoubleUpStr(double value) {
        BigDecimal b = BigDecimal.valueOf(value);
        String backUsdtStr = "" + b.setScale(6, RoundingMode.UP);
        return backUsdtStr;
    }

    /**
     * Builds the BigDecimal from the double's string form, so the result can still use exponent
     * notation; for example 1.0E-7 gives "1.0E-7".
     */
    private String clearDoubleEs(double value) {
        BigDecimal bd = new BigDecimal(value + "");
        String bdStr = bd.toString();
        return bdStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the screens this activity opens.
        setmCurrentContext(this);
    }

    /**
     * Fetches all wallet balances. Unlike the card balance call it shows no spinner, though its
     * error branches still dismiss loadingDialog if it is showing.
     */
    public void dogetBalance() {
        Map map = new HashMap<String, String>();
        getbalance(map, CommUtils.getPreference("token"));
    }

    private void getbalance(Map map, String auth) {
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/bepay/user/wallet/"), auth, "",
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取用户钱包信息 " + " 返回值"
                                + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            // data is a JSON array of balance entries, and the two helpers below
                            // pick the TRON_USDT and TRON_Rocky entries by code.
                            List<BalanceBean> beans = JSON.parseArray(resultBean.getData(), BalanceBean.class);
                            String usdtBalance = getBalance(beans);
                            String rockyBalance = getBalanceRocky(beans);
                            // With no TRON_Rocky entry the helper returns "", which hides the
                            // option and shows only the USDT line. An entry with amount 0 also
                            // hides the option, but the label still lists "0 Rocky".
                            if (!TextUtils.isEmpty(rockyBalance)){
                                double rockyBalanceDou = Double.valueOf(rockyBalance);
                                if (rockyBalanceDou > 0){
                                    useRockyCoinLl.setVisibility(View.VISIBLE);
                                }else {
                                    useRockyCoinLl.setVisibility(View.GONE);
                                }
                                canuseTv.setText(getText(R.string.canuse) + usdtBalance + " USDT"+"   \n        " + rockyBalance + " Rocky");
                            }else {
                                canuseTv.setText(getText(R.string.canuse) + usdtBalance + " USDT");
                                useRockyCoinLl.setVisibility(View.GONE);
                            }

                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(CardRechargeV3Activity.this);
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    /**
     * A linear scan that keeps the last matching entry, so with duplicate codes the later amount
     * wins. It returns "" when nothing matches, which getbalance treats as having no such wallet.
     */
    private String getBalanceRocky(List<BalanceBean> beans) {
        String back = "";
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getCode().equals("TRON_Rocky")) {
                back = beans.get(i).getAmount();
            }
        }
        return back;
    }
    /**
     * 获取TRON_USDT钱包余额
     */
    private String getBalance(List<BalanceBean> beans) {
        // Keeps the last match in the same way; with no match it returns "", and canuseTv then
        // shows an empty amount before " USDT".
        String back = "";
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getCode().equals("TRON_USDT")) {
                back = beans.get(i).getAmount();
            }
        }
        return back;
    }
}
