/*
 * Shows the signed-in user's own needs as a paged list. onCreate builds the views and loads page
 * 1. Later loads come from pull-to-refresh, pull-up load-more, or onResume when isrefreshMyneed is
 * true, and each goes through dogetMyneedList, which posts pageNum, pageSize and the stored token.
 * The response callback appends rows to the adapter's dataList, switches between the list and the
 * no-data view, or handles error codes, then stops the refresh widget's spinners. The state these
 * paths share is the page counter and the adapter's dataList; refreshes empty that list in place
 * before asking for page 1 again.
 */
package com.ixrenia.bepay.market.ui;

import android.content.Intent;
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
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.utils.AmountUtil;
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

public class MyNeedActivity extends BaseActivity {
    private LinearLayout backLl;
    private RecyclerView userneedRv;
    private MyNeedV2Adapter myNeedAdaapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Number of the page last requested, starting at 1. Refresh resets it to 1, load-more raises
     * it before the request, and a network failure steps it back.
     */
    private int page;
    /**
     * Rows per request; initView sets it to 10 and it is sent as pageSize.
     */
    private int pagesize;
    /**
     * Set to true once the held rows reach the total reported by the server, and reset to false on
     * every refresh.
     */
    private boolean islast = false;
    /**
     * Public and static, so it is not tied to one instance. When it is true in onResume, the list
     * is reloaded from page 1 and the flag is cleared so the reload happens only once.
     */
    public static boolean isrefreshMyneed = false;
    private LoadingDialog loadingDialog;//加载框
    private TextView addNeedTv;
    private RelativeLayout nodataRl;//无数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myneed);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_myneed);
        userneedRv = findViewById(R.id.recyclerview_myneed);
        nodataRl = findViewById(R.id.rl_nodata_myneed);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_myneed);
        addNeedTv = findViewById(R.id.tv_myneed_add);

        // A vertical manager with scrolling turned on lets the RecyclerView scroll inside the
        // refresh layout.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this, CustomLinearLayoutManager.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);//滑动方向
        manager.setScrollEnabled(true);//支持滑动
        userneedRv.setLayoutManager(manager);
        // Starts with an empty list rather than null, so the first successful response appends
        // through the non-null branch of the callback.
        myNeedAdaapter = new MyNeedV2Adapter(new ArrayList<>());
        userneedRv.setAdapter(myNeedAdaapter);
        /**** SmartRefreshLayout 设置 start ****/
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载下拉更多
        // Both fields must be set before the first request, because dogetMyneedList reads pagesize
        // from the field.
        page = 1;
        pagesize = 10;
        dogetMyneedList( "" + page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(MyNeedActivity.this);
        // Does the same reset as pull-to-refresh, but only when the static flag asks for it, so a
        // normal return to this screen keeps the current list and scroll position.
        if (isrefreshMyneed){
            page = 1;
            islast = false;
            if (myNeedAdaapter.dataList != null) {
                // Removing the list from itself empties it in place. The adapter keeps the same
                // list object, and the next page-1 response appends to it.
                myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);
                myNeedAdaapter.notifyDataSetChanged();
            }
            dogetMyneedList("" + page);
            isrefreshMyneed = false;
        }
    }
    /**
     * 设置监听
     */
    private void initEventListener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                page = 1;
                islast = false;
                if (myNeedAdaapter.dataList != null) {
                    myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);
                    myNeedAdaapter.notifyDataSetChanged();
                }
                dogetMyneedList("" + page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                page++;
                dogetMyneedList("" + page);
            }
        });
        //添加需求
        addNeedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens the publish screen with the extra type set to "2".
                Intent intent = new Intent(MyNeedActivity.this, PublishUserNeedActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

    }

    /**
     * 获取用户需求-列表
     */
    public void dogetMyneedList(String page) {
        // Both values go as strings. For example, page 3 gives pageNum "3" and pageSize "10".
        Map<String, String> maps = new HashMap<>();
        maps.put("pageNum", page);
        maps.put("pageSize", "" + pagesize);
        // The token is read from preferences on every call, so a token saved after login is picked
        // up without restarting this screen.
        postGetMyNeedList(maps, CommUtils.getPreference("token"));
    }

    /**
     * 获取用户需求-列表
     *
     * @param maps
     */
    private void postGetMyNeedList(Map<String, String> maps, String token) {

        // One dialog is shown per request. It is dismissed at the end of both the success and the
        // failure callback.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/self/list"), token, "", maps,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取用户需求-需求列表 原始数据：：" + result);
                        MarketUserNeedBean userNeedBean = JSON.parseObject(result, MarketUserNeedBean.class);
                        CommLogger.d("获取用户需求-需求列表 返回值status: " + userNeedBean.getCode() + "message: " + userNeedBean.getMsg() + "data: " + userNeedBean.getRows());
                        // 200 is the only success code. 9999 shows the server message and logs the
                        // user out through LogoutUtils. -1 and every other code show the message
                        // and stop both refresh and load-more spinners.
                        if (userNeedBean.getCode() != 200) {
                            if (userNeedBean.getCode() == 9999) {
                                CommUtils.showToast(userNeedBean.getMsg());
                                //token过期，调用再次登录
                                LogoutUtils.Logout(MyNeedActivity.this);
                            } else if (userNeedBean.getCode() == -1) {
                                CommUtils.showToast(userNeedBean.getMsg());
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            } else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                CommUtils.showToast(userNeedBean.getMsg());
                            }
                        } else {
                            //居然返回200了，太不容易了，终于
                            if (userNeedBean.getRows().size() > 0){
                                if (myNeedAdaapter.dataList == null){
                                    CommLogger.d("null == typeActAdapter.list");
                                    // When no list is held, the incoming rows become the list as
                                    // they are.
                                    myNeedAdaapter.dataList = userNeedBean.getRows();
                                    if(myNeedAdaapter.dataList.size() >= userNeedBean.getTotal()){
                                        islast = true;
                                    }
                                }else{
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // The held count is checked against total before appending.
                                    // With a total of 25 and 10 rows held, page 2 brings the list
                                    // to 20 and page 3 brings it to 25. Any later non-empty page
                                    // then only shows the no-more-data toast, and its rows are
                                    // dropped.
                                    if(myNeedAdaapter.dataList.size() >= userNeedBean.getTotal()){
                                        CommUtils.showToast("没有更多数据");
                                        islast = true;
                                    }else {
                                        myNeedAdaapter.dataList.addAll(userNeedBean.getRows());
                                    }
                                }
                                // The adapter reads dataList directly, so it must be told about
                                // the change after appending or replacing.
                                myNeedAdaapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (userNeedBean.getRows().size() <= 0){
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }

                                // Any non-empty page hides the empty-state view and shows the list
                                // again, including after an earlier empty result.
                                nodataRl.setVisibility(View.GONE);
                                userneedRv.setVisibility(View.VISIBLE);
                            }else {
                                // A response with no rows shows the no-data view only when no rows
                                // are held, and marks load-more as having no more data.
                                if (myNeedAdaapter.dataList == null || myNeedAdaapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    userneedRv.setVisibility(View.GONE);
                                }
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                // Tells the refresh layout that there is nothing more to load, so
                                // the footer shows its no-more-data state.
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // The check keeps a dialog that is already closed from being dismissed a
                        // second time.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        // Only a failed load-more is rolled back; page 1 is never decremented. For
                        // example, a failed page 3 leaves page at 2, and the next pull-up requests
                        // 3 again.
                        if (MyNeedActivity.this.page > 1) {
                            MyNeedActivity.this.page--;
                        }
                        // Both spinners are stopped because the failure may follow either a
                        // refresh or a load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    //新版我的需求
    private class MyNeedV2Adapter extends RecyclerView.Adapter<MyNeedV2Adapter.ViewHolder> {
        private  List<MarketUserNeedBean.UserNeedBean> dataList;
        private MyNeedV2Adapter(List<MarketUserNeedBean.UserNeedBean> data) {
            this.dataList = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myneedv2, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // position is always below getItemCount, so get cannot go past the end while dataList
            // is not changed between notify and bind.
            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);

            holder.countTv.setText(userNeedBean.getAmount());
            // Type 1 shows the fuwu label in red. Every other type value shows the xuqiu label in
            // green.
            if (userNeedBean.getType() == 1) {
                holder.typeTv.setText(getResources().getString(R.string.fuwu));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketred));
            } else {
                holder.typeTv.setText(getResources().getString(R.string.xuqiu));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            }

           // Only status 1 counts as in progress. Any other status is shown as ended.
           if (userNeedBean.getStatus() == 1) {
                holder.stateTv.setText(getResources().getString(R.string.inprogress));

           }else {
                holder.stateTv.setText(getResources().getString(R.string.ended));

           }

            // A new listener is set on every bind and captures this row's bean. A recycled view
            // therefore opens the detail screen with the needNo of the row it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyNeedActivity.this, NeedDetailActivity.class);
                    intent.putExtra("needno", userNeedBean.getNeedNo());
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView can be attached before any data
            // exists.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView countTv, typeTv, stateTv;
            public ViewHolder(View view) {
                super(view);
                countTv = view.findViewById(R.id.tv_itemmyneedv2_count);
                typeTv = view.findViewById(R.id.tv_itemmyneedv2_type);
                stateTv = view.findViewById(R.id.tv_itemmyneedv2_state);
            }
        }
    }

    //老版我的需求，废弃
    private class MyNeedAdaapter extends RecyclerView.Adapter<MyNeedAdaapter.ViewHolder> {
        private  List<MarketUserNeedBean.UserNeedBean> dataList;

        private MyNeedAdaapter(List<MarketUserNeedBean.UserNeedBean> data) {
            this.dataList = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myneed, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);

            // Price and both limits pass through AmountUtil.changeF2Y before display, while the
            // amount is shown as it is.
            holder.priceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()));
            holder.countTv.setText(userNeedBean.getAmount());
            holder.minTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin()));
            holder.maxTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
            //根据逗号 拼接字符串
            String paymethodstr = userNeedBean.getPayMethod().replaceAll(",", " | ");
            holder.payTypeTv.setText(paymethodstr);
            if (userNeedBean.getType() == 1) {
                holder.typeTv.setText(getResources().getString(R.string.fuwu));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketred));
            } else {
                holder.typeTv.setText(getResources().getString(R.string.xuqiu));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            }
            // Same status rule as the new adapter: 1 is in progress, anything else is ended.
            if (userNeedBean.getStatus() == 1) {
                holder.stateTv.setText(getResources().getString(R.string.inprogress));

            }else {
                holder.stateTv.setText(getResources().getString(R.string.ended));

            }

            // Same behaviour as the new adapter: the listener captures the bound bean and passes
            // its needNo as the "needno" extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyNeedActivity.this, NeedDetailActivity.class);
                    intent.putExtra("needno", userNeedBean.getNeedNo());
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView priceTv, countTv, minTv, maxTv, typeTv, payTypeTv, stateTv;
            public ViewHolder(View view) {
                super(view);
                priceTv = view.findViewById(R.id.tv_itemmyneed_price);
                countTv = view.findViewById(R.id.tv_itemmyneed_count);
                minTv = view.findViewById(R.id.tv_itemmyneed_min);
                maxTv = view.findViewById(R.id.tv_itemmyneed_max);
                typeTv = view.findViewById(R.id.tv_itemmyneed_type);
                payTypeTv = view.findViewById(R.id.tv_itemmyneed_paytype);
                stateTv = view.findViewById(R.id.tv_itemmyneed_state);
            }
        }
    }

}
