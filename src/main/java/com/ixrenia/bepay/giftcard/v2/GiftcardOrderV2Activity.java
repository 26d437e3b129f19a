/*
 * Shows the user's gift card orders as a paged list, fetched from "/app/gift/list" ten rows per
 * request into a RecyclerView inside a SmartRefreshLayout. initView installs an empty adapter and
 * requests page 1. Pull-to-refresh and refreshBillList clear the list and restart at page 1, while
 * load-more advances the shared page counter before requesting. postGetBillList parses each
 * response, merges its rows into the adapter's dataList, closes the refresh and load-more
 * indicators and switches between the list and the empty-state view. doPayBuyGood posts an order
 * number to "/app/gift/pay" and, when the code is 200, opens PayInfoV2Activity with the returned
 * trade number.
 */
package com.ixrenia.bepay.giftcard.v2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.home.GiftcardOrderBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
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

public class GiftcardOrderV2Activity extends BaseActivity {

    private LinearLayout backLl;//返回按钮


    /**
     * Empty-state placeholder, shown in place of the RecyclerView only when a response has no rows
     * and nothing is listed yet.
     */
    private RelativeLayout nodataRl;

    /**
     * Obtained once in onCreate and used by the copy icon on each row to put that row's order data
     * on the clipboard.
     */
    private ClipboardManager myClipboard;//剪切板

    /**
     * 1-based number of the page last requested. Load-more increments it before the request, and a
     * network failure steps it back by one when it is above 1, so the same page is asked for
     * again.
     */
    private int page;
    /**
     * Rows per request, set to 10 in initView and sent as the pageSize parameter.
     */
    private int pagesize;
    /**
     * Set to true once the adapter holds at least the server's total. Both refresh paths reset it
     * to false before asking for page 1 again.
     */
    private boolean islast = false;

    private RecyclerView billListRv;
    /**
     * The activity reads and replaces this adapter's dataList directly, so each change it makes
     * must be followed by notifyDataSetChanged.
     */
    private GiftcardOrderV2Activity.BillListAdapter billListAdapter;


    /**
     * Hosts both pull-to-refresh and load-more. The response handlers close its indicators with
     * finishRefresh and finishLoadMore.
     */
    private SmartRefreshLayout smartRefreshLayout;


