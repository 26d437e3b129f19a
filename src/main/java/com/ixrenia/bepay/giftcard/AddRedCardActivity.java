/*
 * Lets the user assemble a gift packet from one or more supported currencies, each with its own
 * amount, plus an optional remark, and submits it to the server. On start it fetches the supported
 * currency list, whose first entry fills the header, and the wallet balances. The type row and the
 * add buttons re-fetch the list and open a bottom-sheet chooser. Each choice appends an AddRedBean
 * to addRedCardAdapter.dataList, the one list that the duplicate check, the empty-amount checks
 * and the payload builder all read. Saving posts the packet; a 2104 reply opens PayPassDialog,
 * whose inputPass callback sends an RSA-encrypted pay password, and either path ends by opening
 * GiftCardCodeActivity with the returned giftNo.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.ixrenia.bepay.bean.AddRedBean;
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
 * 添加红包卡页面
 */

public class AddRedCardActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    /**
     * backLl closes the screen; typeLl, like addListTv and addRl, re-fetches the currency list and
     * opens the chooser.
     */
    private LinearLayout backLl,typeLl; // 返回按钮
    /**
     * countEt gets the MoneyInputFilter set up in initView; in this class its text only switches
     * the save button background, and it is cleared after a successful send.
     */
    private EditText messageEt,countEt; // 留言内容输入框
    private TextView messageCountTv, // 留言内容字数
            addListTv, // 添加列表按钮
            balanceTv, // 余额
            saveTv; // 保存按钮
    /**
     * typeTv and svgImageView show the first supported currency when getMoneyType runs with flag
     * 1.
     */
    private TextView typeTv; // 类型
    private SVGImageView svgImageView; //类型头像
    private PayPassDialog payPassDialog; // 支付密码弹窗
    /**
     * Shows the currencies chosen so far; its rows are bound from addRedCardAdapter.dataList.
     */
    private RecyclerView redListRv; // 添加的币币种列表
    /**
     * A new dialog is built on every showMoneyUnitDialog call; the chooser's item click dismisses
     * whichever one this field holds.
     */
    private BottomSheetDialog currencyTypeChooseDialog; // 选择币种的弹窗
    /**
     * Its dataList is the state the whole screen works on: rows are appended by the chooser,
     * removed by the delete icon, and read by isContainedRepeat, isContainedEmpty,
     * isContainedEmptyWithCode and getListJsonArray.
     */
    private AddRedCardAdapter addRedCardAdapter;
    /**
     * Add placeholder, visible only while the chosen list is empty.
     */
    private RelativeLayout addRl;
    private LoadingDialog loadingDialog; // 加载弹框
    private SupportCurrencyTypeBean choosenCurrencyType = null; // 已添加的类型
    /**
     * Wallet balances, null until getBalance gets a 200 reply; getBalanceWithCode searches it when
     * a currency row is created.
     */
    List<BalanceBean> balancePublicBeans;
    private String amountpublisStr;  // 单个金额
    private String remarkpublicStr;  // 添加备注
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadingDialog has to be assigned before initView, because initView starts two requests
        // whose methods call loadingDialog.show().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addredcard);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();     // 视图控件初始化
        initEventListener();    // 事件监听
    }
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_addredcard);
        messageEt = (EditText) findViewById(R.id.et_addredcard_message);
        messageCountTv = (TextView) findViewById(R.id.tv_addredcard_messagecount);
        saveTv = (TextView) findViewById(R.id.tv_addredcard_add);
        balanceTv = (TextView) findViewById(R.id.tv_addredcard_balance);
        typeLl = (LinearLayout) findViewById(R.id.ll_addredcard_currencytype);
        redListRv = (RecyclerView) findViewById(R.id.rv_addredcard_list);
        addListTv = (TextView) findViewById(R.id.tv_addredcard_addlist);
        typeTv = (TextView) findViewById(R.id.tv_addredcard_currencytype);
        svgImageView = (SVGImageView) findViewById(R.id.svgiv_addredcard_currencytype);
        countEt = (EditText) findViewById(R.id.et_addredcard_count);
        addRl = (RelativeLayout) findViewById(R.id.rl_addredcard_addlist);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this,
                LinearLayout.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        linearLayoutManager.setScrollEnabled(true); // 是否可以滑动
        redListRv.setLayoutManager(linearLayoutManager);

        // Starts with an empty mutable ArrayList because rows are added later with dataList.add.
        addRedCardAdapter = new AddRedCardAdapter(new ArrayList<>());
        redListRv.setAdapter(addRedCardAdapter);

        //金额输入
        MoneyInputFilter moneyInputFilter_sell = new MoneyInputFilter();
        // The amount field accepts at most 6 decimal places and values up to 200000000, as set on
        // MoneyInputFilter.
        moneyInputFilter_sell.setDecimalLength(6);
        moneyInputFilter_sell.setMaxValue(200000000);
        InputFilter[] inputFilters = {moneyInputFilter_sell};
        countEt.setFilters(inputFilters);

        // Both requests run at the same time and share one loadingDialog, so whichever reply
        // arrives first dismisses it.
        dogetMoneyType(1);
        dogetBalance();
    }
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddRedCardActivity.this.finish();
            }
        });
        messageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the remark length against 20; for example, typing "hello" gives "5/20",
                // and an empty field gives "0/20".
                if(TextUtils.isEmpty(charSequence.toString())){
                    messageCountTv.setText("0/20");
                }else {
                    messageCountTv.setText(charSequence.toString().length()+"/20");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        countEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This only changes the button's look; the save click always runs checkInput,
                // which does the real validation.
                if(TextUtils.isEmpty(charSequence.toString())){
                    saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                }else {
                    saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftable));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 2 makes getMoneyType open the chooser instead of updating the header, and
                // the list is fetched again on every tap.
                dogetMoneyType(2);
            }
        });
        addListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dogetMoneyType(2);
            }
        });
        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dogetMoneyType(2);
            }
        });
    }
    /**
     * 获取支持的币种类型
     * @param flag
     */
    public void dogetMoneyType(int flag) {
        // The request sends an empty parameter map, and the login token is read from preferences
        // on every call.
        Map<String, Object> obj = new HashMap<String, Object>();
        String token = CommUtils.getPreference("token");
        getMoneyType(obj, token,flag);
    }

    /**
     * 获取支持的币种类型
     * @param obj
     * @param token
     * @param flag
     */
    private void getMoneyType(Map obj, String token, int flag) {
        // Shown here and dismissed at the end of both the success and the failure callback.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"),
                token, "", obj, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The ResultBean data field is a JSON string, which each branch below
                        // parses again into its own type.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取支持的代币代币币："+"  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            List<SupportCurrencyTypeBean> supportCurrencyTypeBeans = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);

                            // If the list is null or empty, neither the header nor the chooser is
                            // updated, but the loading dialog is still dismissed below.
                            if (supportCurrencyTypeBeans != null && supportCurrencyTypeBeans.size() > 0) {
                                // Flag 1 (from initView) fills the header with the first currency;
                                // any other flag opens the chooser with the whole list.
                                if(flag == 1){  // 默认显示第一条
                                    typeTv.setText(supportCurrencyTypeBeans.get(0).getSymbol());
                                    // Logo URLs ending in "svg" are loaded as SVG through
                                    // RxjavaUtils; all others go through Glide with a circle crop.
                                    // Both adapters use the same split.
                                    if (supportCurrencyTypeBeans.get(0).getLogo().endsWith("svg")) {
                                        RxjavaUtils.dogetSvgObj(supportCurrencyTypeBeans.get(0).getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                            @Override
                                            public void onSuccess(SVG svg) {
                                                if (svg != null) {
                                                    svgImageView.setSVG(svg);
                                                }
                                            }

                                            @Override
                                            public void onError(String s) {
                                            }
                                        });
                                    } else {
                                        Glide.with(AddRedCardActivity.this).load(supportCurrencyTypeBeans.get(0).getLogo())
                                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                                                .into(svgImageView);
                                    }
                                }else {
                                    showMoneyUnitDialog(supportCurrencyTypeBeans);
                                }
                            }
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(AddRedCardActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // Runs after every result branch, so the dialog shown in this method is
                        // closed whatever code comes back.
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
     * 选择币币种弹窗
     * @param supportCurrencyTypeBeans
     */
    private void showMoneyUnitDialog(List<SupportCurrencyTypeBean> supportCurrencyTypeBeans) {
        // Builds a fresh bottom sheet with the dialog_choosemoneyunit layout; the RecyclerView is
        // looked up through the dialog window after setContentView.
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);// 自定义样式
        Window window = currencyTypeChooseDialog.getWindow();
        RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.rv_choosemoneyunitdialog);
        WindowManager mWindowManager = getWindowManager();
        Display mDisplay = mWindowManager.getDefaultDisplay();
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        // Stretches the sheet to the full display width and anchors it at the bottom; the params
        // take effect only when setAttributes runs below.
        mLayoutParams.width = mDisplay.getWidth();//宽度设置为屏幕
        mLayoutParams.gravity = Gravity.BOTTOM;
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this,
                LinearLayout.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        linearLayoutManager.setScrollEnabled(true); // 是否可以滑动
        recyclerView.setLayoutManager(linearLayoutManager);
        MoneyUnitAdapter moneyUnitAdapter = new MoneyUnitAdapter(new ArrayList<>());
        recyclerView.setAdapter(moneyUnitAdapter);
        // Replaces the adapter's empty starting list with the fetched one; notifyDataSetChanged
        // then binds the rows.
        moneyUnitAdapter.dataList = supportCurrencyTypeBeans;
        moneyUnitAdapter.notifyDataSetChanged();
        // Removes the window's default background, so only the layout's own drawing shows.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(mLayoutParams); // 一定要重新设置, 才能生效
        currencyTypeChooseDialog.show();//显示对话框
    }

    /**
     * 选择币种的适配器
     */
    private class MoneyUnitAdapter extends RecyclerView.Adapter<MoneyUnitAdapter.ViewHolder> {
        /**
         * Set through the constructor, then replaced in full by showMoneyUnitDialog.
         */
        private List<SupportCurrencyTypeBean> dataList;
        private MoneyUnitAdapter(List<SupportCurrencyTypeBean> dataList) {
            this.dataList = dataList;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_moneyunit, viewGroup, false);
            return new ViewHolder(mView);
        }
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            final SupportCurrencyTypeBean supportCurrencyTypeBean = dataList.get(i);
            viewHolder.nameTv.setText(supportCurrencyTypeBean.getSymbol());
            // For TRX, a tokenId of "0" shows an empty code, and any other TRX tokenId is shown as
            // is. For every other symbol the tokenId is always shown; for example, tokenId "5"
            // shows "5".
            if(supportCurrencyTypeBean.getSymbol().equals("TRX"))
            {
                if(supportCurrencyTypeBean.getTokenId().equals("0"))
                {
                    viewHolder.codeTv.setText(""); // 名称
                }
                else
                {
                    viewHolder.codeTv.setText(supportCurrencyTypeBean.getTokenId()); // 代号
                }
            }
            else
            {
                viewHolder.codeTv.setText(supportCurrencyTypeBean.getTokenId()); // 代号
            }

            if (supportCurrencyTypeBean.getLogo().endsWith("svg")) {
                RxjavaUtils.dogetSvgObj(supportCurrencyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if (svg != null) {
                            viewHolder.iconIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
            } else {
                Glide.with(AddRedCardActivity.this).load(supportCurrencyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                        .into(viewHolder.iconIv);
            }
            // The check mark is always hidden, so this chooser never marks a current choice.
            viewHolder.choosenIv.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty list is checked for a currency with the same code first. A
                    // duplicate leaves the chooser open and shows a toast. The empty-list branch
                    // below skips the check and builds the same row.
                    if(addRedCardAdapter.dataList.size()>0){ // 已经添加
                        if(isContainedRepeat(supportCurrencyTypeBean.getCode())){ // 判断是否重复
                            // 弹窗提示
                            CommUtils.showToast(getText(R.string.pleasedonotaddthesame));
                        }else { // 没有重复
                            currencyTypeChooseDialog.dismiss();
                            // If balances are already loaded, the balance comes from
                            // getBalanceWithCode. Otherwise it stays "" and a new wallet request
                            // starts; that reply only fills balancePublicBeans and does not change
                            // the row built here.
                            String balanceStr = "";
                            if(balancePublicBeans != null && balancePublicBeans.size()>0){
                                balanceStr = getBalanceWithCode(supportCurrencyTypeBean.getCode());
                            }else {
                                dogetBalance();
                            }
                            AddRedBean addRedBean = new AddRedBean();
                            addRedBean.setBalance(balanceStr); // 余额
                            addRedBean.setLogo(supportCurrencyTypeBean.getLogo()); // 头像logo
                            addRedBean.setShowTitle(supportCurrencyTypeBean.getSymbol()); // title
                            // A new row starts with an empty amount, so checkInput refuses to
                            // submit until the user enters one.
                            addRedBean.setAmount("");
                            // The currency code is stored as the row's token; duplicate checks and
                            // the submitted "token" field both key on it.
                            addRedBean.setToken(supportCurrencyTypeBean.getCode());
                            addRedCardAdapter.dataList.add(addRedBean);   // 刷新数据
                            // Clearing focus first saves the text of any amount field being edited
                            // into its bean. Otherwise the rebind from notifyDataSetChanged would
                            // call setText with the old stored amount and lose the edit.
                            redListRv.clearFocus();
                            addRedCardAdapter.notifyDataSetChanged();
                            // The placeholder hides once a row exists, and save looks disabled
                            // because the new row's amount is still empty.
                            addRl.setVisibility(View.GONE);
                            saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                        }
                    }else { // 还没添加
                        currencyTypeChooseDialog.dismiss();
                        String balanceStr = "";
                        if(balancePublicBeans != null && balancePublicBeans.size()>0){
                            balanceStr = getBalanceWithCode(supportCurrencyTypeBean.getCode());
                        }else {
                            dogetBalance();
                        }
                        CommLogger.d("添加的类型："+supportCurrencyTypeBean.getCode()+" 余额："+balanceStr);
                        AddRedBean addRedBean = new AddRedBean();
                        addRedBean.setBalance(balanceStr); // 余额
                        addRedBean.setLogo(supportCurrencyTypeBean.getLogo()); // 头像logo
                        addRedBean.setShowTitle(supportCurrencyTypeBean.getSymbol()); // title
                        addRedBean.setAmount("");
                        addRedBean.setToken(supportCurrencyTypeBean.getCode());
                        addRedCardAdapter.dataList.add(addRedBean);   // 刷新数据
                        redListRv.clearFocus();
                        addRedCardAdapter.notifyDataSetChanged();
                        CommLogger.d("添加："+JSON.toJSONString(addRedBean));
                        addRl.setVisibility(View.GONE);
                        saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the adapter is safe before data is assigned.
            return dataList == null? 0 : dataList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            TextView codeTv;
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = itemView.findViewById(R.id.tv_itemmoneyunit_code);

            }
        }
    }

    /**
     * 判断是否已经添加此币种
     */
    private boolean isContainedRepeat(String token){
        // Scans the chosen rows in order and returns true at the first row whose token equals the
        // given code; an empty list gives false.
        boolean isRepeat = false;
        List<AddRedBean> addRedBeans = addRedCardAdapter.dataList;
        for(int i = 0; i < addRedBeans.size(); i++){
            if(addRedBeans.get(i).getToken().equals(token)){
                isRepeat = true;
                break;
            }
        }
        return isRepeat;
    }

    /**
     * Checks run in a fixed order: an empty list shows the "add" toast, then any row without an
     * amount shows the "input count" toast, and only then is the payload built and posted.
     */
    private void checkInput() { // 检查输入值
        // Clearing focus first commits the amount being typed, because amounts reach the beans
        // only on focus loss; without it, the last edited row could still look empty.
        redListRv.clearFocus();
        String messageStr = messageEt.getText().toString();   // 留言内容

        if(addRedCardAdapter.dataList.size() <= 0){  // 红包列表为空
            CommUtils.showToast(getText(R.string.pleaseaddredcard));
        }else if(isContainedEmpty()){   // 包含空金额币币种
            CommUtils.showToast(getText(R.string.pleaseinputcount));
        }else { // 和数据，提交
            JSONObject jsonObject = new JSONObject();
            // The "remark" key is left out entirely when the remark is empty, not sent as an empty
            // string.
            if(!TextUtils.isEmpty(messageStr)){ // 留言不为空
                jsonObject.put("remark", messageStr);
            }
            // For example, remark "hi" with rows A = "1.5" and B = "0.25" gives
            // {"remark":"hi","amounts":[{"amount":1.5,"token":"A"},{"amount":0.25,"token":"B"}]}.
            jsonObject.put("amounts", getListJsonArray());

            CommLogger.d("上传的红包："+jsonObject.toJSONString());
            // Unlike the other requests, no loading dialog is shown before this post, though its
            // callbacks still call dismiss.
            doAddGiftCard(jsonObject.toJSONString());
        }
    }

    /**
     * 获取红包集合 JSONArray
     * @return
     */
    private JSONArray getListJsonArray(){
        // Builds one object per row, in list order, with the amount parsed to a Double and the
        // row's currency code.
        JSONArray jsonArray = new JSONArray();
        for(int i = 0; i < addRedCardAdapter.dataList.size(); i++){
            JSONObject json = new JSONObject();
            // isContainedEmpty has already excluded empty strings; any remaining text is handed to
            // Double.valueOf, which needs it to parse as a number.
            json.put("amount", Double.valueOf(addRedCardAdapter.dataList.get(i).getAmount()));
            json.put("token", addRedCardAdapter.dataList.get(i).getToken());
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * 判断是否包含空金额数据
     * @return
     */
    private boolean isContainedEmpty(){
        // TextUtils.isEmpty treats both null and "" as empty, so one such row is enough to return
        // true; an empty list returns false.
        boolean isContainedEmpty = false;
        for(int i = 0; i < addRedCardAdapter.dataList.size(); i++){
            if(TextUtils.isEmpty(addRedCardAdapter.dataList.get(i).getAmount())){
                isContainedEmpty = true;
                break;
            }
        }
        return isContainedEmpty;
    }

    /**
     * 除却token类型 判断是否包含空金额数据
     * @return
     */
    private boolean isContainedEmptyWithCode(String tokenCode){
        // Skips the row with the given code, so the row being typed in is judged by its live text
        // rather than its stored amount. For example, with A = "" stored and B = "3", typing in A
        // returns false, and A's current text then decides the button.
        boolean isContainedEmpty = false;
        for(int i = 0; i < addRedCardAdapter.dataList.size(); i++){
            if(addRedCardAdapter.dataList.get(i).getToken().equals(tokenCode)){ // 忽略已经输入的
                continue;
            }
            if(TextUtils.isEmpty(addRedCardAdapter.dataList.get(i).getAmount())){
                isContainedEmpty = true;
                break;
            }
        }
        return isContainedEmpty;
    }

    /**
     * 红包列表适配器
     */
    private class AddRedCardAdapter extends RecyclerView.Adapter<AddRedCardAdapter.ViewHolder> {
        /**
         * The same list object that the activity's helper methods read and that the chooser
         * appends to.
         */
        private List<AddRedBean> dataList;
        private AddRedCardAdapter(List<AddRedBean> dataList) {
            this.dataList = dataList;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View mView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_addredcard, viewGroup, false);
            return new ViewHolder(mView);
        }
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            // Kept final so the focus, text and delete listeners below act on the bean bound at
            // this position.
            final AddRedBean addRedBean = dataList.get(i);
            viewHolder.coinTypeTv.setText(addRedBean.getShowTitle());
            // Shows the canuse label, a colon and the stored balance string; a balance of ""
            // leaves only the label and colon.
            viewHolder.coinBalanceTv.setText(getText(R.string.canuse) + ":" + addRedBean.getBalance());
            // Restores the stored amount on each bind, so an edit is only kept across rebinds once
            // focus loss has saved it.
            viewHolder.coinCountEt.setText(addRedBean.getAmount());

            if (addRedBean.getLogo().endsWith("svg")) {
                RxjavaUtils.dogetSvgObj(addRedBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if (svg != null) {
                            viewHolder.svgIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String s) {
                    }
                });
            } else {
                Glide.with(AddRedCardActivity.this).load(addRedBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆形
                        .into(viewHolder.svgIv);
            }
            viewHolder.coinCountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Amounts are written to the bean only when the field loses focus, not on each
                    // keystroke; this is why other code clears focus before reading amounts.
                    if (!hasFocus) {

                        String amountStr = viewHolder.coinCountEt.getText().toString();  // 金额
                        addRedBean.setAmount(amountStr);
                    }
                }
            });
            viewHolder.coinCountEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    CommLogger.d("aaaaaaaaaa===="+charSequence.toString());
                    // The button looks enabled only when every other row has a stored amount and
                    // this field's live text is not empty.
                    if(isContainedEmptyWithCode(addRedBean.getToken())){ // 判断是否除了此币种其他都输入了
                        saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                    }else {
                        if(TextUtils.isEmpty(charSequence.toString())){
                            saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                        }else {
                            saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftable));
                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Commits any pending edit before the row is removed and the list rebinds.
                    redListRv.clearFocus();
                    // Removes the bound bean from the shared list with List.remove(Object), so the
                    // next checkInput no longer sees it.
                    dataList.remove(addRedBean); // 删除此条数据
                    notifyDataSetChanged();
                    // Once the last row is gone, the placeholder returns and save shows as
                    // disabled.
                    if(dataList.size() == 0){ // 数据为空时显示
                        addRl.setVisibility(View.VISIBLE);
                        saveTv.setBackground(getResources().getDrawable(R.drawable.round_sendgiftunable));
                    }else {
                        addRl.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView coinTypeTv,coinBalanceTv;
            ImageView deleteIv;
            SVGImageView svgIv;
            EditText coinCountEt;
            public ViewHolder(View itemView) {
                super(itemView);
                coinTypeTv = itemView.findViewById(R.id.tv_itemaddredcard_currencytype);
                deleteIv = itemView.findViewById(R.id.iv_itemaddredcard_delete);
                coinBalanceTv = itemView.findViewById(R.id.tv_itemaddredcard_balance);
                svgIv = itemView.findViewById(R.id.svgiv_itemaddredcard_currencytype);
                coinCountEt = itemView.findViewById(R.id.et_itemaddredcard_count);
            }
        }
    }

    /**
     * 添加礼品卡
     */
    public void doAddGiftCard(String obj) {
        // Reads the login token on each call and passes the JSON body through unchanged.
        String token = CommUtils.getPreference("token");
        postAddGiftCard(obj, token);
    }

    private void postAddGiftCard(String obj, String token) {
        // The body goes out as a JSON string, unlike the form-encoded requests in this class.
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/bepay/gift/send"), token, obj,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("\n添加口令礼品卡"+"  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // On 200 the remark and amount fields are cleared, giftNo is read from the
                        // data JSON, and GiftCardCodeActivity opens with it under the "no" extra.
                        // The chosen currency list is left as it is.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            countEt.setText("");
                            messageEt.setText("");
                            String no = JSON.parseObject(resultBean.getData()).getString("giftNo");
                            Intent intent = new Intent(AddRedCardActivity.this, GiftCardCodeActivity.class);
                            intent.putExtra("no",no);
                            startActivity(intent);
                        } else if(resultBean.getCode() == 2104){
                            String payPass = resultBean.getData();
                            if(TextUtils.isEmpty(payPass)){
                                CommUtils.showToast(resultBean.getMsg());
                                finish();
                            }else {
                                payPassDialog = new PayPassDialog(AddRedCardActivity.this, AddRedCardActivity.this, payPass);
                                payPassDialog.show();
                            }
                        }
                        else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(AddRedCardActivity.this);
                        }else if(resultBean.getCode() == 2103){
                            Intent intent = new Intent(AddRedCardActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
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
     * 获取用户钱包信息
     */
    public void dogetBalance() {
        // Same pattern as dogetMoneyType: an empty parameter map with the stored login token.
        Map<String, Object> obj = new HashMap<String, Object>();
        String token = CommUtils.getPreference("token");
        getBalance(obj, token);
    }
    private void getBalance(Map obj, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/wallet/"), token, "", obj, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("获取用户钱包信息"+"  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        if (resultBean.getCode() == 200) {
                            List<BalanceBean> data = JSON.parseArray(resultBean.getData(), BalanceBean.class);
                            // The field is replaced only on a 200 reply; on any other result it
                            // keeps its previous value, which is null before the first success.
                            balancePublicBeans = data;
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(AddRedCardActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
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

    private String getBalanceWithCode(String code) { // 根据code 获取余额
        String balance = "";
        // Callers make sure the list is non-null and non-empty first. The first entry whose code
        // matches is passed through CommUtils.subZeroAndDot and turned into a string; with no
        // match the result is "".
        for (int i = 0; i < balancePublicBeans.size(); i++) {
            if (balancePublicBeans.get(i).getCode().equals(code)) {
                balance = "" + CommUtils.subZeroAndDot(balancePublicBeans.get(i).getAmount());
                break;
            }
        }
        return balance;
    }

    /**
     * 密码输入回调
     * @param paytoken
     * @param paypass
     */
    @Override
    public void inputPass(String paytoken, String paypass) {
        // Called by PayPassDialog when the user enters the password; the pay token comes from the
        // dialog, which was built with the 2104 reply data.
        doSurePayCoin(paytoken, paypass);
    }

    /**
     * 确认转币
     * @param paytoken
     * @param paypass
     */
    public void doSurePayCoin(String paytoken,String paypass) {
        Map<String, Object> obj = new HashMap<String, Object>();
        // The password is RSA-encrypted with RsaUtils.publicKey before it goes into the map. Any
        // exception here is only printed, so no request is sent and the user sees nothing.
        try{
            obj.put("token", paytoken);
            obj.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass));
            String token = CommUtils.getPreference("token");
            postSurePayCoin(obj, token);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map obj, String token) {
        loadingDialog.show();
        // Sent as a form post with the login token in the header; the loading dialog shown above
        // is dismissed in every branch below.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, obj,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求支付  原始数据: "+result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Success works like the 200 branch of postAddGiftCard: the password
                        // dialog closes, the fields clear, and GiftCardCodeActivity opens with the
                        // returned giftNo.
                        if (resultBean.getCode() == 200) { //支付成功
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            CommUtils.showToast(resultBean.getMsg());
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            countEt.setText("");
                            messageEt.setText("");
                            String no = JSON.parseObject(resultBean.getData()).getString("giftNo");
                            Intent intent = new Intent(AddRedCardActivity.this, GiftCardCodeActivity.class);
                            intent.putExtra("no",no);
                            startActivity(intent);
                        } else if (resultBean.getCode() == 9999) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            LogoutUtils.Logout(AddRedCardActivity.this);
                        } else if (resultBean.getCode() == 2103) {
                            CommUtils.showToast(resultBean.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            Intent intent = new Intent(AddRedCardActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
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
}
