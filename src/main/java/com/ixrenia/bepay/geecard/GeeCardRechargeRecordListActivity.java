/*
 * Shows the recharge records of one Geecard, fetched page by page from the
 * /bepay/geecard/list/recharge endpoint into a RecyclerView inside a SmartRefreshLayout. onCreate
 * reads the card id from the intent, then initView sets up the list and requests page 1 with a
 * page size of 10. Pull-to-refresh and refreshBillList reset the page to 1 and empty the adapter's
 * list before reloading, while load-more moves to the next page. Every request goes through
 * dogetRechargeRecordList, which builds the form parameters, and postRechargeRecordList, which
 * posts them with the stored token. The response callback reads and writes the adapter's dataList
 * directly and ends the refresh or load-more animation.
 */
package com.ixrenia.bepay.geecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GeeCardRechargeRecordBean;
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

/**
 * Geecard充值记录,
 */

public class GeeCardRechargeRecordListActivity extends BaseActivity {
    private LinearLayout backLl;
    private RecyclerView recordRv;
    private RecordAdapter recordAdapter;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;

    private String cardIdStr;   //卡片id
    private LoadingDialog loadingDialog;
    /**
     * 1-based number of the page last requested; load-more moves it forward before the request and
     * a network failure moves it back.
     */
    private int page;
    /**
     * Fixed at 10 in initView and sent as pageSize with every request.
     */
    private int pagesize;
    /**
     * Set once the number of loaded rows reaches the server's total, and cleared again on refresh.
     */
    private boolean islast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardrechargerecordlist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // If the extra is absent this stays null and is still put into the request map as cardId.
        cardIdStr = getIntent().getStringExtra("cardid");
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_geecardrechargerecordlistact);
        recordRv = (RecyclerView)findViewById(R.id.recyclerview_geecardrechargerecordlist);
        nodataRl = (RelativeLayout)findViewById(R.id.rl_nodata_geecardrechargerecordlist);

        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartrefreshlayout_geecardrechargerecordlist);

        CustomLinearLayoutManager layoutManager =
                new CustomLinearLayoutManager(this, CustomLinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recordRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so responses append to this list rather than
        // replace it.
        recordAdapter = new RecordAdapter(new ArrayList<GeeCardRechargeRecordBean.RechargeRecord>());
        recordRv.setAdapter(recordAdapter);
        // With auto load-more off, the next page is only requested when the user pulls up at the
        // end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;
        // Initial request; later pages come only from the load-more listener.
        dogetRechargeRecordList(page + "");
    }

    private void initEventListener(){
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page and clearing the list before the request makes the response
                // append to an empty list, and notifying first clears the old rows from the screen
                // while the request runs.
                page = 1;
                islast = false;
                if(recordAdapter.dataList != null)
                    recordAdapter.dataList.removeAll(recordAdapter.dataList);
                recordAdapter.notifyDataSetChanged();
                dogetRechargeRecordList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; requestFailure steps it back so the
                // next pull asks for the same page again.
                page++;
                dogetRechargeRecordList(page + "");
            }
        });
    }

    /**
     * 刷新充值记录列表
     */
    public void refreshBillList(){
        // Same reset as pull-to-refresh, callable from other code; unlike that path it does not
        // call notifyDataSetChanged before the request.
        page = 1;
        islast = false;
        if(recordAdapter.dataList != null)
            recordAdapter.dataList.removeAll(recordAdapter.dataList);
        dogetRechargeRecordList(page + "");
    }

    public void dogetRechargeRecordList(String pageNumStr){
        Map<String, String> map = new HashMap<String, String>();
        // Page number and page size go to the server as decimal strings.
        map.put("pageNum", pageNumStr);
        map.put("cardId", cardIdStr);
        map.put("pageSize", pagesize + "");
        // The token is read from preferences on every call and sent as a request header.
        String token = CommUtils.getPreference("token");
        postRechargeRecordList(map, token);
    }

    /**
     * Geecard充值明细
     */
    private void postRechargeRecordList(Map<String, String> map, String token){
        // Shown for every request and dismissed at the end of both the success and failure
        // callbacks.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/list/recharge"), token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取Geecard充值明细 原始数据：：" + result);
                GeeCardRechargeRecordBean recordBean = JSON.parseObject(result, GeeCardRechargeRecordBean.class);
                CommLogger.d("获取Geecard充值明细 返回值"
                        + "status: " + recordBean.getCode()
                        + "message: " + recordBean.getMsg()
                        + "data: " + recordBean.getRows());
                // Code 200 is success; 9999 logs the user out, and -1 or any other code only shows
                // the server message and stops the animations.
                if(recordBean.getCode() == 200){
                    if(recordBean.getRows().size() > 0){
                        if (null == recordAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            recordAdapter.dataList = recordBean.getRows();
                            // For a list that was null, islast is set when this first page already
                            // covers the total, e.g. total 4 with 4 rows.
                            if(recordAdapter.dataList.size() >= recordBean.getTotal()){
                                islast = true;
                            }
                        }else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The total is checked before appending: with total 23 and page size
                            // 10, pages 1 to 3 grow the list to 10, 20 and 23; any further page
                            // finds 23 >= 23, shows a toast and discards its rows.
                            if(recordAdapter.dataList.size() >= recordBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            }else {
                                recordAdapter.dataList.addAll(recordBean.getRows());
                            }
                        }
                        recordAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Once the loaded count reaches the total, the footer switches to its
                        // no-more-data state and further pulls do not load.
                        if(recordAdapter.dataList.size() >= recordBean.getTotal()){
                            //没有数据了
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        recordRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty rows list swaps in the no-data view when nothing is loaded, and
                        // marks load-more as having no more data.
                        if(recordAdapter.dataList == null || recordAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            recordRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if(recordBean.getCode() == 9999){
                    CommUtils.showToast(recordBean.getMsg());
                    LogoutUtils.Logout(GeeCardRechargeRecordListActivity.this);
                }else if(recordBean.getCode() == -1){
                    CommUtils.showToast(recordBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(recordBean.getMsg());
                }
                // Runs after every response code, so the dialog closes whether the page loaded or
                // failed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                // Restores the page advanced by load-more, e.g. a failed page 3 leaves page at 2;
                // page 1 is never reduced below 1.
                if(page > 1){
                    page--;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }



    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder>{
        private List<GeeCardRechargeRecordBean.RechargeRecord> dataList;

        private RecordAdapter(List<GeeCardRechargeRecordBean.RechargeRecord> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mycardbill, parent, false);
            return new RecordAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecordAdapter.ViewHolder holder, int position) {
            // Amounts are passed through CommUtils.subZeroAndDot and shown with a USD suffix for
            // the recharge and a USDT suffix for the payment.
            GeeCardRechargeRecordBean.RechargeRecord record = dataList.get(position);
            holder.rechargeAmtTv.setText(getResources().getString(R.string.rechargeamount) + "  " + CommUtils.subZeroAndDot(record.getRechargeUsd()) + "USD");
            holder.payAmtTv.setText(getResources().getString(R.string.payamount) + "  " + CommUtils.subZeroAndDot(record.getOrderAmount()) + "USDT");
            holder.timeTv.setText(record.getCreateTime());

            // Only status values 1 to 5 set text; any other value leaves stateTv as it was, which
            // for a recycled holder is the text of an earlier row.
            switch (record.getStatus()){
                case 1:
                    //充值中
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_recharging1));
                    break;
                case 2:
                    //充值成功
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_success2));
                    break;
                case 3:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state3));
                    break;
                case 4:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state4));
                    break;
                case 5:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state5));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView stays empty.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView rechargeAmtTv, stateTv, payAmtTv, timeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fields are bound to the views of the shared item_mycardbill row layout by their
                // ids.
                rechargeAmtTv = (TextView)itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv = (TextView)itemView.findViewById(R.id.tv_itemmycardbill_state);
                payAmtTv = (TextView)itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = (TextView)itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }
    }
}
