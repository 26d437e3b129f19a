/*
 * Shows and edits one existing goods item, found by the goods number passed in the launching
 * intent. Setup reads the extra "goodno" and requests the item's details, then fills the form and
 * records the item id and stored image address. Saving validates the form and builds an
 * EditASCGoodBean. If a new picture was picked and cropped, it uploads that file first and puts
 * the returned address in the bean; otherwise it reuses the stored address. It then posts the bean
 * as JSON to the update endpoint. The shared fields goodType, idStr, picUploadedUrl and
 * picUnuploadUrl carry state between these asynchronous requests and the picker.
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
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.bean.EditASCGoodBean;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Keeps the form widgets together with the values that the details response, the image picker and
 * the save flow hand to each other.
 */
public class EditASCGoodActivity extends BaseActivity {

    /**
     * 页面的标题返回
     */
    private TextView titleTv;
    private LinearLayout backLl;
    /**
     * 商品库存，上下架状态
     */
    private LinearLayout stockLl, sellStateLl;
    private TextView saveTv;
    private EditText stockEt;

    private LoadingDialog loadingDialog;
    /**
     * Local path of the cropped picture picked in this session; it stays null until the picker
     * returns, and a non-empty value makes saving upload that file before the update request.
     */
    private String picUnuploadUrl;
    /**
     * Remote image address taken from the details response; it is sent unchanged as goodsImg when
     * no new picture was picked.
     */
    private String picUploadedUrl;
    private RadioGroup typeRg;
    private RadioButton autoSendRb, personHandleRb;

    private RadioGroup sellStateRg;
    private RadioButton isSellingRb, stopSellingRb;

    private RelativeLayout chooseImgRl;
    private ImageView goodImgIv;
    /**
     * Holds 1 or 2 and is overwritten by the details response; it decides whether the stock row is
     * shown and whether stock is validated and sent.
     */
    private int goodType = 1;//默认是自动发卡
    private EditText nameEt, priceEt, singleLimitEt, describeEt, customizeDataEt;
    private TextView nameCountTv, describeCountTv, customizeDataCountTv;
    private SwitchCompat upOrNotSwitch;

