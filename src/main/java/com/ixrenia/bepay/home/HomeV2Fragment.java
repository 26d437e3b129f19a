/*
 * Home screen fragment that shows the wallet balance, a paged history list with two tabs
 * (transfers and balance changes), shortcuts to other screens, and a QR scanner whose result is
 * decoded by the server and routed to a transfer or payment screen. Every request reads the token
 * from preferences and sends it with the call. The `page`, `pagesize` and `requesttype` fields are
 * shared: `postGetDepositList` reads them to build the request, and `BalanceAdapter` reads
 * `requesttype` to decide how each row is drawn. A list reload always resets `page` to 1 and
 * empties the adapter list before requesting, so the success handler can append. A single
 * `loadingDialog` is shown and dismissed by several requests.
 */
package com.ixrenia.bepay.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.bepay.GoWebActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.SettingActivity;
import com.ixrenia.bepay.ZXing.CustomCaptureActivity;
import com.ixrenia.bepay.ZXing.ScanUtils;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.bean.AccountBean;
import com.ixrenia.bepay.bean.AccountCheckBean;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.BalanceListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.giftcard.GiftcardHomeActivity;
import com.ixrenia.bepay.home.ui.TransferCoinV2S2Activity;
import com.ixrenia.bepay.home.ui.TransferCoinV3S1Activity;
import com.ixrenia.bepay.investment.InvestmentHomeActivity;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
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
 * Fragment that keeps the list, paging and tab state in its own fields and updates views from
 * network callbacks.
 */
public class HomeV2Fragment extends Fragment{
    private ImageView scanIv,settingIv;
    private TextView balanceTv;
    private RelativeLayout nodataRl;
    private RecyclerView balanceRecyclerView;
    private BalanceAdapter balanceAdapter;
    private TextView transferTv,balanceListTv;
    /**
     * Tab labels in tab order: index 0 is the transfer tab and index 1 is the balance-list tab,
     * matching the `pos` values passed to `chooseitem`.
     */
    private List<TextView> chooseItems=new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set to true when the loaded row count reaches the server total, and reset to false whenever
     * paging restarts at page 1.
     */
    private boolean islast=false;
    /**
     * `page` is the 1-based page number sent as `pageNum`. `pagesize` is fixed at 10 in
     * `onCreateView` and sent as `pageSize`.
     */
    private int page,pagesize;
    private LoadingDialog loadingDialog;
    private RelativeLayout transferLl,receiveLl;
    private Dialog transferDetailDialgo;
    private int requesttype=1;//请求类型  0 充值  1 转账  2提现  3余额变更明细
    private LinearLayout giftLl;
    private TextView investTv;
    private Dialog depositDialog;
    private boolean isShowing=false;
    /**
     * Becomes true only after one balance request succeeds. Until then, `setUserVisibleHint` does
     * not re-request the balance.
     */
    private boolean showtouserrefresh=false;
    /**
     * Static flag that any code can set. `onResume` reads it, reloads the list from page 1, and
     * then clears it, so each setting causes exactly one reload.
     */
    public static boolean isrefreshHomev2Frag=false;
    /**
     * Rebuilt on every scan in `openScanCamera`, so each scan starts from fresh settings.
     */
    private IntentIntegrator intentIntegrator;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before `initEventListener` runs, because the listeners attach to
        // these fields.
        View view=inflater.inflate(R.layout.frag_homev2,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        scanIv=view.findViewById(R.id.iv_homefragv2_scan);
        settingIv=view.findViewById(R.id.iv_homefragv2_setting);
        balanceTv=view.findViewById(R.id.tv_homefragv2_balance);
        transferLl=view.findViewById(R.id.ll_homefragv2_transfer);
        receiveLl=view.findViewById(R.id.ll_homefragv2_receive);
        transferTv=view.findViewById(R.id.tv_homefragv2_transfer);
        balanceListTv=view.findViewById(R.id.tv_homefragv2_balancelist);
        balanceRecyclerView=view.findViewById(R.id.recyclerview_homefragv2);
        nodataRl=view.findViewById(R.id.rl_nodata_homefragv2);
        smartRefreshLayout=view.findViewById(R.id.smartrefreshlayout_homefragv2);
        giftLl=view.findViewById(R.id.ll_homefragv2_giftcard);
        investTv=view.findViewById(R.id.tv_homefragv2_invest);
        // The custom manager has scrolling switched on explicitly, so the list scrolls inside the
        // refresh layout.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        balanceRecyclerView.setLayoutManager(linearLayoutManager);
        balanceAdapter=new BalanceAdapter(new ArrayList<>());
        balanceRecyclerView.setAdapter(balanceAdapter);
        // With auto load-more off, the next page is requested only from the pull-up gesture
        // handled by `onLoadMore`, not automatically at the end of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // The order of these two `add` calls fixes the tab indices used by `chooseitem`: 0 is
        // transfer and 1 is balance list.
        chooseItems.add(transferTv);
        chooseItems.add(balanceListTv);
        initEventListener();
        page=1;
        pagesize=10;

        // The first load uses the default `requesttype` of 1, so the transfer list is fetched
        // before any tab is tapped.
        doGetDepositList(page+"");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is re-requested on every resume, whether or not the list is reloaded.
        dogetBalance();
        // `getInstance` is called again here in case the field is null by the time the fragment
        // resumes, because several requests call `show()` on it without a null check.
        if(loadingDialog==null){
            loadingDialog=LoadingDialog.getInstance(getContext());
        }
        // Only when the static flag is set does a resume restart paging. Otherwise the loaded rows
        // and the current page stay as they were.
        if(isrefreshHomev2Frag){
            page=1;
            islast=false;
            if(balanceAdapter.dataList!=null){
                // Calling removeAll with the list itself empties that same list object in place.
                // The adapter keeps its reference and is notified straight away, so the view
                // shows the cleared list.
                balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                balanceAdapter.notifyDataSetChanged();
            }
            doGetDepositList(page+"");
            // The flag is cleared only after the request is started, so one setting of the flag
            // triggers one reload.
            isrefreshHomev2Frag=false;
        }
    }

