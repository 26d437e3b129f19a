/*
 * Shows a dialog at the bottom of the screen that lists goods fetched page by page from the
 * autocard list endpoint, and passes the tapped item to the host activity through
 * ChooseGoodsCallback. onCreateView wires the views, styles the dialog window and requests page 1,
 * and each pull-up load increments page and requests the next one. postGetMyGoodsList shows the
 * loading dialog and parses the reply into AutoSendCardListBean. It then either appends the rows
 * to the adapter's dataList or shows the empty view, and closes the refresh and loading
 * indicators. The load-more listener and the request code share the page and pagesize fields, and
 * a failed request steps page back so the next pull asks for the same page.
 */
package com.ixrenia.bepay.autosendcard.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.ixrenia.bepay.autosendcard.ui.AddASCGoodActivity;
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChoseASCGoodsDialogFragment extends DialogFragment {

    private RelativeLayout closeRl,nodataRl;
    private RecyclerView goodsRv;
    private TextView addGoodsTv;
    /**
     * Taken from the host activity in onCreateView, and each item click is forwarded here.
     */
    private ChooseGoodsCallback chooseGoodsCallback;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set once the adapter already holds at least the total count the server reports.
     */
    private boolean islast = false;
    /**
     * page is the 1-based number sent as pageNum, and pagesize is the row count asked for per
     * request; both are set in onCreateView before the first request.
     */
    private int page, pagesize;
    private GoodsManageAdapter goodsManageAdapter;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the window attributes set below decide the dialog's width
        // and height.
        View view = inflater.inflate(R.layout.dialogfrag_choosegood, null);
        // The host activity must implement ChooseGoodsCallback, or this cast throws
        // ClassCastException.
        chooseGoodsCallback = (ChooseGoodsCallback) getActivity();
        closeRl = view.findViewById(R.id.rl_choosegoods_close);
        goodsRv = view.findViewById(R.id.recyclerview_choosegoods);
        nodataRl = view.findViewById(R.id.rl_nodata_choosegoods);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_choosegoods);
        addGoodsTv = view.findViewById(R.id.tv_choosegoods_add);
        loadingDialog = LoadingDialog.getInstance(getContext());
        //商品列表
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        manager.setOrientation(RecyclerView.VERTICAL);
        //设置滚动
        manager.setScrollEnabled(true);
        goodsRv.setLayoutManager(manager);
        // Starts with an empty, non-null list so getItemCount returns 0 until the first page
        // arrives, and later pages can be appended in place.
        goodsManageAdapter = new GoodsManageAdapter(new ArrayList<>());
        goodsRv.setAdapter(goodsManageAdapter);
        //关闭自动加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, and requestFailure steps it back. If page 2
                // fails, page returns to 1 and the next pull asks for 2 again.
                page++;
                doGetGoodsList(page + "");
            }
        });

        //点击关闭
        closeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //设置背景颜色 设置位于底部
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        View decorView = window.getDecorView();
        // Zero padding on the decor view lets the content reach the window edges, together with
        // the full width set below.
        decorView.setPadding(0, 0, 0, 0);

        //设置动画
        window.setWindowAnimations(R.style.animate_dialog);

        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置位于底部显示
        wlp.gravity = Gravity.BOTTOM;
        //设置宽
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //保存
        window.setAttributes(wlp);

        // Set before the first doGetGoodsList call below, because that call reads pagesize to
        // build its parameters.
        page = 1;
        pagesize = 10;

        addGoodsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the add screen opens, and this class does not reload
                // the list afterwards.
                dismiss();
                Intent intent = new Intent(getContext(),AddASCGoodActivity.class);
                startActivity(intent);
            }
        });

        doGetGoodsList(page + "");
        return view;
    }

    /**
     * Builds the form parameters for one page: pageNum from the caller, fixed goodsType and status
     * filters, and pageSize from the field. The stored token is passed to the request as its
     * authorization argument.
     */
    public void doGetGoodsList(String pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("goodsType", "1");
        params.put("status", "1");
        params.put("pageSize", pagesize + "");
        postGetMyGoodsList(params, CommUtils.getPreference("token"));
    }

    private void postGetMyGoodsList(Map<String, String> params, String Authoriztion) {
        // Shown before every request and dismissed at the end of both the success and the failure
        // callback.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/list"), Authoriztion, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取自动发卡-商品列表 原始数据：："+result);
                AutoSendCardListBean bean = JSON.parseObject(result, AutoSendCardListBean.class);
                CommLogger.d("获取自动发卡-商品列表 返回值status: "+bean.getCode() + "message: "+bean.getMsg()+ "data: "+ bean.getRows() );

                // 200 carries data, 9999 shows the message and logs out, and -1 or any other code
                // shows the message and closes the refresh and load-more indicators.
                if (bean.getCode() == 200) {
                    // A non-empty page updates the list, and an empty one means the server has
                    // nothing for this page number.
                    if (bean.getRows().size() > 0) {
                        if (null == goodsManageAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            goodsManageAdapter.dataList = bean.getRows();
                            if (goodsManageAdapter.dataList.size() >= bean.getTotal()) {
                                islast = true;
                            }

                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The size check runs before adding. With a total of 25 and pages of
                            // 10, pages 1 to 3 grow the list to 10, 20 and 25. Any further
                            // non-empty page finds 25 >= 25, so it is not added and a toast is
                            // shown instead.
                            if (goodsManageAdapter.dataList.size() >= bean.getTotal()) {
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                goodsManageAdapter.dataList.addAll(bean.getRows());
                            }
                        }
                        goodsManageAdapter.notifyDataSetChanged();

                        // Both indicators are closed after the redraw so the layout accepts the
                        // next pull-up.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (bean.getRows().size() <= 0) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page hides the empty view and shows the list.
                        nodataRl.setVisibility(View.GONE);
                        goodsRv.setVisibility(View.VISIBLE);
                    }else {
                        //显示没有商品的页面
                        if (goodsManageAdapter.dataList.isEmpty()) {
                            // The empty view appears only when nothing was loaded before, so an
                            // empty later page keeps the items already shown.
                            nodataRl.setVisibility(View.VISIBLE);
                            goodsRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Marks loading as finished with no more data, so the layout stops
                        // offering further pull-up loads.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();

                    }
                } else if (bean.getCode() == 9999) {
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if(bean.getCode() == -1) {
                    CommUtils.showToast(bean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(bean.getMsg());
                }

                // Reached after every code branch above, so the loading dialog closes whatever
                // code the server returned.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                // getResources needs the fragment to be attached, so the toast is skipped when the
                // dialog was already gone before the request failed.
                if (isAdded()) {
                    CommUtils.showToast((getResources().getString(R.string.networkerror)));
                }
                // Undoes the load-more increment, and page never drops below 1, so it stays at 1
                // when the first request fails.
                if (page > 1) {
                    page = page - 1;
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
     * Implemented by the host activity, which receives the item the user tapped in the list.
     */
    public interface ChooseGoodsCallback {
        void chooseGoods(AutoSendCardListBean.AutoSendCardBean autoSendCardBean);
    }


    /**
     * postGetMyGoodsList reads and appends to this adapter's dataList directly and then calls
     * notifyDataSetChanged.
     */
    private class GoodsManageAdapter extends RecyclerView.Adapter<GoodsManageAdapter.ViewHolder> {
        private List<AutoSendCardListBean.AutoSendCardBean> dataList;

        private GoodsManageAdapter(List<AutoSendCardListBean.AutoSendCardBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public GoodsManageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choosegood, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsManageAdapter.ViewHolder holder, int position) {
            AutoSendCardListBean.AutoSendCardBean autoSendCardBean = dataList.get(position);
            holder.nameTv.setText(autoSendCardBean.getGoodsName());
            // CenterCrop runs before RoundedCorners(15), so the corners are rounded on the image
            // that is already cropped.
            Glide.with(getContext()).load(autoSendCardBean.getGoodsImg())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                    .into(holder.posterIv);

            //item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only reports the choice, so the dialog stays open unless the host dismisses
                    // it.
                    chooseGoodsCallback.chooseGoods(autoSendCardBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null dataList counts as empty.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            ImageView posterIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemchoosegood_title);
                posterIv = itemView.findViewById(R.id.iv_itemchoosegood_icon);
            }
        }
    }
}
