/*
 * Shows one user's paged market orders, either buy or sell, in a pull-to-refresh list and opens
 * order, counterpart and chat screens from each row. Each load goes through doGetOrderList, which
 * builds the form parameters from the paging fields and the filters, and then postGetOrderList,
 * whose callback appends rows to the adapter's list and settles the refresh layout.
 * Pull-to-refresh, setCondition, refreshOrderFragList and onResume (when the static flag is set)
 * all reset to page 1 and empty the list in place before loading again. Load-more only advances
 * the page, and failed requests step it back so the same page is asked for again.
 */
package com.ixrenia.bepay.market.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketOrderBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.market.v2.BuyCoinOrderActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.UnReadCountTextView;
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

public class MarketOrderFragment extends Fragment {
    /**
     * Static, so one flag is shared by every instance. Any instance that resumes while it is true
     * reloads from page 1 and clears it, so only the first instance to resume reloads.
     */
    public static boolean isrefreshOrderFrag = false;
    //"1" 买入，其他 卖出
    private String typeStr;

    private RecyclerView orderRv;
    private OrderAdapter orderAdapter;
    /**
     * One-based page number sent as pageNum. It moves forward before a load-more request and steps
     * back when that request fails.
     */
    private int page;
    private int pagesize;
    private boolean islast = false;
    /**
     * The three filters start empty and are sent on every request. setCondition replaces them, and
     * statusStr must not be null because doGetOrderList calls equals on it.
     */
    private String appealStateStr = "";
    private String orderNoStr = "";
    private String statusStr = "";
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;

    public MarketOrderFragment() {
    }

