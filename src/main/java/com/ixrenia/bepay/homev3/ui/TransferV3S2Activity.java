/*
 * Runs the second step of a transfer: the user enters an amount, a currency and a remark for the
 * account passed in the intent, sees the fee and total, and submits. On creation the screen
 * requests the remark rule and the currency list; the first currency load picks the starting
 * currency and then fetches its balance. Amount edits are debounced for 500 ms before the fee is
 * requested, and choosing another currency from the bottom-sheet list clears the amount and
 * reloads the balance. The field choosenCurrencyType is shared by the fee request, the submit
 * check and the list's checkmark. Every request shows the shared loading dialog, and a result code
 * of 9999 calls LogoutUtils.Logout.
 */
package com.ixrenia.bepay.homev3.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.RemarkSetBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TransferV3S2Activity extends BaseActivity {

    /**
     * Static flag checked in onResume. Whatever sets it to true makes this screen finish the next
     * time it resumes, and onResume resets it so it acts only once.
     */
    public static boolean isfinishTransferV3S2Act = false;

    private LinearLayout backLl, typeLl, remarkLl;
    private SVGImageView svgImageView;
    private TextView typeTv, transferTv, allTv, paycountTv, remarkTv, canuseBalanceTv, balanceNotEnoughTv;
    private EditText countEt, remarkEt;
    private TextView feeTv;

    private LoadingDialog loadingDialog;
    //当前选择的货币类型对象
    private SupportCurrencyTypeBean choosenCurrencyType = null;
    /**
     * accountStr comes from the "account" intent extra and is sent with the remark, fee and
     * transfer requests. indexStr comes from the "index" extra; it picks the starting currency and
     * is forwarded to the payment-info screen.
     */
    private String accountStr, indexStr;
    private BottomSheetDialog currencyTypeChooseDialog;

    /**
     * Set only by the remark-rule response: true when remarkLimit is 2, false for any other value.
     * Stays false until that response arrives.
     */
    private boolean isMustRemark = false;

    /**
     * setContentView must run before initView, because initView looks up the views. The loading
     * dialog must exist before initView, because initView starts requests that show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transferv3_2);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_transferactv3_2);
        typeLl = findViewById(R.id.ll_transferactv3_2_balancetype);
        remarkLl = findViewById(R.id.ll_transferactv3_2_remark);
        typeTv = findViewById(R.id.tv_transferactv3_2_balancetype);
        allTv = findViewById(R.id.tv_transferactv3_2_all);
        feeTv = findViewById(R.id.tv_transferactv3_2_fee);
        paycountTv = findViewById(R.id.tv_transferactv3_2_paycount);
        transferTv = findViewById(R.id.tv_transferactv3_2_next);
        canuseBalanceTv = findViewById(R.id.tv_transferactv3_2_canusebalance);
        balanceNotEnoughTv = findViewById(R.id.tv_transferactv3_2_balancenotenough);
        remarkTv = findViewById(R.id.tv_transferactv3_2_remark);
        countEt = findViewById(R.id.et_transferactv3_2_count);
        remarkEt = findViewById(R.id.et_transferactv3_2_remark);
        svgImageView = findViewById(R.id.svgiv_transferactv3_2_balancetype);
        // Fee and total labels start at 0 until a fee response or an empty amount updates them.
        feeTv.setText(getString(R.string.withdrawfee) + ":0");
        paycountTv.setText(getString(R.string.paycount) + ":0");
        accountStr = getIntent().getStringExtra("account");
        indexStr = getIntent().getStringExtra("index");
        // Passes 6 to setDecimalLength and 200000000 to setMaxValue on the amount field's input
        // filter.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[] filters = {moneyInputFilter};
        countEt.setFilters(filters);
        // Starts two requests: the remark rule, and the currency list with type 1. The type 1 load
        // chooses the starting currency and then requests its balance.
        doTransferRemarkSet(accountStr);
        dogetMoneyType(1);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 fetches the currency list again from the server and opens the chooser
                // with the fresh list, instead of choosing a currency directly.
                dogetMoneyType(2);
            }
        });
        balanceNotEnoughTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferV3S2Activity.this, MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
        //内容输入监听
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only changes the look and clickability of the next button. setOnClickListener on
                // transferTv also makes it clickable, so before the first edit the button still
                // responds, and checkInput's empty check covers that case.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    //设置背景
                    transferTv.setBackground(getDrawable(R.drawable.round_homev3blue));
                    transferTv.setClickable(true);
                } else {
                    transferTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
                    transferTv.setClickable(false);
                }
            }

            private Handler handler = new Handler();

            // Reads the amount field when it runs, not when it was scheduled. Empty text resets
            // the fee and total labels to 0 without calling the server. Non-empty text asks for
            // the fee only once a currency is chosen.
            private Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //开始获取手续费
                    String countStr = countEt.getText().toString();
                    CommLogger.d("延迟1秒后操作：" + countStr);
                    if (!TextUtils.isEmpty(countStr)) {
                        if (choosenCurrencyType == null) {
                            return;
                        }
                        doTransferFee(accountStr, countStr, choosenCurrencyType.getCode());
                    } else {
                        feeTv.setText(getString(R.string.withdrawfee) + ":0");
                        paycountTv.setText(getString(R.string.paycount) + ":0");
                    }
                }
            };

            // Debounce: each edit cancels the pending fee task and schedules a new one. Typing
            // "1", "12" and "123" less than 500 ms apart leads to one fee request, for "123".
            // Setting the text from code (the "all" button or a currency switch) goes through this
            // path as well.
            @Override
            public void afterTextChanged(Editable editable) {
                //移除之前的延时任务
                handler.removeCallbacks(runnable);
                //延时执行
                handler.postDelayed(runnable, 500);

            }
        });
        //下一步
        transferTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Runs when the next button is clicked. The amount must be non-empty. A remark is required
     * only when the remark rule from the server set isMustRemark. The currency code comes from
     * choosenCurrencyType; until the first currency load or the chooser has set it, a toast asks
     * for a currency.
     */
    private void checkInput() {
        // Checks run in a fixed order, and only the first failure is shown: an empty amount, then
        // a missing required remark, then no currency.
        String countStr = countEt.getText().toString();
        String remarkStr = remarkEt.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            CommUtils.showToast(getString(R.string.pleaseinputtransfercount2));
        } else if (isMustRemark && TextUtils.isEmpty(remarkStr)) {
            // The toast text is the remark field's hint. After the remark rule loads with a
            // description, this is the "please input" string followed by that description.
            CommUtils.showToast(remarkEt.getHint().toString());
        } else if (choosenCurrencyType == null) {
            CommUtils.showToast(getString(R.string.pleasechoosecurrencyfirst));
        } else {
            doTransfer(accountStr, countStr, choosenCurrencyType.getCode(), remarkStr);
        }
    }


    /**
     * type 1 sets the starting currency from the loaded list. Any other value opens the chooser
     * dialog with that list. The request sends an empty parameter map with the stored token.
     */
    public void dogetMoneyType(int type) {
        Map map = new HashMap();
        String accessToken = CommUtils.getPreference("token");
        getMoneyType(map, accessToken, type);
    }

    private void getMoneyType(Map map, String token, int type) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/app/base/token");
        NetRequest.getFormRequestWithhead(url, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    if (list != null && list.size() > 0) {
                        // choosenIndex comes from the "index" extra, so "2" selects the third
                        // entry. With no extra, the first entry is used. An empty or null list
                        // leaves the current choice unchanged.
                        if (type == 1) {
                            int choosenIndex = 0;
                            if (!TextUtils.isEmpty(indexStr)) {
                                choosenIndex = Integer.valueOf(indexStr);
                            }
                            choosenCurrencyType = list.get(choosenIndex);
                            dogetBalance(list.get(choosenIndex).getCode());
                            typeTv.setText(list.get(choosenIndex).getSymbol());
                            // A logo URL ending in "svg" is fetched as an SVG object through
                            // RxjavaUtils. Any other URL is loaded by Glide with a circle crop. A
                            // failed or null SVG load leaves the icon unchanged.
                            if (list.get(choosenIndex).getLogo().endsWith("svg")) {
                                RxjavaUtils.dogetSvgObj(list.get(choosenIndex).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                    @Override
                                    public void onSuccess(SVG svg) {
                                        if (svg != null) {
                                            svgImageView.setSVG(svg);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {

                                    }
                                });
                            } else {
                                Glide.with(TransferV3S2Activity.this).load(list.get(choosenIndex).getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(svgImageView);
                            }
                        } else {
                            showMoneyUnitDialog(list);
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferV3S2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed after any result code, including logout and error
                // toasts.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the form for the transfer request. The remark is sent even when empty, because
     * checkInput rejects an empty remark only when isMustRemark is set.
     */
    public void doTransfer(String accountStr, String countStr, String codeStr, String remarkStr) {
        Map map = new HashMap();
        map.put("account", accountStr);
        map.put("amount", countStr);
        map.put("code", codeStr);
        map.put("remark", remarkStr);
        String accessToken = CommUtils.getPreference("token");
        postGetTransfer(map, accessToken);
    }

    private void postGetTransfer(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求获取转账操作  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取转账操作  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 only tradeNo is passed on to PayInfoV2Activity, with from set to
                // "transfer". The index extra is added only when this screen received one. This
                // screen stays open behind it.
                if (resultBean.getCode() == 200) {
                    JSONObject data = JSON.parseObject(resultBean.getData());
                    String tradeNo = data.getString("tradeNo");
                    String orderNo = data.getString("orderNo");
                    //跳转至支付信息界面
                    Intent intent = new Intent(TransferV3S2Activity.this, PayInfoV2Activity.class);
                    intent.putExtra("tradeno", tradeNo);
                    intent.putExtra("from", "transfer");
                    if (!TextUtils.isEmpty(indexStr)) {
                        intent.putExtra("index", indexStr);
                    }
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferV3S2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferV3S2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Called only from the debounced amount task, after it has checked that the amount is
     * non-empty and a currency is chosen.
     */
    public void doTransferFee(String accountStr, String countStr, String codeStr) {
        Map map = new HashMap();
        map.put("account", accountStr);
        map.put("amount", countStr);
        map.put("code", codeStr);
        String accessToken = CommUtils.getPreference("token");
        postGetTransferFee(map, accessToken);
    }

    private void postGetTransferFee(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/fee");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求获取转账手续费  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取转账手续费  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // The total is computed with BigDecimal as the amount field's text plus the fee,
                // and the field is read when the response arrives, not when the request was sent.
                // For an amount of "10.5" and a fee of "0.25" the sum is 10.75. That sum is
                // converted to a double and formatted by CommUtils before display.
                if (resultBean.getCode() == 200) {
                    JSONObject data = JSON.parseObject(resultBean.getData());
                    String fee = data.getString("fee");
                    fee = CommUtils.subZeroAndDot(fee);
                    // choosenCurrencyType is not null here, because the request is only sent once
                    // a currency is chosen. Nothing in the shown code sets it back to null.
                    feeTv.setText(getString(R.string.withdrawfee) + ":" + fee + " " + choosenCurrencyType.getSymbol());


                    BigDecimal bigDecimalTotal = new BigDecimal(countEt.getText().toString());
                    BigDecimal feeDecimal = new BigDecimal(fee);
                    BigDecimal resultDecimal = bigDecimalTotal.add(feeDecimal);
                    String paycountStr = CommUtils.get6DoubleStringNo4go5inUp(resultDecimal.doubleValue(), false);

                    paycountTv.setText(getString(R.string.paycount) + ":" + paycountStr + " " + choosenCurrencyType.getSymbol());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferV3S2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferV3S2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Requests the remark rule for the target account. The response sets the remark hint, the
     * remark label and isMustRemark.
     */
    public void doTransferRemarkSet(String accountStr) {
        Map map = new HashMap();
        map.put("account", accountStr);
        String accessToken = CommUtils.getPreference("token");
        postTransferRemarkSet(map, accessToken);
    }

    private void postTransferRemarkSet(Map map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/transfer/remark");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求转账备注设置 原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求转账备注设置  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    RemarkSetBean remarkSetBean = JSON.parseObject(resultBean.getData(), RemarkSetBean.class);
                    // Hint and label change only when a description is present. Otherwise the
                    // layout's defaults stay.
                    if (remarkSetBean.getRemarkDesc() != null) {
                        remarkEt.setHint(getString(R.string.pleaseinput) + remarkSetBean.getRemarkDesc());
                        remarkTv.setText(remarkSetBean.getRemarkDesc());

                    }
                    if (remarkSetBean.getRemarkLimit() == 2) {
                        isMustRemark = true;
                    } else {
                        isMustRemark = false;
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferV3S2Activity.this);
                } else if (resultBean.getCode() == 2103) {
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(TransferV3S2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * A new BottomSheetDialog is built on each call and stored in currencyTypeChooseDialog, so a
     * tap on an item dismisses the most recent dialog. The window is made as wide as the default
     * display, placed at the bottom, and its background is cleared.
     */
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> list) {
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window dialogWindow = currencyTypeChooseDialog.getWindow();
        RecyclerView moneyunitrv = (RecyclerView) dialogWindow.findViewById(R.id.rv_choosemoneyunitdialog);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置dialog的宽度和屏幕一致
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        //初始化列表
        CustomLinearLayoutManager protocolLlm = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        protocolLlm.setOrientation(LinearLayoutManager.VERTICAL);
        protocolLlm.setScrollEnabled(true);
        moneyunitrv.setLayoutManager(protocolLlm);
        // The adapter starts with an empty list. The loaded list is then assigned to dataList
        // directly and the adapter is notified to redraw.
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(new ArrayList<SupportCurrencyTypeBean>());
        moneyunitrv.setAdapter(moneyUnitAdapter);
        moneyUnitAdapter.dataList = list;
        moneyUnitAdapter.notifyDataSetChanged();
        Window window = currencyTypeChooseDialog.getWindow();
        window.setBackgroundDrawable(null);
        window.setAttributes(lp);
        currencyTypeChooseDialog.show();
    }

    //获取用户钱包余额
    public void dogetBalance(String codeStr) {
        Map map = new HashMap();
        String accessToken = CommUtils.getPreference("token");
        getBalance(map, accessToken, codeStr);
    }

    /**
     * Loads every wallet balance and keeps the entry whose code equals codeStr. The dialog is
     * dismissed only if it is still showing, because other requests share the same dialog.
     */
    private void getBalance(Map map, String token, String codeStr) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/");
        NetRequest.getFormRequestWithhead(url, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<BalanceBean> balanceBeans = JSON.parseArray(resultBean.getData(), BalanceBean.class);
                    // For the matching entry, the available-balance label is set and the "all"
                    // button is rebound to fill the amount field with that balance. Filling the
                    // field triggers the debounced fee request. If no entry matches, neither the
                    // label nor the button is updated.
                    for (int i = 0; i < balanceBeans.size(); i++) {
                        if (balanceBeans.get(i).getCode().equals(codeStr)) {
                            String balanceStr = CommUtils.subZeroAndDot("" + balanceBeans.get(i).getAmount());
                            canuseBalanceTv.setText(getString(R.string.canuse) + ":" + balanceStr);
                            allTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    countEt.setText(balanceStr);
                                }
                            });
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(TransferV3S2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(okhttp3.Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    //币种适配器
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {

        /**
         * Holds the currency list being shown. It may be replaced from outside the adapter, and
         * getItemCount treats null as zero items.
         */
        private List<SupportCurrencyTypeBean> dataList;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public MoneyUnitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            return new MoneyUnitAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MoneyUnitAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            SupportCurrencyTypeBean supportCurrencyTypeBean = this.dataList.get(position);
            holder.nameTv.setText(supportCurrencyTypeBean.getSymbol());

            // Only for the symbol "TRX", a tokenId of "0" is shown as empty text. Every other
            // tokenId is shown as it is.
            if (supportCurrencyTypeBean.getSymbol().equals("TRX")) {
                if (supportCurrencyTypeBean.getTokenId().equals("0")) {
                    holder.codeTv.setText("");
                } else {
                    holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
                }
            } else {
                holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
            }

            if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if (svg != null) {
                            holder.iconIv.setSVG(svg);
                        }

                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            } else {
                Glide.with(TransferV3S2Activity.this).load(supportCurrencyTypeBean.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
            }


            // The checkmark marks the entry whose code equals the chosen currency's code. While
            // none is chosen (the first load failed), no entry is marked.
            if (choosenCurrencyType != null && choosenCurrencyType.getCode().equals(supportCurrencyTypeBean.getCode())) {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
            } else {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing the amount first also resets fee and total through the debounced
                    // task. The labels are reset here at once so they do not show the old
                    // currency's values. The new choice is stored before its balance is requested.
                    countEt.setText("");
                    feeTv.setText(getString(R.string.withdrawfee) + ":0");
                    paycountTv.setText(getString(R.string.paycount) + ":0");
                    currencyTypeChooseDialog.dismiss();
                    choosenCurrencyType = supportCurrencyTypeBean;
                    dogetBalance(supportCurrencyTypeBean.getCode());
                    typeTv.setText(supportCurrencyTypeBean.getSymbol());
                    if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                        RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if (svg != null) {
                                    svgImageView.setSVG(svg);
                                }

                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
                    } else {
                        Glide.with(TransferV3S2Activity.this).load(supportCurrencyTypeBean.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(svgImageView);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return this.dataList == null ? 0 : this.dataList.size();
        }


        /**
         * Caches the views of one list row: symbol text, token id text, icon, and the chosen-mark
         * image.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv, codeTv;
            SVGImageView iconIv;
            private ImageView choosenIv;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);

            }
        }
    }

    /**
     * setmCurrentContext is updated on every resume, before the finish flag is checked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        if (isfinishTransferV3S2Act) {
            finish();
            isfinishTransferV3S2Act = false;
        }
    }

}
