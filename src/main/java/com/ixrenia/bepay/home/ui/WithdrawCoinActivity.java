/*
 * A withdrawal screen that sends a coin amount from the user's wallet to a receiving address, and
 * shows the current balance and the amount that will arrive after a fixed fee of 1. On creation it
 * binds the views, pre-fills the address from the "address" intent extra, limits the amount input
 * and requests the balance. The address can also come from a QR scan: the scanned text is posted
 * to a decode endpoint, and the returned address replaces the field. The confirm button runs
 * checkInput, then doWithdrawCoin and postWithdrawCoin. If the server answers 2104, a
 * PayPassDialog collects the payment password and hands it back through inputPass, which calls
 * doSurePayCoin and then postSurePayCoin. Every request sends the stored "token" preference as a
 * header, and shares the one loadingDialog, which each callback dismisses.
 */
package com.ixrenia.bepay.home.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CustomCaptureActivity;
import com.ixrenia.bepay.ZXing.ScanUtils;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.InputSixPwdView;
import com.ixrenia.bepay.view.MyInputPwdViewAdapter;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements PaypassCallBack so that the PayPassDialog created in postWithdrawCoin can return the
 * token and the entered password to inputPass.
 */
public class WithdrawCoinActivity extends BaseActivity implements PayPassDialog.PaypassCallBack{
    private LinearLayout backLl;//返回
    private EditText addressEt,amountEt;//接收地址、转账金额
    private ImageView scanIv;//扫码
    private TextView realamountTv,withdrawTv,balanceTv;//实际到账金额，确认提现、当前余额
    /**
     * Holds only the intent extra used to pre-fill the address field. Later edits and scans change
     * the EditText, not this field.
     */
    private String addressStr;//接收地址

    /**
     * checkInput writes these two fields just before it starts a withdrawal, so they hold the last
     * address and amount submitted.
     */
    private String publishAccountStr = "";//接收地址
    private String publishAmountStr = "";//提现金额

