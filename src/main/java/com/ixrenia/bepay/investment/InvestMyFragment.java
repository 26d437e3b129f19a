/*
 * Shows the user's held investment products as a paged list fetched from the "/bepay/invest/hold"
 * endpoint. The `page` counter drives every request: creation and pull-to-refresh reset it to 1
 * and clear the adapter's list, and load-more increments it. Successful pages are appended to the
 * adapter's list, and a failed or rejected request steps the counter back. The public static flag
 * lets other screens ask for a full reload the next time this fragment resumes. Tapping a row
 * opens the detail screen for that holding.
 */
package com.ixrenia.bepay.investment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyInvestProductListBean;
import com.ixrenia.bepay.investment.ui.MyInvestDetailActivity;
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

public class InvestMyFragment extends Fragment
{
    private RecyclerView productRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;

    private InvestProductAdapter investProductAdapter;

    /**
     * Static, so it is shared by every instance of this fragment. Because it is public, any code
     * can set it to true to force a reload from page 1 in onResume, which then clears it again.
     */
    public static boolean isrefreshList = false;     //是否刷新数据
    /**
     * 1-based page number of the most recently requested page. It is sent as the pageNum
     * parameter.
     */
    private int page;
    private int pagesize;
    /**
     * Set once the held rows reach the server's total. Refresh and onResume reset it.
     */
    private boolean islast = false;

    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.frag_investmy, container, false);

        loadingDialog=LoadingDialog.getInstance(getContext());
        productRv=v.findViewById(R.id.recyclerview_investproduct_my);
        nodataRl=v.findViewById(R.id.rl_nodata_investproduct_my);
        smartRefreshLayout=v.findViewById(R.id.smartrefreshlayout_investproduct_my);
        CustomLinearLayoutManager typeActlayoutManager = new CustomLinearLayoutManager(this.getContext(), RecyclerView.VERTICAL);
        typeActlayoutManager.setOrientation(RecyclerView.VERTICAL);
        typeActlayoutManager.setScrollEnabled(true);        //允许滑动
        productRv.setLayoutManager(typeActlayoutManager);
        investProductAdapter=new InvestProductAdapter(new ArrayList<MyInvestProductListBean.InvestProduct>());
        productRv.setAdapter(investProductAdapter);
        //禁用自动加载更多
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // Clears any pending reload request before the first fetch. onResume runs right after this
        // method, so a stale true would otherwise clear the list and fetch page 1 a second time.
        isrefreshList=false;
        page=1;
        pagesize=10;
        doGetProductList(""+page);
        initEventListener();
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reload path: reset paging, empty the adapter's list in place and request page 1 again.
        if(isrefreshList){
            page=1;
            islast=false;
            if(investProductAdapter.dataList!=null)
            {
                // Removing the list from itself empties it while keeping the same list object the
                // adapter holds.
                investProductAdapter.dataList.removeAll(investProductAdapter.dataList);
                investProductAdapter.notifyDataSetChanged();
            }
            doGetProductList(""+page);
            isrefreshList=false;
        }
    }

    private void initEventListener()
    {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // Pull-to-refresh starts over from page 1 and drops the rows already shown, so the
                // first response is not appended after stale data.
                page=1;
                islast=false;
                if(investProductAdapter.dataList!=null)
                {
                    investProductAdapter.dataList.removeAll(investProductAdapter.dataList);
                    investProductAdapter.notifyDataSetChanged();
                }

                doGetProductList(""+page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // The counter is advanced before the request. The response handlers step it back
                // if the page is not delivered.
                page=page+1;
                doGetProductList(""+page);
            }
        });

    }

    /**
     * Sends pageNum as the given string, pageSize as the fixed 10 from onCreateView, and the
     * stored login token to the request method.
     */
    public void doGetProductList(String pagenum)
    {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",pagenum);
        map.put("pageSize",""+pagesize);
        String logintoken= CommUtils.getPreference("token");

        postGetProductList(map,logintoken);
    }

    /**
     * 发起获取 获取持有的投资理财产品 请求
     * @param map
     * @param logintoken
     */
    private void postGetProductList(Map<String,String> map, String logintoken)
    {
        // Shown before every request. Both callbacks dismiss it if it is still showing.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/invest/hold"), logintoken,"",map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                //result即返回的请求结果 对其进行业务处理
                // 处理请求结果
                CommLogger.d( "获取持有的投资理财产品 原始数据：："+ result);
                MyInvestProductListBean myInvestProductListBean= JSON.parseObject(result,MyInvestProductListBean.class);
                CommLogger.d( "获取持有的投资理财产品 返回值"+"status: "+myInvestProductListBean.getCode()+"message: "+myInvestProductListBean.getMsg()+"data: "+myInvestProductListBean.getRows());
                // Code 200 is success, 9999 forces a logout, and -1 and every other code only
                // report the server message.
                if(myInvestProductListBean.getCode()==200)
                {
                    if(myInvestProductListBean.getRows().size()>0)
                    {
                        if(null == investProductAdapter.dataList)
                        {
                            CommLogger.d( "null == typeActAdapter.list");
                            investProductAdapter.dataList=myInvestProductListBean.getRows();
                            // Here the rows are installed directly, and the flag is raised if this
                            // first page already covers the total.
                            if(investProductAdapter.dataList.size()>=myInvestProductListBean.getTotal())
                            {
                                islast=true;
                            }
                        }
                        else
                        {
                            CommLogger.d( "null == typeActAdapter.list   else");
                            // The check uses the number of rows held before this page. For
                            // example, with total 25 and page size 10, the held counts are 0, 10
                            // and 20 before pages 1 to 3, so all three pages are appended and the
                            // list reaches 25. Once the held count reaches the total, a non-empty
                            // page is not appended and a toast is shown instead.
                            if(investProductAdapter.dataList.size()>=myInvestProductListBean.getTotal())
                            {
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else{
                                investProductAdapter.dataList.addAll(myInvestProductListBean.getRows());
                            }
                        }
                        investProductAdapter.notifyDataSetChanged();

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(myInvestProductListBean.getRows().size()<=0)
                        {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        productRv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // An empty page shows the no-data view only when nothing is loaded, and
                        // stops further load-more.
                        if(investProductAdapter.dataList==null||investProductAdapter.dataList.isEmpty())
                        {
                            // The list view is swapped for the empty view only when nothing is
                            // held yet. An empty later page keeps the rows already shown.
                            nodataRl.setVisibility(View.VISIBLE);
                            productRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                else if(myInvestProductListBean.getCode()==9999)
                {
                    // Shows the server message and then logs out. The refresh and load-more
                    // indicators are not finished on this path.
                    CommUtils.showToast(myInvestProductListBean.getMsg());
                    //强制登出
                    LogoutUtils.Logout(getContext());
                }
                else if(myInvestProductListBean.getCode()==-1)
                {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again. For example, page 3 rejected leaves page 2, and the next
                    // load-more requests 3 again. Page 1 is never decremented.
                    if(page>1)
                    {
                        page=page-1;
                    }
                    CommUtils.showToast(myInvestProductListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                else
                {
                    if(page>1)
                    {
                        page=page-1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(myInvestProductListBean.getMsg());
                }
                if(null!=loadingDialog&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // 请求错误
                CommLogger.d( "登录接口返回原始数据失败：："+ e.toString());
                e.printStackTrace();
                // getResources needs an attached fragment, so the toast is skipped if the response
                // arrives after the fragment was detached.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Same rollback as for rejected responses, so a network failure on a load-more can
                // be retried with the same page number.
                if(page>1)
                {
                    page=page-1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(null!=loadingDialog&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Owns the list of holdings displayed. The fragment reads and mutates dataList directly and
     * then calls notifyDataSetChanged itself.
     */
    private class InvestProductAdapter extends RecyclerView.Adapter<InvestProductAdapter.ViewHolder>
    {
        private List<MyInvestProductListBean.InvestProduct> dataList;

        private InvestProductAdapter(List<MyInvestProductListBean.InvestProduct> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myinvestproduct, parent, false);
            return new InvestProductAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(InvestProductAdapter.ViewHolder holder, int position)
        {
            final MyInvestProductListBean.InvestProduct investProduct = dataList.get(position);     //获取该position项
            String investProductName = investProduct.getProductName();

            holder.nameTv.setText(investProductName);
            holder.noTv.setText("["+investProduct.getProductId()+"]");
            // Rate type 2 shows a percentage. Any other rate type shows the floating-rate label
            // instead of a number.
            if(investProduct.getRateType()==2){
                // The rate is multiplied by 100 as a BigDecimal, then converted to double and
                // passed through CommUtils.subZeroAndDot before "%" is appended. For example, 0.05
                // becomes 5.00 and then 5.0.
                BigDecimal rateDevide=new BigDecimal(investProduct.getExecRate());
                BigDecimal rateMulti=new BigDecimal("100");
                BigDecimal executeRateV = rateDevide.multiply(rateMulti);
                holder.rateTv.setText(CommUtils.subZeroAndDot(""+executeRateV.doubleValue())+"%");
            }
            else
            {
                holder.rateTv.setText(getText(R.string.floating));
            }
            holder.amtTv.setText(CommUtils.subZeroAndDot(""+investProduct.getBuyAmount()));
            holder.incomTv.setText(CommUtils.subZeroAndDot(""+investProduct.getProfitAmount()));
            holder.buyBackFeeTv.setText(CommUtils.subZeroAndDot(""+investProduct.getRedeemFee()));

            // The amount and income headers carry the product token's symbol in parentheses, so
            // each row labels its own currency.
            holder.amtTitleTv.setText(getText(R.string.amount)+"("+investProduct.getToken().getSymbol()+")");
            holder.incomTitleTv.setText(getText(R.string.incomed)+"("+investProduct.getToken().getSymbol()+")");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getContext(), MyInvestDetailActivity.class);

                    // The detail screen receives this holding's invest id under the key
                    // "investid".
                    intent.putExtra("investid",investProduct.getInvestId());  //传递id

                    //跳转到详情界面
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Treats a null list as empty so the RecyclerView can lay out before any data is set.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView nameTv,rateTv, noTv, amtTv, incomTv, buyBackFeeTv, amtTitleTv,incomTitleTv,buyBackFeeTitleTv;
            LinearLayout nameLl;

            public ViewHolder(View v) {
                super(v);
                nameTv=v.findViewById(R.id.tv_itemmyinvestproduct_name);
                noTv=v.findViewById(R.id.tv_itemmyinvestproduct_no);
                rateTv=v.findViewById(R.id.tv_itemmyinvestproduct_rate);
                amtTv=v.findViewById(R.id.tv_itemmyinvestproduct_amt);
                incomTv=v.findViewById(R.id.tv_itemmyinvestproduct_incom);
                buyBackFeeTv=v.findViewById(R.id.tv_itemmyinvestproduct_buybackfee);
                nameLl=v.findViewById(R.id.ll_itemmyinvestproduct_name);
                amtTitleTv=v.findViewById(R.id.tv_itemmyinvestproduct_amttitle);
                incomTitleTv=v.findViewById(R.id.tv_itemmyinvestproduct_incomtitle);
                buyBackFeeTitleTv=v.findViewById(R.id.tv_itemmyinvestproduct_buybackfeetitle);
            }
        }
    }
}
