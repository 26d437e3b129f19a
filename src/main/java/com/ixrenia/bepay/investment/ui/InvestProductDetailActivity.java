/*
 * Shows one investment product passed in through Intent extras, draws a projected-income line
 * chart that follows the typed amount, and places a buy order. initView reads the extras into
 * string fields and draws the first chart, and the amount watcher redraws it on each edit. The buy
 * button runs checkInput, then doBuyInvest, then getBuyInvest, which posts the form with the
 * stored token and routes by result code. The static isclearData flag is the only state shared
 * with other screens, and it is read in onResume.
 */
package com.ixrenia.bepay.investment.ui;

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
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.investment.view.LineChartInViewPager;
import com.ixrenia.bepay.investment.view.MyChartMarkerView;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 理财产品详情/购买页面
 * 产品信息由InvestProductFragment逐项通过extra传入，输入购买数量并同意协议后创建投资订单，
 * 再进入PayInfoV2Activity支付。图表展示按当前输入数量（未输入时按10000）计算的预计收益。
 */
public class InvestProductDetailActivity extends BaseActivity {

    /**
     * 支付成功后由PayInfoActivity/PayInfoV2Activity置为true，本页面onResume时清空输入后复位
     */
    public static boolean isclearData = false;

    private static final int CHARTDAYS = 15;//图表展示的天数
    private static final String CHARTBASEAMOUNT = "10000";//未输入数量时图表的计算基数

    private LinearLayout backLl;
    private TextView productIdTv, rateTitleTv, rateTv, holdMinTv, recoveryTv, chartTitleTv, unitTv, buyTv;
    private EditText amountEt;
    private CheckBox agreeCb;
    private LineChartInViewPager lineChart;
    private LoadingDialog loadingDialog;

    private String productIdStr;//产品id
    private String rateStr;//利率（小数，0.07表示7%）
    private String codeStr;//币种code
    private String unitStr;//币种符号
    private String typeStr;//利率类型 "2"固定利率，其他为浮动利率
    private String holdMinStr;//最少持有天数
    private String recoveryStr;//回收周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_investproductdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // 新建页面时复位，避免上一次留下的标志清空本页面
        isclearData = false;
        // initView must run first: it finds the views that initEventListener attaches listeners
        // to, and it fills the product fields that the chart and the purchase read.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_investproductdetail);
        productIdTv = findViewById(R.id.tv_investproductdetail_productid);
        rateTitleTv = findViewById(R.id.tv_investproductdetail_ratetitle);
        rateTv = findViewById(R.id.tv_investproductdetail_rate);
        holdMinTv = findViewById(R.id.tv_investproductdetail_holdmin);
        recoveryTv = findViewById(R.id.tv_investproductdetail_recovery);
        chartTitleTv = findViewById(R.id.tv_investproductdetail_charttitle);
        lineChart = findViewById(R.id.linechart_investproductdetail);
        amountEt = findViewById(R.id.et_investproductdetail_amount);
        unitTv = findViewById(R.id.tv_investproductdetail_unit);
        agreeCb = findViewById(R.id.cb_investproductdetail_agree);
        buyTv = findViewById(R.id.tv_investproductdetail_buy);

        // Each extra is kept as a raw String and none is checked here, so a missing one stays
        // null; getRate turns a missing or non-numeric rate into zero, which makes every chart
        // point zero.
        productIdStr = getIntent().getStringExtra("productid");
        rateStr = getIntent().getStringExtra("rate");
        codeStr = getIntent().getStringExtra("code");
        unitStr = getIntent().getStringExtra("unit");
        typeStr = getIntent().getStringExtra("type");
        holdMinStr = getIntent().getStringExtra("holdmin");
        recoveryStr = getIntent().getStringExtra("recovery");

        productIdTv.setText(getResources().getString(R.string.invest_productno, productIdStr + ""));
        if ("2".equals(typeStr)) {
            //固定利率，乘以100后以百分比展示
            rateTitleTv.setText(getText(R.string.invest_fixedyearrate));
            // For example, rate "0.07" times 100 gives 7.00, which is passed through
            // CommUtils.subZeroAndDot before the percent sign is appended.
            rateTv.setText(CommUtils.subZeroAndDot(getRate().multiply(new BigDecimal("100")).toPlainString()) + "%");
        } else {
            //浮动利率
            rateTitleTv.setText(getText(R.string.yearate));
            rateTv.setText(getText(R.string.floating));
        }
        holdMinTv.setText(getResources().getString(R.string.invest_days, holdMinStr + ""));
        recoveryTv.setText(getResources().getString(R.string.invest_days, recoveryStr + ""));
        unitTv.setText(unitStr);
        amountEt.setHint(getResources().getString(R.string.pleaseinputinvestbuycount));

        //数量最多6位小数
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // The filter allows at most six decimal places and is given the max value 200000000.
        // setFilters replaces any filters the EditText already had, so this is the only input
        // filter on the field.
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[] inputFilters = {moneyInputFilter};
        amountEt.setFilters(inputFilters);

