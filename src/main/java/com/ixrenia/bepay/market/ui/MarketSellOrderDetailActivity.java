/*
 * Shows one order's detail, looked up by the order number passed in the starting Intent, and
 * offers the actions that fit its status. onCreate reads the extras and binds the views, and each
 * onResume fetches the detail. The reply handler fills the texts, switches the status-specific
 * views and listeners, and starts or stops the single TimeCount timer. That timer's ticks update
 * the countdown for status 1 and re-fetch the detail every fifth tick without a loading dialog.
 * The appeal, confirm-receipt and cancel-confirm requests each re-fetch the detail after a 200
 * reply; all requests share the token preference, the loading dialog and the 9999-means-logout
 * rule.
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
 *   这里面显示的是卖家的订单---订单状态
 */
public class MarketSellOrderDetailActivity extends BaseActivity{
    private LinearLayout backLl;
    private FrameLayout chatFl;
    private UnReadCountTextView unReadCountTextView;
    private TextView unitPriceTv,topMsg1Tv,topMsg2Tv,countTv, allPriceTv,orderNoTv,orderTimeTv;
    private ImageView copyOrderIv,stateIv;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    private Dialog appealDialog;
    private LinearLayout state2Ll,state4Ll;
    private TextView suretoGetmoneyTv,leftTimeTv,appealTv,
            appeal2Tv,getpaidTv,refuseTv,agreeToCancelTv;
    /**
     * orderNoStr comes from the "orderno" extra and is sent as order_no in every request. A
     * non-empty fromchatStr makes the chat button close this screen instead of opening the chat.
     */
    private String orderNoStr,fromchatStr;
    /**
     * At most one timer is kept here, and null means none is running. It is cancelled and set to
     * null in onPause, in onDestroy, for status 3 or 5, and when the appeal flag is 2.
     */
    private TimeCount timeCount;
    /**
     * Static, so it is shared by every instance of this activity. It is written by the status-1
     * setup and by every tick.
     */
    private static long remainingTime;
    /**
     * Stays -1 until the first successful detail reply. onTick writes the countdown text only
     * while this is 1.
     */
    private int orderState = -1;
    /**
     * Counts ticks across all timers and is never reset. Each multiple of 5 triggers a silent
     * refresh.
     */
    private int countdown = 0;
    /**
     * Set by onPause and cleared by onResume. A detail reply that arrives after onPause therefore
     * cannot start a new timer in the background.
     */
    private boolean isPaused;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_marketsellorderdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The loading dialog and clipboard are set up before any request or copy tap can use them.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        orderNoStr = getIntent().getStringExtra("orderno");
        fromchatStr = getIntent().getStringExtra("fromchat");
        // initView must run before initEventListener, which sets a listener on backLl found here.
        // The first fetch happens in onResume, not here, so it repeats every time the screen
        // returns.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_marketsellorderdetail);
        chatFl = findViewById(R.id.fl_marketsellorderdetail_chat);
        unReadCountTextView = findViewById(R.id.unreadTv_marketsellorderdetail);

