/*
 * Shows a pending trade's receiving account and amount, fetched by the trade number passed in the
 * intent, and lets the user pick pay way 1 or 2 unless the server has already fixed one. The pay
 * button posts that choice to the same trade endpoint. The server's reply may complete the
 * payment, ask for a payment password (code 2104, with a token in data) or send the user to set
 * one (2103); code 9999 logs the user out. A password typed into PayPassDialog comes back through
 * inputPass, is RSA-encrypted and posted to the password-check endpoint, whose success handling
 * repeats the trade post's. Completion either opens the transfer result page, or sets static flags
 * on other screens, opens an optional Base64 callback URL in a browser and closes this page; a
 * "type" extra also opens the gift card order list.
 */
package com.ixrenia.bepay.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.OpenProxyActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.PayInfoBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.TransferPayResultBean;
import com.ixrenia.bepay.geecard.ApplyGeeCardPayActivity;
import com.ixrenia.bepay.giftcard.v2.GiftCardDetailV2Activity;
import com.ixrenia.bepay.giftcard.v2.GiftcardOrderV2Activity;
import com.ixrenia.bepay.investment.InvestMyFragment;
import com.ixrenia.bepay.investment.ui.InvestProductDetailActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 支付详情页
 * 显示支付金额、选择付款方式（foxupay或银行转账）
 */
