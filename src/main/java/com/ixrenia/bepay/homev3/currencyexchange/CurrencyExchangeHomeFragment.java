/*
 * Shows a paged list of currency exchange offers, narrowed by a chosen currency and an optional
 * amount typed by the user, and opens CurrencyExchangeActivity for a tapped offer. On view
 * creation it fetches the supported currencies from /app/base/token and applies the initial
 * currency from indexStr; tapping the currency row fetches that list again and shows it in a
 * bottom-sheet chooser. A currency choice, a debounced amount edit, pull-to-refresh and the static
 * refresh flag checked in onResume all reset to page 1, empty the market adapter in place and
 * request /app/exchange/market. Load-more requests the next page and appends to the same list. The
 * fields choosenCurrencyType and page and the adapter's list are shared by all these paths, and
 * each market request reads choosenCurrencyType when it is built.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CurrencyExchangeMarketListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CurrencyExchangeHomeFragment extends Fragment {


    private RecyclerView marketRv;
    private CurrencyExchangeMarketAdapter currencyExchangeMarketAdapter;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private LinearLayout currencyTypeLl;
    private TextView typeTv;
    private BottomSheetDialog currencyTypeChooseDialog;
    private SVGImageView svgImageView;
    private EditText amountEt;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set to true once the loaded rows reach the server's total, and reset to false on every
     * reload from page 1.
     */
    private boolean islast = false;
    /**
     * One-based page number sent as pageNum. Load-more increments it before the request, and every
     * failure path steps it back by one without going below 1, so the next load-more asks for the
     * same page again. Example: page 3 fails, page becomes 2, and the next pull requests 3 again.
     */
    private int page;
    /**
     * Fixed at 10 in onCreateView and sent as pageSize with every market request.
     */
    private int pagesize;
    /**
     * Null means all currencies: no currency parameter is sent, and the chooser marks its "all"
     * entry. Otherwise this bean's code is sent as the currency filter and is used to mark the
     * matching chooser row.
     */
    private SupportCurrencyTypeBean choosenCurrencyType = null;
    /**
     * Static, so the flag is shared by every instance and any class can set it. onResume acts on
     * it once and clears it.
     */
    public static boolean isrefreshexchangehomefrag = false;//兑换首页刷新标志
    /**
     * Initial currency position in the server's list, as text. It is read back from the arguments
     * in onCreateView.
     */
    private String indexStr;

    public CurrencyExchangeHomeFragment() {
    }

    /**
     * indexStr picks the initial currency by its position in the server's list; empty or "-1"
     * means all currencies.
     * The index is also kept in the arguments, which the system hands back when it re-creates the
     * fragment with the constructor above.
     */
    public CurrencyExchangeHomeFragment(String indexstr) {
        this.indexStr = indexstr;
        Bundle bundle = new Bundle();
        bundle.putString("indexStr", indexstr);
        setArguments(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Overwrites the field with the argument value, so a fragment re-created by the system
        // gets the same index. This requires that arguments were set on the instance.
        indexStr = getArguments().getString("indexStr");
        View view = layoutInflater.inflate(R.layout.frag_exchangecurrencyhome, viewGroup, false);


        // One loading dialog is shown at the start of each request and dismissed in both of that
        // request's callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());
        currencyTypeLl = (LinearLayout) view.findViewById(R.id.ll_currencyexchangehome_currencytype);
        typeTv = (TextView) view.findViewById(R.id.tv_currencyexchangehome_currencytype);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_currencyexchangehome);
        marketRv = (RecyclerView) view.findViewById(R.id.rv_currencyexchangehome);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout_currencyexchangehome);
        amountEt = (EditText) view.findViewById(R.id.et_currencyexchangehome_amount);
        svgImageView = (SVGImageView) view.findViewById(R.id.svgiv_currencyexchangehome_currencytype);
        CustomLinearLayoutManager linearLayoutManager1 = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager1.setScrollEnabled(true);
        marketRv.setLayoutManager(linearLayoutManager1);
        // Starts with an empty, non-null list, so refreshList can clear it in place and
        // getMarketList can append pages to it. With no rows, getItemCount still reports 1 for the
        // trailing invisible row.
        currencyExchangeMarketAdapter = new CurrencyExchangeMarketAdapter(new ArrayList());
        marketRv.setAdapter(currencyExchangeMarketAdapter);
        // With auto load-more off, the next page is requested only when the user pulls up at the
        // bottom, which calls the listener below.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        // Mode 1 applies the initial currency. The first market request is made only inside that
        // call's success callback, and only when the returned currency list is non-empty.
        dogetMoneyType(1);
        currencyTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than 1 opens the chooser, and the currency list is fetched again
                // on every tap.
                dogetMoneyType(2);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Repeats refreshList's steps: back to page 1, clear the rows in place, then
                // reload using the current amount text.
                page = 1;
                islast = false;
                if (currencyExchangeMarketAdapter.dataList != null) {
                    currencyExchangeMarketAdapter.dataList.removeAll(currencyExchangeMarketAdapter.dataList);
                    currencyExchangeMarketAdapter.notifyDataSetChanged();
                }
                String amountstr = amountEt.getText().toString();
                dogetExchangeMarketList(amountstr, page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request. getMarketList steps it back if the request fails
                // or the server returns an error code.
                page++;
                String amountstr = amountEt.getText().toString();
                dogetExchangeMarketList(amountstr, page + "");
            }
        });

        amountEt.addTextChangedListener(new TextWatcher() {
            // 使用Handler和Runnable实现防抖动
            private Handler handler = new Handler();
            // The Handler is created while the view is built on the main thread, so this runnable
            // runs there and can touch the views through refreshList.
            private Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit cancels the pending refresh and schedules a new one 500 ms later. Typing
            // "1", "0", "0" within half a second therefore sends a single request with "100".
            @Override
            public void afterTextChanged(Editable s) {
                // 移除上一个Runnable
                handler.removeCallbacks(runnable);
                // 在指定延迟后执行Runnable
                handler.postDelayed(runnable, 500);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload happens once and the flag is cleared, so later resumes do not reload unless
        // the flag is set again.
        if(isrefreshexchangehomefrag){
            refreshList();
            isrefreshexchangehomefrag = false;
        }
    }

    /**
     * Single way to reload from page 1 with the current amount and currency. It is used by the
     * amount debounce, onResume and every currency choice.
     */
    private void refreshList(){
        page = 1;
        islast = false;
        // Empties the adapter's list in place, so the adapter keeps the same list object and the
        // next response fills page 1 instead of appending to old rows. The screen is notified
        // straight away.
        if (currencyExchangeMarketAdapter.dataList != null) {
            currencyExchangeMarketAdapter.dataList.removeAll(currencyExchangeMarketAdapter.dataList);
            currencyExchangeMarketAdapter.notifyDataSetChanged();
        }
        String amountstr = amountEt.getText().toString();
        dogetExchangeMarketList(amountstr, page + "");
    }



    //获取币种
    public void dogetMoneyType(int type) {
        // The parameter map stays empty; only the saved token goes with the request. The type is
        // passed through unchanged to decide what the success callback does.
        Map paramss = new HashMap();
        String token = CommUtils.getPreference("token");
        getMoneyType(paramss, token, type);
    }

    private void getMoneyType(Map paramss, String token, int type) {
        // Every branch of both callbacks below ends by dismissing this dialog.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", paramss, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The data field is a JSON string that is parsed a second time, as an array of
                // SupportCurrencyTypeBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> supportCurrencyTypeBeanList = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    // A null or empty list does nothing further: no currency is applied, no market
                    // request is made and no chooser appears.
                    if (supportCurrencyTypeBeanList != null && supportCurrencyTypeBeanList.size() > 0) {
                        if (type == 1) {
                            // -1 stands for all currencies.
                            int chosenIndex = -1;//-1 表示全部币种
                            if (!TextUtils.isEmpty(indexStr)) {
                                // Integer.valueOf throws for text that is not an integer. Any
                                // value other than -1 must also lie within the returned list,
                                // because get(chosenIndex) is called on it.
                                chosenIndex = Integer.valueOf(indexStr);
                            }

                            if (chosenIndex != -1) {
                                // The field is set before refreshList, so the first market request
                                // already carries this currency's code. Example: indexStr "2"
                                // selects the third currency returned.
                                choosenCurrencyType = supportCurrencyTypeBeanList.get(chosenIndex);
                                refreshList();
                                typeTv.setText(supportCurrencyTypeBeanList.get(chosenIndex).getSymbol());
                                amountEt.setHint("0.00 " + supportCurrencyTypeBeanList.get(chosenIndex).getSymbol());
                                // A logo URL ending in "svg" is fetched and parsed by RxjavaUtils,
                                // and load errors are ignored. Any other URL goes through Glide
                                // with a circular crop.
                                if (supportCurrencyTypeBeanList.get(chosenIndex).getLogo().endsWith("svg")) {
                                    RxjavaUtils.dogetSvgObj(supportCurrencyTypeBeanList.get(chosenIndex).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                        @Override
                                        public void onSuccess(SVG svg) {
                                            if (svg != null) {
                                                svgImageView.setSVG(svg);
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                        }
                                    });
                                } else {
                                    Glide.with(getContext())
                                            .load(supportCurrencyTypeBeanList.get(chosenIndex).getLogo())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(svgImageView);
                                }
                            } else {
                                // All currencies: the label shows the "all" string, the hint has
                                // no symbol, and the world SVG from raw resources is used as the
                                // icon.
                                choosenCurrencyType = null;
                                refreshList();
                                typeTv.setText(getText(R.string.all));
                                amountEt.setHint("0.00");
                                try {
                                    SVG svgimg = SVG.getFromResource(getContext(), R.raw.world);
                                    svgImageView.setSVG(svgimg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            //展示币种选择dialog

                            showMoneyUnitDialog(supportCurrencyTypeBeanList);
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 logs the user out. Any other non-200 code shows the server's
                    // message.
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded guards getResources, which needs the fragment to be attached to an
                // activity.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    //获取兑换市场列表
    public void dogetExchangeMarketList(String amount, String page) {
        Map params = new HashMap();
        // The amount is sent exactly as typed, and only when it parses as a number greater than
        // zero. Example: "12.5" is sent, while "0", "-5" and "abc" send no amount filter.
        if (!TextUtils.isEmpty(amount)) {
            try {
                if (Double.valueOf(amount) > 0) {
                    params.put("amount", amount);
                }
            } catch (NumberFormatException e) {
                // 输入不是有效数字时不按金额筛选
            }
        }

        // The currency filter uses the chosen bean's code, so choosing "all" simply leaves this
        // parameter out.
        if (choosenCurrencyType != null) {
            params.put("currency", choosenCurrencyType.getCode() + "");
        }

        // Both paging values are sent as strings, e.g. pageNum "2" and pageSize "10".
        params.put("pageNum", page);
        params.put("pageSize", pagesize + "");
        String token = CommUtils.getPreference("token");
        getMarketList(params, token);
    }


    //获取兑换市场列表
    private void getMarketList(Map paramss, String token) {
        // Either pull-to-refresh or load-more may have started this request, so each outcome below
        // finishes both states of the refresh layout.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/exchange/market"), token, "", paramss, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                CommLogger.d("获取兑换市场：原始数据：" + response);
                CurrencyExchangeMarketListBean currencyExchangeMarketListBean = JSON.parseObject(response, CurrencyExchangeMarketListBean.class);
                // On code 200, non-empty rows are merged into the adapter's list, which
                // refreshList leaves as the same emptied list.
                if (currencyExchangeMarketListBean.getCode() == 200) {
                    if (currencyExchangeMarketListBean.getRows().size() > 0) {
                        if (null == currencyExchangeMarketAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            // With no adapter list, the response rows become the list directly.
                            currencyExchangeMarketAdapter.dataList = currencyExchangeMarketListBean.getRows();
                            if (currencyExchangeMarketAdapter.dataList.size() >= currencyExchangeMarketListBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // If the list already holds at least the total, the new rows are
                            // dropped and a toast is shown; otherwise they are appended. Example:
                            // total 25 and 20 rows loaded, so page 3 adds 5 for 25; the next
                            // load-more finds 25 >= 25 and adds nothing.
                            if (currencyExchangeMarketAdapter.dataList.size() >= currencyExchangeMarketListBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                currencyExchangeMarketAdapter.dataList.addAll(currencyExchangeMarketListBean.getRows());
                            }

                        }
                        currencyExchangeMarketAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (currencyExchangeMarketListBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any page with rows shows the list and hides the empty view.
                        nodataRl.setVisibility(View.GONE);
                        marketRv.setVisibility(View.VISIBLE);
                    } else {
                        // Zero rows show the empty view only when nothing is loaded yet. On a
                        // later page the earlier rows stay visible and load-more is marked as
                        // having no more data.
                        if (currencyExchangeMarketAdapter.dataList == null || currencyExchangeMarketAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            marketRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (currencyExchangeMarketListBean.getCode() == 9999) {
                    // Same handling as the currency call: show the message, then log out.
                    CommUtils.showToast(currencyExchangeMarketListBean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (currencyExchangeMarketListBean.getCode() == -1) {
                    // Undoes load-more's increment so the failed page is requested again. Page 1
                    // stays 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    CommUtils.showToast(currencyExchangeMarketListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(currencyExchangeMarketListBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // A network failure rolls the page back in the same way, so the next pull retries
                // the same page.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Binds market offers from dataList. getItemCount reports one more position than the list
     * holds, and that last position is bound as an invisible row.
     */
    private class CurrencyExchangeMarketAdapter extends RecyclerView.Adapter<CurrencyExchangeMarketAdapter.ViewHolder> {

        private List<CurrencyExchangeMarketListBean.MarketList> dataList;

        private CurrencyExchangeMarketAdapter(List<CurrencyExchangeMarketListBean.MarketList> list) {
            this.dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchangemarket, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Only positions inside the list get data. The extra trailing position skips to the
            // else branch.
            if (position < dataList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                CurrencyExchangeMarketListBean.MarketList marketList = dataList.get(position);
                String fromstr = marketList.getCurrency().getSymbol();
                String tostr = marketList.getExchangeCurrency().getSymbol();
                holder.fromTv.setText(fromstr + " /");
                holder.toTv.setText(tostr);
                String priceTypeStr = " ≈ ";
                // A priceType of "1" shows "=", and any other value shows "≈". The line reads "1
                // <from symbol> = <price> <to symbol>", with the price passed through
                // CommUtils.subZeroAndDot.
                if (marketList.getPriceType().equals("1")) {
                    priceTypeStr = " = ";
                }
                holder.singlePriceTv.setText("1 " + fromstr + priceTypeStr + CommUtils.subZeroAndDot(marketList.getPrice()) + " " + tostr);
                holder.countTv.setText(CommUtils.subZeroAndDot(marketList.getAvailable()) + " " + fromstr);
                // The limit is shown as "min-max", in the source currency's symbol.
                holder.limitTv.setText(CommUtils.subZeroAndDot(marketList.getLimitMin()) + "-" + CommUtils.subZeroAndDot(marketList.getLimitMax()) + " " + fromstr);
                holder.exchangeTv.setText(getText(R.string.transfer2) + " " + fromstr);
                //绘制图标
                if (marketList.getCurrency().getLogo().endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(marketList.getCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onSuccess(SVG svg) {
                            if (svg != null) {
                                holder.fromIv.setSVG(svg);
                                holder.iconIv.setSVG(svg);
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    Glide.with(getContext())
                            .load(marketList.getCurrency().getLogo())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.fromIv);
                    Glide.with(getContext())
                            .load(marketList.getCurrency().getLogo())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.iconIv);
                }

                if (marketList.getExchangeCurrency().getLogo().endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(marketList.getExchangeCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onSuccess(SVG svg) {
                            if (svg != null) {
                                holder.toIv.setSVG(svg);
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    Glide.with(getContext())
                            .load(marketList.getExchangeCurrency().getLogo())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.toIv);

                }
                //点击进入兑换页面，传递订单号
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CurrencyExchangeActivity.class);
                        intent.putExtra("orderno", marketList.getOrderNo());
                        startActivity(intent);
                    }
                });

            } else {
                // INVISIBLE keeps the trailing row's space in the layout, so the list ends with
                // one blank row's height.
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 positions; otherwise the count is size + 1. Example: 10 offers
            // give 11 positions, and the last one is bound invisible.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView fromTv;
            TextView toTv;
            TextView countTv;
            TextView limitTv;
            TextView exchangeTv;
            TextView singlePriceTv;
            SVGImageView iconIv;
            SVGImageView fromIv;
            SVGImageView toIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                fromTv = itemView.findViewById(R.id.tv_itemexchangemarket_exchangefrom);
                toTv = itemView.findViewById(R.id.tv_itemexchangemarket_exchangeto);
                countTv = itemView.findViewById(R.id.tv_itemexchangemarket_count);
                limitTv = itemView.findViewById(R.id.tv_itemexchangemarket_limit);
                exchangeTv = itemView.findViewById(R.id.tv_itemexchangemarket_exchange);
                singlePriceTv = itemView.findViewById(R.id.tv_itemexchangemarket_singleprice);
                iconIv = itemView.findViewById(R.id.svg_itemexchangemarket_icon);
                fromIv = itemView.findViewById(R.id.svg_itemexchangemarket_exchangefrom);
                toIv = itemView.findViewById(R.id.svg_itemexchangemarket_exchangeto);
            }
        }
    }


    //币种选择dialog
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> list) {
        // A new dialog is built on every call and stored in the field, so the chooser's row and
        // "all" clicks can dismiss it.
        currencyTypeChooseDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window window = currencyTypeChooseDialog.getWindow();
        RecyclerView recyclerView = window.findViewById(R.id.rv_choosemoneyunitdialog);
        LinearLayout choosenAllLl = window.findViewById(R.id.ll_choosemoneyunitdialogt_choosenall);
        ImageView choosenAllIv = window.findViewById(R.id.iv_choosemoneyunitdialogt_choosenall);
        // The "all" entry is always shown, and its check icon is green only when no currency is
        // chosen.
        choosenAllLl.setVisibility(View.VISIBLE);
        if (choosenCurrencyType == null) {
            choosenAllIv.setImageResource(R.mipmap.icon_choosen_green);
        } else {
            choosenAllIv.setImageResource(R.mipmap.icon_choosen_greye4);
        }
        choosenAllLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "all" clears the filter before refreshList, so the reload sends no
                // currency parameter.
                choosenCurrencyType = null;
                currencyTypeChooseDialog.dismiss();
                refreshList();
                typeTv.setText(getText(R.string.all));
                amountEt.setHint("0.00");
                try {
                    SVG svgimg = SVG.getFromResource(getContext(), R.raw.world);
                    svgImageView.setSVG(svgimg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //获取屏幕的宽度
        Display display = (getActivity()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        int H = display.getWidth();
        lp.width = H;
        lp.gravity = Gravity.BOTTOM;

        CustomLinearLayoutManager linearLayoutManager1 = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager1.setScrollEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // The adapter starts with an empty list, and its list is then replaced by the caller's
        // currency list before the refresh notification.
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(new ArrayList());
        recyclerView.setAdapter(moneyUnitAdapter);
        moneyUnitAdapter.dataList = list;
        moneyUnitAdapter.notifyDataSetChanged();
        // Removes the window's background drawable, so only the inflated layout draws the sheet.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity in lp take effect only once they are written back to the window,
        // which happens before show.
        window.setAttributes(lp);
        currencyTypeChooseDialog.show();
    }

    /**
     * Lists each supported currency once. Unlike the market adapter, it adds no extra trailing
     * row.
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {

        private List<SupportCurrencyTypeBean> dataList;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> list) {
            this.dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(position);
            holder.nameTv.setText(supportCurrencyTypeBean.getSymbol());
            // For symbol "TRX", a tokenId of "0" shows a blank code. Every other currency shows
            // its tokenId as given.
            if (supportCurrencyTypeBean.getSymbol().equals("TRX")) {
                if (supportCurrencyTypeBean.getTokenId().equals("0")) {
                    holder.codeTv.setText("");
                } else {
                    holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
                }
            } else {
                holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
            }

            if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if (svg != null) {
                            holder.iconIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            } else {
                Glide.with(getContext())
                        .load(supportCurrencyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iconIv);
            }

            // The match uses the currency code rather than the object, because the chosen bean may
            // come from an earlier fetch while this list is fetched fresh each time the chooser
            // opens.
            if (choosenCurrencyType != null) {
                if (choosenCurrencyType.getCode().equals(supportCurrencyTypeBean.getCode())) {
                    holder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
                } else {
                    holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
                }
            } else {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is set before refreshList, so the reload carries the new
                    // currency's code. The label, hint and icon are updated after the request has
                    // been started.
                    currencyTypeChooseDialog.dismiss();
                    choosenCurrencyType = supportCurrencyTypeBean;
                    refreshList();
                    typeTv.setText(supportCurrencyTypeBean.getSymbol());
                    amountEt.setHint("0.00" + supportCurrencyTypeBean.getSymbol());
                    if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if (svg != null) {
                                    svgImageView.setSVG(svg);
                                }
                            }

                            @Override
                            public void onError(String error) {
                            }
                        });
                    } else {
                        Glide.with(getContext())
                                .load(supportCurrencyTypeBean.getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(svgImageView);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            TextView codeTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);

            }
        }
    }


}
