/*
 * Shows the current user's own market advertisements as a paged list with pull-to-refresh and
 * pull-up loading. Each page is requested with pageNum and pageSize form fields plus the stored
 * token, and the JSON reply is parsed into MarketUserNeedBean. Page one is loaded on create, on
 * refresh, and on resume when the static flag is set; the refresh and resume paths clear the held
 * rows first. Load-more increments the page and appends the new rows. The activity's network
 * callback reads and writes the row adapter's list directly, so clearing and appending act on the
 * same list the RecyclerView shows. Each row nests a second adapter that lists the row's pay
 * methods, parsed from a JSON string.
 */
package com.ixrenia.bepay.market.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.market.ui.NeedDetailActivity;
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

public class MyAdvertisementActivity extends BaseActivity {

    /**
     * Shown at the start of every request and dismissed at the end of both the success and the
     * failure callback.
     */
    private LoadingDialog loadingDialog;

    private LinearLayout backLl;
    private RelativeLayout nodataRl;
    private TextView addNeedTv;
    private RecyclerView userneedRv;
    private SmartRefreshLayout smartRefreshLayout;

    private MyAdvertiseMentAdapter myNeedAdaapter;

    /**
     * Current 1-based page sent as pageNum; onLoadMore raises it before the request, and a network
     * failure lowers it again.
     */
    private int page;
    private int pagesize;
    /**
     * Set to true once the held rows reach the server's total; it is reset on every page-one
     * reload.
     */
    private boolean islast = false;

