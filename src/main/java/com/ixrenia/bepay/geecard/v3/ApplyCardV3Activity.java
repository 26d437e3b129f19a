/*
 * Lets the user pick a card product from a swipeable pager, type an opening amount, and preview
 * the recharge fee and total before submitting an apply request. The card list response and each
 * page change set the shared fields openFee, feeRate and cardIdString, along with the allowed
 * range. The amount watcher and checkInput then read those fields. Submitting posts the amount and
 * card id. If the server answers 2104 with a token, a PayPassDialog opens, and its inputPass
 * callback encrypts the password and posts the check. The apply response or the password check
 * ends the flow by setting the home refresh flag and finishing.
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

import androidx.viewpager.widget.ViewPager;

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
import com.ixrenia.bepay.bean.CanApplyGeeCardV3Bean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.adapter.ApplyGeeCardBannerV3Adapter;
import com.ixrenia.bepay.marketv2.BuySellCoinHomeActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

// 申请卡  可申请卡列表
public class ApplyCardV3Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    /**
     * Filled in by initView; supportTv, useTipsTv and limitTv show the selected card's scenario,
     * description and allowed range, and canuseTv shows the wallet balances.
     */
    private TextView rechargeFeeTv, payAmountTv, payTv, supportTv, limitTv, canuseTv, useTipsTv, buysellTv;
    private EditText amountEt;
    private LinearLayout useRockyCoinLl;
    private LinearLayout backLl;
    private CheckBox useRockyCoinCb;
    private TextView openFeeTv, rechargeTv;

    private ViewPager cardViewpager;
    private ViewPagerIndicator viewPagerIndicator;
    private LoadingDialog loadingDialog;
    private PayPassDialog payPassDialog;
    /**
     * Opening fee in USD for the selected card, added once to every payment preview; replaced from
     * the card's feeOpen on list load and on each page change.
     */
    private double openFee=0;
    /**
     * Recharge fee as a fraction, e.g. a feeRecharge of "1.5" becomes 0.015. The default 1 is not
     * read by the preview, because the amount watcher that reads it is only attached after a
     * non-empty card list arrives.
     */
    private double feeRate=1;
    /**
     * Card id sent with the apply request; it stays "" until the card list loads, so a submit
     * before then posts an empty cardId.
     */
    private String cardIdString = "";
    private LoadingDialog rateloadingDialog;
    /**
     * Multiplier applied in the preview to derive the USDT figures that are logged; parsed as a
     * double on every keystroke.
     */
    private String rateStrPublic = "1";
    /**
     * Last amount that passed checkInput's validation, kept exactly as typed.
     */
    public String amountPublic = "";

    public static boolean isrefreshGeeCardRechargeRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applycardv3);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // Both dialogs must exist before initView runs, because initView starts the card list
        // request, whose first step is loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(this);
        rateloadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_applycardv3);
        rechargeFeeTv = (TextView) findViewById(R.id.tv_applycardv3_rechargefee);
        payAmountTv = (TextView) findViewById(R.id.tv_applycardv3_payamount);
        payTv = (TextView) findViewById(R.id.tv_applycardv3_pay);
        amountEt = (EditText) findViewById(R.id.et_applycardv3_amount);
        canuseTv = (TextView) findViewById(R.id.tv_applycardv3_canuse);
        limitTv = (TextView) findViewById(R.id.tv_applycardv3_limit);
        supportTv = (TextView) findViewById(R.id.tv_applycardv3_support);
        useTipsTv = (TextView) findViewById(R.id.tv_applycardv3_usetips);
        cardViewpager = (ViewPager) findViewById(R.id.viewpager_applygeecardhomeactv3);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_applygeecardhomeactv3);
        openFeeTv = (TextView) findViewById(R.id.tv_applycardv3_openfee);
        rechargeTv = (TextView) findViewById(R.id.tv_applycardv3_recharge);
        buysellTv = (TextView) findViewById(R.id.tv_applycardv3_buysell);
        useRockyCoinLl = (LinearLayout) findViewById(R.id.ll_applycardv3_userockycoin);
        useRockyCoinCb = (CheckBox) findViewById(R.id.cb_applycardv3_userockycoin);

        // Limits typing to two decimals and at most 2E07 (20,000,000); the card's own minimum and
        // maximum are checked later by the amount watcher.
        MoneyInputFilter mif = new MoneyInputFilter();
        mif.setDecimalLength(2);
        mif.setMaxValue(2E07);
        InputFilter[] filters = {mif};
        amountEt.setFilters(filters);

        // Both requests run without waiting on each other; the balance callback also dismisses
        // loadingDialog on its error branches, closing the dialog the card list request showed.
        doGetCanApplyCardlist();
        dogetBalance();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The pay button starts wired straight to checkInput; once an amount watcher is attached,
        // every edit rewires this handler.
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

        // The label is the balance and recharge strings joined with nothing between them.
        rechargeTv.setText(getString(R.string.balance) + getString(R.string.recharge));
        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyCardV3Activity.this, MyPayCodeActivity.class);
                startActivity(intent);
            }
        });

        buysellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ApplyCardV3Activity.this, BuySellCoinHomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Attaches a watcher that recomputes the preview and gates the pay button on every edit. It
     * compares against the min and max strings captured when it was attached, but reads openFee,
     * feeRate and rateStrPublic live from the fields.
     */
    private void setAmountTextWatcher(final String openMin, final String openMax) {
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input clears the preview and swaps the pay handler for a toast asking for
                // an amount, so the button stays tappable but cannot submit.
                if (TextUtils.isEmpty(s.toString())) {
                    rechargeFeeTv.setText("");
                    payAmountTv.setText("");
                    payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                        }
                    });
                } else {
                    // Partial input such as "." makes parseDouble throw; the catch leaves the
                    // previous preview and button state as they were.
                    try {
                        double myUSDtaxamount = 0;//手续费
                        double myUSDSellAmount = Double.parseDouble(s.toString());//充值金额
                        double rate = Double.parseDouble(rateStrPublic);//汇率
                        double payAmount = 0;
                        double myUSDTSellAmount = 0;
                        double taxUSDT = 0;
                        {
                            // Fee goes through BigDecimal multiplication, e.g. 100 USD at a rate
                            // of 0.015 gives 1.5 USD.
                            myUSDtaxamount = BigDecimal.valueOf(myUSDSellAmount).multiply(BigDecimal.valueOf(feeRate)).doubleValue();
                            myUSDTSellAmount = myUSDSellAmount * rate;
                            // Total due in USD, e.g. amount 100 plus fee 1.5 plus an opening fee
                            // of 10 gives 111.5.
                            payAmount = myUSDSellAmount + myUSDtaxamount + openFee;

                            // 手续费先按两位小数向上取整再换算
                            taxUSDT = Double.parseDouble(getDouble2UpStr(myUSDtaxamount)) * rate;

                            // Logging only; taxUSDT is the fee first rounded up to cents and then
                            // multiplied by the rate.
                            CommLogger.d("充值金额usd："
                                    + myUSDSellAmount + " 充值金额usdt：" + myUSDTSellAmount +
                                    " 汇率：" + rate +
                                    " 手续费usd" + myUSDtaxamount + "  手续费usdt：" + taxUSDT + "  支付金额usd：" + payAmount + "  支付金额usdt：" + (myUSDTSellAmount + taxUSDT) +
                                    "  手续费usdt取6位：" + getDouble2UpStr(taxUSDT)+
                                    " 充值金额usdt：6位"+ getDouble2UpStr(myUSDTSellAmount));
                        }

                        // Fee shown rounded up to cents, so 1.231 is displayed as 1.24 USD.
                        rechargeFeeTv.setText(getDouble2UpStr(myUSDtaxamount) + " USD");
                        // The total is rounded up to cents and passed through
                        // CommUtils.subZeroAndDot before display.
                        payAmountTv.setText(CommUtils.subZeroAndDot("" + getDouble2UpStr(payAmount)) + " USD = " + CommUtils.subZeroAndDot("" + getDouble2UpStr(payAmount)) + " USDT");
                        // Limits are parsed on every keystroke from the strings captured at
                        // attachment; a null or non-numeric limit throws and ends in the catch.
                        double openmin = Double.valueOf(openMin);
                        double openmax = Double.valueOf(openMax);
                        // Bounds are inclusive. With a range of 10 to 1000, both 10 and 1000
                        // enable paying, while 9.99 turns the limit text red and makes the button
                        // toast the limit text instead of submitting.
                        if (myUSDSellAmount < openmin || myUSDSellAmount > openmax) {
                            limitTv.setTextColor(getColor(R.color.adssellred));
                            payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommUtils.showToast(limitTv.getText().toString());
                                }
                            });
                        } else {
                            // In range, the handler goes back to checkInput and the button and
                            // limit text return to their normal colours.
                            payTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkInput();
                                }
                            });
                            payTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                            limitTv.setTextColor(getColor(R.color.homev3fontgrey));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Divides by 100, e.g. "1.5" gives 0.015. A null or non-numeric string throws, and the list
     * and page callbacks that call it do not catch it themselves.
     */
    public static double convertPercentageToDecimal(String percentageString) {
        double percentageValue = Double.parseDouble(percentageString);
        // 将百分比值除以100转换为小数
        double decimalValue = percentageValue / 100.0;
        return decimalValue;
    }

    // 查询所有币种余额
    public void dogetBalance() {
        // The wallet request sends an empty form; only the stored token identifies the user.
        Map<String, String> map = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getBalance(map, token);
    }

    private void getBalance(Map map, String token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData()
                );
                // Code 200 parses data as a list of balances, 9999 logs the user out, and any
                // other code shows the server message. The dismiss calls close the dialog shared
                // with the card list request.
                if (resultBean.getCode() == 200) {
                    List<BalanceBean> walletBalanceBeans = JSON.parseArray(resultBean.getData(), BalanceBean.class);
                    String usdtBalance = getBalance(walletBalanceBeans);
                    String rockyBalance = getBalanceRocky(walletBalanceBeans);
                    // The Rocky option row appears only when a TRON_Rocky entry exists with a
                    // positive amount. A zero amount hides it, and a missing entry hides it and
                    // shows only the USDT line.
                    if (!TextUtils.isEmpty(rockyBalance)) {
                        if (Double.valueOf(rockyBalance) > 0) {
                            useRockyCoinLl.setVisibility(View.VISIBLE);
                        } else {
                            useRockyCoinLl.setVisibility(View.GONE);
                        }
                        // Two-line label; the leading spaces pad the Rocky line under the USDT
                        // amount.
                        canuseTv.setText(getText(R.string.canuse) + usdtBalance + " USDT" + "   \n" + "        " + rockyBalance + " Rocky");
                    } else {
                        canuseTv.setText(getText(R.string.canuse) + usdtBalance + " USDT");
                        useRockyCoinLl.setVisibility(View.GONE);
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyCardV3Activity.this);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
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

    /**
     * Scans the whole list for TRON_USDT; if several entries match, the last one wins, and no
     * match gives "". Each bean's code must be non-null, because equals is called on it.
     */
    private String getBalance(List<BalanceBean> walletBalanceBeans) {
        String USDBalance = "";
        for (int i = 0; i < walletBalanceBeans.size(); i++) {
            if (walletBalanceBeans.get(i).getCode().equals("TRON_USDT")) {
                USDBalance = walletBalanceBeans.get(i).getAmount();
            }
        }
        return USDBalance;
    }

    /**
     * Same scan for TRON_Rocky; the caller treats an empty result as having no Rocky wallet.
     */
    private String getBalanceRocky(List<BalanceBean> walletBalanceBeans) {
        String rockyBalance = "";
        for (int i = 0; i < walletBalanceBeans.size(); i++) {
            if (walletBalanceBeans.get(i).getCode().equals("TRON_Rocky")) {
                rockyBalance = walletBalanceBeans.get(i).getAmount();
            }
        }
        return rockyBalance;
    }

    // 查询可申请卡列表
    public void doGetCanApplyCardlist() {
        Map<String, String> map = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");
        getCanApplyCardlist(map, token);
    }

    private void getCanApplyCardlist(Map map, String token) {
        // Shown here, then dismissed after every success branch and on failure.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/bins"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡列表 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取可申请卡列表  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData()
                );
                if (resultBean.getCode() == 200) {
                    List<CanApplyGeeCardV3Bean> canApplyGeeCardBeans = JSON.parseArray(resultBean.getData(), CanApplyGeeCardV3Bean.class);
                    // An empty list leaves the pager, labels and fee fields untouched and attaches
                    // no amount watcher. The pay button keeps its initial checkInput wiring, with
                    // cardIdString still "".
                    if (canApplyGeeCardBeans.size() > 0) {
                        initSecondBanner(cardViewpager, viewPagerIndicator, canApplyGeeCardBeans);
                        // The page-change listener is added after setCurrentItem(0), so the first
                        // card's details must be applied here, mirroring onPageSelected.
                        CanApplyGeeCardV3Bean canApplyGeeCardV3Bean = canApplyGeeCardBeans.get(0);
                        supportTv.setText(canApplyGeeCardV3Bean.getCardScenario());
                        useTipsTv.setText(canApplyGeeCardV3Bean.getCardDescribe());
                        limitTv.setText(getText(R.string.limit) + "(" + CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getOpenMin()) + " USD~" + CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getOpenMax()) + " USD)");
                        setAmountTextWatcher(canApplyGeeCardV3Bean.getOpenMin(), canApplyGeeCardV3Bean.getOpenMax());
                        openFeeTv.setText(CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getFeeOpen())+" USD");
                        // feeOpen and feeRecharge are parsed as numbers; a null or non-numeric
                        // value throws before cardIdString is updated.
                        openFee = Double.valueOf(canApplyGeeCardV3Bean.getFeeOpen());
                        feeRate=Double.valueOf(convertPercentageToDecimal(canApplyGeeCardV3Bean.getFeeRecharge()));
                        cardIdString = canApplyGeeCardV3Bean.getCardId();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyCardV3Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every response code, so the dialog closes whether the list loaded,
                // the user was logged out or an error was shown.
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

    /**
     * Builds the pager with the shared loading dialog; an offscreen limit of 2 keeps two pages on
     * each side alive, and the indicator is sized to the card count.
     */
    private void initSecondBanner(ViewPager cardViewpager, ViewPagerIndicator viewPagerIndicator, final List<CanApplyGeeCardV3Bean> myGeeCardBeans) {
        cardViewpager.setAdapter(new ApplyGeeCardBannerV3Adapter(this, loadingDialog, cardViewpager, myGeeCardBeans));
        cardViewpager.setOffscreenPageLimit(2);
        viewPagerIndicator.setViewPager(cardViewpager, myGeeCardBeans.size());
        cardViewpager.setCurrentItem(0);
        cardViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing first fires the attached watcher with empty text, which blanks the
                // preview and blocks submit until an amount is typed for the new card.
                amountEt.setText("");
                CanApplyGeeCardV3Bean canApplyGeeCardV3Bean = myGeeCardBeans.get(position);
                supportTv.setText(canApplyGeeCardV3Bean.getCardScenario());
                useTipsTv.setText(canApplyGeeCardV3Bean.getCardDescribe());
                limitTv.setText(getText(R.string.limit) + "(" + CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getOpenMin()) + " USD~" + CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getOpenMax()) + " USD)");
                // Attaches a watcher bound to this card's minimum and maximum.
                setAmountTextWatcher(canApplyGeeCardV3Bean.getOpenMin(), canApplyGeeCardV3Bean.getOpenMax());
                openFeeTv.setText(CommUtils.subZeroAndDot(canApplyGeeCardV3Bean.getFeeOpen())+" USD");
                openFee = Double.valueOf(canApplyGeeCardV3Bean.getFeeOpen());
                feeRate=Double.valueOf(convertPercentageToDecimal(canApplyGeeCardV3Bean.getFeeRecharge()));
                cardIdString = canApplyGeeCardV3Bean.getCardId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 查询USD兑USDT汇率
    public void doGetUSDtoUSDTRate() {
        // Same request pattern as the other queries, but it uses rateloadingDialog as its progress
        // indicator.
        Map<String, String> map = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");
        getUSDtoUSDTRate(map, token);
    }

    private void getUSDtoUSDTRate(Map map, String token) {
        rateloadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/rate"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取usdt汇率 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取usdt汇率  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData()
                );
                if (resultBean.getCode() == 200) {
                    JSON.parseObject(resultBean.getData()).getString("rate");
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyCardV3Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every response code and on failure, so the rate dialog cannot
                // stay up.
                if (rateloadingDialog != null && rateloadingDialog.isShowing()) {
                    rateloadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (rateloadingDialog != null && rateloadingDialog.isShowing()) {
                    rateloadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Validates independently of the watcher: empty, non-numeric and non-positive input each end
     * with a toast. The card's minimum and maximum are not checked here.
     */
    private void checkInput() {
        String amountsell = amountEt.getText().toString();
        if (TextUtils.isEmpty(amountsell)) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }

        // 校验金额
        double amountValue;
        try {
            amountValue = Double.parseDouble(amountsell);
        } catch (NumberFormatException e) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }
        if (amountValue <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            return;
        }

        // Stored before the request is sent, so it holds the submitted value even if the request
        // fails.
        amountPublic = amountsell;
        doGetRecharge(amountsell, cardIdString);
    }

    // 去支付
    public void doGetRecharge(String amountsell, String cardId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("amount", amountsell);
        map.put("cardId", cardId);
        // The use field is "2" when the Rocky box is ticked and "1" otherwise.
        if (useRockyCoinCb.isChecked()) {
            map.put("use", "2");
        } else {
            map.put("use", "1");
        }
        String token = CommUtils.getPreference("token");
        postRecharge(map, token);
    }

    private void postRecharge(Map map, String token) {
        loadingDialog.show();
        // Code 200 completes the application. Code 2104 means a pay password is needed, and data
        // carries the token for that check. Code 2103 opens SetPaypassActivity, and 9999 logs out.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/card/v2/apply"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("申请卡V2 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申请卡V2  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData()
                );
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // Sets the static flag exposed by GeeCardHomeV3Activity before closing this
                    // screen.
                    GeeCardHomeV3Activity.isrefreshInfo = true;
                    finish();
                } else if (resultBean.getCode() == 2104) {
                    String paypasstoken = resultBean.getData();

                    // Under 2104 an empty token cannot start the password check, so the screen
                    // shows the message and closes.
                    if (TextUtils.isEmpty(paypasstoken)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();

                    } else {
                        // This activity is passed both as context and as the PaypassCallBack, so
                        // the typed password returns through inputPass.
                        payPassDialog = new PayPassDialog(ApplyCardV3Activity.this, ApplyCardV3Activity.this, paypasstoken);
                        payPassDialog.show();//密码输入框
                    }
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(ApplyCardV3Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyCardV3Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The loading dialog is dismissed after every response code, including the
                // branches that already requested finish().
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


    //密码框dialog的回调
    @Override
    public void inputPass(String paypasstoken, String myPayPass) {
        // Forwards the token from the 2104 response and the typed password to the check request.
        doSurePayCoin(paypasstoken, myPayPass);
    }

    // 校验支付密码
    public void doSurePayCoin(String paypasstoken, String myPayPass) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("token", paypasstoken);
            // The password is RSA-encrypted with RsaUtils.publicKey before going into the form,
            // while the token is sent as received. If encryption throws, the catch prints the
            // error and no request is sent.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, myPayPass));
            String token = CommUtils.getPreference("token");
            postSurePayCoin(map, token);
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
                CommLogger.d("请求支付  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData()
                );
                // Only 200 completes the flow: both dialogs close, the home flag is set and the
                // activity finishes. Code 2103 sends the user to SetPaypassActivity. Other codes
                // close only the loading dialog and show the message.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    GeeCardHomeV3Activity.isrefreshInfo = true;
                    finish();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ApplyCardV3Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(ApplyCardV3Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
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

    /**
     * Rounds away from zero to two decimals, so 1.231 becomes "1.24" and -1.231 becomes "-1.24";
     * trailing zeros are kept, as in "2.50". BigDecimal.valueOf starts from the double's shortest
     * decimal form, so 0.1 stays 0.1.
     */
    private String getDouble2UpStr(double dou) {
        return BigDecimal.valueOf(dou).setScale(2, RoundingMode.UP) + "";
    }

    /**
     * Same rounding with six decimals, e.g. 0.1234561 becomes "0.123457".
     */
    private String getDoubleUpStr(double dou) {
        return BigDecimal.valueOf(dou).setScale(6, RoundingMode.UP) + "";
    }

    /**
     * Builds a BigDecimal from the double's Double.toString form and returns its
     * BigDecimal.toString.
     */
    private String clearDoubleEs(double dou) {
        BigDecimal bigDecimal = new BigDecimal(dou + "");
        return bigDecimal.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current context with the base class each time it comes to
        // the foreground.
        setmCurrentContext(ApplyCardV3Activity.this);
    }
}
