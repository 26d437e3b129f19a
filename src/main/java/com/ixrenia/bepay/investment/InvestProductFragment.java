/*
 * Shows a paged list of investment products and opens a product's detail screen on tap. Creating
 * the view resets to page 1 and fetches it; pull-to-refresh clears the rows and fetches page 1
 * again, while pull-up asks for the next page. Every fetch goes through doGetProductList and
 * postGetProductList, whose callback appends rows to the adapter's list, switches between the list
 * and the empty-state view and ends the refresh spinners. The page counter moves before a request
 * and is stepped back when the server reports an error or the network fails, so a failed load-more
 * asks for the same page next time.
 */
package com.ixrenia.bepay.investment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.InvestProductBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.investment.ui.InvestProductDetailActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class InvestProductFragment extends Fragment {


    private RecyclerView productRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * page is the 1-based number of the page last requested; pagesize stays 10 and is sent with
     * every request.
     */
    private int page, pagesize;
    private boolean islast = false;

    private LoadingDialog loadingDialog;

    /**
     * Its dataList is the only store of loaded rows, and the refresh listener and request
     * callbacks change it in place.
     */
    private InvestProductAdapter investProductAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_investproduct, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());

        productRv = view.findViewById(R.id.recyclerview_investproduct);
        nodataRl = view.findViewById(R.id.rl_nodata_investproduct);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_investproduct);

        CustomLinearLayoutManager cm = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        cm.setOrientation(RecyclerView.VERTICAL);
        cm.setScrollEnabled(true);
        productRv.setLayoutManager(cm);



        investProductAdapter = new InvestProductAdapter(new ArrayList<>());
        productRv.setAdapter(investProductAdapter);

        // With auto load-more off, reaching the end of the list does not fetch by itself; the user
        // has to pull up.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // A fresh view also gets a fresh empty adapter, so the counter is reset to match before
        // page 1 is fetched.
        page = 1;
        pagesize = 10;
        doGetProductList(page + "");

        initEventListener();
        return view;
    }

    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and empties the accumulated rows, so page 1 is not
                // appended after stale pages. The list view is notified straight away.
                page = 1;
                islast = false;
                if (null != investProductAdapter.dataList) {
                    investProductAdapter.dataList.removeAll(investProductAdapter.dataList);
                    investProductAdapter.notifyDataSetChanged();
                }
                doGetProductList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves before the request and the callbacks step it back on failure,
                // so after a failed load of page 3 it returns to 2 and the next pull asks for page
                // 3 again.
                page++;
                doGetProductList(page + "");
            }
        });
    }

    /**
     * Sends pageNum and pageSize as string form values, along with the token saved in preferences
     * under "token".
     */
    public void doGetProductList(String pageiindex) {
        Map map = new HashMap();
        map.put("pageNum", pageiindex);
        map.put("pageSize", pagesize + "");
        postGetProductList(map, CommUtils.getPreference("token"));
    }

    private void postGetProductList(Map map, String token) {
        // The dialog is shown for each request and is checked and dismissed at the end of both
        // callbacks, whichever branch runs.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(com.ixrenia.bepay.utils.UrlContainer.getRequestUrl("/bepay/invest/product/list"),
                token, "", map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        CommLogger.d("获取投资理财产品 原始数据：：" + result);
                        InvestProductBean bean = JSON.parseObject(result, InvestProductBean.class);
                        CommLogger.d("获取投资理财产品 返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg()
                                + "data: " + bean.getRows());
                        // 200 is success. 9999 logs the user out. -1 and any other code step the
                        // page back, show the server message and stop the refresh spinners.
                        if (bean.getCode() == 200) {
                            // A page with rows is appended only while the held rows are fewer than
                            // the server's total, and the count is compared before appending.
                            if (bean.getRows().size() > 0) {
                                if (investProductAdapter.dataList == null) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    investProductAdapter.dataList = bean.getRows();
                                    if (investProductAdapter.dataList.size() >= bean.getTotal()) {
                                        islast = true;
                                    }
                                } else {
                                    CommLogger.d("null == typeActAdapter.list   else");
                                    // With a total of 25 and 20 rows held after two pages, page
                                    // 3's five rows are appended; once 25 are held, rows from any
                                    // later page are dropped and the no-more-data toast shows
                                    // instead.
                                    if (investProductAdapter.dataList.size() >= bean.getTotal()) {
                                        CommUtils.showToast("没有更多数据");
                                        islast = true;
                                    } else {
                                        investProductAdapter.dataList.addAll(bean.getRows());
                                    }
                                }
                                investProductAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (bean.getRows().size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                // A non-empty page brings the list back from the empty-state view.
                                nodataRl.setVisibility(View.GONE);
                                productRv.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page shows the empty-state view only when nothing is
                                // loaded, so an empty later page keeps earlier rows on screen;
                                // either way load-more is then marked as having no more data.
                                if (investProductAdapter.dataList == null || investProductAdapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    productRv.setVisibility(View.GONE);
                                }
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }


                        } else if (bean.getCode() == 9999) {
                            // The server's message is shown before the logout runs.
                            CommUtils.showToast(bean.getMsg());
                            LogoutUtils.Logout(getContext());
                        } else if (bean.getCode() == -1) {
                            // Page 1 is never stepped below 1, so a failed first load or refresh
                            // retries page 1.
                            if (page > 1) {
                                page = page - 1;
                            }
                            CommUtils.showToast(bean.getMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            if (page > 1) {
                                page = page - 1;
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(bean.getMsg());
                        }

                        // Runs after every response code, including the logout branch.
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                        e.printStackTrace();
                        // getResources needs the fragment to be attached, so a left screen shows no toast.
                        if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                        // Same rollback as for error codes; the spinners are finished here too so
                        // they do not keep spinning after a network failure.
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

    /*
        获取支持的代币代币币
         */
    public void dogetMoneyType() {
        Map map = new HashMap();
        getMoneyType(map, CommUtils.getPreference("token"));
    }

    /**
     * Fetches the supported tokens with the same token header and, on success, stores them and
     * then reloads the current page, so the product request follows the currency list.
     */
    private void getMoneyType(Map map, String token) {

        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：" + "  " + "返回值" + "status: " + bean1.getCode() + "message: " + bean1.getMsg() + "data: " + bean1.getData());

                if (bean1.getCode() == 200) {
                    // Replaces any earlier list; getNameLogoWithCode reads this field.
                    publicSupportCurrencyTypeBeans = JSON.parseArray(bean1.getData(), SupportCurrencyTypeBean.class);

                    doGetProductList(page + "");

                } else if (bean1.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean1.getMsg());
                }
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stays null until getMoneyType succeeds, and getNameLogoWithCode needs it set before it is
     * called.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;

    /**
     * Scans every entry and keeps the last one whose code equals the argument, returning its
     * symbol in slot 0 and its logo in slot 1; with no match both slots stay null.
     */
    private String[] getNameLogoWithCode(String code) {
        String[] str = new String[2];
        for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)) {
                str[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();
                str[1] = publicSupportCurrencyTypeBeans.get(i).getLogo();
            }
        }
        return str;
    }


    /**
     * Being an inner class lets it call the fragment's getText, getResources and startActivity
     * while binding rows and handling taps.
     */
    private class InvestProductAdapter extends RecyclerView.Adapter<InvestProductAdapter.ViewHolder> {

        /**
         * Starts as the empty list passed in by onCreateView; the fragment clears and extends it
         * in place and then calls notifyDataSetChanged.
         */
        private List<InvestProductBean.InvestProduct> dataList;

        private InvestProductAdapter(List<InvestProductBean.InvestProduct> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investproduct,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            InvestProductBean.InvestProduct investProduct = dataList.get(position);

            // A product named X with id 7 shows as "X[7]".
            holder.nameTv.setText(investProduct.getName()+"["+investProduct.getProductId()+"]");
            holder.descTv.setText(investProduct.getDescription()+"");

            // Rate type "2" is shown as a fixed percentage; any other type shows the floating-rate
            // label.
            if (investProduct.getRateType().equals("2")){
                //固定利率

                BigDecimal b1 = new BigDecimal(investProduct.getInterestRate());
                BigDecimal b2 = new BigDecimal("100");
                // Multiplying the stored fraction by 100 in BigDecimal gives the percentage:
                // "0.05" becomes 5.00, whose double text "5.0" is passed to subZeroAndDot before
                // the % sign is added.
                BigDecimal b3 = b1.multiply(b2);

                holder.rateTv.setText(CommUtils.subZeroAndDot(b3.doubleValue()+"")+"%");
            }else {
                //浮动利率
                holder.rateTv.setText(getText(R.string.floating));
            }

            // Builds "<min quantity> <symbol><buy limit label> | <hold-days label>", with the %SSS
            // placeholder in the hold-days label replaced by the product's minimum hold days.
            holder.buyinfoTv.setText(CommUtils.subZeroAndDot(investProduct.getQuantityMin())+" "
                    +investProduct.getToken().getSymbol()
                    +getResources().getString(R.string.limitbuy)+" | "
                    +getResources().getString(R.string.handledays).
                            replaceAll("%SSS",investProduct.getHoldDayMin()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the product bound at this position, so a recycled row
                    // opens the product it now shows.
                    Intent intent = new Intent(getContext(), InvestProductDetailActivity.class);
                    intent.putExtra("productid",investProduct.getProductId());
                    intent.putExtra("rate",investProduct.getInterestRate());
                    intent.putExtra("code",investProduct.getToken().getCode());
                    intent.putExtra("unit",investProduct.getToken().getSymbol());
                    intent.putExtra("type",investProduct.getRateType());
                    intent.putExtra("holdmin",investProduct.getHoldDayMin());
                    intent.putExtra("recovery",investProduct.getRecoveryInterval());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return null == dataList ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv,rateTv,descTv,buyinfoTv;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                nameTv = itemView.findViewById(R.id.tv_iteminvestproduct_name);
                rateTv = itemView.findViewById(R.id.tv_iteminvestproduct_rate);
                descTv = itemView.findViewById(R.id.tv_iteminvestproduct_desc);
                buyinfoTv = itemView.findViewById(R.id.tv_iteminvestproduct_buyinfo);

            }
        }
    }
}
