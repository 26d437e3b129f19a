/*
 * Shows the cards the user can apply for as a swipeable ViewPager banner with an indicator, with
 * labels for the currency, area and supported scene of the card on screen. onCreate inflates the
 * layout, binds the views and requests the list. A 200 reply is parsed and passed to
 * initSecondBanner, 9999 logs the user out, and any other code shows the server message. The apply
 * button opens ApplyGeeCardPayActivity with the displayed card's number in "cardno". The static
 * isfinish flag makes this screen close the next time it resumes.
 */
package com.ixrenia.bepay.geecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CanApplyGeeCardBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.geecard.adapter.ApplyGeeCardBannerAdapter;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ApplyCardActivity extends BaseActivity {
    private LinearLayout backLl;
    private ViewPager cardViewpager;
    private ViewPagerIndicator viewPagerIndicator;
    private TextView coinTypeTv;
    private TextView areaTv;
    private TextView supportConditionTv;
    private TextView applyTv;
    /**
     * Public and static so any code can set it; onResume finishes this activity and clears the
     * flag.
     */
    public static boolean isfinish=false;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_applygeecard);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // In this class it is only dismissed, after either request outcome, and only when it is
        // showing.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_applygeecardact);
        cardViewpager = (ViewPager) findViewById(R.id.viewpager_applygeecardact);
        viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_applygeecardact);
        coinTypeTv = (TextView) findViewById(R.id.tv_applygeecardact_cointype);
        areaTv = (TextView) findViewById(R.id.tv_applygeecardact_area);
        supportConditionTv = (TextView) findViewById(R.id.tv_applygeecardact_supportcondition);
        applyTv = (TextView) findViewById(R.id.tv_applygeecardact_apply);

        // Runs after every view is found, because the success callback writes into the ViewPager
        // and the labels.
        doGetCanApplyCardlist();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initSecondBanner(final ViewPager mViewPager, ViewPagerIndicator mIndicator, List<CanApplyGeeCardBean> canApplyGeeCardBeans) {
        mViewPager.setAdapter(new ApplyGeeCardBannerAdapter(this, mViewPager, canApplyGeeCardBeans));
        // Keeps two pages on each side of the current one built, so nearby cards don't re-inflate
        // while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // The indicator is given the page count directly rather than reading it from the adapter.
        mIndicator.setViewPager(mViewPager, canApplyGeeCardBeans.size());
        mViewPager.setCurrentItem(0);
        // With an empty list the labels keep their layout text and the apply button does nothing.
        if (canApplyGeeCardBeans.size() > 0) {
            coinTypeTv.setText(getResources().getString(R.string.cointype) + ":" + canApplyGeeCardBeans.get(0).getCardCurrency());
            areaTv.setText(getResources().getString(R.string.area) + ":" + canApplyGeeCardBeans.get(0).getCardArea());
            supportConditionTv.setText(canApplyGeeCardBeans.get(0).getCardScene());
        }
        // Until the first page change the button uses element 0, matching the labels filled above.
        applyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 没有可申请的卡时不跳转
                if (canApplyGeeCardBeans.size() > 0) {
                    Intent intent = new Intent(ApplyCardActivity.this, ApplyGeeCardPayActivity.class);
                    intent.putExtra("cardno", canApplyGeeCardBeans.get(0).getCardNo());
                    startActivity(intent);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Each selection installs a new listener that captures this position, so apply
                // uses the last page chosen; after swiping to page 2, it sends element 2's card
                // number.
                if (canApplyGeeCardBeans.size() > 0) {
                    coinTypeTv.setText(getResources().getString(R.string.cointype) + ":" + canApplyGeeCardBeans.get(position).getCardCurrency());
                    areaTv.setText(getResources().getString(R.string.area) + ":" + canApplyGeeCardBeans.get(position).getCardArea());
                    supportConditionTv.setText(canApplyGeeCardBeans.get(position).getCardScene());
                    applyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ApplyCardActivity.this, ApplyGeeCardPayActivity.class);
                            intent.putExtra("cardno", canApplyGeeCardBeans.get(position).getCardNo());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    public void doGetCanApplyCardlist() {
        // No form fields are sent; the request is identified by the URL and the token passed
        // below.
        Map params = new HashMap();
        getCanApplyCardlist(params, CommUtils.getPreference("token"));
    }

    private void getCanApplyCardlist(Map params, String token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecards/list"), token,"", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡列表 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取可申请卡列表  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Only 200 builds the banner; 9999 and every other code leave the ViewPager
                // without an adapter.
                if (resultBean.getCode() == 200) {
                    // The data field is itself a JSON array string, parsed separately into card
                    // beans.
                    List<CanApplyGeeCardBean> canApplyGeeCardBeans = JSON.parseArray(resultBean.getData(),CanApplyGeeCardBean.class);
                    initSecondBanner(cardViewpager, viewPagerIndicator,canApplyGeeCardBeans);
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(ApplyCardActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every server reply, whatever its code, and again on network failure
                // below, so the dialog never stays up after a response.
                if (ApplyCardActivity.this.loadingDialog != null && ApplyCardActivity.this.loadingDialog.isShowing()) {
                    ApplyCardActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(ApplyCardActivity.this.getResources().getString(R.string.networkerror));
                if (ApplyCardActivity.this.loadingDialog != null && ApplyCardActivity.this.loadingDialog.isShowing()) {
                    ApplyCardActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(ApplyCardActivity.this);
        if (isfinish){
            finish();
            // Cleared after finish, so a later instance of this screen is not closed as soon as it
            // resumes.
            isfinish=false;
        }
    }
}
