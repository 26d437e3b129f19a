/*
 * Shows a paged list of orders fetched from the market order list endpoint. The orders are
 * filtered by a status fixed at construction and by a type and goods name that setCondition can
 * change. Every load path builds its form fields in doGetOrderList and posts them with the stored
 * token. These paths are first view creation, onResume when the static flag is set,
 * pull-to-refresh, a filter change and load-more. The callback appends rows to the adapter's list,
 * flags the last page against the server's total and steps the page back when a request fails. The
 * paths share page, islast and the adapter's list, and each reset path empties the list and sets
 * page to 1 before it asks for data.
 */
package com.ixrenia.bepay.autosendcard.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.autosendcard.ui.ASCOrderDetailActivity;
import com.ixrenia.bepay.bean.ASCOrderListBean;
import com.ixrenia.bepay.chat.ChatActivity;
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

public class ASCOrderFragment extends Fragment {
    /**
     * Static, so one flag serves every instance: code elsewhere sets it to true, and the next
     * instance to resume reloads from page 1 and clears it for the rest.
     */
    public static boolean isrefreshOrderFrag = false;

    private RecyclerView orderListRv;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;

    private OrderListAdapter orderAdapter;

    private String statusStr;
    /**
     * Sent as the "isBuy" field and starts as "1"; only setCondition changes it.
     */
    private String isBuyStr = "1";
    /**
     * Sent as the "goodsName" field; the empty default goes out as an empty value.
     */
    private String searchNameStr = "";
    /**
     * page is the 1-based number of the page last requested; pagesize is set to 10 in onCreateView
     * and never changes afterwards.
     */
    private int page, pagesize;
    /**
     * Becomes true once the list holds at least the server's total. Every reset path puts it back
     * to false.
     */
    private boolean islast = false;

    /**
     * Used when the fragment is re-created; onCreateView then reads the status from the arguments
     * instead of this field.
     */
    public ASCOrderFragment() {
    }

