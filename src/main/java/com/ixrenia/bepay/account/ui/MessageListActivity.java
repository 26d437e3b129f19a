/*
 * One activity class serves two screens, chosen by the "systemnotice" extra: chat sessions or
 * system notices. Both page server data into a RecyclerView through SmartRefreshLayout and share
 * page, pagesize and the empty-data view. Load-more advances page before the request, and any
 * failure steps it back so a retry asks for the same page. The session-list instance also fetches
 * a single notice for its header, registers itself as the static instance, and applies in onResume
 * the flags other screens set. Each response callback decides whether more pages exist and logs
 * out on code 9999.
 */
package com.ixrenia.bepay.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.MainActivity;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MessageListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SystemNoticeListBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.UnReadCountTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 消息中心
 * The message centre: the chat sessions of the user with their unread counts, the latest system
 * notice on top, and "read all". Tapping a session opens ChatActivity; tapping the notice row opens
 * this screen again with the extra "systemnotice" = true, which shows the list of system notices
 * (layout act_systemnoticelist) instead; a notice opens SystemNoticeDetailActivity.
 * <p>
 * Sessions come from GET /bepay/chat/session/list {pageNum, pageSize} as a MessageListBean; notices
 * from GET /app/base/notice/list {pageNum, pageSize} as a paged envelope {code, msg, total, rows}
 * whose rows carry noticeTitle, noticeContent and createTime.
 */
public class MessageListActivity extends BaseActivity {

    /**
     * The live session list, null when it is not open. The notice list screen never registers
     * itself here.
     */
    private static MessageListActivity messageListActivity;
    /**
     * Set by BaseActivity when a new message is pushed while this screen exists. The next onResume
     * reloads the sessions and clears it.
     */
    public static boolean refreshMessageList = false;
    /**
     * Set by ChatActivity once a session's history has loaded. The next onResume clears the
     * unread count of the session that was opened, and clears the flag.
     */
    public static boolean clearUnreadCount = false;

    /**
     * True only between onResume and onPause of the session list; the notice-list instance never
     * sets it.
     */
    private boolean isShowing = false;
    /**
     * True when this instance shows the system notice list.
     */
    private boolean isSystemNoticeList = false;

    private LinearLayout backLl;
    private TextView readAllTv;
    private LinearLayout systemNoticeLl;
    private TextView systemNoticeTitleTv, systemNoticeTimeTv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView listRv;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;

    private MessageAdapter messageAdapter;
    private SystemNoticeAdapter systemNoticeAdapter;
    /**
     * The session last opened, whose unread count is cleared when ChatActivity reports it read.
     */
    private int openedPosition = -1;

    //下拉刷新、上拉加载参数
    private int page;
    /**
     * Set to 10 in initView; the session request and both last-page tests use it, so request size
     * and test stay in step.
     */
    private int pagesize;

    /**
     * Returns null when no session list exists, so callers must check it.
     */
    public static MessageListActivity getInstance() {
        return messageListActivity;
    }

