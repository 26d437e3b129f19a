/*
 * Runs the screen where the user sells USDT against another user's posted need, which arrives as
 * the "data" intent extra. The user types either a CNY amount or a USDT quantity. A text watcher
 * converts each change through the need's price into the other unit and clamps it to the need's
 * upper limit, while changeChoosenState swaps the input rules and restores the text last kept for
 * each mode. The sell button converts the input to fen and submits an order; a 2104 reply carries
 * a token that opens PayPassDialog, whose inputPass callback sends the RSA-encrypted password for
 * confirmation. Either request path opens the sell order detail screen with the returned order_no
 * on code 200.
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
import com.alibaba.fastjson.JSONObject;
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
 * Implements PayPassDialog.PaypassCallBack because getCreateOrder builds the dialog with this
 * activity as its callback, so the typed password comes back through inputPass.
 */
public class SellUserNeedActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl;
    private TextView unitPriceTv;
    private TextView allInTv;//全部
    private TextView limitTv;//范围多少现金到多少现金
    private TextView tradeAmountTv;//交易USDT
    private TextView payAmountTv;//交易人民币
    private TextView payIntroduceTv;//交易说明
    private TextView buyTv;//出售按钮
    private TextView buyByAmountTv;//按金额买按钮
    private TextView buyByCountTv;//按数量买按钮
    private LinearLayout buyByAmountLl;
    private LinearLayout buyByCountLl;
    private View buyByAmountCursor;
    private View buyByCountCursor;
    private TextView inputTypeTv;//输入单位类型
    private TextView payMethodTv;
    private EditText amountEt;
    private PayPassDialog payPassDialog;
    private LoadingDialog loadingDialog;
    /**
     * Current input mode, changed only inside changeChoosenState; the text watcher and checkInput
     * both branch on it. It starts at 2, and onCreate selects mode 2 again so the views match it.
     */
    private int tradeType = 2;//交易方式 1交易按金额买 2数量买
    /**
     * Last text typed in CNY mode, kept apart from countStr so that switching modes puts back each
     * mode's own input.
     */
    private String amountStr = "";//输入的金额
    /**
     * Last text typed in USDT mode; the watcher writes it only while tradeType is 2.
     */
    private String countStr = "";//输入的数量
    private MarketUserNeedBean.UserNeedBean userNeedBean;
    /**
     * Raw text of the last submitted input, set by checkInput just before the order request.
     */
    public String publishAmountStr = "";//下单的金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selluserneed);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
        // Puts the screen into USDT-quantity mode. It runs after the listeners are attached, so
        // the setText it performs already goes through the watcher.
        changeChoosenState(2);
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_selluserneed);
        unitPriceTv = (TextView) findViewById(R.id.tv_selluserneedact_unitprice);
        allInTv = (TextView) findViewById(R.id.tv_selluserneedact_allin);
        limitTv = (TextView) findViewById(R.id.tv_selluserneedact_limit);
        tradeAmountTv = (TextView) findViewById(R.id.tv_selluserneedact_tradeamount);
        payAmountTv = (TextView) findViewById(R.id.tv_selluserneedact_payamount);
        payIntroduceTv = (TextView) findViewById(R.id.tv_selluserneedact_tradeintroduce);
        buyTv = (TextView) findViewById(R.id.tv_selluserneedact_buy);
        buyByAmountTv = (TextView) findViewById(R.id.tv_selluserneedact_buybyamount);
        buyByCountTv = (TextView) findViewById(R.id.tv_selluserneedact_buybycount);
        buyByAmountLl = (LinearLayout) findViewById(R.id.ll_selluserneedact_buybyamount);
        buyByCountLl = (LinearLayout) findViewById(R.id.ll_selluserneedact_buybycount);
        buyByAmountCursor = findViewById(R.id.cursor_selluserneedact_buybyamount);
        buyByCountCursor = findViewById(R.id.cursor_selluserneedact_buybycount);
        inputTypeTv = (TextView) findViewById(R.id.tv_selluserneedact_inputtype);
        payMethodTv = (TextView) findViewById(R.id.tv_selluserneedact_paymethod);
        amountEt = (EditText) findViewById(R.id.et_selluserneedact_amount);
        // The need comes from the launching intent. The null check below guards only the two
        // labels, while initEventListener and changeChoosenState read the need without a check, so
        // the extra must be present.
        userNeedBean = (MarketUserNeedBean.UserNeedBean) getIntent().getSerializableExtra("data");
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // Six decimals and the 200000000 cap match USDT mode, the default; changeChoosenState
        // installs a fresh filter on every switch.
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[] filters = {moneyInputFilter};
        amountEt.setFilters(filters);
        if (userNeedBean != null) {
            payIntroduceTv.setText(userNeedBean.getDescription());
            // The price is used as fen per USDT throughout: it is shown here through changeF2Y,
            // and it serves as the divisor for fen amounts and the multiplier for USDT counts.
            unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()) + "CNY");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * Wires the click and text listeners. The two limit caps and the sell button's behaviour are
     * fixed here once, while each changeChoosenState call rewires the all-in button.
     */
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
        // Both caps are computed once and captured by the watcher: the USDT cap comes from the fen
        // limit through cny2usdt, and the CNY cap is the raw fen string. Example: a limit of 10500
        // fen at price 700 gives a USDT cap of "15".
        final String limitmaxCountStr = cny2usdt(userNeedBean.getLimitMax(), userNeedBean.getPrice());
        final String limitmaxMoneyStr = userNeedBean.getLimitMax();
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mode 1: the input is yuan. It is converted to fen and divided by the fen price
                // to get USDT, with the same formatting steps that cny2usdt and changeChoosenState
                // use.
                if (tradeType == 1) {
                    amountStr = s.toString();
                    payAmountTv.setText(s.toString() + "CNY");
                    try {
                        // Example: with a fen value of 10500 and price "700", dd is 15.0 and
                        // Double.toString gives "15.0", one decimal digit, so subZeroAndDot's "15"
                        // is shown. Empty text, or a fen string that does not parse as an int
                        // (above 2147483647), throws and is caught below, which leaves the USDT
                        // label as it was.
                        double dd = ((double) Integer.valueOf(AmountUtil.changeY2F(s.toString()))) / Integer.valueOf(userNeedBean.getPrice());
                        String dc = SellUserNeedActivity.subZeroAndDot(dd);
                        CommLogger.d("除法得出的数" + dd + "   ");
                        String str = Double.toString(dd);
                        if (str != null && str.contains(".")) {//有小数点，就截取
                            // Counts the digits after the point in Double.toString.
                            // 14.285714285714286 has 15, so it goes through
                            // get7DoubleStringNo4go5in instead of the trimmed string.
                            int start1 = str.length() - str.indexOf(".") - 1;
                            CommLogger.d("小数点后几位" + start1);
                            if (start1 > 6) {
                                String m = CommUtils.get7DoubleStringNo4go5in(dd);//截取交易量的小数点
                                tradeAmountTv.setText(m + getResources().getString(R.string.usdt));
                            } else {
                                tradeAmountTv.setText(dc + getResources().getString(R.string.usdt));
                            }
                        } else {
                            tradeAmountTv.setText(dc + getResources().getString(R.string.usdt));
                        }
                        // Clamp: setText inside onTextChanged re-enters this watcher with the
                        // limit value. That value no longer exceeds the limit, so it settles after
                        // one extra pass and both labels show the capped figures.
                        if (Integer.valueOf(AmountUtil.changeY2F(amountStr)) > Integer.valueOf(limitmaxMoneyStr)) {//大于最大金额能买入的，这个变成最大可买入的
                            amountEt.setText(AmountUtil.changeF2Y(limitmaxMoneyStr));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Mode 2: the input is USDT. Multiplying by the fen price gives fen, which is
                    // floored to a whole fen before changeF2Y. Example: "1.5" at price "700" gives
                    // 1050.0, shown from "1050".
                    countStr = s.toString();
                    tradeAmountTv.setText(countStr + getResources().getString(R.string.usdt));
                    try {
                        double d = Double.valueOf(countStr) * Integer.valueOf(userNeedBean.getPrice());
                        CommLogger.d("乘法得出的数" + d + "   ");
                        String str = Double.toString(d);
                        if (str != null && str.contains(".")) {
                            int dd = (int) Math.floor(d);
                            payAmountTv.setText(AmountUtil.changeF2Y(dd + "") + "CNY");
                        } else {
                            payAmountTv.setText(AmountUtil.changeF2Y(str) + "CNY");
                        }
                        // Same clamp as mode 1, but against the USDT cap string, and that string
                        // is what gets written back into the field.
                        if (Double.valueOf(countStr) > Double.valueOf(limitmaxCountStr)) {//大于最大数量能买入的，这个变成最大可买入的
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
        // The sell button is wired only when a user id is stored; otherwise no click handler is
        // set here.
        if (CommUtils.getPreference("userid") != null && !CommUtils.getPreference("userid").equals("")) {
            // Ids are compared as strings, so getUserId is prefixed with "" first. A user selling
            // into their own need gets a grey button that only shows a toast.
            if (CommUtils.getPreference("userid").equals("" + userNeedBean.getUserId())) {
                buyTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommUtils.showToast(getResources().getString(R.string.cantsellyouselfneed));
                    }
                });
            } else {
                buyTv.setBackground(getResources().getDrawable(R.drawable.round_marketred));
                buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//下单前检测输入是否为空,若为空，提示输入

                        checkInput();
                    }
                });
            }
        }

    }

    private void checkInput() {
        // Reads the field's current text. This local shadows the field of the same name, so the
        // stored amountStr is neither used nor changed here.
        String amountStr = amountEt.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            if (tradeType == 1) {
                CommUtils.showToast(getResources().getString(R.string.pleaseenterthesellamount));
            } else {
                CommUtils.showToast(getResources().getString(R.string.pleaseenterthesellquantity));
            }

        } else {
            publishAmountStr = amountStr;
            if (tradeType == 1) {//按金额买
                // The server gets fen in both modes; count mode converts the USDT text with
                // usdt2cnyfen. Both go under the same "amount" key.
                doCreateOrder(AmountUtil.changeY2F(amountStr), userNeedBean.getNeedNo());
            } else {
                // Example: "1.5" USDT at price "700" is sent as amount "1050".
                doCreateOrder(usdt2cnyfen(amountStr, userNeedBean.getPrice()), userNeedBean.getNeedNo());
            }
        }
    }

    /**
     * 请求下单
     *
     * @param amount
     * @param orderNo
     */
    public void doCreateOrder(String amount, String orderNo) {
        // need_no carries the orderNo argument, which checkInput fills from getNeedNo; the stored
        // session token goes along with the request.
        Map info = new HashMap();
        info.put("amount", amount);
        info.put("need_no", orderNo);
        getCreateOrder(info, CommUtils.getPreference("token"));
    }

    private void getCreateOrder(Map info, String tokenstr) {
        // The loading dialog shown here is dismissed either at the end of requestSuccess, after
        // whichever branch runs, or in requestFailure.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/submit"), tokenstr, "", info, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("提交订单  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 means the order was created with no password step. The data string is
                // parsed as JSON for order_no, which the detail screen receives as the "orderno"
                // extra.
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String orderNo = jsonObject.getString("order_no");
                    Intent intent = new Intent(SellUserNeedActivity.this, MarketSellOrderDetailActivity.class);
                    intent.putExtra("orderno", orderNo);
                    startActivity(intent);
                } else if (resultBean.getCode() == 2104) {
                    String token = resultBean.getData();
                    if (TextUtils.isEmpty(token)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        payPassDialog = new PayPassDialog(SellUserNeedActivity.this, SellUserNeedActivity.this, token);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    // 9999 hands off to LogoutUtils; 2103 means no pay password is set yet, so the
                    // user is sent to set one.
                    LogoutUtils.Logout(SellUserNeedActivity.this);
                } else if (resultBean.getCode() == 2103) {//未设置支付密码
                    Intent intent = new Intent(SellUserNeedActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(SellUserNeedActivity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 改变按数量购买还是按照金额购买按钮的状态
     *
     * @param tradeType 1按照金额购买的情况
     *                  2按照数量购买的情况
     */
    private void changeChoosenState(int tradeType) {
        // Mode 1 shows the limits in yuan and makes the all-in button fill in the yuan maximum.
        if (tradeType == 1) {
            limitTv.setText("¥" + AmountUtil.changeF2Y(userNeedBean.getLimitMin()) + " - ¥" + AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
            allInTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEt.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
                }
            });
            // Two decimals for CNY input. The filter is replaced before the saved text is
            // restored, and TextView.setText runs input filters, so the restored text passes
            // through the new rules.
            MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
            moneyInputFilter.setDecimalLength(2);
            moneyInputFilter.setMaxValue(200000000);
            InputFilter[] filters = {moneyInputFilter};
            amountEt.setFilters(filters);
            buyByAmountCursor.setVisibility(View.VISIBLE);
            buyByAmountTv.setTextColor(getResources().getColor(R.color.greyBlack));
            buyByAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            buyByCountCursor.setVisibility(View.INVISIBLE);
            buyByCountTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            buyByCountTv.setTypeface(Typeface.DEFAULT);
            // The field must change before the setText below. setText fires the watcher, which
            // uses tradeType to decide whether the text goes into amountStr or countStr; in the
            // other order the CNY text would be copied into countStr.
            this.tradeType = 1;
            amountEt.setText(amountStr);
            amountEt.setHint(getResources().getString(R.string.pleaseenterthesellamount));
            inputTypeTv.setText("CNY");
            // Recomputes both labels from the restored text with the watcher's steps; with no
            // saved text both labels are cleared.
            if (!TextUtils.isEmpty(amountStr)) {
                amountEt.setText(amountStr);
                payAmountTv.setText(amountStr + "CNY");
                try {
                    double dd = ((double) Integer.valueOf(AmountUtil.changeY2F(amountStr))) / Integer.valueOf(userNeedBean.getPrice());
                    String dc = SellUserNeedActivity.subZeroAndDot(dd);
                    CommLogger.d("除法得出的数" + dd + "   ");
                    String str = Double.toString(dd);
                    if (str != null && str.contains(".")) {//有小数点，就截取
                        int start1 = str.length() - str.indexOf(".") - 1;
                        CommLogger.d("小数点后几位" + start1);
                        if (start1 > 6) {
                            String m = CommUtils.get7DoubleStringNo4go5in(dd);//截取交易量的小数点
                            tradeAmountTv.setText(m + getResources().getString(R.string.usdt));
                        } else {
                            tradeAmountTv.setText(dc + getResources().getString(R.string.usdt));
                        }
                    } else {
                        tradeAmountTv.setText(dc + getResources().getString(R.string.usdt));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                payAmountTv.setText("");
                tradeAmountTv.setText("");
            }
        } else {
            // Mode 2 shows the limits converted to USDT through cny2usdt, each followed by the
            // usdt string resource. Example: 7000 to 10500 fen at price 700 shows 10 and 15.
            String minUsdt = cny2usdt(userNeedBean.getLimitMin(), userNeedBean.getPrice());
            final String limitmaxUsdt = cny2usdt(userNeedBean.getLimitMax(), userNeedBean.getPrice());
            limitTv.setText(minUsdt + getResources().getString(R.string.usdt) + " - " + limitmaxUsdt + getResources().getString(R.string.usdt));
            allInTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amountEt.setText(limitmaxUsdt);
                }
            });
            // Six decimals for USDT quantities, set again because mode 1 narrowed the filter to
            // two.
            MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
            moneyInputFilter.setDecimalLength(6);
            moneyInputFilter.setMaxValue(200000000);
            InputFilter[] filters = {moneyInputFilter};
            amountEt.setFilters(filters);
            buyByAmountCursor.setVisibility(View.INVISIBLE);
            buyByAmountTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
            buyByAmountTv.setTypeface(Typeface.DEFAULT);
            buyByCountCursor.setVisibility(View.VISIBLE);
            buyByCountTv.setTextColor(getResources().getColor(R.color.greyBlack));
            buyByCountTv.setTypeface(Typeface.DEFAULT_BOLD);
            // Same ordering rule as mode 1: tradeType is set first, then countStr is restored
            // through setText.
            this.tradeType = 2;
            amountEt.setText(countStr);
            amountEt.setHint(getResources().getString(R.string.pleaseenterthesellquantity));
            inputTypeTv.setText(getResources().getString(R.string.usdt));
            if (!TextUtils.isEmpty(countStr)) {
                amountEt.setText(countStr);
                tradeAmountTv.setText(countStr + getResources().getString(R.string.usdt));
                try {
                    double d = Double.valueOf(countStr) * Integer.valueOf(userNeedBean.getPrice());
                    CommLogger.d("乘法得出的数" + d + "   ");
                    String str = Double.toString(d);
                    if (str != null && str.contains(".")) {
                        int dd = (int) Math.floor(d);
                        payAmountTv.setText(AmountUtil.changeF2Y(dd + "") + "CNY");
                    } else {
                        payAmountTv.setText(AmountUtil.changeF2Y(str) + "CNY");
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

    /**
     * 使用java正则表达式去掉多余的.与0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(double s) {
        // Example: 15.0 prints as "15.0"; the trailing zeros are removed to give "15.", then the
        // dangling point, giving "15"; 1.25 stays "1.25". It acts only when a point appears after
        // the first character.
        String s2 = String.valueOf(s);
        if (s2.indexOf(".") > 0) {
            s2 = s2.replaceAll("0+?$", "");//去掉多余的0
            s2 = s2.replaceAll("[.]$", "");//如最后一位是.则去掉
            double dou = Double.valueOf(s2).doubleValue();
        }
        return s2;
    }

    /**
     * @param cny   分
     * @param price 广告价格
     * @return
     */
    public static String cny2usdt(String cny, String price) {
        // cny is in fen and price in fen per USDT, so the quotient is USDT. Example: "10000" /
        // "700" is 14.285714285714286, with 15 decimals, so the result comes from
        // get7DoubleStringNo4go5in; "10500" / "700" is 15.0 and returns "15". Any parse failure
        // returns "0".
        try {
            double d = ((double) Integer.valueOf(cny)) / Integer.valueOf(price);
            String dc = SellUserNeedActivity.subZeroAndDot(d);
            CommLogger.d("除法得出的数" + d + "   ");
            String str = Double.toString(d);
            if (str != null && str.contains(".")) {//有小数点，就截取
                int start1 = str.length() - str.indexOf(".") - 1;
                CommLogger.d("小数点后几位" + start1);
                if (start1 > 6) {
                    String m = CommUtils.get7DoubleStringNo4go5in(d);//截取交易量的小数点
                    return m;
                } else {
                    return dc;
                }
            } else {
                return dc;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * @param usdt  USDT
     * @param price 广告价格
     * @return 得到分
     */
    public static String usdt2cnyfen(String usdt, String price) {
        try {
            // Floors to a whole fen. Examples: "1.5" at "700" is 1050.0 and returns "1050";
            // "0.0015" at "700" is about 1.05 and returns "1". Empty or unparsable text returns
            // "0".
            double d = Double.valueOf(usdt) * Integer.valueOf(price);
            CommLogger.d("乘法得出的数" + d + "   ");
            String str = Double.toString(d);
            if (str != null && str.contains(".")) {
                int dd = (int) Math.floor(d);
                return dd + "";
            } else {
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void inputPass(String token, String password) {
        CommLogger.d("输入的支付密码：" + token);
        doSurePayCoin(token, password);

    }

    /**
     * *** 下单  确认支付接口
     */
    public void doSurePayCoin(String token, String password) {
        Map map = new HashMap();
        try {
            map.put("token", token);
            // The password is sent RSA-encrypted with RsaUtils.publicKey. If encryption throws,
            // the exception is only printed: no request is sent and no loading dialog appears.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void postSurePayCoin(Map map, String tokenstr) {
        // Unlike getCreateOrder, each branch below dismisses the loading dialog itself.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), tokenstr, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Success closes the password dialog and opens the same order detail screen that a
                // direct 200 from order submit opens.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String orderNo = jsonObject.getString("order_no");
                    Intent intent = new Intent(SellUserNeedActivity.this, MarketSellOrderDetailActivity.class);
                    intent.putExtra("orderno", orderNo);
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(SellUserNeedActivity.this);
                } else if (resultBean.getCode() == 2103) {//未设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(SellUserNeedActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // Any other code shows the server message and leaves the password dialog as it
                    // is.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(SellUserNeedActivity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
