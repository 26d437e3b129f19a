/*
 * Loads a pending trade by its trade number, lets the user choose which supported token to pay
 * with, and submits the payment, with a fund-password step if the server asks for one. onCreate
 * reads the intent extras and calls dogetPayinfo. Its success callback sets which pay rows are
 * visible from payWay, then chains into dogetMoneyType(1, ...). That step picks the currency,
 * wires both pay rows, and either shows the server-fixed pay amount or asks doTransformCurrency
 * for an estimate. A pay-row tap calls doPostPayinfo; a 2104 reply opens PayPassDialog, whose
 * inputPass callback sends the RSA-encrypted password through doSurePayCoin, and both success
 * paths run the same follow-up of static flags, a result screen or callback URL, and finish.
 */
package com.ixrenia.bepay.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.OpenProxyActivity;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.PayInfoBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.bean.TransferPayResultBean;
import com.ixrenia.bepay.geecard.ApplyGeeCardPayActivity;
import com.ixrenia.bepay.giftcard.v2.GiftCardDetailV2Activity;
import com.ixrenia.bepay.giftcard.v2.GiftcardOrderV2Activity;
import com.ixrenia.bepay.homev3.HomeV3Fragment;
import com.ixrenia.bepay.homev3.ui.TransferV3S2Activity;
import com.ixrenia.bepay.investment.InvestMyFragment;
import com.ixrenia.bepay.investment.ui.InvestProductDetailActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *
 * 支付V2页面
 */
public class PayInfoV2Activity extends BaseActivity implements PayPassDialog.PaypassCallBack{

    /**
     * View references bound once in initView; the text views are filled by the network callbacks,
     * not by onCreate.
     */
    private TextView amountTv;
    private TextView unitTv;
    private TextView accountTv;
    private TextView currencyTypeTv;//商户要收款的币种
    private TextView expectedPriceTv;//根据币种可筛选的币种对应价格
    private TextView expectedPriceTypeTv;//可筛选的币种
    private RecyclerView balanceTypeRv;//我的钱包币种选择
    private ImageView balanceTypeArrowIv;//打开币种弹框
    private RelativeLayout foxUpayPayRl;//foxupay支付
    private RelativeLayout transferPayRl;//转账支付
    private LinearLayout backLl;

    /**
     * Both views always receive the same logo, that of choosenCurrencyType, next to the payment
     * currency label and next to the expected price label.
     */
    private SVGImageView svgImageView1, svgImageView2;

