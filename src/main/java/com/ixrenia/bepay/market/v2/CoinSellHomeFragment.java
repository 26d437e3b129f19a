/*
 * Shows a paged list of market need records of type "1" from the server, with pull-to-refresh,
 * pull-up load-more, and two floating buttons that open the ad-posting screen and the order
 * screen. onCreateView wires the views and requests page 1; refresh, load-more and onResume (when
 * the static flag is set) reset or advance the page counter and call doGetMarketList, which builds
 * the form parameters for postGetMarketList. The success callback appends rows to the adapter's
 * dataList, which is the list shared by both paths, and sets islast once the server total is
 * reached. The failure callback rolls the page counter back. CoinBuyAdapter binds each record plus
 * one trailing placeholder row, and nests a MyAdvertiseMentPaywayAdapter per row for its pay
 * methods.
 */
package com.ixrenia.bepay.market.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.market.ui.MyOrderActivity;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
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

public class CoinSellHomeFragment extends Fragment {

    /**
     * Becomes true once the list already holds at least the server's total; it only decides
     * whether load-more is closed with "no more data", and every refresh resets it to false.
     */
    private boolean islast = false;
    private LoadingDialog loadingDialog;
    /**
     * One-based page number sent as pageNum: refresh sets it to 1, load-more increments it, and a
     * failed request decrements it again when above 1.
     */
    private int page;

    /**
     * Fixed at 10 in onCreateView and sent as pageSize with every request.
     */
    private int pagesize;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView coinRv;
    private RelativeLayout nodataRl;

