/*
 * Shows one of the user's own ads, read from the intent extra "userneedbean", and lets an ad with
 * status 1 be stopped. initView fills the screen at once, using the coin code as the coin's name.
 * It then asks for the supported tokens and calls setData again with the symbol whose code matches
 * the ad. The stop button opens a confirmation dialog whose positive button posts the ad id to the
 * stop endpoint. On code 200 the screen raises four static refresh flags and closes. From either
 * request, code 9999 logs the user out and any other code shows the server's message.
 */
package com.ixrenia.bepay.marketv2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.market.v2.CoinSellHomeFragment;
import com.ixrenia.bepay.market.v2.MyAdvertisementActivity;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinMyFragment;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的广告详情（从"我的"页进入），进行中的广告可以停止
 */
public class AdvertisementDetailActivity extends BaseActivity {
    private LinearLayout backLl;
    private TextView typeTv, stateTv, countTitleTv, countTv, leftCountTv, unitPriceTv, limitTv, payTimeTv,
            realNameTv, descriptionTv, stopTv;
    private RecyclerView paywayRv;
    private PaywayAdapter paywayAdapter;
    /**
     * Shown only around the stop request, and dismissed in both its success and failure callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * The ad on screen, set once in initView and then read by setData, the token lookup and the
     * stop request. Nothing here changes it.
     */
    private MarketUserNeedBean.UserNeedBean userNeedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advertisementdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initView has to run before initEventListener, which attaches click listeners to the
        // views initView looks up. When the intent carries no ad, initView calls finish and
        // returns, but onCreate still attaches the listeners.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_advertisementdetailact);
        typeTv = findViewById(R.id.tv_advertisementdetailact_type);
        stateTv = findViewById(R.id.tv_advertisementdetailact_state);
        countTitleTv = findViewById(R.id.tv_advertisementdetailact_counttitle);
        countTv = findViewById(R.id.tv_advertisementdetailact_count);
        leftCountTv = findViewById(R.id.tv_advertisementdetailact_leftcount);
        unitPriceTv = findViewById(R.id.tv_advertisementdetailact_unitprice);
        limitTv = findViewById(R.id.tv_advertisementdetailact_limit);
        payTimeTv = findViewById(R.id.tv_advertisementdetailact_paytime);
        realNameTv = findViewById(R.id.tv_advertisementdetailact_realname);
        descriptionTv = findViewById(R.id.tv_advertisementdetailact_description);
        stopTv = findViewById(R.id.tv_advertisementdetailact_stop);
        paywayRv = findViewById(R.id.rv_advertisementdetailact_payway);

        // The pay-way list has scrolling switched off through CustomLinearLayoutManager, so its
        // rows are laid out by the enclosing page.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        paywayRv.setLayoutManager(layoutManager);
        // Starts with an empty list. setData later replaces it with the ad's parsed pay methods.
        paywayAdapter = new PaywayAdapter(new ArrayList<MarketUserNeedBean.PayMethod>());
        paywayRv.setAdapter(paywayAdapter);

