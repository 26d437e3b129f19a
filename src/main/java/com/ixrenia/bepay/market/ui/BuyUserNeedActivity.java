/*
 * Lets the user fill a posted USDT purchase need by entering either a CNY amount or a USDT count,
 * then submits an order for it. onCreate builds the views and attaches the listeners, then
 * switches to count mode. changeChoosenState swaps the input filter, limit text and labels, while
 * one TextWatcher reads tradeType to mirror the input into the other currency and cap it at the
 * need's maximum. The buy button runs checkInput, which turns the input into an amount and calls
 * the order-submit endpoint. A 2104 reply with data opens a PayPassDialog, whose inputPass
 * callback posts the encrypted pay password to a check endpoint; a 200 reply from either request
 * opens the order screen with the returned order number.
 */
package com.ixrenia.bepay.market.ui;

import android.content.Intent;
import android.graphics.Typeface;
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
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.bean.ResultBean;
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
 * Serves as the PayPassDialog callback target, so the pay-password dialog created in
 * getCreateOrder reports the entered password back through inputPass.
 */
public class BuyUserNeedActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    /**
     * In both modes tradeAmountTv shows the USDT side and payAmountTv shows the CNY side,
     * whichever one the user is typing.
     */
    private TextView tradeAmountTv, payAmountTv, payIntroduceTv, allInTv, limitTv, buyTv, buyByAmountTv, buyByCountTv,
            unitPriceTv, payMethodTv, inputTypeTv;
    private LinearLayout backLl, buyByAmountLl, buyByCountLl;
    private EditText amountEt;
    /**
     * Underline views; changeChoosenState makes one visible and hides the other to mark the active
     * mode.
     */
    private View buyByAmountCursor, buyByCountCursor;
    //订单数据
    private MarketUserNeedBean.UserNeedBean userNeedBean;
    /**
     * The TextWatcher and checkInput read this to decide whether amountEt holds CNY or USDT, so it
     * must change before amountEt's text does.
     */
    private int tradeType = 2;//购买方式（1按金额买卖，2按数量买卖）
    /**
     * amountStr and countStr keep each mode's last text apart, so switching modes restores what
     * was typed in that mode.
     */
    private String amountStr = "";//输入的画面金额，单位元
    private String countStr = "";//输入的画面数量
    private String publishAmountStr = "";//实际下单时输入的值

    /**
     * Created only when the order-submit reply is 2104 with non-empty data; postSurePayCoin
     * dismisses it on 200 or 2103.
     */
    private PayPassDialog payPassDialog;
    /**
     * Shown before each request and dismissed in the reply handling and in the failure path.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.act_buyuserneed);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initEventListener has to run after initView because it uses the views and the
        // userNeedBean read there.
        initView();
        initEventListener();
        // Starts in count mode; because the watcher is already attached, the setText inside fires
        // it with tradeType already set to 2.
        changeChoosenState(2);
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_buyuserneed);
        unitPriceTv = findViewById(R.id.tv_buyuserneedact_unitprice);
        allInTv = findViewById(R.id.tv_buyuserneedact_allin);
        limitTv = findViewById(R.id.tv_buyuserneedact_limit);
        tradeAmountTv = findViewById(R.id.tv_buyuserneedact_tradeamount);
        payAmountTv = findViewById(R.id.tv_buyuserneedact_payamount);
        payIntroduceTv = findViewById(R.id.tv_buyuserneedact_tradeintroduce);
        buyTv = findViewById(R.id.tv_buyuserneedact_buy);
        buyByAmountTv = findViewById(R.id.tv_buyuserneedact_buybyamount);
        buyByCountTv = findViewById(R.id.tv_buyuserneedact_buybycount);
        buyByAmountLl = findViewById(R.id.ll_buyuserneedact_buybyamount);
        buyByCountLl = findViewById(R.id.ll_buyuserneedact_buybycount);
        buyByAmountCursor = findViewById(R.id.cursor_buyuserneedact_buybyamount);
        buyByCountCursor = findViewById(R.id.cursor_buyuserneedact_buybycount);
        inputTypeTv = findViewById(R.id.tv_buyuserneedact_inputtype);
        payMethodTv = findViewById(R.id.tv_buyuserneedact_paymethod);
        amountEt = findViewById(R.id.et_buyuserneedact_amount);
        // Later methods use this object without a null check, so the launching intent must carry
        // it under "data".
        userNeedBean = (MarketUserNeedBean.UserNeedBean) getIntent().getSerializableExtra("data");

        // This six-decimal filter suits count mode and is replaced whenever changeChoosenState
        // runs.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[] myInputFilter = {moneyInputFilter};
        amountEt.setFilters(myInputFilter);

        //初始化交易说明
        if (userNeedBean != null) {
            // Every calculation below parses the price with Integer.valueOf, so it must be an
            // integer string; here it is only formatted.
            payIntroduceTv.setText(userNeedBean.getDescription());
            unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()) + "CNY");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buyByAmountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(1);
            }
        });
        buyByCountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChoosenState(2);
            }
        });
        //usdt显示最大和最小
        String limitminCountStr = cny2usdt(userNeedBean.getLimitMin(), userNeedBean.getPrice());
        String limitmaxCountStr = cny2usdt(userNeedBean.getLimitMax(), userNeedBean.getPrice());

        //cny显示最大和最小
        String limitminMoneyStr = AmountUtil.changeF2Y(userNeedBean.getLimitMin());
        // The maximum stays unformatted so the watcher can compare it with Integer.valueOf against
        // the input passed through changeY2F.
        String limitmaxMoneyStr = userNeedBean.getLimitMax();

        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//对输入框输入值的改变做出响应
                // Amount mode: the typed text is CNY, and the USDT side is moneyInt divided by the
                // integer price as a double, e.g. 1050 / 700 = 1.5, shown as "1.5".
                if (tradeType == 1) {
                    amountStr = s.toString();
                    payAmountTv.setText(s.toString() + "CNY");

                    try {
                        //原始处理
                        int moneyInt = Integer.valueOf(AmountUtil.changeY2F(s.toString()));
                        int priceInt = Integer.valueOf(userNeedBean.getPrice());
                        double usdtDouble = (double) moneyInt / priceInt;
                        String usdtStr = subZeroAndDot(usdtDouble);
                        CommLogger.d("除法得出的数 1111111111" + usdtDouble + "   ");

                        String usdt2Str = Double.toString(usdtDouble);
                        if (usdt2Str.contains(".")) {
                            // num counts the characters after the dot in Double.toString; for 1000
                            // / 700 = 1.4285714285714286 it is 16, so get7DoubleStringNo4go5in
                            // reformats the value instead of showing it in full.
                            int num = (usdt2Str.length() - usdt2Str.indexOf('.')) - 1;
                            CommLogger.d("小数点后几位" + num);
                            if (num > 6) {
                                String resultStr = CommUtils.get7DoubleStringNo4go5in(usdtDouble);
                                tradeAmountTv.setText(resultStr + getResources().getString(R.string.usdt));
                            } else {
                                tradeAmountTv.setText(usdtStr + getResources().getString(R.string.usdt));
                            }
                        } else {
                            tradeAmountTv.setText(usdtStr + getResources().getString(R.string.usdt));

                        }
                        // Replacing text that is over the maximum re-enters this method with the
                        // capped value, which is no longer over it, so the recursion stops after
                        // one step.
                        int currentMoney = Integer.valueOf(AmountUtil.changeY2F(amountStr));
                        if (currentMoney > Integer.valueOf(limitmaxMoneyStr)) {
                            amountEt.setText(AmountUtil.changeF2Y(limitmaxMoneyStr));
                        }
                    } catch (Exception e) {
                        // Any parse failure lands here after payAmountTv has already been updated,
                        // so tradeAmountTv keeps its previous text.
                        e.printStackTrace();
                    }
                } else {
                    // Count mode: the typed text is USDT, and the CNY side is count times price
                    // floored to a whole number, e.g. 0.5 × 700 = 350.0 gives 350 before
                    // changeF2Y.
                    countStr = s.toString();
                    tradeAmountTv.setText(countStr + getResources().getString(R.string.usdt));
                    try {
                        double doublePrice1 = Double.valueOf(countStr) * Integer.valueOf(userNeedBean.getPrice());
                        CommLogger.d("乘法得出的数 textwacher 222" + doublePrice1 + "   ");
                        String doubleStr = Double.toString(doublePrice1);
                        if (doubleStr.contains(".")) {
                            int num = (int) Math.floor(doublePrice1);
                            payAmountTv.setText(AmountUtil.changeF2Y("" + num) + "CNY");
                        } else {
                            payAmountTv.setText(AmountUtil.changeF2Y(doubleStr) + "CNY");
                        }

                        CommLogger.d("当前输入的数值" + countStr);
                        // Over the USDT maximum, the text is replaced with the maximum; the nested
                        // call sees a value equal to the limit and goes no further.
                        if (Double.valueOf(countStr) > Double.valueOf(limitmaxCountStr)) {
                            amountEt.setText(limitmaxCountStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With no stored userid, neither branch runs, so this method gives buyTv no listener and
        // no background.
        if (CommUtils.getPreference("userid") == null || CommUtils.getPreference("userid").equals("")) {

        } else {
            // Compares the stored userid with the need's owner; the owner's own need gets a grey
            // button that only shows a toast.
            if (CommUtils.getPreference("userid").equals("" + userNeedBean.getUserId())) {
                //是自己的购买求匹
                buyTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.cantbuyyouselfneed));
                    }
                });
            } else {
                //不是自己的购买求匹
                buyTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                // A need posted by another user gets the active button, wired to checkInput.
                buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkInput();
                    }
                });
            }
        }

    }

    /**
     * Empty input shows a prompt for the current mode and sends nothing; otherwise tradeType
     * chooses how the text becomes the request amount.
     */
    private void checkInput() {
        String numMoneyStr = amountEt.getText().toString();
        if (TextUtils.isEmpty(numMoneyStr)) {
            if (tradeType == 1) {
                CommUtils.showToast(getResources().getString(R.string.pleaseenterthepurchaseamount));

            } else {
                CommUtils.showToast(getResources().getString(R.string.pleaseenterthepurchasequantity));
            }
        } else {
            publishAmountStr = numMoneyStr;
            if (tradeType == 1) {
                // Amount mode submits the yuan input converted with changeY2F. Count mode submits
                // the typed USDT count converted to fen with usdt2cnyfen. Both go into the same "amount" field.
                doCreateOrder(AmountUtil.changeY2F(numMoneyStr), userNeedBean.getNeedNo());
            } else {
                // For example "1.5" at price 700 becomes "1050"; usdt2cnyfen returns "0" if
                // parsing fails, and that value is what gets sent.
                doCreateOrder(usdt2cnyfen(numMoneyStr, userNeedBean.getPrice()), userNeedBean.getNeedNo());
            }
        }
    }

    /**
     * 提交订单，支付
     **/
    public void doCreateOrder(String amount, String needNo) {
        // The form carries only the amount and the need number; the session token from preferences
        // is passed to getCreateOrder on its own.
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        map.put("need_no", needNo);
        getCreateOrder(map, CommUtils.getPreference("token"));
    }

    /**
     * Get网络请求，提交求购订单
     */
    private void getCreateOrder(Map map, String token) {
        // The loading dialog is shown here and dismissed once the reply is handled or the request
        // fails.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/submit"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("提交订单  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // A 200 reply's JSON data supplies order_no, which opens BuyUserNeedOrderActivity;
                // this activity is not finished.
                if (resultBean.getCode() == 200) {
                    String orderno = JSON.parseObject(resultBean.getData()).getString("order_no");
                    startActivity(new Intent(BuyUserNeedActivity.this, BuyUserNeedOrderActivity.class).putExtra("orderno", orderno));
                } else if (resultBean.getCode() == 2104) {
                    String errorMessage = resultBean.getData();
                    if (TextUtils.isEmpty(errorMessage)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        payPassDialog = new PayPassDialog(BuyUserNeedActivity.this, BuyUserNeedActivity.this, errorMessage);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    //登出重新登录
                    LogoutUtils.Logout(BuyUserNeedActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    //没有设置支付密码，去设置支付密码
                    startActivity(new Intent(BuyUserNeedActivity.this, SetPaypassActivity.class));

                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every code branch, including the ones that start another
                // activity.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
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
     * A tag of 1 selects amount mode and any other value selects count mode; each branch sets the
     * limit text, the all-in action, the input filter and the tab styling, then tradeType, and
     * only then restores that mode's saved text.
     */
    private void changeChoosenState(int tag) {
        if (tag == 1) {
            //按金额买
            //交易限额
            limitTv.setText("¥" + AmountUtil.changeF2Y(userNeedBean.getLimitMin()) + " - ¥" + AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
            //全部买入
            allInTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills in the CNY maximum, which the watcher then mirrors to USDT.
                    amountEt.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
                }
            });

            // Two decimals for CNY against six for USDT; setting the filter before setText matters
            // because TextView applies filters to text set from code too.
            MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
            moneyInputFilter.setDecimalLength(2);
            moneyInputFilter.setMaxValue(200000000);
            InputFilter[] myInputFilter = {moneyInputFilter};
            amountEt.setFilters(myInputFilter);

            buyByAmountCursor.setVisibility(View.VISIBLE);
            buyByAmountTv.setTextColor(getResources().getColor(R.color.greyBlack));
            buyByAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            buyByCountCursor.setVisibility(View.INVISIBLE);
            buyByCountTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            buyByCountTv.setTypeface(Typeface.DEFAULT);

            // Set before the next setText so the watcher it fires treats the text as CNY and
            // writes it to amountStr instead of countStr.
            tradeType = 1;
            amountEt.setText(amountStr);
            amountEt.setHint(getResources().getString(R.string.pleaseenterthepurchaseamount));
            inputTypeTv.setText("CNY");
            // Repeats the watcher's amount-mode conversion for the restored text; empty saved text
            // clears both result views.
            if (!TextUtils.isEmpty(amountStr)) {
                amountEt.setText(amountStr);
                payAmountTv.setText(amountStr + "CNY");

                try {
                    //原始处理
                    int moneyInt = Integer.valueOf(AmountUtil.changeY2F(amountStr));
                    int priceInt = Integer.valueOf(userNeedBean.getPrice());
                    double usdtDouble = (double) moneyInt / priceInt;
                    String usdtStr = subZeroAndDot(usdtDouble);
                    CommLogger.d("除法得出的数" + usdtDouble + "   ");

                    String usdt2Str = Double.toString(usdtDouble);
                    if (usdt2Str.contains(".")) {
                        int num = (usdt2Str.length() - usdt2Str.indexOf('.')) - 1;
                        CommLogger.d("小数点后几位" + num);
                        if (num > 6) {
                            String resultStr = CommUtils.get7DoubleStringNo4go5in(usdtDouble);
                            tradeAmountTv.setText(resultStr + getResources().getString(R.string.usdt));
                        } else {
                            tradeAmountTv.setText(usdtStr + getResources().getString(R.string.usdt));
                        }
                    } else {
                        tradeAmountTv.setText(usdtStr + getResources().getString(R.string.usdt));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                payAmountTv.setText("");
                tradeAmountTv.setText("");
            }
        } else {
            //按币种数量买
            //usdt显示最大和最小
            String limitminStr = cny2usdt(userNeedBean.getLimitMin(), userNeedBean.getPrice());
            String limitmaxStr = cny2usdt(userNeedBean.getLimitMax(), userNeedBean.getPrice());
            //交易限额
            limitTv.setText(limitminStr + getResources().getString(R.string.usdt) + " - " + limitmaxStr + getResources().getString(R.string.usdt));
            //全部买入
            allInTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills in the USDT maximum computed above, which the listener captures.
                    amountEt.setText(limitmaxStr);
                }
            });

            MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
            moneyInputFilter.setDecimalLength(6);
            moneyInputFilter.setMaxValue(200000000);
            InputFilter[] myInputFilter = {moneyInputFilter};
            amountEt.setFilters(myInputFilter);

            buyByAmountCursor.setVisibility(View.INVISIBLE);
            buyByAmountTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            buyByAmountTv.setTypeface(Typeface.DEFAULT);
            buyByCountCursor.setVisibility(View.VISIBLE);
            buyByCountTv.setTextColor(getResources().getColor(R.color.greyBlack));
            buyByCountTv.setTypeface(Typeface.DEFAULT_BOLD);

            // As in amount mode, tradeType is set before setText so the watcher stores the
            // restored text back into countStr.
            tradeType = 2;
            amountEt.setText(countStr);
            amountEt.setHint(getResources().getString(R.string.pleaseenterthepurchasequantity));
            inputTypeTv.setText(getResources().getString(R.string.usdt));
            if (!TextUtils.isEmpty(countStr)) {
                //交易币种
                amountEt.setText(countStr);
                tradeAmountTv.setText(countStr + getResources().getString(R.string.usdt));
                //支付金额
                try {
                    // The CNY side is floored to a whole number before formatting, the same as in
                    // the watcher.
                    double doublePrice = Double.valueOf(countStr) * Integer.valueOf(userNeedBean.getPrice());
                    CommLogger.d("乘法得出的数" + doublePrice + "   ");
                    String doubleStr = Double.toString(doublePrice);
                    if (doubleStr.contains(".")) {
                        int num = (int) Math.floor(doublePrice);
                        payAmountTv.setText(AmountUtil.changeF2Y("" + num) + "CNY");
                    } else {
                        payAmountTv.setText(AmountUtil.changeF2Y(doubleStr) + "CNY");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                payAmountTv.setText("");
                tradeAmountTv.setText("");
            }
        }
    }

    //去除香尾部0，保留几个0看需求
    public static String subZeroAndDot(double s) {
        // Trailing zeros and then a bare dot are stripped: 2.0 becomes "2", 10.0 becomes "10", and
        // 1.5 stays "1.5"; text without a dot after its first character is returned unchanged.
        String s1 = String.valueOf(s);
        if (s1.indexOf(".") > 0) {
            // The lazy 0+? anchored at $ still removes the whole trailing run of zeros, because a
            // match can start only at a zero that reaches the end, so "10.0" keeps the zero before
            // the dot.
            s1 = s1.replaceAll("0+?$", "");//去掉多余的0
            s1 = s1.replaceAll("[.]$", "");//如最后一位是.则去掉
            Double.valueOf(s1);
        }
        return s1;
    }

    /**
     * Divides a fen amount by the integer price as a double; results with more than six digits
     * after the dot go through get7DoubleStringNo4go5in, e.g. (1050, 700) gives "1.5", and any
     * parse failure returns "0".
     */
    public static String cny2usdt(String cnyfen, String price) {
        try {
            double usdtDouble = (double) Integer.valueOf(cnyfen) / Integer.valueOf(price);
            String usdtStr = subZeroAndDot(usdtDouble);
            CommLogger.d("除法得出的数" + usdtDouble + "   ");
            String usdt2Str = Double.toString(usdtDouble);
            if (usdt2Str.contains(".")) {
                int num = (usdt2Str.length() - usdt2Str.indexOf('.')) - 1;
                CommLogger.d("小数点后几位" + num);
                if (num > 6) {
                    usdtStr = CommUtils.get7DoubleStringNo4go5in(usdtDouble);
                }
            }
            return usdtStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    /**
     * Multiplies the USDT count by the integer price and floors the result to an int string, e.g.
     * ("0.333333", "700") gives 233.3331 and then "233"; a parse failure returns "0".
     */
    public static String usdt2cnyfen(String usdt, String price) {
        try {
            double doublePrice = Double.valueOf(usdt) * Integer.valueOf(price);
            CommLogger.d("乘法得出的数" + doublePrice + "   ");
            String doubleStr = Double.toString(doublePrice);
            if (doubleStr.contains(".")) {
                int num = (int) Math.floor(doublePrice);
                doubleStr = num + "";
            }
            return doubleStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 支付密码
     *
     * @param passCode
     * @param passWord
     */
    @Override
    public void inputPass(String passCode, String passWord) {
        // PayPassDialog calls this with the code it was given and the typed password, and both go
        // on to doSurePayCoin unchanged.
        CommLogger.d("输入的支付密码：" + passCode);
        doSurePayCoin(passCode, passWord);

    }

    //验证支付
    public void doSurePayCoin(String passCode, String passWord) {
        // The password is RSA-encrypted with RsaUtils.publicKey, and passCode is sent as the
        // "token" field; if encryption throws, no request is made and no loading dialog appears.
        Map<String, String> map = new HashMap<>();
        try {
            map.put("token", passCode);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, passWord));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Post网络请求
     *
     */
    private void postSurePayCoin(Map map, String token) {
        // Each reply branch dismisses the loading dialog itself; on 200 the pay dialog closes and
        // the returned order_no opens the order screen, just as a direct 200 from order submission
        // does.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    //支付成功,关闭输入密码弹窗
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    String orderno = JSON.parseObject(resultBean.getData()).getString("order_no");
                    startActivity(new Intent(BuyUserNeedActivity.this, BuyUserNeedOrderActivity.class).putExtra("orderno", orderno));
                } else if (resultBean.getCode() == 9999) {
                    //登出重新登录
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(BuyUserNeedActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    //没有设置支付密码，去设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    // On 2103 the pay dialog closes before SetPaypassActivity opens, so the dialog
                    // is not left open when the user comes back.
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    startActivity(new Intent(BuyUserNeedActivity.this, SetPaypassActivity.class));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                } else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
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