        // Drawn once with an empty amount so the chart starts at the 10000 base. It has to come
        // after unitStr is read because the chart label uses it.
        showIncomeChart("");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //输入数量变化时重新计算预计收益图表
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the programmatic clear in onResume, which brings
                // the chart back to the 10000 base.
                showIncomeChart(s.toString());
            }
        });

        buyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        //支付完成，清空数据
        if (isclearData) {
            amountEt.setText("");
            agreeCb.setChecked(false);
            // The flag is reset only after clearing, so a later resume without a new payment keeps
            // what the user typed.
            isclearData = false;
        }
    }

    /**
     * 利率字符串转BigDecimal，为空或不是数字时按0处理
     */
    private BigDecimal getRate() {
        try {
            // Catching Exception covers both a null rateStr and text that BigDecimal cannot parse.
            return new BigDecimal(rateStr);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 绘制预计收益图表：第i个点是持有i+1天的累计收益 = 数量 * 年利率 / 365 * 天数
     * 输入为空或不是正数时按10000计算
     */
    private void showIncomeChart(String amountStr) {
        String baseStr = CHARTBASEAMOUNT;
        try {
            // Only a positive, parseable amount replaces the base, so "0", "-5" and empty text all
            // keep 10000. Text BigDecimal cannot parse, such as a lone ".", throws
            // NumberFormatException, which is caught below.
            if (!TextUtils.isEmpty(amountStr) && new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) > 0) {
                baseStr = amountStr;
            }
        } catch (NumberFormatException e) {
            // 不是有效数字时仍按默认基数计算
        }
        BigDecimal base = new BigDecimal(baseStr);
        // Daily income is truncated to 10 decimal places. For example, 10000 at rate 0.073 gives
        // 730 / 365 = 2 per day.
        BigDecimal dayIncome = base.multiply(getRate()).divide(new BigDecimal("365"), 10, RoundingMode.DOWN);

        List<Entry> entries = new ArrayList<>();
        String[] dates = new String[CHARTDAYS];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Continuing the example, point i holds i+1 days, so with 2 per day the points run 2, 4,
        // ... 30. Truncation to 6 decimals happens after multiplying, and floatValue then feeds
        // the chart.
        for (int i = 0; i < CHARTDAYS; i++) {
            // The calendar is advanced before formatting, so dates[0] is tomorrow and dates[i] is
            // the date after i+1 days, matching entry x = i. The marker view receives this array.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dates[i] = format.format(calendar.getTime());
            BigDecimal income = dayIncome.multiply(new BigDecimal(i + 1)).setScale(6, RoundingMode.DOWN);
            entries.add(new Entry(i, income.floatValue()));
        }

        // The title uses baseStr, so it names either the typed amount or the 10000 default, with
        // unitStr as the currency.
        String label = getResources().getString(R.string.invest_chartlabel, CommUtils.subZeroAndDot(baseStr), unitStr + "");
        chartTitleTv.setText(label);
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        // 标记弹框持有当前的数据，所以每次更新数据都重新设置
        MyChartMarkerView markerView = new MyChartMarkerView(this, R.layout.item_chartmarker, lineData, lineChart, dates);
        lineChart.setMarker(markerView);
        lineChart.invalidate();
    }

    private void checkInput() {
        String amountStr = amountEt.getText().toString();
        // Checks run in order: empty, then unparseable (both show the input prompt), then not
        // above zero, then the agreement box. Only an amount that passes all of them reaches
        // doBuyInvest.
        if (TextUtils.isEmpty(amountStr)) {
            CommUtils.showToast(getText(R.string.pleaseinputinvestbuycount));
            return;
        }
        try {
            // compareTo ignores scale, so "0.00" is also rejected as zero.
            if (new BigDecimal(amountStr).compareTo(BigDecimal.ZERO) <= 0) {
                CommUtils.showToast(getText(R.string.pleaseinputmorethan0));
                return;
            }
        } catch (NumberFormatException e) {
            CommUtils.showToast(getText(R.string.pleaseinputinvestbuycount));
            return;
        }
        if (!agreeCb.isChecked()) {
            CommUtils.showToast(getText(R.string.pleaseagreeinvestagreement));
            return;
        }
        doBuyInvest(amountStr);
    }

    //购买理财产品
    public void doBuyInvest(String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productIdStr);
        // The amount is sent as the text the user typed, not as a normalized number, so "100.50"
        // stays "100.50".
        map.put("amount", amount);
        // The token is read from preferences again on each purchase.
        getBuyInvest(map, CommUtils.getPreference("token"));
    }

    /**
     * 200时data中返回tradeNo，进入支付页面；2103未设置支付密码；9999登录失效
     */
    private void getBuyInvest(Map map, String token) {
        // The dialog is shown before the request and dismissed in both callbacks once the result
        // has been handled.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_INVESTBUY), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("购买理财产品  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    // The null check covers a successful response whose data is not a JSON object.
                    // A missing or empty tradeNo then only shows the server message and does not
                    // open payment.
                    String tradeNo = jsonObject == null ? null : jsonObject.getString("tradeNo");
                    if (TextUtils.isEmpty(tradeNo)) {
                        CommUtils.showToast(resultBean.getMsg());
                    } else {
                        //进入支付页面
                        Intent intent = new Intent(InvestProductDetailActivity.this, PayInfoV2Activity.class);
                        // This screen is not finished here, so it stays under the payment screen
                        // and its onResume can clear the input after payment.
                        intent.putExtra("tradeno", tradeNo);
                        startActivity(intent);
                    }
                } else if (resultBean.getCode() == 2103) {
                    //未设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(InvestProductDetailActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 is handed to LogoutUtils.Logout, with no toast shown here.
                    LogoutUtils.Logout(InvestProductDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure shows a generic network error string rather than any server
                // message.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
