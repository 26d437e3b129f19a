/*
 * Shows a searchable, paged list of auto-delivery gift card products loaded from the server, and
 * opens a product's detail screen when a row is tapped. onCreateView binds the views and installs
 * an adapter with an empty list. It then registers the listeners and requests page 1. Search and
 * pull-to-refresh reset page to 1 and empty the adapter's list. Load-more increments page instead.
 * All three call dogetAutoSendCardList, which reads the shared fields page, pagesize and
 * goodsNameStr. The list callback appends the returned rows to the adapter's dataList, switches
 * between the list and the no-data layout, and ends the refresh or load-more state.
 */
package com.ixrenia.bepay.giftcard.autosend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.AutoSendGiftCardDetailBean;
import com.ixrenia.bepay.bean.AutoSendGiftCardListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.giftcard.v2.GiftcardOrderV2Activity;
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
 * 自动发货商品列表
 */
public class AutoSendGiftCardFragment extends Fragment {

    private EditText searchEt; //关键字
    private RecyclerView autoSendCardListRv; //自动发货商品列表
    private RelativeLayout nodataRl; //无数据布局
    private SmartRefreshLayout smartRefreshLayout; //刷新
    /**
     * A single dialog is shown at the start of each request and dismissed in both the success and
     * failure callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set to true once the loaded row count reaches the server's total. Search and refresh reset
     * it to false.
     */
    private boolean islast = false;
    /**
     * page is the 1-based page number of the latest request. pagesize is set to 10 in onCreateView
     * and sent with every list request.
     */
    private int page, pagesize;
    /**
     * Sent as productName with every list request, so load-more pages keep the last searched
     * keyword. It changes only when the search action fires, not as the user types.
     */
    private String goodsNameStr = ""; //关键字
    private AutoSendGiftCardAdapter autoSendGiftCardAdapter;

    private ImageView orderIv;
    private LinearLayout backLl;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound before the fetch below starts, because the response callback
        // writes to them.
        View view = inflater.inflate(R.layout.frag_autosendgiftcard, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());

