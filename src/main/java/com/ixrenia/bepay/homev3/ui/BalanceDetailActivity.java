/*
 * Shows the details of one token balance passed in by the launching screen. onCreate reads the
 * token, index, token id and a serialized BalanceBean from the intent, then loads the logo: SVG
 * URLs go through RxjavaUtils and other URLs through Glide with a circle crop. It then requests
 * the token price and fills the price and balance texts when the server answers code 200. Three
 * BalanceRecordFragment pages (types 0, 1, 2) sit in a ViewPager under three tab labels with a
 * sliding cursor. Tab clicks move the pager, and page changes restyle the tabs through the shared
 * currIndex and index fields.
 */
package com.ixrenia.bepay.homev3.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.CurrencyPriceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.home.ui.TransferCoinV3S1Activity;
import com.ixrenia.bepay.homev3.BalanceRecordFragment;
import com.ixrenia.bepay.homev3.currencyexchange.CurrencyExchangeHomeActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BalanceDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_balancedetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The dialog is shown at the start of each request and dismissed in both callbacks, so it
        // must exist before doGetCurrencyPrice runs at the end of this method.
        loadingDialog = LoadingDialog.getInstance(this);
        // Views must be bound here before the listeners are attached and before tokenTv is filled
        // below.
        initView();
        initEventListener();
        // The saved unit is sent as the price currency, and its symbol becomes the prefix of both
        // money texts.
        defaultUnit = CommUtils.getPreference("savedmoneyunit");
        defaultUnitSymple = CommUtils.getPreference("savedmoneyunitsymple");


        Intent intent = getIntent();
        tokenStr = intent.getStringExtra("token");
        indexStr = intent.getStringExtra("index");
        tokenidStr = intent.getStringExtra("tokenid");
        // The 'balance' extra must be present with a logo URL, since the logo check below reads it
        // directly; its amount, freeze and total price later fill the texts.
        balanceBean = (BalanceBean) intent.getSerializableExtra("balance");

        tokenTv.setText(tokenidStr);


        // The URL suffix alone picks the loader: a URL ending in "svg" is parsed into an SVG and
        // set on the view, and any other URL is drawn as a bitmap.
        if (balanceBean.getLogo().endsWith("svg")) {
            RxjavaUtils.dogetSvgObj(balanceBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                @Override
                public void onSuccess(SVG svg) {
                    if (svg != null)
                        svgImageView.setSVG(svg);
                }

                @Override
                public void onError(String errorMes) {

                }
            });
        } else {
            Glide.with(this).load(balanceBean.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(svgImageView);
        }

        // The cursor width is set first, and InitTextView marks tab 0 before the pager exists.
        InitTextBar();
        InitTextView();
        // This must run after tokenStr is read from the intent, because each page fragment is
        // built with it.
        InitViewPager();
        // The first price request also fills the balance texts, which stay empty until a 200
        // answer comes back.
        doGetCurrencyPrice(defaultUnit, tokenStr);
    }

    /**
     * Bound once in initView; none of them is null-checked later.
     */
    private TextView currentPriceTv, typeTv, balanceTv, totalBalanceTv, freezeTv, allTv, moneyInTv, moneyOutTv, transferTv, receiveTv, transfer2Tv, tokenTv;
    private SVGImageView svgImageView;
    private LinearLayout backLl;

    private void initView() {
        backLl = findViewById(R.id.ll_back_balancedetail);
        currentPriceTv = findViewById(R.id.tv_balancedetail_currentprice);
        typeTv = findViewById(R.id.tv_balancedetail_type);
        balanceTv = findViewById(R.id.tv_balancedetail_balance);
        totalBalanceTv = findViewById(R.id.tv_balancedetail_totalbalance);
        freezeTv = findViewById(R.id.tv_balancedetail_freeze);
        allTv = findViewById(R.id.tv_balancedetailguid1_all);
        moneyInTv = findViewById(R.id.tv_balancedetailguid2_moneyin);
        moneyOutTv = findViewById(R.id.tv_balancedetailguid3_moneyout);
        transferTv = findViewById(R.id.tv_balancedetail_transfer);
        receiveTv = findViewById(R.id.tv_balancedetail_receive);
        transfer2Tv = findViewById(R.id.tv_balancedetail_transfer2);
        svgImageView = findViewById(R.id.iv_balancedetail_icon);
        tokenTv = findViewById(R.id.tv_balancedetail_code);

    }

    /**
     * indexStr is forwarded to the transfer and exchange screens only when it is non-empty;
     * otherwise they start with no 'index' extra.
     */
    private String indexStr, tokenidStr;
    private BalanceBean balanceBean;

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceDetailActivity.this, TransferCoinV3S1Activity.class);
                if (!TextUtils.isEmpty(indexStr))
                    intent.putExtra("index", indexStr);
                startActivity(intent);
            }
        });

        transfer2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceDetailActivity.this, CurrencyExchangeHomeActivity.class);
                if (!TextUtils.isEmpty(indexStr))
                    intent.putExtra("index", indexStr);
                startActivity(intent);
            }
        });

        receiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BalanceDetailActivity.this, MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
    }


    private LoadingDialog loadingDialog;
    private String tokenStr;
    /**
     * Both start as "" and are replaced in onCreate from saved preferences.
     */
    String defaultUnit = "", defaultUnitSymple = "";

    /**
     * The request sends an empty parameter map, authorised by the saved login token.
     */
    public void dogetMoneyType() {
        Map map = new HashMap();
        getMoneyType(map, CommUtils.getPreference("token"));
    }

    private void getMoneyType(Map map, String token) {
        loadingDialog.show();
        // On code 200 it stores the supported token list and then asks for the price again. Code
        // 9999 logs the user out, and any other code shows the server message.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // Until this runs, publicSupportCurrencyTypeBeans is null.
                    publicSupportCurrencyTypeBeans=JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    doGetCurrencyPrice(defaultUnit,tokenStr);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(BalanceDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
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

    /**
     * The currency and token go as form parameters, and the header token comes from preferences,
     * not from the token argument.
     */
    public void doGetCurrencyPrice(String currency, String token) {
        Map map = new HashMap();
        map.put("currency", currency);
        map.put("token", token);
        getCurrencyPrice(map, CommUtils.getPreference("token"));
    }

    private void getCurrencyPrice(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token/price"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取代币价格  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Only the price comes from this answer; the balance, freeze and total texts use
                // the BalanceBean from the intent.
                if (resultBean.getCode() == 200) {
                    CurrencyPriceBean currencyPriceBean = JSON.parseObject(resultBean.getData(), CurrencyPriceBean.class);
                    // The shown balance is available plus frozen, added as BigDecimal to avoid
                    // float error: amount "1.5" and freeze "0.25" give 1.75. It is shown as a
                    // plain decimal string.
                    BigDecimal amount =
                            new BigDecimal(balanceBean.getAmount())
                                    .add(new BigDecimal(balanceBean.getFreeze()));
                    currentPriceTv.setText(defaultUnitSymple + CommUtils.subZeroAndDot(currencyPriceBean.getPrice()));
                    typeTv.setText(balanceBean.getShowName());
                    balanceTv.setText(CommUtils.subZeroAndDot(amount.toPlainString()));
                    // The total is the intent's getTotlePrice value with the unit symbol, not a
                    // product of the fetched price and the amount.
                    totalBalanceTv.setText(defaultUnitSymple + CommUtils.subZeroAndDot(balanceBean.getTotlePrice()));
                    freezeTv.setText("" + CommUtils.subZeroAndDot(balanceBean.getFreeze()));
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(BalanceDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The isShowing check avoids dismissing a dialog that is already gone, for example
                // when two requests overlap.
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
     * Returns {symbol, logo} for the matching code by scanning the whole list, so the last match
     * wins. With no match, both slots stay null. The list must already be loaded by getMoneyType.
     */
    private String[] getNameLogoWithCode(String code) {
        String[] name = new String[2];
        for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)) {
                name[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();
                name[1] = publicSupportCurrencyTypeBeans.get(i).getLogo();
            }
        }
        return name;
    }
    /**
     * These are the same three views initView binds. With currIndex and index both 0,
     * refreshSelector styles tab 0 as selected. Each listener carries its page position.
     */
    public void InitTextView() {
        view1 = (TextView) findViewById(R.id.tv_balancedetailguid1_all);
        view2 = (TextView) findViewById(R.id.tv_balancedetailguid2_moneyin);
        view3 = (TextView) findViewById(R.id.tv_balancedetailguid3_moneyout);
        textViews = new TextView[3];
        textViews[0] = view1;
        textViews[1] = view2;
        textViews[2] = view3;
        currIndex = 0;
        index = 0;
        refreshSelector();
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);

    }

    /**
     * index holds the tab selected before and currIndex the one selected now. The old tab is
     * greyed and set to normal weight, then the new one is darkened and set bold. Switching from 0
     * to 2 styles tab 0 grey and tab 2 bold, then sets index to 2. When both are equal, the second
     * step wins and the tab ends bold.
     */
    private void refreshSelector() {
        textViews[index].setTextColor(getResources().getColor(R.color.grey2));
        Typeface font1 = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        textViews[index].setTypeface(font1);
        textViews[currIndex].setTextColor(getResources().getColor(R.color.greyBlack));
        Typeface font2 = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textViews[currIndex].setTypeface(font2);
        index = currIndex;
    }

    private LinearLayout cursorLinearLayout;
    private int currIndex;
    private int index;
    private TextView barText;

    /**
     * The cursor is one sixth of the screen width, so on a 1080 px screen it is 180 px. It is
     * left-aligned, so its left margin alone sets its position.
     */
    public void InitTextBar() {
        barText = (TextView) findViewById(R.id.cursor_balancedetail);
        cursorLinearLayout = (LinearLayout) findViewById(R.id.ll_cursor_balancedetail);
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int dispalyW = displayMetrics.widthPixels;
        LinearLayout.LayoutParams cursor_ll = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        cursor_ll.width = dispalyW / 6;
        cursorLinearLayout.setLayoutParams(cursor_ll);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    private ViewPager mPager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    public void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vp_balancedetail);
        // The limit of 4 is above the page count of 3, so the pager keeps all three fragments
        // alive.
        mPager.setOffscreenPageLimit(4);//设置fragment最大缓存数
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        // Page 0 is selected before the listener is attached, so no callback fires here;
        // InitTextView already styled tab 0.
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * The types 0, 1 and 2 follow the order of the three tab labels, so a tab position equals its
     * page position.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BalanceRecordFragment(tokenStr, 0));
        fragments.add(new BalanceRecordFragment(tokenStr, 1));
        fragments.add(new BalanceRecordFragment(tokenStr, 2));
        return fragments;
    }


    /**
     * currIndex is the page being left until onPageSelected updates it, so the cursor moves from
     * it by one cursor width per page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams cursor_ll = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // Dragging forward from the current page: with a width of 180, currIndex 1 and offset
            // 0.5, the margin is 180 + 90 = 270.
            if (currIndex == position) {
                cursor_ll.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                cursor_ll.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(cursor_ll);
        }

        @Override
        public void onPageSelected(int p) {
            // Tab styling follows the pager, so both swipes and tab clicks end up here.
            currIndex = p;
            refreshSelector();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * The field here shadows the activity's index and only holds this tab's page position.
     * Clicking asks the pager to move, which then fires onPageSelected.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    }

    private TextView view1, view2, view3;
    private TextView[] textViews;
    /**
     * This is filled by getMoneyType and read by getNameLogoWithCode.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;

}
