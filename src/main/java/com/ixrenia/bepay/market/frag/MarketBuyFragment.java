/*
 * Shows a paged list of buy-side user needs in a pull-to-refresh RecyclerView and links to the
 * publish, my-order, seller-account and buy screens. onCreateView binds the views, sets page 1
 * with 10 rows per page, fetches the first page and then installs the listeners. A pull-down
 * refresh, or onResume while the static reload flag is set, empties the adapter's list, resets the
 * page to 1 and fetches again; a pull-up increments the page and fetches the next one.
 * doGetMarketList builds the form parameters and postGetMarketList sends them with the stored
 * token; its callback fills or extends the adapter's list, switches between the list and the
 * no-data panel, and steps the page back on errors. The page counter, the adapter's dataList and
 * the refresh layout's spinners are the state these steps share.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.market.ui.BuyUserNeedActivity;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.market.ui.MyOrderActivity;
import com.ixrenia.bepay.market.ui.PublishUserNeedActivity;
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

/**
 * 场外交易-买入
 */
public class MarketBuyFragment extends Fragment {

    /**
     * Static, so code outside this fragment can ask for a reload; only onResume reads it, reloads
     * page 1 and clears it, so one set causes one reload.
     */
    public static boolean isrefreshMarketBuyFragment = false;//标记 是否刷新列表

    private LoadingDialog loadingDialog;

    private RecyclerView userneedRv;
    private RelativeLayout nodataRl;

    private SmartRefreshLayout smartRefreshLayout;

    private RelativeLayout addRl;
    private RelativeLayout orderRl;

    /**
     * The 1-based page last requested; load-more raises it before the request and the error paths
     * lower it again, but never below 1.
     */
    private int page;
    /**
     * Rows per page, sent as pageSize; fixed at 10 in onCreateView.
     */
    private int pagesize;
    /**
     * Set true once the loaded row count reaches the server's total; a refresh or a forced reload
     * sets it back to false.
     */
    private boolean islast = false;