    /**
     * A typestr of "1" selects buy orders and any other value selects sell orders. It is sent as
     * "type" and decides the row label and which party the seller link opens.
     * The type is also kept in the arguments, which the system hands back when it re-creates the
     * fragment with the constructor above.
     */
    public MarketOrderFragment(String typestr) {
        this.typeStr = typestr;
        Bundle bundle = new Bundle();
        bundle.putString("typeStr", typestr);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is read again from the arguments because a fragment re-created by the system
        // arrives through the no-argument constructor with typeStr unset. The fragment therefore
        // needs arguments that hold typeStr.
        typeStr = getArguments().getString("typeStr");
        View view = inflater.inflate(R.layout.frag_marketorder, container, false);
        // A single dialog is shown for each request and dismissed in both callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());
        orderRv = (RecyclerView) view.findViewById(R.id.recyclerview_marketorderfrag);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_marketorderfrag);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout_marketorderfrag);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);

        orderRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty, non-null list. The reset code and the response handler
        // append to and clear this same list object.
        orderAdapter = new OrderAdapter(new ArrayList<MarketOrderBean.MarketOrder>());
        orderRv.setAdapter(orderAdapter);
        /**
         * 触底加载更多 关闭
         */
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // The first page loads as soon as the view is built, with ten orders per page.
        page = 1;
        pagesize = 10;
        doGetOrderList("" + page);

        initEventListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("onresume !!!!!!!MarketOrderFragment");
        // The flag is cleared only after the reload has been started, so a later resume does not
        // load again unless something sets it anew.
        if (isrefreshOrderFrag) {
            refreshOrderFragList();
            isrefreshOrderFrag = false;
        }
    }

    /**
     * Restarts paging without changing the filters. It reads orderAdapter, so it must not run
     * before onCreateView.
     */
    public void refreshOrderFragList() {
        page = 1;
        islast = false;
        // The list is emptied in place so the adapter keeps the same list object that the response
        // handler appends to. The view is notified straight away.
        if (null != orderAdapter.dataList) {
            orderAdapter.dataList.removeAll(orderAdapter.dataList);
            orderAdapter.notifyDataSetChanged();
        }
        doGetOrderList("" + page);
    }

    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //重置 请求参数
                page = 1;
                islast = false;

                if (null != orderAdapter.dataList) {
                    orderAdapter.dataList.removeAll(orderAdapter.dataList);
                    orderAdapter.notifyDataSetChanged();
                }
                doGetOrderList("" + page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, the callbacks
                // step it back.
                page++;
                doGetOrderList("" + page);
            }
        });


    }


    /**
     * Replaces all three filters at once and reloads from page 1 with an emptied list. Like the
     * other reset paths, it needs onCreateView to have run first.
     */
    public void setCondition(String appealStateStr, String statusStr, String orderNoStr) {
        this.appealStateStr = appealStateStr;
        this.statusStr = statusStr;
        this.orderNoStr = orderNoStr;
        page = 1;
        islast = false;

        if (null != orderAdapter.dataList) {
            orderAdapter.dataList.removeAll(orderAdapter.dataList);
            orderAdapter.notifyDataSetChanged();
        }
        doGetOrderList("" + page);

    }


    /**
     * Every request carries pageNum, pageSize, type, appeal and order_no. When statusStr is "0",
     * status is left out of the request entirely. Any other value, including the initial empty
     * string, is sent as given.
     */
    public void doGetOrderList(String pagenum) {
        Map params = new HashMap();
        params.put("pageNum", pagenum);
        params.put("pageSize", "" + pagesize);
        params.put("type", typeStr);
        params.put("appeal", appealStateStr);
        params.put("order_no", orderNoStr);
        if (!statusStr.equals("0")) {
            params.put("status", statusStr);

        }
        String token = CommUtils.getPreference("token");
        postGetOrderList(params, token);
    }


    /**
     * 获取订单列表HTTP请求
     */

    private void postGetOrderList(Map params, String token) {
        // The loading dialog is shown before the request so it covers both the first load and each
        // refresh or load-more.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/need/order/list");
        // The callback is attached to this fragment's views and page field. A response that
        // arrives after a reset also updates the same list.
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取我的订单-订单列表 原始数据：：" + result);
                MarketOrderBean marketOrderBean = JSON.parseObject(result, MarketOrderBean.class);
                CommLogger.d("获取我的订单-订单列表 返回值"
                        + "status: " + marketOrderBean.getCode()
                        + "message: " + marketOrderBean.getMsg()
                        + "data: " + marketOrderBean.getRows());
                // Code 200 is success. 9999 logs the user out, and -1 and every other code undo
                // the page step and show the server message.
                if (marketOrderBean.getCode() == 200) {
                    if (marketOrderBean.getRows().size() > 0) {
                        // If the adapter has no list, the rows list itself becomes the adapter's
                        // list. Otherwise the rows are appended only while the loaded count is
                        // below the server's total. Example with total 25 and pages of 10: the
                        // list grows 10, 20, 25. A fourth page that still returns rows is not
                        // added, because 25 >= 25, and a no-more-data toast appears instead.
                        if (null == orderAdapter.dataList) {// 第一次添加 触发
                            CommLogger.d("null == typeActAdapter.list");
                            orderAdapter.dataList = marketOrderBean.getRows();

                            if (orderAdapter.dataList.size() >= marketOrderBean.getTotal()) {
                                islast = true;
                            }
                        } else {// 非第一次添加 触发
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (orderAdapter.dataList.size() >= marketOrderBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                orderAdapter.dataList.addAll(marketOrderBean.getRows());
                            }
                        }
                        // The adapter is told that its whole list changed whether rows were
                        // appended or not. The refresh and load-more animations are then stopped.
                        orderAdapter.notifyDataSetChanged();
                        /**
                         * 有数据 重置刷新状态
                         * */
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (marketOrderBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // A non-empty page always brings the list back into view in case an
                        // earlier empty result hid it.
                        nodataRl.setVisibility(View.GONE);
                        orderRv.setVisibility(View.VISIBLE);

                    } else {
                        // An empty page shows the no-data view only when nothing is loaded, and
                        // marks that no more data can be loaded.
                        if (null == orderAdapter.dataList || orderAdapter.dataList.isEmpty()) {
                            // On an empty page after load-more, the rows already loaded stay
                            // visible and only the footer switches to its no-more-data state.
                            nodataRl.setVisibility(View.VISIBLE);
                            orderRv.setVisibility(View.GONE);
                        }
                        /**
                         * 无数据 重置刷新/加载状态
                         * */
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (marketOrderBean.getCode() == 9999) {
                    // 退出登录
                    CommUtils.showToast(marketOrderBean.getMsg());
                    // Logs the user out with this fragment's context. If the fragment is no longer
                    // attached, getContext returns null.
                    LogoutUtils.Logout(getContext());
                } else if (marketOrderBean.getCode() == -1) {
                    // The guard keeps page at 1 or more, so a failed first page stays at 1.
                    // Example: a failed request for page 3 sets page back to 2, and the next
                    // load-more asks for page 3 again.
                    if (page > 1) {
                        page = page - 1;
                    }
                    CommUtils.showToast(marketOrderBean.getMsg());
                    /**
                     * 异常 重置刷新/加载状态
                     * */
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    // Behaves the same as the -1 branch: the page steps back, both refresh states
                    // stop and the server message is shown.
                    if (page > 1) {
                        page = page - 1;
                    }
                    /**
                     * 请求失败 重置刷新/加载状态
                     * */
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(marketOrderBean.getMsg());
                }
                // The dialog is dismissed after every response code, including the logout branch.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // getResources needs the fragment to be attached, so the toast is skipped once it
                // has been detached. Page rollback and stopping the refresh animations still
                // happen.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds orders to rows and wires each row's clicks. It reads typeStr and the fragment's
     * resources, so it depends on the enclosing fragment being attached.
     */
    private class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
        /**
         * Shared with the fragment, which clears it, appends to it or replaces it directly. After
         * any change the fragment calls notifyDataSetChanged.
         */
        private List<MarketOrderBean.MarketOrder> dataList;

        private OrderAdapter(List<MarketOrderBean.MarketOrder> dataList) {
            this.dataList = dataList;
        }

        @Override
        public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketorder, parent, false);
            return new OrderAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderAdapter.ViewHolder holder, int position) {
            // The adapter always reports one row past the data. That position is bound as an
            // invisible row, so recycled holders have their visibility set again on every bind.
            if (position < dataList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                MarketOrderBean.MarketOrder marketOrder = dataList.get(position);
                //需要加载的bean

                holder.unit1Tv.setText(marketOrder.getToken().getSymbol());
                holder.unit2Tv.setText(marketOrder.getToken().getSymbol());
                holder.countTv.setText(marketOrder.getAmount());

                // A null or zero unread count hides the badge with INVISIBLE, which keeps the
                // badge's space in the row layout.
                if (marketOrder.getNoread() != null && marketOrder.getNoread() > 0) {
                    holder.unReadTv.setVisibility(View.VISIBLE);
                    holder.unReadTv.setNotifiText("" + marketOrder.getNoread());
                    holder.unReadTv.setBackgroundColor(getResources().getColor(R.color.unreadred));
                } else {
                    holder.unReadTv.setVisibility(View.INVISIBLE);
                }


                // The label and the counterpart link depend on the fragment's type. On buy orders
                // ("1") the link opens the seller, using saleId. On any other type it opens the
                // buyer, using buyId. The link goes to the same account screen in both cases.
                if (typeStr.equals("1")) {
                    holder.buyOrSellTv.setText(getResources().getString(R.string.buy));
                    holder.buyOrSellTv.setTextColor(getResources().getColor(R.color.marketblue));
                    // Click listeners are set again on every bind because holders are recycled.
                    // Each listener captures the order bound at that moment.
                    holder.sellerLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), MarketSellerAccountActivity.class);
                            intent.putExtra("userid", "" + marketOrder.getSaleId());
                            startActivity(intent);

                        }
                    });
                } else {
                    holder.buyOrSellTv.setText(getResources().getString(R.string.sell));
                    holder.buyOrSellTv.setTextColor(getResources().getColor(R.color.marketred));
                    holder.sellerLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), MarketSellerAccountActivity.class);
                            intent.putExtra("userid", "" + marketOrder.getBuyId());
                            startActivity(intent);

                        }
                    });
                }

                holder.sellerTv.setText(marketOrder.getExternalName());
                // Appeal 2 takes precedence over status. Example: appeal 2 with status 5 shows the
                // appealing label, not finished. Status 6 shows the same label, and a status
                // outside 1 to 6 leaves the text empty.
                if (marketOrder.getAppeal() == 2) {//平台介入仲裁中
                    holder.stateTv.setText(getResources().getString(R.string.orderstate6_appealing));
                } else {
                    switch (marketOrder.getStatus()) {
                        case 1:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate1_unpay));
                            break;
                        case 2:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate2_paid));
                            break;
                        case 3:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                            break;
                        case 4:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate4_reasoncancel));
                            break;
                        case 5:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate5_finished));
                            break;
                        case 6:
                            holder.stateTv.setText(getResources().getString(R.string.orderstate6_appealing));
                            break;
                        default:
                            holder.stateTv.setText("");
                            break;
                    }
                }

                // Tapping anywhere on the row opens the order screen, which receives only the
                // order number.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getContext(), BuyCoinOrderActivity.class);
                        intent.putExtra("orderno", marketOrder.getOrderNo());
                        startActivity(intent);
                    }
                });

                // The chat screen receives both the order number and this list's type.
                holder.connectSellerFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("orderno", marketOrder.getOrderNo());
                        intent.putExtra("type", typeStr);
                        startActivity(intent);
                    }
                });
            } else {
                // Only the extra trailing position reaches this branch. No listeners are reset
                // there, so the hidden row keeps the listeners from whatever order the holder
                // showed before.
                holder.itemView.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public int getItemCount() {
            // Example: 10 loaded orders give 11 rows. An empty but non-null list still gives 1
            // hidden row, and only a null list gives 0.
            return dataList == null ? 0 : dataList.size() + 1;
        }

        /**
         * Looks up every row view once when the holder is created. onBindViewHolder fills only the
         * fields it uses, and the holder keeps the rest as found in the row layout.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView priceTv;
            TextView countTv;
            TextView unitPriceTv;
            TextView buyOrSellTv;
            TextView stateTv;
            UnReadCountTextView unReadTv;
            FrameLayout connectSellerFl;
            LinearLayout sellerLl;
            TextView sellerTv;
            TextView unit1Tv;
            TextView unit2Tv;

            public ViewHolder(View itemView) {
                super(itemView);
                priceTv = (TextView) itemView.findViewById(R.id.tv_itemorder_price);
                countTv = (TextView) itemView.findViewById(R.id.tv_itemorder_count);
                unitPriceTv = (TextView) itemView.findViewById(R.id.tv_itemorder_unitprice);
                buyOrSellTv = (TextView) itemView.findViewById(R.id.tv_itemorder_buyorsell);
                stateTv = (TextView) itemView.findViewById(R.id.tv_itemorder_state);
                unReadTv = (UnReadCountTextView) itemView.findViewById(R.id.unreadview_itemorder);
                connectSellerFl = (FrameLayout) itemView.findViewById(R.id.fl_itemorder_connectseller);

                sellerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemorder_sellername);
                sellerTv = (TextView) itemView.findViewById(R.id.tv_itemorder_sellername);
                unit1Tv = (TextView) itemView.findViewById(R.id.tv_itemorder_unit1);
                unit2Tv = (TextView) itemView.findViewById(R.id.tv_itemorder_unit2);

            }
        }
    }


}
