/*
 * Shows the signed-in user's own buy and sell listings as a paged list with pull-to-refresh and
 * pull-up loading. On creation it first requests the supported currency list, and only when that
 * succeeds does it request page one, so each row can turn its coin code into a symbol. Pages are
 * fetched with the token kept in preferences and appended into the list owned by the inner
 * adapter. The page counter is stepped back whenever a request past page one fails. A static flag
 * lets other screens ask for a full reload on the next resume, and each row nests a second adapter
 * for its payment methods and opens a detail screen on tap.
 */
package com.ixrenia.bepay.marketv2.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MarketUserNeedBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.marketv2.AdvertisementDetailActivity;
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

/**
 *我的
 */

public class BuySellCoinMyFragment extends Fragment {
    private LoadingDialog loadingDialog;//加载条
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number of the last requested page, starting at 1; refresh and the reload in onResume
     * reset it, load-more raises it, and a failed request past page one lowers it again.
     */
    private int page;
    private int pagesize;
    private RecyclerView userneedRv;
    private RelativeLayout nodataRl;
    private MyAdvertiseMentAdapter myNeedAdaapter;
    private TextView addNeedTv;
    private boolean islast=false;
    /**
     * Starts as an empty list, so a row bound before the currency request finishes gets null
     * symbol and logo instead of an error; a successful currency response replaces the whole list.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans = new ArrayList<>();

    /**
     * Static, so it is shared by every instance of this fragment and can be set without a
     * reference to one; onResume reads it and clears it after reloading.
     */
    public static boolean isrefreshMyadvertisementfrag=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化加载Dailog
        View view = inflater.inflate(R.layout.frag_buysellcoinmy,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        //UI控件初始化
        userneedRv=(RecyclerView) view.findViewById(R.id.recyclerview_myadvertisementfrag);
        nodataRl=(RelativeLayout)view.findViewById(R.id.rl_nodata_myadvertisementfrag);
        smartRefreshLayout=(SmartRefreshLayout)view.findViewById(R.id.smartrefreshlayout_myadvertisementfrag);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        userneedRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list rather than null, so getItemCount returns 0 and
        // the refresh and resume paths can clear it in place.
        myNeedAdaapter=new MyAdvertiseMentAdapter(new ArrayList<MarketUserNeedBean.UserNeedBean>());
        userneedRv.setAdapter(myNeedAdaapter);
        // With auto load-more off, reaching the bottom of the list does not fetch the next page by
        // itself; the load-more listener runs only on the layout's own load-more gesture.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page=1;
        pagesize=10;
        // Only the currency request is started here; the first page of listings is requested from
        // its success callback, so rows are never bound against a currency list that has not
        // arrived.
        dogetMoneyType();
        initEventListener();
        return view;
    }
    //初始化控件事件监听
    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over at page one: the counter and last-page marker are reset
                // and the shown list is emptied before the new request goes out.
                page = 1;
                islast = false;
                // removeAll on itself empties the same list instance the adapter holds, and the
                // view is notified straight away.
                if (myNeedAdaapter.dataList != null) {myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);myNeedAdaapter.notifyDataSetChanged();}
                dogetMyneedList("" + page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The counter is raised before the request is sent; if the request fails, the
                // response handlers lower it again. For example, a failed load of page 3 leaves
                // the counter at 2, so the next pull asks for page 3 again.
                page++;
                dogetMyneedList("" + page);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The same reset as a pull-to-refresh, done at most once per raise of the flag, because
        // the flag is cleared right after the reload request is sent.
        if (isrefreshMyadvertisementfrag) {
            page = 1;
            islast = false;
            if (myNeedAdaapter.dataList != null) {
                myNeedAdaapter.dataList.removeAll(myNeedAdaapter.dataList);
                myNeedAdaapter.notifyDataSetChanged();
            }
            dogetMyneedList("" + page);
            isrefreshMyadvertisementfrag = false;
        }
    }
    /**
     * 获取我的需求列表
     */
    public void dogetMyneedList(String pageNum){
        // Page number and page size go out as strings in the form parameters, with the stored
        // token passed alongside.
        Map map = new HashMap();
        map.put("pageNum", pageNum);
        map.put("pageSize", "" + pagesize);
        postGetMyNeedList(map, CommUtils.getPreference("token"));
    }
    private void postGetMyNeedList(Map params, final String token) {
        // The dialog is shown for every page request and is dismissed at the end of both the
        // success and failure callbacks.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/need/self/list");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户需求-需求列表 原始数据：："+result);
                MarketUserNeedBean resultBean= JSON.parseObject(result, MarketUserNeedBean.class);
                CommLogger.d("获取用户需求-需求列表 返回值"+"status: " + resultBean.getCode()+ "message: " + resultBean.getMsg()+ "data: " + resultBean.getRows()  );
                // Code 200 is success, 9999 shows the message and logs the user out, and -1 and
                // every other code show the message and undo the page step.
                if (resultBean.getCode()==200) {
                    if (resultBean.getRows().size()>0){
                        // When the adapter has no list, the rows become its list directly.
                        // Otherwise the rows are appended only while the held count is below the
                        // server total, and the check uses the count before appending. For
                        // example, with 25 in total and 20 already shown, a page of 5 is appended
                        // to reach 25; any later page that still returns rows only raises the "no
                        // more data" toast.
                        if (null == myNeedAdaapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            myNeedAdaapter.dataList = resultBean.getRows();
                            if (myNeedAdaapter.dataList.size()>=resultBean.getTotal()) {islast = true;}
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            if (myNeedAdaapter.dataList.size() >= resultBean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            }else {myNeedAdaapter.dataList.addAll(resultBean.getRows());}
                        }
                        // Both the refresh and load-more indicators are finished here whichever
                        // gesture started the request, and the empty-state view is swapped for the
                        // list.
                        myNeedAdaapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(resultBean.getRows().size()<=0){smartRefreshLayout.finishLoadMoreWithNoMoreData();}
                        nodataRl.setVisibility(View.GONE);
                        userneedRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page shows the empty-state view only when nothing is held yet,
                        // so an empty later page keeps the rows already shown and only marks the
                        // footer as having no more data.
                        if (myNeedAdaapter.dataList == null || myNeedAdaapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            userneedRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (resultBean.getCode() == -1) {
                    // Stepping back keeps the counter on the last page that loaded, so the next
                    // load-more asks for the failed page again; page one is never lowered below 1.
                    if (page > 1) {
                        page--;
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed only if it is still showing, after every response branch
                // has run.
                if (loadingDialog != null && loadingDialog.isShowing()) {loadingDialog.dismiss();}
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // isAdded guards getResources, which needs the fragment to be attached; once it is
                // detached, the toast is skipped but the counter and indicators are still reset.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {loadingDialog.dismiss();}
            }
        });
    }
    /**
     * 获取支持的货币种类
     */
    public void dogetMoneyType(){
        Map map = new HashMap();
        // An empty parameter map is sent; only the token identifies the caller for the currency
        // request.
        getMoneyType(map, CommUtils.getPreference("token"));
    }
    private void getMoneyType(Map params, final String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/app/base/token");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币："+"  返回值"+"status: " + resultBean.getCode()+ "message: " + resultBean.getMsg()+ "data: " + resultBean.getData()  );
                if (resultBean.getCode() == 200) {
                    // The data field holds a JSON array that is parsed into currency entries and
                    // replaces the lookup list, and only after that is the current page of
                    // listings requested.
                    publicSupportCurrencyTypeBeans = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    dogetMyneedList("" + page);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed on every success branch, including logout and error codes, because no
                // page request follows those branches to dismiss it later.
                if (loadingDialog != null) {loadingDialog.dismiss();}
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {loadingDialog.dismiss();}
            }
        });
    }
    /**
     * Scans every currency entry and returns an array of symbol then logo for the one whose code
     * matches. If none match, both slots stay null; if several match, the last one wins. Rows use
     * only the symbol slot.
     */
    private String[] getNameLogoWithCode(String code){
        String[] name = new String[2];
        for(int i=0;i<publicSupportCurrencyTypeBeans.size();i++){
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)){
                name[0]=publicSupportCurrencyTypeBeans.get(i).getSymbol();
                name[1]=publicSupportCurrencyTypeBeans.get(i).getLogo();
            }
        }
        return name;
    }
    /**我的法币广告适配器**/
    private class MyAdvertiseMentAdapter extends RecyclerView.Adapter<MyAdvertiseMentAdapter.ViewHolder> {
        /**
         * The fragment reads, replaces, appends to and empties this list directly, so it is the
         * single store of the loaded listings.
         */
        private List<MarketUserNeedBean.UserNeedBean> dataList;  //数据列表
        private MyAdvertiseMentAdapter(List<MarketUserNeedBean.UserNeedBean> demandList) {
            this.dataList=demandList;
        }

        @Override
        public MyAdvertiseMentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myadvertisement, parent, false);
            MyAdvertiseMentAdapter.ViewHolder holder = new MyAdvertiseMentAdapter.ViewHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyAdvertiseMentAdapter.ViewHolder holder, int position) {
            // Each bind reads one listing and fills every field again, because holders are
            // recycled and would otherwise keep values from an earlier row.
            final MarketUserNeedBean.UserNeedBean userNeedBean= dataList.get(position);
            String[] namelogo=getNameLogoWithCode(userNeedBean.getCode());
            // Type 1 is shown as a buy in green and any other type as a sell in red; status 1 is
            // shown as in progress and any other status as ended.
            if (userNeedBean.getType()==1){
                holder.typeTv.setText(getResources().getString(R.string.buy));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            }else {
                holder.typeTv.setText(getResources().getString(R.string.sell));
                holder.typeTv.setTextColor(getResources().getColor(R.color.marketred));
            }
            if (userNeedBean.getStatus()==1){
                holder.stateTv.setText(getResources().getString(R.string.inprogress));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketsellgreen));
            }else {
                holder.stateTv.setText(getResources().getString(R.string.ended));
                holder.stateTv.setTextColor(getResources().getColor(R.color.marketred));
            }
            // A missing price type or type "1" shows the price through AmountUtil with the
            // currency. Any other type treats the price as an integer offset from 100 percent, so
            // a price of "5" shows "105%" and "-3" shows "97%".
            if (userNeedBean.getPriceType()!=null){
                if (userNeedBean.getPriceType().equals("1")){
                    holder.unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice())+" "+userNeedBean.getCurrency());
                }else {
                    int moreprice=100+Integer.valueOf(userNeedBean.getPrice());
                    holder.unitPriceTv.setText(moreprice+"%");
                }
            }else {
                holder.unitPriceTv.setText(AmountUtil.changeF2Y(userNeedBean.getPrice())+" "+userNeedBean.getCurrency());
            }

            // verifyLimit 1 selects the no-limit text and any other value the limited text.
            if (userNeedBean.getVerifyLimit()==1){
                holder.realnameTv.setText(getText(R.string.nolimit));
            }else {
                holder.realnameTv.setText(getText(R.string.limit2));
            }
            // Amount and available quantity have trailing zeros trimmed and carry the coin symbol
            // found by currency code, which is null when the code is not in the currency list.
            holder.countTv.setText(CommUtils.subZeroAndDot(userNeedBean.getAmount())+" "+namelogo[0]);
            holder.leftTv.setText(CommUtils.subZeroAndDot(userNeedBean.getAvailable())+" "+namelogo[0]);
            holder.limitTv.setText(AmountUtil.changeF2Y(userNeedBean.getLimitMin())+"-"+AmountUtil.changeF2Y(userNeedBean.getLimitMax())+" "+userNeedBean.getCurrency());
            holder.timeTv.setText(userNeedBean.getPayTime()+getResources().getString(R.string.minutelong));
            // The nested adapter is cleared first, so a recycled row whose new listing has no
            // payment methods, or whose JSON fails to parse, does not show the previous listing's
            // methods.
            holder.paywayRv.setAdapter(null);
            try {
                // The payment methods arrive as a JSON string inside the listing. A parse error is
                // caught and logged, so a bad value leaves the nested list empty instead of
                // breaking the whole row.
                List<MarketUserNeedBean.PayMethod> paywaylist=JSON.parseArray(userNeedBean.getPayMethod(), MarketUserNeedBean.PayMethod.class);
                if (paywaylist.size()>0){
                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    layoutManager.setScrollEnabled(true);
                    holder.paywayRv.setLayoutManager(layoutManager);
                    // A fresh nested adapter and layout manager are built on each bind; its list
                    // is then swapped for the parsed one and redrawn.
                    MyAdvertiseMentPaywayAdapter myAdvertiseMentPaywayAdapter = new MyAdvertiseMentPaywayAdapter(new ArrayList<MarketUserNeedBean.PayMethod>());
                    holder.paywayRv.setAdapter(myAdvertiseMentPaywayAdapter);

                    myAdvertiseMentPaywayAdapter.dataList = paywaylist;
                    myAdvertiseMentPaywayAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // 支付方式列表的触摸事件交给整个条目处理
            holder.paywayRv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touches on the nested payment list are handed to the row view and its result
                    // is returned, so tapping the method names still triggers the row's press and
                    // click instead of being taken by the inner list.
                    return holder.itemView.onTouchEvent(motionEvent);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), AdvertisementDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole listing is handed to the detail screen as a Serializable extra
                    // under "userneedbean", so its bean type must stay serializable.
                    bundle.putSerializable("userneedbean",userNeedBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, which the response handler allows for when it
            // checks the list before use.
            return (null==dataList)? 0 : dataList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView typeTv;
            TextView stateTv;
            TextView countTv;
            TextView leftTv;
            TextView limitTv;
            TextView timeTv;
            RecyclerView paywayRv;
            TextView realnameTv;
            TextView unitPriceTv;

            public ViewHolder(View itemView) {
                super(itemView);
                countTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_count);
                typeTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_type);
                stateTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_state);
                leftTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_left);
                limitTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_limit);
                timeTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_time);
                paywayRv=(RecyclerView)itemView.findViewById(R.id.rv_itemmyadvertisement_payway);
                realnameTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_realname);
                unitPriceTv=(TextView)itemView.findViewById(R.id.tv_itemmyadvertisement_unitprice);
            }
        }
    }

    /**我的广告的收款方式适配器**/
    private class MyAdvertiseMentPaywayAdapter extends RecyclerView.Adapter<MyAdvertiseMentPaywayAdapter.ViewHolder> {
        /**
         * Holds one listing's payment methods; onBindViewHolder in the outer adapter replaces this
         * list right after building the adapter.
         */
        private List<MarketUserNeedBean.PayMethod> dataList;  //数据列表
        private MyAdvertiseMentPaywayAdapter(List<MarketUserNeedBean.PayMethod> demandList) {
            this.dataList=demandList;
        }

        @Override
        public MyAdvertiseMentPaywayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myadspayway, parent, false);
            MyAdvertiseMentPaywayAdapter.ViewHolder holder = new MyAdvertiseMentPaywayAdapter.ViewHolder(view);
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyAdvertiseMentPaywayAdapter.ViewHolder holder, int position) {
            final MarketUserNeedBean.PayMethod payMethod=dataList.get(position);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            holder.titleTv.setText(""+payMethod.getTitle());
        }
        @Override
        public int getItemCount() {
            return (null==dataList)? 0 : dataList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            public ViewHolder(View itemView) {
                super(itemView);
                titleTv=(TextView)itemView.findViewById(R.id.tv_itemmyadspayway_title);
            }
        }
    }
}
