/*
 * Lists the user's currency-exchange orders page by page and opens the detail screen for a tapped
 * row. onCreateView builds the list with an empty adapter and requests page 1 with a page size of
 * 10. It also registers two listeners: pull-to-refresh clears the list and reloads page 1, and
 * load-more advances the page. dogetOrderList builds the form parameters, and getOrderList sends
 * them with the stored token. The response callback then merges the rows into the adapter's
 * dataList, toggles the no-data panel and ends the refresh and load-more animations. The page
 * field is shared by both listeners and the callback, which steps it back after a failed request.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CurrencyExchangeOrderListBean;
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

public class CurrencyExchangeOrderFragment extends Fragment {
    /**
     * Shown in place of the list only when a response brings no rows and nothing is loaded yet.
     */
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;



    private RecyclerView orderRv;

    private CurrencyExchangeOrderAdapter currencyExchangeOrderAdapter;

    /**
     * page is the 1-based number of the page last requested. pagesize is fixed at 10 before the
     * first request.
     */
    private int page, pagesize;

    private SmartRefreshLayout smartRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_exchangecurrencyorder, container, false);

        loadingDialog= LoadingDialog.getInstance(getContext());

        nodataRl=view.findViewById(R.id.rl_nodata_currencyexchangeorder);
        orderRv = view.findViewById(R.id.rv_currencyexchangeorder);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_currencyexchangeorder);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        orderRv.setLayoutManager(layoutManager);
        currencyExchangeOrderAdapter = new CurrencyExchangeOrderAdapter(new ArrayList<>());
        orderRv.setAdapter(currencyExchangeOrderAdapter);
        // Automatic load-more is off, so the next page is only requested when the user pulls up
        // explicitly.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        dogetOrderList(page+"");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied in place before page 1 is requested, so the response merge
                // starts from zero instead of appending duplicate rows.
                if (currencyExchangeOrderAdapter.dataList != null) {
                    currencyExchangeOrderAdapter.dataList.removeAll(currencyExchangeOrderAdapter.dataList);
                    currencyExchangeOrderAdapter.notifyDataSetChanged();
                }
                dogetOrderList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request. On a failure or an error code
                // the callback steps it back when it is above 1, so a failed load of page 3 leaves
                // page at 2 and the next pull asks for page 3 again.
                page +=1;
                dogetOrderList(page + "");
            }

        });




        return view;
    }

    //獲取訂單列表
    public void dogetOrderList(String page) {
        // The parameter page shadows the field of the same name. pageSize always comes from the
        // field.
        Map map = new HashMap();
        map.put("pageNum", page);
        map.put("pageSize", pagesize + "");
        // The token is read from the stored preference "token" on every call and sent with the
        // request.
        getOrderList(map, CommUtils.getPreference("token"));
    }
    private void getOrderList(Map map, String token) {
        // Shown before each request and dismissed at the end of every response branch and in
        // requestFailure, so one request keeps the dialog up until it settles.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/exchange/orders"), token,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取兑换订单：原始数据：" + result);
                // The result is parsed with fastjson. A code of 200 means rows to merge, 9999
                // means a logout, and -1 or any other code shows the server message.
                CurrencyExchangeOrderListBean itemTypeAccountBean = JSON.parseObject(result, CurrencyExchangeOrderListBean.class);
                if (itemTypeAccountBean.getCode() == 200) {

                    // A non-empty page is merged; an empty page switches to the no-data view only
                    // when nothing is loaded.
                    if (itemTypeAccountBean.getRows().size()>0){

                        // The adapter starts with an empty ArrayList, so this branch runs only if
                        // dataList was set to null. It then adopts the response's list directly
                        // instead of copying it.
                        if (currencyExchangeOrderAdapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            currencyExchangeOrderAdapter.dataList = (itemTypeAccountBean.getRows());
                            currencyExchangeOrderAdapter.dataList.size();
                            itemTypeAccountBean.getTotal();
                        } else {
                            CommLogger.d("null == typeActAdapter.list" + "   else");
                            // Rows are appended only while the loaded count is below the server
                            // total. With a total of 25, pages of 10, 10 and 5 bring dataList to
                            // 25. Any later page that still has rows is dropped with a toast.
                            if (currencyExchangeOrderAdapter.dataList.size() >= itemTypeAccountBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                            } else {
                                currencyExchangeOrderAdapter.dataList.addAll(itemTypeAccountBean.getRows());
                            }
                        }
                        // The animations are finished on every 200 response, whether the rows were
                        // appended or dropped.
                        currencyExchangeOrderAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (itemTypeAccountBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page restores the list, even if the panel was shown by an
                        // earlier empty response.
                        nodataRl.setVisibility(View.GONE);
                        orderRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page shows the no-data panel in place of the list only when
                        // nothing is loaded, and marks load-more as exhausted.
                        if (currencyExchangeOrderAdapter.dataList == null || currencyExchangeOrderAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            orderRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }



                }  else if (itemTypeAccountBean.getCode() == 9999) {
                    CommUtils.showToast(itemTypeAccountBean.getMsg());
                    // The server message is shown before LogoutUtils.Logout receives the
                    // fragment's context.
                    LogoutUtils.Logout(getContext());
                } else if (itemTypeAccountBean.getCode() == -1) {
                    // Stepping back keeps page equal to the last page that loaded, so the next
                    // load-more retries the failed one. Page 1 is never decremented.
                    if (page > 1) {
                        page = page - 1;
                    }
                    CommUtils.showToast(itemTypeAccountBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(itemTypeAccountBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The toast only runs while the fragment is attached, since getResources needs an
                // attached fragment. The page rollback and the animation calls below run either
                // way.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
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
     * The fragment reads and writes dataList directly. After any change to it the caller must call
     * notifyDataSetChanged, as the refresh listener and the response callback do.
     */
    private class CurrencyExchangeOrderAdapter extends RecyclerView.Adapter<CurrencyExchangeOrderAdapter.ViewHolder> {

        private List<CurrencyExchangeOrderListBean.ExchangeOrder> dataList;


        private CurrencyExchangeOrderAdapter(List<CurrencyExchangeOrderListBean.ExchangeOrder> dataList) {
            this.dataList = dataList;
        }


        @Override
        public CurrencyExchangeOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchangeorder, parent, false);


            return new CurrencyExchangeOrderAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CurrencyExchangeOrderAdapter.ViewHolder holder, int position) {

            // getItemCount reports one more row than dataList holds, so the last position has no
            // order and is bound as an invisible row that keeps its height at the end of the list.
            if (position < dataList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                // Captured for the click listener below, so each row opens the order it was bound
                // with.
                CurrencyExchangeOrderListBean.ExchangeOrder exchangeOrder = dataList.get(position);
                String fromName = exchangeOrder.getCurrency().getSymbol();
                String toName = exchangeOrder.getExchangeCurrency().getSymbol();
                holder.fromTv.setText(fromName + " /");
                holder.toTv.setText(toName);
                holder.timeTv.setText(exchangeOrder.getCreateTime());
                //type 2 = buy, otherwise sell
                if (exchangeOrder.getType() == 2) {
                    holder.typeTv.setText(getText(R.string.buyin));
                    holder.typeTv.setTextColor(getActivity().getColor(R.color.bestpricegreen));
                } else {
                    holder.typeTv.setText(getText(R.string.sellout));
                    holder.typeTv.setTextColor(getActivity().getColor(R.color.adssellred));
                }
                // The out title carries the source symbol, the in and unit-price titles the target
                // symbol, as the detail screen names them. The values below them carry no suffix.
                holder.outTitleTv.setText(getText(R.string.moneyout)+"("+fromName+")");
                holder.inTitleTv.setText(getText(R.string.moneyin)+"("+toName+")");
                holder.unitTitleTv.setText(getText(R.string.unitprice)+"("+toName+")");
                holder.outTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getAmount()));
                holder.inTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getExchangeAmount()));
                holder.unitTv.setText(CommUtils.subZeroAndDot(exchangeOrder.getPrice()));
                // The same suffix rule as the detail screen applies: a logo ending in "svg" is
                // fetched as an SVG, and any other logo loads through Glide with a circular crop.
                if (exchangeOrder.getCurrency().getLogo().endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(exchangeOrder.getCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onSuccess(SVG svg) {
                            if (svg != null) {
                                holder.fromIv.setSVG(svg);
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else {
                    Glide.with(getContext()).load(exchangeOrder.getCurrency().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.fromIv);

                }
                if (exchangeOrder.getExchangeCurrency().getLogo().endsWith("svg")) {
                    RxjavaUtils.dogetSvgObj(exchangeOrder.getExchangeCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onSuccess(SVG svg) {
                            if (svg != null) {
                                holder.toIv.setSVG(svg);
                            }
                        }
                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else {
                    Glide.with(getContext()).load(exchangeOrder.getExchangeCurrency().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.toIv);

                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CurrencyExchangeOrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The order travels as a Serializable under "order", the key the detail
                        // activity reads.
                        bundle.putSerializable("order", exchangeOrder);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the placeholder row's space in the layout.
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows. Otherwise one trailing row is added, so 10 orders give 11
            // items and position 10 becomes the invisible placeholder.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        /**
         * The row's views are looked up once when the holder is created, then reused on every
         * bind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView fromTv,toTv,typeTv,timeTv,outTitleTv, inTitleTv, unitTitleTv,  outTv, inTv, unitTv;
            SVGImageView fromIv,toIv;

            public ViewHolder(View view) {
                super(view);

                fromTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_exchangefrom);
                toTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_exchangeto);
                typeTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_type);
                timeTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_time);
                inTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_in);
                inTitleTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_intitle);
                outTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_out);
                outTitleTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_outtitle);
                unitTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_unit);
                unitTitleTv = (TextView) view.findViewById(R.id.tv_itemexchangeorder_unittitle);

                fromIv = view.findViewById(R.id.svg_itemexchangeorder_exchangefrom);
                toIv = view.findViewById(R.id.svg_itemexchangeorder_exchangeto);

            }
        }
    }
}
