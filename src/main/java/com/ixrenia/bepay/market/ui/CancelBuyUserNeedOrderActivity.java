/*
 * Lets a buyer cancel a user-need purchase order whose number arrives in the "orderno" intent
 * extra. The user chooses either the first reason, or the second reason plus one of four
 * sub-reasons, and each choice reveals its own cancel button. That button calls doCancelOrder,
 * which builds the form fields, and getCancelOrder sends them with the stored token and acts on
 * the response code. On success it raises static flags on BuyUserNeedOrderActivity and
 * MarketOrderFragment and closes this screen.
 */
package com.ixrenia.bepay.market.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.market.frag.MarketOrderFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CancelBuyUserNeedOrderActivity extends BaseActivity {

    private LinearLayout backLl;
    /**
     * reason1Rb and reason2Rb are the two top-level choices and are toggled by hand in the click
     * listeners; reason21Rb to reason24Rb are the sub-reasons whose ids are matched against
     * radioGroup's checked id.
     */
    private RadioButton reason1Rb, reason2Rb, reason21Rb, reason22Rb,reason23Rb,reason24Rb;
    private LinearLayout reason1Ll, reason2Ll, reason2ContailerLl;
    private TextView cancel1Tv, cancel2Tv;
    private LoadingDialog loadingDialog;
    private RadioGroup radioGroup;

    /**
     * Read once in initView and sent unchanged as order_no; if the extra is absent it stays null.
     */
    private String orderNoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancelbuyuserneedorder);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Shown by getCancelOrder before each request and dismissed in both of its callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_cancelbuyuserneedorderact);
        reason1Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason1);
        reason2Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason2);
        reason21Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason21);
        reason22Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason22);
        reason23Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason23);
        reason24Rb = findViewById(R.id.rb_cancelbuyuserneedorderact_reason24);
        reason1Ll = findViewById(R.id.ll_cancelbuyuserneedorderact_reason1);
        reason2Ll = findViewById(R.id.ll_cancelbuyuserneedorderact_reason2);
        reason2ContailerLl = findViewById(R.id.ll_cancelbuyuserneedorderact_reason2container);
        radioGroup = findViewById(R.id.rg_cancelbuyuserneedorderact_reason2);

        cancel1Tv = findViewById(R.id.tv_cancelbuyuserneedorderact_cancel1);
        cancel2Tv = findViewById(R.id.tv_cancelbuyuserneedorderact_cancel2);

        // Must run before any cancel click, since both cancel listeners pass this value.
        orderNoStr = getIntent().getStringExtra("orderno");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reason1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two top-level buttons are set explicitly here rather than by a shared group,
                // and only one cancel button is visible at a time, so the reason-1 button always
                // sends type "1".
                reason1Rb.setChecked(true);
                reason2Rb.setChecked(false);
                reason2ContailerLl.setVisibility(View.GONE);
                cancel1Tv.setVisibility(View.VISIBLE);
                cancel2Tv.setVisibility(View.GONE);
            }
        });
        reason2Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason1Rb.setChecked(false);
                reason2Rb.setChecked(true);
                // Showing the sub-reason container together with cancel2Tv means the type "2"
                // request is only reachable once the sub-reasons are visible.
                reason2ContailerLl.setVisibility(View.VISIBLE);
                cancel1Tv.setVisibility(View.GONE);
                cancel2Tv.setVisibility(View.VISIBLE);
            }
        });
        // Checking any sub-reason also selects reason 2 and shows its button, so the user need not
        // tap reason2Ll first.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CommLogger.d("checkedid："+checkedId);
                reason1Rb.setChecked(false);
                reason2Rb.setChecked(true);
                reason2ContailerLl.setVisibility(View.VISIBLE);
                cancel1Tv.setVisibility(View.GONE);
                cancel2Tv.setVisibility(View.VISIBLE);
            }
        });
        cancel1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reason 1 carries no sub-reason, so an empty reason is sent.
                doCancelOrder(orderNoStr, "1","");
            }
        });
        cancel2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommLogger.d("选择的id=="+radioGroup.getCheckedRadioButtonId());
                int id = radioGroup.getCheckedRadioButtonId();
                // RadioGroup reports -1 when no button is checked; the user is then asked to pick
                // a reason and no request is sent.
                if (id == -1) {
                    CommUtils.showToast(getResources().getString(R.string.pleasechoosecancelreason));
                } else if (id == R.id.rb_cancelbuyuserneedorderact_reason21) {
                    CommLogger.d("===========21");
                    // Each sub-reason maps to a reason code with type "2"; for example, checking
                    // reason23 sends type "2" and reason "3".
                    doCancelOrder(orderNoStr, "2", "1");
                } else if (id == R.id.rb_cancelbuyuserneedorderact_reason22) {
                    CommLogger.d("===========22");
                    doCancelOrder(orderNoStr, "2", "2");
                } else if (id == R.id.rb_cancelbuyuserneedorderact_reason23) {
                    CommLogger.d("===========23");
                    doCancelOrder(orderNoStr, "2", "3");
                } else if (id == R.id.rb_cancelbuyuserneedorderact_reason24) {
                    CommLogger.d("===========24");
                    doCancelOrder(orderNoStr, "2", "4");
                }
            }
        });
    }

    /**
     * 取消订单
     */
    public void doCancelOrder(String orderId, String type, String reason) {
        // Raw Map holding the three form fields order_no, type and reason expected by the cancel
        // endpoint.
        Map map = new HashMap<>();
        map.put("order_no", orderId);
        map.put("type", type);
        map.put("reason", reason);
        // The stored "token" preference is passed as the request's token argument.
        String userphone = CommUtils.getPreference("token");
        getCancelOrder(map, userphone);
    }

    private void getCancelOrder(Map map, String token) {
        // Shown before the request starts; every path through both callbacks dismisses it again.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/buy/cancel"), token, "", map,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("取消订单  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // Code 200 is success; 9999 triggers LogoutUtils.Logout; any other code
                        // shows the server message and leaves the screen open.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            // Static flags set before finishing, so the order activity and the
                            // market order fragment can see that a cancellation happened.
                            BuyUserNeedOrderActivity.isCloseBuyUserNeedOrderAct = true;
                            MarketOrderFragment.isrefreshOrderFrag = true;
                            CancelBuyUserNeedOrderActivity.this.finish();
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(CancelBuyUserNeedOrderActivity.this);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }

                        // Runs after all three branches, including after finish() on success, so
                        // the dialog never stays up once a response is parsed.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Transport failures show a generic network error and keep the screen
                        // open, so the user can tap cancel again.
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
