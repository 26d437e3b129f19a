/*
 * Builds an exchange listing from a pair of currencies, a fixed or floating price, an amount and
 * per-trade limits, and then posts it. The first currency fetch preselects up to the first two
 * currencies. Every later pick goes through chooseCurrency, which clears and refetches the sell
 * balance and, for a distinct pair, the market price; a late reply is ignored if the selection has
 * moved on. checkInput validates the input locally and builds the form. A 2104 reply to the
 * publish opens PayPassDialog, whose inputPass callback sends the encrypted password for checking.
 * A 200 from either request ends in publishSuccess.
 */
package com.ixrenia.bepay.homev3.currencyexchange;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BalanceBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.homev3.HomeV3Fragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 发布兑换挂单
 * 选择卖出币种和收到的币种，设置固定价格（1个卖出币种换多少收到币种）或者浮动价格（市场价的百分比），
 * 填写卖出数量和单笔限额后发布。需要支付密码时弹出PayPassDialog，密码通过inputPass回调。
 */
public class PublishCurrencyExchangeActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    private LinearLayout backLl;
    private TextView sellTypeTv, buyInTypeTv, marketPriceTv, priceUnitTv, countUnitTv, countMaxTv, balanceTv,
            minUnitTv, maxUnitTv, wrongMessageTv, publishTv;
    private SVGImageView sellTypeIv, buyInTypeIv;
    private RadioButton fixedRb, floatingRb;
    private EditText priceEt, countEt, minEt, maxEt;
    private LoadingDialog loadingDialog;
    private PayPassDialog payPassDialog;
    /**
     * Replaced each time the picker opens; a row click dismisses whichever dialog this holds at
     * that moment.
     */
    private BottomSheetDialog currencyTypeChooseDialog;

    /**
     * Overwritten by every currency fetch, whether it is the first load or a picker tap.
     */
    private List<SupportCurrencyTypeBean> supportCurrencyTypeBeans;//支持的币种
    private SupportCurrencyTypeBean sellCurrencyType = null;//卖出币种
    private SupportCurrencyTypeBean buyInCurrencyType = null;//收到的币种
    /**
     * Also reset to null whenever the sell currency changes, so an old balance never limits the
     * new currency's amount; checkInput skips the balance test while this is null.
     */
    private String balanceStr = null;//卖出币种的可用余额，未获取到时为null
    /**
     * Set only by fixedRb's change listener, so it turns false when fixedRb becomes unchecked.
     */
    private boolean isFixedPrice = true;//true固定价格 false浮动价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publishcurrencyexchange);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must exist before initView, because initView's currency fetch shows it straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_publishcurrencyexchange);
        sellTypeTv = findViewById(R.id.tv_publishcurrencyexchangeact_selltype);
        buyInTypeTv = findViewById(R.id.tv_publishcurrencyexchangeact_buyintype);
        sellTypeIv = findViewById(R.id.svgiv_publishcurrencyexchangeact_selltype);
        buyInTypeIv = findViewById(R.id.svgiv_publishcurrencyexchangeact_buyintype);
        marketPriceTv = findViewById(R.id.tv_publishcurrencyexchangeact_marketprice);
        fixedRb = findViewById(R.id.rb_publishcurrencyexchangeact_fixed);
        floatingRb = findViewById(R.id.rb_publishcurrencyexchangeact_floating);
        priceEt = findViewById(R.id.et_publishcurrencyexchangeact_price);
        priceUnitTv = findViewById(R.id.tv_publishcurrencyexchangeact_priceunit);
        countEt = findViewById(R.id.et_publishcurrencyexchangeact_count);
        countUnitTv = findViewById(R.id.tv_publishcurrencyexchangeact_tradecountunit);
        countMaxTv = findViewById(R.id.tv_publishcurrencyexchangeact_tradecountmax);
        balanceTv = findViewById(R.id.tv_publishcurrencyexchangeact_balance);
        minEt = findViewById(R.id.et_publishcurrencyexchangeact_min);
        maxEt = findViewById(R.id.et_publishcurrencyexchangeact_max);
        minUnitTv = findViewById(R.id.tv_publishcurrencyexchangeact_mintradeamountunit);
        maxUnitTv = findViewById(R.id.tv_publishcurrencyexchangeact_maxtradeamountunit);
        wrongMessageTv = findViewById(R.id.tv_publishcurrencyexchangeact_wrongmessage);
        publishTv = findViewById(R.id.tv_publishcurrencyexchangeact_publish);

        //数量和价格最多6位小数，最大200000000
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        // One filter array serves all four fields, so the same limits apply to the price (a
        // percent when floating), the amount and both trade limits.
        InputFilter[] inputFilters = {moneyInputFilter};
        priceEt.setFilters(inputFilters);
        countEt.setFilters(inputFilters);
        minEt.setFilters(inputFilters);
        maxEt.setFilters(inputFilters);

        // Matches isFixedPrice's starting value; the change listener is attached later in
        // initEventListener, so this call does not fire it.
        fixedRb.setChecked(true);
        // Stays hidden until a validation step shows a message.
        wrongMessageTv.setVisibility(View.GONE);

        //获取币种，默认选中前两个
        dogetMoneyType(0);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sellTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetches the list each time instead of reusing supportCurrencyTypeBeans; the
                // picker opens only when the reply arrives.
                dogetMoneyType(1);
            }
        });
        buyInTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fetch, but the picker then sets the received currency.
                dogetMoneyType(2);
            }
        });
        fixedRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFixedPrice = isChecked;
                // Clearing the price on each switch keeps a fixed amount from being read as a
                // percent, and the reverse.
                priceEt.setText("");
                refreshUnits();
            }
        });
        //全部：填入卖出币种的可用余额
        countMaxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the wallet reply for the current sell currency has arrived.
                if (!TextUtils.isEmpty(balanceStr)) {
                    countEt.setText(balanceStr);
                    // Puts the cursor after the filled-in text.
                    countEt.setSelection(countEt.getText().length());
                }
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * 按选择的币种和价格类型刷新各输入框的单位和提示
     */
    private void refreshUnits() {
        // Empty symbols while nothing is chosen, so the unit labels read blank instead of failing
        // on null.
        String sellSymbol = sellCurrencyType == null ? "" : sellCurrencyType.getSymbol();
        String buyInSymbol = buyInCurrencyType == null ? "" : buyInCurrencyType.getSymbol();
        sellTypeTv.setText(sellCurrencyType == null ? getText(R.string.exchange_choosecurrency) : sellSymbol);
        buyInTypeTv.setText(buyInCurrencyType == null ? getText(R.string.exchange_choosecurrency) : buyInSymbol);
        if (isFixedPrice) {
            //固定价格：1个卖出币种可换的收到币种数量
            priceUnitTv.setText(buyInSymbol);
            // The fixed-price hint is formatted with the sell symbol.
            priceEt.setHint(getResources().getString(R.string.exchange_fixedpricehint, sellSymbol));
        } else {
            //浮动价格：市场价的百分比
            priceUnitTv.setText("%");
            priceEt.setHint(getText(R.string.exchange_floatingpricehint));
        }
        // The amount and both limits are all counted in the sell currency.
        countUnitTv.setText(sellSymbol);
        minUnitTv.setText(sellSymbol);
        maxUnitTv.setText(sellSymbol);
    }

    /**
     * Shows the text in the inline error line; checkInput hides it again at the start of each
     * attempt.
     */
    private void showWrongMessage(CharSequence msg) {
        wrongMessageTv.setText(msg);
        wrongMessageTv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null for empty text, non-numeric text and a null argument, because BigDecimal's
     * constructor throws in each case and every exception is caught; for example "" gives null and
     * "1.50" gives 1.50.
     */
    private BigDecimal toDecimal(String str) {
        try {
            return new BigDecimal(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure. Missing choices and empty or
     * non-positive numbers raise a toast, while conflicts between values use the inline message.
     */
    private void checkInput() {
        wrongMessageTv.setVisibility(View.GONE);
        String priceStr = priceEt.getText().toString();
        String countStr = countEt.getText().toString();
        String minStr = minEt.getText().toString();
        String maxStr = maxEt.getText().toString();

        if (sellCurrencyType == null || buyInCurrencyType == null) {
            CommUtils.showToast(getText(R.string.exchange_pleasechoosecurrency));
            return;
        }
        // The same currency on both sides is refused here; chooseCurrency also skips the market
        // price for such a pair.
        if (sellCurrencyType.getCode().equals(buyInCurrencyType.getCode())) {
            showWrongMessage(getText(R.string.exchange_samecurrency));
            return;
        }
        BigDecimal price = toDecimal(priceStr);
        // compareTo ignores scale, so "0.000" counts as zero and is refused.
        if (price == null || price.compareTo(BigDecimal.ZERO) <= 0) {
            CommUtils.showToast(getText(R.string.exchange_pleaseinputprice));
            return;
        }
        BigDecimal count = toDecimal(countStr);
        if (count == null || count.compareTo(BigDecimal.ZERO) <= 0) {
            CommUtils.showToast(getText(R.string.exchange_pleaseinputamount));
            return;
        }
        BigDecimal min = toDecimal(minStr);
        if (min == null || min.compareTo(BigDecimal.ZERO) <= 0) {
            CommUtils.showToast(getText(R.string.exchange_pleaseinputmin));
            return;
        }
        BigDecimal max = toDecimal(maxStr);
        if (max == null || max.compareTo(BigDecimal.ZERO) <= 0) {
            CommUtils.showToast(getText(R.string.exchange_pleaseinputmax));
            return;
        }
        // For example, min 50 with max 20 stops here, while min equal to max passes.
        if (min.compareTo(max) > 0) {
            showWrongMessage(getText(R.string.exchange_minmorethanmax));
            return;
        }
        // A single trade may not exceed the whole amount; for example, amount 100 with max 150
        // stops here.
        if (max.compareTo(count) > 0) {
            showWrongMessage(getText(R.string.exchange_maxmorethanamount));
            return;
        }
        // Null while the balance is unknown, so this check is skipped until the wallet reply has
        // arrived.
        BigDecimal balance = toDecimal(balanceStr);
        // For example, a balance of 80 with an amount of 100 stops here.
        if (balance != null && count.compareTo(balance) > 0) {
            showWrongMessage(getText(R.string.exchange_amountmorethanbalance));
            return;
        }

        // The amount, the limits and a fixed price are sent as the typed text, not as the parsed
        // BigDecimal, so "1.50" goes out as "1.50".
        Map<String, String> map = new HashMap<>();
        map.put("currency", sellCurrencyType.getCode());
        map.put("exchangeCurrency", buyInCurrencyType.getCode());
        if (isFixedPrice) {
            //固定价格 priceType 1
            map.put("priceType", "1");
            map.put("price", priceStr);
        } else {
            //浮动价格 priceType 2，price为相对市场价的百分比偏移，例如输入105上传5
            map.put("priceType", "2");
            // stripTrailingZeros and toPlainString keep the text short and free of exponents:
            // 95.50 gives -4.5, and 100 gives 0.
            map.put("price", price.subtract(new BigDecimal("100")).stripTrailingZeros().toPlainString());
        }
        map.put("amount", countStr);
        map.put("limitMin", minStr);
        map.put("limitMax", maxStr);
        // Goes straight to the publish request; the pay password is asked for only if the server
        // replies 2104.
        doPublishExchange(map);
    }

    //获取币种 type 0:初始化默认币种 1:选择卖出币种 2:选择收到的币种
    public void dogetMoneyType(int type) {
        // No query parameters; only the stored login token goes with the request.
        Map map = new HashMap();
        getMoneyType(map, CommUtils.getPreference("token"), type);
    }

    private void getMoneyType(Map map, String token, int type) {
        // Shown here and dismissed in both callbacks after the reply has been handled.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_CURRENCYTYPE), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // data holds the array as JSON text, so it is parsed a second time here,
                    // replacing the previous list.
                    supportCurrencyTypeBeans = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    // A missing or empty list changes nothing: no default is set and no picker
                    // opens.
                    if (supportCurrencyTypeBeans != null && supportCurrencyTypeBeans.size() > 0) {
                        if (type == 0) {
                            // Type 0 sets the defaults, the first entry for sell and the second
                            // for received; with only one currency, the received side stays
                            // unchosen.
                            chooseCurrency(true, supportCurrencyTypeBeans.get(0));
                            if (supportCurrencyTypeBeans.size() > 1) {
                                chooseCurrency(false, supportCurrencyTypeBeans.get(1));
                            }
                        } else {
                            // Type 1 opens the picker for the sell side, and type 2 opens it for
                            // the received side.
                            showMoneyUnitDialog(supportCurrencyTypeBeans, type == 1);
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishCurrencyExchangeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every reply, whatever the code.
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
     * 选中币种：刷新图标和单位；卖出币种变化时重新获取余额；两个币种都选好后获取市场价
     */
    private void chooseCurrency(boolean isSell, SupportCurrencyTypeBean bean) {
        if (isSell) {
            sellCurrencyType = bean;
            // Clearing the old balance makes the fill-all action and the balance check wait for
            // the new currency's reply.
            balanceStr = null;
            balanceTv.setText("");
            showLogo(bean.getLogo(), sellTypeIv);
            // Every sell pick sends a wallet request, even when the same currency is picked again.
            dogetBalance(bean.getCode());
        } else {
            buyInCurrencyType = bean;
            // Picking the received currency keeps the balance, which belongs to the sell side.
            showLogo(bean.getLogo(), buyInTypeIv);
        }
        refreshUnits();
        // Cleared on every pick so the previous pair's price never stays on screen; it is refilled
        // only when the new pair is complete and distinct.
        marketPriceTv.setText("");
        if (sellCurrencyType != null && buyInCurrencyType != null
                && !sellCurrencyType.getCode().equals(buyInCurrencyType.getCode())) {
            dogetMarketPrice(sellCurrencyType.getCode(), buyInCurrencyType.getCode());
        }
    }

    private void showLogo(String logo, SVGImageView imageView) {
        // An empty logo leaves the view unchanged.
        if (TextUtils.isEmpty(logo)) {
            return;
        }
        // Links ending in svg need the SVG loader; every other link goes to Glide, cropped to a
        // circle.
        if (logo.endsWith("svg")) {
            RxjavaUtils.dogetSvgObj(logo, new RxjavaUtils.RequestSvgCallback() {
                @Override
                public void onSuccess(SVG svg) {
                    // A null result or a load error leaves the view unchanged.
                    if (svg != null) {
                        imageView.setSVG(svg);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
        } else {
            Glide.with(PublishCurrencyExchangeActivity.this).load(logo)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        }
    }

    //获取卖出币种的可用余额
    public void dogetBalance(String codeStr) {
        Map map = new HashMap();
        getBalance(map, CommUtils.getPreference("token"), codeStr);
    }

    private void getBalance(Map map, String token, String codeStr) {
        loadingDialog.show();
        // Fetches the whole wallet and then picks out the one currency by its code.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用户钱包信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<BalanceBean> balanceBeans = JSON.parseArray(resultBean.getData(), BalanceBean.class);
                    // 返回时卖出币种可能已经改变，只接受当前选中币种的余额；钱包里没有该币种时余额为0
                    if (sellCurrencyType != null && codeStr.equals(sellCurrencyType.getCode())) {
                        balanceStr = "0";
                        if (balanceBeans != null) {
                            // If the code appears more than once, the last match wins, since the
                            // loop never breaks.
                            for (int i = 0; i < balanceBeans.size(); i++) {
                                if (codeStr.equals(balanceBeans.get(i).getCode())) {
                                    balanceStr = CommUtils.subZeroAndDot("" + balanceBeans.get(i).getAmount());
                                }
                            }
                        }
                        // The label shows the symbol, while the match above uses the code.
                        balanceTv.setText(getString(R.string.canuse) + ": " + balanceStr + " " + sellCurrencyType.getSymbol());
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishCurrencyExchangeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every reply, whatever the code.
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

    //获取市场价：1个卖出币种约等于多少收到的币种
    public void dogetMarketPrice(String from, String to) {
        Map map = new HashMap();
        // Asks for the value of exactly one unit of base in target, which the label shows as "1 X
        // ≈ Y".
        map.put("amount", "1");
        map.put("base", from);
        map.put("target", to);
        getMarketPrice(map, CommUtils.getPreference("token"), from, to);
    }

    private void getMarketPrice(Map map, String token, String from, String to) {
        // Unlike the other requests, this one shows no loading dialog, so it runs quietly beside
        // the balance fetch.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_TRANSFORMCURRENCY), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取市场价  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // data is an object whose amount field holds the converted value.
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    // 只展示当前选中的币种对的价格
                    if (jsonObject != null && sellCurrencyType != null && buyInCurrencyType != null
                            && from.equals(sellCurrencyType.getCode()) && to.equals(buyInCurrencyType.getCode())) {
                        marketPriceTv.setText("1 " + sellCurrencyType.getSymbol() + " ≈ "
                                + CommUtils.subZeroAndDot(jsonObject.getString("amount")) + " " + buyInCurrencyType.getSymbol());
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishCurrencyExchangeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
            }
        });
    }

    //发布兑换挂单
    public void doPublishExchange(Map<String, String> map) {
        postPublishExchange(map, CommUtils.getPreference("token"));
    }

    /**
     * 200发布成功；2104需要支付密码，data为校验用的token；2103未设置支付密码；9999登录失效
     */
    private void postPublishExchange(Map map, String token) {
        // Dismissed in both callbacks after the reply has been handled.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl(UrlContainer.POST_ADDCURRENCYEXCHANGE), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发布兑换  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // The server's message becomes the success toast.
                    publishSuccess(resultBean.getMsg());
                } else if (resultBean.getCode() == 2104) {
                    // data carries the check token that PayPassDialog later hands back through
                    // inputPass; without it there is nothing to check against, so only the message
                    // is shown.
                    String paystring = resultBean.getData();
                    if (TextUtils.isEmpty(paystring)) {
                        CommUtils.showToast(resultBean.getMsg());
                    } else {
                        //弹出输入支付密码弹框
                        payPassDialog = new PayPassDialog(PublishCurrencyExchangeActivity.this, PublishCurrencyExchangeActivity.this, paystring);
                        // The field keeps the dialog so that postSurePay can close it after a
                        // passed check.
                        payPassDialog.show();
                    }
                } else if (resultBean.getCode() == 2103) {
                    //未设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    Intent intent = new Intent(PublishCurrencyExchangeActivity.this, SetPaypassActivity.class);
                    // Opens the pay-password setup; this screen stays open with its input kept, so
                    // publishing can be retried afterwards.
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishCurrencyExchangeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissed after every reply, whatever the code.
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
     * 发布成功：提示，刷新我的挂单列表和首页余额，关闭页面
     */
    private void publishSuccess(String msg) {
        CommUtils.showToast(msg);
        CurrencyExchangeMyFragment.isrefreshMyExchangeList = true;
        HomeV3Fragment.isrefreshBalance = true;
        finish();
    }

    /*
    输入支付密码的回调
     */
    @Override
    public void inputPass(String token, String paypass) {
        // token is the check token from the 2104 reply, not the login token; postSurePay sends the
        // login token separately.
        doSurePay(token, paypass);
    }

    public void doSurePay(String token, String paypass) {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("token", token);
            // The password goes out only after RSA encryption with the app's public key; if
            // encryption throws, nothing is sent and the dialog stays open.
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            postSurePay(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePay(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("校验支付密码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // A passed check ends the same way as a direct publish, through publishSuccess,
                // which closes the screen.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    // Dismissed here because the return below skips the shared dismiss at the end
                    // of this method.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    publishSuccess(resultBean.getMsg());
                    return;
                } else if (resultBean.getCode() == 2103) {
                    // The pay-password dialog is closed and the user is sent to set a password, as
                    // on a 2103 from the publish.
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(PublishCurrencyExchangeActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(PublishCurrencyExchangeActivity.this);
                } else {
                    //密码错误等，弹框保留以便重新输入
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

    //币种选择dialog，isSell为true时选择卖出币种
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> list, boolean isSell) {
        // A new bottom sheet each time; the field holds only the latest one, and that is the one a
        // row click dismisses.
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window window = currencyTypeChooseDialog.getWindow();
        RecyclerView recyclerView = window.findViewById(R.id.rv_choosemoneyunitdialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width, anchored at the bottom of the screen.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is told which side it picks for, so it can mark that side's current choice.
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(list, isSell);
        recyclerView.setAdapter(moneyUnitAdapter);
        // Clearing the window background leaves only what the layout draws.
        window.setBackgroundDrawable(null);
        window.setAttributes(lp);
        currencyTypeChooseDialog.show();
    }

    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {

        private List<SupportCurrencyTypeBean> dataList;
        private boolean isSell;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> list, boolean isSell) {
            // A null list shows an empty picker instead of failing in getItemCount.
            this.dataList = list == null ? new ArrayList<>() : list;
            this.isSell = isSell;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SupportCurrencyTypeBean bean = dataList.get(position);
            holder.nameTv.setText(bean.getSymbol());
            // The second line shows tokenId, while the current choice is matched by code.
            holder.codeTv.setText(bean.getTokenId());
            showLogo(bean.getLogo(), holder.iconIv);
            SupportCurrencyTypeBean choosen = isSell ? sellCurrencyType : buyInCurrencyType;
            // 按code比较，每次获取的币种都是新的对象
            if (choosen != null && choosen.getCode().equals(bean.getCode())) {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
            } else {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then chooses; chooseCurrency starts the follow-up requests.
                    currencyTypeChooseDialog.dismiss();
                    // bean and isSell are captured per row, so a click applies that row's currency
                    // to the side this picker was opened for.
                    chooseCurrency(isSell, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            TextView codeTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);
            }
        }
    }
}
