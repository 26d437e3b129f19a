/*
 * Shows a paged list of trade records for one investment, whose id arrives as the "id" intent
 * extra, and opens a detail screen when a row is tapped. Pages of 15 are requested from the income
 * endpoint with the stored token. Pull-to-refresh, or a return to the screen while the static
 * isrefreshCardList flag is set, clears the adapter's list and reloads page 1; load-more
 * increments page first. The response callback appends rows, toggles the empty view and ends the
 * refresh and load-more animations. It steps page back when a request fails. A second request path
 * posts a delete by id to another endpoint and reports the result by toast.
 */
package com.ixrenia.bepay.investment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.autosendcard.ui.ASCDetailActivity;
import com.ixrenia.bepay.bean.MyInvestTradeListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.myfloatmenu.MyFloatMenu;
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

public class MyInvestTradeListActivity extends BaseActivity {
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    private RecyclerView tradeListRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set true once the held rows reach the server's total, and reset to false whenever the list
     * is reloaded from page 1.
     */
    private boolean islast=false;
    /**
     * page is the 1-based number sent as pageNum. It is raised before a load-more request and
     * lowered again on a failed response, so a retry asks for the same page. pagesize is fixed at
     * 15 in initView.
     */
    private int page,pagesize;
    private MyInvestTradeListAdapter myInvestTradeListAdapter;
    private String investIdStr;
    /**
     * Static, so another screen can set it; onResume checks it, reloads from page 1 and then
     * clears it.
     */
    public static boolean isrefreshCardList=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myinvesttradelist);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }
    private void initView() {
        backLl=(LinearLayout) findViewById(R.id.ll_back_myinvesttradelist);
        tradeListRv=(RecyclerView) findViewById(R.id.recyclerview_myinvesttradelist);
        nodataRl=(RelativeLayout)findViewById(R.id.rl_nodata_myinvesttradelist);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.smartrefreshlayout_myinvesttradelist);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(MyInvestTradeListActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        tradeListRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, which postTradeList later appends to
        // and onRefresh empties in place.
        myInvestTradeListAdapter = new MyInvestTradeListAdapter(new ArrayList<MyInvestTradeListBean.MyInvestTradeBean>());
        tradeListRv.setAdapter(myInvestTradeListAdapter);

        smartRefreshLayout.setEnableAutoLoadMore(false);            //关闭随列表滚动自动加载
        page=1; pagesize=15;
        // Must be read before the first request below, because dogetInvestTradeList sends it as
        // investId.
        investIdStr=getIntent().getStringExtra("id");
        dogetInvestTradeList(""+page);
    }
    @Override
    protected void onResume(){
        super.onResume();
        setmCurrentContext(this);
        // The list is emptied and page reset before the request, so page 1 is not appended after
        // rows from the old data.
        if(isrefreshCardList){
            page=1;
            islast=false;
            if (null != myInvestTradeListAdapter.dataList){
                // Removing the list from itself empties it in place, keeping the same list object
                // the adapter holds; the notify makes the RecyclerView drop its rows before the
                // reload arrives.
                myInvestTradeListAdapter.dataList.removeAll(myInvestTradeListAdapter.dataList);
                myInvestTradeListAdapter.notifyDataSetChanged();
            }
            dogetInvestTradeList(""+page);
            // Cleared only after the request is issued, so later resumes do not reload again.
            isrefreshCardList=false;
        }
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v){
              finish();
          }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                if (null != myInvestTradeListAdapter.dataList){
                    myInvestTradeListAdapter.dataList.removeAll(myInvestTradeListAdapter.dataList);
                    myInvestTradeListAdapter.notifyDataSetChanged();
                }
                dogetInvestTradeList(""+page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the failure branches in postTradeList undo it. For
                // example, if page 3 fails, page returns to 2 and the next load-more asks for 3
                // again.
                page++;
                dogetInvestTradeList(""+page);
            }
        });
    }
    /**
     * Builds the form fields from the given page string plus the pagesize and investIdStr fields,
     * and passes the stored token. The page comes in as a string, so callers choose which page to
     * ask for.
     */
    public void dogetInvestTradeList(String pageNum){
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", ""+pagesize);
        map.put("investId",investIdStr);
        postTradeList(map,CommUtils.getPreference("token")) ;
    }

    //获取投资交易列表
    private void postTradeList(Map map, String token) {
        loadingDialog.show();
        // The loading dialog shown above is dismissed after whichever response code is handled,
        // and also on network failure.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/invest/income"), token,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取投资交易列表 原始数据：：" + result);
                final MyInvestTradeListBean bean = JSON.parseObject(result, MyInvestTradeListBean.class);
                CommLogger.d("获取投资交易列表- 返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getRows());

                // Code 200 is success, and 9999 logs the user out. Code -1 and any other code show
                // the server message and step a load-more page back.
                if (bean.getCode() == 200) {
                    if (bean.getRows().size() > 0) {
                        if (null == myInvestTradeListAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            myInvestTradeListAdapter.dataList = bean.getRows();
                            // Marks the end when the first page already holds the server's total;
                            // for example, 12 rows with total 12.
                            if(myInvestTradeListAdapter.dataList.size() >= bean.getTotal()){
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Rows are appended only while the held count is below the server's
                            // total. With total 40 and 30 held, the next page's rows are added;
                            // once 40 or more are held, a further page is not added and a toast
                            // reports that there is no more data.
                            if(myInvestTradeListAdapter.dataList.size() >= bean.getTotal() ){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else {
                                myInvestTradeListAdapter.dataList.addAll(bean.getRows());
                            }
                        }
                        // Runs after either branch so that the RecyclerView shows appended rows.
                        myInvestTradeListAdapter.notifyDataSetChanged();
                        // Both finish calls are made because the same callback serves both a
                        // refresh and a load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(bean.getRows().size()<=0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        tradeListRv.setVisibility(View.VISIBLE);

                    }else{
                        // 仅在列表为空时显示无数据
                        if (myInvestTradeListAdapter.getItemCount() == 0) {
                            nodataRl.setVisibility(View.VISIBLE);
                            tradeListRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // An empty page is taken to mean there are no further pages, so load-more
                        // is closed in its no-more-data state.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if(bean.getCode() == 9999){
                    CommUtils.showToast(bean.getMsg());
                    // The server message is shown, then LogoutUtils.Logout runs with this
                    // activity.
                    LogoutUtils.Logout(MyInvestTradeListActivity.this);
                }else if(bean.getCode() == -1){
                    CommUtils.showToast(bean.getMsg());
                    // Only pages past the first are stepped back, so page never drops below 1.
                    if(page>1){ page--; }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    if(page>1){ page--; }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // On a network failure the list stays as it was and a load-more page is stepped back.
                if(page>1){ page--; }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Sends the record id as the only form field with the stored token; position is passed through
     * to the request method.
     */
    public void doDeleteCardkey(String id,int position){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        getDeleteCardKey(map, CommUtils.getPreference("token"),position);
    }
    //删除卡密
    private void getDeleteCardKey(Map map, String token, final int position) {
        loadingDialog.show();
        // On success only a toast follows; the list on this screen is not reloaded or changed by a
        // delete.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/data/delete"),token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取修改删除卡密  原始数据: " + result);
                final ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取修改上删除卡密  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() ==200) {
                    CommUtils.showToast(bean.getMsg());
                } else if(bean.getCode() ==9999){
                    LogoutUtils.Logout(MyInvestTradeListActivity.this);
                }else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    //删除卡密的浮动菜单
    private void getDeleteMenu(final String id, final int position, View view) {
        View popupWindow_view;
        // The menu and its layout are built against ASCDetailActivity.mActivity rather than this
        // activity, so that static field must refer to a live activity when this runs.
        final MyFloatMenu floatMenu= new MyFloatMenu(ASCDetailActivity.mActivity,view);
        popupWindow_view = LayoutInflater.from(ASCDetailActivity.mActivity).inflate(R.layout.floatmenu_cardkeylistdelete, null);
        TextView tv_addsview= (TextView)popupWindow_view.findViewById(R.id.tv_floatmenucardkeylist_delete);
        tv_addsview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                doDeleteCardkey(id,position);
                floatMenu.dismiss();
            };
        });
        floatMenu.setMycontentView(popupWindow_view);
        // This method only wires the menu: it opens on a later click of the given view, and
        // choosing delete runs doDeleteCardkey and then closes the menu.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatMenu.show();
            }
        });
    }

    /**
     * Holds the rows fetched so far. The activity reads, appends to and clears dataList directly,
     * then calls notifyDataSetChanged itself.
     */
    private class MyInvestTradeListAdapter extends RecyclerView.Adapter<MyInvestTradeListAdapter.ViewHolder>{
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView amtTv,unitTv,orderNoTv,stateTv,timeTv;
            public ViewHolder(View view){
                super(view);
                amtTv=(TextView)view.findViewById(R.id.tv_itemmyinvesttradelist_amt);
                unitTv=(TextView)view.findViewById(R.id.tv_itemmyinvesttradelist_unit);
                // The view ids do not match the field names: orderNoTv is the _date view and
                // timeTv is the _type view. onBindViewHolder fills them with the order number and
                // the creation time.
                orderNoTv=(TextView)view.findViewById(R.id.tv_itemmyinvesttradelist_date);
                stateTv=(TextView)view.findViewById(R.id.tv_itemmyinvesttradelist_state);
                timeTv =(TextView)view.findViewById(R.id.tv_itemmyinvesttradelist_type);
            }
        }

        private List<MyInvestTradeListBean.MyInvestTradeBean> dataList;
        private MyInvestTradeListAdapter(List<MyInvestTradeListBean.MyInvestTradeBean> dataList){
            this.dataList=dataList;
        }
        @NonNull
        @Override
        public MyInvestTradeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myinvesttradelist,parent,false);
            return new MyInvestTradeListAdapter.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull MyInvestTradeListAdapter.ViewHolder holder, final int position){
           final MyInvestTradeListBean.MyInvestTradeBean myInvestTradeBean=dataList.get(position);
           holder.timeTv.setText(""+myInvestTradeBean.getCreateTime());
           holder.orderNoTv.setText(myInvestTradeBean.getOrderNo());
           // Status 1 shows one state string; any other value shows the second.
           if(myInvestTradeBean.getStatus()==1){
               holder.stateTv.setText(MyInvestTradeListActivity.this.getText(R.string.investstate1_nohandle));
           }else{
               holder.stateTv.setText(MyInvestTradeListActivity.this.getText(R.string.investstate2_inbalance));
           }
           // A row counts as priced when either the rate or the amount is present; with only the
           // rate, the amount falls back to the unknown string while the unit is still shown. With
           // neither, the state is forced to the status-1 string whatever the status is.
           if(myInvestTradeBean.getExecRate()!=null||myInvestTradeBean.getAmount()!=null){
               holder.amtTv.setText(myInvestTradeBean.getAmount()!=null ? CommUtils.subZeroAndDot(myInvestTradeBean.getAmount()+"") : MyInvestTradeListActivity.this.getText(R.string.unknown));
               holder.unitTv.setVisibility(View.VISIBLE);
               // getToken() must be non-null for any priced row.
               holder.unitTv.setText(myInvestTradeBean.getToken().getSymbol());
           }else{
               holder.stateTv.setText(MyInvestTradeListActivity.this.getText(R.string.investstate1_nohandle));
               holder.amtTv.setText(MyInvestTradeListActivity.this.getText(R.string.unknown));
               holder.unitTv.setVisibility(View.GONE);
           }

           // The whole bean is passed as a Serializable extra under "tradedetail", which the
           // detail screen reads back. The listener is set again on every bind, so a recycled row
           // opens its current record.
           holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyInvestTradeListActivity.this, MyInvestTradelistDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("tradedetail",myInvestTradeBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount(){
            // Null-safe count; the empty-view check in postTradeList relies on it.
            return (dataList == null ? 0 : dataList.size());
        }
    }
}