    private CoinBuyAdapter coinBuyAdapter;
    private FloatingActionButton addFb;
    private FloatingActionButton orderFb;
    /**
     * Read from preferences once, when the fragment object is built, and compared with each
     * record's user id as a string to spot the current user's own records.
     */
    private String uidSaved = CommUtils.getPreference("userid");
    /**
     * Static, so another screen can set it to ask for a reload; onResume clears it after starting
     * the reload, so each request triggers only one reload.
     */
    public static boolean isrefreshMarketSellFragment = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coinbuyhome, container, false);

        // The same dialog is shown at the start of every request and dismissed in both callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());

        coinRv = view.findViewById(R.id.recyclerview_coinbuyhomefrag);
        nodataRl = view.findViewById(R.id.rl_nodata_coinbuyhomefrag);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_coinbuyhomefrag);
        addFb = view.findViewById(R.id.fab_coinbuyhomefrag_add);
        orderFb = view.findViewById(R.id.fab_coinbuyhomefrag_order);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        coinRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so getItemCount already returns 1 (only
        // the placeholder row) before any data arrives, and later pages are appended to this same
        // list.
        coinBuyAdapter = new CoinBuyAdapter(new ArrayList<>());
        coinRv.setAdapter(coinBuyAdapter);

        // With auto load-more off, further pages load only when the user pulls up, not on reaching
        // the end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        initEventListener();
        page = 1;
        pagesize = 10;
        // Page 1 is requested as soon as the view exists; later pages come from the load-more
        // listener.
        doGetMarketList("" + page);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when another screen has raised the static flag, so a plain
        // return to this fragment keeps the loaded pages.
        if(isrefreshMarketSellFragment){
            page = 1;
            islast = false;
            if (null != coinBuyAdapter.dataList) {
                // Removing the list from itself empties it in place, so the adapter keeps the same
                // list object and the success callback appends the fresh page 1 to it.
                coinBuyAdapter.dataList.removeAll(coinBuyAdapter.dataList);
                coinBuyAdapter.notifyDataSetChanged();
            }
            doGetMarketList("" + page);
            isrefreshMarketSellFragment = false;
        }
    }
    // 事件监听
    private void initEventListener() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page and islast before clearing means the size-versus-total check
                // starts again from an empty list.
                page = 1;
                islast = false;
                if (null != coinBuyAdapter.dataList) {
                    coinBuyAdapter.dataList.removeAll(coinBuyAdapter.dataList);
                    coinBuyAdapter.notifyDataSetChanged();
                }
                doGetMarketList("" + page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is bumped before the request; if the request fails, requestFailure
                // steps it back so the same page is asked for again.
                page++;
                doGetMarketList("" + page);
            }
        });

        addFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到发布广告
                Intent intent = new Intent(getContext(), AddAdvertisementActivity.class);
                // Opens AddAdvertisementActivity with no extras.
                startActivity(intent);
            }
        });

        orderFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                // Passes "1" as the index extra to MyOrderActivity, presumably to pick which tab
                // opens there.
                intent.putExtra("index", "1");
                startActivity(intent);
            }
        });

    }

    public void doGetMarketList(String page){
        // Form parameters: pageNum from the argument, pageSize from the field, and type fixed to
        // "1" for this list; the stored token is sent as a header by the request helper.
        Map<String,String> map = new HashMap<>();
        map.put("pageNum",page);
        map.put("pageSize",""+pagesize);
        map.put("type","1");

        postGetMarketList(map,CommUtils.getPreference("token"));
    }

    private void postGetMarketList(Map<String,String> map, String token){
        // The loading dialog shows for every page, including refresh and load-more, and each
        // callback path below dismisses it.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/all/list"),token,"",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据：："+result);
                MarketUserNeedBean marketUserNeedBean = JSON.parseObject(result,MarketUserNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值"+"status: "+marketUserNeedBean.getCode()+"message: "+marketUserNeedBean.getMsg()+"data: "+marketUserNeedBean.getRows());
                // 200 means success, 9999 shows the message and logs out through LogoutUtils, and
                // -1 or any other code only shows the message and stops the refresh and load-more
                // animations.
                if (marketUserNeedBean.getCode() == 200) {
                    // Non-empty page. Worked case with total 25 and 10 rows per page: pages 1 to 3
                    // find 0, 10 and 20 items (all below 25) and append, reaching 25. A fourth
                    // page with rows then finds 25 >= 25, shows the toast, sets islast and appends
                    // nothing.
                    if (marketUserNeedBean.getRows().size()>0) {
                        if (coinBuyAdapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            coinBuyAdapter.dataList = marketUserNeedBean.getRows();
                            // Only reached if the list is null, which it is not after
                            // onCreateView; the first page then becomes the list and may already
                            // cover the whole total.
                            if(coinBuyAdapter.dataList.size()>=marketUserNeedBean.getTotal()){
                                islast = true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The check runs on the size before appending, so the request after
                            // the list reaches the total is the one that reports no more data.
                            if(coinBuyAdapter.dataList.size()>=marketUserNeedBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            }else{
                                coinBuyAdapter.dataList.addAll(marketUserNeedBean.getRows());
                            }
                        }
                        coinBuyAdapter.notifyDataSetChanged();

                        // Both finish calls run whichever gesture started the request, so the
                        // refresh header and the load-more footer both stop.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Closes load-more for good until a refresh resets it.
                        if(islast){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        coinRv.setVisibility(View.VISIBLE);
                    } else {
                        // 显示无数据
                        if (coinBuyAdapter.dataList == null || coinBuyAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            coinRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if(marketUserNeedBean.getCode() == 9999){
                    CommUtils.showToast(marketUserNeedBean.getMsg());
                    // No finish call happens in this branch; the loading dialog is still dismissed
                    // below.
                    LogoutUtils.Logout(getContext());
                } else if(marketUserNeedBean.getCode() == -1){
                    CommUtils.showToast(marketUserNeedBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(marketUserNeedBean.getMsg());
                }

                // Runs after every response code, so the dialog never stays open after a reply.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // getResources throws when the fragment is detached, so the toast is shown only
                // while it is still added.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Stepping back keeps page equal to the last page that loaded. Example: a failed
                // request for page 3 leaves page at 2, so the next pull-up asks for page 3 again.
                // Page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows a title-only dialog when the verification icon is tapped; the positive listener is
     * empty, so both buttons just close it.
     */
    protected void showRealNameDialog(){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        alertBuilder.setTitle(getResources().getString(R.string.hasrealnamecantrade));

        // 取消
        alertBuilder.setNegativeButton(getResources().getString(R.string.cancel),null);

        // 确定
        alertBuilder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertBuilder.create();         //创建选择窗

        alertDialog.show();
    }

    protected void showSimpleDialog(String time){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        // The literal "%SSS" in the string resource is replaced with the record's pay time. For
        // time "15", the title shows 15 where the placeholder was.
        alertBuilder.setTitle(getResources().getString(R.string.aftercreateorderneedpay).replace("%SSS",time));

        // 取消
        alertBuilder.setNegativeButton(getResources().getString(R.string.cancel),null);

        // 确定
        alertBuilder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertBuilder.create();         //创建选择窗

        alertDialog.show();
    }

    /**
     * Binds need records from dataList; because dataList is reassigned or appended to directly by
     * the fragment, every change must be followed by notifyDataSetChanged.
     */
    private class CoinBuyAdapter extends RecyclerView.Adapter<CoinBuyAdapter.ViewHolder>{

        private List<MarketUserNeedBean.UserNeedBean> dataList = null;


        private CoinBuyAdapter(List<MarketUserNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinbuyhome, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions below the list size are real records; the one extra position from
            // getItemCount shows the placeholder layout instead of the content.
            if(position<dataList.size()) {
                holder.containerLl.setVisibility(View.VISIBLE);
                holder.takeplaceLl.setVisibility(View.GONE);
                // 获取记录实例
                final MarketUserNeedBean.UserNeedBean item = dataList.get(position);

                // Amount goes through CommUtils.subZeroAndDot; the limits and price go through
                // AmountUtil.changeF2Y and get the "CNY" suffix.
                holder.countTv.setText(CommUtils.subZeroAndDot(item.getAmount()));
                holder.limitTv.setText(AmountUtil.changeF2Y(item.getLimitMin())+"-"+AmountUtil.changeF2Y(item.getLimitMax())+"CNY");
                holder.timeTv.setText(item.getPayTime() + getResources().getString(R.string.minutelong));
                holder.paytimeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 弹框
                        showSimpleDialog(item.getPayTime());
                    }
                });
                holder.nameTv.setText(item.getExternalName());
                // Shows the first character of the external name in the round red badge; this
                // needs a non-empty name.
                holder.firstNameTv.setText(item.getExternalName().substring(0,1));
                holder.firstNameTv.setBackground(getResources().getDrawable(R.drawable.circle_adssellred));

                holder.buyTv.setText(getResources().getString(R.string.sell));
                holder.unitPriceTv.setText(AmountUtil.changeF2Y(item.getPrice())+"CNY "+getResources().getString(R.string.startfrom));
                // Recycled holders keep their old nested adapter, so it is cleared first; if
                // parsing fails or yields no methods, the row shows no pay methods instead of
                // another record's.
                holder.paywayRv.setAdapter(null);

                // The pay methods arrive as a JSON array string. Any exception, such as malformed
                // JSON or a null result, is printed and leaves the nested list empty.
                try {
                    List<MarketUserNeedBean.PayMethod> paywayList = JSON.parseArray(item.getPayMethod(), MarketUserNeedBean.PayMethod.class);
                    if(paywayList.size()>0){
                        // A new Flexbox manager per bind lays the pay method labels out in
                        // wrapping rows, left aligned and vertically centred.
                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                        layoutManager.setFlexWrap(FlexWrap.WRAP);
                        layoutManager.setFlexDirection(FlexDirection.ROW);
                        layoutManager.setAlignItems(AlignItems.CENTER);
                        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                        holder.paywayRv.setLayoutManager(layoutManager);
                        MyAdvertiseMentPaywayAdapter myAdvertiseMentPaywayAdapter = new MyAdvertiseMentPaywayAdapter(new ArrayList<>());
                        holder.paywayRv.setAdapter(myAdvertiseMentPaywayAdapter);

                        myAdvertiseMentPaywayAdapter.dataList = paywayList;
                        myAdvertiseMentPaywayAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Visibility is set in both branches because holders are reused, and a hidden icon
                // from one row must not stay hidden for a verified one.
                if(item.isVerify()){
                    holder.realNameIv.setVisibility(View.VISIBLE);
                }else{
                    holder.realNameIv.setVisibility(View.GONE);
                }

                holder.realNameIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 弹框

                        showRealNameDialog();
                    }
                });


                // For the current user's own record the business area gets an empty listener. This
                // replaces any seller-page listener left on a recycled holder, so tapping one's
                // own name does nothing.
                if(uidSaved.equals(item.getUserId()+"")){
                    holder.businessLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else {
                    holder.businessLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 进入商家详情页
                            Intent intent = new Intent(getContext(), MarketSellerAccountActivity.class);
                            // The seller screen receives the record's user id as a string extra.
                            intent.putExtra("userid", "" + item.getUserId());
                            startActivity(intent);
                        }
                    });
                }

                // The buy button has three states: the user's own record (grey, toast only), a
                // record with verifyLimit 2 (outlined, leads to real-name verification), or any
                // other (red, starts the sell flow). Each branch sets the background and listener
                // because holders are recycled.
                if (uidSaved.equals(item.getUserId() + "")) {
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.cantbuyyouselfneed));
                        }
                    });
                } else if(item.getVerifyLimit() == 2){
                    holder.buyTv.setBackground(getActivity().getDrawable(R.drawable.round_shape));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.marketred));
                    holder.buyTv.setText(getActivity().getString(R.string.realnameverify));

                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), RealNameActivity.class);
                            startActivity(intent);
                        }
                    });

                } else{
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_adssellred));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.white));
                    holder.buyTv.setText(getActivity().getString(R.string.sell));

                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), BuyCoinActivity.class);
                            // BuyCoinActivity receives the need number and type "1", matching the
                            // type this list was requested with.
                            intent.putExtra("no", item.getNeedNo());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    });
                }
            } else{
                // Trailing placeholder row: the content is hidden and only the spacer layout
                // shows, so with 10 records position 10 is this row.
                holder.containerLl.setVisibility(View.GONE);
                holder.takeplaceLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the list size for the trailing placeholder; a null list gives 0 rows,
            // while an empty list still gives 1.
            return dataList == null? 0 : dataList.size()+1;
        }

        /**
         * Caches the row's views once per inflated item so binding does not search the layout
         * again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{

            TextView nameTv;
            TextView countTv;
            TextView firstNameTv;
            TextView unitPriceTv;
            TextView limitTv;
            TextView timeTv;
            TextView buyTv;
            RecyclerView paywayRv;
            LinearLayout paytimeLl;
            ImageView realNameIv;
            LinearLayout businessLl;

            LinearLayout containerLl;
            LinearLayout takeplaceLl;

            public ViewHolder(View itemView){
                super(itemView);

                nameTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_name);
                countTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_count);
                firstNameTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_firstname);
                unitPriceTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_unitprice);
                limitTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_limit);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_paytime);
                buyTv = (TextView) itemView.findViewById(R.id.tv_itemcoinbuyhome_buy);
                paywayRv = (RecyclerView) itemView.findViewById(R.id.rv_itemcoinbuyhome_paymethod);
                paytimeLl = (LinearLayout) itemView.findViewById(R.id.ll_itemcoinbuyhome_paytime);
                realNameIv = (ImageView) itemView.findViewById(R.id.iv_itemcoinbuyhome_realname);
                businessLl = (LinearLayout) itemView.findViewById(R.id.ll_itemcoinbuyhome_businessname);


                containerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemcoinbuyhome_container);
                takeplaceLl = (LinearLayout) itemView.findViewById(R.id.ll_itemcoinbuyhome_takeplace);
            }
        }
    }


    // payway Adapter
    private class MyAdvertiseMentPaywayAdapter extends RecyclerView.Adapter<MyAdvertiseMentPaywayAdapter.ViewHolder>{

        /**
         * Filled by CoinBuyAdapter after parsing each record's pay methods; the constructor's
         * empty list is replaced straight away.
         */
        private List<MarketUserNeedBean.PayMethod> dataList = null;


        private MyAdvertiseMentPaywayAdapter(List<MarketUserNeedBean.PayMethod> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeadspayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 获取记录实例
            final MarketUserNeedBean.PayMethod item = dataList.get(position);

            // Concatenating with an empty string turns the title value into text for setText.
            holder.titleTv.setText(""+item.getTitle());

        }

        @Override
        public int getItemCount() {
            // Unlike the outer adapter, there is no extra placeholder row here.
            return dataList == null? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView titleTv;

            public ViewHolder(View itemView){
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemhomeadspayway_title);
            }
        }
    }
}