    /**
     * Wires the navigation shortcuts, the two list tabs and the refresh gestures. It must run
     * after the views are bound in `onCreateView`.
     */
    private void initEventListener(){
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoded text comes back through `onActivityResult`, which passes it on to
                // `dogetScaninfo`.
                openScanCamera();
            }
        });
        investTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), InvestmentHomeActivity.class);
                startActivity(intent);
            }
        });
        transferLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), TransferCoinV3S1Activity.class);
                startActivity(intent);
            }
        });
        receiveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
        transferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights tab 0 and sets `requesttype` to 1 before the request, because both
                // the request URL and the row binding read that field.
                chooseitem(0);
                requesttype=1;
                // Paging restarts: page goes back to 1 and the list is emptied, so page 1 of the
                // transfer list is not appended after rows from the other tab.
                page=1;
                islast=false;
                if(balanceAdapter.dataList!=null){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(page+"");
            }
        });
        balanceListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseitem(1);
                // Type 3 selects the general wallet-list endpoint, and the default branch of
                // `onBindViewHolder` draws these rows.
                requesttype=3;
                page=1;
                islast=false;
                if(balanceAdapter.dataList!=null){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(page+"");
            }
        });

        // Pull-to-refresh keeps the current tab, because `requesttype` is left unchanged, and
        // reloads from page 1 with an empty list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the list before the request matters because the success handler appends
                // rows. Without it, refreshed rows would be added after the old ones.
                page=1;
                islast=false;
                if(balanceAdapter.dataList!=null){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(page+"");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. `requestFailure` steps it back when it
                // is above 1, so after a failed load of page 3 the next pull asks for page 3
                // again.
                page++;
                doGetDepositList(page+"");
            }
        });

        giftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), GiftcardHomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Marks tab `pos` as selected with bold greyBlack text and sets every other tab to normal
     * grey2 text. A `pos` outside 0–1 leaves all tabs unselected.
     */
    private void chooseitem(int pos){
        for(int i=0;i<chooseItems.size();i++){
            if(i==pos){
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.greyBlack));
                Typeface tp=Typeface.create(Typeface.DEFAULT,Typeface.BOLD);
                chooseItems.get(i).setTypeface(tp);
            }else{
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.grey2));
                Typeface tp=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                chooseItems.get(i).setTypeface(tp);
            }

        }
    }

    /**
     * Builds the paging form for page `mpage` and starts the list request for the current
     * `requesttype`.
     */
    public void doGetDepositList(String mpage){
        Map<String,String> map=new HashMap<>();
        map.put("pageNum",mpage);
        // The page size always comes from the field, so every page of a list is requested with the
        // same size.
        map.put("pageSize",pagesize+"");
        // The token is read fresh on every call, so a token saved after login is picked up without
        // recreating the fragment.
        String token= CommUtils.getPreference("token");
        postGetDepositList(map,token);
    }

    /**
     * Fetches one page of the history list selected by `requesttype`. It appends the rows to the
     * adapter, drives the refresh layout's finish states, and switches between the list and the
     * empty-data view.
     */
    private void postGetDepositList(Map map,String token){
        // Shown before the request. It is dismissed at the end of `requestSuccess` for every
        // result code, and in `requestFailure`.
        loadingDialog.show();
        String url="";
        // Values 0–3 map to the deposit, transfer, withdraw and general wallet lists. Any other
        // value leaves the URL empty.
        switch (requesttype){
            case 0:
                url= UrlContainer.getRequestUrl("/bepay/user/wallet/list/deposit");
                break;
            case 1:
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/list");
                break;
            case 2:
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/list/withdraw");
                break;
            case 3:
                url= UrlContainer.getRequestUrl("/bepay/user/wallet/list");
                break;
        }

        // The map is sent as form parameters on a GET, with the token attached as a header.
        NetRequest.getFormRequestWithhead(url, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                switch (requesttype){
                    case 0:
                        CommLogger.d("获取充值明细列表 原始数据：："+result);
                        break;
                    case 1:
                        CommLogger.d("获取转账明细列表 原始数据：："+result);
                        break;
                    case 2:
                        CommLogger.d("获取提现明细列表 原始数据：："+result);
                        break;
                    case 3:
                        CommLogger.d("获取余额明细列表 原始数据：："+result);
                        break;

                }
                // The whole response is parsed as a paged bean. Code, msg, rows and total are read
                // from it below.
                BalanceListBean balanceListBean= JSON.parseObject(result,BalanceListBean.class);

                CommLogger.d("获取充值明细列表 返回值"+"status: "+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());
                switch (requesttype){
                    case 0:
                        CommLogger.d("获取充值明细列表 ：："+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                        break;
                    case 1:
                        CommLogger.d("获取转账明细列表 ：："+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                        break;
                    case 2:
                        CommLogger.d("获取提现明细列表 ：："+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                        break;
                    case 3:
                        CommLogger.d("获取余额明细列表 ：："+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                        break;
                }
                // 200 is success. 9999 shows the message and logs the user out. -1 and any other
                // code show the message and stop the refresh animations.
                if(balanceListBean.getCode()==200){
                    // A page with at least one row is appended. An empty page takes the else
                    // branch, which ends loading with the no-more-data state.
                    if(balanceListBean.getRows().size()>0){
                        if(null==balanceAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            balanceAdapter.dataList=balanceListBean.getRows();
                            // When the list is first assigned from the rows, `islast` is set if
                            // that first page already holds the whole total. For example, 7 rows
                            // with total 7 sets it.
                            if(balanceAdapter.dataList.size()>=balanceListBean.getTotal()){
                                islast=true;
                            }

                        }else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The check is made before appending, using the count already loaded.
                            // With total 25 and 10 rows per page, pages 1–3 append and bring the
                            // count to 0, 10, 20 and then 25; a fourth non-empty page only shows
                            // the toast and sets `islast`.
                            if(balanceAdapter.dataList.size()>=balanceListBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else{
                                // Rows are appended to the adapter's list, so page 1 must start
                                // from the empty list that the reset paths leave behind.
                                balanceAdapter.dataList.addAll(balanceListBean.getRows());

                            }
                        }
                        // Refresh and load-more are both finished whichever gesture started the
                        // request, so neither spinner stays open.
                        balanceAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(balanceListBean.getRows().size()<=0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        balanceRecyclerView.setVisibility(View.VISIBLE);

                    }else{
                        // The empty view is shown only if nothing at all is loaded. An empty later
                        // page keeps the rows already on screen.
                        if(balanceAdapter.dataList==null||balanceAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            balanceRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if(balanceListBean.getCode()==9999){
                    CommUtils.showToast(balanceListBean.getMsg());
                    LogoutUtils.Logout(getContext());
                }else if(balanceListBean.getCode()==-1){
                    CommUtils.showToast(balanceListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceListBean.getMsg());
                }
                // Dismissal is checked against `isShowing()`, so a dialog already closed by
                // another request is left alone.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Undoes the `page++` from `onLoadMore`. Page 1 is never decremented, so the page
                // number stays at 1 or above.
                if(page>1){
                    page=page-1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if(loadingDialog!=null){
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Inner (non-static) adapter, so binding reads the fragment's current `requesttype` and
     * resources. A change of tab must therefore be followed by clearing and notifying, so rows are
     * redrawn in the new style.
     */
    private class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {
        /**
         * Rows appended page by page by `postGetDepositList` and emptied in place by the reset
         * paths. It stays the same list object after construction.
         */
        private List<BalanceListBean.Balance> dataList;
        private BalanceAdapter(List<BalanceListBean.Balance> list) {
            this.dataList = list;

        }

        @Override
        public BalanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balanceact, parent, false);

            return new BalanceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder( BalanceAdapter.ViewHolder holder, int position) {
            BalanceListBean.Balance balance=dataList.get(position);
            holder.dateTv.setText(balance.getCreateTime());
            // Switches on the fragment's field, not on the row, so all rows are drawn as the same
            // type.
            switch (requesttype){
                case 0:

                    break;
                case 1:
                    // Transfer rows show the formatted actual amount. The state text and colour
                    // come from the status code, and a status outside 1–5 leaves the state view
                    // unchanged.
                    holder.amtTv.setText(""+CommUtils.subZeroAndDot(balance.getActualAmount()));
                    switch (balance.getStatus()){
                        case 2://paid

                            holder.stateTv.setText(getResources().getString(R.string.paidsuccess));
                            holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_success));
                            break;
                        case 1://notpaid
                            holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));
                            holder.stateTv.setText(getResources().getString(R.string.unpaid));
                            break;
                        case 3://cancel
                            holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));
                            holder.stateTv.setText(getResources().getString(R.string.paycancel));
                            break;
                        case 4://refund
                            holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_refunded));
                            holder.stateTv.setText(getResources().getString(R.string.refunded));
                            break;
                        case 5://paying
                            holder.stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
                            holder.stateTv.setText(getResources().getString(R.string.paying));
                            break;
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case 2:
                    break;
                default:
                    // Balance-list rows show the wallet amount after the change, and the state
                    // view shows the signed change: `changeType` 1 is a red debit and 2 is a green
                    // credit.
                    holder.amtTv.setText(""+CommUtils.subZeroAndDot(balance.getWalletAmount()));
                    // The sign is written by hand here rather than taken from the amount. For
                    // example, `changeType` 1 with amount 5 shows "-5".
                    if(balance.getChangeType()==1){
                        holder.stateTv.setText("-"+CommUtils.subZeroAndDot(balance.getAmount()));
                        holder.stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
                    }else if(balance.getChangeType()==2){
                        holder.stateTv.setText("+"+CommUtils.subZeroAndDot(balance.getAmount()));
                        holder.stateTv.setTextColor(getResources().getColor(R.color.state_green));
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    break;
            }



        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the view draws nothing rather than failing.
            return dataList==null?0:dataList.size();

        }

        /**
         * Holds the three text views of `item_balanceact` so binding does not look them up again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView amtTv,stateTv,dateTv;

            public ViewHolder(View itemView) {
                super(itemView);

                amtTv=itemView.findViewById(R.id.tv_itembalance_amt);
                stateTv=itemView.findViewById(R.id.tv_itembalance_state);
                dateTv=itemView.findViewById(R.id.tv_itembalance_date);

            }
        }

    }

    /**
     * Builds a deposit dialog. Its amount field accepts up to 6 decimal places and values up to
     * 2E08, and a non-empty amount is sent to `doDepositCoin`.
     */
    private void showDialog() {
        depositDialog=new Dialog(getContext());
        depositDialog.setContentView(R.layout.dialog_deposit);
        Window window = depositDialog.getWindow();
        EditText amountEt = (EditText) window.findViewById(R.id.et_depositdialog_amount);
        TextView depositTv = (TextView) window.findViewById(R.id.tv_depositdialog_deposit);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog width is 80% of the display width. For example, a 1080-pixel display gives
        // 864 pixels.
        attributes.width = (int) (display.getWidth() * 0.8);
        attributes.gravity = Gravity.CENTER;
        // The filter limits what can be typed into the amount field to at most 6 decimal places
        // and a value no greater than 2E08.
        MoneyInputFilter moneyInputFilter=new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(2E08);
        amountEt.setFilters(new InputFilter[]{moneyInputFilter});
        // An empty amount shows a prompt and sends nothing. Any other text is passed as a string
        // to `doDepositCoin` without further checks here.
        depositTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountstr=amountEt.getText().toString();
                if(TextUtils.isEmpty(amountstr)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputdepositamount));
                }else{
                    doDepositCoin(amountstr);
                }



            }
        });
        // The window background is cleared and the size attributes are applied before `show()`.
        depositDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(attributes);
        depositDialog.show();
    }

    public void doDepositCoin(String amount){
        Map<String,String> map=new HashMap<>();
        map.put("amount",amount);
        String token=CommUtils.getPreference("token");
        postDepositCoin(map,token);
    }

    /**
     * Posts a deposit request. On success it closes the deposit dialog and opens the returned URL
     * in `GoWebActivity`.
     */
    private void postDepositCoin(Map map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/deposit"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求充值  原始数据: "+result);
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求充值  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // Only a 200 response closes the dialog. On any other code the dialog stays open,
                // so the amount can be corrected.
                if(resultBean.getCode()==200){
                    if(null!=depositDialog&&depositDialog.isShowing()){
                        depositDialog.dismiss();
                    }
                    // The data is expected to be a JSON object. Its `url` field is opened only
                    // when non-empty, and otherwise nothing is launched.
                    JSONObject jsonObject= JSON.parseObject(resultBean.getData());
                    String url=jsonObject.getString("url");
                    if(!TextUtils.isEmpty(url)){
                        Intent intent=new Intent(getContext(), GoWebActivity.class);
                        intent.putExtra("weburl",url);
                        startActivity(intent);
                    }
                }else if(resultBean.getCode()==9999){

                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }

                // The loading dialog is dismissed after every result code, including the logout
                // path.
                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts the scan screen on the hosting activity with `CustomCaptureActivity`, free rotation
     * and a prompt text.
     */
    private void openScanCamera(){


        if(null!=intentIntegrator){
            intentIntegrator=null;
        }


        // Each scan gets a new integrator built from the current activity, so no state is carried
        // over from a previous scan.
        intentIntegrator = new IntentIntegrator(getActivity()).setOrientationLocked(false)
                .setPrompt("请将二维码置于取景框内扫描")
                .setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       if(isVisibleToUser){
           // Before the first successful balance load this is false, so an early visibility change
           // sends no extra request.
           if(showtouserrefresh){
               dogetBalance();
           }

           isShowing=true;
       }else{
           isShowing=false;

       }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-empty text reaches `dogetScaninfo`, so the server is asked to decode real scan
        // results only.
        String result=ScanUtils.getscanResult(requestCode,resultCode,data);
        if(!TextUtils.isEmpty(result)){
            dogetScaninfo(result);
        }
        CommLogger.d("顯示頁面："+result);

    }

    /**
     * Public entry point that reloads only the balance and leaves the list untouched.
     */
    public void refreshUI(){
        dogetBalance();

    }

    public void dogetScaninfo(String result){
        Map<String,String> map=new HashMap<>();
        map.put("code",result);
        String token= CommUtils.getPreference("token");
        postScanInfo(map,token);
    }

    /**
     * Sends the scanned text to the server to be decoded. Type 1 opens the transfer screen with
     * the whole bean under "data". Type 2 opens the payment screen with the trade number under
     * "tradeno".
     */
    private void postScanInfo(Map map,String token){
        // The dialog is obtained again if it is null, because this can run from `onActivityResult`
        // and `show()` is called next.
        if(loadingDialog==null){
            loadingDialog=LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/decode"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("扫描二维码  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // The data is parsed as an `AccountCheckBean` only on success. A type other than 1
                // or 2 opens nothing and just dismisses the dialog.
                if(resultBean.getCode()==200){
                    AccountCheckBean accountCheckBean=JSON.parseObject(resultBean.getData(),AccountCheckBean.class);
                    // The bean is passed as a Serializable extra, so the next screen receives its
                    // fields without another request.
                    if(accountCheckBean.getType()==1){
                        //帐号
                        Intent intent=new Intent(getContext(), TransferCoinV2S2Activity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("data",accountCheckBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(accountCheckBean.getType()==2){
                        //支付码
                        Intent intent=new Intent(getContext(), PayInfoV2Activity.class);
                        intent.putExtra("tradeno",accountCheckBean.getTradeNo());
                        startActivity(intent);

                    }

                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }

                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }

            }
        });
    }


    public void dogetBalance(){
        Map<String,String> map=new HashMap<>();
        String token=CommUtils.getPreference("token");
        getBalance(map,token);
    }

    /**
     * Requests the wallet entries and writes the `TRON_USDT` amount into the balance text. It
     * shows no loading dialog of its own.
     */
    private void getBalance(Map map, String token){


        // The GET has an empty parameter map. Only the token header identifies the user.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // The data is parsed as an array with one entry per asset code.
                    List<BalanceBean> list=JSON.parseArray(resultBean.getData(),BalanceBean.class);

                    // Only the entry whose code is `TRON_USDT` updates the balance. If no such
                    // entry is present, the previous text stays on screen.
                    for(BalanceBean balancebean:list){
                        if(balancebean.getCode().equals("TRON_USDT")){
                            balanceTv.setText(CommUtils.subZeroAndDot(balancebean.getAmount()+""));
                        }
                    }
                    // Set after any 200 response, even one without a `TRON_USDT` entry. This
                    // allows `setUserVisibleHint` to refresh the balance from now on.
                    showtouserrefresh=true;


                } else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // This request never calls `show()`, but it still dismisses a showing dialog,
                // which may be one started by another request.
                if(null!=loadingDialog){
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(null!=loadingDialog){
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    public void dogetAccountInfo(){
        Map<String,String> map=new HashMap<>();
        String token=CommUtils.getPreference("token");
        getAccountInfo(map,token);

    }

    /**
     * Fetches the user info with the token header. A 9999 code logs out, other non-200 codes show
     * the message, and the dialog is dismissed in both callbacks.
     */
    private void getAccountInfo(Map map,String token){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户信息  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                // On success the data is parsed into an `AccountBean`.
                if(resultBean.getCode()==200){
                    AccountBean accountBean=JSON.parseObject(resultBean.getData(),AccountBean.class);


                } else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(null!=loadingDialog){

                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a dialog for one transfer row. It uses the same status-to-text-and-colour mapping as
     * transfer rows in the adapter.
     */
    private void showTransferDetailDialog(BalanceListBean.Balance balance){
        transferDetailDialgo=new Dialog(getContext());
        transferDetailDialgo.setContentView(R.layout.dialog_transferdetail);
        Window window = transferDetailDialgo.getWindow();
        TextView amtTv=window.findViewById(R.id.tv_transferdetaildialog_amt);
        TextView stateTv=window.findViewById(R.id.tv_transferdetaildialog_state);
        TextView noTv=window.findViewById(R.id.tv_transferdetaildialog_no);
        TextView tomiscode=window.findViewById(R.id.tv_transferdetaildialog_toaccount);
        TextView timeTv=window.findViewById(R.id.tv_transferdetaildialog_time);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog is 90% of the display width. For example, a 1080-pixel display gives 972
        // pixels.
        attributes.width = (int) (display.getWidth() * 0.9);
        attributes.gravity = Gravity.CENTER;

        // The amount is shown as the raw value, not passed through `subZeroAndDot` as in the list
        // row.
        amtTv.setText(""+balance.getActualAmount());
        if(balance.getStatus()==2){
            stateTv.setText(getResources().getString(R.string.paidsuccess));
            stateTv.setTextColor(getResources().getColor(R.color.transferstate_success));

        }else if(balance.getStatus()==1){
            stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));
            stateTv.setText(getResources().getString(R.string.unpaid));
        }else if(balance.getStatus()==3){
            stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));
            stateTv.setText(getResources().getString(R.string.paycancel));
        }else if(balance.getStatus()==4){
            stateTv.setTextColor(getResources().getColor(R.color.transferstate_refunded));
            stateTv.setText(getResources().getString(R.string.refunded));
        }else if(balance.getStatus()==5){
            stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
            stateTv.setText(getResources().getString(R.string.paying));
        }

        // The transfer id and creation time are concatenated onto an empty string, so a null value
        // appears as the text "null".
        noTv.setText(""+balance.getTransferId());
        timeTv.setText(""+balance.getCreateTime());
        transferDetailDialgo.getWindow().setBackgroundDrawable(null);
        window.setAttributes(attributes);
        transferDetailDialgo.show();


    }


}
