/*
 * Reuses the parent's ad-publishing screen on the V3 layout and adds a trading coin, a fiat
 * currency and a fixed price to what gets published. The setContentView override catches the
 * parent's layout id, inflates act_publishadvertisement instead and wires the extra views. On
 * start the screen fetches the supported tokens, makes the first one the default and asks for that
 * coin's market price. Tapping the coin field opens a picker, loading the list first if it is
 * empty. doPublishNeed checks the coin and price, merges them into the parent's JSON body and
 * passes the result back to the parent's doPublishNeed.
 */
package com.ixrenia.bepay.marketv2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CurrencyPriceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.market.v2.AddAdvertisementActivity;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinMyFragment;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 发布广告（V3，"我的"页的“+”）
 * <p>
 * Publishing works exactly as in {@link AddAdvertisementActivity}: buy/sell, real-name limit,
 * count, min/max, pay ways (ChoosePaywayAddAdsActivity), pay time, message, the JSON publish to
 * /bepay/user/need/self/add and the pay-password chain. This screen only shows it on the V3
 * layout act_publishadvertisement (which keeps the view ids the parent looks up) and adds what the
 * V3 ad lists show: the coin traded ("code"), the fiat currency ("currency") and a fixed unit price
 * ("price" in fen, "priceType" "1"), with the market price of the coin shown as a reference.
 */
public class PublishAdvertisementActivity extends AddAdvertisementActivity {
    private TextView tradeCurrencyTypeTv, currencyTypeTv, marketPriceTv, priceUnitTv, tradeCountUnitTv,
            minUnitTv, maxUnitTv;
    private EditText priceEt;
    private RecyclerView paywayRv;
    private PaywayAdapter paywayAdapter;

    /**
     * Supported tokens from the last successful list request. It stays empty until then, and while
     * it is empty a tap fetches the list before opening the picker.
     */
    private List<SupportCurrencyTypeBean> currencyTypeList = new ArrayList<>();
    /**
     * Null until the first token list arrives. doPublishNeed refuses to publish while it is null.
     */
    private SupportCurrencyTypeBean choosenCurrencyType;//交易币种
    /**
     * Read once in initView from the saved money unit. It is also the currency sent when asking
     * for the market price.
     */
    private String currencyStr;//法币

