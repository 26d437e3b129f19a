/*
 * Lets the user view, set or delete a default chat message that is either text or a picture. On
 * creation it fetches the current message from the server and fills in the type label, the text
 * field or the image preview. Both the type dialog and the fetched data set typeStr ("1" for text,
 * "2" for picture); typeStr decides which input panel is visible and is sent as the "type"
 * parameter when saving. A picture just picked from the gallery is uploaded first, and the upload
 * callback then saves the returned URL; a previously saved picture URL is sent directly. Save and
 * delete close the screen on server code 200, code 9999 triggers logout, and any other code shows
 * the server message.
 */
package com.ixrenia.bepay.market.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.GlideEngine;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.DefaultMessageBean;
import com.ixrenia.bepay.bean.FileUploadBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.PictureSelectorStyleUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class DefaultMessageActivity extends BaseActivity {
    /**
     * Obtained in onCreate before initView runs. That order matters because initView starts the
     * fetch, and the fetch shows this dialog straight away.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private LinearLayout typeLl;
    private LinearLayout textLl;
    private LinearLayout picLl;
    private TextView picStateTv;
    private TextView typeTv;
    private TextView deleteTv;
    private TextView saveTv;
    private EditText textEt;
    private ImageView picIv;
    private FrameLayout picFl;
    //选择图片的本地url
    private String picUnuploadUrl;
    //上传成功后的图片url
    private String picUploadedUrl;
    /**
     * Null until the type dialog or the fetched message sets it; "1" means text and "2" means
     * picture. checkInput refuses to save while it is empty, and doSetDefaultMessageInfo sends it
     * as the type parameter.
     */
    private String typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setdefaultmessage);

        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initEventListener must follow initView because it attaches listeners to the views that
        // initView looks up.
        initView();
        initEventListener();

    }

    /**
     * Looks up every view that the listeners and network callbacks write to, then starts the fetch
     * of the saved default message. The fetch callback fills these fields, so the lookups must
     * come first.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_defaultmessage);
        typeLl = findViewById(R.id.ll_defaultmessageact_type);
        textLl = findViewById(R.id.ll_defaultmessageact_typetext);
        picLl = findViewById(R.id.ll_defaultmessageact_typepic);
        typeTv = findViewById(R.id.tv_defaultmessageact_type);
        deleteTv = findViewById(R.id.tv_defaultmessageact_delete);
        saveTv = findViewById(R.id.tv_defaultmessageact_save);
        textEt = findViewById(R.id.et_defaultmessageact_typetext);
        picIv = findViewById(R.id.iv_defaultmessageact_typepic);
        picFl = findViewById(R.id.fl_defaultmessageact_typepic);
        picStateTv = findViewById(R.id.tv_defaultmessageact_picstate);

        //加载网络数据
        dogetDefaultMessageInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }

    /**
     * Back finishes the screen, the type row opens showSimpleDialog, save runs checkInput, the
     * picture frame opens the gallery picker, and delete asks for confirmation before deleting.
     */
    private void initEventListener() {
        /** 返回 */
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /** 选择类型 */
        typeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimpleDialog();
            }
        });
        /** 保存 */
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        /** 选择图片 */
        picFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery limited to one image and reads only the first result. Its real
                // path is kept in picUnuploadUrl so that checkInput will upload it, and the local
                // preview is drawn with center crop and 15-pixel rounded corners before anything
                // is sent.
                PictureSelector.create(DefaultMessageActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(GlideEngine.createGlideEngine())//Glide加载图片
                        .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(DefaultMessageActivity.this))//设置主题样式
                        .setMaxSelectNum(1)//只选择一张图片
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                CommLogger.d("图片地址：" + result.get(0).getRealPath());
                                picUnuploadUrl = result.get(0).getRealPath();
                                // 展示图片
                                Glide.with(DefaultMessageActivity.this)
                                        .load(picUnuploadUrl)
                                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                                        .into(picIv);

                            }

                            // Cancelling the picker leaves both picture fields and the preview as
                            // they were.
                            @Override
                            public void onCancel() {

                            }
                        });

            }
        });
        /** 删除 */
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹框确认是否删除
                showDeleteDialog();
            }
        });
    }

    /**
     * Deletion runs only from the positive button; the negative button has a null listener, so it
     * just closes the dialog.
     */
    protected void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置标题
        builder.setTitle(getResources().getString(R.string.suretodelete));
        // 设置取消按钮
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        // 设置确定按钮，在点击监听里处理点击事件
        builder.setPositiveButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes true so the delete request shows the loading dialog itself, since
                        // nothing else has shown it on this path.
                        doDeleteDefaultMessageInfo(true);
                    }
                });
        // 显示普通对话框
        builder.create().show();
    }

    /**
     * 检测输入内容
     */
    private void checkInput() {
        // The action is chosen in this order: no type, then text, then any other type treated as a
        // picture. For a picture, a freshly picked local path wins over a saved URL. With
        // picUnuploadUrl set, the file is uploaded even if picUploadedUrl came from the server;
        // with only picUploadedUrl set, that URL is saved directly; with neither, a toast asks for
        // a picture.
        if (TextUtils.isEmpty(typeStr)) {
            CommUtils.showToast(getResources().getString(R.string.pleasechoosetype));
        } else if (typeStr.equals("1")) {
            //text
            String textStr = textEt.getText().toString();
            // An empty text shows a toast and sends nothing. Whitespace-only text passes this
            // check, because TextUtils.isEmpty only tests for null or zero length.
            if (TextUtils.isEmpty(textStr)) {
                CommUtils.showToast(getResources().getString(R.string.pleaseinputmessagecontent));
            } else {
                //直接保存
                doSetDefaultMessageInfo(textStr, true);
            }
        } else {
            //pic
            //选择图片的本地path
            if (TextUtils.isEmpty(picUnuploadUrl) && TextUtils.isEmpty(picUploadedUrl)) {
                //需要选择本地图片，并且上传到服务器
                CommUtils.showToast(getResources().getString(R.string.pleasechoosepic));
            }  else if(TextUtils.isEmpty(picUnuploadUrl) && !TextUtils.isEmpty(picUploadedUrl)){
                //直接保存
                doSetDefaultMessageInfo(picUploadedUrl,true);
            }else {
                //先上传图片，再保存数据
                doUploadImagea(new File(picUnuploadUrl));
            }
        }

    }

    /**
     * 显示加载条 -- 上传图片
     *
     * @param file
     */
    public void doUploadImagea(File file) {
        // The dialog shown here stays open through the upload and the save that follows it,
        // because that save is called with isLoading false. The upload callback's error branches
        // dismiss the dialog themselves.
        loadingDialog.show();
        // Sends the stored token together with the file's full path and its bare name.
        postUploadimage(CommUtils.getPreference("token"), file.getPath(), file.getName());
    }
    //上传逻辑处理
    private void postUploadimage(String token, String Path, String Name) {

        //拼接请求url键值对
        String url = UrlContainer.getRequestUrl("/bepay/common/upload") + "/chat";
        // The upload URL is the resolved common upload endpoint with "/chat" appended after it.
        // The response is parsed as FileUploadBean. On code 200 the returned URL is saved as the
        // message content; on 9999 the dialog is closed and the user is logged out; on any other
        // code the server message is shown.
        NetRequest.postUploadFilewithHead(url, token, Path, Name, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功
                CommLogger.d("请求上传图片===" + result);
                //加载上传结果数据
                FileUploadBean bean = JSON.parseObject(result, FileUploadBean.class);
                CommLogger.d("请求上传图片 " + "status: " + bean.getCode() + "  message: " + bean.getMsg() + "  data: " + bean.getUrl());
                //解析返回值
                if (bean.getCode() == 200) {
                    //上传成功，保存数据
                    doSetDefaultMessageInfo(bean.getUrl(),false);
                } else if (bean.getCode() == 9999) {
                    // The dialog is dismissed inside each branch rather than after them, because
                    // the 200 branch must leave it open for the save request to close.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(DefaultMessageActivity.this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(bean.getMsg());
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d(e.toString() + "|||");
                // picUnuploadUrl is left set on failure, so pressing save again retries the upload
                // of the same file.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });
    }



    // 选择消息类型
    protected void showSimpleDialog() {
        // Offers two fixed items, text at index 0 and picture at index 1. Choosing one sets
        // typeStr and swaps which input panel is visible, but the other panel's text or image is
        // not cleared.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置标题
        builder.setTitle(getResources().getString(R.string.pleasechoosetype));
        // 列表选择
        final String[] item = new String[]{getResources().getString(R.string.texttype), getResources().getString(R.string.pictype)};
        // 设置取消按钮
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        // 设置列表显示
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into item, so the order of item decides the code ("1" or "2")
                // each entry gives.
                switch (which) {
                    case 0://text类型
                        typeStr = "1";
                        typeTv.setText(getResources().getString(R.string.texttype));
                        textLl.setVisibility(View.VISIBLE);
                        picLl.setVisibility(View.GONE);
                        // The text type resets the picture status label to the add-picture text.
                        // The picture type leaves the label unchanged, so after a fetched picture
                        // it still shows the loading text.
                        picStateTv.setText(getResources().getString(R.string.addpic));
                        break;
                    case 1://pic类型
                        typeStr = "2";
                        typeTv.setText(getResources().getString(R.string.pictype));
                        textLl.setVisibility(View.GONE);
                        picLl.setVisibility(View.VISIBLE);
                        break;

                }
            }
        });
        // 显示列表对话框
        builder.create().show();
    }


    public void dogetDefaultMessageInfo() {
        // Sends an empty parameter map; only the stored token goes with the request.
        Map params = new HashMap();

        getDefaultMessageInfo(params, CommUtils.getPreference("token"));
    }

    //查询默认消息
    private void getDefaultMessageInfo(Map params, String token) {
        // Shown before the request. Every path of both callbacks dismisses it, including the
        // logout path.
        loadingDialog.show();
        //拼接请求url键值对
        String url = UrlContainer.getRequestUrl("/bepay/chat/default");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功返回原始数据
                CommLogger.d("获取默认消息-获取  原始数据: " + result);
                //解析原始数据
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取默认消息-获取  返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());

                //解析data
                if (bean.getCode() == 200) {
                    // data is itself a JSON string and is parsed a second time into
                    // DefaultMessageBean. When data is null there is no default message: both
                    // panels are hidden, the type label asks for a choice, and typeStr stays as it
                    // was.
                    if(bean.getData()!=null){
                        DefaultMessageBean bean1 = JSON.parseObject(bean.getData(), DefaultMessageBean.class);
                        // Type 1 fills the text field. Every other type value, not only 2, takes
                        // the picture branch and uses the content as the image URL.
                        if(bean1.getType() == 1){
                            //text
                            typeStr = "1";
                            typeTv.setText(getResources().getString(R.string.texttype));
                            textLl.setVisibility(View.VISIBLE);
                            picLl.setVisibility(View.GONE);
                            textEt.setText(bean1.getContent());
                            picStateTv.setText(getResources().getString(R.string.addpic));
                        }else{
                            //pic
                            typeStr = "2";
                            typeTv.setText(getResources().getString(R.string.pictype));
                            textLl.setVisibility(View.GONE);
                            picLl.setVisibility(View.VISIBLE);
                            picStateTv.setText(getResources().getString(R.string.picisloading));
                            // Storing the URL while picUnuploadUrl is still empty lets checkInput
                            // save this picture again without uploading it.
                            picUploadedUrl = bean1.getContent();
                            // 展示图片
                            Glide.with(DefaultMessageActivity.this)
                                    .load(picUploadedUrl)
                                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                                    .into(picIv);
                        }

                    }else{
                        //无默认消息
                        picLl.setVisibility(View.GONE);
                        textLl.setVisibility(View.GONE);
                        typeTv.setText(getResources().getString(R.string.pleasechoosetype));
                    }

                } else if (bean.getCode() == 9999) {
                    // After logout is called, the loading dialog is still dismissed below the
                    // branches.
                    LogoutUtils.Logout(DefaultMessageActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });


    }

    //设置默认消息
    public void doSetDefaultMessageInfo(String content,boolean isLoading) {
        Map params = new HashMap();
        // content is either the text or the picture URL. type is read from typeStr at call time,
        // so both values come from the same checkInput decision.
        params.put("content", content);
        params.put("type", typeStr);

        getSetDefaultMessageInfo(params, CommUtils.getPreference("token"), isLoading);
    }
    //设置默认消息
    private void getSetDefaultMessageInfo(Map params, String token, boolean isLoading) {
        // isLoading is false only when called from the upload callback, where the dialog is
        // already showing from doUploadImagea.
        if (isLoading) {
            loadingDialog.show();
        }

        //拼接请求url键值对
        String url = UrlContainer.getRequestUrl("/bepay/chat/default/set");
        // Code 200 closes the screen. The dismiss after the branches still runs, because finish()
        // does not stop this callback.
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功返回原始数据
                CommLogger.d("设置默认消息-获取  原始数据: " + result);
                //解析原始数据
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("设置默认消息-获取  返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());

                //解析data
                if (bean.getCode() == 200) {
                    //保存成功后关闭界面
                    finish();

                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(DefaultMessageActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });


    }

    //删除默认消息
    public void doDeleteDefaultMessageInfo(boolean isLoading) {
        // Delete sends no parameters besides the token.
        Map params = new HashMap();
        getDeleteDefaultMessageInfo(params, CommUtils.getPreference("token"), isLoading);
    }
    //删除默认消息
    private void getDeleteDefaultMessageInfo(Map params, String token, boolean isLoading) {
        if (isLoading) {
            loadingDialog.show();
        }

        //拼接请求url键值对
        String url = UrlContainer.getRequestUrl("/bepay/chat/default/delete");
        // Handles results the same way as the save request: 200 finishes the activity, 9999 logs
        // out, other codes show the message, and the dialog is dismissed in every case.
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //请求成功返回原始数据
                CommLogger.d("删除默认消息-获取  原始数据: " + result);
                //解析原始数据
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("删除默认消息-获取  返回值" + "status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());

                //解析data
                if (bean.getCode() == 200) {
                    //删除成功后关闭界面
                    finish();

                } else if (bean.getCode() == 9999) {
                    LogoutUtils.Logout(DefaultMessageActivity.this);
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });


    }

}
