/*
 * A fragment that pages through a list of user buy or sell needs from the server's
 * "/bepay/user/need/all/list" endpoint, filtered by a type and user id taken from its arguments.
 * Pull-to-refresh, refreshList and a flagged onResume each reset to page 1, empty the adapter's
 * list and fetch again. Load-more advances the page. The response handler appends rows into
 * CoinBuyAdapter's list until the server total is reached, and steps the page back when a request
 * fails. Each row builds its own nested adapter for payment method chips. Its buttons open either
 * the real-name screen or the buy/sell screen. Two further adapters bind MarketUserNeedBean rows
 * and open BuyUserNeedActivity with the row passed along.
 */
package com.ixrenia.bepay.market.frag;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.BuySellCoinNeedBean;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.market.ui.BuyUserNeedActivity;
import com.ixrenia.bepay.market.v2.BuyCoinActivity;
import com.ixrenia.bepay.market.v2.RealNameActivity;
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

public class SellerAccountNeedFragment extends Fragment {

    private RecyclerView userneedRv;
    private RelativeLayout nodataRl;

    private boolean islast = false;

    /**
     * The adapter whose dataList the response handler fills. Refresh paths clear that same list
     * object, so it stays the single source of rows.
     */
    private CoinBuyAdapter marketBuyAdapter;

    //限制获取列表数量
    private int page;
    /**
     * page is the 1-based page number sent as pageNum, and pagesize is fixed at 10 in
     * onCreateView. Together they drive paging, and the failure paths keep page at 1 or above.
     */
    private int pagesize;
    /**
     * Sent to the server as "type". In the row adapters, the value "1" selects red styling and the
     * sell action, and any other value selects blue styling and the buy action.
     */
    private String typeStr;
    private String userIdStr;

    private SmartRefreshLayout smartRefreshLayout;

    private LoadingDialog loadingDialog;

    public SellerAccountNeedFragment(){
    }

    // The type and user are also kept in the arguments, which the system hands back when it
    // re-creates the fragment with the constructor above.
    public SellerAccountNeedFragment(String typeStr,String userIdStr){
        this.typeStr=typeStr;
        this.userIdStr=userIdStr;
        Bundle bundle=new Bundle();
        bundle.putString("typeStr",typeStr);
        bundle.putString("userIdStr",userIdStr);
        setArguments(bundle);
    }

    /**
     * Arguments must be present, because typeStr and userIdStr are read back from them before any
     * view work. A fragment built with the no-argument constructor and no arguments set would fail
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        typeStr=getArguments().getString("typeStr");
        userIdStr=getArguments().getString("userIdStr");
        View view = inflater.inflate(R.layout.frag_selleraccountneed, container,false);
        // The loading dialog is shown by every request and dismissed at the end of both the
        // success and the failure callback.
        loadingDialog = LoadingDialog.getInstance(getContext());
        userneedRv=(RecyclerView)view.findViewById(R.id.recyclerview_marketfrag_selleraccount);
        nodataRl=(RelativeLayout) view.findViewById(R.id.rl_nodata_marketfrag_selleraccount);
        smartRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.smartrefreshlayout_marketfrag_selleraccount);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), 1);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        userneedRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty, non-null list, so the response handler normally takes
        // its append branch rather than the assignment branch.
        marketBuyAdapter=new CoinBuyAdapter(new ArrayList<BuySellCoinNeedBean.UserNeedBean>());
        userneedRv.setAdapter(marketBuyAdapter);
        // With auto load-more off, the next page is requested only when the user pulls up, through
        // the listener set in initEventListener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page=1;
        pagesize=10;
        // The first request is sent before the listeners are attached. Its callback arrives later,
        // so the listeners are in place by the time the response is handled.
        doGetMarketList(page+"");
        initEventListener();
        return view;
    }

    /**
     * Public reload entry for other screens. It follows the same steps as pull-to-refresh and the
     * flagged onResume: reset paging, clear rows, fetch page 1.
     */
    public void refreshList(){
        page=1;
        islast = false;
        if (marketBuyAdapter.dataList!=null){
            // Removing the list from itself empties it in place. The adapter keeps the same list
            // object, so the null branch in the response handler is not taken. The view is
            // notified straight away.
            marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
            marketBuyAdapter.notifyDataSetChanged();
        }
        doGetMarketList(page+"");
    }


