/*
 * Shows the seller's auto-send-card goods as a paged list loaded from "/bepay/autocard/list" with
 * the stored token, and lets the user refresh, load more, open the add or edit screens, and change
 * a good's listing and sale state from a menu on each row. The fields page, pagesize and islast
 * and the adapter's dataList are shared by the pull-down refresh, the pull-up load, the resume
 * reload and the list callback. Each full reload empties dataList in place and sets page to 1
 * before it requests again. A state change posts to the server and, on code 200, changes the field
 * on the local row and redraws instead of fetching the list again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.bean.AutoSendCardListBean.AutoSendCardBean;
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

public class ASCGoodsManageActivity extends BaseActivity {

    private LinearLayout backLl;
    private RecyclerView goodsRv;
    private RelativeLayout nodataRl;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent as pageNum: load-more raises it, refresh and the resume reload
     * set it back to 1, and a failed request lowers it when it is above 1.
     */
    private int page;
    /**
     * Page size sent as pageSize; initView sets it to 10.
     */
    private int pagesize;
    /**
     * Set true when the loaded count reaches the server's total, and set back to false by refresh
     * and the resume reload.
     */
    private boolean islast = false;

    private LoadingDialog loadingDialog;

    private GoodsManageAdapter goodsManageAdapter;

    private TextView addGoodsTv;

    /**
     * Public and static so other code can ask for a reload; onResume checks it, starts a reload
     * from page 1 and then clears it.
     */
    public static boolean isrefreshMyASCGoods = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ascgoodsmanage);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // This dialog is shown at the start of every request in this class and dismissed in that
        // request's callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_ascgoodsmanage);
        goodsRv = findViewById(R.id.recyclerview_ascgoodsmanage);
        nodataRl = findViewById(R.id.rl_nodata_ascgoodsmanage);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_ascgoodsmanage);

        addGoodsTv = findViewById(R.id.tv_ascgoodsmanage_add);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(ASCGoodsManageActivity.this, LinearLayoutManager.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setScrollEnabled(true);
        goodsRv.setLayoutManager(manager);
        // The adapter starts with an empty mutable list, so the success callback takes its append
        // branch and the reload paths can empty the list in place.
        goodsManageAdapter = new GoodsManageAdapter(new ArrayList<AutoSendCardListBean.AutoSendCardBean>());
        goodsRv.setAdapter(goodsManageAdapter);


        // With automatic load-more off, the next page is only requested when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize = 10;
        // The first page is requested here, so opening the screen fills the list without a pull.
        doGetGoodsList(""+page);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(ASCGoodsManageActivity.this);

        // Clears the loaded goods and asks for page 1 again when the flag was set while this
        // screen was in the background.
        if(isrefreshMyASCGoods){
            page = 1;
            islast = false;
            // Turns load-more back on, since an earlier empty or final page may have called
            // finishLoadMoreWithNoMoreData.
            smartRefreshLayout.setNoMoreData(false);
            if(goodsManageAdapter.dataList != null){
                // Emptying the same list object keeps the adapter and the success callback working
                // on one shared list.
                goodsManageAdapter.dataList.removeAll(goodsManageAdapter.dataList);
                goodsManageAdapter.notifyDataSetChanged();
            }

            doGetGoodsList(""+page);
            // The flag is cleared after the request is sent, so a later resume reloads only if the
            // flag is set again.
            isrefreshMyASCGoods = false;
        }

    }


    private void initEventListener(){

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ASCGoodsManageActivity.this.finish();
            }
        });


        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same reset as the resume reload: page 1, islast false, list emptied and redrawn
                // before the request.
                page = 1;
                islast = false;
                if(goodsManageAdapter.dataList != null){
                    goodsManageAdapter.dataList.removeAll(goodsManageAdapter.dataList);
                    goodsManageAdapter.notifyDataSetChanged();
                }

                doGetGoodsList(""+page);

            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number advances before the request is sent and steps back if the request
                // fails. Otherwise only a pull-down refresh or a resume reload sets it back to 1.
                page++;
                doGetGoodsList(""+page);
            }
        });

        addGoodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ASCGoodsManageActivity.this,AddASCGoodActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Builds the form parameters and reads the saved token. For example, page "3" with pagesize 10
     * sends pageNum "3" and pageSize "10".
     */
    public void doGetGoodsList(String page) {


        Map map = new HashMap<String, String>();
        map.put("pageNum", page);
        map.put("pageSize", ""+pagesize);

        String token = CommUtils.getPreference("token");
        postGetMyGoodsList(map, token);
    }



    /**
     * One callback serves the first load, refresh and load-more. Code 200 adds or ends the data,
     * 9999 logs the user out, and -1 or any other code lowers page and shows the server message.
     */
    private void postGetMyGoodsList(final Map map,final String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/list"), token,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取自动发卡-商品列表 原始数据：："+result);

                // fastjson maps the reply onto AutoSendCardListBean: getRows is this page's goods
                // and getTotal is the count of all goods.
                AutoSendCardListBean bean = JSON.parseObject(result, AutoSendCardListBean.class);

                CommLogger.d("获取自动发卡-商品列表 返回值status: "+bean.getCode()+"message: "+ bean.getMsg()+"data: "+bean.getRows());
                if (bean.getCode() == 200) {//成功
                    // On a 200 reply, an empty page ends loading with no more data; it switches to
                    // the no-data view only when no goods are loaded.
                    if (bean.getRows().size() > 0) {
                        // If the adapter has no list yet, the parsed rows list itself becomes the
                        // adapter's list.
                        if (goodsManageAdapter.dataList == null) {
                            CommLogger.d("" + "null == typeActAdapter.list");
                            goodsManageAdapter.dataList = bean.getRows();
                            if (goodsManageAdapter.dataList.size() >= bean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Rows are appended only while fewer than the total are loaded. With a
                            // total of 23: the list goes 0 to 10, then 20, then 23. At 23 the
                            // check at the end of this branch ends loading with no more data.
                            if (goodsManageAdapter.dataList.size() >= bean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                goodsManageAdapter.dataList.addAll(bean.getRows());
                            }

                        }
                        goodsManageAdapter.notifyDataSetChanged();


                        // Both finish calls run because the same callback may be ending either a
                        // refresh or a load-more, and it is not known which one.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // This checks after the append, so the page that reaches the total also
                        // ends further loading.
                        if(goodsManageAdapter.dataList.size() >= bean.getTotal()){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        goodsRv.setVisibility(View.VISIBLE);
                    } else {


                        // An empty page after earlier pages leaves the loaded goods on screen; the
                        // no-data view shows only when nothing is loaded.
                        if (goodsManageAdapter.dataList == null || goodsManageAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            goodsRv.setVisibility(View.GONE);
                        }


                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if(bean.getCode() == 9999){
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(ASCGoodsManageActivity.this);
                }else if(bean.getCode() == -1){
                    // Undoes the raise made by onLoadMore, so the next pull-up asks for the same
                    // page again. For example, page 2 failing goes back to 1, while page 1 stays
                    // 1.
                    if(page > 1){
                        page--;
                    }

                    CommUtils.showToast(bean.getMsg());


                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    if(page > 1){
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }
                // The dialog is dismissed only if it is still showing, once any result code has
                // been handled.
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }



            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                if(page > 1){
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }



    /**
     * Builds a floating menu for one row, anchored on its more icon, with two items: toggle
     * listing and stop selling. Each item dismisses the menu right after it starts its request.
     * The adapter calls this on every bind, which replaces the icon's click listener, so the menu
     * always uses the goodsNo and position of the latest bind.
     */
    private void getChangeStateMenu(String goodsNo, int posion, View moreIv) {
        MyFloatMenu mMenu = new MyFloatMenu(ASCDetailActivity.mActivity, moreIv);
        View menuview = LayoutInflater.from(ASCDetailActivity.mActivity).
                inflate(R.layout.floatmenu_ascgoodmanage, null);

        //菜单项的点击监听
        TextView upTv =  menuview.findViewById(R.id.tv_ascgoodmanagefloatmenu_up);
        TextView joinSellTv =  menuview.findViewById(R.id.tv_ascgoodmanagefloatmenu_joinsell);

        upTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                doChangeUpDownState(goodsNo,posion);

                mMenu.dismiss();
            }
        });
        joinSellTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doChangeSellState(goodsNo,posion);

                mMenu.dismiss();
            }
        });

        //菜单设置自定义view
        mMenu.setMycontentView(menuview);

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mMenu.show();
            }
        });
    }


    /**
     * Sends only goodsNo to the server. The position is kept so that a success can update that row
     * locally.
     */
    public void doChangeUpDownState(String goodsNo,int position) {


        Map map = new HashMap<String, String>();
        map.put("goodsNo", goodsNo);


        String token = CommUtils.getPreference("token");
        getChangeUpDownState(map, token,position);
    }



    /**
     * Posts to "/bepay/autocard/changeSell". On 200 it shows the message and flips isSell locally.
     * On 9999 it logs out without a message, and on any other code it shows the message. The
     * dialog is dismissed in every case.
     */
    private void getChangeUpDownState(final Map map, final String token, final int position) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/changeSell"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                CommLogger.d("获取修改上下架状态  原始数据: "+result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取修改上下架状态  返回值status: "+bean.getCode()+"message: "+ bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode() == 200){
                    CommUtils.showToast(bean.getMsg());

                    changeUpdownState(position);
                }else if(bean.getCode() == 9999){
                    LogoutUtils.Logout(ASCGoodsManageActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }

                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

            }



            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Flips isSell between 1 and 2: a 1 becomes 2, and any other value, such as 2 or 0, becomes 1.
     */
    private void changeUpdownState(int position){
        if(goodsManageAdapter.dataList.get(position).getIsSell() == 1){
            goodsManageAdapter.dataList.get(position).setIsSell(2);
        }else{
            goodsManageAdapter.dataList.get(position).setIsSell(1);
        }

        goodsManageAdapter.notifyDataSetChanged();
    }


    /**
     * Same parameters as doChangeUpDownState, but this one goes to the stop-selling endpoint.
     */
    public void doChangeSellState(String goodsNo,int position) {


        Map map = new HashMap<String, String>();
        map.put("goodsNo", goodsNo);


        String token = CommUtils.getPreference("token");
        getChangeSellState(map, token,position);
    }



    /**
     * Posts to "/bepay/autocard/stop" and handles the result codes the same way as
     * getChangeUpDownState, but updates status instead of isSell.
     */
    private void getChangeSellState(final Map map, final String token, final int position) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/stop"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                CommLogger.d("获取修改出售状态  原始数据: "+result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取修改出售状态  返回值status: "+bean.getCode()+"message: "+ bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode() == 200){
                    CommUtils.showToast(bean.getMsg());
                    changeSellState(position);
                }else if(bean.getCode() == 9999){
                    LogoutUtils.Logout(ASCGoodsManageActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }

                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

            }



            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only status 1 changes, to 2. Other values are left as they are, and the list is still
     * redrawn.
     */
    private void changeSellState(int position){
        if(goodsManageAdapter.dataList.get(position).getStatus() == 1){
            goodsManageAdapter.dataList.get(position).setStatus(2);
        }

        goodsManageAdapter.notifyDataSetChanged();
    }




    /**
     * The activity reads, replaces and changes this adapter's dataList directly, then calls
     * notifyDataSetChanged itself.
     */
    private class GoodsManageAdapter extends RecyclerView.Adapter<GoodsManageAdapter.ViewHolder> {


        private List<AutoSendCardBean> dataList;

        private GoodsManageAdapter(List<AutoSendCardBean> dataList){
            this.dataList = dataList;

        }


        @Override
        public GoodsManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ascgoodsmanage, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GoodsManageAdapter.ViewHolder holder, final int position) {
            // Each status code picks a text, background and color. Codes other than the listed
            // values fall back to the elsestate text on a grey or blue background.
            final AutoSendCardBean autoSendCardBean = dataList.get(position);


            //商品名称
            holder.nameTv.setText(autoSendCardBean.getGoodsName());
            //库存数量和已售件数
            String stocknumstr = getResources().getString(R.string.stock)
                    +autoSendCardBean.getGoodsInventory()
                    +"  "
                    +getResources().getString(R.string.soldcount).replace("%SSS",""+autoSendCardBean.getGoodsSales());
            holder.stockAndSoldCountTv.setText(stocknumstr);

            //商品价格
            holder.priceTv.setText(CommUtils.subZeroAndDot(autoSendCardBean.getGoodsPrice())+getResources().getString(R.string.usdt));
            //商品海报
            Glide.with(ASCGoodsManageActivity.this).load(autoSendCardBean.getGoodsImg())
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(15)))
                    .into(holder.posterIv);

            //上下架状态
            if(autoSendCardBean.getIsSell() == 1){

                holder.isSellTv.setText(getResources().getString(R.string.ascgoodsupdownstate_up));
                holder.isSellTv.setBackground(getResources().getDrawable(R.drawable.biankuang_ascgreen));
                holder.isSellTv.setTextColor(getResources().getColor(R.color.autosendcard_goodsmanagelistgreen));
            }else if(autoSendCardBean.getIsSell() == 2){

                holder.isSellTv.setText(getResources().getString(R.string.ascgoodsupdownstate_down));
                holder.isSellTv.setBackground(getResources().getDrawable(R.drawable.biankuang_grey80));
                holder.isSellTv.setTextColor(getResources().getColor(R.color.grey80));
            }else{

                holder.isSellTv.setText(getResources().getString(R.string.elsestate));
                holder.isSellTv.setBackground(getResources().getDrawable(R.drawable.biankuang_grey80));
                holder.isSellTv.setTextColor(getResources().getColor(R.color.grey80));
            }
            //商品类型
            if(autoSendCardBean.getGoodsType() == 1){

                holder.typeTv.setBackground(getResources().getDrawable(R.drawable.round_ascgreen));
                holder.typeTv.setText(getResources().getString(R.string.ascgoodstype_autosend));
            }else if(autoSendCardBean.getGoodsType() == 2){

                holder.typeTv.setText(getResources().getString(R.string.ascgoodstype_personhandle));
                holder.typeTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
            }else{
                holder.typeTv.setText(getResources().getString(R.string.elsestate));
                holder.typeTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
            }

            //点击进入编辑商品界面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ASCGoodsManageActivity.this,EditASCGoodActivity.class);
                    intent.putExtra("goodno",autoSendCardBean.getGoodsNo());
                    startActivity(intent);
                }
            });



            //状态菜单
            getChangeStateMenu(autoSendCardBean.getGoodsNo(),position,holder.moreIv);


            //出售状态
            if(autoSendCardBean.getStatus() == 1){

                holder.stateTv.setText(getResources().getString(R.string.ascgoodsissell));
                holder.stateTv.setBackground(getResources().getDrawable(R.drawable.biankuang_ascgreen));
                holder.stateTv.setTextColor(getResources().getColor(R.color.autosendcard_goodsmanagelistgreen));

                // The more icon shows only for status 1, so only goods on sale can open the state
                // menu. INVISIBLE keeps the icon's space so the row layout does not shift.
                holder.moreIv.setVisibility(View.VISIBLE);
            }else if(autoSendCardBean.getStatus() == 2){

                holder.stateTv.setText(getResources().getString(R.string.ascgoodsstopsell));
                holder.stateTv.setBackground(getResources().getDrawable(R.drawable.biankuang_marketred));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketred));

                holder.moreIv.setVisibility(View.INVISIBLE);
            }else{

                holder.stateTv.setText(getResources().getString(R.string.elsestate));
                holder.stateTv.setBackground(getResources().getDrawable(R.drawable.biankuang_grey80));
                holder.stateTv.setTextColor(getResources().getColor(R.color.grey80));

                holder.moreIv.setVisibility(View.INVISIBLE);
            }



        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the list shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not search the
         * view tree again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView nameTv;
            TextView stockAndSoldCountTv;
            TextView priceTv;
            TextView isSellTv;
            TextView stateTv;
            TextView typeTv;
            ImageView posterIv;
            ImageView moreIv;

            public ViewHolder(View view){
                super(view);
                nameTv = view.findViewById(R.id.tv_itemascgoodsmanage_title);
                stockAndSoldCountTv = view.findViewById(R.id.tv_itemascgoodsmanage_stockandsoldcount);
                priceTv = view.findViewById(R.id.tv_itemascgoodsmanage_price);
                isSellTv = view.findViewById(R.id.tv_itemascgoodsmanage_sellstate);
                stateTv = view.findViewById(R.id.tv_itemascgoodsmanage_state);
                typeTv = view.findViewById(R.id.tv_itemascgoodsmanage_type);
                posterIv = view.findViewById(R.id.iv_itemascgoodsmanage_poster);
                moreIv = view.findViewById(R.id.iv_itemascgoodsmanage_more);
            }
        }

    }



}
