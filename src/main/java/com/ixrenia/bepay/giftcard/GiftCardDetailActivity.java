/*
 * Loads one gift card's details from the server and renders them, using the card number passed in
 * the launching Intent's "no" extra. The response fills either a list of per-token amounts in a
 * RecyclerView or a single amount with its token logo, and picks one of three status panels. The
 * same card number is used by the detail request, the refund request and the code screen launch.
 * Every request shows the shared loading dialog and dismisses it at the end of both callbacks;
 * code 200 is success, 9999 logs the user out, and any other code shows the server's message. In
 * status 2, tapping the other party's name fetches a chat session id and then opens the chat
 * screen.
 */
package com.ixrenia.bepay.giftcard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.GiftCardCodeBean;
import com.ixrenia.bepay.bean.MyGiftCardListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SessionInfoBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GiftCardDetailActivity extends BaseActivity {

    private LinearLayout backLl,state1Ll,state2Ll,state3Ll;
    private TextView nameTv,receiveNameTv,checkCodeTv,backTv,sendNameTv,timeTv,noTv,singleAmountTv,countTv,state3Tv,singleSymbolTv;
    private SVGImageView singleIv;
    private LinearLayout singleLl;
    private RecyclerView amountsRv;
    /**
     * Obtained in onCreate before initView runs, because initView already starts the detail
     * request that shows this dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Card number from the Intent's "no" extra, null if the extra is missing; sent as giftNo by
     * both the detail and refund requests and forwarded unchanged to GiftCardCodeActivity.
     */
    private String giftNoStr;
    /**
     * Fetched once in onCreate and used only by the card-number tap handler set up after a
     * successful detail response.
     */
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giftcarddetail);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        // Must happen before initView, since initView calls dogetCardDetail, which calls
        // loadingDialog.show() right away.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // initView binds the views and starts the network request, so the request can be in flight
        // while the click listeners are attached next.
        initView();
        initEventListener();
    }
    private void initView(){
        backLl = findViewById(R.id.ll_back_giftcarddetail);
        checkCodeTv = findViewById(R.id.tv_giftcarddetail_checkcode);
        backTv = findViewById(R.id.tv_giftcarddetail_back);
        nameTv = findViewById(R.id.tv_giftcarddetail_from);
        receiveNameTv = findViewById(R.id.tv_giftcarddetail_name);
        sendNameTv = findViewById(R.id.tv_giftcarddetail_sendname);
        countTv = findViewById(R.id.tv_giftcarddetail_count);
        timeTv = findViewById(R.id.tv_giftcarddetail_time);
        state3Tv = findViewById(R.id.tv_giftcarddetail_state3);
        noTv = findViewById(R.id.tv_giftcarddetail_no);
        singleLl = findViewById(R.id.ll_giftcarddetail_singlered);
        singleIv = findViewById(R.id.svgiv_giftcarddetail_currencytype);
        singleSymbolTv = findViewById(R.id.tv_giftcarddetail_currencytype);
        singleAmountTv = findViewById(R.id.tv_giftcarddetail_amount);
        amountsRv = findViewById(R.id.rv_giftcarddetail_amounts);
        state1Ll = findViewById(R.id.ll_giftcarddetailact_state1);
        state2Ll = findViewById(R.id.ll_giftcarddetailact_state2);
        state3Ll = findViewById(R.id.ll_giftcarddetailact_state3);
        // Read after the views are bound and before dogetCardDetail, which puts this value into
        // the request map.
        giftNoStr = getIntent().getStringExtra("no");
        dogetCardDetail();
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the code screen for this card, passing the number under the same "no" key
                // this screen was launched with.
                Intent intent=new Intent(GiftCardDetailActivity.this,GiftCardCodeActivity.class);
                intent.putExtra("no",giftNoStr);
                startActivity(intent);
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the refund at once, with no confirmation step; on a 200 response
                // getRefundCard closes this screen.
                doRefundCard();
            }
        });
    }

    /**
     * Builds a form map with the single key giftNo and sends it with the token saved in
     * preferences.
     */
    public void dogetCardDetail(){
        Map map = new HashMap<String, String>();
        map.put("giftNo", giftNoStr);
        getCardDetail(map, CommUtils.getPreference("token"));
    }
    private void getCardDetail(Map map,String token){
        loadingDialog.show();
        // GET request carrying the token in a header; the callback below fills the whole screen
        // from the parsed GiftCardCodeBean.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/gift/detail"),token,"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取礼品卡详情"+"  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    GiftCardCodeBean giftCardCodeBean=JSON.parseObject(bean.getData(),GiftCardCodeBean.class);
                    // Replaces the "%SSS" placeholder in the localized string with the sender's
                    // name; string concatenation turns a null name into the text "null".
                    nameTv.setText(getResources().getString(R.string.fromsomebodysred).replace("%SSS",""+giftCardCodeBean.getSendName()));
                    receiveNameTv.setText(giftCardCodeBean.getRemark());
                    sendNameTv.setText(""+giftCardCodeBean.getReceiveName());
                    // A non-empty amounts list means a multi-token card and shows the
                    // RecyclerView; an empty list shows the single amount block instead. The list
                    // itself must be non-null here.
                    if(!giftCardCodeBean.getAmounts().isEmpty()){
                        singleLl.setVisibility(View.GONE);
                        amountsRv.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are built on every successful response,
                        // so a repeated detail call replaces the old list rather than adding to
                        // it.
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(GiftCardDetailActivity.this,RecyclerView.VERTICAL);
                        layoutManager1.setOrientation(RecyclerView.VERTICAL);
                        layoutManager1.setScrollEnabled(true);
                        amountsRv.setLayoutManager(layoutManager1);
                        // The adapter starts on an empty list; the real list is assigned to its
                        // field and notifyDataSetChanged redraws the rows.
                        RedCardDetailAmountAdapter mAdapter = new RedCardDetailAmountAdapter(new ArrayList<MyGiftCardListBean.Amount>());
                        amountsRv.setAdapter(mAdapter);
                        mAdapter.dataList=giftCardCodeBean.getAmounts();
                        mAdapter.notifyDataSetChanged();
                    }else{
                        singleLl.setVisibility(View.VISIBLE);
                        amountsRv.setVisibility(View.GONE);
                        singleSymbolTv.setText(giftCardCodeBean.getToken().getSymbol());
                        singleAmountTv.setText(CommUtils.subZeroAndDot(giftCardCodeBean.getAmount())+" "+giftCardCodeBean.getToken().getSymbol());
                        // Logos whose URL ends in "svg" are fetched and parsed through RxjavaUtils
                        // and set on the SVGImageView. Any other URL is loaded by Glide with a
                        // circle crop. A null SVG or a load error leaves the image unchanged.
                        if(giftCardCodeBean.getToken().getLogo().endsWith("svg")){
                            RxjavaUtils.dogetSvgObj(giftCardCodeBean.getToken().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                                @Override
                                public void onSuccess(SVG svg) {
                                    if(svg!=null){
                                        singleIv.setSVG(svg);
                                    }
                                }
                                @Override
                                public void onError(String message) {
                                }
                            });
                        }else{
                            Glide.with(GiftCardDetailActivity.this).load(giftCardCodeBean.getToken().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(singleIv);
                        }
                    }
                    // Status 1, 2 and 3 each show exactly one of the three panels and hide the
                    // other two; any other status leaves the panels as the layout defines them.
                    if(giftCardCodeBean.getStatus()==1){
                        state1Ll.setVisibility(View.VISIBLE);
                        state2Ll.setVisibility(View.GONE);
                        state3Ll.setVisibility(View.GONE);
                    }else if(giftCardCodeBean.getStatus()==2){
                        state1Ll.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.VISIBLE);
                        state3Ll.setVisibility(View.GONE);
                        String timeStr= null;
                        try {
                            // Formats the receive time, passing the localized word for
                            // "yesterday". If parsing throws, the exception is only printed and
                            // the time text keeps its previous value.
                            timeStr = CommUtils.fomatDateforConversationYesterday(giftCardCodeBean.getTime(),getResources().getString(R.string.yesterday));
                            timeTv.setText(timeStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Compares the saved user id with the receiver id as strings, for example
                        // "42" against 42 turned into "42". If they match, the viewer is the
                        // receiver, so tapping the sender's name opens a chat with the sender.
                        // Otherwise tapping the receiver's name opens a chat with the receiver.
                        if(CommUtils.getPreference("userid").equals(""+giftCardCodeBean.getReceiveId())){
                            nameTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doGetSessionId(""+giftCardCodeBean.getSendId(),""+giftCardCodeBean.getSendName());
                                }
                            });
                        }else{
                            sendNameTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doGetSessionId(""+giftCardCodeBean.getReceiveId(),""+giftCardCodeBean.getReceiveName());
                                }
                            });
                        }
                    }else if(giftCardCodeBean.getStatus()==3){
                        state1Ll.setVisibility(View.GONE);
                        state2Ll.setVisibility(View.GONE);
                        state3Ll.setVisibility(View.VISIBLE);
                        state3Tv.setText(getResources().getString(R.string.redcardalreadyback));
                    }
                    // Shows the localized label, a colon and the number. A tap copies only the raw
                    // number to the clipboard, without the label, and confirms with a toast.
                    noTv.setText(getResources().getString(R.string.giftcardno)+":"+giftCardCodeBean.getGiftNo());
                    noTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            myClip= ClipData.newPlainText("text",giftCardCodeBean.getGiftNo());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });

                }else if(bean.getCode()==9999){
                    // Code 9999 is handled by LogoutUtils.Logout, and the dialog is still
                    // dismissed below.
                    LogoutUtils.Logout(GiftCardDetailActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }
                // Runs after every result-code branch, so the dialog closes whether the call
                // succeeded, logged out or showed an error.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // Transport failures show a generic network-error toast; the screen keeps whatever
                // it was showing before.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adapter for the multi-token layout: one row per amount, showing the token symbol, the amount
     * followed by the symbol, and the token logo.
     */
    private class RedCardDetailAmountAdapter extends RecyclerView.Adapter<RedCardDetailAmountAdapter.ViewHolder>{
        private List<MyGiftCardListBean.Amount> dataList;
        private RedCardDetailAmountAdapter(List<MyGiftCardListBean.Amount> dataList) {
            this.dataList=dataList;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redcarddetailamount, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RedCardDetailAmountAdapter.ViewHolder holder, final int position) {
            // Each row uses the same logo rule as the single-amount block: URLs ending in "svg"
            // are parsed into the SVGImageView, and others go through Glide with a circle crop.
            MyGiftCardListBean.Amount amount=dataList.get(position);
            holder.coinTypeTv.setText(amount.getTokenObject().getSymbol());
            holder.coinBalanceTv.setText(CommUtils.subZeroAndDot(amount.getAmount())+" "+amount.getTokenObject().getSymbol());
            if(amount.getTokenObject().getLogo().endsWith("svg")){
                RxjavaUtils.dogetSvgObj(amount.getTokenObject().getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        if(svg!=null){
                            holder.svgIv.setSVG(svg);
                        }
                    }
                    @Override
                    public void onError(String message) {
                    }
                });
            }else{
                Glide.with(GiftCardDetailActivity.this).load(amount.getTokenObject().getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.svgIv);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so a response without amounts draws no rows instead
            // of throwing.
            return dataList==null?0:dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            SVGImageView svgIv;
            TextView coinTypeTv,coinBalanceTv;

            public ViewHolder(View itemView) {
                super(itemView);
                coinTypeTv=itemView.findViewById(R.id.tv_itemgiftcarddetailamount_currencytype);
                coinBalanceTv=itemView.findViewById(R.id.tv_itemgiftcarddetailamount_amount);
                svgIv=itemView.findViewById(R.id.svgiv_itemgiftcarddetailamount_currencytype);
            }
        }
    }

    /**
     * Sends the same giftNo key as the detail request, using the stored token.
     */
    public void doRefundCard(){
        Map map = new HashMap<String, String>();
        map.put("giftNo", giftNoStr);
        getRefundCard(map, CommUtils.getPreference("token"));
    }
    private void getRefundCard(Map map,String token){
        loadingDialog.show();
        // POST request; on 200 the static flag is set before finish(), so it is already true by
        // the time the previous screen resumes.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/gift/refund"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("退回礼品卡"+"  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    MyGiftCardActivity.isrefreshList=true;
                    finish();
                }else if(bean.getCode()==9999){
                    LogoutUtils.Logout(GiftCardDetailActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog!=null){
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
     * The id is the other party's user id; nickName is not sent but passed on as the chat screen's
     * title data.
     */
    public void doGetSessionId(String id,final String nickName){
        Map map = new HashMap<String, String>();
        map.put("id", id);
        getSessionid(map, CommUtils.getPreference("token"),nickName);
    }

    private void getSessionid(Map map,String token,final String nickName){
        loadingDialog.show();
        // GET request for a one-to-one chat session; on 200 the returned session id and the given
        // nickname are passed to ChatActivity as "sessionid" and "nickname".
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/session/self"),token,"",map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("聊天-获取单聊会话信息"+"  返回值status: "+bean.getCode()+"message: "+bean.getMsg()+"data: "+bean.getData());
                if(bean.getCode()==200){
                    SessionInfoBean sessionInfoBean=JSON.parseObject(bean.getData(),SessionInfoBean.class);
                    Intent intent=new Intent(GiftCardDetailActivity.this,ChatActivity.class);
                    intent.putExtra("sessionid",sessionInfoBean.getSessionId());
                    intent.putExtra("nickname",nickName);
                    startActivity(intent);
                }else if(bean.getCode()==9999){
                    LogoutUtils.Logout(GiftCardDetailActivity.this);
                }else{
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog!=null){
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including on return from the code or chat screens, so this screen
        // is set as BaseActivity's current context again.
        setmCurrentContext(this);
    }
}
