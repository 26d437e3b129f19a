/*
 * Shows the details of one of the user's held investments and lets the user redeem it. On create,
 * the investment id comes from the launching intent. One form request fetches the holding's
 * detail, and the success handler fills the labels, picks which actions are visible from the
 * status, and then starts a second request. That second request loads the supported token list,
 * which supplies the currency symbol for the income and amount labels. Redemption goes through a
 * confirm dialog and a third request. Each request shows and dismisses the same loading dialog,
 * and each treats code 200 as success and 9999 as a forced logout.
 */
package com.ixrenia.bepay.investment.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.MyInvestDetailBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.investment.InvestMyFragment;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Detail screen for a single investment holding; its views are looked up once in initView and then
 * written by the network callbacks.
 */
public class MyInvestDetailActivity extends BaseActivity {
    private TextView amountTv;
    private TextView yearRateTv;
    private TextView buyDateTv;
    private TextView sureAmountDateTv;
    private TextView startIncomDateTv;
    private TextView topUnitTv;
    private TextView handleDaysTv;
    private TextView incomeAmountTv;
    private TextView canBuyBackDateTv;
    private TextView buyBackFeeTv;
    private TextView stateTv;
    private LinearLayout buyBackLl;
    private LoadingDialog loadingDialog;
    /**
     * Id from the "investid" intent extra, sent as "investId" in both the detail and the
     * redemption requests. getStringExtra gives null when the extra is absent, and it is then put
     * into the map unchanged.
     */
    private String investIdStr;
    private LinearLayout tradeListLl;
    private LinearLayout backLl;//返回
    /**
     * Token list from the most recent successful getMoneyType call; each success replaces it.
     */
    List<SupportCurrencyTypeBean> publicSupportCurrencyTypeBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.act_myinvestdetail);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtil.setStatusBarLightMode(getWindow());
        // A single dialog instance serves all three requests, so whichever callback finishes
        // dismisses it.
        loadingDialog = LoadingDialog.getInstance(this);
        investIdStr = getIntent().getStringExtra("investid");
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_myinvestdetail);
        buyBackLl = (LinearLayout) findViewById(R.id.ll_myinvestdetail_buyback);
        amountTv = (TextView) findViewById(R.id.tv_myinvestdetail_amount);
        yearRateTv = (TextView) findViewById(R.id.tv_myinvestdetail_yearrate);
        buyDateTv = (TextView) findViewById(R.id.tv_myinvestdetail_buydate);
        sureAmountDateTv = (TextView) findViewById(R.id.tv_myinvestdetail_sureamountdate);
        startIncomDateTv = (TextView) findViewById(R.id.tv_myinvestdetail_startincomdate);
        topUnitTv = (TextView) findViewById(R.id.tv_myinvestdetail_topunit);
        handleDaysTv = (TextView) findViewById(R.id.tv_myinvestdetail_handledays);
        incomeAmountTv = (TextView) findViewById(R.id.tv_myinvestdetail_incomeamount);
        canBuyBackDateTv = (TextView) findViewById(R.id.tv_myinvestdetail_canbuybackdate);
        buyBackFeeTv = (TextView) findViewById(R.id.tv_myinvestdetail_buybackfee);
        stateTv = (TextView) findViewById(R.id.tv_myinvestdetail_state);
        tradeListLl = (LinearLayout) findViewById(R.id.ll_myinvestdetail_tradedetail);
        // The detail request starts here, before initEventListener runs, so the view fields must
        // already be bound above this call.
        dogetDetail();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyInvestDetailActivity.this.finish();
            }
        });
        // Redemption always goes through a confirmation dialog first; the request is never sent
        // from this tap directly.
        buyBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBuyBackDialog();
            }
        });
    }

    protected void showBuyBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretobuyback));
        // With a null listener, the cancel button only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel),null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button is the only path that sends the redemption request.
                dogetBuyBack();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The request carries only the investment id; the stored "token" preference is passed to the
     * request helper separately from the form map.
     */
    public void dogetBuyBack() {
        Map map = new HashMap<>();
        map.put("investId", investIdStr);
        getBuyBack(map, CommUtils.getPreference("token"));
    }

    //理财赎回
    private void getBuyBack(Map map, String s) {
        loadingDialog.show();
        // Responses are parsed into ResultBean. Code 200 means success, 9999 logs the user out,
        // and any other code shows the server's message.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/invest/redemption"), s, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("理财赎回  " + "返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success the server message is shown and the screen closes. finish() only
                // schedules the close, so the flag assignment after it still runs.
                if (resultBean.getCode() == 200) {
                    CommUtils.showToast(resultBean.getMsg());
                    MyInvestDetailActivity.this.finish();
                    InvestMyFragment.isrefreshList = true;
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyInvestDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed on every response code, not only on success.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure only a generic network-error toast is shown; the screen
                // stays open.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the same one-entry map as dogetBuyBack, but it goes to the hold-detail endpoint.
     */
    public void dogetDetail() {
        Map map = new HashMap<>();
        map.put("investId", investIdStr);
        getDetail(map, CommUtils.getPreference("token"));
    }

    //获取理财详情
    private void getDetail(Map map, String s) {
        loadingDialog.show();
        // On success this handler fills every field except the income and unit labels, which wait
        // for the token list request it starts further down.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/invest/hold/detail"), s, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取我的理财详情  " + "返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // Kept final so the trade-list click listener below can read the investment id
                    // from it.
                    final MyInvestDetailBean myInvestDetailBean = JSON.parseObject(resultBean.getData(), MyInvestDetailBean.class);
                    MyInvestDetailActivity.this.amountTv.setText(CommUtils.subZeroAndDot(myInvestDetailBean.getBuyAmount()));
                    // With a null status, both action rows keep the visibility set in the layout
                    // and the state label is left untouched.
                    if (myInvestDetailBean.getInvestStatus() != null) {
                        // Statuses 1 and 2 hide both the redemption row and the trade list.
                        if (myInvestDetailBean.getInvestStatus() == 1) {
                            buyBackLl.setVisibility(View.GONE);
                            tradeListLl.setVisibility(View.GONE);
                            stateTv.setText(getResources().getString(R.string.myinveststatus1));
                        } else if (myInvestDetailBean.getInvestStatus() == 2) {
                            tradeListLl.setVisibility(View.GONE);
                            buyBackLl.setVisibility(View.GONE);
                            stateTv.setText(getResources().getString(R.string.myinveststatus2));
                        } else if (myInvestDetailBean.getInvestStatus() == 3) {
                            tradeListLl.setVisibility(View.VISIBLE);
                            stateTv.setText(getResources().getString(R.string.myinveststatus3));
                            buyBackLl.setVisibility(View.VISIBLE);
                        } else if (myInvestDetailBean.getInvestStatus() == 4) {
                            tradeListLl.setVisibility(View.VISIBLE);
                            buyBackLl.setVisibility(View.GONE);
                            stateTv.setText(getResources().getString(R.string.myinveststatus4));
                        } else if (myInvestDetailBean.getInvestStatus() == 5) {
                            tradeListLl.setVisibility(View.VISIBLE);
                            buyBackLl.setVisibility(View.GONE);
                            stateTv.setText(getResources().getString(R.string.myinveststatus5));
                        } else {
                            tradeListLl.setVisibility(View.GONE);
                            stateTv.setText("");
                            buyBackLl.setVisibility(View.GONE);
                        }
                    }
                    // Only rate type 2 shows a number; every other type shows the "floating" text
                    // instead.
                    if (myInvestDetailBean.getRateType() == 2) {
                        // The rate arrives as a fraction and is scaled to a percentage. For
                        // example, "0.055" times 100 gives 5.5, the text "5.5", and then "5.5%"
                        // after subZeroAndDot.
                        BigDecimal bigSum = new BigDecimal(myInvestDetailBean.getExecRate()).multiply(new BigDecimal("100"));
                        MyInvestDetailActivity.this.yearRateTv.setText(CommUtils.subZeroAndDot(bigSum.doubleValue() + "") + "%");
                    } else {
                        yearRateTv.setText(getText(R.string.floating));
                    }
                    MyInvestDetailActivity.this.buyDateTv.setText(myInvestDetailBean.getBuyDate());
                    MyInvestDetailActivity.this.sureAmountDateTv.setText(myInvestDetailBean.getConfirmDate());
                    MyInvestDetailActivity.this.startIncomDateTv.setText(myInvestDetailBean.getValueDate());
                    Date toDay = new Date();
                    // Value date plus " 00:00:00" is parsed as a full timestamp, then compared
                    // with the current moment to count days held.
                    long days = CommUtils.daysBetween(CommUtils.dateStr2Date(myInvestDetailBean.getValueDate() + " 00:00:00", "yyyy-MM-dd HH:mm:ss"), toDay);
                    // A result of zero or below, for example when the value date is still in the
                    // future, is shown as "0" followed by the day unit.
                    if (days <= 0) {
                        handleDaysTv.setText("0" + getResources().getString(R.string.day));
                    } else {
                        MyInvestDetailActivity.this.handleDaysTv.setText(days + getResources().getString(R.string.day));
                    }
                    // The profit amount and token code are passed through, because the income
                    // label needs the token's symbol from the list request.
                    dogetMoneyType(myInvestDetailBean.getProfitAmount(), myInvestDetailBean.getCode());
                    canBuyBackDateTv.setText(myInvestDetailBean.getRedeemDate());
                    // The listener is attached only after a successful load, so it always has a
                    // bean to read the investment id from.
                    tradeListLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MyInvestDetailActivity.this, MyInvestTradeListActivity.class);
                            // The trade list screen receives the id from the response bean under
                            // the key "id", not the intent's investIdStr.
                            intent.putExtra("id", myInvestDetailBean.getInvestId());
                            startActivity(intent);
                        }
                    });
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyInvestDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // The dialog is dismissed here even though dogetMoneyType above has just shown it
                // again for the next request.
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

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(MyInvestDetailActivity.this);
    }

    /**
     * The token list request takes no form parameters, so the map stays empty.
     */
    public void dogetMoneyType(String profitAmount, String code) {
        Map map = new HashMap<>();
        getMoneyType(map, CommUtils.getPreference("token"), profitAmount, code);
    }

    //查询支持的代币类型
    private void getMoneyType(Map map, String s, final String incomStr, final String code) {
        // incomStr and code are final so the callback can match the stored code and format the
        // income with its symbol.
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), s, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  " + "返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // The whole parsed list is stored in the field, replacing whatever an earlier
                    // call left there.
                    publicSupportCurrencyTypeBeans = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    for (int i = 0; i < publicSupportCurrencyTypeBeans.size(); i++) {
                        // Each entry whose code equals the holding's code rewrites both labels, so
                        // if several match, the last one wins. If none match, the two labels keep
                        // their layout text.
                        if (code.equals(publicSupportCurrencyTypeBeans.get(i).getCode())) {
                            // Example: income "12.50" with symbol "X" is formatted through
                            // subZeroAndDot, then a space and the symbol are appended.
                            MyInvestDetailActivity.this.incomeAmountTv.setText(CommUtils.subZeroAndDot(incomStr) + " " + publicSupportCurrencyTypeBeans.get(i).getSymbol());
                            // The amount header is the unit-less label followed by the symbol in
                            // parentheses.
                            MyInvestDetailActivity.this.topUnitTv.setText(getText(R.string.investmoneyamountnounit) + "(" + publicSupportCurrencyTypeBeans.get(i).getSymbol() + ")");
                        }
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyInvestDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // As in the other handlers, every response code leads to the dismiss.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the income and unit labels keep their layout text.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
