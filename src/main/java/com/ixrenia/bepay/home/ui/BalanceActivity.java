/*
 * Shows the user's wallet balance and a paged, pull-to-refresh list of one of four record kinds:
 * deposits, transfers, withdrawals or balance changes, picked with four tab labels. The field
 * requesttype (0–3) ties the parts together: the tab handlers set it, postGetDepositList uses it
 * to pick the endpoint and to tag the reply, and the adapter reads it while binding, so each row
 * and its detail dialog match the active kind. Paging state lives in page, pagesize and the
 * adapter's dataList; every tab switch and refresh clears the list and asks for page 1, while
 * load-more appends the next page. A deposit starts from an amount dialog, and a successful reply
 * opens the returned web page and sets a static flag that makes onResume reload the balance and,
 * on the deposit tab, the list. Every request sends the token read from preferences, shows the
 * loading dialog, and on code 9999 logs the user out.
 */
package com.ixrenia.bepay.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.GoWebActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.BalanceListBean;
import com.ixrenia.bepay.bean.BalanceListBean.Balance;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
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
 * 账户余额页面
 *
 */

public class BalanceActivity extends BaseActivity {
    private LinearLayout backLl;
    private TextView titleTv;
    private TextView balanceTv;                          //余额
    private LinearLayout depositLl,transferLl,receiveLl,withdrawLl;                     //功能按钮：充币、转账、收款、提币
    /**
     * The four tab labels. chooseitem restyles them through chooseItems, and each one has a click
     * handler that switches requesttype and reloads the list.
     */
    private TextView depositTv,balanceListTv,withdrawTv,transferTv;
    /**
     * Taken from the "title" intent extra; when the extra is absent or empty, the layout's own
     * title text stays.
     */
    private String titleStr;
    private RecyclerView balanceRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;

    /**
     * Created once in initView with an empty ArrayList. The same adapter serves all four record
     * kinds, and its rows are cleared and refilled on every switch.
     */
    private BalanceAdapter balanceAdapter;
    private LoadingDialog loadingDialog;
    /**
     * 1-based number of the last page requested. It is reset to 1 on every tab switch, refresh and
     * deposit return, raised by load-more, and lowered again when that load fails for the
     * still-active tab.
     */
    private int page;
    /**
     * Sent as pageSize on every list request; initView fixes it at 10.
     */
    private int pagesize;


    /**
     * Order matters: index 0 is deposit, 1 transfer, 2 withdraw and 3 balance list. These match
     * the requesttype values, so chooseitem(requesttype) bolds the right label.
     */
    private List<TextView> chooseItems=new ArrayList<>();

    /**
     * Kept so postDepositCoin can close the amount dialog once the server accepts the deposit.
     * Each showDialog call replaces it with a new Dialog.
     */
    private Dialog depositDialog;

    private boolean islast=false;
    /**
     * Only the four tab handlers change this, always to a value from 0 to 3. It is read when a
     * list request is built, when its reply arrives, and on every row bind.
     */
    private int requesttype=0;   // 0-充币列表，1-转账记录，2-提币记录  3- 余额明细

    /**
     * Static, so it outlives this instance and is shared by every instance of the activity. Being
     * private, it is set only by postDepositCoin and cleared only by onResume after the reload.
     */
    private static boolean isRefreshDeposit=false;                          //充币界面返回刷新

    //充币明细dialog
    private Dialog rechargeDetailDialgo;
    //转账明细dialog
    private Dialog transferDetailDialgo;
    //提现明细dialog
    private Dialog withdrawDetailDialgo;

