/*
 * Shows one auto-delivery gift card product and drives its purchase: loading the detail, building
 * the order form, creating the order, paying for it and confirming with a payment password.
 * initView reads the "productid" extra and requests the product detail. The detail response
 * decides whether the confirm button uses the plain quantity stepper or a form built from the
 * product's template. A successful order creation passes its orderNo to the pay request. A pay
 * result of 200 opens PayInfoV2Activity, while 2104 with data opens PayPassDialog, whose password
 * comes back through inputPass and is checked before PayInfoV2Activity opens.
 */
package com.ixrenia.bepay.giftcard.autosend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.AutoSendGiftCardDetailBean;
import com.ixrenia.bepay.bean.ProductBuyFormatListBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Registers itself as the PayPassDialog callback when the dialog is built in postBuyGoods, so the
 * typed password arrives in inputPass.
 */
public class AutoSendGiftCardDetailActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {

    private LoadingDialog loadingDialog;

    /**
     * Created only when the pay request answers 2104 with a non-empty shortage amount; it stays
     * null until then, which is why every dismiss checks for null first.
     */
    private PayPassDialog payPassDialog;

    private LinearLayout backLl;

    private TextView countLessKamiTv;
    private TextView countPlusKamiTv;
    private EditText countKamiEt;
    private TextView sureTv;

    private TextView detailTv;

    private TextView titleTv;
    private TextView facePriceTv;
    private TextView priceTv;
    private ImageView iconIv;

    private RecyclerView formatRv;

    private LinearLayout countLl;

    /**
     * Taken from the "productid" intent extra in initView and sent with both the detail request
     * and the create-order request.
     */
    private String productIdStr;//商品id

    private String orderNoStr;//订单id

