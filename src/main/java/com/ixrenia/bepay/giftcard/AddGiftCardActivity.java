/*
 * Lets the user create a gift card by entering an amount and an optional message in a chosen
 * currency, posting it to the server and then opening GiftCardCodeActivity with the returned
 * giftNo. On start it loads the supported currencies, takes the first as the default and loads the
 * wallet balance for it; tapping the currency row reloads the list into a bottom sheet whose rows
 * replace choosenCurrencyType. Submitting runs checkInput, then doAddGiftCard, then
 * postAddGiftCard; a 2104 answer with data opens a PayPassDialog, whose inputPass callback sends
 * the RSA-encrypted pay password to a check endpoint that also leads to the gift card screen on
 * success. choosenCurrencyType, loadingDialog and payPassDialog are shared between the UI handlers
 * and the network callbacks.
 */
package com.ixrenia.bepay.giftcard;

import android.content.Intent;
import android.os.Bundle;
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

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *
 * 【添加口令礼品卡】
 */
public class AddGiftCardActivity extends BaseActivity implements PayPassDialog.PaypassCallBack{
    //返回按钮
    private LinearLayout backLl;
    //金额输入
    private EditText countEt;
    //留言
    private EditText messageEt;
    //留言字数
    private TextView messageCountTv;
    //添加按钮
    private TextView saveTv;
    //选择币种
    private LinearLayout typeLl;
    //余额
    private TextView balanceTv;
    // 选择币种icon
    private SVGImageView svgImageView;
    //币种名
    private TextView typeTv;
    //选择币种的弹出框
    private BottomSheetDialog currencyTypeChooseDialog;
    //输入的数量
    private String amountpublisStr;
    //发表记录的描述
    private String remarkpublicStr;
    /**
     * Shared by every request here: getMoneyType, getBalance and postSurePayCoin show it, and each
     * callback branch dismisses it.
     */
    private LoadingDialog loadingDialog;
    // 选择的币种类型
    private SupportCurrencyTypeBean choosenCurrencyType=null;
    // 输入支付密码弹出框
    private PayPassDialog payPassDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addgiftcard);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView calls dogetMoneyType, which shows this
        // dialog straight away.
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl= (LinearLayout) findViewById(R.id.ll_back_addgiftcard);
        countEt= (EditText) findViewById(R.id.et_addgiftcard_count);
        messageEt= (EditText) findViewById(R.id.et_addgiftcard_message);
        messageCountTv= (TextView) findViewById(R.id.tv_addgiftcard_messagecount);
        saveTv= (TextView) findViewById(R.id.tv_addgiftcard_add);
        balanceTv= (TextView) findViewById(R.id.tv_addgiftcard_balance);
        typeTv= (TextView) findViewById(R.id.tv_addgiftcard_currencytype);
        typeLl= (LinearLayout) findViewById(R.id.ll_addgiftcard_currencytype);
        svgImageView=(SVGImageView) findViewById(R.id.svgiv_addgiftcard_currencytype);
        // The filter replaces any input filters the layout set on countEt; it is limited to 6
        // decimal places and a maximum of 2E08, which is 200,000,000.
        MoneyInputFilter lengthFilter = new MoneyInputFilter();
        lengthFilter.setDecimalLength(6);
        lengthFilter.setMaxValue(2E08);
        InputFilter[] filters = {lengthFilter};
        countEt.setFilters(filters);
        // Mode 1 picks the first currency returned by the server as the default.
        // choosenCurrencyType stays null until that response arrives; until then doAddGiftCard
        // asks for it again and the adapter marks no row.
        dogetMoneyType(1);
    }

    /**
     * Reloads the balance each time the screen comes back, for example from GiftCardCodeActivity
     * or SetPaypassActivity. It does this only once a currency is known; on the first resume the
     * currency request may still be pending, and the mode-1 callback loads the balance then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        if (choosenCurrencyType!=null){
            dogetBalance(choosenCurrencyType.getCode());
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGiftCardActivity.this.finish();
            }
        });
        // Keeps the counter in step with the message, for example "hello" gives "5/20". This
        // listener only updates the label and does not stop input past 20.
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())){
                    messageCountTv.setText("0/20");
                }else {
                    messageCountTv.setText((s.toString().length())+ "/" + "20");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only swaps the button background between the two drawables. The button stays clickable
        // when the field is empty, so checkInput checks for emptiness again.
        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())){
                    saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                }else {
                    saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftable));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        // Each tap makes a new currency request (mode 2) and builds a new bottom sheet from the
        // fresh list.
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogetMoneyType(2);
            }
        });
    }

    /**
     * 请求钱包的币种
     * @param type 1 获取默认选择的代币  2 弹出代币类型选择框
     */
    public void dogetMoneyType(int type) {
        // The request has no query parameters; the session token from preferences goes in the
        // request header.
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getMoneyType(params, token, type);
    }

    /**
     * GETs the supported currency list. On code 200 with a non-empty list it either applies the
     * first entry (type 1) or opens the chooser (any other type). A null or empty list changes
     * nothing. Code 9999 logs the user out, and other codes show the server message.
     */
    private void getMoneyType(Map<String, String> params, String token, final int type) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/app/base/token");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);

                CommLogger.d("获取支持的代币代币币："+"  返回值"+"status: " + resultBean.getCode()+ "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData()
                );
                if(resultBean.getCode()==200){
                    List<SupportCurrencyTypeBean> currencyTypes=JSON.parseArray(resultBean.getData(),SupportCurrencyTypeBean.class);
                    if (currencyTypes!=null&&currencyTypes.size()>0){
                        if (type==1){
                            // Set before dogetBalance, because the balance callback reads the
                            // symbol of choosenCurrencyType when it fills balanceTv.
                            choosenCurrencyType=currencyTypes.get(0);
                            dogetBalance(currencyTypes.get(0).getCode());
                            typeTv.setText(currencyTypes.get(0).getSymbol());
                            // The logo loads as an SVG in the background. A null result or an
                            // error leaves the previous icon in place.
                            RxjavaUtils.dogetSvgObj(currencyTypes.get(0).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                @Override
                                public void onSuccess(SVG svg) {
                                    if (svg!=null){
                                        svgImageView.setSVG(svg);
                                    }
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }else {
                            showMoneyUnitDialog(currencyTypes);
                        }
                    }
                }else if(resultBean.getCode() == 9999){
                    LogoutUtils.Logout(AddGiftCardActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every code branch of a parsed response, so the dialog closes whether
                // the list was applied, the user was logged out or a toast was shown.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示所有支持的币种 选择框
     */
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean>  currencyTypes) {
        //弹出dialog
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        // The content view must be set before the window's findViewById can find the RecyclerView
        // inside it.
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window dialogWindow = currencyTypeChooseDialog.getWindow();
        RecyclerView rv_moneyunit = (RecyclerView) dialogWindow.findViewById(R.id.rv_choosemoneyunitdialog);
        //设置宽度
        Display d = getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        // These parameters are only changed here; they take effect when setAttributes is called
        // just before show.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.gravity = Gravity.BOTTOM; //显示在底部
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        rv_moneyunit.setLayoutManager(linearLayoutManager);
        // The adapter starts empty, then its list field is pointed at currencyTypes itself, and
        // notifyDataSetChanged makes the rows bind from that list.
        MoneyUnitAdapter sendgiftAdapter = new MoneyUnitAdapter(new ArrayList<SupportCurrencyTypeBean>());
        rv_moneyunit.setAdapter(sendgiftAdapter);
        sendgiftAdapter.dataList=currencyTypes;
        sendgiftAdapter.notifyDataSetChanged();
        // Clearing the window background leaves only the inflated layout's own drawing visible.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(p);
        currencyTypeChooseDialog.show();
    }

    /**
     *获取友币数据的适配器
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {

        /**
         * Assigned directly by showMoneyUnitDialog after construction, so its contents are the
         * caller's list.
         */
        private List<SupportCurrencyTypeBean> dataList;

        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public MoneyUnitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            return new MoneyUnitAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MoneyUnitAdapter.ViewHolder holder, int position) {
            final SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(position);
            holder.nameTv.setText(supportCurrencyTypeBean.getSymbol());
             // For TRX the code line is blank when tokenId is "0" and shows the tokenId otherwise;
             // every other symbol always shows its tokenId. For example, TRX with "0" gives "",
             // and any other symbol with "0" gives "0".
             if (supportCurrencyTypeBean.getSymbol().equals("TRX")){
                 if (supportCurrencyTypeBean.getTokenId().equals("0")){
                     holder.codeTv.setText("");
                 }else {
                     holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
                 }
             }else {
                 holder.codeTv.setText(supportCurrencyTypeBean.getTokenId());
             }
            // Logos load on each bind, and the result is set on the holder captured by this
            // callback.
            RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                @Override
                public void onSuccess(SVG svg) {
                    if (svg!=null){
                        holder.iconIv.setSVG(svg);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });
            // Marks the row that matches the current choice by code, comparing against
            // choosenCurrencyType; when no choice is set yet, no row is marked.
            if (choosenCurrencyType!=null&&choosenCurrencyType.getCode().equals(supportCurrencyTypeBean.getCode())) {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_green);
            } else {
                holder.choosenIv.setImageResource(R.mipmap.icon_choosen_greye4);
            }
            // Selecting a row closes the sheet, makes it the current choice, reloads the balance
            // for its code and updates the label and icon. The green mark shows the new choice the
            // next time the sheet is built.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currencyTypeChooseDialog.dismiss();
                    choosenCurrencyType = supportCurrencyTypeBean;
                    dogetBalance(choosenCurrencyType.getCode());
                    typeTv.setText(supportCurrencyTypeBean.getSymbol());
                    RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                        @Override
                        public void onSuccess(SVG svg) {
                            if (svg!=null){
                                svgImageView.setSVG(svg);
                            }
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }


        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView codeTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = (SVGImageView) itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = (ImageView) itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = (TextView) itemView.findViewById(R.id.tv_itemmoneyunit_code);
            }

        }

    }

    /**
     * 检查输入的金额
     */
    private void checkInput() {
        // An empty amount and a parsed value of zero or less are both rejected with a toast. For
        // example "0.000000" parses to 0 and is refused, while "0.5" passes. The raw text, not the
        // parsed double, is what gets sent, so "1.50" goes out as "1.50".
        String amountStr =  countEt.getText().toString();
        String remarkStr=messageEt.getText().toString();
        if (TextUtils.isEmpty(amountStr)){
            CommUtils.showToast(getResources().getString(R.string.pleaseinputcount));
            return;
        }else{
            double amount=Double.valueOf(amountStr);
            if (amount<=0){
                CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
                return;
            }
        }
        amountpublisStr=amountStr;
        remarkpublicStr=remarkStr;
        doAddGiftCard(amountStr, remarkStr);
    }

    /**
     * 请求发赠送红包
     *
     */
    public void doAddGiftCard(String amount, String remark) {
        // Without a chosen currency nothing is sent. It asks again for the default (mode 1), and
        // the user must tap add once more after it arrives.
        if (choosenCurrencyType==null){
            dogetMoneyType(1);
            return;
        }
        // Builds a JSON body such as {"amount":"10","token":code}, adding remark only when it is
        // non-empty. Here the "token" key carries the currency code, while the session token goes
        // separately in the header.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        if (!TextUtils.isEmpty(remark))
            params.put("remark", remark);
        params.put("token",choosenCurrencyType.getCode());
        String token = CommUtils.getPreference("token");
        String jsonObject = JSON.toJSONString(params);
        CommLogger.d("添加口令礼品卡的json"+jsonObject);
        postAddGiftCard(jsonObject, token);
    }

    private void postAddGiftCard(String jsonObject, String token) {
        // POSTs the JSON body to the gift send endpoint. Success and failure are handled by the
        // codes below.
        String url = UrlContainer.getRequestUrl("/bepay/gift/send");
        NetRequest.postFormRequestwithHeadJson(url,token, jsonObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("\n添加口令礼品卡"+"  返回值"+"status: " + resultBean.getCode()+ "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData()
                );
                // On 200 it clears both inputs, reads giftNo from the data object and passes it to
                // GiftCardCodeActivity under the extra "no". This activity stays open underneath.
                if(resultBean.getCode()==200){
                    CommUtils.showToast(resultBean.getMsg());
                    countEt.setText("");
                    messageEt.setText("");
                    String giftNo=JSON.parseObject(resultBean.getData()).getString("giftNo");
                    Intent intent=new Intent(AddGiftCardActivity.this, GiftCardCodeActivity.class);
                    intent.putExtra("no",giftNo);
                    startActivity(intent);
                }else if (resultBean.getCode() == 2104){
                    // 需要输入支付密码
                    String needpay=resultBean.getData();
                    // An empty data field ends this screen after the toast. Otherwise the data
                    // string goes to a PayPassDialog that reports back to this activity through
                    // inputPass.
                    if (TextUtils.isEmpty(needpay)){
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }else {
                        payPassDialog = new PayPassDialog(AddGiftCardActivity.this,AddGiftCardActivity.this,needpay);
                        payPassDialog.show();
                    }
                }else if (resultBean.getCode()==9999){
                    LogoutUtils.Logout(AddGiftCardActivity.this);
                }else  if (resultBean.getCode()==2103){
                    // 未设置支付密码
                    Intent intent = new Intent(AddGiftCardActivity.this, SetPaypassActivity.class);
                    // Code 2103 sends the user to SetPaypassActivity. Coming back triggers
                    // onResume, which refreshes the balance, but the gift is not resubmitted.
                    startActivity(intent);
                }else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Dismissal follows every code branch, including the ones that start another
                // screen.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 请求钱包的可用余额
     * @param code 币种类型
     */
    public void dogetBalance(String code) {
        // As with the currency request, there are no query parameters and the session token
        // travels as a header.
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getBalance(params, token, code);

    }

    /**
     * GETs the whole wallet list and shows the entry whose code equals the requested code,
     * followed by the current choice's symbol. If no entry matches, balanceTv keeps its previous
     * text. If several match, the last one in the list is shown.
     */
    private void getBalance(Map<String, String> params, String token, final String code) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/wallet/");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取用户钱包信息"+"  返回值"+"status: " + resultBean.getCode()+ "message: "
                        + resultBean.getMsg() + "data: " + resultBean.getData()
                );
                if(resultBean.getCode()==200){
                    List<BalanceBean> balanceList=JSON.parseArray(resultBean.getData(),BalanceBean.class);
                    for (int i=0;i<balanceList.size();i++){
                        if(balanceList.get(i).getCode().equals(code)){
                            balanceTv.setText(CommUtils.subZeroAndDot(balanceList.get(i).getAmount())+" "+choosenCurrencyType.getSymbol());
                        }
                    }
                }else if(resultBean.getCode() ==9999){
                    LogoutUtils.Logout(AddGiftCardActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 输入支付密码
     * @param token 币种类型
     */
    @Override
    public void inputPass(String token, String paypass) {
        // Called by PayPassDialog with the entered password; it logs only the token argument and
        // passes both values on.
        CommLogger.d("输入的支付密码："+token);
        doSurePayCoin(token,paypass);
    }

    /**
     * 请求确认支付
     *
     */
    public void doSurePayCoin(String token,   String paypass) {
        // The password is encrypted with RsaUtils.publicKey before sending. Any exception from
        // encryption or from building the request is caught and printed, so no request is made and
        // no message is shown.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("token", token);
            params.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            // A different value from the token parameter: this is the stored session token, which
            // goes in the header.
            String token2 = CommUtils.getPreference("token");
            postSurePayCoin(params, token2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map<String, String> params, String token) {
        // Sends token and the encrypted paypass as a form POST to the pay password check endpoint.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/user/paypass/check");
        NetRequest.postFormRequestwithHead(url,token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付"+"  原始数据: "+result);
                //解析
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求支付"+"  返回值"+"status: " + resultBean.getCode()+ "message: " + resultBean.getMsg() + "data: "
                        + resultBean.getData()
                );
                // On 200 it closes the password dialog and the loading dialog, clears the inputs
                // and opens GiftCardCodeActivity with the giftNo from the response. This mirrors
                // the direct success path in postAddGiftCard.
                if(resultBean.getCode()==200){
                    if (payPassDialog!=null){
                        if(payPassDialog.isShowing()){
                            payPassDialog.dismiss();
                        }
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    countEt.setText("");
                    messageEt.setText("");
                    String giftNo= JSON.parseObject(resultBean.getData()).getString("giftNo");
                    Intent intent=new Intent(AddGiftCardActivity.this, GiftCardCodeActivity.class);
                    intent.putExtra("no",giftNo);
                    startActivity(intent);
                }else if(resultBean.getCode() ==9999 ){
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(AddGiftCardActivity.this);
                }else  if (resultBean.getCode()==2103){
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog!=null){
                        if(payPassDialog.isShowing()){
                            payPassDialog.dismiss();
                        }
                    }
                    Intent intent = new Intent(AddGiftCardActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }else {
                    // For any other code the password dialog is left open after the toast, so the
                    // user can enter the password again.
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows the error and closes the loading dialog; the
                // password dialog stays open.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }




}
