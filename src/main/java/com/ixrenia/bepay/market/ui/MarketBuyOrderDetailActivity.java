/*
 * Shows one market buy order, looked up by the order number passed in the launching intent, and
 * keeps it current while the screen is open. Each resume calls doGetOrderDetail, whose reply fills
 * the header, amounts, status icon and badge, and re-attaches the click listeners to the data just
 * received. Unless the order is in status 3 or 5, the reply also starts a TimeCount, whose ticks
 * reload the detail silently every fifth second. The appeal dialog sends a reason through
 * doAppealOrder and, on success, reloads the detail with the loading dialog. The timer, tick
 * counter and appeal dialog are fields shared by these paths, and onDestroy releases them.
 */
package com.ixrenia.bepay.market.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.BuyUserNeedOrderBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * All views and listeners are driven from network replies on the main thread. The fields
 * timeCount, countdown and appealDialog outlive a single reply and are checked again by later
 * replies and by onDestroy.
 */
public class MarketBuyOrderDetailActivity extends BaseActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private FrameLayout chatFl;
    private UnReadCountTextView unReadCountTextView;
    private TextView topMsg1Tv;
    private TextView topMsg2Tv;
    private TextView unitPriceTv;
    private TextView countTv;
    private TextView allPriceTv;
    private TextView orderNoTv;
    private TextView orderTimeTv;
    private ImageView stateIv;
    private ImageView copyOrderIv;
    private TextView appealTv;
    private Dialog appealDialog;

    private TimeCount timeCount;
    /**
     * Counts timer ticks for the life of the activity and is never reset, so a timer started after
     * an earlier one keeps counting from the old value. Only its remainder modulo 5 matters.
     */
    private int countdown = 0;// 倒计时
    private ClipboardManager myClipboard;  //剪切板
    private String orderNoStr;
    private String fromchatStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_marketbuyorderdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_marketbuyorderdetail);
        chatFl = (FrameLayout) findViewById(R.id.fl_marketbuyorderdetail_chat);
        unReadCountTextView = (UnReadCountTextView) findViewById(R.id.unreadTv_marketbuyorderdetail);
        topMsg1Tv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_topmsg1);
        topMsg2Tv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_topmsg2);
        unitPriceTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_unitprice);
        countTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_count);
        allPriceTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_allprice);
        orderNoTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_orderno);
        orderTimeTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_ordertime);
        stateIv = (ImageView) findViewById(R.id.iv_marketbuyorderdetail_state);
        copyOrderIv = (ImageView) findViewById(R.id.iv_marketbuyorderdetail_copyorderno);
        appealTv = (TextView) findViewById(R.id.tv_marketbuyorderdetail_appeal);

        // getStringExtra returns null when the extra is absent, and that null is then sent as the
        // order_no value in every request.
        orderNoStr = getIntent().getStringExtra("orderno");
        // Any non-empty value marks a screen opened from the chat, so the chat button closes this
        // screen instead of stacking another ChatActivity on top.
        fromchatStr = getIntent().getStringExtra("fromchat");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        CommLogger.d("订单页面 Onresume");
        // Runs after onCreate and again on every return to the screen, such as coming back from
        // chat. Each run shows the loading dialog.
        doGetOrderDetail(orderNoStr, true);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads the saved token each time, so a token stored after this screen opened is still used.
     */
    public void doGetOrderDetail(String orderNoStr, boolean isShowLoading) {
        Map params = new HashMap();
        params.put("order_no", orderNoStr);
        getOrderDetail(params, CommUtils.getPreference("token"), isShowLoading);
    }

    private void getOrderDetail(Map params, String token, boolean isShowLoading) {

        // Timer-driven refreshes pass false here, so polling every few seconds does not flash the
        // shared loading dialog.
        if (isShowLoading) {
            loadingDialog.show();
        }

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/detail"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取订单详情  返回值" + "status: " + resultBean.getCode() + "message: "
                        + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    final BuyUserNeedOrderBean buyUserNeedOrderBean = JSON.parseObject(resultBean.getData(), BuyUserNeedOrderBean.class);

                    // The count is checked for null before the comparison unboxes it. A null or
                    // zero count hides the badge but keeps its space, since INVISIBLE is used
                    // rather than GONE.
                    if (buyUserNeedOrderBean.getNumber() != null && buyUserNeedOrderBean.getNumber() > 0) {
                        unReadCountTextView.setVisibility(View.VISIBLE);
                        unReadCountTextView.setNotifiText(buyUserNeedOrderBean.getNumber() + "");
                        unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
                    } else {
                        unReadCountTextView.setVisibility(View.INVISIBLE);
                    }
                    // Set inside the reply, so the button does nothing until the first detail has
                    // loaded. Each later reply replaces this listener with one built from the same
                    // fields.
                    chatFl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(fromchatStr)){
                                finish();
                            }else {
                                Intent chatActIntent = new Intent(MarketBuyOrderDetailActivity.this, ChatActivity.class);
                                chatActIntent.putExtra("orderno", orderNoStr);
                                chatActIntent.putExtra("type", "1");
                                startActivity(chatActIntent);
                            }
                        }
                    });

                    orderNoTv.setText(buyUserNeedOrderBean.getOrder().getOrderNo());
                    orderTimeTv.setText(buyUserNeedOrderBean.getOrder().getCreateTime());
                    // The listener keeps this reply's bean, so it copies the order number as last
                    // loaded. Every refresh installs a fresh listener.
                    copyOrderIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip = ClipData.newPlainText("text", buyUserNeedOrderBean.getOrder().getOrderNo());
                            myClipboard.setPrimaryClip(myClip); //放入内容
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                    countTv.setText(buyUserNeedOrderBean.getOrder().getAmount() + getResources().getString(R.string.usdt));

                    // Status 1 only sets the appeal label, leaving the header texts and icon as
                    // the layout defines them or as an earlier reply left them. A status outside
                    // 1–6 changes none of these views.
                    if (buyUserNeedOrderBean.getOrder().getStatus() == 1) {
                        appealTv.setText(getResources().getString(R.string.appeal));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 2) {
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate2msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate2msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        appealTv.setText(getResources().getString(R.string.appeal));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 3) {
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate3msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate3msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_error);
                        appealTv.setText(getResources().getString(R.string.appeal));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 4) {
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate4msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate4msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        appealTv.setText(getResources().getString(R.string.appeal));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 5) {
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate5msg1));
                        topMsg2Tv.setText("");
                        stateIv.setImageResource(R.mipmap.icon_state_finish);
                        appealTv.setText(getResources().getString(R.string.appeal));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 6) {
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate6msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate6msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        // In status 6 the appeal label shows the same text as the second header
                        // line, and the click listener below ignores taps.
                        appealTv.setText(getResources().getString(R.string.marketbuyorderstate6msg2));
                    }
                    appealTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (buyUserNeedOrderBean.getOrder().getStatus() == 6) {
                                return;
                            }
                            showDialog();
                        }
                    });
                    // Statuses 3 and 5 stop polling. For any other status a timer is created only
                    // if none exists, and never after the activity is destroyed, since a reply can
                    // arrive after onDestroy. The total is 10 × 60 × 60 × 1000 = 36,000,000 ms, or
                    // ten hours, ticking every 1000 ms.
                    if (buyUserNeedOrderBean.getOrder().getStatus() == 3 || buyUserNeedOrderBean.getOrder().getStatus() == 5) {
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                    } else {
                        if (timeCount == null && !isDestroyed()) {
                            timeCount = new TimeCount(10 * 60 * 60 * 1000, 1 * 1000);// 控制倒计时总时间
                            timeCount.start(); // 开始计时
                        }
                    }
                    // When an appeal is already in progress, this block overrides the label and
                    // stops polling, even if a timer was started just above in the same reply.
                    // setClickable(false) must follow setOnClickListener, because attaching a
                    // listener makes the view clickable again.
                    if (buyUserNeedOrderBean.getOrder().getAppeal() == 2) {
                        appealTv.setVisibility(View.VISIBLE);
                        appealTv.setText(getResources().getString(R.string.orderstate6_appealing));
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        appealTv.setClickable(false);
                    }
                } else if (resultBean.getCode() == 9999) {
                    // Code 9999 hands off to the logout helper. No order fields are read in that
                    // case.
                    LogoutUtils.Logout(MarketBuyOrderDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // A loading dialog shown by this request is dismissed after every reply code,
                // including 9999 (logout). Silent refreshes leave the shared dialog alone.
                if (isShowLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (isShowLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds a new Dialog on each call and overwrites the field. onDestroy and the appeal reply
     * can therefore only reach the most recent dialog.
     */
    private void showDialog() {
        appealDialog = new Dialog(this);
        appealDialog.setContentView(R.layout.dialog_orderappeal);
        Window dialogWindow = appealDialog.getWindow();

        final EditText editText = (EditText) dialogWindow.findViewById(R.id.et_orderappealdialog_reason);
        TextView sureTv = (TextView) dialogWindow.findViewById(R.id.tv_orderappealdialog_sure);

        // 获取屏幕宽、高用
        WindowManager d = this.getWindowManager();
        Display disp1 = d.getDefaultDisplay();
        WindowManager.LayoutParams p1 = dialogWindow.getAttributes();
        // Sets the dialog width to the full display width, centred. These attributes take effect
        // only through setAttributes below, which runs after the layout and listeners are ready.
        p1.width = disp1.getWidth();
        p1.gravity = Gravity.CENTER;

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String resultStr = editText.getText().toString();
                // An empty reason only shows a toast. No request is sent and the dialog stays
                // open.
                if (TextUtils.isEmpty(resultStr)) {
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputappealreason));
                } else {
                    doAppealOrder(orderNoStr, resultStr);
                }
            }
        });
        // Removing the window background drops the platform's default dialog frame, so only the
        // layout's own drawing is visible.
        appealDialog.getWindow().setBackgroundDrawable(null);

        dialogWindow.setAttributes(p1);

        appealDialog.show();
    }

    public void doAppealOrder(String orderNoStr, String appealReason) {
        Map params = new HashMap();
        params.put("order_no", orderNoStr);
        params.put("message", appealReason);
        getAppealOrder(params, CommUtils.getPreference("token"));
    }

    private void getAppealOrder(Map params, String token) {
        // Always shows the loading dialog, unlike detail loads. Every reply path and the failure
        // path dismiss it.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/appeal"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申诉订单  返回值" + "status: " + resultBean.getCode() + "message: "
                        + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success the detail is reloaded and the dialog is closed, and on logout the
                // dialog is closed too. On any other code the dialog stays open, so the typed
                // reason can be sent again.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // The reload runs with its own loading dialog. Either request's reply may
                    // dismiss that single shared dialog first.
                    doGetOrderDetail(orderNoStr, true);
                    if (appealDialog != null && appealDialog.isShowing()) {
                        appealDialog.dismiss();
                    }
                } else if (resultBean.getCode() == 9999) {
                    if (appealDialog != null && appealDialog.isShowing()) {
                        appealDialog.dismiss();
                    }
                    LogoutUtils.Logout(MarketBuyOrderDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the appeal dialog stays open with the typed reason, so the
                // user can press confirm again.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
     * 计算5的倍数
     */
    public static boolean is5Time(long time) {
        // Examples: 5 % 5 = 0 gives true and 7 % 5 = 2 gives false. Negative multiples such as −10
        // also give true.
        return time % 5 == 0;
    }

    //自定义一个定时器类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 定时完成
            // Reached only if polling runs the full ten hours without a status 3 or 5 reply or an
            // appeal in progress. timeCount stays non-null afterwards, so later replies do not
            // start a new timer.
            doGetOrderDetail(orderNoStr, true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 定时过程
            // One increment per tick of about one second. For example, ticks 5, 10 and 15 trigger
            // silent reloads, so the detail refreshes roughly every five seconds.
            countdown = countdown + 1;
            CommLogger.d("countdown+++:::" + millisUntilFinished / 1000 + getResources().getString(R.string.secondsresent));
            if (is5Time(countdown)) {
                CommLogger.d("是5的倍数了");
                // Passes false so periodic reloads neither show nor dismiss the loading dialog.
                doGetOrderDetail(orderNoStr, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from sending requests for a closed screen.
        // Clearing the field together with the isDestroyed() check in the reply stops a late reply
        // from creating a new timer.
        super.onDestroy();
        CommLogger.d("订单页面 Ondestroy");
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        // Dismissing here keeps the appeal dialog's window from outliving the activity that owns
        // it.
        if (appealDialog != null && appealDialog.isShowing()) {
            appealDialog.dismiss();
        }
    }
}
