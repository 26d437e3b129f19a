/*
 * Lets the user edit or delete one saved payment method, which arrives as a serialized
 * MyPayWayBean in the launching intent. The bean's data string is parsed into PaywayData rows
 * shown by SystemPaywayDetailAdapter: qr_code rows show an image picker, and the other rows show a
 * text field whose text is copied back into its row when the field loses focus. Saving clears
 * focus, validates every row, uploads a newly picked QR image first if there is one, then sends a
 * PUT with the rebuilt row list; deleting sends a DELETE for the bean's id after confirmation. On
 * success both finish the screen and set MyPayWayActivity.isrefreshmypayway. The fields
 * picUnuploadUrl and picUploadedUrl are shared by validation, upload and JSON building.
 */
package com.ixrenia.bepay.market.v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.GlideEngine;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.FileUploadBean;
import com.ixrenia.bepay.bean.MyPayWayBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SystemPaywayBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.PictureSelectorStyleUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EditPayWayActivity extends BaseActivity {
    /**
     * One dialog shared by every request on this screen; each callback dismisses it when the
     * request ends.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl,choosePaywayLl;
    private TextView saveTv,deleteTv,titleTv,choosepaywayTv;
    private RecyclerView paywayDetailRv;
    /**
     * Its dataList holds the live row objects: the focus listeners write into them, and save,
     * validation and setUploadUrl all read them directly.
     */
    private SystemPaywayDetailAdapter systemPaywayDetailAdapter;
    /**
     * Local path of a picked image that has not been uploaded yet. Only chooseImage sets it, and
     * when it is non-empty, save takes the upload-first path.
     */
    private String picUnuploadUrl;
    /**
     * Server URL of the QR image. It starts as the existing qr_code value and is replaced after a
     * successful upload. It is the only source of the qr_code value in the saved JSON.
     */
    private String picUploadedUrl;
    /**
     * Set from the intent in initView. Its id and title are sent unchanged in the PUT body, and
     * its id is appended to the DELETE path.
     */
    private MyPayWayBean myPayWayBean;
    /**
     * Kept as a field so item clicks inside SystemPaywayItemAdapter can dismiss it.
     */
    private Dialog paywaydialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addpayway);
        StatusBarUtil.getStatusBarLightMode( getWindow() );
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, because the listeners are attached to views
        // that initView looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        choosePaywayLl = findViewById(R.id.ll_addpayway_payway);
        backLl = findViewById(R.id.ll_back_addpayway);
        choosepaywayTv = findViewById(R.id.tv_addpayway_payway);
        saveTv = findViewById(R.id.tv_addpayway_save);
        deleteTv = findViewById(R.id.tv_addpayway_delete);
        titleTv = findViewById(R.id.tv_addpayway_title);
        paywayDetailRv = findViewById(R.id.rv_addpayway_systempaywaydetail);
        CustomLinearLayoutManager customLayoutManager;
        customLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL );
        customLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLayoutManager.setScrollEnabled(true);// true允许滚动 false不允许滚动
        paywayDetailRv.setLayoutManager(customLayoutManager);
        // The adapter starts with an empty list; it is replaced below once the intent data has
        // been parsed.
        systemPaywayDetailAdapter = new SystemPaywayDetailAdapter(new ArrayList<MyPayWayBean.PaywayData>());
        paywayDetailRv.setAdapter(systemPaywayDetailAdapter);
        // The layout is the add-payway layout switched to edit mode: it has a new title, shows the
        // delete button and hides the payway chooser, so the method's kind cannot be changed here.
        titleTv.setText(getResources().getString(R.string.editpayway));
        deleteTv.setVisibility(View.VISIBLE);
        choosePaywayLl.setVisibility(View.GONE);


        // The activity must be started with a MyPayWayBean under "data"; its getData() is a JSON
        // array string of PaywayData rows.
        myPayWayBean = (MyPayWayBean) getIntent().getSerializableExtra("data");
        List<MyPayWayBean.PaywayData> paywayDataList = JSON.parseArray(myPayWayBean.getData(),MyPayWayBean.PaywayData.class);
        // The parsed list is handed over by reference, so the rows edited on screen are the same
        // objects that save later serializes.
        systemPaywayDetailAdapter.dataList = paywayDataList;
        systemPaywayDetailAdapter.notifyDataSetChanged();

        setOldUrl(paywayDataList);
    }

    //如果页面上有二维码，那么设置二维码的链接
    private void setOldUrl(List<MyPayWayBean.PaywayData> paywayDataList) {
        // Each qr_code row overwrites picUploadedUrl, so if there are several, the last one's
        // value wins. With no qr_code row it stays null, and validation then never asks for an
        // image.
        for (int i = 0; i < paywayDataList.size(); i++) {
            if(paywayDataList.get(i).getType().equals("qr_code")){
                picUploadedUrl = paywayDataList.get(i).getValue();
            }
        }


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without saving; any edits are discarded.
                EditPayWayActivity.this.finish();
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires the focused EditText's focus listener, which writes its
                // text into its row. Without this step, the field last typed in would be missing
                // from validation and from the JSON.
                paywayDetailRv.clearFocus();
                // On the first incomplete row, isContainedEmpty shows a toast and the save stops
                // here.
                if(!isContainedEmpty(systemPaywayDetailAdapter.dataList)){
                    if(TextUtils.isEmpty(picUnuploadUrl)){//没有新选的二维码图片就直接上传信息
                        String data = getResuireDataStr(systemPaywayDetailAdapter.dataList);
                        CommLogger.d("上传的json:"+data);
                        // Loading is true here because nothing has shown the dialog yet on this
                        // path.
                        doAddPayway(data,true);
                    }else{//有新选的二维码图片就先上传图片
                        // The upload callback builds the JSON and sends the PUT itself, after the
                        // server returns the image URL.
                        doUploadImagea(new File(picUnuploadUrl),systemPaywayDetailAdapter.dataList);
                    }
                }
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

    }


    protected void showDeleteDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(EditPayWayActivity.this);
        builder.setTitle(getResources().getString(R.string.suretodelete));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeletePayway(true);
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    public void doDeletePayway(boolean showLoading) {
        // The params map is empty; the payment method is identified by the id in the URL.
        Map params = new HashMap();
        postDeleteAddressbook(params,CommUtils.getPreference("token"),showLoading);
    }

    private void postDeleteAddressbook(Map params, String token,boolean showLoading) {
        if(showLoading){
            loadingDialog.show();
        }

        // The path is "/app/pay/" plus the id; for example, id 42 gives "/app/pay/42" after the
        // request prefix from UrlContainer.
        NetRequest.deleteFormRequestwithHead(UrlContainer.getRequestUrl("/app/pay/")+myPayWayBean.getId(), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("删除支付方式 原始数据: "+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("删除支付方式  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // Code 200 closes the screen and flags the list for refresh, 9999 logs the user
                // out, and any other code shows the server message. The loading dialog is
                // dismissed afterwards in every branch.
                if (resultBean.getCode() == 200) {
                    finish();
                    MyPayWayActivity.isrefreshmypayway = true;
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(EditPayWayActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                // Reached on transport failure, so there is no server message to show.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Stores the local image path as the qr_code row's value, so that row's Glide call previews
     * the picked picture. The saved JSON does not use this value, because getResuireDataStr takes
     * picUploadedUrl for qr_code rows.
     */
    private void setUploadUrl(String value) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < systemPaywayDetailAdapter.dataList.size(); i++) {
            if(systemPaywayDetailAdapter.dataList.get(i).getType().equals("qr_code")){
                systemPaywayDetailAdapter.dataList.get(i).setValue(value);
                systemPaywayDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Serializes rows in list order as objects with name, value, type and sort. For example, rows
     * [account "123", qr_code] with picUploadedUrl "u" give two objects, the second with value
     * "u"; with an empty picUploadedUrl, only the first is written.
     */
    private String getResuireDataStr(List<MyPayWayBean.PaywayData> paywayDetailList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < paywayDetailList.size(); i++) {
            if(paywayDetailList.get(i).getType().equals("qr_code")){
                // A qr_code row is left out entirely when no uploaded URL is known.
                if(!TextUtils.isEmpty(picUploadedUrl)){
                    JSONObject object = new JSONObject();
                    object.put("name",paywayDetailList.get(i).getName());
                    object.put("value",picUploadedUrl);
                    object.put("type",paywayDetailList.get(i).getType());
                    object.put("sort",paywayDetailList.get(i).getSort());
                    array.add(object);
                }
            } else {
                JSONObject object = new JSONObject();
                object.put("name",paywayDetailList.get(i).getName());
                object.put("value",paywayDetailList.get(i).getValue());
                object.put("type",paywayDetailList.get(i).getType());
                object.put("sort",paywayDetailList.get(i).getSort());
                array.add(object);
            }
        }
        return JSON.toJSONString(array);
    }

    /**
     * 如果数据填写不完整就弹出提示
     * @param dataList
     * @return
     */
    private boolean isContainedEmpty(List<MyPayWayBean.PaywayData> dataList) {
        // Rows are checked in list order; only the first gap is reported, and the method returns
        // at once.
        for (int i = 0; i < dataList.size(); i++) {
            if(dataList.get(i).getType().equals("qr_code")){
                // A qr_code row counts as filled if it has either an existing uploaded URL or a
                // newly picked local image.
                if(TextUtils.isEmpty(picUploadedUrl)&&TextUtils.isEmpty(picUnuploadUrl)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseupload)+dataList.get(i).getName());
                    return true;
                }
            } else {
                // TextUtils.isEmpty only rejects null or zero length, so a value of spaces passes.
                if(TextUtils.isEmpty(dataList.get(i).getValue())){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinput)+dataList.get(i).getName());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }



    //获取系统支付方式
    public void doGetSystemPayWayList() {
        Map params = new HashMap();
        getPaywayList(params, CommUtils.getPreference("token"));

    }

    private void getPaywayList(Map params, String token) {
        // Shown unconditionally; both callbacks dismiss it only if it is still showing.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/pay/ways"),token,"", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取系统支付方式 原始数据：："+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用系统支付方式 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                if (resultBean.getCode() == 200) {
                   // An empty list opens nothing; the chooser appears only when there is at least
                   // one item.
                   List<SystemPaywayBean> systemPaywayBeanList = JSON.parseArray(resultBean.getData(),SystemPaywayBean.class);
                   if(systemPaywayBeanList.size()>0){
                       showPaywayDialog(systemPaywayBeanList);
                   }
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(EditPayWayActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds a body such as {"id":7,"title":"x","data":"[...]"}; data is put as a string, so the
     * row array travels as an embedded JSON string, not a nested array.
     */
    public void doAddPayway(String data,boolean loading) {
        Map params = new HashMap();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",myPayWayBean.getId());
        jsonObject.put("title",myPayWayBean.getTitle());
        jsonObject.put("data",data);
        postAddPayway(jsonObject.toJSONString(),CommUtils.getPreference("token"),loading);

    }

    /**
     * Loading is false when called after an image upload, because doUploadImagea already showed
     * the dialog and it is still up.
     */
    private void postAddPayway(String data, String token,boolean loading) {
        if(loading){
        loadingDialog.show();}
        // A PUT to "/app/pay/" with the JSON body; the id inside the body selects the record.
        NetRequest.putFormRequestwithHeadJson(UrlContainer.getRequestUrl("/app/pay/"), token, data,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取编辑支付方式 原始数据：："+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取编辑支付方式 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());

                // Code 200 shows the server message, closes the screen and flags the list screen
                // for refresh, the same way a successful delete does.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    EditPayWayActivity.this.finish();
                    MyPayWayActivity.isrefreshmypayway=true;
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(EditPayWayActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：："+e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Builds a dialog pinned to the bottom edge at full display width, listing the system payment
     * methods.
     */
    private void showPaywayDialog(List<SystemPaywayBean> data) {
        paywaydialog = new Dialog(EditPayWayActivity.this);
        paywaydialog.setContentView(R.layout.dialog_choosepayway);
        Window window = paywaydialog.getWindow();
        RecyclerView recyclerView = window.findViewById(R.id.rv_choosepaywaydialog);
        LinearLayout langLl = window.findViewById(R.id.ll_choosepaywaycontainer);
        ImageView cancleIv = window.findViewById(R.id.iv_choosepaywaydialog_close);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width comes from the default display, so the dialog spans the screen, and
        // Gravity.BOTTOM anchors it to the lower edge.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;


        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(EditPayWayActivity.this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);// true允许滚动 false不允许滚动
        recyclerView.setLayoutManager(linearLayoutManager);
        // Created empty and then given the list, the same pattern used for the detail adapter.
        SystemPaywayItemAdapter systemPaywayItemAdapter = new SystemPaywayItemAdapter(new ArrayList<SystemPaywayBean>());
        recyclerView.setAdapter(systemPaywayItemAdapter);

        systemPaywayItemAdapter.dataList = data;
        systemPaywayItemAdapter.notifyDataSetChanged();

        cancleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paywaydialog.dismiss();
            }
        });

        // A null background removes the window's default dialog background, so only the layout's
        // own background shows.
        paywaydialog.getWindow().setBackgroundDrawable(null);
        // The attributes are applied before show, so the dialog first appears with this width and
        // gravity.
        window.setAttributes(lp);
        paywaydialog.show();
        CommUtils.slideToUp(langLl);
    }

    /**
     * Opens the gallery limited to images and at most one selection.
     */
    private void chooseImage() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(this))
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Reading index 0 relies on the single-selection limit and a non-empty
                        // result.
                        CommLogger.d("图片地址："+result.get(0).getRealPath());
                        // Only records the choice and previews it; the upload waits until the user
                        // saves.
                        picUnuploadUrl =result.get(0).getRealPath();
                        setUploadUrl(result.get(0).getRealPath());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The loading dialog shown here stays up through the follow-up PUT, which is sent with loading
     * false.
     */
    public void doUploadImagea(File file,List<MyPayWayBean.PaywayData> dataList) {
        loadingDialog.show();
        postUploadimage(CommUtils.getPreference("token"), file.getPath(), file.getName(),dataList);
    }

    private void postUploadimage(String token, String path, String file_out_trade_no, List<MyPayWayBean.PaywayData> dataList) {
            // The upload path is "/bepay/common/upload/way"; the file is sent by path with its
            // file name.
            NetRequest.postUploadFilewithHead(UrlContainer.getRequestUrl("/bepay/common/upload")+"/way", token,path, file_out_trade_no,new NetRequest.DataCallBack(){
                @Override
                public void requestSuccess(String result) throws Exception {
                    CommLogger.d("请求上传图片==="   + result);
                    FileUploadBean dataBean = JSON.parseObject(result, FileUploadBean.class);

                    CommLogger.d("请求上传图片 status: " + dataBean.getCode() + "  message: " + dataBean.getMsg() + "  data: " + dataBean.getUrl());
                    // On 200 the server URL becomes picUploadedUrl, and the rows are then
                    // serialized and saved. picUnuploadUrl stays set, so a later save uploads the
                    // image again.
                    if (dataBean.getCode()==200) {
                        picUploadedUrl = dataBean.getUrl();
                        String data = getResuireDataStr(systemPaywayDetailAdapter.dataList);
                        CommLogger.d("上传的json:"+data);
                        doAddPayway(data,false);
                    }else if(dataBean.getCode()==9999){
                        CommUtils.showToast(dataBean.getMsg());
                        LogoutUtils.Logout(EditPayWayActivity.this);
                    }else{
                        // Other codes dismiss the loading dialog before the server message is
                        // shown.
                        if(loadingDialog!=null){loadingDialog.dismiss();}
                        CommUtils.showToast(dataBean.getMsg());

                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    CommUtils.showToast("网络连接失败");
                    CommLogger.d(e.toString() + "|||");
                    if (loadingDialog!=null){loadingDialog.dismiss();}
                }
            });
    }

    /**
     * One row per PaywayData: an image picker for qr_code rows and an editable field for all
     * others.
     */
    private class SystemPaywayDetailAdapter extends RecyclerView.Adapter<SystemPaywayDetailAdapter.ViewHolder> {
        private List<MyPayWayBean.PaywayData> dataList;
        private SystemPaywayDetailAdapter(List<MyPayWayBean.PaywayData> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public SystemPaywayDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_systempaywaydetail, parent, false);
            SystemPaywayDetailAdapter.ViewHolder viewHolder = new SystemPaywayDetailAdapter.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull SystemPaywayDetailAdapter.ViewHolder holder, int position) {
            MyPayWayBean.PaywayData paywayData = dataList.get(position);
            holder.nameTv.setText(""+paywayData.getName());
            // The required-field marker is hidden on every row of this screen.
            holder.necessaryTv.setVisibility(View.INVISIBLE);
            // The value loaded into the image can be a remote URL from the server or a local path
            // set by setUploadUrl; Glide is called only when the value is non-empty.
            if(paywayData.getType().equals("qr_code")){
                holder.choosePicRl.setVisibility(View.VISIBLE);
                holder.contentEt.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(paywayData.getValue())){
                    RequestOptions requestOptions = new RequestOptions();
                    // Uses memory and disk caching at high priority, with the failure picture as
                    // both placeholder and error image.
                    requestOptions.skipMemoryCache(false);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.priority(Priority.HIGH);
                    requestOptions.error(R.mipmap.loadingpic_fail);
                    requestOptions.placeholder(R.mipmap.loadingpic_fail);
                    Glide.with(EditPayWayActivity.this).load(paywayData.getValue()).apply(requestOptions).into(holder.qrCodeIv);
                }
                holder.choosePicRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing focus first writes any pending text into its row before the
                        // gallery opens.
                        paywayDetailRv.clearFocus();
                        chooseImage();
                    }
                });
            } else {
                holder.choosePicRl.setVisibility(View.GONE);
                holder.contentEt.setVisibility(View.VISIBLE);
                // Text rows are refilled from their row value on every bind, so text saved by the
                // focus listener survives recycling.
                holder.contentEt.setText(paywayData.getValue());

            }
            // The listener is replaced on each bind and captures this bind's paywayData, so a
            // recycled holder writes into the row it currently shows. It is also set on qr_code
            // rows, where the field is hidden.
            holder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){//失去焦点时
                        String contentStr =  holder.contentEt.getText().toString();
                        paywayData.setValue(contentStr);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list yields no rows instead of throwing.
            if (dataList == null) {
                return 0;
            } else {
                return dataList.size();
            }
        }

        /**
         * Caches the row's views once, so binding does not repeat findViewById.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView necessaryTv;
            ImageView qrCodeIv;
            RelativeLayout choosePicRl;
            EditText contentEt;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemsystempaywaydetail_name);
                necessaryTv = itemView.findViewById(R.id.tv_itemsystempaywaydetail_necessary);
                qrCodeIv = itemView.findViewById(R.id.iv_itemsystempaywaydetail_pic);
                choosePicRl = itemView.findViewById(R.id.rl_itemsystempaywaydetail_pic);
                contentEt = itemView.findViewById(R.id.et_itemsystempaywaydetail_input);
            }
        }


    }

    /**
     * Lists the system payment methods in the chooser dialog; each row shows only its title.
     */
    private class SystemPaywayItemAdapter extends RecyclerView.Adapter<SystemPaywayItemAdapter.ViewHolder> {
        private List<SystemPaywayBean> dataList;
        private SystemPaywayItemAdapter(List<SystemPaywayBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public SystemPaywayItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paywayitem, parent, false);
            SystemPaywayItemAdapter.ViewHolder viewHolder = new SystemPaywayItemAdapter.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull SystemPaywayItemAdapter.ViewHolder holder, int position) {
            SystemPaywayBean systemPaywayBean = dataList.get(position);
            holder.nameTv.setText(""+systemPaywayBean.getTitle());
            // The secondary text is cleared on every bind, so a recycled row shows no leftover
            // content.
            holder.content.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // paywaydialog is set by showPaywayDialog before this adapter is attached, so
                    // it is non-null whenever a row can be clicked.
                    paywaydialog.dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list yields no rows instead of throwing.
            if (dataList == null) {
                return 0;
            } else {
                return dataList.size();
            }
        }

        /**
         * Holds the title, content and image views for one chooser row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv,content;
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
