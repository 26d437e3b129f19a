/*
 * Runs the wallet home screen. It shows each token balance valued in a saved fiat unit, a grand
 * total, shortcut buttons, a QR scanner and an auto-buy-in switch. A refresh starts in onResume,
 * or in setUserVisibleHint after the first load. If no fiat unit is saved yet, getMoneyUnitInfo
 * picks one first, and then getBalance runs. That feeds getMoneyType, which sends one
 * getCurrencyPrice request per balance row. Each price response goes through setBalanceData, which
 * fills the row and adds its value to balanceDouble. The total is written once addedsize reaches
 * balanceSize. These counters and balanceBeansShow are shared by every step, so they must be reset
 * before each new getBalance call.
 */
package com.ixrenia.bepay.homev3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CustomCaptureActivity;
import com.ixrenia.bepay.ZXing.ScanUtils;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.bean.AccountCheckBean;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.CurrencyPriceBean;
import com.ixrenia.bepay.bean.MoneyUnitBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.bean.SvgCodeBean;
import com.ixrenia.bepay.home.ui.TransferCoinV3S1Activity;
import com.ixrenia.bepay.homev3.currencyexchange.CurrencyExchangeHomeActivity;
import com.ixrenia.bepay.homev3.ui.BalanceDetailActivity;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeV3Fragment extends Fragment{
    private TextView titleTv,unitTv,balanceTv;
    private RecyclerView balanceRv;
    private ImageView scanIv;
    private RelativeLayout transferRl,receiveRl,transfer2Rl,autoBuyinRl;
    private SwitchCompat autoBuyInSwitch;
    private LoadingDialog loadingDialog;
    private HomeV3BalanceAdapter homeV3BalanceAdapter;
    /**
     * Fiat currency code sent as the "currency" field of every price request. It stays "" if the
     * server's fiat list comes back empty.
     */
    String defaultUnit="";
    /**
     * Symbol written to unitTv and put in front of every unit price and row value the adapter
     * shows.
     */
    String defaultUnitSymple="";
    /**
     * Fiat code picked when the server's list contains it. Otherwise getMoneyUnitInfo falls back
     * to the first entry of the list.
     */
    private static final String DEFAULTMONEYUNIT="USD";
    /**
     * Running fiat total of all rows. setBalanceData adds each row's formatted value to it, and
     * every refresh path sets it back to 0.
     */
    private double balanceDouble;
    /**
     * Token list from the last successful getMoneyType response. It is null until then, so the
     * adapter checks for null before reading it for names and logos.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;
    /**
     * Cleared only by a successful token-list response. While it is true, setUserVisibleHint
     * starts no refresh and leaves the first load to onResume.
     */
    private boolean isfirstOpen=true;//是否第一次打开
    /**
     * Rows on screen. The adapter's dataList points at this same list, so setBalanceData changes
     * rows in place and then only needs to notify the adapter.
     */
    List<BalanceBean> balanceBeansShow=new ArrayList<>();//用于显示余额
    /**
     * Number of price responses the current load waits for. getMoneyType sets it to the size of
     * the wallet list.
     */
    private int balanceSize=0;
    /**
     * Successful price responses counted so far in this load. With 3 balances, the total text is
     * written on the third one. A non-200 reply or a network failure does not count, so in that
     * case the total text keeps its old value.
     */
    private int addedsize=0;
    public static boolean isrefreshBalance=false;

    /**
     * Kept only so that openScanCamera can swap it for a new instance on each scan.
     */
    private IntentIntegrator intentIntegrator;



    /**
     * Inflates the layout, binds the views, attaches an empty balance list and wires the click
     * handlers. No network request starts here; loading waits for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.frag_homev3, container, false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        titleTv=(TextView)mRoot.findViewById(R.id.tv_homefragv3_title);
        unitTv=(TextView)mRoot.findViewById(R.id.tv_homev3frag_unit);
        balanceTv=(TextView)mRoot.findViewById(R.id.tv_homev3frag_balance);
        balanceRv=(RecyclerView)mRoot.findViewById(R.id.rv_homev3frag_balance);
        scanIv=(ImageView)mRoot.findViewById(R.id.iv_homefragv3_scan);
        transferRl=(RelativeLayout)mRoot.findViewById(R.id.rl_homev3frag_transfer);
        receiveRl=(RelativeLayout)mRoot.findViewById(R.id.rl_homev3frag_receive);
        transfer2Rl=(RelativeLayout)mRoot.findViewById(R.id.rl_homev3frag_transfer2);
        autoBuyInSwitch=(SwitchCompat)mRoot.findViewById(R.id.switch_homev3frag_autobuyin);
        autoBuyinRl=(RelativeLayout)mRoot.findViewById(R.id.rl_homev3frag_autobuyin);

        // Vertical list with scrolling left on inside the custom layout manager.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        balanceRv.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list. getBalance later points it at balanceBeansShow.
        homeV3BalanceAdapter =new HomeV3BalanceAdapter(new ArrayList<>());
        balanceRv.setAdapter(homeV3BalanceAdapter);

        transferRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), TransferCoinV3S1Activity.class);

                startActivity(intent);
            }
        });
        receiveRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), MyPayCodeActivity.class);

                startActivity(intent);
            }
        });
        transfer2Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), CurrencyExchangeHomeActivity.class);

                startActivity(intent);
            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanCamera();
            }
        });
        autoBuyinRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning the switch off needs no confirmation and goes straight to the status
                // check with isChangeOpen true. Turning it on first shows the confirmation dialog.
                if (autoBuyInSwitch.isChecked()) {
                    doGetAutoBuyinState(true);
                }else {
                    showChangeBuyinStateDialog(getText(R.string.suretopenbuyinstate).toString());
                }

            }
        });

        return mRoot;
    }

    /**
     * Confirmation dialog for turning auto-buy-in on. Cancel only closes it. OK runs the same
     * status check and change path as turning it off.
     */
    protected void showChangeBuyinStateDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(content);
        builder.setNegativeButton(getResources().getString(R.string.cancel) , null);

        builder.setPositiveButton(getResources().getString(R.string.sure) ,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGetAutoBuyinState(true);
                    }
                });
        builder.create().show();

    }

    /**
     * Builds a new scanner request each time, with free orientation and the app's own capture
     * screen. It is created from the host activity, not from the fragment.
     */
    private void openScanCamera(){
        if(intentIntegrator != null){
            intentIntegrator=null;
        }
        intentIntegrator=new IntentIntegrator(getActivity()).setOrientationLocked(false)
                .setPrompt("请将二维码置于取景框内扫描")
                .setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    /**
     * ScanUtils pulls the scanned text out of the result. A null or empty result sends no decode
     * request, but it is still logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //回调解析二维码返回的数据
        String result=ScanUtils.getscanResult(requestCode,resultCode,data);
        if (!TextUtils.isEmpty(result)) {
            dogetScaninfo(result);
        }
        CommLogger.d("顯示頁面："+result);
    }

    /**
     * Sends the scanned text as the form field "code", along with the saved login token.
     */
    public void dogetScaninfo(String result) {
        Map map = new HashMap();
        map.put("code", result);
        postScanInfo(map, CommUtils.getPreference("token"));
    }
    /**
     * Asks the server what the scanned code points to. Type 1 opens the transfer screen with the
     * account in the extras under "account". Type 2 opens the payment screen with the order number
     * under "tradeno". Any other type leaves the user on this screen.
     */
    private void postScanInfo(Map params, String token) {
        // The dialog is re-fetched in case it is null.
        if (loadingDialog==null) {
            loadingDialog=LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/decode"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("扫描二维码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    AccountCheckBean accountCheckBean= JSON.parseObject(resultBean.getData(), AccountCheckBean.class);
                    if (accountCheckBean.getType()==1) {
                        Intent intent1=new Intent(getContext(),TransferCoinV3S1Activity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("account",accountCheckBean.getAccount());
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    } else if (accountCheckBean.getType()==2) {
                        Intent intent=new Intent(getContext(),PayInfoV2Activity.class);
                        intent.putExtra("tradeno",accountCheckBean.getTradeNo());
                        startActivity(intent);
                    }


                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every success branch, whichever screen was opened.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // getResources throws on a fragment that is no longer attached, so the
                // network-error toast is only shown while it is still added.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each resume refreshes the balances and syncs the auto-buy-in switch from the server. With no
     * saved fiat unit, the fiat list is fetched first, and its callback starts the balance
     * request. Otherwise the saved unit is used directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CommUtils.getPreference("savedmoneyunit")==null||CommUtils.getPreference("savedmoneyunit").equals("")) {
            dogetMoneyUnitInfo();
            doGetAutoBuyinState(false);
        }else {
            // removeAll with the list itself empties it. This reset must come before dogetBalance,
            // because getBalance appends rows and every price callback adds to balanceDouble and
            // addedsize. Without it, rows would repeat and the total would keep adding up across
            // refreshes.
            balanceBeansShow.removeAll(balanceBeansShow);
            balanceDouble = 0;
            addedsize = 0;
            defaultUnit=CommUtils.getPreference("savedmoneyunit");
            defaultUnitSymple=CommUtils.getPreference("savedmoneyunitsymple");
            unitTv.setText(defaultUnitSymple);
            dogetBalance();
            doGetAutoBuyinState(false);
        }
    }


    /**
     * When the fragment becomes visible again after the first load, it repeats the saved-unit
     * refresh from onResume. This path reads the saved unit without checking whether one exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(!isfirstOpen) {
                balanceBeansShow.removeAll(balanceBeansShow);
                balanceDouble = 0;
                addedsize = 0;
                defaultUnit=CommUtils.getPreference("savedmoneyunit");
                defaultUnitSymple=CommUtils.getPreference("savedmoneyunitsymple");
                unitTv.setText(defaultUnitSymple);
                dogetBalance();
                doGetAutoBuyinState(false);
            }
        }
    }

    /**
     * No query parameters are needed; only the saved token goes in the header.
     */
    public void dogetMoneyUnitInfo() {
        Map map=new HashMap();
        getMoneyUnitInfo(map,CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog and fetches the fiat list. On a 200 the dialog stays open for the
     * balance chain, which dismisses it later.
     */
    private void getMoneyUnitInfo(Map params, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/currency"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取支持的法币："+"  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200){

                    // From [EUR, USD] the USD entry is saved. From [EUR, JPY] nothing matches, and
                    // the fallback below saves EUR. If the list has several USD entries, the last
                    // one is saved.
                    List<MoneyUnitBean> moneyUnitBeans=JSON.parseArray(resultBean.getData(), MoneyUnitBean.class);
                    if (moneyUnitBeans.size()>0){
                        for (MoneyUnitBean unitBean:moneyUnitBeans) {
                            if (unitBean.getCurrency().equals(DEFAULTMONEYUNIT)) {
                                CommUtils.savePreference("savedmoneyunit", unitBean.getCurrency());
                                CommUtils.savePreference("savedmoneyunitsymple", unitBean.getSymbol());
                                defaultUnit = unitBean.getCurrency();
                                defaultUnitSymple = unitBean.getSymbol();
                                unitTv.setText(defaultUnitSymple);
                            }
                        }
                        // The saved unit can only be non-empty here if the loop found USD, because
                        // onResume calls this method only while no unit is saved.
                        if (CommUtils.getPreference("savedmoneyunit")==null||CommUtils.getPreference("savedmoneyunit").equals("")){
                            CommUtils.savePreference("savedmoneyunit",moneyUnitBeans.get(0).getCurrency());
                            CommUtils.savePreference("savedmoneyunitsymple",moneyUnitBeans.get(0).getSymbol());
                            defaultUnit=moneyUnitBeans.get(0).getCurrency();
                            defaultUnitSymple=moneyUnitBeans.get(0).getSymbol();
                            unitTv.setText(defaultUnitSymple);
                        }
                        dogetBalance();
                    } else{
                        // With an empty fiat list no unit is saved, so balances load with
                        // defaultUnit still "".
                        dogetBalance();
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Loads the supported token list, then starts pricing each balance row. The rows are passed in
     * so that only this batch is priced.
     */
    public void dogetMoneyType(boolean isShowLoading,List<BalanceBean> balanceBeans) {
        Map map=new HashMap();
        getMoneyType(map,CommUtils.getPreference("token"),isShowLoading,balanceBeans);
    }
    private void getMoneyType(Map params, String token, boolean isShowLoading, List<BalanceBean> balanceBeans) {
        // getBalance passes false, so this step relies on a dialog opened earlier, if any.
        if (isShowLoading) {
            loadingDialog.show();
        }

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取支持的代币代币币："+"  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());

                if (resultBean.getCode()==200){
                    publicSupportCurrencyTypeBeans=JSON.parseArray(resultBean.getData(),SupportCurrencyTypeBean.class);


                    // One price request per row, each carrying the row it will fill. The responses
                    // come back through separate callbacks and are counted in addedsize.
                    for (int i = 0; i < balanceBeans.size() ; i++) {
                        doGetCurrencyPrice(defaultUnit, balanceBeans.get(i).getCode(),balanceBeans.get(i));
                    }
                    balanceSize = balanceBeans.size();
                    // With zero balances no price callback will ever run, so the dialog has to be
                    // closed here.
                    if (balanceSize==0 && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Set only on success, so setUserVisibleHint keeps skipping refreshes until a
                    // token list has loaded once.
                    isfirstOpen=false;
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取余额
     */
    public void dogetBalance() {
        // No query parameters; the request is sent only with the saved token in the header.
        Map map=new HashMap();
        getBalance(map,CommUtils.getPreference("token"));
    }
    /**
     * Fetches the wallet and appends its rows to balanceBeansShow, so callers must clear that list
     * first. The rows are shown at once with amounts only, so their price fields are empty and
     * display as the symbol plus "0". Then the token list and prices are requested. This method
     * opens no dialog, but it closes one on error.
     */
    private void getBalance(Map params, String Token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), Token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());

                if (resultBean.getCode()==200){
                    List<BalanceBean> balanceBeans=JSON.parseArray(resultBean.getData(), BalanceBean.class);
                    balanceBeansShow.addAll(balanceBeans);
                    homeV3BalanceAdapter.dataList=balanceBeansShow;
                    homeV3BalanceAdapter.notifyDataSetChanged();

                    dogetMoneyType(false, balanceBeans);
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取是否开启自动买入状态
     * @param isChangeOpen
     * true:用来改变状态  false：用来初始化
     */
    public void doGetAutoBuyinState(boolean isChangeOpen) {
        Map map=new HashMap();
        getAutoBuyinState(map,CommUtils.getPreference("token"),isChangeOpen);
    }
    /**
     * Reads the integer "status" from the response data. With isChangeOpen true, status 2 blocks
     * the change with a toast, and any other status posts the change. With false, the switch is
     * turned on only for status 1 and off for every other value.
     */
    private void getAutoBuyinState(Map params, String Token, boolean isChangeOpen) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/invest/voluntarily"), Token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取自动买入状态："+"  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());

                if (resultBean.getCode()==200){
                    int status= JSON.parseObject(resultBean.getData()).getInteger("status");

                    if (isChangeOpen) {
                        if (status==2){
                            CommUtils.showToast(getText(R.string.cantchangestate));
                        }else {
                            doChangeAutoBuyinState();
                        }
                    }else {
                        if (status==1){
                            autoBuyInSwitch.setChecked(true);
                        }else if (status==2){
                            autoBuyInSwitch.setChecked(false);
                        }else if (status==3){
                            autoBuyInSwitch.setChecked(false);
                        }else {
                            autoBuyInSwitch.setChecked(false);
                        }
                    }


                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The change request carries no parameters besides the token.
     */
    public void doChangeAutoBuyinState() {
        Map map=new HashMap();
        postChangeAutoBuyinState(map,CommUtils.getPreference("token"));
    }
    /**
     * On a 200 the switch is flipped from its current local state and not read back from the
     * server. On turns to off with a toast; off turns to on without a message.
     */
    private void postChangeAutoBuyinState(Map params, String Token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/invest/voluntarily/change"), Token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("修改自动买入状态："+"  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    if (autoBuyInSwitch.isChecked()){
                        autoBuyInSwitch.setChecked(false);
                        CommUtils.showToast(getText(R.string.stoppenbuyinstate));
                    }else {
                        autoBuyInSwitch.setChecked(true);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * The parameter named token holds the row's coin code and is sent as the "token" form field,
     * next to the fiat "currency". The login token for the header comes from preferences.
     */
    public void doGetCurrencyPrice(String currency, String token,BalanceBean balanceBean) {
        Map map=new HashMap();
        map.put("currency",currency);
        map.put("token",token);

        getCurrencyPrice(map,CommUtils.getPreference("token"),balanceBean);
    }
    /**
     * Values one row in fiat. The row total is (amount + freeze) × price, worked out in
     * BigDecimal. For example, amount 1.5 and freeze 0.5 at price 2 give 4. The value is then
     * formatted by CommUtils.get6DoubleString.
     */
    private void getCurrencyPrice(Map params, String Token,BalanceBean balanceBean) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token/price"), Token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取代币价格  返回值status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());

                if (resultBean.getCode()==200){
                    CurrencyPriceBean currencyPriceBean=JSON.parseObject(resultBean.getData(),CurrencyPriceBean.class);

                    BigDecimal balance_decimal = new BigDecimal(balanceBean.getAmount());
                    BigDecimal freeze_decimal = new BigDecimal(balanceBean.getFreeze());
                    BigDecimal priceOfUnit_decimal = new BigDecimal(currencyPriceBean.getPrice());

                    BigDecimal amount_decemal = balance_decimal.add(freeze_decimal);
                    BigDecimal tatol_price_decemal = amount_decemal.multiply(priceOfUnit_decimal);
                    double tatol_price= tatol_price_decemal.doubleValue();

                    String totalPriceString=CommUtils.get6DoubleString(tatol_price);

                    // The formatted string, not the raw double, is what setBalanceData adds to
                    // balanceDouble. The grand total is therefore the sum of values that are
                    // already formatted.
                    setBalanceData(balanceBean.getCode(),currencyPriceBean,tatol_price,totalPriceString);
                    addedsize++;
                    if (addedsize==balanceSize) {
                        // Writes the grand total only after every expected response has arrived,
                        // then closes the dialog opened at the start of the chain.
                        balanceTv.setText("" + CommUtils.subZeroAndDot(CommUtils.get6DoubleString(balanceDouble)));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Finds rows by coin code and fills in the unit price, the value and the display name, logo
     * and token id. Every matching row adds to balanceDouble, so two rows with the same code would
     * both count.
     */
    private void setBalanceData(String code, CurrencyPriceBean currencyPriceBean,double totalPrice, String totalPriceString) {
        for (int i = 0; i < balanceBeansShow.size(); i++) {
            if (balanceBeansShow.get(i).getCode().equals(code)) {
                balanceBeansShow.get(i).setUnitPprice(currencyPriceBean.getPrice());

                balanceBeansShow.get(i).setTotlePrice(totalPriceString);

                balanceDouble=balanceDouble + Double.valueOf(totalPriceString);

                // An empty token list gives no names, so the code is shown as the name and the
                // logo and token id are left blank.
                if (publicSupportCurrencyTypeBeans.size() > 0) {
                    String[] logoAndName = getNameLogoWithCode(code);
                    balanceBeansShow.get(i).setShowName(logoAndName[0]);
                    balanceBeansShow.get(i).setLogo(logoAndName[1]);
                    balanceBeansShow.get(i).setTokenIdStr(logoAndName[2]);
                }else {
                    balanceBeansShow.get(i).setShowName(code);
                    balanceBeansShow.get(i).setLogo("");
                    balanceBeansShow.get(i).setTokenIdStr("");
                }
            }
        }
        // Re-pointing the adapter here keeps it on balanceBeansShow, even if the list reference
        // changed.
        homeV3BalanceAdapter.dataList=balanceBeansShow;
        homeV3BalanceAdapter.notifyDataSetChanged();
    }
    /**
     * @return  str[0]:name  str[1]:logo  str[2]:tokenID
     */
    private String[] getNameLogoWithCode(String code) {
        // The loop does not stop at a match, so the last entry with this code wins. With no match,
        // all three slots stay null. TRX with token id "0" gets an empty id; every other id is
        // copied as is.
        String[] str=new String[3];
        for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
            if (publicSupportCurrencyTypeBeans.get(i).getCode().equals(code)) {
                str[0] = publicSupportCurrencyTypeBeans.get(i).getSymbol();
                str[1]=publicSupportCurrencyTypeBeans.get(i).getLogo();
                if (publicSupportCurrencyTypeBeans.get(i).getSymbol().equals("TRX")) {
                    if (publicSupportCurrencyTypeBeans.get(i).getTokenId().equals("0")) {
                        str[2] = "";
                    }else {
                        str[2] = publicSupportCurrencyTypeBeans.get(i).getTokenId();
                    }
                }else {
                    str[2] = publicSupportCurrencyTypeBeans.get(i).getTokenId();
                }
            }
        }
        return str;
    }


    /**
     * Binds balance rows to views. It also caches parsed SVG logos by coin code for as long as
     * this adapter lives, so a logo is downloaded only until its first successful parse.
     */
    private class HomeV3BalanceAdapter extends RecyclerView.Adapter<HomeV3BalanceAdapter.ViewHolder>{
        private List<BalanceBean> dataList;
        List<SvgCodeBean> svgCodeBeans=new ArrayList<>();
        /**
         * Starts with the list it is given. The fragment later sets dataList to balanceBeansShow
         * directly.
         */
        private HomeV3BalanceAdapter(List<BalanceBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homev3balance, parent, false);
            return new ViewHolder(v);
        }

        /**
         * Shows the held amount (amount + freeze), the unit price and the row value, each price
         * prefixed with the fiat symbol. Tapping a row opens the detail screen.
         */
        @Override
        public void onBindViewHolder(HomeV3BalanceAdapter.ViewHolder holder, int position) {
            final BalanceBean balanceBean = dataList.get(position);
            holder.nameTv.setText(balanceBean.getShowName());


            BigDecimal balance_decimal = new BigDecimal(balanceBean.getAmount());
            BigDecimal freeze_decimal = new BigDecimal(balanceBean.getFreeze());
            BigDecimal balance_tatol_decemal = balance_decimal.add(freeze_decimal);


            // If CommUtils.subZeroAndDot throws, the plain BigDecimal text is shown instead.
            try {
                holder.balanceTv.setText(CommUtils.subZeroAndDot(""+ balance_tatol_decemal));
            }catch (Exception e){
                holder.balanceTv.setText(""+ balance_tatol_decemal);
                e.printStackTrace();
            }



            // Rows whose price has not arrived yet show the symbol followed by "0".
            if (!TextUtils.isEmpty(balanceBean.getUnitPprice())) {
                holder.unitPriceTv.setText(defaultUnitSymple + CommUtils.subZeroAndDot(balanceBean.getUnitPprice()));
            }else {
                holder.unitPriceTv.setText(defaultUnitSymple + "0");
            }
            if (!TextUtils.isEmpty(balanceBean.getTotlePrice())) {
                holder.actualPriceTv.setText(defaultUnitSymple + CommUtils.subZeroAndDot(balanceBean.getTotlePrice()));
            }else {
                holder.actualPriceTv.setText(defaultUnitSymple + "0");
            }

            // The SVG cache is checked first. Otherwise the logo URL from the token list is used:
            // URLs ending in "svg" are parsed through RxjavaUtils and cached on success, and all
            // others go to Glide with a circle crop. Until the token list has loaded, no icon is
            // set.
            if (isContainedSvg(balanceBean.getCode())) {
                holder.iconIv.setSVG(getSvgWithCode(balanceBean.getCode()));
            }else {
                if (publicSupportCurrencyTypeBeans!=null) {
                    String[] logoAndUrl = getNameLogoWithCode(balanceBean.getCode());
                    CommLogger.d("应该显示的logo:"+logoAndUrl[0]+" url:"+logoAndUrl[1]);
                    if (logoAndUrl[1] != null && logoAndUrl[1].endsWith("svg")){
                        RxjavaUtils.dogetSvgObj(logoAndUrl[1], new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if (svg!=null){
                                    holder.iconIv.setSVG(svg);
                                    // Caching by code means later binds of this coin reuse the
                                    // parsed SVG without a new download.
                                    addSvgCodes(new SvgCodeBean(balanceBean.getCode(),svg));
                                }
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }else {
                        Glide.with(getContext()).load(logoAndUrl[1]).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
                    }
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getContext(), BalanceDetailActivity.class);
                    intent.putExtra("token",balanceBean.getCode());
                    intent.putExtra("tokenid",balanceBean.getTokenIdStr());
                    // The adapter position is sent as a string under "index"; the whole row object
                    // is sent as serialized data under "balance".
                    intent.putExtra("index",""+position);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("balance",balanceBean);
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
         * The icon view is an SVGImageView, so it can show both parsed SVGs and Glide-loaded
         * bitmaps.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,balanceTv,unitPriceTv,actualPriceTv;
            SVGImageView iconIv;

            public ViewHolder(View view) {
                super(view);
                nameTv=(TextView)view.findViewById(R.id.tv_itemhomev3balance_name);
                balanceTv=(TextView)view.findViewById(R.id.tv_itemhomev3balance_balance);
                unitPriceTv=(TextView)view.findViewById(R.id.tv_itemhomev3balance_unitprice);
                actualPriceTv=(TextView)view.findViewById(R.id.tv_itemhomev3balance_price);
                iconIv=(SVGImageView)view.findViewById(R.id.iv_itemhomev3balance_icon);

            }
        }
        /**
         * 添加svg
         */
        private void addSvgCodes(SvgCodeBean svgCodeBean) {
            // Keeps one entry per code. An empty list cannot hold the code yet, so the add goes
            // through without a check.
            if (svgCodeBeans.size()>0) {
                if (!isContainedSvg(svgCodeBean.getName())) {
                    svgCodeBeans.add(svgCodeBean);
                }
            }else {
                svgCodeBeans.add(svgCodeBean);
            }
        }

        /**
         * 判断是否保存svg
         */
        private boolean isContainedSvg(String code) {
            // Linear scan that compares each cached name with the code.
            for (int i = 0; i < svgCodeBeans.size(); i++) {
                if (svgCodeBeans.get(i).getName().equals(code)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 获取保存的svg对象
         */
        private SVG getSvgWithCode(String code) {
            // Returns the first cached SVG for the code, or null if there is none.
            // onBindViewHolder calls it only after isContainedSvg has returned true.
            for (int i = 0; i < svgCodeBeans.size(); i++) {
                if (code.equals(svgCodeBeans.get(i).getName())) {
                    return svgCodeBeans.get(i).getSvg();
                }
            }
            return null;
        }

    }


}