    /**
     * One dialog shared by every request in this screen; each request method shows it and each of
     * its callbacks dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null until a 2104 reply to doPostPayinfo creates it; both success paths dismiss it
     * only when it is non-null and showing.
     */
    private PayPassDialog payPassDialog;
    /**
     * Assigned by showMoneyUnitDialog and dismissed from MoneyUnitAdapter's row click, so those
     * rows are only clickable after it has been set.
     */
    private BottomSheetDialog currencyTypeChooseDialog;//底部选择弹框
    /**
     * Read from the intent extra "tradeno" and sent both to load the trade and to pay for it.
     */
    private String tradeno;
    /**
     * When non-empty after a successful payment, GiftcardOrderV2Activity is started and a static
     * flag on GiftCardDetailV2Activity is set.
     */
    private String typeStr;//来自礼品卡购买支付page
    /**
     * Only the exact value "transfer" sets the static flags on TransferV3S2Activity and
     * HomeV3Fragment after a successful payment.
     */
    private String fromStr;//来自主页转账验证码page
    /**
     * URL-safe Base64 text; after a successful payment that does not need transfer confirmation it
     * is decoded and opened with openBrowser.
     */
    private String callbackStr;//来自openBalance
    /**
     * Starts as the intent extra "index", but getMoneyType overwrites it whenever the trade
     * carries a payCurrency or currency, so the extra survives only when both are empty.
     */
    private String indexStr;//向pay info传入的首选支付币种
    /**
     * Null until the first type 1 currency load succeeds with a non-empty list; the pay-row
     * listeners, the picker checkmark and the conversion label all read it.
     */
    private SupportCurrencyTypeBean choosenCurrencyType = null;//选择支付的币种
    private Integer payway;//由商户或者接口传入（-1:用户自由选择 1:只能使用abepay钱包支付，2:只能使用链上转账支付）
    /**
     * Created only when the trade has no fixed payCurrency, so it stays null while the wallet
     * strip is hidden.
     */
    private MoneySmallUnitAdapter moneySmallUnitAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, whose findViewById calls return null
        // without it.
        setContentView(R.layout.act_payinfov2);

        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        // initView binds the views and starts the first request, and initEventListener needs
        // backLl bound, so the order of these two calls matters.
        initView();
        initEventListener();

    }

    /**
     * Binds views, reads the intent extras, configures the wallet strip and starts the trade
     * fetch, whose callbacks fill everything else.
     */
    private void initView(){

        backLl = findViewById(R.id.ll_back_payinfov2act);
        amountTv = findViewById(R.id.tv_payinfov2act_payamount);
        unitTv = findViewById(R.id.tv_payinfov2act_unit);
        accountTv = findViewById(R.id.tv_payinfov2act_account);
        currencyTypeTv = findViewById(R.id.tv_payinfov2act_currencytype);
        expectedPriceTv = findViewById(R.id.tv_payinfov2act_expectedprice);
        expectedPriceTypeTv = findViewById(R.id.tv_payinfov2act_expectedpaytype);
        balanceTypeRv = findViewById(R.id.rv_payinfov2_balancetype);
        balanceTypeArrowIv = findViewById(R.id.iv_payinfov2_balancetype);
        foxUpayPayRl = findViewById(R.id.rl_payinfov2act_foxupaypay);
        transferPayRl = findViewById(R.id.rl_payinfov2act_transferpay);

        svgImageView1 = findViewById(R.id.svgiv_payinfov2act_currencytype);
        svgImageView2 = findViewById(R.id.svgiv_payinfov2act_expectedpaytype);

        // Any missing extra comes back as null; typeStr, fromStr and callbackStr are only used
        // behind TextUtils.isEmpty checks.
        tradeno = getIntent().getStringExtra("tradeno");
        typeStr = getIntent().getStringExtra("type");
        fromStr = getIntent().getStringExtra("from");
        callbackStr = getIntent().getStringExtra("callback");
        indexStr = getIntent().getStringExtra("index");

        //横向列表，允许滚动
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        // The manager is built vertical and then switched to horizontal, so the wallet-currency
        // strip scrolls sideways.
        customLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        customLinearLayoutManager.setScrollEnabled(true);
        balanceTypeRv.setLayoutManager(customLinearLayoutManager);

        //获取待支付的信息
        dogetPayinfo(tradeno);

    }

    /**
     * Only the back button is wired here; the two pay rows get their listeners later, once the
     * currency list has loaded and a currency is chosen.
     */
    private void initEventListener(){

        // Back simply closes the screen without cancelling any request already in flight.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sends the trade number as the single form field, with the login token stored in preferences
     * as the request header.
     */
    public void dogetPayinfo(String tradeno){

        Map map = new HashMap();
        map.put("tradeNo", tradeno);
        getPayinfo(map, CommUtils.getPreference("token"));

    }
    //获取待支付信息
    private void getPayinfo(Map map, String mtoken){

    // Shown before the GET and dismissed at the end of both the success and failure callbacks.
    loadingDialog.show();

    // Every reply is a ResultBean whose code decides the branch and whose data field is itself
    // JSON text parsed a second time.
    NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/trade/trade"), mtoken, "", map, new NetRequest.DataCallBack() {
        @Override
        public void requestSuccess(String result) throws Exception {


            ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
            CommLogger.d("获取支付信息  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
            if(resultBean.getCode() == 200){

                // The trade's account, amount, currency, payCurrency, payAmount and payWay all
                // come from this one bean and drive the rest of the setup.
                PayInfoBean payInfoBean = JSON.parseObject(resultBean.getData(), PayInfoBean.class);

                accountTv.setText(payInfoBean.getAccount());
                // The amount is shown in the form returned by CommUtils.subZeroAndDot; its
                // currency symbol is filled in later by getMoneyType.
                amountTv.setText(CommUtils.subZeroAndDot(payInfoBean.getAmount()));

                /**
                 * 支付方式payWay值为-1或者1或者2，根据这个域显示用户的支付方式。
                 *
                 * 判断规则：
                 * 1、当值为-1，表示用户自由选择支付方式。
                 * 2、当值为1，表示只能使用abepay钱包支付。
                 * 3、当值为2，表示只能使用链上转账支付。
                 */
                if(payInfoBean.getPayWay() == -1){
                    // Both rows are shown only for -1; a payWay other than -1, 1 or 2 matches no
                    // branch and leaves the layout's own visibility unchanged.
                    foxUpayPayRl.setVisibility(View.VISIBLE);
                    transferPayRl.setVisibility(View.VISIBLE);
                }
                else if(payInfoBean.getPayWay() == 1){
                    foxUpayPayRl.setVisibility(View.VISIBLE);
                    transferPayRl.setVisibility(View.GONE);
                }
                else if(payInfoBean.getPayWay() == 2){
                    foxUpayPayRl.setVisibility(View.GONE);
                    transferPayRl.setVisibility(View.VISIBLE);
                }

                //获取支持的币种
                dogetMoneyType(1, payInfoBean);

            }else if(resultBean.getCode() == 9999){//无效的token

                // Code 9999 marks the token invalid, and the user is logged out through
                // LogoutUtils.
                LogoutUtils.Logout(PayInfoV2Activity.this);

            }else if(resultBean.getCode() == 2103){//未设置资金密码，去设置资金密码

                // Code 2103 means no fund password is set; the setup screen opens on top while
                // this page stays open behind it.
                Intent intent = new Intent(PayInfoV2Activity.this, SetPaypassActivity.class);
                startActivity(intent);

            }else {
                // Any other code closes the page and shows the server's message.
                finish();
                CommUtils.showToast(resultBean.getMsg());

            }

            // Runs for every code branch, including after finish or a logout.
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void requestFailure(Request request, IOException e) {

            // On network failure the page stays open with empty fields and nothing retries the
            // request.
            CommUtils.showToast(getResources().getString(R.string.networkerror));

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

        }

    });

}

    /**
     * The first argument goes out under the key "amount", and both callers pass the trade amount
     * there; the fourth argument is never sent and only feeds the left-hand label.
     */
    public void doTransformCurrency(String symbol, String from, String to, String amount){

        Map map = new HashMap();
        map.put("amount", symbol);
        map.put("base", from);
        map.put("target", to);
        getTransformCurrency(map, CommUtils.getPreference("token"), amount);

    }
    //代币币种转换
    private void getTransformCurrency(Map map, String mtoken, String price){

    // Shown here and dismissed at the end of either callback, so each currency change briefly
    // shows the spinner.
    loadingDialog.show();

    // Converts an amount from the trade currency code (base) to the chosen currency code (target).
    NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token/exchange"), mtoken, "", map, new NetRequest.DataCallBack() {
        @Override
        public void requestSuccess(String result) throws Exception {

            ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
            CommLogger.d("获取代币转换  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
            if(resultBean.getCode() == 200){

                // The data field is a JSON object whose "amount" string is the converted amount in
                // the target currency.
                JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                String coinAmount = jsonObject.getString("amount");

                //如果同币种支付,隐藏第一个
                if(unitTv.getText().toString().equals(currencyTypeTv.getText().toString())){
                    // unitTv holds the trade currency symbol and currencyTypeTv the chosen one;
                    // when they match, the left part is cleared. Otherwise, with formatted values
                    // 10 and 9.5 and symbols A and B, the labels read "10A ≈ " and "9.5B".
                    expectedPriceTv.setText("");
                }
                else {
                    expectedPriceTv.setText(CommUtils.subZeroAndDot(price) + unitTv.getText().toString() + " ≈ ");
                }
                // choosenCurrencyType is never null here, since both callers set it before calling
                // doTransformCurrency.
                expectedPriceTypeTv.setText(CommUtils.subZeroAndDot(coinAmount) + choosenCurrencyType.getSymbol());

            }else if(resultBean.getCode() == 9999){//无效的token

                LogoutUtils.Logout(PayInfoV2Activity.this);

            }else if(resultBean.getCode() == 2103){//未设置资金密码，去设置资金密码

                Intent intent = new Intent(PayInfoV2Activity.this, SetPaypassActivity.class);
                startActivity(intent);

            }else {
               // Unlike the trade fetch, a failed conversion only shows a message and leaves the
               // page open with the previous labels.
               CommUtils.showToast(resultBean.getMsg());
            }

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void requestFailure(Request request, IOException e) {

            CommUtils.showToast(getResources().getString(R.string.networkerror));

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

        }

    });

}

    /**
     * The same token-list request serves two purposes: type 1 is the first setup after the trade
     * loads, and any other value (the wallet strip passes 2) opens the bottom-sheet picker with a
     * freshly loaded list.
     */
    public void dogetMoneyType(int type, PayInfoBean payInfoBean){

        Map map = new HashMap();
        getMoneyType(map, CommUtils.getPreference("token"), type, payInfoBean);

    }
    //获取代币币种
    private void getMoneyType(Map map, String mtoken, int type, PayInfoBean payInfoBean){

    // The request sends an empty form map; only the token header identifies the user.
    loadingDialog.show();

    // Each call fetches the full list again instead of reusing an earlier one.
    NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), mtoken, "", map, new NetRequest.DataCallBack() {
        @Override
        public void requestSuccess(String result) throws Exception {

            ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
            CommLogger.d("获取支持的代币代币币：  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
            if(resultBean.getCode() == 200){
                // A null or empty list skips all of the UI work below, yet the spinner is still
                // dismissed at the end.
                List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                if(list != null && list.size() > 0){

                    if(type == 1){//支付币种

                        // Finds the symbol for the trade's currency code; with no match unitTv
                        // keeps its earlier text, and with duplicate codes the last match wins.
                        for (int i = 0; i < list.size(); i++){
                            //根据钱包币种code，获取币的符号
                            if(payInfoBean.getCurrency().equals(list.get(i).getCode())){
                                unitTv.setText(list.get(i).getSymbol());
                            }
                        }

                        // Falls back to the first currency when indexStr is empty.
                        int index = 0;


                        //如果result,payCurrency,payAmount有数据，不需要计算，录用即可
                        if(!TextUtils.isEmpty(payInfoBean.getPayCurrency())){

                            // A fixed payCurrency pins the selection to its position in the list
                            // and hides the strip and arrow, so the user cannot switch currency.
                            indexStr = getPaywayIndex(payInfoBean.getPayCurrency(), list) + "";
                            //如果已经指定币种支付，则不需要让用户自由选择,钱包币种选择框不可见
                            balanceTypeRv.setVisibility(View.GONE);
                            balanceTypeArrowIv.setVisibility(View.GONE);

                        }
                        //否则需要计算，智能购买币种
                        else {

                            // With no fixed payCurrency, the trade's own currency becomes the
                            // default; if both are empty, indexStr keeps the value from the intent
                            // extra.
                            if(!TextUtils.isEmpty(payInfoBean.getCurrency())){
                                indexStr = getPaywayIndex(payInfoBean.getCurrency(), list) + "";
                            }

                            //钱包币种选择框可见
                            balanceTypeRv.setVisibility(View.VISIBLE);
                            balanceTypeArrowIv.setVisibility(View.VISIBLE);

                            //显示可选的钱包币种
                            moneySmallUnitAdapter = new MoneySmallUnitAdapter(new ArrayList<>(), payInfoBean);
                            balanceTypeRv.setAdapter(moneySmallUnitAdapter);
                            // The adapter is installed with an empty list and then given the real
                            // one directly; notifyDataSetChanged redraws it, and getItemCount
                            // shows at most five entries.
                            moneySmallUnitAdapter.dataList = list;
                            moneySmallUnitAdapter.notifyDataSetChanged();

                        }

                        if(!TextUtils.isEmpty(indexStr)){
                            // An index from the intent extra must parse as an integer within the
                            // list's bounds, or Integer.valueOf or list.get throws; values from
                            // getPaywayIndex are always in range.
                            index = Integer.valueOf(indexStr);
                        }
                        // This is the first assignment of the shared selection, which the pay
                        // rows, picker and conversion read afterwards.
                        choosenCurrencyType = list.get(index);//选中index对应的币种
                        currencyTypeTv.setText(list.get(index).getSymbol());//显示选中的币种

                        //使用foxupay支付,校验pass
                        foxUpayPayRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Pay way "1" is sent for this row. The currency code is read from
                                // choosenCurrencyType when the row is tapped, so a later pick in
                                // the bottom sheet changes what is sent.
                                doPostPayinfo(choosenCurrencyType.getCode(), tradeno, "1");

                            }
                        });

                        //使用转账支付,校验pass
                        transferPayRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Pay way "2" is sent for this row, also with the currency chosen
                                // at tap time; both listeners are replaced on every type 1 load.
                                doPostPayinfo(choosenCurrencyType.getCode(), tradeno, "2");
                            }
                        });

                        // Logo URLs ending in "svg" are parsed by RxjavaUtils and set on both
                        // views; others go through Glide with a circle crop. An SVG error leaves
                        // whatever image was shown before.
                        if(list.get(index).getLogo().endsWith("svg")){
                            RxjavaUtils.dogetSvgObj(list.get(index).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                @Override
                                public void onSuccess(SVG svg) {
                                    if(svg != null){
                                        svgImageView1.setSVG(svg);
                                        svgImageView2.setSVG(svg);
                                    }
                                }

                                @Override
                                public void onError(String errorMsg) {

                                }
                            });
                        }else {
                            Glide.with(PayInfoV2Activity.this)
                                    .load(list.get(index).getLogo())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(svgImageView1);
                            Glide.with(PayInfoV2Activity.this)
                                    .load(list.get(index).getLogo())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(svgImageView2);
                        }

                        // With a fixed payCurrency both labels use payAmount directly, the left
                        // one paired with the trade symbol, and no conversion is requested;
                        // otherwise doTransformCurrency fetches an estimate for the chosen
                        // currency.
                        if(!TextUtils.isEmpty(payInfoBean.getPayCurrency())){

                            if (payInfoBean.getPayCurrency().equals(payInfoBean.getCurrency())){
                                expectedPriceTv.setText("");
                            } else {
                                expectedPriceTv.setText(CommUtils.subZeroAndDot(payInfoBean.getPayAmount()) + unitTv.getText().toString() + " ≈ ");
                            }
                            expectedPriceTypeTv.setText(CommUtils.subZeroAndDot(payInfoBean.getPayAmount()) + choosenCurrencyType.getSymbol());

                        }
                        else {
                            //获取转换币种
                            doTransformCurrency(payInfoBean.getAmount(), payInfoBean.getCurrency(), choosenCurrencyType.getCode(), CommUtils.subZeroAndDot(payInfoBean.getAmount()));
                        }



                    }else {
                        //显示币种选择弹框
                        showMoneyUnitDialog(list, payInfoBean);
                    }


                }

            }else if(resultBean.getCode() == 9999){//无效的token

                // Only 9999 is handled specially here; a 2103 reply just shows its message like
                // any other code.
                LogoutUtils.Logout(PayInfoV2Activity.this);

            }else {
                CommUtils.showToast(resultBean.getMsg());
            }

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void requestFailure(Request request, IOException e) {

            CommUtils.showToast(getResources().getString(R.string.networkerror));

            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

        }

    });

}

    /**
     * Returns the first position whose code equals the given code, and 0 when none does, so an
     * unknown code falls back to the first currency. For codes [X, Y, Z], Y gives 1 and W gives 0.
     * Callers only pass codes already checked with TextUtils.isEmpty.
     */
    private int getPaywayIndex(String code, List<SupportCurrencyTypeBean> list){

        for(int i = 0; i < list.size(); i++){
            if(code.equals(list.get(i).getCode())){
                return i;
            }
        }

        return 0;

    }

    /**
     * Shows a strip of currency logos only; tapping any entry opens the full picker rather than
     * selecting that entry.
     */
    private class MoneySmallUnitAdapter extends RecyclerView.Adapter<MoneySmallUnitAdapter.ViewHolder>{

        private List<SupportCurrencyTypeBean> dataList;
        /**
         * Held only so a tap can pass the trade on to dogetMoneyType and, through it, to the
         * picker.
         */
        private PayInfoBean payInfoBean;

        private MoneySmallUnitAdapter(List<SupportCurrencyTypeBean> list, PayInfoBean payInfoBean) {
            this.dataList = list;
            this.payInfoBean = payInfoBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payinfobalancetype, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

            SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(i);

            // Same svg-or-bitmap split as the main logos: SVG URLs go through RxjavaUtils,
            // everything else through Glide with a circle crop.
            if(supportCurrencyTypeBean.getLogo().endsWith("svg")){
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if(svg != null){
                            viewHolder.iconIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }else {
                Glide.with(PayInfoV2Activity.this)
                        .load(supportCurrencyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewHolder.iconIv);
            }

            if(i == 0){
                // The first entry's margins are zeroed so the strip starts flush with its
                // container; the other entries keep the margins from their layout.
                setMargins(viewHolder.itemView, 0, 0 , 0, 0);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //显示币种选择弹框
                    dogetMoneyType(2, payInfoBean);

                }
            });

        }


        private class ViewHolder extends RecyclerView.ViewHolder{

            SVGImageView iconIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                iconIv = itemView.findViewById(R.id.svgiv_itempayinfobalancetype);
            }
        }

        /**
         * Only acts when the view's params support margins; requestLayout makes the new margins
         * take effect, and other param types are left unchanged.
         */
        public void setMargins (View v, int l, int t, int r, int b) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        //最多显示5个币种
        @Override
        public int getItemCount() {
            // Caps the strip at five entries: a list of 8 shows 5, a list of 3 shows 3, and a null
            // list shows none.
            if(dataList != null){
                if(dataList.size() > 5){
                    return 5;
                }else {
                    return dataList.size();
                }
            }else {
                return 0;
            }
        }
    }

    /**
     * Rows of the bottom-sheet picker; picking a row updates the shared selection, both logos and
     * the conversion estimate.
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder>{

        private List<SupportCurrencyTypeBean> dataList;
        private PayInfoBean payInfoBean;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> list, PayInfoBean payInfoBean) {
            this.dataList = list;
            this.payInfoBean = payInfoBean;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moneyunit, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

            SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(i);
            viewHolder.nameTv.setText(supportCurrencyTypeBean.getSymbol());

            // A TRX entry whose tokenId is "0" shows an empty code line; every other entry shows
            // its tokenId as it is.
            if(supportCurrencyTypeBean.getSymbol().equals("TRX")){
                if(supportCurrencyTypeBean.getTokenId().equals("0")){
                    viewHolder.codeTv.setText("");
                }
                else {
                    viewHolder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
                }
            }
            else {
                viewHolder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
            }

            if(supportCurrencyTypeBean.getLogo().endsWith("svg")){
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if(svg != null){
                            viewHolder.iconIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }else {
                Glide.with(PayInfoV2Activity.this)
                        .load(supportCurrencyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewHolder.iconIv);
            }

            // The checkmark compares codes with choosenCurrencyType, which is already set because
            // the picker can only be reached after a type 1 load has assigned it.
            if(choosenCurrencyType.getCode().equals(supportCurrencyTypeBean.getCode())){
                viewHolder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
            }else {
                viewHolder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //1、更新选中的币种
                    currencyTypeChooseDialog.dismiss();
                    // Replacing the shared selection is enough for the pay rows, because their
                    // listeners read it when tapped.
                    choosenCurrencyType = supportCurrencyTypeBean;
                    currencyTypeTv.setText(supportCurrencyTypeBean.getSymbol());

                    // Both header logos are refreshed for the new currency, and then a new
                    // conversion estimate is requested from the trade amount and currency.
                    if(supportCurrencyTypeBean.getLogo().endsWith("svg")){
                        RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                            @Override
                            public void onSuccess(SVG svg) {
                                if(svg != null){
                                    svgImageView1.setSVG(svg);
                                    svgImageView2.setSVG(svg);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
                    }else {
                        Glide.with(PayInfoV2Activity.this)
                                .load(supportCurrencyTypeBean.getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(svgImageView1);
                        Glide.with(PayInfoV2Activity.this)
                                .load(supportCurrencyTypeBean.getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(svgImageView2);
                    }

                    //2、获取转换币种
                    doTransformCurrency(payInfoBean.getAmount(), payInfoBean.getCurrency(), choosenCurrencyType.getCode(), CommUtils.subZeroAndDot(payInfoBean.getAmount()));

                }
            });

        }


        private class ViewHolder extends RecyclerView.ViewHolder{

            SVGImageView iconIv;
            TextView nameTv;
            TextView codeTv;
            ImageView choosenIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);

            }
        }

        @Override
        public int getItemCount() {
            // Unlike the strip, the picker shows every currency in the list.
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Builds a new bottom sheet on each call and stores it in currencyTypeChooseDialog, so row
     * clicks dismiss the most recently created one.
     */
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> data, PayInfoBean payInfoBean){

        //设置dialog的布局
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);

        Window window = currencyTypeChooseDialog.getWindow();



        // The list is looked up through the window, which only works after setContentView has
        // inflated the dialog layout.
        RecyclerView rv = window.findViewById(R.id.rv_choosemoneyunitdialog);

        //设置dialog的宽度充满全屏，写在setContentView之后
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        // Width is set to the display width with bottom gravity; these attributes only take effect
        // when setAttributes runs further down.
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的width
        p.gravity = Gravity.BOTTOM;

        //纵向列表，允许滚动
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        rv.setLayoutManager(customLinearLayoutManager);
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(new ArrayList<>(), payInfoBean);
        rv.setAdapter(moneyUnitAdapter);
        // Same pattern as the strip: an empty list first, then the real list assigned and redrawn
        // with notifyDataSetChanged.
        moneyUnitAdapter.dataList = data;
        moneyUnitAdapter.notifyDataSetChanged();

        // Clears the window background so only the dialog layout's own drawing shows.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);

        window.setAttributes(p); //设置生效

        currencyTypeChooseDialog.show();
    }

    /**
     * Sends the chosen currency code, the trade number and the pay way ("1" or "2" from the rows)
     * to the trade path that was loaded with GET.
     */
    public void doPostPayinfo(String code, String tradeNo, String payWay){

        Map map = new HashMap();
        map.put("code", code);
        map.put("tradeNo", tradeNo);
        map.put("payWay", payWay);
        postPayinfo(map, CommUtils.getPreference("token"));

    }
    //支付
    private void postPayinfo(Map map, String mtoken){

        loadingDialog.show();

        // Same path as the trade fetch, but sent as POST to submit the payment.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/trade/trade"), mtoken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {//成功

                    // A pass dialog left from an earlier 2104 reply is closed once the payment
                    // succeeds.
                    if(payPassDialog != null && payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }

                    CommUtils.showToast(resultBean.getMsg());

                    // The data may hold no result, and then the bean is null and the else branch
                    // below runs.
                    TransferPayResultBean transferPayResultBean = JSON.parseObject(resultBean.getData(), TransferPayResultBean.class);

                    //刷新余额
                    if(!TextUtils.isEmpty(fromStr) && fromStr.equals("transfer")){
                        // These static flags are only set here and are read by those other
                        // screens.
                        TransferV3S2Activity.isfinishTransferV3S2Act = true;
                        HomeV3Fragment.isrefreshBalance = true;//刷新余额
                    }

                    if(transferPayResultBean != null){
                        // A non-empty orderNo opens TransferPayResultActivity with the bean under
                        // "result", and this page stays open behind it.
                        if (!TextUtils.isEmpty(transferPayResultBean.getOrderNo())){//转账,需要进一步确认,进入链上转账确认页
                            Intent intent2 = new Intent(PayInfoV2Activity.this, TransferPayResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("result", transferPayResultBean);
                            intent2.putExtras(bundle);
                            startActivity(intent2);
                        }
                        else {
                            if (!TextUtils.isEmpty(callbackStr)){

                                // callbackStr must be valid URL-safe Base64, or decode throws; the
                                // bytes become a String in the platform default charset.
                                byte[] bytes = Base64.getUrlDecoder().decode(callbackStr);
                                String url = new String(bytes);

                                CommLogger.d("解码后的call back：" + url);
                                //打开浏览器
                                openBrowser(url);

                            }

                            //刷新申请的卡列表
                            ApplyGeeCardPayActivity.isfinish = true;
                            // Static flags for other screens are set, and then this page closes.
                            OpenProxyActivity.isfinishOpenProxyAct = true;

                            //清空数据
                            InvestProductDetailActivity.isclearData = true;
                            InvestMyFragment.isrefreshList = true;

                            CommLogger.d("!TextUtils.isEmpty(transferPayResultBean.getOrderNo()");
                            finish();

                        }

                    }else {

                        //刷新申请的卡列表
                        ApplyGeeCardPayActivity.isfinish = true;
                        // Same flags as the order-less branch, but here finish runs before the
                        // callback URL is opened.
                        OpenProxyActivity.isfinishOpenProxyAct = true;

                        //清空数据
                        InvestProductDetailActivity.isclearData = true;
                        InvestMyFragment.isrefreshList = true;

                        CommLogger.d("transferPayResultBean != null");
                        finish();

                        if (!TextUtils.isEmpty(callbackStr)){

                            byte[] bytes = Base64.getUrlDecoder().decode(callbackStr);
                            String url = new String(bytes);

                            CommLogger.d("解码后的call back：" + url);
                            //打开浏览器
                            openBrowser(url);

                        }

                    }

                    // Runs after whichever branch above was taken, so a gift card purchase also
                    // opens the order list.
                    if(!TextUtils.isEmpty(typeStr)){
                        //刷新已购买卡列表
                        GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                        Intent intent2 = new Intent(PayInfoV2Activity.this, GiftcardOrderV2Activity.class);
                        startActivity(intent2);
                    }

                }  else if (resultBean.getCode() == 2104) {//输入资金密码

                    // Code 2104 asks for the fund password; the data value is handed to
                    // PayPassDialog, comes back through inputPass, and is sent as the "token"
                    // field of the check request.
                    String price = resultBean.getData();

                    // Without that value the password cannot be checked, so the page closes with
                    // the server message.
                    if (TextUtils.isEmpty(price)) {
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    } else {
                        // This activity is both the context and the callback, so the password
                        // entry arrives at inputPass.
                        payPassDialog = new PayPassDialog(PayInfoV2Activity.this, PayInfoV2Activity.this, price);
                        payPassDialog.show();
                    }

                }else if(resultBean.getCode() == 2103){//未设置资金密码，去设置资金密码

                    Intent intent = new Intent(PayInfoV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);

                }else if (resultBean.getCode() == 9999) {//退出登录
                    // Logout for an invalid token, the same as in the other requests.
                    LogoutUtils.Logout(PayInfoV2Activity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Runs for every code, so the spinner is gone even while the pass dialog is
                // showing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // On network failure the page stays open and any pass dialog is left as it was.
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

        });

    }

    /**
     * Opens the decoded URL with ACTION_VIEW and the BROWSABLE category; clearing the component
     * and selector means only the data and category choose the handling app.
     */
    private void openBrowser(String url){

        Intent intent= new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);

    }

    @Override
    public void inputPass(String price, String mpaypass) {
        // Only the server value is logged, never the password.
        CommLogger.d("输入的支付密码：" + price);
        doSurePayCoin(price, mpaypass);
    }

    /**
     * The password is RSA-encrypted with RsaUtils.publicKey before sending; if encryption throws,
     * the stack trace is printed, no request is made, and the pass dialog stays open.
     */
    public void doSurePayCoin(String price, String paypass){

        Map map = new HashMap();
        try {
            map.put("token", price);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //确认支付
    private void postSurePayCoin(Map map, String mtoken){

        // Shown here, but each branch of the success callback dismisses it itself rather than at
        // one shared point.
        loadingDialog.show();

        // Checks the fund password; a 200 reply completes the payment with the same data shape as
        // doPostPayinfo.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), mtoken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                CommLogger.d("请求支付  原始数据: " + result);

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // The spinner and the pass dialog are closed before the shared post-payment
                // follow-up runs.
                if (resultBean.getCode() == 200) {//成功

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if(payPassDialog != null && payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }

                    CommUtils.showToast(resultBean.getMsg());

                    // Same follow-up as in postPayinfo: optional transfer flags, then either the
                    // transfer result screen or the flags, callback URL and finish.
                    TransferPayResultBean transferPayResultBean = JSON.parseObject(resultBean.getData(), TransferPayResultBean.class);

                    //刷新余额
                    if(!TextUtils.isEmpty(fromStr) && fromStr.equals("transfer")){
                        TransferV3S2Activity.isfinishTransferV3S2Act = true;
                        HomeV3Fragment.isrefreshBalance = true;//刷新余额
                    }

                    if(transferPayResultBean != null){
                        // A non-empty orderNo leads to the transfer confirmation screen, and this
                        // page stays open.
                        if (!TextUtils.isEmpty(transferPayResultBean.getOrderNo())){//转账,需要进一步确认,进入链上转账确认页
                            Intent intent = new Intent(PayInfoV2Activity.this, TransferPayResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("result", transferPayResultBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else {
                            if (!TextUtils.isEmpty(callbackStr)){

                                // callbackStr must be valid URL-safe Base64 here too, or decode
                                // throws inside the callback.
                                byte[] bytes = Base64.getUrlDecoder().decode(callbackStr);
                                String url = new String(bytes);

                                CommLogger.d("解码后的call back：" + url);
                                //打开浏览器
                                openBrowser(url);

                            }

                            //刷新申请的卡列表
                            ApplyGeeCardPayActivity.isfinish = true;
                            // Static flags for other screens are set before the page closes.
                            OpenProxyActivity.isfinishOpenProxyAct = true;

                            //清空数据
                            InvestProductDetailActivity.isclearData = true;
                            InvestMyFragment.isrefreshList = true;

                            CommLogger.d("!TextUtils.isEmpty(transferPayResultBean.getOrderNo()");
                            finish();
                        }

                    }else {

                        //刷新申请的卡列表
                        ApplyGeeCardPayActivity.isfinish = true;
                        // Null-result branch: the flags are set, the page closes, and then any
                        // callback URL is opened.
                        OpenProxyActivity.isfinishOpenProxyAct = true;

                        //清空数据
                        InvestProductDetailActivity.isclearData = true;
                        InvestMyFragment.isrefreshList = true;

                        CommLogger.d("transferPayResultBean != null");
                        finish();

                        if (!TextUtils.isEmpty(callbackStr)){

                            byte[] bytes = Base64.getUrlDecoder().decode(callbackStr);
                            String url = new String(bytes);

                            CommLogger.d("解码后的call back：" + url);
                            //打开浏览器
                            openBrowser(url);

                        }

                    }

                    // A gift card purchase opens the order list after either branch.
                    if(!TextUtils.isEmpty(typeStr)){
                        //刷新已购买卡列表
                        GiftCardDetailV2Activity.isFinishGiftcardV2DetailAct = true;
                        Intent intent2 = new Intent(PayInfoV2Activity.this, GiftcardOrderV2Activity.class);
                        startActivity(intent2);
                    }


                }else if (resultBean.getCode() == 9999) {//退出登录
                    LogoutUtils.Logout(PayInfoV2Activity.this);
                }else if(resultBean.getCode() == 2103) {//未设置资金密码，去设置资金密码

                    // The pass dialog is closed before the fund-password setup screen opens, and
                    // the spinner is then dismissed.
                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog != null && payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(PayInfoV2Activity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // Any other code, such as a wrong password, leaves the pass dialog open so the
                    // user can enter it again.
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }



            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // A network failure also leaves the pass dialog open.
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The spinner is hidden when the page goes to the background, unless the page is
        // finishing.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity with BaseActivity through setmCurrentContext each time it comes
        // to the front.
        setmCurrentContext(this);

    }

    /**
     * Reports a fixed count of ten items with no data behind them; binding only zeroes the first
     * item's margins.
     */
    class BalanceTypeAdapter extends RecyclerView.Adapter<BalanceTypeAdapter.ViewHolder>{

        @Override
        public BalanceTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(PayInfoV2Activity.this).inflate(R.layout.item_payinfobalancetype, parent, false));
        }

        @Override
        public void onBindViewHolder(BalanceTypeAdapter.ViewHolder holder, int position) {

            if(position == 0){
                setMargins(holder.linearLayout, 0, 0 , 0, 0);
            }

        }

        public void setMargins (View v, int l, int t, int r, int b) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                p.setMargins(l, t, r, b);
                v.requestLayout();
            }
        }

        @Override
        public int getItemCount() {
            // Always ten, whatever the currency list holds.
            return 10;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            LinearLayout linearLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                // Binds the item root used by setMargins in onBindViewHolder.
                linearLayout = itemView.findViewById(R.id.item_payinfobalancetype);
            }
        }
    }
}