    /**
     * openScanCamera replaces this with a new integrator for every scan.
     */
    private IntentIntegrator intentIntegrator;
    private LoadingDialog loadingDialog;
    private PayPassDialog payPassDialog;
    /**
     * Built each time showpaypassDialog runs, as a bottom-anchored keypad dialog separate from
     * payPassDialog.
     */
    private Dialog paypassnotuseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdrawcoin);

        //把状态栏设置为白色背景，黑色字体
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // Must be obtained before initView, because initView calls dogetBalance, and getBalance
        // shows this dialog without a null check.
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_withdrawcoin);
        addressEt = (EditText)findViewById(R.id.et_withdrawcoin_address);
        amountEt = (EditText)findViewById(R.id.et_withdrawcoin_amount);
        realamountTv = (TextView)findViewById(R.id.tv_withdrawcoin_realamount);
        withdrawTv = (TextView)findViewById(R.id.tv_withdrawcoin_withdraw);
        balanceTv = (TextView)findViewById(R.id.tv_withdrawcoin_balance);
        scanIv = (ImageView)findViewById(R.id.iv_withdrawcoin_scan);

        addressStr = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(addressStr)){
            addressEt.setText(addressStr);
        }

        //设置小数点后6位的限定
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        // The amount accepts at most 6 decimal places, which matches the 6 fraction digits that
        // subtraction displays.
        moneyInputFilter.setDecimalLength(6);
        // 2E08 is 200,000,000, the maximum value handed to the filter.
        moneyInputFilter.setMaxValue(2E08);
        InputFilter[] finalInputFilters = new InputFilter[]{moneyInputFilter};
        amountEt.setFilters(finalInputFilters);

        // Fetches the balance once per creation. Returning from a withdrawal or the password
        // screen does not refresh it.
        dogetBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //regist current context to basedactivity
        setmCurrentContext(this);
    }

    private void initEventListener() {
        // 返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //输入真兑换金额，计算实际到账金额
        amountEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // The real amount is the input minus a fixed fee of 1, e.g. "5.5" shows "4.5"
                    // plus the USDT unit. An empty field or a lone "." makes BigDecimal throw, and
                    // the catch clears the label.
                    String realAmount = subtraction(s.toString(),"1") + " " + getResources().getString(R.string.usdt);
                    realamountTv.setText(realAmount);
                }catch (Exception e){
                    realamountTv.setText("");
                    e.printStackTrace();
                }

            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        withdrawTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanCamera();
            }
        });
    }

    //打开二维码扫描界面
    private void openScanCamera(){
        // The previous integrator is discarded so that each scan starts with fresh settings.
        if(intentIntegrator != null)
            intentIntegrator = null;
        intentIntegrator = new IntentIntegrator(this);
        // Rotation stays unlocked, and the custom capture activity is used in place of the default
        // one. The scan result arrives in onActivityResult.
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setPrompt(getResources().getString(R.string.pleaseputcodeincamera));
        intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ScanUtils turns the activity result into the scanned text. Only a non-empty result
        // triggers the decode request, so a cancelled or empty scan leaves the address unchanged.
        String result = ScanUtils.getscanResult(requestCode,resultCode,data);
        if (!TextUtils.isEmpty(result)){
            dogetScaninfo(result);
        }
    }

    //请求扫描二维码返回的信息
    public void dogetScaninfo(String result){
        Map<String, String> textParams = new HashMap<String, String>();
        // The raw scanned text goes to the server as the "code" form field, so the server decides
        // which address it encodes.
        textParams.put("code", result);
        String token = CommUtils.getPreference("token");
        postScanInfo(textParams,token);
    }

    //请求扫描二维码返回的信息
    private void postScanInfo(Map textParams, String token){
        // Recreated if it is missing, because the scan result can arrive after the activity has
        // been rebuilt.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/decode"), token,textParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //String状态转为bean
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("扫描二维码  返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData());
                // On 200, data is a JSON string whose "address" value overwrites whatever the user
                // typed. The user can still edit it afterwards.
                if (resultBean.getCode() == 200){
                    String data = resultBean.getData();
                    JSONObject jsonObj = JSON.parseObject(data);
                    String address = jsonObj.getString("address");
                    addressEt.setText(address);
                }else if (resultBean.getCode() == 9999){
                    //token过期，跳转登录页面
                    LogoutUtils.Logout(WithdrawCoinActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }

                //加载成功，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                //加载失败，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //判断输入的值是否合法
    private void checkInput(){
        String address = addressEt.getText().toString();
        String amount = amountEt.getText().toString();
        if (TextUtils.isEmpty(address)){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgetpayaddress));
        }else if (TextUtils.isEmpty(amount)){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputwithdrawamount));
        }else if (Float.valueOf(amount)<=1){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan1));
        }else{
            //现在发布提现的账户或金额
            publishAccountStr = address;
            publishAmountStr = amount;
            doWithdrawCoin(address,amount);
        }
    }

    //请求提现
    public void doWithdrawCoin(String account,String amount){
        //String，String键值对
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("account", account);
        textParams.put("amount", amount);
        // The type is always "1" for this screen. Only the account and the amount vary.
        textParams.put("type", "1");
        String token = CommUtils.getPreference("token");
        postWithdrawCoin(textParams,token);
    }

    //执行提现请求
    private void postWithdrawCoin(Map textParams, String token){
        // Shown before the request and dismissed at the end of both callbacks, including every
        // branch of the status check.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/withdrawal"), token,textParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求提现  原始数据: " + result);
                //String状态转为bean
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求提现  返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData());
                //成功
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // A successful withdrawal closes the screen straight away, without any
                    // password step.
                    finish();
                }else if (resultBean.getCode() == 2104){
                    //输入支付密码
                    if (TextUtils.isEmpty(resultBean.getData())){
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }else{
                        payPassDialog = new PayPassDialog(WithdrawCoinActivity.this, WithdrawCoinActivity.this, resultBean.getData());
                        payPassDialog.show();
                    }
                }else if (resultBean.getCode() == 9999){
                    //token过期，跳转登录页面
                    LogoutUtils.Logout(WithdrawCoinActivity.this);
                }else if (resultBean.getCode() == 2103){
                    //没有设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    // On 2103 the password-setting screen is opened on top of this one. The user
                    // returns here afterwards and must tap confirm again.
                    Intent it = new Intent(WithdrawCoinActivity.this, SetPaypassActivity.class);
                    startActivity(it);
                }else{
                    //失败
                    CommUtils.showToast(resultBean.getMsg());
                }

                //加载完成，关闭loading框
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                //加载完成，关闭loading框
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //显示输入支付密码
    private void showpaypassDialog(final String token){
        // Builds a full-width keypad dialog pinned to the bottom of the screen. When six digits
        // have been entered, the InputSixPwdView calls back with the password, which goes to
        // doSurePayCoin together with the token passed in here.
        paypassnotuseDialog = new Dialog(this);//创建Dialog
        paypassnotuseDialog.setContentView(R.layout.dialog_verifypaypass);
        Window window = paypassnotuseDialog.getWindow();
        final InputSixPwdView mInputSixPwdView = (InputSixPwdView) window.findViewById(R.id.activity_verifypaypassword_view_dialog);
        GridView myGrid = (GridView) window.findViewById(R.id.activity_verifypaypassword_gv_dialog);
        //重置输入框
        mInputSixPwdView.reSetView();
        final MyInputPwdViewAdapter inputPwdViewAdapter = new MyInputPwdViewAdapter(this);
        myGrid.setAdapter(inputPwdViewAdapter);

        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView codeText = (TextView) view.findViewById(R.id.adapter_inputpwd_tv);
                // The grid position decides the action: 11 deletes the last digit, 9 is ignored,
                // and every other cell appends its label text as a digit.
                if (position == 11) {
                    mInputSixPwdView.deletePwd();
                }else if(position == 9){
                }else {
                    mInputSixPwdView.addPwd(codeText.getText().toString());
                }
            }
        });

        //设置输入事件的回调
        mInputSixPwdView.setOnFinishListener(new InputSixPwdView.OnFinishListener() {
            @Override
            public void setOnPasswordFinished(String psd) {
                // The view is cleared before the check starts, so a wrong password leaves an empty
                // box ready for a retry.
                mInputSixPwdView.reSetView();
                //校验支付密码
                doSurePayCoin(token,psd);
            }
        });

        //设置dialog参数
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes the full display width and sits at the bottom. The null background
        // removes the default dialog frame.
        params.width = display.getWidth();
        params.gravity = Gravity.BOTTOM;
        paypassnotuseDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);
        paypassnotuseDialog.show();
    }

    //请求校验支付密码
    public void doSurePayCoin(String token, String paypass){
        //String，String键值对
        Map<String, String> textParams = new HashMap<String, String>();
        // If RSA encryption throws, the request is never sent and the loading dialog is never
        // shown, so nothing happens on screen.
        try{
            // Two tokens travel here: the "token" form field carries the value from the 2104
            // response, and the header carries the login token from preferences.
            textParams.put("token", token);
            // The password leaves the device only after encryption with the bundled RSA public
            // key, never as plain text.
            textParams.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            String tokenStr = CommUtils.getPreference("token");
            postSurePayCoin(textParams, tokenStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //执行校验支付密码
    private void postSurePayCoin(Map textParams, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token,textParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);

                //String状态转为bean
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData());
                //成功
                if (resultBean.getCode() == 200) {
                    // On 200 the withdrawal is complete, so the password dialog and the loading
                    // dialog are closed before the activity finishes.
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                }else if (resultBean.getCode() == 9999){
                    //token过期，跳转登录页面
                    LogoutUtils.Logout(WithdrawCoinActivity.this);
                }else if (resultBean.getCode() == 2103){
                    CommUtils.showToast(resultBean.getMsg());
                    // On 2103 the password dialog is closed before the set-password screen opens,
                    // so that it is not left behind that screen.
                    if (payPassDialog != null && payPassDialog.isShowing())
                        payPassDialog.dismiss();
                    //没有设置过支付密码，跳转
                    Intent it = new Intent(WithdrawCoinActivity.this, SetPaypassActivity.class);
                    startActivity(it);
                }else {
                    //失败
                    CommUtils.showToast(resultBean.getMsg());
                }

                //加载成功，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                //加载失败，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /*
        浮点型相减
     */
    private String subtraction(String x,String y){
        //subtract是BigDecimal类中的一个方法，意思是减去一个大数和y
        BigDecimal a = new BigDecimal(x);
        BigDecimal b = new BigDecimal(y);
        BigDecimal c = a.subtract(b);
        //防止 1,205.23 出现逗号错误
        String amounttextstr = "";
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(6);
        // The BigDecimal result goes through the default-locale NumberFormat, so it keeps up to
        // 6 fraction digits (10.123456 - 1 shows "9.123456") and uses the locale's decimal separator.
        // Grouping is off so 1205.23 never shows as "1,205.23".
        amounttextstr = ""+formatter.format(c);
        return amounttextstr;
    }

    //请求余额
    public void dogetBalance(){
        //String，String键值对
        Map<String, String> textParams = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");
        getBalance(textParams,token);
    }

    //执行请求余额
    private void getBalance(Map textParams, String token){
        loadingDialog.show();
        // The wallet endpoint is read with a GET request that has no parameters, only the header
        // token.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token,"",textParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //String状态转为bean
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: " + resultBean.getCode() +
                        "message: " + resultBean.getMsg() +
                        "data: " + resultBean.getData());
                //成功
                if (resultBean.getCode() == 200) {
                    // On 200, data is parsed as a BalanceBean, and its amount is shown followed by
                    // the USDT unit and a closing parenthesis.
                    BalanceBean balanceBean = JSON.parseObject(resultBean.getData(), BalanceBean.class);
                    balanceTv.setText(balanceBean.getAmount() + getResources().getString(R.string.usdt) + ")");

                }else if (resultBean.getCode() == 9999){
                    //token过期，跳转登录页面
                    LogoutUtils.Logout(WithdrawCoinActivity.this);
                }else{
                    //失败
                    CommUtils.showToast(resultBean.getMsg());
                }

                //加载成功，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                //加载失败，关闭loading
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void inputPass(String token, String paypass) {
        // Only the token is logged here, not the password, before both values are forwarded to the
        // password check.
        CommLogger.d("输入的支付密码：" + token);
        doSurePayCoin(token,paypass);
    }
}