        searchEt = (EditText)view.findViewById(R.id.et_autosendgiftcardfrag_search);
        autoSendCardListRv = (RecyclerView)view.findViewById(R.id.recyclerview_autosendgiftcardfrag);
        nodataRl = (RelativeLayout)view.findViewById(R.id.rl_nodata_autosendgiftcardfrag);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout_autosendgiftcardfrag);
        orderIv = (ImageView)view.findViewById(R.id.iv_autosendgiftcardfrag_order);
        backLl = (LinearLayout)view.findViewById(R.id.ll_back_autosendgiftcardfrag);

        CustomLinearLayoutManager layoutManager3 = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager3.setScrollEnabled(true);
        autoSendCardListRv.setLayoutManager(layoutManager3);
        // The adapter starts with an empty, non-null list, so the response handler appends to this
        // same list object.
        autoSendGiftCardAdapter = new AutoSendGiftCardAdapter(new ArrayList<>());
        autoSendCardListRv.setAdapter(autoSendGiftCardAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up and
        // onLoadMore fires.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page = 1; pagesize = 10;
        initEventListener();
        // The page number is sent as a string because every value in the request map is a string.
        dogetAutoSendCardList(page+"");
        return view;
    }

    private void initEventListener(){
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Any other action returns false so
                // the default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = searchEt.getText().toString().trim();
                    // The trimmed text replaces the keyword, so an empty box sends an empty
                    // productName.
                    goodsNameStr = s;
                    page = 1;
                    islast = false;
                    if(null != autoSendGiftCardAdapter.dataList) {
                        // Removing the list from itself empties it in place, so the adapter keeps
                        // the same list object. The notify drops the old rows before the new first
                        // page arrives.
                        autoSendGiftCardAdapter.dataList.removeAll(autoSendGiftCardAdapter.dataList);
                        autoSendGiftCardAdapter.notifyDataSetChanged();
                    }
                    dogetAutoSendCardList(page+"");
                    CommUtils.hideKeyboardUseful(v);
                    return true;
                }
                return false;
            }
        });

        // 下拉刷新和上拉加载操作
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 like a search, but keeps the current keyword.
                page = 1; islast = false;
                if(null != autoSendGiftCardAdapter.dataList) {
                    autoSendGiftCardAdapter.dataList.removeAll(autoSendGiftCardAdapter.dataList);
                    autoSendGiftCardAdapter.notifyDataSetChanged();
                }
                dogetAutoSendCardList(page+"");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. If the request fails, requestFailure
                // steps it back, so the next pull asks for the same page again. For example, a
                // failure on page 3 leaves page at 2, and the next pull sends 3.
                page ++;
                dogetAutoSendCardList(page+"");
            }
        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The back control closes the whole host activity.
                getActivity().finish();
            }
        });
        orderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order icon opens the gift card order screen.
                Intent intent = new Intent(getContext(), GiftcardOrderV2Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the form parameters pageNum, pageSize and productName. The token is read from
     * preferences on every call and passed along with them.
     */
    public void dogetAutoSendCardList(String topage){
        Map map = new HashMap();
        map.put("pageNum", topage);
        map.put("pageSize", pagesize+"");
        map.put("productName", goodsNameStr); //关键词搜索
        String token = CommUtils.getPreference("token");
        postGetAutoSendCardList(map,token);
    }
    /**
     * The response is handled on the callback, which shares the adapter list and paging fields
     * with the listeners above.
     */
    private void postGetAutoSendCardList(Map paramsMap, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/channel/product"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("自动发货-商品列表 原始数据：："+result);
                AutoSendGiftCardListBean bean = JSON.parseObject(result, AutoSendGiftCardListBean.class);
                CommLogger.d("自动发货-商品列表 返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getRows());
                // Code 200 loads the rows. 9999 shows the message and logs out. -1 and any other
                // code show the message and end the refresh and load-more states.
                if (bean.getCode() == 200) {
                    if(bean.getRows().size() > 0) {
                        // This branch adopts the returned rows list as the adapter's list when no
                        // list is held.
                        if(null == autoSendGiftCardAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            autoSendGiftCardAdapter.dataList = bean.getRows();
                            if(autoSendGiftCardAdapter.dataList.size() >= bean.getTotal()) { //当前数据已达到总数据量
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The size is checked before appending. If the list already holds the
                            // total, a "no more data" toast is shown and the rows are not added.
                            // Example with a total of 25 and pages of 10: page 1 gives 0<25, so
                            // rows are appended (10). Page 2 gives 10<25 (20). Page 3 gives 20<25
                            // (25).
                            if(autoSendGiftCardAdapter.dataList.size()>= bean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                autoSendGiftCardAdapter.dataList.addAll(bean.getRows());
                            }
                        }
                        autoSendGiftCardAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // This check runs after appending. In the example, after page 3 the count
                        // is 25>=25, so the footer switches to no-more-data and further pull-ups
                        // stop requesting.
                        if(autoSendGiftCardAdapter.dataList.size() >= bean.getTotal()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        nodataRl.setVisibility(View.GONE);
                        autoSendCardListRv.setVisibility(View.VISIBLE);
                    }else{
                        // An empty page shows the no-data layout only when nothing is loaded yet.
                        // Rows from earlier pages stay visible, but load-more is closed either
                        // way.
                        if(null == autoSendGiftCardAdapter.dataList || autoSendGiftCardAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            autoSendCardListRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (bean.getCode() == 9999){
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (bean.getCode() == -1){
                    CommUtils.showToast(bean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }
                // The loading dialog is dismissed after every result code, once the branch above
                // has run.
                if (null != loadingDialog && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                // Steps back the page that onLoadMore advanced, but never goes below 1.
                if(page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                e.printStackTrace();
                // isAdded guards getResources, which needs the fragment attached; the callback can
                // arrive after the fragment has left its activity.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the product id as productId, with the stored token.
     */
    public void dogetAutoSendCardDetail(String productid){
        Map map = new HashMap();
        map.put("productId", productid);
        String token = CommUtils.getPreference("token");
        postGetAutoSendCardDetail(map,token);
    }
    private void postGetAutoSendCardDetail(Map paramsMap,String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/channel/product/detail"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("自动发货-商品详情 原始数据：："+result);
                ResultBean response = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("自动发货-商品详情 返回值status: " + response.getCode() + "message: " + response.getMsg() + "data: " + response.getData());
                if (response.getCode() == 200) {
                    // On 200, the data string inside the generic ResultBean is parsed a second
                    // time into the detail bean.
                    AutoSendGiftCardDetailBean bean = JSON.parseObject(response.getData(), AutoSendGiftCardDetailBean.class);
                } else if(response.getCode() == 9999) {
                    CommUtils.showToast(response.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (response.getCode() == -1){
                    CommUtils.showToast(response.getMsg());
                    // Error codes here also end the list's refresh and load-more states, and show
                    // the server message.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(response.getMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Renders the product rows plus one extra, invisible filler row at the end. The fragment
     * clears, replaces and appends to dataList directly, then calls notifyDataSetChanged itself.
     */
    private class AutoSendGiftCardAdapter extends RecyclerView.Adapter<AutoSendGiftCardAdapter.ViewHolder> {
        private List<AutoSendGiftCardListBean.AutoGiftCard> dataList;

        private AutoSendGiftCardAdapter(List<AutoSendGiftCardListBean.AutoGiftCard> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autosendgiftcard, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions below the list size are product rows. The one position equal to the size
            // is the filler row.
            if(position < dataList.size()) {
                // Visibility is reset because a recycled holder may last have been used as the
                // hidden filler row.
                holder.itemView.setVisibility(View.VISIBLE);
                //赋值
                AutoSendGiftCardListBean.AutoGiftCard autoGiftCard = dataList.get(position);

                holder.titleTv.setText(autoGiftCard.getProductName());
                holder.stateTv.setText("");
                // The price is passed through CommUtils.subZeroAndDot and prefixed with "$ ".
                holder.priceTv.setText("$ "+ CommUtils.subZeroAndDot(autoGiftCard.getPrice()));

                // Glide uses the memory and disk caches and high priority, and shows the same
                // loading image as placeholder and on error.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);

                Glide.with(getContext())
                        .load(autoGiftCard.getProductIcon())
                        .apply(options)
                        .into(holder.iconIv);
                //设置点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), AutoSendGiftCardDetailActivity.class);
                        intent.putExtra("productid", autoGiftCard.getProductId());
                        startActivity(intent);
                        dogetAutoSendCardDetail(autoGiftCard.getProductId());
                    }
                });
            } else if (position >= dataList.size()) {//补位view
                holder.itemView.setVisibility(View.INVISIBLE);//隐藏
                holder.titleTv.setText("补位");
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 rows. Otherwise one is added for the filler. For example, 20
            // products give 21 rows: positions 0–19 are products and 20 is the filler. An empty
            // list still gives one row.
            return dataList == null ? 0 : dataList.size()+1;
        }

        /**
         * Looks up the four row views once per inflated item, so binding does not search the
         * layout again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, stateTv, priceTv;
            ImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemautosendgiftcard_title);
                stateTv = (TextView) itemView.findViewById(R.id.tv_itemautosendgiftcard_state);
                priceTv = (TextView) itemView.findViewById(R.id.tv_itemautosendgiftcard_price);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemautosendgiftcard_icon);
            }
        }
    }
}
