/*
 * Shows a paged list of the signed-in user's gift cards: received cards when the type is "1", sent
 * cards for any other type, each fetched from its own server endpoint. onCreateView builds the
 * list and requests page 1. Pull-to-refresh clears the list and reloads page 1, and pull-up asks
 * for the next page. One shared callback appends rows, marks the last page, switches between the
 * list and an empty placeholder, and steps the page counter back on failure. Two static flags let
 * other screens request a full reload on the next onResume, and the adapter binds each card and
 * opens its detail screen on tap.
 */
package com.ixrenia.bepay.giftcard.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.ixrenia.bepay.bean.MyGiftCardListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.giftcard.GiftCardDetailActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我收到的 and 我发出的 返回的数据是一样的
 */
public class MyGiftCardFragment extends Fragment {

    /**
     * Set from outside this class; onResume reloads the list and clears the flag, and both flags
     * trigger the same reload.
     */
    public static boolean isrefreshMygiftcardFrag = false;
    public static boolean isrefreshMygiftcardFrag2 = false;
    private RecyclerView giftCardRv;
    private MyGiftCardAdapter myGiftCardAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;
    /**
     * 1-based page number sent as pageNum. Load-more raises it before the request, and a failed
     * request for a later page lowers it again, so it never goes below 1.
     */
    private int page;
    /**
     * Page size sent as pageSize; it must be set before the first request, which onCreateView
     * does.
     */
    private int pagesize;
    /**
     * Becomes true once the rows held reach the server's total, and is reset to false by every
     * reload.
     */
    private boolean islast =false;
    private RelativeLayout nodataRl;
    /**
     * "1" selects the received endpoint and shows the sender in each row; any other value selects
     * the sent endpoint and hides the sender.
     */
    private String typeStr; //1 我收到的 2 我发出的

    /**
     * Stays null until getMoneyType gets a 200 response and parses its data.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans; //支持的货币列表

    public MyGiftCardFragment() {
    }

    // The type is also kept in the arguments, which the system hands back when it re-creates the
    // fragment with the constructor above.
    public MyGiftCardFragment(String typeStr) {
        this.typeStr = typeStr;
        Bundle bundle = new Bundle();
        bundle.putString("typeStr", typeStr);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is read from the arguments rather than the field, so a fragment the system
        // re-creates through the no-argument constructor still gets it.
        typeStr = getArguments().getString("typeStr");
        View mView = inflater.inflate(R.layout.frag_mygiftcardv1,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        giftCardRv = mView.findViewById(R.id.recyclerview_mygiftcardfragv1);
        nodataRl = mView.findViewById(R.id.rl_nodata_mygiftcardfragv1);
        smartRefreshLayout = mView.findViewById(R.id.smartrefreshlayout_mygiftcardfragv1);
        CustomLinearLayoutManager customLm = new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL);
        customLm.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        customLm.setScrollEnabled(true);
        giftCardRv.setLayoutManager(customLm);
        // The list starts empty but non-null, so responses take the append branch of the callback
        // rather than replacing the list.
        myGiftCardAdapter = new MyGiftCardAdapter(new ArrayList<>());
        giftCardRv.setAdapter(myGiftCardAdapter);

        // Load-more starts only on an explicit pull-up, not automatically when the list reaches
        // its end.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page = 1;
        pagesize =10;
        // dogetMysendGiftCard reads pagesize, so pagesize has to be assigned before this first
        // request.
        dogetMysendGiftCard(""+page);
        initEventListener();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CommLogger.d("onresume !!!!!!!"+"MarketOrderFragment");
        // Each flag is cleared after its reload, so a later resume does not reload again unless
        // another screen sets the flag.
        if (isrefreshMygiftcardFrag) {
            refreshOrderFragList();
            isrefreshMygiftcardFrag = false;
        }
        if (isrefreshMygiftcardFrag2) {
            refreshOrderFragList();
            isrefreshMygiftcardFrag2 = false;
        }
    }
    /**
     * Empties the adapter's own list object in place, so the adapter keeps the same list, then
     * resets paging and fetches page 1.
     */
    public void refreshOrderFragList(){
        page=1;
        islast = false;
        if(myGiftCardAdapter.dataList != null){
            // Removing a list's own contents from itself leaves it empty, like clear().
            myGiftCardAdapter.dataList.removeAll(myGiftCardAdapter.dataList);
            myGiftCardAdapter.notifyDataSetChanged();
        }
        dogetMysendGiftCard(""+page);
    }

