/*
 * Shows a paged, searchable list of goods from the auto-card market, and opens a goods detail or
 * the account screen from it. Four fields hold the query state that search, pull-to-refresh and
 * load-more share: page, pagesize, goodsNameStr and islast. Search and refresh reset to page 1 and
 * empty the adapter's list in place, while load-more advances page. Every path then calls
 * dogetAutoSendCardList, which builds the form and posts it. Reply rows are appended to the
 * adapter's list, and islast is set once the list size reaches the reply's total, which closes
 * load-more. A failed request steps page back when it is above 1.
 */
package com.ixrenia.bepay.autosendcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.autosendcard.ui.ASCAccountActivity;
import com.ixrenia.bepay.autosendcard.ui.ASCDetailActivity;
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.SquareImageView;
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

public class AutoSendCardFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private EditText searchEt;
    private RecyclerView autoSendCardListRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView accountIv;
    private AutoSendCardAdapter autoSendCardAdapter;
    /**
     * Set once the accumulated list reaches the server total. Search and refresh clear it before
     * they reload page 1.
     */
    private boolean islast = false;// 是否是最后一页
    /**
     * Page numbers start at 1. The value is incremented before a load-more request and decremented
     * if that request fails, so it names the last page that was loaded or is being asked for.
     */
    private int page;// 页码
    private int pagesize;// 每页条数
    /**
     * The search term is sent with every request, including refresh and load-more, so paging stays
     * inside the last search. It stays empty until the user searches.
     */
    private String goodsNameStr="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.frag_autosendcard, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        searchEt = rootview.findViewById(R.id.et_autosendcardfrag_search);
        autoSendCardListRv = rootview.findViewById(R.id.recyclerview_autosendcardfrag);
        nodataRl = rootview.findViewById(R.id.rl_nodata_autosendcardfrag);
        smartRefreshLayout = rootview.findViewById(R.id.smartrefreshlayout_autosendcardfrag);
        accountIv = rootview.findViewById(R.id.iv_autosendcardfrag_my);

        CustomLinearLayoutManager gridLayoutManager = new CustomLinearLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);//设置纵向排列
        gridLayoutManager.setScrollEnabled(true);//是否能滑动
        autoSendCardListRv.setLayoutManager(gridLayoutManager);
        autoSendCardAdapter = new AutoSendCardAdapter(new ArrayList<AutoSendCardListBean.AutoSendCardBean>());
        autoSendCardListRv.setAdapter(autoSendCardAdapter);

        // Load-more runs only when the user pulls up, not automatically when the list end is
        // reached.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // Paging starts at page 1 with 10 rows per page, and the first page is requested before
        // the view is returned.
        page = 1;
        pagesize = 10;
        initEventListener();
        dogetAutoSendCardList(page + "");
        return rootview;
    }

    /**
     * 事件监听
     */
    private void initEventListener() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String goodname = searchEt.getText().toString().trim();
                    goodsNameStr = goodname;
                    page = 1;
                    islast = false;
                    // An earlier last page may have closed load-more, so it is reopened for the
                    // new search.
                    smartRefreshLayout.setNoMoreData(false);
                    if (null != autoSendCardAdapter.dataList) {
                        // removeAll on itself empties the list in place and keeps the instance the
                        // adapter holds. The adapter is notified at once so the view matches it.
                        autoSendCardAdapter.dataList.removeAll(autoSendCardAdapter.dataList);
                        autoSendCardAdapter.notifyDataSetChanged();
                    }
                    dogetAutoSendCardList(page + "");
                    CommUtils.hideKeyboardUseful(v);//关闭小键盘
                    return true;
                }
                return false;
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh keeps goodsNameStr, so it reloads page 1 of the current search.
                page = 1;
                islast = false;
                if (null != autoSendCardAdapter.dataList) {
                    autoSendCardAdapter.dataList.removeAll(autoSendCardAdapter.dataList);
                    autoSendCardAdapter.notifyDataSetChanged();
                }
                dogetAutoSendCardList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request. requestFailure steps it back, so a failed
                // page is asked for again on the next pull.
                page = page + 1;
                dogetAutoSendCardList(page + "");
            }
        });
        accountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),ASCAccountActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取商品列表
     *
     * @param pageNum 页码
     */
    public void dogetAutoSendCardList(String pageNum) {
        Map params = new HashMap<>();
        // All values are sent as strings, and goodsName is sent even when it is empty.
        params.put("pageNum", pageNum);
        params.put("pageSize", pagesize + "");
        params.put("goodsName", goodsNameStr);
        String accessToken = CommUtils.getPreference("token");
        postGetAutoSendCardList(params, accessToken);

    }

    /**
     * 自动发卡-市场-获取商品列表
     */
    private void postGetAutoSendCardList(Map params, String newtoken) {
        // The shared dialog is shown for every page request, including load-more and refresh.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/autocard/market/list");
        NetRequest.postFormRequestwithHead(url, newtoken,params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                CommLogger.d("自动发卡-市场-商品列表 原始数据：：" + result);
                AutoSendCardListBean orderListBean = JSON.parseObject(result, AutoSendCardListBean.class);
                CommLogger.d("自动发卡-市场-商品列表 返回值" + "status: " + orderListBean.getCode() + "message: " + orderListBean.getMsg() + "data: " + orderListBean.getRows());
                if (orderListBean.getCode() == 200) {
                    // An empty rows list on any page takes the else branch: load more is closed
                    // with no more data, and the no-data view shows only when nothing is loaded.
                    if (orderListBean.getRows().size() > 0) {
                        // The adapter starts with an empty list and removeAll keeps that instance,
                        // so dataList is normally non-null here. If it is null, the reply's rows
                        // list itself becomes the adapter's list.
                        if (null == autoSendCardAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            autoSendCardAdapter.dataList = orderListBean.getRows();
                            if (autoSendCardAdapter.dataList.size() >= orderListBean.getTotal()) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The rows are appended first, so the end check uses the size after
                            // appending and the page that completes the total marks the last page.
                            autoSendCardAdapter.dataList.addAll(orderListBean.getRows());
                            if (autoSendCardAdapter.dataList.size() >= orderListBean.getTotal()){
                                islast = true;
                            }

                        }
                        autoSendCardAdapter.notifyDataSetChanged();
                        // Both finish calls run whichever gesture started the request, so
                        // whichever indicator is active is ended.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        // Example: with a total of 25 and pagesize 10, the list size is 10 after
                        // page 1 and 20 after page 2. After page 3 it is 25, which sets islast and
                        // closes load-more for good.
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        //没有数据显示,有数据隐藏
                        nodataRl.setVisibility(View.GONE);
                        autoSendCardListRv.setVisibility(View.VISIBLE);
                    } else {
                        //没有数据显示
                        if (null == autoSendCardAdapter.dataList || autoSendCardAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            autoSendCardListRv.setVisibility(View.GONE);
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Load-more is closed on any empty page, even when the list is still below
                        // the total.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (orderListBean.getCode() == 9999) {//被挤下线
                    // Code 9999 shows the server message and then logs the user out.
                    CommUtils.showToast(orderListBean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (orderListBean.getCode() == -1) {
                    CommUtils.showToast(orderListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }  else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(orderListBean.getMsg());
                }

                // The dialog is dismissed once the branch above has run, whatever the reply code
                // was.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // getResources needs the fragment to be attached, so the toast is skipped if the
                // fragment was detached while the request was pending.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // This undoes the load-more increment so the next pull asks for the same page.
                // Page 1 is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * 自动发卡-市场 fragment 商品列表
     */
    private class AutoSendCardAdapter extends RecyclerView.Adapter<AutoSendCardAdapter.ViewHolder> {

        /**
         * The fragment changes this list directly: search, refresh and the reply handler modify it
         * and then notify the adapter.
         */
        private List<AutoSendCardListBean.AutoSendCardBean> dataList;

        private AutoSendCardAdapter(List<AutoSendCardListBean.AutoSendCardBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_autosendcardlist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // position indexes dataList directly, so every change to the list must be followed by
            // a notify call before the next bind.
            final AutoSendCardListBean.AutoSendCardBean autoSendCardBean = dataList.get(position);
            holder.descTv.setText(autoSendCardBean.getGoodsName());
            holder.priceTv.setText(autoSendCardBean.getGoodsPrice());
            // Glide is tied to the host activity. The image is center-cropped first and then given
            // rounded corners with a 15-pixel radius.
            Glide.with(getActivity())
                    .load(autoSendCardBean.getGoodsImg())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                    .into(holder.posterIv);
            // The soldcount string holds a %SSS placeholder, which is replaced with the sales
            // count.
            holder.sellcountTv.setText(getResources().getString(R.string.soldcount).replace("%SSS",""+autoSendCardBean.getGoodsSales()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ASCDetailActivity.class);
                    // The detail screen receives the goods number under the goodno extra.
                    intent.putExtra("goodno", autoSendCardBean.getGoodsNo());
                    startActivity(intent);
                }
            });


        }


        @Override
        public int getItemCount() {
            // A null list counts as empty, so the view shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView descTv, priceTv,sellcountTv;
            SquareImageView posterIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                descTv = itemView.findViewById(R.id.tv_itemautosendcardlist_desc);
                priceTv = itemView.findViewById(R.id.tv_itemautosendcardlist_price);
                sellcountTv = itemView.findViewById(R.id.tv_itemautosendcardlist_sellcount);
                posterIv = itemView.findViewById(R.id.iv_itemautosendcardlist_poster);
            }
        }

    }

}
