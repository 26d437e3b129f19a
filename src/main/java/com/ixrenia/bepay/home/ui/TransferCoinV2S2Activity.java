/*
 * Second step of a coin transfer: shows the chosen recipient and the wallet balance, checks an
 * amount and an optional or required remark, then posts the transfer. onCreate reads the
 * AccountCheckBean passed as the "data" extra, sets up the amount filter and the remark and fee
 * rows, and then requests the balance, which getBalance stores in balancePublic for checkInput to
 * compare against. A tap on the transfer button runs checkInput, then doTransferwCoin, then
 * postTransferCoin. A 200 reply opens PayInfoV2Activity with the trade number. Code 2104 with data
 * opens PayPassDialog, whose inputPass callback sends that data and an RSA-encrypted pay password
 * to the paypass check endpoint. Both success paths set HomeV2Fragment.isrefreshHomev2Frag.
 */
package com.ixrenia.bepay.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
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
import com.ixrenia.bepay.account.ui.AddAddressbookActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.AccountCheckBean;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.home.HomeV2Fragment;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TransferCoinV2S2Activity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl, remarkLl, feeLl;
    private TextView balanceTv, transferTv, feeTv, realGetTv, toAccountTv, allTv;
    private EditText remarkEt, amountEt;
    private LinearLayout addToAddressBookLl;
    /**
     * Set to true only when the recipient's remarkLimit is "2"; checkInput then refuses an empty
     * remark.
     */
    private boolean isRemarkNeed = false;
    /**
     * Raw balance string from the wallet reply, untrimmed; it stays empty until getBalance gets a
     * 200 reply, and checkInput parses it as a Double.
     */
    private String balancePublic = "";
    private final int SCANREQUESTCODE = 4231;
    private LoadingDialog loadingDialog;
    private IntentIntegrator intentIntegrator;
    private PayPassDialog payPassDialog;
    /**
     * Static, so it is shared by every instance; onResume reads it, and once it is true this
     * screen finishes on its next resume.
     */
    public static boolean isfinish = false;
    /**
     * Comes from the "data" extra and supplies the account, display text, remark rules and fee
     * used throughout the screen.
     */
    private AccountCheckBean accountCheckBean;
    /**
     * These two hold the last remark and amount that passed checkInput, recorded just before the
     * request is sent.
     */
    private String publishRemarkStr = "";
    private String publishAmountStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transferv2_2);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The loading dialog must exist before dogetBalance, because getBalance shows it at once.
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, since the listeners read accountCheckBean
        // and the views that initView looks up.
        initView();
        initEventListener();
        dogetBalance();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_transferactv2_2);
        balanceTv = findViewById(R.id.tv_transferactv2_2_balance);
        transferTv = findViewById(R.id.tv_transferactv2_2_transfer);
        remarkEt = findViewById(R.id.et_transferactv2_2_remark);
        amountEt = findViewById(R.id.et_transferactv2_2_amount);
        remarkLl = findViewById(R.id.ll_transferactv2_2_remark);
        feeLl = findViewById(R.id.ll_transferactv2_2_fee);
        feeTv = findViewById(R.id.tv_transferactv2_2_fee);
        realGetTv = findViewById(R.id.tv_transferactv2_2_realget);
        toAccountTv = findViewById(R.id.tv_transferactv2_2_toaccount);
        allTv = findViewById(R.id.tv_transferactv2_2_all);
        addToAddressBookLl = findViewById(R.id.ll_transferactv2_2_addtoaddressbook);

        // Every later use of the recipient goes through this bean: the account for the request,
        // the shown text, the remark limit and the fee.
        accountCheckBean = (AccountCheckBean) getIntent().getSerializableExtra("data");

        //设置输入框最大六位小数
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(6);
        // Together with the six-decimal limit set above, this caps what the amount field accepts.
        filter.setMaxValue(200000000);
        InputFilter[] filters = {filter};
        amountEt.setFilters(filters);

        //设置收款人账户及加入通讯录按钮
        addToAddressBookLl.post(() -> {
            final int buleWidth = addToAddressBookLl.getWidth();
            CommLogger.d("bulewidth:" + buleWidth);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            final int screenWidth = metric.widthPixels;
            CommLogger.d("screenwidth:" + screenWidth);
            // post() defers this until after layout, so getWidth returns the measured button
            // width. The account text may use the screen width minus the button minus 35dp, for
            // example 1080 - 300 - 105 = 675px at density 3.
            final int maxwidth = screenWidth - buleWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
            CommLogger.d("maxwidth:" + maxwidth);
            toAccountTv.setMaxWidth(maxwidth);
            // The text is set inside the same deferred block, so it is laid out under the new max
            // width.
            toAccountTv.setText("" + accountCheckBean.getShow());
        });

        //查看收款方是否可以备注
        if (accountCheckBean.getRemarkLimit() != null) {
            // The remark limit is compared as text. A null value or the literal "null" hides the
            // remark row, "2" shows it as required, and any other value shows it as optional.
            if (!accountCheckBean.getRemarkLimit().equals("null")) {
                if (accountCheckBean.getRemarkLimit().equals("2")) {
                    isRemarkNeed = true;
                    remarkLl.setVisibility(View.VISIBLE);
                } else {
                    isRemarkNeed = false;
                    remarkLl.setVisibility(View.VISIBLE);
                }
                // The hint joins the localized prompt with the recipient's remark description.
                remarkEt.setHint(getResources().getString(R.string.pleaseinput) + accountCheckBean.getRemarkDesc());
            } else {
                isRemarkNeed = false;
                remarkLl.setVisibility(View.GONE);
            }
        } else {
            isRemarkNeed = false;
            remarkLl.setVisibility(View.GONE);
        }
    }

    private void initEventListener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //转账
        transferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        // The fee row appears only when cost is non-empty and not the exact string "0". The
        // comparison is on text, so "0.00" still shows the row.
        if (accountCheckBean != null) {
            if (!TextUtils.isEmpty(accountCheckBean.getCost())) {
                if (!accountCheckBean.getCost().equals("0")) {
                    //手续费不为0时显示手续费 和 实到账本金
                    feeLl.setVisibility(View.VISIBLE);
                    feeTv.setText(accountCheckBean.getCost() + getResources().getString(R.string.usdt));
                    amountEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // BigDecimal throws on empty or partial input such as "" or ".". The
                            // catch clears realGetTv.
                            try {
                                // The amount received is the typed amount minus the fee, worked
                                // out in decimal; for example, "10.5" with cost "1" shows "9.5
                                // USDT".
                                String realget = subtraction(s.toString(), "" + accountCheckBean.getCost());
                                realGetTv.setText(realget + " " + getResources().getString(R.string.usdt));
                            } catch (Exception e) {
                                e.printStackTrace();
                                realGetTv.setText("");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    //手续费为0或null时隐藏手续费 和 实到账本金
                    feeLl.setVisibility(View.GONE);
                }
            } else {
                //手续费为0或null时隐藏手续费 和 实到账本金
                feeLl.setVisibility(View.GONE);
            }
        }
        //加入通讯录
        addToAddressBookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferCoinV2S2Activity.this, AddAddressbookActivity.class);
                // The add-to-address-book screen gets the recipient account under the "address"
                // key.
                intent.putExtra("address", accountCheckBean.getAccount());
                startActivity(intent);
            }
        });
    }

    //高精度计算
    private String subtraction(String a, String b) {
        // The BigDecimal subtraction is exact, with no binary floating-point error. The formatter
        // drops grouping and allows as many fraction digits as the result's scale, so no digit is
        // rounded away, though trailing zeros are dropped: "10.50" minus "1" gives 9.50 with scale
        // 2, which formats as "9.5". A negative result is kept, so "0.5" minus "1" gives "-0.5".
        // NumberFormat.getInstance uses the default locale, so the decimal separator follows that
        // locale.
        BigDecimal bigDecimal1 = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        BigDecimal bigDecimal = bigDecimal1.subtract(bigDecimal2);
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumFractionDigits(Math.max(bigDecimal.scale(), 0));
        String res = "" + numberFormat.format(bigDecimal);
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // The flag is checked on every resume, so the screen closes when the user comes back to it
        // after the flag was set.
        if (isfinish) {
            finish();
        }
    }

    //校验用户输入
    private void checkInput() {
        String remark = remarkEt.getText().toString();
        String amount = amountEt.getText().toString();

        // Checks run in order (empty, not above zero, above the loaded balance, then a missing
        // required remark). The first one that fails shows its toast and stops; for example, "0"
        // fails the second check.
        if (TextUtils.isEmpty(amount)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputtransfercount));
            return;
        } else if (Float.valueOf(amount) <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            return;
        } else if (Double.valueOf(amount) > Double.valueOf(balancePublic)) {
            CommUtils.showToast(getResources().getString(R.string.morethanyouallget));
            return;
        } else if (isRemarkNeed && TextUtils.isEmpty(remark)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputremark));
            return;
        }

        // Only input that passed every check reaches the request.
        publishRemarkStr = remark;
        publishAmountStr = amount;
        doTransferwCoin(remark, amount);
    }

    public void doTransferwCoin(String remark, String amount) {
        // The form body carries account, amount and remark; when the remark is optional and left
        // blank, it is sent as an empty string.
        Map map = new HashMap<String, String>();
        map.put("account", accountCheckBean.getAccount());
        map.put("amount", amount);
        map.put("remark", remark);

        // The stored login token goes along as the request header.
        postTransferCoin(map, CommUtils.getPreference("token"));
    }

    private void postTransferCoin(Map hashMap, String token) {
        // The loading dialog shown here is dismissed at the end of the success callback and in the
        // failure callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/wallet/transfer"), token, hashMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the data field is itself JSON, and its tradeNo is passed to the
                // payment-info screen.
                if (resultBean.getCode() == 200) {
                    JSONObject dataOBJ = JSON.parseObject(resultBean.getData());
                    String tradeno = dataOBJ.getString("tradeNo");
                    String orderno = dataOBJ.getString("orderNo");
                    final Intent it = new Intent(TransferCoinV2S2Activity.this, PayInfoV2Activity.class);
                    it.putExtra("tradeno", tradeno);
                    startActivity(it);
                    HomeV2Fragment.isrefreshHomev2Frag = true;
                } else if (resultBean.getCode() == 2104) {
                    String isNeedValidate = resultBean.getData();
                    if (TextUtils.isEmpty(isNeedValidate)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        // This activity is passed as the dialog's callback, so the entered
                        // password comes back through inputPass.
                        payPassDialog = new PayPassDialog(TransferCoinV2S2Activity.this, TransferCoinV2S2Activity.this, isNeedValidate);
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 9999) {
                    // 9999 logs the user out.
                    LogoutUtils.Logout(TransferCoinV2S2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    // 2103 shows the message and opens the screen for setting a pay password.
                    CommUtils.showToast(resultBean.getMsg());
                    final Intent it = new Intent(TransferCoinV2S2Activity.this, SetPaypassActivity.class);
                    startActivity(it);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // This dismissal follows every reply branch above.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, final IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * The token is the value from the 2104 reply, and the password is encrypted with the RSA
     * public key before it is sent. An exception from encryption skips the request and is only
     * printed.
     */
    public void doSurePayCoin(String token, String pass) {
        Map map = new HashMap<String, String>();
        try {
            map.put("token", token);
            // Only the encrypted form of the password is put in the form body.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,pass));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map hashMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, hashMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the password dialog closes and the flow continues as in the direct
                // transfer, opening the payment-info screen with tradeNo.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null)
                        if (payPassDialog.isShowing())
                            payPassDialog.dismiss();
                    CommUtils.showToast(resultBean.getMsg());
                    JSONObject dataOBJ = JSON.parseObject(resultBean.getData());
                    String tradeno = dataOBJ.getString("tradeNo");
                    String orderno = dataOBJ.getString("orderNo");
                    final Intent it = new Intent(TransferCoinV2S2Activity.this, PayInfoV2Activity.class);
                    it.putExtra("tradeno", tradeno);
                    startActivity(it);
                    HomeV2Fragment.isrefreshHomev2Frag = true;
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } else if (resultBean.getCode() == 9999) {
                    // 9999 logs the user out, as the other requests do.
                    LogoutUtils.Logout(TransferCoinV2S2Activity.this);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } else if (resultBean.getCode() == 2103) {
                    // 2103 closes the password dialog before opening the set-pay-password screen.
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null)
                        if (payPassDialog.isShowing())
                            payPassDialog.dismiss();
                    final Intent it = new Intent(TransferCoinV2S2Activity.this, SetPaypassActivity.class);
                    startActivity(it);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } else {
                    // For any other code the password dialog is not dismissed, so it is still
                    // showing when the message toast appears.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, final IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //获取用户余额
    public void dogetBalance() {
        // The balance request sends no parameters; the login token goes as a header.
        Map map = new HashMap<String, String>();
        getBalance(map, CommUtils.getPreference("token"));
    }

    private void getBalance(Map hashMap, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", hashMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the display shows the amount trimmed by subZeroAndDot, while
                // balancePublic keeps the raw string for the numeric comparison in checkInput.
                if (resultBean.getCode() == 200) {
                    BalanceBean balanceBean = JSON.parseObject(resultBean.getData(), BalanceBean.class);
                    balanceTv.setText(CommUtils.subZeroAndDot(balanceBean.getAmount()) + getResources().getString(R.string.usdt));
                    balancePublic = balanceBean.getAmount();
                    // The "all" shortcut is wired only after the balance loads, so before that a
                    // tap on it does nothing. It copies the raw balance into the amount field,
                    // which also fires the fee watcher when one is attached.
                    allTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            amountEt.setText(balanceBean.getAmount());
                        }
                    });
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferCoinV2S2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, final IOException e) {
                // A network failure leaves balancePublic as it was, empty if no balance has loaded
                // yet.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void inputPass(String type, String pass) {
        // The first argument is logged here and then forwarded as the token field of the paypass
        // check, with the password as the second field.
        CommLogger.d("输入的支付密码：" + type);
        doSurePayCoin(type, pass);
    }
}
