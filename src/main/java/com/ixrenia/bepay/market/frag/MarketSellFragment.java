/*
 * Shows a paged list of user needs, requested with type "1", and lets the user open a sell screen
 * or the poster's account for each row. onCreateView builds the views and the adapter, loads page
 * 1 and then wires the listeners. Pull-to-refresh, and onResume when the static flag is set, reset
 * page to 1, empty the adapter list and reload. Pull-up increments page and loads the next page.
 * doGetMarketList builds the form map and reads the token, and postGetMarketList sends it; its
 * callback appends rows, switches the empty view, ends the refresh states and steps page back on
 * errors.
 */
package com.ixrenia.bepay.market.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.market.ui.MyOrderActivity;
import com.ixrenia.bepay.market.ui.PublishUserNeedActivity;
import com.ixrenia.bepay.market.ui.SellUserNeedActivity;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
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

public class MarketSellFragment extends Fragment {

    /**
     * Shown before every list request and dismissed at the end of both callback paths, so one
     * dialog covers a load whether it succeeds or fails.
     */
    private LoadingDialog loadingDialog;

    private RecyclerView userneedRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set once the number of loaded rows reaches the total the server reports; it is cleared
     * whenever the list is reloaded from page 1.
     */
    private boolean islast=false;
    private RelativeLayout addRl,orderRl;
    /**
     * Static, so any code can set it to true; the next onResume then reloads from page 1 and sets
     * it back to false.
     */
    public static boolean isrefreshMarketSellFragment=false;

    /**
     * One-based page number sent as pageNum; it is only ever reset to 1, incremented by a
     * load-more, or stepped back by one after a failed load.
     */
    private int  page;
    /**
     * Page size sent as pageSize; it is fixed at 10 in onCreateView before the first request uses
     * it.
     */
    private int pagesize;

    /**
     * The fragment edits this adapter's dataList directly and then calls notifyDataSetChanged, so
     * the list contents and the item count stay in step.
     */
    private MarketBuyV2Adapter marketBuyAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_market_sell, container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        userneedRv=rootView.findViewById(R.id.recyclerview_marketfrag_sell);
        nodataRl=rootView.findViewById(R.id.rl_nodata_marketfrag_sell);
        smartRefreshLayout=rootView.findViewById(R.id.smartrefreshlayout_marketfrag_sell);
        addRl=rootView.findViewById(R.id.rl_marketfrag_sell_add);
        orderRl=rootView.findViewById(R.id.rl_marketfrag_sell_order);

        CustomLinearLayoutManager manager=new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(true);
        userneedRv.setLayoutManager(manager);

        // Starts with an empty, non-null list so that later pages are appended with addAll rather
        // than assigned.
        marketBuyAdapter = new MarketBuyV2Adapter(new ArrayList<>());
        userneedRv.setAdapter(marketBuyAdapter);

