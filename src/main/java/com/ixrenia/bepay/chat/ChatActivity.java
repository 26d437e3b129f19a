/*
 * Runs a chat screen for one session tied to an order. It resolves the session id either from the
 * launching intent or by asking the server with the order number, loads the order linked to that
 * session into a header, and pages message history into a RecyclerView. The adapter's list is kept
 * oldest-first, and minId and maxId mark its two ends. Pull-down asks for records older than
 * minId, while pull-up, a successful send and a pushed NEW_MSG event ask for records newer than
 * maxId. Sending text, or the URL returned by an image upload, posts to the server and then
 * fetches newer records instead of inserting the message locally, and a bound socket service
 * reports pushes through a Messenger to WebSocketHandler.
 */
package com.ixrenia.bepay.chat;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.GlideEngine;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.NoMsgBaseActivity;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ShowImgActivity;
import com.ixrenia.bepay.account.AccountFragment;
import com.ixrenia.bepay.account.ui.MessageListActivity;
import com.ixrenia.bepay.bean.ASCOrderDetailBean;
import com.ixrenia.bepay.bean.BuyUserNeedOrderBean;
import com.ixrenia.bepay.bean.ChatOrderBean;
import com.ixrenia.bepay.bean.ChatRecordBean;
import com.ixrenia.bepay.bean.FileUploadBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SendmsgBean;
import com.ixrenia.bepay.bean.SessionInfoBean;
import com.ixrenia.bepay.chat.service.WebChatSocketOkService;
import com.ixrenia.bepay.market.v2.BuyCoinOrderActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.PictureSelectorStyleUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChatActivity extends NoMsgBaseActivity {
    /**
     * Log tag passed to the logger calls in openSocket and in the service connection callbacks.
     */
    private static final String TAG = "ChatActivity!!!";

    /**
     * Id of the first record in the list after each load has been reversed, so it is the anchor
     * for fetching older messages. A value of -1 means nothing has been loaded yet, and the
     * pull-down handler then only ends the refresh indicator.
     */
    private int minId = -1;
    /**
     * Id of the last record in the loaded list, the anchor for fetching newer messages. It stays
     * -1 until a load returns rows; while it is -1, pull-up only ends the load-more indicator and
     * getNewRecord falls back to a full reload of page 1.
     */
    private int maxId = -1;
    private LinearLayout backLl;
    private TextView titleTv;
    private ClipboardManager myClipboard;
    private LoadingDialog loadingDialog;
    private LinearLayout orderLl;
    private TextView priceTv;
    private RecyclerView msgRv;
    private ImageView sendpicIv;
    private Button testBtn;
    private TextView stateTv;
    private String orderNoStr;
    private String orderType;
    private String sessionIdStr;
    public static String chatUrl = "";
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number sent to the paged history request. It is set to 1 in onCreate and again in
     * refreshRecord; the id-based fetches send a fixed pageNum of "1" and page by id instead.
     */
    private int page;
    /**
     * Sent as pageSize on every history request, whether paged by number or by id.
     */
    private int pagesize;
    private final int REQUEST_SELECT_IMAGES_CODE = 12;
    /**
     * Compared with the type of the session's order in getConversationOrder; only an order of this
     * type gets a header click handler that opens BuyCoinOrderActivity.
     */
    private final String BUYSELLCOINTYPE = "CRYPTO";//数字货币买卖
    private ChatRecordAdapter mAdapter;
    /**
     * Current user id, read once when the activity is constructed. Binding compares it as a string
     * with each record's senderId to put the user's own messages on the right, and
     * getShowRecordsNouse compares it with a record's show value.
     */
    private String uidSaved = CommUtils.getPreference("userid");
    private TextView sendTv;
    private EditText inputText;
    private LinearLayoutManager layoutManager;
    /**
     * Set true in onCreate and false in onDestroy. Being static, it is one value shared by every
     * instance of this activity and readable from outside the class.
     */
    public static boolean isChating = false;

    /**
     * Value of the "type" field in a pushed socket message that makes the handler fetch newer
     * records.
     */
    public static final String NEWMESSAGETYPE = "NEW_MSG";
    /**
     * Guards the first history load. onResume runs on every return to this screen, but page 1 must
     * be requested only once, so each path that requests it clears this flag right after.
     */
    private boolean isfirstopen = true;


    /**
     * Created with the activity, so it uses the main thread's looper; openSocket wraps it in a
     * Messenger for the socket service, which lets service messages reach handleMessage on the UI
     * thread.
     */
    private final WebSocketHandler mHandler = new WebSocketHandler(this);
    PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
    /**
     * Session id from the "sessionid" extra. When it is empty, onResume resolves the session
     * through the server using the order number; otherwise it is copied into sessionIdStr on each
     * resume.
     */
    private String intentSessionid;


    /**
     * Reads the launch extras and paging defaults before building the views. No history is fetched
     * here; the first network calls come from onResume, while initView already starts binding the
     * socket service.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.greyf2));//设置状态栏颜色
        StatusBarUtil.getStatusBarLightMode(getWindow());//设置状态栏图标为暗色


        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        isChating = true;
        // orderNoStr feeds the session lookup and the header click target in getOrderDetail, and
        // orderType only matters when it equals "-1" after a history load.
        orderNoStr = getIntent().getStringExtra("orderno");
        orderType = getIntent().getStringExtra("type");
        intentSessionid = getIntent().getStringExtra("sessionid");

        page = 1;
        pagesize = 10;
        // initView must run first because initEventListener attaches listeners to views that
        // initView looks up; in the other order those fields would still be null.
        initView();
        initEventListener();
    }


    //初始化view
    private void initView() {
        // Looks up the views, builds the bottom-anchored list and its pull handlers, and ends by
        // binding the socket service.
        backLl = findViewById(R.id.ll_back_chat);
        testBtn = findViewById(R.id.btn_chattest);
        msgRv = findViewById(R.id.rv_chatact);
        smartRefreshLayout = findViewById(R.id.refreshLayout_chatact);
        inputText = findViewById(R.id.et_chatact);
        sendpicIv = findViewById(R.id.iv_chatact_sendpic);
        stateTv = findViewById(R.id.tv_chatact_state);
        priceTv = findViewById(R.id.tv_chatact_orderprice);
        orderLl = findViewById(R.id.ll_chatact_orderdetail);
        titleTv = findViewById(R.id.tv_chatact_title);
        sendTv = findViewById(R.id.tv_chatact_send);

        // The title comes from the "nickname" extra; when it is absent or empty the layout's own
        // title text stays.
        String nickName = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickName)) {
            titleTv.setText(nickName);
        }

        // The adapter starts with an empty list. The first history load replaces that list object,
        // while later loads add to it in place.
        mAdapter = new ChatRecordAdapter(ChatActivity.this, new ArrayList<>());
        msgRv.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(this);
        //从底部开始展示
        layoutManager.setStackFromEnd(true);
        // The adapter has no rows yet, so the position passed is -1; the scrolls to the newest
        // message that matter are made in the load callbacks after rows arrive.
        layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        msgRv.setLayoutManager(layoutManager);
        // Runs after every layout pass and picks the anchor by content height. When the content
        // range exceeds the visible extent, rows stack from the end so the newest message sits at
        // the bottom; otherwise they lay out from the top. Example: three short messages with
        // range 300 and extent 1200 give false, so the chat starts at the top instead of leaving a
        // gap above.
        msgRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 判断是否大于一屏了

                boolean isOverflow = msgRv.computeVerticalScrollRange() > msgRv.computeVerticalScrollExtent();
                // The setter is only called when the flag differs, so a settled layout leaves the
                // manager unchanged.
                if (isOverflow) { // 大于一屏  从底部布局
                    if (!layoutManager.getStackFromEnd()) {
                        layoutManager.setStackFromEnd(true);
                    }
                } else { // 不大于一屏  从顶部布局
                    if (layoutManager.getStackFromEnd()) {
                        layoutManager.setStackFromEnd(false);
                    }
                }
            }
        });


        //下拉刷新
        smartRefreshLayout.setFooterInsetStart(2);
        // Lets the footer be dragged up to twice its height.
        smartRefreshLayout.setFooterMaxDragRate(2);

        smartRefreshLayout.setFooterTriggerRate((float) 1.0);//这个设置Footer触发加载的阈值比点：1 =  Footer的高度    1.5 =  Footer的高度的1.5倍

        smartRefreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多

        // This call comes after the one above and overrides it, so auto load-more ends up enabled
        // and reaching the bottom of the list can call onLoadMore without a drag.
        smartRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载更多

        // Because the list is anchored at the bottom, the pull-down gesture at the top of the list
        // means older history here.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // sessionIdStr is read when the gesture happens, so it must already have been set
                // by onResume or by the session lookup.
                if (minId != -1) {
                    //获取更多
                    doGetChatRecordWithidold(sessionIdStr, "" + minId);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // Pull-up fetches records newer than maxId and appends them; until a load has set maxId it
        // only closes the indicator.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (maxId != -1) {
                    //获取更多
                    doGetChatRecordWithidNew(sessionIdStr, "" + maxId);
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
        });


        // Binding starts before onResume makes the first history request, so a push can arrive
        // while history is still loading; the handler then goes through getNewRecord.
        openSocket();
    }

    /**
     * Runs on first display and on every return. The session's order header is fetched each time,
     * which refreshes its status after the user comes back from another screen, while history is
     * loaded only on the first pass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //onResume 很多生命周期都会走的地方

        if (TextUtils.isEmpty(intentSessionid)) {
            // With no session id in the intent, the server resolves it from the order number, and
            // that callback requests the order header and, on the first pass, the history.
            dogetConversationInfo();
        } else {
            sessionIdStr = intentSessionid;
            // The header fetch uses the intent's session id directly; its callback shows and
            // dismisses the loading dialog.
            dogetConversationOrder(sessionIdStr);

            // doGetChatRecord is given the page field, which is 1 on the first pass.
            if (isfirstopen) {
                doGetChatRecord(sessionIdStr, "" + page);
                isfirstopen = false;
            }

        }
    }

    //绑定一些控件的事件
    private void initEventListener() {

        //返回事件
        backLl.setOnClickListener(new View.OnClickListener() {
            // Closing the activity leads to onDestroy, which clears isChating and unbinds the
            // socket service.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //EditText 实时发送
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME send action, on IME_NULL, or on an Enter key-down event. The
                // event is null for plain IME actions, so it is checked before reading the key code.
                // Returning true consumes the action.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    // An Enter press arrives as a down event and then an up event. The up event,
                    // and any other non-down action, is consumed here without sending, so one
                    // press sends once.
                    return true;
                }
                // IME_NULL is the action id reported when Enter is pressed, so that case and the
                // explicit Enter key-code check both lead to a send.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendText();
                    return true;

                }
                // Returning false for other actions, such as done or next, leaves them to the
                // widget's default handling.
                return false;
            }
        });
        //发送图片
        sendpicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery limited to images and to one selection, using the shared Glide
                // engine and app theme; the chosen file is uploaded as it is, with no crop or
                // compression step here.
                PictureSelector.create(ChatActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(ChatActivity.this))
                        .setMaxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {

                                // With the maximum set to one, only the first entry is used; its
                                // real path is logged and turned into the File that is uploaded.
                                CommLogger.d("图片地址：" + result.get(0).getRealPath());

                                doUploadImagea(new File(result.get(0).getRealPath()));
                            }

                            // Cancelling the picker does nothing; no dialog has been shown yet, so
                            // there is nothing to undo.
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        //发送点击
        sendTv.setOnClickListener(new View.OnClickListener() {
            // The send button and the keyboard send action share sendText, so both skip empty
            // input.
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Only delegates to the superclass; the image picker delivers its result through the callback
     * above, not through this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Picks between an incremental and a full load. Example: with maxId 57 it asks for records
     * newer than 57 and appends them; with maxId still -1, meaning nothing has been loaded, it
     * empties the list and reloads page 1.
     */
    private void getNewRecord() {
        if (maxId != -1) {
            doGetChatRecordWithidNew(sessionIdStr, "" + maxId);
        } else {
            refreshRecord();
        }
    }

    /**
     * Resets paging, empties the adapter's current list in place and asks for page 1; the callback
     * then replaces the list object with the returned rows and notifies the view.
     */
    private void refreshRecord() {
        page = 1;
        if (mAdapter.mDatas != null) {
            mAdapter.mDatas.removeAll(mAdapter.mDatas);
        }
        doGetChatRecord(sessionIdStr, "" + page);
    }


    /**
     * Empty text sends nothing. Text goes out as message type "1" with the loading dialog shown;
     * the field is cleared only in the send callback after the server reports success, so a failed
     * send keeps the typed text.
     */
    private void sendText() {
        //获取edittext内容
        String sendstr = inputText.getText().toString();
        if (!TextUtils.isEmpty(sendstr)) {
            doSendMessage(sendstr, "1", true);
            // The keyboard is hidden as soon as the request starts, not when it finishes.
            CommUtils.hideSoftKeyBoard(ChatActivity.this);
        }
    }

    //上传照片
    public void doUploadImagea(File imgpath) {
        // The dialog shown here stays up across the whole chain: on upload success the URL is sent
        // with showLoading false, so postSendMsg does not show it again, but its callback
        // dismisses it.
        loadingDialog.show();
        String token = CommUtils.getPreference("token");

        postUploadimage(token, imgpath.getPath(), imgpath.getName());

    }

    private void postUploadimage(String token, String getPath, String name) {
        // The upload goes to the common upload endpoint with "/chat" appended to the built URL,
        // and carries the stored token.
        NetRequest.postUploadFilewithHead(UrlContainer.getRequestUrl("/bepay/common/upload") + "/chat", token, getPath, name, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传图片===" + result);
                FileUploadBean fileUploadBean = JSON.parseObject(result, FileUploadBean.class);
                CommLogger.d("请求上传图片 status: " + fileUploadBean.getCode() + "  message: " + fileUploadBean.getMsg() + "  data: " + fileUploadBean.getUrl());

                // Code 200 means the upload succeeded and the response carries a URL, which is
                // then sent as message type "2", the type the adapter renders as an image row. The
                // dialog is left for postSendMsg to dismiss.
                if (fileUploadBean.getCode() == 200) {

                    //图片上传成功后 要把这个图片返回的地址当消息发送了

                    doSendMessage(fileUploadBean.getUrl(), "2", false);

                } else if (fileUploadBean.getCode() == 9999) {
                    //一般是token失效
                    CommUtils.showToast(fileUploadBean.getMsg());
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(fileUploadBean.getMsg());
                }
            }

            // A transport failure shows a fixed message and closes the dialog; no message is sent.
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d(e.toString() + "|||");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取订单详情api
    public void doGetOrderDetail(String ordersn, boolean isloading) {

        // Requests the detail of an order by its number and fills the header with its amount and
        // status; isloading decides whether the dialog is shown.
        Map<String, String> data = new HashMap<>();
        data.put("order_no", ordersn);
        String token = CommUtils.getPreference("token");
        getOrderDetail(data, token, isloading);

    }

    private void getOrderDetail(Map<String, String> data, String token, boolean isloading) {
        // When isloading is false no dialog is shown, which is why the callbacks below check
        // isShowing before dismissing.
        if (isloading) {
            loadingDialog.show();
        }
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/detail"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取订单详情  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    BuyUserNeedOrderBean buyUserNeedOrderBean = JSON.parseObject(resultBean.getData(), BuyUserNeedOrderBean.class);//json 转bean对象

                    // The price text is the order amount passed through CommUtils.subZeroAndDot,
                    // followed by the usdt string resource.
                    priceTv.setText(CommUtils.subZeroAndDot("" + buyUserNeedOrderBean.getOrder().getAmount()) + getResources().getString(R.string.usdt));

                    // Status codes 1 to 6 map to text resources, and any other value clears the
                    // status text. For code 2 this method uses orderstate2_paid2, while
                    // getConversationOrder uses orderstate2_paid.
                    switch (buyUserNeedOrderBean.getOrder().getStatus()) {
                        case 1:
                            stateTv.setText(getResources().getString(R.string.orderstate1_unpay));
                            break;
                        case 2:
                            stateTv.setText(getResources().getString(R.string.orderstate2_paid2));
                            break;
                        case 3:
                            stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                            break;
                        case 4:
                            stateTv.setText(getResources().getString(R.string.orderstate4_reasoncancel));

                            break;
                        case 5:
                            stateTv.setText(getResources().getString(R.string.orderstate5_finished));

                            break;
                        case 6:
                            stateTv.setText(getResources().getString(R.string.orderstate6_appealing));

                            break;
                        default:
                            stateTv.setText("");
                            break;
                    }

                    // The click target is orderNoStr from the launching intent, not the order
                    // number in this response, and "fromchat" is passed as "1".
                    orderLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatActivity.this, BuyCoinOrderActivity.class);
                            intent.putExtra("orderno", orderNoStr);
                            intent.putExtra("fromchat", "1");
                            startActivity(intent);
                        }
                    });

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());

                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取会话订单
    public void dogetConversationOrder(String sessionid) {

        // Fetches the order linked to a session id and shows it in the header, or hides the header
        // if the server returns no order data.
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionid);
        String token = CommUtils.getPreference("token");
        getConversationOrder(data, token);

    }

    private void getConversationOrder(Map<String, String> data, String token) {
        // The dialog is shown unconditionally, and onResume calls this on every return, so each
        // return shows it until the answer arrives.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/order"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取会话订单信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    ChatOrderBean chatOrderBean = JSON.parseObject(resultBean.getData(), ChatOrderBean.class);//json 转bean对象

                    // fastjson returns null for absent or empty data, which hides the whole order
                    // header instead of showing stale values.
                    if (chatOrderBean != null) {
                        orderLl.setVisibility(View.VISIBLE);
                        // Unlike getOrderDetail, this fills the price view with the order's
                        // currency string rather than a formatted amount.
                        priceTv.setText(chatOrderBean.getOrder().getCurrency());

                        // Same mapping as getOrderDetail except that code 2 uses orderstate2_paid;
                        // unknown codes clear the text.
                        switch (chatOrderBean.getOrder().getStatus()) {
                            case 1:
                                stateTv.setText(getResources().getString(R.string.orderstate1_unpay));
                                break;
                            case 2:
                                stateTv.setText(getResources().getString(R.string.orderstate2_paid));
                                break;
                            case 3:
                                stateTv.setText(getResources().getString(R.string.orderstate3_canceled));

                                break;
                            case 4:
                                stateTv.setText(getResources().getString(R.string.orderstate4_reasoncancel));

                                break;
                            case 5:
                                stateTv.setText(getResources().getString(R.string.orderstate5_finished));

                                break;
                            case 6:
                                stateTv.setText(getResources().getString(R.string.orderstate6_appealing));

                                break;
                            default:
                                stateTv.setText("");
                                break;
                        }

                        // Only an order whose type equals BUYSELLCOINTYPE gets a click handler
                        // here; for other types this method attaches no listener to the header.
                        if (chatOrderBean.getType().equals(BUYSELLCOINTYPE)) {//如果时数字货币，那么跳转数字货币的详情
                            orderLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ChatActivity.this, BuyCoinOrderActivity.class);
                                    // The order number comes from this response, so the link works
                                    // even when the activity was opened with a session id and no
                                    // order number.
                                    intent.putExtra("orderno", chatOrderBean.getOrder().getOrder_no());
                                    intent.putExtra("fromchat", "1");

                                    startActivity(intent);
                                }
                            });
                        }


                    } else {
                        orderLl.setVisibility(View.GONE);
                    }

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());

                }
                // Dismissed after every server answer, whatever the code, so the dialog does not
                // outlive the request.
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

    //获取会话信息
    public void dogetConversationInfo() {

        // Resolves the session for the order number in orderNoStr, then starts the order header
        // fetch and, on the first pass only, the history load.
        Map<String, String> data = new HashMap<>();
        // The order number from the intent is sent as businessNo.
        data.put("businessNo", orderNoStr);
        String token = CommUtils.getPreference("token");
        getConversationInfo(data, token);

    }

    private void getConversationInfo(Map<String, String> data, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/session"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取会话信息  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    SessionInfoBean sessionInfoBean = JSON.parseObject(resultBean.getData(), SessionInfoBean.class);//json 转bean对象

                    // The session id is passed directly here, so this request does not depend on
                    // sessionIdStr, which is assigned on the next line.
                    dogetConversationOrder(sessionInfoBean.getSessionId());

                    // Must be set before the history request below and before any pull, send or
                    // push handling, all of which read this field.
                    sessionIdStr = sessionInfoBean.getSessionId();

                    // Kept behind the first-open flag because onResume calls the session lookup
                    // again on every return.
                    if (isfirstopen) {
                        // 获取聊天记录
                        doGetChatRecord(sessionIdStr, "" + page);
                        isfirstopen = false;
                    }


                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());

                }
                // Both this callback and the order request started above use the same dialog
                // field, so this dismiss can run while that request is still in flight.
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

    //获取自动发卡的订单详情
    public void dogetASCOrderInfo() {

        // Loads an order from the auto-card market endpoint by the intent's order number and fills
        // the header with its total and status.
        Map<String, String> data = new HashMap<>();
        data.put("orderNo", orderNoStr);
        String token = CommUtils.getPreference("token");
        getASCOrderInfo(data, token);

    }

    private void getASCOrderInfo(Map<String, String> data, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/market/order/details"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡的订单详情  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    ASCOrderDetailBean buyUserNeedOrderBean = JSON.parseObject(resultBean.getData(), ASCOrderDetailBean.class);//json 转bean对象

                    // The price text is the order total passed through CommUtils.subZeroAndDot,
                    // plus the usdt string resource.
                    priceTv.setText(CommUtils.subZeroAndDot("" + buyUserNeedOrderBean.getOrder().getTotal()) + getResources().getString(R.string.usdt));

                    // Status values are tested one by one, with 3 checked last. A value outside 1
                    // to 5 leaves the previous status text unchanged, unlike the switch blocks
                    // above, which clear it.
                    if (buyUserNeedOrderBean.getOrder().getStatus() == 1) {
                        stateTv.setText(getResources().getString(R.string.unpaid));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 2) {
                        stateTv.setText(getResources().getString(R.string.state_unsend));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 4) {
                        stateTv.setText(getResources().getString(R.string.orderstate5_finished));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 5) {
                        stateTv.setText(getResources().getString(R.string.orderstate3_canceled));
                    } else if (buyUserNeedOrderBean.getOrder().getStatus() == 3) {
                        stateTv.setText(getResources().getString(R.string.ihavesentgoodwaittoget));
                    }

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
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

    //聊天记录页
    public void doGetChatRecord(String sessionid, String page) {

        // Requests one page of history by page number and page size; this is the first-load path
        // and the full reload that getNewRecord uses when nothing is loaded.
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionid);
        data.put("pageNum", page);
        data.put("pageSize", "" + pagesize);
        String token = CommUtils.getPreference("token");
        getChatRecord(data, token);

    }

    private void getChatRecord(Map<String, String> data, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/list"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("聊天记录 解析之前  返回值status: " + result);
                ChatRecordBean chatRecordBean = JSON.parseObject(result, ChatRecordBean.class);
                CommLogger.d("聊天记录  返回值status: " + chatRecordBean.getCode() + "message: " + chatRecordBean.getMsg() + "data: " + chatRecordBean.getRows());
                if (chatRecordBean.getCode() == 200) {
                    // The rows are reversed into ascending order before use, so index 0 is the
                    // oldest record and the last index the newest, matching the bottom-anchored
                    // list. Example: rows with ids 30 down to 21 become 21 to 30, giving minId 21
                    // and maxId 30.
                    List<ChatRecordBean.ChatRecord> chatRecords = chatRecordBean.getRows();
                    //列表倒序
                    Collections.reverse(chatRecords);
                    // The adapter's list is replaced, not appended to, so this load defines the
                    // whole list; the id-based loads later grow this same list object.
                    mAdapter.mDatas = chatRecords;
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the last index, which after the reversal holds the newest
                    // message.
                    msgRv.scrollToPosition(mAdapter.getItemCount() - 1);

                    //拼接最上和最下id
                    if (chatRecords.size() > 0) {
                        // An empty page skips this block and leaves both ids unchanged, so after
                        // an empty first load they stay -1 and the pull handlers only close their
                        // indicators.
                        minId = chatRecords.get(0).getId();
                        maxId = chatRecords.get(chatRecords.size() - 1).getId();
                        CommLogger.d(" 首次加载 当前最小id：" + minId + "当前最大id：" + maxId);
                    }
                    // Both indicators are closed here, whatever started the load.
                    smartRefreshLayout.finishRefresh();
                    //结束加载更多状态
                    smartRefreshLayout.finishLoadMore();

                    // When the launching type extra is "-1", a successful load sets
                    // MessageListActivity's static clearUnreadCount flag.
                    if ("-1".equals(orderType)) {
                        MessageListActivity.clearUnreadCount = true;
                    }

                } else if (chatRecordBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    CommUtils.showToast(chatRecordBean.getMsg());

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

    //根据id获取旧消息
    public void doGetChatRecordWithidold(String sessionid, String id) {

        // Asks for up to pageSize records older than the given id; paging is by id, so pageNum is
        // fixed at "1".
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionid);
        data.put("id", id);
        data.put("pageNum", "1");
        data.put("pageSize", "" + pagesize);
        String token = CommUtils.getPreference("token");
        getChatRecordWithidold(data, token);

    }

    private void getChatRecordWithidold(Map<String, String> data, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/list/byid/old"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("聊天记录 用id获取旧的 解析之前  返回值status: " + result);
                ChatRecordBean chatRecordBean = JSON.parseObject(result, ChatRecordBean.class);
                CommLogger.d("聊天记录用id获取旧的  返回值status: " + chatRecordBean.getCode() + "message: " + chatRecordBean.getMsg() + "data: " + chatRecordBean.getRows());
                if (chatRecordBean.getCode() == 200) {
                    // Rows are reversed into ascending order before being put in front of the
                    // list, so the combined list stays ascending. Example: the list holds ids 21
                    // to 30 and the server returns 20 down to 11; reversed they become 11 to 20,
                    // the list becomes 11 to 30 and minId becomes 11.
                    List<ChatRecordBean.ChatRecord> chatRecords = chatRecordBean.getRows();
                    //列表倒序
                    Collections.reverse(chatRecords);
                    //追加到列表首
                    if (chatRecords.size() > 0) {
                        mAdapter.mDatas.addAll(0, chatRecords);
                        mAdapter.notifyDataSetChanged();
                        // The number of inserted rows is the index of the message that was at the
                        // top before the insert, so scrolling to it keeps that message in view
                        // instead of jumping to the oldest one.
                        layoutManager.scrollToPositionWithOffset(chatRecords.size(), Integer.MIN_VALUE);
                    }


                    // An empty answer leaves minId as it was, so the next pull-down asks with the
                    // same anchor again.
                    if (chatRecords.size() > 0) {
                        minId = chatRecords.get(0).getId();
                        CommLogger.d("当前最小id：：" + minId);
                    }
                    // The refresh indicator is closed in each branch and in the failure callback,
                    // so the pull-down gesture does not stay stuck.
                    smartRefreshLayout.finishRefresh();

                } else if (chatRecordBean.getCode() == 9999) {
                    smartRefreshLayout.finishRefresh();
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    smartRefreshLayout.finishRefresh();
                    CommUtils.showToast(chatRecordBean.getMsg());

                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                smartRefreshLayout.finishRefresh();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //根据id获取新消息
    public void doGetChatRecordWithidNew(String sessionid, String id) {

        // Asks for up to pageSize records newer than the given id; as with older records, pageNum
        // is fixed at "1".
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionid);
        data.put("id", id);
        data.put("pageNum", "1");
        data.put("pageSize", "" + pagesize);
        String token = CommUtils.getPreference("token");
        getChatRecordWithidNew(data, token);

    }

    private void getChatRecordWithidNew(Map<String, String> data, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/list/byid/new"), token, "", data, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("聊天记录 用id获取新的 解析之前  返回值status: " + result);
                ChatRecordBean chatRecordBean = JSON.parseObject(result, ChatRecordBean.class);
                CommLogger.d("聊天记录用id获取新的 返回值status: " + chatRecordBean.getCode() + "message: " + chatRecordBean.getMsg() + "data: " + chatRecordBean.getRows());
                if (chatRecordBean.getCode() == 200) {
                    // Rows are reversed into ascending order and appended. Example: the list holds
                    // ids 11 to 30 and the server returns 33, 32, 31; reversed they become 31 to
                    // 33, the list becomes 11 to 33 and maxId becomes 33.
                    List<ChatRecordBean.ChatRecord> chatRecords = chatRecordBean.getRows();
                    //列表倒序
                    Collections.reverse(chatRecords);

                    //追加到列表尾
                    if (chatRecords.size() > 0) {
                        mAdapter.mDatas.addAll(chatRecords);
                        mAdapter.notifyDataSetChanged();
                        // Scrolls to the new last index so the newest message is shown after a
                        // send or a push.
                        layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, Integer.MIN_VALUE);
                    }


                    // With no new rows maxId is kept, so the next fetch uses the same anchor.
                    if (chatRecords.size() > 0) {
                        maxId = chatRecords.get(chatRecords.size() - 1).getId();
                        CommLogger.d("当前最大id：" + maxId);
                    }
                    // Closed in each branch, which also ends a load-more that started
                    // automatically.
                    smartRefreshLayout.finishLoadMore();

                } else if (chatRecordBean.getCode() == 9999) {
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(ChatActivity.this);
                } else {
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(chatRecordBean.getMsg());

                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

                smartRefreshLayout.finishLoadMore();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Keeps a record when its show value is empty, or when that value, with every "BP" removed,
     * parsed as an Integer and passed to AccountFragment.removeLeadingZeros, equals uidSaved.
     * Integer.valueOf throws NumberFormatException if what remains is not a plain number.
     */
    private List<ChatRecordBean.ChatRecord> getShowRecordsNouse(List<ChatRecordBean.ChatRecord> allRecords) {

        List<ChatRecordBean.ChatRecord> showrecords = new ArrayList<>();
        for (int i = 0; i < allRecords.size(); i++) {

            if (TextUtils.isEmpty(allRecords.get(i).getShow())) {//为空就都显示 先不过滤
                showrecords.add(allRecords.get(i));
            } else {
                if (AccountFragment.removeLeadingZeros(Integer.valueOf(allRecords.get(i).getShow().replaceAll("BP", ""))).equals(uidSaved)) {
                    showrecords.add(allRecords.get(i));
                }
            }


        }

        return showrecords;

    }

    //发送消息
    public void doSendMessage(String content, String type, boolean showLoading) {

        // Builds the form with content, session id and type, then serializes only the inner
        // ChatMessageForm, not the wrapper bean, as the JSON body.
        SendmsgBean sendmsgBean = new SendmsgBean();
        sendmsgBean.setChatMessageForm(new SendmsgBean.ChatMessageForm());
        sendmsgBean.getChatMessageForm().setContent(content);
        // sessionIdStr is read at send time, so a message sent before the session is resolved
        // carries a null session id.
        sendmsgBean.getChatMessageForm().setSessionId(sessionIdStr);
        sendmsgBean.getChatMessageForm().setType(type);
        String json = JSON.toJSONString(sendmsgBean.getChatMessageForm());
        CommLogger.d("json:" + json);
        String token = CommUtils.getPreference("token");
        postSendMsg(json, token, showLoading);

    }

    /**
     * Posts the JSON body with the token. showLoading is false for image sends because the upload
     * already showed the dialog, which this callback still dismisses.
     */
    private void postSendMsg(String json, String token, boolean showLoading) {
        if (showLoading) {
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/bepay/chat/send"), token, json, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("聊天 发送消息   返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {

                    // The input is cleared after any successful send, including an image send, so
                    // text typed while an image was uploading is cleared too. Newer records are
                    // then fetched, which is how the sent message appears in the list.
                    inputText.setText("");//清空
                    //获取一下新的聊天记录
                    getNewRecord();

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(ChatActivity.this);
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
     * Renders the message list, picking a row layout from each record's sender and type. The
     * activity reads and replaces mDatas directly and calls notifyDataSetChanged itself, so every
     * change to the list must be followed by that call.
     */
    private class ChatRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mLayoutInflater;
        /**
         * Kept oldest-first by the activity's load callbacks; each index maps directly to a row.
         */
        private List<ChatRecordBean.ChatRecord> mDatas;
        private Context mContext;

        /**
         * View type constants returned by getItemViewType and matched in onCreateViewHolder.
         */
        public static final int TYPE_TEXTSEND = 0;//发送文字
        public static final int TYPE_PICSEND = 1;//发送图片
        public static final int TYPE_TEXTSYSTEM = 2;//系统文字
        public static final int TYPE_PICSYSTEM = 3;//系统图片
        public static final int TYPE_NOTICE = 4;//通知

        public ChatRecordAdapter(Context context, List<ChatRecordBean.ChatRecord> datas) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            mDatas = datas;

        }

        /**
         * A senderId of -1 marks a system record. Within each group, type 1 is text and type 2 is
         * an image, and any other type becomes a notice, whoever sent it. Example: senderId -1
         * with type 2 gives TYPE_PICSYSTEM, while senderId 42 with type 3 gives TYPE_NOTICE.
         */
        @Override
        public int getItemViewType(int position) {

            //系统
            if (mDatas.get(position).getSenderId() == -1) {
                if (mDatas.get(position).getType() == 1) {//文字
                    return TYPE_TEXTSYSTEM;
                } else if (mDatas.get(position).getType() == 2) {//图片
                    return TYPE_PICSYSTEM;
                } else {
                    return TYPE_NOTICE;
                }
            } else {
                if (mDatas.get(position).getType() == 1) {//文字
                    return TYPE_TEXTSEND;
                } else if (mDatas.get(position).getType() == 2) {//图片
                    return TYPE_PICSEND;
                } else {
                    return TYPE_NOTICE;
                }
            }


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type has its own layout and holder; a value matching none of them falls to
            // the last branch, which reuses the system text layout with TypeOhterViewHolder.
            if (viewType == TYPE_TEXTSEND) {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordtextsend, parent, false);

                return new TypeTextViewHolder(view);
            } else if (viewType == TYPE_PICSEND) {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordpicsend, parent, false);
                return new TypeImgViewHolder(view);
            } else if (viewType == TYPE_TEXTSYSTEM) {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordtextsystem, parent, false);

                return new TypeTextSystemViewHolder(view);
            } else if (viewType == TYPE_PICSYSTEM) {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordpicsystem, parent, false);

                return new TypePicSystemViewHolder(view);
            } else if (viewType == TYPE_NOTICE) {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordnotice, parent, false);

                return new TypeNoticeViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.item_chatrecordtextsystem, parent, false);

                return new TypeOhterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding checks the holder class rather than the view type, so each block below runs
            // only for the holder that its type created.
            ChatRecordBean.ChatRecord data = mDatas.get(position);
            //文字发送
            if (holder instanceof TypeTextViewHolder) {
                TypeTextViewHolder humanVh = (TypeTextViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());
                // senderId is turned into a string before the comparison with uidSaved. Both
                // bubbles are set on every bind because a recycled holder may have shown the other
                // side before.
                if (uidSaved.equals("" + data.getSenderId())) {//是我    显示右边
                    humanVh.sendTv.setVisibility(View.VISIBLE);
                    humanVh.receiveTv.setVisibility(View.GONE);
                    humanVh.sendTv.setText(data.getContent());

                } else {//是别人  显示左边
                    humanVh.sendTv.setVisibility(View.GONE);
                    humanVh.receiveTv.setVisibility(View.VISIBLE);
                    humanVh.receiveTv.setText(data.getContent());

                }

            }
            //图片发送
            if (holder instanceof TypeImgViewHolder) {
                TypeImgViewHolder humanVh = (TypeImgViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());

                if (uidSaved.equals("" + data.getSenderId())) {//是我    显示右边
                    humanVh.sendIv.setVisibility(View.VISIBLE);
                    humanVh.receiveIv.setVisibility(View.GONE);
                    // For image rows the content is the image URL; Glide center-crops it and
                    // rounds the corners with a radius of 15 pixels.
                    Glide.with(ChatActivity.this).load(data.getContent()).apply(
                            new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15))
                    ).into(humanVh.sendIv);
                } else {
                    humanVh.sendIv.setVisibility(View.GONE);
                    humanVh.receiveIv.setVisibility(View.VISIBLE);
                    Glide.with(ChatActivity.this).load(data.getContent()).apply(
                            new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15))
                    ).into(humanVh.receiveIv);

                }

                // Listeners are set on both image views, even though one is hidden; each opens
                // ShowImgActivity with a one-item list holding this row's URL at index 0.
                humanVh.sendIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<String> picnames = new ArrayList<>();

                        picnames.add(data.getContent());
                        Intent intent = new Intent(ChatActivity.this, ShowImgActivity.class);
                        intent.putExtra("index", 0);
                        // The cast works because picnames was created as an ArrayList.
                        intent.putStringArrayListExtra("imgs", (ArrayList<String>) picnames);
                        startActivity(intent);
                    }
                });
                humanVh.receiveIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<String> picnames = new ArrayList<>();

                        picnames.add(data.getContent());
                        Intent intent = new Intent(ChatActivity.this, ShowImgActivity.class);
                        intent.putExtra("index", 0);
                        intent.putStringArrayListExtra("imgs", (ArrayList<String>) picnames);
                        startActivity(intent);
                    }
                });


            }
            //文字系统
            if (holder instanceof TypeTextSystemViewHolder) {
                // System text rows show only the time and the text; no side is chosen.
                TypeTextSystemViewHolder humanVh = (TypeTextSystemViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());
                humanVh.contentTv.setText(data.getContent());
            }
            //图片系统
            if (holder instanceof TypePicSystemViewHolder) {
                TypePicSystemViewHolder humanVh = (TypePicSystemViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());

                // System image rows load the URL the same way as user images and open the same
                // single-image viewer on click.
                Glide.with(ChatActivity.this).load(data.getContent()).apply(
                        new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15))
                ).into(humanVh.picIv);

                humanVh.picIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<String> picnames = new ArrayList<>();

                        picnames.add(data.getContent());
                        Intent intent = new Intent(ChatActivity.this, ShowImgActivity.class);
                        intent.putExtra("index", 0);
                        intent.putStringArrayListExtra("imgs", (ArrayList<String>) picnames);
                        startActivity(intent);
                    }
                });

            }
            //通知
            if (holder instanceof TypeNoticeViewHolder) {
                TypeNoticeViewHolder humanVh = (TypeNoticeViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());
                //通知内容为包含 title 和 content 的 json
                JSONObject jsonObject = JSON.parseObject(data.getContent());
                // Content that is not valid JSON makes parseObject throw during binding; a missing
                // key yields null, which the TextView shows as empty text.
                String title = jsonObject.getString("title");
                String content = jsonObject.getString("content");


                humanVh.n1Tv.setText(title);
                humanVh.n2Tv.setText(content);
            }
            //其他
            if (holder instanceof TypeOhterViewHolder) {
                // Other rows show the time and the raw content in the system text layout.
                TypeOhterViewHolder humanVh = (TypeOhterViewHolder) holder;
                humanVh.timeTv.setText(data.getCreateTime());
                humanVh.contentTv.setText(data.getContent());
            }


        }


        @Override
        public int getItemCount() {
            // Reads the current list object, so it reflects whichever list the activity last
            // assigned.
            return mDatas.size();
        }


        //文字Holder
        private class TypeTextViewHolder extends RecyclerView.ViewHolder {
            /**
             * Text rows hold both a right-hand bubble for the user's own messages and a left-hand
             * one for others; binding shows one and hides the other.
             */
            TextView sendTv;
            TextView receiveTv;
            TextView timeTv;

            TypeTextViewHolder(View itemView) {
                super(itemView);
                sendTv = itemView.findViewById(R.id.tv_itemchatrecordtext_send);
                receiveTv = itemView.findViewById(R.id.tv_itemchatrecordtext_receive);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordtext_time);
            }
        }

        //图片Holder
        private class TypeImgViewHolder extends RecyclerView.ViewHolder {
            /**
             * Image rows carry both a send and a receive image view, toggled like the text
             * bubbles.
             */
            TextView timeTv;
            ImageView sendIv;
            ImageView receiveIv;

            TypeImgViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordpic_time);
                sendIv = itemView.findViewById(R.id.iv_itemchatrecordpic_send);
                receiveIv = itemView.findViewById(R.id.iv_itemchatrecordpic_receive);
            }
        }

        //系统文字Holder
        private class TypeTextSystemViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            TextView contentTv;


            TypeTextSystemViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordtextsystem_time);
                contentTv = itemView.findViewById(R.id.tv_itemchatrecordtextsystem_content);
            }
        }

        //系统图片Holder
        private class TypePicSystemViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            ImageView picIv;


            TypePicSystemViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordpicsystem_time);
                picIv = itemView.findViewById(R.id.iv_itemchatrecordpicsystem_pic);
            }
        }

        //通知ViewHolder
        private class TypeNoticeViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            TextView n1Tv;
            TextView n2Tv;


            TypeNoticeViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordnotice_time);
                n1Tv = itemView.findViewById(R.id.tv_itemchatrecordnotice_n1);
                n2Tv = itemView.findViewById(R.id.tv_itemchatrecordnotice_n2);
            }
        }

        //未定义其他类型ViewHolder
        private class TypeOhterViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looks up the system text row's ids because onCreateViewHolder inflates the system
             * text layout for this holder.
             */
            TextView timeTv;
            TextView contentTv;


            TypeOhterViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemchatrecordtextsystem_time);
                contentTv = itemView.findViewById(R.id.tv_itemchatrecordtextsystem_content);
            }
        }
    }


    //socket
    public void openSocket() {

        // Any running instance of the socket service is stopped first, so the binding below starts
        // a fresh service that receives this activity's Messenger in its intent.
        stopService(new Intent(this, WebChatSocketOkService.class));
        CommLogger.e(TAG, "stop----");

        Intent intent = new Intent(this, WebChatSocketOkService.class);
        // Both extras are fixed strings handed to the service as they stand.
        intent.putExtra("roomId", "1");
        intent.putExtra("userId", "2");
        // The Messenger wraps mHandler, so what the service sends through it is delivered to
        // WebSocketHandler on the main thread.
        intent.putExtra("handler", new Messenger(mHandler));//新建一个Messenger，拿到服务端传递过来的消息


        CommLogger.d(TAG, "openSocket: ");
        // The connection is stored in serviceConnection as part of the bindService call, so
        // closeSoket and onDestroy can unbind it later; exceptions from binding are only printed.
        try {
            //要选择BIND_AUTO_CREATE 不是 Service.BIND_AUTO_CREATE
            bindService(intent, serviceConnection=new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast relies on the service returning its own binder in this process.
                    // socketService stays null until this callback runs, so sendMessage must not
                    // be called before then.
                    WebChatSocketOkService.ServiceBinder serviceBinder = (WebChatSocketOkService.ServiceBinder) service;
                    socketService = serviceBinder.getService();
                    CommLogger.d(TAG, "onServiceConnected: " + name);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // A disconnect is only logged; socketService keeps its last reference.
                    CommLogger.d(TAG, "onServiceDisconnected: " + name);
                }
            }, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unbinds without clearing serviceConnection, so onDestroy will try to unbind the same
     * connection again; the try/catch there absorbs the exception Android throws for a connection
     * that is no longer registered.
     */
    public void closeSoket(){

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

    }
    private void sendMessage(String content){

        // Delegates to the bound service; onServiceConnected must already have set socketService.
        socketService.sendMessage(content);

    }

    private WebChatSocketOkService socketService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isChating = false;
        try {

            // Wrapped in try/catch because unbinding a connection that was already unbound, for
            // example by closeSoket, throws.
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ServiceConnection serviceConnection;
    /**
     * Receives messages from the socket service. It reaches the activity through a weak reference
     * and does nothing once that reference has been cleared; message 11 carries a JSON string
     * whose "type" decides whether newer records are fetched.
     */
    private class WebSocketHandler extends Handler {
        //持有弱引用HandlerActivity,GC回收时会被回收掉.
        private final WeakReference<ChatActivity> mActivity;

        public WebSocketHandler(ChatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            ChatActivity activity = mActivity.get();

            if (activity != null) {
                //11：服务端推送的聊天消息
                if (msg.what == 11) {

                    // 获取websocket的信息
                    CommLogger.d("聊天刷新页面："+msg.obj.toString().toString());
                    // Any failure in parsing is caught and printed instead of escaping on the UI
                    // thread. This includes a message with no "type" field, where dataType is null
                    // and the equals call throws.
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        String dataType = jsonObject.getString("type");
                        CommLogger.d("聊天刷新页面："+dataType);
                        if(dataType.equals(NEWMESSAGETYPE)){


                            // Appends records newer than maxId, or does a full reload when nothing
                            // has been loaded yet.
                            getNewRecord();

                        }
                    }catch (Exception e){
                        e.printStackTrace();

                    }

                }
            }
        }
    }


}