    /**
     * Shown at the start of each list request and dismissed in both list callbacks once the
     * response or the failure arrives.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giftcardv2orderlist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // initView must run after loadingDialog is assigned: it requests page 1 at once, and
        // postGetBillList calls loadingDialog.show().
        initView();
        initEventListener();
    }


    /**
     * Binds the views and gives the adapter an empty, non-null list, so getItemCount starts at 0.
     * It then sets the paging fields and requests the first page.
     */
    private void initView() {

        backLl = (LinearLayout) findViewById(R.id.ll_back_giftcardv2orderlist);
        billListRv = (RecyclerView) findViewById(R.id.recyclerview_giftcardv2orderlist);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_giftcardv2orderlist) ;
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout_giftcardv2orderlist);


        //账单列表
        CustomLinearLayoutManager bannerLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        bannerLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bannerLinearLayoutManager.setScrollEnabled(true);
        billListRv.setLayoutManager(bannerLinearLayoutManager);

        //创建适配器
        billListAdapter = new GiftcardOrderV2Activity.BillListAdapter(new ArrayList<GiftcardOrderBean.GiftCardOrder>());
        //设置适配器
        billListRv.setAdapter(billListAdapter);

        // With auto load-more off, the next page is fetched only when the user drags up past the
        // end, not as soon as the last row scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭滑动自动加载

        //将页码置1
        page = 1;
        pagesize = 10;
        // The page number is turned into a string because the request parameter map holds only
        // strings.
        doGetBillList("" + page);//每次刷新账单

    }


    /**
     * Wires the back button and the two refresh gestures. All of them share the page counter and
     * the adapter list with postGetBillList.
     */
    private void initEventListener() {


        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //将页码置1
                page = 1;
                // A new first page starts over, so the end-of-data flag from the earlier list no
                // longer applies.
                islast = false;
                if (billListAdapter.dataList != null) {
                    // Clears the list in place, so the adapter keeps the same list object. The
                    // notify drops the old rows from the screen before page 1 arrives.
                    billListAdapter.dataList.removeAll(billListAdapter.dataList);
                    billListAdapter.notifyDataSetChanged();
                }
                doGetBillList("" + page);//进行获取账单列表
            }
        });

        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is advanced before the request. If the request fails, requestFailure
                // steps it back, so the next pull repeats the same page.
                page = page + 1;
                doGetBillList("" + page);//进行获取账单列表
            }
        });
    }


    //刷新账单信息
    public void refreshBillList() {
        // Does the same reset as the pull-to-refresh listener, but without a gesture: page 1, flag
        // cleared, list emptied, then a new request.
        page = 1;
        islast = false;
        if (billListAdapter.dataList != null) {
            billListAdapter.dataList.removeAll(billListAdapter.dataList);
            billListAdapter.notifyDataSetChanged();
        }
        doGetBillList("" + page);//进行获取账单列表
    }


    /**
     * 获取账单
     *
     * @param pageNumber
     */
    public void doGetBillList(String pageNumber) {
        // Builds the form parameters for one page. For example, page 3 gives pageNum=3 and
        // pageSize=10. The token is read from stored preferences.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNum", pageNumber);
        paramsMap.put("pageSize", "" + pagesize);
        postGetBillList(paramsMap, CommUtils.getPreference("token"));
    }


    /**
     * 获取账单
     *
     * @param paramsMap
     */
    private void postGetBillList(Map<String, String> paramsMap, String token) {

        // Shown before the request is sent. Both callbacks dismiss it, but only while it is still
        // showing.
        loadingDialog.show();

        // NetRequest calls requestSuccess with the raw response body, or requestFailure with the
        // IOException when the request fails.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/list"), token, "", paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取利片卡订单 账单 原始数据：：" + result);

                // The raw body is mapped onto GiftcardOrderBean by fastjson. Its code, msg, rows
                // and total drive every branch below.
                GiftcardOrderBean giftcardOrderBean = JSON.parseObject(result, GiftcardOrderBean.class);

                CommLogger.d("获取利片卡订单 账单 返回值" +
                        "status: " + giftcardOrderBean.getCode() +
                        "message: " + giftcardOrderBean.getMsg() +
                        "data: " + giftcardOrderBean.getRows());

                //成功
                if (giftcardOrderBean.getCode() == 200) {
                    // A page with rows is merged into the list. An empty page only switches to the
                    // empty state when nothing is listed yet.
                    if (giftcardOrderBean.getRows().size() > 0) {//判断是否有新数据

                        if (null == billListAdapter.dataList) {//判断adapter是否有数据，如果本来没列表数据，就直接将获取数据的列表信息赋给adapter列表变量
                            CommLogger.d("null == typeActAdapter.list");
                            billListAdapter.dataList = giftcardOrderBean.getRows();


                            // The first page may already hold everything. For example, with a
                            // total of 7 and 7 rows returned, 7 >= 7 sets islast.
                            if (billListAdapter.dataList.size() >= giftcardOrderBean.getTotal()) {
                                islast = true;

                            }

                        } else {//若有列表数据，则将获取数据的列表信息增加到adapter列表变量后面
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Later pages are appended only while the current count is below the
                            // total. With a total of 25, 10 held becomes 20 and then 25. Once 25
                            // are held, any further rows are not appended and a "no more data"
                            // toast is shown.
                            if (billListAdapter.dataList.size() >= giftcardOrderBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                billListAdapter.dataList.addAll(giftcardOrderBean.getRows());
                            }

                        }

                        //让适配器中的数据加载展示
                        billListAdapter.notifyDataSetChanged();
                        //结束本次刷新
                        smartRefreshLayout.finishRefresh();
                        // Both indicators are closed because this handler serves both the refresh
                        // request and the load-more request.
                        smartRefreshLayout.finishLoadMore();

                        //如果没有查询到数据，则显示不再加载数据
                        if (giftcardOrderBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Rows exist, so the list is shown and the placeholder hidden. This also
                        // undoes an earlier empty state.
                        nodataRl.setVisibility(View.GONE);
                        billListRv.setVisibility(View.VISIBLE);
                    } else {

                        //无数据
                        if (null == billListAdapter.dataList || billListAdapter.dataList.isEmpty()) {
                            // The placeholder appears only when nothing at all is listed. An empty
                            // later page keeps the rows already shown.
                            nodataRl.setVisibility(View.VISIBLE);
                            billListRv.setVisibility(View.GONE);
                        }
                        // An empty page closes both indicators and puts the load-more footer into
                        // its no-more-data state.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }


                } else if (giftcardOrderBean.getCode() == 9999) {
                    // Code 9999 shows the server message and then calls LogoutUtils.Logout with
                    // this activity.
                    CommUtils.showToast(giftcardOrderBean.getMsg());
                    LogoutUtils.Logout(GiftcardOrderV2Activity.this);
                } else if (giftcardOrderBean.getCode() == -1) {
                    // Code -1, and any other code not handled above, shows the server message and
                    // closes the indicators. The rows already listed are left as they are.
                    CommUtils.showToast(giftcardOrderBean.getMsg());
                    //结束本次刷新
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    //结束本次刷新
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();

                    CommUtils.showToast(giftcardOrderBean.getMsg());
                }

                // Checking isShowing means the dialog is dismissed only when it is still open at
                // the end of handling.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // Undoes the load-more increment, so the failed page is requested again next time.
                // A failed first load stays at page 1.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // A network failure shows a generic error string rather than a server message,
                // because no response body was received.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Renders GiftCardOrder rows. dataList is owned and mutated by the activity's response
     * handler, which calls notifyDataSetChanged after each change.
     */
    private class BillListAdapter extends RecyclerView.Adapter<GiftcardOrderV2Activity.BillListAdapter.ViewHolder> {

        private List<GiftcardOrderBean.GiftCardOrder> dataList;

        private BillListAdapter(List<GiftcardOrderBean.GiftCardOrder> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public GiftcardOrderV2Activity.BillListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView itself adds the row view to
            // the list.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftcardorder, parent, false);
            return new GiftcardOrderV2Activity.BillListAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull GiftcardOrderV2Activity.BillListAdapter.ViewHolder holder, int position) {

            // Each bind sets or hides every optional part of the row, so a recycled holder does
            // not show data left over from its previous row.
            GiftcardOrderBean.GiftCardOrder giftCardOrder = dataList.get(position);

            //产品title
            holder.titleTv.setText(giftCardOrder.getProductTitle());


            int status = giftCardOrder.getStatus();
            // Only statuses 1 to 4 set the state label and its colour; each value maps to its own
            // string and colour resource.
            switch (status) {
                case 1:
                    holder.stateTv.setText(getString(R.string.giftcardorder_state1));//未支付
                    holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));//未支付
                    break;
                case 2:
                    holder.stateTv.setText(getString(R.string.giftcardorder_state2));//支付中
                    holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));//支付中
                    break;
                case 3:
                    holder.stateTv.setText(getString(R.string.giftcardorder_state3));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.marketblue));
                    break;
                case 4:
                    holder.stateTv.setText(getString(R.string.giftcardorder_state4));//支付取消
                    holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));//支付取消
                    break;
            }


            // productInfo holds a JSON string. Its country and denomination are joined with a
            // hyphen; for example, country "US" and denomination "50" give "US-50".
            JSONObject productInfoJson = JSON.parseObject(giftCardOrder.getProductInfo());

            //购买商品信息country-denomination
            String country = productInfoJson.getString("country");
            String denomination=productInfoJson.getString("denomination");
            holder.goodsInfoTv.setText(country + "-" +denomination );


            //商品单价
            holder.goodsPriceTv.setText(CommUtils.subZeroAndDot(giftCardOrder.getOrderPrice())+getString(R.string.usdt));

            //总价
            holder.totalPriceTv.setText(CommUtils.subZeroAndDot(giftCardOrder.getOrderTotal())+getString(R.string.usdt));


            //购买数量
            holder.goodsCountTv.setText(giftCardOrder.getAmount());

            //创建时间
            holder.createTimeTv.setText(giftCardOrder.getCreateTime());

            //订单号
            holder.orderNoTv.setText(giftCardOrder.getOrderNo());


            //付款时间
            if (null != giftCardOrder.getPaymentTime()) {
                // The payment-time row is shown only when the order has a payment time. Otherwise
                // it is hidden, which also resets a recycled holder.
                holder.paytimeLl.setVisibility(View.VISIBLE);
                holder.paytimeTv.setText(giftCardOrder.getPaymentTime());
            } else {
                holder.paytimeLl.setVisibility(View.GONE);
            }

            //订单数据
            if (null != giftCardOrder.getOrderData()) {
                holder.orderDataLl.setVisibility(View.VISIBLE);
                holder.orderDataTv.setText(giftCardOrder.getOrderData());

                //复制订单数据
                holder.copyorderDataIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is set again on every bind, so the copied text always
                        // matches the order currently bound to this holder. The clip is plain text
                        // labelled "text".
                        ClipData myClip = ClipData.newPlainText("text", giftCardOrder.getOrderData());
                        myClipboard.setPrimaryClip(myClip);
                        CommUtils.showToast(getResources().getString(R.string.copied)+getString(R.string.giftcardorder_orderdata));
                    }
                });


            } else {
                holder.orderDataLl.setVisibility(View.GONE);
            }


            if(giftCardOrder.getStatus()==1){
                holder.payNowTv.setVisibility(View.GONE);
            }else{
                holder.payNowTv.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows rather than reading a
            // missing list.
            return dataList == null ? 0 : dataList.size();
        }


        //列表项
        private class ViewHolder extends RecyclerView.ViewHolder {


            //title
            TextView titleTv;

            //state
            TextView stateTv;

            //购买信息
            TextView goodsInfoTv;

            //商品单价
            TextView goodsPriceTv;

            //商品总价
            TextView totalPriceTv;

            //购买数量
            TextView goodsCountTv;


            //创建时间
            TextView createTimeTv;

            //订单号
            TextView orderNoTv;

            //支付时间
            TextView paytimeTv;
            LinearLayout paytimeLl;

            //订单数据
            ImageView copyorderDataIv;
            TextView orderDataTv;
            LinearLayout orderDataLl;

            //去支付
            TextView payNowTv;


            /**
             * Looks up each child view once per inflated row, so onBindViewHolder only assigns
             * values and does not search the view tree.
             */
            public ViewHolder(View view) {
                super(view);
                titleTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_title);
                stateTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_state);
                goodsInfoTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_info);
                goodsPriceTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_unitprice);
                goodsCountTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_buycount);
                totalPriceTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_totalprice);
                orderNoTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_orderno);
                createTimeTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_createtime);
                paytimeTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_paytime);
                orderDataTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_orderdata);

                payNowTv = (TextView) view.findViewById(R.id.tv_itemgiftcardorder_paynow);

                copyorderDataIv = (ImageView) view.findViewById(R.id.iv_itemgiftcardorder_copyorderdata);

                paytimeLl = (LinearLayout) view.findViewById(R.id.ll_itemgiftcardorder_paytime);
                orderDataLl = (LinearLayout) view.findViewById(R.id.ll_itemgiftcardorder_orderdata);

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //设置当前上下文环境，供回调中使用
        setmCurrentContext(this);
    }


    /**
     * 去支付
     *
     * @param orderno
     */
    public void doPayBuyGood(String orderno) {
        // Sends the order number as the single orderNo form parameter, using the token stored in
        // preferences.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo", orderno);
        postBuyGoods(paramsMap, CommUtils.getPreference("token"));
    }


    /**
     * 购买商品
     *
     * @param paramsMap
     */
    private void postBuyGoods(Map<String, String> paramsMap, String token) {

        // Unlike the list request, this call does not show the loading dialog itself, though both
        // of its callbacks dismiss it.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/pay"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账  返回值" +
                        "status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData());


                if (resultBean.getCode() == 200) {
                    // On code 200 the data field is itself a JSON string. Its tradeNo is passed to
                    // PayInfoV2Activity under the extra key "tradeno".
                    String tradeno = JSON.parseObject(resultBean.getData()).getString("tradeNo");
                    Intent intent = new Intent(GiftcardOrderV2Activity.this, PayInfoV2Activity.class);
                    intent.putExtra("tradeno", tradeno);
                    startActivity(intent);


                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 calls LogoutUtils.Logout with this activity and shows no toast.
                    LogoutUtils.Logout(GiftcardOrderV2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    // Code 2103 shows the server message and then opens SetPaypassActivity.
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(GiftcardOrderV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