    /**
     * The adapter set on the list; this fragment's callbacks read, clear and extend its private
     * dataList directly, which Java allows because the fragment encloses the adapter class.
     */
    private MarketBuyV2Adapter marketBuyAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_market_buy, container, false);

        loadingDialog = LoadingDialog.getInstance(getContext());

        userneedRv = (RecyclerView) view.findViewById(R.id.recyclerview_marketfrag_buy);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_marketfrag_buy);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout_marketfrag_buy);
        addRl = (RelativeLayout) view.findViewById(R.id.rl_marketfrag_buy_add);
        orderRl = (RelativeLayout) view.findViewById(R.id.rl_marketfrag_buy_order);

        // A vertical layout manager with scrolling switched on through the custom manager's
        // setScrollEnabled.
        CustomLinearLayoutManager buy = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        buy.setOrientation(RecyclerView.VERTICAL);
        buy.setScrollEnabled(true);
        userneedRv.setLayoutManager(buy);
        // The adapter starts with an empty list rather than null, so the success callback appends
        // rows to this same list.
        marketBuyAdapter = new MarketBuyV2Adapter(new ArrayList<>());
        userneedRv.setAdapter(marketBuyAdapter);
        // With auto load-more off, the library asks for the next page only when the user pulls up
        // at the end of the list, not as soon as the end scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;

        // The first page is requested on every view creation; the page number is passed as text
        // because every request parameter is a string.
        doGetMarketList(page + "");

        initEventListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A forced reload mirrors a pull-down refresh: page back to 1, the last-page mark cleared,
        // the rows emptied, then page 1 fetched.
        if (isrefreshMarketBuyFragment) {
            page = 1;
            islast = false;
            if(null != marketBuyAdapter.dataList){
                // Removing the list from itself empties it in place, keeping the same list object;
                // notifying before the fetch takes the old rows off screen while the new page
                // loads.
                marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                marketBuyAdapter.notifyDataSetChanged();
            }
            doGetMarketList(page + "");
            // The flag is cleared as soon as the request is sent, before its result arrives.
            isrefreshMarketBuyFragment = false;
        }
    }

    private void initEventListener() {
        // Pull-down refresh: the list is emptied before the fetch, so page 1 replaces the rows
        // instead of being added after them.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                if(null != marketBuyAdapter.dataList){
                    marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                    marketBuyAdapter.notifyDataSetChanged();
                }
                doGetMarketList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // For example, with page at 2 a pull-up asks for page 3; if that fails the counter
                // drops back to 2, so the next pull asks for page 3 again.
                page++;
                doGetMarketList(page + "");
            }
        });

        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布广告--买币广告
                Intent publishintent = new Intent(getContext(), PublishUserNeedActivity.class);
                // The "type" extra "2" is the same value this fragment sends when it lists buy
                // needs.
                publishintent.putExtra("type", "2");
                startActivity(publishintent);
            }
        });

        orderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的订单
                Intent myorder = new Intent(getContext(), MyOrderActivity.class);
                myorder.putExtra("index", "0");
                startActivity(myorder);
            }
        });
    }


    /**
     * curstr is the page number as text; pageSize and type are added here, and the token is read
     * from preferences on each call, so a token stored after login is used without recreating the
     * fragment.
     */
    public void doGetMarketList(String curstr) {
        Map userneednetparams = new HashMap();
        userneednetparams.put("pageNum", curstr);
        userneednetparams.put("pageSize", pagesize + "");
        userneednetparams.put("type", "2");//买币传2
        String token = CommUtils.getPreference("token");
        postGetMarketList(userneednetparams, token);
    }

    //获取用户需求-需求列表-买入
    private void postGetMarketList(Map userneednetparams, String token) {
        // The dialog shows for every request and is closed at the end of both the success and the
        // failure callback.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/all/list"), token, "", userneednetparams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String s) {
                CommLogger.d("获取用户需求-需求列表 原始数据：：" + s);
                MarketUserNeedBean userNeedlListResult = JSON.parseObject(s, MarketUserNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值" + "status: " + userNeedlListResult.getCode() + "message: " + userNeedlListResult.getMsg() + "data: " + userNeedlListResult.getRows());
                // Only code 200 touches the list; 9999 logs the user out, and any other code steps
                // the page back, shows the server message and stops the refresh and load-more
                // spinners.
                if (userNeedlListResult.getCode() == 200) {//成功
                    // A non-empty page either becomes the list, when the adapter has none, or is
                    // added to it; either way the list is shown and both spinners stop.
                    if (userNeedlListResult.getRows().size() > 0) {
                        if (null == marketBuyAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            marketBuyAdapter.dataList = userNeedlListResult.getRows();
                            // If the first page already holds every row the server counts, it is
                            // marked as the last one.
                            if (marketBuyAdapter.dataList.size() >= userNeedlListResult.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Example with a total of 25 and 10 rows per page: page 2 brings the
                            // list to 20 and page 3 to 25; any later non-empty page finds 25 ≥ 25,
                            // shows the toast, sets islast and adds nothing.
                            if (marketBuyAdapter.dataList.size() >= userNeedlListResult.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;//如果是最后一页 则将boolean类型的变量改变为true
                            } else {
                                marketBuyAdapter.dataList.addAll(userNeedlListResult.getRows());
                            }
                        }


                        marketBuyAdapter.notifyDataSetChanged();
                        // Both finish calls run, since the request may have come from either a
                        // refresh or a load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (userNeedlListResult.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Rows have arrived, so the no-data panel is hidden and the list is shown.
                        nodataRl.setVisibility(View.GONE);
                        userneedRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the no-data panel only when nothing is loaded, and
                        // puts the footer into its no-more-data state.
                        if (marketBuyAdapter.dataList == null || marketBuyAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            userneedRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (userNeedlListResult.getCode() == 9999) {//登录失效 退出登录
                    CommUtils.showToast(userNeedlListResult.getMsg());
                    // After the server message is shown, LogoutUtils ends the session with this
                    // fragment's context.
                    LogoutUtils.Logout(getContext());
                } else if (userNeedlListResult.getCode() == -1) {
                    // Lowering the counter makes the next load-more ask for the same page again;
                    // for example, page 3 becomes 2, while page 1 stays 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    CommUtils.showToast(userNeedlListResult.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {//失败
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(userNeedlListResult.getMsg());
                }
                // This runs after every code branch, including the logout one, and only dismisses
                // the dialog if it is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The page counter is stepped back and the refresh and load-more spinners are
                // finished, then the dialog is closed.
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // isAdded guards getResources, which throws once the fragment is detached; the
                // page step and the spinner calls below still run.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds item_userneed rows showing price, available count, both limits and the pay methods;
     * the list in onCreateView uses the V2 adapter instead.
     */
    private class MarketBuyAdapter
            extends RecyclerView.Adapter<MarketBuyAdapter.ViewHolder> {
        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyAdapter(List<MarketUserNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_userneed, viewGroup, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            MarketUserNeedBean.UserNeedBean bean = dataList.get(i);

            // The price and both limits pass through AmountUtil.changeF2Y, while the available
            // amount is shown as the bean holds it.
            viewHolder.priceTv.setText(AmountUtil.changeF2Y(bean.getPrice()));
            viewHolder.countTv.setText(bean.getAvailable());
            viewHolder.minTv.setText(AmountUtil.changeF2Y(bean.getLimitMin()));
            viewHolder.maxTv.setText(AmountUtil.changeF2Y(bean.getLimitMax()));

            // The comma-separated pay methods are shown with a bar between them; for example "a,b"
            // becomes "a | b".
            String payType = bean.getPayMethod().replaceAll(",", " | ");
            viewHolder.payTypeTv.setText(payType);

            // A new listener is set on each bind, so a recycled holder always opens the bean it
            // currently shows.
            viewHolder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), BuyUserNeedActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean goes to the buy screen under "data"; putSerializable accepts
                    // it because the bean type is Serializable.
                    bundle.putSerializable("data", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView draws no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder
                extends RecyclerView.ViewHolder {
            TextView priceTv;
            TextView countTv;
            TextView minTv;
            TextView maxTv;
            TextView buyTv;
            TextView payTypeTv;

            public ViewHolder(@NonNull View root) {
                super(root);
                priceTv = (TextView) root.findViewById(R.id.tv_itemuserneed_price);
                countTv = (TextView) root.findViewById(R.id.tv_itemuserneed_count);
                minTv = (TextView) root.findViewById(R.id.tv_itemuserneed_min);
                maxTv = (TextView) root.findViewById(R.id.tv_itemuserneed_max);
                buyTv = (TextView) root.findViewById(R.id.tv_itemuserneed_buy);
                payTypeTv = (TextView) root.findViewById(R.id.tv_itemuserneed_paytype);
            }
        }
    }

    /**
     * Binds item_userneedv2 rows with only the available count and the external name; the name
     * opens the seller's account screen and the buy button opens the buy screen with the whole
     * bean.
     */
    private class MarketBuyV2Adapter
            extends RecyclerView.Adapter<MarketBuyV2Adapter.ViewHolder> {
        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyV2Adapter(List<MarketUserNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View root = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_userneedv2, viewGroup, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            MarketUserNeedBean.UserNeedBean bean = dataList.get(i);

            viewHolder.countTv.setText(bean.getAvailable());
            viewHolder.titleTv.setText(bean.getExternalName());

            viewHolder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MarketSellerAccountActivity.class);
                    // The user id is turned into a string by concatenation, so it travels as a
                    // String extra under "userid".
                    intent.putExtra("userid", bean.getUserId() + "");
                    startActivity(intent);
                }
            });
            viewHolder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), BuyUserNeedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder
                extends RecyclerView.ViewHolder {
            TextView countTv;
            TextView titleTv;
            TextView buyTv;

            public ViewHolder(@NonNull View root) {
                super(root);
                countTv = (TextView) root.findViewById(R.id.tv_itemuserneedv2_count);
                buyTv = (TextView) root.findViewById(R.id.tv_itemuserneedv2_buy);
                titleTv = (TextView) root.findViewById(R.id.tv_itemuserneedv2_title);
            }
        }
    }
}