        // BuySellCoinMyFragment 传过来的广告
        userNeedBean = (MarketUserNeedBean.UserNeedBean) getIntent().getSerializableExtra("userneedbean");
        // Without an ad there is nothing to show, and setData would dereference the null bean, so
        // the screen closes before filling anything.
        if (userNeedBean == null) {
            finish();
            return;
        }
        // The first fill passes null, so the coin code is shown as its name until the token list
        // arrives.
        setData(null);
        // 币种代码换成名称
        dogetMoneyType();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimpleDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * Fills the screen from the ad. symbol is the coin's name, or null while it is not known yet
     * (the code is shown then).
     */
    private void setData(String symbol) {
        // The same method handles both the first fill (null) and the refill after the token
        // lookup. Every field is rewritten on each call, so a second call never leaves stale text
        // from the first.
        String coin = symbol == null ? "" + userNeedBean.getCode() : symbol;
        // Type 1 is a buy ad shown in green. Any other value is treated as a sell ad shown in red.
        if (userNeedBean.getType() == 1) {
            typeTv.setText(getResources().getString(R.string.buy) + " " + coin);
            typeTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            countTitleTv.setText(getResources().getString(R.string.buyincount));
        } else {
            typeTv.setText(getResources().getString(R.string.sell) + " " + coin);
            typeTv.setTextColor(getResources().getColor(R.color.marketred));
            countTitleTv.setText(getResources().getString(R.string.sellcount));
        }
        // 1 进行中，其它已结束；只有进行中的广告可以停止
        if (userNeedBean.getStatus() == 1) {
            stateTv.setText(getResources().getString(R.string.inprogress));
            stateTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            // Visibility is set again on every call, so a refill keeps the stop button in step
            // with the status.
            stopTv.setVisibility(View.VISIBLE);
        } else {
            stateTv.setText(getResources().getString(R.string.ended));
            stateTv.setTextColor(getResources().getColor(R.color.marketred));
            stopTv.setVisibility(View.GONE);
        }
        // The total and the remaining amount go through CommUtils.subZeroAndDot, and then the coin
        // name is appended.
        countTv.setText(CommUtils.subZeroAndDot(userNeedBean.getAmount()) + " " + coin);
        leftCountTv.setText(CommUtils.subZeroAndDot(userNeedBean.getAvailable()) + " " + coin);
        // priceType "1"（或为空）是固定价格，其它是相对市场价的浮动百分比
        if (userNeedBean.getPriceType() != null && !userNeedBean.getPriceType().equals("1")) {
            // A floating price is stored as an offset from 100 percent. For example, price "5"
            // gives 105 and shows "105%", while "-3" shows "97%". The price must be a whole-number
            // string here, because Integer.valueOf parses it outside the try block below.
            int moreprice = 100 + Integer.valueOf(userNeedBean.getPrice());
            unitPriceTv.setText(moreprice + "%");
        } else {
            // A fixed price goes through AmountUtil.changeF2Y before the fiat currency code is
            // appended. The publish screen stores the price with changeY2F.
            unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()) + " " + userNeedBean.getCurrency());
        }
        // Shown as "min-max CURRENCY", with both bounds passed through changeF2Y in the same way
        // as the fixed price.
        limitTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin()) + "-" + AmountUtil.changeF2Y(userNeedBean.getLimitMax())
                + " " + userNeedBean.getCurrency());
        payTimeTv.setText(userNeedBean.getPayTime() + getResources().getString(R.string.minutelong));
        // A verifyLimit of 1 shows the no-limit text. Any other value shows the limit text.
        if (userNeedBean.getVerifyLimit() == 1) {
            realNameTv.setText(getText(R.string.nolimit));
        } else {
            realNameTv.setText(getText(R.string.limit2));
        }
        // An empty description leaves the text from the layout in place; it is not cleared.
        if (!TextUtils.isEmpty(userNeedBean.getDescription())) {
            descriptionTv.setText(userNeedBean.getDescription());
        }
        // payMethod is a JSON array string. A parse error is only printed, and a null result is
        // skipped, so the previous list stays on screen in both cases.
        try {
            List<MarketUserNeedBean.PayMethod> paywaylist = JSON.parseArray(userNeedBean.getPayMethod(), MarketUserNeedBean.PayMethod.class);
            if (paywaylist != null) {
                // Replaces the adapter's list directly and then rebinds every row.
                paywayAdapter.dataList = paywaylist;
                paywayAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支持的代币，找出广告币种的名称
     */
    public void dogetMoneyType() {
        Map<String, String> map = new HashMap<String, String>();
        // A GET with an empty parameter map. The stored login token is passed to NetRequest
        // separately.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), CommUtils.getPreference("token"), "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply wraps the token list as a string in data, so the string is parsed a
                // second time below.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    if (list != null) {
                        // The loop does not stop at a match, so if several tokens share the ad's
                        // code, the last one's symbol is the one shown. With no match, the code
                        // stays on screen.
                        for (SupportCurrencyTypeBean bean : list) {
                            if (bean.getCode() != null && bean.getCode().equals(userNeedBean.getCode())) {
                                setData(bean.getSymbol());
                            }
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(AdvertisementDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast, and the screen keeps showing the coin
                // code.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
            }
        });
    }

    /**
     * 确认停止广告
     */
    protected void showSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretosotp));
        // A null listener means cancel just closes the dialog and nothing is sent.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The ad id is turned into text because the form parameters are a map of strings.
                doStopNeed("" + userNeedBean.getId());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //停止广告
    public void doStopNeed(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        postStopNeed(params, CommUtils.getPreference("token"));
    }

    private void postStopNeed(Map<String, String> param, String token) {
        // Shown before the request starts. Each callback branch dismisses it at its end.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/need/self/stop"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("停止广告   " + "返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Only success closes the screen. On any other code the user stays here and can
                // try again.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // 广告列表回来时刷新
                    BuySellCoinMyFragment.isrefreshMyadvertisementfrag = true;
                    MyAdvertisementActivity.isrefreshMyadvertisement = true;
                    CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment = true;
                    // finish is called before the dialog is dismissed below. The dismiss still
                    // runs in this same callback.
                    finish();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(AdvertisementDetailActivity.this);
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
                // The failure path shows a toast and dismisses the dialog, but does not close the
                // screen.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 广告支持的收款方式
     */
    private class PaywayAdapter extends RecyclerView.Adapter<PaywayAdapter.ViewHolder> {
        /**
         * Replaced wholesale by setData. A null list is allowed and gives zero rows.
         */
        private List<MarketUserNeedBean.PayMethod> dataList;

        private PaywayAdapter(List<MarketUserNeedBean.PayMethod> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publishadspayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The string concatenation turns a null title into the text "null" rather than
            // throwing.
            holder.titleTv.setText("" + dataList.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itempublishadspayway_title);
            }
        }
    }
}
