/*
 * Shows the user's saved payment methods in a pull-to-refresh list and lets the user switch each
 * method on or off. getPaywayList fetches the whole list with the stored token and swaps it into
 * MyPaywayAdapter; onResume (when its static flag is set) and the refresh gesture empty the rows
 * first. Each row expands its JSON data string into a nested PaywayItemAdapter list, and tapping
 * the row opens the edit screen. Tapping the switch area sends the opposite status through
 * doEditPayway and postEditPayway, and only a 200 reply makes changeState flip the local copy.
 * Fields of the QR-code type show an image that opens a centred dialog, which loads the field's
 * value as an image URL.
 */
package com.ixrenia.bepay.market.v2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyPayWayBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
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

public class MyPayWayActivity extends BaseActivity {

    private LinearLayout backLl;
    private RecyclerView paywayRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;
    /**
     * Owned by this activity; its dataList is read, emptied and replaced directly from the refresh
     * paths, the network callback and changeState.
     */
    private MyPaywayAdapter myPaywayAdapter;
    private int page;
    private int pagesize;
    private boolean islast = false;

    /**
     * Static flag read in onResume: when true, the screen reloads the list once and then clears
     * the flag, so any code that sets it forces a reload on the next resume.
     */
    public static boolean isrefreshmypayway = false;

    private TextView addPaywayTv;

