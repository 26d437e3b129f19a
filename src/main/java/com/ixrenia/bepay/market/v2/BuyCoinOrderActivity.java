/*
 * Shows one trade order's detail page and runs its actions. The layout depends on the order status
 * and on whether the saved user id matches the order's buyer id. Each resume calls
 * doGetOrderDetail, and its response callback fills the views, rebinds every order-dependent click
 * listener to the freshly parsed order, and starts the countdown timers that status needs. The
 * action requests (mark paid, confirm receipt, appeal, push, agree or refuse cancel) all send the
 * stored token and the order number from the launching intent, and all but push reload the detail
 * on success. The four CountDownTimer fields are null when idle, are created only when null, and
 * are all cancelled and nulled in onPause; TimeStateCount also reloads the detail silently every
 * fifth tick while the order is not in status 3 or 5 and is not under appeal value 2.
 */
package com.ixrenia.bepay.market.v2;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.BuyCoinOrderBean;
import com.ixrenia.bepay.bean.MyPayWayBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.market.ui.CancelBuyUserNeedOrderActivity;
import com.ixrenia.bepay.market.ui.MarketSellerAccountActivity;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.UnReadCountTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The layout holds a buyer payment panel (payInfoLl) and a shared status panel (stateInfoLl).
 * Every status branch in getOrderDetail shows exactly one of these panels and at most one of the
 * state11, state12, state22 and state24 action rows.
 */
public class BuyCoinOrderActivity extends BaseActivity {

    /**
     * Obtained in onCreate from LoadingDialog.getInstance. Every request method shows it, so
     * onCreate must run before any request. Each callback dismisses it, whether the server answers
     * or the network fails.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private UnReadCountTextView unReadCountTextView;
    private RelativeLayout unReadRl;
    private RelativeLayout chatRl;
    /**
     * Read from preferences once, when the activity object is constructed. It is compared with the
     * order's buyId to choose between the buyer layout and the other-party layout.
     */
    private String uidSaved = CommUtils.getPreference("userid");
    /**
     * Order number taken from the orderno extra in initView. It is the order_no parameter of every
     * request, and it is passed on to the cancel screen and the chat screen.
     */
    private String orderNoStr;
    private LinearLayout payInfoLl;
    private LinearLayout stateInfoLl;
    private LinearLayout state11Ll;
    private LinearLayout state12Ll;
    private LinearLayout state22Ll;
    private LinearLayout state24Ll;
    private LinearLayout stateLineLl;
    private RecyclerView payInfoRv;
    private RecyclerView stateInfoRv;
    /**
     * Set in onCreate. It is shared by every copy icon on the page and by the copy icon in each
     * payee row of PaywayItemAdapter.
     */
    private ClipboardManager myClipboard;
    private ImageView copyPayAmoutIv;
    private ImageView copyOrdernoIv;
    private TextView cancelTv;
    private TextView stateTopTv;
    private TextView messageTopTv;
    private TextView timeTopTv;
    private ImageView copyOrderno2Iv;
    private ImageView copyTotalAmountIv;
    private ImageView copyAccountInfoIv;
    private TextView businessNameTv;
    private TextView paywayTv;
    /**
     * Static, so one value is shared by every instance of this class. TimeCount and TimeStateCount
     * both overwrite it on each tick. The buyer status-1 setup sets it to the cancel time minus
     * now before passing it to a new TimeCount.
     */
    private static long remainingTime;
    /**
     * Milliseconds left until the cancel time on the other-party status-1 layout. It is set when
     * PayTimeCount is created and on each of its ticks.
     */
    private static long remainingpaytimeTime;
    /**
     * Milliseconds until the push button unlocks, computed as payment time plus 300000 ms minus
     * now. PushTimeCount refreshes it on every tick.
     */
    private static long remainingPushTime;
    private static long remainingStateTime;
    private TextView payAmountTv;
    private TextView orderNoTv;
    private TextView orderNo2Tv;
    private TextView typeTv;
    /**
     * A timer field is null whenever no timer of that kind runs. Every creation site checks for
     * null first, so when a status repeats on each polling refresh the page keeps one timer and
     * its countdown is not restarted.
     */
    private TimeCount timeCount;
    private TimeStateCount timeStateCount;
    private PushTimeCount pushTimeCount;
    private PayTimeCount payTimeCount;
    private View state1View;
    private View state2View;
    private View state3View;
    private SVGImageView typeSvgIv;
    private TextView unitPriceTv;
    private TextView countTv;
    private TextView totalAmountTv;
    private TextView payway2Tv;
    private TextView nickNameTv;
    private TextView nickName2Tv;
    private TextView ihavePaidTv;
    private TextView appeal1Tv;
    private TextView pushToPayTv;
    private TextView appeal2Tv;
    private TextView appeal11Tv;
    private TextView ihavegetPaidTv;
    private LinearLayout nickNameLl;
    private LinearLayout nickName2Ll;
    private LinearLayout payway1Ll;
    private LinearLayout payway2LL;
    private LinearLayout appealSingleLL;
    private TextView appealSingleTv;
    /**
     * Extra from the launching intent. When it is non-empty, the chat button finishes this page
     * instead of starting another ChatActivity.
     */
    private String fromchatStr;
    private TextView refuseTv;
    private TextView agreeToCancelTv;

