/*
 * Lets the user add one receiving payment method: pick a system payment method from a bottom
 * dialog, fill in the form rows loaded for its template, optionally pick a QR code image, then
 * save. Control runs from the chooser tap to a list request and the dialog. An item tap starts a
 * field request whose rows are bound into SystemPaywayDetailAdapter. The save tap validates,
 * uploads any picked image first, and posts the assembled JSON. Fields shared across these steps
 * hold the chosen ids (committed only when the field request succeeds), the page type from the
 * intent, and the local and uploaded image paths; every network step uses the one loading dialog.
 */
package com.ixrenia.bepay.market.v2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SystemPaywayBean;
import com.ixrenia.bepay.bean.SystemPaywayDetailBean;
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

/**
 * Every request here reads the token from preferences and treats response code 200 as success.
 * Code 9999 shows the message and calls LogoutUtils.Logout, and any other code only shows the
 * message.
 */
public class AddPayWayActivity extends BaseActivity {

    /**
     * Shared by all requests. A successful image upload leaves it showing so the follow-up save
     * request can reuse it and dismiss it.
     */
    private LoadingDialog loadingDialog;


    private LinearLayout backLl;
    private LinearLayout choosePaywayLl;
    private RecyclerView paywayDetailRv;
    private TextView choosepaywayTv;//选择支付方式


    private TextView saveTv;
    private TextView deleteTv;

    /**
     * Holds the form rows of the chosen template. Its dataList is replaced whole when a field
     * request succeeds, and validation and JSON building read it directly.
     */
    private SystemPaywayDetailAdapter systemPaywayDetailAdapter;
    /**
     * Recreated on each successful list request; item taps dismiss the latest one.
     */
    private Dialog paywaydialog;
    private int uploadWayId = -1;//选中的系统支付方式模板id，-1表示未选择
    private String wayId = "";//选中的系统支付方式id
    private int pendingUploadWayId = -1;//正在请求详情的系统支付方式模板id
    private String pendingWayId = "";//正在请求详情的系统支付方式id
    /**
     * Save and validation call equals on it, so the intent is expected to carry this extra.
     */
    private String typeStr;//页面类型，取自intent的type