    /**
     * Value of a field's type that marks its value as a QR-code image URL rather than plain text;
     * PaywayItemAdapter compares against it.
     */
    public static final String QRCODETYPE = "qr_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mypayway);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Obtained before initView because initView starts the first fetch, and that fetch shows
        // this dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_mypayway);
        paywayRv = findViewById(R.id.recyclerview_mypayway);
        nodataRl = findViewById(R.id.rl_nodata_mypayway);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_mypayway);
        addPaywayTv = findViewById(R.id.tv_mypayway_addpayway);

        // Scrolling is switched on explicitly for this custom layout manager; each row's nested
        // list gets the same setup in onBindViewHolder.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        paywayRv.setLayoutManager(layoutManager);

        // Starts with an empty list, so getItemCount returns 0 until the first reply replaces it.
        myPaywayAdapter = new MyPaywayAdapter(new ArrayList<MyPayWayBean>());
        paywayRv.setAdapter(myPaywayAdapter);

        smartRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        smartRefreshLayout.setEnableLoadMore(false);//是否允许加载更多

        // The page and size are set before the first load, which starts as soon as the views and
        // adapter exist.
        page = 1;
        pagesize = 10;
        doGetMyPayWayList(page + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
        // Reloads only when the static flag was set. The page is reset and the rows are emptied at
        // once so stale rows are not shown during the request. The flag is then cleared so the
        // next resume does not fetch again, and the choose-payway screen's flag is set so that
        // screen reloads too.
        if (isrefreshmypayway) {
            page = 1;
            islast = false;
            if (myPaywayAdapter.dataList != null) {
                // Calling removeAll with the list itself as the argument empties it in place; the
                // adapter keeps this same list object until a reply replaces it.
                myPaywayAdapter.dataList.removeAll(myPaywayAdapter.dataList);
                myPaywayAdapter.notifyDataSetChanged();
            }
            doGetMyPayWayList(page + "");
            isrefreshmypayway = false;
            ChoosePaywayAddAdsActivity.isrefreshChoosePaywayAddads = true;
        }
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
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same reset as in onResume; the refresh spinner is stopped by finishRefresh in
                // getPaywayList's callbacks.
                page = 1;
                islast = false;
                if (myPaywayAdapter.dataList != null) {
                    myPaywayAdapter.dataList.removeAll(myPaywayAdapter.dataList);
                    myPaywayAdapter.notifyDataSetChanged();
                }
                doGetMyPayWayList(page + "");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Load more is disabled in initView, so the layout does not raise this event
                    // while that setting holds.
                    page = page + 1;
                    doGetMyPayWayList(page + "");
            }
        });

        addPaywayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPayWayActivity.this,AddPayWayActivity.class);
                // Passes type "1" to AddPayWayActivity as a string extra.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
    }

    public void doGetMyPayWayList(String pageno) {
        Map arguments = new HashMap();
        String token;
        // The token comes from stored preferences, and the argument map is sent empty.
        token = CommUtils.getPreference("token");
        getPaywayList(arguments, token);
    }

    private void getPaywayList(Map arguments, String token) {
        // Shown before the request and dismissed in both callbacks, whatever code the reply
        // carries.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/pay/"), token, "", arguments, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户支付方式 原始数据：：" + result);
                // The reply is a wrapper whose code picks the branch: 200 is success, 9999 leads
                // to logout, and -1 or any other code shows the server's message.
                ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用支付方式 返回值status: "+resultbean.getCode()+ "message: "+resultbean.getMsg() + "data: "+resultbean.getData());
                int status = resultbean.getCode();
                if (status == 200) {
                    // The wrapper's data is itself a JSON array string, parsed here into beans.
                    List<MyPayWayBean> list = JSON.parseArray(resultbean.getData(), MyPayWayBean.class);
                    if (list.size()>0){
                        // The parsed list replaces the adapter's list instead of being added to
                        // it, so each reply shows exactly what the server returned.
                        myPaywayAdapter.dataList = list;
                        myPaywayAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        nodataRl.setVisibility(View.GONE);
                        paywayRv.setVisibility(View.VISIBLE);
                    }else {
                        // An empty array shows the no-data view, hides the list and marks the
                        // layout as having no more data, so it will not raise load-more again.
                        nodataRl.setVisibility(View.VISIBLE);
                        paywayRv.setVisibility(View.GONE);
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    }
                }else if (status == 9999){//token过期
                    CommUtils.showToast(resultbean.getMsg());
                    LogoutUtils.Logout(MyPayWayActivity.this);
                }else if (status == -1){
                    CommUtils.showToast(resultbean.getMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }else {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultbean.getMsg());
                }
                // Checked so that dismiss runs only when the dialog exists and is still showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(MyPayWayActivity.this.getResources().getString(R.string.networkerror));
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //修改支付方式 status   1:启用 2:禁用
    public void doEditPayway(String status,String id) {
        Map arguments = new HashMap();
        // The body is a JSON object such as {"id":"7","status":"2"}; both values are put as
        // strings.
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("status", status);

        String token;
        token = CommUtils.getPreference("token");
        postEditPayway(object.toJSONString(), token,id);
    }

    private void postEditPayway(String jsonObject, String token, String id) {
        loadingDialog.show();
        // Sent as a PUT with a JSON body to the same path the list is read from.
        NetRequest.putFormRequestwithHeadJson(UrlContainer.getRequestUrl("/app/pay/"), token, jsonObject, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取编辑支付方式 原始数据：：" + result);
                ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取编辑支付方式 返回值status: "+resultbean.getCode()+ "message: "+resultbean.getMsg() + "data: "+resultbean.getData());
                int status = resultbean.getCode();
                if (status == 200) {
                    // On success the choose-payway screen is flagged to reload, and the local row
                    // is flipped without fetching the list again.
                    ChoosePaywayAddAdsActivity.isrefreshChoosePaywayAddads = true;
                    // id was built as getId()+"" in the row's click handler, so parseInt gives
                    // back the same number for the comparison in changeState.
                    changeState(Integer.parseInt(id));
                }else if (status == 9999){//token过期
                    CommUtils.showToast(resultbean.getMsg());
                    LogoutUtils.Logout(MyPayWayActivity.this);
                }else if (status == -1){
                    CommUtils.showToast(resultbean.getMsg());
                }else {
                    CommUtils.showToast(resultbean.getMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(MyPayWayActivity.this.getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Flips the status of every row whose id matches: 1 becomes 2, and any other value becomes 1.
     * The switch handler sent the opposite of the row's status, so the flip lands on the value
     * sent. For example, a row at 1 sends "2", and after the 200 reply this method sets it to 2.
     */
    private void changeState(int id){
        for(int i=0;i<myPaywayAdapter.dataList.size();i++){
            if (myPaywayAdapter.dataList.get(i).getId() == id){
                if (myPaywayAdapter.dataList.get(i).getStatus() == 1){
                    myPaywayAdapter.dataList.get(i).setStatus(2);
                }else {
                    myPaywayAdapter.dataList.get(i).setStatus(1);
                }
            }
        }
        // Rebinds all rows so each switch shows its new status.
        myPaywayAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the latest dialog so the image's click listener can dismiss it; every showDialog call
     * replaces it with a new one.
     */
    private Dialog showCodeDialog;
    private void showDialog(String imageurl){
        showCodeDialog = new Dialog(MyPayWayActivity.this);
        showCodeDialog.setContentView(R.layout.dialog_showcode);
        Window window = showCodeDialog.getWindow();
        ImageView imageview = window.findViewById(R.id.iv_showcodedialog_code);

        Display d = getWindowManager().getDefaultDisplay();//取得默认的显示设备
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.getWidth() * 0.8);//设置对话框宽度为屏幕宽度的0.8
        params.gravity = Gravity.CENTER; //设置从那里显示dialog
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.picloading);
        options.placeholder(R.mipmap.picloading);
        // The Glide request is tied to this activity. picloading shows while the image loads and
        // if it fails, and DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(MyPayWayActivity.this).load(imageurl).apply(options).into(imageview);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog.dismiss();
            }
        });
        // A null background drawable removes the window's default dialog background.
        showCodeDialog.getWindow().setBackgroundDrawable(null);
        // params is the window's own attribute object; setAttributes applies the width and gravity
        // set above.
        window.setAttributes(params);
        showCodeDialog.show();
    }

    /**
     * Outer list adapter. The activity reads, empties and replaces its dataList directly, and a
     * null list counts as empty.
     */
    private class MyPaywayAdapter extends RecyclerView.Adapter<MyPaywayAdapter.ViewHolder> {
        private List<MyPayWayBean> dataList;

        private MyPaywayAdapter(List<MyPayWayBean> datalist) {
            this.dataList = datalist;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mypayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind builds a fresh layout manager and PaywayItemAdapter for the nested list,
            // so a recycled row never keeps the fields of the row it showed before.
            MyPayWayBean myPayWayBean = dataList.get(position);
            holder.nameTv.setText(myPayWayBean.getTitle() + "");
            try {
                holder.dataRv.setVisibility(View.VISIBLE);
                // If data fails to parse, the catch hides the nested list with INVISIBLE, which
                // keeps its space; the title, switch and listeners are still bound below.
                List<MyPayWayBean.PaywayData> list = JSON.parseArray(myPayWayBean.getData(), MyPayWayBean.PaywayData.class);
                CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(MyPayWayActivity.this, 1);
                layoutManager1.setOrientation(RecyclerView.VERTICAL);
                layoutManager1.setScrollEnabled(true);
                holder.dataRv.setLayoutManager(layoutManager1);
                PaywayItemAdapter paywayItemAdapter = new PaywayItemAdapter(new ArrayList<MyPayWayBean.PaywayData>());
                holder.dataRv.setAdapter(paywayItemAdapter);
                paywayItemAdapter.dataList = list;
                paywayItemAdapter.notifyDataSetChanged();
            }catch (Exception e){
                holder.dataRv.setVisibility(View.INVISIBLE);
                e.printStackTrace();
            }

            // Only status 1 counts as enabled; any other value shows the switch off.
            if (myPayWayBean.getStatus() == 1){
                holder.stateSwitch.setChecked(true);
            }else {
                holder.stateSwitch.setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyPayWayActivity.this, EditPayWayActivity.class);
                    Bundle bundle = new Bundle();
                    // The bean is passed whole as a Serializable extra under the key data.
                    bundle.putSerializable("data", myPayWayBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Clicks go to the frame around the switch, not to the switch itself. The switch
            // changes only after a 200 reply makes changeState flip the status and the list is
            // rebound. The request asks for the opposite status: 1 sends "2", and anything else
            // sends "1".
            holder.stateFl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myPayWayBean.getStatus() == 1){
                        doEditPayway("2",myPayWayBean.getId()+"");
                    }else {
                        doEditPayway("1",myPayWayBean.getId()+"");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView exchangeTv;
            RecyclerView dataRv;
            SwitchCompat stateSwitch;
            FrameLayout stateFl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemmypayway_name);
                exchangeTv = itemView.findViewById(R.id.tv_itemmypayway_exchange);
                dataRv = itemView.findViewById(R.id.rv_itemmypayway_way);
                stateSwitch = itemView.findViewById(R.id.switch_itemmypayway_state);
                stateFl = itemView.findViewById(R.id.fl_itemmypayway_state);
            }
        }

    }

    /**
     * Nested adapter for one method's fields. Each field shows its name and either its value as
     * text or, for the QR-code type, an image the user can tap.
     */
    private class PaywayItemAdapter extends RecyclerView.Adapter<PaywayItemAdapter.ViewHolder> {
        private List<MyPayWayBean.PaywayData> dataList;

        private PaywayItemAdapter(List<MyPayWayBean.PaywayData> datalist) {
            this.dataList = datalist;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_paywayitem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MyPayWayBean.PaywayData paywayData = dataList.get(position);
            holder.nameTv.setText(paywayData.getName() + "");
            holder.content.setText(paywayData.getValue() + "");
            // Compared by calling equals on getType(), so each field's type is expected to be
            // non-null here.
            if (paywayData.getType().equals(QRCODETYPE)){
                holder.content.setVisibility(View.GONE);
                holder.qrCodeIv.setVisibility(View.VISIBLE);
                holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field's value is used as the image URL shown in the dialog.
                        showDialog(paywayData.getValue());
                    }
                });
            }else {
                holder.content.setVisibility(View.VISIBLE);
                holder.qrCodeIv.setVisibility(View.GONE);
                // The non-QR branch still replaces the listener, so a recycled view that was last
                // bound as a QR row no longer opens the dialog.
                holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("111111");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView content;
            ImageView qrCodeIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itempaywayitem_name);
                content = itemView.findViewById(R.id.tv_itempaywayitem_content);
                qrCodeIv = itemView.findViewById(R.id.iv_itempaywayitem_qrcode);
            }
        }

    }

}