    /**
     * The withdrawal detail dialog appends a record's hash to this prefix and opens the result
     * with an ACTION_VIEW intent.
     */
    private final String hashUrlhead="https://tronscan.org/#/transaction/";          //tron浏览器交易哈希

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_balance);

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.greyline)); // 状态栏设置
        StatusBarUtil.setStatusBarLightMode(getWindow());

        // The loading dialog must exist before initView runs, because initView already sends the
        // balance request and the first list request, and both call loadingDialog.show().
        loadingDialog= LoadingDialog.getInstance(BalanceActivity.this);

        initView();

        initEventListener();
    }

    /**
     * Binds the views, wires an empty adapter and sets paging to page 1 of 10 rows. It ends by
     * starting the balance request and the first list request; requesttype is still 0 here, so
     * that first list is deposits.
     */
    private void initView(){
        backLl=findViewById(R.id.ll_back_balanceact);
        titleTv=findViewById(R.id.tv_balanceact_title);
        balanceTv=findViewById(R.id.tv_balanceact_balance);
        depositLl=findViewById(R.id.ll_balanceact_deposit);
        transferLl=findViewById(R.id.ll_balanceact_transfer);
        receiveLl=findViewById(R.id.ll_balanceact_receive);
        withdrawLl=findViewById(R.id.ll_balanceact_withdraw);
        depositTv=findViewById(R.id.tv_balanceact_deposit);
        transferTv=findViewById(R.id.tv_balanceact_transfer);
        balanceListTv=findViewById(R.id.tv_balanceact_balancelist);
        withdrawTv=findViewById(R.id.tv_balanceact_withdraw);
        balanceRecyclerView=findViewById(R.id.recyclerview_balanceact);
        nodataRl=findViewById(R.id.rl_nodata_balanceact);
        smartRefreshLayout=findViewById(R.id.smartrefreshlayout_balanceact);
        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        balanceRecyclerView.setLayoutManager(layoutManager);

        // Starting with a non-null empty list means the list callback normally takes its append
        // path. The path that adopts the reply's rows list is used only when dataList is null.
        balanceAdapter=new BalanceAdapter(new ArrayList<Balance>());

        balanceRecyclerView.setAdapter(balanceAdapter);
        // With auto load-more off, the next page is requested only through the load-more gesture
        // handled by the OnLoadMoreListener below.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // Added in the index order that chooseitem and the tab handlers rely on (see chooseItems).
        chooseItems.add(depositTv);
        chooseItems.add(transferTv);
        chooseItems.add(withdrawTv);
        chooseItems.add(balanceListTv);

        page=1;
        pagesize=10;

        titleStr=getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(titleStr)){
            titleTv.setText(titleStr);
        }

        dogetBalance();

        // ""+page turns the int into the string that doGetDepositList sends as pageNum, here "1".
        doGetDepositList(""+page);
    }

    /**
     * Wires the back button, the four tab labels, pull-to-refresh, load-more and the four action
     * buttons. The tab and refresh handlers all reset paging before sending a fresh page-1
     * request.
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tab handler runs the same steps: restyle the labels, set requesttype, reset page
        // and islast, clear the list, then request page 1. requesttype must change before the
        // request, because postGetDepositList reads it to choose the endpoint and to tag the
        // reply.
        depositTv.setOnClickListener(new View.OnClickListener() {                           //充币记录
            @Override
            public void onClick(View v) {
                chooseitem(0);
                requesttype=0;
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    // removeAll on the list itself empties it in place, so the adapter keeps
                    // reading the same list object. The adapter is notified at once so the view
                    // matches the empty list.
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }
        });

        transferTv.setOnClickListener(new View.OnClickListener() {                          //转账记录
            @Override
            public void onClick(View v) {
                chooseitem(1);
                requesttype=1;
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }
        });

        balanceListTv.setOnClickListener(new View.OnClickListener() {                       //余额记录
            @Override
            public void onClick(View v) {
                // Index 3 in chooseItems is balanceListTv, so this tab uses 3, while the withdraw
                // tab registered below uses 2.
                chooseitem(3);
                requesttype=3;
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }
        });

        withdrawTv.setOnClickListener(new View.OnClickListener() {                          //提币记录
            @Override
            public void onClick(View v) {
                chooseitem(2);
                requesttype=2;
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }
        });

        // Refresh keeps the current requesttype and reloads page 1 of that kind, dropping the rows
        // already shown.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request. If the request fails while the same tab is
                // still active, requestFailure lowers it again, so the next pull asks for the same
                // page: page 2 loaded, pull up gives 3, a network error sets it back to 2, and the
                // next pull asks for 3 again.
                page++;
                doGetDepositList(""+page);
            }
        });

        // The withdraw, transfer and receive buttons only open other screens. Returning from them
        // does not set isRefreshDeposit, so onResume reloads nothing on the way back.
        withdrawLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BalanceActivity.this,WithdrawCoinActivity.class);
                startActivity(intent);
            }
        });

        transferLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BalanceActivity.this,TransferCoinV2S1Activity.class);
                startActivity(intent);
            }
        });

        receiveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BalanceActivity.this,MyPayCodeActivity.class);
                startActivity(intent);
            }
        });


        // Deposit does not open a screen at once; it first asks for an amount in showDialog.
        depositLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Fetches the wallet with no query parameters, sending the token stored under "token" in
     * preferences.
     */
    public void dogetBalance(){
        Map<String,String> getmap=new HashMap<>();

        String token= CommUtils.getPreference("token");

        getBalance(getmap,token);
    }

    /**
     * On code 200 the data string is parsed again into BalanceBean and its amount is written into
     * balanceTv. The loading dialog is dismissed after every server reply and after a network
     * failure.
     */
    private void getBalance(Map<String,String> map,String token){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    BalanceBean balanceBean=JSON.parseObject(resultBean.getData(),BalanceBean.class);
                    // ""+ turns the amount into text whatever its type.
                    balanceTv.setText(""+balanceBean.getAmount());
                }else if(resultBean.getCode()==9999){
                    //token失效
                    LogoutUtils.Logout(BalanceActivity.this);
                }else {
                    // Any code other than 200 or 9999 just shows the server's message and leaves
                    // the shown balance unchanged.
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(null!=loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure keeps whatever balance is shown and toasts the network-error
                // string.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a new deposit dialog on each call, sized to 80% of the display width (864 px on a
     * 1080 px-wide screen) and centred. Its confirm button sends the typed amount.
     */
    private void showDialog(){
        depositDialog =new Dialog(this);
        depositDialog.setContentView(R.layout.dialog_deposit);
        Window window= depositDialog.getWindow();

        EditText amountEt=window.findViewById(R.id.et_depositdialog_amount);
        // This local depositTv is the dialog's confirm button; inside this method it hides the
        // tab-label field of the same name.
        TextView depositTv=window.findViewById(R.id.tv_depositdialog_deposit);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);          //设置宽度
        lp.gravity = Gravity.CENTER;

        // The filter gets a decimal length of 6 and a max value of 2*100000000, which is
        // 200000000. It is attached to the field, so the click handler below only has to reject
        // empty text.
        MoneyInputFilter moneyInputFilter=new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(2*100000000);
        amountEt.setFilters(new InputFilter[]{moneyInputFilter});

        depositTv.setOnClickListener(new View.OnClickListener() {                              //充值确定
            @Override
            public void onClick(View v) {
                // The amount is sent as the raw typed text, with no trimming or number parsing
                // here.
                String amount=amountEt.getText().toString();
                if(TextUtils.isEmpty(amount)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputdepositamount));
                }else{
                    doDepositCoin(amount);
                }
            }
        });

        depositDialog.getWindow().setBackgroundDrawable(null);                   //去掉窗口背景
        // lp was edited in place; setAttributes applies the new width and gravity to the window
        // before it is shown.
        window.setAttributes(lp);
        depositDialog.show();
    }


    @Override
    protected void onResume(){
        super.onResume();
        setmCurrentContext(this);
        if(isRefreshDeposit){
            if(requesttype==0){
                page=1;
                islast=false;
                if(null!=balanceAdapter.dataList){
                    balanceAdapter.dataList.removeAll(balanceAdapter.dataList);
                    balanceAdapter.notifyDataSetChanged();
                }
                doGetDepositList(""+page);
            }

            dogetBalance();

            isRefreshDeposit=false;
        }
    }

    /**
     * Sends the amount as the form field "amount", together with the stored token.
     */
    public void doDepositCoin(String amount){
        Map<String,String> getmap=new HashMap<>();
        getmap.put("amount",amount);
        String token= CommUtils.getPreference("token");
        postDepositCoin(getmap,token);
    }


    /**
     * Posts the deposit. On code 200 it closes the amount dialog and reads "url" from the data
     * object. Only a non-empty url opens GoWebActivity with the "weburl" extra and sets
     * isRefreshDeposit; a reply without a url closes the dialog and opens nothing.
     */
    private void postDepositCoin(Map<String,String> map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/deposit"), token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求充值  原始数据: "+result);
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求充值  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    if(null!=depositDialog && depositDialog.isShowing()){
                        depositDialog.dismiss();
                    }
                    //拿到url链接字符串，跳转到网页完成充值
                    String weburl=JSON.parseObject(resultBean.getData()).getString("url");
                    if(!TextUtils.isEmpty(weburl)){
                        // Set before startActivity, so the flag is already true when this activity
                        // resumes after the web page.
                        isRefreshDeposit=true;
                        Intent intent=new Intent(BalanceActivity.this, GoWebActivity.class);
                        intent.putExtra("weburl",weburl);
                        startActivity(intent);
                    }
                }else if(resultBean.getCode()==9999){
                    //token失效
                    LogoutUtils.Logout(BalanceActivity.this);
                }else {
                    // The amount dialog is closed only on code 200, so after any other code it
                    // stays open with the typed amount for another try.
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(null!=loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Despite its name, this serves all four kinds, because postGetDepositList picks the endpoint
     * from requesttype. The page parameter hides the field of the same name, so pageNum is
     * whatever string the caller passed, for example "1" after a tab switch.
     */
    public void doGetDepositList(String page){
        Map<String,String> getmap=new HashMap<>();
        getmap.put("pageNum",page);
        getmap.put("pageSize",""+pagesize);

        String token= CommUtils.getPreference("token");

        postGetDepositList(getmap,token);
    }

    private void postGetDepositList(Map<String,String> map,String token){
        loadingDialog.show();

        // requesttype only ever holds 0 to 3, so one of the cases below always replaces this empty
        // url.
        String url="";
        switch(requesttype){
            case 0:                         //充币列表
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/list/deposit");
                break;
            case 1:                         //转账记录
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/list");
                break;
            case 2:                         //提币记录
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/list/withdraw");
                break;
            case 3:                         //余额列表
                url=UrlContainer.getRequestUrl("/bepay/user/wallet/list");
                break;
        }

        // Records the kind this request was sent for. If the user switches tab before the reply
        // arrives, requesttype has moved on; the stale reply is then ignored in requestSuccess and
        // does not touch page or the refresh layout in requestFailure.
        final int requestedType=requesttype;
        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // A reply for a tab that is no longer active would add rows the adapter would bind
                // under the wrong kind, so the reply is dropped before any parsing or view change.
                if(requestedType!=requesttype){
                    return;
                }
                // Logging only; it picks a label for the active kind.
                switch(requesttype){
                    case 0:
                        CommLogger.d("获取充值明细列表 "+"原始数据：："+result);
                        break;
                    case 1:                         //转账记录
                        CommLogger.d("获取转账明细列表 "+"原始数据：："+result);
                        break;
                    case 2:                         //提币记录
                        CommLogger.d("获取提现明细列表 "+"原始数据：："+result);
                        break;
                    case 3:
                        CommLogger.d("获取余额明细列表 "+"原始数据：："+result);
                        break;
                }

                // The list endpoints are read straight into BalanceListBean, which supplies code,
                // msg, rows and total without the nested data string that ResultBean needs.
                BalanceListBean balanceListBean=JSON.parseObject(result, BalanceListBean.class);

                CommLogger.d("获取充值明细列表 "+"返回值status: "+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                switch(requesttype){
                    case 0:                         //充币列表
                        CommLogger.d("获取充值明细列表 ：："+ balanceListBean.getCode()+"message: "+ balanceListBean.getMsg()+"data: "+ balanceListBean.getRows());
                        break;
                    case 1:                         //转账记录
                        CommLogger.d("获取转账明细列表 ：："+ balanceListBean.getCode()+"message: "+ balanceListBean.getMsg()+"data: "+ balanceListBean.getRows());
                        break;
                    case 2:                         //提币记录
                        CommLogger.d("获取提现明细列表 ：："+ balanceListBean.getCode()+"message: "+ balanceListBean.getMsg()+"data: "+ balanceListBean.getRows());
                        break;
                    case 3:
                        CommLogger.d("获取余额明细列表 ：："+ balanceListBean.getCode()+"message: "+ balanceListBean.getMsg()+"data: "+ balanceListBean.getRows());
                        break;
                }

                if(balanceListBean.getCode()==200){
                    // An empty page shows the no-data view instead of the list when no rows are
                    // loaded yet. It also tells the refresh layout there is no more data, so
                    // pull-up loading stops.
                    if(balanceListBean.getRows().size()>0){
                        //数据不为空的情况下
                        if(null==balanceAdapter.dataList){
                            CommLogger.d("null == typeActAdapter.list");
                            balanceAdapter.dataList=balanceListBean.getRows();
                            // Example: with a total of 8 and a page size of 10, page 1 brings 8
                            // rows, 8 >= 8 holds, and this is the last page.
                            if(balanceAdapter.dataList.size()>=balanceListBean.getTotal()){      //最后一页了
                                islast=true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            // The check runs before appending. With a total of 25 and 10 per page,
                            // pages 1 to 3 bring 10, 10 and 5 rows, and the list holds 0, 10 and
                            // 20 rows before each, all below 25, so all are appended. Only a reply
                            // that arrives when the list already holds total rows is not appended;
                            // a toast is shown instead.
                            if(balanceAdapter.dataList.size()>=balanceListBean.getTotal()){
                                CommUtils.showToast("没有更多数据");
                                islast=true;
                            }else{
                                balanceAdapter.dataList.addAll(balanceListBean.getRows());
                            }
                        }
                        balanceAdapter.notifyDataSetChanged();

                        // Both finish calls run because this callback cannot tell whether a
                        // refresh, a tab switch or a load-more sent the request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Continuing the example, after page 3 the list holds 25 of 25 rows, so
                        // load-more is put into its no-more-data state.
                        if(balanceAdapter.dataList.size()>=balanceListBean.getTotal()){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        balanceRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        // When earlier pages are already shown, an empty reply leaves them visible
                        // and only ends the loading state.
                        if(null==balanceAdapter.dataList||balanceAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                            balanceRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else if(balanceListBean.getCode()==9999){
                    CommUtils.showToast(balanceListBean.getMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
                }else if(balanceListBean.getCode()==-1){
                    CommUtils.showToast(balanceListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceListBean.getMsg());
                }
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // Only a failure for the still-active tab touches the refresh layout and page. A
                // failure for a tab already left only shows the toast and closes the loading
                // dialog.
                if(requestedType==requesttype){
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // page never drops below 1, so a failed page-1 request leaves it at 1.
                    if(page>1){
                        page--;
                    }
                }
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Gives the label at index pos in chooseItems greyBlack bold text and sets every other label
     * to grey2 at normal weight. pos follows the chooseItems order; for example, chooseitem(2)
     * bolds withdrawTv.
     */
    private void chooseitem(int pos){
        for (int i=0;i<chooseItems.size();i++){
            if(i==pos){
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.greyBlack));
                //加粗
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                chooseItems.get(i).setTypeface(typeface);
            }else{
                chooseItems.get(i).setTextColor(getResources().getColor(R.color.grey2));
                //正常
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                chooseItems.get(i).setTypeface(typeface);
            }
        }
    }

    /**
     * Builds the same pageNum and pageSize query as doGetDepositList, but always targets the
     * transfer-list endpoint, whatever requesttype holds.
     */
    public void doGetTransferList(String page){
        Map<String,String> getmap=new HashMap<>();
        getmap.put("pageNum",page);
        getmap.put("pageSize",""+pagesize);

        String token= CommUtils.getPreference("token");

        postGetTransferList(getmap,token);
    }

    /**
     * Unlike postGetDepositList, this request carries no kind tag, so its reply is handled
     * whichever tab is active.
     */
    private void postGetTransferList(Map<String,String> map,String token){
        loadingDialog.show();

        String url=UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/list");

        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取转账明细列表 "+"原始数据：："+result);

                BalanceListBean balanceListBean=JSON.parseObject(result, BalanceListBean.class);

                CommLogger.d("获取转账明细列表 "+"返回值status: "+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                if(balanceListBean.getCode()==200){

                }else if(balanceListBean.getCode()==9999){
                    // Code 9999 shows the server's message and logs out. Code -1 and other codes
                    // show the message and end refresh and load-more.
                    CommUtils.showToast(balanceListBean.getMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
                }else if(balanceListBean.getCode()==-1){
                    CommUtils.showToast(balanceListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceListBean.getMsg());
                }
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure this only shows a toast and closes the loading dialog; page
                // is not changed.
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same query as doGetDepositList, fixed to the balance-change list endpoint regardless of
     * requesttype.
     */
    public void doGetBalanceList(String page){
        Map<String,String> getmap=new HashMap<>();
        getmap.put("pageNum",page);
        getmap.put("pageSize",""+pagesize);

        String token= CommUtils.getPreference("token");

        postGetBalanceList(getmap,token);
    }

    /**
     * Handles its reply the same way as postGetTransferList, with no kind tag, and leaves page
     * alone on failure.
     */
    private void postGetBalanceList(Map<String,String> map,String token){
        loadingDialog.show();

        String url=UrlContainer.getRequestUrl("/bepay/user/wallet/list");

        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取余额明细列表 "+"原始数据：："+result);

                BalanceListBean balanceListBean=JSON.parseObject(result, BalanceListBean.class);

                CommLogger.d("获取余额明细列表 "+"返回值status: "+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                if(balanceListBean.getCode()==200){

                }else if(balanceListBean.getCode()==9999){
                    CommUtils.showToast(balanceListBean.getMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
                }else if(balanceListBean.getCode()==-1){
                    CommUtils.showToast(balanceListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceListBean.getMsg());
                }
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same query as doGetDepositList, fixed to the withdrawal list endpoint regardless of
     * requesttype.
     */
    public void doGetWithdrawList(String page){
        Map<String,String> getmap=new HashMap<>();
        getmap.put("pageNum",page);
        getmap.put("pageSize",""+pagesize);

        String token= CommUtils.getPreference("token");

        postGetWithdrawList(getmap,token);
    }

    /**
     * Same reply handling as postGetTransferList, logged under the withdrawal-list label.
     */
    private void postGetWithdrawList(Map<String,String> map,String token){
        loadingDialog.show();

        String url=UrlContainer.getRequestUrl("/bepay/user/wallet/list/withdraw");

        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取提现明细列表 "+"原始数据：："+result);

                BalanceListBean balanceListBean=JSON.parseObject(result, BalanceListBean.class);

                CommLogger.d("获取提现明细列表 "+"返回值status: "+balanceListBean.getCode()+"message: "+balanceListBean.getMsg()+"data: "+balanceListBean.getRows());

                if(balanceListBean.getCode()==200){

                }else if(balanceListBean.getCode()==9999){
                    CommUtils.showToast(balanceListBean.getMsg());
                    LogoutUtils.Logout(BalanceActivity.this);
                }else if(balanceListBean.getCode()==-1){
                    CommUtils.showToast(balanceListBean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else{
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(balanceListBean.getMsg());
                }
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (null != loadingDialog&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads the outer requesttype at bind time, so a row's text, colours and click action depend
     * on the active tab, not on the record itself. That is why every tab switch clears dataList
     * before the new rows arrive.
     */
    private class BalanceAdapter extends  RecyclerView.Adapter<BalanceAdapter.ViewHolder>{
        /**
         * The outer activity uses this list directly: it clears it, appends to it or replaces it,
         * and then calls notifyDataSetChanged itself.
         */
        private List<Balance> dataList;

        private BalanceAdapter(List<Balance> list) {
            dataList=list;
        }

        /**
         * Holds the three text views of one item_balanceact row: amount, state and date.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView amtTv;
            TextView stateTv;
            TextView dateTv;

            public ViewHolder(View itemView){
                super(itemView);
                amtTv=itemView.findViewById(R.id.tv_itembalance_amt);
                stateTv=itemView.findViewById(R.id.tv_itembalance_state);
                dateTv=itemView.findViewById(R.id.tv_itembalance_date);
            }
        }

        @Override
        public BalanceActivity.BalanceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_balanceact,viewGroup,false);
            return new BalanceActivity.BalanceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BalanceActivity.BalanceAdapter.ViewHolder holder, final int i) {
            // final, so the click listeners created below keep this row's record.
            final Balance balance = dataList.get(i);
            holder.dateTv.setText(balance.getCreateTime());                //日期时间
            // Deposits show the amount as given and map status 1, 2 and 3 to unpaid, paid and
            // expired in orange, green and deep red. Any other status clears the state text but
            // sets no colour. Tapping the row opens the recharge detail dialog.
            if(requesttype==0){            //充值记录
                holder.amtTv.setText(balance.getAmount());               //充值数额

                if(balance.getStatus()==1){
                    //未付款
                    holder.stateTv.setText(getResources().getString(R.string.unpaid));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_orange));
                }else if(balance.getStatus()==2){
                    //付款成功
                    holder.stateTv.setText(getResources().getString(R.string.paidsuccess));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_green));
                }else if(balance.getStatus()==3){
                    //已过期
                    holder.stateTv.setText(getResources().getString(R.string.expired));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
                }else{
                    holder.stateTv.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出付款详情dialog
                        showRechargeDetailDialog(balance);
                    }
                });
            }else if(requesttype==1){
                if(balance.getType()==1){         //type为1时支出，否则收款

                    holder.amtTv.setText("-"+balance.getAmount());
                }else{
                    holder.amtTv.setText("+"+balance.getAmount());
                }

                // Transfers have one mapped status: 1 shows success in green, and any other value
                // shows no state text.
                if(balance.getStatus()==1){
                    //完成
                    holder.stateTv.setText(getResources().getString(R.string.success));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_green));
                }else{
                    holder.stateTv.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出转账详情dialog
                        showTransferDetailDialog(balance);
                    }
                });
            }else if(requesttype==2){      //提现记录
                // Withdrawals show the amount as given and map status 1, 2 and 3 to pending,
                // success and failed in orange, green and deep red; tapping opens the withdrawal
                // detail dialog.
                holder.amtTv.setText(balance.getAmount());

                if(balance.getStatus()==1){
                    //待处理
                    holder.stateTv.setText(getResources().getString(R.string.nothandled));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_orange));
                }else if(balance.getStatus()==2){
                    //完成
                    holder.stateTv.setText(getResources().getString(R.string.success));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_green));
                }else if(balance.getStatus()==3){
                    //失败
                    holder.stateTv.setText(getResources().getString(R.string.failed));
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
                }else{
                    holder.stateTv.setText("");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹出提现详情dialog
                        showWithdrawDetailDialog(balance);
                    }
                });
            } else{         //balancelist
                // For balance changes, the amount column shows the wallet amount and the state
                // column shows the signed change amount. changeType 1 shows minus in deep red and
                // 2 shows plus in green; any other value does not touch the state view's text or
                // colour.
                holder.amtTv.setText(""+balance.getWalletAmount());

                if(balance.getChangeType()==1){
                    //支出
                    holder.stateTv.setText("-"+balance.getAmount());
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
                }else if(balance.getChangeType()==2){
                    //收款
                    holder.stateTv.setText("+"+balance.getAmount());
                    holder.stateTv.setTextColor(getResources().getColor(R.color.state_green));
                }

                // The empty listener replaces any listener a recycled row may carry from an
                // earlier binding, so balance rows open no dialog.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView can lay out before any rows exist.
            return (dataList==null?0:dataList.size());
        }

    }

    /**
     * Each call puts a new Dialog into rechargeDetailDialgo at 90% of the display width (972 px on
     * a 1080 px screen), fills it from the record and shows it.
     */
    private void showRechargeDetailDialog(final Balance balance){
        rechargeDetailDialgo =new Dialog(this);
        rechargeDetailDialgo.setContentView(R.layout.dialog_rechargedetail);      //自定义dialog布局的名称
        Window window= rechargeDetailDialgo.getWindow();
        TextView amtTv=window.findViewById(R.id.tv_rechargedetaildialog_amt);
        TextView stateTv=window.findViewById(R.id.tv_rechargedetaildialog_state);
        TextView orderNoTv=window.findViewById(R.id.tv_rechargedetaildialog_no);
        TextView addressTv=window.findViewById(R.id.tv_rechargedetaildialog_address);    //充值地址
        TextView timeTv=window.findViewById(R.id.tv_rechargedetaildialog_time);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);          //设置宽度
        lp.gravity = Gravity.CENTER;

        // The status mapping matches the deposit row in onBindViewHolder, so the list and the
        // dialog show the same label and colour.
        amtTv.setText(balance.getAmount());
        if(balance.getStatus()==1){
            //未付款
            stateTv.setText(getResources().getString(R.string.unpaid));
            stateTv.setTextColor(getResources().getColor(R.color.state_orange));
        }else if(balance.getStatus()==2){
            //付款成功
            stateTv.setText(getResources().getString(R.string.paidsuccess));
            stateTv.setTextColor(getResources().getColor(R.color.state_green));
        }else if(balance.getStatus()==3){
            //已过期
            stateTv.setText(getResources().getString(R.string.expired));
            stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
        }else{
            stateTv.setText("");
        }
        // ""+ turns each value into text whatever its type.
        orderNoTv.setText(""+balance.getOrderNo());
        // The address field shows the record's getToken value.
        addressTv.setText(""+balance.getToken());
        timeTv.setText(""+balance.getCreateTime());

        rechargeDetailDialgo.getWindow().setBackgroundDrawable(null);                   //去掉窗口背景
        window.setAttributes(lp);
        rechargeDetailDialgo.show();
    }

    /**
     * Built the same way as the recharge dialog. It uses the transfer row's rules: a minus sign
     * for type 1, otherwise a plus sign, and success only for status 1. The receiving account
     * comes from getOtherName.
     */
    private void showTransferDetailDialog(final Balance balance){
        transferDetailDialgo =new Dialog(this);
        transferDetailDialgo.setContentView(R.layout.dialog_transferdetail);      //自定义dialog布局的名称
        Window window= transferDetailDialgo.getWindow();
        TextView amtTv=window.findViewById(R.id.tv_transferdetaildialog_amt);
        TextView stateTv=window.findViewById(R.id.tv_transferdetaildialog_state);
        TextView orderNoTv=window.findViewById(R.id.tv_transferdetaildialog_no);
        TextView toAccountTv=window.findViewById(R.id.tv_transferdetaildialog_toaccount);          //收款账户
        TextView timeTv=window.findViewById(R.id.tv_transferdetaildialog_time);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);          //设置宽度
        lp.gravity = Gravity.CENTER;

        if(balance.getType()==1){            //支出
            amtTv.setText("-"+balance.getAmount());
        }else{                       //收款
            amtTv.setText("+"+balance.getAmount());
        }

        if(balance.getStatus()==1){
            //完成
            stateTv.setText(getResources().getString(R.string.success));
            stateTv.setTextColor(getResources().getColor(R.color.state_green));
        }else{
            stateTv.setText("");
        }

        orderNoTv.setText(""+balance.getOrderNo());
        toAccountTv.setText(""+balance.getOtherName());
        timeTv.setText(""+balance.getCreateTime());

        transferDetailDialgo.getWindow().setBackgroundDrawable(null);                   //去掉窗口背景
        window.setAttributes(lp);
        transferDetailDialgo.show();
    }

    /**
     * Fills the withdrawal detail dialog at 90% of the display width. Only status 2 shows the hash
     * row and makes it tappable; every other status hides it.
     */
    private void showWithdrawDetailDialog(final Balance balance){
        withdrawDetailDialgo =new Dialog(this);
        withdrawDetailDialgo.setContentView(R.layout.dialog_withdrawdetail);      //自定义dialog布局的名称
        Window window= withdrawDetailDialgo.getWindow();
        TextView amtTv=window.findViewById(R.id.tv_withdrawdetaildialog_amt);
        TextView stateTv=window.findViewById(R.id.tv_withdrawdetaildialog_state);    //状态
        TextView orderNoTv=window.findViewById(R.id.tv_withdrawdetaildialog_no);
        TextView cashTimeTv=window.findViewById(R.id.tv_withdrawdetaildialog_time);              //提现时间
        TextView createTimeTv=window.findViewById(R.id.tv_withdrawdetaildialog_createtime);      //下单时间
        TextView hashTv=window.findViewById(R.id.tv_withdrawdetaildialog_hash);                  //hash值
        LinearLayout hashLl=window.findViewById(R.id.ll_withdrawdetaildialog_hash);
        TextView feeTv=window.findViewById(R.id.tv_withdrawdetaildialog_fee);                    //手续费
        TextView receiveAmountTv=window.findViewById(R.id.tv_withdrawdetaildialog_receiveamount);   //实收数额
        TextView accountTypeTv=window.findViewById(R.id.tv_withdrawdetaildialog_accounttype);       //提币类型
        TextView withdrawAccountTv=window.findViewById(R.id.tv_withdrawdetaildialog_withdrawaccount);   //提币账户

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);          //设置宽度
        lp.gravity = Gravity.CENTER;

        amtTv.setText(balance.getAmount());
        if(balance.getStatus()==1){
            //待处理
            stateTv.setText(getResources().getString(R.string.nothandled));
            stateTv.setTextColor(getResources().getColor(R.color.state_orange));
            hashLl.setVisibility(View.GONE);
        }else if(balance.getStatus()==2){
            //完成
            stateTv.setText(getResources().getString(R.string.success));
            stateTv.setTextColor(getResources().getColor(R.color.state_green));
            hashLl.setVisibility(View.VISIBLE);
            hashTv.setText(balance.getHash());

            // The listener is set only on this path, and the dialog is new on each call, so the
            // hash row has no listener for any other status.
            hashLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到区块链tron web上查看hash信息
                    String url=hashUrlhead+balance.getHash();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
        }else if(balance.getStatus()==3){
            //失败
            stateTv.setText(getResources().getString(R.string.failed));
            stateTv.setTextColor(getResources().getColor(R.color.state_deepred));
            hashLl.setVisibility(View.GONE);
        }else{
            stateTv.setText("");
            hashLl.setVisibility(View.GONE);
        }
        orderNoTv.setText(""+balance.getOrderNo());
        // Two separate times are shown: getCashTime in the withdrawal-time field and getCreateTime
        // in the order-time field.
        cashTimeTv.setText(""+balance.getCashTime());
        createTimeTv.setText(""+balance.getCreateTime());

        feeTv.setText(""+balance.getFee());
        receiveAmountTv.setText(""+balance.getActualAmount());
        // Only type 1 sets the account-type text, to the usdt string; for any other type the
        // layout's own text stays.
        if(balance.getType()==1){           //提币类型
            accountTypeTv.setText(getResources().getString(R.string.usdt));
        }
        withdrawAccountTv.setText(""+balance.getAccount());


        withdrawDetailDialgo.getWindow().setBackgroundDrawable(null);                   //去掉窗口背景
        window.setAttributes(lp);
        withdrawDetailDialgo.show();
    }
}
