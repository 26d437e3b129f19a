/*
 * Shows one auto-delivered card product and drives its purchase. The product number from the
 * launching intent goes to the details endpoint, and the reply fills the views and decides whether
 * the buy button opens the purchase dialog. That dialog collects a quantity and, when the product
 * lists required fields, one text value per field. Buying posts a create-order request, then posts
 * the returned order number to the pay endpoint. The pay reply opens the payment result screen,
 * asks for a pay password through PayPassDialog (whose inputPass callback sends it to the password
 * check endpoint), opens the set-password screen, or logs out. All four requests send the saved
 * login token and share one loading dialog.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.bean.KeyValueBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.pay.PayInfoV2Activity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;
import com.ixrenia.bepay.view.SquareImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 卡商品详情
 */

public class ASCDetailActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {
    private RelativeLayout backRl;
    private SquareImageView posterIv;
    private TextView titleTv;
    private TextView priceTv;
    private TextView stockTv;
    private TextView soldCountTv;
    private TextView descTv;
    private TextView buyTv;
    /**
     * Purchase dialog last built by showBuyDialog, kept so the create-order success branch can
     * dismiss it; every buy tap builds a fresh one.
     */
    private Dialog buyDialog;
    private LoadingDialog loadingDialog;
    /**
     * Product number from the intent, sent both to the details request and to the create-order
     * request.
     */
    private String goodsNoStr;
    /**
     * Quantity shared by the plus, minus and buy handlers. As a field it is not reset when the
     * dialog is rebuilt, so a later dialog starts from the last chosen count.
     */
    private int countInt = 1;//购买数量
    /**
     * Set from the create-order reply; the pay request gets the same number as a method argument
     * rather than reading this field.
     */
    private String orderNoStr;
    /**
     * Kept so the password check reply can dismiss the dialog shown by the pay request.
     */
    private PayPassDialog payPassDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ascdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // Obtained before initView because initView starts the details request, which shows this
        // dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backRl = (RelativeLayout) findViewById(R.id.rl_back_ascdetail);
        posterIv = (SquareImageView) findViewById(R.id.siv_ascdetail_poster);
        titleTv = (TextView) findViewById(R.id.tv_ascdetail_title);
        priceTv = (TextView) findViewById(R.id.tv_ascdetail_price);
        stockTv = (TextView) findViewById(R.id.tv_ascdetail_stock);
        soldCountTv = (TextView) findViewById(R.id.tv_ascdetail_soldcount);
        descTv = (TextView) findViewById(R.id.tv_ascdetail_desc);
        buyTv = (TextView) findViewById(R.id.tv_ascdetail_buy);

        // Read before dogetGoodInfo because the request map needs it; a missing extra leaves it
        // null.
        goodsNoStr = getIntent().getStringExtra("goodno");

