/*
 * Creates a goods entry: it collects a name, price, stock, per-order limit, description,
 * customer-required fields, a type and a listing switch, then posts them as JSON to the autocard
 * create endpoint. Picking an image opens a single-pick gallery with a forced square crop, and the
 * cropped file path is kept in picUnuploadUrl. On save, checkInput validates the fields and fills
 * an AddASCGoodBean. With no image it publishes at once; with an image, doUploadImagea uploads the
 * file first, and the upload callback copies the returned URL into the bean before calling
 * doPublishGoods. goodType, switched by the type radio group, decides whether stock is checked and
 * sent, and the loading dialog opened for an upload stays up until the publish callbacks close it.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.GlideEngine;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.AddASCGoodBean;
import com.ixrenia.bepay.bean.FileUploadBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.ImageLoaderUtils;
import com.ixrenia.bepay.utils.MoneyInputFilter;
import com.ixrenia.bepay.utils.PictureSelectorStyleUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

import okhttp3.Request;

public class AddASCGoodActivity extends BaseActivity {

    // 顶部
    private LinearLayout backLl;

    // 商品类型的布局
    private RadioGroup typeRg;
    private RadioButton autoSendRb;
    private RadioButton personHandleRb;

    // 商品状态的布局
    private RadioGroup sellStateRg;
    private RadioButton isSellingRb;
    private RadioButton stopSellingRb;

    // 选择编辑图片
    private RelativeLayout chooseImgRl;
    private ImageView goodImgIv; // 商品图片

    private EditText nameEt;
    private EditText priceEt;
    private EditText stockEt;
    private EditText singleLimitEt;
    private EditText describeEt;
    private EditText customizeDataEt;           // 自定义信息
    private TextView nameCountTv;
    private TextView describeCountTv;
    private TextView customizeDataCountTv;
    private TextView saveTv;

    // 是否上架的开关按钮
    private SwitchCompat upOrNotSwitch;

    private LinearLayout stockLl;
    private LinearLayout sellStateLl;
    /**
     * Written only by the typeRg listener and read by checkInput, both for the stock checks and
     * for the goodsType value sent to the server.
     */
    private int goodType = 1; // 1为自动发卡 2为人工处理

    // 上传图片
    private String picUnuploadUrl;
    private String picUploadedUrl;

    /**
     * Shown only in doUploadImagea; the upload and publish callbacks dismiss it, each behind a
     * null check.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addascgood);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, because the listeners are attached to the
        // views that initView looks up; reversing the order would attach them to null fields.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_addascgoods);

        stockLl = findViewById(R.id.ll_addascgoods_goodstock);
        sellStateLl = findViewById(R.id.ll_addascgoods_sellstate);
        chooseImgRl = findViewById(R.id.rl_addascgoods_goodimg);

        typeRg = findViewById(R.id.rg_addascgoods_type);
        sellStateRg = findViewById(R.id.rg_addascgoods_state);
        autoSendRb = findViewById(R.id.rb_addascgoods_typeauto);
        personHandleRb = findViewById(R.id.rb_addascgoods_typeperson);
        isSellingRb = findViewById(R.id.rb_addascgoods_stateselling);
        stopSellingRb = findViewById(R.id.rb_addascgoods_statestopsell);

        goodImgIv = findViewById(R.id.iv_addascgoods_goodimg);

        nameEt = findViewById(R.id.et_addascgoods_goodname);
        priceEt = findViewById(R.id.et_addascgoods_price);
        stockEt = findViewById(R.id.et_addascgoods_goodstock);
        singleLimitEt = findViewById(R.id.et_addascgoods_singlelimit);
        describeEt = findViewById(R.id.et_addascgoods_desc);
        customizeDataEt = findViewById(R.id.et_addascgoods_customizedata);
        nameCountTv = findViewById(R.id.tv_addascgoods_goodnamecount);
        describeCountTv = findViewById(R.id.tv_addascgoods_desccount);
        customizeDataCountTv = findViewById(R.id.tv_addascgoods_customizedatacount);

        saveTv = findViewById(R.id.tv_addascgoods_save);
        upOrNotSwitch = findViewById(R.id.switch_addascgoods_upornot);

        // The sell-state radio block stays hidden; the listing state sent to the server comes from
        // upOrNotSwitch in checkInput instead.
        sellStateLl.setVisibility(View.GONE);

        // The price field gets a MoneyInputFilter with a decimal length of 6 and a max value of
        // 200000000.
        MoneyInputFilter mMoneyFilter = new MoneyInputFilter();
        mMoneyFilter.setDecimalLength(6);
        mMoneyFilter.setMaxValue(200000000);
        InputFilter[] filters = {mMoneyFilter};
        // setFilters replaces the field's whole filter array, so this money filter is the only one
        // on priceEt.
        priceEt.setFilters(filters);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Auto type hides the stock row because checkInput sends inventory "0" for type 1
                // whatever the field holds; manual type shows it because stock is required there.
                if (checkedId == autoSendRb.getId()) { // 自动发卡
                    goodType = 1;
                    stockLl.setVisibility(View.GONE);
                } else if (checkedId == personHandleRb.getId()) { // 人工处理
                    goodType = 2;
                    stockLl.setVisibility(View.VISIBLE);
                }
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        chooseImgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooImage();
            }
        });

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The count is the length in UTF-16 chars, so typing "abc" shows "3/16"; this
                    // code only displays the count and enforces no limit.
                    nameCountTv.setText(s.toString().length() + "/16");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        customizeDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same live counter as the name field, shown against 300.
                    customizeDataCountTv.setText(s.toString().length() + "/300");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        describeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same live counter for the description, also shown against 300.
                    describeCountTv.setText(s.toString().length() + "/300");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkInput() {
        CommLogger.d("商品类型：" + goodType);

        String goodName = nameEt.getText().toString();
        String goodPrice = priceEt.getText().toString();
        String goodStock = stockEt.getText().toString();
        String singleLimit = singleLimitEt.getText().toString();
        String goodDescribe = describeEt.getText().toString();
        String customizeData = customizeDataEt.getText().toString();
        // The checks run in order and the first failing one shows its toast and stops the save:
        // name, then price, then, for manual type only, a non-empty stock and then a stock above
        // zero.
        if (TextUtils.isEmpty(goodName)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodname));
        } else if (TextUtils.isEmpty(goodPrice)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodprice));
        } else if (goodType == 2 && TextUtils.isEmpty(goodStock)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodstock));
        } else if (goodType == 2 && new BigInteger(goodStock).signum() <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
        } else {
            AddASCGoodBean addASCGoodBean = new AddASCGoodBean();
            addASCGoodBean.setGoodsName(goodName);
            addASCGoodBean.setGoodsPrice(goodPrice);
            addASCGoodBean.setGoodsType(goodType + "");
            // Auto-delivery goods always send inventory "0"; manual goods send the typed stock,
            // which the checks above have already required.
            if (goodType == 1) { // 自动发卡
                addASCGoodBean.setGoodsInventory("0");
            } else {
                if (TextUtils.isEmpty(goodStock)) {
                    addASCGoodBean.setGoodsInventory("0");
                } else {
                    addASCGoodBean.setGoodsInventory(goodStock);
                }
            }

            // An empty per-order limit is sent as "0" rather than an empty string.
            if (TextUtils.isEmpty(singleLimit)) {
                addASCGoodBean.setSingleLimit("0");
            } else {
                addASCGoodBean.setSingleLimit(singleLimit);
            }
            if (TextUtils.isEmpty(goodDescribe)) {
                addASCGoodBean.setGoodsDesc("");
            } else {
                addASCGoodBean.setGoodsDesc(goodDescribe);
            }
            if (TextUtils.isEmpty(customizeData)) {
                addASCGoodBean.setRequireData("");
            } else {
                // Each newline in the customer-required data becomes a comma, so "name\nphone" is
                // sent as "name,phone".
                addASCGoodBean.setRequireData(customizeData.replaceAll("\n", ","));
            }

            // The listing switch maps to isSell "1" when on and "2" when off.
            if (upOrNotSwitch.isChecked()) {
                addASCGoodBean.setIsSell("1");
            } else {
                addASCGoodBean.setIsSell("2");
            }

            // With no image the bean is published directly; this path does not show the loading
            // dialog, which only the upload path opens.
            if (TextUtils.isEmpty(picUnuploadUrl)) {
                addASCGoodBean.setGoodsImg("");
                CommLogger.d("发表商品：" + JSON.toJSONString(addASCGoodBean));
                doPublishGoods(JSON.toJSONString(addASCGoodBean));
            } else {
                File file = new File(picUnuploadUrl);
                // Publishing is deferred to the upload callback, which needs the server image URL
                // before the bean is serialized.
                doUploadImagea(file, addASCGoodBean);
            }
        }
    }


    /**
     * Opens the loading dialog, then uploads the file with the stored token, passing the bean
     * along so the upload callback can finish filling it and publish it.
     */
    public void doUploadImagea(File uploadFile, AddASCGoodBean addASCGoodBean) {
        loadingDialog.show();
        postUploadimage(CommUtils.getPreference("token"),
                uploadFile.getPath(), uploadFile.getName(), addASCGoodBean);
    }

    // 上传图片
    private void postUploadimage(String token,
                                 String filepath, String filename, AddASCGoodBean addASCGoodBean) {
        // Posts the file to the common upload URL with "/auto" appended.
        NetRequest.postUploadFilewithHead(
                UrlContainer.getRequestUrl("/bepay/common/upload") + "/auto",
                token, filepath, filename,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求上传图片===" + result);
                        FileUploadBean fileUploadBean = JSON.parseObject(result, FileUploadBean.class);
                        CommLogger.d("请求上传图片 status: " + fileUploadBean.getCode() + "  message: " +
                                fileUploadBean.getMsg() + "  data: " + fileUploadBean.getUrl());
                        // On code 200, publishing starts without closing the dialog. Code 9999
                        // closes the dialog, shows the message and logs out. Any other code closes
                        // the dialog and shows the server message.
                        if (fileUploadBean.getCode() == 200) {
                            // The bean is serialized only after the URL is set, so the published
                            // JSON carries the uploaded image address.
                            addASCGoodBean.setGoodsImg(fileUploadBean.getUrl());
                            CommLogger.d("上传的json 带图片：" + JSON.toJSONString(addASCGoodBean));
                            doPublishGoods(JSON.toJSONString(addASCGoodBean));
                        } else if (fileUploadBean.getCode() == 9999) {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            CommUtils.showToast(fileUploadBean.getMsg());
                            LogoutUtils.Logout(AddASCGoodActivity.this);
                        } else {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            CommUtils.showToast(fileUploadBean.getMsg());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A network failure leaves the entry unpublished and closes the dialog;
                        // the user can press save again, which uploads the image again.
                        CommUtils.showToast("网络连接失败");
                        CommLogger.d(e.toString() + "|||");
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }

    // 请求发表商品
    public void doPublishGoods(String json) {
        // Reads the saved token and sends the JSON to the create endpoint.
        getPublishGoods(json, CommUtils.getPreference("token"));
    }

    private void getPublishGoods(String json, String token) {
        NetRequest.postFormRequestwithHeadJson(
                UrlContainer.getRequestUrl("/bepay/autocard/create"), token, json,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("发布自动发卡商品  返回值" + "status: " + resultBean.getCode()
                                + "message: " + resultBean.getMsg()
                                + "data: " + resultBean.getData());
                        // On 200 the screen shows the server message, finishes, and raises the
                        // static isrefreshMyASCGoods flag on ASCGoodsManageActivity; finish() only
                        // schedules closing, so the assignment after it still runs.
                        if (resultBean.getCode() == 200) {
                            CommUtils.showToast(resultBean.getMsg());
                            finish();
                            ASCGoodsManageActivity.isrefreshMyASCGoods = true;
                        } else if (resultBean.getCode() == 9999) {
                            LogoutUtils.Logout(AddASCGoodActivity.this);
                        } else if (resultBean.getCode() == 2103) {// 未设置支付密码
                            Intent setpaypassIntent = new Intent(AddASCGoodActivity.this, SetPaypassActivity.class);
                            startActivity(setpaypassIntent);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }
                        // The dialog is dismissed after every result code, including the logout
                        // and pay-password branches.
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast(getResources().getString(R.string.networkerror));
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }

    private void chooImage() {
        // Opens the gallery for images only, with one selection at most and the square crop engine
        // attached, so each result passes through the crop before onResult.
        PictureSelector.create(AddASCGoodActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(AddASCGoodActivity.this))
                .setMaxSelectNum(1)
                .setCropEngine(getCropFileEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Logs the real path but stores the crop output path, since the upload
                        // should send the cropped square.
                        CommLogger.d("图片地址：" + result.get(0).getRealPath());
                        // result.get(0) relies on the selector returning at least one item, which
                        // setMaxSelectNum(1) caps at one.
                        picUnuploadUrl = result.get(0).getCutPath();
                        // CenterCrop runs before RoundedCorners(15), so the corners are rounded on
                        // the cropped preview rather than on the full bitmap.
                        Glide.with(AddASCGoodActivity.this)
                                .load(picUnuploadUrl)
                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15)))
                                .into(goodImgIv);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to BaseActivity's setmCurrentContext on every resume, including a
        // return from the gallery or SetPaypassActivity.
        setmCurrentContext(this);
    }

    private ImageFileCropEngine getCropFileEngine() {
        return new ImageFileCropEngine();
    }

    /**
     * Bridges the gallery's crop hook to UCrop: it builds the square options, creates the UCrop
     * request from the source, destination and data source, gives it a Glide-backed image engine,
     * and starts it for the given fragment's request code.
     */
    private class ImageFileCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {

                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips the load when ImageLoaderUtils.assertValidRequest rejects the context,
                    // so Glide is not called for that context.
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    // Thumbnails are loaded at a fixed 180 by 180 pixels.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    // Decodes the crop source as a bitmap bounded by the requested maximum width
                    // and height and passes it to the callback when ready.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // When the target is cleared the callback receives null, so its
                            // receiver must accept a null bitmap.
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Starts the crop with the fragment's host activity and the fragment itself, so the
            // crop result is delivered to the fragment under the same request code.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // A fixed 1:1 ratio makes every product image square.
        options.withAspectRatio(1, 1);//制定固定比例
        // Crop output is written to the directory from CommUtils.getDownloadDirChuandibao(), and
        // that output path is what onResult stores in picUnuploadUrl.
        options.setCropOutputPathDir(CommUtils.getDownloadDirChuandibao());
        options.isCropDragSmoothToCenter(false);
        // With isForbidSkipMultipleCrop(true) the crop step cannot be skipped.
        options.isForbidSkipMultipleCrop(true);
        // setMaxScaleMultiplier(100) lets the image be zoomed up to 100 times inside the crop
        // view.
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * Builds count ratio presets by index: 0 gives 16:9, 1 gives 3:2, and every later index gets
     * the "原始比例" label with 0 and 0 as its ratio; for count 4 that is 16:9, 3:2, and two copies of
     * that last entry.
     */
    private AspectRatio[] buildAspectRatios(int count) {
        AspectRatio[] data = new AspectRatio[count];
        for (int index = 0; index < count; index++) {
            if (index == 0) {
                data[index] = new AspectRatio("16:9", 16, 9);
            } else if (index == 1) {
                data[index] = new AspectRatio("3:2", 3, 2);
            } else {
                data[index] = new AspectRatio("原始比例", 0, 0);
            }
        }
        return data;
    }
}
