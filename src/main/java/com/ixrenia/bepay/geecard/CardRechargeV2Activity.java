/*
 * Lets the user top up a GEE card. On start it reads the card id and number from the launching
 * Intent, shows the card's last four digits and requests the card balance. While the amount is
 * typed, a text watcher recomputes a 5% fee and the total, and switches the pay button between a
 * reminder toast and checkInput. A valid amount is posted to the recharge endpoint. A 2104 reply
 * carries a payment token that opens PayPassDialog, whose inputPass callback posts that token with
 * the RSA-encrypted pay password to the password-check endpoint.
 */
package com.ixrenia.bepay.geecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * GEE卡V2充值
 */
public class CardRechargeV2Activity extends BaseActivity implements PayPassDialog.PaypassCallBack{
    private LinearLayout backLl;
    private TextView cardNoTv;
    private TextView balanceTv;//GEE卡余额
    private TextView rechargeAmtTv;//充值金额
    private TextView rechargeFeeTv;//充值手续费（费率为5%）
    private TextView payAmountTv; //总支付 支付金额Usd：充值金额+充值手续费
    private TextView payTv;
    private String cardIdStr;
    private String cardNoStr;
    private EditText amountEt;
    private LoadingDialog loadingDialog;
    private LoadingDialog rateloadingDialog;
    private PayPassDialog payPassDialog;
    private final int minRechargeFee =1;//最小充值手续费
    /**
     * The watcher multiplies through BigDecimal, so an amount of 100 gives a fee of exactly 5.0
     * rather than a binary approximation.
     */
    private final double feeRate = 0.05;//充值手续费 总充值金额的5%

    /**
     * This private field is only read in this class. With its initial value "1", every USDT figure
     * computed in the text watcher equals its USD figure.
     */
    private String rateStrPublic = "1";//usd转usdt的汇率
    /**
     * Set by checkInput to the exact string that is then posted as the recharge amount.
     */
    public String amountPublic = "";//充值金额

