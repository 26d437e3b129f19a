/*
 * Runs the screen where a user recharges one card in USD and pays in USDT. It reads the card id
 * and number from the launching intent, then fetches the card balance, the USD-to-USDT rate and
 * the first five recharge records in parallel. Once the rate arrives, a text watcher on the amount
 * field recomputes the 5% fee and the USDT totals and turns the pay button on or off. Pressing pay
 * validates the amount and posts a recharge; a 2104 reply opens a pay-password dialog whose
 * callback sends an RSA-encrypted password for confirmation. After a successful recharge it
 * reloads the records and sets static flags so this screen and GeeCardHomeFragment refresh.
 */
package com.ixrenia.bepay.geecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.GeeCardRechargeRecordBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 保时卡 卡充值
 **/
public class GeeCardRechargeActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    /**
     * Created only when the recharge reply is 2104; later replies reuse this reference to dismiss
     * it, so it stays null until that first prompt.
     */
    private PayPassDialog payPassDialog;
    /**
     * Static, so it is shared by every instance and outlives this activity; set after a successful
     * recharge and read and cleared in onResume.
     */
    public static boolean isrefreshGeeCardRechargeRecord = false;
    private LinearLayout backLl, rechargeListLl,rechargeRecordContainerLl;
    private TextView cardNoTv, balanceTv, rechargeAmtTv, rechargeFeeTv ,payAmountTv,payTv;
    private EditText amountEt;
    private RecyclerView rechargeListRv;
    private LoadingDialog loadingDialog;
    /**
     * Used only by the rate request, while the balance, record, recharge and confirm requests all
     * use loadingDialog.
     */
    private LoadingDialog rateloadingDialog;
    /**
     * Card id from the intent extra "cardid"; sent as "cardId" with the balance, record and
     * recharge requests and passed on to the record list screen.
     */
    private String cardIdStr;
    private RecordAdapter recordAdapter;
    private final int minRechargeFee=1;
    /**
     * Fee fraction applied to the USD amount, i.e. 5%: 100 USD gives a 5 USD fee.
     */
    private final double feeRate=0.05;
    /**
     * Holds the raw rate string from the last successful rate response.
     */
    private String rateStrPublic="";
    /**
     * Last amount that passed checkInput, as typed, before it was sent to doGetRecharge.
     */
    public String amountPublic="";


    /**
     * Both dialogs are created before initView, because initView starts the network requests that
     * show them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_geecardrecharge);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        rateloadingDialog= LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }


    /**
     * Full card number from the intent extra "cardno"; only its last four characters are
     * displayed.
     */
    private String cardNoStr;

    /**
     * Binds the views, limits the amount input, fills the card number, sets up an empty record
     * list and then starts the three startup requests.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_geecardrecharge);
        cardNoTv = findViewById(R.id.tv_geecardrecharge_endnumber);
        balanceTv = findViewById(R.id.tv_geecardrecharge_balance);
        rechargeAmtTv = findViewById(R.id.tv_geecardrecharge_rechargeamount);
        rechargeFeeTv = findViewById(R.id.tv_geecardrecharge_rechargefee);
        payAmountTv= findViewById(R.id.tv_geecardrecharge_payamount);
        payTv= findViewById(R.id.tv_geecardrecharge_pay);
        rechargeListLl = findViewById(R.id.ll_geecardrecharge_rechargelist);
        rechargeListRv = findViewById(R.id.rv_geecardrecharge_rechargelist);
        amountEt = findViewById(R.id.et_geecardrecharge_amount);
        rechargeRecordContainerLl= findViewById(R.id.ll_geecardrecharge_rechargerecordcontainer);
        // 创建金额输入框过滤器实例
        MoneyInputFilter filter = new MoneyInputFilter();
        // 设置小数点后保留2位
        filter.setDecimalLength(2);
        // 设置最大金额（20000000）
        filter.setMaxValue(20000000);
        // 将过滤器设置给EditText
        InputFilter[] filters = new InputFilter[]{filter};
        // The filter allows at most two decimal places and a maximum of 20000000 in the amount
        // field.
        amountEt.setFilters(filters);


        //基础数据初始化
        cardIdStr = getIntent().getStringExtra("cardid");
        // May be null or empty when the extra is absent, in which case the card-number label is
        // left unset.
        cardNoStr = getIntent().getStringExtra("cardno");
        if (!TextUtils.isEmpty(cardNoStr)) {
            // Takes the last four characters, so "1234567812345678" shows "5678"; a card number
            // shorter than four characters would make substring throw.
            String newCardNoStrFour = cardNoStr.substring(cardNoStr.length() - 4, cardNoStr.length());
            cardNoTv.setText(getResources().getString(R.string.endnumber) + newCardNoStrFour);
        }

        //支付记录列表初始化
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(GeeCardRechargeActivity.this,LinearLayoutManager.VERTICAL);
        // The orientation is already passed to the constructor; scrolling is enabled explicitly on
        // this custom manager.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        rechargeListRv.setLayoutManager(linearLayoutManager);
        // Starts with an empty list so getItemCount returns 0 until getCardRechargeRecord replaces
        // dataList.
        recordAdapter = new RecordAdapter(new ArrayList<GeeCardRechargeRecordBean.RechargeRecord>());
        rechargeListRv.setAdapter(recordAdapter);

        //想后台发起请求，获取当前卡余额，当前usdt汇率等数据
        doGetGeeCardBalance();
        // The amount text watcher is attached only when this rate request succeeds, so until then
        // typing updates none of the fee or pay labels.
        doGetUSDtoUSDTRate();
        doGetCardRechargeRecord();
    }


    /**
     * The back button finishes the activity and the record row opens the full record list for the
     * same card id.
     */
    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeeCardRechargeActivity.this.finish();
            }
        });

        rechargeListLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeeCardRechargeActivity.this, GeeCardRechargeRecordListActivity.class);
                // The record list screen receives the same card id, so it queries the same card.
                intent.putExtra("cardid", cardIdStr);
                startActivity(intent);
            }
        });
    }

    /**********************************获取卡余额*************************************/
    /**
     * 发起获取  获取我的申请卡余额
     */
    public void doGetGeeCardBalance() {
        // The balance request carries only the card id; the token comes from stored preferences
        // and goes in the request header.
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardIdStr);
        String token = CommUtils.getPreference("token");
        getGeeCardBalance(params, token);
    }

    /**
     * 获取我的申请卡余额
     */
    private void getGeeCardBalance(Map map, String token) {
        // Shares loadingDialog with the record request started at the same time, so whichever
        // response arrives first dismisses it.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/balance"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // A 200 reply carries a JSON data string whose "balance" field is shown after the
                // localized balance label.
                if (resultBean.getCode() == 200) {
                    JSONObject json = JSON.parseObject(resultBean.getData());
                    String balance = json.getString("balance");

                    balanceTv.setText(getResources().getString(R.string.balance) + " " + CommUtils.subZeroAndDot(balance));
                } else if (resultBean.getCode() == 9999) {
                    // A 9999 reply logs the user out instead of showing a message.
                    LogoutUtils.Logout(GeeCardRechargeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // The dialog is dismissed on every reply code, and also in requestFailure below.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a generic error toast and leaves the balance label
                // unchanged.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }



    /**********************************获取汇率*************************************/
    /**
     * 发起获取  获取当前usdt汇率
     */
    public void doGetUSDtoUSDTRate() {
        // The rate request has no parameters besides the header token.
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getUSDtoUSDTRate(params, token);
    }

    /**
     * 获取当前usdt汇率
     */
    private void getUSDtoUSDTRate(Map map, String token) {
        // Shown on its own dialog so it does not depend on the other startup requests.
        rateloadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/rate"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取usdt汇率 原始数据" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取usdt汇率  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                    JSONObject json = JSON.parseObject(resultBean.getData());
                    String rateStr = json.getString("rate");
                    // The rate string is also captured by the watcher below, which parses it on
                    // every change; a second successful rate response would attach a second
                    // watcher.
                    rateStrPublic=rateStr;
                    //初始化汇率后，添加输入框的编辑事件
                    amountEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        // All recomputation happens here, before the edit settles;
                        // beforeTextChanged and afterTextChanged do nothing.
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // An empty field clears the three result labels, greys the pay button
                            // and replaces its click listener with one that only shows a prompt.
                            if (TextUtils.isEmpty(charSequence.toString())){
                                rechargeAmtTv.setText("");
                                rechargeFeeTv.setText("");
                                payAmountTv.setText("");
                                payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                                payTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                                    }
                                });
                            }else {
                                // A non-empty field colours the pay button and routes clicks to
                                // checkInput, which parses the amount again.
                                payTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                                payTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        checkInput();
                                    }
                                });
                                try {
                                    // Parses the field and the rate on each keystroke, so a
                                    // partial input that fails to parse lands in the catch below.
                                    double amountInputUSD =Double.parseDouble(charSequence.toString());
                                    double exchangeRate=Double.parseDouble(rateStr);
                                    // The fee is multiplied through BigDecimal of the two doubles:
                                    // 10.01 × 0.05 gives exactly 0.5005 USD rather than a binary
                                    // rounding error.
                                    double fee = BigDecimal.valueOf(amountInputUSD).multiply(BigDecimal.valueOf(feeRate)).doubleValue();//USD单位的手续费
                                    double rechargeAmountUSDT=amountInputUSD*exchangeRate;//充值金额的usdt单位
                                    // The USDT fee uses the fee already rounded up to two
                                    // decimals, so 0.5005 becomes 0.51 USD and, at a rate of 2,
                                    // 1.02 USDT.
                                    double feeAmountUSDT=Double.parseDouble(getDouble2UpStr(fee)) * exchangeRate;//USDT单位的手续费
                                    // With 100 USD at a rate of 2: recharge 200 USDT, fee 5.00 USD
                                    // gives 10 USDT, payable 210 USDT.
                                    double surePayUSDT= rechargeAmountUSDT+feeAmountUSDT;// 最终支付usdt
                                    // Uses the unrounded fee and is only written to the log, not
                                    // displayed.
                                    double surePayUSD=amountInputUSD+fee;// 最终支付USD
                                    CommLogger.d("充值金额usd："+amountInputUSD+" 充值金额usdt："+rechargeAmountUSDT+" 汇率："+exchangeRate+" 手续费usd"+fee+"  手续费usdt："+feeAmountUSDT+"  支付金额usd："+surePayUSD+"  支付金额usdt："+surePayUSDT+"  手续费usdt取6位："+getDoubleUpStr(feeAmountUSDT)+" 充值金额usdt：6位"+getDoubleUpStr(rechargeAmountUSDT));
                                    // The USDT figures are rounded up at six decimals before
                                    // subZeroAndDot is applied for display.
                                    rechargeAmtTv.setText(CommUtils.subZeroAndDot(amountInputUSD+"")+"USD("+ CommUtils.subZeroAndDot(getDoubleUpStr(rechargeAmountUSDT))+"USDT)");
                                    rechargeFeeTv.setText(getDouble2UpStr(fee)+"USD("+ CommUtils.subZeroAndDot(getDoubleUpStr(feeAmountUSDT))+"USDT)");
                                    // Only the USDT total is shown as the amount to pay; the USD
                                    // total is not displayed.
                                    payAmountTv.setText(CommUtils.subZeroAndDot(getDoubleUpStr(surePayUSDT))+"USDT");

                                }catch (Exception e){
                                    // On a parse failure the three labels keep whatever text they
                                    // showed before.
                                    e.printStackTrace();
                                }


                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardRechargeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (rateloadingDialog != null && rateloadingDialog.isShowing()) {
                    rateloadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (rateloadingDialog != null && rateloadingDialog.isShowing()) {
                    rateloadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Runs only from the pay button once the field is non-empty; repeats the checks because the
     * field may have changed since the listener was set.
     */
    private void checkInput(){
        String amountStr=amountEt.getText().toString();
        if (TextUtils.isEmpty(amountStr)){
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
        }else {
            double reALAmount;
            try {
                reALAmount=Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
                CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                return;
            }
            // Zero or a negative value gives a prompt, not a request; "0.00" parses to 0 and is
            // rejected here.
            if (reALAmount<=0){
                CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            }else {
                // The typed string, not the parsed double, is what gets sent, so "10.50" goes to
                // the server as "10.50".
                amountPublic = amountStr;
                doGetRecharge(amountPublic);
            }
        }
    }


    /**********************************充值*************************************/
    /**
     * 发起  充值
     */
    public void doGetRecharge(String amount) {
        // Sends the amount in USD and the card id; the fee and USDT total are not sent from here.
        Map<String,String> params=new HashMap<>();
        params.put("amount",amount);
        params.put("cardId",cardIdStr);
        String token = CommUtils.getPreference("token");
        postRecharge(params, token);
    }

    /**
     * 充值
     */
    private void postRecharge(Map map, String token) {
        // The same loadingDialog is dismissed at the end of requestSuccess for every reply code.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/geecard/recharge"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("充值卡余额 原始数据" + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("充值卡余额  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // On success it flags both this screen and the home fragment for refresh,
                        // clears the amount (which the watcher turns into the empty state) and
                        // reloads the records at once.
                        if (resultBean.getCode()==200) {
                            CommUtils.showToast(resultBean.getMsg());
                            GeeCardHomeFragment.isrefreshInfo=true;
                            isrefreshGeeCardRechargeRecord=true;
                            amountEt.setText("");
                            doGetCardRechargeRecord();
                        } else if (resultBean.getCode() == 2104) {
                            // For 2104 the data field holds the value handed to the password
                            // dialog, which comes back through inputPass and is sent as the
                            // "token" parameter.
                            String thirdType = resultBean.getData();
                            if (TextUtils.isEmpty(thirdType)) {
                                CommUtils.showToast(resultBean.getMsg());
                                // With no data value there is nothing to confirm, so the screen
                                // shows the message and closes.
                                finish();
                            } else {
                                //验证输入支付密码
                                payPassDialog = new PayPassDialog(GeeCardRechargeActivity.this, GeeCardRechargeActivity.this, thirdType);
                                // The dialog reports the entered password through inputPass on
                                // this activity.
                                payPassDialog.show();
                            }
                        }else if (resultBean.getCode() == 2103) {//设置支付密码
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            // Opens the screen for setting a pay password; this activity stays on
                            // the back stack.
                            Intent setPayPassIntent = new Intent(GeeCardRechargeActivity.this, SetPaypassActivity.class);
                            startActivity(setPayPassIntent);
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(GeeCardRechargeActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                });
    }





    /**********************************列表获取充值记录*************************************/
    /**
     * 发起   列表获取充值记录
     */
    public void doGetCardRechargeRecord() {
        // Always asks for page 1 with page size 5, so at most five records appear here; the full
        // list is on the record list screen.
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardIdStr);
        params.put("pageNum", "1");
        params.put("pageSize", "5");
        String token = CommUtils.getPreference("token");
        getCardRechargeRecord(params, token);
    }

    /**
     * 列表获取充值记录
     */
    private void getCardRechargeRecord(Map map, String token) {
        // Also used after a recharge or confirmation, while the dialog for that request is still
        // showing.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/geecard/list/recharge"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的卡充值记录 原始数据" + result);
                GeeCardRechargeRecordBean resultBean = JSON.parseObject(result, GeeCardRechargeRecordBean.class);
                CommLogger.d("获取我的卡充值记录  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getRows());

                if (resultBean.getCode() == 200) {
                    // When the list is empty only the container is hidden; the adapter keeps any
                    // rows it held before.
                    if(resultBean.getRows().size()>0){
                        rechargeRecordContainerLl.setVisibility(View.VISIBLE);
                        // Replaces the adapter's list reference outright, then
                        // notifyDataSetChanged redraws all rows.
                        recordAdapter.dataList = resultBean.getRows();
                        recordAdapter.notifyDataSetChanged();
                    }else {
                        // Hiding the whole container removes the record section when the card has
                        // no recharges.
                        rechargeRecordContainerLl.setVisibility(View.GONE);
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(GeeCardRechargeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /*******************************充值记录列表****************************************/
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        /**
         * Replaced wholesale by getCardRechargeRecord, never edited in place.
         */
        private List<GeeCardRechargeRecordBean.RechargeRecord> dataList;

        /**
         * The list passed here is stored directly as dataList.
         */
        private RecordAdapter(List<GeeCardRechargeRecordBean.RechargeRecord> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mycardbill, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Amounts use subZeroAndDot; the recharge amount is labelled USD and the order amount
            // USDT.
            GeeCardRechargeRecordBean.RechargeRecord record = dataList.get(position);
            holder.rechargeAmtTv.setText(getResources().getString(R.string.rechargeamount)+"  "+CommUtils.subZeroAndDot(record.getRechargeUsd())+"USD");
            holder.payAmtTv.setText(getResources().getString(R.string.payamount)+"  "+CommUtils.subZeroAndDot(record.getOrderAmount())+"USDT");
            holder.timeTv.setText(record.getCreateTime());
            // Status values 1 to 5 each map to their own string; any other value sets no state
            // text for this row.
            int status=record.getStatus();
            switch (status){
                case 1:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_recharging1));
                    break;
                case 2:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_success2));
                    break;
                case 3:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state3));
                    break;
                case 4:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state4));
                    break;
                case 5:
                    holder.stateTv.setText(getResources().getString(R.string.rechargestate_state5));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Reuses the generic bill item layout's ids for recharge amount, paid amount, date and
         * state.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView rechargeAmtTv, payAmtTv, timeTv, stateTv;

            public ViewHolder(View itemView) {
                super(itemView);
                rechargeAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_tradeamount);
                stateTv= itemView.findViewById(R.id.tv_itemmycardbill_state);
                payAmtTv = itemView.findViewById(R.id.tv_itemmycardbill_empoweramount);
                timeTv = itemView.findViewById(R.id.tv_itemmycardbill_date);
            }
        }
    }



    /*************************支付密码弹窗********************************/



    @Override
    public void inputPass(String thirdtype, String pass) {
        // Called by PayPassDialog with the value from the 2104 reply and the typed password.
        doSurePayCoin(thirdtype, pass);
    }

    /**
     * 请求 二次确认支付
     */
    public void doSurePayCoin(String thirdtype, String payPass) {
        // The "token" parameter carries the 2104 data value, while the login token goes in the
        // header.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("token", thirdtype);
            // The password is RSA-encrypted with RsaUtils.publicKey before sending; if encryption
            // throws, the stack trace is printed and no request is made.
            params.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, payPass));
            String Token = CommUtils.getPreference("token");
            postSurePayCoin(params, Token);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 二次确认支付
     */
    private void postSurePayCoin(Map map, String token) {
        // Unlike the other handlers, each branch below dismisses loadingDialog itself instead of
        // one shared step at the end.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // Success closes the password dialog and then repeats the recharge success steps:
                // both refresh flags set, amount cleared, records reloaded.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    GeeCardHomeFragment.isrefreshInfo=true;
                    isrefreshGeeCardRechargeRecord=true;
                    amountEt.setText("");
                    doGetCardRechargeRecord();
                } else if (resultBean.getCode() == 9999) {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(GeeCardRechargeActivity.this);
                } else if (resultBean.getCode() == 2103) {//设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent setPayPassIntent = new Intent(GeeCardRechargeActivity.this, SetPaypassActivity.class);
                    startActivity(setPayPassIntent);
                    // Dismissed after startActivity, so the loading dialog stays visible until the
                    // new screen has been requested.
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                } else {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                }



            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the password dialog open, so the user can submit the
                // password again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });
    }


    /**********************************工具方法*************************************/
    //截取两位小数（向上取整）科学计数法（大数字）改为字符串
    private String getDouble2UpStr(double inputDouble) {
        // BigDecimal.valueOf takes the double's shortest decimal form, so 0.5005 stays 0.5005
        // before rounding.
        BigDecimal big2 = BigDecimal.valueOf(inputDouble);
        // RoundingMode.UP rounds away from zero: 0.5005 becomes 0.51 and 5 becomes 5.00.
        BigDecimal bigDecimal2 = big2.setScale(2, RoundingMode.UP);
        return bigDecimal2 + "";
    }

    //截取六位小数（向上取整）科学计数法（大数字）改为字符串
    private String getDoubleUpStr(double inputDouble) {
        // Six decimals rounded away from zero: 1.0000001 becomes 1.000001.
        BigDecimal big = BigDecimal.valueOf(inputDouble);
        BigDecimal bigDecimal = big.setScale(6, RoundingMode.UP);
        return bigDecimal + "";
    }

    //double 经 BigDecimal 转为字符串
    private String clearDoubleEs(double inputDouble) {
        // Goes through the double's string form, so the result follows Double.toString, e.g. 2.0E7
        // becomes "2.0E+7".
        BigDecimal big1 = new BigDecimal(inputDouble + "");
        return big1.toString();
    }
    /**
     * Registers this activity as the current context, then reloads the records once if a recharge
     * set the shared flag and clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        if(isrefreshGeeCardRechargeRecord){
            doGetCardRechargeRecord();
            isrefreshGeeCardRechargeRecord=false;
        }
    }
}
