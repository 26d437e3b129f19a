/*
 * Pages through the user's card keys from the list endpoint into a RecyclerView, with
 * pull-to-refresh and pull-up load-more, and lets each row be opened in CardKeyDetailActivity or
 * deleted from a pop-up menu. page and pagesize build each query. A refresh, from a pull or from
 * onResume after the static flag is raised, empties the adapter and asks for page 1. Load-more
 * raises page first, and the response handler lowers it again on network failure or on any error
 * code except 9999. Rows that arrive are appended to the adapter's dataList, the one list that
 * binding reads, and a successful delete removes its row from that list locally.
 */
package com.ixrenia.bepay.autosendcard.ui;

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
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.CardKeysListBean;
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

//卡密列表
public class CardKeyListActivity extends BaseActivity {
    /**
     * Static so other screens can raise it: CardKeyDetailActivity sets it after a delete, and
     * onResume here consumes it and clears it.
     */
    public static boolean isrefreshCardList = false;//是否刷新列表
    private RecyclerView cardKeysRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView insertCardKeysTv;
    /**
     * page is the 1-based number of the page last requested; pagesize is fixed at 10 in initView.
     */
    private int page,pagesize;
    private boolean islast = false;
    private CardKeysAdapter cardKeysAdapter;
    /**
     * Sent as the goodsNo and status filters; nothing shown here changes them, so every request
     * carries them empty.
     */
    private String goodsNoStr = "",statusStr = "";//商品编号，状态
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cardkey);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_cardkeylist);
        cardKeysRv = findViewById(R.id.recyclerview_cardkeylist);
        nodataRl = findViewById(R.id.rl_nodata_cardkeylist);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_cardkeylist);
        insertCardKeysTv = findViewById(R.id.tv_cardkeylist_add);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//设置Rv允许滑动
        cardKeysRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so getItemCount is 0 until the first
        // response.
        cardKeysAdapter = new CardKeysAdapter(new ArrayList<CardKeysListBean.CardKeysBean>());
        cardKeysRv.setAdapter(cardKeysAdapter);
        // With auto-load off, more pages are fetched only when the user pulls up at the bottom.
        smartRefreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        page = 1;
        pagesize = 10;
        // The first page is requested here, so the list loads on creation even when the refresh
        // flag is false.
        doGetCardKeyList(""+page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // Same reset as pull-to-refresh; the flag is cleared only after the page 1 request has
        // been issued.
        if (isrefreshCardList){
            page = 1;islast=false;
            if(null != cardKeysAdapter.dataList) {
                // Removing the list's own contents empties it in place, so the adapter keeps the
                // same list object.
                cardKeysAdapter.dataList.removeAll(cardKeysAdapter.dataList);
                cardKeysAdapter.notifyDataSetChanged();
            }
            doGetCardKeyList(""+page);
            isrefreshCardList = false;
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 with an emptied list, so the response is appended to nothing and
                // the list is rebuilt from scratch.
                page = 1;islast=false;
                if(null != cardKeysAdapter.dataList) {
                    cardKeysAdapter.dataList.removeAll(cardKeysAdapter.dataList);
                    cardKeysAdapter.notifyDataSetChanged();
                }
                doGetCardKeyList(""+page);
            }
        });
        // 上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request. It is moved back if the request fails
                // or returns an error code.
                page+=1;
                doGetCardKeyList(""+page);
            }
        });
        //添加卡密
        insertCardKeysTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // On return, this screen reloads only if isrefreshCardList is true by then,
                    // since onResume reloads nothing otherwise.
                    Intent intent = new Intent(CardKeyListActivity.this,InsertCardKeyActivity.class);
                    startActivity(intent);
            }
        });
    }
    //操作.查询自动发卡-卡密列表
    public void doGetCardKeyList(String page){
        // The page argument shadows the field; every value, including page size, is sent as a
        // string form field.
        Map params = new HashMap();
        params.put("pageNum",""+page);
        params.put("pageSize",""+pagesize);
        params.put("goodsNo",goodsNoStr);
        params.put("status",statusStr);
        postGetCardKeysList(params, CommUtils.getPreference("token"));
    }

    private void postGetCardKeysList(Map params, final String token) {
        // Shown for each page request and dismissed at the end of both callbacks, only if it is
        // still showing.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/data/list"), token,"",params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // 请求成功
                CommLogger.d("获取自动发卡-卡密列表 原始数据：："+result);
                CardKeysListBean bean = JSON.parseObject(result, CardKeysListBean.class);
                CommLogger.d("获取自动发卡-卡密列表 返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getRows());
                if (bean.getCode()==200){
                    // A non-empty page means rows to show; an empty one means the end of the data
                    // or no data at all.
                    if (bean.getRows().size() > 0) {
                        if (cardKeysAdapter.dataList == null) { // 第一次
                            CommLogger.d("null == typeActAdapter.list");
                            cardKeysAdapter.dataList = bean.getRows();
                            if (cardKeysAdapter.dataList.size()>=bean.getTotal()){
                                islast = true;
                            }
                        } else { // 不是第一次
                            CommLogger.d("null == typeActAdapter.list   else");
                            // With total 25 and pagesize 10: page 1 finds size 0 < 25 and the list
                            // grows to 10, page 2 takes it to 20, page 3 to 25; a later page with
                            // rows finds 25 ≥ 25, is not appended, and shows the no-more-data
                            // toast.
                            if (cardKeysAdapter.dataList.size()<bean.getTotal()){//没查询完
                                cardKeysAdapter.dataList.addAll(bean.getRows());
                            }else{//全部查询完成，无更多数据显示
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            }
                        }
                        cardKeysAdapter.notifyDataSetChanged();
                        // Both finishing calls are made because the same handler serves refresh
                        // and load-more, so whichever indicator is running stops.
                        smartRefreshLayout.finishRefresh();//结束刷新加载
                        smartRefreshLayout.finishLoadMore();
                        if (bean.getRows().size() <= 0) { // 没有更多数据了
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        cardKeysRv.setVisibility(View.VISIBLE);
                    } else {
                        // The no-data view appears only when nothing has been loaded; an empty
                        // later page keeps the existing rows and just marks that no more data
                        // exists.
                        if (cardKeysAdapter.dataList == null || cardKeysAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            cardKeysRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if (bean.getCode()==9999){
                    // On 9999 the user is logged out, and page is not lowered and the refresh
                    // indicators are not stopped.
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(CardKeyListActivity.this);
                }else if (bean.getCode()==-1){
                    // Lowered so the next load-more asks for the same page again; the guard keeps
                    // page from dropping below 1.
                    if (page > 1){ page -= 1; }
                    CommUtils.showToast(bean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    if (page > 1){ page -= 1; }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // The same rollback as for error codes, so a failed load-more does not skip a
                // page.
                if (page > 1){ page -= 1; }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

            }
        });
    }

    //卡密列表Adapter
    private class CardKeysAdapter extends RecyclerView.Adapter<CardKeysAdapter.ViewHolder>{
        /**
         * Owned by the adapter but read, replaced and cleared directly by the activity; the null
         * checks treat null as an empty list.
         */
        private List<CardKeysListBean.CardKeysBean> dataList;
        private CardKeysAdapter(List<CardKeysListBean.CardKeysBean> dataList){
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public CardKeysAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardkeylist,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CardKeysAdapter.ViewHolder holder, int position) {
            // Captured as final so the click listener opens the row that was bound now.
            final CardKeysListBean.CardKeysBean cardKeysBean = dataList.get(position);
            holder.nameTv.setText(""+cardKeysBean.getGoodsName());
            holder.contentTv.setText(getResources().getString(R.string.cardkeycontent)+"："+cardKeysBean.getData());
            // Status 1 is shown as not sold in green; any other value is shown as sold in blue.
            if (cardKeysBean.getStatus()==1){//未售出
                holder.stateTv.setText(getResources().getString(R.string.notsold));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            }else{
                holder.stateTv.setText(getResources().getString(R.string.sold));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketblue));
            }
            // Each bind builds a new pop-up menu for the row's more icon, holding the id and
            // position of this bind.
            getDeleteMenu(""+cardKeysBean.getId(),position,holder.moreIv);
            //卡密详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //卡密详情
                    Intent intent = new Intent(CardKeyListActivity.this,CardKeyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed as a Serializable under "cardkey", the key CardKeyDetailActivity
                    // reads.
                    bundle.putSerializable("cardkey",cardKeysBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so binding is never asked for rows.
            return (null == dataList ? 0 : dataList.size());
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            //卡密列表
            TextView nameTv,contentTv,stateTv;
            ImageView moreIv;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemcardkeylist_name);
                contentTv = itemView.findViewById(R.id.tv_itemcardkeylist_content);
                stateTv = itemView.findViewById(R.id.tv_itemcardkeylist_state);
                moreIv = itemView.findViewById(R.id.iv_itemcardkeylist_more);
            }
        }
    }

    //////////////删除卡密////////////
    //删除指定卡密操作
    public void doDeleteCardkey(String id,int position){
        // The position is not sent to the server; it travels to the success callback to remove the
        // right row.
        Map params = new HashMap();
        params.put("id",id);
        getDeleteCardKey(params, CommUtils.getPreference("token"),position);
    }
    //删除卡密请求
    private void getDeleteCardKey(Map params, final String token, final int position) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/data/delete"), token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取修改删除卡密  原始数据: "+result);
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取修改上删除卡密  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    CommUtils.showToast(bean.getMsg());
                    // Only the local list changes; the page is not fetched again after a delete.
                    deleteWithPosition(position);
                }else if(bean.getCode()==9999){
                    LogoutUtils.Logout(CardKeyListActivity.this);
                }else {
                    CommUtils.showToast(bean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void getDeleteMenu(final String id, final int position, View view){
        // The menu and its inflated view take ASCDetailActivity.mActivity as their context, not
        // this activity.
        final MyFloatMenu floatMenu = new MyFloatMenu(ASCDetailActivity.mActivity,view);
        View menuView = LayoutInflater.from(ASCDetailActivity.mActivity).inflate(R.layout.floatmenu_cardkeylistdelete,null);
        TextView deleteTv = menuView.findViewById(R.id.tv_floatmenucardkeylist_delete);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //操作.查询自动发卡-删除指定id的卡密操作
                doDeleteCardkey(id,position);
                // The menu closes right after the request starts, before any reply arrives.
                floatMenu.dismiss();
            }
        });
        floatMenu.setMycontentView(menuView);//设置弹出的菜单内容布局
        //点击显示弹出菜单
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu.show();
            }
        });
    }

    private void deleteWithPosition(int position) {
        // After removal, notifyDataSetChanged rebinds every row, so later rows get new positions
        // in their menus: deleting position 2 of 5 makes the rows that were 3 and 4 become 2 and
        // 3.
        cardKeysAdapter.dataList.remove(cardKeysAdapter.dataList.get(position));
        cardKeysAdapter.notifyDataSetChanged();
    }
}
