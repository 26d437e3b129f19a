/*
 * Shows a paged, pull-to-refresh list of buy or sell needs posted by users, and lets the user open
 * a trade, a seller profile, their orders or a new advertisement. Loading starts from outside this
 * class: dogetMoneyType fetches the supported token list and then the first page, setCondition
 * applies a type and token filter and reloads, and onResume reloads when the static flag is set.
 * Every load goes through doGetMarketList, which builds the query from page, pagesize, typeStr and
 * codeStr. It then calls postGetMarketList, whose callback appends rows to CoinBuyAdapter's list
 * and settles the refresh layout and loading dialog. The page counter is shared by refresh,
 * load-more and the callbacks, and the callbacks step it back on failure.
 */
package com.ixrenia.bepay.marketv2.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrenia.bepay.bean.BuySellCoinNeedBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.market.ui.MyOrderActivity;
import com.ixrenia.bepay.market.v2.AddAdvertisementActivity;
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

public class CoinBuyHomeFragment extends Fragment {
    private FloatingActionButton orderFb;
    private FloatingActionButton addFb;
    private RecyclerView coinRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;

    private LoadingDialog loadingDialog;

    /**
     * Read once when the fragment object is built, so a later change of the stored user id is not
     * seen here. It is compared as text against each row's user id to find the user's own needs.
     */
    private String uidSaved = CommUtils.getPreference("userid");
    private CoinBuyAdapter coinBuyAdapter;
    /**
     * Holds the 1-based number of the last requested page. Every reload resets it to 1, and
     * load-more raises it before sending the request.
     */
    private int page;
    private int pagesize;
    /**
     * Set to true once the loaded rows reach the server's total, and reset to false on every
     * reload from page 1.
     */
    private boolean islast=false;
    /**
     * Sets the list filter. "1" shows purchase rows (server type "2") and any other value shows
     * sell rows (server type "1"). It also picks the row colours and button text.
     */
    private String typeStr="1";
    private String codeStr;  //代币code
    /**
     * Static, so it is shared by all instances and can be set without a reference to this
     * fragment. onResume reloads page 1 when it is true and then clears it.
     */
    public static boolean isrefreshMarketSellFragment;