        topMsg1Tv = findViewById(R.id.tv_marketsellorderdetail_topmsg1);
        topMsg2Tv = findViewById(R.id.tv_marketsellorderdetail_topmsg2);
        unitPriceTv = findViewById(R.id.tv_marketsellorderdetail_unitprice);
        countTv = findViewById(R.id.tv_marketsellorderdetail_count);
        allPriceTv = findViewById(R.id.tv_marketsellorderdetail_allprice);
        orderNoTv = findViewById(R.id.tv_marketsellorderdetail_orderno);
        orderTimeTv = findViewById(R.id.tv_marketsellorderdetail_ordertime);
        stateIv = findViewById(R.id.iv_marketsellorderdetail_state);
        copyOrderIv = findViewById(R.id.iv_marketsellorderdetail_copyorderno);
        appealTv = findViewById(R.id.tv_marketsellorderdetail_appeal);
        leftTimeTv = findViewById(R.id.tv_marketsellorderdetail_lefttime);
        suretoGetmoneyTv = findViewById(R.id.tv_marketsellorderdetail_suregetmoney);
        state2Ll = findViewById(R.id.ll_marketsellorderdetail_state2);
        appeal2Tv = findViewById(R.id.tv_buyuserneedorderact_appeal2);
        getpaidTv = findViewById(R.id.tv_buyuserneedorderact_getpaid);
        state4Ll = findViewById(R.id.ll_marketsellorderdetail_state4);
        refuseTv = findViewById(R.id.tv_buyuserneedorderact_refuse);
        agreeToCancelTv = findViewById(R.id.tv_buyuserneedorderact_agreecancel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        CommLogger.d("订单页面 Onresume");
        // Cleared before the fetch so that its reply is allowed to create a timer.
        isPaused = false;
        // Passes true, which shows the loading dialog and also allows the status-1 thirty-minute
        // countdown to be created.
        doGetOrderDetail(orderNoStr,true);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    /**
     * Wraps the order number into the form map and reads the token from preferences on every call.
     * The flag controls both the loading dialog and whether a status-1 countdown may start.
     */
    public void doGetOrderDetail(String orderno,boolean isshowloadingDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no",orderno);
        getOrderDetail(map,CommUtils.getPreference("token"),isshowloadingDialog);
    }


    private void getOrderDetail(Map map,String token,boolean isShowLoadingDialog) {
        if(isShowLoadingDialog)
            loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/detail"),token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Code 200 renders the order, 9999 logs the user out, and any other code only
                // shows the server message.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取订单详情  返回值status: " +resultBean.getCode()+"message: "+resultBean.getMsg()+"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    BuyUserNeedOrderBean beanData = JSON.parseObject(resultBean.getData(), BuyUserNeedOrderBean.class);
                    // A null or non-positive count hides the unread badge. INVISIBLE keeps its
                    // space in the layout.
                    if(beanData.getNumber()!=null &&beanData.getNumber().intValue()>0) {
                        unReadCountTextView.setVisibility(View.VISIBLE);
                        unReadCountTextView.setNotifiText(beanData.getNumber()+"");
                        unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
                    }else{
                        unReadCountTextView.setVisibility(View.INVISIBLE);
                    }

                    // Listeners are set again on every refresh, and each one replaces the previous
                    // one.
                    chatFl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the screen was opened from the chat, finishing returns to that
                            // chat instead of stacking a second one on top.
                            if(!TextUtils.isEmpty(fromchatStr)){
                                finish();
                            }else{
                                Intent intent = new Intent(MarketSellOrderDetailActivity.this, ChatActivity.class);
                                intent.putExtra("orderno",orderNoStr);
                                intent.putExtra("type","2");
                                startActivity(intent);
                            }

                        }
                    });
                    orderNoTv.setText(beanData.getOrder().getOrderNo());
                    orderTimeTv.setText(beanData.getOrder().getCreateTime());
                    // The listener captures beanData from this reply, so it copies the order
                    // number of the latest refresh.
                    copyOrderIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipData clip = ClipData.newPlainText("text",beanData.getOrder().getOrderNo());
                            //将ClipData内容放到系统剪贴板里。
                            myClipboard.setPrimaryClip(clip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                    // The amount is shown with the usdt suffix string appended.
                    countTv.setText(beanData.getOrder().getAmount()+getResources().getString(R.string.usdt));
                    // Saved for onTick, which runs outside this callback.
                    orderState = beanData.getOrder().getStatus().intValue();
                    // Status 1 shows the countdown and the confirm button and hides the appeal,
                    // state2 and state4 views.
                    if(beanData.getOrder().getStatus().intValue()==1){
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        topMsg1Tv.setText(getResources().getString(R.string.marketsellorderstate1msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketsellorderstate1msg2));
                        if(isShowLoadingDialog) {
                            CommLogger.d("showloading");
                            // A countdown is created only when none exists and the screen is not
                            // paused. Because a silent refresh passes false, it never replaces a
                            // countdown that is already running.
                            if (timeCount == null && !isPaused) {
                                // Deadline is the creation time plus 30 minutes. Example: created
                                // 12:00:00 and now 12:10:00 gives 1,200,000 ms, which shows as 20
                                // minutes left. A creation time more than 30 minutes ago gives
                                // zero or less, and CountDownTimer then calls onFinish straight
                                // away.
                                remainingTime = CommUtils.toLongTime(beanData.getOrder().getCreateTime(), "yyyy-MM-dd HH:mm:ss") + 30 * 60 * 1000 - System.currentTimeMillis();
                                timeCount = new TimeCount(remainingTime, 1000);// 构造CountDownTimer对象
                                timeCount.start();
                            }
                        }
                        leftTimeTv.setVisibility(View.VISIBLE);
                        suretoGetmoneyTv.setVisibility(View.VISIBLE);
                        appealTv.setVisibility(View.GONE);
                        appealTv.setText(getResources().getString(R.string.appeal));
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.GONE);
                    }else if(beanData.getOrder().getStatus().intValue()==2){
                        topMsg1Tv.setText(getResources().getString(R.string.marketsellorderstate2msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketsellorderstate2msg1));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        appealTv.setVisibility(View.GONE);
                        appealTv.setText(getResources().getString(R.string.appeal));
                        leftTimeTv.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.VISIBLE);
                        state4Ll.setVisibility(View.GONE);
                        appeal2Tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog();
                            }
                        });
                        getpaidTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSureToGetPaid(orderNoStr);
                            }
                        });
                    }else if(beanData.getOrder().getStatus().intValue()==3){
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate3msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate3msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_error);
                        appealTv.setVisibility(View.VISIBLE);
                        appealTv.setText(getResources().getString(R.string.appeal));
                        leftTimeTv.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.GONE);
                    }else if(beanData.getOrder().getStatus().intValue()==4){
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate4msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketsellorderstate4msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        appealTv.setVisibility(View.GONE);
                        appealTv.setText(getResources().getString(R.string.appeal));
                        leftTimeTv.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.VISIBLE);
                        agreeToCancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doOrderConfirm(orderNoStr,"1");
                            }
                        });
                        refuseTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doOrderConfirm(orderNoStr,"2");
                            }
                        });
                    }else if(beanData.getOrder().getStatus().intValue()==5){
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate5msg1));
                        topMsg2Tv.setText("");
                        stateIv.setImageResource(R.mipmap.icon_state_finish);
                        appealTv.setVisibility(View.VISIBLE);
                        appealTv.setText(getResources().getString(R.string.appeal));
                        leftTimeTv.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.GONE);
                    }else if(beanData.getOrder().getStatus().intValue()==6){
                        topMsg1Tv.setText(getResources().getString(R.string.marketbuyorderstate6msg1));
                        topMsg2Tv.setText(getResources().getString(R.string.marketbuyorderstate6msg2));
                        stateIv.setImageResource(R.mipmap.icon_state_inprogress);
                        appealTv.setVisibility(View.VISIBLE);
                        appealTv.setText(getResources().getString(R.string.marketbuyorderstate6msg2));
                        leftTimeTv.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.GONE);

                    }

                    // Uses the status captured from this reply, so a tap in status 6 does nothing.
                    appealTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(beanData.getOrder().getStatus().intValue()!=6)
                                showDialog();
                        }
                    });
                    // 订单状态不是3、5时倒计时刷新，否则停止计时
                    if(beanData.getOrder().getStatus().intValue()==3||beanData.getOrder().getStatus().intValue()==5){
                        if(beanData.getOrder().getStatus().intValue()==1){
                            CommLogger.d("already had a timecount");
                        }else{
                            // Cancelled and set to null so that a later status change can create a
                            // fresh timer.
                            if(timeCount!=null){
                                timeCount.cancel();
                                timeCount = null;
                            }
                        }
                    } else {
                        // Every other status starts a 10-hour timer (36,000,000 ms) that is used
                        // for polling. It ticks each second and refreshes every fifth tick. For
                        // status 1, the countdown created above already fills timeCount, so this
                        // step adds none.
                        if(timeCount==null && !isPaused){
                            timeCount = new TimeCount(1000 * 60 * 60 * 10, 1000);// 构造CountDownTimer对象
                            timeCount.start();
                        }
                    }

                    // An appeal flag of 2 overrides the status layout set above and stops polling
                    // until the next resume or action.
                    if(beanData.getOrder().getAppeal().intValue()==2){//已申述
                        state2Ll.setVisibility(View.GONE);
                        state4Ll.setVisibility(View.GONE);
                        suretoGetmoneyTv.setVisibility(View.GONE);
                        appealTv.setVisibility(View.VISIBLE);
                        appealTv.setText(getResources().getString(R.string.orderstate6_appealing));
                        if (timeCount!=null){
                            timeCount.cancel();
                            timeCount = null;
                        }
                        // setOnClickListener above makes the view clickable again, so this must
                        // come after it. The next refresh re-enables the view by setting the
                        // listener once more.
                        appealTv.setClickable(false);
                    }
                }else if(resultBean.getCode()==9999){
                    // Code 9999 hands control to the logout helper.
                    LogoutUtils.Logout(MarketSellOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Reached for every response code, so a loading dialog shown by this request never
                // stays up after a reply.
                if (isShowLoadingDialog && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                // A network failure shows a toast and closes the dialog only when this request
                // opened it.
                if (isShowLoadingDialog && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call. The field keeps only the latest one, for getAppealOrder
     * and onDestroy to dismiss.
     */
    private void showDialog() {
        appealDialog = new Dialog(this);
        appealDialog.setContentView(R.layout.dialog_orderappeal);
        Window window = appealDialog.getWindow();
        EditText reasonEt = window.findViewById(R.id.et_orderappealdialog_reason);
        TextView sure = window.findViewById(R.id.tv_orderappealdialog_sure);
        Display display = getWindowManager().getDefaultDisplay();
        // Width and gravity are set on these attributes, which take effect only once setAttributes
        // is called below.
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度铺满全屏
        lp.width = display.getWidth();
        //这里是设置dialog的位置的（底部、中部...）
        lp.gravity = Gravity.CENTER;

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a toast and leaves the dialog open for another try.
                String reason = reasonEt.getText().toString();
                if(TextUtils.isEmpty(reason)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputappealreason));
                }else{
                    doAppealOrder(orderNoStr,reason);
                }
            }
        });

        appealDialog.getWindow().setBackgroundDrawable(null);//去除dialog框架中的padding
        // Applied after the background is removed, giving a full-width, centred dialog.
        window.setAttributes(lp);
        appealDialog.show();
    }


    /**
     * Posts the order number with the reason entered in the dialog as the message.
     */
    public void doAppealOrder(String orderno,String message) {
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderno);
        map.put("message", message);
        getAppealOrder(map, CommUtils.getPreference("token"));
    }


    private void getAppealOrder(Map map, String token) {
        // Shown without a flag, unlike the detail request, because this request always comes from
        // a user tap.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/appeal"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申诉订单  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    // Re-fetches with the loading flag, so the reply redraws the layout, including
                    // the appeal state.
                    doGetOrderDetail(orderNoStr,true);
                    // The dialog is closed on success and on logout. After any other error it
                    // stays open with the entered reason.
                    if(appealDialog!=null&&appealDialog.isShowing())
                        appealDialog.dismiss();
                } else if( resultBean.getCode()==9999){
                    if(appealDialog!=null&&appealDialog.isShowing())
                        appealDialog.dismiss();
                    LogoutUtils.Logout(MarketSellOrderDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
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
     * Setting isPaused before the cancel also stops a detail reply still in flight from creating a
     * new timer while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CommLogger.d("订单页面 Onpause");
        isPaused = true;
        // Cancelling here stops ticks and polling while the screen is not visible. onResume
        // fetches the detail again and may start a new timer.
        if(timeCount!=null){
            timeCount.cancel();
            timeCount = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommLogger.d("订单页面 OnDestroy");
        // Cancels the timer again for the case where the screen is destroyed without a matching
        // pause.
        if(timeCount!=null){
            timeCount.cancel();
            timeCount = null;
        }
        // Dismissing a dialog that is still showing before the activity goes away prevents a
        // leaked window.
        if(appealDialog!=null&&appealDialog.isShowing())
            appealDialog.dismiss();
    }

    /**
     * True for every multiple of 5, including 0. countdown is already 1 on the first tick, so
     * ticks 5, 10, 15 and so on trigger a refresh.
     */
    public static boolean is5Time(long number) {
        return (number % 5 == 0);
    }
    /**
     * An inner, non-static class, so its callbacks read and write the activity's fields directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // timeCount is not cleared here. The refresh this triggers therefore sees an existing
            // timer and starts no new one.
            doGetOrderDetail(orderNoStr,true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Stores the latest remaining time in the shared static field.
            remainingTime = millisUntilFinished;
            // Formats the remaining time for display only while the order is in status 1.
            if(orderState==1)
                leftTimeTv.setText(CommUtils.convertMillisToTimeMS(millisUntilFinished));
            // Example: the tick that raises countdown from 4 to 5 calls doGetOrderDetail with
            // false. At a 1000 ms interval, this means a silent refresh about every 5 seconds.
            countdown = countdown+1;
            CommLogger.d("countdown+++:::"+countdown);
            if(is5Time(countdown)){//不需要有loading条
                CommLogger.d("是5的倍数了");
                doGetOrderDetail(orderNoStr,false);
            }
        }
    }

    /**
     * Posts only the order number. After a 200 reply, the next detail fetch shows the new status.
     */
    public void doSureToGetPaid(String orderno){
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderno);
        getSureToGetPaid(map, CommUtils.getPreference("token"));
    }
    private void getSureToGetPaid(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/confirm/receive"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("需求订单-确认已收款 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // A successful confirmation refreshes the detail with the loading dialog shown.
                if (resultBean.getCode() == 200) {
                    doGetOrderDetail(orderNoStr,true);
                } else if( resultBean.getCode()==9999){
                    LogoutUtils.Logout(MarketSellOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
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
     * 协议取消确认
     * @param orderno
     * @param type  1是同意，2是拒绝
     */
    public void doOrderConfirm(String orderno,String type){
        // The agree value passed in from the status-4 buttons is sent unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderno);
        map.put("agree", type);
        getOrderconfirm(map, CommUtils.getPreference("token"));
    }
    /**
     * Shows the loading dialog, posts the form to the cancel-confirm path, and dismisses the
     * dialog after every reply or failure.
     */
    private void getOrderconfirm(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/cancel/confirm"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("需求订单-协议取消确认 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // After a 200 reply, the status-4 buttons are replaced by whatever the re-fetched
                // status shows.
                if (resultBean.getCode() == 200) {
                    doGetOrderDetail(orderNoStr,true);
                } else if( resultBean.getCode()==9999){
                    LogoutUtils.Logout(MarketSellOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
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

}