    /**
     * The status given here goes out unchanged as the "status" filter of every list request from
     * this fragment.
     * The status is also kept in the arguments, which the system hands back when it re-creates the
     * fragment with the constructor above.
     */
    public ASCOrderFragment(String statusstr) {
        statusStr = statusstr;
        Bundle bundle = new Bundle();
        bundle.putString("statusStr", statusstr);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the status from the arguments rather than trusting the field, so a re-created
        // instance still filters by the same status.
        statusStr = getArguments().getString("statusStr");
        View view = inflater.inflate(R.layout.frag_ascorder, container, false);
        // One dialog is shown at the start of each request and dismissed in both callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());

        orderListRv = view.findViewById(R.id.recyclerview_ascorderfrag);
        nodataRl = view.findViewById(R.id.rl_nodata_ascorderfrag);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_ascorderfrag);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), OrientationHelper.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);//可以滑动
        orderListRv.setLayoutManager(layoutManager);

        orderAdapter = new OrderListAdapter(new ArrayList<ASCOrderListBean.ASCOrderBean>());
        orderListRv.setAdapter(orderAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up past the
        // end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        //刷新page和pagesize
        page = 1;
        pagesize = 10;
        // The first page is requested here, before the listeners are attached in
        // initEventListener.
        doGetOrderList("" + page);

        initEventListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("onresume !!!!!!!MarketOrderFragment");
        // The flag is cleared only after the reload has been started, so a single set triggers
        // exactly one reload.
        if (isrefreshOrderFrag) {
            refreshOrderFragList();
            isrefreshOrderFrag = false;
        }
    }

    /**
     * Resets the paging state and empties the list before asking for page 1. setNoMoreData(false)
     * turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
     */
    private void refreshOrderFragList() {
        page = 1;
        islast = false;
        smartRefreshLayout.setNoMoreData(false);
        if (null != orderAdapter.dataList) {
            // Removing the list from itself empties it in place, so the adapter keeps the same
            // list object.
            orderAdapter.dataList.removeAll(orderAdapter.dataList);
            orderAdapter.notifyDataSetChanged();
        }
        doGetOrderList("" + page);
    }

    private void initEventListener() {
        // Pull-to-refresh resets the page and islast and empties the list, so the response for
        // page 1 is appended to an empty list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新page
                page = 1;
                islast = false;
                //刷新之前先将列表清空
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
                // The page is advanced before the request. Each failure path steps it back, so the
                // next pull asks for the same page again.
                page++;
                doGetOrderList("" + page);
            }
        });
    }

    // 设置筛选条件
    public void setCondition(String type, String name) {
        //筛选设置后，需要刷新数据
        isBuyStr = type;
        // The type goes out as "isBuy" and the name as "goodsName". Call this only after
        // onCreateView, because it uses the refresh layout and adapter created there.
        searchNameStr = name;
        //刷新page
        page = 1;
        islast = false;
        smartRefreshLayout.setNoMoreData(false);
        //刷新之前先将列表清空
        if (null != orderAdapter.dataList) {
            orderAdapter.dataList.removeAll(orderAdapter.dataList);
            orderAdapter.notifyDataSetChanged();
        }
        doGetOrderList("" + page);
    }

    /**
     * All values go out as strings. The token is read from the stored "token" preference each
     * time.
     */
    public void doGetOrderList(String pagenum) {
        Map params = new HashMap();
        params.put("pageNum", pagenum);
        //当前单页显示数量固定为10
        params.put("pageSize", ("" + pagesize));
        params.put("goodsName", searchNameStr);
        params.put("isBuy", isBuyStr);
        params.put("status", statusStr);
        postGetMyOrderList(params, CommUtils.getPreference("token"));
    }


    /**
     * 自动发卡 我的订单 列表
     *
     * @param params
     * @param token
     */
    private void postGetMyOrderList(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/order/list"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户自动发卡-订单列表 原始数据：：" + result);
                // fastjson maps the reply into the bean; code, msg, rows and total drive the
                // branches below.
                ASCOrderListBean bean = JSON.parseObject(result, ASCOrderListBean.class);
                CommLogger.d("获取用户户自动发卡-订单列表 返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getRows());

                // Any code other than 200 is treated as a failure, and no rows are added.
                if(200 != bean.getCode()){
                    // Code 9999 shows the server message and logs out. This branch does not step
                    // the page back or finish the refresh layout.
                    if(bean.getCode() == 9999){
                        CommUtils.showToast(bean.getMsg());
                        LogoutUtils.Logout(getContext());
                    }else if(bean.getCode() == -1){
                        // For example, a load-more from page 2 to page 3 that gets code -1 puts
                        // page back to 2, so the next pull asks for page 3 again. Page 1 never
                        // drops below 1.
                        if (page > 1) {
                            page = page - 1;
                        }
                        CommUtils.showToast(bean.getMsg());
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }else{
                        // Any other error code gets the same page rollback and finishes the
                        // refresh layout, but shows the message only afterwards.
                        if (page > 1) {
                            page = page - 1;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        CommUtils.showToast(bean.getMsg());
                    }
                }else{
                    // A page with rows is appended, and the list view replaces the no-data view.
                    if (bean.getRows().size() > 0) {
                        if (null == orderAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            orderAdapter.dataList = bean.getRows();
                            if(orderAdapter.dataList.size() >= bean.getTotal()){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The rows are appended first, so the end check uses the size after
                            // appending and the page that completes the total marks the last page.
                            orderAdapter.dataList.addAll(bean.getRows());
                            // For example, with a total of 25 and 10 rows per page, the list holds
                            // 20 after page 2 and 25 after page 3, so page 3 sets islast.
                            if(orderAdapter.dataList.size() >= bean.getTotal()){
                                islast = true;
                            }
                        }
                        orderAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // This call blocks further load-more until a reset path calls
                        // setNoMoreData(false).
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        orderListRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the no-data view only if the list is empty too. When
                        // a later page comes back empty, the rows already loaded stay visible.
                        if (null == orderAdapter.dataList || orderAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            orderListRv.setVisibility(View.GONE);
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // An empty page always ends load-more, whether or not the total has been
                        // reached.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                // The check guards against the dialog having been dismissed elsewhere already.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // isAdded guards getResources, which needs the fragment to be attached when the
                // reply arrives.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // A network failure steps the page back the same way an error code does, so a
                // retry asks for the same page.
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
     * The fragment edits dataList directly: it empties it, assigns to it or appends to it, then
     * calls notifyDataSetChanged after each change.
     */
    private class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

        private List<ASCOrderListBean.ASCOrderBean> dataList;

        private OrderListAdapter(List<ASCOrderListBean.ASCOrderBean> list) {
            dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ascorderlist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // orderType 1 and 2 each get their own label and color, and any other value gets the
            // fallback label. Status values 1 to 5 each choose a label and color for stateTv.
            ASCOrderListBean.ASCOrderBean ascOrderBean = dataList.get(position);
            // type
            if(1 == ascOrderBean.getOrderType()){
                holder.nameTv.setText(getResources().getString(R.string.ascgoodstype_autosend));
                holder.nameTv.setTextColor(getResources().getColor(R.color.autosendcard_goodsmanagelistgreen));
            }else if(2 == ascOrderBean.getOrderType()){
                holder.nameTv.setText(getResources().getString(R.string.ascgoodstype_personhandle));
                holder.nameTv.setTextColor(getResources().getColor(R.color.marketblue));
            }else{
                holder.nameTv.setText(getResources().getString(R.string.elsestate));
                holder.nameTv.setTextColor(getResources().getColor(R.color.marketblue));
            }
            // status
            if(1 == ascOrderBean.getStatus()){
                holder.stateTv.setText(getResources().getString(R.string.unpaid));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));
            }else if(2 == ascOrderBean.getStatus()){
                holder.stateTv.setText(getResources().getString(R.string.state_unsend));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
            }else if(4 == ascOrderBean.getStatus()){
                holder.stateTv.setText(getResources().getString(R.string.orderstate5_finished));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketblue));
            }else if(5 == ascOrderBean.getStatus()){
                holder.stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));
            } else if (3 == ascOrderBean.getStatus()) {
                holder.stateTv.setText(getResources().getString(R.string.ihavesentgoodwaittoget));
                holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
            }
            // content
            holder.contentTv.setText(ascOrderBean.getOrderBody());
            // price
            holder.priceTv.setText(ascOrderBean.getTotal() + getResources().getString(R.string.usdt));
            //时间
            holder.timeTv.setText(ascOrderBean.getCreateTime());
            // 是否有未读消息的小圆点
            if (null == ascOrderBean.getUnRead() || 0 >= ascOrderBean.getUnRead() ) {
                // A null or non-positive unread count hides the badge with INVISIBLE, which keeps
                // its space in the row. Otherwise the badge shows the count in the unread color.
                holder.unReadCountTextView.setVisibility(View.INVISIBLE);
            } else {
                holder.unReadCountTextView.setVisibility(View.VISIBLE);
                holder.unReadCountTextView.setNotifiText("" + ascOrderBean.getUnRead());
                holder.unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
            }
            // The click listeners are set again on every bind, so a recycled row opens the order
            // it now shows. Both screens get the order number as the "orderno" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ASCOrderDetailActivity.class);
                    intent.putExtra("orderno", ascOrderBean.getOrderNo());
                    startActivity(intent);
                }
            });
            // Only the chat frame opens the chat screen. A tap anywhere else on the row goes to
            // the detail screen.
            holder.chatFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("orderno", ascOrderBean.getOrderNo());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the view shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * The views are found once when a row is inflated and reused on every later bind of that
         * row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;        // 名称
            TextView stateTv;    //状态
            TextView contentTv;      // 内容
            TextView priceTv;   //金额
            TextView timeTv;   //时间
            UnReadCountTextView unReadCountTextView; //未读消息小红点
            FrameLayout chatFl;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemascorder_name);
                stateTv = itemView.findViewById(R.id.tv_itemascorder_state);
                contentTv = itemView.findViewById(R.id.tv_itemascorder_content);
                priceTv = itemView.findViewById(R.id.tv_itemascorder_price);
                timeTv = itemView.findViewById(R.id.tv_itemascorder_time);
                unReadCountTextView = itemView.findViewById(R.id.unreadview_itemascorder);
                chatFl = itemView.findViewById(R.id.fl_itemascorder_connectseller);
            }
        }
    }

}