    //支持的代币列表，用于按code查找名称和Logo
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_coinbuyhome,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());

        coinRv=view.findViewById(R.id.recyclerview_coinbuyhomefrag);
        nodataRl=view.findViewById(R.id.rl_nodata_coinbuyhomefrag);
        smartRefreshLayout=view.findViewById(R.id.smartrefreshlayout_coinbuyhomefrag);
        orderFb=view.findViewById(R.id.fab_coinbuyhomefrag_order);
        addFb=view.findViewById(R.id.fab_coinbuyhomefrag_add);

        // The orientation is given both in the constructor and through the setter, and scrolling
        // is switched on explicitly on this custom manager.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        coinRv.setLayoutManager(customLinearLayoutManager);

        // The adapter starts with an empty list rather than null. getItemCount therefore reports
        // one placeholder row until data arrives, and the callback appends to this same list.
        coinBuyAdapter=new CoinBuyAdapter(new ArrayList<>());
        coinRv.setAdapter(coinBuyAdapter);
        // Load-more fires only on an explicit pull-up, not when the list is scrolled to its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        initEventListener();
        // These are set after the listeners are attached. The listeners read them only when an
        // event fires later, so the order is fine.
        page=1;
        pagesize=10;
        return view;
    }




    /**
     * Entry point for the first load. The token list is requested first, and the needs list is
     * requested only from that request's success branch.
     */
    public void dogetMoneyType(){
        //获取支持的代币列表，成功后加载需求列表
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getMoneyType(map, token);
    }
    private void getMoneyType(Map map, String header){
        loadingDialog.show();
        // The saved token is sent as the header value. The map is empty, so the request carries no
        // query fields.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), header, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币： "+" 返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()
                        +"data: "+resultBean.getData());
                // Only code 200 stores the token list and chains into the first list request. Code
                // 9999 logs the user out, and any other code only shows the server message.
                if(resultBean.getCode()==200){  //if成功：
                    publicSupportCurrencyTypeBeans= JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    doGetMarketList(page+"");
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // isAdded is checked because getResources needs an attached context, and the reply
                // can arrive after the fragment is detached.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Returns {symbol, logo} for a token code by scanning the whole list. If several entries share
     * the code, the last one wins, and an unknown code gives two nulls.
     * publicSupportCurrencyTypeBeans must already be filled by getMoneyType, since a null list
     * throws here.
     */
    private String[] getNameLogoWithCode(String code){
        String[] res = new String[2];

        for (int i=0;i<publicSupportCurrencyTypeBeans.size();i++){
            if(publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)){
                res[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();
                res[1] = publicSupportCurrencyTypeBeans.get(i).getLogo();
            }
        }
        return res;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 only when the flag was raised. Otherwise resuming keeps the rows
        // already shown.
        if(isrefreshMarketSellFragment){
            page=1;
            islast=false;
            if(coinBuyAdapter.dataList!=null){
                // removeAll with the list itself empties it in place. The adapter keeps the same
                // list object, which later pages are appended to.
                coinBuyAdapter.dataList.removeAll(coinBuyAdapter.dataList);
                coinBuyAdapter.notifyDataSetChanged();
            }
            doGetMarketList(page+"");
            isrefreshMarketSellFragment=false;
        }
    }

    private void initEventListener(){
        // Pull-down refresh drops the shown rows at once, before the reply, so stale rows never
        // mix with the new first page.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                if(coinBuyAdapter.dataList!=null){
                    coinBuyAdapter.dataList.removeAll(coinBuyAdapter.dataList);
                    coinBuyAdapter.notifyDataSetChanged();
                }
               doGetMarketList(page+"");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is changed back if the
                // request fails.
                page++;
                doGetMarketList(page+"");
            }
        });

        addFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddAdvertisementActivity.class);
                startActivity(intent);
            }
        });
        orderFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyOrderActivity.class);
                // The index extra is passed as a String, not an int.
                intent.putExtra("index","0");
                startActivity(intent);
            }
        });
    }

    //设置筛选条件并重新加载第一页
    public void setCondition(String type, String codestr){
       // codestr may be null or empty, and doGetMarketList then sends no token filter.
       typeStr=type;
       codeStr=codestr;
        page=1;
        islast=false;
        if(coinBuyAdapter.dataList!=null){
            coinBuyAdapter.dataList.removeAll(coinBuyAdapter.dataList);
            coinBuyAdapter.notifyDataSetChanged();
        }
        doGetMarketList(page+"");
        CommLogger.d("第一次setcondition： ！null");
    }

    /**
     * pageNum and pageSize are sent as strings. Example: after setCondition("1", c) with a
     * non-empty c, the query is pageNum=1, pageSize=10, type=2, code=c.
     */
    public void doGetMarketList(String pageNum){
        Map map = new HashMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", pagesize+"");
        // The server's type is the other number from typeStr: "1" maps to "2", and any other value
        // maps to "1".
        if(typeStr.equals("1")){
            map.put("type", "2");
        }else {
            map.put("type", "1");
        }
        if(!TextUtils.isEmpty(codeStr)){
            map.put("code", codeStr);
        }
        String token = CommUtils.getPreference("token");
        postGetMarketList(map, token);
    }

    /**
     * Shows the shared loading dialog for the whole request. Both callback paths dismiss it only
     * if it is still showing.
     */
    private void postGetMarketList(Map map, String header){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/all/list"), header, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据：："+result);
                BuySellCoinNeedBean buySellCoinNeedBean = JSON.parseObject(result, BuySellCoinNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值status: "+buySellCoinNeedBean.getCode()+"message: "+buySellCoinNeedBean.getMsg()
                        +"data: "+buySellCoinNeedBean.getRows());
                // Rows are handled only on code 200. Code 9999 logs out, while -1 and any other
                // code step the page back and stop the refresh animations.
                if(buySellCoinNeedBean.getCode()==200){
                    if(buySellCoinNeedBean.getRows().size()>0){
                        if(null==coinBuyAdapter.dataList){
                            CommLogger.d("null == typeActAdapter.list");
                            coinBuyAdapter.dataList=buySellCoinNeedBean.getRows();
                            if(coinBuyAdapter.dataList.size()>=buySellCoinNeedBean.getTotal()){
                                islast=true;
                            }
                        }else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // New rows are appended only while the count already shown is below
                            // the server total. Example with total 25 and page size 10: pages 1
                            // and 2 bring the list to 10 and 20, and page 3 adds 5 to reach 25. A
                            // further page that still returns rows hits size >= total, shows the
                            // no-more toast and sets islast without adding anything.
                            if(coinBuyAdapter.dataList.size()>=buySellCoinNeedBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else {
                                coinBuyAdapter.dataList.addAll(buySellCoinNeedBean.getRows());
                            }
                        }
                        coinBuyAdapter.notifyDataSetChanged();
                        // Both finish calls are made because the same callback serves both
                        // pull-down refresh and pull-up load-more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (buySellCoinNeedBean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        coinRv.setVisibility(View.VISIBLE);
                    }else {
                        // The empty view replaces the list only when nothing has been loaded. An
                        // empty later page keeps the existing rows and only marks load-more as
                        // exhausted.
                        if (coinBuyAdapter.dataList == null || coinBuyAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            coinRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if (buySellCoinNeedBean.getCode()==9999){
                    CommUtils.showToast(buySellCoinNeedBean.getMsg());
                    LogoutUtils.Logout(getContext());
                }else if(buySellCoinNeedBean.getCode()==-1){
                    // Undoes the page++ from load-more, so the next pull asks for the same page
                    // again; page 1 is never stepped below 1. Example: a failed page 3 leaves page
                    // at 2, and the next pull-up requests page 3 again.
                    if (page > 1) {
                        page--;
                    }
                    CommUtils.showToast(buySellCoinNeedBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else {
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(buySellCoinNeedBean.getMsg());
                }
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Steps the page back on a transport failure, the same way as for an error code.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void showSimpleDialog(String timeNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The title resource contains the token %SSS, which is replaced with the row's pay time.
        builder.setTitle(getResources().getString(R.string.aftercreateorderneedpay).replace("%SSS", timeNum));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        // Both buttons only close the dialog; the positive listener does nothing more.
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }
    /**
     * Explains the verified badge shown on a row; it opens no other screen.
     */
    protected void showRealNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.hasrealnamecantrade));
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    //需求列表
    private class CoinBuyAdapter extends RecyclerView.Adapter<CoinBuyAdapter.ViewHolder> {
        /**
         * Holds the needs in display order. The fragment creates this list and empties or appends
         * to it in place in its reload and callback code.
         */
        private List<BuySellCoinNeedBean.UserNeedBean> dataList;
        private CoinBuyAdapter(List<BuySellCoinNeedBean.UserNeedBean> data) {
            this.dataList=data;
        }
        @NonNull
        @Override
        public CoinBuyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinbuyhome,parent,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The last position equals dataList.size(), and that position shows the placeholder
            // layout instead of a need (see getItemCount).
            if(position<dataList.size()){
                holder.containerLl.setVisibility(View.VISIBLE);
                holder.takeplaceLl.setVisibility(View.GONE);
                BuySellCoinNeedBean.UserNeedBean buysellcoinNeedbean= dataList.get(position);
                holder.countTv.setText(CommUtils.subZeroAndDot(buysellcoinNeedbean.getAvailable())+" "+buysellcoinNeedbean.getToken().getSymbol());
                holder.limitTv.setText(AmountUtil.changeF2Y(buysellcoinNeedbean.getLimitMin())+"-"+ AmountUtil.changeF2Y(buysellcoinNeedbean.getLimitMax())
                        +" "+buysellcoinNeedbean.getCurrency().getCurrency());
                holder.timeTv.setText(buysellcoinNeedbean.getPayTime() +getResources().getString(R.string.minutelong));
                // Tapping the pay-time area shows the payment-time dialog with this row's pay
                // time.
                holder.paytimeLl.setOnClickListener(timeview->showSimpleDialog(buysellcoinNeedbean.getPayTime()));
                holder.nameTv.setText(buysellcoinNeedbean.getExternalName());
                // Uses the first character of the external name as the avatar letter, so the name
                // must not be empty.
                holder.firstNameTv.setText(buysellcoinNeedbean.getExternalName().substring(0,1));
                //priceType是价格类型，1按价格，否则按比例
                if(buysellcoinNeedbean.getPriceType()!=null){
                    if(buysellcoinNeedbean.getPriceType().equals("1")){
                        holder.unitPriceTv.setText(AmountUtil.changeF2Y(buysellcoinNeedbean.getPrice())+buysellcoinNeedbean.getCurrency().getCurrency());
                    }else {
                        //按比例
                        int i1=Integer.valueOf(buysellcoinNeedbean.getPrice())+100;
                        // The ratio price is an integer offset from 100. A price of "5" shows 105%
                        // and "-3" shows 97%, and a non-integer price string makes Integer.valueOf
                        // throw.
                        holder.unitPriceTv.setText(i1+"%");
                    }
                }else {
                    holder.unitPriceTv.setText(AmountUtil.changeF2Y(buysellcoinNeedbean.getPrice())+buysellcoinNeedbean.getCurrency().getCurrency());
                }

                // The avatar colour and the default button label follow the list type: blue with
                // the purchase label for typeStr "1", red with the sell label otherwise.
                if(typeStr.equals("1")){
                    holder.firstNameTv.setBackground(getResources().getDrawable(R.drawable.circle_marketblue));
                    holder.buyTv.setText(getResources().getString(R.string.purchase));
                }else {
                    holder.firstNameTv.setBackground(getResources().getDrawable(R.drawable.circle_adssellred));
                    holder.buyTv.setText(getResources().getString(R.string.sell));
                }

                // A listener is set in both branches because holders are reused. The no-op
                // listener replaces any profile-opening listener left over from another row.
                if(uidSaved.equals(buysellcoinNeedbean.getUserId()+"")){
                    holder.businessLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else {
                    holder.businessLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MarketSellerAccountActivity.class);
                            intent.putExtra("userid",buysellcoinNeedbean.getUserId()+"");
                            startActivity(intent);
                        }
                    });
                }

                // Clearing the adapter first stops a reused holder from showing the previous row's
                // pay methods when this row has none or its JSON fails to parse.
                holder.paywayRv.setAdapter(null);
                try {
                    // payMethod arrives as a JSON array string and is parsed on every bind. Any
                    // exception here is caught and logged, which leaves the pay-method list empty.
                    List<BuySellCoinNeedBean.PayMethod> paymethodList = JSON.parseArray(buysellcoinNeedbean.getPayMethod(), BuySellCoinNeedBean.PayMethod.class);
                    if(paymethodList.size()>0){

                        // A new flex layout manager and adapter are made on every bind. They lay
                        // out the method titles from left to right and wrap onto further lines.
                        FlexboxLayoutManager flexboxLayoutManager =new FlexboxLayoutManager(getContext());
                        //换行
                        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                        //水平方向
                        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                        //居中对齐
                        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
                        //左对齐
                        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                        holder.paywayRv.setLayoutManager(flexboxLayoutManager);
                        MyAdvertiseMentPaywayAdapter myAdvertiseMentPaywayAdapter = new MyAdvertiseMentPaywayAdapter(new ArrayList<>());
                        holder.paywayRv.setAdapter(myAdvertiseMentPaywayAdapter);
                        // The list is handed over after the adapter is attached, so
                        // notifyDataSetChanged is needed to draw it.
                        myAdvertiseMentPaywayAdapter.dataList=paymethodList;
                        myAdvertiseMentPaywayAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(buysellcoinNeedbean.isVerify()){
                    holder.realNameIv.setVisibility(View.VISIBLE);
                }else {
                    holder.realNameIv.setVisibility(View.GONE);
                }

                holder.realNameIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRealNameDialog();
                    }
                });

                // Sets the button by priority. The user's own need gets a grey button that only
                // shows a toast. Otherwise a need that requires verification sends the user to
                // RealNameActivity, and any other need opens BuyCoinActivity with its need number.
                if(uidSaved.equals(buysellcoinNeedbean.getUserId()+"")){
                    holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                    holder.buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.cantbuyyouselfneed));
                        }
                    });
                }else {
                    if(buysellcoinNeedbean.getVerifyLimit()){
                        holder.buyTv.setBackground(getActivity().getDrawable(R.drawable.round_shape));
                        if(typeStr.equals("1")){
                            holder.buyTv.setTextColor(getActivity().getColor(R.color.marketblue));
                        }else {
                            holder.buyTv.setTextColor(getActivity().getColor(R.color.marketred));
                        }
                        holder.buyTv.setText(getActivity().getString(R.string.realnameverify));
                        holder.buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), RealNameActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else {
                        if(typeStr.equals("1")){
                            holder.buyTv.setText(getResources().getString(R.string.purchase));
                            holder.buyTv.setBackground(getActivity().getDrawable(R.drawable.round_marketblue));
                            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), BuyCoinActivity.class);
                                    intent.putExtra("no",buysellcoinNeedbean.getNeedNo());
                                    // The type extra uses the same mapping as the list query:
                                    // purchase rows send "2" and sell rows send "1".
                                    intent.putExtra("type","2");
                                    startActivity(intent);
                                }
                            });
                        }else {
                            holder.buyTv.setText(getResources().getString(R.string.sell));
                            holder.buyTv.setBackground(getResources().getDrawable(R.drawable.round_adssellred));
                            holder.buyTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), BuyCoinActivity.class);
                                    intent.putExtra("no",buysellcoinNeedbean.getNeedNo());
                                    intent.putExtra("type","1");
                                    startActivity(intent);
                                }
                            });
                        }
                        // White text is set after either branch, replacing the coloured text that
                        // a reused holder may carry over from the verification case.
                        holder.buyTv.setTextColor(getActivity().getColor(R.color.white));
                    }
                }
            }else {
                holder.containerLl.setVisibility(View.GONE);
                holder.takeplaceLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reports one extra row for the trailing placeholder. Example: 3 needs give 4 rows,
            // and the fourth shows takeplaceLl. An empty list gives a single placeholder row, and
            // a null list gives none.
            return dataList == null ? 0 : dataList.size()+1;
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            LinearLayout takeplaceLl;
            LinearLayout containerLl;
            LinearLayout businessLl;
            TextView buyTv;
            RecyclerView paywayRv;
            TextView firstNameTv;
            TextView nameTv;
            TextView countTv;
            TextView unitPriceTv;
            TextView limitTv;
            TextView timeTv;
            LinearLayout paytimeLl;
            ImageView realNameIv;

            public ViewHolder(View view){
                super(view);
                nameTv=view.findViewById(R.id.tv_itemcoinbuyhome_name);
                countTv=view.findViewById(R.id.tv_itemcoinbuyhome_count);
                firstNameTv=view.findViewById(R.id.tv_itemcoinbuyhome_firstname);
                unitPriceTv=view.findViewById(R.id.tv_itemcoinbuyhome_unitprice);
                limitTv=view.findViewById(R.id.tv_itemcoinbuyhome_limit);
                timeTv=view.findViewById(R.id.tv_itemcoinbuyhome_paytime);
                buyTv=view.findViewById(R.id.tv_itemcoinbuyhome_buy);
                paywayRv=view.findViewById(R.id.rv_itemcoinbuyhome_paymethod);
                paytimeLl=view.findViewById(R.id.ll_itemcoinbuyhome_paytime);

                realNameIv=view.findViewById(R.id.iv_itemcoinbuyhome_realname);
                businessLl=view.findViewById(R.id.ll_itemcoinbuyhome_businessname);
                containerLl=view.findViewById(R.id.ll_itemcoinbuyhome_container);
                takeplaceLl=view.findViewById(R.id.ll_itemcoinbuyhome_takeplace);
            }
        }
    }

    //支付方式  显示名称
    private class MyAdvertiseMentPaywayAdapter extends RecyclerView.Adapter<MyAdvertiseMentPaywayAdapter.ViewHolder> {
        /**
         * Holds the pay methods of one need. The outer adapter replaces this list right after
         * construction.
         */
        private List<BuySellCoinNeedBean.PayMethod> dataList;

        private MyAdvertiseMentPaywayAdapter(List<BuySellCoinNeedBean.PayMethod> data) {
            this.dataList=data;
        }

        @NonNull
        @Override
        public MyAdvertiseMentPaywayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeadspayway,parent,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Any exception while reading or showing a method is swallowed, so a bad entry leaves
            // its title view unchanged instead of stopping the bind.
            try {
                BuySellCoinNeedBean.PayMethod payWay = dataList.get(position);
                // Concatenating with "" turns a null title into the text null.
                holder.titleTv.setText(payWay.getTitle()+"");
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView titleTv;

            public ViewHolder(View view){
                super(view);
                titleTv=view.findViewById(R.id.tv_itemhomeadspayway_title);
            }
        }
    }

}
