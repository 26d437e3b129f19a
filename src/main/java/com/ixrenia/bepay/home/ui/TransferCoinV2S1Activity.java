/*
 * The first step of a coin transfer: the user types or scans a recipient, the server checks it,
 * and the result is handed to TransferCoinV2S2Activity. A scanned QR text is posted to a decode
 * endpoint, while a typed account is posted to a transfer-check endpoint. Both paths put the
 * parsed bean into the next screen's extras under "data". The class also sends a transfer, and
 * when the server answers 2104 with a pay token it shows a PayPassDialog. That dialog returns
 * through inputPass, which posts the RSA-encrypted password. Every request reads the same stored
 * "token" preference, shows the shared loading dialog and dismisses it in both callbacks.
 */
package com.ixrenia.bepay.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.ixrenia.bepay.bean.AccountCheckBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.ScanCodeBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Screen that implements PayPassDialog.PaypassCallBack, so any PayPassDialog built with this
 * activity as its callback sends the entered password back to inputPass.
 */
public class TransferCoinV2S1Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    /**
     * Static flag that is only read in onResume. When it is true, this screen closes itself each
     * time it resumes, and nothing in this class sets it back to false.
     */
    public static boolean isfinish = false;
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private TextView transferTv;
    private EditText accountEt;
    private PayPassDialog payPassDialog;
    private ImageView scanIv;
    private IntentIntegrator intentIntegrator;
    private final int SCANREQUESTCODE = 4231;

    //转账需要
    private String publishAccountStr = "", publishAmountStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transferv2_1);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // The dialog is fetched once here. postScanInfo fetches it again if it is null, but the
        // other request methods call show() on it directly, so they rely on onCreate having run
        // first.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_transferactv2_1);
        transferTv = (TextView) findViewById(R.id.tv_transferactv2_1_next);
        accountEt = (EditText) findViewById(R.id.et_transferactv2_1_uid);
        scanIv = (ImageView) findViewById(R.id.iv_transferactv2_1_scan);

        // An optional "uid" extra pre-fills the account field. When the extra is null or empty,
        // the field stays blank and the user must type or scan.
        String uid = getIntent().getStringExtra("uid");
        if (!TextUtils.isEmpty(uid)) {
            accountEt.setText(uid);
        }
    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The next button only validates and then starts the account-check request. Navigation
        // happens later, in that request's success callback.
        transferTv.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 扫码
     */
    private void openScanCamera() {
        if (intentIntegrator != null) {
            intentIntegrator = null;
        }
        //实例化扫描
        intentIntegrator = new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setPrompt(getResources().getString(R.string.pleaseputcodeincamera))
                .setCaptureActivity(CustomCaptureActivity.class);
        // The scan result comes back through onActivityResult, where ScanUtils pulls out the
        // decoded text.
        intentIntegrator.initiateScan();
    }


    /**
     * 扫码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ScanUtils yields null or empty text for this result, no request is sent, so other
        // activity results fall through harmlessly.
        String scanresult = ScanUtils.getscanResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(scanresult)) {
            dogetScaninfo(scanresult);
        }

    }

    /**
     * The raw QR text is sent unchanged under the form key "code", together with the stored login
     * token.
     */
    public void dogetScaninfo(String qrcodeStr) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", qrcodeStr);
        String token = CommUtils.getPreference("token");
        postScanInfo(map, token);
    }

    private void postScanInfo(Map map, String token) {
        // This is the only request path that recreates the loading dialog when it is missing
        // before showing it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance(this);
        }
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/code/decode");

        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("扫描二维码  返回值" + "status: " + responseBean.getCode() + "message: " + responseBean.getMsg() + "data: " + responseBean.getData());

                // On code 200 the "data" field is itself a JSON string, which is parsed a second
                // time into ScanCodeBean.
                if (responseBean.getCode() == 200) {
                    ScanCodeBean scanCodeBean = JSON.parseObject(responseBean.getData(), ScanCodeBean.class);

                    // Only type "1" opens the second step, passing the bean's inner data under
                    // "data". Any other type on a 200 response shows nothing and only dismisses
                    // the loading dialog.
                    if (scanCodeBean.getType().equals("1")) {
                        Intent intent = new Intent(TransferCoinV2S1Activity.this, TransferCoinV2S2Activity.class);
                        Bundle bb = new Bundle();
                        bb.putSerializable("data", scanCodeBean.getData());
                        intent.putExtras(bb);
                        startActivity(intent);
                    }
                } else if (responseBean.getCode() == 9999) {
                    //掉线
                    LogoutUtils.Logout(TransferCoinV2S1Activity.this);
                } else {
                    CommUtils.showToast(responseBean.getMsg());
                }
                // This dismissal runs after every branch, including the logout branch, so the
                // loading dialog does not outlive the response.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // This runs only on transport failure (IOException). Server-side errors arrive
                // through requestSuccess with a non-200 code instead.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered as the base class's current context before the isfinish
        // check, so that happens even when the screen is about to close.
        setmCurrentContext(this);
        if (isfinish) {
            finish();
        }
    }

    private void checkInput() {
        // The text is not trimmed, so input made only of spaces passes the isEmpty check and is
        // sent to the server as typed.
        String inputstr = accountEt.getText().toString();
        if (TextUtils.isEmpty(inputstr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputsendtoemailoruid));
        } else {
            //转账接口
            doTransferwCoinInfo(inputstr);
        }
    }

    /**
     * 请求获取转账信息
     */
    public void doTransferwCoinInfo(String account) {
        Map<String, String> map = new HashMap<String, String>();
        // The typed text goes to the check endpoint under "account", with no local check of
        // whether it is an email or a UID.
        map.put("account", account);
        String token = CommUtils.getPreference("token");
        postGetTransferCoinInfo(map, token);
    }

    private void postGetTransferCoinInfo(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/check");

        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账获取校验  原始数据: " + result);
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账校验  返回值" + "status: " + responseBean.getCode() + "message: " + responseBean.getMsg() + "data: " + responseBean.getData());
                // Code 200 means the recipient passed the check. Its data is parsed into
                // AccountCheckBean and passed as a Serializable extra, using the same "data" key
                // that the scan path uses.
                if (responseBean.getCode() == 200) {
                    AccountCheckBean accountCheckBean = JSON.parseObject(responseBean.getData(), AccountCheckBean.class);
                    /**
                     * 跳至下一个页面
                     */
                    Intent intent = new Intent(TransferCoinV2S1Activity.this,TransferCoinV2S2Activity.class);
                    Bundle bb = new Bundle();
                    bb.putSerializable("data",accountCheckBean);
                    intent.putExtras(bb);
                    startActivity(intent);
                } else if (responseBean.getCode() == 9999) {
                    //掉线
                    LogoutUtils.Logout(TransferCoinV2S1Activity.this);
                }  else if (responseBean.getCode() == 2103) {
                    // Code 2103 shows the server message and opens SetPaypassActivity. This screen
                    // stays open underneath, so the user comes back to it after setting the
                    // password.
                    CommUtils.showToast(responseBean.getMsg());
                    //没有设置支付密码
                    Intent intent = new Intent(TransferCoinV2S1Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(responseBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 请求转账
     */
    public void doTransferwCoin(String account, String amount) {
        // Account and amount are sent as the caller passes them. No format or range check happens
        // here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("amount", amount);
        String token = CommUtils.getPreference("token");
        postTransferCoin(map, token);
    }

    private void postTransferCoin(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer");

        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账  原始数据: " + result);
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账  返回值" + "status: " + responseBean.getCode() + "message: " + responseBean.getMsg() + "data: " + responseBean.getData());

                // A 200 here means the transfer finished without needing a password, so the toast
                // is shown and the screen closes.
                if (responseBean.getCode() == 200) {
                    CommUtils.showToast(responseBean.getMsg());
                    finish();
                } else if(responseBean.getCode() == 2104 ) {
                    // For code 2104 the data field holds a pay token for the password step. If
                    // that token is empty, the message is shown and the screen closes without
                    // asking for a password.
                    String paytoken = responseBean.getData() ;
                    if(TextUtils.isEmpty(paytoken)) {
                        CommUtils.showToast(responseBean.getMsg());
                        finish();
                    } else {
                        //弹出密码输入
                        payPassDialog = new PayPassDialog(TransferCoinV2S1Activity.this,TransferCoinV2S1Activity.this,paytoken) ;
                        // The dialog gets this activity as its callback and the pay token. Once
                        // the user enters a password, inputPass receives the same token, which
                        // then goes to doSurePayCoin.
                        payPassDialog.show();
                    }
                } else if (responseBean.getCode() == 9999) {
                    //掉线
                    LogoutUtils.Logout(TransferCoinV2S1Activity.this);
                } else if (responseBean.getCode() == 2103) {
                    CommUtils.showToast(responseBean.getMsg());
                    //没有设置支付密码
                    Intent intent = new Intent(TransferCoinV2S1Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(responseBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**********************************
     *确认支付
     ******************************************/

    public void doSurePayCoin(String token, String paypass) {
        Map<String, String> map = new HashMap<String, String>();
        // The try block covers the encryption and the request setup. If anything throws, the stack
        // trace is only printed, no request is sent and the user sees no message.
        try {
            map.put("token", token);
            // The password goes out RSA-encrypted with RsaUtils.publicKey. The form's "token" is
            // the pay token from the 2104 response, while the stored login token is passed
            // separately as the helper's token argument.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            String sharetoken = CommUtils.getPreference("token");
            postSurePayCoin(map, sharetoken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/paypass/check");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + responseBean.getCode() + "message: " + responseBean.getMsg() + "data: " + responseBean.getData());
                // Success closes the password dialog and the loading dialog, shows the message,
                // and closes this screen.
                if (responseBean.getCode() == 200) {
                    if (payPassDialog != null)  {
                        if(payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(responseBean.getMsg());
                    finish();
                } else if (responseBean.getCode() == 9999) {
                    //掉线
                    LogoutUtils.Logout(TransferCoinV2S1Activity.this);
                } else if (responseBean.getCode() == 2103) {
                    CommUtils.showToast(responseBean.getMsg());
                    // Before sending the user to set a password, the password dialog is closed so
                    // that it does not stay on top of this screen.
                    if (payPassDialog != null)  {
                        if(payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    //没有设置支付密码
                    Intent intent = new Intent(TransferCoinV2S1Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    // Any other code only shows the message. The password dialog stays showing, so
                    // the user can enter the password again into the same dialog.
                    CommUtils.showToast(responseBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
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
        // The balance request sends an empty parameter map as a GET, carrying only the stored
        // login token.
        Map<String, String> map = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");
        getBalance(map, token);
    }

    private void getBalance(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/");
        NetRequest.getFormRequestWithhead(url, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean responseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值" + "status: " + responseBean.getCode() + "message: " + responseBean.getMsg() + "data: " + responseBean.getData());
                // Only failures are acted on here: code 9999 logs out and other non-200 codes show
                // the message. On code 200 the response data is not read in this method.
                if (responseBean.getCode() != 200) {
                    if (responseBean.getCode() == 9999) {
                        //掉线
                        LogoutUtils.Logout(TransferCoinV2S1Activity.this);
                    } else {
                        CommUtils.showToast(responseBean.getMsg());
                    }
                }
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void inputPass(String token, String paypass) {
        doSurePayCoin(token, paypass);
    }


}