public class PayInfoActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl, foxupayLl, transferLl;
    private LinearLayout paywayLl;
    private TextView amountTv, toAccountTv;
    private TextView payTv;
    private ImageView foxupayIv, transferIv;

    /**
     * One loading dialog from LoadingDialog.getInstance, shown before each of the three requests
     * and dismissed in their handlers.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created only when a trade post answers 2104; kept as a field so postSurePayCoin can dismiss
     * it once the password check returns.
     */
    private PayPassDialog payPassDialog;

    /**
     * Intent extras read once in initView and used by every later handler; each is null if the
     * launching screen did not supply it. An empty typeStr or callbackStr skips its follow-up
     * step.
     */
    private String tradeno, typeStr, callbackStr;
    /**
     * Stays null until getPayinfo succeeds, and the pay button will not post while it is null. It
     * then holds the server's fixed pay way, or 1 by default, and the option rows change it to 1
     * or 2.
     */
    private Integer payway; // 1-代付 2-转账

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payinfo);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // Must be assigned before initView, because initView starts the fetch and getPayinfo calls
        // loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        // Views are bound before the extras are read and the fetch begins, since the fetch
        // callback writes into amountTv, toAccountTv and the option views.
        backLl = findViewById(R.id.ll_back_payinfoact);
        foxupayLl = findViewById(R.id.ll_payinfoact_foxupaypay);
        transferLl = findViewById(R.id.ll_payinfoact_transferpay);
        paywayLl = findViewById(R.id.ll_payinfoact_payway);

        amountTv = findViewById(R.id.tv_payinfoact_payamount);
        toAccountTv = findViewById(R.id.tv_payinfoact_account);
        payTv = findViewById(R.id.tv_payinfoact_pay);

        foxupayIv = findViewById(R.id.iv_payinfoact_foxupaypay);
        transferIv = findViewById(R.id.iv_payinfoact_transferpay);

        tradeno = getIntent().getStringExtra("tradeno"); // 交易号
        typeStr = getIntent().getStringExtra("type"); // 购买礼品卡时带过来的类型标识
        callbackStr = getIntent().getStringExtra("callback"); // Base64编码的callback链接

        dogetPayinfo(tradeno);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to BaseActivity's setmCurrentContext each time the page returns to
        // the foreground.
        setmCurrentContext(this);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null payway means the fetch has not succeeded yet, so only a toast is shown.
                // The Integer is sent as text; for example, 2 becomes "2".
                if(payway != null) doPostPayinfo(tradeno,""+payway);
                else CommUtils.showToast(getResources().getString(R.string.pleasechoosepayway));
            }
        });


    }

    /**
     * 获取支付信息
     * @param tradeno
     */
    public void dogetPayinfo(String tradeno) {
        // Sends the trade number under the form key "tradeNo", together with the login token saved
        // in preferences.
        Map params = new HashMap<>();
        params.put("tradeNo",tradeno);
        getPayinfo(params, CommUtils.getPreference("token"));
    }

    /**
     * 获取支付信息   返回值 status 200成功
     * @param params
     * @param token
     */
    private void getPayinfo(Map params, String token) {

        // Fetches the trade over GET from /bepay/trade/trade. On code 200 it fills the page. On
        // 9999 it logs out, on 2103 it opens the set-password page while this page stays open, and
        // any other code shows the server message and closes the page.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/trade/trade"),
                token, "", params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // result即为返回的结果 data json字符串
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取支付信息  返回值status: " + resultBean.getCode() + "message: " +
                                resultBean.getMsg() + "data: " + resultBean.getData());

                        if (resultBean.getCode() == 200) {
                            PayInfoBean payInfoBean = JSON.parseObject(resultBean.getData(), PayInfoBean.class);
                            toAccountTv.setText(payInfoBean.getAccount());
                            // The amount is shown after formatting by CommUtils.subZeroAndDot.
                            amountTv.setText(CommUtils.subZeroAndDot(payInfoBean.getAmount()));

                            // A payWay of -1 leaves the choice to the user. Any other value is
                            // used as it stands and the choice row is hidden; for example, payWay
                            // 2 hides the row and sets payway to 2.
                            if(payInfoBean.getPayWay()!=-1){
                                paywayLl.setVisibility(View.GONE);
                                payway = payInfoBean.getPayWay();
                            }else{
                                paywayLl.setVisibility(View.VISIBLE);
                                // The row listeners are attached only in this branch, so the
                                // options react to taps only when the choice is shown. Each tap
                                // sets payway and makes its own icon blue and the other one grey.
                                foxupayLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payway = 1;
                                        foxupayIv.setImageResource(R.mipmap.icon_choose_blue);
                                        transferIv.setImageResource(R.mipmap.icon_choose_grey);
                                    }
                                });
                                transferLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        payway = 2;
                                        transferIv.setImageResource(R.mipmap.icon_choose_blue);
                                        foxupayIv.setImageResource(R.mipmap.icon_choose_grey);
                                    }
                                });
                                // Way 1 is preselected so the pay button works even if the user
                                // never taps an option.
                                payway = 1;
                                foxupayIv.setImageResource(R.mipmap.icon_choose_blue);
                                transferIv.setImageResource(R.mipmap.icon_choose_grey);
                            }

                        } else if (resultBean.getCode() == 9999){ // token验证失败 退出登录
                            LogoutUtils.Logout(PayInfoActivity.this);
                        } else if (resultBean.getCode() == 2103) { // 未设置支付密码
                            // 跳转到设置支付密码页面
                            Intent intent = new Intent(PayInfoActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        } else {
                            finish();
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Runs after every code branch, including the branch that has already
                        // called finish().
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // After a network failure payway stays null, so the pay button keeps
                        // showing the choose-a-way toast.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 点击支付
     * @param tradeno
     */
    public void doPostPayinfo(String tradeno,String payway) {
        // Sends the trade number and the pay way as form fields "tradeNo" and "payWay".
        Map params = new HashMap<>();
        params.put("tradeNo",tradeno);
        params.put("payWay",payway);
        postPayinfo(params, CommUtils.getPreference("token"));
    }

    /**
     * 点击支付
     * @param params
     * @param token
     */
    private void postPayinfo(Map params, String token) {

        // Posts to the same /bepay/trade/trade path the fetch used, now with the chosen pay way.
        // The reply code decides among completion, the password prompt, set-password, logout, or
        // just a toast.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/trade/trade"),
                token, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // result即为返回的结果 data json字符串
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取支付  返回值status: " + resultBean.getCode() + "message: " +
                                resultBean.getMsg() + "data: " + resultBean.getData());

                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            // On success the data field is parsed into a TransferPayResultBean;
                            // whether orderNo is present picks the next screen.
                            TransferPayResultBean transferPayResultBean = JSON.parseObject(
                                    resultBean.getData(), TransferPayResultBean.class);
                            // 根据返回的两种参数判断 跳转银行转账结果页还是直接finish
                            if(transferPayResultBean!=null){
                                //传入的是银行信息 跳转到银行转账支付结果页面
                                if(!TextUtils.isEmpty(transferPayResultBean.getOrderNo())){
                                    // 跳转到转账结果页
                                    Intent intent = new Intent(PayInfoActivity.this, TransferPayResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("result",transferPayResultBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                                // 传入的orderNo为空，表示是代付 直接关闭页面
                                else {
                                    // With an empty orderNo and a callback present, the callback
                                    // is decoded and opened in a browser before the page closes.
                                    if(!TextUtils.isEmpty(callbackStr)){ // Base64编码的callback
                                        // 通过手机浏览器打开跳转url进行支付结果的跳转
                                        byte[] callbackBytes = Base64.getUrlDecoder().decode(callbackStr);
                                        String callbackUrl = new String(callbackBytes);
                                        CommLogger.d("解码后的call back：" + callbackUrl);
                                        openBrowser(callbackUrl);
                                    }
                                    // Sets public static flags that belong to the listed screens,
                                    // then closes this page.
                                    ApplyGeeCardPayActivity.isfinish = true;
                                    OpenProxyActivity.isfinishOpenProxyAct = true;
                                    InvestProductDetailActivity.isclearData = true;
                                    InvestMyFragment.isrefreshList = true;
                                    CommLogger.d("!TextUtils.isEmpty(transferPayResultBean.getOrderNo()");
                                    finish();
                                }

                                // Runs after either the orderNo branch or the empty-orderNo
                                // branch, so a gift card purchase always ends on the gift card
                                // order list.
                                if(!TextUtils.isEmpty(typeStr)){ // 购买礼品卡传参的
                                    GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                                    Intent intent = new Intent(PayInfoActivity.this, GiftcardOrderV2Activity.class);
                                    startActivity(intent);
                                }
                            }else{ // 其他情况当作代付处理
                                ApplyGeeCardPayActivity.isfinish = true;
                                OpenProxyActivity.isfinishOpenProxyAct = true;
                                InvestProductDetailActivity.isclearData = true;
                                InvestMyFragment.isrefreshList = true;
                                CommLogger.d("transferPayResultBean != null");
                                finish();
                                if(!TextUtils.isEmpty(callbackStr)){ // Base64编码的callback
                                    // 通过手机浏览器打开跳转url进行支付结果的跳转
                                    byte[] callbackBytes = Base64.getUrlDecoder().decode(callbackStr);
                                    String callbackUrl = new String(callbackBytes);
                                    CommLogger.d("解码后的call back：" + callbackUrl);
                                    openBrowser(callbackUrl);
                                }
                                if(!TextUtils.isEmpty(typeStr)){ // 购买礼品卡传参的
                                    GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                                    Intent intent = new Intent(PayInfoActivity.this, GiftcardOrderV2Activity.class);
                                    startActivity(intent);
                                }
                            }

                        } else if(resultBean.getCode() == 2104) { // 需要输入支付密码
                            // For 2104, data carries a token that PayPassDialog later hands back
                            // through inputPass. Without it no password can be checked, so the
                            // page shows the message and closes.
                            String data = resultBean.getData();
                            if(TextUtils.isEmpty(data)){
                                CommUtils.showToast(resultBean.getMsg());
                                finish();
                            }else{ // 显示输入弹窗
                                payPassDialog = new PayPassDialog(PayInfoActivity.this, PayInfoActivity.this,
                                        data);
                                payPassDialog.show();
                            }

                        } else if (resultBean.getCode() == 2103) { // 未设置支付密码
                            // 跳转到设置支付密码页面
                            Intent intent = new Intent(PayInfoActivity.this, SetPaypassActivity.class);
                            // The trade page stays open beneath the set-password page, so the user
                            // can return to it and pay again.
                            startActivity(intent);
                        }else if (resultBean.getCode() == 9999){ // token验证失败 退出登录
                            LogoutUtils.Logout(PayInfoActivity.this);
                        } else {
                            // Any other code only shows the server message, leaving the page and
                            // the chosen pay way in place for another try.
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 通过手机自带浏览器 打开第三方链接进行页面跳转
     * @param urlstr
     */
    private void openBrowser(String urlstr){
        // Builds an ACTION_VIEW intent for the parsed URI. startActivity throws
        // ActivityNotFoundException if no installed app can open it.
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(urlstr);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void inputPass(String token,String inputPass) {
        // Called back by PayPassDialog with the 2104 token and the typed password. Only the token
        // is logged; the password is masked.
        CommLogger.d("输入的支付密码："+ token+":::"+"******");
        doSurePayCoin(token,inputPass);
    }

    /**
     * 确认支付
     * @param token  确认支付需要带上之前传的token
     * @param password 未加密的支付密码
     */
    public void doSurePayCoin(String token,String password) {

        // The password is encrypted with RsaUtils.publicKey and sent as "paypass", next to the
        // 2104 token under "token". If the encryption throws, the stack trace is printed and
        // nothing is posted.
        Map params = new HashMap<>();
        String encrypted;
        try {
            params.put("token", token);
            encrypted = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, password);
            params.put("paypass",encrypted);
            postSurePayCoin(params, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认支付
     * @param params
     * @param loginToken
     */
    private void postSurePayCoin(Map params, String loginToken) {

        // Posts the password check to /bepay/user/paypass/check, sending the login token through
        // the same helper the trade post uses. Unlike the other handlers, each branch dismisses
        // the loading dialog itself instead of once at the end.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"),
                loginToken, params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // result即为返回的结果 data json字符串
                        CommLogger.d("请求支付  原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " +
                                resultBean.getMsg() + "data: " + resultBean.getData());

                        if (resultBean.getCode() == 200) {
                            // On success the password dialog and the loading dialog are closed
                            // first; the rest repeats the completion steps of postPayinfo.
                            if (payPassDialog != null && payPassDialog.isShowing()) payPassDialog.dismiss();
                            if (loadingDialog != null)  loadingDialog.dismiss();
                            CommUtils.showToast(resultBean.getMsg());
                            TransferPayResultBean transferPayResultBean = JSON.parseObject(
                                    resultBean.getData(), TransferPayResultBean.class);

                            if(transferPayResultBean!=null){
                                // 银行转账类型订单信息
                                if(!TextUtils.isEmpty(transferPayResultBean.getOrderNo())){
                                    // 跳转到转账结果页
                                    Intent intent = new Intent(PayInfoActivity.this, TransferPayResultActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("result",transferPayResultBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                                // 传入的orderNo为空，表示是代付 直接关闭页面
                                else {
                                    if(!TextUtils.isEmpty(callbackStr)){ // Base64编码的callback
                                        // 通过手机浏览器打开跳转url进行支付结果的跳转
                                        byte[] callbackBytes = Base64.getUrlDecoder().decode(callbackStr);
                                        String callbackUrl = new String(callbackBytes);
                                        CommLogger.d("解码后的call back：" + callbackUrl);
                                        openBrowser(callbackUrl);
                                    }
                                    ApplyGeeCardPayActivity.isfinish = true;
                                    OpenProxyActivity.isfinishOpenProxyAct = true;
                                    InvestProductDetailActivity.isclearData = true;
                                    InvestMyFragment.isrefreshList = true;
                                    CommLogger.d("!TextUtils.isEmpty(transferPayResultBean.getOrderNo()");
                                    finish();
                                }

                                // As in postPayinfo, the gift card follow-up runs after either
                                // orderNo branch whenever the type extra is non-empty.
                                if(!TextUtils.isEmpty(typeStr)){ // 购买礼品卡传参的
                                    GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                                    Intent intent = new Intent(PayInfoActivity.this, GiftcardOrderV2Activity.class);
                                    startActivity(intent);
                                }

                            }else{ // 其他情况当作代付处理
                                ApplyGeeCardPayActivity.isfinish = true;
                                OpenProxyActivity.isfinishOpenProxyAct = true;
                                InvestProductDetailActivity.isclearData = true;
                                InvestMyFragment.isrefreshList = true;
                                CommLogger.d("transferPayResultBean != null");
                                finish();
                                if(!TextUtils.isEmpty(callbackStr)){ // Base64编码的callback
                                    // 通过手机浏览器打开跳转url进行支付结果的跳转
                                    byte[] callbackBytes = Base64.getUrlDecoder().decode(callbackStr);
                                    String callbackUrl = new String(callbackBytes);
                                    CommLogger.d("解码后的call back：" + callbackUrl);
                                    openBrowser(callbackUrl);
                                }
                                if(!TextUtils.isEmpty(typeStr)){ // 购买礼品卡传参的
                                    GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                                    Intent intent = new Intent(PayInfoActivity.this, GiftcardOrderV2Activity.class);
                                    startActivity(intent);
                                }
                            }
                        } else if (resultBean.getCode() == 9999){ // token验证失败 退出登录
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // The loading dialog is dismissed first, then the user is logged out;
                            // the password dialog is not dismissed here.
                            LogoutUtils.Logout(PayInfoActivity.this);
                        } else if (resultBean.getCode() == 2103) { // 未设置支付密码
                            CommUtils.showToast(resultBean.getMsg());
                            // The password dialog is closed before the set-password page opens,
                            // because the entered password cannot be checked until one has been
                            // set.
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            // 跳转到设置支付密码页面
                            Intent intent = new Intent(PayInfoActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                            if (loadingDialog != null) loadingDialog.dismiss();
                        } else {
                            // Other codes show the server message but leave the password dialog
                            // open, so the user can enter the password again.
                            CommUtils.showToast(resultBean.getMsg());
                            if (loadingDialog != null) loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On a network failure only the loading dialog is dismissed; the password
                        // dialog stays open for a retry.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }
}
