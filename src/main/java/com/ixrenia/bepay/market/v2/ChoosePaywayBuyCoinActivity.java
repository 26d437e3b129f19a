/*
 * Lets the user pick a payment method for a coin requirement and submit an order, all within a
 * 60-second window. On creation it reads the requirement number, amount and type from the intent.
 * It then fetches the payment methods for that requirement and starts a countdown that shows the
 * seconds left on the confirm button and closes the screen when time runs out. If methods are
 * available, the list is selectable and the confirm button submits the order with the chosen
 * method id. Otherwise the list shows the supported methods, and tapping one opens payment-method
 * management. A submit answer carrying a verification string opens a pay-password dialog; its
 * callback sends the RSA-encrypted password to a check endpoint.
 */
package com.ixrenia.bepay.market.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.RSA.RsaUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.SetPaypassActivity;
import com.ixrenia.bepay.bean.BuyCoinPaywayBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.marketv2.frag.BuySellCoinOrderFragment;
import com.ixrenia.bepay.utils.AmountUtil;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;
import com.ixrenia.bepay.view.PayPassDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChoosePaywayBuyCoinActivity extends BaseActivity implements PayPassDialog.PaypassCallBack {


    /**
     * Requirement number from the intent extra "no". Both the payment-way request and the order
     * submit send it as need_no.
     */
    private String noStr;
    private String typeStr;
    /**
     * Amount string from the intent extra "amt". It is passed through AmountUtil.changeY2F before
     * it goes into the submit request.
     */
    private String amtStr;
    /**
     * Id of the selected payment method, as a string. It is set to the first available method when
     * the list loads and updated on each item tap. It stays null until then, and the confirm
     * button only gets its listener in that same branch.
     */
    private String payWayStr;

    private TextView amtTitleTv;
    private TextView amountCHYTv;
    private TextView amountUSDTTv;
    private TextView sureTv;
    private RecyclerView paywayRv;

    private MyPaywayAdapter myPaywayAdapter;

    /**
     * True only when the last payment-way response had a non-empty available list. The adapter
     * reads it to choose between selectable rows and greyed "not supported" rows.
     */
    private boolean canPay;
    /**
     * Index of the highlighted row. It starts at 0 so the highlight matches payWayStr, which
     * defaults to the first available id.
     */
    private int choosenPosition = 0;

    private LinearLayout backLl;

    private LoadingDialog loadingDialog;
    /**
     * Static, so one value is shared by every instance of this screen. onTick writes to it and the
     * timer is built from it.
     */
    private static long remainingTime=60*1000;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choosepayway_buycoin);
        // 状态栏文字颜色 深色
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Reset before initView builds the timer, because the static value keeps whatever a
        // previous instance last ticked. Without this, a screen closed with 12 s left would make
        // the next one start at 12 s instead of 60 s.
        remainingTime=60*1000;
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_choosepayway_buycoin);
        amtTitleTv = findViewById(R.id.tv_choosepayway_buycoin_amttitle);
        amountCHYTv = findViewById(R.id.tv_choosepayway_buycoin_amtcny);
        amountUSDTTv = findViewById(R.id.tv_choosepayway_buycoin_amtusdt);
        sureTv = findViewById(R.id.tv_choosepayway_buycoin_pay);
        paywayRv = findViewById(R.id.rv_choosepayway_buycoin);


        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(ChoosePaywayBuyCoinActivity.this, LinearLayout.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        paywayRv.setLayoutManager(linearLayoutManager);
        List<BuyCoinPaywayBean.CoinPayway> dataList = new ArrayList<>();
        myPaywayAdapter = new MyPaywayAdapter(dataList);
        paywayRv.setAdapter(myPaywayAdapter);

        // The intent must carry a "type" extra, because equals is called on it directly. "2"
        // selects the pay title and any other value selects the receive title.
        noStr = getIntent().getStringExtra("no");
        amtStr = getIntent().getStringExtra("amt");
        typeStr = getIntent().getStringExtra("type");

        if (typeStr.equals("2")) {
            amtTitleTv.setText(getResources().getString(R.string.iwanttopay));
        } else {
            amtTitleTv.setText(getResources().getString(R.string.iwillgetpay));
        }
        // The list request and the countdown start together. The timer does not wait for the
        // response.
        doGetMyPayWayList();
        // Ticks every 1000 ms, so the button text updates once per second.
        timeCount=new TimeCount(remainingTime  ,1000);
        timeCount.start();
    }



    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so that onFinish and onTick do not run against a destroyed activity.
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }

    }

    /**
     * Only reachable from the confirm button listener, which is attached only when available
     * methods were loaded. So noStr and payWayStr are both set by the time this runs.
     */
    public void doCreateOrder() {
        Map paramsMap = new HashMap();
        paramsMap.put("amount", AmountUtil.changeY2F(amtStr));
        paramsMap.put("need_no", noStr);
        paramsMap.put("way", payWayStr);
        getCreateOrder(paramsMap, CommUtils.getPreference("token"));
    }

    private void getCreateOrder(final Map paramsMap, final String token) {
        loadingDialog.show();
        // Sends the parameters with the stored session token and branches on the response code.
        // Each branch dismisses the loading dialog shown above.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/submit"), token, "", paramsMap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("提交订单 :" + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("提交订单" + "  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // On 200, the data holds order_no. The screen finishes, the order detail screen
                // opens, and the order-list fragment is flagged to refresh. If the data cannot be
                // parsed, the catch still finishes and sets the flag but opens no detail screen.
                if (bean.getCode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    try {
                        String order_no = JSON.parseObject(bean.getData()).getString("order_no");
                        finish();
                        Intent intent = new Intent(ChoosePaywayBuyCoinActivity.this, BuyCoinOrderActivity.class);
                        intent.putExtra("orderno", order_no);
                        startActivity(intent);
                        BuySellCoinOrderFragment.isrefreshBuySellCoinOrderFragment = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        BuySellCoinOrderFragment.isrefreshBuySellCoinOrderFragment = true;
                    }
                } else if (bean.getCode() == 2104) {
                    String verifyStr = bean.getData();
                    if (TextUtils.isEmpty(verifyStr)) {
                        CommUtils.showToast(bean.getMsg());
                        finish();
                    } else {
                        // 弹出支付密码输入框
                        payPassDialog = new PayPassDialog(ChoosePaywayBuyCoinActivity.this, ChoosePaywayBuyCoinActivity.this, verifyStr);
                        payPassDialog.show();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else if (bean.getCode() == 4001) { // 未实名认证
                    // The screen stays open behind the dialog, so the user can return and submit
                    // again.
                    showAuthorVerifyDialog();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else if (bean.getCode() == 9999) {
                    // Code 9999 logs the user out after dismissing the loading dialog.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(ChoosePaywayBuyCoinActivity.this);
                } else if (bean.getCode() == 2103) {
                    // 跳转到支付密码设置页面
                    Intent setPayIntent = new Intent(ChoosePaywayBuyCoinActivity.this, SetPaypassActivity.class);
                    startActivity(setPayIntent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    CommUtils.showToast(bean.getMsg());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only a toast appears. The screen and the current selection
                // stay as they were.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 提示需要实名认证的dialog
     */
    protected void showAuthorVerifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.needauthorverify));
        // A null listener on the negative button just lets the dialog close.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到实名认证页面
                Intent authorIntent = new Intent(ChoosePaywayBuyCoinActivity.this, RealNameActivity.class);
                startActivity(authorIntent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Called once, from initView. The response decides both the rows shown and whether paying is
     * possible.
     */
    public void doGetMyPayWayList() {
        Map paramsMap = new HashMap();
        paramsMap.put("need_no", noStr);
        getPaywayList(paramsMap, CommUtils.getPreference("token"));
    }

    private void getPaywayList(final Map paramsMap, final String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/need/order/payWay"), token, "", paramsMap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取用户支付方式 原始数据：：" + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取用支付方式 返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                if (bean.getCode() == 200) {
                    BuyCoinPaywayBean buyCoinPaywayBean = JSON.parseObject(bean.getData(), BuyCoinPaywayBean.class);

                    // A non-empty available list enables paying. The adapter data is swapped for
                    // that list, and payWayStr defaults to item 0 to match choosenPosition.
                    if (buyCoinPaywayBean.getAvailable().size() > 0) {
                        canPay = true;
                        myPaywayAdapter.dataList = buyCoinPaywayBean.getAvailable();
                        myPaywayAdapter.notifyDataSetChanged();
                        // Concatenating with "" turns the numeric id into the string sent as
                        // "way".
                        payWayStr = buyCoinPaywayBean.getAvailable().get(0).getId() + "";
                        sureTv.setBackground(getResources().getDrawable(R.drawable.round_marketblue));
                        sureTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 确定支付
                                doCreateOrder();
                            }
                        });

                    } else {
                        // 没有可用支付数据
                        myPaywayAdapter.dataList = buyCoinPaywayBean.getSupport();
                        myPaywayAdapter.notifyDataSetChanged();
                        canPay = false;
                        // 按钮置灰
                        sureTv.setBackground(getResources().getDrawable(R.drawable.round_grey9b));
                    }

                } else if (bean.getCode() == 9999) {
                    // 9999 shows the message and logs out. -1 and all other codes only show the
                    // message.
                    CommUtils.showToast(bean.getMsg());
                    LogoutUtils.Logout(ChoosePaywayBuyCoinActivity.this);
                } else if (bean.getCode() == -1) {
                    CommUtils.showToast(bean.getMsg());
                } else {
                    CommUtils.showToast(bean.getMsg());
                }
                // Dismissed once after every branch, and only if it is still showing.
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


    /**
     * 按指定小数位数向下截取
     *
     * @param d        原始数值
     * @param scaleNum 保留的小数的长度
     * @return 截取后的数值字符串
     */
    private String getFormat2scaleDown(double d, int scaleNum) {
        // BigDecimal.valueOf works from the double's decimal text, so truncation acts on the
        // visible digits. RoundingMode.DOWN cuts toward zero: 1.239 at scale 2 gives 1.23, and
        // -1.239 gives -1.23. The result goes back through double, so trailing zeros drop: 1.20
        // becomes "1.2".
        BigDecimal b1 = BigDecimal.valueOf(d);
        return b1.setScale(scaleNum, RoundingMode.DOWN).doubleValue() + "";
    }


    /**
     * The payment-way request handler replaces this adapter's list wholesale. Each row's look and
     * tap action depend on the activity's canPay and choosenPosition.
     */
    private class MyPaywayAdapter extends RecyclerView.Adapter<MyPaywayAdapter.ViewHolder> {

        private List<BuyCoinPaywayBean.CoinPayway> dataList;


        private MyPaywayAdapter(List<BuyCoinPaywayBean.CoinPayway> orderBeansList) {
            super();
            this.dataList = orderBeansList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinpayway, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The click handlers below capture this position and item.
            final BuyCoinPaywayBean.CoinPayway coinPayway = dataList.get(position);

            if (canPay) {
                holder.containerLl.setAlpha(1);
                // 可以支付，显示支付方式
                if (position == 0) {
                    holder.bestTv.setVisibility(View.GONE);
                } else {
                    holder.bestTv.setVisibility(View.GONE);
                }
                // Only the row at choosenPosition gets the blue border and check mark. Every other
                // row is reset, because views are reused.
                if (position == choosenPosition) {
                    holder.choosenIv.setVisibility(View.VISIBLE);
                    holder.containerLl.setBackground(getResources().getDrawable(R.drawable.biankuang_marketblue));
                } else {
                    holder.containerLl.setBackground(getResources().getDrawable(R.drawable.biankuang_greycc));
                    holder.choosenIv.setVisibility(View.GONE);
                }
                holder.notsupportTv.setVisibility(View.GONE);
                // 点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosenPosition = position;
                        notifyDataSetChanged();
                        payWayStr = coinPayway.getId() + "";
                    }
                });
            } else {
                // 不可以支付，显示不支持的支付方式
                holder.choosenIv.setVisibility(View.GONE);
                holder.notsupportTv.setVisibility(View.VISIBLE);
                holder.containerLl.setBackground(getResources().getDrawable(R.drawable.biankuang_greycc));
                holder.containerLl.setAlpha((float) 0.6);
                // 点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳到支付方式管理页面
                        Intent intent = new Intent(ChoosePaywayBuyCoinActivity.this, MyPayWayActivity.class);
                        startActivity(intent);
                    }
                });
            }
            holder.nameTv.setText(coinPayway.getTitle() + "");

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dataList == null ? 0 : dataList.size();
        }


        /**
         * Holds the row's views, looked up once per inflated item.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView priceTv;
            TextView bestTv;
            TextView notsupportTv;
            LinearLayout containerLl;
            ImageView choosenIv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemcoinpayway_title);
                priceTv = itemView.findViewById(R.id.tv_itemcoinpayway_price);
                bestTv = itemView.findViewById(R.id.tv_itemcoinpayway_best);
                notsupportTv = itemView.findViewById(R.id.tv_itemcoinpayway_notsupport);
                containerLl = itemView.findViewById(R.id.ll_itemcoinpayway_container);
                choosenIv = itemView.findViewById(R.id.iv_itemcoinpayway_choosen);

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the base class each time it comes to the front.
        setmCurrentContext(this);
    }

    /**
     * Kept so the password-check handler can dismiss the dialog on success and on 2103.
     */
    private PayPassDialog payPassDialog;
    private TimeCount timeCount;
    @Override
    public void inputPass(String verifyStr, String payPassStr) {
        CommLogger.d("输入的支付密码");
        // 调用接口进行支付
        doSurePayCoin(verifyStr, payPassStr);
    }


    /**
     * The verification string is sent as the form field "token". The session token goes separately
     * as the header argument. The password is encrypted with RsaUtils' public key. If encryption
     * throws, the trace is printed and no request is sent.
     */
    public void doSurePayCoin(String verifyStr, String payPassStr) {
        Map paramsMap = new HashMap();
        try {
            paramsMap.put("token", verifyStr);
            paramsMap.put("paypass", RsaUtils.encryptByPublicKey(RsaUtils.publicKey, payPassStr));
            postSurePayCoin(paramsMap, CommUtils.getPreference("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postSurePayCoin(final Map paramsMap, final String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/paypass/check"), token, paramsMap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求支付  原始数据: " + result);
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付  返回值status: " + bean.getCode() + "message: " + bean.getMsg() + "data: " + bean.getData());
                // On 200, both dialogs close before the screen finishes. Then order_no from the
                // data is opened in the order detail screen and the order list is flagged to
                // refresh.
                if (bean.getCode() == 200) {
                    //在确定支付后关闭密码框
                    if (payPassDialog != null) {
                        if (payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    // 处理返回的数据，跳转
                    String order_no = JSON.parseObject(bean.getData()).getString("order_no");
                    finish();
                    Intent intent = new Intent(ChoosePaywayBuyCoinActivity.this, BuyCoinOrderActivity.class);
                    intent.putExtra("orderno", order_no);
                    startActivity(intent);
                    BuySellCoinOrderFragment.isrefreshBuySellCoinOrderFragment = true;
                } else if (bean.getCode() == 9999) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(ChoosePaywayBuyCoinActivity.this);
                } else if (bean.getCode() == 2103) {
                    CommUtils.showToast(bean.getMsg());
                    // 跳转到支付密码设置页面
                    // 关闭输入密码的dialog
                    if (payPassDialog != null) {
                        if (payPassDialog.isShowing()) {
                            payPassDialog.dismiss();
                        }
                    }
                    Intent setPayIntent = new Intent(ChoosePaywayBuyCoinActivity.this, SetPaypassActivity.class);
                    startActivity(setPayIntent);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    CommUtils.showToast(bean.getMsg());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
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
     * Built in initView on the main thread, so its callbacks may update views. It closes the
     * screen when the window ends, whatever dialog is open.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture,long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            ChoosePaywayBuyCoinActivity.this.finish();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the static remaining time current. The button shows whole seconds by integer
            // division: 42 750 ms left shows "(42)" after the confirm text.
            remainingTime=millisUntilFinished;
            sureTv.setText(getResources().getString(R.string.sure)+"("+millisUntilFinished/1000+")");
        }
    }
}