        // With auto load-more off, the SmartRefreshLayout loads the next page only when the user
        // pulls up at the bottom, not as soon as the end of the list scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page=1;
        pagesize=10;
        // The first load has to run before initEventListener, because the listeners only matter
        // after the first page is shown.
        doGetMarketList(page+"");
        initEventListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same reset as pull-to-refresh: page and islast go back to their start values and the
        // list is emptied before page 1 is requested again.
        if (isrefreshMarketSellFragment){
            page=1;
            islast=false;
            if (marketBuyAdapter.dataList != null){
                // Removing a list's own elements from itself empties the list, which has the same
                // effect as clear().
                marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                marketBuyAdapter.notifyDataSetChanged();
            }
            doGetMarketList(page+"");
            isrefreshMarketSellFragment=false;
        }
    }

    private void initEventListener() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list has to be emptied before the page 1 request. Otherwise the success
                // callback would see an old size at or above the total and would skip appending
                // the fresh rows.
                page=1;
                islast=false;
                if (marketBuyAdapter.dataList != null){
                    marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                    marketBuyAdapter.notifyDataSetChanged();
                }
                doGetMarketList(page+"");
            }
        });
        //上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment happens before the request; if the request fails, the callbacks
                // step page back by one so that the next pull asks for the same page again.
                page++;
                doGetMarketList(page+"");
            }
        });

        addRl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(), PublishUserNeedActivity.class);
                        // Passes the same "1" that the list request sends as its type parameter.
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                }
        );

        orderRl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getContext(), MyOrderActivity.class);
                        intent.putExtra("index", "1");
                        startActivity(intent);
                    }
                }
        );

    }




    /**
     * The page number arrives as a string, and pageSize is turned into a string so that every form
     * value is a String. For example, page 2 sends pageNum=2, pageSize=10 and type=1.
     */
    public void doGetMarketList(String pagers) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pagers);
        map.put("pageSize", pagesize+"");
        map.put("type", "1");

        // The token saved in preferences is sent as the authorization header on every list call.
        String authorization = CommUtils.getPreference("token");
        postGetMarketList(map,authorization);
    }

    private void postGetMarketList(Map map,String authorization) {
        loadingDialog.show();
        // The callback updates views directly, and every outcome calls finishRefresh and
        // finishLoadMore so that neither spinner is left running.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/all/list"), authorization,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据：："+ result);
                MarketUserNeedBean userNeedBean = JSON.parseObject(result, MarketUserNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值status: "+ userNeedBean.getCode() + "message: " + userNeedBean.getMsg() + "data: " + userNeedBean.getRows());
                // A code of 200 with rows is treated as a page of data; 9999 logs the user out; -1
                // and any other code show the message and roll back the page.
                if(userNeedBean.getCode() == 200){
                    if (userNeedBean.getRows().size() > 0){

                        if (null == marketBuyAdapter.dataList){
                            CommLogger.d("null == typeActAdapter.list");
                            marketBuyAdapter.dataList= userNeedBean.getRows();
                            // Only reached if the list is null; the rows then become the list
                            // itself, and islast is set when that single page already covers the
                            // total.
                            if(marketBuyAdapter.dataList.size()>=userNeedBean.getTotal().intValue()){
                                islast=true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Rows are appended only while the current size is below the total.
                            // With a total of 25, pages grow the list 0 to 10, 10 to 20 and 20 to
                            // 25; once the size reaches 25, a later non-empty page shows the "no
                            // more data" toast instead of being added.
                            if(marketBuyAdapter.dataList.size()>=userNeedBean.getTotal().intValue()){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else{
                                marketBuyAdapter.dataList.addAll(userNeedBean.getRows());
                            }


                        }
                        marketBuyAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (userNeedBean.getRows().size() <= 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page brings back the list and hides the empty view, even
                        // if its rows were not appended.
                        nodataRl.setVisibility(View.GONE);
                        userneedRv.setVisibility(View.VISIBLE);
                    }else{
                        // An empty page shows the empty view only when nothing is loaded yet, so
                        // an empty later page leaves the earlier rows visible.
                        if (marketBuyAdapter.dataList == null || marketBuyAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            userneedRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Marks the footer as having no more data. A later pull-to-refresh
                        // normally resets that state in SmartRefreshLayout.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                }else if (userNeedBean.getCode() == 9999){
                    CommUtils.showToast(userNeedBean.getMsg());
                    // After the toast, LogoutUtils.Logout is called with the fragment's context,
                    // and the dialog is still dismissed below.
                    LogoutUtils.Logout(getContext());
                } else if(userNeedBean.getCode() == -1){
                    // Undoes the increment from onLoadMore, so from page 3 it goes back to 2; page
                    // 1 is never lowered, so a failed first load stays at 1.
                    if (page > 1){
                        page=page-1;
                    }
                    CommUtils.showToast(userNeedBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else{
                    if (page > 1){
                        page=page-1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(userNeedBean.getMsg());
                }
                // Dismissing here, after every code branch, means the 9999 logout path also closes
                // the dialog.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+ e.toString());
                e.printStackTrace();
                // isAdded guards getResources, which throws when the fragment is no longer
                // attached to its activity.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // The same page rollback as the error codes, so a network failure during load-more
                // can be retried on the same page.
                if (page > 1){
                    page=page-1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 市场 买 v2 适配器
     * **/

    private class MarketBuyV2Adapter extends RecyclerView.Adapter<MarketBuyV2Adapter.ViewHolder> {

        /**
         * Shared with the fragment, which clears and appends to it directly; a null list is shown
         * as zero items.
         */
        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyV2Adapter(List<MarketUserNeedBean.UserNeedBean> arrayList) {
            this.dataList = arrayList;
        }

        @NonNull
        @Override
        public MarketBuyV2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userneedv2, parent, false);
            return new MarketBuyV2Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MarketBuyV2Adapter.ViewHolder holder, int position) {

            // Each bind adds new click listeners that capture this row's bean, so a recycled
            // holder always opens the row it currently shows.
            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);

            holder.countTv.setText(userNeedBean.getAvailable());
            holder.titleTv.setText(userNeedBean.getExternalName());

            // The button's text, border and text color are set on every bind rather than once in
            // the layout.
            holder.buyTv.setText(getResources().getString(R.string.click));
            holder.buyTv.setBackground(getResources().getDrawable(R.drawable.biankkuang_marketred));
            holder.buyTv.setTextColor(getResources().getColor(R.color.marketred));

            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), SellUserNeedActivity.class);
                    Bundle bun=new Bundle();
                    // Passing the bean through putSerializable compiles only because UserNeedBean
                    // is Serializable; SellUserNeedActivity gets it under the key "data".
                    bun.putSerializable("data",userNeedBean);
                    intent.putExtras(bun);
                    startActivity(intent);
                }
            });

            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), MarketSellerAccountActivity.class);
                    // The user id is turned into a string by concatenation and sent as the
                    // "userid" extra.
                    intent.putExtra("userid",userNeedBean.getUserId()+"");
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no list, so the RecyclerView never calls onBindViewHolder on
            // a null list.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView countTv,buyTv,titleTv;

            public ViewHolder(View view) {
                super(view);
                countTv=view.findViewById(R.id.tv_itemuserneedv2_count);
                buyTv=view.findViewById(R.id.tv_itemuserneedv2_buy);
                titleTv=view.findViewById(R.id.tv_itemuserneedv2_title);
            }
        }
    }



    /**
     * 市场 买 适配器
     * **/

    private class MarketBuyAdapter extends RecyclerView.Adapter<MarketBuyAdapter.ViewHolder> {

        /**
         * Holds the rows this adapter shows, in the same way as dataList in MarketBuyV2Adapter.
         */
        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyAdapter(List<MarketUserNeedBean.UserNeedBean> arrayList) {
            this.dataList = arrayList;
        }

        @NonNull
        @Override
        public MarketBuyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userneed, parent, false);
            return new MarketBuyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MarketBuyAdapter.ViewHolder holder, int position) {

            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);

            // AmountUtil.changeF2Y formats the price and the min and max limits before they are
            // shown.
            holder.priceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()));
            holder.countTv.setText(userNeedBean.getAvailable());
            holder.minTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin()));
            holder.maxTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
            holder.buyTv.setText(getResources().getString(R.string.click));
            holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_marketred));

            // The comma-separated pay methods are shown with " | " between them, so "a,b" becomes
            // "a | b".
            String payinfo=userNeedBean.getPayMethod().replaceAll(",", " | ");
            holder.payTypeTv.setText(payinfo);

            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same SellUserNeedActivity with the same "data" extra as
                    // MarketBuyV2Adapter, but this row has no title click.
                    Intent intent=new Intent(getContext(), SellUserNeedActivity.class);
                    Bundle bun=new Bundle();
                    bun.putSerializable("data",userNeedBean);
                    intent.putExtras(bun);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no list.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView priceTv,countTv,minTv,maxTv,buyTv,payTypeTv;

            /**
             * Looks up the six row views once per holder so that binding only sets their text and
             * listeners.
             */
            public ViewHolder(View view) {
                super(view);
                priceTv=view.findViewById(R.id.tv_itemuserneed_price);
                countTv=view.findViewById(R.id.tv_itemuserneed_count);
                minTv=view.findViewById(R.id.tv_itemuserneed_min);
                maxTv=view.findViewById(R.id.tv_itemuserneed_max);
                buyTv=view.findViewById(R.id.tv_itemuserneed_buy);
                payTypeTv=view.findViewById(R.id.tv_itemuserneed_paytype);
            }
        }
    }



}
