/*
 * Shows a buyer's pending order and keeps it in step with the server. onResume fetches the order
 * detail with the order number from the intent. A successful response fills the views and re-binds
 * the copy, cancel and chat buttons. While the order status is 1, a TimeCount timer counts down to
 * thirty minutes after the creation time. It polls the detail silently on every fifth tick and
 * fetches again when it ends. Any other status closes this screen and opens
 * MarketBuyOrderDetailActivity, except statuses 3 and 4, which do so only when the static
 * isCloseBuyUserNeedOrderAct is true. The paid button posts a confirmation and then fetches the
 * detail again.
 */
package com.ixrenia.bepay.market.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

/**
 * Reads the "orderno" extra from the intent, and an optional "fromchat" extra that changes what
 * the chat button does.
 */
public class BuyUserNeedOrderActivity extends BaseActivity {
    private RelativeLayout unReadRl;
    private UnReadCountTextView unReadCountTextView;
    private LoadingDialog loadingDialog;
    /**
     * Order number from the intent; every request sends it, and it is passed on to the cancel,
     * chat and detail screens.
     */
    private String orderNoStr;
    /**
     * When this extra is non-empty, the chat button just finishes this screen instead of opening a
     * new ChatActivity.
     */
    private String fromchatStr;
    private RelativeLayout chatRl;
    private LinearLayout backLl;
    private TextView leftTimeTv;
    private TextView payAmountTv;
    private TextView unitPriceTv;
    private TextView countTv;
    private TextView allPriceTv;
    private TextView orderNoTv;
    private TextView cancelTv;
    private TextView paidTv;
    private TextView orderTimeTv;
    private TextView appealTv;
    private ImageView copyAmountIv;
    private ImageView copyOrderNoIv;
    private LinearLayout procedureLl;
    private LinearLayout orderInfoLl;
    private LinearLayout questionLl;
    private TextView procedureTv;
    private TextView orderInfoTv;
    private TextView questionTv;
    private View procedureCursor;
    private View orderInfoCursor;
    private View questionCursor;
    private LinearLayout procedureContainerLl;
    private LinearLayout orderInfoContainerLl;
    private LinearLayout questionContainerLl;
    private ClipboardManager myClipboard;
    /**
     * Static, so it is shared across instances; set from the creation time plus thirty minutes,
     * then overwritten on each tick.
     */
    private static long remainingTime ;
    /**
     * Only read in this class: when the server reports status 3 or 4, this flag decides whether
     * the screen closes and opens the order detail screen.
     */
    public static boolean isCloseBuyUserNeedOrderAct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buyuserneedorder);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The loading dialog and clipboard are created before initView and the listeners, so both
        // exist before any click or request can use them.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        // No fetch happens here; onResume runs after onCreate and loads the order detail.
        initEventListener();
    }

    private void initView() {
        unReadCountTextView = findViewById(R.id.unreadview_buyuserneedorderact);
        unReadRl = findViewById(R.id.rl_buyuserneedorder_unread);
        backLl = findViewById(R.id.ll_back_buyuserneedorderact);
        leftTimeTv = findViewById(R.id.tv_buyuserneedorderact_lefttime);
        payAmountTv = findViewById(R.id.tv_buyuserneedorderact_payamount);
        unitPriceTv = findViewById(R.id.tv_buyuserneedorderact_unitprice);
        countTv = findViewById(R.id.tv_buyuserneedorderact_count);
        allPriceTv = findViewById(R.id.tv_buyuserneedorderact_allprice);
        orderNoTv = findViewById(R.id.tv_buyuserneedorderact_orderno);
        cancelTv = findViewById(R.id.tv_buyuserneedorderact_cancel);
        paidTv = findViewById(R.id.tv_buyuserneedorderact_paid);
        procedureTv = findViewById(R.id.tv_buyuserneedorderact_procedure);
        orderInfoTv = findViewById(R.id.tv_buyuserneedorderact_orderinfo);
        questionTv = findViewById(R.id.tv_buyuserneedorderact_question);
        orderTimeTv = findViewById(R.id.tv_buyuserneedorderact_ordertime);
        appealTv = findViewById(R.id.tv_buyuserneedorderact_appeal);
        chatRl = findViewById(R.id.rl_buyuserneedorderact_chat);
        procedureLl = findViewById(R.id.ll_buyuserneedorderact_procedure);
        orderInfoLl = findViewById(R.id.ll_buyuserneedorderact_orderinfo);
        questionLl = findViewById(R.id.ll_buyuserneedorderact_question);
        procedureContainerLl = findViewById(R.id.ll_buyuserneedorderact_procedure_container);
        orderInfoContainerLl = findViewById(R.id.ll_buyuserneedorderact_orderinfo_container);
        questionContainerLl = findViewById(R.id.ll_buyuserneedorderact_question_container);
        procedureCursor = findViewById(R.id.cursor_buyuserneedorderact_procedure);
        orderInfoCursor = findViewById(R.id.cursor_buyuserneedorderact_orderinfo);
        questionCursor = findViewById(R.id.cursor_buyuserneedorderact_question);
        copyAmountIv = findViewById(R.id.iv_buyuserneedorderact_copypayamount);
        copyOrderNoIv = findViewById(R.id.iv_buyuserneedorderact_copyorderno);
        // The extras are read last in initView and stay fixed for the life of this screen.
        Intent intent = getIntent();
        orderNoStr = intent.getStringExtra("orderno");
        fromchatStr = intent.getStringExtra("fromchat");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab indexes passed to changeChooseState: 1 is procedure, 2 is order info, 3 is
        // questions.
        procedureLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChooseState(1);
            }
        });
        orderInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChooseState(2);
            }
        });
        questionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChooseState(3);
            }
        });
        //我已确认付款
        paidTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the order number from the intent, not the one returned by the server.
                doSureToPaid(orderNoStr);
            }
        });
    }

    //调取我已确认付款接口
    public void doSureToPaid(String orderno){
        // Builds the one-entry form body with key "order_no". The loop copies it into an
        // Object-valued map, so pdm ends up with exactly that one key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderno);
        Map<String, Object> pdm = new HashMap<String, Object>();
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            pdm.put(key, map.get(key));
        }
        // The token is read from preferences on every call and passed to the request as a header
        // value.
        String tokenStr = CommUtils.getPreference("token");
        getSureToPaid(pdm, tokenStr);
    }

    private void getSureToPaid(Map pdm, final String token) {
        // Shown before the request; both callbacks dismiss it.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/confirm/pay"), token, "", pdm, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rspBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("需求订单-确认已付款  返回值" + "status: " + rspBean.getCode() + "message: " + rspBean.getMsg() + "data: " + rspBean.getData());
                // On code 200 the detail is fetched again with loading shown. A status change
                // after payment then moves the user to the detail screen.
                if (rspBean.getCode() == 200) {
                    doGetOrderDetail(orderNoStr,true);
                } else if (rspBean.getCode() == 9999) {
                    LogoutUtils.Logout(BuyUserNeedOrderActivity.this);
                } else {
                    CommUtils.showToast(rspBean.getMsg());
                }
                if (loadingDialog != null ) {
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

    @Override
    protected void onPause() {
        super.onPause();
        CommLogger.d("订单页面 Onpause");
        // Cancelling and nulling the timer stops ticks and polls while paused. It also lets
        // onResume's fetch start a fresh timer from the current time.
        if (timeCount != null){
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(BuyUserNeedOrderActivity.this);
        CommLogger.d("订单页面 Onresume");
        // Loading is shown on every resume, and this flag is what allows a status-1 order to start
        // the countdown.
        doGetOrderDetail(orderNoStr,true);
    }

    /**
     * Exactly one tab is selected. It gets a visible cursor, greyBlack bold text and a visible
     * container. The other two get INVISIBLE cursors, which keep their space, grey regular text
     * and GONE containers. Values other than 1 to 3 change nothing.
     */
    private void changeChooseState(int type) {
        switch (type) {
            case 1:
                procedureCursor.setVisibility(View.VISIBLE);
                procedureTv.setTextColor(getResources().getColor(R.color.greyBlack));
                procedureTv.setTypeface(Typeface.DEFAULT_BOLD);
                orderInfoCursor.setVisibility(View.INVISIBLE);
                orderInfoTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                orderInfoTv.setTypeface(Typeface.DEFAULT);
                questionCursor.setVisibility(View.INVISIBLE);
                questionTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                questionTv.setTypeface(Typeface.DEFAULT);
                procedureContainerLl.setVisibility(View.VISIBLE);
                orderInfoContainerLl.setVisibility(View.GONE);
                questionContainerLl.setVisibility(View.GONE);
                break;
            case 2:
                procedureCursor.setVisibility(View.INVISIBLE);
                procedureTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                procedureTv.setTypeface(Typeface.DEFAULT);
                orderInfoCursor.setVisibility(View.VISIBLE);
                orderInfoTv.setTextColor(getResources().getColor(R.color.greyBlack));
                orderInfoTv.setTypeface(Typeface.DEFAULT_BOLD);
                questionCursor.setVisibility(View.INVISIBLE);
                questionTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                questionTv.setTypeface(Typeface.DEFAULT);
                procedureContainerLl.setVisibility(View.GONE);
                orderInfoContainerLl.setVisibility(View.VISIBLE);
                questionContainerLl.setVisibility(View.GONE);
                break;
            case 3:
                procedureCursor.setVisibility(View.INVISIBLE);
                procedureTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                procedureTv.setTypeface(Typeface.DEFAULT);
                orderInfoCursor.setVisibility(View.INVISIBLE);
                orderInfoTv.setTextColor(getResources().getColor(R.color.marketfontgrey));
                orderInfoTv.setTypeface(Typeface.DEFAULT);
                questionCursor.setVisibility(View.VISIBLE);
                questionTv.setTextColor(getResources().getColor(R.color.greyBlack));
                questionTv.setTypeface(Typeface.DEFAULT_BOLD);
                procedureContainerLl.setVisibility(View.GONE);
                orderInfoContainerLl.setVisibility(View.GONE);
                questionContainerLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    //调取获取需求订单详情接口
    public void doGetOrderDetail(String orderno,boolean isShowLoading){
        // Same body building as doSureToPaid: a single "order_no" entry copied into an Object map.
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderno);
        Map<String, Object> pdm = new HashMap<String, Object>();
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            pdm.put(key, map.get(key));
        }
        String tokenStr = CommUtils.getPreference("token");
        getOrderDetail(pdm, tokenStr,isShowLoading);
    }

    private void getOrderDetail(Map pdm, final String token,boolean isShowLoading) {
        // isShowLoading also gates starting the countdown further down, so silent polls (false)
        // never create a timer.
        if (isShowLoading){
            loadingDialog.show();
        }
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/detail"), token, "", pdm, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rspBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取订单详情  返回值" + "status: " + rspBean.getCode() + "message: " + rspBean.getMsg() + "data: " + rspBean.getData());
                if (rspBean.getCode() == 200) {
                    // The data string is parsed a second time into the order bean; the code below
                    // expects getOrder() to be non-null.
                    BuyUserNeedOrderBean buyUserNeedOrderBean = JSON.parseObject(rspBean.getData(), BuyUserNeedOrderBean.class);
                    //设置未读信息条数
                    if (buyUserNeedOrderBean.getNumber() != null && buyUserNeedOrderBean.getNumber() > 0){
                        unReadRl.setVisibility(View.VISIBLE);
                        unReadCountTextView.setNotifiText(buyUserNeedOrderBean.getNumber()+"");
                        unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
                    }else {
                        unReadRl.setVisibility(View.INVISIBLE);
                    }
                    //设置订单号
                    orderNoTv.setText(buyUserNeedOrderBean.getOrder().getOrderNo());
                    //设置下单时间
                    orderTimeTv.setText(buyUserNeedOrderBean.getOrder().getCreateTime());
                    //复制订单号
                    copyOrderNoIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipData orderNoClip = ClipData.newPlainText("text", buyUserNeedOrderBean.getOrder().getOrderNo());
                            myClipboard.setPrimaryClip(orderNoClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                    //复制付款金额
                    copyAmountIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the server's money value; the order number listener above
                            // works the same way.
                            ClipData amountClip = ClipData.newPlainText("text", buyUserNeedOrderBean.getOrder().getMoney());
                            myClipboard.setPrimaryClip(amountClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                    //设置购买数量
                    countTv.setText(buyUserNeedOrderBean.getOrder().getAmount() + getResources().getString(R.string.usdt));
                    //取消订单
                    cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This screen stays on the stack; returning from the cancel screen
                            // triggers onResume, which fetches the detail again.
                            Intent cancelBuyUserNeedOrderIntent = new Intent(BuyUserNeedOrderActivity.this,CancelBuyUserNeedOrderActivity.class);
                            cancelBuyUserNeedOrderIntent.putExtra("orderno", orderNoStr);
                            startActivity(cancelBuyUserNeedOrderIntent);
                        }
                    });
                    //聊天
                    chatRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-empty "fromchat" means this screen was opened from the chat,
                            // so finishing returns there instead of stacking another chat.
                            if (!TextUtils.isEmpty(fromchatStr)){
                                finish();
                            }else {
                                Intent chatIntent = new Intent(BuyUserNeedOrderActivity.this, ChatActivity.class);
                                chatIntent.putExtra("orderno", orderNoStr);
                                chatIntent.putExtra("type", "1");
                                startActivity(chatIntent);
                            }
                        }
                    });
                    // Status 1 starts a timer only on a loading fetch with no timer running.
                    // Example: created at 10:00:00 and fetched at 10:12:30 gives an end of
                    // 10:30:00 and remainingTime 1,050,000 ms, ticking every 1000 ms. If that time
                    // is zero or negative, CountDownTimer calls onFinish at once.
                    if (buyUserNeedOrderBean.getOrder().getStatus() == 1){
                        if (isShowLoading){
                            if (timeCount == null){
                                long currentTime = System.currentTimeMillis();
                                long endTime = CommUtils.toLongTime(buyUserNeedOrderBean.getOrder().getCreateTime(),"yyyy-MM-dd HH:mm:ss") + 30 * 60 * 1000;
                                remainingTime = endTime - currentTime;
                                timeCount = new TimeCount(remainingTime,1000);
                                timeCount.start();
                            }
                        }
                    }else {
                        // Statuses 3 and 4 leave only when the static flag is set; any other non-1
                        // status always leaves.
                        if (buyUserNeedOrderBean.getOrder().getStatus() == 3 || buyUserNeedOrderBean.getOrder().getStatus() == 4){
                            if (isCloseBuyUserNeedOrderAct){
                                finish();
                                //订单状态更新 转跳到订单详情页
                                Intent buyUserNeedOrderDetailIntent = new Intent(BuyUserNeedOrderActivity.this, MarketBuyOrderDetailActivity.class);
                                buyUserNeedOrderDetailIntent.putExtra("orderno", orderNoStr);
                                startActivity(buyUserNeedOrderDetailIntent);
                            }
                        }else {
                            finish();
                            //订单状态更新 转跳到订单详情页
                            Intent buyUserNeedOrderDetailIntent = new Intent(BuyUserNeedOrderActivity.this, MarketBuyOrderDetailActivity.class);
                            buyUserNeedOrderDetailIntent.putExtra("orderno", orderNoStr);
                            startActivity(buyUserNeedOrderDetailIntent);
                        }
                    }
                    //申诉单状态
                    if (buyUserNeedOrderBean.getOrder().getAppeal() == 2){
                        appealTv.setVisibility(View.VISIBLE);
                        cancelTv.setVisibility(View.GONE);
                        paidTv.setVisibility(View.GONE);
                        appealTv.setText(getResources().getString(R.string.orderstate6_appealing));
                    }
                } else if (rspBean.getCode() == 9999) {
                    LogoutUtils.Logout(BuyUserNeedOrderActivity.this);
                } else {
                    CommUtils.showToast(rspBean.getMsg());
                }
                // Checked with isShowing because silent polls never showed the dialog.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Silent polls show this toast too, so a dropped connection can repeat it about
                // every five seconds.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Counts ticks across every timer this instance creates and is never reset, so polling follows
     * the running total.
     */
    private int countdown = 0;
    private TimeCount timeCount;
    /**
     * True for any multiple of 5, including 0 and negatives.
     */
    public static boolean is5Time(long num) {
        return num % 5 == 0;
    }
    public static boolean is5000Time(long num) {
        return num % 5000 == 0;
    }
    /**
     * 使用countdowntimer 实现倒计时
     */
    class TimeCount extends CountDownTimer {

        //构造方法
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //结束的时候
        @Override
        public void onFinish() {
            // Fetches with loading shown. timeCount is not cleared here, so if the order is still
            // status 1 no new timer starts until onPause clears it.
            doGetOrderDetail(orderNoStr,true);
        }

        //每隔countDownInterval ( 毫秒 ) 调用一次
        @Override
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished 剩余时间
            remainingTime = millisUntilFinished;
            // The remaining milliseconds are formatted by CommUtils.convertMillisToTimeMS for
            // display.
            leftTimeTv.setText(CommUtils.convertMillisToTimeMS(millisUntilFinished));
            countdown ++;
            CommLogger.d("countdown+++:::" +countdown);
            // Fires on counts 5, 10, 15 and so on, which is roughly every five seconds. The poll
            // passes false, so it neither shows the dialog nor starts another timer.
            if (is5Time(countdown)){//是5的倍数了
                CommLogger.d("是5的倍数了");
                doGetOrderDetail(orderNoStr,false);
            }
        }

    }
}
