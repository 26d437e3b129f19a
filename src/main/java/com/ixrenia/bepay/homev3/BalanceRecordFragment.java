/*
 * Shows a paged list of wallet transactions for one coin code and type, with pull-to-refresh and
 * pull-up loading through SmartRefreshLayout. onCreateView reads the code and type from the
 * fragment arguments and loads page 1. A refresh resets the page and empties the list, and a
 * load-more moves to the next page. getBalanceRecord sends the code, type, page number and page
 * size with the stored token, then appends the returned rows to the adapter's list. On a failed or
 * rejected response it steps the page number back, so the next pull-up asks for the same page
 * again. The adapter marks each row as incoming or outgoing by comparing its receiver id with the
 * stored user id, and a tap opens a detail screen for that record.
 */
package com.ixrenia.bepay.homev3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixrenia.bepay.bean.BalanceRecordBean;
import com.ixrenia.bepay.home.ui.TransferRecordDetailActivity;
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

public class BalanceRecordFragment extends Fragment {

    /**
     * One-based page number sent as pageNum. Load-more raises it before the request, and a failure
     * lowers it again but never below 1.
     */
    private int page;
    /**
     * Set to 10 in onCreateView and sent as pageSize with every request.
     */
    private int pagesize;
    /**
     * Set to true once the loaded count reaches the server's total, and cleared on refresh.
     */
    private boolean islast=false;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView balanceRecyclerView;

    private BalanceAdapter balanceAdapter;

    private LoadingDialog loadingDialog;

    private RelativeLayout nodataRl;

    private String code;//币种
    private int type;

    private int requesttype = 1;
    /**
     * Static, so one value is shared by all instances and can be reached from other classes; this
     * fragment does not change it.
     */
    public static boolean isrefreshHomev2Frag=false;//是否刷新首页v2
    private TextView balanceTypeTv;//转入转出


    public BalanceRecordFragment() {
    }

    // The coin and type are also kept in the arguments, which the system hands back when it
    // re-creates the fragment with the constructor above.
    public BalanceRecordFragment(String code, int type) {
        this.code = code;
        this.type = type;
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These argument values replace whatever the constructor stored. getArguments must be
        // non-null here, so the fragment has to be created with its two-argument constructor or
        // with arguments set.
        code = getArguments().getString("code");
        type = getArguments().getInt("type");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_balancerecord, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        balanceRecyclerView = view.findViewById(R.id.rv_balancerecordfrag_record);
        balanceTypeTv = view.findViewById(R.id.tv_balancerecordfrag_type);
        nodataRl = view.findViewById(R.id.rl_nodata_balancerecordfrag);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_balancerecordfrag);