    /**
     * Binds every view field by id and reads the orderno and fromchat extras. It must run before
     * initEventListener and before the first detail request, because both use these fields.
     */
    private void initView(){
        backLl=(LinearLayout)findViewById(R.id.ll_back_buycoinorder);
        unReadCountTextView=(UnReadCountTextView)findViewById(R.id.unreadview_buycoinorder);
        unReadRl=(RelativeLayout)findViewById(R.id.rl_buycoinorder_unread);
        chatRl=(RelativeLayout)findViewById(R.id.rl_buycoinorder_chat);
        payInfoLl=(LinearLayout)findViewById(R.id.ll_buycoinorder_payinfo);
        stateInfoLl=(LinearLayout)findViewById(R.id.ll_buycoinorder_stateinfo);
        state11Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_state11);
        state12Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_state12);
        state22Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_state22);
        state24Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_state24);
        stateLineLl=(LinearLayout)findViewById(R.id.ll_buycoinorder_stateline);
        typeSvgIv=(SVGImageView) findViewById(R.id.svg_buycoinorder_currencytype);
        payInfoRv=(RecyclerView)findViewById(R.id.rv_buycoinorder_payinfo);
        stateInfoRv=(RecyclerView)findViewById(R.id.rv_buycoinorder_stateinfo);
        copyPayAmoutIv=(ImageView)findViewById(R.id.iv_buycoinorder_copypayamount);
        copyOrdernoIv=(ImageView)findViewById(R.id.iv_buycoinorder_copyorderno);
        copyOrderno2Iv=(ImageView)findViewById(R.id.iv_buycoinorder_copyorderno2);
        copyTotalAmountIv=(ImageView)findViewById(R.id.iv_buycoinorder_copytotalprice);
        copyAccountInfoIv=(ImageView)findViewById(R.id.iv_buycoinorder_copyaccountinfo);
        state1View=(View) findViewById(R.id.view_buycoinorder_state1);
        state2View=(View) findViewById(R.id.view_buycoinorder_state2);
        state3View=(View) findViewById(R.id.view_buycoinorder_state3);

        cancelTv=(TextView)findViewById(R.id.tv_buycoinorder_cancel);
        stateTopTv=(TextView)findViewById(R.id.tv_buycoinorder_statetop);
        messageTopTv=(TextView)findViewById(R.id.tv_buycoinorder_message);
        timeTopTv=(TextView)findViewById(R.id.tv_buycoinorder_time);
        businessNameTv=(TextView)findViewById(R.id.tv_buycoinorder_businessname);
        paywayTv=(TextView)findViewById(R.id.tv_buycoinorder_payway1);
        payAmountTv=(TextView)findViewById(R.id.tv_buycoinorder_payamount);
        orderNoTv=(TextView)findViewById(R.id.tv_buycoinorder_orderno);
        orderNo2Tv=(TextView)findViewById(R.id.tv_buycoinorder_orderno2);
        typeTv=(TextView)findViewById(R.id.tv_buycoinorder_usdtstate);
        unitPriceTv=(TextView)findViewById(R.id.tv_buycoinorder_unitprice);
        countTv=(TextView)findViewById(R.id.tv_buycoinorder_count);
        totalAmountTv=(TextView)findViewById(R.id.tv_buycoinorder_totalprice);
        payway2Tv=(TextView)findViewById(R.id.tv_buycoinorder_payway2);
        nickNameTv=(TextView)findViewById(R.id.tv_buycoinorder_nickname);
        nickName2Tv=(TextView)findViewById(R.id.tv_buycoinorder_nickname2);
        ihavePaidTv=(TextView)findViewById(R.id.tv_buycoinorder_ihavepaid);
        appeal1Tv=(TextView) findViewById(R.id.tv_buycoinorder_appeal);
        pushToPayTv=(TextView)findViewById(R.id.tv_buycoinorder_pushtopay);
        appeal2Tv=(TextView)findViewById(R.id.tv_buycoinorder_appeal2);
        appeal11Tv=(TextView)findViewById(R.id.tv_buycoinorder_appeal11);
        ihavegetPaidTv=(TextView)findViewById(R.id.tv_buycoinorder_imsuretogetpaid);
        nickNameLl=(LinearLayout)findViewById(R.id.ll_buycoinorder_nickname);
        nickName2Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_nickname2);
        payway1Ll=(LinearLayout)findViewById(R.id.ll_buycoinorder_payway1);
        payway2LL=(LinearLayout)findViewById(R.id.ll_buycoinorder_payway2);
        appealSingleLL=(LinearLayout)findViewById(R.id.ll_buycoinorder_appealsingle);
        appealSingleTv=(TextView)findViewById(R.id.tv_buycoinorder_appealsingle);
        orderNoStr=getIntent().getStringExtra("orderno");
        fromchatStr=getIntent().getStringExtra("fromchat");
        refuseTv=(TextView)findViewById(R.id.tv_buycoinorder_refuse);
        agreeToCancelTv=(TextView)findViewById(R.id.tv_buycoinorder_agreecancel);
    }

    /**
     * Only the back row is wired here. Every other listener needs order data, so it is set inside
     * the detail response.
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the single order_no form parameter and fetches the detail with the stored token.
     * TimeStateCount passes false, so background polling never shows the loading dialog;
     * user-triggered reloads pass true.
     */
    public void doGetOrderDetail(boolean needloading){
        Map needDetailMap=new HashMap();
        needDetailMap.put("order_no",orderNoStr);
        getOrderDetail(needDetailMap, CommUtils.getPreference("token"), needloading);
    }

    /**
     * Sends the form through NetRequest and does all rendering in the success callback. Code 200
     * parses data into BuyCoinOrderBean and rebuilds the page, 9999 logs the user out through
     * LogoutUtils, and any other code shows the server message as a toast. In every case the
     * loading dialog is closed at the end if it is showing.
     */
    private void getOrderDetail(Map detailMap, String tokenStr, boolean needloading){
        if(needloading){
            loadingDialog.show();
        }
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/detail"), tokenStr, "", detailMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取订单详情"+"  返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                    BuyCoinOrderBean buyCoinOrderBean=JSON.parseObject(rb.getData(), BuyCoinOrderBean.class);
                    // The token logo is drawn in one of two ways. A URL ending in svg is loaded
                    // with RxjavaUtils.dogetSvgObj, and the result is set on the SVGImageView only
                    // when a non-null SVG arrives; errors are ignored. Any other URL goes through
                    // Glide with a circle crop into the same view.
                    if(buyCoinOrderBean.getOrder().getToken().getLogo().endsWith("svg")){
                        RxjavaUtils.dogetSvgObj(buyCoinOrderBean.getOrder().getToken().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                           @Override
                           public void onSuccess(SVG yourObject) {
                               if(yourObject!=null){
                                   typeSvgIv.setSVG(yourObject);
                               }
                           }

                           @Override
                           public void onError(String errorMessage) {
                           }
                       });
                    }else{
                        Glide.with(BuyCoinOrderActivity.this).load(buyCoinOrderBean.getOrder().getToken().getLogo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(typeSvgIv);
                    }


                    // Starts or stops the silent poller. For status 3 or 5, a running
                    // TimeStateCount is cancelled and nulled. For any other status, one is created
                    // only if none exists, so polling refreshes that land here keep the same timer
                    // and its tick count.
                    if(buyCoinOrderBean.getOrder().getStatus()==3||buyCoinOrderBean.getOrder().getStatus()==5){
                         if(buyCoinOrderBean.getOrder().getStatus()==1){
                            CommLogger.d("already had a timeStateCount");
                        }else{
                            if (timeStateCount != null) {
                                timeStateCount.cancel();
                                timeStateCount = null;
                            }
                        }
                    }else{
                        if(timeStateCount==null){
                            // 3600*10*1000 = 36,000,000 ms, which is ten hours of one-second
                            // ticks. At one silent refresh per five ticks, that is at most 7,200
                            // detail reloads before onFinish makes a final reload with the loading
                            // dialog.
                            timeStateCount = new TimeStateCount(3600*10*1000, 1000);
                            timeStateCount.start();
                        }
                    }
                   // The buyer branch runs when the stored user id equals the order's buyId. The
                   // else branch covers any other viewer and labels the trade as a sale.
                   if(uidSaved.equals(buyCoinOrderBean.getOrder().getBuyId())){
                       // Status 1 for the buyer shows the payment panel: the payee account list,
                       // the pay amount and order number with copy icons, the I-have-paid and
                       // cancel buttons, and a countdown to the order's cancel time.
                       if(buyCoinOrderBean.getOrder().getStatus()==1){

                           payway2Tv.setText(buyCoinOrderBean.getOrder().getPayWay());

                           stateLineLl.setVisibility(View.VISIBLE);
                           try{

                               payInfoRv.setVisibility(View.VISIBLE);
                               // payInfo is a JSON array string parsed into PaywayData rows. Any
                               // exception while parsing or building the list hides the
                               // RecyclerView, and the rest of the page still renders.
                               List<MyPayWayBean.PaywayData> payWayOrgList= JSON.parseArray(buyCoinOrderBean.getOrder().getPayInfo(), MyPayWayBean.PaywayData.class);
                               CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(BuyCoinOrderActivity.this,LinearLayoutManager.VERTICAL);
                               linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                               linearLayoutManager.setScrollEnabled(true);
                               payInfoRv.setLayoutManager(linearLayoutManager);
                               // The adapter starts with an empty list. Its dataList is then
                               // replaced with the parsed rows, followed by notifyDataSetChanged.
                               // Each refresh installs a new layout manager and a new adapter.
                               PaywayItemAdapter adapter=new PaywayItemAdapter(new ArrayList<>());
                               payInfoRv.setAdapter(adapter);
                               adapter.dataList=payWayOrgList;
                               adapter.notifyDataSetChanged();
                           }catch (Exception e){
                               payInfoRv.setVisibility(View.GONE);
                               e.printStackTrace();
                           }

                           state11Ll.setVisibility(View.VISIBLE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.GONE);
                           state24Ll.setVisibility(View.GONE);

                           stateInfoLl.setVisibility(View.GONE);
                           payInfoLl.setVisibility(View.VISIBLE);

                           cancelTv.setVisibility(View.VISIBLE);
                           // The %SSS placeholder in the opentopay text is replaced with the
                           // order's pay way name. A pay way "Bank" turns "...%SSS..." into
                           // "...Bank...".
                           stateTopTv.setText(getResources().getString(R.string.opentopay).replaceAll("%SSS",buyCoinOrderBean.getOrder().getPayWay()));
                           messageTopTv.setText(getResources().getString(R.string.leftpaytime)+"：");
                           // Runs only when no TimeCount exists. The remaining time is cancelTime,
                           // parsed as yyyy-MM-dd HH:mm:ss, minus now. A cancel time 15 minutes
                           // ahead gives 900000 ms, so TimeCount ticks about 900 times. A cancel
                           // time already passed gives zero or less, and CountDownTimer.start then
                           // calls onFinish at once, which reloads the detail.
                           if (timeCount == null) {
                               long cancelTime= CommUtils.toLongTime(buyCoinOrderBean.getOrder().getCancelTime(), "yyyy-MM-dd HH:mm:ss");
                               long currentTime=System.currentTimeMillis();
                               CommLogger.d("canceltime:"+cancelTime+" 现在的时间："+currentTime+" 订单剩余时间：");
                               remainingTime=cancelTime-currentTime;
                               CommLogger.d("canceltime:"+cancelTime+" 现在的时间："+currentTime+" 订单剩余时间："+"");
                               timeCount = new TimeCount(remainingTime, 1000);
                               timeCount.start();
                           }

                           // The shown pay amount puts the currency symbol in front of
                           // AmountUtil.changeF2Y of the order total. The copy icon copies the
                           // same converted total without the symbol.
                           payAmountTv.setText(buyCoinOrderBean.getOrder().getCurrency().getSymbol()+ AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                           // Each listener set here captures this response's buyCoinOrderBean.
                           // setOnClickListener replaces the earlier listener, so every refresh
                           // rebinds the icons to the latest order data.
                           copyPayAmoutIv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   ClipData clip =
                                           ClipData.newPlainText("text", ""+ AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                                   myClipboard.setPrimaryClip(clip);
                                   CommUtils.showToast(getResources().getString(R.string.copied)+getResources().getString(R.string.payamount));
                               }
                           });

                           orderNoTv.setText(buyCoinOrderBean.getOrder().getOrderNo());
                           copyOrdernoIv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   ClipData clip =
                                           ClipData.newPlainText("text", ""+buyCoinOrderBean.getOrder().getOrderNo());
                                   myClipboard.setPrimaryClip(clip);
                                   CommUtils.showToast(getResources().getString(R.string.copied)+getResources().getString(R.string.orderno));
                               }
                           });
                           // Opens the confirm-payment sheet with the pay way, the raw total and
                           // the currency symbol. The payment is reported to the server only after
                           // the sheet's checkbox is ticked and its button is pressed.
                           ihavePaidTv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   //去转账弹窗显示
                                   showSureTopaidDialog(buyCoinOrderBean.getOrder().getPayWay(),buyCoinOrderBean.getOrder().getTotal(),buyCoinOrderBean.getOrder().getCurrency().getSymbol());

                               }
                           });

                           // Opens CancelBuyUserNeedOrderActivity for this order number. When the
                           // user comes back, onResume reloads the detail, so any status change
                           // made there is displayed.
                           cancelTv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   Intent intent = new Intent(BuyCoinOrderActivity.this, CancelBuyUserNeedOrderActivity.class);
                                   intent.putExtra("orderno",orderNoStr);
                                   startActivity(intent);
                               }
                           });
                           timeTopTv.setVisibility(View.VISIBLE);
                           // The three state dots form the progress line. Status 1 lights only the
                           // first dot, status 2 the first two, and status 5 all three.
                           state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state2View.setBackground(getDrawable(R.drawable.round_greycc));
                           state3View.setBackground(getDrawable(R.drawable.round_greycc));

                       }else{
                           // Buyer with any status other than 1. The status panel is shown with
                           // the order facts and the payee list, and the countdown label is
                           // hidden.
                           paywayTv.setText(buyCoinOrderBean.getOrder().getPayWay());
                           timeTopTv.setVisibility(View.GONE);
                           // Status 2 for the buyer shows the push row state12. The push button is
                           // made grey and unclickable, and stays that way until PushTimeCount,
                           // created only when none exists, finishes.
                           if(buyCoinOrderBean.getOrder().getStatus()==2){
                               stateLineLl.setVisibility(View.VISIBLE);
                               state11Ll.setVisibility(View.GONE);
                               state12Ll.setVisibility(View.VISIBLE);
                               state22Ll.setVisibility(View.GONE);
                               state24Ll.setVisibility(View.GONE);
                               cancelTv.setVisibility(View.GONE);
                               state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                               state2View.setBackground(getDrawable(R.drawable.round_marketblue));
                               state3View.setBackground(getDrawable(R.drawable.round_greycc));

                               stateInfoLl.setVisibility(View.VISIBLE);
                               payInfoLl.setVisibility(View.GONE);
                               stateTopTv.setText(getResources().getString(R.string.waitsellertosuregetpaid));
                               messageTopTv.setText(getResources().getString(R.string.pleasewait));
                               timeTopTv.setVisibility(View.GONE);
                               if (pushTimeCount == null) {
                                   pushToPayTv.setClickable(false);
                                   pushToPayTv.setBackground(getDrawable(R.drawable.round_greyf2));
                                   pushToPayTv.setTextColor(getColor(R.color.greyBlack));
                                   // The unlock moment is the payment time plus 300000 ms. A
                                   // payment recorded 2 minutes ago gives 300000 - 120000 = 180000
                                   // ms, which is 180 ticks. A payment more than five minutes old
                                   // gives zero or less, and start calls onFinish right away, so
                                   // the button unlocks at once.
                                   remainingPushTime= CommUtils.toLongTime(buyCoinOrderBean.getOrder().getPaymentTime(), "yyyy-MM-dd HH:mm:ss")+300000-System.currentTimeMillis();
                                   pushTimeCount = new PushTimeCount(remainingPushTime,1000);
                                   pushTimeCount.start();
                               }
                           }else if(buyCoinOrderBean.getOrder().getStatus()==5){
                               stateLineLl.setVisibility(View.VISIBLE);
                               state11Ll.setVisibility(View.GONE);
                               state12Ll.setVisibility(View.GONE);
                               state22Ll.setVisibility(View.GONE);
                               state24Ll.setVisibility(View.GONE);
                               cancelTv.setVisibility(View.GONE);
                               state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                               state2View.setBackground(getDrawable(R.drawable.round_marketblue));
                               state3View.setBackground(getDrawable(R.drawable.round_marketblue));

                               stateInfoLl.setVisibility(View.VISIBLE);
                               payInfoLl.setVisibility(View.GONE);
                               stateTopTv.setText(getResources().getString(R.string.tradesuccess));
                               messageTopTv.setText(buyCoinOrderBean.getOrder().getAmount() +" "+buyCoinOrderBean.getOrder().getToken().getSymbol()+getResources().getString(R.string.xxmoneyhassavedinyouraccount));
                               timeTopTv.setVisibility(View.GONE);
                           }else{
                                // The remaining buyer statuses hide the progress line and every
                                // action row. Statuses 3, 4 and 6 each set their own top text.
                                // Status 6 leaves the message line as it was, and any other status
                                // leaves both texts as they were.
                                stateLineLl.setVisibility(View.GONE);
                                state11Ll.setVisibility(View.GONE);
                                state12Ll.setVisibility(View.GONE);
                                state22Ll.setVisibility(View.GONE);
                                state24Ll.setVisibility(View.GONE);
                                cancelTv.setVisibility(View.GONE);

                                stateInfoLl.setVisibility(View.VISIBLE);
                                payInfoLl.setVisibility(View.GONE);
                                if(buyCoinOrderBean.getOrder().getStatus()==3){
                                    stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate3msg1));
                                    messageTopTv.setText("");
                                }else if(buyCoinOrderBean.getOrder().getStatus()==4){
                                    stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate4msg1));
                                    messageTopTv.setText(getResources().getString(R.string.marketbuyorderstate4msg2));
                                }else if(buyCoinOrderBean.getOrder().getStatus()==6){
                                    stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate6msg1));
                                }
                            }
                           typeTv.setText(getText(R.string.purchase)+buyCoinOrderBean.getOrder().getToken().getSymbol());
                           // Unit price and total both go through AmountUtil.changeF2Y with the
                           // currency symbol in front. The count shows the raw amount followed by
                           // the token symbol.
                           unitPriceTv.setText(buyCoinOrderBean.getOrder().getCurrency().getSymbol()+AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getPrice()));
                           countTv.setText(buyCoinOrderBean.getOrder().getAmount()+" "+buyCoinOrderBean.getOrder().getToken().getSymbol());
                           totalAmountTv.setText(buyCoinOrderBean.getOrder().getCurrency().getSymbol()+AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                           copyTotalAmountIv.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   ClipData clip =
                                           ClipData.newPlainText("text", ""+ AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                                   myClipboard.setPrimaryClip(clip);
                                   CommUtils.showToast(getResources().getString(R.string.copied)+getResources().getString(R.string.totalallprice));
                               }
                           });

                           paywayTv.setText(buyCoinOrderBean.getOrder().getPayWay());
                           // Same parse-and-bind steps as the payment panel, but into stateInfoRv.
                           // A failure hides only this list.
                           try {

                               stateInfoRv.setVisibility(View.VISIBLE);
                               List<MyPayWayBean.PaywayData> payWayOrgList = JSON.parseArray(buyCoinOrderBean.getOrder().getPayInfo(), MyPayWayBean.PaywayData.class);
                               CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(BuyCoinOrderActivity.this, LinearLayoutManager.VERTICAL);
                               linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                               linearLayoutManager.setScrollEnabled(true);
                               stateInfoRv.setLayoutManager(linearLayoutManager);
                               PaywayItemAdapter adapter = new PaywayItemAdapter(new ArrayList<>());
                               stateInfoRv.setAdapter(adapter);
                               adapter.dataList = payWayOrgList;
                               adapter.notifyDataSetChanged();
                           } catch (Exception e) {
                               stateInfoRv.setVisibility(View.GONE);
                               e.printStackTrace();
                           }

                       }
                       typeTv.setText(getText(R.string.purchase)+buyCoinOrderBean.getOrder().getToken().getSymbol());
                   }else{

                       // Non-buyer branch. The cancel button is hidden for every status, and the
                       // type label later shows the sell text with the token symbol.
                       cancelTv.setVisibility(View.GONE);
                       // Status 1 here waits for the buyer's payment. The top text includes the
                       // buyer's certName when present. PayTimeCount counts down to the same
                       // cancel time the buyer sees, and is created only when none exists.
                       if(buyCoinOrderBean.getOrder().getStatus()==1){
                           timeTopTv.setVisibility(View.VISIBLE);
                           state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state2View.setBackground(getDrawable(R.drawable.round_greycc));
                           state3View.setBackground(getDrawable(R.drawable.round_greycc));
                           stateLineLl.setVisibility(View.VISIBLE);
                           state11Ll.setVisibility(View.GONE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.GONE);
                           state24Ll.setVisibility(View.GONE);
                           cancelTv.setVisibility(View.GONE);
                           stateInfoLl.setVisibility(View.VISIBLE);
                           payInfoLl.setVisibility(View.GONE);
                           // An empty certName removes the %SSS placeholder entirely. A certName
                           // "AB" puts "(AB)" in its place.
                           if(TextUtils.isEmpty(buyCoinOrderBean.getUser().getCertName())){
                               stateTopTv.setText(getResources().getString(R.string.waitbuyerpay).replaceAll("%SSS",""));
                           }else{
                               stateTopTv.setText(getResources().getString(R.string.waitbuyerpay).replaceAll("%SSS","("+buyCoinOrderBean.getUser().getCertName()+")"));
                           }
                           messageTopTv.setText(getResources().getString(R.string.marketsellorderstate1msg2));
                           if (payTimeCount == null) {
                               long cancelTime= CommUtils.toLongTime(buyCoinOrderBean.getOrder().getCancelTime(), "yyyy-MM-dd HH:mm:ss");
                               long currentTime=System.currentTimeMillis();
                               CommLogger.d("canceltime:"+cancelTime+" 现在的时间："+currentTime);
                               remainingpaytimeTime=cancelTime-currentTime;
                               payTimeCount = new PayTimeCount(remainingpaytimeTime, 1000);
                               payTimeCount.start();
                           }
                       }else if(buyCoinOrderBean.getOrder().getStatus()==2){
                           timeTopTv.setVisibility(View.GONE);
                           state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state2View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state3View.setBackground(getDrawable(R.drawable.round_greycc));
                           stateLineLl.setVisibility(View.VISIBLE);
                           state11Ll.setVisibility(View.GONE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.VISIBLE);
                           state24Ll.setVisibility(View.GONE);
                           cancelTv.setVisibility(View.GONE);
                           stateInfoLl.setVisibility(View.VISIBLE);
                           payInfoLl.setVisibility(View.GONE);
                           stateTopTv.setText(getResources().getString(R.string.marketsellorderstate2msg1));
                           messageTopTv.setText(getResources().getString(R.string.marketsellorderstate2msg2));
                       }else if(buyCoinOrderBean.getOrder().getStatus()==4){//请求取消
                           stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate4msg1));
                           messageTopTv.setText(getResources().getString(R.string.marketsellorderstate4msg2));
                           timeTopTv.setVisibility(View.GONE);
                           stateLineLl.setVisibility(View.GONE);
                           state11Ll.setVisibility(View.GONE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.GONE);
                           state24Ll.setVisibility(View.VISIBLE);
                           cancelTv.setVisibility(View.GONE);
                           stateInfoLl.setVisibility(View.VISIBLE);
                           payInfoLl.setVisibility(View.GONE);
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
                       }else if(buyCoinOrderBean.getOrder().getStatus()==5){
                           // Status 5 here lights all three dots and shows the traded amount and
                           // token symbol followed by the xxmoneyhassavedinortheraccount text.
                           timeTopTv.setVisibility(View.GONE);
                           state1View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state2View.setBackground(getDrawable(R.drawable.round_marketblue));
                           state3View.setBackground(getDrawable(R.drawable.round_marketblue));
                           stateLineLl.setVisibility(View.VISIBLE);
                           state11Ll.setVisibility(View.GONE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.GONE);
                           state24Ll.setVisibility(View.GONE);
                           cancelTv.setVisibility(View.GONE);
                           stateInfoLl.setVisibility(View.VISIBLE);
                           payInfoLl.setVisibility(View.GONE);
                           stateTopTv.setText(getResources().getString(R.string.tradesuccess));
                           messageTopTv.setText(buyCoinOrderBean.getOrder().getAmount() +" "+buyCoinOrderBean.getOrder().getToken().getSymbol()+getResources().getString(R.string.xxmoneyhassavedinortheraccount));
                       }else{
                           // Statuses 3 and 6 set their own top text, and any other remaining
                           // status keeps the previous top text. The message line is cleared for
                           // all of them.
                           timeTopTv.setVisibility(View.GONE);
                           stateLineLl.setVisibility(View.GONE);
                           state11Ll.setVisibility(View.GONE);
                           state12Ll.setVisibility(View.GONE);
                           state22Ll.setVisibility(View.GONE);
                           state24Ll.setVisibility(View.GONE);
                           cancelTv.setVisibility(View.GONE);
                           stateInfoLl.setVisibility(View.VISIBLE);
                           payInfoLl.setVisibility(View.GONE);
                           if(buyCoinOrderBean.getOrder().getStatus()==3){
                               stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate3msg1));
                           }else if(buyCoinOrderBean.getOrder().getStatus()==6){
                               stateTopTv.setText(getResources().getString(R.string.marketbuyorderstate6msg1));
                           }
                           messageTopTv.setText("");
                       }


                       typeTv.setText(getText(R.string.sell)+buyCoinOrderBean.getOrder().getToken().getSymbol());
                       unitPriceTv.setText(buyCoinOrderBean.getOrder().getCurrency().getSymbol()+AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getPrice()));
                       countTv.setText(buyCoinOrderBean.getOrder().getAmount()+" "+buyCoinOrderBean.getOrder().getToken().getSymbol());
                       totalAmountTv.setText(buyCoinOrderBean.getOrder().getCurrency().getSymbol()+AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                       copyTotalAmountIv.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ClipData clip =
                                       ClipData.newPlainText("text", ""+ AmountUtil.changeF2Y(buyCoinOrderBean.getOrder().getTotal()));
                               myClipboard.setPrimaryClip(clip);
                               CommUtils.showToast(getResources().getString(R.string.copied)+getResources().getString(R.string.totalallprice));
                           }
                       });

                       paywayTv.setText(buyCoinOrderBean.getOrder().getPayWay());
                       // The payee list from payInfo is shown in the status panel in the same way
                       // as on the buyer side, and a parse failure hides only this list.
                       try{

                           stateInfoRv.setVisibility(View.VISIBLE);
                           List<MyPayWayBean.PaywayData> payWayOrgList= JSON.parseArray(buyCoinOrderBean.getOrder().getPayInfo(), MyPayWayBean.PaywayData.class);
                           CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(BuyCoinOrderActivity.this,LinearLayoutManager.VERTICAL);
                           linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                           linearLayoutManager.setScrollEnabled(true);
                           stateInfoRv.setLayoutManager(linearLayoutManager);
                           PaywayItemAdapter adapter=new PaywayItemAdapter(new ArrayList<>());
                           stateInfoRv.setAdapter(adapter);
                           adapter.dataList=payWayOrgList;
                           adapter.notifyDataSetChanged();
                       }catch (Exception e){
                           stateInfoRv.setVisibility(View.GONE);
                           e.printStackTrace();
                       }
                   }
                    // The counterparty name from getUser fills three labels. Both name rows open
                    // MarketSellerAccountActivity with that user's id as a string extra.
                    businessNameTv.setText(buyCoinOrderBean.getUser().getName());
                    nickNameTv.setText(buyCoinOrderBean.getUser().getName());
                    nickName2Tv.setText(buyCoinOrderBean.getUser().getName());
                    nickName2Ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BuyCoinOrderActivity.this, MarketSellerAccountActivity.class);
                            intent.putExtra("userid",""+buyCoinOrderBean.getUser().getId());
                            startActivity(intent);
                        }
                    });
                    nickNameLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(BuyCoinOrderActivity.this, MarketSellerAccountActivity.class);
                            intent.putExtra("userid",""+buyCoinOrderBean.getUser().getId());
                            startActivity(intent);
                        }
                    });
                    // When fromchat is non-empty, the page just finishes and returns to whichever
                    // activity started it. Otherwise it opens ChatActivity with the order number
                    // and type "1".
                    chatRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(fromchatStr)){
                                finish();
                            }else{
                                Intent intent=new Intent(BuyCoinOrderActivity.this, ChatActivity.class);
                                intent.putExtra("orderno",orderNoStr);
                                intent.putExtra("type","1");
                                startActivity(intent);
                            }
                        }
                    });
                    // Second order-number label inside the status panel. Its copy icon copies the
                    // same order number as the payment panel's icon.
                    orderNo2Tv.setText(buyCoinOrderBean.getOrder().getOrderNo());
                    copyOrderno2Iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData clip =
                                    ClipData.newPlainText("text", ""+buyCoinOrderBean.getOrder().getOrderNo());
                            myClipboard.setPrimaryClip(clip);
                            CommUtils.showToast(getResources().getString(R.string.copied)+getResources().getString(R.string.orderno));
                        }
                    });
                    // The unread badge appears only for a positive number. A null or zero number
                    // uses INVISIBLE rather than GONE, so the badge's space in the layout is kept.
                    if(buyCoinOrderBean.getNumber()!=null&&buyCoinOrderBean.getNumber()>0){
                        unReadRl.setVisibility(View.VISIBLE);
                        unReadCountTextView.setNotifiText(""+buyCoinOrderBean.getNumber());
                        unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
                    }else{
                        unReadRl.setVisibility(View.INVISIBLE);
                    }

                   // All four appeal buttons share one rule: a tap at status 6 does nothing, and a
                   // tap at any other status opens the appeal dialog.
                   appeal2Tv.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if(buyCoinOrderBean.getOrder().getStatus()==6){
                           }else{//申诉
                               showDialog();
                           }
                       }
                   });
                   appeal1Tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(buyCoinOrderBean.getOrder().getStatus()==6){
                            }else{//申诉
                                showDialog();
                            }
                        }
                    });
                   appeal11Tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(buyCoinOrderBean.getOrder().getStatus()==6){
                            }else{//申诉
                                showDialog();
                            }
                        }
                    });
                   appealSingleTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(buyCoinOrderBean.getOrder().getStatus()==6){
                            }else{//申诉
                                showDialog();
                            }
                        }
                    });
                    // Bound for every status, but the confirm-receipt button sits in row state22,
                    // which is visible only for the non-buyer at status 2.
                    ihavegetPaidTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           doSureToGetPaid(orderNoStr);
                        }
                    });
                    // Must stay after the status branches, because appeal value 2 overrides what
                    // they set. It shows the appealing top and message texts and turns the single
                    // appeal row into a non-clickable label. It also stops the poller and hides
                    // every action row.
                    if(buyCoinOrderBean.getOrder().getAppeal()==2){
                        stateTopTv.setText(getResources().getString(R.string.orderstate6_appealing));
                        messageTopTv.setText(getResources().getString(R.string.marketbuyorderstate6msg2));
                        appealSingleLL.setVisibility(View.VISIBLE);
                        appealSingleTv.setText(getResources().getString(R.string.orderstate6_appealing));
                        if(timeStateCount!=null){
                            timeStateCount.cancel();
                            timeStateCount=null;
                        }
                        appealSingleTv.setClickable(false);
                        state12Ll.setVisibility(View.GONE);
                        state11Ll.setVisibility(View.GONE);
                        state22Ll.setVisibility(View.GONE);
                        state24Ll.setVisibility(View.GONE);
                        CommLogger.d("申诉状态:"+buyCoinOrderBean.getOrder().getAppeal()+" 订单状态："+buyCoinOrderBean.getOrder().getStatus());
                    }else{
                        CommLogger.d("申诉状态:"+buyCoinOrderBean.getOrder().getAppeal()+" 订单状态："+buyCoinOrderBean.getOrder().getStatus());
                        // Without appeal value 2, the single appeal row becomes clickable again
                        // with the appeal text. It is hidden at status 2, hidden at status 1 only
                        // for the buyer, left unchanged at status 1 for anyone else, and shown for
                        // every other status.
                        appealSingleTv.setText(getResources().getString(R.string.appeal));
                        appealSingleTv.setClickable(true);
                        //not appeal
                        if(buyCoinOrderBean.getOrder().getStatus()==2){
                            appealSingleLL.setVisibility(View.GONE);
                        }else if(buyCoinOrderBean.getOrder().getStatus()==1){
                                if(uidSaved.equals(buyCoinOrderBean.getOrder().getBuyId())){
                                    appealSingleLL.setVisibility(View.GONE);
                                }
                        }else{
                            appealSingleLL.setVisibility(View.VISIBLE);
                        }
                    }


                }else{
                    // Code 9999 logs the user out through LogoutUtils. Any other failing code only
                    // shows the server's message, and the page keeps its last rendered state.
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                // Dismisses only when the dialog is showing, because silent poller refreshes never
                // showed it.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a toast and keeps the last rendered page and any running
                // timers. If the poller is running, it tries again on its next fifth tick.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The parameter shadows the orderNoStr field. The shown caller passes the field's value, which
     * is sent as the single order_no parameter.
     */
    public void doSureToGetPaid(String orderNoStr){
        Map needOrderMap=new HashMap();
        needOrderMap.put("order_no",orderNoStr);

        getSureToGetPaid(needOrderMap,CommUtils.getPreference("token"));
    }

    /**
     * Holds the most recent appeal dialog, so a successful appeal can close it.
     */
    private Dialog appealDialog;

    /**
     * On a 200 reply, the only follow-up is a detail reload. The new status returned by the server
     * then decides the layout and timers.
     */
    private void getSureToGetPaid(Map orderMap,String tokenStr){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/confirm/receive"), tokenStr, "", orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("需求订单-确认已收款 返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                   doGetOrderDetail(true);

                }else{
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a fresh appeal dialog on every call, full screen width and centered. The OK button
     * rejects an empty reason with a toast. A non-empty reason is sent while the dialog stays
     * open, and only a 200 reply in getAppealOrder closes it.
     */
    private void showDialog() {
        appealDialog = new Dialog(this);
        appealDialog.setContentView(R.layout.dialog_orderappeal);

        Window window = appealDialog.getWindow();
        EditText editText=window.findViewById(R.id.et_orderappealdialog_reason);
        TextView okTv=window.findViewById(R.id.tv_orderappealdialog_sure);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的宽度
        p.gravity=Gravity.CENTER;

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reasonStr=editText.getText().toString();
                if(TextUtils.isEmpty(reasonStr)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputappealreason));
                }else{
                    doAppealOrder(orderNoStr,reasonStr);
                }
            }
        });

        // Clearing the window background leaves only the layout's own drawing visible. The width
        // and gravity changes to p take effect only when setAttributes is called.
        appealDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p); //设置生效
        appealDialog.show();
    }

    /**
     * Sends order_no and the typed reason as message to the appeal request.
     */
    public void doAppealOrder(String orderNoStr,String messageStr){
        Map needOrderMap=new HashMap();
        needOrderMap.put("order_no",orderNoStr);
        needOrderMap.put("message",messageStr);
        getAppealOrder(needOrderMap,CommUtils.getPreference("token"));
    }

    /**
     * On 200, shows the server message, reloads the detail and closes the appeal dialog. On any
     * other outcome the dialog stays open with the typed reason, so the user can resend it.
     */
    private void getAppealOrder(Map orderMap,String tokenStr){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/appeal"), tokenStr, "", orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("申诉订单  返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                    CommUtils.showToast(rb.getMsg());
                    doGetOrderDetail(true);
                    if(appealDialog!=null&&appealDialog.isShowing()){
                        appealDialog.dismiss();
                    }
                }else{
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Called by the push button once PushTimeCount has finished. Sends only the order number.
     */
    public void doPushOrder(String orderNoStr){
        Map needOrderMap=new HashMap();
        needOrderMap.put("order_no",orderNoStr);

        getPushr(needOrderMap,CommUtils.getPreference("token"));
    }

    /**
     * On 200, only the server's message is shown and no reload follows. The push button keeps its
     * enabled state and its listener.
     */
    private void getPushr(Map orderMap,String tokenStr){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/urging"), tokenStr, "", orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("申诉订单  返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                    CommUtils.showToast(rb.getMsg());
                }else{
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds the most recent confirm-payment sheet, so a successful payment report can close it.
     */
    private Dialog sureToPaidDialog;

    /**
     * amount is the raw total string. The label is the ihavepaidbysss text with %SSS replaced by
     * the pay way, followed by the symbol and AmountUtil.changeF2Y of the amount.
     */
    private void showSureTopaidDialog(String payway,String amount,String symbol) {
        sureToPaidDialog = new Dialog(this);
        sureToPaidDialog.setContentView(R.layout.dialog_suretopaidorder);

        Window window = sureToPaidDialog.getWindow();
        LinearLayout containerLl=window.findViewById(R.id.ll_suretopaidorderdialog_container);
        CheckBox iknowCb=window.findViewById(R.id.cb_suretopaidorderdialog_sure);
        TextView sureTv=window.findViewById(R.id.tv_suretopaidorderdialog_sure);
        TextView amountTv=window.findViewById(R.id.tv_suretopaidorderdialog_amount);


        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕的宽度
        // Full width at the bottom of the screen. After show, CommUtils.slideToUp animates the
        // container.
        p.gravity=Gravity.BOTTOM;

        amountTv.setText(getResources().getString(R.string.ihavepaidbysss).replaceAll("%SSS", payway)+symbol+ AmountUtil.changeF2Y(amount));
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap checks the checkbox directly, so the request goes out only when the box
                // is ticked, whatever style the button currently shows.
                if(!iknowCb.isChecked()){
                    CommUtils.showToast(getResources().getString(R.string.pleasechecktoqurepaid));
                }else{
                    doSureToPaid(orderNoStr);
                }

            }
        });
        // The button style follows the checkbox: blue with white text when checked, grey with
        // grey-black text when unchecked.
        iknowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sureTv.setBackground(getDrawable(R.drawable.round_marketblue));
                    sureTv.setTextColor(getColor(R.color.white));
                }else{
                    sureTv.setBackground(getDrawable(R.drawable.round_greycc));
                    sureTv.setTextColor(getColor(R.color.greyBlack));
                }
            }
        });

        sureToPaidDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p); //设置生效
        sureToPaidDialog.show();

        CommUtils.slideToUp(containerLl);
    }

    /**
     * Sends the order number as order_no to the confirm-payment request.
     */
    public void doSureToPaid(String orderNoStr){
        Map needOrderMap=new HashMap();
        needOrderMap.put("order_no",orderNoStr);

        getSureToPaid(needOrderMap,CommUtils.getPreference("token"));
    }

    /**
     * On 200, reloads the detail, cancels and nulls the pay countdown, and closes the sheet. Any
     * other reply leaves the sheet open so the user can retry.
     */
    private void getSureToPaid(Map orderMap,String tokenStr){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/confirm/pay"), tokenStr, "", orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("需求订单-确认已付款  返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                    doGetOrderDetail(true);
                    if(timeCount!=null){
                        timeCount.cancel();
                        timeCount=null;
                    }
                    if(sureToPaidDialog!=null&&sureToPaidDialog.isShowing()){
                        sureToPaidDialog.dismiss();
                    }

                }else{
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private Dialog showCodeDialog;
    /**
     * urlStr is the value of a payee row of type qr_code, loaded into an image sized to 80% of the
     * screen width (a 1080 px wide screen gives 864 px). Glide uses memory and disk caching at
     * high priority, with picloading as both placeholder and error image. Tapping the image closes
     * the dialog.
     */
    private void showQrCodeDialog(String urlStr) {
        showCodeDialog = new Dialog(this);
        showCodeDialog.setContentView(R.layout.dialog_showcode);

        Window window = showCodeDialog.getWindow();
        ImageView codeIv=window.findViewById(R.id.iv_showcodedialog_code);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth()*0.8); //宽度设置为屏幕宽度的80%
        p.gravity=Gravity.CENTER;
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(false);//使用内存缓存

        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像

        requestOptions.priority(Priority.HIGH);

        requestOptions.error(R.mipmap.picloading);
        requestOptions.placeholder(R.mipmap.picloading);
        Glide.with(BuyCoinOrderActivity.this).load(urlStr)
                .apply(requestOptions)
                .into(codeIv);

        codeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });

        showCodeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p); //设置生效
        showCodeDialog.show();
    }

    /**
     * Sets up the layout, status bar mode, loading dialog, clipboard, views and back listener, in
     * that order. The detail is not loaded here; onResume loads it, which covers both the first
     * start and every return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_buycoinorder);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();

    }
    /**
     * Reloads on every resume with the loading dialog. This picks up changes made in the cancel or
     * chat screens and recreates the timers that onPause cleared, using the server's times.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        doGetOrderDetail(true);
    }

    /**
     * Cancels and nulls all four timers, so none ticks or reloads while the page is hidden. The
     * null fields then let the next detail response create fresh timers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CommLogger.d("订单页面 Onpause");
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (pushTimeCount != null) {
            pushTimeCount.cancel();
            pushTimeCount = null;
        }
        if (payTimeCount != null) {
            payTimeCount.cancel();
            payTimeCount = null;
        }

        if (timeStateCount != null) {
            timeStateCount.cancel();
            timeStateCount = null;
        }

    }

    /**
     * Lists payee fields parsed from the order's payInfo. Each row shows a name and either a
     * copyable value or a QR icon that opens the value as an image.
     */
    private class PaywayItemAdapter extends RecyclerView.Adapter<PaywayItemAdapter.ViewHolder> {
        private List<MyPayWayBean.PaywayData> dataList;
        private PaywayItemAdapter(List<MyPayWayBean.PaywayData> dataList){
            this.dataList=dataList;
        }
        @NonNull
        @Override
        public PaywayItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buycoinorderpayinfo,parent,false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PaywayItemAdapter.ViewHolder holder, int position) {
            // Prefixing "" turns a null name or value into the text null instead of throwing.
            MyPayWayBean.PaywayData paywayData =dataList.get(position);
            holder.nameTv.setText(""+paywayData.getName());
            holder.content.setText(""+paywayData.getValue());
            holder.copyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData clip =
                            ClipData.newPlainText("text",""+paywayData.getValue());
                    myClipboard.setPrimaryClip(clip);
                    CommUtils.showToast(getResources().getString(R.string.copied)+paywayData.getName());
                }
            });

            // Rows of type qr_code hide the text value and copy icon and show the QR icon. The
            // else branch restores both and replaces the QR listener, because a recycled holder
            // may come from a QR row.
            if(paywayData.getType().equals("qr_code")){
                holder.content.setVisibility(View.GONE);
                holder.copyIv.setVisibility(View.GONE);
                holder.qrCodeIv.setVisibility(View.VISIBLE);
                holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showQrCodeDialog(paywayData.getValue());
                    }
                });
            }else{
                holder.content.setVisibility(View.VISIBLE);
                holder.copyIv.setVisibility(View.VISIBLE);
                holder.qrCodeIv.setVisibility(View.GONE);
                holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("111111");
                    }
                });
            }



        }

        /**
         * A null list counts as zero rows, so a missing parse result shows an empty list.
         */
        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        /**
         * Looks up the four row views once per holder, so binding only sets text, visibility and
         * listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView nameTv;
            TextView content;
            ImageView copyIv;
            ImageView qrCodeIv;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv=(TextView)itemView.findViewById(R.id.tv_itembuycoinorderpaynfo_title);
                content=(TextView)itemView.findViewById(R.id.tv_itembuycoinorderpaynfo_value);
                copyIv=(ImageView)itemView.findViewById(R.id.iv_itembuycoinorderpaynfo_copy);
                qrCodeIv=(ImageView)itemView.findViewById(R.id.iv_itembuycoinorderpaynfo_qrcode);
            }
        }

    }

    /**
     * Buyer's payment-window countdown. Each tick writes the static remainingTime and shows the
     * time formatted by CommUtils.convertMillisToTimeMS. onFinish reloads the detail, so the
     * status the server reports after the deadline takes over.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            doGetOrderDetail(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            remainingTime=millisUntilFinished;
            timeTopTv.setText(CommUtils.convertMillisToTimeMS(millisUntilFinished));
        }
    }

    /**
     * Other-party countdown to the buyer's cancel time. It works like TimeCount but writes
     * remainingpaytimeTime, and it also reloads the detail when it finishes.
     */
    class PayTimeCount extends CountDownTimer {

        public PayTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            doGetOrderDetail(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            remainingpaytimeTime=millisUntilFinished;
            timeTopTv.setText(CommUtils.convertMillisToTimeMS(millisUntilFinished));
        }
    }
    /**
     * Silent poller that reloads the detail without the loading dialog on every fifth one-second
     * tick.
     */
    class TimeStateCount extends CountDownTimer {

        public TimeStateCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            doGetOrderDetail(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 每5次刷新一次订单详情
            remainingTime=millisUntilFinished;
            // countdown is an instance field that is never reset, so it carries on across poller
            // restarts. If a pause stops the poller at count 7, the new timer's first refresh
            // comes at 10, three ticks later.
            countdown++;
            CommLogger.d("countdown+++:::"+countdown);
            if(is5Time(countdown)){
                CommLogger.d("是5的倍数了");
                doGetOrderDetail(false);
            }
        }
    }

    /**
     * Tests for multiples of five: 10 gives true and 12 gives false. countdown is incremented
     * before each call, so the first value tested is 1.
     */
    public static boolean is5Time(long number) {
        return number % 5 == 0;
    }
    /**
     * Counts TimeStateCount ticks for the life of this activity instance.
     */
    private int countdown = 0;

    /**
     * Keeps the push button locked until five minutes after the payment time. Each tick shows the
     * remaining time after the pushtopaycoin text. onFinish restores the plain text, turns the
     * button blue and enabled, and binds it to doPushOrder.
     */
    class PushTimeCount extends CountDownTimer {

        public PushTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            pushToPayTv.setText(getResources().getString(R.string.pushtopaycoin));
            pushToPayTv.setBackground(getDrawable(R.drawable.round_marketblue));
            pushToPayTv.setTextColor(getColor(R.color.white));
            // setOnClickListener also makes the view clickable, so the button stays usable even if
            // a later tick does not run.
            pushToPayTv.setClickable(true);
            pushToPayTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPushOrder(orderNoStr);
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            remainingPushTime=millisUntilFinished;
            pushToPayTv.setClickable(false);
            pushToPayTv.setText(getResources().getString(R.string.pushtopaycoin)+" "+CommUtils.convertMillisToTimeMS(millisUntilFinished));

        }
    }

    /**
     * agree is "1" from the agree button and "2" from the refuse button. It is sent together with
     * order_no.
     */
    public void doOrderConfirm(String orderNoStr,String agreeStr){
        Map param=new HashMap();
        param.put("order_no",orderNoStr);
        param.put("agree",agreeStr);

        getOrderconfirm(param,CommUtils.getPreference("token"));
    }

    /**
     * On 200, reloads the detail so the page shows the status that follows the agree or refuse
     * answer. Code 9999 logs out, and any other code shows the server message.
     */
    private void getOrderconfirm(Map showMap,String tokenStr){
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/cancel/confirm"), tokenStr, "", showMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean rb= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("需求订单-协议取消确认 返回值status: "+rb.getCode()+"message: "+rb.getMsg()+"data: "+rb.getData());
                if(rb.getCode()==200){
                    doGetOrderDetail(true);
                }else{
                    if(rb.getCode()==9999){
                        LogoutUtils.Logout(BuyCoinOrderActivity.this);
                    }else{
                        CommUtils.showToast(rb.getMsg());
                    }
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));

                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