    /**
     * Being static, this flag is shared by every instance of the fragment. The first instance to
     * resume after it is set to true reloads from page 1 and clears it.
     */
    public static boolean isrefreshMarketBuyFragment=false;

    @Override
    public void onResume() {
        super.onResume();
        // Without the flag, returning to the screen keeps the rows already loaded and sends no
        // request.
        if (isrefreshMarketBuyFragment){
            page=1;
            islast = false;
            if (marketBuyAdapter.dataList!=null){
                marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                marketBuyAdapter.notifyDataSetChanged();
            }
            doGetMarketList(page+"");
            isrefreshMarketBuyFragment=false;
        }
    }

    /**
     * Pull-to-refresh restarts paging from page 1 with an emptied list, while load-more fetches
     * the next page and leaves existing rows for the handler to append to.
     */
    private void initEventListener(){
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                islast = false;
                if (marketBuyAdapter.dataList!=null){
                    marketBuyAdapter.dataList.removeAll(marketBuyAdapter.dataList);
                    marketBuyAdapter.notifyDataSetChanged();
                }
                doGetMarketList(page+"");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent. A failed request steps it back.
                page++;
                doGetMarketList(page+"");
            }
        });
    }

    /**
     * All values go as strings: the page number, the page size, the type and the user id. The
     * token comes from the stored "token" preference and is passed as the request header value.
     */
    public void doGetMarketList(String pageNum){
        Map map=new HashMap();
        map.put("pageNum",pageNum);
        map.put("pageSize",pagesize+"");
        map.put("type",typeStr);
        map.put("userId",userIdStr);
        //调用接口
        postGetMarketList(map,CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog, then posts the form request. The callback decides, from the parsed
     * code, whether rows are merged, the user is logged out, or the page is stepped back.
     */
    private void postGetMarketList(Map map ,String token) {
        //弹出等待框 开始
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/need/all/list");
        NetRequest.getFormRequestWithhead(url, token, "", map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据：："+result);
                // The raw body is parsed into BuySellCoinNeedBean. Its code, msg, rows and total
                // drive every branch below.
                BuySellCoinNeedBean baseBean = JSON.parseObject(result, BuySellCoinNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值"
                        +"status: " + baseBean.getCode() +
                        "message: " + baseBean.getMsg() +
                        "data: " + baseBean.getRows());
                // Code 200 is the success path. The remaining branches handle 9999, -1 and any
                // other code.
                if (baseBean.getCode()==200) {
                    if (baseBean.getRows().size()>0){
                        // Reached only if the list was set to null somewhere. The returned rows
                        // then become the adapter's list directly, rather than being copied into
                        // it.
                        if (marketBuyAdapter.dataList==null){
                            CommLogger.d("null == typeActAdapter.list");
                            marketBuyAdapter.dataList=baseBean.getRows();
                            if (marketBuyAdapter.dataList.size()>=baseBean.getTotal()){
                                islast = true;
                            }

                        }else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The cap is checked before appending. Example with total 25 and
                            // pagesize 10: pages 1 to 3 grow the list to 10, 20 and 25. If a
                            // fourth page still returns rows, 25 >= 25 shows the toast and those
                            // rows are dropped.
                            if (marketBuyAdapter.dataList.size()>=baseBean.getTotal()){//list 总大小大与后台数据量
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            }
                            else{
                                marketBuyAdapter.dataList.addAll(baseBean.getRows());
                            }

                        }

                        // The view is notified whether rows were appended or not, and both the
                        // refresh and load-more spinners are stopped, whichever one started this
                        // request.
                        marketBuyAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (baseBean.getRows().size()<=0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }


                        // Any non-empty page hides the empty-state view and shows the list.
                        nodataRl.setVisibility(View.GONE);
                        userneedRv.setVisibility(View.VISIBLE);
                    }else {
                        // The empty-state view appears only when nothing is loaded. An empty later
                        // page leaves the earlier rows visible and only marks that there is no
                        // more data.
                        if (marketBuyAdapter.dataList==null||marketBuyAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            userneedRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Marking no more data makes the refresh layout stop offering load-more
                        // for this list.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (baseBean.getCode()==9999) {
                    // For code 9999, the server message is shown and the user is logged out
                    // through LogoutUtils.
                    CommUtils.showToast(baseBean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (baseBean.getCode()==-1) {
                    // The page number was advanced before sending, so it is stepped back. The next
                    // load-more then asks for the same page again, and page never drops below 1.
                    if (page>1){
                        page=page-1;
                    }
                    CommUtils.showToast(baseBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    // Any other code is handled the same way as -1: step the page back, stop the
                    // spinners and show the server message.
                    if (page>1){
                        page=page-1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(baseBean.getMsg());
                }
                // The dialog is dismissed once, after whichever code branch ran, so every
                // success-path outcome closes it.
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network or IO failure. The user sees the generic network error toast while the
                // fragment is still attached.
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // getResources() needs the fragment to still be attached, so a left screen shows no toast.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Example: a load-more for page 3 fails, so page returns to 2 and the next pull
                // asks for page 3 again. A failed page 1 leaves page at 1.
                if (page>1){
                    page=page-1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

        });
    }

    /**
     * The title comes from a string resource with the placeholder "%SSS" replaced by s. For
     * example, a pay time of "15" puts 15 into the sentence. Cancel just closes the dialog.
     */
    protected void showSimpleDialog(String s){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.aftercreateorderneedpay).replace("%SSS",s));
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Shows a fixed title from the hasrealnamecantrade resource, with cancel and confirm buttons.
     * It is opened from the real-name icon on a row.
     */
    protected void showRealNameDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.hasrealnamecantrade));
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Binds each BuySellCoinNeedBean.UserNeedBean row to item_coinbuyhome. Because holders are
     * recycled, every branch sets its own text, colours, listeners and nested adapter, so nothing
     * from a previous row survives.
     */
    private class CoinBuyAdapter extends RecyclerView.Adapter<CoinBuyAdapter.ViewHolder> {

        /**
         * The fragment reads, clears and appends to this list directly, and assigns it in the
         * response handler, so it is not private in practice to the adapter.
         */
        private List<BuySellCoinNeedBean.UserNeedBean> dataList;

        private CoinBuyAdapter(List<BuySellCoinNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinbuyhome, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The row bean is captured by the click listeners below, so each tap acts on the row
            // bound at that moment.
            BuySellCoinNeedBean.UserNeedBean userNeedBean = dataList.get(position);
            // The available amount is formatted with CommUtils.subZeroAndDot, then a space and the
            // token's symbol are appended.
            holder.countTv.setText(CommUtils.subZeroAndDot(userNeedBean.getAvailable())+" "+userNeedBean.getToken().getSymbol());
            // Both limits pass through AmountUtil.changeF2Y and are joined as "min-max", followed
            // by the literal CNY.
            holder.limitTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin())+"-"+AmountUtil.changeF2Y(userNeedBean.getLimitMax())+"CNY");
            holder.timeTv.setText(userNeedBean.getPayTime()+getResources().getString(R.string.minutelong));
            // Tapping the pay-time area opens showSimpleDialog with this row's pay time in the
            // title.
            holder.paytimeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSimpleDialog(userNeedBean.getPayTime());
                }
            });
            holder.nameTv.setText(userNeedBean.getExternalName());
            // The avatar letter is the first character of the external name, so that name must be
            // non-null and non-empty for the row to bind.
            holder.firstNameTv.setText(userNeedBean.getExternalName().substring(0,1));

            // A priceType of "1", or a missing priceType, shows the converted price plus the
            // currency code. Any other priceType shows a percentage.
            if (userNeedBean.getPriceType()!=null){
                if (userNeedBean.getPriceType().equals("1")){
                    holder.unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice())+userNeedBean.getCurrency().getCurrency());
                }else {
                    // The price must parse as an int here. Example: a price of "5" shows "105%",
                    // and "-3" shows "97%".
                    int i = Integer.valueOf(userNeedBean.getPrice()).intValue() +100;
                    holder.unitPriceTv.setText(i+"%");
                }
            }else {
                holder.unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice())+userNeedBean.getCurrency().getCurrency());
            }
            // Type "1" gives a red avatar circle, and any other type gives a blue one.
            if (typeStr.equals("1")){
                holder.firstNameTv.setBackground(getResources().getDrawable(R.drawable.circle_adssellred));
            }else {
                holder.firstNameTv.setBackground(getResources().getDrawable(R.drawable.circle_marketblue));
            }
            // When verifyLimit is true, the action button asks for real-name verification instead
            // of trading. It is outlined, uses the type's colour, and opens RealNameActivity.
            if (userNeedBean.getVerifyLimit()){
                if (typeStr.equals("1")){
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_shape));
                    holder.buyTv.setText(getResources().getString(R.string.realnameverify));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.marketred));
                }else {
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_shape));
                    holder.buyTv.setText(getResources().getString(R.string.realnameverify));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.marketblue));
                }
                holder.buyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(getContext() ,RealNameActivity.class);
                        startActivity(intent);
                    }
                });
            }else {
                // Otherwise the button trades. Type "1" shows sell and type "2" shows buy, and the
                // intent carries the need number under "no" together with that type string.
                if (typeStr.equals("1")){
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_adssellred));
                    holder.buyTv.setText(getResources().getString(R.string.sell));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.white));
                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(),BuyCoinActivity.class);
                            intent.putExtra("no",userNeedBean.getNeedNo());
                            intent.putExtra("type","1");
                            startActivity(intent);
                        }
                    });
                }else {
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                    holder.buyTv.setText(getResources().getString(R.string.buy));
                    holder.buyTv.setTextColor(getActivity().getColor(R.color.white));
                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(),BuyCoinActivity.class);
                            intent.putExtra("no",userNeedBean.getNeedNo());
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }
                    });
                }
            }
            // The nested adapter is cleared first, so a recycled holder does not keep the previous
            // row's payment chips when this row has none or its JSON fails to parse.
            holder.paywayRv.setAdapter(null);
            try {
                // getPayMethod holds a JSON array of PayMethod objects. If parsing throws, or
                // yields no list, the exception is printed and the row keeps no chips.
                List<MarketUserNeedBean.PayMethod> payMethodList = JSON.parseArray(userNeedBean.getPayMethod(),MarketUserNeedBean.PayMethod.class);
                if (payMethodList.size() > 0) {
                    FlexboxLayoutManager layoutManager=new FlexboxLayoutManager(getContext());
                    layoutManager.setFlexWrap(FlexWrap.WRAP);//这是设置是否换行
                    layoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式//orientation
                    layoutManager.setAlignItems(AlignItems.CENTER);//设置子项在副轴上的对齐方式
                    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    holder.paywayRv.setLayoutManager(layoutManager);

                    // A fresh FlexboxLayoutManager and adapter are attached on every bind with
                    // payment methods; other rows keep none. The list is assigned afterwards and
                    // followed by notifyDataSetChanged.
                    MyAdvertiseMentPaywayAdapter adapter = new MyAdvertiseMentPaywayAdapter(new ArrayList<MarketUserNeedBean.PayMethod>());
                    holder.paywayRv.setAdapter(adapter);

                    adapter.dataList = payMethodList;
                    adapter.notifyDataSetChanged();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // The real-name badge shows only for rows whose isVerify is true. Its listener is
            // still set on every bind but can only be tapped while visible.
            if (userNeedBean.isVerify()){
                holder.realNameIv.setVisibility(View.VISIBLE);
            }else {
                holder.realNameIv.setVisibility(View.GONE);
            }
            holder.realNameIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRealNameDialog();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the view can lay out before any data arrives.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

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

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_name);
                countTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_count);
                firstNameTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_firstname);
                unitPriceTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_unitprice);
                limitTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_limit);
                timeTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_paytime);
                buyTv = itemView.findViewById(R.id.tv_itemcoinbuyhome_buy);
                paywayRv = itemView.findViewById(R.id.rv_itemcoinbuyhome_paymethod);
                paytimeLl = itemView.findViewById(R.id.ll_itemcoinbuyhome_paytime);
                realNameIv = itemView.findViewById(R.id.iv_itemcoinbuyhome_realname);
            }
        }

    }

    /**
     * Lists the payment method titles of one need row. CoinBuyAdapter creates a new instance on
     * each bind and then swaps in the parsed list.
     */
    private class MyAdvertiseMentPaywayAdapter extends RecyclerView.Adapter<MyAdvertiseMentPaywayAdapter.ViewHolder> {

        private List<MarketUserNeedBean.PayMethod> dataList;

        private MyAdvertiseMentPaywayAdapter(List<MarketUserNeedBean.PayMethod> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeadspayway, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MarketUserNeedBean.PayMethod pm = dataList.get(position);
            // Appending an empty string turns whatever getTitle returns into a String for setText.
            holder.titleTv.setText(pm.getTitle() + "");
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemhomeadspayway_title);
            }
        }
    }

    /**
     * Binds MarketUserNeedBean rows to item_selleraccountneed, showing only the available amount
     * and an action button.
     */
    private class MarketBuyV2Adapter extends RecyclerView.Adapter<MarketBuyV2Adapter.ViewHolder> {

        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyV2Adapter(List<MarketUserNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selleraccountneed, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);
            // The available value is set as returned, with no formatting.
            holder.countTv.setText(userNeedBean.getAvailable());
            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the button opens BuyUserNeedActivity with the whole row bean stored
                    // as a Serializable under "data".
                    Intent intent = new Intent(getContext(), BuyUserNeedActivity.class);
                    //传输到下一个页面
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", userNeedBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Only type "1" restyles the button, using the click text, a red border and red text.
            // Other types keep the layout's own look. Since typeStr is fixed per fragment, every
            // row shares the same styling.
            if (typeStr.equals("1")){
                holder.buyTv.setText(getResources().getString(R.string.click));
                holder.buyTv.setBackground(getResources().getDrawable(R.drawable.biankkuang_marketred));
                holder.buyTv.setTextColor(getResources().getColor(R.color.marketred));
            }


        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView countTv;
            TextView buyTv;

            public ViewHolder(View itemView) {
                super(itemView);
                countTv = itemView.findViewById(R.id.tv_itemselleraccountneed_count);
                buyTv = itemView.findViewById(R.id.tv_itemselleraccountneed_buy);
            }
        }
    }

    /**
     * Binds MarketUserNeedBean rows to item_userneed, with price, available amount, limits,
     * payment methods and a button that opens BuyUserNeedActivity.
     */
    private class MarketBuyAdapter extends RecyclerView.Adapter<MarketBuyAdapter.ViewHolder> {

        private List<MarketUserNeedBean.UserNeedBean> dataList;

        private MarketBuyAdapter(List<MarketUserNeedBean.UserNeedBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userneed, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MarketUserNeedBean.UserNeedBean userNeedBean = dataList.get(position);
            // The price and both limits pass through AmountUtil.changeF2Y, and the available
            // amount is shown as returned.
            holder.priceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice()));
            holder.countTv.setText(userNeedBean.getAvailable());
            holder.minTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin()));
            holder.maxTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMax()));
            // The payment method text must be non-null. Its commas are turned into separators, so
            // "A,B" is shown as "A | B".
            String str = userNeedBean.getPayMethod().replaceAll(",", " | ");
            holder.payTypeTv.setText(str);
            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入点击购买页面
                    Intent intent = new Intent(getContext(), BuyUserNeedActivity.class);
                    //传输到下一个页面
                    Bundle bundle = new Bundle();
                    // The row bean travels as a Serializable extra under "data", the same key
                    // MarketBuyV2Adapter uses for the same target screen.
                    bundle.putSerializable("data", userNeedBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView priceTv;
            TextView countTv;
            TextView minTv;
            TextView maxTv;
            TextView buyTv;
            TextView payTypeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                priceTv = itemView.findViewById(R.id.tv_itemuserneed_price);
                countTv = itemView.findViewById(R.id.tv_itemuserneed_count);
                minTv = itemView.findViewById(R.id.tv_itemuserneed_min);
                maxTv = itemView.findViewById(R.id.tv_itemuserneed_max);
                buyTv = itemView.findViewById(R.id.tv_itemuserneed_buy);
                payTypeTv = itemView.findViewById(R.id.tv_itemuserneed_paytype);
            }
        }

    }
}