    /**
     * Starts with an empty list and gets its rows only after a detail response that has a
     * template; getBuyInfo reads the same list back to collect what the user typed.
     */
    private ProductDetailFormatAdapter productDetailFormatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autosendgiftcarddetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // The same dialog is shown before each request and dismissed in the callbacks, so every
        // callback branch needs its own dismiss.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_autosendgiftcarddetail);
        countLessKamiTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_countless);
        countPlusKamiTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_countplus);
        countKamiEt = (EditText) findViewById(R.id.et_autosendgiftcarddetail_countnumber);
        titleTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_title);
        facePriceTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_faceprice);
        priceTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_price);
        iconIv = (ImageView) findViewById(R.id.iv_autosendgiftcarddetail_icon);
        sureTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_sure);
        detailTv = (TextView) findViewById(R.id.tv_autosendgiftcarddetail_detail);

        formatRv = (RecyclerView) findViewById(R.id.rv_autosendgiftcarddetail);


        countLl = (LinearLayout) findViewById(R.id.ll_autosendgiftcarddetail_count);
        // If the extra is missing this stays null and is sent as is in the detail and order
        // requests.
        productIdStr = getIntent().getStringExtra("productid");

        // The vertical orientation is set both in the constructor and again on the next line, and
        // scrolling is switched on for the form list.
        CustomLinearLayoutManager myLinearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        myLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);//选择VERTICAL为垂直listview or HORIZONTAL为水平listview
        myLinearLayoutManager.setScrollEnabled(true);
        formatRv.setLayoutManager(myLinearLayoutManager);

        // The adapter gets an empty list now because the template rows are only known once the
        // detail request has returned.
        productDetailFormatAdapter = new ProductDetailFormatAdapter(new ArrayList<>());
        formatRv.setAdapter(productDetailFormatAdapter);

        // The confirm button has no click listener until this request returns code 200, so tapping
        // it earlier does nothing.
        dogetAutoSendCardDetail(productIdStr);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        countPlusKamiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countText = countKamiEt.getText().toString();
                // An empty field counts as 0, so the first tap on plus writes 1; non-numeric text
                // would make Integer.valueOf throw.
                int count = TextUtils.isEmpty(countText) ? 0 : Integer.valueOf(countText);
                count++;
                countKamiEt.setText(count + "");

            }
        });
        countLessKamiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countText = countKamiEt.getText().toString();
                int count = TextUtils.isEmpty(countText) ? 0 : Integer.valueOf(countText);
                // The minus button never goes below 1: with the field at 1, empty or 0 it only
                // shows a toast and leaves the text as it is.
                if (count <= 1) {
                    CommUtils.showToast("至少为1");
                } else {
                    count--;
                    countKamiEt.setText(count + "");
                }
            }
        });

    }

    //确认购买（创建订单）
    private void checkInput() {
        // Used only when the product has no template: the stepper text must be non-empty and
        // greater than zero before an order is created.
        String countStr = countKamiEt.getText().toString();
        if (TextUtils.isEmpty(countStr)) {
            CommUtils.showToast(getText(R.string.pleaseinputcount));
            return;
        }
        // Example: "3" passes and is sent as the string "3" in buyNum; "0" stops at the next check
        // with a toast.
        int count = Integer.valueOf(countStr);
        if (count <= 0) {
            CommUtils.showToast(getText(R.string.pleaseinputmorethan0));
            return;
        }

        // The plain path sends an empty data object, because only template products have form
        // values to send.
        doCreateOrder(countStr, productIdStr, new JSONObject());
    }


    //创建商品订单
    public void doCreateOrder(String buyNum, String productId, JSONObject data) {
        // Builds the create-order body from three keys: buyNum, productId and data, where data
        // holds the template form values keyed by element id. The template path passes a null
        // buyNum, and the plain path passes an empty data object.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("buyNum", buyNum);
        jsonObject.put("productId", productId);
        jsonObject.put("data", data);
        // The body goes as a JSON string, and the stored "token" preference goes along as the
        // request's auth value.
        postCreateOrder(jsonObject.toJSONString(), CommUtils.getPreference("token"));
    }

    //生成商品订单接口
    private void postCreateOrder(String json, String token) {
        // Each branch of both callbacks below ends by dismissing this dialog.
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadJson(UrlContainer.getRequestUrl("/app/gift/channel/create"), token, json, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取自动发货订单 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取自动发货订单 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success the data field is itself a JSON string and is parsed again to read
                // orderNo, which starts the pay step right away.
                if (resultBean.getCode() == 200) {
                    JSONObject jsonObject = JSON.parseObject(resultBean.getData());
                    String orderno = jsonObject.getString("orderNo");
                    doPayBuyGood(orderno);
                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AutoSendGiftCardDetailActivity.this);
                } else if (resultBean.getCode() == -1) {//程序吧错误
                    CommUtils.showToast(resultBean.getMsg());
                } else {//其他错误
                    CommUtils.showToast(resultBean.getMsg());
                }

                // Runs after every branch, including the success branch that has just started the
                // pay request.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The network failure path only logs and shows the generic network error toast; no
                // order is created.
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    //购买商品支付
    public void doPayBuyGood(String orderno) {
        // The pay request carries only the orderNo from create-order, sent as a form parameter.
        Map pm = new HashMap();
        pm.put("orderNo", orderno);
        postBuyGoods(pm, CommUtils.getPreference("token"));
    }

    private void postBuyGoods(Map map, String token) {
        // This request does not show the loading dialog itself; its callbacks only dismiss it.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/pay"), token
                , map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求转账  原始数据: " + result);
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求转账  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                        // 200 means the order was paid without more input: the data JSON holds
                        // tradeNo, which is passed to PayInfoV2Activity with type "giftcard".
                        if (resultBean.getCode() == 200) {
                            JSONObject obj = JSON.parseObject(resultBean.getData());
                            String tradeno = obj.getString("tradeNo");
                            Intent intent = new Intent(AutoSendGiftCardDetailActivity.this, PayInfoV2Activity.class);
                            intent.putExtra("tradeno", tradeno);
                            intent.putExtra("type", "giftcard");
                            startActivity(intent);
                        } else if (resultBean.getCode() == 2104) {
                            String shortageAmount = resultBean.getData();
                            if (TextUtils.isEmpty(shortageAmount)) {
                                CommUtils.showToast(resultBean.getMsg());
                                finish();
                            } else {
                                payPassDialog = new PayPassDialog(AutoSendGiftCardDetailActivity.this
                                        , AutoSendGiftCardDetailActivity.this, shortageAmount);
                                payPassDialog.show();
                            }

                        } else if (resultBean.getCode() == 9999) {//登录失效
                            LogoutUtils.Logout(AutoSendGiftCardDetailActivity.this);
                        } else if (resultBean.getCode() == 2103) {//用户未设置支付密码
                            CommUtils.showToast(resultBean.getMsg());
                            Intent intent = new Intent(AutoSendGiftCardDetailActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        } else {
                            CommUtils.showToast(resultBean.getMsg());
                        }

                        // Dismissed without an isShowing check, unlike the create-order callback.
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

    //确认密码支付
    public void doSurePayCoin(String token, String paypass) {
        // The token from the dialog goes in the body as "token", while the stored preference token
        // goes as the auth value of the request.
        Map map = new HashMap();
        try {
            map.put("token", token);
            // The password is RSA-encrypted with RsaUtils.publicKey before it leaves the device.
            // If encryption throws, the exception is only printed, no request is sent and the
            // loading dialog is never shown.
            String s = RsaUtils.encryptByPublicKey(RsaUtils.publicKey, paypass);
            map.put("paypass", s);
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(Map map, String token) {
        // Shown here rather than in doSurePayCoin, so a failed encryption leaves no dialog open.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success both dialogs close before the result screen opens. The data JSON
                // holds the tradeNo for PayInfoV2Activity, like the direct pay success path.
                if (resultBean.getCode() == 200) {
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
                    JSONObject obj = JSON.parseObject(resultBean.getData());
                    String tradeno = obj.getString("tradeNo");
                    Intent intent = new Intent(AutoSendGiftCardDetailActivity.this, PayInfoV2Activity.class);
                    intent.putExtra("tradeno", tradeno);
                    intent.putExtra("type", "giftcard");
                    startActivity(intent);
                } else if (resultBean.getCode() == 9999) {//登录失效
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(AutoSendGiftCardDetailActivity.this);
                } else if (resultBean.getCode() == 2103) {//用户未设置支付密码
                    CommUtils.showToast(resultBean.getMsg());
                    if (payPassDialog != null && payPassDialog.isShowing()) {
                        payPassDialog.dismiss();
                    }
                    Intent intent = new Intent(AutoSendGiftCardDetailActivity.this, SetPaypassActivity.class);
                    startActivity(intent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getMsg());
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

    //密码支付回调
    @Override
    public void inputPass(String token, String paypass) {
        // Only the token is logged; the password is masked with a fixed string before it reaches
        // the log.
        CommLogger.d("输入的支付密码：" + token + ":::" + "******");
        doSurePayCoin(token, paypass);
    }

    //获取自动发货商品详情
    public void dogetAutoSendCardDetail(String productId) {
        // The product id is sent as a form parameter together with the stored "token" preference.
        Map pm = new HashMap();
        pm.put("productId", productId);
        postGetAutoSendCardDetail(pm, CommUtils.getPreference("token"));
    }

    private void postGetAutoSendCardDetail(Map map, String token) {
        // The dialog is dismissed once at the end of the success callback, after the views and the
        // button handler are set up.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/gift/channel/product/detail"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("自动发货-商品详情 原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("自动发货-商品详情 返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // The data field is a JSON string parsed again into AutoSendGiftCardDetailBean,
                // and the header views are filled from it.
                if (resultBean.getCode() == 200) {
                    AutoSendGiftCardDetailBean bean = JSON.parseObject(resultBean.getData(), AutoSendGiftCardDetailBean.class);
                    titleTv.setText(bean.getProductName());
                    facePriceTv.setText(getText(R.string.faceprice) + "：" + bean.getFaceValue());
                    // CommUtils.subZeroAndDot formats the price before it is shown after a "$ "
                    // prefix.
                    priceTv.setText("$ " + CommUtils.subZeroAndDot(bean.getPrice()));
                    // The same drawable serves as placeholder and error image, so the icon view
                    // never stays empty while loading or after a failed load.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.skipMemoryCache(false);//跳过内存缓存
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像
                    requestOptions.priority(Priority.HIGH);
                    requestOptions.error(R.mipmap.loadingpic);
                    requestOptions.placeholder(R.mipmap.loadingpic);
                    Glide
                            .with(AutoSendGiftCardDetailActivity.this)
                            .load(bean.getProductIcon())
                            .apply(requestOptions)
                            .into(iconIv);
                    // The details field is rendered as HTML markup rather than shown as raw text.
                    detailTv.setText(Html.fromHtml(bean.getDetails()));


                    // A template means the product needs extra buyer input. The form list replaces
                    // the quantity stepper, and the confirm button reads the form instead of the
                    // count.
                    if (bean.getTemplate() != null) {//样式
                        countLl.setVisibility(View.GONE);
                        formatRv.setVisibility(View.VISIBLE);
                        // Replaces the adapter's list outright and redraws every row, so a second
                        // detail response would drop anything typed before.
                        productDetailFormatAdapter.dataList = getFormartBeans(bean.getTemplate());
                        productDetailFormatAdapter.notifyDataSetChanged();
                        sureTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing focus makes the focused EditText lose focus, and its
                                // focus listener writes the typed text into the row bean. Without
                                // this the last field edited would still hold its old saved value
                                // when getBuyInfo reads it.
                                formatRv.clearFocus();
                                String buyinfo = getBuyInfo();
                                // getBuyInfo returns the string "empty" once it has shown its own
                                // toast, so nothing more is needed here than to stop.
                                if (buyinfo.equals("empty")) {
                                    return;
                                }
                                CommLogger.d("上传的下单数据：" + buyinfo);

                                // The template path sends a null buyNum and puts the form values
                                // into data; any quantity the buyer gives is a data entry under
                                // the charge-number element's id.
                                doCreateOrder(null, productIdStr, JSON.parseObject(buyinfo));
                            }
                        });
                    } else {//无额外样式
                        // Without a template, the confirm button checks the stepper count through
                        // checkInput and hides the form list.
                        sureTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkInput();
                            }
                        });
                        countLl.setVisibility(View.VISIBLE);
                        formatRv.setVisibility(View.GONE);
                    }

                } else if (resultBean.getCode() == 9999) {
                    CommUtils.showToast(resultBean.getMsg());
                    LogoutUtils.Logout(AutoSendGiftCardDetailActivity.this);
                } else if (resultBean.getCode() == -1) {//程序吧错误
                    CommUtils.showToast(resultBean.getMsg());
                } else {//其他错误
                    CommUtils.showToast(resultBean.getMsg());
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    //获取商品购买信息
    private String getBuyInfo() {
        // Walks the form rows in list order: all text inputs first, then the single charge-number
        // row, because getFormartBeans builds them that way. It stops at the first problem with a
        // toast and returns the sentinel "empty". Otherwise it returns a JSON object that maps
        // each element id to its saved value.
        JSONObject jsonObject = new JSONObject();
        List<ProductBuyFormatListBean> dataList = productDetailFormatAdapter.dataList;
        for (int i = 0; i < dataList.size(); i++) {
            // Type 1 rows keep the serialized InputsDTO in content; it is parsed again here only
            // for its id and name.
            if (dataList.get(i).getType() == 1) {//输入
                AutoSendGiftCardDetailBean.Template.ElementInfo.InputsDTO inputsDTO = JSON.parseObject(dataList.get(i).getContent(), AutoSendGiftCardDetailBean.Template.ElementInfo.InputsDTO.class);
                // Any non-empty text is accepted for a type 1 input, with no format or range
                // check.
                if (TextUtils.isEmpty(dataList.get(i).getSaveString1())) {
                    CommUtils.showToast(getText(R.string.pleaseinput) + inputsDTO.getName());
                    return "empty";
                } else {
                    jsonObject.put(inputsDTO.getId(), dataList.get(i).getSaveString1());
                }

            } else if (dataList.get(i).getType() == 2) {//数量
                // Type 2 is the charge-number row. Its value field holds the allowed values, which
                // isValueFit checks after the empty check.
                AutoSendGiftCardDetailBean.Template.ElementInfo.ChargeNumDTO chargeNumDTO = JSON.parseObject(dataList.get(i).getContent(), AutoSendGiftCardDetailBean.Template.ElementInfo.ChargeNumDTO.class);
                if (TextUtils.isEmpty(dataList.get(i).getSaveString1())) {
                    CommUtils.showToast(getText(R.string.pleaseinput) + chargeNumDTO.getName());
                    return "empty";
                } else {
                    String input = dataList.get(i).getSaveString1();
                    // isValueFit shows its own toast when it fails, so this branch only returns
                    // the sentinel.
                    if (isValueFit(input, chargeNumDTO.getValue())) {
                        jsonObject.put(chargeNumDTO.getId(), dataList.get(i).getSaveString1());
                    } else {
                        return "empty";
                    }
                }
            }

        }
        // Example: inputs with ids "acc" and "zone" and a charge number "n" typed as "a1", "2" and
        // "3" give {"acc":"a1","zone":"2","n":"3"}.
        return jsonObject.toJSONString();
    }
    //判断输入值是否在值域内
    private boolean isValueFit(String inputValue, String value) {
        CommLogger.d("区间：" + value + " 输入的值：" + inputValue);
        // Allowed values are written as a single value, a range "a-b", or alternatives joined by
        // "|" that may mix both forms. An empty rule accepts any input; a null rule would throw at
        // TextUtils.isEmpty's caller paths below only if it were non-empty, so null also returns
        // true here.
        if (TextUtils.isEmpty(value)) {
            return true;
        } else if (value.contains("|")) {//多个
            // Mixed alternatives: each "|" part that holds "-" is a numeric range with both ends
            // inclusive, and any other part must match the input exactly as a string. Example:
            // rule "1-5|10" with input "3" matches the first range; input "10" fails 1 to 5, then
            // equals "10"; input "7" falls through to the toast.
            if (value.contains("-")) {
                String[] splits = value.split("\\|");
                for (int i = 0; i < splits.length; i++) {
                    if (splits[i].contains("-")) {
                        String[] aa = splits[i].split("-");
                        // Both ends of a range are parsed as doubles without a try block, so a
                        // rule part that is not numeric throws out of this method.
                        Double a = Double.parseDouble(aa[0]);
                        Double b = Double.parseDouble(aa[1]);
                        Double c;
                        try {
                            c = Double.parseDouble(inputValue);
                        } catch (NumberFormatException e) {
                            // Non-numeric input skips only the range parts; it can still match a
                            // plain alternative later in the list.
                            continue;
                        }
                        if (c >= a && c <= b) {
                            return true;
                        }

                    } else {
                        if (splits[i].equals(inputValue)) {
                            return true;
                        }
                    }

                }

                // The toast shows the whole rule string so the user can see every allowed value.
                CommUtils.showToast(getText(R.string.pleaseinput) + value);
                return false;
            } else {
                // With no range in the rule, the input must equal one of the parts exactly as
                // text. Example: rule "5|10|20" accepts "10" but rejects "10.0".
                String[] splits = value.split("\\|");
                for (int i = 0; i < splits.length; i++) {
                    CommLogger.d("可以输入的值；" + splits[i]);
                    if (splits[i].equals(inputValue)) {
                        return true;
                    }
                }
                CommUtils.showToast(getText(R.string.pleaseinput) + value);
                return false;
            }


        } else if (value.contains("-")) {// a-b之间
            // A single range, ends inclusive. Example: rule "1-100" accepts "100" and "2.5"; "abc"
            // fails parsing and gets the toast.
            String[] aa = value.split("-");
            Double a = Double.parseDouble(aa[0]);
            Double b = Double.parseDouble(aa[1]);
            Double c;
            try {
                c = Double.parseDouble(inputValue);
            } catch (NumberFormatException e) {
                CommUtils.showToast(getText(R.string.pleaseinput) + value);
                return false;
            }
            if (c < a || c > b) {
                CommUtils.showToast(getText(R.string.pleaseinput) + value);
                return false;
            } else {
                return true;
            }
        } else {//1个
            // A single fixed value must match as text. getFormartBeans already pre-fills this
            // value into the row, so the user normally sends it unchanged.
            if (value.equals(inputValue)) {
                return true;
            } else {
                CommUtils.showToast(getText(R.string.pleaseinput) + value);
                return false;
            }
        }
    }

    //获取样式
    private List<ProductBuyFormatListBean> getFormartBeans(AutoSendGiftCardDetailBean.Template template) {
        // Flattens the template into form rows: one type 1 row per input element, then at most one
        // type 2 row for the charge number. Each element is stored as its JSON string so the
        // adapter and getBuyInfo can parse it again.
        List<ProductBuyFormatListBean> list = new ArrayList<>();

        //1.输入

        List<AutoSendGiftCardDetailBean.Template.ElementInfo.InputsDTO> inputs = template.getElementInfo().getInputs();
        // A null or empty input list adds no rows, and the charge number may still add one.
        if (inputs != null && inputs.size() > 0) {
            for (int i = 0; i < inputs.size(); i++) {
                ProductBuyFormatListBean productBuyFormatListBean = new ProductBuyFormatListBean();
                productBuyFormatListBean.setType(1);
                productBuyFormatListBean.setContent(JSON.toJSONString(inputs.get(i)));
                list.add(productBuyFormatListBean);
            }
        }
        //2.数量

        AutoSendGiftCardDetailBean.Template.ElementInfo.ChargeNumDTO chargeNum = template.getElementInfo().getChargeNum();
        if (chargeNum != null) {
            ProductBuyFormatListBean productBuyFormatListBean = new ProductBuyFormatListBean();
            // A fixed charge number is pre-filled as the saved value so the user need not type it.
            // Example: rule "5" gives a saved value of "5", while "1-5" or "5|10" leaves it empty.
            if (chargeNum.getValue() != null && !chargeNum.getValue().contains("-") && !chargeNum.getValue().contains("|")) {//单独数量
                productBuyFormatListBean.setSaveString1(chargeNum.getValue());
            }
            productBuyFormatListBean.setType(2);
            productBuyFormatListBean.setContent(JSON.toJSONString(chargeNum));
            list.add(productBuyFormatListBean);
        }
        return list;
    }

    /**
     * Shows each form row as a labelled text field. Leaving the field saves the text back into
     * that row's bean, and getBuyInfo reads those beans.
     */
    private class ProductDetailFormatAdapter extends RecyclerView.Adapter<ProductDetailFormatAdapter.ViewHolder> {

        /**
         * Assigned directly from the activity when the detail arrives, and read directly by
         * getBuyInfo.
         */
        private List<ProductBuyFormatListBean> dataList;

        private ProductDetailFormatAdapter(List<ProductBuyFormatListBean> list) {
            dataList = list;
        }

        @NonNull
        @Override
        public ProductDetailFormatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productbuyformat, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductDetailFormatAdapter.ViewHolder holder, int position) {
            ProductBuyFormatListBean productBuyFormatListBean = dataList.get(position);
            // Type 1 rows show the input layout, with the element name as the title and in the
            // hint.
            if (productBuyFormatListBean.getType() == 1) {//输入
                holder.inputLl.setVisibility(View.VISIBLE);
                holder.countLl.setVisibility(View.GONE);
                AutoSendGiftCardDetailBean.Template.ElementInfo.InputsDTO inputsDTO = JSON.parseObject(productBuyFormatListBean.getContent(), AutoSendGiftCardDetailBean.Template.ElementInfo.InputsDTO.class);
                holder.inputTitleTv.setText(inputsDTO.getName());
                holder.inputEt.setHint(getText(R.string.pleaseinput) + inputsDTO.getName());
                if (!TextUtils.isEmpty(productBuyFormatListBean.getSaveString1())) {
                    holder.inputEt.setText(productBuyFormatListBean.getSaveString1());
                }

            } else if (productBuyFormatListBean.getType() == 2) {//数量
                // The charge-number row also uses the text input layout rather than the count
                // stepper. Its hint shows the allowed-value rule, so the user sees a range such as
                // "1-5".
                holder.inputLl.setVisibility(View.VISIBLE);
                holder.countLl.setVisibility(View.GONE);
                AutoSendGiftCardDetailBean.Template.ElementInfo.ChargeNumDTO chargeNumDTO = JSON.parseObject(productBuyFormatListBean.getContent(), AutoSendGiftCardDetailBean.Template.ElementInfo.ChargeNumDTO.class);
                holder.inputTitleTv.setText(chargeNumDTO.getName());
                holder.inputEt.setHint(getText(R.string.pleaseinput) + chargeNumDTO.getValue());
                if (!TextUtils.isEmpty(productBuyFormatListBean.getSaveString1())) {
                    holder.inputEt.setText(productBuyFormatListBean.getSaveString1());
                }
            } else {
                holder.inputLl.setVisibility(View.GONE);
                holder.countLl.setVisibility(View.GONE);
            }
            // The listener captures this row's bean. On losing focus it copies the text into
            // saveString1, which getBuyInfo and isValueFit read.
            holder.inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String content = holder.inputEt.getText().toString();
                        CommLogger.d("失去焦点" + position + holder.inputEt.getText().toString());
                        productBuyFormatListBean.setSaveString1(content);
                    }
                }
            });
            // The count field saves into saveString2, which getBuyInfo never reads.
            holder.countEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String content = holder.countEt.getText().toString();
                        CommLogger.d("失去焦点" + position + holder.countEt.getText().toString());
                        productBuyFormatListBean.setSaveString2(content);
                    }
                }
            });
            holder.countPlusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.valueOf throws if the count field is empty or not a number.
                    int count = Integer.valueOf(holder.countEt.getText().toString());
                    count++;
                    holder.countEt.setText(count + "");
                    productBuyFormatListBean.setSaveString2(count + "");
                }
            });
            holder.countLessTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.valueOf(holder.countEt.getText().toString());
                    // Like the activity stepper, the row count never goes below 1.
                    if (count <= 1) {
                        CommUtils.showToast("至少为1");
                    } else {
                        count--;
                        holder.countEt.setText(count + "");
                        productBuyFormatListBean.setSaveString2(count + "");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Guards against a null list even though the constructor and the detail callback
            // always set a list.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout inputLl;
            LinearLayout countLl;
            TextView inputTitleTv;
            TextView countTltleTv;
            TextView countLessTv;
            EditText countEt;
            TextView countPlusTv;
            EditText inputEt;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                inputLl = (LinearLayout) itemView.findViewById(R.id.ll_itemproductformat_input);
                countLl = (LinearLayout) itemView.findViewById(R.id.ll_itemproductformat_count);
                inputTitleTv = (TextView) itemView.findViewById(R.id.tv_itemproductformat_inputtitle);
                countTltleTv = (TextView) itemView.findViewById(R.id.tv_itemproductformat_counttitle);
                countLessTv = (TextView) itemView.findViewById(R.id.tv_itemproductformat_countless);
                countEt = (EditText) itemView.findViewById(R.id.et_itemproductformat_countnumber);
                countPlusTv = (TextView) itemView.findViewById(R.id.tv_itemproductformat_countplus);
                inputEt = (EditText) itemView.findViewById(R.id.et_itemproductformat_input);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after PayInfoV2Activity or
        // SetPaypassActivity closes, and passes this activity to setmCurrentContext.
        setmCurrentContext(this);
    }
}
