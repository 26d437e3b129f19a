/*
 * Shows the bills of one card, chosen by the "cardid" intent extra, as a paged list with
 * pull-to-refresh and load-more. initView attaches an empty adapter and requests page 1. The
 * refresh and load-more listeners and refreshBillList change the shared page counter and call
 * doGetBillList, which adds the card id, page size and stored token before postGetBillList posts
 * the form. The response callback appends rows to the adapter's list in place, switches between
 * the list and the empty view, and steps the page back on error codes and network failures. It
 * then closes the loading dialog.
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
import com.ixrenia.bepay.bean.MyCardV3BillListBean;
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

public class BillListV2Activity extends BaseActivity {
    private LinearLayout backLl;
    private RecyclerView billListRv;
    private RelativeLayout nodataRl;
    private BillListV2Activity.BillListAdapter billListAdapter;
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Number of the page last requested. Load-more raises it before the request, and the error
     * paths lower it again, so a failed page is asked for once more.
     */
    private int page;
    /**
     * Sent as pageSize on every request; initView fixes it at 10.
     */
    private int pagesize;
    private boolean islast=false;
    private String cardIdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardbilllist);
        StatusBarUtil.getStatusBarLightMode(getWindow());//设置状态栏黑色字体
        loadingDialog = LoadingDialog.getInstance(this);//进度条
        // Sent as cardId with every page request; it is null if the extra is absent.
        cardIdStr = getIntent().getStringExtra("cardid");
        initView();
        initEventListener();
    }
    /**
     * 初始化控件
     */
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_geecardbilllistact);
        billListRv = (RecyclerView) findViewById(R.id.recyclerview_geecardbilllist);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_geecardbilllist);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.smartrefreshlayout_geecardbilllist);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//设置可否滑动
        billListRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list that later responses fill and clear in
        // place, so this instance keeps the same list object.
        billListAdapter = new BillListAdapter(new ArrayList<MyCardV3BillListBean.CardBill>());
        billListRv.setAdapter(billListAdapter);
        //关闭自动加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        // The first request goes out from here, before initEventListener attaches the refresh and
        // load-more listeners.
        doGetBillList(page + "");
    }
    /**
     * 监听事件
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                islast=false;
                //清除数据
                if(billListAdapter.dataList != null) {
                    //把相关数据清除
                    billListAdapter.dataList.removeAll(billListAdapter.dataList);
                    billListAdapter.notifyDataSetChanged();
                }
                doGetBillList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page is 1, load-more makes it 2 and requests "2". If that request
                // fails, a callback sets page back to 1, and the next load-more asks for page 2
                // again.
                page++;
                doGetBillList(page + "");
            }
        });
    }

    /**
     * 刷新账单列表界面
     */
    public void refreshBillList(){
        page = 1;
        islast=false;
        //清除数据
        if(billListAdapter.dataList != null) {
            //把相关数据清除
            billListAdapter.dataList.removeAll(billListAdapter.dataList);
        }
        doGetBillList(page + "");
    }
    /**
     * pageNum arrives as a string, and the token is read from the "token" preference on each call,
     * so a newly stored token takes effect on the next page.
     */
    public void doGetBillList(String pageNum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", pageNum);
        map.put("cardId", cardIdStr);
        map.put("pageSize",pagesize+"");
        postGetBillList(map, CommUtils.getPreference("token"));
    }
    /**
     * 请求GeeCard账单列表
     * @param map
     * @param token
     */
    private void postGetBillList(Map<String, String> map, String token) {
        // Shown for every request; both callbacks dismiss it at their end.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/card/v2/trade"),
                token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取GeeCard 账单 原始数据：：" + result);
                // The whole response is parsed into one bean, and its code picks the branch: 200
                // success, 9999 logout, -1 and any other code error.
                final MyCardV3BillListBean cardBillListBean = JSON.parseObject(result, MyCardV3BillListBean.class);
                CommLogger.d("获取GeeCard 账单 返回值" + "status: " + cardBillListBean.getCode() + "message: " + cardBillListBean.getMsg() + "data: " + cardBillListBean.getRows());
                int status = cardBillListBean.getCode();
                if (status == 200) {//返回值是成功
                    if(cardBillListBean.getRows().size() >0) {
                        if (null == billListAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            billListAdapter.dataList=cardBillListBean.getRows();
                            if(billListAdapter.dataList.size()>=cardBillListBean.getTotal()){
                                islast=true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The list size before appending is compared with the server total.
                            // Example with total 25 and pages of 10: three pages append 10, 10 and
                            // 5, reaching 25. A later page that still has rows meets 25 >= 25,
                            // shows the "no more data" toast and its rows are not added.
                            if(billListAdapter.dataList.size()>=cardBillListBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else {
                                billListAdapter.dataList.addAll(cardBillListBean.getRows());
                            }
                        }
                        // Both spinners are finished because either a refresh or a load-more may
                        // have started this request.
                        billListAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(cardBillListBean.getRows().size()<=0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        billListRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page shows the no-data view only when nothing has loaded yet,
                        // so earlier pages stay visible. Load-more is then marked as having no
                        // more data.
                        if (billListAdapter.dataList == null || billListAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            billListRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (status == 9999) {
                    // Shows the server message and passes this activity to LogoutUtils.Logout;
                    // page is not stepped back here.
                    CommUtils.showToast(cardBillListBean.getMsg());
                    LogoutUtils.Logout(BillListV2Activity.this);
                } else if(status == -1){
                    // Steps back only above 1, so page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    CommUtils.showToast(cardBillListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else {//其余的接口异常返回值
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(cardBillListBean.getMsg());
                }
                // Reached for every response code, so the dialog closes whatever branch ran.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();//隐藏进度条
                }

            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();//隐藏进度条
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets this activity as the current context through BaseActivity's setter on every resume,
        // not only on creation.
        setmCurrentContext(BillListV2Activity.this);//初始化当前的上下文
    }
    /**
     * ReCyclerView适配器：Geecard交易记录账单
     */

    private class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {
        private List<MyCardV3BillListBean.CardBill> dataList;

        private BillListAdapter(List<MyCardV3BillListBean.CardBill> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycardbill, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MyCardV3BillListBean.CardBill cardBill = dataList.get(position);
            // The text is the trademoneyamount label, two spaces, the amount passed through
            // CommUtils.subZeroAndDot, then the currency with no space before it.
            holder.tradeAmtTv.setText(getResources().getString(R.string.trademoneyamount) + "  " + CommUtils.subZeroAndDot(cardBill.getAmount()) + cardBill.getCurrency());
            // The merchant name is written into empowerAmtTv.
            holder.empowerAmtTv.setText(cardBill.getMerchant());
            holder.timeTv.setText(cardBill.getTradeTime());
            holder.stateTv.setText(cardBill.getType()+"-"+cardBill.getStatus());//类型-状态
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows when dataList is null, so binding is never asked for a row of a
            // missing list.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView tradeAmtTv,stateTv,empowerAmtTv,timeTv;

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