    private String picUploadedUrl;//二维码上传成功后的链接
    private String picUnuploadUrl;//二维码没有上传成功时的本地链接，本地链接中的图片可以直接显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addpayway);
        StatusBarUtil.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Must run after initView, since the listeners are attached to views found there.
        initView();
        initEventListener();


    }

    private void initView() {
        choosePaywayLl = (LinearLayout) this.findViewById(R.id.ll_addpayway_payway);
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_addpayway);

        choosepaywayTv = (TextView) this.findViewById(R.id.tv_addpayway_payway);
        saveTv = (TextView) this.findViewById(R.id.tv_addpayway_save);
        deleteTv = (TextView) this.findViewById(R.id.tv_addpayway_delete);

        paywayDetailRv = (RecyclerView) this.findViewById(R.id.rv_addpayway_systempaywaydetail);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(AddPayWayActivity.this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//可以滚动
        paywayDetailRv.setLayoutManager(linearLayoutManager);
        // Starts empty, so the form shows no rows until a template's fields arrive.
        systemPaywayDetailAdapter = new SystemPaywayDetailAdapter(new ArrayList<>());
        paywayDetailRv.setAdapter(systemPaywayDetailAdapter);

        typeStr = getIntent().getStringExtra("type");

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choosePaywayLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh request and, on success, opens a new dialog.
                doGetSystemPayWayList();
            }
        });

        //有本地图片时先上传图片再提交，否则直接提交
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes the focused EditText lose focus, and its listener in the
                // adapter copies the typed text into the row bean. Without this, the row being
                // edited would be validated and sent with stale content.
                paywayDetailRv.clearFocus();
                // -1 means no template's fields have been loaded yet.
                if (uploadWayId != -1) {

                    // Validation shows its own toast, so on failure nothing else happens here.
                    if (!isContainedEmpty(systemPaywayDetailAdapter.dataList)) {
                        // For either type value: with a picked local image path it uploads first,
                        // otherwise it posts at once with the loading dialog shown.
                        if (typeStr.equals("1")) {
                            if (!TextUtils.isEmpty(picUnuploadUrl)) {
                                // The upload callback builds the JSON and posts it, so nothing
                                // follows this call here.
                                doUploadImagea(new File(picUnuploadUrl),systemPaywayDetailAdapter.dataList);
                            }else {
                                String requiredJsonStr = getResuireDataStr(systemPaywayDetailAdapter.dataList);
                                CommLogger.d("上传的json:" + requiredJsonStr);
                                doAddPayway(requiredJsonStr,true);
                            }
                        } else {

                            if(TextUtils.isEmpty(picUnuploadUrl)){
                                String requiredJsonStr = getResuireDataStr(systemPaywayDetailAdapter.dataList);
                                CommLogger.d("上传的json:" + requiredJsonStr);
                                doAddPayway(requiredJsonStr,true);
                            } else {
                                doUploadImagea(new File(picUnuploadUrl),systemPaywayDetailAdapter.dataList);
                            }

                        }
                    }

                } else {
                    CommUtils.showToast(getResources().getString(R.string.choosegetpayway));
                }
            }
        });

    }

    /**
     * Stores the local picked path on every qr_code row so onBindViewHolder shows it as a preview.
     * Only the uploaded link in picUploadedUrl goes into the saved JSON.
     */
    private void setUploadUrl(String picurl) {
        JSONObject uploadJson = new JSONObject();
        for (int i = 0; i < systemPaywayDetailAdapter.dataList.size(); i++) {

            if (systemPaywayDetailAdapter.dataList.get(i).getFieldType().equals("qr_code")) {
                systemPaywayDetailAdapter.dataList.get(i).setInputPicUrl(picurl);
                // Called inside the loop, so the list refreshes once per matching row.
                systemPaywayDetailAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 封装要必填和非必填项的json
     *
     * @param dataList
     * @return
     */
    private String getResuireDataStr(List<SystemPaywayDetailBean> dataList) {
        // Builds one object per row with name, value, type and sort. For example, a text row
        // Account with input 123 at sort 1 plus a qr_code row at sort 2, with no uploaded link
        // yet, gives a one-element array for Account only. Text rows are included even when their
        // content is empty.
        JSONArray uploadArray = new JSONArray();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getFieldType().equals("qr_code")) {//图片
                // A picture row's value is the server link, never the local path, so the row is
                // left out until an upload has succeeded.
                if (!TextUtils.isEmpty(picUploadedUrl)) {

                    JSONObject uploadJson = new JSONObject();
                    uploadJson.put("name", dataList.get(i).getName());
                    uploadJson.put("value", picUploadedUrl);//这个字段的value放了图片链接
                    uploadJson.put("type", dataList.get(i).getFieldType());
                    uploadJson.put("sort", dataList.get(i).getSort());
                    uploadArray.add(uploadJson);
                }
            } else {
                JSONObject uploadJson = new JSONObject();
                uploadJson.put("name", dataList.get(i).getName());
                uploadJson.put("value", dataList.get(i).getInputContent());
                uploadJson.put("type", dataList.get(i).getFieldType());
                uploadJson.put("sort", dataList.get(i).getSort());
                uploadArray.add(uploadJson);
            }
        }
        String requiredstr = JSON.toJSONString(uploadArray);
        return requiredstr;
    }

    /**
     * 必须项为空时提示并不让提交，有空的必须项时，返回true
     *
     * @param dataList
     */
    private boolean isContainedEmpty(List<SystemPaywayDetailBean> dataList) {

        // Stops at the first empty required row (required == 2) and shows one toast for it.
        // Picture rows are checked only when typeStr is "1", and then they need an uploaded link
        // or a picked local image that will be uploaded on save. For any other type,
        // picture rows are never checked.
        for (int i = 0; i < dataList.size(); i++) {

            if (dataList.get(i).getRequired() == 2) {//必填项
                if (dataList.get(i).getFieldType().equals("qr_code")) {//是图片
                    //type为1时必须已有上传成功的图片链接或已选择的本地图片
                    if (typeStr.equals("1")) {
                        if (TextUtils.isEmpty(picUploadedUrl) && TextUtils.isEmpty(picUnuploadUrl)) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseupload) + dataList.get(i).getName());
                            return true;
                        }

                    }
                } else {//是文本
                    // Text rows count as empty until their content is copied in on focus loss,
                    // which is why save clears focus first.
                    if (TextUtils.isEmpty(dataList.get(i).getInputContent())) {
                        // The row's hint text also serves as the error message.
                        CommUtils.showToast(dataList.get(i).getRemindWord());
                        return true;
                    }

                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity with BaseActivity each time it comes to the front.
        setmCurrentContext(this);

    }

    /**
     * 点击选择支付方式所做的系统支付方式查询
     */
    public void doGetSystemPayWayList() {
        HashMap<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getPaywayList(params, token);
    }

    //获取系统支付方式
    private void getPaywayList(Map<String, String> params, String token) {
        // Shown here and dismissed in both callbacks.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/pay/ways"), token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取系统支付方式 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用系统支付方式 返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SystemPaywayBean> list = JSON.parseArray(resultBean.getData(), SystemPaywayBean.class);
                    // An empty list opens no dialog and shows no message.
                    if (list.size() > 0) {
                        showPaywayDialog(list);
                    }
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AddPayWayActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());

                }

                // Dismissed after every code branch, including the logout branch.
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 最后提交保存
     */
    public void doAddPayway(String jsonarray,boolean showloading) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject payWayJson = new JSONObject();

        payWayJson.put("id", uploadWayId);//这个是系统支付方式模板的id

        // The chooser label is set together with the ids when the field request succeeds, so the
        // title matches them.
        payWayJson.put("title", choosepaywayTv.getText().toString());
        payWayJson.put("wayId", wayId);
        // The array is put as a String, so it is serialized as an escaped JSON string, e.g.
        // "data":"[{...}]", not as a nested array.
        payWayJson.put("data",jsonarray);

        String jsonStr = payWayJson.toJSONString();

        String token = CommUtils.getPreference("token");
        postAddPayway(jsonStr, token,showloading);
    }

    private void postAddPayway(String json, String token,boolean showloading) {
        // False after an image upload, whose loading dialog is still showing. This request's
        // callbacks dismiss it in either case.
        if(showloading){
            loadingDialog.show();
        }
        CommLogger.d("添加支付方式上传的json：" + json);
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/app/pay/"), token, json, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取添加支付方式 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取添加支付方式 返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                    // Only a successful save raises this static flag. finish() only schedules the
                    // close, so this line still runs.
                    MyPayWayActivity.isrefreshmypayway = true;

                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AddPayWayActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    //系统支付方式选择弹窗
    private void showPaywayDialog(List<SystemPaywayBean> list) {
        // A new Dialog is built on every successful list request.
        paywaydialog = new Dialog(AddPayWayActivity.this);
        paywaydialog.setContentView(R.layout.dialog_choosepayway);
        Window window = paywaydialog.getWindow();
        RecyclerView paywayRv = window.findViewById(R.id.rv_choosepaywaydialog);
        LinearLayout container = window.findViewById(R.id.ll_choosepaywaycontainer);
        ImageView closeIv = window.findViewById(R.id.iv_choosepaywaydialog_close);

//        获取屏幕的宽度
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        //获取这个窗体的属性设置
        WindowManager.LayoutParams attributes = window.getAttributes();
//        设置窗体的宽
        attributes.width = defaultDisplay.getWidth();
        //设置dialog出现位置在底部
        attributes.gravity = Gravity.BOTTOM;
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(AddPayWayActivity.this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//可以滚动
        paywayRv.setLayoutManager(linearLayoutManager);
        SystemPaywayItemAdapter systemPaywayItemAdapter = new SystemPaywayItemAdapter(new ArrayList<>());
        paywayRv.setAdapter(systemPaywayItemAdapter);
        // The list is swapped in after the adapter is attached, then the adapter is notified.
        systemPaywayItemAdapter.dataList = list;
        systemPaywayItemAdapter.notifyDataSetChanged();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paywaydialog.dismiss();
            }
        });
        // Removes the window background so only the layout's own background shows. The width and
        // gravity set above take effect through setAttributes before show.
        paywaydialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(attributes);
        paywaydialog.show();
        CommUtils.slideToUp(container);
    }

    /**
     * 点击系统支付方式后做的查询
     *
     * @param templatecode 系统支付方式的模板id
     */
    public void doGetSystemPayWayDetail(String templatecode, String title) {
        // templatecode is the template id as text and becomes the last path segment of the field
        // request.
        HashMap<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        getPaywayDetail(params, token, templatecode, title);
    }

    //获取一个系统支付的详情
    private void getPaywayDetail(Map<String, String> params, String token, String url, String title) {
        loadingDialog.show();
        // For example, template id 7 requests the fields path ending in /app/pay/fields/7.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/pay/fields/") + url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取系统支付方式模板 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用系统支付方式模板 返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SystemPaywayDetailBean> list = JSON.parseArray(resultBean.getData(), SystemPaywayDetailBean.class);
                    // The title, the pending ids and the rows are committed together only on
                    // success. A failed or non-200 reply keeps the previous choice and form
                    // unchanged.
                    choosepaywayTv.setText(title);
                    uploadWayId = pendingUploadWayId;
                    wayId = pendingWayId;
                    // Replacing the list drops any content typed into the previous template's
                    // rows.
                    systemPaywayDetailAdapter.dataList = list;
                    systemPaywayDetailAdapter.notifyDataSetChanged();
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AddPayWayActivity.this);
                } else if (resultBean.getCode() == -1) {
                    CommUtils.showToast(resultBean.getMsg());
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    //选择图片
    private void chooseImage() {
        // One image at a time; a new pick overwrites any earlier one.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(this))
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        CommLogger.d("图片地址：" + result.get(0).getRealPath());

                        // Kept as the file to upload on save, and shown at once as a local preview
                        // through setUploadUrl.
                        picUnuploadUrl = result.get(0).getRealPath();

                        setUploadUrl(result.get(0).getRealPath());

                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 上传图片点击上传时
     */
    public void doUploadImagea(File file,List<SystemPaywayDetailBean> dataList) {
        // Stays showing through the follow-up save when the upload succeeds.
        loadingDialog.show();
        String token = CommUtils.getPreference("token");
        postUploadimage(token, file.getPath(), file.getName(),dataList);
    }

    private void postUploadimage(String token, String filepath, String filename,List<SystemPaywayDetailBean> dataList) {
        // The endpoint is the common upload path with "/way" appended.
        NetRequest.postUploadFilewithHead(UrlContainer.getRequestUrl("/bepay/common/upload")+"/way", token, filepath, filename, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传图片==="+ result);
                FileUploadBean fileUploadBean = JSON.parseObject(result, FileUploadBean.class);
                CommLogger.d("请求上传图片 " + "status: " + fileUploadBean.getCode() + "  message: " + fileUploadBean.getMsg() + "  data: " + fileUploadBean.getUrl());
                if (fileUploadBean.getCode() == 200) {
                    // Stored before the JSON is built, because getResuireDataStr reads
                    // picUploadedUrl. The save then runs without showing the dialog again.
                    picUploadedUrl = fileUploadBean.getUrl();

                    String requiredJsonStr = getResuireDataStr(systemPaywayDetailAdapter.dataList);
                    CommLogger.d("上传的json:" + requiredJsonStr);
                    doAddPayway(requiredJsonStr,false);


                } else if (fileUploadBean.getCode() == 9999) {
                    CommUtils.showToast(fileUploadBean.getMsg());
                    LogoutUtils.Logout(AddPayWayActivity.this);
                } else {
                    // Other codes dismiss the dialog here, because no save follows.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(fileUploadBean.getMsg());
                }
            }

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

    private class SystemPaywayDetailAdapter extends RecyclerView.Adapter<SystemPaywayDetailAdapter.ViewHolder> {
        /**
         * The activity reads these same beans for validation and JSON, and row edits write into
         * them.
         */
        private List<SystemPaywayDetailBean> dataList;

        private SystemPaywayDetailAdapter(List<SystemPaywayDetailBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_systempaywaydetail, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder dataholder, int position) {
            SystemPaywayDetailBean systemPaywayDetailBean = dataList.get(position);
            dataholder.nameTv.setText(systemPaywayDetailBean.getName() + "");
            // Required 1 hides the marker but keeps its space and 2 shows it. Any other value
            // leaves the visibility the recycled view already had.
            if (systemPaywayDetailBean.getRequired() == 1) {//非必填
                dataholder.necessaryTv.setVisibility(View.INVISIBLE);
            } else if (systemPaywayDetailBean.getRequired() == 2) {//必填
                dataholder.necessaryTv.setVisibility(View.VISIBLE);
            }
            dataholder.contentEt.setHint(systemPaywayDetailBean.getRemindWord());
            // Caps typed input at the row's max length; for example, 20 rejects a 21st character.
            dataholder.contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(systemPaywayDetailBean.getMaxLength()))});


            // A qr_code row shows the picture picker and hides the text box; other rows do the
            // reverse.
            if (systemPaywayDetailBean.getFieldType().equals("qr_code")) {//图片二维码时
                dataholder.choosePicRl.setVisibility(View.VISIBLE);
                dataholder.contentEt.setVisibility(View.GONE);

                // Loads whatever link the bean holds, local pick or otherwise, through Glide. With
                // no link, nothing is loaded.
                if (!TextUtils.isEmpty(systemPaywayDetailBean.getInputPicUrl())) {
                    //显示图片
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    // The same fail image serves as both placeholder and error image.
                    options.error(R.mipmap.loadingpic_fail);
                    options.placeholder(R.mipmap.loadingpic_fail);
                    Glide.with(AddPayWayActivity.this)
                            .load(systemPaywayDetailBean.getInputPicUrl())
                            .apply(options)
                            .into(dataholder.qrCodeIv);
                }

                dataholder.choosePicRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears focus first, so a text row being edited saves its content before
                        // the picker opens.
                        paywayDetailRv.clearFocus();
                        chooseImage();
                    }
                });
            } else {
                dataholder.choosePicRl.setVisibility(View.GONE);
                dataholder.contentEt.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind and captures this position's bean, so a recycled
            // EditText writes to the row it now shows. Content is copied only on focus loss, not
            // on each keystroke.
            dataholder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String et = dataholder.contentEt.getText().toString();
                        systemPaywayDetailBean.setInputContent(et);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView necessaryTv;
            ImageView qrCodeIv;
            EditText contentEt;
            RelativeLayout choosePicRl;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemsystempaywaydetail_name);
                necessaryTv = (TextView) itemView.findViewById(R.id.tv_itemsystempaywaydetail_necessary);
                qrCodeIv = (ImageView) itemView.findViewById(R.id.iv_itemsystempaywaydetail_pic);
                contentEt = (EditText) itemView.findViewById(R.id.et_itemsystempaywaydetail_input);
                choosePicRl = (RelativeLayout) itemView.findViewById(R.id.rl_itemsystempaywaydetail_pic);
            }
        }
    }

    private class SystemPaywayItemAdapter extends RecyclerView.Adapter<SystemPaywayItemAdapter.ViewHolder> {
        private List<SystemPaywayBean> dataList;

        private SystemPaywayItemAdapter(List<SystemPaywayBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_paywayitem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder dataholder, int position) {
            SystemPaywayBean systemPaywayBean = dataList.get(position);
            dataholder.nameTv.setText(systemPaywayBean.getTitle() + "");
            dataholder.content.setText("");

            dataholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the field request. If that request fails, the form
                    // keeps the old choice.
                    paywaydialog.dismiss();

                    // Both ids are kept as pending before the detail request and take effect when
                    // it succeeds. The save body sends the template id as "id" and this id as
                    // "wayId".
                    pendingUploadWayId = systemPaywayBean.getTemplateId();
                    pendingWayId = systemPaywayBean.getId() + "";
                    //选择系统支付方式后，请求对应的系统支付详情，并绑定展示
                    doGetSystemPayWayDetail(systemPaywayBean.getTemplateId() + "", systemPaywayBean.getTitle());
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView content;
            ImageView qrCodeIv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itempaywayitem_name);
                content = (TextView) itemView.findViewById(R.id.tv_itempaywayitem_content);
                qrCodeIv = (ImageView) itemView.findViewById(R.id.iv_itempaywayitem_qrcode);
            }
        }
    }
}