    /**
     * Both dialogs are obtained before initView because initView already starts the balance
     * request, which shows loadingDialog; reordering these lines would call show() on a null
     * field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cardrechargev2);

        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        rateloadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_cardrechargev2);
        cardNoTv = (TextView) findViewById(R.id.tv_cardrechargev2_endnumber);
        balanceTv = (TextView) findViewById(R.id.tv_cardrechargev2_balance);
        rechargeAmtTv = (TextView)findViewById(R.id.tv_cardrechargev2_rechargeamount);
        rechargeFeeTv = (TextView)findViewById(R.id.tv_cardrechargev2_rechargefee);
        payAmountTv = (TextView)findViewById(R.id.tv_cardrechargev2_payamount);
        payTv = (TextView)findViewById(R.id.tv_cardrechargev2_pay);
        amountEt = (EditText)findViewById(R.id.et_cardrechargev2_amount);//充值金额
        MoneyInputFilter moneyInputFilter =new MoneyInputFilter(); // 输入过滤器：小数点后最多2位，最大值为2000万
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(Double.parseDouble("20000000"));
        InputFilter[] filters= {moneyInputFilter};
        amountEt.setFilters(filters);

        // cardid is only used as the cardId parameter of the balance request; cardno is only used
        // for display.
        cardIdStr  = getIntent().getStringExtra("cardid");
        cardNoStr = getIntent().getStringExtra("cardno");
        if(!TextUtils.isEmpty(cardNoStr)){
            // Takes the last four characters, so cardno must be at least four characters long or
            // substring throws.
            String endnumber = cardNoStr.substring(cardNoStr.length()-4,cardNoStr.length());
            cardNoTv.setText(getResources().getString(R.string.endnumber)+endnumber);
        }

        //获取卡余额
        doGetGeeCardBalance();

    }

    /**
     * The pay button gets no click handler here; the text watcher reassigns it on every edit, so
     * the button's behaviour always follows the current content of the amount field.
     */
    private void initEventListener(){

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field, by the user or by a successful payment, blanks all three
                // result labels and restyles the pay button. It also leaves the button showing
                // only a toast.
                if (TextUtils.isEmpty(s.toString())){
                    rechargeAmtTv.setText("");
                    rechargeFeeTv.setText("");
                    payAmountTv.setText("");
                    payTv.setBackground(getResources().getDrawable(R.drawable.round_lightaccountcolor));
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
                        }
                    });
                }else{
                    // Any non-empty text re-enables the real pay path; checkInput repeats the
                    // emptiness and number checks because this branch runs even for text that
                    // cannot be parsed.
                    payTv.setBackground(getResources().getDrawable(R.drawable.round_accountcolor));
                    payTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkInput();
                        }
                    });
                    try {
                        double rechargeAmtusd = Double.parseDouble(s.toString());
                        double rate = Double.parseDouble(rateStrPublic);//usd转usdt的汇率
                        // Example: typing 100.5 gives a fee of 100.5 × 0.05 = 5.025 and a total of
                        // 105.525. These are shown as "5.03 USD" and "105.53" after rounding up to
                        // two decimals.
                        double feeusd = BigDecimal.valueOf(rechargeAmtusd).multiply(BigDecimal.valueOf(feeRate)).doubleValue();//手续费usd
                        double amountusd = rechargeAmtusd+feeusd;//充值金额+手续费 共需支付usd

                        double rechargeAmtusdt = rechargeAmtusd*rate;//充值金额 usdt
                        // The USDT fee is taken from the fee after it has been rounded up to
                        // cents, while the USD total below uses the unrounded fee and is rounded
                        // only once at the end.
                        double feeusdt = Double.parseDouble(getDouble2UpStr(feeusd))*rate;//手续费 usdt
                        double amountusdt = rechargeAmtusdt+feeusdt;//支付金额 usdt
                        CommLogger.d("充值金额usd："+rechargeAmtusd+" 充值金额usdt："+rechargeAmtusdt+" 汇率："+rate+" 手续费usd"+feeusd+"  手续费usdt："+feeusdt+"  支付金额usd："+amountusd+"  支付金额usdt："+amountusdt+"  手续费usdt取6位："+getDouble2UpStr(feeusdt)+" 充值金额usdt：6位"+getDouble2UpStr(rechargeAmtusdt));
                        rechargeAmtTv.setText(CommUtils.subZeroAndDot("" + rechargeAmtusd) + " USD");//充值金额
                        rechargeFeeTv.setText(getDouble2UpStr(feeusd) + " USD");//手续费
                        // The total is formatted from amountusd in both halves of the text, so the
                        // USD and USDT figures displayed here are always the same number.
                        payAmountTv.setText(CommUtils.subZeroAndDot("" +getDouble2UpStr(amountusd)) + " USD ≈ "+CommUtils.subZeroAndDot("" +getDouble2UpStr(amountusd)) + " USDT");//总支付

                    }catch (Exception e){
                        // Any parse failure ends up here. The labels then keep whatever they
                        // showed for the previous text.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 根据卡ID获取卡余额
     */
    public void doGetGeeCardBalance(){

        // The card id comes from the launching Intent; the login token saved in preferences is
        // passed separately as the request header value.
        Map<String, String> param = new HashMap<String, String>();
        param.put("cardId", cardIdStr);
        String token = CommUtils.getPreference("token");

        getGeeCardBalance(param,token);
    }

    /**
     * Shows loadingDialog for the whole GET, then dismisses it on success, error code and network
     * failure alike. Code 200 shows data.balance, 9999 logs out, and any other code is toasted.
     */
    private void getGeeCardBalance(Map map,String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/card/balance");
        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取我的申请卡余额 原始数据"+result);

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的申请卡余额  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode() ==200){

                    // data is itself a JSON string, so it is parsed a second time to reach the
                    // balance field.
                    String balanceStr = JSON.parseObject(resultBean.getData()).getString("balance");
                    balanceTv.setText(getResources().getString(R.string.balance)+" "+CommUtils.subZeroAndDot(balanceStr));

                }else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(CardRechargeV2Activity.this);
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

    /**
     * 获取USDT汇率
     */
    public void doGetUSDtoUSDTRate(){

        Map<String, String> param = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");

        getUSDtoUSDTRate(param,token);
    }

    /**
     * Follows the same show/request/dismiss pattern as the balance request, but uses its own
     * rateloadingDialog. Codes 9999 and other non-200 codes are handled the same way.
     */
    private void getUSDtoUSDTRate(Map map,String token) {
        rateloadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/geecard/rate");
        NetRequest.getFormRequestWithhead(url, token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取usdt汇率 原始数据"+result);

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取usdt汇率  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode() ==200){

                    String rateStr = JSON.parseObject(resultBean.getData()).getString("rate");
                }else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(CardRechargeV2Activity.this);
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
     * Runs only from the pay button. It rejects empty text and text Double.parseDouble cannot read
     * with one toast, and rejects zero or negative amounts with another.
     */
    private void checkInput(){
        String amountStr = amountEt.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }
        double amountValue;
        try {
            amountValue = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            CommUtils.showToast(getResources().getString(R.string.pleaserechargeamount));
            return;
        }
        if(amountValue<=0){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
        } else {
            // The raw typed string is kept rather than amountValue, so "10.50" is sent as "10.50",
            // not "10.5".
            amountPublic = amountStr;
            doGetRecharge(amountStr);
        }
    }

    /**
     * 充值
     */
    public void doGetRecharge(String amountStr){

        // Only the typed amount is sent. The fee and total shown on screen are computed for
        // display and are not part of the request.
        Map<String, String> param = new HashMap<String, String>();
        param.put("amount", amountStr);
        String token = CommUtils.getPreference("token");

        postRecharge(param,token);
    }

    /**
     * The reply code decides the next step. 200 means the recharge finished without a password,
     * 2104 asks for the pay password, 2103 means none is set, and 9999 logs out. After any of
     * these the loading dialog is closed.
     */
    private void postRecharge(Map map,String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/card/recharge");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("充值卡余额 原始数据"+result);

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("充值卡余额  返回值"+"status: "+resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());

                if(resultBean.getCode() ==200){
                    CommUtils.showToast(resultBean.getMsg());
                    // Both flags are set together so that the home activity and the home fragment
                    // reload card data when they are next shown.
                    GeeCardHomeV2Activity.isrefreshgeeacardhomev2info = GeeCardHomeV2Fragment.isrefreshgeeacardhomev2info = true;
                    // Emptying the field fires onTextChanged, which clears the fee labels and puts
                    // the pay button back into its reminder state.
                    amountEt.setText("");
                }
                else if(resultBean.getCode() ==2104){//需要支付
                    // This local shadows the header token parameter. It holds the payment token
                    // that must later be sent back with the pay password.
                    String token = resultBean.getData();
                    if(TextUtils.isEmpty(token)){
                        CommUtils.showToast(resultBean.getMsg());
                        // Without a payment token the password step cannot run, so the screen is
                        // closed after the message.
                        CardRechargeV2Activity.this.finish();
                    } else {
                        // Passing this activity as the callback routes the entered password back
                        // through inputPass.
                        payPassDialog = new PayPassDialog(CardRechargeV2Activity.this, CardRechargeV2Activity.this,token);
                        payPassDialog.show();
                    }
                }
                else if(resultBean.getCode() ==2103){//未设置支付密码

                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    // The set-password screen is opened on top, so the user comes back here
                    // afterwards and must press pay again.
                    Intent intent = new Intent(CardRechargeV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);

                }else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(CardRechargeV2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Placed after all branches so that the dialog closes whichever code was returned.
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

    /*
    确定支付
    */
    @Override
    public void inputPass(String token, String entertransactionpass) {
        // Called by PayPassDialog with the payment token it was created with and the password the
        // user typed.
        doSurePayCoin(token,entertransactionpass);
    }

    /**
     * 确定支付
     */
    public void doSurePayCoin(String token,String paypass){

        Map<String, String> param = new HashMap<String, String>();
        try {
            param.put("token",token);
            // The password is encrypted with the RSA public key before it goes into the form. If
            // encryption or the request setup throws, nothing is sent and the catch only prints
            // the error.
            param.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,paypass));
            // The stored login token goes in the request header, while the payment token from the
            // 2104 reply travels in the form body.
            String token2 = CommUtils.getPreference("token");
            postSurePayCoin(param,token2);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, each branch here dismisses loadingDialog itself without checking
     * isShowing. On 200 the result repeats the recharge-success steps, including the refresh flags
     * and clearing the field.
     */
    private void postSurePayCoin(Map map,String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/paypass/check");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {

                    // The password dialog is closed only on success or 2103. For other codes it
                    // stays open so the user can re-enter the password.
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    // Same refresh signal as a recharge that succeeds without a password.
                    GeeCardHomeV2Activity.isrefreshgeeacardhomev2info = GeeCardHomeV2Fragment.isrefreshgeeacardhomev2info = true;
                    amountEt.setText("");
                } else if (resultBean.getCode() == 9999) {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(CardRechargeV2Activity.this);
                }else if(resultBean.getCode() ==2103){
                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(CardRechargeV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }
                else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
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
     * RoundingMode.UP rounds away from zero at the second decimal. For example, 5.025 becomes
     * "5.03", 0.001 becomes "0.01" and 10.5 becomes "10.50". BigDecimal.valueOf uses the double's
     * shortest decimal form, so 5.025 is not first distorted to 5.0249….
     */
    private String getDouble2UpStr(double value){
        BigDecimal doubleBigDecimale = BigDecimal.valueOf(value);
        return ""+doubleBigDecimale.setScale(2,RoundingMode.UP);//设置精度 保留两位小数 向上取值
    }
    private String getDoubleUpStr(double value){
        BigDecimal doubleBigDecimale = BigDecimal.valueOf(value);
        return ""+doubleBigDecimale.setScale(6,RoundingMode.UP);//设置精度 保留六位小数 向上取值
    }
    //防止二进制精度缺陷 计算产生2.25E-5 这样的字符串
    private String clearDoubleEs(double doubleStr) {
        return new BigDecimal(doubleStr + "").toString();
    }

    /**
     * Each time the screen returns to the foreground it hands itself to BaseActivity's
     * setmCurrentContext.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }
}