    public boolean isMessageListActisShowing() {
        return isShowing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra picks the layout and, in initView, which view ids are looked up; only the
        // session list takes the static slot, so a notice list opened from it does not replace it.
        isSystemNoticeList = getIntent().getBooleanExtra("systemnotice", false);
        if (isSystemNoticeList) {
            setContentView(R.layout.act_systemnoticelist);
        } else {
            setContentView(R.layout.act_messagelist);
            messageListActivity = this;
        }
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView, whose first session request shows it.
        loadingDialog = LoadingDialog.getInstance(MessageListActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(MessageListActivity.this, 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        // Paging starts at page 1 on both screens.
        page = 1;
        pagesize = 10;
        if (isSystemNoticeList) {
            backLl = findViewById(R.id.ll_back_systemnoticelist);
            smartRefreshLayout = findViewById(R.id.smartrefreshlayout_systemnoticelist);
            listRv = findViewById(R.id.rv_systemnoticelist);
            nodataRl = findViewById(R.id.rl_nodata_systemnoticelist);
            listRv.setLayoutManager(linearLayoutManager);
            systemNoticeAdapter = new SystemNoticeAdapter(new ArrayList<>());
            listRv.setAdapter(systemNoticeAdapter);
            // First page of notices for the notice-list screen.
            doGetSystemNoticeList(page + "", pagesize + "");
        } else {
            backLl = findViewById(R.id.ll_back_messagelist);
            readAllTv = findViewById(R.id.tv_messagelistact_readall);
            systemNoticeLl = findViewById(R.id.ll_messagelist_systemnotice);
            systemNoticeTitleTv = findViewById(R.id.tv_messagelist_systemnoticetitle);
            systemNoticeTimeTv = findViewById(R.id.tv_messagelist_systemnoticetime);
            smartRefreshLayout = findViewById(R.id.smartrefreshlayout_messagelist);
            listRv = findViewById(R.id.rv_messagelist);
            nodataRl = findViewById(R.id.rl_nodata_messagelist);
            listRv.setLayoutManager(linearLayoutManager);
            messageAdapter = new MessageAdapter(new ArrayList<>());
            listRv.setAdapter(messageAdapter);
            // The session list loads its first page, then asks for one notice of page 1; with
            // isSystemNoticeList false, that callback fills the header views instead of the list.
            doGetMessageList(page + "");
            // 最新一条系统通知
            doGetSystemNoticeList("1", "1");
        }
        // Load-more runs only on an explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isSystemNoticeList) {
                    page = 1;
                    systemNoticeAdapter.dataList.clear();
                    // The list is emptied before the request because responses append to it;
                    // without this, pulling down would duplicate the rows.
                    systemNoticeAdapter.notifyDataSetChanged();
                    doGetSystemNoticeList(page + "", pagesize + "");
                } else {
                    // The session list goes through refreshMessageList, which also reloads the
                    // header notice.
                    refreshMessageList();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is advanced before the request; an error or failure steps it back, e.g. 2
                // becomes 3 and then 2 again.
                page = page + 1;
                if (isSystemNoticeList) {
                    doGetSystemNoticeList(page + "", pagesize + "");
                } else {
                    doGetMessageList(page + "");
                }
            }
        });

