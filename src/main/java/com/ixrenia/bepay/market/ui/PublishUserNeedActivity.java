/*
 * Lets the user publish a need: the count and optional description are posted as JSON to
 * "/bepay/user/need/self/add" with the stored login token, and the response code decides whether
 * the screen closes, opens a PayPassDialog with a server token, logs out, or opens
 * SetPaypassActivity. A password typed into that dialog comes back through inputPass, is
 * RSA-encrypted in doSurePayCoin and posted as a form to "/bepay/user/paypass/check" by
 * postSurePayCoin. The "type" intent extra picks the labels and is sent with the request.
 * PayWayAdapter and getPaywayStr share the choosenWays list. The loading dialog is shown before
 * each request and dismissed in its callbacks.
 */
package com.ixrenia.bepay.market.ui;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.market.v2.CoinSellHomeFragment;
import com.ixrenia.bepay.marketv2.frag.CoinBuyHomeFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PublishUserNeedActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private LinearLayout backLl;
    private EditText countEt, unitPriceEt, minEt, maxEt, introduceEt;
    private LinearLayout typeLl;
    private TextView typeTv;
    private TextView countTitleTv,limitTitleTv;
    private TextView publishTv;
    private RecyclerView payWayRv;

    /**
     * Copied from the "type" intent extra; "1" selects one label set and any other value the
     * other, and the same string is sent as the "type" field.
     */
    private String publishType;

    private PayWayAdapter payWayAdapter;
    /**
     * Toggled by taps in PayWayAdapter and read both for item colouring and by getPaywayStr, so
     * the list and the highlight stay in step.
     */
    private List<String> choosenWays = new ArrayList<>();
    private Dialog addPaywayDialog;
    private LoadingDialog loadingDialog ;

    /**
     * Copied from the inputs in checkInput just before the request is sent.
     */
    private String publishcountStr = "";//发布数量
    private String publishdescriptionStrr = "";//描述

    /**
     * Replaced whenever a response carries a token, so dismiss calls in postSurePayCoin act on the
     * most recently shown dialog.
     */
    private PayPassDialog payPassDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publishuserneed);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Obtained before any request can run, because both request methods call show on it
        // without a null check.
        loadingDialog = LoadingDialog.getInstance(this);
        // Views must be found before initEventListener attaches listeners to them.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_publishuserneed);
        countEt = findViewById(R.id.et_publishuserneedact_count);
        unitPriceEt = findViewById(R.id.et_publishuserneedact_unitprice);
        minEt = findViewById(R.id.et_publishuserneedact_min);
        maxEt = findViewById(R.id.et_publishuserneedact_max);
        introduceEt = findViewById(R.id.et_publishuserneedact_introduce);
        typeLl = findViewById(R.id.ll_publishuserneedact_type);
        typeTv = findViewById(R.id.tv_publishuserneedact_type);
        publishTv = findViewById(R.id.tv_publishuserneedact_publish);
        payWayRv = findViewById(R.id.rv_publishuserneedact_payway);

        countTitleTv = findViewById(R.id.tv_publishuserneedact_counttitle);
        limitTitleTv = findViewById(R.id.tv_publishuserneedact_limittitle);

        // The extra is required: changePublishType calls equals on it directly.
        publishType = getIntent().getStringExtra("type");
        changePublishType(publishType);

        //设置输入框输入类型跟输入范围
        MoneyInputFilter minput = new MoneyInputFilter();
        // Price, minimum and maximum share one filter: two decimal places and a cap of 2 *
        // 100000000 = 200,000,000.
        minput.setDecimalLength(2);
        minput.setMaxValue(2 * 100000000);
        InputFilter[] digitsInputFilter = {minput};
        unitPriceEt.setFilters(digitsInputFilter);
        minEt.setFilters(digitsInputFilter);
        maxEt.setFilters(digitsInputFilter);

        MoneyInputFilter minput1 = new MoneyInputFilter();
        // The count allows six decimal places under the same 200,000,000 cap.
        minput1.setDecimalLength(6);
        minput1.setMaxValue(2 * 100000000);
        InputFilter[] digitsInputFilter1 = {minput1};
        countEt.setFilters(digitsInputFilter1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume so the base class points at this activity each time it returns to
        // the foreground.
        setmCurrentContext(this);
    }

    /**
     * "1" sets the fuwu, buycount and buylimit strings; every other value sets xuqiu, sellcount
     * and selllimit.
     */
    private void changePublishType(String type) {
        if(type.equals("1")){
            typeTv.setText(getResources().getString(R.string.fuwu));
            countTitleTv.setText(getResources().getString(R.string.buycount));
            limitTitleTv.setText(getResources().getString(R.string.buylimit));
        }else{
            typeTv.setText(getResources().getString(R.string.xuqiu));
            countTitleTv.setText(getResources().getString(R.string.sellcount));
            limitTitleTv.setText(getResources().getString(R.string.selllimit));
        }
        // Stores the type so doPublishNeed later sends the same value that chose the labels.
        publishType = type + "";
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined payment ways are only logged here; they are not added to the request
                // map.
                CommLogger.d("已选择的：：" + getPaywayStr());
                checkInput();
            }
        });
    }

    /**
     * Only the count is required; an empty description is allowed, and the four trailing empty
     * strings are ignored because doPublishNeed reads only the first two arguments.
     */
    private void checkInput() {
        String countStr = countEt.getText().toString();
        String desStr = introduceEt.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputcount));
        } else{
            publishcountStr = countStr;
            publishdescriptionStrr = desStr;
            doPublishNeed(countStr, desStr, "", "", "", "");
        }
    }

    /**
     * Each chosen way is followed by a comma, so ["A","B"] gives "A,B," and an empty list gives
     * "".
     */
    private String getPaywayStr() {
        StringBuffer paywaystr = new StringBuffer();
        for (int i = 0; i < choosenWays.size(); i++) {
            paywaystr.append(choosenWays.get(i) + ",");
        }
        return paywaystr.toString();
    }

    /**
     * A new Dialog is built on each call; the add button closes it only after a non-empty,
     * non-duplicate entry has been added to the adapter's list.
     */
    private void showAddPaywayDialog() {
        addPaywayDialog = new Dialog(PublishUserNeedActivity.this);
        addPaywayDialog.setContentView(R.layout.dialog_addpayway);
        Window addwindow = addPaywayDialog.getWindow();
        EditText paywayET = addwindow.findViewById(R.id.et_addpaywaydialog_payway);
        TextView addTV = addwindow.findViewById(R.id.tv_addpaywaydialog_add);
        // Width is 0.8 of the display width, e.g. a 1080-pixel screen gives (int)(1080 * 0.8) =
        // 864.
        Display d = getWindowManager().getDefaultDisplay();//宽度占手机屏幕0.8
        WindowManager.LayoutParams parames = addwindow.getAttributes();
        parames.width = (int) ((double) d.getWidth() * 0.8);
        parames.gravity = Gravity.CENTER;
        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addpaywaystr = paywayET.getText().toString();
                if (TextUtils.isEmpty(addpaywaystr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputpayway));
                } else {
                    // Duplicates are matched by exact string equality against the adapter list, so
                    // the same name cannot appear twice.
                    if (payWayAdapter.dataList.contains(addpaywaystr)) {
                        CommUtils.showToast(getResources().getString(R.string.pleasedonotaddthesame));
                    } else {
                        payWayAdapter.dataList.add(addpaywaystr);
                        payWayAdapter.notifyDataSetChanged();
                        if (addPaywayDialog != null && addPaywayDialog.isShowing()) {
                            addPaywayDialog.dismiss();
                        }
                    }
                }
            }
        });
        // The window background is cleared before the layout params are applied and the dialog is
        // shown.
        addPaywayDialog.getWindow().setBackgroundDrawable(null);
        addwindow.setAttributes(parames);
        addPaywayDialog.show();
    }

    /**
     * 发布需求接口
     */
    public void doPublishNeed(String countStr, String desStr, String unitpriceStr, String minStr, String maxStr, String requirestr) {
        // A description key is added only when text was entered, e.g. count "1.5" with no text and
        // type "1" gives {"amount":"1.5","type":"1"}.
        Map map = new HashMap();
        map.put("amount", countStr);
        if (!TextUtils.isEmpty(desStr)) {
            map.put("description", desStr);
        }
        map.put("type", publishType + "");
        String token = CommUtils.getPreference("token");
        getPublishNeed(map, token);
    }

    /**
     * Posts the map as a JSON string; the loading dialog is shown here and dismissed at the end of
     * either callback.
     */
    private void getPublishNeed(Map map, String token) {
        String jsonStr = JSON.toJSONString(map);
        CommLogger.d("map---json：" + jsonStr);
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/bepay/user/need/self/add"), token, jsonStr, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发布需求  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                int status = resultBean.getCode();
                // On 200 the data string is parsed as JSON; a parse failure is caught and handled
                // like a missing object, showing the message and closing the screen.
                if (status == 200) {
                    String jsondata = resultBean.getData();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(jsondata);
                    } catch (Exception e) {
                        jsonObject = null;
                    }
                    if(jsonObject!=null){
                        // A token in the data means the server wants the pay password, so the
                        // dialog opens and the screen stays; without one the publish is treated as
                        // finished.
                        String token = jsonObject.getString("token");
                        if(TextUtils.isEmpty(token)){
                            CommUtils.showToast(resultBean.getMsg());
                            finish();
                        }else{
                            payPassDialog = new PayPassDialog(PublishUserNeedActivity.this,PublishUserNeedActivity.this,token);
                            payPassDialog.show();
                        }
                    }else{
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }
                    // Both market fragments are flagged to refresh whether or not a password step
                    // follows.
                    CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment = true;
                } else if(status==2104){
                    // For 2104 the data field is itself the token string, not a JSON object.
                    String token = resultBean.getData();
                    if(TextUtils.isEmpty(token)){
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }else{
                        payPassDialog = new PayPassDialog(PublishUserNeedActivity.this,PublishUserNeedActivity.this,token);
                        payPassDialog.show();
                    }
                    CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment = true;
                } else if(status==9999){
                    LogoutUtils.Logout(PublishUserNeedActivity.this);
                }else if (status == 2103) {
                    // 2103 opens the pay password setup screen and leaves this one open so the
                    // user can publish again afterwards.
                    startActivity(new Intent(PublishUserNeedActivity.this, SetPaypassActivity.class));
                } else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Runs after every status branch, including those that called finish or opened a
                // dialog.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 输入支付密码
     */
    @Override
    public void inputPass(String paypasstoken, String paypass) {
        // Receives the server token and the plain password from PayPassDialog; only the token is
        // logged.
        CommLogger.d("输入的支付密码："+paypasstoken);
        doSurePayCoin(paypasstoken,paypass);
    }

    /**
     * 确认支付
     */
    public void doSurePayCoin(String paypasstoken,String paypasss) {
        Map params = new HashMap();
        try {
            params.put("token", paypasstoken);
            // The password is encrypted with the RsaUtils public key before sending; if this
            // throws, the stack trace is printed and no request is made or loading shown.
            params.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypasss));
            String token = CommUtils.getPreference("token");
            postSurePayCoin(params, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getPublishNeed, the parameters go as a form post rather than a JSON body.
     */
    private void postSurePayCoin(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                int status = resultBean.getCode();
                // On success both dialogs close first; a further token in the data opens a new
                // password dialog, otherwise the message is shown and the screen closes.
                if (status == 200) {// 支付成功
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    String jsondata = resultBean.getData();
                    JSONObject jsonObject = JSON.parseObject(jsondata);
                    if(jsonObject!=null){
                        String token = jsonObject.getString("token");
                        if(TextUtils.isEmpty(token)){
                            CommUtils.showToast(resultBean.getMsg());
                            finish();
                        }else{
                            payPassDialog = new PayPassDialog(PublishUserNeedActivity.this,PublishUserNeedActivity.this,token);
                            payPassDialog.show();
                        }
                    }else{
                        CommUtils.showToast(resultBean.getMsg());
                        finish();
                    }
                    // Both market fragments are flagged to refresh, as after a direct publish.
                    CoinBuyHomeFragment.isrefreshMarketSellFragment = true;
                    CoinSellHomeFragment.isrefreshMarketSellFragment = true;
                } else if(status==9999){
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    LogoutUtils.Logout(PublishUserNeedActivity.this);
                } else if (status == 2103) {//没有设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    if(payPassDialog!=null&&payPassDialog.isShowing()){
                        payPassDialog.dismiss();
                    }
                    startActivity(new Intent(PublishUserNeedActivity.this, SetPaypassActivity.class));
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } else {
                    // Other codes keep the password dialog open so the user can retry.
                    CommUtils.showToast(resultBean.getMsg());
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shows one item per payment way plus a final add button; tapping a way toggles it in
     * choosenWays.
     */
    private class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.ViewHolder> {
        private List<String> dataList;

        private PayWayAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemV = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publishpayway, parent, false);
            return new ViewHolder(itemV);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Positions below the list size are ways; the one remaining position is the add
            // button.
            if (position < dataList.size()) {
                String paywaystr = dataList.get(position);
                viewHolder.payWayTv.setText(paywaystr);
                viewHolder.payWayTv.setVisibility(View.VISIBLE);
                viewHolder.addTv.setVisibility(View.GONE);
                // Chosen ways get the blue text and background, others the grey pair, so colour
                // alone shows the selection.
                if (choosenWays.contains(paywaystr)) {
                    viewHolder.payWayTv.setTextColor(getResources().getColor(R.color.marketblue));
                    viewHolder.payWayTv.setBackground(getResources().getDrawable(R.drawable.round_paywaychoosenblue));
                } else {
                    viewHolder.payWayTv.setTextColor(getResources().getColor(R.color.greyBlack));
                    viewHolder.payWayTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                }
                viewHolder.payWayTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles by value, so repeated taps add and remove the same string.
                        if (choosenWays.contains(paywaystr)) {
                            choosenWays.remove(paywaystr);
                        } else {
                            choosenWays.add(paywaystr);
                        }
                        // Rebinds every item so each colour matches the updated choosenWays.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Opens showAddPaywayDialog, which appends to dataList and refreshes this adapter.
                viewHolder.addTv.setText(getResources().getString(R.string.add));
                viewHolder.payWayTv.setVisibility(View.GONE);
                viewHolder.addTv.setVisibility(View.VISIBLE);
                viewHolder.addTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddPaywayDialog();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One slot is always kept for the add button, e.g. three ways give four items
            // (positions 0-2 ways, 3 add) and a null list gives one.
            int count = 1;
            if (dataList != null) {
                count += dataList.size();
            }
            return count;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Both views live in one item layout and each bind sets their visibility, because a
             * recycled holder may have shown the other kind before.
             */
            TextView payWayTv, addTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                payWayTv = itemView.findViewById(R.id.tv_itempublishpayway_way);
                addTv = itemView.findViewById(R.id.tv_itempublishpayway_add);
            }
        }
    }
}