    private void initEventListener() {

        //以下全部是监听方法
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as refreshOrderFragList: back to page 1, end marker cleared, rows
                // removed, then page 1 requested.
                page=1;
                islast = false;
                if(myGiftCardAdapter.dataList != null){
                    myGiftCardAdapter.dataList.removeAll(myGiftCardAdapter.dataList);
                    myGiftCardAdapter.notifyDataSetChanged();
                }
                dogetMysendGiftCard(""+page);
            }
        });

        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves before the request. For example, on page 2 a pull-up sends
                // pageNum "3", and a network failure moves page back to 2 so the next pull asks
                // for page 3 again.
                page++;
                dogetMysendGiftCard(""+page);
            }
        });
    }

    /**
     * 我发出去的或者我收到的礼品卡列表
     */
    public void dogetMysendGiftCard(String pagenum) {
        // Both values go as strings; page 2 with size 10 sends pageNum "2" and pageSize "10", plus
        // the token stored in preferences.
        Map<String,String> parmas = new HashMap<>();
        parmas.put("pageNum",pagenum);
        parmas.put("pageSize",pagesize+"");
        postMysendGiftcardList(parmas, CommUtils.getPreference("token"));
    }

    /**
     * 我发出去的或者我收到的礼品卡列表
     */
    private void postMysendGiftcardList(Map params, String token) {
        // The dialog is dismissed at the end of every branch of both callback methods.
        loadingDialog.show();
        String path = null;
        // Only the exact string "1" selects the received list; every other type falls through to
        // the sent list.
        if(typeStr.equals("1")){
            path = UrlContainer.getRequestUrl("/bepay/gift/list/receive");
        }else {
            path = UrlContainer.getRequestUrl("/bepay/gift/list/send");
        }

        NetRequest.getFormRequestWithhead(path,token,"",params,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取我发出的礼品卡 原始数据：："+result);
                MyGiftCardListBean typeActBean = JSON.parseObject(result, MyGiftCardListBean.class);
                CommLogger.d("获取我发出的礼品卡- 返回值status: "+typeActBean.getCode()+"message: "+typeActBean.getMsg()+"data: "+typeActBean.getRows());

                // 200 is handled as success, 9999 shows the message and logs the user out, and -1
                // or any other code shows the message and steps the page back.
                if(typeActBean.getCode() == 200){
                    // A non-empty page either fills the list or is appended to it; an empty page
                    // stops further load-more.
                    if(typeActBean.getRows().size() > 0){
                        // Only reached if the list has been set to null; the response's row list
                        // then becomes the adapter's list object itself.
                        if(null == myGiftCardAdapter.dataList){
                            CommLogger.d("null == typeActAdapter.list");
                            myGiftCardAdapter.dataList = typeActBean.getRows();
                            if(myGiftCardAdapter.dataList.size() >= typeActBean.getTotal()){
                                islast = true;
                                //加载数据完成
                            }
                        }else {
                            CommLogger.d("null == typeActAdapter.list" + "   else");
                            // The count is checked before appending. With a total of 25 and 20
                            // rows held, a page of 5 is appended to reach 25; with 25 already
                            // held, a new page is dropped and a toast is shown instead.
                            if(myGiftCardAdapter.dataList.size() >= typeActBean.getTotal()){
                                //没有更多数据,查找完成
                                CommUtils.showToast("没有更多数据");
                                //加载数据完成
                                islast = true;
                            }else {
                                myGiftCardAdapter.dataList.addAll(typeActBean.getRows());
                            }
                        }
                        // Both finish calls are made because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        myGiftCardAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if(typeActBean.getRows().size()<=0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        giftCardRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page shows the placeholder and hides the list only when
                        // nothing is loaded yet; rows from earlier pages stay visible.
                        if(myGiftCardAdapter.dataList == null || myGiftCardAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            giftCardRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // No-more-data stops further pull-up loading until the next refresh or
                        // reload resets the layout.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if(typeActBean.getCode() == 9999){
                    CommUtils.showToast(typeActBean.getMsg());
                    // The user is logged out and the page counter is left as it is.
                    LogoutUtils.Logout(getContext());
                }else if(typeActBean.getCode() == -1){
                    // Page 1 is never lowered; only later pages roll back, so the next pull
                    // repeats the page that failed.
                    if(page > 1){
                        page = page - 1;
                    }
                    CommUtils.showToast(typeActBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else {
                    if(page > 1){
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(typeActBean.getMsg());
                }
                // Runs after every status branch, including logout, so the dialog does not stay on
                // screen.
                if(loadingDialog != null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The failure path takes the same page rollback and spinner cleanup as a non-200
                // response.
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // The message comes from getResources(), so it is shown only while the fragment is
                // still attached.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Same rollback as the status branches, so a retry asks again for the page that
                // failed to arrive.
                if(page > 1){
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(loadingDialog != null){
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }



    //获取支持的货币列表
    public void dogetMoneyType(){
        // No query parameters are sent; only the stored token goes with the request.
        Map<String,String> parmas = new HashMap<>();
        getMoneyType(parmas, CommUtils.getPreference("token"));
    }

    //获取支持的币类型
    private void getMoneyType(Map params, String token) {
        loadingDialog.show();
        String path = UrlContainer.getRequestUrl("/app/base/token");
        NetRequest.getFormRequestWithhead(path,token,"",params,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币："+"  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode() == 200){
                    // The data field is itself JSON text, parsed into currency entries, and then
                    // the current page of gift cards is requested again.
                    publicSupportCurrencyTypeBeans = JSON.parseArray(bean.getData(), SupportCurrencyTypeBean.class);
                    dogetMysendGiftCard(""+page);
                }else if(bean.getCode() == 9999){
                    // Unlike the gift-card callback, this branch logs out without showing the
                    // server message.
                    LogoutUtils.Logout(getContext());
                }else {
                    //失败
                    CommUtils.showToast(bean.getMsg());
                }
                // The dialog is dismissed whether or not it is showing, on every success response.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Returns {symbol, logo} for the currency whose code matches. If several entries match, the
     * last one wins, and both slots stay null when none match. The currency list must already be
     * loaded.
     */
    private String[] getNameLogoWithCode(String code) {
        String[] namelogos = new String[2];
        for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)) {
                namelogos[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();//符号
                namelogos[1] = publicSupportCurrencyTypeBeans.get(i).getLogo();//图标
            }
        }
        return namelogos;
    }

    /** 礼品卡列表的适配器 **/
    private class MyGiftCardAdapter extends RecyclerView.Adapter<MyGiftCardAdapter.ViewHolder>{
        /**
         * Shared with the fragment, whose callbacks replace it, append to it and empty it directly
         * before calling notifyDataSetChanged.
         */
        private  List <MyGiftCardListBean.MyGiftCard> dataList;

        private MyGiftCardAdapter(List<MyGiftCardListBean.MyGiftCard> dataList) {
            this.dataList = dataList;
        }


        @Override
        public MyGiftCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mygiftcard, parent, false);
            MyGiftCardAdapter.ViewHolder holder = new MyGiftCardAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyGiftCardAdapter.ViewHolder holder, int position) {
            // Captured as final so the click listener below opens the card bound at this position.
            final MyGiftCardListBean.MyGiftCard myGiftCard = dataList.get(position);
            holder.nameTv.setText(getResources().getString(R.string.codegiftcard));//兑换码礼品卡

            // Holders are recycled, so the sender views are shown or hidden on every bind rather
            // than only once.
            if(typeStr.equals("1")){
                holder.fromNameTv.setVisibility(View.VISIBLE);
                holder.fromTv.setVisibility(View.VISIBLE);

                // A card with a single amount shows that amount and its token symbol. Otherwise
                // only the first entry of its amounts list is shown, followed by "..." to mark
                // that there are more.
                if(myGiftCard.getAmount() != null){
                    holder.countTv.setText(CommUtils.subZeroAndDot(""+myGiftCard.getAmount())+" "+myGiftCard.getToken().getSymbol());//单个币
                }else {
                    //多个币
                    holder.countTv.setText(CommUtils.subZeroAndDot(""+myGiftCard.getAmounts().get(0).getAmount())+" "+myGiftCard.getAmounts().get(0).getTokenObject().getSymbol()+"...");
                }

                String dateStr = null;
                try {
                    // The time is formatted with the localized word for yesterday passed in; if
                    // parsing throws, the time view keeps whatever text it had before.
                    dateStr = CommUtils.fomatDateforConversationYesterday(myGiftCard.getTime(),getResources().getString(R.string.yesterday));
                    CommLogger.d("昨天："+getResources().getString(R.string.yesterday));
                    holder.timeTv.setText(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //status	1；收礼人未兑换，对应兑换码
                //2：对方已兑换
                //3：过期未兑换，已退还给发起人
                if(myGiftCard.getStatus() == 1){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate1));//未领取
                }else if(myGiftCard.getStatus() == 2){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate2));//已领取
                }else if(myGiftCard.getStatus() == 3){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate3));//已退还
                }

                holder.fromNameTv.setText(myGiftCard.getSendName());

            }else {
                //我发出的
                holder.fromNameTv.setVisibility(View.GONE);
                holder.fromTv.setVisibility(View.GONE);

                // Sent cards format their amount the same way as received cards, single amount or
                // first of several.
                if(myGiftCard.getAmount() != null){
                    holder.countTv.setText(CommUtils.subZeroAndDot(""+myGiftCard.getAmount())+" "+myGiftCard.getToken().getSymbol());//单个币
                }else {
                    //多个币
                    holder.countTv.setText(CommUtils.subZeroAndDot(""+myGiftCard.getAmounts().get(0).getAmount())+" "+myGiftCard.getAmounts().get(0).getTokenObject().getSymbol()+"...");
                }
                String dateStr = null;
                try {
                    dateStr = CommUtils.fomatDateforConversationYesterday(myGiftCard.getTime(),getResources().getString(R.string.yesterday));
                    CommLogger.d("昨天："+getResources().getString(R.string.yesterday));
                    holder.timeTv.setText(dateStr);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //status	1；收礼人未兑换，对应兑换码
                //2：对方已兑换
                //3：过期未兑换，已退还给发起人
                if(myGiftCard.getStatus() == 1){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate1));//未领取
                }else if(myGiftCard.getStatus() == 2){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate2));//已领取
                }else if(myGiftCard.getStatus() == 3){
                    holder.stateTv.setText(getResources().getString(R.string.giftcardstate3));//已退还
                }
            }



            // A tap passes the card's gift number to the detail screen under the extra key "no".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击就打开详情页面
                    Intent intent = new Intent(getContext(), GiftCardDetailActivity.class);
                    intent.putExtra("no",myGiftCard.getGiftNo());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null, so the list view can lay out before any
            // data arrives.
            return  dataList == null ? 0 : dataList.size();
        }


        /**
         * Looks up the item's six text views once per inflated row so that each bind can reuse
         * them.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView countTv;
            TextView stateTv;
            TextView nameTv;
            TextView fromTv;
            TextView fromNameTv;
            TextView timeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                countTv = itemView.findViewById(R.id.tv_itemmygiftcard_amount);
                stateTv = itemView.findViewById(R.id.tv_itemmygiftcard_state);
                nameTv = itemView.findViewById(R.id.tv_itemmygiftcard_name);
                fromTv = itemView.findViewById(R.id.tv_itemmygiftcard_from);
                fromNameTv = itemView.findViewById(R.id.tv_itemmygiftcard_fromname);
                timeTv = itemView.findViewById(R.id.tv_itemmygiftcard_time);
            }

        }
    }
}