    /**
     * The parent sets its own layout in onCreate; the same screen logic runs on the V3 layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Only the parent's act_addadvertisement id is swapped; any other id is passed through
        // unchanged. Because this runs inside the parent's onCreate, the field initialisers have
        // already run, so currencyTypeList is not null in initV3View.
        if (layoutResID == R.layout.act_addadvertisement) {
            super.setContentView(R.layout.act_publishadvertisement);
            initV3View();
        } else {
            super.setContentView(layoutResID);
        }
    }

    private void initV3View() {
        tradeCurrencyTypeTv = findViewById(R.id.tv_publishadvertisement_tradecurrencytype);
        currencyTypeTv = findViewById(R.id.tv_publishadvertisement_currencytype);
        marketPriceTv = findViewById(R.id.tv_publishadvertisement_marketprice);
        priceUnitTv = findViewById(R.id.tv_publishadvertisement_priceunit);
        tradeCountUnitTv = findViewById(R.id.tv_publishadvertisement_tradecountunit);
        minUnitTv = findViewById(R.id.tv_publishadvertisement_mintradeamountunit);
        maxUnitTv = findViewById(R.id.tv_publishadvertisement_maxtradeamountunit);
        priceEt = findViewById(R.id.et_publishadvertisement_price);
        paywayRv = findViewById(R.id.rv_publishadvertisement_payway);

        // The price field allows 2 decimals and a maximum of 200000000 through MoneyInputFilter.
        // setFilters replaces any filters the layout put on this field.
        MoneyInputFilter inputFilter = new MoneyInputFilter();
        inputFilter.setDecimalLength(2);
        inputFilter.setMaxValue(200000000);
        priceEt.setFilters(new InputFilter[]{inputFilter});

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        paywayRv.setLayoutManager(layoutManager);
        paywayAdapter = new PaywayAdapter(new ArrayList<>());
        paywayRv.setAdapter(paywayAdapter);

        // 法币：设置里选的货币单位，没有选过时用 USD
        currencyStr = CommUtils.getPreference("savedmoneyunit");
        if (TextUtils.isEmpty(currencyStr)) currencyStr = "USD";
        currencyTypeTv.setText(currencyStr);
        priceUnitTv.setText(currencyStr);
        minUnitTv.setText(currencyStr);
        maxUnitTv.setText(currencyStr);

        tradeCurrencyTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list is loaded, the picker opens at once. Otherwise a fetch with
                // showDialog set to true opens it once the list arrives.
                if (currencyTypeList.size() > 0) {
                    showCurrencyTypeDialog();
                } else {
                    dogetMoneyType(true);
                }
            }
        });
        // The first fetch opens no dialog. Its success selects the first token as the default
        // coin.
        dogetMoneyType(false);
    }

    /**
     * The pay-way picker answers the parent's launcher; its "payway" array is also listed here,
     * one row per chosen way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first. Here any intent with a "payway" string is used,
        // whatever the request and result codes are.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getStringExtra("payway") != null) {
            // Each array element must be an object with a "title" field. For example,
            // [{"title":"A"},{"title":"B"}] gives the rows A and B. A missing title adds null,
            // which then shows as "null".
            JSONArray array = JSON.parseArray(data.getStringExtra("payway"));
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                titles.add(array.getJSONObject(i).getString("title"));
            }
            // The whole list is replaced, so the rows always match the latest pick.
            paywayAdapter.dataList = titles;
            paywayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * Called by the parent once its own checks pass: adds the coin, currency and price to the body.
     */
    @Override
    public void doPublishNeed(String postbody) {
        // The coin check comes first, then the price check. If either fails, a toast is shown and
        // the method returns before super runs, so nothing is sent.
        if (choosenCurrencyType == null) {
            CommUtils.showToast(getResources().getString(R.string.pleasechoosecurrencyfirst));
            return;
        }
        String priceStr = priceEt.getText().toString();
        // The "0" prefix lets an input such as ".5" parse as 0.5. An empty field, or a value such
        // as "0.00" that parses to zero, is rejected.
        if (TextUtils.isEmpty(priceStr) || Double.valueOf("0" + priceStr) <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinput) + getResources().getString(R.string.tradeprice));
            return;
        }
        // postbody is the parent's JSON object string. The four puts below overwrite any keys of
        // the same name.
        JSONObject json = JSON.parseObject(postbody);
        json.put("code", choosenCurrencyType.getCode());
        json.put("currency", currencyStr);
        json.put("priceType", "1");
        // For example, an input of "12.5" becomes BigDecimal "012.5", then the plain string
        // "12.5", and then changeY2F gives the fen value the class comment describes.
        json.put("price", AmountUtil.changeY2F(new java.math.BigDecimal("0" + priceStr).toPlainString()));
        CommLogger.d("上传广告(V3)：" + json.toJSONString());
        // 广告列表回来时刷新
        BuySellCoinMyFragment.isrefreshMyadvertisementfrag = true;
        CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
        // The refresh flags above are set before this call, so they are raised whether or not the
        // publish then succeeds.
        super.doPublishNeed(json.toJSONString());
    }

    private void setChoosenCurrencyType(SupportCurrencyTypeBean bean) {
        // Updates the chosen coin and both coin labels together, so the count unit always matches
        // the coin that will be sent.
        choosenCurrencyType = bean;
        tradeCurrencyTypeTv.setText(bean.getSymbol());
        tradeCountUnitTv.setText(bean.getSymbol());
        // "--" stays on screen until the price reply for this coin code arrives.
        marketPriceTv.setText("--");
        doGetCurrencyPrice(currencyStr, bean.getCode());
    }

    private void showCurrencyTypeDialog() {
        // The items follow the list order, so the index a tap returns selects the same element in
        // currencyTypeList.
        String[] items = new String[currencyTypeList.size()];
        for (int i = 0; i < currencyTypeList.size(); i++) {
            items[i] = currencyTypeList.get(i).getSymbol();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tradecurrencytype));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setChoosenCurrencyType(currencyTypeList.get(which));
            }
        });
        builder.create().show();
    }

    /**
     * 获取支持的代币，第一个作为默认交易币种；showDialog 为 true 时接着弹出选择框
     */
    public void dogetMoneyType(boolean showDialog) {
        Map<String, String> map = new HashMap<String, String>();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), CommUtils.getPreference("token"), "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    // A null or empty list changes nothing and keeps any earlier list and choice.
                    if (list != null && list.size() > 0) {
                        currencyTypeList = list;
                        // A default is set only when nothing has been chosen yet, so a later fetch
                        // triggered by a tap keeps the user's pick.
                        if (choosenCurrencyType == null) setChoosenCurrencyType(list.get(0));
                        // The picker opens after the default is set, so the coin label already
                        // shows the first token.
                        if (showDialog) showCurrencyTypeDialog();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishAdvertisementActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
            }
        });
    }

    /**
     * 获取代币的市场价（参考价）
     */
    public void doGetCurrencyPrice(String currency, String token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currency", currency);
        // The "token" query value is the coin code passed in. It is separate from the stored login
        // token handed to getFormRequestWithhead.
        map.put("token", token);
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token/price"), CommUtils.getPreference("token"), "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取代币价格  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CurrencyPriceBean currencyPriceBean = JSON.parseObject(resultBean.getData(), CurrencyPriceBean.class);
                    // 回来的是当前选中的币种时才显示
                    if (choosenCurrencyType != null && choosenCurrencyType.getCode().equals(token)) {
                        // A reply is shown only if it still matches the selected code; replies for
                        // an earlier pick are dropped. The price is rounded half-up to 2 decimals
                        // before subZeroAndDot, so 1.005 becomes 1.01.
                        marketPriceTv.setText(CommUtils.subZeroAndDot(new java.math.BigDecimal(currencyPriceBean.getPrice())
                                .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Any other non-200 code is ignored here, with no toast, and the price stays
                    // at "--".
                    LogoutUtils.Logout(PublishAdvertisementActivity.this);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
            }
        });
    }

    /**
     * 已选的收款方式
     */
    private class PaywayAdapter extends RecyclerView.Adapter<PaywayAdapter.ViewHolder> {
        /**
         * Titles of the chosen pay ways, replaced in full by onActivityResult.
         */
        private List<String> dataList;

        private PaywayAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publishadspayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A null title becomes the text "null" through the string concatenation.
            holder.titleTv.setText("" + dataList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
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
