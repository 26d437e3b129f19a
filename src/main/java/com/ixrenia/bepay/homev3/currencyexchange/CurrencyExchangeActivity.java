/*
 * Shows one currency-exchange order, fetched by the order number passed in the launching intent,
 * and lets the user enter an amount of the first currency, then submits the exchange. Control runs
 * from onCreate through initView into the detail request. Its success callback fills the header
 * views, loads both logos and only then attaches the amount watcher and the exchange-button
 * listener, since both read the fetched market data. Submitting posts the order. A response asking
 * for the payment password opens PayPassDialog, which calls back into inputPass. That sends the
 * RSA-encrypted password for checking, and on success sets two static refresh flags and closes the
 * screen.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.MyPayCodeActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.CurrencyExchangeMarketListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.homev3.HomeV3Fragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * Implements PayPassDialog.PaypassCallBack so the password dialog created in postExchangeMoney can
 * hand the entered password back to this activity through inputPass.
 */
public class CurrencyExchangeActivity extends BaseActivity implements PayPassDialog.PaypassCallBack{
    private LinearLayout backLl;
    private TextView titleTv,unitPriceTv,receiveSimbolTv,outSimbolTv,limitTv,balanceTv,feeTv,acturalTv,balanceNotEnouthTv,exchangeTv;
    private EditText receiveEt,outEt;
    private LoadingDialog loadingDialog;
    private SVGImageView receiveIv,outIv;
    /**
     * Order number from the launching intent; it is sent with both the detail request and the
     * exchange request.
     */
    private String orderNoStr;
    /**
     * Created only when the exchange response asks for a password, so it stays null until then;
     * the password-check callbacks test for null before dismissing it.
     */
    private PayPassDialog payPassDialog;
    private static final double feeDouble=0.003;//手续费


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_currencyexchange);
        //沉浸式状态栏
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Shown at the start of each network call and dismissed in every response branch and in
        // the failure callback.
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_currencyexchangeact);
        titleTv=findViewById(R.id.tv_currencyexchangeact_title);
        unitPriceTv=findViewById(R.id.tv_currencyexchangeact_price);
        receiveSimbolTv=findViewById(R.id.tv_currencyexchangeact_currencytypereceive);
        outSimbolTv=findViewById(R.id.tv_currencyexchangeact_currencytypeout);
        limitTv=findViewById(R.id.tv_currencyexchangeact_limit);
        balanceTv=findViewById(R.id.tv_currencyexchangeact_balance);
        feeTv=findViewById(R.id.tv_currencyexchangeact_fee);
        acturalTv=findViewById(R.id.tv_currencyexchangeact_actualoutcount);
        balanceNotEnouthTv=findViewById(R.id.tv_currencyexchangeact_balancenotenough);
        exchangeTv=findViewById(R.id.tv_currencyexchangeact_next);
        receiveEt=findViewById(R.id.et_currencyexchangeact_receive);
        outEt=findViewById(R.id.et_currencyexchangeact_out);
        receiveIv=findViewById(R.id.svgiv_currencyexchangeact_currencytypereceive);
        outIv=findViewById(R.id.svgiv_currencyexchangeact_currencytypeout);

        //设置输入金额的限制
        MoneyInputFilter moneyInputFilter=new MoneyInputFilter();
        // Limits typed amounts to six decimal places, matching the six-place strings the watcher
        // writes into the output and fee fields.
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[]inputFilters=new InputFilter[]{moneyInputFilter};
        receiveEt.setFilters(inputFilters);

        // Read before the detail request below, which sends this value as orderNo.
        orderNoStr=getIntent().getStringExtra("orderno");

        // The rest of the screen setup, including the amount watcher and the exchange-button
        // listener, happens in this request's success callback.
        dogetExchangeDetail();

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrencyExchangeActivity.this.finish();
            }
        });
        // The balance-not-enough label works as a link that opens MyPayCodeActivity.
        balanceNotEnouthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CurrencyExchangeActivity.this, MyPayCodeActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
   判断是否正真数字
    */
    public static boolean isNumeric(String str) {
        // Accepts an optional minus sign, digits and an optional fraction with at least one digit
        // after the dot. While typing "1.5", the intermediate "1." fails and the button is
        // disabled until the next digit. ".5" also fails, and "-3" passes but is then disabled by
        // the greater-than-zero check.
        Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds the single orderNo form field and reads the saved login token that goes into the
     * request header.
     */
    public void dogetExchangeDetail(){
        Map<String, String> map = new HashMap<>();

        map.put("orderNo", orderNoStr);

        String token= CommUtils.getPreference("token");
        getExchangeDetail(map,token);
    }

    private void getExchangeDetail(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/exchange/details"), token, "",map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Code 200 fills the screen, 9999 logs the user out, and any other code only shows
                // the server message.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("获取兑换详情：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200){
                    // The data field is itself a JSON string and is parsed a second time into the
                    // market-list item type.
                    CurrencyExchangeMarketListBean.MarketList marketList= JSON.parseObject(resultBean.getData(), CurrencyExchangeMarketListBean.MarketList.class);
                    //交易市场展示的币种类型

                    String tradeMarketType=marketList.getCurrency().getSymbol();
                    //交易市场另一个币种类型
                    String tradeOtherMarketType=marketList.getExchangeCurrency().getSymbol();

                    //定义一个选择币种价格比较标识字符串
                    String  getgivenString=marketList.getPriceType().equals("1")?" = ":" ≈ ";

                    // With price type "1", a price of 2 and symbols A and B, this shows "1 A = 2
                    // B"; any other price type shows "≈" instead of "=".
                    unitPriceTv.setText("1 "+tradeMarketType+getgivenString+marketList.getPrice()+" "+tradeOtherMarketType);
                    titleTv.setText(tradeMarketType+"/"+tradeOtherMarketType);
                    //兑换币种数量
                    receiveSimbolTv.setText(tradeMarketType);
                    //输出币种数量
                    outSimbolTv.setText(tradeOtherMarketType);
                    //添加币种兑换的限制金额
                    limitTv.setText(CommUtils.subZeroAndDot(marketList.getLimitMin())+"-"+CommUtils.subZeroAndDot(marketList.getLimitMax())+" "+tradeMarketType);
                    //添加兑换key币种的logo
                    if(marketList.getCurrency().getLogo().endsWith("svg")){
                        RxjavaUtils.dogetSvgObj(marketList.getCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if(svg!=null){
                                    receiveIv.setSVG(svg);
                                }

                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });



                    }else {
                        Glide.with(CurrencyExchangeActivity.this).load(marketList.getCurrency().getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(receiveIv);
                    }

                    //设置输出value类型币种的logo
                    if(marketList.getExchangeCurrency().getLogo().endsWith("svg")){
                        RxjavaUtils.dogetSvgObj(marketList.getExchangeCurrency().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if(svg!=null){
                                    outIv.setSVG(svg);
                                }

                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });



                    }else {
                        Glide.with(CurrencyExchangeActivity.this).load(marketList.getExchangeCurrency().getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(outIv);
                    }

                    //key编辑框中输入的文本变化监听
                    //输入大于0时兑换按钮可用，否则不可用
                    //输出币种=输入币种币种数量 * 兑换比例
                 receiveEt.addTextChangedListener(new TextWatcher() {
                     @Override
                     public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                     }

                     @Override
                     public void onTextChanged(CharSequence s, int start, int before, int count) {
                         try {
                              // Clearing the input empties the output, fee and total fields and
                              // disables the button, so no stale figures remain.
                              if(TextUtils.isEmpty(s.toString())){
                                  exchangeTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
                                  exchangeTv.setClickable(false);
                                  outEt.setText("");
                                  feeTv.setText("");
                                  acturalTv.setText("");
                              }else {
                                  //数字正规则
                                  if(isNumeric(s.toString())){
                                      CommLogger.d("是正规数字");

                                      // isNumeric has already accepted the text, so the parse
                                      // below sees only the forms that pattern allows.
                                      double keyDouble=Double.valueOf(s.toString());

                                      CommLogger.d("格式化：=====不四舍五入"+ CommUtils.get6DoubleStringNo4go5in(keyDouble,false)+" 四舍五入："+CommUtils.get6DoubleStringNo4go5in(keyDouble,true));
                                      //输入币种数量*价格，手续费=总额*费率
                                      double totalNoCorrectDouble=Double.valueOf(marketList.getPrice())*keyDouble;
                                      double feeNoCorrectDouble=Double.valueOf(marketList.getFee())*totalNoCorrectDouble;
                                      // The false flag is the variant the code's own comment calls
                                      // not rounded, used for all three displayed figures.
                                      String formatDoublestring = CommUtils.get6DoubleStringNo4go5in(totalNoCorrectDouble,false);//价格数字不四舍五入
                                      String formatFeestring = CommUtils.get6DoubleStringNo4go5in(feeNoCorrectDouble,false);
                                      //实际总额
                                      String formatTotalstring = CommUtils.get6DoubleStringNo4go5in(totalNoCorrectDouble+feeNoCorrectDouble,false);
                                      feeTv.setText(formatFeestring+" "+tradeOtherMarketType);
                                      acturalTv.setText(formatTotalstring+" "+tradeOtherMarketType);
                                      //设置兑换输出框的值
                                      outEt.setText(formatDoublestring);
                                      //判断按钮颜色
                                      if(keyDouble>0){
                                          exchangeTv.setBackground(getDrawable(R.drawable.round_homev3blue));
                                          exchangeTv.setClickable(true);
                                      }else {
                                          exchangeTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
                                          exchangeTv.setClickable(false);
                                      }
                                  }else{
                                      // Non-numeric text disables the button but leaves the
                                      // previous output, fee and total figures on screen.
                                      exchangeTv.setBackground(getDrawable(R.drawable.round_transfercannotuse));
                                      exchangeTv.setClickable(false);
                                      CommLogger.d("不是正规数字");
                                  }
                              }

                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void afterTextChanged(Editable s) {

                     }
                 });

                 exchangeTv.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Sends the raw typed text as the amount, not the computed output value.
                         dogetExchangeMoney(receiveEt.getText().toString());
                     }
                 });


                }else if(resultBean.getCode() == 9999 ){
                    LogoutUtils.Logout( CurrencyExchangeActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every response code, so the loading dialog closes whichever branch
                // was taken.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });
    }

    //发送兑换订单
    //POST /app/exchange 生成兑换订单
    public void dogetExchangeMoney(String selltotal){
        Map<String, String> map = new HashMap<>();
        map.put("amount", selltotal);
        map.put("orderNo", orderNoStr);
        String token= CommUtils.getPreference("token");

        postExchangeMoney(map,token);
    }

    private void postExchangeMoney(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/app/exchange"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取兑换兑换：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Branches on the response code: 200 finishes, 2104 may ask for the password, 2103
                // opens the password setup, 9999 logs out, and any other code shows the message.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    //兑换成功，设置首页表格刷新
                    CurrencyExchangeHomeFragment.isrefreshexchangehomefrag=true;
                    HomeV3Fragment.isrefreshBalance = true;
                    CurrencyExchangeActivity.this.finish();

                } else if(resultBean.getCode() == 2104 ){
                    // The data string from a 2104 response is handed to PayPassDialog and comes
                    // back as the token argument of inputPass. If it is empty, the message is
                    // shown and the screen closes instead.
                    String paystring=resultBean.getData();
                    if(TextUtils.isEmpty(paystring)){
                        CommUtils.showToast(resultBean.getMsg());
                        CurrencyExchangeActivity.this.finish();
                    }else {
                        //校验密码
                        //第一步：弹出输入密码弹框
                        payPassDialog=new PayPassDialog(CurrencyExchangeActivity.this,CurrencyExchangeActivity.this,paystring);
                        payPassDialog.show();
                    }

                }else if(resultBean.getCode() == 2103 ){
                    // The activity stays open beneath SetPaypassActivity, so the user can return
                    // and press exchange again.
                    Intent intent=new Intent(CurrencyExchangeActivity.this, SetPaypassActivity.class);
                    startActivity(intent);

                }else if(resultBean.getCode() == 9999 ){
                    LogoutUtils.Logout( CurrencyExchangeActivity.this);
                }
                else {

                        CommUtils.showToast(resultBean.getMsg());


                }

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
    发送校验密码/交易请求
    */
    @Override
    public void inputPass(String token, String paypass) {
        // Receives the data string that postExchangeMoney passed to PayPassDialog, together with
        // the password the user typed.
        CommLogger.d("输入的支付密码："+token);
        doSurePayCoin(token,paypass);
    }


    /**
     * The first argument is sent as the token form field. The password is RSA-encrypted with the
     * public key from RsaUtils before sending.
     */
    public void doSurePayCoin(String orderno,String paypass){
        Map<String, String> map = new HashMap<>();
        try {
            map.put("token", orderno);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey,paypass));

            String token= CommUtils.getPreference("token");
            postSurePayCoin(map,token);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // Code 200 closes both dialogs and finishes with the same refresh flags as a
                // direct success. 9999 logs out and 2103 opens the password setup screen.
                if (resultBean.getCode() == 200) {
                    //第一步：结束弹框
                    if (payPassDialog != null) {
                        if (payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    if (loadingDialog != null) {

                        loadingDialog.dismiss();
                    }
                    //返回提示成功文案
                    CommUtils.showToast(resultBean.getMsg());
                    //兑换成功，设置首页表格刷新
                    CurrencyExchangeHomeFragment.isrefreshexchangehomefrag=true;
                    HomeV3Fragment.isrefreshBalance = true;
                    CurrencyExchangeActivity.this.finish();

                } else if (resultBean.getCode() == 9999 ) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout( CurrencyExchangeActivity.this);
                }else if (resultBean.getCode() == 2103 ) {
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null) {
                        if (payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    Intent intent=new Intent(CurrencyExchangeActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                }


                else {
                    //提示失败信息
                    CommUtils.showToast(resultBean.getMsg());
                    //直接解除loading弹框
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to setmCurrentContext, defined in BaseActivity, each time the
        // screen comes to the foreground.
        setmCurrentContext(this);
    }
}