    /**
     * Goods number read from the intent extra; it is the only query parameter of the details
     * request and is also sent in the update body.
     */
    private String goodsNoStr;
    /**
     * Filled only when the details request succeeds; until then it is null and the bean carries a
     * null id.
     */
    private String idStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addascgood);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Obtained before initView because initView starts the details request, which shows this
        // dialog right away.
        loadingDialog = LoadingDialog.getInstance(this);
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

        goodImgIv = findViewById(R.id.iv_addascgoods_goodimg);//商品图片
        nameEt = findViewById(R.id.et_addascgoods_goodname);//商品名字
        priceEt = findViewById(R.id.et_addascgoods_price);//售价
        stockEt = findViewById(R.id.et_addascgoods_goodstock);//商品库存
        singleLimitEt = findViewById(R.id.et_addascgoods_singlelimit);//单号限购
        describeEt = findViewById(R.id.et_addascgoods_desc);//商品描述
        customizeDataEt = findViewById(R.id.et_addascgoods_customizedata);//客户资料

        nameCountTv = findViewById(R.id.tv_addascgoods_goodnamecount);//商品名字数
        describeCountTv = findViewById(R.id.tv_addascgoods_desccount);//商品描述字数
        customizeDataCountTv = findViewById(R.id.tv_addascgoods_customizedatacount);//客户资料描述字数

        saveTv = findViewById(R.id.tv_addascgoods_save);

        titleTv = findViewById(R.id.tv_addascgoods_title);
        // Overrides the layout's title with the details string for this screen.
        titleTv.setText(getResources().getString(R.string.ascgoodsdetail));

        upOrNotSwitch = findViewById(R.id.switch_addascgoods_upornot);//上下架开关

        // With both type buttons unclickable the user cannot switch the goods type; only the
        // setChecked calls made from the details response change it.
        autoSendRb.setClickable(false);
        personHandleRb.setClickable(false);

        // Makes the selling or stopped row visible, since saving reads its radio buttons for the
        // status field.
        sellStateLl.setVisibility(View.VISIBLE);

        // The price field gets a money filter configured for up to 6 decimal places and a maximum
        // value of 200000000.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(6);
        moneyInputFilter.setMaxValue(200000000);
        InputFilter[] filters = new InputFilter[]{moneyInputFilter};
        priceEt.setFilters(filters);


        // Read before the details request because that request sends this value; a missing extra
        // leaves it null.
        goodsNoStr = getIntent().getStringExtra("goodno");
        //获取商品详情
        dogetGoodInfo();
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Mirrors the checked type into goodType and the stock row. The type buttons are
        // unclickable, so this listener runs when the details response calls setChecked: type 1
        // hides stock, type 2 shows it.
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == autoSendRb.getId()) {
                    goodType = 1;
                    stockLl.setVisibility(View.GONE);
                } else if (checkedId == personHandleRb.getId()) {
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

        //选择图片
        chooseImgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooImage();
            }
        });

        // Each watcher only updates its counter label with the current length, for example "abc"
        // in the name field shows 3/16.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    nameCountTv.setText(s.toString().length() + "/16");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same counter pattern as the name field, with 300 as the shown limit for customer data.
        customizeDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    customizeDataCountTv.setText(s.toString().length() + "/300");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same counter pattern, with 300 as the shown limit for the description.
        describeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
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

    /**
     * Stops at the first failing rule and shows a toast: empty name, empty price, then, for type 2
     * only, empty stock or stock not above zero. Otherwise it fills the bean and either posts it
     * or uploads the picture first.
     */
    private void checkInput() {

        CommLogger.d("商品类型：" + goodType);
        String goodName = nameEt.getText().toString();
        String price = priceEt.getText().toString();
        String goodstock = stockEt.getText().toString();
        String singlelimit = singleLimitEt.getText().toString();
        String describe = describeEt.getText().toString();
        String customizedata = customizeDataEt.getText().toString();

        if (TextUtils.isEmpty(goodName)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodname));
            return;
        }

        if (TextUtils.isEmpty(price)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodprice));
            return;
        }

        if (goodType == 2 && TextUtils.isEmpty(goodstock)) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputgoodstock));
            return;
        }

        // Stock is parsed as a BigInteger, so a long digit string is still accepted; for example
        // "0" gives signum 0 and is rejected, while "5" gives 1 and passes.
        if (goodType == 2 && new BigInteger(goodstock).signum() <= 0) {
            CommUtils.showToast(getResources().getString(R.string.pleaseinputmorethan0));
            return;
        }

        // goodsNo and id come from the intent and from the details response; the update body needs
        // both.
        EditASCGoodBean addascGoodBean = new EditASCGoodBean();
        addascGoodBean.setGoodsNo(goodsNoStr);
        addascGoodBean.setId(idStr);
        addascGoodBean.setGoodsName(goodName);//商品名称
        addascGoodBean.setGoodsPrice(price);//商品价格
        // goodType + "" turns the int into the string "1" or "2".
        addascGoodBean.setGoodsType(goodType + "");//商品类型 1：自动发卡 2：人工处理
        // For type 1 the stock field is ignored and inventory is always sent as "0".
        if (goodType == 1) {
            addascGoodBean.setGoodsInventory("0");//自动发卡的商品库存为 0
        } else {
            if (TextUtils.isEmpty(goodstock)) {
                addascGoodBean.setGoodsInventory("0");//商品库存没输入，默认设置为0
            } else {
                addascGoodBean.setGoodsInventory(goodstock);//商品库存
            }
        }
        //单号限购，没输入时为 0
        if (TextUtils.isEmpty(singlelimit)) {
            addascGoodBean.setSingleLimit("0");
        } else {
            addascGoodBean.setSingleLimit(singlelimit);
        }

        //描述
        if (TextUtils.isEmpty(describe)) {//添加商品描述
            addascGoodBean.setGoodsDesc("");
        } else {
            addascGoodBean.setGoodsDesc(describe);
        }

        //客户资料
        if (TextUtils.isEmpty(customizedata)) {
            addascGoodBean.setRequireData("");
        } else {
            // Each line of the customer data field becomes one comma-separated entry, for example
            // "name\nphone" is sent as "name,phone"; the details load turns commas back into line
            // breaks.
            customizedata = customizedata.replaceAll("\n", ",");//使用,分割
            addascGoodBean.setRequireData(customizedata);
        }

        //上下架
        if (upOrNotSwitch.isChecked()) {
            addascGoodBean.setIsSell("1");
        } else {
            addascGoodBean.setIsSell("2");
        }
        // The selling / stopped radio buttons give the goods status; the switch above gives isSell.
        if (isSellingRb.isChecked()) {
            addascGoodBean.setStatus("1");
        } else {
            addascGoodBean.setStatus("2");
        }

        //没有新选的图片时沿用已上传的图片地址，否则先上传图片
        if (TextUtils.isEmpty(picUnuploadUrl)) {
            // No loading dialog is shown on this direct path; the update callback still calls
            // dismiss.
            addascGoodBean.setGoodsImg(picUploadedUrl);
            CommLogger.d("发表商品：" + JSON.toJSONString(addascGoodBean));
            doEditGoods(JSON.toJSONString(addascGoodBean));
        } else {
            // The bean is finished inside the upload callback, which adds the returned address
            // before posting.
            File imageFile = new File(picUnuploadUrl);
            doUploadImagea(imageFile, addascGoodBean);
        }

    }

    /**
     * 上传图片
     *
     * @param imageFile
     */
    public void doUploadImagea(File imageFile, EditASCGoodBean addascGoodBean) {
        // The dialog stays up through a successful upload and is dismissed by the update callback,
        // or here on an upload failure.
        loadingDialog.show();
        // The token is read from preferences for each request rather than kept in a field.
        String token = CommUtils.getPreference("token");
        postUploadimage(token, imageFile.getPath(), imageFile.getName(), addascGoodBean);
    }

    /**
     * 上传图片
     *
     * @param token
     */
    private void postUploadimage(String token, String path, String name, EditASCGoodBean addascGoodBean) {
        // The upload address is the common upload path with "/auto" appended.
        String url = UrlContainer.getRequestUrl("/bepay/common/upload");
        url = url + "/auto";
        NetRequest.postUploadFilewithHead(url, token, path, name, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传图片===" + result);
                FileUploadBean fileUploadBean = JSON.parseObject(result, FileUploadBean.class);
                CommLogger.d("请求上传图片 status: " + fileUploadBean.getCode() + "  message: " + fileUploadBean.getMsg() + "  data: " + fileUploadBean.getUrl());
                // Code 200 puts the returned address into the same bean and goes on to the update
                // request. Code 9999 dismisses the dialog, shows the message and logs out. Any
                // other code only dismisses the dialog and shows the message.
                if (fileUploadBean.getCode() == 200) {
                    addascGoodBean.setGoodsImg(fileUploadBean.getUrl());
                    CommLogger.d("上传的json 带图片：" + JSON.toJSONString(addascGoodBean));
                    doEditGoods(JSON.toJSONString(addascGoodBean));
                } else if (fileUploadBean.getCode() == 9999) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(fileUploadBean.getMsg());
                    LogoutUtils.Logout(EditASCGoodActivity.this);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(fileUploadBean.getMsg());
                }
            }

            // On a network failure the bean is dropped, so the user has to press save again to
            // retry both steps.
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

    /**
     * Shared by both save paths; it reads the token and hands the ready JSON body to the update
     * request.
     */
    public void doEditGoods(String json) {
        String token = CommUtils.getPreference("token");
        getEditGoods(json, token);
    }

    /**
     * 编辑自动发卡商品
     *
     * @param json
     * @param token
     */
    private void getEditGoods(String json, String token) {
        // Posts the JSON body with the token as a header to the update endpoint.
        String url = UrlContainer.getRequestUrl("/bepay/autocard/update");
        NetRequest.postFormRequestwithHeadJson(url, token, json, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("编辑自动发卡商品  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On 200 the screen shows the message and finishes, and the static refresh flag on
                // ASCGoodsManageActivity is set; the statements after finish still run in this
                // callback.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    finish();
                    ASCGoodsManageActivity.isrefreshMyASCGoods = true;//刷新商品列表
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(EditASCGoodActivity.this);
                } else if (resultBean.getCode() == 2103) {
                    Intent intent = new Intent(EditASCGoodActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dismiss runs after every response code, so whichever path showed the dialog,
                // it is closed here.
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
     * Opens the gallery for one image with the crop engine attached. The result keeps the first
     * entry's crop output path as the pending picture and previews it centre-cropped with 15-pixel
     * rounded corners; cancelling keeps the previous choice.
     */
    private void chooImage() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(PictureSelectorStyleUtils.getTheme(this))
                .setMaxSelectNum(1)
                .setCropEngine(getCropFileEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        CommLogger.d("图片地址：" + result.get(0).getRealPath());
                        // The logged real path is the original file, but the path kept for upload
                        // is the cropped output.
                        picUnuploadUrl = result.get(0).getCutPath();
                        Glide.with(EditASCGoodActivity.this).load(picUnuploadUrl)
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
        // Passes this activity to the base class hook on every resume, not only on creation.
        setmCurrentContext(this);
    }

    /**
     * 裁剪
     */
    private ImageFileCropEngine getCropFileEngine() {
        return new ImageFileCropEngine();
    }

    /**
     * 图片裁剪配置
     *
     * @return
     */
    private UCrop.Options buildOptions() {
        // Crops are locked to a 1:1 square, written to the directory from CommUtils, not dragged
        // back smoothly to the centre, cannot skip crops in a multi-crop run, and can be zoomed up
        // to 100 times.
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(1, 1);
        options.setCropOutputPathDir(CommUtils.getDownloadDirChuandibao());
        options.isCropDragSmoothToCenter(false);
        options.isForbidSkipMultipleCrop(true);
        /**最大的图片放大倍数*/
        options.setMaxScaleMultiplier(100);
        return options;
    }

    /**
     * Builds an array of exactly selectorType ratios: slot 0 is 16:9, slot 1 is 3:2 and every
     * later slot is a 0:0 original-ratio entry; for example 3 gives [16:9, 3:2, original], 1 gives
     * only 16:9, and 0 gives an empty array.
     */
    private AspectRatio[] buildAspectRatios(int selectorType) {
        AspectRatio[] aspectRatios = new AspectRatio[selectorType];
        for (int i = 0; i < selectorType; i++) {
            if (i == 0) {
                aspectRatios[i] = new AspectRatio("16:9", 16, 9);
            } else if (i == 1) {
                aspectRatios[i] = new AspectRatio("3:2", 3, 2);
            } else {
                aspectRatios[i] = new AspectRatio("原始比例", 0, 0);
            }
        }
        return aspectRatios;
    }

    /**
     * 自定义裁剪引擎
     */
    private class ImageFileCropEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            // Options are rebuilt for every crop, so changes to buildOptions apply to the next
            // crop.
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            // The crop screen loads thumbnails through Glide at 180 by 180 pixels, but only when
            // ImageLoaderUtils accepts the context. Full bitmaps are loaded at the requested
            // maximum size and passed to the callback, and null is passed when the load is
            // cleared.
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    if (!ImageLoaderUtils.assertValidRequest(context)) {
                        return;
                    }
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }
                    });
                }
            });
            // Started with the fragment's activity and the picker's request code, so the crop
            // result comes back to the picker fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * 获得商品详情
     */
    public void dogetGoodInfo() {
        // A raw HashMap carries goodsNo as the only query parameter of the details request.
        Map map = new HashMap<>();
        map.put("goodsNo", goodsNoStr);//商品编号
        String token = CommUtils.getPreference("token");
        getGoodInfo(map, token);
    }

    private void getGoodInfo(Map map, String token) {
        // The dialog shown here is dismissed after any server response and after a network
        // failure.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/bepay/autocard/details");
        NetRequest.getFormRequestWithhead(url, token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发卡的商品详情  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    //商品详情
                    AutoSendCardListBean.AutoSendCardBean autoSendCardBean = JSON.parseObject(resultBean.getData(), AutoSendCardListBean.AutoSendCardBean.class);
                    //商品id
                    idStr = autoSendCardBean.getId() + "";
                    //商品描述
                    describeEt.setText(autoSendCardBean.getGoodsDesc());
                    //商品价格
                    priceEt.setText("" + CommUtils.subZeroAndDot(autoSendCardBean.getGoodsPrice()));
                    //商品图片地址
                    Glide.with(EditASCGoodActivity.this).load(autoSendCardBean.getGoodsImg())
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(1)))
                            .into(goodImgIv);
                    // Kept so that saving without a new picture sends the same image address back.
                    picUploadedUrl = autoSendCardBean.getGoodsImg();
                    //商品名称
                    nameEt.setText(autoSendCardBean.getGoodsName());
                    //商品类型
                    goodType = autoSendCardBean.getGoodsType();
                    if (autoSendCardBean.getGoodsType() == 1) {
                        autoSendRb.setChecked(true);
                        personHandleRb.setChecked(false);
                        stockLl.setVisibility(View.GONE);
                    } else {
                        autoSendRb.setChecked(false);
                        personHandleRb.setChecked(true);
                        stockLl.setVisibility(View.VISIBLE);
                    }


                    //库存
                    if (autoSendCardBean.getGoodsInventory().equals("0")) {
                        stockEt.setText("");
                    } else {
                        stockEt.setText("" + autoSendCardBean.getGoodsInventory());
                    }

                    //限购
                    if (autoSendCardBean.getSingleLimit() == 0) {
                        singleLimitEt.setText("");
                    } else {
                        singleLimitEt.setText("" + autoSendCardBean.getSingleLimit());
                    }


                    //----客户资料
                    String s = autoSendCardBean.getRequireData().replaceAll(",", "\n");
                    customizeDataEt.setText(s);

                    //商品是否上架
                    if (autoSendCardBean.getIsSell() == 1) {
                        upOrNotSwitch.setChecked(true);
                    } else {
                        upOrNotSwitch.setChecked(false);
                    }

                    //商品状态，非在售时禁止编辑
                    if (autoSendCardBean.getStatus() == 1) {
                        isSellingRb.setChecked(true);
                        stopSellingRb.setChecked(false);
                    } else {
                        isSellingRb.setChecked(false);
                        stopSellingRb.setChecked(true);
                        saveTv.setEnabled(false);
                        nameEt.setEnabled(false);
                        chooseImgRl.setEnabled(false);
                        priceEt.setEnabled(false); //售价
                        singleLimitEt.setEnabled(false);
                        stockEt.setEnabled(false);
                        describeEt.setEnabled(false);

                        //设置上下架和自定义属性
                        customizeDataEt.setEnabled(false);
                        upOrNotSwitch.setEnabled(false);

                        isSellingRb.setEnabled(false);
                        stopSellingRb.setEnabled(false);
                        autoSendRb.setEnabled(false);
                        personHandleRb.setEnabled(false);
                    }

                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(EditASCGoodActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // After a network failure the fields stay empty and idStr stays null; save stays
                // enabled.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
