/*
 * Shows the details of one automatic card-delivery market order and lets the buyer or seller act
 * on it. Each resume fetches the order by the number passed in the launching intent and renders it
 * in a single callback: fields, status label, an optional key/value list, and a bottom bar whose
 * buttons depend on the appeal flag, the order status and whether the stored user id matches the
 * buyer id. On success, the cancel, ship, confirm-receipt and appeal actions each flag the order
 * list for refresh and fetch the details again. While the order is in status 1 to 3, a countdown
 * timer re-fetches quietly every fifth tick. The timer is cancelled once a fetch reports another
 * status or the activity is destroyed.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.ASCOrderDetailBean;
import com.ixrenia.bepay.bean.KeyValueBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class ASCOrderDetailActivity extends BaseActivity {
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    /**
     * Order number read from the intent extra orderno in initView. Every request in this class
     * sends it as orderNo, and the chat screen receives it under the same extra name.
     */
    private String orderNoStr;
    private TextView copyTradeNoTv;
    private TextView tradeNoTv,orderContentTv,orderTypeTv,fromGoodTv,priceTv,buyCountTv,allPriceTv,stateTv,
                        crateTimeTv,updateTimeTv,bottom1_1Tv,bottom1_2Tv,appealTv;
    private LinearLayout customizeDataLl,bottom1Ll,bottom2Ll;
    private RecyclerView customizeDataRv;
    private ClipboardManager myClipboard;
    private FrameLayout chatFl;
    private UnReadCountTextView unReadCountTextView;
    /**
     * Holds the most recently opened appeal dialog so a successful appeal response can dismiss it.
     * showDialog replaces it on every open.
     */
    private Dialog appealDialog;
    /**
     * Non-empty when the intent carries a fromchat extra. The chat button then finishes this
     * screen instead of stacking another chat screen on top.
     */
    private String fromchatStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ascorderdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The loading dialog is shown before each request and dismissed in that request's success
        // and failure callbacks below.
        loadingDialog=LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // initView must run first: it binds the views and reads the intent extras that
        // initEventListener and the fetch in onResume depend on.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_ascorderdetail);
        customizeDataLl=findViewById(R.id.ll_ascorderdetail_customizedata);
        bottom1Ll=findViewById(R.id.ll_ascorderdetail_bottoms1);
        bottom2Ll=findViewById(R.id.ll_ascorderdetail_appeal);
        unReadCountTextView=findViewById(R.id.unreadTv_ascorderdetail);
        chatFl=findViewById(R.id.fl_ascorderdetail_chat);
        customizeDataRv=findViewById(R.id.rv_ascorderdetail_customizedata);
        orderContentTv=findViewById(R.id.tv_ascorderdetail_ordercontent);
        orderTypeTv=findViewById(R.id.tv_ascorderdetail_ordertype);
        fromGoodTv=findViewById(R.id.tv_ascorderdetail_fromgoods);
        priceTv=findViewById(R.id.tv_ascorderdetail_goodprice);
        buyCountTv=findViewById(R.id.tv_ascorderdetail_buycount);
        allPriceTv=findViewById(R.id.tv_ascorderdetail_allprice);
        tradeNoTv=findViewById(R.id.tv_ascorderdetail_tradeno);
        copyTradeNoTv=findViewById(R.id.tv_ascorderdetail_copytradeno);
        stateTv=findViewById(R.id.tv_ascorderdetail_state);
        crateTimeTv=findViewById(R.id.tv_ascorderdetail_createtime);
        updateTimeTv=findViewById(R.id.tv_ascorderdetail_updatetime);
        bottom1_1Tv=findViewById(R.id.tv_ascorderdetail_bottoms1_1);
        bottom1_2Tv=findViewById(R.id.tv_ascorderdetail_bottoms1_2);
        appealTv=findViewById(R.id.tv_ascorderdetail_appeal);

        // Read after the views are bound. These values stay fixed for the life of the activity, so
        // every refresh and action targets the same order.
        orderNoStr=getIntent().getStringExtra("orderno");
        fromchatStr=getIntent().getStringExtra("fromchat");

    }

    /**
     * Only the back button is wired here. The other buttons get their listeners from each fetch
     * response, because their actions depend on the order state.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // Fetching here rather than in onCreate reloads the details, with the loading dialog, each
        // time the screen returns to the foreground, for example after the payment or chat screen
        // closes.
        dogetOrderInfo(true);
    }

    /**
     * Entry point for fetching details: it wraps the order number in a form map and reads the
     * session token from preferences at call time. selectLoading is true for user-driven loads and
     * false for timer polls, so the periodic refresh does not flash the loading dialog.
     */
    public void dogetOrderInfo(boolean selectLoading) {
        Map paramsMap=new HashMap();
        paramsMap.put("orderNo",orderNoStr);
        getOrderInfo(paramsMap,CommUtils.getPreference("token"),selectLoading);
    }

    private void getOrderInfo(Map paramsMap, String token, boolean selectLoading) {
        if(selectLoading) {
            loadingDialog.show();
        }

        // The response carries a code: 200 renders the order, 9999 logs the user out, and any
        // other code shows the server message as a toast. The loading dialog is dismissed after
        // whichever branch runs, and on network failure as well.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/market/order/details"), token, "", paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡的订单详情  返回值status: "+ resultBean.getCode()+"message: " +resultBean.getMsg() +"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    // The data field is itself JSON and is parsed a second time into the detail
                    // bean. The unread badge appears only for a non-null count above zero. A null
                    // or zero count hides it with INVISIBLE, which keeps its space in the layout.
                    ASCOrderDetailBean orderDetailBean = JSON.parseObject(resultBean.getData(),ASCOrderDetailBean.class);

                    //初始化顶部
                    if(orderDetailBean.getNumber()!=null&&orderDetailBean.getNumber()>0){
                        unReadCountTextView.setVisibility(View.VISIBLE);
                        unReadCountTextView.setNotifiText(""+orderDetailBean.getNumber());
                        unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
                    }else{
                        unReadCountTextView.setVisibility(View.INVISIBLE);
                    }
                    // The listener is reassigned on every refresh; it reads only the two
                    // intent-derived fields, so each new copy behaves the same.
                    chatFl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(!TextUtils.isEmpty(fromchatStr)){
                                finish();//从聊天页面进入，直接返回
                            }else{
                                // Opening chat passes the same order number under the orderno
                                // extra so the conversation is tied to this order.
                                Intent intent=new Intent(ASCOrderDetailActivity.this, ChatActivity.class);
                                intent.putExtra("orderno",orderNoStr);
                                startActivity(intent);
                            }

                        }
                    });


                    //初始化内容
                    orderContentTv.setText(orderDetailBean.getOrder().getOrderBody());
                    // Order types 1 and 2 get their own labels. Any other value falls back to a
                    // generic label instead of leaving the previous text.
                    if(orderDetailBean.getOrder().getOrderType()==1){
                        orderTypeTv.setText(getResources().getString(R.string.ascgoodstype_autosend));
                    }else if(orderDetailBean.getOrder().getOrderType()==2){
                        orderTypeTv.setText(getResources().getString(R.string.ascgoodstype_personhandle));
                    }else{
                        orderTypeTv.setText(getResources().getString(R.string.elsestate));
                    }
                    // The price gets the currency unit string appended. Total, amount and order
                    // number are concatenated with an empty string so setText receives text.
                    priceTv.setText(orderDetailBean.getOrder().getPrice()+getResources().getString(R.string.usdt));
                    allPriceTv.setText(orderDetailBean.getOrder().getTotal()+"");
                    buyCountTv.setText(orderDetailBean.getOrder().getAmount()+"");
                    fromGoodTv.setText(orderDetailBean.getOrder().getGoodsName());
                    tradeNoTv.setText(orderDetailBean.getOrder().getOrderNo()+"");
                    // The listener closes over this response's bean, so after each refresh the
                    // copy button copies the latest order number.
                    copyTradeNoTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipData myClip = ClipData.newPlainText("text", orderDetailBean.getOrder().getOrderNo());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                    crateTimeTv.setText(orderDetailBean.getOrder().getCreateTime());
                    // Each status from 1 to 5 sets both text and colour. A value outside that
                    // range leaves the label as the previous render set it, or as the layout
                    // defined it on the first load.
                    updateTimeTv.setText(orderDetailBean.getOrder().getUpdateTime());
                    //1未支付 2等待发货 3等待收货 4已完成 5已取消
                    if(orderDetailBean.getOrder().getStatus()==1){
                        stateTv.setText(getResources().getString(R.string.unpaid));
                        stateTv.setTextColor(getResources().getColor(R.color.transferstate_notpaid));
                    }else if(orderDetailBean.getOrder().getStatus()==2) {
                        stateTv.setText(getResources().getString(R.string.state_unsend));
                        stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
                    }else if(orderDetailBean.getOrder().getStatus()==4){
                        stateTv.setText(getResources().getString(R.string.orderstate5_finished));
                        stateTv.setTextColor(getResources().getColor(R.color.marketblue));
                    }else if(orderDetailBean.getOrder().getStatus()==5){
                        stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                        stateTv.setTextColor(getResources().getColor(R.color.transferstate_paycancel));
                    }else if(orderDetailBean.getOrder().getStatus()==3) {
                        stateTv.setText(getResources().getString(R.string.ihavesentgoodwaittoget));
                        stateTv.setTextColor(getResources().getColor(R.color.transferstate_paying));
                    }

                    //订单数据
                    if(!TextUtils.isEmpty(orderDetailBean.getOrder().getOrderData())){
                        // Order data is a JSON object string, and getKeyvalues turns each key into
                        // one row. An empty string hides the section without parsing, and an
                        // object with no keys hides it too.
                        List<KeyValueBean> list=getKeyvalues(orderDetailBean.getOrder().getOrderData());
                        for(int i=0;i<list.size();i++){
                            CommLogger.d("订单数据：项目："+list.get(i).getKey()+"   内容："+list.get(i).getValue());
                        }
                        if(list.size()>0){
                            customizeDataLl.setVisibility(View.VISIBLE);
                            // A fresh layout manager and adapter are created on each refresh, so
                            // every poll rebuilds the list rather than updating rows in place.
                            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(ASCOrderDetailActivity.this,LinearLayoutManager.VERTICAL);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            manager.setScrollEnabled(true);
                            customizeDataRv.setLayoutManager(manager);
                            RequireDataAdapter customizeDataAdapter=new RequireDataAdapter(new ArrayList<>());
                            customizeDataRv.setAdapter(customizeDataAdapter);
                            // The list is assigned straight into the adapter's field, which the
                            // activity can reach because the adapter is nested in it.
                            // notifyDataSetChanged then makes the RecyclerView draw the rows.
                            customizeDataAdapter.dataList=list;
                            customizeDataAdapter.notifyDataSetChanged();
                            }else{
                            customizeDataLl.setVisibility(View.GONE);
                            }
                        }else{
                            customizeDataLl.setVisibility(View.GONE);
                        }

                    //底部按钮
                    if(orderDetailBean.getOrder().getAppeal()==2){//2，申诉中

                        // An appeal value of 2 overrides every status: only the appeal strip
                        // shows, labelled as appealing. Its click does nothing, so a second appeal
                        // cannot be filed from here.
                        bottom2Ll.setVisibility(View.VISIBLE);
                        bottom1Ll.setVisibility(View.GONE);
                        appealTv.setText(getResources().getString(R.string.orderstate6_appealing));
                        bottom2Ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//申诉中  点击无效

                            }
                        });

                    }else{
                        // Outside an appeal the strip label is reset, because the view survives
                        // across refreshes and may still read appealing from an earlier response.
                        appealTv.setText(getResources().getString(R.string.appeal));
                        // The stored user id is compared as a string with the buyer id. A match
                        // means the viewer is the buyer, and any other value is treated as the
                        // seller. Example: a stored 42 and a buyId of 42 give "42".equals("42"),
                        // so the buyer branch runs.
                        if(CommUtils.getPreference("userid").equals(orderDetailBean.getOrder().getBuyId()+"")){//是买家；否则我是卖家
                            if(orderDetailBean.getOrder().getStatus()==1){//未支付
                                bottom1Ll.setVisibility(View.VISIBLE);
                                bottom2Ll.setVisibility(View.GONE);
                                bottom1_1Tv.setText(getResources().getString(R.string.cancelorder));//左侧文字为取消
                                bottom1_2Tv.setText(getResources().getString(R.string.gopay));//右侧文字为去付款
                                // Set visible here because the seller's unpaid layout hides this
                                // same view.
                                bottom1_2Tv.setVisibility(View.VISIBLE);
                                bottom1_2Tv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                                bottom1_1Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doGetCancel();//取消
                                    }
                                });
                                bottom1_2Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The list flag is set before leaving, so the order list
                                        // reloads when shown again whatever the payment outcome.
                                        // The payment screen gets the trade number, a separate
                                        // field from the order number shown above.
                                        ASCOrderListActivity.isrefreshMyascOrderlist=true;
                                        Intent intent=new Intent(ASCOrderDetailActivity.this, PayInfoV2Activity.class);
                                        intent.putExtra("tradeno",orderDetailBean.getOrder().getTradeNo());
                                        startActivity(intent);
                                    }
                                });
                            }else if(orderDetailBean.getOrder().getStatus()==2){//等待发货
                                bottom1Ll.setVisibility(View.VISIBLE);
                                bottom2Ll.setVisibility(View.GONE);
                                bottom1_1Tv.setText(getResources().getString(R.string.appeal));//左侧文字为申诉
                                bottom1_2Tv.setText(getResources().getString(R.string.imsuretogetgoods));//确认收货（灰色）
                                // While the seller has not shipped, the confirm button is drawn
                                // grey and its listener removed, so the buyer cannot confirm
                                // receipt yet.
                                bottom1_2Tv.setBackground(getResources().getDrawable(R.drawable.round_greya6));
                                bottom1_2Tv.setOnClickListener(null);

                                bottom1_1Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        orderAppeal();//申诉
                                    }
                                });



                            }else if(orderDetailBean.getOrder().getStatus()==3){//等待收货
                                bottom1Ll.setVisibility(View.VISIBLE);
                                bottom2Ll.setVisibility(View.GONE);
                                bottom1_1Tv.setText(getResources().getString(R.string.appeal));//左侧文字为申诉
                                bottom1_2Tv.setText(getResources().getString(R.string.imsuretogetgoods));//点击确认收货
                                // Once the goods are sent, the same button turns blue and a click
                                // posts to the complete endpoint.
                                bottom1_2Tv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));

                                bottom1_1Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        orderAppeal();//申诉
                                    }
                                });
                                bottom1_2Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doGetSureToGetGoods();//确认收货
                                    }
                                });

                            }else if(orderDetailBean.getOrder().getStatus()==4||orderDetailBean.getOrder().getStatus()==5) {//已完成或者已取消
                                // Finished or cancelled orders show the buyer only the appeal
                                // strip.
                                bottom1Ll.setVisibility(View.GONE);
                                bottom2Ll.setVisibility(View.VISIBLE);

                            }
                        }else{//“我”是卖家
                            // Seller view: the appeal strip click is wired after the status
                            // checks, so whenever the seller sees the strip, a click opens the
                            // appeal dialog.
                            if(orderDetailBean.getOrder().getStatus()==1){//未支付


                                    // An unpaid order shows both bars to the seller: the first
                                    // holds only the cancel button, with the right button hidden,
                                    // and the appeal strip sits below it.
                                    bottom1Ll.setVisibility(View.VISIBLE);
                                    bottom2Ll.setVisibility(View.VISIBLE);
                                    bottom1_1Tv.setText(getResources().getString(R.string.cancelorder));//左侧文字为取消
                                    bottom1_2Tv.setVisibility(View.GONE);
                                    bottom1_1Tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            doGetCancel();//取消
                                        }
                                    });



                            }else if(orderDetailBean.getOrder().getStatus()==2){//等待发货

                                bottom1Ll.setVisibility(View.VISIBLE);
                                bottom2Ll.setVisibility(View.GONE);
                                // Shown again because the unpaid branch hides it. Here the right
                                // button marks the goods as sent through the confirm endpoint.
                                bottom1_2Tv.setVisibility(View.VISIBLE);
                                bottom1_1Tv.setText(getResources().getString(R.string.cancelorder));//左侧文字为取消
                                bottom1_2Tv.setText(getResources().getString(R.string.ihavesentgood));//点击我已经发货
                                bottom1_1Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doGetCancel();//取消
                                    }
                                });
                                bottom1_2Tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doGetSureTosendGoods();//确认发货
                                    }
                                });
                            }else if(orderDetailBean.getOrder().getStatus()==3){//等待收货
                                //此种状态下只能申诉，不可做其他操作
                                bottom1Ll.setVisibility(View.GONE);
                                bottom2Ll.setVisibility(View.VISIBLE);

                            }else if(orderDetailBean.getOrder().getStatus()==4||orderDetailBean.getOrder().getStatus()==5) {//已完成或者已取消
                                bottom1Ll.setVisibility(View.GONE);
                                bottom2Ll.setVisibility(View.VISIBLE);

                            }
                            bottom2Ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    orderAppeal();//申诉
                                }
                            });
                        }
                    }


                    // The timer runs only while the status is 1–3. A status outside 1–3, for
                    // example 4 or 5, cancels it and drops the reference. The null check keeps
                    // at most one timer, so a poll landing in this branch again does not restart
                    // it.
                    if(orderDetailBean.getOrder().getStatus()==1//未支付
                            ||orderDetailBean.getOrder().getStatus()==2//等待发货
                            ||orderDetailBean.getOrder().getStatus()==3//等待收货
                    ){//待进行,则启动定时器，每5秒刷新一次
                        if(timeCount==null){
                            // 36,000,000 ms at a 1,000 ms interval gives up to 36,000 ticks, so
                            // the poll in onTick can fire up to 7,200 times before the timer ends.
                            timeCount=new TimeCount(36000000l,1000);//10小时倒计时，每秒计数一次
                            timeCount.start();
                        }
                    }else{
                        if(timeCount!=null){//不是待进行，丢弃定时器
                            timeCount.cancel();
                            timeCount=null;
                        }
                    }




                }else if(resultBean.getCode()==9999){
                    // Code 9999 ends the session through the logout helper instead of rendering
                    // anything.
                    LogoutUtils.Logout(ASCOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the screen keeps showing the previous data; only a toast
                // reports the error.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }
        });
    }

    //取消订单
    public void doGetCancel() {
        // Reads the token at call time, then posts the order number to the cancel endpoint. Both
        // the buyer's and the seller's cancel buttons land here.
        Map paramsMap=new HashMap();
        paramsMap.put("orderNo",orderNoStr);
        postCancelOrder(paramsMap,CommUtils.getPreference("token"));
    }

    /**
     * On code 200 the order list is flagged for refresh and the details are fetched again with the
     * loading dialog, so the bottom bar is rebuilt from the new status. Error codes leave the
     * screen as it was.
     */
    private void postCancelOrder(Map paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/cancel"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡取消订单  返回值status: "+ resultBean.getCode()+"message: " +resultBean.getMsg() +"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    ASCOrderListActivity.isrefreshMyascOrderlist=true;
                    dogetOrderInfo(true);
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(ASCOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }
        });
    }
    //[卖家]确认发货
    public void doGetSureTosendGoods() {
        // In this screen it is wired to the seller's waiting-to-ship button. It posts the order
        // number to the confirm endpoint.
        Map paramsMap=new HashMap();
        paramsMap.put("orderNo",orderNoStr);
        postSureSendgoods(paramsMap,CommUtils.getPreference("token"));
    }
    /**
     * Handles the response the same way as cancelling: success flags the list and reloads the
     * details, which redraw the bar for whatever status the server now reports.
     */
    private void postSureSendgoods(Map paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/confirm"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡确认发货  返回值status: "+ resultBean.getCode()+"message: " +resultBean.getMsg() +"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    ASCOrderListActivity.isrefreshMyascOrderlist=true;
                    dogetOrderInfo(true);
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(ASCOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }
        });
    }

    //[买家]我已确认收到货
    public void doGetSureToGetGoods() {
        // In this screen it is wired to the buyer's enabled confirm button in status 3. It posts
        // the order number to the complete endpoint.
        Map paramsMap=new HashMap();
        paramsMap.put("orderNo",orderNoStr);
        postSureGetgoods(paramsMap,CommUtils.getPreference("token"));
    }
    /**
     * Success flags the list and reloads the details. If the reloaded status is outside 1 to 3,
     * that fetch also cancels the polling timer.
     */
    private void postSureGetgoods(Map paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/complete"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡确认收货  返回值status: "+ resultBean.getCode()+"message: " +resultBean.getMsg() +"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    ASCOrderListActivity.isrefreshMyascOrderlist=true;
                    dogetOrderInfo(true);
                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(ASCOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }
        });
    }

    //[买家][卖家]申诉订单
    private void orderAppeal() {
        // Both buyer and seller appeal buttons call this. It only opens the reason dialog; the
        // request is sent from the dialog's confirm button.
        showDialog();
    }

    private void showDialog() {
        // A new dialog is built on each call and stored in appealDialog, which the appeal success
        // callback dismisses.
        appealDialog=new Dialog(this);
        appealDialog.setContentView(R.layout.dialog_orderappeal);
        Window dialogWindow =appealDialog.getWindow();
        EditText reasonEt=dialogWindow.findViewById(R.id.et_orderappealdialog_reason);
        TextView sureTv=dialogWindow.findViewById(R.id.tv_orderappealdialog_sure);

        // The window attributes are fetched, edited and written back with setAttributes before
        // show, so the dialog spans the full display width and sits centred.
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();//宽度与屏幕相同
        lp.gravity = Gravity.CENTER;
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason stops here with a toast and sends no request. The dialog stays
                // open after sending and closes only on code 200, so after an error the text can
                // be edited and sent again.
                String contentStr=reasonEt.getText().toString();
                if(TextUtils.isEmpty(contentStr)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputappealreason));
                    return;
                }
                doAppealOrder(orderNoStr,contentStr);

            }
        });
        // Clearing the window background drawable leaves the dialog layout's own background as the
        // only one drawn.
        appealDialog.getWindow().setBackgroundDrawable(null);

        dialogWindow.setAttributes(lp);

        appealDialog.show();
    }

    /**
     * Sends the reason under the message key alongside the order number. The order number comes
     * from the parameter; the dialog passes the activity's field.
     */
    public void doAppealOrder(String orderno,String reasonContent) {
        Map paramsMap=new HashMap();
        paramsMap.put("orderNo",orderno);
        paramsMap.put("message",reasonContent);
        getAppealOrder(paramsMap,CommUtils.getPreference("token"));
    }

    /**
     * On code 200 the server message is shown, the list is flagged and the details are reloaded,
     * so the bar switches to the appealing state if the server now reports appeal value 2. The
     * dialog is then dismissed if it is still showing.
     */
    private void getAppealOrder(Map paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/appeal"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean =JSON.parseObject(result, ResultBean.class);
                CommLogger.d("申诉订单  返回值status: "+ resultBean.getCode()+"message: " +resultBean.getMsg() +"data: "+resultBean.getData());
                if(resultBean.getCode()==200){
                    CommUtils.showToast(resultBean.getMsg());
                    ASCOrderListActivity.isrefreshMyascOrderlist=true;
                    dogetOrderInfo(true);
                    if(appealDialog!=null&&appealDialog.isShowing())    appealDialog.dismiss();

                }else if(resultBean.getCode()==9999){
                    LogoutUtils.Logout(ASCOrderDetailActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null)    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Turns a JSON object string into one key/value row per top-level key. Each value is read
     * through getString, so numbers and nested objects appear as text, and null keys are skipped.
     * Example: {"a":1,"b":"x"} yields rows a with 1 and b with x, in the key set's iteration
     * order.
     */
    private List<KeyValueBean> getKeyvalues(String jsonStr) {
        List<KeyValueBean> resultList=new ArrayList<>();
        JSONObject jsonObject=JSON.parseObject(jsonStr);
        Set<String> key=jsonObject.keySet();
        for(String keyStr:key){
            if(keyStr!=null){
                KeyValueBean bean=new KeyValueBean();
                bean.setKey(keyStr);
                bean.setValue(jsonObject.getString(keyStr));
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * Renders the order-data rows. Each row shows a key, its value and a button that copies the
     * value to the clipboard.
     */
    private class RequireDataAdapter extends RecyclerView.Adapter<RequireDataAdapter.ViewHolder>{
        private List<KeyValueBean> dataList;
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView keyTv,valueTv,copyTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                keyTv=itemView.findViewById(R.id.tv_itemorderrequiredata_key);
                valueTv=itemView.findViewById(R.id.tv_itemorderrequiredata_value);
                copyTv=itemView.findViewById(R.id.tv_itemorderrequiredata_copy);

            }
        }

        /**
         * Created with an empty list. The fetch callback then replaces dataList directly and
         * notifies the change.
         */
        private RequireDataAdapter(List<KeyValueBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public RequireDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout is inflated against the parent with attachToRoot false, so the
            // RecyclerView attaches it itself and the parent's layout params apply.
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordercustomizedata,parent,false);
            ViewHolder holder=new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RequireDataAdapter.ViewHolder holder, int position) {
            // The copy listener captures this row's bean. A recycled holder that is bound to
            // another position gets a new listener for its new value.
            KeyValueBean keyValueBean= dataList.get(position);
            holder.keyTv.setText(keyValueBean.getKey());
            holder.valueTv.setText(keyValueBean.getValue());
            holder.copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipData myClip = ClipData.newPlainText("text", keyValueBean.getValue());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast(getResources().getString(R.string.copied));
                }
            });
        }



        @Override
        public int getItemCount() {
            // Returns zero for a null list, so a cleared list shows no rows.
            return dataList==null?0:dataList.size();
        }


    }

    /**
     * At most one timer runs at a time. The fetch callback creates it when absent, and the fetch
     * callback or onDestroy cancel it and set it to null.
     */
    private TimeCount timeCount;
    /**
     * Ticks counted by this activity instance. Nothing resets it, so the poll cadence carries on
     * across a timer restart.
     */
    private int countdown=0;
    /**
     * Last remaining time reported by onTick. It is static, so it belongs to the class rather than
     * to one activity instance.
     */
    private static long remainingTime;
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Ticks arrive about once a second, and on every fifth count the details are fetched
            // without the loading dialog. Example: counts 5, 10 and 15 trigger a poll, while
            // counts 1 to 4 do not.
            remainingTime=l;
            countdown++;

            if(is5Time(countdown)){
                CommLogger.d("是5的倍数了");
                dogetOrderInfo(false);
            }
        }

        /**
         * Reaching the end does nothing, so polls stop after the full duration and the field keeps
         * referring to the finished timer.
         */
        @Override
        public void onFinish() {

        }
    }

    /**
     * True when count is a multiple of 5, including 0. For example, 10 leaves remainder 0 and
     * gives true, while 12 leaves remainder 2 and gives false.
     */
    public static boolean is5Time(long count) {
        if(count%5==0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Cancelling here stops the ticks, and with them the network polls that would otherwise keep
     * updating this destroyed screen's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommLogger.d("订单页面 Ondestroy");
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
    }
}