        // The notice-list layout has no read-all button or notice header, so those fields stay
        // null and their listeners are skipped.
        if (isSystemNoticeList) {
            return;
        }
        // 全部已读
        readAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReadAll();
            }
        });
        // 系统通知列表
        systemNoticeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a second instance of this same class, switched to the notice list by the
                // extra.
                Intent intent = new Intent(MessageListActivity.this, MessageListActivity.class);
                intent.putExtra("systemnotice", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(MessageListActivity.this);
        // Only the session list reads and clears the static flags.
        if (isSystemNoticeList) {
            return;
        }
        isShowing = true;
        // A full reload already brings fresh unread counts, so in that case the clearUnreadCount
        // flag is just reset below.
        if (refreshMessageList) {
            refreshMessageList = false;
            refreshMessageList();
        } else if (clearUnreadCount) {
            // 清除刚查看的会话的未读数
            if (openedPosition >= 0 && openedPosition < messageAdapter.dataList.size()) {
                messageAdapter.dataList.get(openedPosition).setNumber(0);
                messageAdapter.notifyItemChanged(openedPosition);
            }
        }
        // Reset on every path so a stale flag cannot clear the count of a session opened later.
        clearUnreadCount = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A later session-list instance may have taken the static slot, so the slot is cleared
        // only if it still holds this one.
        if (messageListActivity == this) {
            messageListActivity = null;
        }
    }

    /**
     * 刷新会话列表
     * Reloads the sessions from page 1 and the latest notice.
     */
    public void refreshMessageList() {
        page = 1;
        // The rows are rebuilt, so the old position no longer matches any session.
        openedPosition = -1;
        messageAdapter.dataList.clear();
        messageAdapter.notifyDataSetChanged();
        // Page 1 rows are appended to the now-empty list.
        doGetMessageList(page + "");
        doGetSystemNoticeList("1", "1");
    }

    // 获取会话列表
    public void doGetMessageList(String pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        // Sessions always use pagesize, while notice requests take their size as an argument.
        params.put("pageSize", pagesize + "");
        String token = CommUtils.getPreference("token");
        getMessageList(params, token);
    }

    private void getMessageList(Map params, String token) {
        // Only session and read-all requests show the loading dialog; notice requests never do.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_CONVERSATIONLIST), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取会话列表 原始数据：" + result);
                MessageListBean messageListBean = JSON.parseObject(result, MessageListBean.class);
                if (messageListBean.getCode() == 200) {
                    List<MessageListBean.MessageBean> rows = messageListBean.getRows();
                    if (rows != null) {
                        messageAdapter.dataList.addAll(rows);
                    }
                    messageAdapter.notifyDataSetChanged();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // The last page is the one the server marks, or the one that fills the total.
                    if (messageListBean.isLast() || rows == null || rows.size() < pagesize
                            || (messageListBean.getTotal() != null && messageAdapter.dataList.size() >= messageListBean.getTotal())) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // The empty view depends on all rows loaded so far, not on this page.
                    if (messageAdapter.dataList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                        listRv.setVisibility(View.VISIBLE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        listRv.setVisibility(View.GONE);
                    }
                } else if (messageListBean.getCode() == 9999) {
                    // After a logout the dialog is still dismissed below, as it is for every code.
                    LogoutUtils.Logout(MessageListActivity.this);
                } else {
                    // Step back the page advanced by load-more so the next pull-up retries it;
                    // page 1 is never lowered.
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(messageListBean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure rolls page back the same way as a server error.
                if (page > 1) {
                    page = page - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // 获取系统通知列表
    public void doGetSystemNoticeList(String pageNum, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String token = CommUtils.getPreference("token");
        getSystemNoticeList(params, token);
    }

    private void getSystemNoticeList(Map params, String token) {
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_MESSAGELIST), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取系统通知 原始数据：" + result);
                JSONObject jsonObject = JSON.parseObject(result);
                // getIntValue gives 0 when code is missing, so such a reply takes the error
                // branch.
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    JSONArray rows = jsonObject.getJSONArray("rows");
                    // One callback serves both screens: the notice list appends rows, and the
                    // session list shows the one row it asked for in its header.
                    if (isSystemNoticeList) {
                        if (rows != null) {
                            for (int i = 0; i < rows.size(); i++) {
                                systemNoticeAdapter.dataList.add(rows.getJSONObject(i));
                            }
                        }
                        systemNoticeAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Total may be absent; then only a short or missing page ends paging.
                        // Unlike the session list, no isLast flag is read.
                        Integer total = jsonObject.getInteger("total");
                        if (rows == null || rows.size() < pagesize
                                || (total != null && systemNoticeAdapter.dataList.size() >= total)) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // The empty view follows all notices loaded so far.
                        if (systemNoticeAdapter.dataList.size() > 0) {
                            nodataRl.setVisibility(View.GONE);
                            listRv.setVisibility(View.VISIBLE);
                        } else {
                            nodataRl.setVisibility(View.VISIBLE);
                            listRv.setVisibility(View.GONE);
                        }
                    } else {
                        // 显示最新一条通知
                        if (rows != null && rows.size() > 0) {
                            // The header request asked for page 1 with size 1, so this is the only
                            // row returned.
                            JSONObject notice = rows.getJSONObject(0);
                            systemNoticeTitleTv.setText(notice.getString("noticeTitle"));
                            String time = notice.getString("createTime");
                            systemNoticeTimeTv.setText(time == null ? "" : time);
                        } else {
                            // With no notices the header shows placeholder text and an empty time.
                            systemNoticeTitleTv.setText(getResources().getString(R.string.nosystemnotice));
                            systemNoticeTimeTv.setText("");
                        }
                    }
                } else if (code == 9999) {
                    LogoutUtils.Logout(MessageListActivity.this);
                } else {
                    // A header request never moves page, so only the notice-list screen steps it
                    // back and ends its refresh animations.
                    if (isSystemNoticeList) {
                        if (page > 1) {
                            page = page - 1;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                    CommUtils.showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The same split as the error branch: paging is rolled back only on the notice
                // list, but the toast shows on both screens.
                if (isSystemNoticeList) {
                    if (page > 1) {
                        page = page - 1;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                CommUtils.showToast(getResources().getString(R.string.networkerror));
            }
        });
    }

    // 全部已读
    public void doReadAll() {
        // Read-all sends no parameters; the request carries only the token.
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getReadAll(map, token);
    }

    private void getReadAll(Map map, String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl(UrlContainer.GET_ALLREAD), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("全部已读  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // On success the counts are zeroed locally rather than by reloading the list.
                    for (MessageListBean.MessageBean messageBean : messageAdapter.dataList) {
                        messageBean.setNumber(0);
                    }
                    messageAdapter.notifyDataSetChanged();
                    // 刷新首页的未读角标
                    if (MainActivity.getInstance() != null) {
                        // The home screen may not exist, so its unread count is refreshed only
                        // when an instance is present.
                        MainActivity.getInstance().dogetUnreadCount();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MessageListActivity.this);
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

    /**
     * The text shown for a session's last message: the text itself, a picture label, or the title
     * of a notice (whose content is a JSON object {"title", "content"}).
     */
    private String getLastMessageText(MessageListBean.MessageBean.LastMessage lastMessage) {
        // A missing message or content shows as empty text.
        if (lastMessage == null || lastMessage.getContent() == null) {
            return "";
        }
        Integer type = lastMessage.getType();
        // Type 1 shows the text and type 2 a picture label; any other or null type is read as a
        // JSON notice, and if the content does not parse, the raw content is shown.
        if (type != null && type == 1) {
            return lastMessage.getContent();
        } else if (type != null && type == 2) {
            return getResources().getString(R.string.picturemessage);
        }
        try {
            JSONObject jsonObject = JSON.parseObject(lastMessage.getContent());
            return jsonObject.getString("title");
        } catch (Exception e) {
            return lastMessage.getContent();
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        /**
         * The activity changes this list directly and then calls the notify methods itself.
         */
        private List<MessageListBean.MessageBean> dataList;

        private MessageAdapter(List<MessageListBean.MessageBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messagelist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MessageListBean.MessageBean messageBean = dataList.get(position);
            holder.titleTv.setText(messageBean.getTitle() == null ? "" : messageBean.getTitle());
            holder.contentTv.setText(getLastMessageText(messageBean.getLastMessage()));
            if (messageBean.getLastMessage() != null && messageBean.getLastMessage().getCreateTime() != null) {
                holder.timeTv.setText(messageBean.getLastMessage().getCreateTime());
            } else {
                holder.timeTv.setText("");
            }
            // 未读消息小红点
            if (messageBean.getNumber() != null && messageBean.getNumber() > 0) {
                holder.unReadCountTextView.setVisibility(View.VISIBLE);
                holder.unReadCountTextView.setNotifiText(messageBean.getNumber() + "");
                holder.unReadCountTextView.setBackgroundColor(getResources().getColor(R.color.unreadred));
            } else {
                holder.unReadCountTextView.setVisibility(View.GONE);
                holder.unReadCountTextView.setNotifiText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type "-1" makes ChatActivity report the session as read
                    openedPosition = holder.getAdapterPosition();
                    // The position is read at tap time through getAdapterPosition; onResume checks
                    // its range before using it.
                    Intent intent = new Intent(MessageListActivity.this, ChatActivity.class);
                    intent.putExtra("sessionid", messageBean.getSessionId());
                    intent.putExtra("type", "-1");
                    intent.putExtra("nickname", messageBean.getTitle());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, contentTv, timeTv;
            UnReadCountTextView unReadCountTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemmessagelist_title);
                contentTv = itemView.findViewById(R.id.tv_itemmessagelist_content);
                timeTv = itemView.findViewById(R.id.tv_itemmessagelist_time);
                unReadCountTextView = itemView.findViewById(R.id.unreadTv_itemmessagelist);
            }
        }
    }

    private class SystemNoticeAdapter extends RecyclerView.Adapter<SystemNoticeAdapter.ViewHolder> {
        private List<JSONObject> dataList;

        private SystemNoticeAdapter(List<JSONObject> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_systemnoticelist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Notice rows are kept as raw JSON objects.
            JSONObject notice = dataList.get(position);
            holder.titleTv.setText(notice.getString("noticeTitle"));
            String time = notice.getString("createTime");
            holder.timeTv.setText(time == null ? "" : time);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通知详情
                    SystemNoticeListBean.MessageBean messageBean = JSON.parseObject(notice.toJSONString(), SystemNoticeListBean.MessageBean.class);
                    Intent intent = new Intent(MessageListActivity.this, SystemNoticeDetailActivity.class);
                    intent.putExtra("message", messageBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, timeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemsystemnotice_title);
                timeTv = itemView.findViewById(R.id.tv_itemsystemnotice_time);
            }
        }
    }
}
