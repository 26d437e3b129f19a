/*
 * Drives the wallet home screen: it shows the balance, opens the settings, balance, transfer,
 * withdraw and pay-code screens, runs the deposit dialog, and starts QR scanning. Deposit and scan
 * each send one form POST with the saved token. A deposit success opens the returned URL in
 * GoWebActivity, and a scan is decoded by the server and routed to the transfer or withdraw
 * screen. Every response is parsed as a ResultBean: code 200 is handled, 9999 logs the user out,
 * and any other code shows its msg as a toast. The balance is fetched on each resume, and again on
 * becoming visible once one load has succeeded.
 */
package com.ixrenia.bepay.home;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.home.ui.BalanceActivity;
import com.ixrenia.bepay.home.ui.TransferCoinActivity;
import com.ixrenia.bepay.home.ui.WithdrawCoinActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HomeFragment extends Fragment {

    private ImageView scanIv;
    private ImageView settingIv;

    private TextView balanceTv;
    private TextView balanceTv2;
    private LinearLayout balanceLl;
    private LinearLayout depositLl;
    private LinearLayout transferLl;
    private LinearLayout receiveLl;
    private LinearLayout withdrawLl;

    private IntentIntegrator intentIntegrator;
    /**
     * Shared by the deposit, scan, balance and account-info requests, and each of their callbacks
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept as a field so the deposit success callback can close it. Each tap on deposit replaces
     * it with a new dialog.
     */
    private Dialog depositDialog;


    /**
     * Mirrors the last visibility value passed to setUserVisibleHint.
     */
    private boolean isShowing = false;
    /**
     * Stays false until a balance load succeeds, so becoming visible before then does not trigger
     * a refresh.
     */
    private boolean showtouserrefresh = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());

        scanIv = rootView.findViewById(R.id.iv_homefrag_scan);
        settingIv = rootView.findViewById(R.id.iv_homefrag_setting);

        balanceTv = rootView.findViewById(R.id.tv_homefrag_balance);
        balanceTv2 = rootView.findViewById(R.id.tv_homefrag_balance2);
        balanceLl = rootView.findViewById(R.id.ll_homefrag_balance);

        depositLl = rootView.findViewById(R.id.ll_homefrag_deposit);
        transferLl = rootView.findViewById(R.id.ll_homefrag_transfer);
        receiveLl = rootView.findViewById(R.id.ll_homefrag_receive);
        withdrawLl = rootView.findViewById(R.id.ll_homefrag_withdraw);


        // Listeners are attached only after every view field above has been looked up, because
        // each listener reads those fields.
        initEventListener();
        return rootView;
    }

    public void onResume() {
        super.onResume();
        // The balance is re-requested every time the fragment returns to the foreground, for
        // example after coming back from one of the screens started by the listeners.
        dogetBalance();

        // postDepositCoin and getAccountInfo call show() without a null check, so the dialog is
        // restored here.
        if (loadingDialog==null){
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
    }

    private void initEventListener(){
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        balanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BalanceActivity.class);
                // The balance screen always receives the fixed title "USDT".
                intent.putExtra("title","USDT");
                startActivity(intent);
            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanCamera();
            }
        });
        withdrawLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WithdrawCoinActivity.class);
                startActivity(intent);
            }
        });
        transferLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TransferCoinActivity.class);
                startActivity(intent);
            }
        });
        receiveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
        depositLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }
    /**
     * Builds a new dialog on each call and sizes it to 80% of the screen width. The OK button
     * rejects an empty amount with a toast; otherwise it posts the deposit while the dialog stays
     * open, and only a success response closes it.
     */
    private void showDialog(){

        //创建dialog
        depositDialog = new Dialog(getContext());
        depositDialog.setContentView(R.layout.dialog_deposit);
        //设置内容区域
        Window dialogWindow = depositDialog.getWindow();
        final EditText editText = dialogWindow.findViewById(R.id.et_depositdialog_amount);
        TextView tvOK = dialogWindow.findViewById(R.id.tv_depositdialog_deposit);
        //获取当前屏幕的尺寸
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置dialog的宽度为当前手机屏幕宽度的80%
        lp.width = (int) (d.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;

        // The text is posted exactly as typed, so this filter is the only check on the amount's
        // format apart from the empty check in the OK handler.
        MoneyInputFilter usdtamountfilter = new MoneyInputFilter();
        usdtamountfilter.setDecimalLength(6);
        usdtamountfilter.setMaxValue(200000000);
        editText.setFilters(new InputFilter[]{usdtamountfilter});
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stramount = editText.getText().toString();
                if (TextUtils.isEmpty(stramount)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputdepositamount));
                }else {
                    doDepositCoin(stramount);
                }
            }
        });
        // Clears the window's default background so only the layout's own drawing shows.
        depositDialog.getWindow().setBackgroundDrawable(null);
        //弹出dialog
        dialogWindow.setAttributes(lp);
        depositDialog.show();
    }

    /**
     * 充币
     * @param strUsdtAmount
     */
    public void doDepositCoin(String strUsdtAmount) {
        Map<String, String> params = new HashMap<>();
        params.put("amount", strUsdtAmount);
        String token = CommUtils.getPreference("token");
        postDepositCoin(params, token);
    }
    /**
     * The loading dialog is dismissed in every branch, on both success and network failure, so it
     * never stays on screen after the request ends.
     */
    private void postDepositCoin(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/deposit"), token,map,  new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求充值  原始数据: "+result);
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求充值  返回值"+"status: "+resultBean.getCode() + "message: "+resultBean.getMsg()+ "data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    // Only dismissed while actually showing, because the user may have closed the
                    // dialog while the request was in flight.
                    if (depositDialog!=null&&depositDialog.isShowing()){
                        depositDialog.dismiss();
                    }
                    JSONObject jsonData = JSON.parseObject(resultBean.getData());
                    String weburl = jsonData.getString("url");
                    // An empty url still closes the deposit dialog, but no screen is opened.
                    if (!TextUtils.isEmpty(weburl)){
                        Intent intent = new Intent(getContext(),GoWebActivity.class);
                        intent.putExtra("weburl",weburl);
                        startActivity(intent);
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // getResources() needs the fragment attached, and the callback can arrive after
                // the user has left this screen.
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Builds a new scanner setup bound to the hosting activity that allows rotation and uses
     * CustomCaptureActivity as the camera screen, with the prompt text shown over the viewfinder.
     */
    private void openScanCamera(){
        if (intentIntegrator!=null){
            intentIntegrator = null;
        }
        //创建IntentIntegrator对象
        intentIntegrator = new IntentIntegrator(getActivity())
                .setOrientationLocked(false)
                .setPrompt("请将二维码置于取景框内扫描")
                .setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan(); // 初始化扫描
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (showtouserrefresh){
                dogetBalance();
            }
            isShowing = true;
        }else{
            isShowing = false;
        }
    }

    //处理二维码扫描结果
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan text comes from ScanUtils, and only a non-empty result is sent to the server
        // for decoding.
        String scanResult = ScanUtils.getscanResult(requestCode, resultCode, data);

        if (!TextUtils.isEmpty(scanResult)) {
            dogetScaninfo(scanResult);
        }
        CommLogger.d("顯示頁面："+scanResult);
    }

    /**
     * Public hook that lets other components force a balance reload.
     */
    public void refreshUI(){
        dogetBalance();
    }
    /**
     * 扫二维码获取信息
     */
    public void dogetScaninfo(String codestr) {
        Map<String, String> params = new HashMap<>();
        params.put("code", codestr);
        String token = CommUtils.getPreference("token");
        postScanInfo(params, token);
    }
    private void postScanInfo(Map map, String token) {
        // The scan result can arrive before onResume has run again, so the dialog is restored here
        // before show().
        if (loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance(getContext());
        }
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/decode"), token,map,  new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("扫描二维码  返回值"+"status: "+resultBean.getCode() + "message: "+resultBean.getMsg()+ "data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String type = jsonObject.getString("type");
                    // Type "1" opens the transfer screen with the returned uid, and type "2" opens
                    // the withdraw screen with the returned address. Any other type, or an empty
                    // uid or address, opens nothing.
                    if (type.equals("1")){
                        String uid = jsonObject.getString("uid");
                        if (!TextUtils.isEmpty(uid)){

                            Intent intent = new Intent(getContext(),TransferCoinActivity.class);
                            intent.putExtra("uid",uid);
                            startActivity(intent);
                        }
                    }else if (type.equals("2")){
                        String address = jsonObject.getString("address");
                        if (!TextUtils.isEmpty(address)){
                            Intent intent = new Intent(getContext(),WithdrawCoinActivity.class);
                            intent.putExtra("address",address);
                            startActivity(intent);
                        }
                    }

                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }





    /**
     * 获取钱包信息
     */
    public void dogetBalance() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getBalance(params, token);
    }
    /**
     * 获取钱包信息
     */
    private void getBalance(Map map, String token) {
        // Shows no loading dialog of its own, yet dismisses the shared one if it is showing.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值"+"status: "+resultBean.getCode() + "message: "+resultBean.getMsg()+ "data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    BalanceBean balanceBean = JSON.parseObject(resultBean.getData(),BalanceBean.class);
                    // Concatenating with "" turns the value of getAmount into text, so a null
                    // amount would show as the word null. Both balance views always get the same
                    // text.
                    balanceTv.setText(""+balanceBean.getAmount());
                    balanceTv2.setText(""+balanceBean.getAmount());
                    // Marks that a balance load has succeeded, which enables the refresh in
                    // setUserVisibleHint from now on.
                    showtouserrefresh = true;
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null  && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void dogetAccountInfo() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getAccountInfo(params, token);
    }
    /**
     * 获取用户信息
     */
    private void getAccountInfo(Map map, String token) {
        // Calls show() without a null check, so it relies on onCreateView or onResume having
        // already set loadingDialog.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/info/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户信息  返回值"+"status: "+resultBean.getCode() + "message: "+resultBean.getMsg()+ "data: "+resultBean.getData());
                if (resultBean.getCode()==200){
                    // On code 200 the data is parsed into an AccountBean, and nothing in the view
                    // is updated from it here.
                    AccountBean accountBean = JSON.parseObject(resultBean.getData(),AccountBean.class);

                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (isAdded()) CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }



}
