/*
 * Shows another user's trading profile, identified by the "userid" intent extra, above two
 * fragment pages. initView reads the id and builds one SellerAccountNeedFragment per page, with
 * type "2" and then "1". It then sets up the tab cursor, the tab labels and the ViewPager, and
 * requests the profile from /bepay/user/need/home to fill the text views. Tab state lives in
 * currIndex (selected page) and index (last highlighted label). Swipes and label taps both reach
 * refresh through onPageSelected, while onPageScrolled slides the cursor. A static flag checked in
 * onResume makes both fragments reload their lists.
 */
package com.ixrenia.bepay.market.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketSellerAccountBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.market.frag.SellerAccountNeedFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MyFragmentPagerAdapter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MarketSellerAccountActivity extends BaseActivity {

    private LinearLayout backLl;

    //注册时间
    private TextView registerTimeTv;
    //30日交易次数
    private TextView day30TradeCountTv;
    //累计交易次数
    private TextView allTradeCountTv;
    //平均放行时间
    private TextView averageReleaseTimeTv;
    //平均支付时间
    private TextView averagePayTimeTv;
    //title
    private TextView titleTv;
    //实名信息
    private TextView realNameTv;

    private ImageView realNameIv;


    /**
     * Both pages use the same class for the same userIdStr and differ only in the type string: "2"
     * for page 0 and "1" for page 1.
     */
    private SellerAccountNeedFragment marketBuyFragment;
    private SellerAccountNeedFragment marketSellFragment;

    /**
     * Static, so it outlives this instance. Within this class it is only read and cleared in
     * onResume, and when it is true both pages refresh once.
     */
    public static boolean isrefreshMarketSelleraccountList = false;


    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * currIndex is the selected page; index is the label currently highlighted, which lags behind
     * currIndex until refresh runs.
     */
    private int index, currIndex;
    private TextView view1, view2;
    private TextView[] textViews;
    private LinearLayout cursorLinearLayout;
    private ViewPager mPager;

    private String userIdStr;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_marketselleraccount);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_marketselleraccount);
        registerTimeTv = findViewById(R.id.tv_marketselleraccount_registertime);
        day30TradeCountTv = findViewById(R.id.tv_marketselleraccount_day30tradeaccount);
        allTradeCountTv = findViewById(R.id.tv_marketselleraccount_alltradecount);
        averageReleaseTimeTv = findViewById(R.id.tv_marketselleraccount_averagereleasetime);
        averagePayTimeTv = findViewById(R.id.tv_marketselleraccount_averagepaytime);

        titleTv = findViewById(R.id.tv_marketselleraccount_title);
        realNameTv = findViewById(R.id.tv_marketselleraccount_realnameverify);
        realNameIv = findViewById(R.id.iv_marketselleraccount_realnameverify);


        // Read before the fragments and the profile request are created, since both use it; a
        // missing extra leaves it null.
        userIdStr = getIntent().getStringExtra("userid");

        marketBuyFragment = new SellerAccountNeedFragment("2", userIdStr);
        marketSellFragment = new SellerAccountNeedFragment("1", userIdStr);

        // The fragments above must exist before InitViewPager collects them through
        // getFragmentList.
        InitTextBar();
        InitTextView();
        InitViewPager();
        dogetAccountInfo();
    }


    public void dogetAccountInfo() {
        Map map = new HashMap();
        // The profile is requested for the viewed user, sent along with the viewer's own stored
        // token.
        map.put("userId", userIdStr);
        String token = CommUtils.getPreference("token");
        getAccountInfo(map, token);
    }

    /**
     * 获取卖家用户信息
     */
    private void getAccountInfo(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(
                UrlContainer.getRequestUrl("/bepay/user/need/home"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {

                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取卖家用户信息  " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg()
                                + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            MarketSellerAccountBean bean = JSON.parseObject(resultBean.getData(), MarketSellerAccountBean.class);
                            titleTv.setText(bean.getExternalName());
                            registerTimeTv.setText(bean.getRegisterTime());
                            // The parentheses make the counts add before string conversion. For
                            // example, 3 buys and 4 sales in 30 days give "7", followed by the
                            // times suffix.
                            String day30TradeCount = "" + (bean.getBuy_30() + bean.getSale_30());
                            String allTradeCount = "" + (bean.getBuy_all() + bean.getSale_all());
                            day30TradeCountTv.setText(day30TradeCount + getResources().getString(R.string.times));
                            allTradeCountTv.setText(allTradeCount + getResources().getString(R.string.times));

                            // A zero average skips secondFomatTime and shows the zerofornow text;
                            // any nonzero seconds value is formatted.
                            if (bean.getRelease() != 0) {
                                averageReleaseTimeTv.setText(CommUtils.secondFomatTime(bean.getRelease(), MarketSellerAccountActivity.this));
                            } else {
                                averageReleaseTimeTv.setText(getResources().getString(R.string.zerofornow));
                            }

                            if (bean.getPayment() != 0) {
                                averagePayTimeTv.setText(CommUtils.secondFomatTime(bean.getPayment(), MarketSellerAccountActivity.this));
                            } else {
                                averagePayTimeTv.setText(getResources().getString(R.string.zerofornow));
                            }

                            // Verified users get the verified icon and their certName; everyone
                            // else gets the unverified icon and the noverify text.
                            if (bean.isVerify() == true) {
                                realNameIv.setImageResource(R.mipmap.icon_hasrealname);
                                realNameTv.setText(bean.getCertName());
                            } else {
                                realNameIv.setImageResource(R.mipmap.icon_nothasrealname);
                                realNameTv.setText(getResources().getString(R.string.noverify));
                            }
                        } else if (resultBean.getCode() == 9999) { //token失效强制登出
                            LogoutUtils.Logout(MarketSellerAccountActivity.this);
                        } else {
                            CommUtils.showToast((resultBean.getMsg()));
                        }
                        // Dismissed for every reply code, including after a forced logout.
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


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void InitTextView() {
        view1 = findViewById(R.id.tv_marketselleraccount_buy);
        view2 = findViewById(R.id.tv_marketselleraccount_sell);
        textViews = new TextView[]{view1, view2};
        textViews[0].setTextColor(getResources().getColor(R.color.marketblue));
        currIndex = 0;
        index = 0;
        // With index and currIndex both 0, refresh greys label 0 and then colours it again, so
        // only the first label starts blue.
        refresh();

        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
    }


    /**
     * List order sets page order: the buy fragment at page 0 and the sell fragment at page 1,
     * matching view1, view2 and the txListener indexes 0 and 1.
     */
    List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(marketBuyFragment);
        fragmentList.add(marketSellFragment);
        return fragmentList;
    }

    public void InitTextBar() {
        cursorLinearLayout = findViewById(R.id.ll_cursor_marketselleraccount);
        Display currentDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        // For example, a 1080-pixel-wide screen gives a 216-pixel cursor; this width is also the
        // distance onPageScrolled moves it per page.
        int screenW = dm.widthPixels / 5;//游标宽度为屏幕宽度的五分之一
        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
        cursorParams.width = screenW;
        cursorLinearLayout.setLayoutParams(cursorParams);
        cursorLinearLayout.setGravity(Gravity.LEFT);
    }

    public void InitViewPager() {
        mPager = findViewById(R.id.vp_marketselleraccount);
        // With two pages, any limit of 1 or more keeps both fragments alive, so switching tabs
        // does not recreate them.
        mPager.setOffscreenPageLimit(4);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), getFragmentList());
        mPager.setAdapter(myFragmentPagerAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * Greys the old label first and colours the new one second, so when both indexes are equal the
     * label ends up blue.
     */
    private void refresh() {
        textViews[index].setTextColor(getResources().getColor(R.color.greyBlack));
        textViews[currIndex].setTextColor(getResources().getColor(R.color.marketblue));
        index = currIndex;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // Checked only on resume, so a flag set while this activity is in front takes effect the
        // next time it resumes.
        if (isrefreshMarketSelleraccountList) {
            marketBuyFragment.refreshList();
            marketSellFragment.refreshList();
            isrefreshMarketSelleraccountList = false;
        }
    }


    /**
     * Its index field shadows the activity's index and holds the page this label selects.
     * setCurrentItem fires onPageSelected when the page actually changes, which updates currIndex
     * and the label colours.
     */
    public class txListener implements View.OnClickListener {
        private int index;

        public txListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) cursorLinearLayout.getLayoutParams();
            // Dragging forward from the selected page: position equals currIndex and the offset
            // pushes the cursor right. For example, currIndex 0, offset 0.5 and a 216-pixel cursor
            // give a leftMargin of 108.
            if (currIndex == position) {
                ll.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() + positionOffset * cursorLinearLayout.getWidth());
            } else if (currIndex > position) {
                ll.leftMargin = (int) (currIndex * cursorLinearLayout.getWidth() - (1 - positionOffset) * cursorLinearLayout.getWidth());
            }
            cursorLinearLayout.setLayoutParams(ll);
        }

        public void onPageScrollStateChanged(int state) {
        }

        /**
         * The only place currIndex changes after setup, so the labels recolour on both swipes and
         * label taps.
         */
        public void onPageSelected(int position) {
            currIndex = position;
            refresh();
        }

    }

}
