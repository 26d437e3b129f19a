/*
 * Shows the exchange orders returned for the stored token in a pull-to-refresh list that loads one
 * page at a time, and lets an active order be stopped. Rows name their currencies by code, so the
 * supported currency table is fetched first and its success reply requests the first page. A list
 * request made before the table exists fetches the table instead. Pull-down, a successful stop,
 * and a resume with the static flag set all clear the adapter's list and reload page 1, while
 * pull-up asks for the next page and appends it. The page counter, the adapter's list and the
 * currency table are shared by the callbacks, and each request shows the shared loading dialog and
 * dismisses it once its reply is handled.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CurrencyExchangeMyListBean;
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

public class CurrencyExchangeMyFragment extends Fragment {
    /**
     * Read in onResume: when true there, the list reloads from page 1 and the flag is reset. Being
     * static, it is shared by every instance of this fragment.
     */
    public static boolean isrefreshMyExchangeList = false;
    private LoadingDialog loadingDialog;
    private TextView testTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView orderRv;
    private RelativeLayout nodataRl;
    private CurrencyExchangeOrderAdapter currencyExchangeOrderAdapter;
    /**
     * Current 1-based page number. Load-more raises it before requesting, and a failed or rejected
     * request lowers it again, so the next pull asks for the same page.
     */
    private  int page;
    /**
     * Rows asked for per request, sent as pageSize; set to 10 in onCreateView.
     */
    private int pagesize;
    /**
     * Currency table used to turn an order's currency code into a name and logo. It stays null
     * until the first successful currency request, and dogetMyCurrencyExchangeList uses that null
     * to load it first.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exchangecurrencymy,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        testTv = (TextView)view.findViewById(R.id.tv_currencyexchangemyfrag_test);
        loadingDialog = LoadingDialog.getInstance(getContext());

        nodataRl = (RelativeLayout)view.findViewById(R.id.rl_nodata_currencyexchangemyfrag);
        orderRv = (RecyclerView)view.findViewById(R.id.rv_currencyexchangemyfrag);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout_currencyexchangemyfrag);
        CustomLinearLayoutManager ml = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        ml.setOrientation(RecyclerView.VERTICAL);
        ml.setScrollEnabled(true);
        orderRv.setLayoutManager(ml);

        // The adapter starts with an empty, non-null list that later pages are appended to.
        currencyExchangeOrderAdapter = new CurrencyExchangeOrderAdapter(new ArrayList<>());
        orderRv.setAdapter(currencyExchangeOrderAdapter);

        // Load-more runs only when the user pulls up, not automatically when the end of the list
        // is reached.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // page and pagesize are set before dogetMoneyType, because its success reply requests a
        // page by reading this counter.
        page = 1;
        pagesize = 10;
        dogetMoneyType();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down clears the shown rows first, so the page-1 reply goes through the
                // append path onto an empty list instead of landing after stale rows.
                page = 1;
                if (null != currencyExchangeOrderAdapter.dataList){
                    currencyExchangeOrderAdapter.dataList.removeAll(currencyExchangeOrderAdapter.dataList);
                    currencyExchangeOrderAdapter.notifyDataSetChanged();
                }
                dogetMyCurrencyExchangeList(""+page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; the reply handlers step it back when the page is
                // not accepted.
                page++;
                dogetMyCurrencyExchangeList(""+page);
            }
        });
        return view;
    }

    /**
     * Same reset as the pull-down listener, used for reloads that no gesture starts: a successful
     * stop, and onResume with the flag set.
     */
    private void refreshList(){
        page = 1;
        if (null != currencyExchangeOrderAdapter.dataList){
            currencyExchangeOrderAdapter.dataList.removeAll(currencyExchangeOrderAdapter.dataList);
            currencyExchangeOrderAdapter.notifyDataSetChanged();
        }
        dogetMyCurrencyExchangeList(""+page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the reload is started, so each time it is set the list
        // reloads only once.
        if (isrefreshMyExchangeList){
            refreshList();
            isrefreshMyExchangeList = false;
        }
    }

    /**
     * p is the page number as a string; callers pass the page field.
     */
    public void dogetMyCurrencyExchangeList(String p){
        // Rows are bound from the currency table: while it has not loaded, it is loaded first,
        // and its reply asks for the list.
        if (publicSupportCurrencyTypeBeans == null) {
            dogetMoneyType();
            return;
        }
        // The query is pageNum and pageSize, and the auth token is taken from stored preferences.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", p);
        map.put("pageSize", ""+pagesize);
        getCurrencyExchangeList(map, CommUtils.getPreference("token"));
    }

    /**
     * Fetches one page of orders and merges it into the adapter. On code 200 a non-empty page is
     * appended unless the list already holds the reported total; for example, with total 15 and 10
     * rows shown, a 5-row page 2 is appended to give 15. Code 9999 logs out. Any other code, or a
     * network failure, steps page back and ends the refresh and load-more animations.
     */
    private void getCurrencyExchangeList(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/exchange/list"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取兑换列表：  "+"返回值" + result);
                CurrencyExchangeMyListBean resultBean = JSON.parseObject(result, CurrencyExchangeMyListBean.class);
                if (resultBean.getCode() == 200) {
                    if (resultBean.getRows().size() > 0) {
                        // A null list is replaced by the returned rows themselves.
                        if (null == currencyExchangeOrderAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            currencyExchangeOrderAdapter.dataList = resultBean.getRows();
                            int has = currencyExchangeOrderAdapter.dataList.size();
                            int all = resultBean.getTotal();
                        } else {
                            CommLogger.d("null == typeActAdapter.list" + "   else");
                            // Rows that arrive once the list already holds the reported total are
                            // dropped, and only a toast is shown.
                            if (currencyExchangeOrderAdapter.dataList.size() >= resultBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                            } else {
                                currencyExchangeOrderAdapter.dataList.addAll(resultBean.getRows());
                            }
                        }
                        // Both animations are ended whichever gesture started the request, since
                        // the same callback serves refresh and load-more.
                        currencyExchangeOrderAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (resultBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // A non-empty page always swaps the no-data view for the list.
                        nodataRl.setVisibility(View.GONE);
                        orderRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the no-data view only when nothing is loaded, and
                        // marks that there is nothing more to load.
                        if (currencyExchangeOrderAdapter.dataList == null || currencyExchangeOrderAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            orderRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 hands the session to LogoutUtils instead of showing the server
                    // message.
                    LogoutUtils.Logout(getContext());
                } else {
                    // Undoes the increment made by load-more so the same page is asked for again;
                    // page 1 is never lowered to 0.
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after every handled code, logout included.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded guards getResources, which needs the fragment attached to an activity
                // when a late reply arrives.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the server to stop the order with this number. On success the list is reloaded from
     * page 1, so the row shows its new status.
     */
    public void doStopCurrencyExchanget(String orderno){
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderno);
        getStoCurrencyExchange(map, CommUtils.getPreference("token"));
    }

    private void getStoCurrencyExchange(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/app/exchange/stop"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("停止兑换：：  "+"返回值" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getCode() == 200) {
                    // Every row is rebuilt from page 1 rather than one row being patched, so
                    // statuses and totals come from the server.
                    refreshList();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Confirmation step before a stop: Cancel only closes the dialog, and the positive button
     * sends the stop request for orderNo.
     */
    protected void showStopDialog(final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.suretosotp));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doStopCurrencyExchanget(orderNo);
            }
        });
        builder.create().show();
    }

    /**
     * Binds order rows from dataList, which the fragment reads, clears and appends to directly.
     * Binding needs publicSupportCurrencyTypeBeans, which is loaded because list requests wait for
     * it.
     */
    private class CurrencyExchangeOrderAdapter extends RecyclerView.Adapter<CurrencyExchangeOrderAdapter.ViewHolder> {
        private List<CurrencyExchangeMyListBean.MyExchange> dataList;

        private CurrencyExchangeOrderAdapter(List<CurrencyExchangeMyListBean.MyExchange> dataList) {
            this.dataList = dataList;
        }


        @Override
        public CurrencyExchangeOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchangemarket, parent, false);
            return new CurrencyExchangeOrderAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CurrencyExchangeOrderAdapter.ViewHolder holder, int position) {
            // Positions at or past the list size are the extra slot added by getItemCount. They
            // are set INVISIBLE, so they keep their height but show nothing.
            if (position < dataList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                CurrencyExchangeMyListBean.MyExchange marketList = dataList.get(position);
                holder.iconIv.setVisibility(View.GONE);


                // Both codes are looked up in the currency table: index 0 is the display name and
                // index 1 the logo URL.
                String[] fromnamelogo = getNameLogoWithCode(marketList.getCurrency());
                String[] tonamelogo = getNameLogoWithCode(marketList.getExchangeCurrency());

                String fromName = fromnamelogo[0];
                String toName = tonamelogo[0];
                holder.fromTv.setText(fromName+" /");
                holder.toTv.setText(toName);

                if (marketList.getPriceType().equals("1")) {
                } else {
                }

                holder.countTv.setText(CommUtils.subZeroAndDot(marketList.getAvailable())+ " " +fromName);
                holder.limitTv.setText(CommUtils.subZeroAndDot(marketList.getLimitMin()) + "-" + CommUtils.subZeroAndDot(marketList.getLimitMax())+" " +fromName);

                holder.exchangeTv.setText(getText(R.string.transfer2) + " " + fromName);
                if (marketList.getPriceType().equals("1")) {//固定价
                    holder.singlePriceTv.setText(marketList.getPrice() + " " + toName);
                } else {
                    // A non-fixed price is shown as a percentage of the market price, 100 plus the
                    // price. Price "-2.5" gives 97.5 and shows *97.5%, while "5" gives 105.0,
                    // because a double is printed with its decimal.
                    double i = Double.valueOf(marketList.getPrice())+100;
                    holder.singlePriceTv.setText(getText(R.string.marketpriceshort) + "*" + i+"%");
                }
                // Logo URLs ending in svg are fetched and parsed through RxjavaUtils and set when
                // the callback delivers them; on error the view is left as it was. Other values,
                // null included, are handed to Glide with a circular crop into the same view.
                if (fromnamelogo[1] != null && fromnamelogo[1].endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(fromnamelogo[1], new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onSuccess(SVG svg) {
                            if (null != svg) {
                                holder.fromIv.setSVG(svg);
                            }
                        }
                    });
                } else {
                    Glide.with(getContext()).load(fromnamelogo[1]).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.fromIv);
                }
                // Same choice for the target currency's logo.
                if (tonamelogo[1] != null && tonamelogo[1].endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(tonamelogo[1], new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onError(String msg) {

                        }


                        @Override
                        public void onSuccess(SVG svg) {
                            if (null != svg) {
                                holder.toIv.setSVG(svg);
                            }
                        }
                    });
                } else {
                    Glide.with(getContext()).load(tonamelogo[1]).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.toIv);
                }
                // Active orders (status 1) show a filled orange stop button, and tapping anywhere
                // on the row opens the stop dialog. Any other status shows an outlined stopped
                // label.
                if (marketList.getStatus() == 1) {//状态 0停止 1正常
                    holder.exchangeTv.setText(getText(R.string.stop));
                    holder.exchangeTv.setTextColor(getActivity().getColor(R.color.white));
                    holder.exchangeTv.setBackground(getActivity().getDrawable(R.drawable.round_exchangemarketexchangeorange));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showStopDialog(marketList.getOrderNo());
                        }
                    });
                } else {
                    holder.exchangeTv.setText(getText(R.string.stopped));
                    holder.exchangeTv.setTextColor(getActivity().getColor(R.color.exchangemarketexchangeorange));
                    holder.exchangeTv.setBackground(getActivity().getDrawable(R.drawable.biankuang_exchangemarketorange));
                    // The empty listener replaces any listener a recycled holder still carries
                    // from an active row, so tapping a stopped order does nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size when a list exists, and the last position is the blank
            // slot hidden in onBindViewHolder. For example, 10 orders give 11 items, and a null
            // list gives 0.
            return null == dataList ? 0 : dataList.size() + 1;
        }

        /**
         * Holds the views of one item_exchangemarket row; iconIv is hidden on every bind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            //市场
            TextView fromTv;
            TextView toTv;
            TextView countTv;
            TextView limitTv;
            TextView exchangeTv;
            TextView singlePriceTv;

            SVGImageView iconIv;
            SVGImageView fromIv;
            SVGImageView toIv;

            public ViewHolder(View itemView) {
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

    /**
     * Requests the supported currency table with no query parameters.
     */
    public void dogetMoneyType(){
        Map<String, String> map = new HashMap<>();

        getMoneyType(map, CommUtils.getPreference("token"));
    }

    /**
     * On code 200 the data array is parsed into the currency table and the current page is
     * requested, so the first list load always follows a table load. Other codes or a failure
     * leave the table unchanged, so while it is still null the next list request tries the table
     * again.
     */
    private void getMoneyType(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  "+"返回值status: " + resultBean.getCode()+"message: "+ resultBean.getMsg() + "data: "+resultBean.getData());
                if (resultBean.getCode() == 200) {
                    publicSupportCurrencyTypeBeans = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    dogetMyCurrencyExchangeList(page+"");
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Scans the whole currency table for code. If several entries share the code, the last one
     * wins; if none matches, both slots stay null. The table must already be loaded.
     */
    private String[] getNameLogoWithCode(String code) {
        String[] s = new String[2];

        for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)) {
                s[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();
                s[1] = publicSupportCurrencyTypeBeans.get(i).getLogo();
            }
        }

        return s;
    }


}
