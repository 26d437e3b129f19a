/*
 * Lets the user enter a trade amount for an order fetched by its need number, either in the
 * currency field or in the token field, and converts each field into the other at the order's
 * price. On creation it reads the need number and type from the intent and requests the need
 * detail; only that response fills in titles, logos, limits and price and attaches the conversion
 * watchers. Each FormatNumTextWatch is active only while its own field has focus, so writing the
 * converted value into the other field never starts a second conversion. Amounts above limitMax
 * are capped while typing. Amounts below limitMin only turn the tip red until the keyboard hides
 * or the pay button is pressed, when minCheck raises them to the minimum; a valid amount opens
 * ChoosePaywayBuyCoinActivity.
 */
package com.ixrenia.bepay.market.v2;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.UserNeedDetailBean;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.LastInputEditText;
import com.ixrenia.bepay.view.SoftKeyBoardListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BuyCoinActivity extends BaseActivity {

    /**
     * Maximum count of integer digits kept by formatCurrentNum; longer integer parts are cut to
     * their first ten digits.
     */
    private final int beforePot = 10;
    private final int afterPot = 2;
    private SVGImageView svgImageView1, svgImageView2;
    private TextView titleTv, firstTitleTv, secondTitleTv, firstTipsTv, secondTipsTv, leavemessageTv, choosePaywayTv;
    private TextView unit1Tv, unit2Tv;
    private LastInputEditText cnyEt, usdtEt;
    private LoadingDialog loadingDialog;
    /**
     * Need number and type read from the launch intent in initView; both are passed on to
     * ChoosePaywayBuyCoinActivity, and a typeStr equal to "2" selects the pay-side titles.
     */
    private String needNoStr, typeStr;
    /**
     * Price of one token in the same minor unit as limitMin and limitMax, taken from the need
     * detail; it stays 0 until that response arrives.
     */
    private double ratepublic;
    private final String TAG = "BUY COIN ACTIVITY";
    private LinearLayout backLl, leaveMessageLl;
    /**
     * Watcher 1 converts from the currency field to the token field and watcher 2 the other way;
     * each is added and removed by its own field's focus listener.
     */
    private FormatNumTextWatch textWatch1, textWatch2;
    /**
     * Order limits in minor units, parsed from the detail response; both stay 0 until it succeeds,
     * and every tip and clamp compares the typed amount against them.
     */
    private int limitMin = 0;
    private int limitMax = 0;
    /**
     * Holds the last raw string passed to formatCurrentNum.
     */
    private String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buycoin);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Created before initView, because the detail request started there shows this dialog
        // straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        // Closing the keyboard counts as finishing input: minCheck then raises a too-small amount
        // to the minimum and drops focus from both fields.
        SoftKeyBoardListener.setListener(BuyCoinActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                CommLogger.d("keyboard show____" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                CommLogger.d("keyboard hide____" + height);
                minCheck();
            }
        });
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_buycoin);
        titleTv = findViewById(R.id.tv_buycoinact_title);
        firstTitleTv = findViewById(R.id.tv_buycoinact_firsttitle);
        secondTitleTv = findViewById(R.id.tv_buycoinact_secondtitle);
        firstTipsTv = findViewById(R.id.tv_buycoinact_firsttips);
        secondTipsTv = findViewById(R.id.tv_buycoinact_secondtips);
        leavemessageTv = findViewById(R.id.tv_buycoinact_leavemessage);
        choosePaywayTv = findViewById(R.id.tv_buycoinact_choosepayway);
        svgImageView1 = findViewById(R.id.svg_buycoin_1);
        svgImageView2 = findViewById(R.id.svg_buycoin_2);
        unit1Tv = findViewById(R.id.tv_buycoin_1_unit);
        unit2Tv = findViewById(R.id.tv_buycoin_2_unit);
        leaveMessageLl = findViewById(R.id.ll_buycoinact_leavemessage);
        cnyEt = findViewById(R.id.et_buycoinact_cny);
        usdtEt = findViewById(R.id.et_buycoinact_usdt);

        // Currency amounts allow two decimals and token amounts six, and both filters get the same
        // upper value.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(2e9 );
        InputFilter[] filters = {moneyInputFilter};
        cnyEt.setFilters(filters);

        MoneyInputFilter moneyInputFilter1 = new MoneyInputFilter();
        moneyInputFilter1.setDecimalLength(6);
        moneyInputFilter1.setMaxValue(2e9 );
        InputFilter[] filters1 = {moneyInputFilter1};
        usdtEt.setFilters(filters1);

        // The intent must carry "type" and "no"; typeStr is compared with "2" right away.
        typeStr = getIntent().getStringExtra("type");
        needNoStr = getIntent().getStringExtra("no");

        if (typeStr.equals("2")) {
            firstTitleTv.setText(getResources().getString(R.string.iwanttopay));
            secondTitleTv.setText(getResources().getString(R.string.iwillgetpay));
        } else {
            firstTitleTv.setText(getResources().getString(R.string.iwanttoget));
            secondTitleTv.setText(getResources().getString(R.string.iwillpay));
        }
        // The response to this request fills the rest of the screen and attaches the watchers.
        doGetNeedDetail(needNoStr);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * A watcher is attached only while its own field has focus, which breaks the loop between the
     * two fields: when watcher 1 writes into usdtEt, that field has no focus and so no watcher,
     * and the reverse holds for watcher 2. Both watchers read ratepublic on every change.
     */
    private void setEditTextWatcher(double rate) {
        textWatch1 = new FormatNumTextWatch(cnyEt, usdtEt, false);
        textWatch2 = new FormatNumTextWatch(usdtEt, cnyEt, true);

        cnyEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommLogger.e(TAG, "etCNY获得了焦点");
                    cnyEt.addTextChangedListener(textWatch1);
                } else {
                    CommLogger.e(TAG, "etCNY失去了焦点");
                    cnyEt.removeTextChangedListener(textWatch1);

                }
            }
        });


        usdtEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CommLogger.e(TAG, "etUSD获得了焦点");
                    usdtEt.addTextChangedListener(textWatch2);

                } else {
                    CommLogger.e(TAG, "etUSD失去了焦点");
                    usdtEt.removeTextChangedListener(textWatch2);
                }
            }
        });

        // Focusing the currency field fires its focus listener, so textWatch1 is active from the
        // start.
        cnyEt.requestFocus();
    }

    // Converts the typed amount of one field into the other and updates the limit tips
    public class FormatNumTextWatch implements TextWatcher {
        private EditText changeEt;
        private EditText currentEt;
        private boolean isUsdt;

        /**
         * currentEt is the field being typed in and changeEt the field that receives the converted
         * amount; isUsdt picks which conversion afterTextChanged runs.
         */
        public FormatNumTextWatch(EditText currentEt, EditText changeEt, boolean isUsdt) {
            this.currentEt = currentEt;

            this.changeEt = changeEt;
            this.isUsdt = isUsdt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Works on the text with commas removed. An empty field clears the other field and greys
         * out the pay button, whose click then only logs. Any other text recolours the button and
         * routes its click to checkInput.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String s0 = editable.toString().trim();
            String s = s0.replace(",", "");
            if (!TextUtils.isEmpty(s)) {
                if(isUsdt){
                    // Token to currency: multiply by the price, e.g. 1.5 tokens at a price of 700
                    // gives 1050.0 minor units.
                    double cnyDouble = Double.valueOf(s) * ratepublic;
//                    先往下抹零，保留大于最小值
                   String formatDown =  getFormat2scaleDown(cnyDouble, 0);
                    // getFormat2scaleDown returns Double.toString output, which switches to
                    // E-notation from 1e7 up, e.g. "1.05E7"; toPlainString turns that back into
                    // "10500000" before the amount is shown and compared.
                    String returnPlainStr = new BigDecimal(formatDown).toPlainString();
                    changeEt.setText(AmountUtil.changeF2Y(""+returnPlainStr));
                    CommLogger.d("人民币原数值：" + cnyDouble + " format:" + formatDown);
                    // Under the minimum only the tip changes, turning red with the limit prefix;
                    // the amount stays as typed and is raised later by minCheck.
                    if(Double.valueOf(returnPlainStr+"")<limitMin){
                        firstTipsTv.setTextColor(getResources().getColor(R.color.marketred));
                        firstTipsTv.setText(getResources().getString(R.string.limit)+AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));
                    }else {
                        if(Double.valueOf(returnPlainStr+"")>limitMax){
                            // Focus moves before the text is set. Clearing usdtEt removes this
                            // watcher and focusing cnyEt adds textWatch1, so writing the maximum
                            // into cnyEt runs the currency branch, which recomputes the token
                            // amount for the capped value without coming back here.
                            usdtEt.clearFocus();
                            cnyEt.requestFocus();
                            String c = AmountUtil.changeF2Y(""+limitMax);
                            cnyEt.setText(c);
                            firstTipsTv.setTextColor(getResources().getColor(R.color.greyb3));
                            firstTipsTv.setText(AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));

                        }else {
                            firstTipsTv.setText(AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));
                            firstTipsTv.setTextColor(getResources().getColor(R.color.greyb3));
                        }
                    }

                }else {
                    // Currency branch: the typed amount goes through changeY2F, is parsed as a
                    // long and is compared directly with the limits.
                    if(Long.valueOf(AmountUtil.changeY2F(s))<limitMin){
                        double minD = Double.valueOf(AmountUtil.changeY2F(AmountUtil.changeF2Y(""+limitMin)));
                        double useddouble =ratepublic;
                        firstTipsTv.setText(getResources().getString(R.string.limit)+AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));
                        firstTipsTv.setTextColor(getResources().getColor(R.color.marketred));

                       CommLogger.d("小于最小值 not usdt："  );
                    }else {
                        if(Long.valueOf(AmountUtil.changeY2F(s))>limitMax){
                            String coverM = AmountUtil.changeF2Y(""+limitMax);
                            // This field still has focus, so this setText re-enters the same
                            // watcher; the nested call sees exactly limitMax and takes the
                            // in-range branch before this branch continues.
                            currentEt.setText(coverM);
                            // Token amount is minor units divided by price, e.g. a maximum of
                            // 100000 at price 700 gives 142.857142..., which
                            // get6DoubleStringNo4go5in formats for display.
                            double useddouble = Double.valueOf(AmountUtil.changeY2F(coverM))  /ratepublic;
                            CommLogger.d("大于最大值 not usdt："  +useddouble );
                            String useddoublevalue = CommUtils.get6DoubleStringNo4go5in(useddouble,false);
                            changeEt.setText("" +useddoublevalue );
                            firstTipsTv.setText(AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));
                            firstTipsTv.setTextColor(getResources().getColor(R.color.greyb3));
                            CommLogger.d("大于最大值 not usdt："  );
                        }else {
                            // In range: the same division, e.g. 70000 minor units at price 700
                            // gives 100.0 before formatting.
                            String useddoublevalue = CommUtils.get6DoubleStringNo4go5in( Double.valueOf(AmountUtil.changeY2F(s))/ratepublic,false);
                            changeEt.setText("" + useddoublevalue);
                            firstTipsTv.setText(AmountUtil.changeF2Y(""+limitMin)+"-"+AmountUtil.changeF2Y(""+limitMax));
                            firstTipsTv.setTextColor(getResources().getColor(R.color.greyb3));
                        }



                    }
                }


                choosePaywayTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                choosePaywayTv.setTextColor(getResources().getColor(R.color.white));
                choosePaywayTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkInput();
                    }
                });


            } else {
                changeEt.setText("");
                choosePaywayTv.setBackground(getResources().getDrawable(R.drawable.round_greye6));
                choosePaywayTv.setTextColor(getResources().getColor(R.color.greyb3));
                choosePaywayTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("1111111");

                    }
                });

            }
        }
    }

    /**
     * Currency-to-token converter with a fixed rate. It converts in beforeTextChanged, so it works
     * from the text as it was before the edit, and it writes the unformatted quotient into usdtEt.
     */
    private class CNYTextWatcher implements TextWatcher {
        double rate;

        public CNYTextWatcher(double rate) {
            this.rate = rate;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            CommLogger.d("人民币： sssssss" + s.toString());
            if (!TextUtils.isEmpty(s.toString())) {
                String cnyDoubleStr = AmountUtil.changeY2F(s.toString());
                double cnyDouble = Double.valueOf(cnyDoubleStr);
                double useddouble = cnyDouble / rate;
                usdtEt.setText("" + useddouble);
                CommLogger.d("计算后的数值人民币：cny：" + cnyDoubleStr    + " usdtdouble" + useddouble + " rate" + rate);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Token-to-currency counterpart of CNYTextWatcher. It also converts the pre-edit text in
     * beforeTextChanged and writes changeF2Y of the product into cnyEt.
     */
    private class USDTTextWatcher implements TextWatcher {
        double rate;

        public USDTTextWatcher(double rate) {
            this.rate = rate;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!TextUtils.isEmpty(s.toString())) {
                String usdtDot = s.toString();
                Double usdtDouble = Double.valueOf(usdtDot);
                double cnyDouble = usdtDouble * rate;
                String cnyStr = AmountUtil.changeF2Y("" + cnyDouble);
                cnyEt.setText(cnyStr);
                CommLogger.d("人民币：cny fen：" + cnyDouble  + " usdtdouble" + usdtDot + " rate" + rate);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Runs when the keyboard hides and when checkInput finds the amount too small. Focusing cnyEt
     * first makes textWatch1 the active watcher, so setting the minimum also refreshes usdtEt.
     * Clearing both focuses at the end detaches both watchers, and the tip goes back to grey
     * whether or not anything changed.
     */
    private void minCheck() {
        CommLogger.d(" mincheck!!!!!!!!!!!!!!!!!!!!!1");
        cnyEt.requestFocus();
        if (Long.valueOf(AmountUtil.changeY2F(cnyEt.getText().toString())) < limitMin) {
            String minstring = AmountUtil.changeF2Y("" + limitMin);
            CommLogger.d(" mincheck!!!!!!!!!!!!!!!!!!!!!minstring"+minstring  );
            cnyEt.setText(minstring);
            // Writes the same quotient textWatch1 just produced, e.g. a minimum of 10000 at price
            // 700 gives 14.285714...
            double cal = Double.valueOf(AmountUtil.changeY2F(minstring)) /ratepublic ;
            CommLogger.d("计算后的数值：——————"+cal);
            String calstr = CommUtils.get6DoubleStringNo4go5in(cal,false);
            usdtEt.setText("" + calstr);
        }



        cnyEt.clearFocus();
        usdtEt.clearFocus();
        firstTipsTv.setTextColor(getResources().getColor(R.color.greyb3));
        firstTipsTv.setText(AmountUtil.changeF2Y("" + limitMin) + "-" + AmountUtil.changeF2Y("" + limitMax));
    }

    /**
     * Gate for the pay button. A too-small amount is raised by minCheck and the user stays here;
     * amounts over the maximum were already capped while typing. Otherwise the currency text is
     * passed as "amt" exactly as the field shows it.
     */
    private void checkInput() {
        String cny0 = cnyEt.getText().toString();
        CommLogger.d("checkinput cny:" + cny0);
        if (Long.valueOf(AmountUtil.changeY2F(cny0)) < limitMin) {
            minCheck();
        } else {
            Intent i = new Intent(BuyCoinActivity.this, ChoosePaywayBuyCoinActivity.class);
            i.putExtra("no", needNoStr);
            i.putExtra("amt", cnyEt.getText().toString());
            i.putExtra("type", typeStr);
            startActivity(i);
        }
    }

    /**
     * Rounds away from zero to two places, e.g. 1.231 gives "1.24".
     */
    private String getDouble2UpStr(double value) {
        return "" + BigDecimal.valueOf(value)
                .setScale(2, RoundingMode.UP);
    }

    /**
     * The same with six places, e.g. 0.1234561 gives "0.123457".
     */
    private String getDoubleUpStr(double value) {
        return "" + BigDecimal.valueOf(value)
                .setScale(6, RoundingMode.UP);
    }

    /**
     * Truncates toward zero at the given scale but returns the double's string form, so scale 0
     * still ends in ".0", e.g. 1050.7 gives "1050.0".
     */
    private String getFormat2scaleDown(double value, int scale) {
        return "" + BigDecimal.valueOf(value).setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Formats a typed number for display with thousands separators. It keeps a leading minus, at
     * most ten integer digits and at most two decimals.
     */
    private String formatCurrentNum(String s0) {
        this.temp = s0;
        String temp = s0;
        boolean fu = false;
        StringBuilder temp2 = new StringBuilder();
        if (temp.startsWith("-")) {
            fu = true;
            temp = temp.substring(1);
        }
        // Any input starting with 0 that is not directly followed by a point collapses to "0" and
        // loses the rest, e.g. "05.3" gives "0".
        if (temp.indexOf('0') == 0 && temp.indexOf('.') != 1) {
            temp = "0";

        }
        String xiaoshu = "";
        if (temp.indexOf('.') != -1) {
            xiaoshu = temp.substring(temp.indexOf('.'));
            temp = temp.substring(0, temp.indexOf('.'));
        }
        if (temp.length() > beforePot) {
            temp = temp.substring(0, beforePot);
        }
        temp = temp + xiaoshu;

        // A bare leading point gets a zero, e.g. ".5" gives "0.5".
        if (temp.indexOf('.') == 0) {
            temp = "0" + temp;
        }
        String xiaoshu2 = null;
        if (temp.indexOf('.') != -1) {
            xiaoshu2 = temp.substring(temp.indexOf('.'));
            temp = temp.substring(0, temp.indexOf('.'));
        }
        temp2 = new StringBuilder(temp);

        //加入逗号
        temp2.reverse();
        // Commas go into the reversed integer digits at 3, 7, 11 and so on, each step of four
        // covering three digits plus the comma just added; "1234567" reversed becomes "765,432,1"
        // and reads back as "1,234,567".
        for (int i = 3; i < temp2.length(); i = i + 4) {
            temp2.insert(i, ',');
        }
        temp2.reverse();

        if (fu) {
            temp2.insert(0, '-');
        }

        if (xiaoshu2 != null) {
            // Keeps the point plus two digits, e.g. ".456" gives ".45".
            xiaoshu2 = xiaoshu2.length() > 3 ? xiaoshu2.substring(0, 3) : xiaoshu2;
            temp2.append(xiaoshu2);
        }

        final int length = temp2.length();
        final String returnStr = temp2.toString().substring(0, length);
        return returnStr;
    }

    /**
     * Rounds toward negative infinity, e.g. 1234.567 gives "1,234.56" and -1.005 gives "-1.01";
     * the separators come from the default locale.
     */
    private String formatChangeNum(Double number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        return decimalFormat.format(number);
    }

    /**
     * The stored login token goes into the request header; the need number is the only form field.
     */
    public void doGetNeedDetail(String no) {
        Map<String, String> params = new HashMap<>();
        params.put("need_no", no);
        String token = CommUtils.getPreference("token");
        getNeedDetail(params, token);
    }

    /**
     * Shows the loading dialog, then handles three outcomes: code 200 fills the screen, 9999 logs
     * the user out, and any other code shows the server message. The dialog is dismissed after
     * each of these and after a network failure.
     */
    private void getNeedDetail(final Map<String, String> form_params, String token) {
        loadingDialog.show();
        String base_url = UrlContainer.getRequestUrl("/bepay/user/need/detail");
        NetRequest.getFormRequestWithhead(base_url, token, "", form_params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("需求详情   返回值" + "status: " + result1.getCode() + "message: " + result1.getMsg() + "data: " + result1.getData());
                if (result1.getCode() == 200) {
                    UserNeedDetailBean detailBean = JSON.parseObject(result1.getData(), UserNeedDetailBean.class);

                    // Type "2" titles the screen as a purchase and any other type as a sale,
                    // followed by the token symbol.
                    if(typeStr.equals("2")){
                        titleTv.setText(getResources().getString(R.string.purchase)+" "+detailBean.getToken().getSymbol()  );
                    }else {
                        titleTv.setText(getResources().getString(R.string.sell)+" "+detailBean.getToken().getSymbol()  );
                    }

                    unit1Tv.setText(detailBean.getCurrency().getCurrency());
                    // A logo ending in svg is fetched as an SVG and set only if one comes back;
                    // any other logo is loaded by Glide with a circular crop.
                    if (detailBean.getCurrency().getLogo().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(detailBean.getCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if (svg != null) {
                                    svgImageView1.setSVG(svg);
                                }
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    } else {
                        Glide.with(BuyCoinActivity.this)
                                .load(detailBean.getCurrency().getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(svgImageView1);
                    }

                    unit2Tv.setText(detailBean.getToken().getSymbol());

                    // Same logo handling for the token icon.
                    if (detailBean.getToken().getLogo().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(detailBean.getToken().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if (svg != null) {
                                    svgImageView2.setSVG(svg);
                                }
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    } else {
                        Glide.with(BuyCoinActivity.this)
                                .load(detailBean.getToken().getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(svgImageView2);
                    }


                    // The message row is shown in both cases; with no description it shows only
                    // the label.
                    if (!TextUtils.isEmpty(detailBean.getDescription())) {
                        leavemessageTv.setText(getResources().getString(R.string.anotherleavemessagetips) + "" + detailBean.getDescription());
                        leaveMessageLl.setVisibility(View.VISIBLE);
                    } else {
                        leavemessageTv.setText(getResources().getString(R.string.anotherleavemessagetips) + "");
                        leaveMessageLl.setVisibility(View.VISIBLE);
                    }

                    // Limits arrive as strings and must parse as int; the tip shows them converted
                    // with changeF2Y.
                    limitMin = Integer.valueOf(detailBean.getLimitMin());
                    limitMax = Integer.valueOf(detailBean.getLimitMax());

                    firstTipsTv.setText(AmountUtil.changeF2Y(detailBean.getLimitMin()) + "-" + AmountUtil.changeF2Y(detailBean.getLimitMax()));
                    secondTipsTv.setText("1 " + detailBean.getToken().getSymbol() + " ≈ " + AmountUtil.changeF2Y(detailBean.getPrice()) + " " + detailBean.getCurrency().getCurrency());


                    double aDouble = Double.valueOf(detailBean.getPrice()); //分每币

                    // Set before setEditTextWatcher, whose requestFocus attaches textWatch1, so
                    // the first conversion already uses this price.
                    ratepublic = aDouble;

                    setEditTextWatcher(aDouble);
                } else if (result1.getCode() == 9999) {
                    LogoutUtils.Logout(BuyCoinActivity.this);
                } else {
                    CommUtils.showToast(result1.getMsg());
                }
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


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(BuyCoinActivity.this);
    }
}