        dogetGoodInfo();
    }

    private void initEventListener() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a one-entry form map keyed goodsNo and sends it with the stored login token.
     */
    public void dogetGoodInfo() {
        Map map = new HashMap<>();
        map.put("goodsNo", goodsNoStr);
        getGoodInfo(map, CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog, then fetches the product details; the reply handler fills the
     * views and wires the buy button, and every branch of both callbacks dismisses the loading
     * dialog.
     */
    private void getGoodInfo(Map map, String token) {
        loadingDialog.show();

        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/autocard/details"), token, "",
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        ResultBean result = JSON.parseObject(data, ResultBean.class);
                        CommLogger.d("获取自动发卡的商品详情  返回值status: " + result.getCode() + "message: " + result.getMsg() + "data: " + result.getData());
                        if (result.getCode() == 200) {

                            // The reply's data string is parsed a second time as the product bean.
                            // The buy listener captures this bean, so the dialog's limit and
                            // inventory checks use the values from this reply.
                            AutoSendCardListBean.AutoSendCardBean autoSendCardBean = JSON.parseObject(result.getData(), AutoSendCardListBean.AutoSendCardBean.class);

                            descTv.setText(autoSendCardBean.getGoodsDesc());
                            priceTv.setText(CommUtils.subZeroAndDot(autoSendCardBean.getGoodsPrice() + ""));
                            Glide.with(ASCDetailActivity.this).load(autoSendCardBean.getGoodsImg()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(1))).into(posterIv);
                            // The soldcount string carries a %SSS placeholder, which is replaced
                            // with the sales count.
                            soldCountTv.setText(getResources().getString(R.string.soldcount).replace("%SSS", autoSendCardBean.getGoodsSales() + ""));
                            titleTv.setText(autoSendCardBean.getGoodsName());
                            stockTv.setText(getResources().getString(R.string.stock) + autoSendCardBean.getGoodsInventory());
                            // Compares the stored user id with the product owner's id as strings.
                            // When they match, the button gets the round_f2f2f2 background and
                            // only shows a toast, so the owner never reaches the buy dialog.
                            if (CommUtils.getPreference("userid").equals(autoSendCardBean.getUserId() + "")) {
                                buyTv.setBackground(getResources().getDrawable(R.drawable.round_f2f2f2));
                                buyTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommUtils.showToast(getResources().getString(R.string.cantbuyyouselfneed));
                                    }
                                });
                            } else {
                                // Any other user gets the round_marketblue background and a
                                // listener that opens the purchase dialog for this bean.
                                buyTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                                buyTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showBuyDialog(autoSendCardBean);
                                    }
                                });
                            }


                        } else if (result.getCode() == 9999) {
                            LogoutUtils.Logout(ASCDetailActivity.this);
                        } else {
                            CommUtils.showToast(result.getMsg());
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
     * Builds the bottom-sheet purchase dialog: quantity stepper, an optional list of required
     * input fields, and a buy button whose handler depends on whether the product has required
     * fields.
     */
    private void showBuyDialog(AutoSendCardListBean.AutoSendCardBean autoSendCardBean) {
        buyDialog = new Dialog(this);
        buyDialog.setContentView(R.layout.dialog_buyascgoods);
        Window window = buyDialog.getWindow();
        RecyclerView requeirDataRv = (RecyclerView) window.findViewById(R.id.recycerview_buyascgoodsdialog_requeirdata);
        LinearLayout lessLayout = (LinearLayout) window.findViewById(R.id.ll_buyascgoodsdialog_less);
        LinearLayout plusLayout = (LinearLayout) window.findViewById(R.id.ll_buyascgoodsdialog_plus);
        LinearLayout containerLayout = (LinearLayout) window.findViewById(R.id.ll_buyascgoodsdialog_container);
        TextView countTv = (TextView) window.findViewById(R.id.tv_buyascgoodsdialog_count);
        countTv.setText("" + countInt);
        TextView buyBtn = (TextView) window.findViewById(R.id.tv_buyascgoodsdialog_buy);
        // The window is sized to the full display width and pinned to the bottom; these params
        // take effect only when setAttributes runs just before show.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = display.getWidth();
        p.gravity = Gravity.BOTTOM;
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-purchase limit is checked only when it is above 0, then stock is
                // checked. Example: limit 3, stock 10, count 3 shows the limit toast; limit 0,
                // stock 2, count 2 shows the out-of-stock toast; otherwise the count rises by one.
                if (autoSendCardBean.getSingleLimit() > 0 &&
                        countInt >= Integer.valueOf(autoSendCardBean.getSingleLimit())) {
                    CommUtils.showToast(getResources().getString(R.string.outofsinglelimit));
                } else if (countInt >= Integer.valueOf(autoSendCardBean.getGoodsInventory())) {
                    CommUtils.showToast(getResources().getString(R.string.outofstock));
                } else {
                    countInt += 1;
                    countTv.setText("" + countInt);
                }
            }
        });
        lessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at 1 or more; a tap at 1 only shows a toast.
                if (countInt <= 1) {
                    CommUtils.showToast(getResources().getString(R.string.notlessthan1));
                } else {
                    countInt -= 1;
                    countTv.setText("" + countInt);
                }
            }
        });


        // Required fields come as one comma-separated string of field names. An empty or null
        // string skips the input list, and the buy button sends no extra data.
        if (!TextUtils.isEmpty(autoSendCardBean.getRequireData())) {
            // Example: "name,phone" gives two rows, each with an empty value. String.split drops
            // trailing empty pieces, so "name,phone," also gives two rows, while "," gives none.
            String[] datas = autoSendCardBean.getRequireData().split(",");
            List<String> list = new ArrayList<String>(Arrays.asList(datas));
            List<KeyValueBean> dataList = getKeyValues(list);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            requeirDataRv.setLayoutManager(layoutManager);
            // The adapter starts empty, and the built list is assigned straight to its dataList,
            // which works because RequireDataAdapter is an inner class of this activity.
            RequireDataAdapter requireDataAdapter = new RequireDataAdapter(new ArrayList<KeyValueBean>());
            requeirDataRv.setAdapter(requireDataAdapter);
            requireDataAdapter.dataList = dataList;
            requireDataAdapter.notifyDataSetChanged();
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing focus makes the focused EditText lose focus, so its focus listener
                    // writes the typed text into its bean before the empty check reads the values.
                    requeirDataRv.clearFocus();
                    CommLogger.d("g购买数量：：" + countInt);
                    // Any field left empty blocks the order with a toast. With no rows at all the
                    // check passes and the order data becomes "{}".
                    if (isContainedEmpty(requireDataAdapter)) {
                        CommUtils.showToast(getResources().getString(R.string.pleaseinputallinfo));
                    } else {
                        // Turns the rows into a JSON object string, for example
                        // {"name":"A","phone":"1"}, which is sent as orderData.
                        String requireData = getResuireDataStr(requireDataAdapter.dataList);
                        CommLogger.d("requiredata：+++++++++++++" + requireData + ")))))))::::" + requireData);
                        doCreateOrder(countInt + "", requireData);
                    }

                }
            });
        } else {
            // No required fields, so the order is created with an empty orderData string.
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommLogger.d("g购买数量：：" + countInt);
                    doCreateOrder(countInt + "", "");
                }
            });
        }


        // Removing the window background leaves only the layout's own drawing visible around the
        // bottom sheet.
        buyDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        buyDialog.show();
        // Runs after show so the container's slide-up animation plays on a visible view.
        CommUtils.slideToUp(containerLayout);
    }


    /**
     * The quantity goes as the string form of countInt under amount, together with the product
     * number and the required-data JSON or an empty string.
     */
    public void doCreateOrder(String count, String requireData) {
        Map map = new HashMap<>();
        map.put("amount", count);
        map.put("goodsNo", goodsNoStr);
        map.put("orderData", requireData);
        postCreateOrder(map, CommUtils.getPreference("token"));
    }

    /**
     * Creates the order. On success the loading dialog is deliberately left showing, because the
     * chain continues into postBuyGoods, which dismisses it when the pay reply arrives.
     */
    private void postCreateOrder(Map map, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/create"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        ResultBean result = JSON.parseObject(data, ResultBean.class);
                        CommLogger.d("获取自动发卡的生成的订单  返回值status: " + result.getCode() + "message: " + result.getMsg() + "data: " + result.getData());
                        if (result.getCode() == 200) {

                            // The purchase dialog closes only on success, so after an error the
                            // user can correct the input and tap buy again.
                            if (buyDialog != null && buyDialog.isShowing()) {
                                buyDialog.dismiss();
                            }


                            // The order number read from the reply's data object is stored and
                            // passed straight to the pay request.
                            JSONObject dataJson = JSON.parseObject(result.getData());
                            String orderNo = dataJson.getString("orderNo");
                            orderNoStr = orderNo;
                            doPayBuyGood(orderNo);
                        } else if (result.getCode() == 9999) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            LogoutUtils.Logout(ASCDetailActivity.this);
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(result.getMsg());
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
     * Builds the pay request map with only the order number and sends it with the login token.
     */
    public void doPayBuyGood(String orderNo) {
        Map map = new HashMap<>();
        map.put("orderNo", orderNo);
        postBuyGoods(map, CommUtils.getPreference("token"));
    }

    /**
     * Pays for the created order. No loading dialog is shown here because postCreateOrder left it
     * showing, and every branch below dismisses it.
     */
    private void postBuyGoods(Map map, String token) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/market/pay"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        CommLogger.d("请求转账  原始数据: " + data);
                        ResultBean result = JSON.parseObject(data, ResultBean.class);
                        CommLogger.d("请求转账  返回值status: " + result.getCode() + "message: " + result.getMsg() + "data: " + result.getData());
                        // On code 200 the reply's tradeNo opens PayInfoV2Activity under the
                        // tradeno extra.
                        if (result.getCode() == 200) {
                            JSONObject dataJson = JSON.parseObject(result.getData());
                            String orderNo = dataJson.getString("tradeNo");
                            Intent intent = new Intent(ASCDetailActivity.this, PayInfoV2Activity.class);
                            intent.putExtra("tradeno", orderNo);
                            startActivity(intent);
                        } else if (result.getCode() == 2104) {
                            String token = result.getData();

                            // With no token in the reply there is nothing to confirm, so the
                            // message is shown and the detail screen closes.
                            if (TextUtils.isEmpty(token)) {
                                CommUtils.showToast(result.getMsg());
                                finish();
                            } else {
                                //弹出支付密码框
                                payPassDialog = new PayPassDialog(ASCDetailActivity.this, ASCDetailActivity.this, token);

                                payPassDialog.show();
                            }
                        } else if (result.getCode() == 9999) {
                            LogoutUtils.Logout(ASCDetailActivity.this);
                        } else if (result.getCode() == 2103) {
                            CommUtils.showToast(result.getMsg());
                            Intent intent = new Intent(ASCDetailActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                        } else {
                            CommUtils.showToast(result.getMsg());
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
     * Encrypts the pay password with RsaUtils.publicKey before it goes into the form. If
     * encryption throws, only the stack trace is printed and no request is sent.
     */
    public void doSurePayCoin(String token, String payPass) {
        Map map = new HashMap<>();
        try {
            map.put("token", token);
            map.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, payPass));
            postSurePayCoin(map, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the reply token and encrypted password to the password check endpoint. The 200 branch
     * closes the password dialog and opens the result screen from tradeNo, like the direct pay
     * success.
     */
    private void postSurePayCoin(Map map, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String data) throws Exception {
                        CommLogger.d("请求支付  原始数据: " + data);
                        ResultBean result = JSON.parseObject(data, ResultBean.class);

                        CommLogger.d("请求支付  返回值status: " + result.getCode() + "message: " + result.getMsg() + "data: " + result.getData());
                        if (result.getCode() == 200) {
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(result.getMsg());
                            JSONObject dataJson = JSON.parseObject(result.getData());

                            String orderNo = dataJson.getString("tradeNo");
                            Intent intent = new Intent(ASCDetailActivity.this, PayInfoV2Activity.class);
                            intent.putExtra("tradeno", orderNo);
                            startActivity(intent);
                        } else if (result.getCode() == 9999) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            LogoutUtils.Logout(ASCDetailActivity.this);
                        } else if (result.getCode() == 2103) {
                            CommUtils.showToast(result.getMsg());
                            if (payPassDialog != null && payPassDialog.isShowing()) {
                                payPassDialog.dismiss();
                            }

                            Intent intent = new Intent(ASCDetailActivity.this, SetPaypassActivity.class);
                            startActivity(intent);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(result.getMsg());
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
     * PayPassDialog callback: the token is the one from the 2104 pay reply, and the password goes
     * on unchanged to doSurePayCoin for encryption.
     */
    @Override
    public void inputPass(String token, String payPass) {
        CommLogger.d("输入的支付密码：" + token);
        doSurePayCoin(token, payPass);
    }


    /**
     * Binds one row per required field, with the field name as a label and an EditText whose text
     * is copied into that row's KeyValueBean.
     */
    private class RequireDataAdapter extends RecyclerView.Adapter<RequireDataAdapter.ViewHolder> {

        /**
         * Replaced directly by showBuyDialog; the buy handler reads this same list for validation
         * and JSON building.
         */
        private List<KeyValueBean> dataList;

        private RequireDataAdapter(List<KeyValueBean> dataList) {
            this.dataList = dataList;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_requiredata, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            KeyValueBean keyValueBean = dataList.get(position);
            holder.nameTv.setText(keyValueBean.getKey());
            holder.valueEt.setText(keyValueBean.getValue());
            // A new focus listener is set on every bind and captures this position's bean, so a
            // recycled row writes to the bean it currently shows. Text is saved only when focus is
            // lost.
            holder.valueEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //失去焦点保存内容
                    if (!hasFocus) {
                        String str = holder.valueEt.getText().toString();
                        keyValueBean.setValue(str);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            EditText valueEt;

            public ViewHolder(View itemview) {
                super(itemview);

                nameTv = (TextView) itemview.findViewById(R.id.tv_itemrequiredata_title);
                valueEt = (EditText) itemview.findViewById(R.id.et_itemrequiredata_content);

            }
        }
    }

    /**
     * Builds one bean per field name, with each value starting as "" so isContainedEmpty treats
     * untouched fields as missing.
     */
    private List<KeyValueBean> getKeyValues(List<String> strings) {
        List<KeyValueBean> keyValueBeanList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            KeyValueBean keyValueBean = new KeyValueBean();
            keyValueBean.setKey(strings.get(i));
            keyValueBean.setValue("");
            keyValueBeanList.add(keyValueBean);
        }
        return keyValueBeanList;
    }

    /**
     * Returns true at the first row whose value is null or empty; an empty list returns false.
     */
    private boolean isContainedEmpty(RequireDataAdapter adapter) {

        for (int i = 0; i < adapter.dataList.size(); i++) {
            if (TextUtils.isEmpty(adapter.dataList.get(i).getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts each key and value into a fastjson JSONObject. Duplicate field names keep only the last
     * value, for example "a,a" with values 1 and 2 gives {"a":"2"}.
     */
    private String getResuireDataStr(List<KeyValueBean> dataList) {

        JSONObject requiredata2JsonObject = new JSONObject();
        for (int i = 0; i < dataList.size(); i++) {
            requiredata2JsonObject.put(dataList.get(i).getKey(), dataList.get(i).getValue());
        }
        return JSON.toJSONString(requiredata2JsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }
}