        // Each new view starts again from the first page, ten rows at a time.
        page = 1;
        pagesize = 10;

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);

        balanceRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list, and later responses add to it in place.
        balanceAdapter = new BalanceAdapter(new ArrayList<BalanceRecordBean.BalanceRecord>());
        balanceRecyclerView.setAdapter(balanceAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // The first request asks for page "1".
        doGetRecord(code,type,page+"");
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                // Empties the existing list in place rather than replacing it, so the adapter
                // keeps the same reference. The screen is notified straight away.
                if (balanceAdapter.dataList!=null) {
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetRecord(code,type,page+"");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. For example, if page 3 fails, the failure
                // paths lower it back to 2, so the next pull-up asks for page 3 again.
                page++;
                doGetRecord(code,type,page+"");
            }
        });
        return view;
    }


    /**
     * Every parameter is sent as a string: the coin code, the type, the page number and the
     * current pagesize, for example pageNum "2" and pageSize "10".
     */
    public void doGetRecord(String code_frag, int type, String pageNum) {
        Map map = new HashMap();
        map.put("code",code_frag);
        map.put("type",type+"");
        map.put("pageNum",pageNum);
        map.put("pageSize",pagesize+"");
        // The token is read from preferences at request time, so a token that changes between
        // pages is picked up.
        getBalanceRecord(map,CommUtils.getPreference("token"));
    }
    private void getBalanceRecord(final Map map_temp, String token) {
        //获取余额记录
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/transaction"), token, "", map_temp, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取余额记录：原始数据："+result);
                BalanceRecordBean balanceRecordBean = JSON.parseObject(result, BalanceRecordBean.class);
                CommLogger.d("获取余额记录：：code:"+code+"  type:"+type+"：  "  +"返回值" + "status: " + balanceRecordBean.getCode() + "message: " + balanceRecordBean.getMsg() + "data: " + balanceRecordBean.getRows());
                if (balanceRecordBean.getCode()==200) {
                    // A response with no rows shows the no-data view and hides the list only
                    // when nothing is loaded yet.
                    if (balanceRecordBean.getRows().size()>0) {
                        if (null==balanceAdapter.dataList ) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceAdapter.dataList = balanceRecordBean.getRows();
                            // The first page can already reach the total; for example, a total of
                            // 8 with 8 rows sets islast straight away.
                            if (balanceAdapter.dataList.size()>=balanceRecordBean.getTotal()) {//数据已达总数
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // This compares the count loaded before adding this page with the
                            // total. For example, with a total of 25 and pages of 10: page 2 sees
                            // 10 < 25 and grows the list to 20, and page 3 sees 20 < 25 and grows
                            // it to 25. Rows that arrive when the count already meets the total
                            // are dropped and a toast is shown instead.
                            if (balanceAdapter.dataList.size()>=balanceRecordBean.getTotal()) {//数据已达总数
                                CommUtils.showToast("没有更多数据");
                                islast = true;
                            } else {
                                balanceAdapter.dataList.addAll(balanceRecordBean.getRows());
                            }

                        }
                        balanceAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if (balanceRecordBean.getRows().size() <= 0) {
                            //没有更多数据
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Any non-empty page hides the no-data view and shows the list again.
                        nodataRl.setVisibility(View.GONE);

                        balanceRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // With no rows, the no-data view replaces the list only if nothing is
                        // loaded yet. Both loading indicators are finished and the layout is told
                        // there is no more data.
                        if (balanceAdapter.dataList == null || balanceAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            balanceRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }

                } else if (balanceRecordBean.getCode()== 9999) {
                    // On code 9999 the message is shown before logging out, and the page number is
                    // not stepped back.
                    CommUtils.showToast(balanceRecordBean.getMsg());
                    LogoutUtils.Logout(getContext());
                } else if (balanceRecordBean.getCode()==-1) {
                    // Code -1 and any other code both undo the page increment, finish both
                    // indicators and show the server's message.
                    if (page > 1) {
                        page = page - 1;
                    }
                    CommUtils.showToast(balanceRecordBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                else {
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceRecordBean.getMsg());
                }

                // The dialog is dismissed after whichever code branch ran.
                if(loadingDialog!=null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The isAdded guard protects getResources. The page step-back and finishing the
                // indicators run even when the fragment is detached.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();

                if(loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * The fragment reads, replaces and changes dataList directly, so every change must be followed
     * by notifyDataSetChanged, as the callers do.
     */
    private class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {

        private List<BalanceRecordBean.BalanceRecord> dataList;

        private BalanceAdapter(List<BalanceRecordBean.BalanceRecord> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balancerecord, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            BalanceRecordBean.BalanceRecord balanceRecord = dataList.get(position);
            holder.dateTv.setText(balanceRecord.getCreateTime());//日期
            String toid = balanceRecord.getToId();
            String myuserid = CommUtils.getPreference("userid");
            // The amount is formatted by CommUtils.get6DoubleStringNo4go5in with false before the
            // sign and token symbol are added around it.
            String amount = CommUtils.get6DoubleStringNo4go5in(balanceRecord.getAmount(),false);
            // A record counts as incoming only when its toId equals the stored userid. toId must
            // be non-null because equals is called on it. Every other record, including those read
            // when no userid is stored, is shown as outgoing.
            if (toid.equals(myuserid)) {//转入
                holder.iconIv.setImageResource(R.mipmap.icon_homev3_receive);//收款图标
                String fromname = balanceRecord.getFromAccount();
                holder.nameTv.setText(fromname);

                // getActivity().getColor needs the fragment to be attached to an activity while
                // rows are being bound.
                holder.amtTv.setTextColor(getActivity().getColor(R.color.homev3blue));//收款蓝色
                // The sign, the formatted amount and the token symbol are joined with no spaces,
                // for example "+1.5" followed by the symbol.
                holder.amtTv.setText("+" + amount+balanceRecord.getToken().getSymbol());
            } else {//转出
                holder.iconIv.setImageResource(R.mipmap.icon_homev3_transfer);//转账图标
                String toname = balanceRecord.getToAccount();
                holder.nameTv.setText(toname);

                holder.amtTv.setTextColor(getActivity().getColor(R.color.homev3transfergreen));//转出绿色
                holder.amtTv.setText("-" + amount+balanceRecord.getToken().getSymbol());
            }

            // Each bind sets a new listener, which replaces the one left on a recycled view and
            // captures this position's record.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情
                    Intent intent = new Intent(getContext(), TransferRecordDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The record is passed as a Serializable extra under "balance", so
                    // BalanceRecord has to be serializable.
                    bundle.putSerializable("balance",balanceRecord);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds the four child views looked up once for each inflated row, so binding does not
         * search the layout again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;//姓名
            TextView dateTv;//日期
            TextView amtTv;//金额
            ImageView iconIv;//图标

            public ViewHolder(View view) {
                super(view);
                amtTv = view.findViewById(R.id.tv_itembalancerecord_amount);
                nameTv = view.findViewById(R.id.tv_itembalancerecord_name);
                dateTv = view.findViewById(R.id.tv_itembalancerecord_time);
                iconIv = view.findViewById(R.id.iv_itembalancerecord_icon);

            }
        }
    }
}
