/*
 * Shows the transaction history of one card, identified by the "cardid" intent extra, as a paged
 * RecyclerView inside a SmartRefreshLayout. Each page is fetched from /bepay/geecard/trade with
 * pageNum, cardId and a pageSize of 10, using the saved "token" preference. Pull-to-refresh and
 * refreshBillList reset page to 1 and empty the list, while load-more increments page. The
 * response handler appends the returned rows, or on an empty page sets the no-more-data state and
 * shows the no-data view when nothing is loaded. The activity and the inner BillListAdapter share
 * the adapter's dataList, which only the activity changes.
 */
package com.ixrenia.bepay.geecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyCardBillListBean;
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

public class BillListActivity extends BaseActivity {

    private LinearLayout backLl;

    private RelativeLayout nodataRl;
    private RecyclerView billListRv;
    private BillListAdapter billListAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    private LoadingDialog loadingDialog;

    /**
     * Card id from the "cardid" extra, sent with every page request.
     */
    private String cardIdStr;

    /**
     * page is the 1-based page last requested, and pagesize is fixed at 10 in initView. islast is
     * set once the loaded rows reach the server's total.
     */
    private int page;
    private int pagesize;
    private boolean islast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardbilllist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        cardIdStr = getIntent().getStringExtra("cardid");

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_geecardbilllistact);
        billListRv = (RecyclerView) findViewById(R.id.recyclerview_geecardbilllist);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_geecardbilllist);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout_geecardbilllist);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        billListRv.setLayoutManager(linearLayoutManager);
        // Starting with an empty ArrayList rather than null means dataList is non-null from the
        // first reply, so the first page goes through the append branch in postGetBillList.
        billListAdapter = new BillListAdapter(new ArrayList<MyCardBillListBean.CardBill>());
        billListRv.setAdapter(billListAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up at the
        // bottom, not when the end of the list scrolls into view.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        // The first page is requested as soon as the views are set up, before initEventListener
        // attaches the refresh and load-more listeners.
        doGetBillList(page + "");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 and empties the list before the request, so the reply
                // is not appended after old rows. notifyDataSetChanged clears the screen right
                // away.
                page = 1;
                islast = false;
                if (null != billListAdapter.dataList) {
                    billListAdapter.dataList.removeAll(billListAdapter.dataList);
                    billListAdapter.notifyDataSetChanged();
                }
                doGetBillList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request. The response handlers step it back by one
                // on error or network failure, so the next pull asks for the same page again.
                page++;
                doGetBillList(page + "");
            }
        });
    }

    /**
     * Same reset as pull-to-refresh, but callable from outside the listener. The list is emptied
     * without notifying the adapter here, so any redraw comes from the response handler.
     */
    public void refreshBillList() {
        page = 1;
        islast = false;
        if (null != billListAdapter.dataList) {
            billListAdapter.dataList.removeAll(billListAdapter.dataList);
        }
        doGetBillList(page + "");
    }

    /**
     * Builds the query from three string values: pageNum, cardId and pageSize. The page arrives as
     * a string, so callers pass page + "".
     */
    public void doGetBillList(String pageNumStr) {
        Map map = new HashMap();
        map.put("pageNum", pageNumStr);
        map.put("cardId", cardIdStr);
        map.put("pageSize", pagesize + "");

        postGetBillList(map, CommUtils.getPreference("token"));
    }

    private void postGetBillList(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/trade"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取GeeCard 账单 原始数据：：" + result);
                MyCardBillListBean resultBean = JSON.parseObject(result, MyCardBillListBean.class);
                CommLogger.d("获取GeeCard 账单 返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getRows());
                // Code 200 with rows appends them, and code 200 with no rows ends load-more. Every
                // other code, like a network failure, undoes the page++ from load-more.
                if (resultBean.getCode() == 200) {
                    if (resultBean.getRows().size() > 0) {
                        if (null == billListAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            billListAdapter.dataList = resultBean.getRows();

                            if (billListAdapter.dataList.size() >= resultBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The check uses the list size before appending, so rows are dropped
                            // only once the list already holds total rows. With total 23 and
                            // pagesize 10, pages 1 to 3 grow the list to 10, 20 and 23. A page 4
                            // that still carried rows would find 23 >= 23, show the no-more-data
                            // toast and add nothing.
                            if (billListAdapter.dataList.size() >= resultBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                billListAdapter.dataList.addAll(resultBean.getRows());
                            }
                        }
                        billListAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if (resultBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // Any non-empty page hides the no-data view, in case an earlier empty
                        // reply showed it.
                        nodataRl.setVisibility(RelativeLayout.GONE);
                        billListRv.setVisibility(RecyclerView.VISIBLE);
                    } else {
                        // An empty page turns off further load-more, and shows the no-data view
                        // in place of the list when no rows are loaded.
                        if (null == billListAdapter.dataList || billListAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(RelativeLayout.VISIBLE);
                            billListRv.setVisibility(RecyclerView.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 shows the server message and logs the user out.
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(BillListActivity.this);
                } else if (resultBean.getCode() == -1) {
                    // Code -1 and every other code do the same steps in a slightly different
                    // order: step page back (never below 1), stop both refresh indicators and show
                    // the message.
                    if (page > 1) {
                        page--;
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Dismissed once after the whole chain, which covers every code, 9999 included.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // A network failure also rolls back the page, so a failed load-more does not skip
                // a page.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(BillListActivity.this);
    }

    /**
     * Binds each bill to an item_mycardbill row. It only reads dataList, which the enclosing
     * activity fills, clears and notifies.
     */
    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardBillListBean.CardBill> dataList;

        private BillListAdapter(List<MyCardBillListBean.CardBill> list) {
            this.dataList = list;
        }

        @Override
        public BillListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill, parent, false);
            return new BillListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BillListAdapter.ViewHolder holder, int position) {
            // Each row shows the trade amount and the authorized amount as a label, two spaces,
            // the amount passed through CommUtils.subZeroAndDot, then the currency. The auth date
            // is shown as the server sent it.
            MyCardBillListBean.CardBill cardBills = dataList.get(position);

            holder.tradeAmtTv.setText(getResources().getString(R.string.trademoneyamount) + "  " + CommUtils.subZeroAndDot(cardBills.getTradeAmt()) + cardBills.getTradeCurrency());
            holder.empowerAmtTv.setText(getResources().getString(R.string.empowermoneyamount) + "  " + CommUtils.subZeroAndDot(cardBills.getAuthAmt()) + cardBills.getAuthCurrency());
            holder.timeTv.setText(cardBills.getAuthDate());

            // bill state text; unknown states leave the text unchanged
            switch (cardBills.getState()) {
                // Each state number selects the geecardtradestate string resource with the same
                // number; for example, state 31 shows R.string.geecardtradestate31.
                case 0:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate0));
                    break;
                case 1:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate1));
                    break;
                case 2:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate2));
                    break;
                case 10:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate10));
                    break;
                case 11:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate11));
                    break;
                case 12:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate12));
                    break;
                case 13:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate13));
                    break;
                case 14:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate14));
                    break;
                case 15:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate15));
                    break;
                case 16:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate16));
                    break;
                case 17:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate17));
                    break;
                case 18:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate18));
                    break;
                case 50:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate50));
                    break;
                case 30:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate30));
                    break;
                case 31:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate31));
                    break;
                case 32:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate32));
                    break;
                case 33:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate33));
                    break;
                case 34:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate34));
                    break;
                case 35:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate35));
                    break;
                case 36:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate36));
                    break;
                case 37:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate37));
                    break;
                case 38:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate38));
                    break;
                case 99:
                    holder.stateTv.setText(getResources().getString(R.string.geecardtradestate99));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Null-safe, although the adapter is built with an empty list.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the four text views, looked up once per inflated row so that onBindViewHolder does
         * not search the layout on each bind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv;
            TextView stateTv;
            TextView empowerAmtTv;
            TextView timeTv;

            public ViewHolder(View view) {
                super(view);
                tradeAmtTv = (TextView) view.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv = (TextView) view.findViewById(R.id.tv_itemmycardbill_state);
                empowerAmtTv = (TextView) view.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = (TextView) view.findViewById(R.id.tv_itemmycardbill_date);
            }
        }
    }
}