    /**
     * When true, the next onResume clears the list and reloads page one, then sets it back to
     * false so that only one reload follows each time it is set.
     */
    public static boolean isrefreshMyadvertisement = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myadvertisement);

        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        // initView also sends the first page request, so the loading dialog must already exist at
        // this point.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_myadvertisement);
        userneedRv = findViewById(R.id.recyclerview_myadvertisement);
        nodataRl = findViewById(R.id.rl_nodata_myadvertisement);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_myadvertisement);
        addNeedTv = findViewById(R.id.tv_myneed_myadvertisement);

        // Vertical manager with scrolling on; the same setup is repeated for each nested
        // pay-method list.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        userneedRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list rather than null, so the refresh paths empty this
        // list in place instead of replacing it.
        myNeedAdaapter = new MyAdvertiseMentAdapter(new ArrayList<>());
        userneedRv.setAdapter(myNeedAdaapter);

        // With auto load-more off, the next page is requested only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;

        // Both values are set before the first fetch because dogetMyneedList reads pagesize from
        // the field.
        dogetMyneedList(page + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);

        // Same reset as onRefresh: go back to page one, clear the flag that marks the end, empty
        // the rows and redraw, then fetch.
        if(isrefreshMyadvertisement){
            page = 1;
            islast = false;
            if (null != myNeedAdaapter.dataList) {
                // removeAll with the list itself empties it but keeps the same object that the
                // adapter holds; notifying straight away removes stale rows before the reply
                // arrives.
                myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);
                myNeedAdaapter.notifyDataSetChanged();
            }

            dogetMyneedList(page + "");

            isrefreshMyadvertisement = false;
        }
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page, end flag and rows are all reset before the fetch, so the reply's rows
                // become the whole list again.
                page = 1;
                islast = false;
                if (null != myNeedAdaapter.dataList) {
                    myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);
                    myNeedAdaapter.notifyDataSetChanged();
                }

                dogetMyneedList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; requestFailure lowers it again, so the
                // next pull-up asks for the same page.
                page++;
                dogetMyneedList(page + "");
            }
        });

        addNeedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen does not wait for a result; on return, onResume reloads only if
                // isrefreshMyadvertisement has been set.
                Intent intent = new Intent(MyAdvertisementActivity.this,AddAdvertisementActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the form fields from the given page string and the pagesize field, for example
     * pageNum "2" and pageSize "10", then posts them with the saved token.
     */
    public void dogetMyneedList(String page) {

        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("pageNum",page);
        mapParam.put("pageSize",pagesize + "");

        // The token comes from the "token" preference and is passed to NetRequest along with the
        // form fields.
        String token = CommUtils.getPreference("token");
        postGetMyNeedList(mapParam,token);
    }

    /**
     * 获取我的广告列表
     */
    private void postGetMyNeedList(Map mapParam,String token) {

        // Every exit of both callbacks below dismisses this dialog, whatever the reply code.
        loadingDialog.show();

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/self/list"), token, "", mapParam, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据："+"："+result);
                // The whole reply is mapped onto MarketUserNeedBean, which supplies the code, msg,
                // rows and total read below.
                MarketUserNeedBean userNeedBean = JSON.parseObject(result,MarketUserNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值"+"status: "+userNeedBean.getCode()+
                        "message: "+userNeedBean.getMsg()+"data: "+userNeedBean.getRows());
                // Code 200 is success; 9999 logs the user out, -1 and any other code only show the
                // server message.
                if (userNeedBean.getCode() == 200 ){

                    if(userNeedBean.getRows().size() > 0) {

                        if (myNeedAdaapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            myNeedAdaapter.dataList = userNeedBean.getRows();
                            // If the rows replace the list outright, the end is reached as soon as
                            // their count covers total.
                            if(myNeedAdaapter.dataList.size() >= userNeedBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The count is checked before appending. With total 25 and pageSize
                            // 10, pages one to three grow the list to 10, 20 and 25; page four
                            // then finds 25 >= 25, shows the toast, sets islast and does not add
                            // its rows.
                            if(myNeedAdaapter.dataList.size() >= userNeedBean.getTotal()) { //没有更多数据
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                myNeedAdaapter.dataList.addAll(userNeedBean.getRows());
                            }
                        }

                        myNeedAdaapter.notifyDataSetChanged();

                        // Both indicators are stopped because either a pull-down or a pull-up may
                        // have started this request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if(userNeedBean.getRows().size() <= 0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // Any non-empty page hides the no-data view, even when its rows were not
                        // appended.
                        nodataRl.setVisibility(View.GONE);
                        userneedRv.setVisibility(View.VISIBLE);

                    }else {
                        // An empty page switches to the no-data view only when no rows are held,
                        // and turns off further load-more.
                        if (myNeedAdaapter.dataList == null || myNeedAdaapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            userneedRv.setVisibility(View.GONE);
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if(userNeedBean.getCode() == 9999){
                    CommUtils.showToast(userNeedBean.getMsg());

                    LogoutUtils.Logout(MyAdvertisementActivity.this);
                }else if(userNeedBean.getCode() == -1){
                    CommUtils.showToast(userNeedBean.getMsg());

                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast( userNeedBean.getMsg());
                }

                // Runs after every code branch, so the dialog does not stay up on error codes.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败："+"："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(MyAdvertisementActivity.this.getResources().getString((R.string.networkerror)));

                // Rolls back the increment from onLoadMore: a failed page 3 leaves page at 2, so
                // the next pull-up asks for 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /* 我的广告列表*/
    private class MyAdvertiseMentAdapter extends RecyclerView.Adapter<MyAdvertiseMentAdapter.ViewHolder> {
        /**
         * The activity reads, empties and appends to this list directly from the network callback,
         * so every change must be followed by notifyDataSetChanged.
         */
        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MyAdvertiseMentAdapter(List<MarketUserNeedBean.UserNeedBean> list) {
            this.dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myadvertisement, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final MarketUserNeedBean.UserNeedBean item = dataList.get(position);

            // This text is replaced further down by the subZeroAndDot form of the same amount.
            holder.countTv.setText(item.getAmount());

            // Type 1 shows the buy label in green; every other value shows sell in red.
            if(item.getType() == 1){
                holder.typeTv.setText(MyAdvertisementActivity.this.getResources().getString(R.string.buy));
                holder.typeTv.setTextColor(MyAdvertisementActivity.this.getResources().getColor(R.color.marketsellgreen));
            }else{
                holder.typeTv.setText(MyAdvertisementActivity.this.getResources().getString(R.string.sell));
                holder.typeTv.setTextColor(MyAdvertisementActivity.this.getResources().getColor(R.color.marketred));
            }

            // Status 1 shows in progress in green; every other value shows ended in red.
            if(item.getStatus() == 1){
                holder.stateTv.setText(MyAdvertisementActivity.this.getResources().getString(R.string.inprogress));
                holder.stateTv.setTextColor(MyAdvertisementActivity.this.getResources().getColor(R.color.marketsellgreen));
            }else{
                holder.stateTv.setText(MyAdvertisementActivity.this.getResources().getString(R.string.ended));
                holder.stateTv.setTextColor(MyAdvertisementActivity.this.getResources().getColor(R.color.marketred));
            }

            holder.countTv.setText(CommUtils.subZeroAndDot(item.getAmount()));
            holder.leftTv.setText(CommUtils.subZeroAndDot(item.getAvailable()));
            // Both limits are passed through AmountUtil.changeF2Y and joined as "min-maxCNY", with
            // no space before CNY.
            holder.limitTv.setText(AmountUtil.changeF2Y(item.getLimitMin()) + "-"
                    + AmountUtil.changeF2Y(item.getLimitMax()) + "CNY");
            // The pay time is followed straight away by the minutelong string.
            holder.timeTv.setText(item.getPayTime() + MyAdvertisementActivity.this.getResources().getString(R.string.minutelong));

            // The pay methods arrive as a JSON array string and are parsed on every bind. A parse
            // error is caught and logged, so the rest of the row still binds. An empty or
            // unparsable array leaves the nested list empty.
            holder.paywayRv.setAdapter(null);
            // The adapter is cleared just above, so a recycled holder never keeps the previous
            // row's pay methods when this parse fails or yields nothing.
            try{
                List<MarketUserNeedBean.PayMethod> paywaylist = JSON.parseArray(item.getPayMethod(),MarketUserNeedBean.PayMethod.class);
                if(paywaylist.size() > 0){
                    // A new layout manager and adapter are built on every bind, and nothing from
                    // the recycled holder's nested list is reused.
                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(MyAdvertisementActivity.this, RecyclerView.VERTICAL);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    layoutManager.setScrollEnabled(true);
                    holder.paywayRv.setLayoutManager(layoutManager);
                    MyAdvertiseMentPaywayAdapter adapter = new MyAdvertiseMentPaywayAdapter(new ArrayList<>());
                    holder.paywayRv.setAdapter(adapter);
                    // The parsed list replaces the empty one the adapter was built with, so the
                    // notify call is needed to show it.
                    adapter.dataList = paywaylist;
                    adapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // forward touches on the nested list to the item so the whole row reacts
            holder.paywayRv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return holder.itemView.onTouchEvent(event);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the need number under "needno" and the id as a string
                    // under "id".
                    Intent intent = new Intent(MyAdvertisementActivity.this, NeedDetailActivity.class);
                    intent.putExtra("needno",item.getNeedNo());
                    intent.putExtra("id",item.getId() + "");
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can lay out before any data is
            // held.
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView countTv,typeTv,stateTv,leftTv,limitTv,timeTv;
            RecyclerView paywayRv;
            public ViewHolder(View itemView) {
                super(itemView);
                countTv = itemView.findViewById(R.id.tv_itemmyadvertisement_count);
                typeTv = itemView.findViewById(R.id.tv_itemmyadvertisement_type);
                stateTv = itemView.findViewById(R.id.tv_itemmyadvertisement_state);
                leftTv = itemView.findViewById(R.id.tv_itemmyadvertisement_left);
                limitTv = itemView.findViewById(R.id.tv_itemmyadvertisement_limit);
                timeTv = itemView.findViewById(R.id.tv_itemmyadvertisement_time);
                paywayRv = itemView.findViewById(R.id.rv_itemmyadvertisement_payway);
            }
        }
    }

    /**
     * Nested adapter with one text row per pay method of an advertisement; the row binder builds a
     * new one for each bind and fills it.
     */
    private class MyAdvertiseMentPaywayAdapter extends RecyclerView.Adapter<MyAdvertiseMentPaywayAdapter.ViewHolder> {

        private List<MarketUserNeedBean.PayMethod> dataList;

        private MyAdvertiseMentPaywayAdapter(List<MarketUserNeedBean.PayMethod> list) {
            this.dataList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myadspayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final MarketUserNeedBean.PayMethod item = dataList.get(position);

            // Each row reads as the title, a full-width colon, a yen sign, then the price passed
            // through AmountUtil.changeF2Y.
            holder.titleTv.setText(item.getTitle() + "：" + "\u00A5" + AmountUtil.changeF2Y(item.getPrice()));


        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, the same as in the outer adapter.
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;
            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemmyadspayway_title);
            }
        }
    }
}
